/*
 * One shared Gson serves every call; both fromJson overloads catch JsonParseException and return
 * null, while toJson lets errors through.
 */
package com.ht.module.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/** Gson for the page's JSON; text that does not parse gives null. */
public class HtGson {
    private static final Gson GSON = new Gson();

    /**
     * Takes a TypeToken so generic targets such as a List of Client keep their element type, which
     * a plain Class cannot carry.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

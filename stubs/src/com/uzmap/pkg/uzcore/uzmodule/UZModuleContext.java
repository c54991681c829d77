// Stand-in for the engine's call context: the parameters of one page call, and its callbacks,
// printed one line each.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    private final String mMethod;
    private final JSONObject mParams;
    private final Context mContext;

    public UZModuleContext(String method, JSONObject params, Context context) {
        mMethod = method;
        mParams = params;
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public boolean isNull(String name) {
        return mParams.isNull(name);
    }

    /**
     * The engine's context hands the result to the page's callback; this stub only prints it and
     * ignores delete.
     */
    public void success(JSONObject ret, boolean delete) {
        System.out.println("callback " + mMethod + " success " + ret);
    }

    /**
     * Likewise only printed here, with delete ignored.
     */
    public void error(JSONObject ret, JSONObject err, boolean delete) {
        System.out.println("callback " + mMethod + " error " + ret + " " + err);
    }
}

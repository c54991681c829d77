// Stand-in for the runtime's map handed to the page: a JSON object whose put throws nothing.
package com.dorrobex.runtime.ui.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap extends JSONObject {
    @Override
    public JsonMap put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}

package com.dorrobex.devlop.uzPullRefresh;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

/** Reads the refresh header's parameters from the page's call. */
public class JsParamsUtil {
    private static final JsParamsUtil INSTANCE = new JsParamsUtil();

    public static JsParamsUtil getInstance() {
        return INSTANCE;
    }

    /** The bgColor parameter as a colour, #8B90AF when it is absent. */
    public int bgColor(UZModuleContext moduleContext) {
        String bgColor = moduleContext.optString("bgColor");
        // An empty bgColor falls back to the default, the same as an absent one.
        return UZUtility.parseCssColor(bgColor.isEmpty() ? "#8B90AF" : bgColor);
    }
}

// Stand-in for the engine's WeChat payment module helper: the app's WeChat app id, read from the
// app's own configuration (the wx_app_id string resource).
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;

import com.ht.bytcrm.R;

public class Util {
    public static String getAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }
}

package com.dorrobex.dvcontasts.utils;

import android.util.Log;

public class LogUtil {
	/** One logcat line at info level. */
	public static void logi(String msg) {
		// Every line goes under the one tag dvcontacts, so logcat can filter on it.
		Log.i("dvcontacts", msg);
	}
}

// Stand-in for the engine's web view (outside code, not served by any registry): it holds the
// Activity and the window's RelativeLayout that modules place their views in, the widget folder,
// and the activity request a module made last, which the host answers.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class UZWebView {
    public final Activity activity;
    public final RelativeLayout window;
    public UZWidgetInfo widgetInfo = new UZWidgetInfo("");

    public UZModule requester;
    public Intent request;
    public int requestCode;

    public UZWebView(Activity activity, RelativeLayout window) {
        this.activity = activity;
        this.window = window;
    }
}

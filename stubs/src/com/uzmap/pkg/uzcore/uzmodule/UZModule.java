// Stand-in for the engine's module base: a module is made with the web view, places its views in
// the window's RelativeLayout, and asks for activity results through the web view, which the host
// answers with onActivityResult.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.UZWidgetInfo;

public class UZModule {
    protected final UZWebView mWebView;
    protected final Activity mContext;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.activity;
    }

    public Activity getContext() {
        return mContext;
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        mWebView.window.addView(view, params);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Unlike the engine, this starts no activity; it only keeps the request for the host to
     * answer.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        mWebView.requester = this;
        mWebView.request = intent;
        mWebView.requestCode = requestCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onClean() {
    }

    public UZWidgetInfo getWidgetInfo() {
        return mWebView.widgetInfo;
    }
}

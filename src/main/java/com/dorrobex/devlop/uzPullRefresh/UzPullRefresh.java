package com.dorrobex.devlop.uzPullRefresh;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Sets the web view's pull-to-refresh header; the web view answers the setRefreshInfo call each
 * time a pull starts a refresh, and refreshDone tells the header that refreshing is done.
 */
public class UzPullRefresh extends UZModule {
    private MTCusHeadView mHeadView;

    public UzPullRefresh(UZWebView webView) {
        super(webView);
    }

    @UzJavascriptMethod
    public void jsmethod_setRefreshInfo(UZModuleContext moduleContext) {
        // Each call builds a new header, so refreshDone only reaches the one set last.
        mHeadView = new MTCusHeadView(mContext);
        mHeadView.onSetRefreshInfo(moduleContext);
        mWebView.setRefreshHeader(mHeadView, moduleContext);
    }

    @UzJavascriptMethod
    public void jsmethod_refreshDone(UZModuleContext moduleContext) {
        // A refreshDone before any setRefreshInfo has no header to tell and does nothing.
        if (mHeadView != null) {
            mHeadView.onStateChange(0);
        }
    }
}

package com.dorrobex.devlop.uzPullRefresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Base of a custom pull-to-refresh header for the web view. The web view drives it through
 * onPull; the module gives it the page's parameters and the page's refresh state.
 */
public abstract class CusHeadView extends FrameLayout {

    public CusHeadView(Context context) {
        super(context);
    }

    /**
     * Called once with the page's setRefreshInfo call, before the header is handed to the web
     * view.
     */
    protected abstract void onSetRefreshInfo(UZModuleContext moduleContext);

    protected abstract void onRefresh();

    protected abstract void onScrollY(int scrollY);

    /**
     * State 0 is what refreshDone sends once the page has finished refreshing.
     */
    protected abstract void onStateChange(int state);

    /**
     * The one place through which the web view's pull drives the header: the signed offset while
     * the page is pulled (0 when a short pull springs back), or the refresh when a pull is
     * released past the pull height.
     */
    public final void onPull(int scrollY, boolean refresh) {
        // A released pull goes only to onRefresh, so onScrollY never sees that event's offset.
        if (refresh) {
            onRefresh();
        } else {
            onScrollY(scrollY);
        }
    }
}

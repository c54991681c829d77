// Stand-in for the engine's web view (outside code, not served by any registry): it holds the
// Activity and the window's RelativeLayout that modules place their views in, the widget folder,
// the activity request a module made last, which the host answers, and the pull-to-refresh header
// a module set, which a pull of the page drives.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrobex.devlop.uzPullRefresh.CusHeadView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class UZWebView {
    public final Activity activity;
    public final RelativeLayout window;
    public UZWidgetInfo widgetInfo = new UZWidgetInfo("");

    public UZModule requester;
    public Intent request;
    public int requestCode;

    public CusHeadView refreshHeader;
    private UZModuleContext mRefreshContext;

    public UZWebView(Activity activity, RelativeLayout window) {
        this.activity = activity;
        this.window = window;
    }

    public void setRefreshHeader(CusHeadView header, UZModuleContext context) {
        if (refreshHeader != null) {
            window.removeView(refreshHeader);
        }
        refreshHeader = header;
        mRefreshContext = context;
    }

    /**
     * The page pulled down by dy px and let go: the header, over the window's top, follows the
     * drag; a release past the pull height (100 dip) refreshes and answers the header's context,
     * a shorter pull springs back.
     */
    public void pull(int dy) {
        if (refreshHeader.getParent() == null) {
            window.setClipChildren(false);
            window.addView(refreshHeader, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        for (int y = 0; y < dy; y += 10) {
            refreshHeader.onPull(-y, false);
        }
        refreshHeader.onPull(-dy, false);
        if (dy >= UZUtility.dipToPix(100)) {
            refreshHeader.onPull(-dy, true);
            mRefreshContext.success(new JSONObject(), false);
        } else {
            refreshHeader.onPull(0, false);
        }
    }
}

/*
 * Exposes JavaScript-callable methods that drive one AssociatesController, which owns the
 * associates list view. The input call creates the controller lazily, and it is reused until the
 * remove call discards it. Show, hide and data-change calls do nothing while no controller exists,
 * so input must come first.
 */
package com.ht.module;

import com.ht.module.associates.controller.AssociatesController;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class HTAssociatesListModule extends UZModule {

    private AssociatesController controller;

    public HTAssociatesListModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 传入数据
     */
    @UzJavascriptMethod
    public void jsmethod_inputAssociatesListView(UZModuleContext moduleContext) {
        // A repeated input call keeps the existing controller, which was built with the first
        // call's context, and only calls addViewOnScreen again.
        if (controller == null) {
            controller = new AssociatesController(moduleContext, this);
        }
        controller.addViewOnScreen();
    }

    /**
     * 移除view
     */
    @UzJavascriptMethod
    public void jsmethod_removeAssociatesListView(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.removeViewFromScreen();
        }
        // Cleared even when it is already null, so the next input call always builds a fresh
        // controller.
        controller = null;
    }

    /**
     * 显示view
     */
    @UzJavascriptMethod
    public void jsmethod_showAssociatesListView(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.showView();
        }
    }

    /**
     * 隐藏view
     */
    @UzJavascriptMethod
    public void jsmethod_hiddenAssociatesListView(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.hiddenView();
        }
    }

    /**
     * 刷新view
     */
    @UzJavascriptMethod
    public void jsmethod_dataChangeAssociatesListView(UZModuleContext moduleContext) {
        if (controller != null) {
            // Only the "data" string from the call's parameters is passed on.
            controller.upDateList(moduleContext.optString("data"));
        }
    }
}

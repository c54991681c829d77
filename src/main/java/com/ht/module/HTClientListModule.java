/*
 * Exposes JavaScript-callable methods that drive one ClientController, which owns the client list
 * view and its entries. The input call creates the controller on first use and adds its view. The
 * remove call detaches the view and drops the controller, so a later input call starts fresh.
 * Every other method, from showing and hiding to adding, updating, deleting and pinning clients,
 * forwards to the controller. Each is silently skipped while no controller exists, so none has any
 * effect before the first input call or after remove.
 */
package com.ht.module;

import com.ht.module.controller.ClientController;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class HTClientListModule extends UZModule {

    private ClientController controller;

    public HTClientListModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 传入数据
     */
    @UzJavascriptMethod
    public void jsmethod_inputClientListView(UZModuleContext moduleContext) {
        // Later input calls reuse the controller built from the first call's context and only call
        // addViewOnScreen again.
        if (controller == null) {
            controller = new ClientController(moduleContext, this);
        }
        controller.addViewOnScreen();
    }

    /**
     * 移除view
     */
    @UzJavascriptMethod
    public void jsmethod_removeClientListView(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.removeViewFromScreen();
        }
        // Cleared unconditionally, so the next input call builds a new controller.
        controller = null;
    }

    /**
     * 显示view
     */
    @UzJavascriptMethod
    public void jsmethod_showClientListView(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.showView();
        }
    }

    /**
     * 隐藏view
     */
    @UzJavascriptMethod
    public void jsmethod_hiddenClientListView(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.hiddenView();
        }
    }

    /**
     * 刷新view
     */
    @UzJavascriptMethod
    public void jsmethod_dataChangeClientListView(UZModuleContext moduleContext) {
        if (controller != null) {
            // The whole module context is passed here rather than one extracted field, so the
            // controller reads whatever parameters it needs itself.
            controller.dataNotify(moduleContext);
        }
    }

    /**
     * 添加client
     */
    @UzJavascriptMethod
    public void jsmethod_addClient(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.addClient(moduleContext);
        }
    }

    /**
     * 刷新client
     */
    @UzJavascriptMethod
    public void jsmethod_updateClient(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.updateClient(moduleContext);
        }
    }

    /**
     * 删除client
     */
    @UzJavascriptMethod
    public void jsmethod_deleteClient(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.deleteClient(moduleContext);
        }
    }

    /**
     * 置顶client
     */
    @UzJavascriptMethod
    public void jsmethod_topClient(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.topClient(moduleContext);
        }
    }

    /**
     * 取消置顶client
     */
    @UzJavascriptMethod
    public void jsmethod_deTopClient(UZModuleContext moduleContext) {
        if (controller != null) {
            controller.deTopClient(moduleContext);
        }
    }
}

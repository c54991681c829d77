/*
 * Both JavaScript methods build a fresh UpdateContact per call and hand it the call's context, the
 * Android context, a type constant picking update or move, and this module; they differ only in
 * that constant.
 */
package com.dorrobex.dvcontacts;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** Updates a phone contact by id, or moves it to a group. */
public class DVContacts extends UZModule {

	public DVContacts(UZWebView webView) {
		super(webView);
	}

	@UzJavascriptMethod
	public void jsmethod_updateContact(UZModuleContext moduleContext) {
		new UpdateContact().updateContact(moduleContext, mContext, UpdateContact.TYPE_UPDATE, this);
	}

	@UzJavascriptMethod
	public void jsmethod_moveContact(UZModuleContext moduleContext) {
		new UpdateContact().updateContact(moduleContext, mContext, UpdateContact.TYPE_MOVE, this);
	}
}

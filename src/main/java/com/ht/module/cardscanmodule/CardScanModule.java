/*
 * Lets script code start a camera capture into a new timestamped PNG file, then passes that file
 * name and the requested type to FileUtil.saveBitmap while a loading dialog is shown.
 * jsmethod_startCardScan stores the callback, type and file name that onActivityResult and
 * sendResult use later. sendResult answers the script once and then drops the callback. If
 * saveBitmap throws, progDlgDismiss closes the dialog.
 */
package com.ht.module.cardscanmodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ht.module.cardscan.FileUtil;
import com.ht.module.cardscan.UILoadingDialog;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;

import org.json.JSONObject;

public class CardScanModule extends UZModule {
	static final int ACTIVITY_REQUEST_CODE_A = 100;
	private UZModuleContext mJsCallback;
	private String fileNameString = null;
	private int type;
	public UILoadingDialog progDlg;

	public CardScanModule(UZWebView webView) {
		super(webView);
	}

	@UzJavascriptMethod
	public void jsmethod_startCardScan(UZModuleContext context) {

		mJsCallback = context;

		Intent intent = new Intent();
		// type defaults to 1 when the script leaves it out, and it is passed unchanged to
		// FileUtil.saveBitmap.
		type = context.optInt("type", 1);
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定拍照结果的保存位置
		File file = initFile();
		// With no file to take the photo (no storage), the camera is not started.
		if (file == null) {
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
	}

	/**
	 * 创建一个文件，准备存储你的相片
	 */
	public File initFile() {
		try {
			String path = FileUtil.initPath();
			long timeStamp = System.currentTimeMillis();
			// Example: a path of "dir" and a timestamp of 12345 give "dir/12345.png". A second
			// scan started before the first result arrives overwrites this field.
			fileNameString = path + "/" + timeStamp + ".png";
			File file = new File(fileNameString);
			file.createNewFile();
			return file;
		} catch (Exception e) {
			// Any exception while getting the path or creating the file yields null, so no camera
			// is started.
			return null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// A cancelled capture or a different request code does nothing, so no dialog appears
			// and the script gets no answer.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == ACTIVITY_REQUEST_CODE_A) {
					// 显示progress dialog
					progDlg = new UILoadingDialog(getContext(), "正在识别,请稍后");
					progDlg.show();
					// The dialog stays open until progDlgDismiss is called; the result comes back
					// later through sendResult.
					FileUtil.saveBitmap(CardScanModule.this,fileNameString,type);
				}
			}
		} catch (Exception e) {
			progDlgDismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 取消对话框
	 */
	public void progDlgDismiss() {
		if (progDlg != null) {
			progDlg.dismiss();
		}
	}

	public void sendResult(String result) {
		// A null result sends nothing, and so does a call made after the callback was used or
		// cleared.
		if (result != null) {
			if (mJsCallback != null) {
				try {
					JSONObject ret = new JSONObject();
					ret.put("data", result);
					ret.put("success", "1");
					mJsCallback.success(ret, false);
					// Clearing the callback means only the first result of each scan reaches the
					// script.
					mJsCallback=null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onClean() {
		// Once the callback is dropped here, a later sendResult sends nothing.
		if (mJsCallback != null) {
			mJsCallback = null;
		}
	}
}

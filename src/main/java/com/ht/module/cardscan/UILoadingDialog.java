/*
 * Shows a fixed-size, undimmed progress dialog with an animated image and an optional line of
 * text, finding its layout, views and animation by name through UZResourcesIDFinder. The
 * constructor only stores the context and the tip. The views are built when the dialog is first
 * shown, because onCreate runs initView and then initData.
 */
package com.ht.module.cardscan;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class UILoadingDialog extends ProgressDialog{
	private TextView mLoadingTv;
	private ImageView mImageView;
	private String mLoadingTip;
	private AnimationDrawable mAnimation;
	private Context context;

	public UILoadingDialog(Context context,String loadingTip) {
		super(context);
		this.context = context;
		this.mLoadingTip = loadingTip;
		// 设置是否能在触摸屏幕时被取消
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData uses the two views that initView looks up.
		initView();
		initData();
	}

	private void initData() {
		int animId=UZResourcesIDFinder.getResAnimID("loading_animation");
		Animation animation=AnimationUtils.loadAnimation(context, animId);
		mImageView.startAnimation(animation);
		// 判断是否有文字
		if (mLoadingTip != null
				&& !mLoadingTip.equals("")) {
			mLoadingTv.setText(mLoadingTip);
		} else {
			// A null or empty tip sets null text, so the text view shows nothing.
			mLoadingTv.setText(null);
		}
	}

	public void setContent(String str) {
		// mLoadingTv exists only after onCreate has run, so this works only once the dialog has
		// been shown.
		mLoadingTv.setText(str);
	}

	private void initView() {
		
		int layID=UZResourcesIDFinder.getResLayoutID("ui_loading_dialog");
		setContentView(layID);
		int loadingTvId=UZResourcesIDFinder.getResIdID("loadingTv");
		int loadingIvId=UZResourcesIDFinder.getResIdID("loadingIv");
		
		
		mLoadingTv = (TextView) findViewById(loadingTvId);
		mImageView = (ImageView) findViewById(loadingIvId);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 对话框完全不透明
		lp.alpha = 1f;
		// 背景不变暗
		lp.dimAmount = 0f;
		// Both sides are 180dp; at a display density of 2.0, dip2px gives 360 pixels.
		lp.width = dip2px(context, 180);
		lp.height = dip2px(context, 180);
		window.setAttributes(lp);
	}

	/**
	 * 将dp类型的数字转换为int类型的像素数据
	 * 
	 * @param context
	 *            context
	 * @param dipValue
	 *            dp值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dipValue) {
		// applyDimension multiplies the dp value by the display density, and the cast drops the
		// fraction, so 1.5dp at density 1.0 becomes 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}
}

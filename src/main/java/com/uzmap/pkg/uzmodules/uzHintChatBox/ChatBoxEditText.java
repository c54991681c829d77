/*
 * Draws a rounded outline around the text field in the color held by Constans, then lets EditText
 * draw its own content over it. It also tells a registered listener after every layout pass. The
 * border color is parsed again on each draw, so a value set through Constans.setBorderColor shows
 * on the next redraw.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.uzmap.pkg.uzkit.UZUtility;

public class ChatBoxEditText extends EditText {

	/**
	 * Optional; while it is null, layout passes are not reported.
	 */
	private UzHintChatBox.InputFieldListener mInputFieldListener;

	private Paint mPaint = new Paint();


	public ChatBoxEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void setInputFieldListener(UzHintChatBox.InputFieldListener inputFieldListener) {
		this.mInputFieldListener = inputFieldListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
	mPaint.setStyle(Paint.Style.STROKE);
	mPaint.setStrokeWidth(2);
	mPaint.setColor(UZUtility.parseCssColor(Constans.getBorderColor()));
	// The 2px inset and the -1s keep the 2px stroke inside the view. Adding the scroll offsets
	// keeps the border fixed while the text scrolls.
	RectF rectF = new RectF(2 + getScrollX(), 2 + getScrollY(),
			getWidth() + getScrollX() - 1,
			getHeight() + getScrollY() - 1);
	// Corners use a radius of 5 pixels on both axes.
	canvas.drawRoundRect(rectF, 5, 5, mPaint);
	// The border is drawn before the superclass, so the text and cursor paint over it.
	super.onDraw(canvas);
}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mInputFieldListener != null) {
			// Fires on every layout pass, whether or not the bounds changed, because the changed
			// flag is not checked.
			mInputFieldListener.onInputFieldStateChanged("change");
		}
	}
}

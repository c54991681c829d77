/*
 * Draws the pull-to-refresh header as a bottom-aligned AnimationView whose height and vertical
 * offset follow the pull distance reported to onScrollY. When refresh starts, onRefresh slides the
 * header from 100dp to 60dp and tells AnimationView to release its drag. When AnimationView
 * reports its own animation finished, a second animator shrinks both height and offset from 60dp
 * to 0. onSetRefreshInfo must run before the colours come from the module parameters; until then
 * the header uses the default back and fore colours.
 */
package com.dorrobex.devlop.uzPullRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dorrobex.devlop.uzPullRefresh.refresh.AnimationView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class MTCusHeadView extends CusHeadView {
	private UZModuleContext mModuleContext;
    private AnimationView mHeader;

    /**
     * Default back colour, replaced by the module's background colour in initBgColor.
     */
    private int mHeaderBackColor = 0xFF8B90AF;
    private int mHeaderForeColor = Color.WHITE;
    /**
     * Passed to AnimationView.setRadius as its radius.
     */
    private int mHeaderCircleSmaller = 6;

    private float mPullHeight;
    private ValueAnimator mUpBackAnimator;
    private ValueAnimator mUpTopAnimator;
    private float mHeaderHeight;

    private static final long BACK_TOP_DUR = 200L;
    private static final long REL_DRAG_DUR = 200L;

    private JsParamsUtil mJsParamsUtil;
    
    /**
     * A factor of 10 gives 1-(1-t)^20, so the curve stays near 1 until t is almost 0.
     */
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(10);

	
    public MTCusHeadView(Context context) {
        super(context);
        initHeadView();
    }

    private void initHeadView() {
        // Both distances are dp converted to pixels for the current density; at density 2 they
        // become 200px and 120px.
        mPullHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        		100, getContext().getResources().getDisplayMetrics());
        mHeaderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        		60, getContext().getResources().getDisplayMetrics());

        mHeader = new AnimationView(getContext());
        // The header starts with zero height and grows from the bottom edge as the user pulls.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.gravity = Gravity.BOTTOM;
        mHeader.setLayoutParams(lp);
        addView(mHeader);

        mHeader.setAniBackColor(mHeaderBackColor);
        mHeader.setAniForeColor(mHeaderForeColor);
        mHeader.setRadius(mHeaderCircleSmaller);
        bringChildToFront(mHeader);

        // Clipping is turned off so the translated header can still draw outside this view's
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        setUpChildAnimation();
    }

    private void setUpChildAnimation() {
        if (mHeader == null) {
            return;
        }

        mUpBackAnimator = ValueAnimator.ofFloat(mPullHeight, mHeaderHeight);
        mUpBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                if (mHeader != null) {
                    mHeader.setTranslationY(val);
                }
            }
        });
        mUpBackAnimator.setDuration(REL_DRAG_DUR);

        mUpTopAnimator = ValueAnimator.ofFloat(mHeaderHeight, 0);
        mUpTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // The value falls from mHeaderHeight to 0 and is scaled by the eased fraction; at
                // 5% of the height the factor is about 0.64, so the last pixels shrink faster than
                // linearly.
                val = val*decelerateInterpolator.getInterpolation(val/mHeaderHeight);
                
                if (mHeader != null) {
                    mHeader.setTranslationY(val);
                }
                
                mHeader.getLayoutParams().height = (int) val;
                mHeader.requestLayout();
            }
        });
        mUpTopAnimator.setDuration(BACK_TOP_DUR);

        // The collapse waits for AnimationView to finish its release animation, so the two
        // animations run one after the other.
        mHeader.setOnViewAniDone(new AnimationView.OnViewAniDone() {
            @Override
            public void viewAniDone() {
                mUpTopAnimator.start();
            }
        });
    }


	@Override
	protected void onSetRefreshInfo(UZModuleContext moduleContext) {
		this.mModuleContext = moduleContext;
		mJsParamsUtil = JsParamsUtil.getInstance();
		initBgColor();
		// Replaces the initial zero-height params; onScrollY and the collapse animator later
		// resize these new params.
		FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mHeader.setLayoutParams(lp);
	}
	@Override
    protected void onRefresh() {
        if (mHeader != null) {
            // Both steps run together: the header slides back to 60dp while AnimationView plays
            // its release.
            mUpBackAnimator.start();
            mHeader.releaseDrag();
        }
    }
	@Override
    protected void onScrollY(int scrollY) {
        // The pull offset is used as a magnitude, so a scrollY of -150 or 150 both give a 150px
        // header.
        int actVal = Math.abs(scrollY);
        if(mHeader != null){
        	mHeader.setTranslationY(actVal);
        	mHeader.getLayoutParams().height = actVal;
        	mHeader.requestLayout();
        }
    }
	@Override
    protected void onStateChange(int state) {
        // State 0 is the only state handled here; it ends the AnimationView's refreshing mode.
        if (state == 0) {
            mHeader.setRefreshing(false);
        }
    }
	
	private void initBgColor(){
		setBackgroundColor(mJsParamsUtil.bgColor(mModuleContext));
		mHeaderBackColor = mJsParamsUtil.bgColor(mModuleContext);
		mHeader.setAniBackColor(mJsParamsUtil.bgColor(mModuleContext));
	}
}

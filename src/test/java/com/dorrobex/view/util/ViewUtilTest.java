/*
 * Tests two view helpers under Robolectric at xhdpi. Tags set through the helper are read back
 * without touching the view's own tag. A laid-out view's bounds are reported in dip, relative to
 * the window.
 */
package com.dorrobex.view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * xhdpi gives density 2, so every pixel value in the bounds test is halved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewUtilTest {

    @Test
    public void tagRoundTripLeavesPlainTag() {
        View v = new View(Robolectric.buildActivity(Activity.class).get());
        ViewUtil.setTag(v, "row-7");
        assertEquals("row-7", ViewUtil.getTag(v));
        // The helper keeps its value somewhere other than the view's plain tag, which stays null.
        assertNull(v.getTag());
    }

    @Test
    public void boundsOfLaidOutViewAreInDip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View v = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 60);
        lp.leftMargin = 20;
        lp.topMargin = 40;
        root.addView(v, lp);
        activity.setContentView(root);
        // Measuring and laying out places v at 20, 40 with a size of 100 by 60 pixels inside root.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] at = new int[2];
        // Root's window offset is added, because the bounds are measured from the window, not from
        // root.
        root.getLocationInWindow(at);
        JSONObject bounds = (JSONObject) ViewUtil.getViewBounds(v);
        // x is (offset + 20) / 2, which the expected value writes as offset / 2 + 10.
        assertEquals(at[0] / 2 + 10, bounds.getInt("x"));
        assertEquals(at[1] / 2 + 20, bounds.getInt("y"));
        assertEquals(50, bounds.getInt("width"));
        assertEquals(30, bounds.getInt("height"));
        // right is x plus the width: 10 + 50 = 60 dip beyond half the offset; bottom is 20 + 30 =
        // 50.
        assertEquals(at[0] / 2 + 60, bounds.getInt("right"));
        assertEquals(at[1] / 2 + 50, bounds.getInt("bottom"));
    }
}

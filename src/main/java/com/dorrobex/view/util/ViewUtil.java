/*
 * Small static helpers for views: a string tag stored under a fixed resource-id key, and a view's
 * bounds packed into a JsonMap for script code.
 */
package com.dorrobex.view.util;

import android.graphics.Rect;
import android.view.View;

import com.dorrobex.runtime.screen.DimensionUtil;
import com.dorrobex.runtime.ui.data.JsonMap;
import com.ht.bytcrm.R;

/**
 * View类工具类
 */
public class ViewUtil {

	
	/**
	 * Using a keyed tag keeps this value apart from the view's plain setTag slot; a non-String
	 * value there would fail the cast.
	 */
	public final static String getTag(View v) {
		return (String) v.getTag(R.color.secondary_text_default_material_light);
	}

	public final static void setTag(View v, String tag) {
		v.setTag(R.color.secondary_text_default_material_light, tag);
	}

	/**
	 * 获取可视区域rect
	 */
	public static Object getViewBounds(View view) {
		Rect outRect = new Rect();
		// Width and height come from the visible part only, so a partly scrolled-off view reports
		// a clipped size.
		view.getLocalVisibleRect(outRect);
		int width = outRect.width();
		int height = outRect.height();
		int scaleWidth = DimensionUtil.pxToDip(width);
		int scaleHeight = DimensionUtil.pxToDip(height);
		int[] location = new int[2];
		// The position is the view's own top-left in the window, so right and bottom are that
		// origin plus the visible size, all after pxToDip conversion.
		view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		int x = location[0];
		int y = location[1];
		int scaleX = DimensionUtil.pxToDip(x);
		int scaleY = DimensionUtil.pxToDip(y);

		JsonMap map = new JsonMap();
		map.put("x", scaleX);
		map.put("y", scaleY);
		map.put("left", scaleX);
		map.put("top", scaleY);
		map.put("right", scaleX+scaleWidth);
		map.put("bottom", scaleY+scaleHeight);
		map.put("width", scaleWidth);
		map.put("height", scaleHeight);
		return map;
	}
}

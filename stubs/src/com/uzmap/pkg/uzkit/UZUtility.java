// Stand-in for the engine's kit helpers: dip to pixels, CSS colours, and widget-relative paths.
package com.uzmap.pkg.uzkit;

import android.app.ActivityThread;
import android.graphics.Color;

import com.uzmap.pkg.uzcore.UZWidgetInfo;

import java.io.File;

public class UZUtility {
    public static int dipToPix(int dip) {
        float density = ActivityThread.currentApplication().getResources().getDisplayMetrics().density;
        return Math.round(dip * density);
    }

    /** CSS "#RGB", "#RRGGBB" or "#RRGGBBAA". */
    public static int parseCssColor(String css) {
        String hex = css.trim().substring(1);
        if (hex.length() == 3) {
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        }
        int rgb = (int) Long.parseLong(hex.substring(0, 6), 16);
        int alpha = hex.length() == 8 ? Integer.parseInt(hex.substring(6), 16) : 0xFF;
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /** A relative path resolves under the widget folder; an absolute path stays. */
    public static String makeRealPath(String path, UZWidgetInfo widgetInfo) {
        if (path == null || path.startsWith("/")) {
            return path;
        }
        return new File(widgetInfo.widgetPath, path).getPath();
    }
}

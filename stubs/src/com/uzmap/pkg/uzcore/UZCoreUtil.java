// Stand-in for the engine's core helpers: pixels to dip by the display density.
package com.uzmap.pkg.uzcore;

import android.app.ActivityThread;

public class UZCoreUtil {
    public static int pixToDip(int px) {
        float density = ActivityThread.currentApplication().getResources().getDisplayMetrics().density;
        return Math.round(px / density);
    }
}

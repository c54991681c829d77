// Stand-in for the engine's resource lookup by name: getIdentifier on the app's resources.
package com.uzmap.pkg.uzcore;

import android.app.ActivityThread;

public class UZResourcesIDFinder {
    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResAnimID(String name) {
        return find(name, "anim");
    }

    private static int find(String name, String type) {
        return ActivityThread.currentApplication().getResources().getIdentifier(name, type, "com.ht.bytcrm");
    }
}

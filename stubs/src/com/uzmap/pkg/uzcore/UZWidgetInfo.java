// Stand-in for the engine's widget description: only the widget folder that relative paths
// resolve under.
package com.uzmap.pkg.uzcore;

public class UZWidgetInfo {
    public final String widgetPath;

    public UZWidgetInfo(String widgetPath) {
        this.widgetPath = widgetPath;
    }
}

// Stand-in for the runtime's screen helper: pixels to dip by the display density.
package com.dorrobex.runtime.screen;

import com.uzmap.pkg.uzcore.UZCoreUtil;

public class DimensionUtil {
    public static int pxToDip(int px) {
        return UZCoreUtil.pixToDip(px);
    }
}

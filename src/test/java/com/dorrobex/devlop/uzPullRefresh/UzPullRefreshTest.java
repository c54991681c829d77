/*
 * Checks the pull-to-refresh header through host steps. A 50-pixel pull leaves the header closed
 * with no callback. A 300-pixel pull opens it to that height, sends the setRefreshInfo success
 * callback and colours it from bgColor until refreshDone closes it. An empty setRefreshInfo falls
 * back to a fixed default colour.
 */
package com.dorrobex.devlop.uzPullRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import host.HostCase;

import org.junit.Test;

public class UzPullRefreshTest extends HostCase {
    private static final String M = "call com.dorrobex.devlop.uzPullRefresh.UzPullRefresh ";

    /**
     * The header's first child holds the open height: 0 while closed, the pull distance while
     * refreshing.
     */
    private int headerHeight() {
        return host.webView.refreshHeader.getChildAt(0).getHeight();
    }

    @Test
    public void longPullRefreshesUntilDoneAndShortPullDoesNot() {
        String out = run(M + "setRefreshInfo {\"bgColor\":\"#3366CC\"}", "pull 50");
        assertFalse(out, out.contains("callback"));
        assertEquals(0, headerHeight());
        out = run("pull 300", "wait 300");
        assertTrue(out, out.contains("callback setRefreshInfo success {}"));
        assertEquals(300, headerHeight());
        assertEquals(0xFF3366CC, ((ColorDrawable) host.webView.refreshHeader.getBackground()).getColor());
        run(M + "refreshDone {}", "wait 500");
        assertEquals(0, headerHeight());
    }

    @Test
    public void absentBgColorIsTheDefault() {
        run(M + "setRefreshInfo {}");
        assertEquals(0xFF8B90AF, ((ColorDrawable) host.webView.refreshHeader.getBackground()).getColor());
    }
}

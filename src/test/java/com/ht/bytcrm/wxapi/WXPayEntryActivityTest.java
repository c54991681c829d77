/*
 * Checks that a WeChat pay result is broadcast with its errCode and that the entry activity
 * finishes each time. An intent without a result sends no broadcast.
 */
package com.ht.bytcrm.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import host.HostCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXPayEntryActivityTest extends HostCase {

    @Test
    public void payResultIsBroadcastAndTheActivityFinishes() {
        String out = run("wechat 0", "wechat -2 cancelled");
        // (?s) lets .* cross newlines; the pattern requires the errCode 0 broadcast and finish to
        // come before the -2 ones.
        assertTrue(out, out.matches("(?s).*broadcast com.ht.bytcrm.weixinpay errCode=0\nfinished=true\n.*"
                + "broadcast com.ht.bytcrm.weixinpay errCode=-2\nfinished=true\n.*"));
    }

    @Test
    public void intentWithoutAResultBroadcastsNothing() {
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        // Runs pending main-looper work, so any broadcast would already be recorded.
        host.idle();
        assertTrue(shadowOf(host.activity.getApplication()).getBroadcastIntents().isEmpty());
    }
}

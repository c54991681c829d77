/*
 * Checks that each logging entry point writes one logcat entry, with the level and tag shown in
 * the expected strings. ShadowLog records the entries in order, so each call maps to one index.
 */
package com.evdavex.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Renders an entry as level, tag, message and, when present, the throwable's message.
     */
    private static String line(ShadowLog.LogItem item) {
        return item.type + " " + item.tag + " " + item.msg + (item.throwable == null ? "" : " " + item.throwable.getMessage());
    }

    @Test
    public void methodsReachLogcatAtTheirLevel() {
        // Drops entries logged earlier, so the five calls below start at index 0.
        ShadowLog.clear();
        Logger.logTaggedError("crm", "failed", new IllegalStateException("boom"));
        Logger.logLevel(Log.WARN, "careful");
        Logger.logLevel(Log.VERBOSE, "chatter");
        Logger.logEvdavexDebug("sink");
        Logger.logAndDeliver("delivered");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(5, logs.size());
        assertEquals(Log.ERROR + " crm failed boom", line(logs.get(0)));
        assertEquals(Log.WARN + " app3c careful", line(logs.get(1)));
        // The VERBOSE request is recorded at INFO under the default tag app3c.
        assertEquals(Log.INFO + " app3c chatter", line(logs.get(2)));
        assertEquals(Log.DEBUG + " evdavex sink", line(logs.get(3)));
        assertEquals(Log.DEBUG + " acw delivered", line(logs.get(4)));
    }
}

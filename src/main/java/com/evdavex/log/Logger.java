/*
 * Static helpers that write to Android's Log under the fixed tags "app3c", "evdavex" and "acw", or
 * under a tag the caller chooses. They also convert between WebView console message levels and Log
 * priorities, so a console level can be turned into a priority and then printed by printByLevel.
 * logAndDeliver also forwards a message to WebShare. The shared static debugMode flag is set by
 * setDebugMode, which logs a warning on each change.
 */
package com.evdavex.log;

import android.util.Log;
import android.webkit.ConsoleMessage;

import com.evdavex.sdk.WebShare;

public class Logger {


    public static boolean debugMode;


    /**
     * TIP and DEBUG both map to Log.DEBUG, and LOG or any other level falls to Log.INFO. The
     * mapping therefore cannot be reversed: TIP becomes DEBUG, and toMessageLevel turns that back
     * into DEBUG, never TIP.
     */
    public static int toPriority(ConsoleMessage.MessageLevel messageLevel) {
        switch (messageLevel) {
            case TIP:
            case DEBUG:
                return Log.DEBUG;
            case WARNING:
                return Log.WARN;
            case ERROR:
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }

    /**
     * Only DEBUG, WARN and ERROR get a level of their own. VERBOSE, INFO, ASSERT or any other int
     * becomes LOG, which toPriority turns back into INFO through its default case.
     */
    public static ConsoleMessage.MessageLevel toMessageLevel(int priority) {
        switch (priority) {
            case Log.DEBUG:
                return ConsoleMessage.MessageLevel.DEBUG;
            case Log.WARN:
                return ConsoleMessage.MessageLevel.WARNING;
            case Log.ERROR:
                return ConsoleMessage.MessageLevel.ERROR;
            default:
                return ConsoleMessage.MessageLevel.LOG;
        }
    }

    public static void logLevel(int priority, String message) {
        printByLevel(priority, message);
    }


    public static void log(String message) {
        Log.i("app3c", message);
    }

    public static void logTaggedError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logThrowable(String msg, Throwable tr) {
        Log.e("app3c", msg, tr);
    }

    /**
     * The flag is stored before the message is written. A warning under the "acw" tag is logged
     * both when the mode is turned on and when it is turned off.
     */
    public static void setDebugMode(boolean enable) {
        debugMode = enable;
        if (enable) {
            warn("## DeepEngine into Debug Mode.");
        } else {
            warn("## DeepEngine outOff Debug Mode.");
        }
    }

    /**
     * Any priority other than DEBUG, WARN and ERROR, such as VERBOSE or ASSERT, shares the INFO
     * branch and prints at info level under "app3c".
     */
    public static void printByLevel(int priority, String message) {
        switch (priority) {
            case Log.DEBUG:
                Log.d("app3c", message);
                break;
            case Log.INFO:
            default:
                Log.i("app3c", message);
                break;
            case Log.WARN:
                Log.w("app3c", message);
                break;
            case Log.ERROR:
                Log.e("app3c", message);
                break;

        }
    }

    /**
     * Routes to logTagged, while logEvdavexInfo routes to logWithTag; both use the "evdavex" tag, so
     * keep the two paths apart if they must behave differently.
     */
    public static void logEvdavex(String msg) {
        logTagged("evdavex", msg);
    }


    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logEvdavexThrowable(String msg, Throwable tr) {
        Log.e("evdavex", msg, tr);
    }

    public static void logTagged(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logEvdavexInfo(String msg) {
        logWithTag("evdavex", msg);
    }

    public static void logTaggedSink(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logEvdavexDebug(String message) {
        logTaggedSink("evdavex", message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String message) {
        Log.w("acw", message);
    }




    /**
     * The message is first written locally at debug level under "acw", then handed to
     * WebShare.deliverLog with the same DEBUG priority.
     */
    public static void logAndDeliver(String message) {
        debug("acw", message);
        WebShare.deliverLog(Log.DEBUG, message);
    }

    public static void warnSecondary(String message) {
        Log.w("acw", message);
    }
}

// Stand-in for the engine's hand-over of log lines to the page console: prints them.
package com.evdavex.sdk;

import com.evdavex.log.Logger;

public class WebShare {
    public static void deliverLog(int priority, String message) {
        System.out.println("console " + Logger.toMessageLevel(priority) + " " + message);
    }
}

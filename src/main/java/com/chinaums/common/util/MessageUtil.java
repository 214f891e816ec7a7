package com.chinaums.common.util;

import android.util.Log;

/**
 * Helpers of the message packers: debug logging.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

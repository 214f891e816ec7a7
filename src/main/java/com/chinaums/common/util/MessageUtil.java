/*
 * Holds only static helpers and cannot be instantiated, since its sole constructor is private;
 * packPrivateData passes getData through unchanged when given an object, and logDebug hands tag
 * and text straight to Android's Log.d.
 */
package com.chinaums.common.util;

import android.util.Log;

import com.chinaums.paymentapi.transaction.message.field.PrivateAddData;

/**
 * Helpers of the message packers: the text of private data (field 48) and debug logging.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    /** The text field 48 carries, or null (the field left out) when there is no private data. */
    public static String packPrivateData(PrivateAddData privateAddData) {
        return privateAddData == null ? null : privateAddData.getData();
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

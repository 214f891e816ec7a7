/*
 * Success carries no data; a failure arrives only as onError's code and message.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for displayText.
 */
public interface DisplayCallback {
    void onDisplayTextSucc();

    void onError(int code, String message);
}

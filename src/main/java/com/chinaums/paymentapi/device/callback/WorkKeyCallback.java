/*
 * Loading reports only bare success or onError's code and message.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for loadWorkKey.
 */
public interface WorkKeyCallback {
    void onLoadWorkKeySucc();

    void onError(int code, String message);
}

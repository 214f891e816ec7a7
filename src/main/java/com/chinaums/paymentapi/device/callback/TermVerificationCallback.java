/*
 * The data comes as raw bytes in a single call; failures come through onError.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for getTermVerificationData.
 */
public interface TermVerificationCallback {
    void onGetTermVerificationData(byte[] termVerificationData);

    void onError(int code, String message);
}

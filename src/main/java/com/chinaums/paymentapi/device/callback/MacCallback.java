/*
 * Success hands over raw bytes in one call; failures carry a numeric code and message.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for computeMac: the 8 MAC bytes of the data given.
 */
public interface MacCallback {
    void onReturnMAC(byte[] mac);

    void onError(int code, String message);
}

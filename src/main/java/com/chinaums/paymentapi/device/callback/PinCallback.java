/*
 * The PIN arrives as a single String; failures use onError's numeric code and message.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for requestPin: the PIN entered on the reader.
 */
public interface PinCallback {
    void onReturnPIN(String pin);

    void onError(int code, String message);
}

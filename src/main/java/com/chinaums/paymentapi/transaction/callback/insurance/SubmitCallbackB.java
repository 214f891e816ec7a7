/*
 * A single onSuccess delivers the complete byte array; onError reports a numeric code and message.
 */
package com.chinaums.paymentapi.transaction.callback.insurance;

/**
 * Receives the message handed to the card with the 8 MAC bytes the reader computed appended.
 */
public interface SubmitCallbackB {
    void onSuccess(byte[] message);

    void onError(int errorCode, String errorMsg);
}

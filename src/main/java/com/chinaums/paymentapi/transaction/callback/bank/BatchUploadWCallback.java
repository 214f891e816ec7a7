/*
 * The request array is never sent, only returned beside the reply; errors bring an ERR_ code and
 * text.
 */
package com.chinaums.paymentapi.transaction.callback.bank;

/**
 * Receives the host's response with the request bytes that travelled with the full request.
 */
public interface BatchUploadWCallback {
    void onSuccess(byte[] response, byte[] request);

    void onError(int errorCode, String errorMsg);
}

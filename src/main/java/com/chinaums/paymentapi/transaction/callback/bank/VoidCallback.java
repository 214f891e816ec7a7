/*
 * The PreAuthBean comes back as the same object given to submit; onError gets only the ERR_ code,
 * because the text is dropped.
 */
package com.chinaums.paymentapi.transaction.callback.bank;

import com.chinaums.paymentapi.transaction.message.bank.PreAuthBean;

/**
 * Receives the host's response with the PreAuthBean that travelled with the request.
 */
public interface VoidCallback {
    void onSuccess(byte[] response, PreAuthBean bean);

    void onError(int errorCode);
}

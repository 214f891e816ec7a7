/*
 * The ReversalBean returned is the very object given to submit; failures carry an ERR_ code and
 * exception text.
 */
package com.chinaums.paymentapi.transaction.callback.bank;

import com.chinaums.paymentapi.transaction.message.bank.ReversalBean;

/**
 * Receives the host's response with the ReversalBean that travelled with the request.
 */
public interface ReversalCallback {
    void onSuccess(byte[] response, ReversalBean bean);

    void onError(int errorCode, String errorMsg);
}

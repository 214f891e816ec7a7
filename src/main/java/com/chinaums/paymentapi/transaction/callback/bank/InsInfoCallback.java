/*
 * The VoidBean returned is the very object given to submit; failures carry an ERR_ code and
 * exception text.
 */
package com.chinaums.paymentapi.transaction.callback.bank;

import com.chinaums.paymentapi.transaction.message.bank.VoidBean;

/**
 * Receives the host's response with the VoidBean that travelled with the request.
 */
public interface InsInfoCallback {
    void onSuccess(byte[] response, VoidBean bean);

    void onError(int errorCode, String errorMsg);
}

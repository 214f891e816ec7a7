/*
 * The ReservedBean returned is the same object given to submit; failures carry an ERR_ code and
 * exception text.
 */
package com.chinaums.paymentapi.transaction.callback.bank;

import com.chinaums.paymentapi.transaction.message.bank.ReservedBean;

/**
 * Receives the host's response with the ReservedBean that travelled with the request.
 */
public interface ReservedCallback {
    void onSuccess(byte[] response, ReservedBean bean);

    void onError(int errorCode, String errorMsg);
}

/*
 * BankMessageHandler returns the same request object it sent with the raw reply; onError gets one
 * of its ERR_ codes and the exception text.
 */
package com.chinaums.paymentapi.transaction.callback;

import com.chinaums.paymentapi.transaction.message.TransactionRequest;

/**
 * Receives a TransactionRequest back: from the card with the card read into it (response null),
 * or from the bank with the host's response.
 */
public interface TransactionCallback {
    void onSuccess(byte[] response, TransactionRequest request);

    void onError(int errorCode, String errorMsg);
}

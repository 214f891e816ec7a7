/*
 * BankMessageHandler.settle passes back the very SettleFlowResultMsg it was given beside the raw
 * reply; errors carry its ERR_ code and exception text.
 */
package com.chinaums.paymentapi.transaction.callback;

import com.chinaums.paymentapi.transaction.message.result.SettleFlowResultMsg;

/**
 * Receives the host's response to a settlement request with the SettleFlowResultMsg handed in.
 */
public interface SettleResultCallback {
    void onSuccess(byte[] response, SettleFlowResultMsg settleMsg);

    void onError(int errorCode, String errorMsg);
}

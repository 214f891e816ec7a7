/*
 * The two updates have separate success methods carrying no data, and share one onError.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for updateSerialNo and updateBatchNo.
 */
public interface TerminalNoCallback {
    void onUpateSerialNoSucc();

    void onUpdateBatchNoSucc();

    void onError(int code, String message);
}

/*
 * Save and clear report bare success; the get returns the void info as one string.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for saveVoidInfo, getVoidInfo and clearVoidInfo.
 */
public interface VoidInfoCallback {
    void onClearVoidInfoSucc();

    void onGetVoidInfo(String voidInfo);

    void onSaveVoidInfoSucc();

    void onError(int code, String message);
}

/*
 * Save and clear report bare success; the get hands back the script info as one string.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for saveScriptInfo, getScriptInfo and
 * clearScriptInfo.
 */
public interface ScriptInfoCallback {
    void onClearScriptInfoSucc();

    void onGetScriptInfo(String scriptInfo);

    void onSaveScriptInfoSucc();

    void onError(int code, String message);
}

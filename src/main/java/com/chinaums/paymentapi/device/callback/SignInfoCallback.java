/*
 * The count arrives as an int and each get as one SignInfo; save, update and clear report bare
 * success, and all share onError.
 */
package com.chinaums.paymentapi.device.callback;

import com.chinaums.umsicc.api.param.SignInfo;

/**
 * Receives the results EmvL1Controller routes for the sign-info requests (count, save, get by
 * index, update, clear).
 */
public interface SignInfoCallback {
    void onClearSignInfoSucc();

    void onGetSignInfo(SignInfo signInfo);

    void onGetSignInfoNum(int count);

    void onSaveSignInfoSucc();

    void onUpdateSignInfoSucc();

    void onError(int code, String message);
}

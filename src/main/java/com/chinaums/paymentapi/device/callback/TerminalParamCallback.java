/*
 * Setting reports bare success, getting returns a whole TermParam object, and both share onError's
 * code and message.
 */
package com.chinaums.paymentapi.device.callback;

import com.chinaums.umsicc.api.param.TermParam;

/**
 * Receives the results EmvL1Controller routes for setTermParam and getTermParam.
 */
public interface TerminalParamCallback {
    void onSetTerminalParamSucc();

    void onGetTerminalParam(TermParam termParam);

    void onError(int code, String message);
}

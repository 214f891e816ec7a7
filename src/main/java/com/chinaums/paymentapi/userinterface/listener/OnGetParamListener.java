/*
 * Receives a TermParam through onResult, beside inherited progress and error callbacks.
 */
package com.chinaums.paymentapi.userinterface.listener;

import com.chinaums.umsicc.api.param.TermParam;

public interface OnGetParamListener extends OnBusinessBaseListener{
    void onResult(TermParam termParam);
}

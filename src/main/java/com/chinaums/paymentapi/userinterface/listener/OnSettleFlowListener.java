/*
 * Settle-flow query callback with two result paths: a parsed SettleFlowResultMsg through
 * onResultMsg, or a plain string through onResult.
 */
package com.chinaums.paymentapi.userinterface.listener;

import com.chinaums.paymentapi.transaction.message.result.SettleFlowResultMsg;

public interface OnSettleFlowListener extends OnBusinessBaseListener {
    /** 结算流水查询
     * @param settleFlowResultMsg
     */
    public void onResultMsg(SettleFlowResultMsg settleFlowResultMsg);

    /**
     * 结果返回
     * @param result 结果
     */
    public void onResult(String result);
}

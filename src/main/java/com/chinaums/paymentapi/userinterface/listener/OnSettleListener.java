/*
 * Settlement callback whose one added method hands back a SettlementPerformMsg; progress and
 * errors use the inherited methods.
 */
package com.chinaums.paymentapi.userinterface.listener;

import com.chinaums.paymentapi.userinterface.result.tradition.SettlementPerformMsg;

public interface OnSettleListener extends OnBusinessBaseListener {

    /**
     * 返回消息
     * @param settlementPerformMsg
     */
    public void onResultMsg(SettlementPerformMsg settlementPerformMsg);


}

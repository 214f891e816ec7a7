/*
 * Settlement-info callback: one method returns the fetched SettlementInfo, and two signal a
 * successful save or clear.
 */
package com.chinaums.paymentapi.userinterface.listener;

import com.chinaums.umsicc.api.param.SettlementInfo;

public interface OnOperateSettlementInfoListener extends OnBusinessBaseListener, OnErrorListener{
    void onGetSettlementInfo(SettlementInfo info);
    void onSaveSettlementInfoSucc();
    void onClearSettlementInfoSucc();
}

/*
 * Callback returning a result code together with a list of FlowRecord entries for failed offline
 * trades, alongside the inherited progress and error notices.
 */
package com.chinaums.paymentapi.userinterface.listener.tradition;

import com.chinaums.paymentapi.userinterface.listener.OnBusinessBaseListener;
import com.chinaums.umsicc.api.param.FlowRecord;

import java.util.List;

public interface OnGetFailedOffTradeInfoListener extends OnBusinessBaseListener {
   void onResult(String resultCode, List<FlowRecord> flowRecordList);
}

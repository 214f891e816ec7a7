/*
 * Save and clear report bare success, the get by serial number yields one FlowRecord, the get-all
 * delivers the whole list in a single call, and every request shares onError.
 */
package com.chinaums.paymentapi.device.callback;

import com.chinaums.umsicc.api.param.FlowRecord;

import java.util.List;

/**
 * Receives the results EmvL1Controller routes for the failed offline flow-record requests (save,
 * get by serial number, get all, clear all).
 */
public interface FailOfflineFlowRecordCallback {
    void onClearAllFailOfflineFlowRecordSucc();

    void onGetAllFailOfflineFlowRecord(List<FlowRecord> flowRecords);

    void onGetFailOfflineFlowRecord(FlowRecord flowRecord);

    void onSaveFailOfflineFlowRecordSucc();

    void onError(int code, String message);
}

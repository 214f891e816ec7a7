/*
 * Gets by serial number and by index both land in onGetOfflineFlowRecord and the count comes as an
 * int; unlike FlowRecordCallback there is no update result.
 */
package com.chinaums.paymentapi.device.callback;

import com.chinaums.umsicc.api.param.FlowRecord;

/**
 * Receives the results EmvL1Controller routes for the offline flow-record requests (count, save,
 * get by serial number or index, clear).
 */
public interface OfflineFlowRecordCallback {
    void onClearOfflineFlowRecordSucc();

    void onGetOfflineFlowRecord(FlowRecord flowRecord);

    void onGetOfflineFlowRecordNum(int count);

    void onSaveOfflineFlowRecordSucc();

    void onError(int code, String message);
}

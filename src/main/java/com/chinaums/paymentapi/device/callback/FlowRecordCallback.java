/*
 * Gets by serial number and by index both land in onGetFlowRecord, so the method alone does not
 * say which get answered; the count arrives as an int.
 */
package com.chinaums.paymentapi.device.callback;

import com.chinaums.umsicc.api.param.FlowRecord;

/**
 * Receives the results EmvL1Controller routes for the flow-record requests (count, save, get by
 * serial number or index, update, clear).
 */
public interface FlowRecordCallback {
    void onClearFlowRecordSucc();

    void onGetFlowRecord(FlowRecord flowRecord);

    void onGetFlowRecordNum(int count);

    void onSaveFlowRecordSucc();

    void onUpdateFlowRecordSucc();

    void onError(int code, String message);
}

/*
 * Save and clear report bare success; only the get returns data, the industry ID as one string.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for saveIndustryId, getIndustryId and
 * clearIndustryId.
 */
public interface IndustryIdCallback {
    void onClearIndustryIdSucc();

    void onGetIndustryId(String industryId);

    void onSaveIndustryIdSucc();

    void onError(int code, String message);
}

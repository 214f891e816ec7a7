/*
 * Adds field 48 as a plain string, whereas the insurance beans hold it as a PrivateAddData object.
 */
package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Batch upload request with private data (packBatchUpload).
 */
public class BatchUploadExtBean extends BankBaseBean {
    private String privateAddData;

    public String getPrivateAddData() {
        return privateAddData;
    }

    public void setPrivateAddData(String privateAddData) {
        this.privateAddData = privateAddData;
    }
}

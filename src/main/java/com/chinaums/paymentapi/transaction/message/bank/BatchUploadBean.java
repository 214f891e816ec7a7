package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Batch upload request (packBatchUploadW).
 */
public class BatchUploadBean extends BankBaseBean {
}

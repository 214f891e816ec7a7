package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Refund request (packRefundBean, packRefundForDebit).
 */
public class RefundBean extends BankBaseBean {
}

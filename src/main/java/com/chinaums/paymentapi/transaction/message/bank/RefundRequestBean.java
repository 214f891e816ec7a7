/*
 * Adds settleDate, a string kept as given; no date format is checked.
 */
package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Refund request (packRefund).
 */
public class RefundRequestBean extends BankBaseBean {
    private String settleDate;

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }
}

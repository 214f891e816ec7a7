/*
 * Adds only acquirerIdCode, a string stored and returned as given, on top of the shared fields.
 */
package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Pre-authorisation request (packPreAuth).
 */
public class PreAuthRequest extends BankBaseBean {
    private String acquirerIdCode;

    public String getAcquirerIdCode() {
        return acquirerIdCode;
    }

    public void setAcquirerIdCode(String acquirerIdCode) {
        this.acquirerIdCode = acquirerIdCode;
    }
}

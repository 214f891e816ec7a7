/*
 * Beside the shared fields it adds only reserved63, a string stored and returned as given.
 */
package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Pre-authorisation request (packPreAuthBean).
 */
public class PreAuthInfoBean extends BankBaseBean {
    private String reserved63;

    public String getReserved63() {
        return reserved63;
    }

    public void setReserved63(String reserved63) {
        this.reserved63 = reserved63;
    }
}

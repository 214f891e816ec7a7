/*
 * Serializable holder for one insurance query result, with three String fields and plain
 * accessors. Amount stays a String, so no parsing or range check happens here. The fixed
 * serialVersionUID must stay the same for previously serialized instances to deserialize.
 */
package com.chinaums.paymentapi.userinterface.result.landinsurance;

import java.io.Serializable;

public class InsuranceMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String insNo;  //保单号
    private String amount;
    private String payAppNo;

    public String getInsNo() {
        return insNo;
    }

    public void setInsNo(String insNo) {
        this.insNo = insNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayAppNo() {
        return payAppNo;
    }

    public void setPayAppNo(String payAppNo) {
        this.payAppNo = payAppNo;
    }
}

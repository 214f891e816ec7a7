package com.chinaums.paymentapi.transaction.message.insurance;

import com.chinaums.paymentapi.transaction.message.bank.BankBaseBean;
import com.chinaums.paymentapi.transaction.message.field.PrivateAddData;

/**
 * Land-insurance information query (packInsInfoQuery).
 */
public class InsInfoQueryBean extends BankBaseBean {
    private String localTimeOfTrans;
    private String localDateOfTrans;
    private PrivateAddData privateAddData;

    public String getLocalTimeOfTrans() {
        return localTimeOfTrans;
    }

    public void setLocalTimeOfTrans(String localTimeOfTrans) {
        this.localTimeOfTrans = localTimeOfTrans;
    }

    public String getLocalDateOfTrans() {
        return localDateOfTrans;
    }

    public void setLocalDateOfTrans(String localDateOfTrans) {
        this.localDateOfTrans = localDateOfTrans;
    }

    public PrivateAddData getPrivateAddData() {
        return privateAddData;
    }

    public void setPrivateAddData(PrivateAddData privateAddData) {
        this.privateAddData = privateAddData;
    }
}

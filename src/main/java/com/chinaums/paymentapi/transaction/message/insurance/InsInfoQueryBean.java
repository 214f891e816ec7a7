/*
 * CardMessageHandler writes the MAC onto the instance in its insInfoQueryBean field when submit
 * runs with a SubmitCallbackA; field 48 is held as a PrivateAddData object.
 */
package com.chinaums.paymentapi.transaction.message.insurance;

import com.chinaums.paymentapi.transaction.message.bank.BankBaseBean;
import com.chinaums.paymentapi.transaction.message.field.PrivateAddData;

/**
 * Land-insurance information query (packInsInfoQuery).
 */
public class InsInfoQueryBean extends BankBaseBean {
    private PrivateAddData privateAddData;

    public PrivateAddData getPrivateAddData() {
        return privateAddData;
    }

    public void setPrivateAddData(PrivateAddData privateAddData) {
        this.privateAddData = privateAddData;
    }
}

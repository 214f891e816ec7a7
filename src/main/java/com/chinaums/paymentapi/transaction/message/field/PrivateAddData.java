/*
 * Wraps one string in an object; nothing checks its length or content, and the string may be null.
 */
package com.chinaums.paymentapi.transaction.message.field;

/**
 * Private additional data of an ISO 8583 message (field 48), carried by the beans that fill it.
 */
public class PrivateAddData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

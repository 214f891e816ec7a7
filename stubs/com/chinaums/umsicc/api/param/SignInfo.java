// Stand-in for the card reader's SDK (the device's own library cannot be had): a plain holder.
package com.chinaums.umsicc.api.param;

/**
 * The reader finds the kept record an update replaces by its serial number.
 */
public class SignInfo {
    private String serialNo;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}

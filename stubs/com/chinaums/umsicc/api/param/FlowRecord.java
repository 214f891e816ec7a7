// Stand-in for the card reader's SDK (the device's own library cannot be had): a plain holder.
package com.chinaums.umsicc.api.param;

/**
 * The reader finds a kept record by its serial number (a get by serial number, an update).
 */
public class FlowRecord {
    private String serialNo;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}

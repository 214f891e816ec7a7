/*
 * Status and printing report through separate methods, the status as the listener's PrinterStatus
 * type, and both requests share onError.
 */
package com.chinaums.paymentapi.device.callback;

import com.chinaums.umsicc.api.listener.EmvL1CmdListener.PrinterStatus;

/**
 * Receives the results EmvL1Controller routes for getPrinterStatus and printData.
 */
public interface PrinterCallback {
    void onPrintSucc();

    void onGetPrinterStatu(PrinterStatus status);

    void onError(int code, String message);
}

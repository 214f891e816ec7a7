/*
 * Power-on reports only bare success, with no data, or onError's code and message.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for powerOnIcCard.
 */
public interface IcCardCallback {
    void onPowerOnIcCardSucc();

    void onError(int code, String message);
}

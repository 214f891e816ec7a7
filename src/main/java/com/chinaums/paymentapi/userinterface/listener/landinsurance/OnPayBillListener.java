/*
 * Bill-payment callback: onResultMsg passes a description string with an aimFunc string, and
 * failures come through the inherited onError.
 */
package com.chinaums.paymentapi.userinterface.listener.landinsurance;

import com.chinaums.paymentapi.userinterface.listener.OnBusinessBaseListener;

public interface OnPayBillListener extends OnBusinessBaseListener {
    /**
     * 返回消息
     * @param desc
     * @param aimFunc
     */
    public void onResultMsg(String desc, String aimFunc);
}

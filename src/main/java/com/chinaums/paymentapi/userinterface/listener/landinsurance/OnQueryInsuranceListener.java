/*
 * Insurance query callback that delivers one InsuranceMsg holding insNo, amount and payAppNo,
 * while progress and errors arrive through the inherited methods.
 */
package com.chinaums.paymentapi.userinterface.listener.landinsurance;

import com.chinaums.paymentapi.userinterface.listener.OnBusinessBaseListener;
import com.chinaums.paymentapi.userinterface.result.landinsurance.InsuranceMsg;

public interface OnQueryInsuranceListener extends OnBusinessBaseListener{
    /**
     * 返回消息
     * @param insuranceMsg
     */
    public void onResultMsg(InsuranceMsg insuranceMsg);
}

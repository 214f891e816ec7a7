package com.chinaums.paymentapi.userinterface.listener.tradition;

import com.chinaums.paymentapi.userinterface.listener.OnBusinessBaseListener;
import com.chinaums.paymentapi.userinterface.result.tradition.CancelResult;

/**
 * Cancel listener. onUsingCard carries a card-use notice; onResult gives the result code, an error
 * description and the CancelResult.
 */
public interface OnCancelListener extends OnBusinessBaseListener{

    /**
     * 返回结果
     * @param resultCode 结果码
     * @param errorDesc 错误描述
     * @param cancelResult 结果对象
     */
    void onResult(String resultCode,String errorDesc,CancelResult cancelResult);

    /**
     * 用卡通知
     * @param msg 信息
     */
    public void onUsingCard(String msg);

}

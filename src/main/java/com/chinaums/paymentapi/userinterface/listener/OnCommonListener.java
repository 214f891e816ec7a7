package com.chinaums.paymentapi.userinterface.listener;

/**
 * Listener for operations whose result arrives as one plain string.
 */
public interface OnCommonListener extends OnBusinessBaseListener{

    /**
     * 结果返回
     * @param result 结果
     */
    public void onResult(String result);
}

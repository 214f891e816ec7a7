package com.chinaums.paymentapi.userinterface.listener;

/**
 * Base callback shared by every business listener here; subtypes add their own result methods.
 */
public interface OnBusinessBaseListener{

    /**
     * 过程通知
     * @param desc
     */
    public void onProgress(String desc);


    /**
     * 错误信息
     * @param code
     * @param message 错误信息
     */
    public void onError(int code, String message);
}

/*
 * Has a single abstract method, so a lambda or method reference can implement it.
 */
package com.chinaums.paymentapi.userinterface.listener;

/**
 * Error callback on its own, for listeners that report errors without the progress notice.
 */
public interface OnErrorListener {
    void onError(int code, String message);
}

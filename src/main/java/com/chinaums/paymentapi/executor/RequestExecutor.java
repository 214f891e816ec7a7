/*
 * Answers only through the nested Callback: onSuccess lets the request proceed, while onError
 * refuses it with an int code and no text.
 */
package com.chinaums.paymentapi.executor;

/**
 * Handed in by the caller of PaymentTransactionHandler: it decides whether (and on which thread) a
 * request goes ahead, and says so through the Callback.
 */
public interface RequestExecutor {
    void execute(Callback callback);

    interface Callback {
        void onSuccess();

        void onError(int errorCode);
    }
}

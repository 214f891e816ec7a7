/*
 * Holds what every handler is built from, the shared config and Android context, plus protected
 * slots for pending requests, bytes, beans and callbacks that subclasses fill and read. Each slot
 * is a single field that starts null, so storing a new value replaces the old one and at most one
 * of each kind is held at a time.
 */
package com.chinaums.paymentapi.transaction.handler;

import android.content.Context;

import com.chinaums.paymentapi.config.PaymentConfig;
import com.chinaums.paymentapi.transaction.callback.SettleResultCallback;
import com.chinaums.paymentapi.transaction.callback.TransactionCallback;
import com.chinaums.paymentapi.transaction.callback.bank.BatchCallback;
import com.chinaums.paymentapi.transaction.callback.bank.BatchUploadWCallback;
import com.chinaums.paymentapi.transaction.callback.bank.BillPayCallback;
import com.chinaums.paymentapi.transaction.callback.bank.InsInfoCallback;
import com.chinaums.paymentapi.transaction.callback.bank.PreAuthBeanCallback;
import com.chinaums.paymentapi.transaction.callback.bank.PreAuthCallback;
import com.chinaums.paymentapi.transaction.callback.bank.PreAuthInfoCallback;
import com.chinaums.paymentapi.transaction.callback.bank.PurchaseCallback;
import com.chinaums.paymentapi.transaction.callback.bank.RefundBeanCallback;
import com.chinaums.paymentapi.transaction.callback.bank.RefundCallback;
import com.chinaums.paymentapi.transaction.callback.bank.RemainderCallback;
import com.chinaums.paymentapi.transaction.callback.bank.ReservedCallback;
import com.chinaums.paymentapi.transaction.callback.bank.ReversalBeanCallback;
import com.chinaums.paymentapi.transaction.callback.bank.ReversalCallback;
import com.chinaums.paymentapi.transaction.callback.bank.SettlementCallback;
import com.chinaums.paymentapi.transaction.callback.bank.VoidCallback;
import com.chinaums.paymentapi.transaction.callback.bank.VoidRequestCallback;
import com.chinaums.paymentapi.transaction.callback.insurance.SubmitCallbackA;
import com.chinaums.paymentapi.transaction.callback.insurance.SubmitCallbackB;
import com.chinaums.paymentapi.transaction.callback.insurance.SubmitCallbackC;
import com.chinaums.paymentapi.transaction.message.TransactionMessage;
import com.chinaums.paymentapi.transaction.message.TransactionRequest;
import com.chinaums.paymentapi.transaction.message.bank.PreAuthBean;
import com.chinaums.paymentapi.transaction.message.bank.ReservedBean;
import com.chinaums.paymentapi.transaction.message.bank.ReversalBean;
import com.chinaums.paymentapi.transaction.message.bank.VoidBean;
import com.chinaums.paymentapi.transaction.message.result.SettleFlowResultMsg;

/**
 * Base of the transaction handlers: the config and context they are built from, and the request,
 * bytes, beans and callbacks a handler keeps until its executor lets a request go ahead.
 */
public abstract class BaseTransactionHandler {
    /**
     * Assigned once and never replaced; it is the very PaymentConfig passed in, not a copy, so a
     * setter called on it later changes what the handler reads, such as the time-out of the next
     * exchange.
     */
    protected final PaymentConfig config;
    protected final Context context;

    protected TransactionRequest request;
    protected TransactionCallback callback;
    /**
     * The three insurance listeners have one slot each and the same onSuccess(byte[]) shape, so
     * only the field tells them apart.
     */
    protected SubmitCallbackA callbackA;
    protected SubmitCallbackB callbackB;
    protected SubmitCallbackC callbackC;
    /**
     * One byte-array slot serves every kind of request, so whichever stores last wins.
     */
    protected byte[] requestBytes;
    /**
     * Bean slots pair with callbacks as BankMessageHandler's overloads do: VoidBean with
     * InsInfoCallback, ReversalBean with ReversalCallback, ReservedBean with ReservedCallback, and
     * PreAuthBean with VoidCallback.
     */
    protected VoidBean voidBean;
    protected InsInfoCallback insInfoCallback;
    protected ReversalBean reversalBean;
    protected ReversalCallback reversalCallback;
    protected ReservedBean reservedBean;
    protected ReservedCallback reservedCallback;
    /**
     * Callbacks without a bean partner match BankMessageHandler's overloads that take two byte
     * arrays.
     */
    protected BatchCallback batchCallback;
    protected RemainderCallback remainderCallback;
    protected PreAuthCallback preAuthCallback;
    protected BillPayCallback billPayCallback;
    protected VoidRequestCallback voidRequestCallback;
    protected SettlementCallback settlementCallback;
    protected RefundCallback refundCallback;
    /**
     * Like voidCallback, its onError takes only a code, so no error text reaches it.
     */
    protected RefundBeanCallback refundBeanCallback;
    protected PreAuthBean preAuthBean;
    protected VoidCallback voidCallback;
    protected PurchaseCallback purchaseCallback;
    protected BatchUploadWCallback batchUploadWCallback;
    protected ReversalBeanCallback reversalBeanCallback;
    /**
     * settleMsg and settleCallback are the pair BankMessageHandler.settle takes.
     */
    protected SettleFlowResultMsg settleMsg;
    protected SettleResultCallback settleCallback;
    protected PreAuthInfoCallback preAuthInfoCallback;
    protected PreAuthBeanCallback preAuthBeanCallback;

    /**
     * Neither argument is checked, so a null config fails only when a subclass first reads it, as
     * exchange does when computing its time-out.
     */
    public BaseTransactionHandler(PaymentConfig paymentConfig, Context context) {
        this.config = paymentConfig;
        this.context = context;
    }

    /**
     * A TransactionRequest goes to the side it names (getSide): the card side reads the presented
     * card into it, the bank side sends its content to the host, and either answers the request's
     * callback. A handler leaves alone every message that is not its own side's; this base
     * handler has no side and leaves them all alone.
     */
    public void handleRequest(TransactionMessage message) {
    }
}

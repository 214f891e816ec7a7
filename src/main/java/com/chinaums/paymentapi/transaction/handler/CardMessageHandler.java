/*
 * Connects card-side transaction requests to the card reader from config.getEmvL1Controller().
 * handleRequest hands a matching request to startTransaction, whose reader callback fills it and
 * returns it through the message's callback. The submit overloads share mac(), which has the
 * reader compute a MAC over packed bytes, stores its hex form in a public bean field and passes
 * the bytes with the MAC appended onward. Each bean field must be assigned before the submit that
 * writes to it.
 */
package com.chinaums.paymentapi.transaction.handler;

import android.content.Context;

import com.chinaums.paymentapi.config.PaymentConfig;
import com.chinaums.paymentapi.device.callback.CardReadCallback;
import com.chinaums.paymentapi.device.callback.MacCallback;
import com.chinaums.paymentapi.transaction.callback.TransactionCallback;
import com.chinaums.paymentapi.transaction.callback.insurance.SubmitCallbackA;
import com.chinaums.paymentapi.transaction.callback.insurance.SubmitCallbackB;
import com.chinaums.paymentapi.transaction.callback.insurance.SubmitCallbackC;
import com.chinaums.paymentapi.transaction.message.TransactionMessage;
import com.chinaums.paymentapi.transaction.message.TransactionRequest;
import com.chinaums.paymentapi.transaction.message.insurance.BillPayBean;
import com.chinaums.paymentapi.transaction.message.insurance.InsInfoQueryBean;
import com.chinaums.paymentapi.userinterface.result.landinsurance.TransStatusInquiryBean;
import com.chinaums.umsicc.api.ReaderEmvL1;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The card side: the reader, through the config's EmvL1Controller. It reads the presented card
 * into a request, and has the reader compute the MAC of a packed message, which it sets on the
 * bean the matching pack method stored here.
 */
public class CardMessageHandler extends BaseTransactionHandler {
    /**
     * submit with SubmitCallbackA writes into insInfoQueryBean, B into billPayBean and C into
     * transStatusInquiryBean; a field still null when the MAC arrives makes setMAC throw inside
     * the reader callback.
     */
    public InsInfoQueryBean insInfoQueryBean;
    public BillPayBean billPayBean;
    public TransStatusInquiryBean transStatusInquiryBean;

    public CardMessageHandler(PaymentConfig paymentConfig, Context context) {
        super(paymentConfig, context);
    }

    @Override
    public void handleRequest(TransactionMessage message) {
        // Bank-side messages and messages whose side is still 0 are ignored, and this handler
        // never calls their callback.
        if (message instanceof TransactionRequest && message.getSide() == TransactionMessage.SIDE_CARD) {
            startTransaction((TransactionRequest) message, message.getCallback());
        }
    }

    public void startTransaction(final TransactionRequest request, final TransactionCallback callback) {
        config.getEmvL1Controller().requestCard(config.getTimeoutInSec(), null, 0, 0, false,
                ReaderEmvL1.RequestCardType.MAG_OR_IC_CARD, new CardReadCallback() {
            @Override
            public void onIcCardIn() {
                // An inserted chip card only sets the flag; the track fields keep whatever they
                // held before.
                request.setIcCard(true);
                callback.onSuccess(null, request);
            }

            @Override
            public void onReturnMagCardData(String track1, String track2, String track3) {
                request.setTrack1Data(track1);
                request.setTrack2Data(track2);
                request.setTrack3Data(track3);
                callback.onSuccess(null, request);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public void submit(byte[] request, SubmitCallbackA callback) {
        mac(request, mac -> insInfoQueryBean.setMAC(mac), callback::onSuccess, callback::onError);
    }

    public void submit(byte[] request, SubmitCallbackB callback) {
        mac(request, mac -> billPayBean.setMAC(mac), callback::onSuccess, callback::onError);
    }

    public void submit(byte[] request, SubmitCallbackC callback) {
        mac(request, mac -> transStatusInquiryBean.setMAC(mac), callback::onSuccess, callback::onError);
    }

    /** Has the reader compute the MAC of request; the bean gets it in hex, success the request with it appended. */
    private void mac(final byte[] request, final Consumer<String> bean, final Consumer<byte[]> success,
                     final BiConsumer<Integer, String> error) {
        config.getEmvL1Controller().computeMac(config.getTimeoutInSec(), request, ReaderEmvL1.MacAlgType.XOR,
                new MacCallback() {
            @Override
            public void onReturnMAC(byte[] mac) {
                // %02X gives two uppercase digits per byte and treats negatives as unsigned, so a
                // MAC of {0x0A, (byte) 0xF3} becomes "0AF3".
                StringBuilder hex = new StringBuilder();
                for (byte b : mac) {
                    hex.append(String.format("%02X", b));
                }
                // Done before success runs, so the submit callback already finds the MAC on the
                // bean.
                bean.accept(hex.toString());
                // A new array holds the request and then the raw MAC: a 100-byte request and an
                // 8-byte MAC give 108 bytes, with the MAC at offsets 100 to 107, and the caller's
                // array is left as it was.
                byte[] message = new byte[request.length + mac.length];
                System.arraycopy(request, 0, message, 0, request.length);
                System.arraycopy(mac, 0, message, request.length, mac.length);
                success.accept(message);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the bean keeps its previous MAC and success is never called.
                error.accept(errorCode, errorMsg);
            }
        });
    }
}

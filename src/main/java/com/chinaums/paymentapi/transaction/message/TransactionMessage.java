/*
 * Plain holder that is routed by side: a handler checks getSide() against the two constants, and
 * the default 0 matches neither, so setSide must run before the message is handled.
 */
package com.chinaums.paymentapi.transaction.message;

import com.chinaums.paymentapi.transaction.callback.TransactionCallback;

/**
 * A message for one side of a transaction, the card (SIDE_CARD) or the bank (SIDE_BANK), with the
 * bytes the bank side sends and the callback that receives the outcome.
 */
public class TransactionMessage {
    public static final int SIDE_CARD = 1;
    public static final int SIDE_BANK = 2;

    private int side;
    private byte[] content;
    /**
     * CardMessageHandler reports both the card read result and reader errors through this
     * callback.
     */
    private TransactionCallback callback;

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public TransactionCallback getCallback() {
        return callback;
    }

    public void setCallback(TransactionCallback callback) {
        this.callback = callback;
    }
}

/*
 * Sends one message to the bank host per call and reports the reply to a typed callback. Every
 * submit overload and settle funnels into exchange, which opens a new socket, writes a
 * length-prefixed message, reads a length-prefixed reply and closes the socket before any callback
 * runs. The overloads differ only in what rides along to onSuccess, and that is always the same
 * reference passed in. Each call blocks its thread, and the callback runs on that thread.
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
import com.chinaums.paymentapi.transaction.message.TransactionMessage;
import com.chinaums.paymentapi.transaction.message.TransactionRequest;
import com.chinaums.paymentapi.transaction.message.bank.BatchUploadBean;
import com.chinaums.paymentapi.transaction.message.bank.BatchUploadExtBean;
import com.chinaums.paymentapi.transaction.message.bank.BatchUploadLBean;
import com.chinaums.paymentapi.transaction.message.bank.MicRemainderQueryBean;
import com.chinaums.paymentapi.transaction.message.bank.PreAuthBean;
import com.chinaums.paymentapi.transaction.message.bank.PreAuthInfoBean;
import com.chinaums.paymentapi.transaction.message.bank.PreAuthRequest;
import com.chinaums.paymentapi.transaction.message.bank.PurchaseBean;
import com.chinaums.paymentapi.transaction.message.bank.RefundBean;
import com.chinaums.paymentapi.transaction.message.bank.RefundRequestBean;
import com.chinaums.paymentapi.transaction.message.bank.RemainderQueryBean;
import com.chinaums.paymentapi.transaction.message.bank.ReservedBean;
import com.chinaums.paymentapi.transaction.message.bank.ReversalBean;
import com.chinaums.paymentapi.transaction.message.bank.ReversalInfoBean;
import com.chinaums.paymentapi.transaction.message.bank.VoidBean;
import com.chinaums.paymentapi.transaction.message.bank.VoidRequestBean;
import com.chinaums.paymentapi.transaction.message.result.SettleFlowResultMsg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The bank side: each submit is one exchange over TCP with the host the config names, the message
 * and then the reply each framed by a 2-byte big-endian length. The callback receives the reply
 * with what travelled with the submit; a failure reaches its onError with one of the codes below.
 * The pack methods of PaymentTransactionHandler store their beans here.
 */
public class BankMessageHandler extends BaseTransactionHandler {
    /** No connection to the host, or it broke off. */
    public static final int ERR_CONNECT = -1;
    /** The host did not answer within the config's time-out. */
    public static final int ERR_TIMEOUT = -2;
    /** The reply ended before the length it announced. */
    public static final int ERR_SHORT_REPLY = -3;

    /**
     * Each starts null and holds only the last object assigned; a new assignment replaces the old
     * one rather than queuing it.
     */
    public RemainderQueryBean remainderQueryBean;
    public MicRemainderQueryBean micRemainderQueryBean;
    public ReversalInfoBean reversalInfoBean;
    public PurchaseBean purchaseBean;
    public VoidRequestBean voidRequestBean;
    public RefundRequestBean refundRequestBean;
    public RefundBean refundBean;
    public PreAuthRequest preAuthRequest;
    public BatchUploadLBean batchUploadLBean;
    public BatchUploadBean batchUploadBean;
    public PreAuthInfoBean preAuthInfoBean;
    public BatchUploadExtBean batchUploadExtBean;

    /**
     * The config is read on every exchange, so a later change to its host or time-out affects the
     * next call.
     */
    public BankMessageHandler(PaymentConfig paymentConfig, Context context) {
        super(paymentConfig, context);
    }

    /**
     * Only a TransactionRequest whose side is SIDE_BANK is sent: its content goes on the wire and
     * the request goes back to its own callback. Any other message, including null since
     * instanceof fails for it, is ignored without calling any callback.
     */
    @Override
    public void handleRequest(TransactionMessage message) {
        if (message instanceof TransactionRequest && message.getSide() == TransactionMessage.SIDE_BANK) {
            submit(message.getContent(), (TransactionRequest) message, message.getCallback());
        }
    }

    /**
     * onSuccess gets the reply and the same TransactionRequest, not a copy; errors pass straight
     * through by method reference.
     */
    public void submit(byte[] request, TransactionRequest transactionRequest, TransactionCallback callback) {
        exchange(request, reply -> callback.onSuccess(reply, transactionRequest), callback::onError);
    }

    public void submit(byte[] request, VoidBean bean, InsInfoCallback callback) {
        exchange(request, reply -> callback.onSuccess(reply, bean), callback::onError);
    }

    public void submit(byte[] request, ReversalBean bean, ReversalCallback callback) {
        exchange(request, reply -> callback.onSuccess(reply, bean), callback::onError);
    }

    public void submit(byte[] request, ReservedBean bean, ReservedCallback callback) {
        exchange(request, reply -> callback.onSuccess(reply, bean), callback::onError);
    }

    /**
     * VoidCallback's onError takes only a code, so the adapter drops the exception text;
     * RefundBeanCallback below is adapted the same way.
     */
    public void submit(byte[] request, PreAuthBean bean, VoidCallback callback) {
        exchange(request, reply -> callback.onSuccess(reply, bean), (code, msg) -> callback.onError(code));
    }

    /**
     * Only fullRequest goes on the wire; request is just returned beside the reply. These
     * overloads differ only in callback type, so passing a bare null callback does not compile,
     * because the call is ambiguous.
     */
    public void submit(byte[] fullRequest, byte[] request, BatchCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, RemainderCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, PreAuthCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, BillPayCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, VoidRequestCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, SettlementCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, RefundCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, RefundBeanCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), (code, msg) -> callback.onError(code));
    }

    public void submit(byte[] fullRequest, byte[] request, PurchaseCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, BatchUploadWCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, ReversalBeanCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, PreAuthInfoCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    public void submit(byte[] fullRequest, byte[] request, PreAuthBeanCallback callback) {
        exchange(fullRequest, reply -> callback.onSuccess(reply, request), callback::onError);
    }

    /**
     * The SettleFlowResultMsg given is the object returned with the reply.
     */
    public void settle(byte[] request, SettleFlowResultMsg settleMsg, SettleResultCallback callback) {
        exchange(request, reply -> callback.onSuccess(reply, settleMsg), callback::onError);
    }

    /**
     * Calls error and returns on any IOException; success runs only after the whole reply is read
     * and the socket closed. For example, a 120-byte message leaves as 122 bytes.
     */
    private void exchange(byte[] message, Consumer<byte[]> success, BiConsumer<Integer, String> error) {
        // Declared outside the try so the reply outlives the socket and success runs only after
        // the socket closes.
        byte[] reply;
        // Closed on every path; a failure while closing is an IOException caught below, so it
        // calls error even after a full reply was read.
        try (Socket socket = new Socket()) {
            // Seconds to milliseconds for both connect and reads: 60 becomes 60000, and 0 means no
            // limit.
            int timeout = config.getTimeoutInSec() * 1000;
            // A new connection each call; running out of time here throws SocketTimeoutException,
            // reported as ERR_TIMEOUT, while an unknown host or a refusal gives ERR_CONNECT.
            socket.connect(new InetSocketAddress(config.getHost(), config.getPort()), timeout);
            // Set before reading, so each blocking read waits at most the time-out; writes are not
            // bounded by it.
            socket.setSoTimeout(timeout);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // writeShort sends the low 16 bits high byte first: a 300-byte message is preceded by
            // 0x01 0x2C, and lengths above 65535 do not fit.
            out.writeShort(message.length);
            out.write(message);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Two bytes high first give 0..65535, never negative: 0x00 0x10 allocates 16 bytes,
            // and 0x00 0x00 gives an empty reply that still succeeds; a stream ending before these
            // two bytes throws EOFException.
            reply = new byte[in.readUnsignedShort()];
            // Loops until the array is full and throws EOFException if the host closes early;
            // bytes past the announced length are left unread.
            in.readFully(reply);
        } catch (IOException e) {
            // Timeouts from connect or read give ERR_TIMEOUT, a stream ending before the length or
            // body was complete gives ERR_SHORT_REPLY, and every other IOException, such as
            // refusal, reset or a failed close, gives ERR_CONNECT; the text is e.toString().
            error.accept(e instanceof SocketTimeoutException ? ERR_TIMEOUT
                    : e instanceof EOFException ? ERR_SHORT_REPLY : ERR_CONNECT, e.toString());
            // Without it, success would run on the failure path with reply unassigned, which the
            // compiler rejects.
            return;
        }
        // Reached only when nothing was thrown, closing included; an exception from success
        // propagates to the caller instead of reaching error.
        success.accept(reply);
    }
}

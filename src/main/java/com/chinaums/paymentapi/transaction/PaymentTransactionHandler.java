/*
 * Builds byte messages for card and bank transactions from request beans, and passes requests to
 * two helper handlers, one for card work and one for bank work. Each pack method writes a bean's
 * values with numbered indices into a new b instance through a. It then takes the bytes from b()
 * and returns all of them except the last 8. Each submit method stores its callback, and usually
 * its request, in inherited fields and asks a RequestExecutor to run. On success it forwards to
 * cardHandler or bankHandler; on error it reports the code to the stored callback. Most pack
 * methods also leave their bean on one helper. The executor callbacks read shared fields when they
 * run, so the most recent call of each kind decides what is forwarded.
 */
package com.chinaums.paymentapi.transaction;

import android.content.Context;
import android.util.Log;

import com.chinaums.common.util.MessageUtil;
import com.chinaums.paymentapi.config.PaymentConfig;
import com.chinaums.paymentapi.executor.RequestExecutor;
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
import com.chinaums.paymentapi.transaction.handler.BankMessageHandler;
import com.chinaums.paymentapi.transaction.handler.BaseTransactionHandler;
import com.chinaums.paymentapi.transaction.handler.CardMessageHandler;
import com.chinaums.paymentapi.transaction.message.TransactionMessage;
import com.chinaums.paymentapi.transaction.message.TransactionRequest;
import com.chinaums.paymentapi.transaction.message.bank.BatchUploadBean;
import com.chinaums.paymentapi.transaction.message.bank.BatchUploadExtBean;
import com.chinaums.paymentapi.transaction.message.bank.BatchUploadLBean;
import com.chinaums.paymentapi.transaction.message.bank.IccDetailBean;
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
import com.chinaums.paymentapi.transaction.message.result.SettleFlowResultMsg;
import com.chinaums.paymentapi.transaction.message.bank.VoidBean;
import com.chinaums.paymentapi.transaction.message.bank.VoidRequestBean;
import com.chinaums.paymentapi.transaction.message.insurance.BillPayBean;
import com.chinaums.paymentapi.transaction.message.insurance.InsInfoQueryBean;
import com.chinaums.paymentapi.userinterface.result.landinsurance.TransStatusInquiryBean;
import com.landicorp.android.finance.transaction.communicate.b;

/**
 * The request, callback, requestBytes and per-flow callback and bean fields assigned below are not
 * declared in this class, so they come from BaseTransactionHandler. All instances share one slot
 * per name, and a new call overwrites the value left by the previous one.
 */
public final class PaymentTransactionHandler extends BaseTransactionHandler
{
    /**
     * Target of startTransaction and of the three submitToCard overloads. packInsInfoQuery,
     * packBillPay and packTransStatusInquiry also leave their beans on it.
     */
    CardMessageHandler cardHandler;
    /**
     * Target of every bank-side submit and of settle. Most pack methods store the bean they packed
     * on one of its fields before building bytes.
     */
    BankMessageHandler bankHandler;

    /**
     * Both helpers get the same config and context as the base class. They are built here, so
     * neither is null when any later method calls them.
     */
    public PaymentTransactionHandler(PaymentConfig paymentConfig, Context context)
    {
        super(paymentConfig, context);
        this.cardHandler = new CardMessageHandler(paymentConfig, context);
        this.bankHandler = new BankMessageHandler(paymentConfig, context);
    }

    /**
     * Passes each incoming message to three handlers in a fixed order: the base class first, then
     * cardHandler, then bankHandler. Reordering these calls changes which handler sees the message
     * first.
     */
    @Override
    public final void handleRequest(TransactionMessage paymentTransaction)
    {
        super.handleRequest(paymentTransaction);
        cardHandler.handleRequest(paymentTransaction);
        bankHandler.handleRequest(paymentTransaction);
    }

    /* 
     * Send a request to Card
     */
    public final void startTransaction(TransactionRequest request, RequestExecutor executor, TransactionCallback callback) {
        // Stores the request and callback in inherited fields before asking the executor to run.
        // The anonymous callback reads them back from those fields, so a second startTransaction
        // before the executor reports back replaces both.
        this.request = request;
        this.callback = callback;

        // The card request runs only after the executor reports success. If the executor reports
        // an error, the card handler is never called.
        executor.execute(new RequestExecutor.Callback() {

            @Override
            public void onSuccess() {
                // Qualified with PaymentTransactionHandler.this so the inherited fields are read
                // at the moment onSuccess runs, not the method parameters.
                cardHandler.startTransaction(PaymentTransactionHandler.this.request, PaymentTransactionHandler.this.callback);
            }

            @Override
            public void onError(int errorCode) {
                // The error code is passed on with null as the second argument, so the callback
                // gets no response object on this path.
                PaymentTransactionHandler.this.callback.onError(errorCode, null);
            }
        });
    }

    /**
     * Packs an insurance info query. The bean is first left on cardHandler. Each value is then
     * passed to a with its index, including the bit table under 1 and the value from getMAC under
     * 64, and the final bytes are trimmed by 8. The returned array is not sent anywhere here; the
     * caller passes it to a submit method itself.
     */
    public final byte[] packInsInfoQuery(final InsInfoQueryBean insInfoQueryBean) {
        // Set before any packing, so cardHandler holds this bean even if a later getter throws
        // partway through.
        this.cardHandler.insInfoQueryBean = insInfoQueryBean;

        b packer = new b();
        packer.a(0, insInfoQueryBean.getMsgType());
        packer.a(1, insInfoQueryBean.getBitTable());
        
        packer.a(3, insInfoQueryBean.getTransProcCode());
        packer.a(11, insInfoQueryBean.getSysTraceAuditNum());
        packer.a(12, insInfoQueryBean.getLocalTimeOfTrans());
        packer.a(13, insInfoQueryBean.getLocalDateOfTrans());
        
        packer.a(25, insInfoQueryBean.getPointOfServCondMode());
        packer.a(41, insInfoQueryBean.getCardAcceTermId());
        packer.a(42, insInfoQueryBean.getCardAcceIdCode());
        
        // Private data goes through MessageUtil.packPrivateData before it is stored, unlike
        // packBatchUploadL and packBatchUpload, which store getPrivateAddData as is.
        packer.a(48, MessageUtil.packPrivateData(insInfoQueryBean.getPrivateAddData()));
        packer.a(64, insInfoQueryBean.getMAC());
        
        // These four log lines only write to the debug log; they change nothing in the packed
        // bytes.
        MessageUtil.logDebug("payapi", "insInfoQueryBean.getMsgType()=" + insInfoQueryBean.getMsgType());
        MessageUtil.logDebug("payapi", "insInfoQueryBean.getBitTable()=" + insInfoQueryBean.getBitTable());
        MessageUtil.logDebug("payapi", "insInfoQueryBean.getCardAcceTermId()=" + insInfoQueryBean.getCardAcceTermId());
        MessageUtil.logDebug("payapi", "insInfoQueryBean.getCardAcceIdCode()=" + insInfoQueryBean.getCardAcceIdCode());

        
        // b() gives the full byte array. A copy of length minus 8 is taken from offset 0, so the
        // last 8 bytes are dropped. For example, a 120-byte result keeps bytes 0 to 111 and drops
        // 112 to 119. If b() returned fewer than 8 bytes, the array size would be negative and
        // Java throws NegativeArraySizeException.
        byte[] fullMessage = packer.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);
        
        return result;
    }

    /**
     * Packs a bill payment for cardHandler. Amount, entry mode, PIN capture code, track 2,
     * currency, PIN data and security info are all written unconditionally. Only track 3 is
     * optional.
     */
    public final byte[] packBillPay(final BillPayBean billPayBean) {
        this.cardHandler.billPayBean = billPayBean;

        b billPayTransPacker = new b();
        billPayTransPacker.a(0, billPayBean.getMsgType());
        billPayTransPacker.a(1, billPayBean.getBitTable());

        billPayTransPacker.a(3, billPayBean.getTransProcCode());
        billPayTransPacker.a(4, billPayBean.getTransAmount());
        billPayTransPacker.a(11, billPayBean.getSysTraceAuditNum());
        billPayTransPacker.a(22, billPayBean.getPointOfServEntryMode());

        billPayTransPacker.a(25, billPayBean.getPointOfServCondMode());
        billPayTransPacker.a(26, billPayBean.getPinCaptureCode());
        billPayTransPacker.a(35, billPayBean.getTrack2Data());

        // Track 3 is the one optional value here. When the bean returns null, index 36 is never
        // set.
        if (billPayBean.getTrack3Data() != null)
            billPayTransPacker.a(36, billPayBean.getTrack3Data());
        
        billPayTransPacker.a(41, billPayBean.getCardAcceTermId());
        billPayTransPacker.a(42, billPayBean.getCardAcceIdCode());
        // As in packInsInfoQuery, private data is run through MessageUtil.packPrivateData first.
        billPayTransPacker.a(48, MessageUtil.packPrivateData(billPayBean
                .getPrivateAddData()));
        
        billPayTransPacker.a(49, billPayBean.getCurrCodeOfTrans());
        billPayTransPacker.a(52, billPayBean.getPinData());
        billPayTransPacker.a(53, billPayBean.getSecurityInfo());
        billPayTransPacker.a(64, billPayBean.getMAC());

        MessageUtil.logDebug("payapi", "billPayTransBean.getMsgType()=" + billPayBean.getMsgType());
        MessageUtil.logDebug("payapi", "billPayTransBean.getBitTable()=" + billPayBean.getBitTable());
        MessageUtil.logDebug("payapi", "billPayTransBean.getCardAcceTermId()=" + billPayBean.getCardAcceTermId());
        MessageUtil.logDebug("payapi", "billPayTransBean.getCardAcceIdCode()=" + billPayBean.getCardAcceIdCode());


        // Same trim as the other pack methods: everything except the final 8 bytes of b() is
        // returned.
        byte[] fullMessage = billPayTransPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Packs a transaction status inquiry and leaves the bean on cardHandler. Unlike the other
     * bean-based packers, it writes the primary account number under index 2 and never calls a
     * with index 1.
     */
    public final byte[] packTransStatusInquiry(TransStatusInquiryBean transStatusInquiryBean) {
        this.cardHandler.transStatusInquiryBean = transStatusInquiryBean;

        b transStatusInquiryPacker = new b();
        transStatusInquiryPacker.a(0, transStatusInquiryBean.getMsgType());
        // Index 2 takes the primary account number without a null check. Index 1 is skipped, so
        // the bean's bit table is not part of these bytes.
        transStatusInquiryPacker.a(2, transStatusInquiryBean.getPrimaryAccountNum());

        transStatusInquiryPacker.a(3, transStatusInquiryBean.getTransProcCode());
        transStatusInquiryPacker.a(11, transStatusInquiryBean.getSysTraceAuditNum());
        transStatusInquiryPacker.a(12, transStatusInquiryBean.getLocalTimeOfTrans());
        transStatusInquiryPacker.a(13, transStatusInquiryBean.getLocalDateOfTrans());
        transStatusInquiryPacker.a(22, transStatusInquiryBean.getPointOfServEntryMode());

        transStatusInquiryPacker.a(25, transStatusInquiryBean.getPointOfServCondMode());
        
        transStatusInquiryPacker.a(41, transStatusInquiryBean.getCardAcceTermId());
        transStatusInquiryPacker.a(42, transStatusInquiryBean.getCardAcceIdCode());
        transStatusInquiryPacker.a(48, MessageUtil.packPrivateData(transStatusInquiryBean
                .getPrivateAddData()));
        
        transStatusInquiryPacker.a(49, transStatusInquiryBean.getCurrCodeOfTrans());
        
        // Index 61 carries the value from getOriMsg, written without a null check.
        transStatusInquiryPacker.a(61, transStatusInquiryBean.getOriMsg());
        
        transStatusInquiryPacker.a(64, transStatusInquiryBean.getMAC());

        // These log lines reuse the billPayTransBean labels but print this inquiry bean's values.
        // getBitTable is only logged here, because it is not packed above.
        MessageUtil.logDebug("payapi", "billPayTransBean.getMsgType()=" + transStatusInquiryBean.getMsgType());
        MessageUtil.logDebug("payapi", "billPayTransBean.getBitTable()=" + transStatusInquiryBean.getBitTable());
        MessageUtil.logDebug("payapi", "billPayTransBean.getCardAcceTermId()=" + transStatusInquiryBean.getCardAcceTermId());
        MessageUtil.logDebug("payapi", "billPayTransBean.getCardAcceIdCode()=" + transStatusInquiryBean.getCardAcceIdCode());


        // Drops the last 8 bytes of b(), as in every pack method in this class.
        byte[] fullMessage = transStatusInquiryPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }

    
    /*
     * Send a request to Card
     */
    public final void submitToCard(byte[] request, RequestExecutor executor, SubmitCallbackA callback) {
        // Stores the callback and bytes in inherited fields. onSuccess reads requestBytes and
        // callbackA from those fields when it runs, so another submit that sets requestBytes first
        // changes what cardHandler receives.
        this.callbackA = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {

            @Override
            public void onSuccess() {
                // The overload of cardHandler.submit is chosen by the callback type, so the A, B
                // and C overloads reach different submit methods.
                cardHandler.submit(requestBytes, callbackA);
            }

            @Override
            public void onError(int errorCode) {
                // On executor failure only the code is reported, with null as the second argument,
                // and cardHandler is not called.
                callbackA.onError(errorCode, null);
            }
        });
    }

    /*
     * Send a request to Card
     */
    public final void submitToCard(byte[] request, RequestExecutor executor, SubmitCallbackB callback) {
        // Same flow as the SubmitCallbackA overload, but it uses callbackB. It shares requestBytes
        // with every other submit method that sets it.
        this.callbackB = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {

            @Override
            public void onSuccess() {
                // Reads requestBytes from the shared field at call time, not from the request
                // parameter.
                cardHandler.submit(requestBytes, callbackB);
            }

            @Override
            public void onError(int errorCode) {
                callbackB.onError(errorCode, null);
            }
        });
    }
    
    public final void submitToCard(byte[] request, RequestExecutor executor, SubmitCallbackC callback) {
        // Same flow for SubmitCallbackC. Which overload runs depends only on the static type of
        // the callback argument.
        this.callbackC = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {

            @Override
            public void onSuccess() {
                // Forwards to the cardHandler.submit overload that takes a SubmitCallbackC.
                cardHandler.submit(requestBytes, callbackC);
            }

            @Override
            public void onError(int errorCode) {
                callbackC.onError(errorCode, null);
            }
        });
    }



    /* 
     * Send a request to Bank
     */
    public final void submitWithBank(final byte[] request, TransactionRequest bankTransactionRequest, RequestExecutor executor, TransactionCallback callback) {
        // Sends raw bytes to the bank together with a TransactionRequest. The request object and
        // callback go into inherited fields, while the byte array is captured directly from the
        // final parameter.
        this.request = bankTransactionRequest;
        this.callback = callback;

        executor.execute(new RequestExecutor.Callback() {

            @Override
            public void onSuccess() {
                // Here the byte[] parameter named request shadows the inherited request field. The
                // bare name means the parameter, and PaymentTransactionHandler.this.request means
                // the stored TransactionRequest.
                bankHandler.submit(request, PaymentTransactionHandler.this.request, PaymentTransactionHandler.this.callback);
            }

            @Override
            public void onError(int errorCode) {
                // Failure is reported through the callback field with null as the second argument,
                // and bankHandler is not called.
                PaymentTransactionHandler.this.callback.onError(errorCode, null);
            }
        });
    }

    /**
     * Stores the VoidBean and the InsInfoCallback in fields, then forwards them to bankHandler on
     * success together with the captured bytes.
     */
    public final void submitInsInfo(final byte[] request, VoidBean voidBean, RequestExecutor executor, InsInfoCallback callback) {
        this.voidBean= voidBean;
        this.insInfoCallback = callback;

        executor.execute(new RequestExecutor.Callback() {

            @Override
            public void onSuccess() {
                // The bean is read from the field when onSuccess runs, so a later submitInsInfo
                // before this point would replace it.
                bankHandler.submit(request, PaymentTransactionHandler.this.voidBean, insInfoCallback);
            }

            @Override
            public void onError(int errorCode) {
                insInfoCallback.onError(errorCode, null);
            }
        });
    }
    
    /**
     * Stores the reversal bean and callback. The bytes are captured from the final parameter and
     * not from a shared field.
     */
    public final void submitReversal(final byte[] request, ReversalBean reversalBean, RequestExecutor executor, ReversalCallback callback) {
        this.reversalBean = reversalBean;
        this.reversalCallback = callback;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Uses the bankHandler.submit overload that takes a ReversalBean and a
                // ReversalCallback.
                bankHandler.submit(request, PaymentTransactionHandler.this.reversalBean, reversalCallback);
            }
            @Override
            public void onError(int errorCode) {
                // On error only the code reaches the callback, with null as the second argument.
                reversalCallback.onError(errorCode, null);
            }
        });
    }
    
    /**
     * Same store-then-execute flow as submitReversal, for a ReservedBean and ReservedCallback.
     */
    public final void submitReserved(final byte[] request, ReservedBean reservedBean, RequestExecutor executor, ReservedCallback callback) {
        this.reservedBean = reservedBean;
        this.reservedCallback = callback;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // The reserved bean is read from the inherited field at the time onSuccess runs.
                bankHandler.submit(request, PaymentTransactionHandler.this.reservedBean, reservedCallback);
            }
            @Override
            public void onError(int errorCode) {
                reservedCallback.onError(errorCode, null);
            }
        });
    }
    
    /**
     * Packs a balance query and stores the bean on bankHandler. Expiry date, PIN capture code, the
     * two tracks, PIN data and security info are optional and are skipped when null. Every other
     * index is written as the getter returns it.
     */
    public final byte[] packRemainderQuery(final RemainderQueryBean remainderQueryBean) {
        this.bankHandler.remainderQueryBean = remainderQueryBean;

        b packer = new b();
        packer.a(0, remainderQueryBean.getMsgType());
        packer.a(1, remainderQueryBean.getBitTable());

        packer.a(3, remainderQueryBean.getTransProcCode());
        packer.a(11, remainderQueryBean.getSysTraceAuditNum());

        // Index 14 is set only when an expiry date is present. A null date leaves the index unset
        // and does not write a null value.
        if (remainderQueryBean.getDateOfExpired() != null) {
            packer.a(14, remainderQueryBean.getDateOfExpired());
        }

        packer.a(22, remainderQueryBean.getPointOfServEntryMode());
        packer.a(25, remainderQueryBean.getPointOfServCondMode());

        // Read into locals once, then tested and written, so each of these getters runs once per
        // pack.
        String pinCaptureCode = remainderQueryBean.getPinCaptureCode();
        if (pinCaptureCode != null) {
            packer.a(26, pinCaptureCode);
        }
        String track2Data = remainderQueryBean.getTrack2Data();
        
        if (track2Data != null) {
            packer.a(35, track2Data);
        }
        
        if (remainderQueryBean.getTrack3Data() != null) {
            packer.a(36, remainderQueryBean.getTrack3Data());
        }
        packer.a(41, remainderQueryBean.getCardAcceTermId());
        packer.a(42, remainderQueryBean.getCardAcceIdCode());

        packer.a(49, remainderQueryBean.getCurrCodeOfTrans());

        if (remainderQueryBean.getPinData() != null) {
            packer.a(52, remainderQueryBean.getPinData());
        }
        if (remainderQueryBean.getSecurityInfo() != null) {
            packer.a(53, remainderQueryBean.getSecurityInfo());
        }
        // Index 60 is the six reserved parts joined in order with no separator. For example, parts
        // "22", "000123", "000", "", "", "" give "22000123000". The first part goes through
        // String.valueOf so the builder starts from a string.
        packer.a(60, new StringBuilder(String.valueOf(remainderQueryBean.getReserved60Part1())).append(remainderQueryBean.getReserved60Part2())
                        .append(remainderQueryBean.getReserved60Part3()).append(remainderQueryBean.getReserved60Part4())
                        .append(remainderQueryBean.getReserved60Part5()).append(remainderQueryBean.getReserved60Part6()).toString());

        packer.a(64, remainderQueryBean.getMAC());

        MessageUtil.logDebug("payapi", "remainderQueryBean.getMsgType()=" + remainderQueryBean.getMsgType());
        MessageUtil.logDebug("payapi", "remainderQueryBean.getBitTable()=" + remainderQueryBean.getBitTable());
        MessageUtil.logDebug("payapi", "remainderQueryBean.getCardAcceTermId()=" + remainderQueryBean.getCardAcceTermId());
        MessageUtil.logDebug("payapi", "remainderQueryBean.getCardAcceIdCode()=" + remainderQueryBean.getCardAcceIdCode());
        
        // Trims the last 8 bytes of b() before returning.
        byte[] fullMessage = packer.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Both arrays are forwarded to bankHandler. fullRequest is captured from the final parameter,
     * but request is read back from the shared requestBytes field. A later submit that sets
     * requestBytes before this executor reports success changes the second array.
     */
    public final void submitBatch(final byte[] fullRequest, final byte[] request, RequestExecutor executor, BatchCallback batchCallback) {
        this.batchCallback = batchCallback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Arguments passed in order: full bytes, then trimmed-style bytes, then the batch
                // callback.
                bankHandler.submit(fullRequest, requestBytes, PaymentTransactionHandler.this.batchCallback);
            }

            @Override
            public void onError(int errorCode) {
                // On executor failure, bankHandler is not called and the stored batchCallback gets
                // the code with null.
                PaymentTransactionHandler.this.batchCallback.onError(errorCode, null);
            }
        });
    }
    
    /**
     * Packs a balance query for chip cards and stores the bean on bankHandler. Compared with
     * packRemainderQuery, it adds the primary account number, card sequence number and chip data.
     * It does not write track 3.
     */
    public final byte[] packMicRemainderQuery(final MicRemainderQueryBean micRemainderQueryBean)
    {
        this.bankHandler.micRemainderQueryBean  = micRemainderQueryBean;
        b micRemainderPack = new b();
        micRemainderPack.a(0, micRemainderQueryBean.getMsgType());
        micRemainderPack.a(1, micRemainderQueryBean.getBitTable());
        // Index 2 is written without a null check.
        micRemainderPack.a(2, micRemainderQueryBean.getPrimaryAccountNum());

        micRemainderPack.a(3, micRemainderQueryBean.getTransProcCode());
        micRemainderPack.a(11, micRemainderQueryBean.getSysTraceAuditNum());

        if (this.bankHandler.micRemainderQueryBean.getDateOfExpired() != null) {
            micRemainderPack.a(14, micRemainderQueryBean.getDateOfExpired());
        }

        micRemainderPack.a(22, micRemainderQueryBean.getPointOfServEntryMode());

        // The card sequence number under 23 is optional and skipped when null.
        if (micRemainderQueryBean.getCardSeqNum() != null) {
            micRemainderPack.a(23, micRemainderQueryBean.getCardSeqNum());
        }

        micRemainderPack.a(25, micRemainderQueryBean.getPointOfServCondMode());

        String pinCaptureCode = micRemainderQueryBean.getPinCaptureCode();
        if (pinCaptureCode != null) {
            micRemainderPack.a(26, pinCaptureCode);
        }
        if (micRemainderQueryBean.getTrack2Data() != null) {
            micRemainderPack.a(35, micRemainderQueryBean.getTrack2Data());
        }

        micRemainderPack.a(41, micRemainderQueryBean.getCardAcceTermId());
        micRemainderPack.a(42, micRemainderQueryBean.getCardAcceIdCode());

        micRemainderPack.a(49, micRemainderQueryBean.getCurrCodeOfTrans());

        if (micRemainderQueryBean.getPinData() != null) {
            micRemainderPack.a(52, micRemainderQueryBean.getPinData());
        }
        if (micRemainderQueryBean.getSecurityInfo() != null) {
            micRemainderPack.a(53, micRemainderQueryBean.getSecurityInfo());
        }

        // Chip data is converted with toString and has no null check. getIccData must not return
        // null here, or a NullPointerException stops the pack before any bytes are returned.
        micRemainderPack.a(55, micRemainderQueryBean.getIccData().toString());

        // Same six-part join as packRemainderQuery. The parts are read through the bankHandler
        // field that holds this bean.
        micRemainderPack.a(60, new StringBuilder(String.valueOf(

        this.bankHandler.micRemainderQueryBean.getReserved60Part1())).append(this.bankHandler.micRemainderQueryBean.getReserved60Part2())
                        .append(this.bankHandler.micRemainderQueryBean.getReserved60Part3()).append(this.bankHandler.micRemainderQueryBean.getReserved60Part4())
                        .append(this.bankHandler.micRemainderQueryBean.getReserved60Part5()).append(this.bankHandler.micRemainderQueryBean.getReserved60Part6()).toString());

        micRemainderPack.a(64, micRemainderQueryBean.getMAC());

        // Debug logging only. It also logs the expiry date, which may be null when index 14 was
        // skipped.
        MessageUtil.logDebug("payapi", new StringBuilder("mICRemainderQueryBean.getDateOfExpired()=").append(this.bankHandler.micRemainderQueryBean.getDateOfExpired()).toString());
        MessageUtil.logDebug("payapi", new StringBuilder("mICRemainderQueryBean.getMsgType()=").append(this.bankHandler.micRemainderQueryBean.getMsgType()).toString());
        MessageUtil.logDebug("payapi", new StringBuilder("mICRemainderQueryBean.getBitTable()=").append(this.bankHandler.micRemainderQueryBean.getBitTable()).toString());
        MessageUtil.logDebug("payapi", new StringBuilder("mICRemainderQueryBean.getCardAcceTermId()=").append(this.bankHandler.micRemainderQueryBean.getCardAcceTermId()).toString());
        MessageUtil.logDebug("payapi", new StringBuilder("mICRemainderQueryBean.getCardAcceIdCode()=").append(this.bankHandler.micRemainderQueryBean.getCardAcceIdCode()).toString());

        // Drops the final 8 bytes of b() before returning the array.
        byte[] micFullMessage = micRemainderPack.b();
        byte[] micResult = new byte[micFullMessage.length - 8];
        System.arraycopy(micFullMessage, 0, micResult, 0, micFullMessage.length - 8);
        return micResult;
    }

    /**
     * Stores the callback and the second array in inherited fields. fullRequest stays captured
     * from the parameter, and onSuccess forwards both arrays to bankHandler.
     */
    public final void submitRemainder(final byte[] fullRequest, final byte[] request, RequestExecutor executor, RemainderCallback remainderCallback) {
        this.remainderCallback = remainderCallback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // requestBytes is read from the shared field when this runs.
                bankHandler.submit(fullRequest, requestBytes, PaymentTransactionHandler.this.remainderCallback);
            }

            @Override
            public void onError(int errorCode) {
                // On error only the code reaches the callback, with null as the second argument.
                PaymentTransactionHandler.this.remainderCallback.onError(errorCode, null);
            }
        });
    }
    
    /**
     * Packs a reversal and stores the bean on bankHandler. Account number, expiry date, card
     * sequence number, PIN capture code, both tracks, PIN data, security info and index 62 are
     * optional. Amount and index 60 are written as given.
     */
    public final byte[] packReversal(final ReversalInfoBean reversalInfoBean) {
        this.bankHandler.reversalInfoBean = reversalInfoBean;

        b reversalPacker = new b();
        reversalPacker.a(0, reversalInfoBean.getMsgType());
        reversalPacker.a(1, reversalInfoBean.getBitTable());

        if (reversalInfoBean.getPrimaryAccountNum() != null) {
            reversalPacker.a(2, reversalInfoBean.getPrimaryAccountNum());
        }

        reversalPacker.a(3, reversalInfoBean.getTransProcCode());
        reversalPacker.a(4, reversalInfoBean.getTransAmount());
        reversalPacker.a(11, reversalInfoBean.getSysTraceAuditNum());

        if (reversalInfoBean.getDateOfExpired() != null) {
            reversalPacker.a(14, reversalInfoBean.getDateOfExpired());
        }

        reversalPacker.a(22, reversalInfoBean.getPointOfServEntryMode());
        if (reversalInfoBean.getCardSeqNum() != null) {
            reversalPacker.a(23, reversalInfoBean.getCardSeqNum());
        }

        reversalPacker.a(25, reversalInfoBean.getPointOfServCondMode());

        if (reversalInfoBean.getPinCaptureCode() != null) {
            reversalPacker.a(26, reversalInfoBean.getPinCaptureCode());
        }

        if (reversalInfoBean.getTrack2Data() != null) {
            reversalPacker.a(35, reversalInfoBean.getTrack2Data());
        }
        if (reversalInfoBean.getTrack3Data() != null) {
            reversalPacker.a(36, reversalInfoBean.getTrack3Data());
        }

        reversalPacker.a(41, reversalInfoBean.getCardAcceTermId());
        reversalPacker.a(42, reversalInfoBean.getCardAcceIdCode());
        reversalPacker.a(49, reversalInfoBean.getCurrCodeOfTrans());

        if (reversalInfoBean.getPinData() != null) {
            reversalPacker.a(52, reversalInfoBean.getPinData());
        }

        if (reversalInfoBean.getSecurityInfo() != null) {
            reversalPacker.a(53, reversalInfoBean.getSecurityInfo());
        }
        
        // Index 60 comes from getReserved60 and is written without a null check, unlike index 62
        // just below.
        reversalPacker.a(60, reversalInfoBean.getReserved60());

        if (reversalInfoBean.getReserved62() != null) {
            reversalPacker.a(62, reversalInfoBean.getReserved62());
        }

        reversalPacker.a(64, reversalInfoBean.getMAC());


        // Returns the bytes of b() without the last 8.
        byte[] fullMessage = reversalPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Stores the callback and second array in inherited fields and captures fullRequest from the
     * parameter. bankHandler receives both arrays on success.
     */
    public final void submitPreAuth(final byte[] fullRequest, final byte[] request, RequestExecutor executor, PreAuthCallback callback) {
        this.preAuthCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // preAuthCallback and requestBytes are read from the inherited fields at run time.
                bankHandler.submit(fullRequest, requestBytes, preAuthCallback);
            }

            @Override
            public void onError(int errorCode) {
                preAuthCallback.onError(errorCode, null);
            }
        });    
    }
    
    /**
     * Packs a purchase and stores the bean on bankHandler. It has the same optional fields as
     * packReversal, plus chip detail under 55. packPurchaseForDebit packs the same bean type
     * differently.
     */
    public final byte[] packPurchase(final PurchaseBean purchaseBean) {
        this.bankHandler.purchaseBean= purchaseBean;

        b purchasePacker = new b();
        purchasePacker.a(0, purchaseBean.getMsgType());
        purchasePacker.a(1, purchaseBean.getBitTable());

        if (purchaseBean.getPrimaryAccountNum() != null) {
            purchasePacker.a(2, purchaseBean.getPrimaryAccountNum());
        }

        purchasePacker.a(3, purchaseBean.getTransProcCode());
        purchasePacker.a(4, purchaseBean.getTransAmount());
        purchasePacker.a(11, purchaseBean.getSysTraceAuditNum());

        if (purchaseBean.getDateOfExpired() != null) {
            purchasePacker.a(14, purchaseBean.getDateOfExpired());
        }

        purchasePacker.a(22, purchaseBean.getPointOfServEntryMode());
        if (purchaseBean.getCardSeqNum() != null) {
            purchasePacker.a(23, purchaseBean.getCardSeqNum());
        }

        purchasePacker.a(25, purchaseBean.getPointOfServCondMode());

        if (purchaseBean.getPinCaptureCode() != null) {
            purchasePacker.a(26, purchaseBean.getPinCaptureCode());
        }

        if (purchaseBean.getTrack2Data() != null) {
            purchasePacker.a(35, purchaseBean.getTrack2Data());
        }

        if (purchaseBean.getTrack3Data() != null) {
            purchasePacker.a(36, purchaseBean.getTrack3Data());
        }

        purchasePacker.a(41, purchaseBean.getCardAcceTermId());
        purchasePacker.a(42, purchaseBean.getCardAcceIdCode());
        purchasePacker.a(49, purchaseBean.getCurrCodeOfTrans());

        if (purchaseBean.getPinData() != null) {
            purchasePacker.a(52, purchaseBean.getPinData());
        }

        if (purchaseBean.getSecurityInfo() != null) {
            purchasePacker.a(53, purchaseBean.getSecurityInfo());
        }

        // Chip detail is written through toString only when present. packPurchaseForDebit instead
        // joins the five parts itself.
        if (purchaseBean.getIccDetail() != null) {
            purchasePacker.a(55, purchaseBean.getIccDetail().toString());
        }
        
        purchasePacker.a(60, purchaseBean.getReserved60());

        if (purchaseBean.getReserved62() != null) {
            purchasePacker.a(62, purchaseBean.getReserved62());
        }

        purchasePacker.a(64, purchaseBean.getMAC());

        // Drops the last 8 bytes of b(), as in the other pack methods.
        byte[] fullMessage = purchasePacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Standard bank submit: the callback and second array go into inherited fields, and
     * fullRequest is captured from the parameter.
     */
    public final void submitBillPay(final byte[] fullRequest, final byte[] request, RequestExecutor executor, BillPayCallback callback) {
        this.billPayCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Forwards both arrays and the bill pay callback once the executor reports
                // success.
                bankHandler.submit(fullRequest, requestBytes, billPayCallback);
            }

            @Override
            public void onError(int errorCode) {
                billPayCallback.onError(errorCode, null);
            }
        });    
    }
    
    /**
     * Packs a void request and stores the bean on bankHandler. Besides the purchase-style optional
     * fields, it writes the retrieval reference under 37 unconditionally, the auth code under 38
     * when present, and the value from getOriMsg under 61.
     */
    public final byte[] packVoid(final VoidRequestBean voidRequestBean) {
        this.bankHandler.voidRequestBean= voidRequestBean;

        b voidPacker = new b();
        voidPacker.a(0, voidRequestBean.getMsgType());
        voidPacker.a(1, voidRequestBean.getBitTable());
        
        voidPacker.a(3, voidRequestBean.getTransProcCode());
        voidPacker.a(4, voidRequestBean.getTransAmount());
        voidPacker.a(11, voidRequestBean.getSysTraceAuditNum());

        if (voidRequestBean.getDateOfExpired() != null)
            voidPacker.a(14, voidRequestBean.getDateOfExpired());

        voidPacker.a(22, voidRequestBean.getPointOfServEntryMode());
        voidPacker.a(25, voidRequestBean.getPointOfServCondMode());

        if (voidRequestBean.getPinCaptureCode() != null)
            voidPacker.a(26, voidRequestBean.getPinCaptureCode());

        if (voidRequestBean.getTrack2Data() != null)
            voidPacker.a(35, voidRequestBean.getTrack2Data());

        if (voidRequestBean.getTrack3Data() != null)
            voidPacker.a(36, voidRequestBean.getTrack3Data());

        // The retrieval reference has no null check, while the auth code under 38 below is
        // optional.
        voidPacker.a(37, voidRequestBean.getRetrievalRefNum());

        if (voidRequestBean.getAuthCode() != null)
            voidPacker.a(38, voidRequestBean.getAuthCode());

        voidPacker.a(41, voidRequestBean.getCardAcceTermId());
        voidPacker.a(42, voidRequestBean.getCardAcceIdCode());
        voidPacker.a(49, voidRequestBean.getCurrCodeOfTrans());

        if (voidRequestBean.getPinData() != null)
            voidPacker.a(52, voidRequestBean.getPinData());

        if (voidRequestBean.getSecurityInfo() != null)
            voidPacker.a(53, voidRequestBean.getSecurityInfo());
        
        voidPacker.a(60, voidRequestBean.getReserved60());
        
        // Index 61 is written from getOriMsg without a null check.
        voidPacker.a(61, voidRequestBean.getOriMsg());
        
        voidPacker.a(64, voidRequestBean.getMAC());

        // Returns all bytes of b() except the last 8.
        byte[] fullMessage = voidPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Stores the void callback and second array in inherited fields, and captures fullRequest
     * directly.
     */
    public final void submitVoidRequest(final byte[] fullRequest, final byte[] request, RequestExecutor executor, VoidRequestCallback callback) {
        this.voidRequestCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Both arrays and the callback reach bankHandler only after executor success.
                bankHandler.submit(fullRequest, requestBytes, voidRequestCallback);
            }

            @Override
            public void onError(int errorCode) {
                voidRequestCallback.onError(errorCode, null);
            }
        });    
    }
    
    /**
     * Packs a refund request and stores the bean on bankHandler. It never calls a with index 1 or
     * index 3. Account number, settle date and retrieval reference are optional, and chip data,
     * 60, 62 and the value from getMAC are written unconditionally.
     */
    public final byte[] packRefund(final RefundRequestBean refundRequestBean) {
        this.bankHandler.refundRequestBean= refundRequestBean;

        b refundPacker = new b();
        refundPacker.a(0, refundRequestBean.getMsgType());

        if (refundRequestBean.getPrimaryAccountNum() != null)
            refundPacker.a(2, refundRequestBean.getPrimaryAccountNum());

        refundPacker.a(4, refundRequestBean.getTransAmount());
        refundPacker.a(11, refundRequestBean.getSysTraceAuditNum());

        if (refundRequestBean.getSettleDate() != null)
            refundPacker.a(15, refundRequestBean.getSettleDate());

        if (refundRequestBean.getRetrievalRefNum() != null)
            refundPacker.a(37, refundRequestBean.getRetrievalRefNum());

        refundPacker.a(41, refundRequestBean.getCardAcceTermId());
        refundPacker.a(42, refundRequestBean.getCardAcceIdCode());
        
        // Chip data goes in as getIccData returns it, with no toString and no null check, unlike
        // the batch upload packers.
        refundPacker.a(55, refundRequestBean.getIccData());
        
        refundPacker.a(60, refundRequestBean.getReserved60());
        refundPacker.a(62, refundRequestBean.getReserved62());
        
        refundPacker.a(64, refundRequestBean.getMAC());
        
        // Trims 8 bytes from the end of b().
        byte[] fullMessage = refundPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Standard bank submit for settlement. It stores the callback and second array, and on success
     * forwards both arrays to bankHandler.
     */
    public final void submitSettlement(final byte[] fullRequest, final byte[] request, RequestExecutor executor, SettlementCallback callback) {
        this.settlementCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Reads settlementCallback and requestBytes from the shared fields when it runs.
                bankHandler.submit(fullRequest, requestBytes, settlementCallback);
            }

            @Override
            public void onError(int errorCode) {
                settlementCallback.onError(errorCode, null);
            }
        });    
    }

    /**
     * Packs a refund with the bit table and processing code, which packRefund does not write.
     * Account number and retrieval reference are unconditional here. Expiry, card sequence number,
     * PIN capture code, track 2, auth code, PIN data and security info are optional.
     */
    public final byte[] packRefundBean(final RefundBean refundBean) {
        this.bankHandler.refundBean= refundBean;

        b refundPacker = new b();
        refundPacker.a(0, refundBean.getMsgType());
        refundPacker.a(1, refundBean.getBitTable());

        // Index 2 has no null check, unlike in packRefund where it is optional.
        refundPacker.a(2, refundBean.getPrimaryAccountNum());
        
        refundPacker.a(3, refundBean.getTransProcCode());
        refundPacker.a(4, refundBean.getTransAmount());
        refundPacker.a(11, refundBean.getSysTraceAuditNum());

        if (refundBean.getDateOfExpired() != null)
            refundPacker.a(14, refundBean.getDateOfExpired());
        
        refundPacker.a(22, refundBean.getPointOfServEntryMode());
        if (refundBean.getCardSeqNum() != null)
            refundPacker.a(23, refundBean.getCardSeqNum());
        
        refundPacker.a(25, refundBean.getPointOfServCondMode());
        if (refundBean.getPinCaptureCode() != null)
            refundPacker.a(26, refundBean.getPinCaptureCode());
        
        if (refundBean.getTrack2Data() != null)
            refundPacker.a(35, refundBean.getTrack2Data());
        
        refundPacker.a(37, refundBean.getRetrievalRefNum());
        if (refundBean.getAuthCode() != null)
            refundPacker.a(38, refundBean.getAuthCode());
        
        refundPacker.a(41, refundBean.getCardAcceTermId());
        refundPacker.a(42, refundBean.getCardAcceIdCode());
        
        refundPacker.a(49, refundBean.getCurrCodeOfTrans());
        if (refundBean.getPinData() != null)
            refundPacker.a(52, refundBean.getPinData());
        if (refundBean.getSecurityInfo() != null)
            refundPacker.a(53, refundBean.getSecurityInfo());

        // Index 60 and the value from getOriMsg under 61 are both written without null checks.
        refundPacker.a(60, refundBean.getReserved60());
        refundPacker.a(61, refundBean.getOriMsg());

        
        refundPacker.a(64, refundBean.getMAC());
        
        // Returns b() without its last 8 bytes.
        byte[] fullMessage = refundPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Stores the refund callback and second array in inherited fields. fullRequest is captured
     * from the parameter and forwarded with them on success.
     */
    public final void submitRefund(final byte[] fullRequest, final byte[] request, RequestExecutor executor, RefundCallback callback) {
        this.refundCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // The callback and second array are read from the fields when this runs.
                bankHandler.submit(fullRequest, requestBytes, refundCallback);
            }

            @Override
            public void onError(int errorCode) {
                refundCallback.onError(errorCode, null);
            }
        });
    }
    
    
    /**
     * Packs a pre-authorization request and stores it on bankHandler. Amount is optional here,
     * unlike most packers, and the value from getAcquirerIdCode goes under 32. Retrieval
     * reference, chip data, 60 and 61 have no null checks.
     */
    public final byte[] packPreAuth(final PreAuthRequest preAuthRequest) {
        this.bankHandler.preAuthRequest= preAuthRequest;
        
        b preAuthPacker = new b();
        preAuthPacker.a(0, preAuthRequest.getMsgType());
        preAuthPacker.a(1, preAuthRequest.getBitTable());

        if (preAuthRequest.getPrimaryAccountNum() != null)
            preAuthPacker.a(2, preAuthRequest.getPrimaryAccountNum());
        
        preAuthPacker.a(3, preAuthRequest.getTransProcCode());
        
        if (preAuthRequest.getTransAmount() != null)
            preAuthPacker.a(4, preAuthRequest.getTransAmount());
        
        preAuthPacker.a(11, preAuthRequest.getSysTraceAuditNum());

        preAuthPacker.a(22, preAuthRequest.getPointOfServEntryMode());
        if (preAuthRequest.getCardSeqNum() != null)
            preAuthPacker.a(23, preAuthRequest.getCardSeqNum());

        // Index 32 is used only by this packer in this class.
        preAuthPacker.a(32, preAuthRequest.getAcquirerIdCode());
        
        preAuthPacker.a(37, preAuthRequest.getRetrievalRefNum());
        
        if (preAuthRequest.getAuthCode() != null)
            preAuthPacker.a(38, preAuthRequest.getAuthCode());
        
        preAuthPacker.a(41, preAuthRequest.getCardAcceTermId());
        preAuthPacker.a(42, preAuthRequest.getCardAcceIdCode());

        preAuthPacker.a(49, preAuthRequest.getCurrCodeOfTrans());
        
        preAuthPacker.a(55, preAuthRequest.getIccData());
        preAuthPacker.a(60, preAuthRequest.getReserved60());
        preAuthPacker.a(61, preAuthRequest.getOriMsg());
        preAuthPacker.a(64, preAuthRequest.getMAC());

        // Trims the final 8 bytes of b() before returning.
        byte[] fullMessage = preAuthPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);
        
        return result;
    }
    
    /**
     * Stores the callback and second array in inherited fields, then forwards both arrays to
     * bankHandler after executor success.
     */
    public final void submitRefundBean(final byte[] fullRequest, final byte[] request, RequestExecutor executor, RefundBeanCallback callback) {
        this.refundBeanCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                bankHandler.submit(fullRequest, requestBytes, refundBeanCallback);
            }

            @Override
            public void onError(int errorCode) {
                // RefundBeanCallback.onError is called with the error code alone, not with the
                // code and null used by most other callbacks here.
                refundBeanCallback.onError(errorCode);
            }
        });
    }
    
    /**
     * Stores the PreAuthBean and VoidCallback in fields and captures the bank bytes from the final
     * parameter. bankHandler gets the bytes and bean on success.
     */
    public final void submitVoid(final byte[] bankContent, final PreAuthBean preAuthBean, RequestExecutor executor, VoidCallback callback) {
        this.preAuthBean= preAuthBean;
        this.voidCallback = callback;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // The bean is read from the inherited field at run time, so a later submitVoid
                // before success would replace it.
                bankHandler.submit(bankContent, PaymentTransactionHandler.this.preAuthBean, voidCallback);
            }

            @Override
            public void onError(int errorCode) {
                // As in submitRefundBean, onError takes only the code here.
                voidCallback.onError(errorCode);
            }
        });    
    }
    
    /**
     * Packs a batch upload and stores it on bankHandler as batchUploadLBean. Account number,
     * expiry, card sequence number, PIN capture code, tracks, PIN data, chip data and index 62 are
     * optional. Private data and security info are written as returned.
     */
    public final byte[] packBatchUploadL(final BatchUploadLBean batchUploadBeanL) {
        this.bankHandler.batchUploadLBean = batchUploadBeanL;

        b batchUploadPackerL = new b();
        batchUploadPackerL.a(0, batchUploadBeanL.getMsgType());
        batchUploadPackerL.a(1, batchUploadBeanL.getBitTable());

        if (batchUploadBeanL.getPrimaryAccountNum() != null)
            batchUploadPackerL.a(2, batchUploadBeanL.getPrimaryAccountNum());

        batchUploadPackerL.a(3, batchUploadBeanL.getTransProcCode());
        batchUploadPackerL.a(4, batchUploadBeanL.getTransAmount());
        batchUploadPackerL.a(11, batchUploadBeanL.getSysTraceAuditNum());

        if (batchUploadBeanL.getDateOfExpired() != null)
            batchUploadPackerL.a(14, batchUploadBeanL.getDateOfExpired());

        batchUploadPackerL.a(22, batchUploadBeanL.getPointOfServEntryMode());
        if (batchUploadBeanL.getCardSeqNum() != null) {
            batchUploadPackerL.a(23, batchUploadBeanL.getCardSeqNum());
        }


        batchUploadPackerL.a(25, batchUploadBeanL.getPointOfServCondMode());
        String pinCaptureCode = batchUploadBeanL.getPinCaptureCode();
        if (pinCaptureCode != null) {
            batchUploadPackerL.a(26, pinCaptureCode);
        }

        if (batchUploadBeanL.getTrack2Data() != null)
            batchUploadPackerL.a(35, batchUploadBeanL.getTrack2Data());

        if (batchUploadBeanL.getTrack3Data() != null)
            batchUploadPackerL.a(36, batchUploadBeanL.getTrack3Data());

        batchUploadPackerL.a(41, batchUploadBeanL.getCardAcceTermId());
        batchUploadPackerL.a(42, batchUploadBeanL.getCardAcceIdCode());
        // getPrivateAddData is written unchanged, without MessageUtil.packPrivateData.
        batchUploadPackerL.a(48, batchUploadBeanL.getPrivateAddData());

        batchUploadPackerL.a(49, batchUploadBeanL.getCurrCodeOfTrans());
        if (batchUploadBeanL.getPinData() != null) {
            batchUploadPackerL.a(52, batchUploadBeanL.getPinData());
        }
        // Security info has no null check here, while PIN data just above is optional.
        batchUploadPackerL.a(53, batchUploadBeanL.getSecurityInfo());
        if (batchUploadBeanL.getIccData() != null) {
            // Chip data is written through toString and only when present.
            batchUploadPackerL.a(55, batchUploadBeanL.getIccData().toString());
        }
        batchUploadPackerL.a(60, batchUploadBeanL.getReserved60());

        if (batchUploadBeanL.getReserved62() != null) {
            batchUploadPackerL.a(62, batchUploadBeanL.getReserved62());
        }

        batchUploadPackerL.a(64, batchUploadBeanL.getMAC());

        // Returns b() minus the last 8 bytes.
        byte[] fullMessage = batchUploadPackerL.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);
        
        return result;
    }
    
    /**
     * Standard bank submit for purchases: the callback and second array go into fields, and
     * fullRequest is captured.
     */
    public final void submitPurchase(final byte[] fullRequest, final byte[] request, RequestExecutor executor, PurchaseCallback callback) {
        this.purchaseCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Forwards both arrays and the purchase callback on executor success.
                bankHandler.submit(fullRequest, requestBytes, purchaseCallback);
            }

            @Override
            public void onError(int errorCode) {
                purchaseCallback.onError(errorCode, null);
            }
        });    
    }
    
    /**
     * Packs a batch upload stored on bankHandler as batchUploadBean. It has no track data, no
     * private data and no index 62. PIN data and security info are both written without null
     * checks.
     */
    public final byte[] packBatchUploadW(final BatchUploadBean batchUploadBean) {
        this.bankHandler.batchUploadBean= batchUploadBean;

        b batchUploadPacker = new b();
        batchUploadPacker.a(0, batchUploadBean.getMsgType());
        batchUploadPacker.a(1, batchUploadBean.getBitTable());

        if (batchUploadBean.getPrimaryAccountNum() != null)
            batchUploadPacker.a(2, batchUploadBean.getPrimaryAccountNum());

        batchUploadPacker.a(3, batchUploadBean.getTransProcCode());
        batchUploadPacker.a(4, batchUploadBean.getTransAmount());
        batchUploadPacker.a(11, batchUploadBean.getSysTraceAuditNum());

        if (batchUploadBean.getDateOfExpired() != null)
            batchUploadPacker.a(14, batchUploadBean.getDateOfExpired());

        batchUploadPacker.a(22, batchUploadBean.getPointOfServEntryMode());
        if (batchUploadBean.getCardSeqNum() != null) {
            batchUploadPacker.a(23, batchUploadBean.getCardSeqNum());
        }


        batchUploadPacker.a(25, batchUploadBean.getPointOfServCondMode());
        String pinCaptureCode = batchUploadBean.getPinCaptureCode();
        if (pinCaptureCode != null) {
            batchUploadPacker.a(26, pinCaptureCode);
        }

        // Goes from index 26 straight to 41, so this form never writes tracks 35 or 36.
        batchUploadPacker.a(41, batchUploadBean.getCardAcceTermId());
        batchUploadPacker.a(42, batchUploadBean.getCardAcceIdCode());

        batchUploadPacker.a(49, batchUploadBean.getCurrCodeOfTrans());
        batchUploadPacker.a(52, batchUploadBean.getPinData());
        batchUploadPacker.a(53, batchUploadBean.getSecurityInfo());
        if (batchUploadBean.getIccData() != null) {
            batchUploadPacker.a(55, batchUploadBean.getIccData().toString());
        }
        batchUploadPacker.a(60, batchUploadBean.getReserved60());
        batchUploadPacker.a(64, batchUploadBean.getMAC());

        // Drops the last 8 bytes of b().
        byte[] fullMessage = batchUploadPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Stores the callback and second array in inherited fields, and on success forwards both
     * arrays to bankHandler.
     */
    public final void submitBatchUploadW(final byte[] fullRequest, final byte[] request, RequestExecutor executor, BatchUploadWCallback callback) {
        this.batchUploadWCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // The callback and requestBytes are read from the shared fields at run time.
                bankHandler.submit(fullRequest, requestBytes, batchUploadWCallback);
            }

            @Override
            public void onError(int errorCode) {
                batchUploadWCallback.onError(errorCode, null);
            }
        });    
    }
    
    /**
     * Packs a reversal from a ReversalInfoBean but does not store the bean on bankHandler. It uses
     * the fixed "0400" in place of the bean's message type and never writes index 1. It adds the
     * auth code under 38 and a response code under 39, and has no PIN, track or security fields.
     */
    public final byte[] packReversalForDebit(final ReversalInfoBean reversalInfoBean) {
        b reversalPacker = new b();
        reversalPacker.a(0, "0400");
        
        if (reversalInfoBean.getPrimaryAccountNum() != null)
            reversalPacker.a(2, reversalInfoBean.getPrimaryAccountNum());

        reversalPacker.a(3, reversalInfoBean.getTransProcCode());
        reversalPacker.a(4, reversalInfoBean.getTransAmount());
        reversalPacker.a(11, reversalInfoBean.getSysTraceAuditNum());

        if (reversalInfoBean.getDateOfExpired() != null)
            reversalPacker.a(14, reversalInfoBean.getDateOfExpired());

        reversalPacker.a(22, reversalInfoBean.getPointOfServEntryMode());
        if (reversalInfoBean.getCardSeqNum() != null) {
            reversalPacker.a(23, reversalInfoBean.getCardSeqNum());
        }
        
        reversalPacker.a(25, reversalInfoBean.getPointOfServCondMode());
        
        if (reversalInfoBean.getAuthCode() != null) 
            reversalPacker.a(38, reversalInfoBean.getAuthCode());
        
        // When the bean has no response code, the fixed "98" is written under 39. Otherwise the
        // bean's value is used, so index 39 is always set.
        if (reversalInfoBean.getResponseCode() == null) {
            reversalPacker.a(39, "98");
        } else {
            reversalPacker.a(39, reversalInfoBean.getResponseCode());
        }
        
        reversalPacker.a(41, reversalInfoBean.getCardAcceTermId());
        reversalPacker.a(42, reversalInfoBean.getCardAcceIdCode());

        reversalPacker.a(49, reversalInfoBean.getCurrCodeOfTrans());
        reversalPacker.a(60, reversalInfoBean.getReserved60());

        if (reversalInfoBean.getReserved62() != null) {
            reversalPacker.a(62, reversalInfoBean.getReserved62());
        }
        // Unlike packReversal, all fields from 26 to 36 and from 52 to 53 are skipped. Index 64 is
        // still written from getMAC.
        reversalPacker.a(64, reversalInfoBean.getMAC());

        // Trims the last 8 bytes of b() as in the other packers.
        byte[] fullMessage = reversalPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Packs a purchase with the fixed "0400" in place of the bean's type and without index 1. The
     * bean is not stored on bankHandler. It uses the same default "98" rule for index 39 as
     * packReversalForDebit.
     */
    public final byte[] packPurchaseForDebit(final PurchaseBean purchaseBean) {
        b purchasePacker = new b();
        purchasePacker.a(0, "0400");
        
        if (purchaseBean.getPrimaryAccountNum() != null)
            purchasePacker.a(2, purchaseBean.getPrimaryAccountNum());

        purchasePacker.a(3, purchaseBean.getTransProcCode());
        purchasePacker.a(4, purchaseBean.getTransAmount());
        purchasePacker.a(11, purchaseBean.getSysTraceAuditNum());

        if (purchaseBean.getDateOfExpired() != null)
            purchasePacker.a(14, purchaseBean.getDateOfExpired());

        purchasePacker.a(22, purchaseBean.getPointOfServEntryMode());
        if (purchaseBean.getCardSeqNum() != null) {
            purchasePacker.a(23, purchaseBean.getCardSeqNum());
        }
        
        purchasePacker.a(25, purchaseBean.getPointOfServCondMode());
        
        if (purchaseBean.getAuthCode() != null) 
            purchasePacker.a(38, purchaseBean.getAuthCode());
        
        // Index 39 takes "98" when getResponseCode is null and the bean's code otherwise.
        if (purchaseBean.getResponseCode() == null) {
            purchasePacker.a(39, "98");
        } else {
            purchasePacker.a(39, purchaseBean.getResponseCode());
        }
        
        purchasePacker.a(41, purchaseBean.getCardAcceTermId());
        purchasePacker.a(42, purchaseBean.getCardAcceIdCode());

        purchasePacker.a(49, purchaseBean.getCurrCodeOfTrans());
        // Chip data under 55 is built by joining the five parts of the detail bean in order with
        // no separator. For example, parts "9F26", "08", "", "", "" give "9F2608". When the detail
        // is null, index 55 is left unset.
        IccDetailBean iccDetailBean = purchaseBean.getIccDetail();
        StringBuilder stringBuilder = new StringBuilder();
        if (iccDetailBean != null) {
            purchasePacker.a(55, stringBuilder.append(iccDetailBean.getIccPart1()).append(iccDetailBean.getIccPart2()).
                    append(iccDetailBean.getIccPart3()).append(iccDetailBean.getIccPart4()).append(iccDetailBean.getIccPart5()).toString());
        }
        purchasePacker.a(60, purchaseBean.getReserved60());

        if (purchaseBean.getReserved62() != null) {
            purchasePacker.a(62, purchaseBean.getReserved62());
        }
        purchasePacker.a(64, purchaseBean.getMAC());

        // Returns the bytes from b() without their last 8.
        byte[] fullMessage = purchasePacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Packs a void with the fixed "0400" and no index 1, without storing the bean. Only the
     * processing code, amount, trace number, modes, response code, terminal and merchant ids,
     * currency, security info, 60, 61 and the value from getMAC are written.
     */
    public final byte[] packVoidForDebit(final VoidRequestBean voidRequestBean) {
        b voidPacker = new b();
        voidPacker.a(0, "0400");
        
        voidPacker.a(3, voidRequestBean.getTransProcCode());
        voidPacker.a(4, voidRequestBean.getTransAmount());
        voidPacker.a(11, voidRequestBean.getSysTraceAuditNum());
        
        voidPacker.a(22, voidRequestBean.getPointOfServEntryMode());

        voidPacker.a(25, voidRequestBean.getPointOfServCondMode());
        
        // The response code defaults to "98" when null, as in the other ForDebit packers.
        if (voidRequestBean.getResponseCode() == null) {
            voidPacker.a(39, "98");
        } else {
            voidPacker.a(39, voidRequestBean.getResponseCode());
        }
        
        voidPacker.a(41, voidRequestBean.getCardAcceTermId());
        voidPacker.a(42, voidRequestBean.getCardAcceIdCode());

        voidPacker.a(49, voidRequestBean.getCurrCodeOfTrans());
        // Security info has no null check here, unlike in packVoid where it is optional.
        voidPacker.a(53, voidRequestBean.getSecurityInfo());

        voidPacker.a(60, voidRequestBean.getReserved60());
        voidPacker.a(61, voidRequestBean.getOriMsg());
        voidPacker.a(64, voidRequestBean.getMAC());

        // Drops the last 8 bytes of b() before returning.
        byte[] fullMessage = voidPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Packs a refund with the fixed "0400" and no index 1, without storing the bean. It has no
     * account number, PIN, track or retrieval fields.
     */
    public final byte[] packRefundForDebit(final RefundBean refundBean) {
        b refundPacker = new b();
        refundPacker.a(0, "0400");
        
        refundPacker.a(3, refundBean.getTransProcCode());
        refundPacker.a(4, refundBean.getTransAmount());
        refundPacker.a(11, refundBean.getSysTraceAuditNum());
        
        // Expiry under 14 and card sequence number under 23 are written without null checks,
        // unlike in packRefundBean where both are optional.
        refundPacker.a(14, refundBean.getDateOfExpired());
        
        refundPacker.a(22, refundBean.getPointOfServEntryMode());
        refundPacker.a(23, refundBean.getCardSeqNum());
        
        refundPacker.a(25, refundBean.getPointOfServCondMode());
        
        // Index 39 takes "98" when the bean has no response code.
        if (refundBean.getResponseCode() == null) {
            refundPacker.a(39, "98");
        } else {
            refundPacker.a(39, refundBean.getResponseCode());
        }
        
        refundPacker.a(41, refundBean.getCardAcceTermId());
        refundPacker.a(42, refundBean.getCardAcceIdCode());

        refundPacker.a(49, refundBean.getCurrCodeOfTrans());

        refundPacker.a(60, refundBean.getReserved60());
        refundPacker.a(61, refundBean.getOriMsg());
        refundPacker.a(64, refundBean.getMAC());

        // Returns b() without the last 8 bytes.
        byte[] fullMessage = refundPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Stores the second array and callback in inherited fields, in the opposite order to the other
     * submits, which has no effect since neither is read until onSuccess or onError.
     */
    public final void submitReversalBean(final byte[] fullRequest, final byte[] request, RequestExecutor executor, ReversalBeanCallback callback) {
        this.requestBytes = request;
        this.reversalBeanCallback = callback;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // Forwards both arrays and the reversal callback once the executor reports
                // success.
                bankHandler.submit(fullRequest, requestBytes, reversalBeanCallback);
            }

            @Override
            public void onError(int errorCode) {
                reversalBeanCallback.onError(errorCode, null);
            }
        });    
    }
    
    /**
     * The only bank call here that does not go through a RequestExecutor; bankHandler.settle is
     * called directly. The message and callback are stored in inherited fields first and then
     * passed from those fields.
     */
    public final void settle(final byte[] fullRequest, final SettleFlowResultMsg settleMsg, SettleResultCallback callback ) {
        Log.v("payapi", "to do settlement Platform");
        this.settleMsg = settleMsg;
        this.settleCallback = callback;
        // This log line is written before bankHandler.settle is called, and the final log line
        // after it returns.
        Log.v("payapi", "to do settlement success");

        // Passes the fields set just above, so they hold exactly this call's arguments at this
        // point.
        this.bankHandler.settle(fullRequest, this.settleMsg, this.settleCallback);
        Log.v("payapi", "done settlement success");

    }

    /**
     * Packs a pre-authorization and stores it on bankHandler as preAuthInfoBean. Optional fields
     * follow packPurchase. Instead of index 62 it writes getReserved63 under 63, with no null
     * check.
     */
    public final byte[] packPreAuthBean(final PreAuthInfoBean preAuthInfoBean) {
        this.bankHandler.preAuthInfoBean = preAuthInfoBean;

        b preAuthPacker = new b();

        preAuthPacker.a(0, preAuthInfoBean.getMsgType());
        preAuthPacker.a(1, preAuthInfoBean.getBitTable());

        if (preAuthInfoBean.getPrimaryAccountNum() != null)
            preAuthPacker.a(2, preAuthInfoBean.getPrimaryAccountNum());

        preAuthPacker.a(3, preAuthInfoBean.getTransProcCode());
        preAuthPacker.a(4, preAuthInfoBean.getTransAmount());
        preAuthPacker.a(11, preAuthInfoBean.getSysTraceAuditNum());

        if (preAuthInfoBean.getDateOfExpired() != null)
            preAuthPacker.a(14, preAuthInfoBean.getDateOfExpired());

        preAuthPacker.a(22, preAuthInfoBean.getPointOfServEntryMode());
        if (preAuthInfoBean.getCardSeqNum() != null)
            preAuthPacker.a(23, preAuthInfoBean.getCardSeqNum());

        preAuthPacker.a(25, preAuthInfoBean.getPointOfServCondMode());

        String pinCaptureCode = preAuthInfoBean.getPinCaptureCode();
        if (pinCaptureCode != null) {
            preAuthPacker.a(26, pinCaptureCode);
        }

        if (preAuthInfoBean.getTrack2Data() != null) {
            preAuthPacker.a(35, preAuthInfoBean.getTrack2Data());
        }
        if (preAuthInfoBean.getTrack3Data() != null) {
            preAuthPacker.a(36, preAuthInfoBean.getTrack3Data());
        }

        preAuthPacker.a(41, preAuthInfoBean.getCardAcceTermId());

        preAuthPacker.a(42, preAuthInfoBean.getCardAcceIdCode());
        preAuthPacker.a(49, preAuthInfoBean.getCurrCodeOfTrans());

        if (preAuthInfoBean.getPinData() != null) {
            preAuthPacker.a(52, preAuthInfoBean.getPinData());
        }
        if (preAuthInfoBean.getSecurityInfo() != null) {
            preAuthPacker.a(53, preAuthInfoBean.getSecurityInfo());
        }

        // Chip detail is written through toString and only when present.
        if (preAuthInfoBean.getIccDetail() != null) {
            preAuthPacker.a(55, preAuthInfoBean.getIccDetail().toString());
        }

        preAuthPacker.a(60, preAuthInfoBean.getReserved60());
        // The only packer in this class that writes index 63.
        preAuthPacker.a(63, preAuthInfoBean.getReserved63());
        preAuthPacker.a(64, preAuthInfoBean.getMAC());

        // Returns the bytes of b() without the final 8.
        byte[] fullMessage = preAuthPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);
        
        return result;
    }
    
    /**
     * Stores the callback and second array in inherited fields, captures fullRequest, and on
     * success forwards both arrays to bankHandler.
     */
    public final void submitPreAuthInfo(final byte[] fullRequest, final byte[] request, RequestExecutor executor, PreAuthInfoCallback callback) {
        this.preAuthInfoCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // preAuthInfoCallback and requestBytes are read from the fields when onSuccess
                // runs.
                bankHandler.submit(fullRequest, requestBytes, preAuthInfoCallback);
            }

            @Override
            public void onError(int errorCode) {
                preAuthInfoCallback.onError(errorCode, null);
            }
        });
    }
    
    /**
     * Packs a batch upload stored on bankHandler as batchUploadExtBean. It writes the same indices
     * as packBatchUploadL, under the same null checks, including private data unchanged and
     * security info without a check.
     */
    public final byte[] packBatchUpload(final BatchUploadExtBean batchUploadBean) {
        this.bankHandler.batchUploadExtBean= batchUploadBean;

        b batchUploadPacker = new b();
        batchUploadPacker.a(0, batchUploadBean.getMsgType());
        batchUploadPacker.a(1, batchUploadBean.getBitTable());

        if (batchUploadBean.getPrimaryAccountNum() != null)
            batchUploadPacker.a(2, batchUploadBean.getPrimaryAccountNum());

        batchUploadPacker.a(3, batchUploadBean.getTransProcCode());
        batchUploadPacker.a(4, batchUploadBean.getTransAmount());
        batchUploadPacker.a(11, batchUploadBean.getSysTraceAuditNum());

        if (batchUploadBean.getDateOfExpired() != null)
            batchUploadPacker.a(14, batchUploadBean.getDateOfExpired());

        batchUploadPacker.a(22, batchUploadBean.getPointOfServEntryMode());
        if (batchUploadBean.getCardSeqNum() != null) {
            batchUploadPacker.a(23, batchUploadBean.getCardSeqNum());
        }


        batchUploadPacker.a(25, batchUploadBean.getPointOfServCondMode());
        String pinCaptureCode = batchUploadBean.getPinCaptureCode();
        if (pinCaptureCode != null) {
            batchUploadPacker.a(26, pinCaptureCode);
        }

        if (batchUploadBean.getTrack2Data() != null)
            batchUploadPacker.a(35, batchUploadBean.getTrack2Data());

        if (batchUploadBean.getTrack3Data() != null)
            batchUploadPacker.a(36, batchUploadBean.getTrack3Data());

        batchUploadPacker.a(41, batchUploadBean.getCardAcceTermId());
        batchUploadPacker.a(42, batchUploadBean.getCardAcceIdCode());
        // Private data is stored as returned, without MessageUtil.packPrivateData.
        batchUploadPacker.a(48, batchUploadBean.getPrivateAddData());
        
        batchUploadPacker.a(49, batchUploadBean.getCurrCodeOfTrans());
        if (batchUploadBean.getPinData() != null) {
            batchUploadPacker.a(52, batchUploadBean.getPinData());
        }
        batchUploadPacker.a(53, batchUploadBean.getSecurityInfo());
        if (batchUploadBean.getIccData() != null) {
            batchUploadPacker.a(55, batchUploadBean.getIccData().toString());
        }
        batchUploadPacker.a(60, batchUploadBean.getReserved60());

        if (batchUploadBean.getReserved62() != null) {
            batchUploadPacker.a(62, batchUploadBean.getReserved62());
        }
        batchUploadPacker.a(64, batchUploadBean.getMAC());

        // Trims 8 bytes from the end of b().
        byte[] fullMessage = batchUploadPacker.b();
        byte[] result = new byte[fullMessage.length - 8];
        System.arraycopy(fullMessage, 0, result, 0, fullMessage.length - 8);

        return result;
    }
    
    /**
     * Standard bank submit: the callback and second array go into inherited fields, and
     * fullRequest is captured from the parameter.
     */
    public final void submitPreAuthBean(final byte[] fullRequest, final byte[] request, RequestExecutor executor, PreAuthBeanCallback callback) {
        this.preAuthBeanCallback = callback;
        this.requestBytes = request;

        executor.execute(new RequestExecutor.Callback() {
            @Override
            public void onSuccess() {
                // On executor success, both arrays and the callback, read from the fields at that
                // moment, go to bankHandler.
                bankHandler.submit(fullRequest, requestBytes, preAuthBeanCallback);
            }

            @Override
            public void onError(int errorCode) {
                // On error only the code is reported, with null as the second argument.
                preAuthBeanCallback.onError(errorCode, null);
            }
        });
    }
}

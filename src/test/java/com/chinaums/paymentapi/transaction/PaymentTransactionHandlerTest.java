/*
 * Runs PaymentTransactionHandler inside Robolectric. Packing methods are checked by decoding their
 * bytes with a small bitmap parser. Submit methods talk over TCP to a BankHost on the loopback
 * interface, and card steps go through an EmvL1Controller bound to a ReaderEmvL1 whose state the
 * tests set. A RequestExecutor passed to each submit decides whether it goes ahead; GO approves at
 * once, and the log is asserted straight after the calls. The host answers with the sent bytes
 * under a changed message type, for example 0200 becomes 0210 and 0500 becomes 0510, so expected
 * replies are computed from the request.
 */
package com.chinaums.paymentapi.transaction;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bankhost.BankHost;
import com.chinaums.paymentapi.config.PaymentConfig;
import com.chinaums.paymentapi.device.EmvL1Controller;
import com.chinaums.paymentapi.executor.RequestExecutor;
import com.chinaums.paymentapi.transaction.callback.SettleResultCallback;
import com.chinaums.paymentapi.transaction.callback.TransactionCallback;
import com.chinaums.paymentapi.transaction.callback.bank.*;
import com.chinaums.paymentapi.transaction.callback.insurance.*;
import com.chinaums.paymentapi.transaction.handler.BankMessageHandler;
import com.chinaums.paymentapi.transaction.message.TransactionMessage;
import com.chinaums.paymentapi.transaction.message.TransactionRequest;
import com.chinaums.paymentapi.transaction.message.bank.*;
import com.chinaums.paymentapi.transaction.message.field.PrivateAddData;
import com.chinaums.paymentapi.transaction.message.insurance.BillPayBean;
import com.chinaums.paymentapi.transaction.message.insurance.InsInfoQueryBean;
import com.chinaums.paymentapi.transaction.message.result.SettleFlowResultMsg;
import com.chinaums.paymentapi.userinterface.result.landinsurance.TransStatusInquiryBean;
import com.chinaums.umsicc.api.ReaderEmvL1;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTransactionHandlerTest {
    /**
     * Upper-case hex, so decoded numeric and binary fields match literals such as 9F2608 and
     * 0123456789ABCDEF.
     */
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    /**
     * Approves immediately; the refusing executor in the bank test instead calls onError(9), and
     * that code must reach the submit's callback.
     */
    private static final RequestExecutor GO = cb -> cb.onSuccess();
    /** The packer's field formats: n BCD digits, a ASCII, b binary bytes, LL/LLL BCD length + ASCII. */
    private static final Map<Integer, String> FORMATS = new HashMap<>();

    static {
        // Each token is a field number followed by its format: 37a12 is field 37 with 12 ASCII
        // bytes, and 2LL is field 2 with a one-byte length.
        for (String f : ("2LL 3n6 4n12 11n6 12n6 13n4 14n4 15n4 22n3 23n3 25n2 26n2 32LL 35LL 36LLL 37a12 38a6 "
                + "39a2 41a8 42a15 48LLL 49a3 52b8 53n16 55LLL 60LLL 61LLL 62LLL 63LLL").split(" ")) {
            // The split falls only where a digit is followed by a letter, so 37a12 gives 37 and
            // a12, and 2LL gives 2 and LL; digits after the letter stay in the format.
            String[] p = f.split("(?<=\\d)(?=[a-zA-Z])");
            FORMATS.put(Integer.valueOf(p[0]), p[1]);
        }
    }

    private final ReaderEmvL1 reader = new ReaderEmvL1();
    private final BankHost host;
    private final PaymentConfig config = new PaymentConfig();
    private final PaymentTransactionHandler handler;
    private final Rec rec = new Rec();

    public PaymentTransactionHandlerTest() throws IOException {
        // The host's port is read back into the config, so the test fixes no port number.
        host = new BankHost(0);
        config.setEmvL1Controller(new EmvL1Controller(reader));
        config.setHost("127.0.0.1");
        config.setPort(host.getPort());
        // One second bounds how long the silent-server case waits before ERR_TIMEOUT.
        config.setTimeoutInSec(1);
        handler = new PaymentTransactionHandler(config, RuntimeEnvironment.getApplication());
    }

    @After
    public void closeHost() throws IOException {
        // The constructor opens a host for every test, so each one is closed afterwards to free
        // its socket.
        host.close();
    }

    @Test
    public void packPurchaseAndItsDebitForm() {
        // base fills the fields shared by the packers. The bit table it sets never appears in the
        // output, whose bitmap is built from the fields actually packed.
        PurchaseBean p = base(new PurchaseBean(), "0200");
        p.setPrimaryAccountNum("6222021234567890");
        p.setTrack2Data("6222021234567890=2512");
        p.setIccDetail(new IccDetailBean());
        p.getIccDetail().setIccPart1("9F26");
        p.getIccDetail().setIccPart2("08");
        p.getIccDetail().setIccPart3("0102030405060708");
        p.getIccDetail().setIccPart4("9F27");
        p.getIccDetail().setIccPart5("80");
        String common = "3=000000, 4=000000000100, 11=000123, 22=021, 25=00, ";
        String shop = "41=12345678, 42=123456789012345, 49=156, 55=9F260801020304050607089F2780, 60=22000001}";
        // Field 55 is the five ICC parts joined in order as text. The purchase carries track 2 in
        // 35, while the debit form switches to 0400, drops 35 and adds 39.
        assertEquals("{0=0200, 2=6222021234567890, " + common + "35=6222021234567890=2512, " + shop,
                decode(handler.packPurchase(p)).toString());
        assertEquals("{0=0400, 2=6222021234567890, " + common + "39=98, " + shop,
                decode(handler.packPurchaseForDebit(p)).toString());
        // A response code set on the bean replaces the default 98 in field 39.
        p.setResponseCode("A0");
        assertEquals("A0", decode(handler.packPurchaseForDebit(p)).get(39));
    }

    @Test
    public void packTheOtherRequests() {
        VoidRequestBean v = base(new VoidRequestBean(), "0200");
        v.setRetrievalRefNum("123456789012");
        v.setOriMsg("000001000122");
        // Void takes 37 and 61 from the bean, and its debit form swaps 37 for 39 the way purchase
        // does.
        check(handler.packVoid(v), "0, 3, 4, 11, 22, 25, 37, 41, 42, 49, 60, 61", 61, "000001000122");
        check(handler.packVoidForDebit(v), "0, 3, 4, 11, 22, 25, 39, 41, 42, 49, 60, 61", 0, "0400", 39, "98");

        RefundRequestBean r = base(new RefundRequestBean(), "0220");
        r.setPrimaryAccountNum("6222021234567890");
        r.setSettleDate("0315");
        r.setIccData("9F2608");
        // This refund packer omits 3, 22, 25 and 49 although base set them, so each packer chooses
        // its own fields rather than packing every field that is set.
        check(handler.packRefund(r), "0, 2, 4, 11, 15, 41, 42, 55, 60", 15, "0315", 55, "9F2608");
        RefundBean rb = base(new RefundBean(), "0220");
        rb.setPrimaryAccountNum("6222021234567890");
        rb.setRetrievalRefNum("123456789012");
        check(handler.packRefundBean(rb), "0, 2, 3, 4, 11, 22, 25, 37, 41, 42, 49, 60", 37, "123456789012");
        check(handler.packRefundForDebit(rb), "0, 3, 4, 11, 22, 25, 39, 41, 42, 49, 60", 0, "0400", 39, "98");

        PreAuthRequest pa = base(new PreAuthRequest(), "0100");
        // A null amount leaves field 4 out of the bitmap.
        pa.setTransAmount(null);
        pa.setAcquirerIdCode("01020000");
        check(handler.packPreAuth(pa), "0, 3, 11, 22, 32, 41, 42, 49, 60", 32, "01020000");
        PreAuthInfoBean pi = base(new PreAuthInfoBean(), "0100");
        pi.setReserved63("CUP");
        check(handler.packPreAuthBean(pi), "0, 3, 4, 11, 22, 25, 41, 42, 49, 60, 63", 63, "CUP");

        ReversalInfoBean rv = base(new ReversalInfoBean(), "0400");
        rv.setReserved62("000001");
        check(handler.packReversal(rv), "0, 3, 4, 11, 22, 25, 41, 42, 49, 60, 62", 62, "000001");
        check(handler.packReversalForDebit(rv), "0, 3, 4, 11, 22, 25, 39, 41, 42, 49, 60, 62", 39, "98");

        RemainderQueryBean q = base(new RemainderQueryBean(), "0200");
        MicRemainderQueryBean mq = base(new MicRemainderQueryBean(), "0200");
        for (RemainderQueryBean b : List.of(q, mq)) {
            b.setReserved60Part1("01");
            b.setReserved60Part2("000001");
            b.setReserved60Part3("000");
            b.setReserved60Part4("5");
            b.setReserved60Part5("0");
            b.setReserved60Part6("");
        }
        // Field 60 is the six parts joined and replaces base's reserved60: 01+000001+000+5+0+empty
        // gives the 13 characters 0100000100050.
        check(handler.packRemainderQuery(q), "0, 3, 11, 22, 25, 41, 42, 49, 60", 60, "0100000100050");
        mq.setIccData("9F2608");
        check(handler.packMicRemainderQuery(mq), "0, 3, 11, 22, 25, 41, 42, 49, 55, 60", 55, "9F2608");

        BatchUploadExtBean e = base(new BatchUploadExtBean(), "0320");
        e.setPrivateAddData("PRIV");
        e.setSecurityInfo("2600000000000000");
        // Beyond the shared set, the three batch-upload packers differ only in 53, 55 or 52; 53 is
        // 16 BCD digits and 52 is 8 binary bytes shown as hex.
        check(handler.packBatchUpload(e), "0, 3, 4, 11, 22, 25, 41, 42, 48, 49, 53, 60", 48, "PRIV");
        BatchUploadLBean l = base(new BatchUploadLBean(), "0320");
        l.setPrivateAddData("PRIV");
        l.setIccData("9F27");
        check(handler.packBatchUploadL(l), "0, 3, 4, 11, 22, 25, 41, 42, 48, 49, 55, 60", 48, "PRIV");
        BatchUploadBean w = base(new BatchUploadBean(), "0320");
        w.setPinData("0123456789ABCDEF");
        check(handler.packBatchUploadW(w), "0, 3, 4, 11, 22, 25, 41, 42, 49, 52, 60", 52, "0123456789ABCDEF");

        InsInfoQueryBean ins = base(new InsInfoQueryBean(), "0200");
        ins.setLocalTimeOfTrans("101530");
        ins.setPrivateAddData(privateData("PI0001"));
        // Field 48 is taken from the PrivateAddData's data.
        check(handler.packInsInfoQuery(ins), "0, 3, 11, 12, 25, 41, 42, 48", 12, "101530", 48, "PI0001");
        BillPayBean bill = base(new BillPayBean(), "0200");
        bill.setPrivateAddData(privateData("BP0002"));
        check(handler.packBillPay(bill), "0, 3, 4, 11, 22, 25, 41, 42, 48, 49", 48, "BP0002");
        TransStatusInquiryBean st = statusInquiry();
        // statusInquiry sets only type, account, private data and original message, and exactly
        // the matching fields come out.
        check(handler.packTransStatusInquiry(st), "0, 2, 48, 61", 2, "6222", 61, "000001");
    }

    @Test
    public void submitToCardAppendsTheReadersMacAndSetsItOnTheStoredBean() {
        InsInfoQueryBean ins = base(new InsInfoQueryBean(), "0200");
        byte[] a = handler.packInsInfoQuery(ins);
        // Each pack call keeps its bean, and submitToCard writes the reader's MAC onto that bean,
        // so packing must come first. The casts choose the submitToCard overload, since Rec
        // implements all three callback types.
        handler.submitToCard(a, GO, (SubmitCallbackA) rec);
        BillPayBean bill = base(new BillPayBean(), "0200");
        byte[] b = handler.packBillPay(bill);
        handler.submitToCard(b, GO, (SubmitCallbackB) rec);
        TransStatusInquiryBean st = statusInquiry();
        byte[] c = handler.packTransStatusInquiry(st);
        handler.submitToCard(c, GO, (SubmitCallbackC) rec);
        // The callback gets the packed message with the 8 MAC bytes appended, checked against the
        // XOR of the message's 8-byte blocks.
        assertEquals(List.of(HEX.formatHex(a) + xor(a), HEX.formatHex(b) + xor(b), HEX.formatHex(c) + xor(c)),
                rec.log);
        assertEquals(List.of(xor(a), xor(b), xor(c)), List.of(ins.getMAC(), bill.getMAC(), st.getMAC()));
    }

    @Test
    public void startTransactionReadsThePresentedCardIntoTheRequest() {
        TransactionRequest none = new TransactionRequest();
        TransactionRequest mag = new TransactionRequest();
        TransactionRequest ic = new TransactionRequest();
        // With no card the result is ERR_NO_CARD; with a card the callback gets a null response,
        // logged as "-", and the request filled from the card.
        handler.startTransaction(none, GO, rec);
        reader.presentMagCard("B6222", "6222=2512", "996222");
        handler.startTransaction(mag, GO, rec);
        reader.insertIcCard("3B6F00");
        // The magnetic card is still presented, yet this request is marked as an IC card and the
        // earlier mag request stays unmarked.
        handler.startTransaction(ic, GO, rec);
        assertEquals(List.of("error", ReaderEmvL1.ERR_NO_CARD, "-", mag, "-", ic), rec.log);
        assertEquals(List.of("B6222", "6222=2512", "996222"),
                List.of(mag.getTrack1Data(), mag.getTrack2Data(), mag.getTrack3Data()));
        assertTrue(ic.isIcCard() && !mag.isIcCard());
    }

    @Test
    public void submitToTheBankHandsEachCallbackTheHostsReply() {
        byte[] request = handler.packPurchase(base(new PurchaseBean(), "0200"));
        // Eight zero bytes follow the request in the sent message. The host echoes them too, so
        // the reply is the whole of full with its type changed.
        byte[] full = Arrays.copyOf(request, request.length + 8);
        TransactionRequest tr = new TransactionRequest();
        VoidBean vb = new VoidBean();
        ReversalBean rb = new ReversalBean();
        ReservedBean sb = new ReservedBean();
        PreAuthBean pb = new PreAuthBean();
        handler.submitPurchase(full, request, GO, rec);
        handler.submitBatch(full, request, GO, rec);
        handler.submitRemainder(full, request, GO, rec);
        handler.submitPreAuth(full, request, GO, rec);
        handler.submitBillPay(full, request, GO, rec);
        handler.submitVoidRequest(full, request, GO, rec);
        handler.submitSettlement(full, request, GO, rec);
        handler.submitRefund(full, request, GO, rec);
        handler.submitRefundBean(full, request, GO, rec);
        handler.submitBatchUploadW(full, request, GO, rec);
        handler.submitReversalBean(full, request, GO, rec);
        handler.submitPreAuthInfo(full, request, GO, rec);
        handler.submitPreAuthBean(full, request, GO, rec);
        handler.submitWithBank(full, tr, GO, rec);
        handler.submitInsInfo(full, vb, GO, rec);
        handler.submitReversal(full, rb, GO, rec);
        handler.submitReserved(full, sb, GO, rec);
        handler.submitVoid(full, pb, GO, rec);
        // The reply's hex is the sent bytes with the first two bytes replaced by 0210.
        String reply = "0210" + HEX.formatHex(full).substring(4);
        List<Object> expected = new ArrayList<>();
        // The thirteen byte-array submits hand back the request array, and the five typed submits
        // hand back the object passed in.
        List<Object> withs = new ArrayList<>(Collections.nCopies(13, request));
        withs.addAll(List.of(tr, vb, rb, sb, pb));
        for (Object with : withs) {
            expected.addAll(List.of(reply, with));
        }
        assertEquals(expected, rec.log);

        rec.log.clear();
        // The refusal's code 9 reaches the callback unchanged, for byte-array and typed submits
        // alike.
        RequestExecutor refuse = cb -> cb.onError(9);
        handler.submitPurchase(full, request, refuse, rec);
        handler.submitRefundBean(full, request, refuse, rec);
        handler.submitVoid(full, pb, refuse, rec);
        handler.submitWithBank(full, tr, refuse, rec);
        assertEquals(List.of("error", 9, "error", 9, "error", 9, "error", 9), rec.log);
    }

    @Test
    public void bankFailuresReachOnError() throws IOException {
        byte[] request = {0x02, 0x00, 0x01};
        // With backlog 1 the connection is queued by the OS while nobody reads or replies, so the
        // submit waits out the one-second timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            config.setPort(silent.getLocalPort());
            handler.submitPurchase(request, request, GO, rec);
        }
        // The silent socket is closed by now and nothing listens on its port, giving ERR_CONNECT.
        handler.submitPurchase(request, request, GO, rec);
        try (ServerSocket terse = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            config.setPort(terse.getLocalPort());
            new Thread(() -> {
                try (Socket s = terse.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // A frame is a two-byte big-endian length followed by the body, so this reads
                    // exactly one request.
                    in.readFully(new byte[in.readUnsignedShort()]);
                    // The reply announces 9 bytes but delivers 2 before the socket closes, which
                    // the handler reports as ERR_SHORT_REPLY.
                    s.getOutputStream().write(new byte[] {0, 9, 0x02, 0x10});
                } catch (IOException e) {
                    // the test fails on the missing reply
                }
            }).start();
            handler.submitPurchase(request, request, GO, rec);
        }
        assertEquals(List.of("error", BankMessageHandler.ERR_TIMEOUT, "error", BankMessageHandler.ERR_CONNECT,
                "error", BankMessageHandler.ERR_SHORT_REPLY), rec.log);
    }

    @Test
    public void settleSendsTheSettlementAndHandsBackTheResultMsg() {
        SettleFlowResultMsg msg = new SettleFlowResultMsg();
        // Settlement follows the same echo, 0500 becoming 0510, and the callback gets back the
        // SettleFlowResultMsg that was passed in.
        handler.settle(new byte[] {0x05, 0x00, 0x42}, msg, rec);
        assertEquals(List.of("051042", msg), rec.log);
    }

    @Test
    public void handleRequestLetsEachSideHandleOnlyItsOwnMessages() {
        // Only track 2 is presented, so only the card-side request should end up with it.
        reader.presentMagCard(null, "6222=2512", null);
        TransactionRequest card = new TransactionRequest();
        card.setSide(TransactionMessage.SIDE_CARD);
        card.setCallback(rec);
        TransactionRequest bank = new TransactionRequest();
        bank.setSide(TransactionMessage.SIDE_BANK);
        bank.setContent(new byte[] {0x02, 0x00, 0x01});
        bank.setCallback(rec);
        handler.handleRequest(card);
        handler.handleRequest(bank);
        // The card side reads the card and answers with no bytes. The bank side sends its content,
        // gets 021001 back and leaves the card data alone.
        assertEquals(List.of("-", card, "021001", bank), rec.log);
        assertEquals("6222=2512", card.getTrack2Data());
        assertNull(bank.getTrack2Data());
    }

    /**
     * Fills the fields most packers read, so each test sets only what its own packer adds;
     * returning T keeps the bean's own type.
     */
    private static <T extends BankBaseBean> T base(T bean, String msgType) {
        bean.setMsgType(msgType);
        bean.setBitTable("not sent");
        bean.setTransProcCode("000000");
        bean.setTransAmount("000000000100");
        bean.setSysTraceAuditNum("000123");
        bean.setPointOfServEntryMode("021");
        bean.setPointOfServCondMode("00");
        bean.setCardAcceTermId("12345678");
        bean.setCardAcceIdCode("123456789012345");
        bean.setCurrCodeOfTrans("156");
        bean.setReserved60("22000001");
        return bean;
    }

    private static PrivateAddData privateData(String data) {
        PrivateAddData privateAddData = new PrivateAddData();
        privateAddData.setData(data);
        return privateAddData;
    }

    private static TransStatusInquiryBean statusInquiry() {
        TransStatusInquiryBean st = new TransStatusInquiryBean();
        st.setMsgType("0200");
        st.setPrimaryAccountNum("6222");
        st.setPrivateAddData(privateData("TS"));
        st.setOriMsg("000001");
        return st;
    }

    /** The fields a packed message announces in its bitmap, and the values given ones decode to. */
    private static void check(byte[] message, String fields, Object... values) {
        Map<Integer, String> decoded = decode(message);
        // TreeMap keys come out sorted, so the string compare checks the exact set of fields,
        // field 0 included.
        assertEquals("[" + fields + "]", decoded.keySet().toString());
        // values alternate a field number and the value that field must decode to.
        for (int i = 0; i < values.length; i += 2) {
            assertEquals(values[i + 1], decoded.get(values[i]));
        }
    }

    /** Field number to value of a packed message without its MAC (0: the message type). */
    private static Map<Integer, String> decode(byte[] m) {
        Map<Integer, String> fields = new TreeMap<>();
        // The type takes the first two bytes as BCD, so 02 00 reads 0200.
        fields.put(0, HEX.formatHex(m, 0, 2));
        // Bitmap bytes 2 to 9: the top bit of byte 2 (field 1) must be clear and the low bit of
        // byte 9 (field 64) set; only that pair yields exactly 1.
        assertEquals("field 1 left out, field 64 announced", 1, (m[2] & 0x80) | (m[9] & 1));
        // Field data starts right after the 8-byte bitmap.
        int at = 10;
        for (int i = 2; i < 64; i++) {
            // Field i lives in bitmap byte 2 + (i-1)/8 under mask 0x80 >>> (i-1)%8, so field 11 is
            // byte 3, mask 0x20.
            if ((m[2 + (i - 1) / 8] & (0x80 >>> (i - 1) % 8)) != 0) {
                String f = FORMATS.get(i);
                // LL and LLL read one or two bytes of BCD length, so LLL 00 12 gives 12, and then
                // take the ASCII branch; fixed formats take the length from their digits.
                int n = f.startsWith("L") ? Integer.parseInt(HEX.formatHex(m, at, at += f.length() - 1))
                        : Integer.parseInt(f.substring(1));
                if (f.charAt(0) == 'n') {
                    // Digits are packed two per byte with a leading pad nibble when the count is
                    // odd: n3 021 takes 2 bytes, reads 0021 and keeps the last 3.
                    String digits = HEX.formatHex(m, at, at += (n + 1) / 2);
                    fields.put(i, digits.substring(digits.length() - n));
                } else if (f.charAt(0) == 'b') {
                    // For b the length counts bytes, so 52b8 gives 16 hex characters.
                    fields.put(i, HEX.formatHex(m, at, at += n));
                } else {
                    fields.put(i, new String(m, at, n, UTF_8));
                    at += n;
                }
            }
        }
        // Field 64 is announced but never read, so the packed message must end exactly after the
        // last field's data; the MAC bytes are not part of it.
        assertEquals("the message stops before the MAC", m.length, at);
        return fields;
    }

    /** The reader stand-in's MAC: the XOR of the data's 8-byte blocks. */
    private static String xor(byte[] data) {
        byte[] mac = new byte[8];
        for (int i = 0; i < data.length; i++) {
            // Folding byte i into position i%8 equals XOR-ing 8-byte blocks with the last one
            // zero-padded; bytes 01..0A give 0808030405060708.
            mac[i % 8] ^= data[i];
        }
        return HEX.formatHex(mac);
    }

    /**
     * Implements every callback type, so any submit, settle or start call can report into the same
     * ordered log.
     */
    static class Rec implements TransactionCallback, SettleResultCallback, SubmitCallbackA, SubmitCallbackB,
            SubmitCallbackC, BatchCallback, BatchUploadWCallback, BillPayCallback, InsInfoCallback,
            PreAuthBeanCallback, PreAuthCallback, PreAuthInfoCallback, PurchaseCallback, RefundBeanCallback,
            RefundCallback, RemainderCallback, ReservedCallback, ReversalBeanCallback, ReversalCallback,
            SettlementCallback, VoidCallback, VoidRequestCallback {
        final List<Object> log = new ArrayList<>();

        private void reply(byte[] response, Object with) {
            // Card-side results carry no response bytes and are logged as "-"; other results are
            // logged as upper-case hex to match the expected reply strings.
            log.add(response == null ? "-" : HEX.formatHex(response));
            log.add(with);
        }

        public void onSuccess(byte[] message) { log.add(HEX.formatHex(message)); }
        public void onSuccess(byte[] response, byte[] request) { reply(response, request); }
        public void onSuccess(byte[] response, TransactionRequest request) { reply(response, request); }
        public void onSuccess(byte[] response, SettleFlowResultMsg settleMsg) { reply(response, settleMsg); }
        public void onSuccess(byte[] response, VoidBean bean) { reply(response, bean); }
        public void onSuccess(byte[] response, ReversalBean bean) { reply(response, bean); }
        public void onSuccess(byte[] response, ReservedBean bean) { reply(response, bean); }
        public void onSuccess(byte[] response, PreAuthBean bean) { reply(response, bean); }
        public void onError(int errorCode, String errorMsg) { log.addAll(List.of("error", errorCode)); }
        /**
         * Single-argument errors are logged the same way, so executor refusals and bank errors
         * compare alike.
         */
        public void onError(int errorCode) { onError(errorCode, null); }
    }
}

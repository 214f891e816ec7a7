/*
 * Drives EmvL1Controller against a ReaderEmvL1 whose card, PIN, verification data and paper state
 * the tests set directly, and checks the callbacks each request produces. Every request reports
 * into a Rec that flattens each callback into a name followed by its values. One list equality can
 * therefore check both the order and the content of results across a whole scenario. Storage tests
 * follow a save, read, clear, read cycle and expect NO_DATA once a slot or list is empty. The last
 * two tests check that a reader error reaches only the listener of the request in flight.
 */
package com.chinaums.paymentapi.device;

import static org.junit.Assert.assertEquals;

import com.chinaums.paymentapi.device.callback.*;
import com.chinaums.paymentapi.userinterface.listener.OnOperateSettlementInfoListener;
import com.chinaums.umsicc.api.ReaderEmvL1;
import com.chinaums.umsicc.api.ReaderEmvL1.KeyType;
import com.chinaums.umsicc.api.ReaderEmvL1.MacAlgType;
import com.chinaums.umsicc.api.ReaderEmvL1.RequestCardType;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener.PrinterStatus;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.chinaums.umsicc.api.param.print.MPosPrintLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class EmvL1ControllerTest {
    /**
     * Lookups on an empty store fail with this code, so the expected logs use the short name.
     */
    private static final int NO_DATA = ReaderEmvL1.ERR_NO_DATA;

    /**
     * JUnit builds a new instance for every test method, so each test starts with an empty reader,
     * a controller bound to it and an empty log.
     */
    private final ReaderEmvL1 reader = new ReaderEmvL1();
    private final EmvL1Controller controller = new EmvL1Controller(reader);
    private final Rec rec = new Rec();

    /**
     * Order matters: the first request finds no card and fails with ERR_NO_CARD. Reading the
     * swiped card does not remove it, so the last MAG_CARD request still returns its tracks after
     * an IC card is inserted. With both present, MAG_OR_IC_CARD reports the IC card and no track
     * data.
     */
    @Test
    public void cardReadingDeliversThePresentedCardOrAnError() {
        controller.requestCard(30, "card", 0, 156, false, RequestCardType.MAG_OR_IC_CARD, rec);
        reader.presentMagCard("B6222", "6222=2512", "996222");
        controller.requestMagCardSwipe(30, "swipe", 0, 156, false, rec);
        reader.insertIcCard("3B6F00");
        controller.requestCard(30, "card", 0, 156, false, RequestCardType.MAG_OR_IC_CARD, rec);
        controller.requestCard(30, "card", 0, 156, false, RequestCardType.MAG_CARD, rec);
        assertEquals(List.of("error", ReaderEmvL1.ERR_NO_CARD, "mag", "B6222", "6222=2512", "996222",
                "icCardIn", "mag", "B6222", "6222=2512", "996222"), rec.log);
    }

    @Test
    public void pinAndMac() {
        // No PIN has been presented yet, so this request fails with ERR_NO_PIN; the PIN presented
        // next is returned by the second request.
        controller.requestPin(30, rec);
        reader.presentPin("123456");
        controller.requestPin(30, rec);
        // With XOR the MAC is the byte-wise XOR of 8-byte blocks, the last one zero-padded: bytes
        // 1..8 then 9,10 give 01^09=08, 02^0A=08 and 03..08 unchanged, hence 0808030405060708.
        controller.computeMac(30, new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, MacAlgType.XOR, rec);
        assertEquals(List.of("error", ReaderEmvL1.ERR_NO_PIN, "pin", "123456", "mac", "0808030405060708"),
                rec.log);
    }

    @Test
    public void workKeyIcCardPowerOnAndDisplayReportSuccess() {
        controller.loadWorkKey(30, 1, "0123456789ABCDEF", "82E13665", KeyType.MAC_KEY, rec);
        // Power-on needs an inserted IC card; the reader-errors test below shows it failing
        // without one.
        reader.insertIcCard("3B6F00");
        controller.powerOnIcCard(rec);
        controller.displayText(30, 0, "Insert card", false, 1, rec);
        assertEquals(List.of("workKey", "powerOn", "display"), rec.log);
        // The display request also leaves its text on the reader, which is read back here.
        assertEquals("Insert card", reader.getDisplayedText());
    }

    @Test
    public void termParamSetIsGotBack() {
        TermParam param = new TermParam();
        // A read before any set fails with NO_DATA; after the set, the read hands back the param
        // that was set.
        controller.getTermParam(30, rec);
        controller.setTermParam(30, param, rec);
        controller.getTermParam(30, rec);
        assertEquals(List.of("error", NO_DATA, "setParam", "param", param), rec.log);
    }

    @Test
    public void serialAndBatchNumbersReportTheirOwnSuccess() {
        // Serial and batch updates each have their own success callback, and the log shows which
        // one fired.
        controller.updateSerialNo(30, "000123", rec);
        controller.updateBatchNo(30, "000001", rec);
        assertEquals(List.of("serialNo", "batchNo"), rec.log);
    }

    @Test
    public void flowRecords() {
        // Records are matched by serial number: a2 carries a's number, so updating with it
        // replaces a.
        FlowRecord a = record("000001"), b = record("000002"), a2 = record("000001");
        controller.saveFlowRecord(30, a, rec);
        controller.saveFlowRecord(30, b, rec);
        controller.getFlowRecordNum(30, rec);
        controller.getFlowRecord(30, "000002", rec);
        // Index 0 yields the first record saved, so index reads follow save order.
        controller.getFlowRecord(30, 0, rec);
        controller.updateFlowRecord(30, a2, rec);
        controller.getFlowRecord(30, "000001", rec);
        // An unknown serial number fails with NO_DATA both for a read and for an update, and the
        // update does not add the record.
        controller.getFlowRecord(30, "000009", rec);
        controller.updateFlowRecord(30, record("000009"), rec);
        controller.clearFlowRecord(30, rec);
        controller.getFlowRecordNum(30, rec);
        // After clear the count is 0 and index reads fail.
        controller.getFlowRecord(30, 0, rec);
        assertEquals(List.of("flow.save", "flow.save", "flow.num", 2, "flow.get", b, "flow.get", a,
                "flow.update", "flow.get", a2, "error", NO_DATA, "error", NO_DATA, "flow.clear",
                "flow.num", 0, "error", NO_DATA), rec.log);
    }

    @Test
    public void offlineFlowRecords() {
        FlowRecord a = record("000001"), b = record("000002");
        controller.saveOfflineFlowRecord(30, a, rec);
        controller.saveOfflineFlowRecord(30, b, rec);
        controller.getOfflineFlowRecordNum(30, rec);
        controller.getOfflineFlowRecord(30, "000002", rec);
        controller.getOfflineFlowRecord(30, 0, rec);
        // Offline records have no update; otherwise they behave like flow records: lookups by
        // serial number or save-order index, with NO_DATA for unknown numbers and after clear.
        controller.getOfflineFlowRecord(30, "000009", rec);
        controller.clearOfflineFlowRecord(30, rec);
        controller.getOfflineFlowRecordNum(30, rec);
        controller.getOfflineFlowRecord(30, 0, rec);
        assertEquals(List.of("offline.save", "offline.save", "offline.num", 2, "offline.get", b,
                "offline.get", a, "error", NO_DATA, "offline.clear", "offline.num", 0, "error", NO_DATA),
                rec.log);
    }

    @Test
    public void failedOfflineFlowRecords() {
        FlowRecord a = record("000001"), b = record("000002");
        controller.saveFailOfflineFlowRecord(30, a, rec);
        controller.saveFailOfflineFlowRecord(30, b, rec);
        controller.getFailOfflineFlowRecord(30, "000001", rec);
        // getAll returns the records in save order. Once cleared it fails with NO_DATA rather than
        // handing back an empty list, and so does a single lookup.
        controller.getAllFailOfflineFlowRecord(30, rec);
        controller.clearAllFailOfflineFlowRecord(30, rec);
        controller.getAllFailOfflineFlowRecord(30, rec);
        controller.getFailOfflineFlowRecord(30, "000001", rec);
        assertEquals(List.of("fail.save", "fail.save", "fail.get", a, "fail.all", List.of(a, b),
                "fail.clear", "error", NO_DATA, "error", NO_DATA), rec.log);
    }

    @Test
    public void voidScriptIndustryAndSettlementInfoAreKeptUntilCleared() {
        SettlementInfo info = new SettlementInfo();
        // Void, script, industry and settlement data are single slots: a get returns what was
        // saved until clear, and a get on the emptied slot fails with NO_DATA.
        controller.saveVoidInfo(30, "void-1", rec);
        controller.getVoidInfo(30, rec);
        controller.clearVoidInfo(30, rec);
        controller.getVoidInfo(30, rec);
        controller.saveScriptInfo(30, "script-1", rec);
        controller.getScriptInfo(30, rec);
        controller.clearScriptInfo(30, rec);
        controller.getScriptInfo(30, rec);
        controller.saveIndustryId(30, "07", rec);
        controller.getIndustryId(30, rec);
        controller.clearIndustryId(30, rec);
        controller.getIndustryId(30, rec);
        controller.saveSettlementInfo(30, info, rec);
        controller.getSettlementInfo(30, rec);
        controller.clearSettlementInfo(30, rec);
        controller.getSettlementInfo(30, rec);
        assertEquals(List.of("void.save", "void.get", "void-1", "void.clear", "error", NO_DATA,
                "script.save", "script.get", "script-1", "script.clear", "error", NO_DATA,
                "industry.save", "industry.get", "07", "industry.clear", "error", NO_DATA,
                "settle.save", "settle.get", info, "settle.clear", "error", NO_DATA), rec.log);
    }

    @Test
    public void signInfo() {
        // Sign records are read by index in save order, but update finds its target by serial
        // number: s1b carries s1's number and shows up at index 0.
        SignInfo s1 = sign("000001"), s2 = sign("000002"), s1b = sign("000001");
        controller.saveSignInfo(30, s1, rec);
        controller.saveSignInfo(30, s2, rec);
        controller.getSignInfoNum(30, rec);
        controller.getSignInfo(30, 1, rec);
        controller.updateSignInfo(30, s1b, rec);
        controller.getSignInfo(30, 0, rec);
        controller.clearSignInfo(30, rec);
        controller.getSignInfoNum(30, rec);
        controller.getSignInfo(30, 0, rec);
        assertEquals(List.of("sign.save", "sign.save", "sign.num", 2, "sign.get", s2, "sign.update",
                "sign.get", s1b, "sign.clear", "sign.num", 0, "error", NO_DATA), rec.log);
    }

    @Test
    public void termVerificationDataPrinterStatusAndPrinting() {
        List<MPosPrintLine> lines = List.of(new MPosPrintLine(), new MPosPrintLine());
        // Verification data is absent until the reader is given some, so the first read fails; the
        // bytes then arrive and are logged as hex.
        controller.getTermVerificationData(30, rec);
        reader.setTermVerificationData(new byte[] {0x12, 0x34});
        controller.getTermVerificationData(30, rec);
        controller.getPrinterStatus(rec);
        controller.printData(30, lines, rec);
        // With paper out the status changes and printing fails with ERR_PAPER_OUT. The
        // printed-lines check below shows the failed job adds nothing to what the reader printed.
        reader.setPaperOut(true);
        controller.getPrinterStatus(rec);
        controller.printData(30, lines, rec);
        assertEquals(List.of("error", NO_DATA, "verification", "1234", "status", PrinterStatus.NORMAL,
                "print", "status", PrinterStatus.OUT_OF_PAPER, "error", ReaderEmvL1.ERR_PAPER_OUT), rec.log);
        assertEquals(lines, reader.getPrintedLines());
    }

    @Test
    public void readerErrorsReachTheListenerOfTheRequestInFlight() {
        // Each request meets a state the reader rejects: no card, no PIN, null MAC data, null
        // keys, null serial number, no inserted IC card, null display text, nothing stored, or
        // paper out.
        List<Consumer<Rec>> failing = List.of(
                r -> controller.requestCard(30, "", 0, 156, false, RequestCardType.MAG_OR_IC_CARD, r),
                r -> controller.requestMagCardSwipe(30, "", 0, 156, false, r),
                r -> controller.requestPin(30, r),
                r -> controller.computeMac(30, null, MacAlgType.XOR, r),
                r -> controller.loadWorkKey(30, 1, null, null, KeyType.PIN_KEY, r),
                r -> controller.getTermParam(30, r),
                r -> controller.getVoidInfo(30, r),
                r -> controller.getFlowRecord(30, "000001", r),
                r -> controller.updateSerialNo(30, null, r),
                r -> controller.powerOnIcCard(r),
                r -> controller.displayText(30, 0, null, false, 0, r),
                r -> controller.getOfflineFlowRecord(30, 0, r),
                r -> controller.getSettlementInfo(30, r),
                r -> controller.getScriptInfo(30, r),
                r -> controller.getTermVerificationData(30, r),
                r -> controller.getIndustryId(30, r),
                r -> controller.getSignInfo(30, 0, r),
                r -> controller.getAllFailOfflineFlowRecord(30, r),
                r -> {
                    // Paper out is set inside the request, so even an empty print job fails.
                    reader.setPaperOut(true);
                    controller.printData(30, List.of(), r);
                });
        // A fresh Rec per request means an error sent to an earlier listener would leave that log
        // longer and the right one empty.
        List<Rec> recs = new ArrayList<>();
        for (Consumer<Rec> request : failing) {
            Rec r = new Rec();
            recs.add(r);
            request.accept(r);
        }
        for (int i = 0; i < recs.size(); i++) {
            // Each listener must hold exactly one pair of entries: the error name and its code.
            assertEquals("request " + i, List.of("error"), recs.get(i).log.subList(0, 1));
            assertEquals("request " + i, 2, recs.get(i).log.size());
        }
    }

    @Test
    public void anErrorBeforeAnyRequestIsDropped() {
        // A separate reader and controller let the reader fail before the controller has any
        // request in flight.
        ReaderEmvL1 fresh = new ReaderEmvL1();
        EmvL1Controller idle = new EmvL1Controller(fresh);
        // Calling the reader directly with no PIN presented raises an error while no controller
        // request waits. The expected log shows that error is dropped, not kept for the next
        // listener.
        fresh.requestPIN(30);
        fresh.presentPin("1234");
        idle.requestPin(30, rec);
        assertEquals(List.of("pin", "1234"), rec.log);
    }

    /**
     * Builds a record carrying only a serial number, the field the store uses to find and replace
     * records.
     */
    private static FlowRecord record(String serialNo) {
        FlowRecord record = new FlowRecord();
        record.setSerialNo(serialNo);
        return record;
    }

    /**
     * Sign info is built the same way, since update matches on this serial number.
     */
    private static SignInfo sign(String serialNo) {
        SignInfo signInfo = new SignInfo();
        signInfo.setSerialNo(serialNo);
        return signInfo;
    }

    /** Logs every callback it receives: a short name, then the values it was given. */
    static class Rec implements CardReadCallback, PinCallback, MacCallback, TerminalParamCallback,
            VoidInfoCallback, FlowRecordCallback, WorkKeyCallback, TerminalNoCallback, IcCardCallback,
            SignInfoCallback, ScriptInfoCallback, IndustryIdCallback, TermVerificationCallback,
            OfflineFlowRecordCallback, DisplayCallback, FailOfflineFlowRecordCallback, PrinterCallback,
            OnOperateSettlementInfoListener {
        /**
         * One flat list for all callbacks, so an expected log lists each callback name followed by
         * its arguments in call order.
         */
        final List<Object> log = new ArrayList<>();

        private void add(Object... entries) {
            log.addAll(Arrays.asList(entries));
        }

        public void onError(int code, String message) { add("error", code); }
        /**
         * No expected log contains a progress entry, so a progress callback during any test makes
         * that test's log assertion fail.
         */
        public void onProgress(String desc) { add("progress", desc); }
        public void onIcCardIn() { add("icCardIn"); }
        public void onReturnMagCardData(String t1, String t2, String t3) { add("mag", t1, t2, t3); }
        public void onReturnPIN(String pin) { add("pin", pin); }
        /**
         * Byte arrays compare by identity inside List.equals, so the MAC is logged as a hex string
         * to compare by content.
         */
        public void onReturnMAC(byte[] mac) { add("mac", HexFormat.of().formatHex(mac)); }
        public void onLoadWorkKeySucc() { add("workKey"); }
        public void onPowerOnIcCardSucc() { add("powerOn"); }
        public void onDisplayTextSucc() { add("display"); }
        public void onSetTerminalParamSucc() { add("setParam"); }
        public void onGetTerminalParam(TermParam p) { add("param", p); }
        public void onUpateSerialNoSucc() { add("serialNo"); }
        public void onUpdateBatchNoSucc() { add("batchNo"); }
        public void onSaveFlowRecordSucc() { add("flow.save"); }
        public void onGetFlowRecordNum(int n) { add("flow.num", n); }
        public void onGetFlowRecord(FlowRecord r) { add("flow.get", r); }
        public void onUpdateFlowRecordSucc() { add("flow.update"); }
        public void onClearFlowRecordSucc() { add("flow.clear"); }
        public void onSaveOfflineFlowRecordSucc() { add("offline.save"); }
        public void onGetOfflineFlowRecordNum(int n) { add("offline.num", n); }
        public void onGetOfflineFlowRecord(FlowRecord r) { add("offline.get", r); }
        public void onClearOfflineFlowRecordSucc() { add("offline.clear"); }
        public void onSaveFailOfflineFlowRecordSucc() { add("fail.save"); }
        public void onGetFailOfflineFlowRecord(FlowRecord r) { add("fail.get", r); }
        public void onGetAllFailOfflineFlowRecord(List<FlowRecord> all) { add("fail.all", all); }
        public void onClearAllFailOfflineFlowRecordSucc() { add("fail.clear"); }
        public void onSaveVoidInfoSucc() { add("void.save"); }
        public void onGetVoidInfo(String v) { add("void.get", v); }
        public void onClearVoidInfoSucc() { add("void.clear"); }
        public void onSaveScriptInfoSucc() { add("script.save"); }
        public void onGetScriptInfo(String s) { add("script.get", s); }
        public void onClearScriptInfoSucc() { add("script.clear"); }
        public void onSaveIndustryIdSucc() { add("industry.save"); }
        public void onGetIndustryId(String id) { add("industry.get", id); }
        public void onClearIndustryIdSucc() { add("industry.clear"); }
        public void onSaveSettlementInfoSucc() { add("settle.save"); }
        public void onGetSettlementInfo(SettlementInfo info) { add("settle.get", info); }
        public void onClearSettlementInfoSucc() { add("settle.clear"); }
        public void onSaveSignInfoSucc() { add("sign.save"); }
        public void onGetSignInfoNum(int n) { add("sign.num", n); }
        public void onGetSignInfo(SignInfo s) { add("sign.get", s); }
        public void onUpdateSignInfoSucc() { add("sign.update"); }
        public void onClearSignInfoSucc() { add("sign.clear"); }
        /**
         * Logged as hex for the same reason as the MAC.
         */
        public void onGetTermVerificationData(byte[] data) { add("verification", HexFormat.of().formatHex(data)); }
        public void onGetPrinterStatu(PrinterStatus status) { add("status", status); }
        public void onPrintSucc() { add("print"); }
    }
}

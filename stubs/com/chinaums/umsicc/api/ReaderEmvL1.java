// Stand-in for the card reader's SDK (the device's own library cannot be had): a plain device that
// answers every command at once, on the caller's thread, through the registered EmvL1CmdListener.
package com.chinaums.umsicc.api;

import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener.PrinterStatus;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.chinaums.umsicc.api.param.print.MPosPrintLine;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Keeps in memory what is saved and gives it back; a get of something it does not hold (a serial
 * number or index with no record, an empty store) and a command handed nothing answer onError.
 * Records are indexed from 0 in the order saved. The card, PIN and terminal verification data are
 * what was handed beforehand through presentMagCard, insertIcCard, presentPin and
 * setTermVerificationData. Timeouts are taken and ignored.
 */
public class ReaderEmvL1 {

    public enum RequestCardType { MAG_CARD, IC_CARD, MAG_OR_IC_CARD }

    /** The stand-in's MAC: the XOR of the data's 8-byte blocks, the last one padded with zeros. */
    public enum MacAlgType { XOR }

    public enum KeyType { PIN_KEY, MAC_KEY, TRACK_KEY }

    public static final int ERR_NO_DATA = 1;
    public static final int ERR_NO_CARD = 2;
    public static final int ERR_NO_PIN = 3;
    public static final int ERR_PAPER_OUT = 4;

    private EmvL1CmdListener listener;
    private String[] magTracks;
    private String icCardAtr;
    private String pin;
    private byte[] termVerificationData;
    private boolean paperOut;
    private String displayedText;
    private TermParam termParam;
    private String voidInfo;
    private String scriptInfo;
    private String industryId;
    private SettlementInfo settlementInfo;
    private final List<FlowRecord> flowRecords = new ArrayList<>();
    private final List<FlowRecord> offlineFlowRecords = new ArrayList<>();
    private final List<FlowRecord> failOfflineFlowRecords = new ArrayList<>();
    private final List<SignInfo> signInfos = new ArrayList<>();
    private final List<MPosPrintLine> printedLines = new ArrayList<>();

    public void setEmvL1CmdListener(EmvL1CmdListener listener) {
        this.listener = listener;
    }

    // ---------------------------------------------------------------- the stand-in's own methods

    /** Swipes a magnetic card: the next card requests read these tracks. */
    public void presentMagCard(String track1, String track2, String track3) {
        magTracks = new String[] {track1, track2, track3};
    }

    /** Inserts an IC card that answers power-on with this ATR. */
    public void insertIcCard(String atr) {
        icCardAtr = atr;
    }

    /** The PIN the cardholder enters at the next PIN requests. */
    public void presentPin(String pin) {
        this.pin = pin;
    }

    public void setTermVerificationData(byte[] data) {
        termVerificationData = data;
    }

    public void setPaperOut(boolean paperOut) {
        this.paperOut = paperOut;
    }

    public List<MPosPrintLine> getPrintedLines() {
        return printedLines;
    }

    public String getDisplayedText() {
        return displayedText;
    }

    // ---------------------------------------------------------------- card, PIN, MAC, keys, IC card

    public void requestCard(int timeoutInSec, String promptMessage, int pinPad, int currency,
                            boolean manualEntry, RequestCardType cardType) {
        if (cardType != RequestCardType.MAG_CARD && icCardAtr != null) {
            listener.onIcCardIn();
        } else if (cardType != RequestCardType.IC_CARD && magTracks != null) {
            listener.onReturnMagCardData(magTracks[0], magTracks[1], magTracks[2]);
        } else {
            listener.onError(ERR_NO_CARD, "no card");
        }
    }

    public void requestMagCardSwipe(int timeoutInSec, String promptMessage, int pinPad, int currency,
                                    boolean manualEntry) {
        requestCard(timeoutInSec, promptMessage, pinPad, currency, manualEntry, RequestCardType.MAG_CARD);
    }

    public void requestPIN(int timeoutInSec) {
        if (pin == null) {
            listener.onError(ERR_NO_PIN, "no PIN entered");
        } else {
            listener.onReturnPIN(pin);
        }
    }

    public void computeMAC(int timeoutInSec, byte[] data, MacAlgType macAlgType) {
        if (!missing(data, "data")) {
            byte[] mac = new byte[8];
            for (int i = 0; i < data.length; i++) {
                mac[i % 8] ^= data[i];
            }
            listener.onReturnMAC(mac);
        }
    }

    public void loadWorkKey(int timeoutInSec, int keyNumber, String encryptionKey, String checkCode,
                            KeyType keyType) {
        if (!missing(encryptionKey, "work key")) {
            listener.onLoadWorkKeySucc();
        }
    }

    public void powerOnIcCard() {
        if (icCardAtr == null) {
            listener.onError(ERR_NO_CARD, "no IC card");
        } else {
            listener.onPowerOnIcCardSucc(icCardAtr);
        }
    }

    public void displayText(int timeoutInSec, int zoneType, String text, boolean beep, int clearScreen) {
        if (!missing(text, "text")) {
            displayedText = text;
            listener.onDisplayTextSucc();
        }
    }

    // ---------------------------------------------------------------- terminal numbers and parameters

    public void updateSerialNo(int timeoutInSec, String serialNo) {
        if (!missing(serialNo, "serial number")) {
            listener.onUpateSerialNoSucc();
        }
    }

    public void updateBatchNo(int timeoutInSec, String batchNo) {
        if (!missing(batchNo, "batch number")) {
            listener.onUpdateBatchNoSucc();
        }
    }

    public void setTermParam(int timeoutInSec, TermParam termParam) {
        this.termParam = termParam;
        listener.onSetTerminalParamSucc();
    }

    public void getTermParam(int timeoutInSec) {
        if (!missing(termParam, "terminal parameters")) {
            listener.onGetTerminalParam(termParam);
        }
    }

    public void getTermVerificationData(int timeoutInSec) {
        if (!missing(termVerificationData, "terminal verification data")) {
            listener.onGetTermVerificationData(termVerificationData);
        }
    }

    // ---------------------------------------------------------------- single saved values

    public void saveVoidInfo(int timeoutInSec, String voidInfo) {
        this.voidInfo = voidInfo;
        listener.onSaveVoidInfoSucc();
    }

    public void getVoidInfo(int timeoutInSec) {
        if (!missing(voidInfo, "void info")) {
            listener.onGetVoidInfo(voidInfo);
        }
    }

    public void clearVoidInfo(int timeoutInSec) {
        voidInfo = null;
        listener.onClearVoidInfoSucc();
    }

    public void saveScriptInfo(int timeoutInSec, String scriptInfo) {
        this.scriptInfo = scriptInfo;
        listener.onSaveScriptInfoSucc();
    }

    public void getScriptInfo(int timeoutInSec) {
        if (!missing(scriptInfo, "script info")) {
            listener.onGetScriptInfo(scriptInfo);
        }
    }

    public void clearScriptInfo(int timeoutInSec) {
        scriptInfo = null;
        listener.onClearScriptInfoSucc();
    }

    public void saveIndustryId(int timeoutInSec, String industryId) {
        this.industryId = industryId;
        listener.onSaveIndustryIdSucc();
    }

    public void getIndustryId(int timeoutInSec) {
        if (!missing(industryId, "industry id")) {
            listener.onGetIndustryId(industryId);
        }
    }

    public void clearIndustryId(int timeoutInSec) {
        industryId = null;
        listener.onClearIndustryIdSucc();
    }

    public void saveSettlementInfo(int timeoutInSec, SettlementInfo info) {
        settlementInfo = info;
        listener.onSaveSettlementInfoSucc();
    }

    public void getSettlementInfo(int timeoutInSec) {
        if (!missing(settlementInfo, "settlement info")) {
            listener.onGetSettlementInfo(settlementInfo);
        }
    }

    public void clearSettlementInfo(int timeoutInSec) {
        settlementInfo = null;
        listener.onClearSettlementInfoSucc();
    }

    // ---------------------------------------------------------------- flow records

    public void getFlowRecordNum(int timeoutInSec) {
        listener.onGetFlowRecordNum(flowRecords.size());
    }

    public void saveFlowRecordData(int timeoutInSec, FlowRecord flowRecord) {
        flowRecords.add(flowRecord);
        listener.onSaveFlowRecordSucc();
    }

    public void getFlowRecord(int timeoutInSec, String serialNo) {
        FlowRecord record = at(flowRecords, indexOf(flowRecords, FlowRecord::getSerialNo, serialNo));
        if (!missing(record, "flow record " + serialNo)) {
            listener.onGetFlowRecord(record);
        }
    }

    public void getFlowRecord(int timeoutInSec, int index) {
        FlowRecord record = at(flowRecords, index);
        if (!missing(record, "flow record at " + index)) {
            listener.onGetFlowRecord(record);
        }
    }

    public void updateFLowRecord(int timeoutInSec, FlowRecord flowRecord) {
        int index = indexOf(flowRecords, FlowRecord::getSerialNo, flowRecord.getSerialNo());
        if (!missing(at(flowRecords, index), "flow record " + flowRecord.getSerialNo())) {
            flowRecords.set(index, flowRecord);
            listener.onUpdateFlowRecordSucc();
        }
    }

    public void clearFlowRecord(int timeoutInSec) {
        flowRecords.clear();
        listener.onClearFlowRecordSucc();
    }

    public void getOfflineFlowRecordNum(int timeoutInSec) {
        listener.onGetOfflineFlowRecordNum(offlineFlowRecords.size());
    }

    public void saveOfflineFlowRecordData(int timeoutInSec, FlowRecord flowRecord) {
        offlineFlowRecords.add(flowRecord);
        listener.onSaveOfflineFlowRecordSucc();
    }

    public void getOfflineFlowRecord(int timeoutInSec, String serialNo) {
        FlowRecord record = at(offlineFlowRecords, indexOf(offlineFlowRecords, FlowRecord::getSerialNo, serialNo));
        if (!missing(record, "offline flow record " + serialNo)) {
            listener.onGetOfflineFlowRecord(record);
        }
    }

    public void getOfflineFlowRecord(int timeoutInSec, int index) {
        FlowRecord record = at(offlineFlowRecords, index);
        if (!missing(record, "offline flow record at " + index)) {
            listener.onGetOfflineFlowRecord(record);
        }
    }

    public void clearOfflineFlowRecord(int timeoutInSec) {
        offlineFlowRecords.clear();
        listener.onClearOfflineFlowRecordSucc();
    }

    public void saveFailOfflineFlowRecordData(int timeoutInSec, FlowRecord flowRecord) {
        failOfflineFlowRecords.add(flowRecord);
        listener.onSaveFailOfflineFlowRecordSucc();
    }

    public void getFailOfflineFlowRecord(int timeoutInSec, String serialNo) {
        FlowRecord record = at(failOfflineFlowRecords,
                indexOf(failOfflineFlowRecords, FlowRecord::getSerialNo, serialNo));
        if (!missing(record, "failed offline flow record " + serialNo)) {
            listener.onGetFailOfflineFlowRecord(record);
        }
    }

    public void getAllFailOfflineFlowRecord(int timeoutInSec) {
        if (!missing(at(failOfflineFlowRecords, 0), "failed offline flow records")) {
            listener.onGetAllFailOfflineFlowRecord(new ArrayList<>(failOfflineFlowRecords));
        }
    }

    public void clearAllFailOfflineFlowRecord(int timeoutInSec) {
        failOfflineFlowRecords.clear();
        listener.onClearAllFailOfflineFlowRecordSucc();
    }

    // ---------------------------------------------------------------- sign info

    public void getSignInfoNum(int timeoutInSec) {
        listener.onGetSignInfoNum(signInfos.size());
    }

    public void saveSignInfoData(int timeoutInSec, SignInfo signInfo) {
        signInfos.add(signInfo);
        listener.onSaveSignInfoSucc();
    }

    public void getSignInfo(int timeoutInSec, int index) {
        SignInfo signInfo = at(signInfos, index);
        if (!missing(signInfo, "sign info at " + index)) {
            listener.onGetSignInfo(signInfo);
        }
    }

    public void updateSignInfo(int timeoutInSec, SignInfo signInfo) {
        int index = indexOf(signInfos, SignInfo::getSerialNo, signInfo.getSerialNo());
        if (!missing(at(signInfos, index), "sign info " + signInfo.getSerialNo())) {
            signInfos.set(index, signInfo);
            listener.onUpdateSignInfoSucc();
        }
    }

    public void clearSignInfo(int timeoutInSec) {
        signInfos.clear();
        listener.onClearSignInfoSucc();
    }

    // ---------------------------------------------------------------- printer

    public void getPrinterStatu() {
        listener.onGetPrinterStatu(paperOut ? PrinterStatus.OUT_OF_PAPER : PrinterStatus.NORMAL);
    }

    public void printData(int timeoutInSec, List<MPosPrintLine> lines) {
        if (paperOut) {
            listener.onError(ERR_PAPER_OUT, "printer out of paper");
        } else {
            printedLines.addAll(lines);
            listener.onPrintSucc();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Answers onError when there is nothing (null) to work with. */
    private boolean missing(Object value, String what) {
        if (value == null) {
            listener.onError(ERR_NO_DATA, "no " + what);
        }
        return value == null;
    }

    private static <T> T at(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static <T> int indexOf(List<T> list, Function<T, String> serialNo, String wanted) {
        for (int i = 0; i < list.size(); i++) {
            if (wanted != null && wanted.equals(serialNo.apply(list.get(i)))) {
                return i;
            }
        }
        return -1;
    }
}

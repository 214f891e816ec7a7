/*
 * Stores each ISO 8583 element as a plain string behind a getter and setter, with no parsing,
 * padding, length check or conversion, so a getter returns exactly the last value set, or null if
 * none was. The fields are independent: setting one never touches another, and bitTable in
 * particular is not derived from which elements hold values. Nothing here packs bytes; whoever
 * builds the message reads these strings and decides their encoding.
 */
package com.chinaums.paymentapi.base;

/**
 * The ISO 8583 fields a message bean shares: message type, bitmap and the common data elements,
 * each kept as the text it was set to.
 */
public class Iso8583BaseBean {
    /**
     * Held as given with no check, like every field below, and null until its setter is called.
     */
    private String msgType;
    /**
     * Never recomputed: setting or clearing an element leaves it as it was, so it matches the
     * elements only if the caller sets it to match.
     */
    private String bitTable;
    private String primaryAccountNum;
    private String transProcCode;
    /**
     * Text, not a number: "000000000100" keeps its leading zeros and comes back as the same twelve
     * characters, and no arithmetic or range check is applied.
     */
    private String amountOfTrans;
    private String sysTraceAuditNum;
    private String localTimeOfTrans;
    private String localDateOfTrans;
    private String pointOfServEntryMode;
    private String pointOfServCondMode;
    private String pointOfServPinCapCode;
    /**
     * Track text is kept whole as set; nothing here splits it or checks its length, and track2Data
     * and track3Data are independent of each other.
     */
    private String track2Data;
    private String track3Data;
    private String retriReferNum;
    private String resCode;
    private String cardAcceTermId;
    private String cardAcceIdCode;
    private String currCodeOfTrans;
    /**
     * Text, whereas MacCallback delivers a computed MAC as bytes, so whoever stores it here
     * chooses how those bytes become a string.
     */
    private String mac;

    public String getMsgType() {
        return msgType;
    }

    /**
     * Each setter replaces the previous value outright; passing null clears the field, and no
     * other field changes.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getBitTable() {
        return bitTable;
    }

    public void setBitTable(String bitTable) {
        this.bitTable = bitTable;
    }

    public String getPrimaryAccountNum() {
        return primaryAccountNum;
    }

    public void setPrimaryAccountNum(String primaryAccountNum) {
        this.primaryAccountNum = primaryAccountNum;
    }

    public String getTransProcCode() {
        return transProcCode;
    }

    public void setTransProcCode(String transProcCode) {
        this.transProcCode = transProcCode;
    }

    public String getAmountOfTrans() {
        return amountOfTrans;
    }

    public void setAmountOfTrans(String amountOfTrans) {
        this.amountOfTrans = amountOfTrans;
    }

    public String getSysTraceAuditNum() {
        return sysTraceAuditNum;
    }

    public void setSysTraceAuditNum(String sysTraceAuditNum) {
        this.sysTraceAuditNum = sysTraceAuditNum;
    }

    public String getLocalTimeOfTrans() {
        return localTimeOfTrans;
    }

    public void setLocalTimeOfTrans(String localTimeOfTrans) {
        this.localTimeOfTrans = localTimeOfTrans;
    }

    public String getLocalDateOfTrans() {
        return localDateOfTrans;
    }

    public void setLocalDateOfTrans(String localDateOfTrans) {
        this.localDateOfTrans = localDateOfTrans;
    }

    public String getPointOfServEntryMode() {
        return pointOfServEntryMode;
    }

    public void setPointOfServEntryMode(String pointOfServEntryMode) {
        this.pointOfServEntryMode = pointOfServEntryMode;
    }

    public String getPointOfServCondMode() {
        return pointOfServCondMode;
    }

    public void setPointOfServCondMode(String pointOfServCondMode) {
        this.pointOfServCondMode = pointOfServCondMode;
    }

    public String getPointOfServPinCapCode() {
        return pointOfServPinCapCode;
    }

    public void setPointOfServPinCapCode(String pointOfServPinCapCode) {
        this.pointOfServPinCapCode = pointOfServPinCapCode;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(String track3Data) {
        this.track3Data = track3Data;
    }

    public String getRetriReferNum() {
        return retriReferNum;
    }

    public void setRetriReferNum(String retriReferNum) {
        this.retriReferNum = retriReferNum;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getCardAcceTermId() {
        return cardAcceTermId;
    }

    public void setCardAcceTermId(String cardAcceTermId) {
        this.cardAcceTermId = cardAcceTermId;
    }

    public String getCardAcceIdCode() {
        return cardAcceIdCode;
    }

    public void setCardAcceIdCode(String cardAcceIdCode) {
        this.cardAcceIdCode = cardAcceIdCode;
    }

    public String getCurrCodeOfTrans() {
        return currCodeOfTrans;
    }

    public void setCurrCodeOfTrans(String currCodeOfTrans) {
        this.currCodeOfTrans = currCodeOfTrans;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}

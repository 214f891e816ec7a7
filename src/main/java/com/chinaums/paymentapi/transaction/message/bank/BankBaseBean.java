package com.chinaums.paymentapi.transaction.message.bank;

/**
 * ISO 8583 fields that several bank and insurance messages share, one field each; the pack
 * methods of PaymentTransactionHandler read them.
 */
public class BankBaseBean {
    private String msgType;
    private String bitTable;
    private String primaryAccountNum;
    private String transProcCode;
    private String transAmount;
    private String sysTraceAuditNum;
    private String dateOfExpired;
    private String pointOfServEntryMode;
    private String cardSeqNum;
    private String pointOfServCondMode;
    private String pinCaptureCode;
    private String track2Data;
    private String track3Data;
    private String retrievalRefNum;
    private String authCode;
    private String responseCode;
    private String cardAcceTermId;
    private String cardAcceIdCode;
    private String currCodeOfTrans;
    private String pinData;
    private String securityInfo;
    private String iccData;
    private IccDetailBean iccDetail;
    private String reserved60;
    private String reserved62;
    private String oriMsg;
    private String mac;

    public String getMsgType() {
        return msgType;
    }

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

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getSysTraceAuditNum() {
        return sysTraceAuditNum;
    }

    public void setSysTraceAuditNum(String sysTraceAuditNum) {
        this.sysTraceAuditNum = sysTraceAuditNum;
    }

    public String getDateOfExpired() {
        return dateOfExpired;
    }

    public void setDateOfExpired(String dateOfExpired) {
        this.dateOfExpired = dateOfExpired;
    }

    public String getPointOfServEntryMode() {
        return pointOfServEntryMode;
    }

    public void setPointOfServEntryMode(String pointOfServEntryMode) {
        this.pointOfServEntryMode = pointOfServEntryMode;
    }

    public String getCardSeqNum() {
        return cardSeqNum;
    }

    public void setCardSeqNum(String cardSeqNum) {
        this.cardSeqNum = cardSeqNum;
    }

    public String getPointOfServCondMode() {
        return pointOfServCondMode;
    }

    public void setPointOfServCondMode(String pointOfServCondMode) {
        this.pointOfServCondMode = pointOfServCondMode;
    }

    public String getPinCaptureCode() {
        return pinCaptureCode;
    }

    public void setPinCaptureCode(String pinCaptureCode) {
        this.pinCaptureCode = pinCaptureCode;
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

    public String getRetrievalRefNum() {
        return retrievalRefNum;
    }

    public void setRetrievalRefNum(String retrievalRefNum) {
        this.retrievalRefNum = retrievalRefNum;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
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

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getSecurityInfo() {
        return securityInfo;
    }

    public void setSecurityInfo(String securityInfo) {
        this.securityInfo = securityInfo;
    }

    public String getIccData() {
        return iccData;
    }

    public void setIccData(String iccData) {
        this.iccData = iccData;
    }

    public IccDetailBean getIccDetail() {
        return iccDetail;
    }

    public void setIccDetail(IccDetailBean iccDetail) {
        this.iccDetail = iccDetail;
    }

    public String getReserved60() {
        return reserved60;
    }

    public void setReserved60(String reserved60) {
        this.reserved60 = reserved60;
    }

    public String getReserved62() {
        return reserved62;
    }

    public void setReserved62(String reserved62) {
        this.reserved62 = reserved62;
    }

    public String getOriMsg() {
        return oriMsg;
    }

    public void setOriMsg(String oriMsg) {
        this.oriMsg = oriMsg;
    }

    public String getMAC() {
        return mac;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }
}

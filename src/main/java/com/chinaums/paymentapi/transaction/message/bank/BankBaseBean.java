/*
 * Plain storage with no validation or formatting: each value is kept as the string given and read
 * back unchanged. The MAC lives in Iso8583BaseBean, and getMAC/setMAC only forward to its
 * getMac/setMac, so both pairs read and write one value; CardMessageHandler writes it as uppercase
 * hex. iccData and iccDetail are separate, and setting one does not update the other.
 */
package com.chinaums.paymentapi.transaction.message.bank;

import com.chinaums.paymentapi.base.Iso8583BaseBean;

/**
 * ISO 8583 fields that several bank and insurance messages share, one field each, beside those of
 * Iso8583BaseBean; the pack methods of PaymentTransactionHandler read them.
 */
public class BankBaseBean extends Iso8583BaseBean {
    /**
     * Kept as a string; no numeric format or range is checked here.
     */
    private String transAmount;
    private String dateOfExpired;
    private String cardSeqNum;
    private String pinCaptureCode;
    private String retrievalRefNum;
    private String authCode;
    private String responseCode;
    private String pinData;
    private String securityInfo;
    /**
     * Raw field 55 text, independent of iccDetail; IccDetailBean.toString gives the joined parts
     * when that form is needed.
     */
    private String iccData;
    private IccDetailBean iccDetail;
    /**
     * A single string; RemainderQueryBean keeps its own six parts, and they do not feed this
     * value.
     */
    private String reserved60;
    private String reserved62;
    private String oriMsg;

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getDateOfExpired() {
        return dateOfExpired;
    }

    public void setDateOfExpired(String dateOfExpired) {
        this.dateOfExpired = dateOfExpired;
    }

    public String getCardSeqNum() {
        return cardSeqNum;
    }

    public void setCardSeqNum(String cardSeqNum) {
        this.cardSeqNum = cardSeqNum;
    }

    public String getPinCaptureCode() {
        return pinCaptureCode;
    }

    public void setPinCaptureCode(String pinCaptureCode) {
        this.pinCaptureCode = pinCaptureCode;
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

    /**
     * Returns the same value as getMac(); this class has no MAC field of its own.
     */
    public String getMAC() {
        return getMac();
    }

    /**
     * Forwards to setMac, so the value CardMessageHandler.mac writes through this method is the
     * one getMac returns.
     */
    public void setMAC(String mac) {
        setMac(mac);
    }
}

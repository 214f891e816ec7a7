/*
 * Holds a transaction-status inquiry as a facade over an Iso8583BaseBean. Nearly every getter and
 * setter forwards straight to that embedded bean. The original message text and a PrivateAddData
 * object are the only values stored in this class's own fields. The base bean is created with the
 * object and no method here replaces it. Reads therefore return whatever was last set through this
 * object or directly on mBaseBean, and values that were never set come back as the base bean's
 * defaults.
 */
package com.chinaums.paymentapi.userinterface.result.landinsurance;

import com.chinaums.paymentapi.base.Iso8583BaseBean;
import com.chinaums.paymentapi.transaction.message.field.PrivateAddData;

public class TransStatusInquiryBean {
    /**
     * Kept locally rather than in the base bean, and stays null until setPrivateAddData is called.
     */
    private PrivateAddData privateAddData;
    /**
     * Package-private and non-final, so code in the same package can read it or swap it out. A
     * swap changes what every forwarding accessor below sees.
     */
    Iso8583BaseBean mBaseBean = new Iso8583BaseBean();
    /**
     * Stored exactly as passed; nothing here parses it or fills the base-bean fields from it.
     */
    private String oriMsg;

    public String getOriMsg() {
        return oriMsg;
    }

    public void setOriMsg(String oriMsg) {
        this.oriMsg = oriMsg;
    }

    public PrivateAddData getPrivateAddData() {
        return privateAddData;
    }

    public void setPrivateAddData(PrivateAddData privateAddData) {
        this.privateAddData = privateAddData;
    }

    /**
     * The message type lives only in the base bean and this class keeps no copy, so the getter
     * also reflects changes made on mBaseBean directly.
     */
    public String getMsgType() {
        return mBaseBean.getMsgType();
    }

    public void setMsgType(String msgType) {
        mBaseBean.setMsgType(msgType);
    }

    public String getBitTable() {
        return mBaseBean.getBitTable();
    }

    /**
     * The bit table is forwarded as a plain string, and no setter in this class touches it when
     * other fields change.
     */
    public void setBitTable(String bitTable) {
        mBaseBean.setBitTable(bitTable);
    }

    public String getPrimaryAccountNum() {
        return mBaseBean.getPrimaryAccountNum();
    }

    public void setPrimaryAccountNum(String primaryAccountNum) {
        mBaseBean.setPrimaryAccountNum(primaryAccountNum);
    }

    public String getTransProcCode() {
        return mBaseBean.getTransProcCode();
    }

    public void setTransProcCode(String transProcCode) {
        mBaseBean.setTransProcCode(transProcCode);
    }

    public String getAmountOfTrans() {
        return mBaseBean.getAmountOfTrans();
    }

    public void setAmountOfTrans(String amountOfTrans) {
        mBaseBean.setAmountOfTrans(amountOfTrans);
    }

    public String getSysTraceAuditNum() {
        return mBaseBean.getSysTraceAuditNum();
    }

    public void setSysTraceAuditNum(String sysTraceAuditNum) {
        mBaseBean.setSysTraceAuditNum(sysTraceAuditNum);
    }

    public String getLocalTimeOfTrans() {
        return mBaseBean.getLocalTimeOfTrans();
    }

    public void setLocalTimeOfTrans(String localTimeOfTrans) {
        mBaseBean.setLocalTimeOfTrans(localTimeOfTrans);
    }

    public String getLocalDateOfTrans() {
        return mBaseBean.getLocalDateOfTrans();
    }

    public void setLocalDateOfTrans(String localDateOfTrans) {
        mBaseBean.setLocalDateOfTrans(localDateOfTrans);
    }

    public String getPointOfServEntryMode() {
        return mBaseBean.getPointOfServEntryMode();
    }

    public void setPointOfServEntryMode(String pointOfServEntryMode) {
        mBaseBean.setPointOfServEntryMode(pointOfServEntryMode);
    }

    public String getPointOfServCondMode() {
        return mBaseBean.getPointOfServCondMode();
    }

    public void setPointOfServCondMode(String pointOfServCondMode) {
        mBaseBean.setPointOfServCondMode(pointOfServCondMode);
    }

    public String getPointOfServPinCapCode() {
        return mBaseBean.getPointOfServPinCapCode();
    }

    public void setPointOfServPinCapCode(String pointOfServPinCapCode) {
        mBaseBean.setPointOfServPinCapCode(pointOfServPinCapCode);
    }

    public String getTrack2Data() {
        return mBaseBean.getTrack2Data();
    }

    public void setTrack2Data(String track2Data) {
        mBaseBean.setTrack2Data(track2Data);
    }

    public String getTrack3Data() {
        return mBaseBean.getTrack3Data();
    }

    public void setTrack3Data(String track3Data) {
        mBaseBean.setTrack3Data(track3Data);
    }

    public String getRetriReferNum() {
        return mBaseBean.getRetriReferNum();
    }

    public void setRetriReferNum(String retriReferNum) {
        mBaseBean.setRetriReferNum(retriReferNum);
    }

    public String getResCode() {
        return mBaseBean.getResCode();
    }

    public void setResCode(String resCode) {
        mBaseBean.setResCode(resCode);
    }

    public String getCardAcceTermId() {
        return mBaseBean.getCardAcceTermId();
    }

    public void setCardAcceTermId(String cardAcceTermId) {
        mBaseBean.setCardAcceTermId(cardAcceTermId);
    }

    public String getCardAcceIdCode() {
        return mBaseBean.getCardAcceIdCode();
    }

    public void setCardAcceIdCode(String cardAcceIdCode) {
        mBaseBean.setCardAcceIdCode(cardAcceIdCode);
    }

    public String getCurrCodeOfTrans() {
        return mBaseBean.getCurrCodeOfTrans();
    }

    public void setCurrCodeOfTrans(String currCodeOfTrans) {
        mBaseBean.setCurrCodeOfTrans(currCodeOfTrans);
    }

    /**
     * The uppercase MAC accessors map to getMac and setMac on the base bean, so reflective tools
     * see a different property name here than on the base bean.
     */
    public String getMAC() {
        return mBaseBean.getMac();
    }

    public void setMAC(String MAC) {
        mBaseBean.setMac(MAC);
    }
}

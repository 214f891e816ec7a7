/*
 * Result of a cancel transaction that adds card and reference fields to TraditionBaseTradeResult,
 * and OnCancelListener.onResult passes it together with the result code and error text. Every
 * field is a String that is stored and returned unchanged. Amount formatting and card-number
 * content are therefore left to whoever fills the object.
 */
package com.chinaums.paymentapi.userinterface.result.tradition;

public class CancelResult extends TraditionBaseTradeResult {

    /**
     * This is the only field absent from ConsumeResult, and it is not checked against any stored
     * record here.
     */
    private String  originSerialNo;
    private String amount;
    private String  cardIssuerCode;
    private String cardAcquirerCode;
    private String  retriReferNo;
    private String authIdenRespCode;
    private String cardNo;

    public String getOriginSerialNo() {
        return originSerialNo;
    }

    public void setOriginSerialNo(String originSerialNo) {
        this.originSerialNo = originSerialNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardIssuerCode() {
        return cardIssuerCode;
    }

    public void setCardIssuerCode(String cardIssuerCode) {
        this.cardIssuerCode = cardIssuerCode;
    }

    public String getCardAcquirerCode() {
        return cardAcquirerCode;
    }

    public void setCardAcquirerCode(String cardAcquirerCode) {
        this.cardAcquirerCode = cardAcquirerCode;
    }

    public String getRetriReferNo() {
        return retriReferNo;
    }

    public void setRetriReferNo(String retriReferNo) {
        this.retriReferNo = retriReferNo;
    }

    public String getAuthIdenRespCode() {
        return authIdenRespCode;
    }

    public void setAuthIdenRespCode(String authIdenRespCode) {
        this.authIdenRespCode = authIdenRespCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}

/*
 * Result of a real-name payment with the same six String fields as ConsumeResult, added to
 * TraditionBaseTradeResult. Each getter and setter stores or returns its value unchanged. No field
 * is validated, so a value that was never set reads back as null.
 */
package com.chinaums.paymentapi.userinterface.result.tradition;

public class RealNamePayResult extends TraditionBaseTradeResult {

    private String amount;
    private String  cardIssuerCode;
    private String cardAcquirerCode;
    private String  retriReferNo;
    private String authIdenRespCode;
    /**
     * The card number is held as given, and this class applies no masking or length check.
     */
    private String cardNo;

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

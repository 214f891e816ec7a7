/*
 * Result of a consume transaction, holding six String fields on top of TraditionBaseTradeResult,
 * each with an accessor that stores or returns the value unchanged. It carries the same fields as
 * RealNamePayResult and all of CancelResult's except originSerialNo. These classes share nothing
 * beyond the base class, so a field added to one does not appear in the others.
 */
package com.chinaums.paymentapi.userinterface.result.tradition;

public class ConsumeResult extends TraditionBaseTradeResult {

    /**
     * Amount is kept as text, and no format or sign check is made.
     */
    private String amount;
    private String  cardIssuerCode;
    private String cardAcquirerCode;
    private String  retriReferNo;
    private String authIdenRespCode;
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

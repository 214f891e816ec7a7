/*
 * Settlement result that extends TraditionBaseTradeResult with a total trade count and a total
 * amount. Both are Strings that are stored and returned without parsing or checks.
 */
package com.chinaums.paymentapi.userinterface.result.tradition;

public class SettlementResult extends TraditionBaseTradeResult {

    private String totalTradeNum;
    private String totalTradeAmount;

    public String getTotalTradeNum() {
        return totalTradeNum;
    }

    public void setTotalTradeNum(String totalTradeNum) {
        this.totalTradeNum = totalTradeNum;
    }

    public String getTotalTradeAmount() {
        return totalTradeAmount;
    }

    public void setTotalTradeAmount(String totalTradeAmount) {
        this.totalTradeAmount = totalTradeAmount;
    }
}

/*
 * Tallies of trade counts and amounts per category, held in int fields that start at 0, so a fresh
 * instance reads as an empty total. Four of these fields (saleNum, saleAmt, transNum and transAmt)
 * are public as well as having accessors, so code can bypass their setters. The other six are
 * private.
 */
package com.chinaums.paymentapi.userinterface.result.tradition;

public class TotalTradeInfo {
    /**
     * The initial 0 matches Java's default for int fields, so the explicit value only documents
     * the empty starting state.
     */
    private int szDebitNum = 0;
    private int szDebitAmt = 0;
    private int szCreditNum = 0;
    private int szCreditAmt = 0;
    private int offlineTransNum = 0;
    private int offlineTransAmt = 0;
    /**
     * Direct writes to this public field and calls to setSaleNum change the same value, so
     * getSaleNum sees either kind of update.
     */
    public int saleNum =0;  //代办试消费笔数
    public int saleAmt =0;  //代办试消费金额
    public int transNum =0;  //跨行转账笔数
    public int transAmt =0;  //跨行转账金额

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getSaleAmt() {
        return saleAmt;
    }

    public void setSaleAmt(int saleAmt) {
        this.saleAmt = saleAmt;
    }

    public int getTransNum() {
        return transNum;
    }

    public void setTransNum(int transNum) {
        this.transNum = transNum;
    }

    public int getTransAmt() {
        return transAmt;
    }

    public void setTransAmt(int transAmt) {
        this.transAmt = transAmt;
    }

    /**
     * Setters replace the value rather than add to it, so keeping a running total means reading
     * the current value, adding to it and setting the result back.
     */
    public int getSzDebitNum() {
        return szDebitNum;
    }

    public void setSzDebitNum(int szDebitNum) {
        this.szDebitNum = szDebitNum;
    }

    public int getSzDebitAmt() {
        return szDebitAmt;
    }

    public void setSzDebitAmt(int szDebitAmt) {
        this.szDebitAmt = szDebitAmt;
    }

    public int getSzCreditNum() {
        return szCreditNum;
    }

    public void setSzCreditNum(int szCreditNum) {
        this.szCreditNum = szCreditNum;
    }

    public int getSzCreditAmt() {
        return szCreditAmt;
    }

    public void setSzCreditAmt(int szCreditAmt) {
        this.szCreditAmt = szCreditAmt;
    }

    public int getOfflineTransNum() {
        return offlineTransNum;
    }

    public void setOfflineTransNum(int offlineTransNum) {
        this.offlineTransNum = offlineTransNum;
    }

    public int getOfflineTransAmt() {
        return offlineTransAmt;
    }

    public void setOfflineTransAmt(int offlineTransAmt) {
        this.offlineTransAmt = offlineTransAmt;
    }

}

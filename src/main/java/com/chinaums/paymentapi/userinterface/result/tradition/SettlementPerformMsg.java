/*
 * Serializable summary of a settlement batch, delivered through OnSettleListener.onResultMsg. It
 * holds identity strings for contact, terminal, business name and batch, followed by success,
 * failure and total counts and amounts. Counts are int and amounts are double, each with a plain
 * getter and setter.
 */
package com.chinaums.paymentapi.userinterface.result.tradition;

import java.io.Serializable;

public class SettlementPerformMsg implements Serializable {
	/**
	 * This is a fixed serialVersionUID, and changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -4548610717694311506L;
	private String mContactNo;
    private String mTerminalNo;
    private String mBussinessName;
    private String mBatchNo;
    private int successNum;
    /**
     * Amounts are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004 rather than
     * exactly 0.3.
     */
    private double successAmount;
    private int failNum;
    private double failAmount;
    /**
     * totalNum and totalAmount are set on their own and never derived from the success and fail
     * values, so nothing here keeps the total equal to success plus fail.
     */
    private int totalNum;
    private double totalAmount;

    /**
     * Getter and setter names keep the m prefix of the fields, for example getmBatchNo.
     */
    public String getmContactNo() {
        return mContactNo;
    }

    public void setmContactNo(String mContactNo) {
        this.mContactNo = mContactNo;
    }

    public String getmTerminalNo() {
        return mTerminalNo;
    }

    public void setmTerminalNo(String mTerminalNo) {
        this.mTerminalNo = mTerminalNo;
    }

    public String getmBussinessName() {
        return mBussinessName;
    }

    public void setmBussinessName(String mBussinessName) {
        this.mBussinessName = mBussinessName;
    }

    public String getmBatchNo() {
        return mBatchNo;
    }

    public void setmBatchNo(String mBatchNo) {
        this.mBatchNo = mBatchNo;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public double getSuccessAmount() {
        return successAmount;
    }

    public void setSuccessAmount(double successAmount) {
        this.successAmount = successAmount;
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public double getFailAmount() {
        return failAmount;
    }

    public void setFailAmount(double failAmount) {
        this.failAmount = failAmount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}

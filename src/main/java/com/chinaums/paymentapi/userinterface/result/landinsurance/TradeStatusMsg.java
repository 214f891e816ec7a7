/*
 * Plain mutable holder for the result of a trade status query, with ten String fields whose
 * getters and setters store and return values unchanged. Nothing validates or trims input, so a
 * field that was never set reads back as null. Unlike InsuranceMsg it does not implement
 * Serializable, so passing it to Java object serialization throws NotSerializableException.
 */
package com.chinaums.paymentapi.userinterface.result.landinsurance;

public class TradeStatusMsg {
    private String tradeStatus;  //交易状态
    private String billNoType;  //保单号或保单签单号类型
    private String payAppNo;  //交易订单号
    private String bankSysSN;  //核心交易流水
    /**
     * The response code and rspCodeDescription are stored separately, and setting one never
     * updates the other.
     */
    private String queryRspCode;  //查询应答码
    private String rspCodeDescription;    //响应码描述
    private String bankCode;    //银行代号
    private String orderNo;    //订单号
    /**
     * The premium amount is kept as text, so any caller that needs a number must parse it and
     * handle null or a malformed value.
     */
    private String insuranceAmount;   //保费金额
    private String shieldName;    //被保人



    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getBillNoType() {
        return billNoType;
    }

    public void setBillNoType(String billNoType) {
        this.billNoType = billNoType;
    }

    public String getPayAppNo() {
        return payAppNo;
    }

    public void setPayAppNo(String payAppNo) {
        this.payAppNo = payAppNo;
    }

    public String getBankSysSN() {
        return bankSysSN;
    }

    public void setBankSysSN(String bankSysSN) {
        this.bankSysSN = bankSysSN;
    }

    public String getQueryRspCode() {
        return queryRspCode;
    }

    public void setQueryRspCode(String queryRspCode) {
        this.queryRspCode = queryRspCode;
    }

    public String getRspCodeDescription() {
        return rspCodeDescription;
    }

    public void setRspCodeDescription(String rspCodeDescription) {
        this.rspCodeDescription = rspCodeDescription;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getShieldName() {
        return shieldName;
    }

    public void setShieldName(String shieldName) {
        this.shieldName = shieldName;
    }
}

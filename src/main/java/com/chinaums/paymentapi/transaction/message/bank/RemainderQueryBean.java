/*
 * Holds field 60 as six separate strings that nothing here joins, and MicRemainderQueryBean
 * inherits the same layout.
 */
package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Balance query (packRemainderQuery); field 60 is the six parts joined in order.
 */
public class RemainderQueryBean extends BankBaseBean {
    /**
     * Independent of the inherited reserved60: setting these six does not change getReserved60(),
     * and no method in this class combines them. Each part may be null, and no length or format is
     * checked.
     */
    private String reserved60Part1;
    private String reserved60Part2;
    private String reserved60Part3;
    private String reserved60Part4;
    private String reserved60Part5;
    private String reserved60Part6;

    public String getReserved60Part1() {
        return reserved60Part1;
    }

    public void setReserved60Part1(String reserved60Part1) {
        this.reserved60Part1 = reserved60Part1;
    }

    public String getReserved60Part2() {
        return reserved60Part2;
    }

    public void setReserved60Part2(String reserved60Part2) {
        this.reserved60Part2 = reserved60Part2;
    }

    public String getReserved60Part3() {
        return reserved60Part3;
    }

    public void setReserved60Part3(String reserved60Part3) {
        this.reserved60Part3 = reserved60Part3;
    }

    public String getReserved60Part4() {
        return reserved60Part4;
    }

    public void setReserved60Part4(String reserved60Part4) {
        this.reserved60Part4 = reserved60Part4;
    }

    public String getReserved60Part5() {
        return reserved60Part5;
    }

    public void setReserved60Part5(String reserved60Part5) {
        this.reserved60Part5 = reserved60Part5;
    }

    public String getReserved60Part6() {
        return reserved60Part6;
    }

    public void setReserved60Part6(String reserved60Part6) {
        this.reserved60Part6 = reserved60Part6;
    }
}

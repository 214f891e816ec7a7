/*
 * Five optional strings kept apart and joined only in toString; nothing checks their content or
 * length.
 */
package com.chinaums.paymentapi.transaction.message.bank;

/**
 * ICC data of a card transaction in five parts; toString gives the parts that are set, joined in
 * order, as field 55 carries them.
 */
public class IccDetailBean {
    /**
     * Any part may stay null; toString leaves null parts out without a placeholder, so the later
     * parts close the gap.
     */
    private String iccPart1;
    private String iccPart2;
    private String iccPart3;
    private String iccPart4;
    private String iccPart5;

    public String getIccPart1() {
        return iccPart1;
    }

    public void setIccPart1(String iccPart1) {
        this.iccPart1 = iccPart1;
    }

    public String getIccPart2() {
        return iccPart2;
    }

    public void setIccPart2(String iccPart2) {
        this.iccPart2 = iccPart2;
    }

    public String getIccPart3() {
        return iccPart3;
    }

    public void setIccPart3(String iccPart3) {
        this.iccPart3 = iccPart3;
    }

    public String getIccPart4() {
        return iccPart4;
    }

    public void setIccPart4(String iccPart4) {
        this.iccPart4 = iccPart4;
    }

    public String getIccPart5() {
        return iccPart5;
    }

    public void setIccPart5(String iccPart5) {
        this.iccPart5 = iccPart5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Fixed order 1 to 5: with part1 "AB", part2 null and part3 "CD" the result is "ABCD", and
        // with every part null it is an empty string.
        for (String part : new String[] {iccPart1, iccPart2, iccPart3, iccPart4, iccPart5}) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}

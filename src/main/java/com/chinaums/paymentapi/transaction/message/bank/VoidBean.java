package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Message that travels with submitInsInfo to its InsInfoCallback.
 */
public class VoidBean extends BankBaseBean {
}

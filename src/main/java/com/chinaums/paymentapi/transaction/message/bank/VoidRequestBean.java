package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Void request (packVoid, packVoidForDebit).
 */
public class VoidRequestBean extends BankBaseBean {
}

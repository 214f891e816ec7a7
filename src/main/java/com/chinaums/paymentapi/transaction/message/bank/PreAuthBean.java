package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Message that travels with submitVoid to its VoidCallback.
 */
public class PreAuthBean extends BankBaseBean {
}

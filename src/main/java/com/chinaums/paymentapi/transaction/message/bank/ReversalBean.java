package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Message that travels with submitReversal to its ReversalCallback.
 */
public class ReversalBean extends BankBaseBean {
}

package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Reversal request (packReversal, packReversalForDebit).
 */
public class ReversalInfoBean extends BankBaseBean {
}

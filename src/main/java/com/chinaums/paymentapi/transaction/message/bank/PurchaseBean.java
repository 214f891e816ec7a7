package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Purchase request (packPurchase, packPurchaseForDebit).
 */
public class PurchaseBean extends BankBaseBean {
}

package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Message that travels with submitReserved to its ReservedCallback.
 */
public class ReservedBean extends BankBaseBean {
}

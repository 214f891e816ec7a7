package com.chinaums.paymentapi.transaction.message.result;

/**
 * Result of a settlement flow query, handed to OnSettleFlowListener.onResultMsg and passed along
 * with a settle request.
 */
public class SettleFlowResultMsg {
}

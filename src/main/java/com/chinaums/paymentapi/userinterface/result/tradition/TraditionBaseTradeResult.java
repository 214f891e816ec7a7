package com.chinaums.paymentapi.userinterface.result.tradition;

/**
 * Common base of the traditional trade results (ConsumeResult, CancelResult, RealNamePayResult,
 * SettlementResult); each subclass holds its own fields.
 */
public class TraditionBaseTradeResult {
}

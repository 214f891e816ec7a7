package com.chinaums.paymentapi.transaction.message.bank;

/**
 * Balance query of an IC card (packMicRemainderQuery), which adds its ICC data.
 */
public class MicRemainderQueryBean extends RemainderQueryBean {
}

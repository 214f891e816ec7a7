/*
 * Mutable settings with no validation; BankMessageHandler.exchange reads host, port and time-out
 * afresh on every call, so a change applies from the next exchange.
 */
package com.chinaums.paymentapi.config;

import com.chinaums.paymentapi.device.EmvL1Controller;

/**
 * What the transaction handlers need: the reader of the card side, the bank host's address and
 * port, and the time-out of a card or bank request.
 */
public class PaymentConfig {
    private EmvL1Controller emvL1Controller;
    private String host;
    private int port;
    /**
     * Seconds, default 60; exchange multiplies it by 1000 for both the connect limit and each
     * read, so 60 gives 60000 ms, and 0 means no limit.
     */
    private int timeoutInSec = 60;

    public EmvL1Controller getEmvL1Controller() {
        return emvL1Controller;
    }

    public void setEmvL1Controller(EmvL1Controller emvL1Controller) {
        this.emvL1Controller = emvL1Controller;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeoutInSec() {
        return timeoutInSec;
    }

    public void setTimeoutInSec(int timeoutInSec) {
        this.timeoutInSec = timeoutInSec;
    }
}

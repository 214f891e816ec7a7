/*
 * Immutable, with no setters: the fields are set once in the constructor, and CallRecordAdapter
 * shows the number when name is null.
 */
package com.selsalio.bs.dht.entity;

/**
 * 一条通话记录: 号码、已知的名字(可为null)和时间(毫秒)
 */
public class CallRecord {
    private String number;
    private String name;
    private long time;

    public CallRecord(String number, String name, long time) {
        this.number = number;
        this.name = name;
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}

/*
 * One row of the app's contact table: id, name and number as strings, set once and only read
 * afterwards.
 */
package com.selsalio.bs.dht.tools;

/**
 * 联系人: 本应用数据库中的编号、名字和号码
 */
public class Contacts {
    private String id;
    private String name;
    private String number;

    public Contacts(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}

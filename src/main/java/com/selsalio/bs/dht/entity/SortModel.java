package com.selsalio.bs.dht.entity;

/**
 * 通讯录列表的一项: 联系人和名字拼音的首字母(A-Z或#)
 */
public class SortModel {
    private String id;
    private String name;
    private String number;
    private String sortLetters;

    public SortModel(String id, String name, String number, String sortLetters) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.sortLetters = sortLetters;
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

    public String getSortLetters() {
        return sortLetters;
    }
}

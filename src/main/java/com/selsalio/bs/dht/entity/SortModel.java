/*
 * A contact plus the index letter that PinyinComparator and the side index group it under; the
 * letter is fixed at construction.
 */
package com.selsalio.bs.dht.entity;

import com.selsalio.bs.dht.tools.Contacts;

/**
 * 通讯录列表的一项: 联系人和名字拼音的首字母(A-Z或#)
 */
public class SortModel extends Contacts {
    private String sortLetters;

    public SortModel(String id, String name, String number, String sortLetters) {
        super(id, name, number);
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}

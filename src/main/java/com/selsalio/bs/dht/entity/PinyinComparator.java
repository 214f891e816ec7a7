/*
 * Orders contact list items by their index letter, with # last, and then by the full pinyin of the
 * name, so items sharing a letter sort alphabetically within it.
 */
package com.selsalio.bs.dht.entity;

import java.util.Comparator;

/**
 * 按拼音首字母排序, #排在最后; 首字母相同时按名字的拼音
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        // Exactly one side is "#", and that side sorts after the other, e.g. "#" against "B" gives
        // 1.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
        CharacterParser parser = CharacterParser.getInstance();
        return letters != 0 ? letters : parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}

/*
 * Converts each Chinese character of a string to lowercase, toneless pinyin through pinyin4j and
 * keeps every other char as it is. One shared instance holds the output format, which the private
 * constructor sets once and every getSelling call then reads.
 */
package com.selsalio.bs.dht.entity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j), 其他字符不变
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * 字符串的拼音, 如"张三" -> "zhangsan"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A string is handled one char at a time, so a character outside the UTF-16 single-char
        // range is looked up as two separate halves.
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error pinyin stays null, so the char falls through to the unchanged
                // branch below.
                e.printStackTrace();
            }
            // When pinyin4j gives no reading (null or empty), the char itself is appended. A char
            // with several readings uses only the first, so "a张" gives "azhang".
            buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return buffer.toString();
    }
}

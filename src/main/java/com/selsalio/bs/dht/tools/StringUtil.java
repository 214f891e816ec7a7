/*
 * Formats an Integer with a DecimalFormat pattern, e.g. 7 with "#00" gives "07".
 */
package com.selsalio.bs.dht.tools;

import java.text.DecimalFormat;

public class StringUtil {

    /**
     * 按格式(如"#00")格式化数字, 不足位数补0
     */
    public static String formatNumber(Integer number, String pattern) {
        // A null number makes format throw.
        return new DecimalFormat(pattern).format(number);
    }
}

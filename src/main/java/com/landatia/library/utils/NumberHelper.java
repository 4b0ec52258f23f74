/*
 * Formats an int to at least two digits: 7 becomes "07", and 123 stays "123".
 */
package com.landatia.library.utils;

import java.text.DecimalFormat;

public class NumberHelper {
    /**
     * 左边补零，保持字符串长度为2，数字长度为1时候补零
     */
    public static String LeftPad_Tow_Zero(int i) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(i);
    }

}

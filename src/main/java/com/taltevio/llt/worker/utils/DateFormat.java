package com.taltevio.llt.worker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

    /**
     * A time in seconds since 1970 as yyyy-MM-dd; "" for a value that is not such a number.
     */
    public static String getYMD(String seconds) {
        try {
            // Seconds times 1000 gives the milliseconds Date expects. The date is formatted in the
            // device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}

package com.ralrivia.wxqd.util;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 时间工具类
 */

public class TimeUtil {

    /**
     * Fourteen digits with no separators, so strings sort in time order; for example 2:05:09 PM on
     * 3 March 2021 becomes "20210303140509".
     */
    public static final String FORMAT_DATE = "yyyyMMddHHmmss";


    /**
     * long型 转 String型
     *
     * @param millis long型标识的时间
     * @return String型标识的时间
     */
    public static String millisToStringDate(long millis) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe; the device's
        // default time zone is used.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE);
        return format.format(new Date(millis));
    }
}

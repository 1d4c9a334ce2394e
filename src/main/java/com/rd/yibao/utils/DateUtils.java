/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a shorter label relative to now: the time only for
 * today, month-day and time for this year, and the full string otherwise; unparseable input gives
 * an empty string.
 */
package com.rd.yibao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatSmartTime(String time) {
        String smartTime = "";
        try {
            SimpleDateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat fm2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat fm3 = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat fm4 = new SimpleDateFormat("MM-dd HH:mm:ss");
            SimpleDateFormat fm5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = fm5.parse(time);
            // The date-only pattern reads just the leading date and ignores the time part, so this
            // value is that day's midnight, used for the day and year comparisons below.
            Date date_time = fm1.parse(time);
            Date currentTime = new Date();     //系统当前时间

            if (fm1.format(currentTime).equals(fm1.format(date_time))) {   //今天的消息显示时间
                smartTime = fm3.format(date);
            } else {
                if (fm2.format(currentTime).equals(fm2.format(date_time))) {  //今年的消息显示月日和时间
                    smartTime = fm4.format(date);
                } else {
                    smartTime = fm5.format(date);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            smartTime = new String();
        }
        return smartTime;
    }
}

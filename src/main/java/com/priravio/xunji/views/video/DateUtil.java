/*
 * Formats a millisecond count as a clock string, either with hours or as minutes and seconds, in a
 * class that cannot be instantiated.
 */
package com.priravio.xunji.views.video;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtil {


    public static class RewardListTimeFormat {

    }

    private static ConcurrentHashMap<String, SimpleDateFormat> formatCache = new ConcurrentHashMap<>();


    private DateUtil() {
    }

    public static String formatTime(long ms, boolean containHour) {
        SimpleDateFormat format;
        // Past one hour (3,600,000 ms), or when asked, the hour field is shown; for example,
        // 125000 ms without containHour formats as 02:05.
        if (ms > 60 * 60 * 1000 || containHour) {
            format = new SimpleDateFormat("HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("ETC/GMT-8"));
        } else {
            format = new SimpleDateFormat("mm:ss");
            // A duration, so no zone offset may shift its minutes.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(ms);
    }


}

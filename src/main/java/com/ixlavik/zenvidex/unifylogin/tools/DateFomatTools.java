/*
 * Turns a millisecond timestamp into Chinese text, either relative to now or as a full date and
 * time.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFomatTools {

    //根据需要修改自己的格式
    public static String getStringByTime(long time) {
        String timeformat = "";

        // Elapsed whole seconds; a future time gives a negative value and falls into the first
        // branch.
        long sec = (System.currentTimeMillis() - time) / 1000;

        if (sec < 5 * 60) {
            timeformat = (sec / 60 + "分钟前");
        } else if (sec >= 5 * 60 && sec < 60 * 60) {
            // Rounds down to five minutes: 1000 s gives 1000/5/60 = 3, times 5, so "15分钟前".
            timeformat = (sec / 5 / 60 * 5 + "分钟前");
        } else if (sec >= 60 * 60 && sec < 24 * 60 * 60) {
            // From one hour up to one day, the clock time is shown instead.
            SimpleDateFormat sf = new SimpleDateFormat("HH时mm分钟");
            timeformat = sf.format(new Date(time));
        } else if (sec >= 24 * 60 * 60 && sec < 7 * 24 * 60 * 60) {
            timeformat = (sec / 60 / 60 / 24 + "天前");
        } else if (sec >= 7 * 24 * 60 * 60 && sec < 365 * 24 * 60 * 60) {
            SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
            timeformat = (sf.format(new Date(time)));
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
            timeformat = (sf.format(new Date(time)));
        }

        return timeformat;
    }

    public static String getTimeDesc(long msl) {
        String str = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm");
        try {
            // format accepts the long boxed as a Number and treats it as epoch milliseconds.
            str = sdf.format(msl);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}

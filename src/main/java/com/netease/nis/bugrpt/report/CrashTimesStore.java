/*
 * Enforces per-day caps on how many reports are accepted, keeping three counters in a private
 * SharedPreferences file: caught exceptions, user logs and crashes. isOverDailyLimit reads the
 * counter for the report's kind and resets all three when the stored date is not today.
 * incrementTimes adds one to the matching counter. Only the check rolls the date over, so it
 * should run before the increment each day.
 */
package com.netease.nis.bugrpt.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nis.bugrpt.crash.CrashInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class CrashTimesStore {
    public static final String PREFS_NAME = "CrashTimes";

    private Context context = null;

    public CrashTimesStore(Context paramContext) {
        this.context = paramContext;
    }

    public static final String DATE_KEY = "date";
    public static final String CATCHED_EXCEPTION_KEY = "catchedExcepitonTimes";
    public static final String USER_LOG_KEY = "userLogTimes";
    public static final String CRASH_KEY = "crashTimes";

    /**
     * Returns true when today's count has reached the cap: 100 for caught exceptions and user
     * logs, 1000 for crashes. A caught exception at 100 is refused, while a crash at 999 is not.
     * On a new day, or on a first run when the stored date is empty, every counter is reset and
     * the result is false. Any exception also yields false. The day boundary follows the device's
     * default time zone.
     */
    public boolean isOverDailyLimit(CrashInfo crash) {
        Boolean bIsMax = false;
        try {
            SharedPreferences settings = this.context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);
            String sDate = settings.getString(DATE_KEY, "");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            String sCurrentDate = format.format(calendar.getTime());

            String sKey = CRASH_KEY;
            // Caught exception is tested before user log, so a report flagged as both counts as a
            // caught exception, here and in incrementTimes.
            if (crash.isCaughtException()) {
                sKey = CATCHED_EXCEPTION_KEY;
            } else if (crash.isUserLog()) {
                sKey = USER_LOG_KEY;
            }

            int nTimes = 0;
            nTimes = settings.getInt(sKey, 0);
            new StringBuilder().append(sKey).append(":").append(nTimes);

            if (sDate.equals(sCurrentDate)) {
                // 是否达到当日上限
                if (crash.isCaughtException() || crash.isUserLog()) {
                    if (nTimes >= 100) {
                        bIsMax = true;
                    }
                } else if (nTimes >= 1000) {
                    bIsMax = true;
                }
            } else {
                // 日期改变，置为0
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(DATE_KEY, sCurrentDate);
                editor.putInt(CATCHED_EXCEPTION_KEY, 0);
                editor.putInt(USER_LOG_KEY, 0);
                editor.putInt(CRASH_KEY, 0);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bIsMax;
    }

    public void incrementTimes(CrashInfo crash) {
        try {
            String sKey = CRASH_KEY;
            if (crash.isCaughtException()) {
                sKey = CATCHED_EXCEPTION_KEY;
            } else if (crash.isUserLog()) {
                sKey = USER_LOG_KEY;
            }
            SharedPreferences settings = this.context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);

            int nTimes = settings.getInt(sKey, 0);
            nTimes += 1;

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(sKey, nTimes);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

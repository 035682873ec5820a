package com.miriren.android.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.miriren.android.frame.PaymentPlugin;

/** 累计游戏时长（秒），短信限制规则按它计时；存在 ixlavik_p/played_time */
public final class PlayedTimeClock {
    private static PlayedTimeClock instance;
    private long base;
    private long startedAt = -1;

    public static synchronized PlayedTimeClock getInstance() {
        if (instance == null) {
            instance = new PlayedTimeClock();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PaymentPlugin.getInstance().getApplicationContext()
                .getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
    }

    public synchronized void start() {
        if (startedAt < 0) {
            base = prefs().getLong("played_time", 0);
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized long getPlayedTime() {
        long played = base + (startedAt < 0 ? 0 : (SystemClock.elapsedRealtime() - startedAt) / 1000);
        prefs().edit().putLong("played_time", played).apply();
        return played;
    }
}

/*
 * Keeps the backend switch configuration and a small record of how often a safety prompt was
 * shown, both stored as JSON strings in one private SharedPreferences file. On first use the
 * configuration is loaded from the stored copy or, if there is none, from built-in defaults;
 * setSwitchInfo replaces it both in memory and on disk. The prompt record is read fresh from
 * storage on each check. islimitShowSafeDialog compares it against the configured count and
 * interval limits, and updateRecoder advances it after a showing. Each write goes back
 * synchronously with commit.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.google.gson.Gson;

/**
 * 后台开关管理
 */
public class SwitchManager {
    private SharedPreferences mswitchInfoPreferences;//缓存当前应用的后台配置
    private static SwitchManager instance;
    private SwitchInfo switchInfo;
    private static byte[] sysn = new byte[0];
    /**
     * Milliseconds per hour and per minute, used to turn configured counts into durations.
     */
    private long HOUR = 1000 * 60 * 60;
    private long MINUTE = 1000 * 60;

    public static synchronized SwitchManager getInstance() {
        synchronized (sysn) {
            if (instance == null) {
                instance = new SwitchManager();
            }
        }
        return instance;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
        saveSwitchInfoToLoacal(switchInfo);
    }

    private SwitchManager() {
        // Reads the activity held by UnifyLoginCache, so that cache must hold one before the first
        // getInstance call.
        mswitchInfoPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
        switchInfo = initDefault();
    }

    private SwitchInfo initDefault() {
        Gson gson = new Gson();
        //本地没有缓存时使用的默认配置
        String defaultconfig = "{" +
                "\"channel_alias\":\"测试渠道\"," +
                "\"channel_num\":\"TEST00000000\"," +
                "\"user_task\":{" +
                "\"bind_phone\":\"0.50\"," +
                "\"set_password\":\"0.15\"," +
                "\"wx_info\":\"0.15\"," +
                "\"realname_auth\":\"0.20\"" +
                "}," +
                "\"induce_bind\":1," +
                "\"induce_content\":{" +
                "\"within_24_hour\":3," +
                "\"prompt_interval\":2" +
                "}," +
                "\"is_realname\":1," +
                "\"force_realname_popup\":0," +
                "\"close_realname_window\":0," +
                "\"third_party_login\":1," +
                "\"obtain_wx_info\":1," +
                "\"user_protocol\":0," +
                "\"landing_page\":0," +
                "\"game_id\":10058," +
                "\"game_version\":\"1.0\"" +
                "}";
        String disk = readSwitchInfoFromLocal();
        // A stored copy wins over the defaults, so once setSwitchInfo has run, later starts no
        // longer use the defaults.
        String jsonstr = disk != null ? disk : defaultconfig;
        switchInfo = gson.fromJson(jsonstr, SwitchInfo.class);
        return switchInfo;
    }

    //获取本地存储的后台开关配置
    private String readSwitchInfoFromLocal() {
        String content = mswitchInfoPreferences.getString("unifylogin_switch", null);
        return content;
    }

    //缓存到本地后台开关配置
    private void saveSwitchInfoToLoacal(SwitchInfo switchInfo) {
        Gson gson = new Gson();
        String content = gson.toJson(switchInfo);
        SharedPreferences.Editor editor = mswitchInfoPreferences.edit();
        editor.putString("unifylogin_switch", content);
        editor.commit();
    }

    public ShowRecoder getShowRecoder() {
        ShowRecoder showRecoder = null;
        // Gson returns null for a null string, so with nothing stored the record starts at time 0
        // and count 0; content that cannot be parsed also yields a fresh record.
        String content = mswitchInfoPreferences.getString("induce_content", null);
        Gson gson = new Gson();
        try {
            showRecoder = gson.fromJson(content, ShowRecoder.class);
            if (showRecoder == null) {
                showRecoder = new ShowRecoder();
            }
        } catch (Exception e) {
            showRecoder = new ShowRecoder();
            e.printStackTrace();
        }
        Log.i("SwitchManager", showRecoder.toString());
        return showRecoder;
    }

    /**
     * 是否不需要显示安全提示弹窗
     */
    public boolean islimitShowSafeDialog() {
        ShowRecoder recoder = getShowRecoder();
        long currentTime = System.currentTimeMillis();
        // When more than hour_number hours have passed since the last showing, the count restarts.
        // A fresh record with time 0 passes this test for any ordinary hour_number, so it is reset
        // and saved.
        if (isOutLimitTime(recoder.lastshowTime)) {
            recoder.lastshowTime = 0;
            recoder.showTime = 0;
            saveRecoder(recoder);
        }

        //配置的时间间隔，根据配置数量计算出一个时间
        long rate = switchInfo.getInduce_content().getTimeFormat() == 2 ? MINUTE : HOUR;
        long timeInterval = switchInfo.getInduce_content().getPrompt_interval() * rate;

        Log.i("SwitchManager", " " + (currentTime - recoder.lastshowTime > timeInterval));
        // True means the prompt is suppressed. Example with within_24_hour 3 and a 2-hour
        // interval: a record with showTime 1 last shown one hour ago gives 3,600,000 ≤ 7,200,000,
        // so the result is true. If it was last shown three hours ago and the count is below 3,
        // the result is false.
        return recoder.showTime >= switchInfo.getInduce_content().getWithin_24_hour() || (currentTime - recoder.lastshowTime) <= timeInterval; //两种情况都不再提醒
    }

    /**
     * 是否已经超出后台配置的间隔时间
     */
    private boolean isOutLimitTime(long time) {
        long currentTime = System.currentTimeMillis();
        Log.d("SwitchManager", "前后两次相隔的时间(单位：小时)：" + (currentTime - time) / HOUR);
        Log.d("SwitchManager", "后台配置的间隔时间(单位：小时)：" + switchInfo.getInduce_content().getHour_number());
        return (currentTime - time) > (HOUR * switchInfo.getInduce_content().getHour_number());
    }


    /**
     * 更新显示的记录
     */
    public void updateRecoder() {
        ShowRecoder recoder = getShowRecoder();
        // Stamps the current time and adds one to the count, so the next check measures the
        // interval from this showing.
        recoder.lastshowTime = System.currentTimeMillis();
        recoder.showTime++;
        saveRecoder(recoder);
    }


    private void saveRecoder(ShowRecoder recoder) {
        Gson gson = new Gson();
        String content = gson.toJson(recoder);
        SharedPreferences.Editor editor = mswitchInfoPreferences.edit();
        editor.putString("induce_content", content);
        editor.commit();
    }


    /**
     * Gson-mapped record of the last showing time in epoch milliseconds and the number of showings
     * since the last reset.
     */
    private class ShowRecoder {
        public long lastshowTime;
        public int showTime;

        @Override
        public String toString() {
            return "ShowRecoder{" +
                    "lastshowTime=" + lastshowTime +
                    ", showTime=" + showTime +
                    '}';
        }
    }
}

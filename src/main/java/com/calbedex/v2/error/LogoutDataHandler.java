/*
 * Keeps one pending logout record in BasicConfig under the key LogoutData, stored as
 * comma-separated key=value text. init first submits any record left over from an earlier run
 * through ODRAPI as one '|'-separated line, then clears the stored value. It then starts a timer
 * that, every 30 seconds, rewrites the stored record with the current time in dtEventTime and an
 * OnlineTime built from the seconds since the previous dtEventTime. PutData is the only method
 * here that writes a record, and the timer does nothing while the stored value is empty.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.util.Log;

import com.zalrivio.lib.utils.BasicConfig;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoutDataHandler {
    public static final String TAG = "LogoutDataHandler";
    private static boolean taskIsStart = false;
    /**
     * Seconds of online time summed over the refreshes of this process; it starts at zero each
     * run, so the stored OnlineTime is replaced by this total, not added to.
     */
    static long realOntime = 0; //登出标记分次计算总时长
    //初始化并检查登出标记,发送登出标记后重新计时
    public static void init(Context ctx)
    {
        // BasicConfig is initialised here, before any read or write of the stored record below.
        BasicConfig.init(ctx);
        //首先检查之前是否存在登出标记
        requestflagdata();
        //保存在本地后定时30秒刷新原数据，存储新的登出的时间和游玩时长
        startTimerTask();
    }

    private static void requestflagdata ()
    {
        String requestURL = SDKConfig.getServerUrl();
        String logoutdata=getData();

        // Only a non-empty leftover record is submitted, but the stored value is cleared whether
        // or not anything was sent.
        if (!logoutdata.isEmpty()) {
            Log.d(TAG,"初始化上报标记数据");
            LinkedHashMap<String, Object> logouttemp = (LinkedHashMap<String, Object>) StringToLinkedHashMap(logoutdata);
            ArrayList<LinkedHashMap<String, Object>> temp = new ArrayList<>();
            temp.add(logouttemp);
            //返回值为requestString
            String requestString = getRequestData(temp,"UTF-8").toString();
            if (SDKConfig.DEBUG_VERSION) {
                Log.i("Dsv2Trackstat"," request url " + requestURL + "--" + requestString);
            }
            //上报游玩时长数据
            ODRAPI.submitReportTask(null, "POST", requestURL, requestString, true);
        }
        clearData();
    }
    //存入数据LinkedHashMap
    public static void PutData(LinkedHashMap<String,Object> data)
    {
        String temp = LinkedHashMapToString(data);
        Log.d(TAG,"存入标记数据 " + "\n" + temp);
        BasicConfig.putString("LogoutData",temp);
    }
    // 获取数据
    public static String getData(){
        String data = BasicConfig.getString("LogoutData");
        if(data == null){
            return "";
        }
        return data;
    }

    //清空原数据
    public static void clearData()
    {
        BasicConfig.putString("LogoutData","");
    }
    //刷新数据，记录最新的登出时间和游玩时长
    private static void refreshdata() {
        // Nothing is refreshed until a record has been stored with PutData.
        if (getData().isEmpty()){
            Log.d(TAG,"数据为空：");
            return;
        }
        String logoutdata = getData();

        Log.d(TAG,"数据不为空：");
        LinkedHashMap<String,Object> tempMap = (LinkedHashMap<String, Object>) StringToLinkedHashMap(logoutdata);
        Log.d(TAG,tempMap.toString());
        // Values come back from StringToLinkedHashMap as Strings, so these casts hold even though
        // OnlineTime was last written as a long.
        String dtEventTime = (String) tempMap.get("dtEventTime");
        String OnlineTime =  (String) tempMap.get("OnlineTime");
        Log.d(TAG,"dtEventTime : "+ dtEventTime + " , " + "OnlineTime : " + OnlineTime);
        // 短暂登入登出记录时间 刷新时长
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The new timestamp replaces the old one in the map, but the old value is already held in
        // dtEventTime, so elapsed time is measured from the previous refresh; if parsing fails,
        // only dtEventTime changes.
        tempMap.put("dtEventTime",df.format(new Date()));
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //注意format的格式要与日期String的格式相匹配
            long logintime = simpleDateFormat.parse(dtEventTime).getTime();    //获取上次记录时间的毫秒数
            // 获取登入时长时间
            long lineTime = (System.currentTimeMillis() - logintime)/1000;
            realOntime = realOntime + lineTime;
            tempMap.put("OnlineTime",realOntime);
        }catch (ParseException e)
        {
            e.printStackTrace();
        }
        PutData(tempMap);
    }

    private static Timer timer = null;

    private static TimerTask timerTask;

    private static void startTimerTask()
    {
        // The flag makes repeated init calls schedule the task only once; the first run is
        // immediate, then every 30,000 ms.
        if(taskIsStart) return;
        taskIsStart = true;

        if (timer == null)
            timer = new Timer();
        if (timerTask == null)
            timerTask = new TimerTask() {
                @Override
                public void run() {
                        refreshdata();
                    }
            };
        timer.schedule(timerTask,0,30000 );
        Log.d("Dsv2Trackstat","refresh startTimerTask start ");
    }



    /**
     * Joins entries in insertion order as key=value pairs separated by commas, writing null values
     * as empty, e.g. {a=1, b=null} becomes "a=1,b="; the format assumes keys and values contain no
     * ',' or '='.
     */
    public static String LinkedHashMapToString (LinkedHashMap map)
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append( "=" ).
                    append(entry.getValue()==null?"":entry.getValue().toString()).
                    append (iterator.hasNext() ? "," : "");
        }
        return sb.toString();
    }

    /**
     * Inverse of LinkedHashMapToString, returning every value as a String: "a=1,b=" parses to
     * {a="1", b=""}; StringTokenizer skips empty tokens, so repeated commas add no entries.
     */
    public static Map StringToLinkedHashMap(String Str) {
        LinkedHashMap map = new LinkedHashMap();
        StringTokenizer entrys = new StringTokenizer(Str, ",");
        while (entrys.hasMoreTokens()) {
            StringTokenizer items = new StringTokenizer(entrys.nextToken(), "=");
            map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : "");
        }
        return map;
    }
    //返回一个StringBuffer
    private static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> dataList, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (LinkedHashMap<String, Object> params:dataList) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String entryValue;
                    if (entry.getValue() == null) {
                        entryValue = "";
                    } else {
                        entryValue = entry.getValue().toString();
                    }
                    stringBuffer.append(entryValue);
                    stringBuffer.append("|");
                }
                stringBuffer.replace(stringBuffer.length()-1, stringBuffer.length(), "\n");
            }
            LogUtil.d("Dsv2Trackstat","====" + stringBuffer.toString());
            return stringBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer;
    }
}

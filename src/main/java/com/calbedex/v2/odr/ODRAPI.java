/*
 * Static entry point that forwards game reporting requests to ODRService through explicit intents.
 * initialize must run first: it stores the context in a static field and starts the service with
 * no extras. submitReportTask packs the method, url, headers and params into one JSON string and
 * delivers it in a new start intent, which ODRService.onStartCommand reads back by the same extra
 * keys. stopDataReportService stops the service through the same stored context.
 */
package com.calbedex.v2.odr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class ODRAPI {

    private static final String VERSION = "v_1.4.4";
    private static final String TAG = "ODR_ReportService";
    /**
     * Set only by initialize; submitReportTask checks it for null, but stopDataReportService uses
     * it directly, so calling that before initialize throws NullPointerException.
     */
    private static Context mContext;

    /**
     * 初始化odr服务，开启上报服务
     */
    public static void initialize(Context context) {
        Log.d("version", "report service version info: " + ODRAPI.VERSION);
        mContext = context;
        // This intent carries no extras, so ODRService.onStartCommand handles it as a restart.
        startDataReportService(context, null);
    }

    /**
     * 开启上报服务
     * 
     * @param context 上下文
     * @param bundle 附加数据，可为null
     */
    private static void startDataReportService(Context context, Bundle bundle) {
        String SERVICE_NAME = ODRService.class.getName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), SERVICE_NAME));

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // Calling startService on a service that is already running creates no new instance; it
        // delivers another onStartCommand call.
        context.startService(intent);
    }

    /**
     * 提交用户数据上报任务
     * 
     * @param headInfoMap 请求头数据
     * @param method 请求方式
     * @param url 请求地址
     * @param params 请求数据参数
     * @param isexit 游戏是否主动退出
     */
    public static void submitReportTask(Map<String, String> headInfoMap, String method, String url,
            String params,boolean isexit) {
        if (mContext == null) {
            Log.e(TAG, "ReportService didn't initialize");
            return;
        }

        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "submitReportTask method or url is null");
            return;
        }

        // For headers {k=v}, params "a=1", method "POST" and url "u", the data extra holds
        // http_request_head {"k":"v"}, http_request_params "a=1", method "POST" and url "u"; a
        // null or empty header map, or empty params, leaves that key out.
        try {
            // 组装请求信息
            JSONObject rootJson = new JSONObject();
            if (headInfoMap != null && !headInfoMap.isEmpty()) {
                JSONObject headJson = new JSONObject(headInfoMap);
                rootJson.put("http_request_head", headJson);
            }
            if (!TextUtils.isEmpty(params)) {
                rootJson.put("http_request_params", params);
            }
            rootJson.put("method", method);
            rootJson.put("url", url);
            Bundle bundle = new Bundle();
            // The action, isexit and data keys must match what ODRService.onStartCommand reads, or
            // the task is ignored there.
            bundle.putString("action", "action_report");
            bundle.putBoolean("isexit", isexit);
            bundle.putString("data", rootJson.toString());
            startDataReportService(mContext, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止上报服务
     */
    public static void stopDataReportService() {
        String SERVICE_NAME = ODRService.class.getName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext.getPackageName(), SERVICE_NAME));
        mContext.stopService(intent);
    }
}

/*
 * Android service that receives report requests as start intents and hands them to an
 * IReportHandler created in onCreate and stopped in onDestroy.
 */
package com.calbedex.v2.odr;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calbedex.v2.odr.impl.IReportHandler;

public class ODRService extends Service {

    private static final String TAG = "ODR_DataReportService";
    private IReportHandler mReportHandler;

    public ODRService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "DataReportService onCreate");
        initService();
    }

    private void initService() {
        // 初始化handle
        Log.d(TAG, "initService");

        mReportHandler = new IReportHandler();
        mReportHandler.initialize(ODRService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns whatever the base Service returns, so restart behaviour after the process is
        // killed follows the platform default.
        int ret = super.onStartCommand(intent, flags, startId);

        String action;
        boolean isexit=false;
        if (intent != null) {
            // 没有附加数据时视为服务重启
            Bundle bundle = intent.getExtras();
            // A start with no extras, such as the one from ODRAPI.initialize, calls OnRestart;
            // processing then continues, but with no action nothing is submitted.
            if (bundle == null) {
                Log.d(TAG, "重启");
                mReportHandler.OnRestart();
            }
            action = intent.getStringExtra("action");
            //表示游戏是否主动退出游戏
            isexit = intent.getBooleanExtra("isexit", false);

            // Only action_report intents submit work; the data JSON from ODRAPI.submitReportTask
            // and the isexit flag, false when absent, go to the handler together.
            if (action != null && action.equals("action_report")) {
                String data = intent.getStringExtra("data");
                mReportHandler.submitReportTask(ODRService.this, data,isexit);
            }
        }

        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "DataReportService onDestroy");
        if (mReportHandler != null) {
            mReportHandler.stop(ODRService.this);
        }
    }
}

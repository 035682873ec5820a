/*
 * Turns JSON-described HTTP report requests into ReportTask objects and delivers them. A task is
 * persisted in a ServiceDB whenever the network is down or the send path requires it. initialize
 * must run first: it opens the database, keeps the context and registers a connectivity receiver
 * that maintains networkState and starts a replay of stored records on each connect.
 * submitReportTask decides between sending at once and storing, based on the isexit flag and the
 * current networkState. A replay pass sends every queried record and collects the results. Once
 * all results are in, it deletes records that succeeded or exceeded MAX_REPORT_TIMES, updates the
 * rest, and chains another pass while the query reports unfinished and the network is connected.
 * stop unregisters the receiver and shuts down the sender and the database.
 */
package com.calbedex.v2.odr.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.db.ServiceDB;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 **描述：上报接口
 */

public class IReportHandler {

    private static final String TAG = "ODR_IReportHandler";

    // 最大上报次数
    private static int MAX_REPORT_TIMES = 20;

    /**
     * This field is static, so it is shared by all instances. stop uses it to unregister the
     * receiver, and OnRestart passes it to the synchronous replay.
     */
    private static Context mContext = null;

    /**
     * Written only by the receiver, under networkStateLock. It starts as DISCONNECTED, so nothing
     * is sent directly until a connectivity broadcast reports a connection.
     */
    private volatile NetworkInfo.State networkState = NetworkInfo.State.DISCONNECTED;

    /**
     * submitReportTask holds this lock across its whole send-or-store decision, so a state change
     * from the receiver cannot land between the check and the choice of branch.
     */
    private final Object networkStateLock = new Object();

    private ServiceDB mReportDb;

    private NetworkStateListener mNetworkStateListener;

    /**
     * Holds the tasks whose send has completed during the current replay pass. A non-empty queue
     * tells both replay methods that a pass still has results to drain, so they refuse to start
     * another.
     */
    private ConcurrentLinkedQueue<ReportTask> reportingQueue = new ConcurrentLinkedQueue<ReportTask>();

    /**
     * Guards only the queue-emptiness check at the start of each replay method.
     */
    private byte[] SynReportClock = new byte[1];

    /**
     * Must run before any submission or replay, because mReportDb is created here and the other
     * methods use it without a null check.
     */
    public void initialize(Context context) {
        mReportDb = new ServiceDB();
        mReportDb.initialize(context);

        mContext = context;

        registerNetworkListener(context);
    }

    /**
     * Uses the replay variant with the synchronous database query, and passes the context saved by
     * initialize.
     */
    public void OnRestart() {
        Log.d(TAG, "重启上报");
        startDbReportTask2(mContext);
    }

    private void registerNetworkListener(Context context) {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStateListener = new NetworkStateListener();
        context.registerReceiver(mNetworkStateListener, mFilter);
    }

    /**
     * When isexit is true, the task is written to the DB synchronously before any send, and the
     * record is deleted only after a successful send, so a failed or skipped send leaves it stored
     * for replay. When isexit is false, a connected device sends first and stores only if the send
     * fails, while a disconnected device stores the task synchronously.
     */
    public void submitReportTask(final Context ctx, final String reportInfos, final boolean isexit) {

        Log.d(TAG, "submitReportTask :" + reportInfos);
        Log.d(TAG, "submitReportTask:" + isexit);

        // If the JSON is malformed or lacks a method or url, this returns null, and the report is
        // logged and dropped.
        final ReportTask newReportTask = generateReportObj(reportInfos);

        if (newReportTask == null) {
            Log.e(TAG, "fun:submitReportTask error:submited a invalid report request");
            return;
        }

        if (isexit) {

            Log.e(TAG, "insert DB" );
            mReportDb.insertSyn(newReportTask);// 同步插入本地DB文件

            synchronized (networkStateLock) {

                if (networkState == NetworkInfo.State.CONNECTED) {

                    Log.d(TAG, "有网上报");
                    ReportRequestExcutor.asynReport(ctx, newReportTask, new ReportRequestExcutor.ReportResult() {

                        @Override
                        public void onSuccess(ReportTask newReportTask) {

                            Log.d(TAG, "上报成功");
                            // Removes the copy stored just above by its record id, so a delivered
                            // report is not replayed later.
                            mReportDb.deleteReportRecord(newReportTask.getRecordId());
                        }

                        // On failure nothing is done here: the record inserted above stays in the
                        // DB for the next replay pass.
                        @Override
                        public void onFailed(ReportTask newReportTask) {

                        }

                    });

                }
            }

        }else {

            synchronized (networkStateLock) {

                if (networkState == NetworkInfo.State.CONNECTED) {

                    ReportRequestExcutor.asynReport(ctx, newReportTask, new ReportRequestExcutor.ReportResult() {

                        @Override
                        public void onSuccess(ReportTask newReportTask) {

                        }

                        @Override
                        public void onFailed(ReportTask newReportTask) {
                            // Only failed sends are stored on this path, and asynchronously,
                            // unlike the synchronous insert used when offline.
                            mReportDb.asynInsert(newReportTask);
                        }

                    });

                } else {
                    mReportDb.insertSyn(newReportTask);
                }

            }

        }

    }



    /**
     * Requires non-empty "method" and "url" strings. If "http_request_head" is present, it must be
     * a JSON object and is stored as its JSON text, and "http_request_params" is stored as a
     * string. Any exception during parsing yields null. Each new task starts with a report count
     * of 0.
     */
    private ReportTask generateReportObj(String reportInfos) {

        try {

            JSONObject reportInfosJson = new JSONObject(reportInfos);

            ReportTask newReportTask = new ReportTask();

            // getString throws when the key is absent, which the catch below turns into null. This
            // check only rejects an empty value.
            String method = reportInfosJson.getString("method");
            if (method != null && !"".equals(method)) {
                newReportTask.setMethod(method);	//设置请求方法
            }else {
                Log.e(TAG, "fun:generateReportObj error:method is null");
                return null;

            }

            String url = reportInfosJson.getString("url");
            if (url != null && !"".equals(url)) {
                newReportTask.setUrl(url);	//设置url
            }else {
                Log.e(TAG, "fun:generateReportObj error:url is null");
                return null;
            }

            // isNull is true both for a missing key and for a JSON null, and either case leaves
            // the request head unset.
            if (!reportInfosJson.isNull("http_request_head")) {

                JSONObject headInfosJson = reportInfosJson.getJSONObject("http_request_head");
                newReportTask.setRequestHead(headInfosJson.toString());	//设置请求头
            }

            if (!reportInfosJson.isNull("http_request_params")) {
                newReportTask.setRequestParams(reportInfosJson.getString("http_request_params"));	//设置上报内容
            }

            newReportTask.setReportCount(0);

            return newReportTask;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shared by the replay methods and their callbacks. totalReportCount starts as the query's
     * record count and is then counted down by settled records. hasReportCount counts finished
     * sends. isFinishedReport holds the query's isFinish flag, which decides whether a new pass
     * starts after this batch settles.
     */
    int totalReportCount;
    int hasReportCount;
    boolean isFinishedReport;

    /**
     * Asynchronous-query replay. Each record the query returns is sent, and every result, success
     * or failure, is offered to reportingQueue. When hasReportCount reaches totalReportCount, the
     * whole queue is drained into deletes or updates. Each finished delete or update decrements
     * totalReportCount, and at zero a new pass starts if the query was not finished and the
     * network is connected.
     */
    private void startDbReportTask(final Context ctx) {

        synchronized (SynReportClock) {

            // A non-empty queue means an earlier pass still has results waiting to drain, so no
            // new pass starts.
            if (!reportingQueue.isEmpty()) {

                return;
            }

        }

        totalReportCount = 0;
        hasReportCount = 0;
        // Defaults to true, so if the query never calls onQueryFinish, no follow-up pass is
        // chained.
        isFinishedReport = true;

        mReportDb.asynQueryReportRecord(new ServiceDB.QueryResult() {

            @Override
            public void onQueryResult(final ReportTask newReportTask) {

                ReportRequestExcutor.asynReport(ctx, newReportTask, new ReportRequestExcutor.ReportResult() {

                    @Override
                    public void onSuccess(ReportTask reportedTask) {

                        // The drain fires on the result that makes hasReportCount equal
                        // totalReportCount. For example, with count 3 the third finished send
                        // triggers it. This requires onQueryFinish to have set the count before
                        // the last result arrives.
                        hasReportCount++;

                        reportedTask.setReportSucceed(true);
                        reportingQueue.offer(reportedTask);

                        if (hasReportCount == totalReportCount) {

                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            // The size is taken once, so the loop polls exactly the results queued
                            // at this moment.
                            int len = reportingQueue.size();
                            for (int i = 0 ;i < len; i++) {

                                final ReportTask deleteReportObj = reportingQueue.poll();

                                // A record is deleted when its send succeeded or its reportCount
                                // is above MAX_REPORT_TIMES. For example, a failed record with
                                // reportCount 21 is deleted, while one with 20 is updated and
                                // kept.
                                if (deleteReportObj.reportCount > MAX_REPORT_TIMES || deleteReportObj.getReportSucceed()) {

                                    mReportDb.asynDeleteReportRecord(deleteReportObj, new ServiceDB.DeleteResult() {

                                        @Override
                                        public void onDeleteFinished(
                                                ReportTask newReportTask) {
                                            // Counts down the settled records. With count 3, the
                                            // third completed delete or update brings this to 0.
                                            totalReportCount--;

                                            // Chains another pass only if the query said more
                                            // records remain and the device is still connected.
                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });



                                }else {

                                    // A failed record still under the limit is updated in the DB
                                    // rather than deleted, so a later pass can retry it.
                                    mReportDb.asynUpdateReportRecord(deleteReportObj, new ServiceDB.UpdateResult() {

                                        @Override
                                        public void onUpdated(ReportTask newReportTask) {

                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });

                                }

                            }

                        }


                    }

                    // Same path as onSuccess, except the task is marked unsucceeded, so the drain
                    // updates it unless its reportCount exceeds the limit.
                    @Override
                    public void onFailed(ReportTask reportedTask) {

                        hasReportCount++;

                        reportedTask.setReportSucceed(false);
                        reportingQueue.offer(reportedTask);

                        if (hasReportCount == totalReportCount) {

                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            int len = reportingQueue.size();
                            for (int i = 0 ;i < len; i++) {

                                final ReportTask deleteReportObj = reportingQueue.poll();

                                // The same delete-or-update rule as the success branch, applied to
                                // every queued result, including earlier successes.
                                if (deleteReportObj.reportCount > MAX_REPORT_TIMES || deleteReportObj.getReportSucceed()) {

                                    mReportDb.asynDeleteReportRecord(deleteReportObj, new ServiceDB.DeleteResult() {

                                        @Override
                                        public void onDeleteFinished(
                                                ReportTask newReportTask) {
                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });



                                }else {

                                    mReportDb.asynUpdateReportRecord(deleteReportObj, new ServiceDB.UpdateResult() {

                                        @Override
                                        public void onUpdated(ReportTask newReportTask) {

                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });

                                }

                            }

                        }
                    }

                });

            }

            @Override
            public void onQueryFinish(boolean isFinish, int count) {
                // Supplies the finish flag that gates chaining and the batch size that the send
                // callbacks compare hasReportCount against.
                isFinishedReport = isFinish;

                totalReportCount = count;
            }

        });

    }
    //同步查询数据库里的记录并逐条上报，上报成功或超过最大次数的记录删除，其余记录更新
    public void startDbReportTask2(final Context ctx) {

        synchronized (SynReportClock) {

            if (!reportingQueue.isEmpty()) {

                return;
            }

        }

        totalReportCount = 0;
        hasReportCount = 0;
        isFinishedReport = true;

        // The query here is synchronous, unlike in startDbReportTask. The send and drain logic
        // below is the same.
        mReportDb.synQueryReportRecord(new ServiceDB.QueryResult() {

            @Override
            public void onQueryResult(final ReportTask newReportTask) {

                ReportRequestExcutor.asynReport(ctx, newReportTask, new ReportRequestExcutor.ReportResult() {

                    @Override
                    public void onSuccess(ReportTask reportedTask) {

                        hasReportCount++;

                        reportedTask.setReportSucceed(true);
                        reportingQueue.offer(reportedTask);

                        if (hasReportCount == totalReportCount) {

                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            int len = reportingQueue.size();
                            for (int i = 0 ;i < len; i++) {

                                final ReportTask deleteReportObj = reportingQueue.poll();

                                if (deleteReportObj.reportCount > MAX_REPORT_TIMES || deleteReportObj.getReportSucceed()) {

                                    mReportDb.asynDeleteReportRecord(deleteReportObj, new ServiceDB.DeleteResult() {

                                        @Override
                                        public void onDeleteFinished(
                                                ReportTask newReportTask) {
                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                // Any follow-up pass chained from here goes through
                                                // the asynchronous-query variant startDbReportTask.
                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });



                                }else {

                                    mReportDb.asynUpdateReportRecord(deleteReportObj, new ServiceDB.UpdateResult() {

                                        @Override
                                        public void onUpdated(ReportTask newReportTask) {

                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });

                                }

                            }

                        }


                    }

                    @Override
                    public void onFailed(ReportTask reportedTask) {

                        hasReportCount++;

                        reportedTask.setReportSucceed(false);
                        reportingQueue.offer(reportedTask);

                        if (hasReportCount == totalReportCount) {

                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            int len = reportingQueue.size();
                            for (int i = 0 ;i < len; i++) {

                                final ReportTask deleteReportObj = reportingQueue.poll();

                                // Succeeded records, and records with reportCount above
                                // MAX_REPORT_TIMES, are deleted. The rest are updated.
                                if (deleteReportObj.reportCount > MAX_REPORT_TIMES || deleteReportObj.getReportSucceed()) {

                                    mReportDb.asynDeleteReportRecord(deleteReportObj, new ServiceDB.DeleteResult() {

                                        @Override
                                        public void onDeleteFinished(
                                                ReportTask newReportTask) {
                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });



                                }else {

                                    mReportDb.asynUpdateReportRecord(deleteReportObj, new ServiceDB.UpdateResult() {

                                        @Override
                                        public void onUpdated(ReportTask newReportTask) {

                                            totalReportCount--;

                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {

                                                startDbReportTask(ctx);
                                            }
                                        }
                                    });

                                }

                            }

                        }
                    }

                });

            }

            @Override
            public void onQueryFinish(boolean isFinish, int count) {
                isFinishedReport = isFinish;

                // Sets the batch size that the send callbacks above compare hasReportCount
                // against.
                totalReportCount = count;
            }

        });

    }

    /**
     * Unregisters the receiver only when initialize has stored a context. Clearing the queue means
     * the next replay call is not refused. The context argument goes only to
     * ReportRequestExcutor.shutdown.
     */
    public void stop(Context context) {

        if (mContext != null) {

            mContext.unregisterReceiver(mNetworkStateListener);
        }

        if (reportingQueue != null) {
            reportingQueue.clear();
        }

        ReportRequestExcutor.shutdown(context);

        if (mReportDb != null) {
            mReportDb.stop();
        }

    }

    /**
     * Counts the device as connected when either the Wi-Fi or the mobile network reports both
     * available and connected, and as disconnected otherwise.
     */
    public class NetworkStateListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            Log.e(TAG, "network state changed!");

            // The filter registered in registerNetworkListener carries only CONNECTIVITY_ACTION,
            // so this branch covers the broadcasts this receiver is given.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if ((wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected())
                        || (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected())) {

                    synchronized (networkStateLock) {

                        networkState = NetworkInfo.State.CONNECTED;
                    }

                    // Runs after networkStateLock is released. Every connect broadcast attempts a
                    // pass, and startDbReportTask returns early only while an earlier pass still
                    // has undrained results.
                    startDbReportTask(context);

                }else {

                    synchronized (networkStateLock) {

                        // A disconnect only updates the state. Passes already running finish their
                        // drain but do not chain another, because the chaining check needs
                        // CONNECTED.
                        networkState = NetworkInfo.State.DISCONNECTED;
                    }
                }
            }
        }
    }

}

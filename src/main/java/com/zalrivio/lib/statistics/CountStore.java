/*
 * Queues analytics events, sends each one as a background GET to user/behavior along with device
 * and app parameters, and keeps events that could not be sent in SharedPreferences to retry later.
 * An event is a string whose fields are split by '|' (action, productId, payMethod). Stored
 * records are separated by newlines. One static single-thread executor runs every task in order:
 * store and enqueueUpload submit UploadTask, which calls uploadData. An offline or failed upload
 * submits StoreEventTask, which appends the event to the stored string and dedupes it, and a
 * successful one submits ClearEventTask with the event. start re-sends each stored record.
 */
package com.zalrivio.lib.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton whose context and prefs fields decide whether events are stored in preferences or kept
 * in the in-memory pendingEvents list.
 */
public final class CountStore
{

    /**
     * With a null ctx, context and prefs stay null. Stored-event reads then return empty strings,
     * and StoreEventTask falls back to pendingEvents.
     */
    private CountStore(Context ctx)
    {
        context = null;
        prefsName = "countstore";
        eventKey = "statistics_event";
        prefs = null;
        baseUrl = "http://sdklog.example/";
        if(ctx != null)
        {
            LogUtil.i("CountStore", "context is not empty");
            context = ctx;
            prefs = ctx.getSharedPreferences(prefsName, 0);
        } else
        {
            LogUtil.e("CountStore", "context is empty");
        }
    }

    public static CountStore getInstance(Context context)
    {
        // A new instance is built when none exists, or when the existing one has no Context and a
        // non-null one is now given. So a first call with null can later be upgraded to a working
        // instance.
        if(instance == null || instance.context == null && context != null)
            synchronized(LOCK)
            {
                instance = new CountStore(context);
            }
        return instance;
    }

    /**
     * Adds the event with a trailing newline to pendingEvents and joins the whole list into one
     * string. It submits that string for upload, then empties the list. Anything StoreEventTask
     * put in pendingEvents while prefs was null is joined into the same upload.
     */
    public final synchronized void store(String event)
    {
        LogUtil.i("CountStore", (new StringBuilder("add =")).append(event).toString());
        pendingEvents.add((new StringBuilder(String.valueOf(event))).append("\n").toString());
        StringBuilder sb = new StringBuilder();
        for(Iterator iterator = pendingEvents.iterator(); iterator.hasNext(); sb.append((String)iterator.next()));
        LogUtil.i("CountStore", (new StringBuilder("sb =")).append(sb.toString()).toString());
        String value = sb.toString();
        // The Thread is never started on its own; the executor just calls its run, which delegates
        // to UploadTask.
        Thread task = new Thread(new UploadTask(this, value));
        // The executor is created lazily and is static, so uploads, stores and clears from every
        // instance run one at a time in submission order.
        if(executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        // Clearing here is harmless because the task already holds value as a finished String.
        pendingEvents.clear();
    }

    /**
     * Submits a single event for upload without touching pendingEvents.
     */
    private void enqueueUpload(String Event)
    {
        Thread task = new Thread(new UploadTask(this, Event));
        if(executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
    }

    /**
     * Uses the same lazy executor setup as the instance methods, for an already built Thread.
     */
    private static void execute(Thread task)
    {
        if(executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
    }

    /**
     * Runs on the calling thread. It reads the newline-separated stored string, trims each line
     * and calls uploadData for each non-blank one. Nothing is removed from storage here; that
     * depends on each upload's success callback.
     */
    public final void start()
    {
        String localEvents = prefs != null ? prefs.getString(eventKey, "") : "";
        LogUtil.i("CountStore", (new StringBuilder("local eventlength ")).append(localEvents.length()).toString());
        // When nothing is stored, or prefs is null, there is nothing to resend.
        if(TextUtils.isEmpty(localEvents))
            return;
        String events[] = localEvents.split("\n");
        StringBuilder sb = new StringBuilder();
        LogUtil.d("CountStore", (new StringBuilder("uploadDatafromStore events length:")).append(events.length).toString());
        for(int i = 0; i < events.length; i++)
        {
            LogUtil.d("CountStore", (new StringBuilder("uploadDatafromStore events i:")).append(i).toString());
            String event = events[i].trim();
            LogUtil.d("CountStore", (new StringBuilder("uploadDatafromStore event:")).append(event).toString());
            if(event != null && !TextUtils.isEmpty(event))
                uploadData(event);
        }

    }

    /**
     * Gathers app, user, channel and device identifiers and URL-encodes each into a map under the
     * names the query uses. It returns null only when there is no Context. A null value makes
     * URLEncoder.encode throw; the catch logs this and the map keeps only the entries put before
     * it.
     */
    private HashMap<String, Object> prepareUploadParams()
    {
        if(context == null)
            return null;
        String appId = (String)IxlavikCache.get(context).get("appId");
        String uid = (String)IxlavikCache.get(context).get("uid");
        String channel_id = (String)IxlavikCache.get(context).get("channel_id");
        String appVersion = DensityUtil.getAppVersion(context);
        String sdkVersion = IxlavikCache.get().getSdkVersion();
        String imei = DensityUtil.getImei(context);
        String imsi = DensityUtil.getImsi(context);
        String udid = DeviceIdUtil.getUdid(context);
        String netType = DensityUtil.getNetType(context);
        String osVersion = android.os.Build.VERSION.RELEASE;
        String simType = DensityUtil.getSimType(context);
        StringBuilder deviceInfo = new StringBuilder();
        // deviceName is the brand and model joined by a space.
        deviceInfo.append(Build.BRAND).append(" ").append(Build.MODEL);
        String deviceName = deviceInfo.toString();
        LogUtil.d("CountStore", (new StringBuilder("count upload params:\nappid:")).append(appId).append("\nuid:").append(uid).append("\nappVersion:").append(appVersion).append("\nsdkVersion:").append(sdkVersion).append("\nimei:").append(imei).append("\nimsi:").append(imsi).append("\nudid:").append(udid).append("\nchannelId:").append(channel_id).append("\nosVersion:").append(osVersion).append("\ndeviceName:").append(deviceName).append("\nsimType:").append(simType).append("\nnetType:").append(netType).toString());
        HashMap<String, Object> params = new HashMap<String, Object>();
        try
        {
            params.put("appId", URLEncoder.encode(appId, "UTF-8"));
            params.put("uid", URLEncoder.encode(uid, "UTF-8"));
            params.put("appVersion", URLEncoder.encode(appVersion, "UTF-8"));
            params.put("sdkVersion", URLEncoder.encode(sdkVersion, "UTF-8"));
            params.put("imei", URLEncoder.encode(imei, "UTF-8"));
            params.put("imsi", URLEncoder.encode(imsi, "UTF-8"));
            params.put("udid", URLEncoder.encode(udid, "UTF-8"));
            params.put("channelId", URLEncoder.encode(channel_id, "UTF-8"));
            params.put("osVersion", URLEncoder.encode(osVersion, "UTF-8"));
            params.put("deviceName", URLEncoder.encode(deviceName, "UTF-8"));
            // The SIM type is sent under the key telOper.
            params.put("telOper", URLEncoder.encode(simType, "UTF-8"));
            params.put("netType", URLEncoder.encode(netType, "UTF-8"));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            LogUtil.d("CountStore", (new StringBuilder("prepareUploadParams exception:")).append(exception.getMessage()).toString());
        }
        return params;
    }

    /**
     * Merges the event's fields with the device parameters and sends a background GET. On success
     * the event goes to clearEvents and on failure to storeEvent, so a failed event is kept for
     * start to resend. Both the instance monitor and the static LOCK are held while the request is
     * built and submitted, but not while it runs. With a null context the network check is skipped
     * and the upload is attempted.
     */
    public final synchronized void uploadData(final String event)
    {
        synchronized(LOCK)
        {
            LogUtil.i("CountStore", (new StringBuilder(" upload Event == ")).append(event).toString());
            if(event == null || TextUtils.isEmpty(event))
                return;
            // without a network connection the event is kept for a later upload
            if(context != null && !DensityUtil.isNetworkAvailable(context))
            {
                storeEvent(event);
                return;
            }
            // The pipe is escaped because split takes a regex. 'buy|p1|m2' fills all three fields,
            // while 'buy|p1' leaves payMethod empty. Items past the third are ignored.
            String eventItem[] = event.split("\\|");
            LogUtil.d("CountStore", "uploadData eventItem[]===>");
            for(String el : eventItem)
            {
                LogUtil.d("CountStore", el);
            }

            LogUtil.d("CountStore", "uploadData eventItem[]<===");
            String action = "";
            String productId = "";
            String payMethod = "";
            try
            {
                if(eventItem != null && eventItem.length >= 3)
                {
                    action = eventItem[0];
                    productId = eventItem[1];
                    payMethod = eventItem[2];
                } else
                if(eventItem != null && eventItem.length == 2)
                {
                    action = eventItem[0];
                    productId = eventItem[1];
                } else
                if(eventItem != null && eventItem.length == 1)
                {
                    action = eventItem[0];
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            HashMap<String, Object> countParams = prepareUploadParams();
            if(countParams == null)
                countParams = new HashMap<String, Object>();
            // A non-empty map cached under upload_params_map takes priority: its entries are
            // merged in and the parsed fields are not used. If that map lacks a non-empty action,
            // the method returns without sending, storing or clearing the event.
            HashMap paramsMap = (HashMap)IxlavikCache.get().get("upload_params_map");
            if(paramsMap != null && paramsMap.size() > 0)
            {
                String actionId = (String)paramsMap.get("action");
                String productId0 = (String)paramsMap.get("productId");
                String paymethodId = (String)paramsMap.get("payMethod");
                if(actionId == null || TextUtils.isEmpty(actionId))
                    return;
                LogUtil.d("CountStore", (new StringBuilder("actionId:")).append(actionId).append(",productId:").append(productId0).append(",paymethodId:").append(paymethodId).toString());
                countParams.putAll(paramsMap);
            } else
            {
                LogUtil.d("CountStore", "countParams is null");
                // Otherwise the parsed fields are URL-encoded and added; missing ones go out as
                // empty values.
                HashMap<String, Object> paramsMap0 = new HashMap<String, Object>();
                try
                {
                    paramsMap0.put("productId", URLEncoder.encode(productId, "UTF-8"));
                    paramsMap0.put("action", URLEncoder.encode(action, "UTF-8"));
                    paramsMap0.put("payMethod", URLEncoder.encode(payMethod, "UTF-8"));
                    countParams.putAll(paramsMap0);
                }
                catch(Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            LogUtil.e("CountStore", "<===uploadData");
            for(String key : countParams.keySet())
            {
                LogUtil.d("CountStore", (new StringBuilder()).append(key).append(":").append(countParams.get(key)).append("\n").toString());
            }
            LogUtil.e("CountStore", "uploadData===>");
            // The callback captures event, so the exact string that was sent is the one later
            // cleared or stored again.
            RequestExecutor.makeRequestInBackground("GET", "user/behavior", countParams, 0x110101, null, 
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object obj)
                    {
                        LogUtil.d("CountStore", (new StringBuilder("uploadData onSuccess:")).append(obj).toString());
                        CountStore.this.clearEvents(event);
                    }

                    @Override
                    public void onFail(ServerError servererror)
                    {
                        LogUtil.e("CountStore", "uploadData fail");
                        CountStore.this.storeEvent(event);
                    }
                }
);
        }
    }

    /**
     * Passes the event to ClearEventTask on the shared executor, so it runs after any store or
     * upload tasks already queued.
     */
    public final void clearEvents(String event)
    {
        Thread task = new Thread(new ClearEventTask(this, event));
        if(executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
    }

    /**
     * Returns the raw stored string, or an empty one when prefs is null.
     */
    private String getStoredEvents()
    {
        return prefs != null ? prefs.getString(eventKey, "") : "";
    }

    /**
     * The event is appended with no separator. For example, stored 'a\n' plus 'b' gives 'a\nb';
     * dedupeEvents then restores a trailing newline on each record.
     */
    final String getStoredEventsWith(String event)
    {
        String events = prefs != null ? prefs.getString(eventKey, "") : "";
        return (new StringBuilder(String.valueOf(events))).append(event).toString();
    }

    /**
     * Writes go through the shared executor, so storing from the offline path and from the failure
     * callback never overlap.
     */
    public final void storeEvent(String event)
    {
        Thread task = new Thread(new StoreEventTask(this, event));
        if(executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
    }

    /**
     * Splits on newlines, collects the lines in a HashSet and rebuilds the string with each
     * distinct line followed by '\n'. Duplicates collapse but record order is not kept: 'a\nb\na'
     * becomes a and b, each newline-terminated, in hash order. Empty input yields a single '\n'.
     * Trailing empty lines are dropped by split.
     */
    static String dedupeEvents(String event)
    {
        String events[] = event.split("\n");
        HashSet distinct = new HashSet();
        String string;
        for(int i = 0; i < events.length; distinct.add(string))
        {
            string = events[i];
            LogUtil.i("CountStore", (new StringBuilder("event  item  == ")).append(string).toString());
            i++;
        }

        LogUtil.i("CountStore", (new StringBuilder("event  == ")).append(distinct).toString());
        StringBuilder sb = new StringBuilder();
        String s;
        for(Iterator iterator = distinct.iterator(); iterator.hasNext(); sb.append((new StringBuilder(String.valueOf(s))).append("\n").toString()))
            s = (String)iterator.next();

        return sb.toString();
    }

    /**
     * Submits ClearEventTask with a null event instead of a specific one.
     */
    private void resetEvents()
    {
        Thread task = new Thread(new ClearEventTask(this, null));
        if(executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
    }


    /**
     * An empty array used only as a monitor, both for building the instance and for the body of
     * uploadData.
     */
    private static final byte LOCK[] = new byte[0];
    private static final String TAG = "CountStore";
    private static CountStore instance = null;
    /**
     * Static, so every CountStore instance shares one queue.
     */
    private static ExecutorService executor = null;
    /**
     * Filled by store and by StoreEventTask when prefs is null; store empties it after each
     * submission.
     */
    static List<String> pendingEvents = new ArrayList<String>();
    private Context context;
    /**
     * Preference key under which all stored events live as one newline-separated string. It is
     * package-private so StoreEventTask can write it.
     */
    String eventKey;
    private String prefsName;
    public SharedPreferences prefs;
    private String baseUrl;


}

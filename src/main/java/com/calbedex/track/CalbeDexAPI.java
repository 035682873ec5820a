/*
 * Exposes a static tracking API, backed by one shared instance, that sends game events as HTTP
 * requests: register, session start and end, consume, recharge, custom reports and error reports.
 * initApi must succeed first: it stores the application context, builds the hardware and
 * ID/version beans and starts a hardware sync, and until then every event method returns early.
 * Each event first calls writeServerHardCode, which reuses six hardware values cached in
 * SharedPreferences or fetches them from the server. Then, on the main thread, getCommondMap
 * merges common and caller data, CheckParamUtil checks it and onTrack sends it. Session state is
 * shared through mPid, mSessionId, mSessionStartTime and LastBriskInfoRecorder: a confirmed start
 * records the time and persists pid and session ID, a confirmed end clears them, and data left
 * behind is reported as a late session end on the next start.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedex.track.CheckParamUtil.CheckResult;
import com.calbedex.track.LastBriskInfoRecorder.LastBriskInfoBean;
import com.calbedex.track.config.SDKConfig;
import com.calbedex.utils.ContextUtil;
import com.calbedex.utils.HttpClientHelper;
import com.calbedex.utils.HttpClientHelper.RequestResultListener;
import com.calbedex.utils.HttpClientHelper.ResponseResultObject;
import com.calbedex.utils.LogUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * <p> 对外提供的api
 */
public final class CalbeDexAPI {

    private static final String TAG = "CalbeDexAPI";

    /**
     * 应用版本号key
     */
    public static final String OP_MAP_KEY_APP_VERSION = "app_version";
    /**
     * 渠道号
     */
    public static final String OP_MAP_KEY_CHANNEL_ID = "cid";
    /**
     * 游戏适配包
     */
    public static final String OP_MAP_KEY_GPAK = "gpak";
    /**
     * worldid
     */
    public static final String OP_MAP_KEY_WORLDID = "worldid";
    /**
     * gid
     */
    public static final String OP_MAP_KEY_GID = "gid";

    /**
     * Eagerly created single instance; every static method reads and writes its fields, so all
     * callers and threads share this state.
     */
    private static CalbeDexAPI INSTANCE = new CalbeDexAPI();

    /**
     * Application context taken from the context passed to initApi; SharedPreferences access and
     * the merged request data depend on it, so it must be set before writeServerHardCode or
     * getCommondMap run.
     */
    private Context mApplicationContext;

    //标记是否全局初始化成功
    private Boolean mInitSuccess = false;

    //硬件信息
    private HardwareBean HARDWARE_BEAN;

    /**
     * Built once by initIdAndVersionBean with the app key; the initApi overloads and doOpMap
     * overwrite cid, sdk_version, app_version, gpak, worldid and gid afterwards, and getCommondMap
     * adds its map to every request.
     */
    private IDAndVersionBean IDANDVERSION_BEAN;

    /**
     * Current role ID; it is the default pid in getCommondMap, and while it is null every session
     * end method returns without reporting.
     */
    private String mPid;

    /**
     * Shared result listener created once in initApi; onTrack hands it every response so that
     * session start and end outcomes update the session state.
     */
    private TrackRequestResultListener mListener;

    /**
     * Private so INSTANCE stays the only instance.
     */
    private CalbeDexAPI() {
    }

    /**
     * 初始化api
     *
     * @param context 建议传入Application的上下文
     * @param appKey  appKey
     */
    public static void initApi(Context context, String appKey) {
        synchronized (INSTANCE.mInitSuccess) {
            // Once a call has succeeded, later calls return at once, so the beans, the listener
            // and the shutdown hook are set up only once.
            if (INSTANCE.mInitSuccess) {
                return;
            }
            try {
                // A null context or an empty key returns with mInitSuccess still false, so every
                // event method is ignored and a later initApi call can try again.
                if (context == null) {
                    Log.e("DsTrackstat", " init CalbeDexAPI error !!!  context is null");
                    return;
                }
                INSTANCE.mApplicationContext = context.getApplicationContext();
                // The recorder is created with the application context here, before the key check;
                // the rest of this class later calls the no-argument getInstance().
                LastBriskInfoRecorder.getInstance(INSTANCE.mApplicationContext);
                if (TextUtils.isEmpty(appKey)) {
                    Log.e("DsTrackstat", " init CalbeDexAPI error !!!  appId is null");
                    return;
                }
                SDKConfig.checkConfigIgnoreServer(INSTANCE.mApplicationContext);
                if (INSTANCE.mListener == null) {
                    INSTANCE.mListener = new TrackRequestResultListener();
                }
                // The null checks keep beans built by an earlier failed attempt instead of
                // rebuilding them.
                if (INSTANCE.HARDWARE_BEAN == null) {
                    INSTANCE.initHardwareBean();
                }
                if (INSTANCE.IDANDVERSION_BEAN == null) {
                    INSTANCE.initIdAndVersionBean(appKey);
                }
                if (SDKConfig.DEBUG_VERSION)
                    LogUtil.i("DsTrackstat", " Invoke CalbeDexAPI initApi success ");
                // Starts the hardware sync with no follow-up action; each event still runs its own
                // sync before sending.
                INSTANCE.writeServerHardCode(null);
                // onExitThread ends an open session when the JVM shuts down; it is added only
                // after every earlier step has succeeded.
                Runtime.getRuntime().addShutdownHook(onExitThread);
                // Set last, so an exception in any earlier step leaves the API uninitialised.
                INSTANCE.mInitSuccess = true;
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                Log.e("DsTrackstat", " init CalbeDexAPI error !!! ");
            }
        }
    }

    /**
     * 初始化api
     *
     * @param context   建议传入Application的上下文
     * @param appKey    appKey
     * @param channelId 发行渠道
     */
    public static void initApi(Context context, String appKey, String channelId) {
        initApi(context, appKey);
        // The channel overrides the value built into IDAndVersionBean; it is skipped when init
        // failed and the bean is null.
        if (!TextUtils.isEmpty(channelId) && INSTANCE.IDANDVERSION_BEAN != null) {
            INSTANCE.IDANDVERSION_BEAN.cid = channelId;
        }
        // This overload and the sdkVersion overload install DefaultExceptionHandler; the opMap
        // overload does not.
        DefaultExceptionHandler.init(context);
    }

    /**
     * 初始化api
     *
     * @param context    建议传入Application的上下文
     * @param appKey     appKey
     * @param channelId  发行渠道
     * @param sdkVersion SDK版本号
     */
    public static void initApi(Context context, String appKey, String channelId, String sdkVersion) {
        initApi(context, appKey, channelId);
        // sdk_version is replaced only by a non-empty value.
        if (!TextUtils.isEmpty(sdkVersion) && INSTANCE.IDANDVERSION_BEAN != null) {
            INSTANCE.IDANDVERSION_BEAN.sdk_version = sdkVersion;
        }
        DefaultExceptionHandler.init(context);
    }

    /**
     * 初始化api
     *
     * @param context   建议传入Application的上下文
     * @param appId     appId
     * @param channelId 发行渠道
     * @param opMap     可扩展参数
     */
    public static void initApi(Context context, String appId, String channelId, Map<String, Object> opMap) {
        initApi(context, appId);
        if (!TextUtils.isEmpty(channelId) && INSTANCE.IDANDVERSION_BEAN != null) {
            INSTANCE.IDANDVERSION_BEAN.cid = channelId;
        }
        // opMap is applied after channelId, so a non-empty cid in opMap replaces the channelId
        // argument.
        INSTANCE.doOpMap(opMap);
    }

    /**
     * 注册事件，完成后同时上报上线事件
     */
    public static void onRegisterEvent(final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        // The register report and the chained session start run on the main thread, and only after
        // the hardware sync completes.
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkRegisterParams(_map);
                onTrack(INSTANCE.mApplicationContext, cr,
                        "stat/register", _map);
                // Chains a session start with the same caller map, so registering also starts a
                // session, which runs its own repair and sync.
                onSessionStartEvent(dataMap);
            }
        });
    }

    /**
     * 注册事件
     *
     * @param pid 游戏角色ID
     */
    public static void onRegisterEvent(final String pid) {
        if (!checkInit())
            return;
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("pid", pid);
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkRegisterParams(_map);
                onTrack(INSTANCE.mApplicationContext, cr,
                        "stat/register", _map);
                onSessionStartEvent(pid);
            }
        });
    }

    /**
     * 上线事件
     * 若dataMap中含有pid，则记录为当前pid
     */
    public static void onSessionStartEvent(final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        // Before starting a new session, sends a late session end for any session the recorder
        // still holds.
        INSTANCE.repairSessionEnd();
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkSessionStartParams(_map);
                // The pid comes from the merged map: the caller's pid, or mPid through
                // getCommondMap's fallback.
                Object pidObject = _map.get("pid");
                if (pidObject != null)
                    INSTANCE.setPid((String) pidObject);
                // New time-based ID, kept in mSessionId so saveSessionStartInfo can persist it
                // once the server confirms the start.
                INSTANCE.mSessionId = getSessionId();
                _map.put(SESSION_ID, INSTANCE.mSessionId);
                // The start time is not set here; TrackRequestResultListener sets it, and saves
                // the session info, only after a successful session_start response.
                onTrack(INSTANCE.mApplicationContext, cr,
                        URL_SESSION_START, _map);
            }
        });
    }

    /**
     * 上线事件
     *
     * @param pid 游戏角色ID
     */
    public static void onSessionStartEvent(final String pid) {
        if (!checkInit())
            return;
        // Unlike the map overload, this one stores the pid at once, before the sync completes.
        INSTANCE.setPid(pid);
        INSTANCE.repairSessionEnd();
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("pid", pid);
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkSessionStartParams(_map);
                INSTANCE.mSessionId = getSessionId();
                _map.put(SESSION_ID, INSTANCE.mSessionId);
                onTrack(INSTANCE.mApplicationContext, cr,
                        URL_SESSION_START, _map);
            }
        });

    }

    /**
     * 开始会话
     */
    public static void onResume() {
        // SessionStartTask runs on a new thread, so onResume returns at once.
        new Thread(new SessionStartTask()).start();
    }

    /**
     * 会话结束
     */
    public static void onPause() {
        // Runs the blocking session end on a new thread so the caller is not held while the
        // requests complete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onSessionEndEvent_Block();
            }
        }).start();
    }

    /**
     * 上线事件，listener接收上报结果
     */
    protected static void onSessionStartEvent(final RequestResultListener listener) {
        if (!checkInit())
            return;
        // Needs a known pid; without one nothing is sent and the listener is never called.
        if (INSTANCE.mPid == null) {
            return;
        }
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("pid", INSTANCE.mPid);
                // This variant sets the start time when the request is built, and the shared
                // listener sets it again on a confirmed start.
                INSTANCE.mSessionStartTime = System.currentTimeMillis();
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkSessionStartParams(_map);
                INSTANCE.mSessionId = getSessionId();
                _map.put(SESSION_ID, INSTANCE.mSessionId);
                // The caller's listener gets the result after the shared listener has processed
                // it.
                onTrack(INSTANCE.mApplicationContext, cr,
                        URL_SESSION_START, _map, listener);
            }
        });
    }

    /**
     * 保存本次的session数据
     */
    static void saveSessionStartInfo() {
        // Clearing before saving keeps at most the latest confirmed session in the recorder;
        // String.valueOf turns a null mPid into the string "null".
        LastBriskInfoRecorder.getInstance().clearData();
        LastBriskInfoRecorder.getInstance().saveStartTimeData(String.valueOf(INSTANCE.mPid), INSTANCE.mSessionId);
    }

    /**
     * 获取当前 Session ID
     */
    private static String getSessionId() {
        // Formats the current local time to the second as 12 digits, two-digit year through
        // seconds, so two starts within the same second get the same ID.
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        String sessionId = df.format(new Date());
        return sessionId;
    }

    /**
     * 将保存的sessionstart数据放到当前map中
     */
    private static void putSessionEndInfo(Map<String, Object> map) {
        // The recorder holds data only between a confirmed start and a confirmed end.
        LastBriskInfoBean dataBean = LastBriskInfoRecorder.getInstance().getData();
        if (dataBean != null) {
            // Overwrites the map's session ID and pid so the end report names the recorded session
            // rather than the current mPid; with nothing recorded, the map keeps its own values.
            map.put(SESSION_ID, dataBean.sessionId);
            map.put("pid", dataBean.pid);
        }
    }

    /**
     * 普通消费事件
     */
    public static void onConsumeEvent(final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkConsumeParams(_map);
                onTrack(INSTANCE.mApplicationContext, cr,
                        "stat/consume", _map);
            }
        });
    }

    /**
     * 充值事件
     */
    public static void onRechargeEvent(final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkRechargeParams(_map);
                onTrack(INSTANCE.mApplicationContext, cr,
                        "stat/recharge", _map);
            }
        });
    }

    /**
     * 会话结束事件
     */
    public static void onSessionEndEvent(final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        if (INSTANCE.mPid == null) {
            LogUtil.e(TAG, "pid is null,return ");
            return;
        }
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                // mSessionStartTime is non-null only after a confirmed start that has not been
                // ended, so without one the end is skipped silently; the shared listener clears it
                // when the end report succeeds.
                if (INSTANCE.mSessionStartTime != null) {
                    Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                    CheckResult cr = CheckParamUtil.checkSessionEndParams(_map);
                    // putSessionEndInfo runs after the check, so the check sees the map before the
                    // recorded session ID and pid are applied.
                    putSessionEndInfo(_map);
                    onTrack(INSTANCE.mApplicationContext, cr,
                            URL_SESSION_END, _map);
                }
            }
        });

    }

    /**
     * 传入上线时长来完成会话结束事件的上报
     */
    public static void onSessionEndEvent(final Integer onLineTime) {
        if (!checkInit())
            return;
        if (INSTANCE.mPid == null) {
            LogUtil.e(TAG, "pid is null,return ");
            return;
        }
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                if (INSTANCE.mSessionStartTime != null) {
                    HashMap<String, Object> dataMap = new HashMap<>();
                    // The caller gives the online time directly, while the map overload expects it
                    // inside dataMap.
                    dataMap.put("onlinetime", onLineTime);
                    Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                    CheckResult cr = CheckParamUtil.checkSessionEndParams(_map);
                    putSessionEndInfo(_map);
                    onTrack(INSTANCE.mApplicationContext, cr,
                            URL_SESSION_END, _map);
                }
            }
        });

    }

    /**
     * 在后台线程中等待硬件信息同步完成后上报会话结束，并等待请求完成
     */
    static void onSessionEndEvent_Block() {
        if (!checkInit())
            return;
        if (INSTANCE.mPid == null) {
            LogUtil.e(TAG, "pid is null,return ");
            return;
        }
        // The future is null when the hardware cache was already complete, leaving nothing to wait
        // for.
        Future future = INSTANCE.writeServerHardCode(null);
        // run() is invoked directly, so the body executes on the calling thread, and this method
        // returns only after the sync and the end request have completed or failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (future != null)
                        future.get();
                    // Read into a local because the shared listener or another end call can clear
                    // the field meanwhile.
                    Long startTime = INSTANCE.mSessionStartTime;
                    if (startTime != null) {
                        HashMap<String, Object> dataMap = new HashMap<>();
                        // The long difference is cast to int before dividing, so a 90,500 ms
                        // session reports 90 seconds.
                        dataMap.put("onlinetime", (int) (System.currentTimeMillis() - startTime) / 1000);
                        Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                        CheckResult cr = CheckParamUtil.checkSessionEndParams(_map);
                        putSessionEndInfo(_map);
                        Future onTrack_future = onTrack(INSTANCE.mApplicationContext, cr,
                                URL_SESSION_END, _map);
                        // Cleared as soon as the request is dispatched, so another end call finds
                        // no start time and sends no second report.
                        INSTANCE.mSessionStartTime = null;
                        // Waits for the HTTP request so that, when called from the shutdown hook,
                        // the process does not exit before it is sent.
                        if (onTrack_future != null)
                            onTrack_future.get();
                    }
                } catch (Exception e) {
                    // Errors from either wait, including interruption, are logged and not
                    // rethrown.
                    LogUtil.e(TAG, "session end report error " + e.getMessage());
                }
            }
        }).run();

    }

    /**
     * 自定义上报事件
     */
    public static void onReportEvent(final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkReportParams(_map);
                onTrack(INSTANCE.mApplicationContext, cr,
                        "stat/report", _map);
            }
        });

    }


    /**
     * 事件上报接口
     *
     * @param actionId 事件id
     */
    public static void onActionReportEvent(final Integer actionId) {
        onActionReportEvent(actionId, null);
    }

    /**
     * 事件上报接口
     *
     * @param actionId 事件id
     * @param dataMap  附加数据，可为null
     */
    public static void onActionReportEvent(final Integer actionId, final Map<String, Object> dataMap) {
        if (!checkInit())
            return;
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> _map = new HashMap<>();
                // action_id goes in first, so a dataMap entry with the same key replaces it;
                // getCommondMap then lets these entries override the common fields.
                _map.put("action_id", actionId);
                if (dataMap != null)
                    _map.putAll(dataMap);
                _map = INSTANCE.getCommondMap(_map);
                CheckResult cr = CheckParamUtil.checkReportParams(_map);
                onTrack(INSTANCE.mApplicationContext, cr,
                        "stat/report", _map);
            }
        });
    }

    /**
     * Unlike the other reports, this one builds and sends its request on the calling thread
     * without waiting for the sync it starts, so it uses the server hardware values HARDWARE_BEAN
     * already holds. It sends to stat/error_log through HttpClientHelper._requestData rather than
     * onTrack.
     */
    public static void onErrorReportEvent(final Integer actionId, final Map<String, Object> dataMap) {
        if (!checkInit()) return;
        INSTANCE.writeServerHardCode(null);
        Map<String, Object> _map = new HashMap<>();
        _map.put("action_id", actionId);
        if (dataMap != null)
            _map.putAll(dataMap);
        _map = INSTANCE.getCommondMap(_map);
        CheckParamUtil.checkReportParams(_map);
        HttpClientHelper._requestData("stat/error_log", false, "GET", _map);
    }

    /**
     * 记录路径事件接口
     *
     * @param eventPath 事件路径
     */
    public static void onPathReportEvent(final Context context, final String eventPath) {
        if (!checkInit())
            return;
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("event_path", eventPath);
                Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                CheckResult cr = CheckParamUtil.checkReportParams(_map);
                // Uses the caller's context, not the stored application context, for the
                // reachability check.
                onTrack(context, cr,
                        "stat/report", _map);
            }
        });
    }


    /**
     * 应用退出，当程序调用系统的退出时候会回调此方法，程序未主动调用结束会话的时候使用,
     */
    public static void onExitEvent(Context context) {
        // Sends only when a pid is known, and blocks so that the end report is sent before the
        // process exits.
        if (INSTANCE.mPid != null) {
            onSessionEndEvent_Block();
        }
    }

    //退出时的回调
    private static Thread onExitThread = new Thread() {
        // initApi registers this thread as a JVM shutdown hook.
        public void run() {
            LogUtil.d("DsTrackstat", "onExitThread");
            onExitEvent(INSTANCE.mApplicationContext);
        }
    };


    /**
     * 具体的跟踪统计方法
     *
     * @param context
     * @param result
     * @param url
     * @param dataMap
     * @param listener
     */
    private static Future onTrack(Context context, CheckResult result, String url,
                                  Map<String, Object> dataMap, final RequestResultListener listener) {
        // When the server is unreachable, nothing is sent and nothing is queued for later; null is
        // returned.
        if (!ContextUtil.isServerReachable(context)) {
            LogUtil.e("DsTrackstat", " check your network !!! ");
            return null;
        }
        // A failed CheckResult skips the request; debug builds show a toast, which needs a thread
        // with a Looper, such as the main thread where the actionFinish callbacks run.
        if (result.result) {
            // The wrapper forwards each response first to the shared listener, which updates
            // session state, and then to the caller's listener.
            Future future = HttpClientHelper.requestData(url, "GET", dataMap, new RequestResultListener() {
                @Override
                public void requestResultEvent(String url, boolean result, ResponseResultObject resultObject) {
                    if (INSTANCE.mListener != null)
                        INSTANCE.mListener.requestResultEvent(url, result, resultObject);
                    if(listener != null)
                        listener.requestResultEvent(url, result, resultObject);
                }
            });
            return future;
        } else {
            if (SDKConfig.DEBUG_VERSION) {
                Toast.makeText(context, "local check fail : " + result.errorMsg, Toast.LENGTH_SHORT).show();
            }
            return null;
        }
    }


    /**
     * 具体的跟踪统计方法
     *
     * @param context
     * @param result
     * @param url
     * @param dataMap
     */
    private static Future onTrack(Context context, CheckResult result, String url, Map<String, Object> dataMap) {
        // Works like the listener overload, but responses go only to the shared listener, and a
        // failed check is logged instead of shown as a toast.
        if (!ContextUtil.isServerReachable(context)) {
            LogUtil.d("DsTrackstat", " check your network !!! ");
            return null;
        }
        if (result.result) {
            Future future = HttpClientHelper.requestData(url, "GET", dataMap, INSTANCE.mListener);
            return future;
        } else {
            LogUtil.d("DsTrackstat", "local check fail : " + result.errorMsg);
            return null;
        }

    }


    /**
     * 解析可扩展的map数据
     *
     * @param opMap
     */
    private void doOpMap(Map<String, Object> opMap) {
        // Does nothing if init failed and the bean is missing.
        if (opMap == null || IDANDVERSION_BEAN == null)
            return;
        Object ov = opMap.get(OP_MAP_KEY_APP_VERSION);
        // String options are applied only when non-empty, so an empty value keeps the earlier one.
        if (ov != null && ov instanceof String && !TextUtils.isEmpty((String) ov)) {
            IDANDVERSION_BEAN.app_version = (String) ov;
        }
        ov = opMap.get(OP_MAP_KEY_CHANNEL_ID);
        if (ov != null && ov instanceof String && !TextUtils.isEmpty((String) ov)) {
            IDANDVERSION_BEAN.cid = (String) ov;
        }
        ov = opMap.get(OP_MAP_KEY_GPAK);
        if (ov != null && ov instanceof String && !TextUtils.isEmpty((String) ov)) {
            IDANDVERSION_BEAN.gpak = (String) ov;
        }
        ov = opMap.get(OP_MAP_KEY_WORLDID);
        // worldid and gid must be Integer instances; a Long or String value is ignored.
        if (ov != null && ov instanceof Integer)
            IDANDVERSION_BEAN.worldid = (int) ov;
        ov = opMap.get(OP_MAP_KEY_GID);
        if (ov != null && ov instanceof Integer)
            IDANDVERSION_BEAN.gid = (int) ov;
    }

    /**
     * 若存在上次未结束的会话数据，补报其session_end
     */
    private void repairSessionEnd() {
        // Recorder data left from an earlier session means its session end was never confirmed.
        final LastBriskInfoBean dataBean = LastBriskInfoRecorder.getInstance().getData();
        if (dataBean != null) {
            LogUtil.e(TAG, "need repair SESSION_END!");
            INSTANCE.writeServerHardCode(new ActionFinishListener() {
                @Override
                public void actionFinish() {
                    HashMap<String, Object> dataMap = new HashMap<>();
                    // Online time is the recorded submit time minus the start time, cast to int
                    // and then divided: 300,000 ms gives 300 seconds.
                    dataMap.put("onlinetime", (int) (dataBean.submitTime - dataBean.startTime) / 1000);
                    Map<String, Object> _map = INSTANCE.getCommondMap(dataMap);
                    CheckResult cr = CheckParamUtil.checkSessionEndParams(_map);
                    // Fills in the old session's ID and pid so that this report closes that
                    // session.
                    putSessionEndInfo(_map);
                    onTrack(INSTANCE.mApplicationContext, cr,
                            URL_SESSION_END, _map);
                }
            });
        } else {
            LogUtil.e(TAG, "not need repair SESSION_END");
        }
    }

    /**
     * TrackRequestResultListener calls this when a session_start is confirmed.
     */
    static void setSessionStartTime() {
        INSTANCE.mSessionStartTime = System.currentTimeMillis();
    }


    /**
     * track event请求结果监听器
     */
    static class TrackRequestResultListener implements RequestResultListener {
        @Override
        public void requestResultEvent(String url, boolean result, ResponseResultObject resultObject) {
            String log = resultObject.url + " " + resultObject.jsonStr;
            LogUtil.d("CalbeDexAPI", "result=== " + log);
            // Only successful responses with error_code 0 change session state; responses for
            // other URLs are ignored here.
            if (result && resultObject != null && resultObject.error_code == 0) {
                // Both URL constants are lowercase, so the response URL is lowercased before
                // matching.
                if (URL_SESSION_START.equals(url.toLowerCase())) {
                    LogUtil.i(TAG, "report session_start success ");
                    CalbeDexAPI.setSessionStartTime();
                    // A confirmed start sets the start time and persists pid and session ID, so
                    // repairSessionEnd can close this session later if no end is confirmed.
                    CalbeDexAPI.saveSessionStartInfo();
                } else if (URL_SESSION_END.equals(url.toLowerCase())) {
                    LogUtil.i(TAG, "report session_end success ");
                    LogUtil.d(TAG, "report SESSION_END success,clear saveSessionInfo ");
                    // A confirmed end clears the start time and the recorder, so repairSessionEnd
                    // does not resend this session.
                    INSTANCE.mSessionStartTime = null;
                    LastBriskInfoRecorder.getInstance().clearData();
                }
            }
        }
    }


    /**
     * 硬件信息补齐、同步
     */
    private Future writeServerHardCode(final ActionFinishListener listener) {
        //读取存在本地的六项硬件数据(如果全部存在，则认为读取成功)
        SharedPreferences sp = mApplicationContext.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
        String device_brand = sp.getString("device_brand", null);
        String device_model = sp.getString("device_model", null);
        String resolution = sp.getString("resolution", null);
        String os = sp.getString("os", null);
        String os_version = sp.getString("os_version", null);
        String operators = sp.getString("operators", null);
        // All six values must be non-empty; if any one is missing, the whole set is requested from
        // the server again.
        if (!TextUtils.isEmpty(device_brand) && !TextUtils.isEmpty(device_model) && !TextUtils.isEmpty(resolution)
                && !TextUtils.isEmpty(os) && !TextUtils.isEmpty(os_version) && !TextUtils.isEmpty(operators)
                ) {
            //已经获取了正确的sp缓存数据
            INSTANCE.HARDWARE_BEAN.device_brand_server = device_brand;
            INSTANCE.HARDWARE_BEAN.device_model_server = device_model;
            INSTANCE.HARDWARE_BEAN.resolution_server = resolution;
            INSTANCE.HARDWARE_BEAN.os_server = os;
            INSTANCE.HARDWARE_BEAN.os_version_server = os_version;
            INSTANCE.HARDWARE_BEAN.operators_server = operators;
            // On both paths the listener is posted to the main thread, so event callbacks run
            // there.
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.actionFinish();
                    }
                });
            }
        } else {
            LogUtil.d("DsTrackstat", " local hardware data not exist! fetch data from network! ");
            Map<String, Object> dataMap = new HashMap<>();
            StringBuilder ser = new StringBuilder();
            // Local values are joined with commas in a fixed order,
            // brand,model,resolution,android,os_version,operators, with the OS fixed to "android";
            // the reply is parsed in the same order.
            ser.append(INSTANCE.HARDWARE_BEAN.device_brand);
            ser.append(",");
            ser.append(INSTANCE.HARDWARE_BEAN.device_model);
            ser.append(",");
            ser.append(INSTANCE.HARDWARE_BEAN.resolution);
            ser.append(",");
            ser.append("android");
            ser.append(",");
            ser.append(INSTANCE.HARDWARE_BEAN.os_version);
            ser.append(",");
            ser.append(INSTANCE.HARDWARE_BEAN.operators);
            LogUtil.d("DsTrackstat", " post data :" + ser.toString());
            dataMap.put("p", ser.toString());
            Future future = HttpClientHelper.requestData("s/ua_e", "POST", dataMap, new RequestResultListener() {

                @Override
                public void requestResultEvent(String url, boolean result, ResponseResultObject resultObject) {
                    // On failure the listener is never called, so the event waiting on this sync
                    // is not sent.
                    if (result && resultObject.error_code == 0) {
                        LogUtil.d("DsTrackstat", " fetch hardware data success " + resultObject.jsonStr);
                        try {
                            String data = URLDecoder.decode(resultObject.resultContent, "utf-8");
                            // The reply needs at least six comma-separated fields; fewer throw
                            // ArrayIndexOutOfBoundsException, which the catch below handles,
                            // leaving nothing cached and the listener uncalled.
                            String[] dd = data.split(",");
                            INSTANCE.HARDWARE_BEAN.device_brand_server = dd[0];
                            INSTANCE.HARDWARE_BEAN.device_model_server = dd[1];
                            INSTANCE.HARDWARE_BEAN.resolution_server = dd[2];
                            INSTANCE.HARDWARE_BEAN.os_server = dd[3];
                            INSTANCE.HARDWARE_BEAN.os_version_server = dd[4];
                            INSTANCE.HARDWARE_BEAN.operators_server = dd[5];
                            //写入本地的数据文件
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("device_brand", INSTANCE.HARDWARE_BEAN.device_brand_server);
                            editor.putString("device_model", INSTANCE.HARDWARE_BEAN.device_model_server);
                            editor.putString("resolution", INSTANCE.HARDWARE_BEAN.resolution_server);
                            editor.putString("os", INSTANCE.HARDWARE_BEAN.os_server);
                            editor.putString("os_version", INSTANCE.HARDWARE_BEAN.os_version_server);
                            editor.putString("operators", INSTANCE.HARDWARE_BEAN.operators_server);
                            // commit writes synchronously before the listener is posted, so the
                            // next writeServerHardCode call finds a full cache.
                            editor.commit();
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.actionFinish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (SDKConfig.DEBUG_VERSION) {
                                LogUtil.e("DsTrackstat", "decode data error happen " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                    } else {
                        LogUtil.e("DsTrackstat", " fetch hardware data fail !!! " + resultObject.jsonStr);
                    }
                }
            });
            // Returned so that onSessionEndEvent_Block can wait for the fetch.
            return future;
        }
        // A cache hit returns null because there is no request to wait for.
        return null;
    }

    /**
     * 初始化硬件相关数据
     */
    private void initHardwareBean() {
        // Built from the application context, so initApi must store that context first.
        HARDWARE_BEAN = new HardwareBean(INSTANCE.mApplicationContext);
    }


    /**
     * 初始化id和版本相关数据
     */
    private void initIdAndVersionBean(String appKey) {
        IDANDVERSION_BEAN = new IDAndVersionBean(INSTANCE.mApplicationContext);
        IDANDVERSION_BEAN.consumerkey = appKey;
    }


    /**
     * 组装公共数据
     *
     * @param dataMap
     * @return
     */
    private Map<String, Object> getCommondMap(Map<String, Object> dataMap) {
        Map<String, Object> _map = new HashMap<>();
        // The merge order sets priority: network values replace hardware values on shared keys,
        // ID/version values replace both, and caller data replaces everything.
        _map.putAll(INSTANCE.HARDWARE_BEAN.getMap());
        _map.putAll(new NetworkStateBean(INSTANCE.mApplicationContext).getMap());
        _map.putAll(INSTANCE.IDANDVERSION_BEAN.getMap());
        if (dataMap != null && dataMap.size() > 0)
            _map.putAll(dataMap);
        // Falls back to the current pid only when the caller gave none, so a caller's pid wins.
        if (mPid != null && (dataMap == null || dataMap.get("pid") == null)) {
            _map.put("pid", mPid);
        }
        return _map;
    }

    /**
     * Bound to the main looper, so every ActionFinishListener runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 异步操作完成后的回调接口
     */
    private interface ActionFinishListener {
        public void actionFinish();
    }

    /**
     * Non-null from a confirmed start, or from the request in the listener overload, until the end
     * report; every session end method checks it.
     */
    private Long mSessionStartTime = null;

    //当前会话id
    private String mSessionId;

    private void setPid(String pid) {
        INSTANCE.mPid = pid;
    }

    /**
     * Name of the SharedPreferences file that holds the six cached server hardware values.
     */
    private static final String SHAREDPREFERENCES_KEY = "hardware_info_key";

    //会话id的参数名
    private static final String SESSION_ID = "int11";

    /**
     * 检查是否初始化成功
     *
     * @return
     */
    private static boolean checkInit() {
        // Every event method calls this first and does nothing while it returns false.
        synchronized (INSTANCE.mInitSuccess) {
            if (!INSTANCE.mInitSuccess) {
                Log.e("DsTrackstat", " init CalbeDexAPI error,forget to invoke initApi first??? ");
            }
            return INSTANCE.mInitSuccess;
        }
    }

    private static final String URL_SESSION_END = "stat/session_end";
    /**
     * TrackRequestResultListener compares response URLs against this and URL_SESSION_END.
     */
    private static String URL_SESSION_START = "stat/session_start";
}

/*
 * Bridges login and user-info requests to a plugin class loaded by name at runtime, so the app
 * still runs when that plugin is not bundled. Each request builds a HashMap, wraps a
 * QQCallbackHandler tagged with a method-name string in a dynamic proxy of the plugin's listener
 * interface, and calls the plugin's static post(Context, int, HashMap, listener) with an event ID:
 * 1200 init, 1201 login, 1202 info. Replies arrive as onSuccess/onFail on the proxy, and the
 * handler routes them by tag; a plain login chains into an info request before reporting. The
 * singleton's activity, both callbacks and the static resultstatus flag are shared by all
 * requests, so each new request replaces the callback of the one before.
 */
package com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;

public class QQReflex {
    /**
     * Created on the first getInstance call; every caller then shares this one object and the
     * callbacks stored on it.
     */
    private static QQReflex instance = null;
    private Activity activity;
    /**
     * When true, getQQLoginInfo skips the login step and sends only the info request.
     */
    public boolean isLogined;
    /**
     * Set by qqInit after its invoke returns, even when the plugin is absent, so the login paths
     * run qqInit once per instance.
     */
    public boolean isInited = false;
    public QQLoginCallBack loginCallBack;
    public QQInfoCallBack getInfoCallback;

    static String ClassName_QQPlugin = "com.zalrivio.qqPlugin.QPlugin";
    static String ClassName_PostListener = "com.zalrivio.qqPlugin.Listener.PostListener";

    static String MethodName_qqInit = "init";
    static String MethodName_qqLogin = "qqLogin";
    static String MethodName_qqLoginAndgerUserInfo = "qqLoginAndGetUserInfo";
    static String MethodName_getQqInfo = "getQqInfo";
    /**
     * Cleared before each login request, set true by a successful qqLogin reply and cleared by any
     * onFail reply; volatile because getResultstatus reads it from another thread.
     */
    private static volatile boolean resultstatus = false;

    private QQReflex() {
    }

    public static QQReflex getInstance() {
        if (instance == null) {
            instance = new QQReflex();
        }
        return instance;
    }

    /**
     * Waits one second on a new thread, then reports whatever the flag holds at that moment; the
     * callback runs on that background thread, and a plugin reply arriving after the wait is
     * reported as onFail.
     */
    public static void getResultstatus(
            final WechatAndQQstatusCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i("UnifyAcccount", "getResultstatus 333 onSucceeded=========>" + QQReflex
                        .resultstatus);
                if (resultstatus) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }).start();
    }

    //qq初始化
    public void qqInit(Activity activity, QQLoginCallBack cb) {
        // Settings handed to the plugin with event 1200. The listener is tagged "init", which
        // matches none of the handler's success branches, so an init success is only logged and an
        // init failure only clears resultstatus.
        HashMap map = new HashMap();
        map.put("appId", UnifyLoginCache.get(activity).getQq_app_id());
        map.put("gameId", SwitchManager.getInstance().getSwitchInfo().getGame_id());
        map.put("consume_key", UnifyLoginCache.get(activity).getConsumerKey());
        map.put("channelId", UnifyLoginCache.get(activity).getChannel());
        // invoke passes the activity field, not this parameter, so callers set that field first,
        // as qqLogin and getQQLoginInfo do.
        invoke(1200, map, getPostListener(MethodName_qqInit));
        isInited = true;
    }

    private Class QQPlugin() {
        return getClassForName(ClassName_QQPlugin);
    }

    /**
     * Looks up the plugin's static post method again on every call; any lookup failure prints its
     * trace and yields null.
     */
    private Method qqUnifyMethod() {
        try {
            return QQPlugin().getDeclaredMethod("post", new Class[]{Context.class, Integer.TYPE,
                    HashMap.class, PostListener()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the class is not on the classpath; callers read null as "plugin not
     * bundled".
     */
    private Class getClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e("UnifyAccount", "getClassForName.fail ====>>>>>  " + className);
        }
        return null;
    }

    private Class PostListener() {
        return getClassForName(ClassName_PostListener);
    }

    /**
     * Builds a proxy implementing the listener interface with that interface's class loader; each
     * call the plugin makes on it goes to a new QQCallbackHandler holding name as its tag. Returns
     * null when the interface class is absent.
     */
    private Object getPostListener(String name) {
        try {
            if (PostListener() == null) {
                return null;
            }
            return Proxy.newProxyInstance(PostListener().getClassLoader(),
                    new Class[]{PostListener()}, new QQCallbackHandler(name));
        } catch (Exception e) {
            Log.i("UnifyAccount", "未接入unify_qq.jar");
        }
        return null;
    }

    private void invoke(int eventID, HashMap map, Object listener) {
        try {
            // Returning early here means no callback fires at all when either plugin class is
            // missing.
            if ((QQPlugin() == null) || (PostListener() == null)) {
                Log.i("UnifyAccount", "当前未接入Unify_QQPlugin.jar");
                return;
            }
            // The receiver is null because post is static; the event ID is boxed to match the int
            // parameter through reflection.
            qqUnifyMethod().invoke(null, new Object[]{activity, Integer.valueOf(eventID), map, listener});
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // InvocationTargetException wraps whatever the plugin threw, so its cause is passed on
            // to show the plugin's own error.
            notifyInvokeFail(listener, e.getCause() != null ? e.getCause() : e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            notifyInvokeFail(listener, e);
        }
    }

    /**
     * Reads the tag back from the proxy's handler to choose which callback to fail; a listener
     * tagged getQqInfo sends String.valueOf(e) to getInfoCallback.onFail. Null listeners and
     * init-tagged ones report nothing.
     */
    private void notifyInvokeFail(Object listener, Throwable e) {
        if (listener == null || !Proxy.isProxyClass(listener.getClass())) {
            return;
        }
        InvocationHandler h = Proxy.getInvocationHandler(listener);
        if (!(h instanceof QQCallbackHandler)) {
            return;
        }
        String name = ((QQCallbackHandler) h).methodName;
        if (name.equals(MethodName_qqLogin)) {
            if (this.loginCallBack != null) {
                this.loginCallBack.onFail(String.valueOf(e));
            }
        } else if (name.equals(MethodName_qqLoginAndgerUserInfo) || name.equals(MethodName_getQqInfo)) {
            if (this.getInfoCallback != null) {
                this.getInfoCallback.onFail(String.valueOf(e));
            }
        }
    }

    /**
     * The callback and activity are stored before qqInit so its invoke already has an activity;
     * resultstatus is reset before the 1201 request is sent with an empty map.
     */
    public void qqLogin(Activity activity, QQLoginCallBack cb) {
        this.loginCallBack = cb;
        this.activity = activity;
        if (!this.isInited) {
            qqInit(activity, null);
        }
        HashMap wxMap = new HashMap();
        resultstatus = false;
        invoke(1201, wxMap, getPostListener(MethodName_qqLogin));
    }

    /**
     * Reuses an existing login when isLogined is set; otherwise sends 1201 tagged
     * qqLoginAndGetUserInfo, and the handler follows a successful login with an info request that
     * reports to cb.
     */
    public void getQQLoginInfo(Activity activity, QQInfoCallBack cb) {
        this.getInfoCallback = cb;
        this.activity = activity;
        if (!this.isInited) {
            qqInit(activity, null);
        }
        if (this.isLogined) {
            getQQInfo(activity, MethodName_getQqInfo, cb);
            return;
        }
        HashMap map = new HashMap();
        resultstatus = false;
        invoke(1201, map, getPostListener(MethodName_qqLoginAndgerUserInfo));
    }

    /**
     * Stores cb as getInfoCallback before sending 1202, because the handler's getQqInfo branch
     * delivers its result through that field.
     */
    private void getQQInfo(Activity activity, String mothodName, QQInfoCallBack cb) {
        this.getInfoCallback = cb;
        HashMap wxMap = new HashMap();
        invoke(1202, wxMap, getPostListener(MethodName_getQqInfo));
    }

    /**
     * After a login succeeds, requests user info with the inner callback below. Since getQQInfo
     * stores that callback in getInfoCallback, the info reply reaches this code, which reads
     * openid, token and pf from the plugin's "QPlugin" preferences and hands them, with the app
     * id, to loginCallBack.
     */
    private void wxloginSuccess(String result) {
        Log.i("UnifyAccount", "QQ.login.success"  );
        getQQInfo(getInstance().activity, MethodName_getQqInfo, new QQInfoCallBack() {
            public void onSuccess(String info) {

                Log.d("UnifyAccount", "qq.info ===>>>  " + info);

                String open_id = SharedPreferencesUtil.get(QQReflex.this.activity, "QPlugin",
                        "openid");
                String access_token = SharedPreferencesUtil.get(QQReflex.this.activity, "QPlugin",
                        "token");
                String pf = SharedPreferencesUtil.get(QQReflex.this.activity, "QPlugin", "pf");
                QQReflex.getInstance().loginCallBack
                        .onSuccess(UnifyLoginCache.get(QQReflex.this.activity).getQq_app_id(),
                                open_id,
                                access_token, pf);
            }

            public void onFail(String error) {
                try {
                    // Tries to pull "msg" out of a JSON error, so {"msg":"cancel"} becomes
                    // "cancel"; text that is not JSON, or has no msg key, is logged and passed on
                    // unchanged.
                    error = (String) new JSONObject(error).get("msg");
                } catch (Exception e) {
                    ULog.d("QQReflex.login.onFail  ===>>  解析错误， 数据格式异常");
                    ULog.d("QQReflex.login.onFail  ===>>  " + error);
                }
                QQReflex.getInstance().loginCallBack.onFail(error);
            }
        });
    }

    /**
     * Login half of the combined request succeeded; sends 1202 with the current getInfoCallback so
     * the original caller receives the info.
     */
    private void getUserInfoAfterLoginSuccess(Object loginResult) {
        Log.i("UnifyAccount", "QQ.login.success" );
        try {
            getInstance()
                    .getQQInfo(getInstance().activity, MethodName_getQqInfo,
                            this.getInfoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a HashMap holding an Integer code, msg, and data as a JSONObject. Code 0 passes
     * data's JSON text to onSuccess; any other code passes msg to onFail. A missing code or msg
     * throws before the try and is logged by the handler's catch.
     */
    private void wxGetUserInfoSuccess(Object object) {
        HashMap map = (HashMap) object;
        int code = ((Integer) map.get("code")).intValue();
        String msg = map.get("msg").toString();
        Log.i("UnifyAccount", "qq.getInfo.success ===>>> " + code);
        Log.i("UnifyAccount", "msg ====>>> " + map.get("msg"));
        Log.i("UnifyAccount", "data ====>>> " + map.get("data"));
        JSONObject dataObject = (JSONObject) map.get("data");
        try {
            if (code == 0) {
                if (this.getInfoCallback != null) {
                    this.getInfoCallback.onSuccess(dataObject.toString());
                }
            } else {
                getInstance().getInfoCallback.onFail(msg);
            }
        } catch (Exception e) {
            getInstance().getInfoCallback.onFail(msg);
            e.printStackTrace();
        }
    }

    /**
     * Receives every call the plugin makes on a listener proxy and routes onSuccess and onFail by
     * the tag given at construction.
     */
    public class QQCallbackHandler implements InvocationHandler {
        private String methodName = "";

        public QQCallbackHandler(String methodName) {
            this.methodName = methodName;
        }

        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            Log.i("UnifyAccount", "invoke: 回调====>>>> " + this.methodName);
            try {
                Log.d("proxy", "invoke, method: " + method.getName());
                if ("onSuccess".equals(method.getName())) {
                    Log.d("proxy", "onSucceeded data" + args[0]);
                    if (this.methodName.equals(QQReflex.MethodName_qqLogin)) {
                        // The flag is set before the info request is chained, so getResultstatus
                        // sees success as soon as login reports, before info arrives.
                        QQReflex.resultstatus = true;
                        QQReflex.this.wxloginSuccess(args[0].toString());
                    } else if (this.methodName.equals(QQReflex.MethodName_qqLoginAndgerUserInfo)) {
                        QQReflex.this.getUserInfoAfterLoginSuccess(args[0]);
                    } else if (this.methodName.equals(QQReflex.MethodName_getQqInfo)) {
                        QQReflex.this.wxGetUserInfoSuccess(args[0]);
                    }
                } else if ("onFail".equals(method.getName())) {
                    if (this.methodName.equals(QQReflex.MethodName_qqLogin)) {
                        QQReflex.this.loginCallBack.onFail(args[0].toString());
                    } else if ((this.methodName.equals(QQReflex.MethodName_qqLoginAndgerUserInfo))
                            || (this.methodName.equals(QQReflex.MethodName_getQqInfo))) {
                        QQReflex.this.getInfoCallback.onFail(args[0].toString());
                    }
                    // Runs for every tag, init included, so any failure reply resets the status.
                    QQReflex.resultstatus = false;
                }
            } catch (Exception e) {
                Log.e("proxy", e.toString(), e);
            }
            // Every listener call gets the proxy itself as its return value; void listener methods
            // ignore it.
            return proxy;
        }
    }
}

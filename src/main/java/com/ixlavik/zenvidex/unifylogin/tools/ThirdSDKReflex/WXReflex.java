/*
 * Sends login and user-info requests to a plugin class loaded by name at runtime, passing results
 * back through WechatInfoCallBack and WechatLoginCallBack. Each request loads the plugin and
 * listener classes, looks up the static post(Context, int, HashMap, listener) method, wraps a
 * WechatCallbackHandler tagged with a string in a dynamic proxy of the listener, and calls post
 * with an event ID: 1300 init, 1301 login, 1302 info. The handler routes replies by tag: "wxLogin"
 * chains an info request and then reports openid and access token, "wxLoginAndGetUserInfo" fetches
 * info for the caller, and "getWechatInfo" delivers it. The singleton's activity, both callbacks
 * and the static resultstatus flag are shared by all requests.
 */
package com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;

public class WXReflex {
    private static WXReflex instance = null;
    private Activity activity;
    public boolean isLogined;
    /**
     * Defaults to false and becomes true only after the init post call returns without throwing.
     */
    public boolean isInited;
    public WechatLoginCallBack loginCallBack;
    public WechatInfoCallBack getInfoCallback;
    /**
     * Cleared before each 1301 request, set true by a successful wxLogin reply and cleared by any
     * onFail; volatile because getResultstatus reads it on another thread.
     */
    private static volatile boolean resultstatus = false;

    private WXReflex() {
    }

    public static WXReflex getInstance() {
        if (instance == null) {
            instance = new WXReflex();
        }
        return instance;
    }

    /**
     * Sleeps one second on a new thread and reports the flag's value then; the callback runs on
     * that thread, and a reply arriving later counts as failure.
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
                Log.i("UnifyAcccount", "getResultstatus 333 onSucceeded=========>" +  WXReflex.resultstatus);
                if (WXReflex.resultstatus) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }).start();
    }

    //微信初始化
    public void wechatInit(Activity activity, WechatLoginCallBack cb) {
        // Builds the 1300 settings from UnifyLoginCache: appID, AppSecret and channelId.
        HashMap wxMap = new HashMap();
        wxMap.put("appID", UnifyLoginCache.get(activity).getWechatAppid());
        UnifyLoginCache.get(activity);
        wxMap.put("AppSecret", UnifyLoginCache.get().getWechatAppkey());
        UnifyLoginCache.get(activity);
        wxMap.put("channelId", UnifyLoginCache.get().getChannel());
        try {
            Class WechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");

            Class PostListener = Class.forName("com.ixlavik.zenvidex.utilities.component.share.obs" +
                    ".PostListener");

            Method wxLogin = WechatPlugin.getDeclaredMethod("post", new Class[]{Context.class,
                    Integer.TYPE, HashMap.class, PostListener});

            // The "init" tag matches no success branch in the handler, so a successful init is
            // only logged, while a failed one clears resultstatus.
            Object listener = Proxy.newProxyInstance(PostListener.getClassLoader(), new Class[]{PostListener}, new WXReflex.WechatCallbackHandler("init"));

            // The activity parameter is passed directly, so init works before wechatLogin has
            // stored its activity field.
            wxLogin.invoke(null, new Object[]{activity, Integer.valueOf(1300), wxMap, listener});

            // Reached only when post returned normally; any reflection failure leaves isInited
            // false, so the next login or info request tries init again.
            this.isInited = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void wechatLogin(Activity activity, WechatLoginCallBack cb) {
        // Stored first so the proxy's replies find it; the activity field is set after init and is
        // read later by wxloginSuccess.
        this.loginCallBack = cb;
        if (!this.isInited) {
            wechatInit(activity, null);
        }
        this.activity = activity;
        HashMap wxMap = new HashMap();
        try {
            Class WechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");

            Class PostListener = Class.forName("com.ixlavik.zenvidex.utilities.component.share.obs" +
                    ".PostListener");

            Method wxLogin = WechatPlugin.getDeclaredMethod("post", new Class[]{Context.class,
                    Integer.TYPE, HashMap.class, PostListener});

            Object listener = Proxy.newProxyInstance(PostListener.getClassLoader(),
                    new Class[]{PostListener}, new WechatCallbackHandler("wxLogin"));


            // Cleared just before the request, so getResultstatus reports success only for a reply
            // to this login.
            resultstatus = false;

            wxLogin.invoke(null, new Object[]{activity, Integer.valueOf(1301), wxMap, listener});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Each reflection failure is passed to cb as the exception's toString text; a null cb
            // gets nothing.
            if (cb != null) cb.onFail(e.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (cb != null) cb.onFail(e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (cb != null) cb.onFail(e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (cb != null) cb.onFail(e.toString());
        }
    }

    /**
     * Sends only the info request when isLogined is set; otherwise sends 1301 tagged
     * wxLoginAndGetUserInfo, so a successful login is followed by an info request for cb.
     * Reflection failures here are printed and cb is not told.
     */
    public void getWechatLoginInfo(Activity activity,WechatInfoCallBack cb) {
        this.getInfoCallback = cb;
        this.activity = activity;
        if (!this.isInited) {
            wechatInit(activity, null);
        }
        if (this.isLogined) {
            getWechatInfo(activity, "getWechatInfo", cb);
            return;
        }
        HashMap wxMap = new HashMap();
        try {
            Class WechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");

            Class PostListener = Class.forName("com.ixlavik.zenvidex.utilities.component.share.obs" +
                    ".PostListener");

            Method wxLogin = WechatPlugin.getDeclaredMethod("post", new Class[]{Context.class,
                    Integer.TYPE, HashMap.class, PostListener});

            Object listener = Proxy.newProxyInstance(PostListener.getClassLoader(), new Class[]{PostListener}, new WXReflex.WechatCallbackHandler("wxLoginAndGetUserInfo"));


            resultstatus = false;

            wxLogin.invoke(null, new Object[]{activity, Integer.valueOf(1301), wxMap, listener});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void getWechatInfo(Activity activity, String mothodName, WechatInfoCallBack cb) {
        // Stored before the call because the handler's getWechatInfo branch delivers results
        // through this field.
        this.getInfoCallback = cb;
        HashMap wxMap = new HashMap();
        try {
            Class WechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");

            Class PostListener = Class.forName("com.ixlavik.zenvidex.utilities.component.share.obs" +
                    ".PostListener");

            Method getWXUserInfomethod = WechatPlugin.getDeclaredMethod("post", new Class[]{Context.class,
                    Integer.TYPE, HashMap.class, PostListener});

            Object listener = Proxy.newProxyInstance(PostListener.getClassLoader(), new Class[]{PostListener}, new WXReflex.WechatCallbackHandler("getWechatInfo"));

            getWXUserInfomethod.invoke(null, new Object[]{activity, Integer.valueOf(1302), wxMap, listener});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * On login success, requests info with the inner callback below, which replaces
     * getInfoCallback; its onSuccess reads openid and access_token from the "ISWPlugIn"
     * preferences and reports them with the app id to loginCallBack, and onFail forwards the error
     * as is.
     */
    private void wxloginSuccess(String result) {
        Log.i("UnifyAccount", "wx.login.success");
        getWechatInfo(getInstance().activity, "getWechatInfo", new WechatInfoCallBack() {
            public void onSuccess(String info) {
                String open_id = SharedPreferencesUtil.get(WXReflex.this.activity, "ISWPlugIn",
                        "openid");
                String access_token = SharedPreferencesUtil.get(WXReflex.this.activity, "ISWPlugIn",
                        "access_token");
                WXReflex.getInstance().loginCallBack.onSuccess(UnifyLoginCache.get().getWechatAppid(), open_id, access_token);
            }

            public void onFail(String error) {
                    WXReflex.getInstance().loginCallBack.onFail(error);
            }
        });
    }

    /**
     * Login half of the combined request succeeded; sends 1302 with the stored getInfoCallback so
     * the original caller gets the info.
     */
    private void getUserInfoAfterLoginSuccess(Object loginResult) {
        Log.i("UnifyAccount", "wx.login.success");
        try {
            WXReflex.getInstance().getWechatInfo(getInstance().activity, "getWechatInfo",
                    this.getInfoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects code as Integer, msg, and data as a HashMap. For code 0 with data {nickname=a},
     * onSuccess receives {"nickname":"a"}; any other code sends msg to onFail. A missing code or
     * msg, or data of another type, throws before the try and is logged by the handler.
     */
    private void wxGetUserInfoSuccess(Object object) {
        HashMap map = (HashMap) object;
        int code = ((Integer) map.get("code")).intValue();
        String msg = map.get("msg").toString();
        HashMap data = (HashMap) map.get("data");
        try {
            if (code == 0) {
                JSONObject dataObject = new JSONObject(data);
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
     * Turns each listener call from the plugin into a call on this singleton, choosing the branch
     * by the tag given at construction.
     */
    public class WechatCallbackHandler implements InvocationHandler {
        private String methodName = "";

        public WechatCallbackHandler(String methodName) {
            this.methodName = methodName;
        }

        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            Log.i("UnifyAccount", "invoke: 回调====>>>> " + this.methodName);
            try {
                Log.d("proxy", "invoke, method: " + method.getName());
                if ("onSuccess".equals(method.getName())) {
                    Log.d("proxy", "onSucceeded data" + args[0]);
                    if (this.methodName.equals("wxLogin")) {
                        // Set before the info request is chained, so the status reads success once
                        // login has reported.
                        WXReflex.resultstatus = true;
                        WXReflex.this.wxloginSuccess(args[0].toString());
                    } else if (this.methodName.equals("wxLoginAndGetUserInfo")) {
                        WXReflex.this.getUserInfoAfterLoginSuccess(args[0]);
                    } else if (this.methodName.equals("getWechatInfo")) {
                        WXReflex.this.wxGetUserInfoSuccess(args[0]);
                    }
                } else if ("onFail".equals(method.getName())) {
                    if (this.methodName.equals("wxLogin")) {
                        WXReflex.this.loginCallBack.onFail(args[0].toString());
                    } else if ((this.methodName.equals("wxLoginAndGetUserInfo"))
                            || (this.methodName.equals("getWechatInfo"))) {
                        WXReflex.this.getInfoCallback.onFail(args[0].toString());
                    }
                    // Runs for every tag, including init, so any failure reply resets the status.
                    WXReflex.resultstatus = false;
                }
            } catch (Exception e) {
                Log.e("proxy", e.toString(), e);
            }
            // Each listener call gets the proxy itself back; void listener methods ignore it.
            return proxy;
        }
    }
}

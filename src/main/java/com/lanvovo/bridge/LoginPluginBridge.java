/*
 * Forwards login calls to the class com.dskylogin.api.DskyReflect, looked up by name after
 * HotfixLoader.load(). Each forwarding method calls load(), resolves the class and caches it in
 * reflectClass, finds the same-named method by its exact signature, and invokes it on a fresh
 * instance made with the no-arg constructor. Any failure is swallowed, and a stack trace is
 * printed only when DebugLog.isDebug() is true, so callers get no sign that the call did not
 * happen. Only initialize also calls install(activity) first.
 */
package com.lanvovo.bridge;

import android.app.Activity;
import android.content.Intent;

import com.zalrivio.login.callback.InitCallback;
import com.zalrivio.login.callback.LoginCallback;
import com.zalrivio.login.callback.UserInfoCallback;
import com.telrino.hotfix.loader.HotfixLoader;
import com.telrino.hotfix.loader.PluginClassLoaders;
import com.telrino.hotfix.util.DebugLog;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class LoginPluginBridge {
    public static final String LOGIN_APK_NAME = "DskyLogin.apk";
    /**
     * Class.forName resolves this name through the defining loader of LoginPluginBridge.
     */
    public static final String REFLECT_CLASS_NAME = "com.dskylogin.api.DskyReflect";
    static PluginClassLoaders hotfixLoader = null;
    /**
     * Set by the first successful lookup and reused after that; it stays null while lookups fail,
     * so each later call tries again.
     */
    static Class<?> reflectClass = null;

    private static void initialize(Activity activity, HashMap<String, String> appinfo, InitCallback initCallback) {
        DebugLog.debug("hotfix", "initialize");

        try {
            // A failed install is only printed in debug mode and does not stop the load and
            // reflective call below.
            HotfixLoader.getInstance().install(activity);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

        activity.sendBroadcast(new Intent(""));
        try {
            DebugLog.debug("hotfix", "initialize");
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                // If the class cannot be found yet, ClassNotFoundException is caught below and
                // reflectClass stays null for a later retry.
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // getMethod finds only public methods with exactly these parameter types; a mismatch
            // throws NoSuchMethodException, which the catch swallows.
            Method method = reflectClass.getMethod("initialize", Activity.class, HashMap.class, InitCallback.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // newInstance needs an accessible no-arg constructor and builds a new object each
            // call, so no instance state carries over between bridge calls; exceptions from the
            // target arrive wrapped and are swallowed too.
            method.invoke(reflectClass.newInstance(), activity, appinfo, initCallback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the cached class and looks it up on first use; unlike the forwarding methods, it
     * passes ClassNotFoundException to its caller.
     */
    private static Class<?> loadReflectClass() throws ClassNotFoundException {
        if (reflectClass == null) {
            reflectClass = Class.forName(REFLECT_CLASS_NAME);
        }

        return reflectClass;
    }

    private static void dskyLogin(Activity activity, HashMap<String, String> appinfo, LoginCallback loginCallback) {
        try {
            DebugLog.debug("hotfix", "dskyLogin");
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            Method method = reflectClass.getMethod("dskyLogin", Activity.class, HashMap.class, LoginCallback.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // The return value is discarded, so the result reaches the caller only through
            // loginCallback.
            method.invoke(reflectClass.newInstance(), activity, appinfo, loginCallback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    private static void getUserInfo(Activity activity, UserInfoCallback userInfoCallback) {
        try {
            DebugLog.debug("hotfix", "getUserInfo");
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            Method method = reflectClass.getMethod("getUserInfo", Activity.class, UserInfoCallback.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // As with login, the user info comes back only through userInfoCallback.
            method.invoke(reflectClass.newInstance(), activity, userInfoCallback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    private static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            DebugLog.debug("hotfix", "onActivityResult");
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // Integer.TYPE matches int parameters; Integer.class would not find a method declared
            // with int.
            Method method = reflectClass.getMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // invoke takes the ints boxed and unboxes them to match the int parameters.
            method.invoke(reflectClass.newInstance(), new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    private static void onDestory(Activity activity) {
        try {
            DebugLog.debug("hotfix", "onDestory");
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // The name must match the target's spelling onDestory exactly for getMethod to find
            // it.
            Method method = reflectClass.getMethod("onDestory", Activity.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            method.invoke(reflectClass.newInstance(), activity);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    public static void onLoginResult(Activity activity, Intent data) {
        try {
            DebugLog.debug("hotfix", "onLoginResult");
            HotfixLoader.getInstance().load();
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            Method method = reflectClass.getMethod("onLoginResult", Activity.class, Intent.class);
            if (reflectClass == null) {
                reflectClass = Class.forName(REFLECT_CLASS_NAME);
            }

            // This public entry point also returns normally even when the target method could not
            // be invoked.
            method.invoke(reflectClass.newInstance(), activity, data);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }
}

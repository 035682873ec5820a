package com.zalrivio.lib.internal;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import java.util.HashMap;

/**
 * The pay lib's view of the sdk cache: values, config and current activity are the sdk's
 * (IdsZenvidexCache, so the pay frame sees the logged-in user); it adds the server's payment config.
 */
public class IxlavikCache {
    private static IxlavikCache sCache;

    private final IdsZenvidexCache mCache;
    private HashMap<String, HashMap<String, String>> mPaymentConfig = new HashMap<String, HashMap<String, String>>();

    private IxlavikCache(IdsZenvidexCache cache) {
        mCache = cache;
    }

    /** Needs {@link #get(Context)} (or the sdk's cache) made before. */
    public static synchronized IxlavikCache get() {
        if (sCache == null) {
            sCache = new IxlavikCache(IdsZenvidexCache.get());
        }
        return sCache;
    }

    public static synchronized IxlavikCache get(Context context) {
        if (sCache == null) {
            sCache = new IxlavikCache(IdsZenvidexCache.get(context));
        }
        return sCache;
    }

    public Object get(String key) {
        return mCache.get(key);
    }

    public void put(String key, Object value) {
        mCache.put(key, value);
    }

    public Context getApplicationContext() {
        return mCache.getApplicationContext();
    }

    public String getChannelId() {
        return mCache.getChannelId();
    }

    public String getConfig(String key) {
        return mCache.getConfig(key);
    }

    public String getSdkVersion() {
        return mCache.getSdkVersion();
    }

    public String getConsumerKey() {
        return mCache.getConsumerKey();
    }

    public String getConsumerSecret() {
        return mCache.getConsumerSecret();
    }

    public Activity getCurrentActivity() {
        return mCache.getCurrentActivity();
    }

    public void setCurrentActivity(Activity activity) {
        mCache.setCurrentActivity(activity);
    }

    public void destroyActivitiesAndExit(long delayMillis) {
        mCache.destroyActivitiesAndExit(delayMillis);
    }

    /** The server's payment config of one key (plugin name, "products_stop", ...); null when it has none. */
    public HashMap<String, String> getPaymentConfig(String key) {
        return mPaymentConfig.get(key);
    }

    public void setPaymentConfig(HashMap<String, HashMap<String, String>> config) {
        mPaymentConfig = config != null ? config : new HashMap<String, HashMap<String, String>>();
    }
}

package com.zalrivio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginEntry;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

import localserver.CoreRoutes;
import localserver.PayPluginRoutes;
import localserver.PayRoutes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The pay frame's screen as the pay plugins see it: it receives their results (test helper). */
public class PayHost extends Activity implements PluginResultHandler {
    public static final String APP_ID = "eshowjd";
    public static final String APP_KEY = "eshowjd_paykey";
    public final List<PluginResult> results = new CopyOnWriteArrayList<>();

    @Override
    public void onHandlePluginResult(PluginResult result) {
        results.add(result);
    }

    /** A host activity with the sdk pointed at the local server, the user and app key set, the plugin registered. */
    public static PayHost start(String pluginName, String className) throws Exception {
        PayHost host = Robolectric.buildActivity(PayHost.class).setup().get();
        CoreRoutes.pointSdkAt(host);
        RequestConfig.switchCDNByCache(host.getApplicationContext());
        PayRoutes.install();
        PayRoutes.appKeys.put(APP_ID, APP_KEY);
        IxlavikCache cache = IxlavikCache.get(host);
        ResourceLoader.getDefault(host).putConfig("appKey", APP_KEY);
        cache.setCurrentActivity(host);
        cache.put("appId", APP_ID);
        cache.put("uid", "10086");
        cache.put("channel_id", "eshow");
        cache.put("qqAppId", PayPluginRoutes.qqAppId);
        PluginEntry entry = new PluginEntry();
        entry.name = pluginName;
        entry.className = className;
        PluginManager2.getInstance(host).register(entry);
        return host;
    }

    /** Puts a pay app (mobile QQ, WeChat with its open SDK's version) on the device. */
    public static void install(String packageName, int wechatSdk) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new android.os.Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", wechatSdk);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The frame's pay parameters for an order of the game. */
    public HashMap<String, Object> order(String methodId, float price) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", this);
        p.put("appId", APP_ID);
        p.put("uid", "10086");
        p.put("outOrderNo", "G" + System.nanoTime());
        p.put("productId", "coin60");
        p.put("productName", "60 coins");
        p.put("name", "60 coins");
        p.put("desc", "60 coins");
        p.put("id", "coin60");
        p.put("order.id", "O" + System.nanoTime());
        p.put("quantity", 1);
        p.put("price", price);
        p.put("type", 3);
        p.put("payMethod", methodId);
        p.put("methodid", methodId);
        p.put("pay_from", "");
        p.put("osVersion", "14");
        p.put("telOper", "46000");
        p.put("callbackUrl", "");
        return p;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a result came (background requests answer on other threads). */
    public PluginResult awaitResult(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.size() < count ? null : results.get(count - 1);
    }
}

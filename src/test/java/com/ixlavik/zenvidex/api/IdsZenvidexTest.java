package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.impl.SkynetPlugin;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;
import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

import localserver.CoreRoutes;
import localserver.SdkServer;
import localserver.TrackRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK facade as the game starts it: an activity, IdsZenvidex.initialize, then its calls against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdsZenvidexTest {
    private static final String PKG = "com.u776.eshow.android.JD";
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackRoutes.install(); // initialize also starts the v1 tracker, at the same cached addresses
        PluginInterface skynet = PluginManager.getDefault(null).findPlugin("skynet");
        CoreRoutes.pointSdkAt(skynet == null ? activity : skynetContext());
        IdsZenvidex.initialize(activity, null);
        // the SDK's statics outlive a test: take the cached addresses again as the plugin's first load did
        RequestConfig.switchCDNByCache(skynetContext());
        CoreRoutes.latestVersion.remove(PKG);
    }

    @Test
    public void initializeLoadsPluginsAndReportsOpenTest() throws Exception {
        assertTrue(PluginManager.getDefault(null).findPlugin("skynet") instanceof SkynetPlugin);
        String[] open = AdsTrackManagerInland.reports.get(AdsTrackManagerInland.reports.size() - 1);
        assertEquals("open", open[0]);
        assertEquals("u776eshowjd", open[1]);
        assertEquals("1000", open[5]);
        awaitApiThread();
        assertTrue(IdsZenvidex.sHasInitializingDone);
    }

    @Test
    public void badRegistryStopsInitializeTest() throws Exception {
        Field field = ResourceLoader.class.getDeclaredField("mFileStrings");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> files = (Map<String, String>) field.get(ResourceLoader.getDefault(activity));
        String shipped = files.put(PluginManager.PLUGIN_REGISTRY, "{\"skynet\":");
        try {
            IdsZenvidex.initialize(activity, null);
            fail("initialize went on without its plugins");
        } catch (RuntimeException e) {
            assertEquals("See logs above", e.getMessage());
        } finally {
            files.put(PluginManager.PLUGIN_REGISTRY, shipped);
            RequestConfig.switchCDNByCache(skynetContext());
        }
    }

    @Test
    public void checkUpdateTellsLatestVersionTest() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.checkUpdate(null, callBack(got));
        assertEquals("failed:当前已是最新版本", await(got));
        SdkServer.Request request = lastRequest("/version/checkupdate");
        assertTrue(request.query, request.query.contains("internal_version=1.0"));
        assertTrue(request.query, request.query.contains("game_uri=" + PKG));
    }

    @Test
    public void checkUpdateDownloadsNewVersionTest() throws Exception {
        CoreRoutes.latestVersion.put(PKG, "2.0");
        IdsZenvidex.checkUpdate(null, callBack(new AtomicReference<>()));
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("new version 2.0", shadowOf(dialog).getMessage().toString());
        assertEquals("下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(IdsZenvidexConfig.SDCARD_ROOT_DIR, "update/" + PKG + "-2.0.apk");
        for (int i = 0; i < 500 && !apk.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("package " + PKG + "-2.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void versionUpdateCheckGivesNewVersionTest() throws Exception {
        CoreRoutes.latestVersion.put(PKG, "2.0");
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.versionUpdateCheck(null, callBack(got));
        String result = await(got);
        assertTrue(result, result.startsWith("ok:"));
        JSONObject info = new JSONObject(result.substring(3));
        assertEquals("2.0", info.getString("version"));
        assertEquals(false, info.getBoolean("is_latest"));
    }

    @Test
    public void versionUpdateCheckGivesSingleDigitNewVersionTest() throws Exception {
        CoreRoutes.latestVersion.put(PKG, "2");
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.versionUpdateCheck(null, callBack(got));
        String result = await(got);
        assertTrue(result, result.startsWith("ok:"));
        assertEquals("2", new JSONObject(result.substring(3)).getString("version"));
    }

    @Test
    public void networkErrorGivesUpdateFailedTest() throws Exception {
        IdsZenvidexConfig.IDSLINGDO_FEED_URL = IdsZenvidexConfig.IDSLINGDO_SECURE_URL =
                IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL = "http://127.0.0.1:1/";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.versionUpdateCheck(null, callBack(got));
        String result = await(got);
        assertTrue(result, result.startsWith("failed:"));
        assertEquals(-100, new JSONObject(result.substring(7)).getInt("ret"));
    }

    @Test
    public void gameConfigThroughSkynetTest() throws Exception {
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("role_id", "r7");
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.getGameConfig(2, credentials, callBack(got));
        String result = await(got);
        assertTrue(result, result.startsWith("ok:"));
        JSONObject config = new JSONObject(result.substring(3)).getJSONObject("result");
        assertEquals("2", config.getString("source_type"));
        assertEquals("r7", config.getString("role_id"));
        assertEquals("u776eshowjd", config.getString("consumer_key"));
    }

    @Test
    public void multiChargePointConfigThroughSkynetTest() throws Exception {
        CoreRoutes.chargePoints.put("u776eshowjd", new JSONArray().put(new JSONObject().put("id", "p6").put("price", 6)));
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.getMultiChargePointConfig(null, callBack(got));
        String result = await(got);
        assertTrue(result, result.startsWith("ok:"));
        JSONObject config = new JSONObject(result.substring(3)).getJSONObject("result");
        assertEquals("p6", config.getJSONArray("charge_points").getJSONObject(0).getString("id"));
        assertEquals("1000", config.getString("channel_id"));
    }

    @Test
    public void lifecycleReachesEveryListeningPluginTest() throws Exception {
        Field field = PluginManager.class.getDeclaredField("mPlugins");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, PluginInterface> plugins = (Map<String, PluginInterface>) field.get(PluginManager.getDefault(null));
        LifecycleProbe probe = new LifecycleProbe();
        plugins.put("probe", probe); // a listening plugin beside those the registry loads
        try {
            Intent data = new Intent("done");
            IdsZenvidex.onCreate(activity, null);
            IdsZenvidex.onStart(activity);
            IdsZenvidex.onResume(activity);
            IdsZenvidex.onActivityResult(activity, 7, Activity.RESULT_OK, data);
            IdsZenvidex.onPause(activity);
            IdsZenvidex.onStop(activity);
            IdsZenvidex.onDestroy(activity);
            awaitApiThread();
            // onCreate and onResume also start the login plugin's UDID fetches, answered in turn on the api thread: wait
            // for them, as the looper reset at a test's end can drop an answer and so hold that queue busy for later logins
            AtomicReference<String> udid = new AtomicReference<>();
            UuidGetManager.getInstance().build().applyPermission(false).uuidCallBack(new UuidCallback() {
                public void onSuccess(String uuid) { udid.set(uuid); }
                public void onFailed(String error) { udid.set(error); }
            }).inject(activity);
            await(udid);
            assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onActivityResult 7 done", "onPause", "onStop",
                    "onDestroy"), probe.heard);
        } finally {
            plugins.remove("probe");
        }
    }

    public static class LifecycleProbe extends Plugin implements OnLifeCycleListener {
        final List<String> heard = new CopyOnWriteArrayList<>();

        public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("onActivityResult " + requestCode + " " + data.getAction()); }
        public void onSaveInstanceState(Activity activity, Bundle outState) { heard.add("onSaveInstanceState"); }
        public void onNewIntent(Intent intent) { heard.add("onNewIntent"); }
        public void onCreate(Activity activity, Bundle savedInstanceState) { heard.add("onCreate"); }
        public void onStart(Activity activity) { heard.add("onStart"); }
        public void onRestart(Activity activity) { heard.add("onRestart"); }
        public void onResume(Activity activity) { heard.add("onResume"); }
        public void onPause(Activity activity) { heard.add("onPause"); }
        public void onStop(Activity activity) { heard.add("onStop"); }
        public void onDestroy(Activity activity) { heard.add("onDestroy"); }
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { heard.add("onRequestPermissionsResult"); }
    }

    /** The context the SDK's plugins hold: the first start's, as in one process. */
    private static Context skynetContext() {
        return PluginManager.getDefault(null).findPlugin("skynet").getApplicationContext();
    }

    private static IdsZenvidex.IdsZenvidexCallBack callBack(AtomicReference<String> got) {
        return new IdsZenvidex.IdsZenvidexCallBack() {
            public void onSucceeded(String result) { got.set("ok:" + result); }
            public void onFailed(String error) { got.set("failed:" + error); }
        };
    }

    private static String await(AtomicReference<String> got) throws InterruptedException {
        for (int i = 0; i < 500 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got.get();
    }

    private static void awaitApiThread() throws InterruptedException {
        AtomicReference<String> done = new AtomicReference<>();
        IdsZenvidex.sApiHandler.post(() -> done.set("done"));
        await(done);
    }

    private static SdkServer.Request lastRequest(String path) {
        for (int i = SdkServer.received.size() - 1; i >= 0; i--) {
            if (SdkServer.received.get(i).path.equals(path)) {
                return SdkServer.received.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }
}

package com.calbedex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calbedex.track.config.RequestConfig;
import com.calbedex.track.config.SDKConfig;
import com.calbedex.utils.HttpClientHelper;
import com.ixlavik.zenvidex.api.IdsZenvidex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import localserver.CoreRoutes;
import localserver.SdkServer;
import localserver.TrackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** v1 tracker "DsTrackstat" against the tracking paths of the local server. */
@RunWith(RobolectricTestRunner.class)
public class CalbeDexAPITest {
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        base = TrackRoutes.install();
        SdkServer.received.clear();
        TrackRoutes.down.clear();
        // a fresh process: the tracker's statics as a new start leaves them
        Field hook = CalbeDexAPI.class.getDeclaredField("onExitThread");
        hook.setAccessible(true);
        try {
            Runtime.getRuntime().removeShutdownHook((Thread) hook.get(null));
        } catch (Exception notRegistered) {
        }
        Constructor<CalbeDexAPI> c = CalbeDexAPI.class.getDeclaredConstructor();
        c.setAccessible(true);
        set(CalbeDexAPI.class, "INSTANCE", c.newInstance());
        set(LastBriskInfoRecorder.class, "instance", null);
        set(DefaultExceptionHandler.class, "sHasInited", false);
        set(HttpClientHelper.class, "failureCount", 0);
        RequestConfig.isCacheSwith = false;
    }

    @After
    public void tearDown() {
        TrackRoutes.down.clear();
        SDKConfig.CDN__CHECK_URL = "http://dl.tracker.example/sdk/action-sat-domain.dat";
    }

    @Test
    public void sdkStartPostsHardwareInfoOnceTest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreRoutes.pointSdkAt(activity);
        TrackRoutes.pointTrackers(context);
        IdsZenvidex.initialize(activity, null);
        SdkServer.Request ua = await("/s/ua_e");
        assertTrue(ua.bodyText().startsWith("p="));
        awaitHardwareStored();
        CalbeDexAPI.onActionReportEvent(1102);
        SdkServer.Request report = await("/stat/report");
        assertTrue(report.query.contains("action_id=1102"));
        assertTrue(report.query.contains("device_model=robolectric"));
        assertTrue(report.query.contains("consumerkey=u776eshowjd") && report.query.contains("cid=1000"));
        assertEquals(1, all("/s/ua_e").size());
    }

    @Test
    public void registerThenSessionStartTest() throws Exception {
        start();
        CalbeDexAPI.onRegisterEvent("1001");
        assertTrue(await("/stat/register").query.contains("pid=1001"));
        assertTrue(await("/stat/session_start").query.contains("int11="));
    }

    @Test
    public void sessionStartAndEndTest() throws Exception {
        start();
        CalbeDexAPI.onSessionStartEvent("1002");
        String sessionId = param(await("/stat/session_start").query, "int11");
        awaitSaved();
        CalbeDexAPI.onPause();
        SdkServer.Request end = await("/stat/session_end");
        assertEquals(sessionId, param(end.query, "int11"));
        assertNotNull(param(end.query, "onlinetime"));
    }

    @Test
    public void refusedSessionEndIsKeptAndRepairedTest() throws Exception {
        start();
        CalbeDexAPI.onSessionStartEvent("1003");
        String sessionId = param(await("/stat/session_start").query, "int11");
        awaitSaved();
        TrackRoutes.down.add("/stat/session_end");
        CalbeDexAPI.onPause();
        await("/stat/session_end");
        Thread.sleep(300);
        assertNotNull(LastBriskInfoRecorder.getInstance().getData());
        TrackRoutes.down.clear();
        SdkServer.received.clear();
        CalbeDexAPI.onSessionStartEvent("1003");
        assertEquals(sessionId, param(await("/stat/session_end").query, "int11"));
    }

    @Test
    public void sessionStartReportsTheNewPidTest() throws Exception {
        start();
        CalbeDexAPI.onSessionStartEvent("1004");
        await("/stat/session_start");
        SdkServer.received.clear();
        Map<String, Object> data = new HashMap<>();
        data.put("pid", "1005");
        CalbeDexAPI.onSessionStartEvent(data);
        assertEquals("1005", param(await("/stat/session_start").query, "pid"));
    }

    @Test
    public void exitSendsSessionEndBeforeReturningTest() throws Exception {
        start();
        CalbeDexAPI.onSessionStartEvent("1006");
        await("/stat/session_start");
        awaitSaved();
        CalbeDexAPI.onExitEvent(context);
        assertEquals(1, all("/stat/session_end").size());
    }

    @Test
    public void crashIsReportedByDefaultHandlerTest() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        start();
        RuntimeException crash = new IllegalStateException("boom");
        Thread worker = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), crash));
        worker.start();
        worker.join();
        SdkServer.Request error = await("/stat/error_log");
        assertTrue(error.query.contains("action_id=9010"));
        assertTrue(param(error.query, "error_detail").startsWith("boom;"));
        assertEquals(crash, passedOn.get(0));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void silentServerEndsTheRequestTest() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) { // takes the connection, never answers
            Future<HttpClientHelper.ResponseResultObject> request = Executors.newSingleThreadExecutor().submit(() ->
                    HttpClientHelper._requestData("http://127.0.0.1:" + silent.getLocalPort() + "/s/ua_e", true, "GET", null));
            assertEquals(HttpClientHelper.ResponseWrapper.IO_ERROR, request.get(60, TimeUnit.SECONDS).responseState);
        }
    }

    @Test
    public void failsOverToCdnAddressAfterThreeFailuresTest() throws Exception {
        context.getSharedPreferences("hardware_info_key", 0).edit().putString("device_brand", "b")
                .putString("device_model", "m").putString("resolution", "1*1").putString("os", "android")
                .putString("os_version", "15").putString("operators", "unknown").commit();
        CalbeDexAPI.initApi(context, "key1", "ch1", "3.1.0");
        SDKConfig.DGC_SERVER_URL = base + "gone/";
        SDKConfig.CDN__CHECK_URL = base + TrackRoutes.CDN_FILE;
        for (int i = 0; i < 10 && all("/stat/report").isEmpty(); i++) {
            CalbeDexAPI.onActionReportEvent(1200 + i);
            idle(300);
        }
        assertEquals(1, all("/" + TrackRoutes.CDN_FILE).size());
        assertEquals(base, SDKConfig.DGC_SERVER_URL);
        assertTrue(param(all("/stat/report").get(0).query, "action_id").compareTo("1203") >= 0);
    }

    private void start() throws Exception {
        TrackRoutes.pointTrackers(context);
        CalbeDexAPI.initApi(context, "key1", "ch1", "3.1.0");
        await("/s/ua_e");
        awaitHardwareStored();
    }

    private void awaitHardwareStored() throws Exception {
        for (int i = 0; i < 100 && context.getSharedPreferences("hardware_info_key", 0).getString("operators", null) == null; i++) idle(20);
    }

    private void awaitSaved() throws Exception {
        for (int i = 0; i < 100 && LastBriskInfoRecorder.getInstance().getData() == null; i++) idle(20);
        assertNotNull(LastBriskInfoRecorder.getInstance().getData());
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static List<SdkServer.Request> all(String path) {
        List<SdkServer.Request> list = new ArrayList<>();
        for (SdkServer.Request r : SdkServer.received) if (r.path.equals(path)) list.add(r);
        return list;
    }

    private static SdkServer.Request await(String path) throws Exception {
        for (int i = 0; i < 250; i++) {
            List<SdkServer.Request> list = all(path);
            if (!list.isEmpty()) return list.get(list.size() - 1);
            idle(20);
        }
        throw new AssertionError("no request to " + path + " in " + SdkServer.received.size());
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String param(String query, String name) throws Exception {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return null;
    }
}

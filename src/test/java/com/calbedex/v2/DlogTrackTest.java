package com.calbedex.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.odr.ODRService;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.miriren.android.DskyDlogPlugin;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import localserver.CoreRoutes;
import localserver.SdkServer;
import localserver.TrackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** v2 "dlog" tracker, driven through plugin "dlog" as the SDK calls it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class DlogTrackTest {
    private static final Class<?>[] S3 = {String.class, String.class, String.class};
    private Application app;
    private PluginInterface dlog;
    private ODRService odr;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TrackRoutes.pointTrackers(app);
        TrackRoutes.dlogRows.clear();
        TrackRoutes.down.clear();
        Field inited = DefaultExceptionHandler.class.getDeclaredField("sHasInited");
        inited.setAccessible(true);
        inited.set(null, false);
        dlog = new DskyDlogPlugin();
    }

    @After
    public void tearDown() {
        TrackRoutes.down.clear();
        if (odr != null) odr.onDestroy();
    }

    @Test
    public void sdkStartInitialisesDlogPluginTest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreRoutes.pointSdkAt(activity);
        IdsZenvidex.initialize(activity, null);
        assertTrue(PluginManager.getDefault(null).findPlugin("dlog") instanceof DskyDlogPlugin);
        pumpService();
        String row = awaitRow("DeviceStart|");
        assertTrue(row.contains("|u776eshowjd|1|"));
        assertTrue(row.contains("|1000|"));
    }

    @Test
    public void playerEventsAreUploadedInGzipBatchTest() throws Exception {
        init();
        awaitRow("DeviceStart|");
        dlog.invoke("PlayerRegister", S3, new Object[]{"p42", "open1", "g1"});
        dlog.invoke("PlayerLogin", S3, new Object[]{"p42", "open1", "g1"});
        dlog.invoke("CustomEvent", S3, new Object[]{"LDSDK_key1", "time", "123"});
        assertTrue(awaitRow("PlayerRegister|").contains("|p42|"));
        assertTrue(awaitRow("PlayerLogin|").contains("|open1|"));
        assertTrue(awaitRow("CustomEvent|").contains("|LDSDK_key1|time|123|"));
        String batch = null;
        for (SdkServer.Request r : SdkServer.received) {
            if (r.path.startsWith("/dlog/") && "gzip".equals(r.header("Content-Encoding"))) {
                String rows = new String(new GZIPInputStream(new ByteArrayInputStream(r.body)).readAllBytes(), "UTF-8");
                if (rows.contains("PlayerLogin|")) batch = rows;
            }
        }
        assertTrue(batch.contains("PlayerRegister|") && batch.contains("CustomEvent|"));
        network(true);
        dlog.invoke("PlayerLogout", S3, new Object[]{"p42", "open1", "g1"});
        pumpService();
        assertTrue(awaitRow("PlayerLogout|").contains("|p42|"));
    }

    @Test
    public void refusedUploadIsKeptOfflineAndSentWhenNetworkReturnsTest() throws Exception {
        init();
        awaitRow("DeviceStart|");
        TrackRoutes.down.add("/dlog/");
        network(false);
        dlog.invoke("CustomEvent", S3, new Object[]{"offline_evt", "p", "v"});
        for (int i = 0; i < 300 && storedReports() == 0; i++) pumpService();
        assertEquals(1, storedReports());
        assertTrue(rows("offline_evt").isEmpty());
        TrackRoutes.down.clear();
        network(true);
        assertTrue(awaitRow("CustomEvent|").contains("|offline_evt|p|v|"));
        for (int i = 0; i < 100 && storedReports() > 0; i++) idle(20);
        assertEquals(0, storedReports());
    }

    @Test
    public void crashIsReportedAsCrashFlowTest() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        init();
        RuntimeException crash = new IllegalStateException("dlog boom");
        Thread worker = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), crash));
        worker.start();
        worker.join();
        assertTrue(awaitRow("CrashFlow|").contains("|dlog boom;"));
        assertEquals(crash, passedOn.get(0));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private void init() throws Exception {
        dlog.invoke("initDlogSdk", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class},
                new Object[]{app, "g1", "key1", "ch1", "udid1", "3.1.0"});
        pumpService();
    }

    /** Android's part: starts ODRService and hands it the intents the tracker sent. */
    private void pumpService() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (odr == null) odr = Robolectric.buildService(ODRService.class, intent).create().get();
            odr.onStartCommand(intent, 0, 1);
        }
        idle(20);
    }

    private void network(boolean up) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(50);
    }

    private int storedReports() {
        if (!app.getDatabasePath("skynetreport.db").exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("skynetreport.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor c = db.rawQuery("select count(*) from report_data_table", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private static List<String> rows(String part) {
        List<String> list = new ArrayList<>();
        for (String row : TrackRoutes.dlogRows) if (row.contains(part)) list.add(row);
        return list;
    }

    private static String awaitRow(String prefix) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (String row : TrackRoutes.dlogRows) if (row.startsWith(prefix)) return row;
            idle(20);
        }
        throw new AssertionError("no row " + prefix + " in " + TrackRoutes.dlogRows);
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

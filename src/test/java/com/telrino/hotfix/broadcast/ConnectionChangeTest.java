package com.telrino.hotfix.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telrino.hotfix.db.DatabaseHelper;
import com.telrino.hotfix.db.PluginDao;
import com.telrino.hotfix.util.TaskExecutor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import localserver.CoreRoutes;
import localserver.PluginRoutes;
import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The plugin updater's receiver: a connectivity change asks the local server for the app's plugins. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CoreRoutes.pointSdkAt(app);
        PluginRoutes.install();
        SdkServer.received.clear();
    }

    @Test
    public void networkUpRecordsTheListedPluginsTest() throws Exception {
        PluginRoutes.plugins.put("10001", List.of(plugin(1)));
        network(true);
        assertTrue(asked().get(0).query.contains("appids=10001&channel_id=1000&sign="));
        PluginDao dao = DatabaseHelper.getInstance(app).getPluginDao();
        assertEquals("1000", dao.queryByAppId("10001").get(0).getChannel());
        assertEquals(1, dao.queryLatest("10001", "com.eshow.fix").getVersion());
        PluginRoutes.plugins.put("10001", List.of(plugin(2)));
        network(true);
        assertEquals(1, dao.queryByAppId("10001").size());
        assertEquals(2, dao.queryLatest("10001", "com.eshow.fix").getVersion());
    }

    @Test
    public void networkDownAsksNothingTest() throws Exception {
        PluginRoutes.plugins.put("10001", List.of(plugin(1)));
        network(false);
        assertTrue(asked().isEmpty());
        assertTrue(DatabaseHelper.getInstance(app).getPluginDao().queryByAppId("10001").isEmpty());
    }

    private static List<SdkServer.Request> asked() {
        return SdkServer.received.stream().filter(r -> r.path.startsWith("/Plugin/")).collect(Collectors.toList());
    }

    private static JSONObject plugin(int version) throws Exception {
        return new JSONObject().put("id", 7).put("pkg", "com.eshow.fix").put("version", version)
                .put("url", "http://cdn.example/plugins/fix-" + version);
    }

    private void network(boolean up) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TaskExecutor.getInstance().submit(() -> { }).get(30, TimeUnit.SECONDS);
    }
}

package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.jaltalin.LocalSdk;
import com.jaltalin.eShowApp.main;

import org.CrossApp.lib.EngineCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /** A lifecycle plugin of the SDK that notes what it hears. */
    public static class LifecycleNotes extends Plugin implements OnLifeCycleListener {
        final List<String> heard = new CopyOnWriteArrayList<>();
        public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("onActivityResult"); }
        public void onSaveInstanceState(Activity activity, Bundle outState) { heard.add("onSaveInstanceState"); }
        public void onNewIntent(Intent intent) { heard.add("onNewIntent"); }
        public void onCreate(Activity activity, Bundle savedInstanceState) { heard.add("onCreate"); }
        public void onStart(Activity activity) { heard.add("onStart"); }
        public void onRestart(Activity activity) { heard.add("onRestart"); }
        public void onResume(Activity activity) { heard.add("onResume"); }
        public void onPause(Activity activity) { heard.add("onPause"); }
        public void onStop(Activity activity) { heard.add("onStop"); }
        public void onDestroy(Activity activity) { heard.add("onDestroy"); }
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] results) { heard.add("onRequestPermissionsResult"); }
    }

    private static void awaitSdkThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        IdsZenvidex.sApiHandler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void engineInitStartsTheSdkWithTheConfiguredKey() throws Exception {
        LocalSdk.engineInit(Robolectric.buildActivity(main.class).setup().get());
        assertEquals("u776eshowjd", IdsZenvidexCache.get().getConsumerKey());
        assertEquals("1000", SdkManager.CallPlatformMethod("getChannelId", ""));
    }

    @Test
    public void sdkLoginGoesToTheEngine() throws Exception {
        LocalSdk.engineInit(Robolectric.buildActivity(main.class).setup().get());
        Field listener = IdsZenvidex.class.getDeclaredField("mLoginListener");
        listener.setAccessible(true);
        UserInfo user = new UserInfo();
        user.openId = "p1001";
        user.sessionId = "sess-42";
        EngineCalls.received.clear();
        ((IdsZenvidex.LoginListener) listener.get(null)).onSuccess(user);
        assertEquals("enterGameJava(p1001, sess-42, 4)", EngineCalls.received.get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gameLifecycleReachesTheSdkPlugins() throws Exception {
        ActivityController<main> game = Robolectric.buildActivity(main.class).setup();
        LocalSdk.engineInit(game.get());
        Field field = PluginManager.class.getDeclaredField("mPlugins");
        field.setAccessible(true);
        Map<String, PluginInterface> plugins = (Map<String, PluginInterface>) field.get(PluginManager.getDefault(null));
        LifecycleNotes notes = new LifecycleNotes();
        plugins.put("notes", notes);
        try {
            game.pause().stop().restart().resume();
            awaitSdkThread();
        } finally {
            plugins.remove("notes");
        }
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume"), notes.heard);
    }
}

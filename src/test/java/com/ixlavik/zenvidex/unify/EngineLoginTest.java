package com.ixlavik.zenvidex.unify;

import static com.ixlavik.zenvidex.unify.UnifyLoginTest.await;
import static com.ixlavik.zenvidex.unify.UnifyLoginTest.awaitUntil;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.jaltalin.LocalSdk;
import com.jaltalin.eShowApp.main;
import com.jaltalin.thirdsdk.SdkManager;

import localserver.LoginRoutes;

import org.CrossApp.lib.EngineCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The game's own entry: the engine starts the SDK, asks for the login panel and gets the player back. */
@RunWith(RobolectricTestRunner.class)
public class EngineLoginTest {

    @Test
    public void engineLoginPanelEntersGameAsPlayerTest() throws Exception {
        UnifyLoginConfig.UNIFYLOGIN_URL = LoginRoutes.install();
        java.lang.reflect.Field cache = UnifyLoginCache.class.getDeclaredField("sCache"); // statics outlive a test
        cache.setAccessible(true);
        cache.set(null, null);
        main game = Robolectric.buildActivity(main.class).setup().get();
        LocalSdk.engineInit(game);
        SdkManager.onCreate();
        AtomicReference<String> started = new AtomicReference<>();
        IdsZenvidex.sApiHandler.post(() -> started.set("started"));
        await(started);
        EngineCalls.received.clear();
        SdkManager.login();
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        ShadowDialog.getLatestDialog().findViewById(ResourceTools.getInstances(game).getid("unifylogin_fast_login_area")).performClick();
        awaitUntil(() -> !EngineCalls.received.isEmpty());
        UnifyLoginResult player = AccountManager.getInstance().getUnifyLoginResult();
        String entered = "enterGameJava(" + player.player.player_id + ", " + player.token_key + ", 4)";
        assertTrue(String.valueOf(EngineCalls.received), EngineCalls.received.contains(entered));
    }
}

package com.ixlavik.zenvidex.unify;

import static com.ixlavik.zenvidex.unify.UnifyLoginTest.await;
import static com.ixlavik.zenvidex.unify.UnifyLoginTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.plugin.floatlayer.FloatLayerPlugin;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserCenterDialog;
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
import java.util.stream.IntStream;

/** The game's own entry: the engine starts the SDK, asks for the login panel and gets the player back. */
@RunWith(RobolectricTestRunner.class)
public class EngineLoginTest {

    @Test
    public void engineLoginPanelEntersGameAsPlayerTest() throws Exception {
        loginFromEngine();
        UnifyLoginResult player = AccountManager.getInstance().getUnifyLoginResult();
        String entered = "enterGameJava(" + player.player.player_id + ", " + player.token_key + ", 4)";
        assertTrue(String.valueOf(EngineCalls.received), EngineCalls.received.contains(entered));
    }

    /** After login the engine shows the float ball; a tap opens the player's user centre, only while logged in. */
    @Test
    public void floatBallOpensUserCenterTest() throws Exception {
        main game = loginFromEngine();
        ViewGroup screen = game.findViewById(android.R.id.content);
        SdkManager.LoginSuccess();
        SdkManager.LoginSuccess();
        awaitUntil(() -> screen.findViewWithTag(FloatLayerPlugin.TAG) != null);
        assertEquals(1, IntStream.range(0, screen.getChildCount())
                .filter(i -> FloatLayerPlugin.TAG.equals(screen.getChildAt(i).getTag())).count());
        screen.findViewWithTag(FloatLayerPlugin.TAG).performClick();
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserCenterDialog);
        ShadowDialog.getLatestDialog().dismiss();
        UnifyLoginApi.logout(game);
        screen.findViewWithTag(FloatLayerPlugin.TAG).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        IdsZenvidex.dismissFloatView(game);
        awaitUntil(() -> screen.findViewWithTag(FloatLayerPlugin.TAG) == null);
    }

    private static main loginFromEngine() throws Exception {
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
        return game;
    }
}

package com.ixlavik.zenvidex.usernoui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.calbedex.track.CalbeDexAPI;
import com.dorribex.android.DorriBex;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;
import com.ixlavik.zenvidex.usernoui.impl.UserLoginPlugin;

import localserver.CoreRoutes;
import localserver.NoUiRoutes;
import localserver.SdkServer;
import localserver.TrackRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The no-UI login plugin "noUi" as the game calls it through DorriBex, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoUiLoginTest {
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackRoutes.pointTrackers(activity);
        CalbeDexAPI.initApi(activity, "u776eshowjd", "1000", "2.1.0");
        NoUiRoutes.install();
        CoreRoutes.pointSdkAt(activity.getApplicationContext());
        IdsZenvidex.initialize(activity, null);
        RequestConfig.switchCDNByCache(PluginManager.getDefault(null).findPlugin("skynet").getApplicationContext());
        await(apiThreadDone());
    }

    @Test
    public void ledouAccountLoginTest() throws Exception {
        NoUiRoutes.passwords.put("alice", "secret1");
        String result = await(post("login", login("alice", "secret1", 2)));
        assertTrue(result, result.startsWith("0:"));
        JSONObject user = new JSONObject(result.substring(2));
        assertEquals("alice", user.getString("username"));
        assertTrue(user.getString("open_id").startsWith("open"));
        assertEquals("alice", DorriBex.getUserNickName());
    }

    @Test
    public void guestInfoRefusedForAnExpiredTokenIsAnsweredTest() throws Exception {
        IdsZenvidexCache.get().put(IdsZenvidexCache.KEY_ACCESS_TOKEN, "expired"); // a token the server doesn't know
        IdsZenvidexCache.get().commit();
        AtomicReference<String> got = new AtomicReference<>();
        ((UserLoginPlugin) PluginManager.getDefault(null).findPlugin("noUi")).getGuestAccountInfo(new UserLoginPlugin.AccountChangedListener() {
            public void onAccountChanged(Account account) { got.set("account"); }
            public void onFail(ServerError e) { got.set("failed:" + e.err_code); }
        }, true, true);
        assertEquals("failed:401", await(got));
    }

    @Test
    public void wrongPasswordGivesServerRefusalTest() throws Exception {
        NoUiRoutes.passwords.put("bob", "right");
        String result = await(post("login", login("bob", "wrong", 2)));
        assertTrue(result, result.startsWith("1:"));
        assertTrue(result, result.contains("1001"));
    }

    @Test
    public void registerLogsNewAccountInTest() throws Exception {
        HashMap<String, Object> p = new HashMap<>();
        p.put("username", "carol");
        p.put("password", "pw3");
        String result = await(post("register", p));
        assertTrue(result, result.startsWith("0:"));
        assertEquals("carol", new JSONObject(result.substring(2)).getString("username"));
        assertEquals("pw3", NoUiRoutes.passwords.get("carol"));
        String again = await(post("register", p));
        assertTrue(again, again.startsWith("1:") && again.contains("1002"));
    }

    @Test
    public void savedAccountLogsInWithItsTokenTest() throws Exception {
        NoUiRoutes.passwords.put("dave", "pw4");
        JSONObject first = new JSONObject(await(post("login", login("dave", "pw4", 2))).substring(2));
        assertTrue(DorriBex.getAccountList().contains("dave"));
        int authenticates = count("/oauth/authenticate");
        String result = await(post("login", login("dave", null, 3)));
        assertTrue(result, result.startsWith("0:"));
        assertEquals(first.getString("userID"), new JSONObject(result.substring(2)).getString("userID"));
        assertEquals(authenticates, count("/oauth/authenticate"));
        assertTrue(await(post("login", login("nobody", null, 3))).startsWith("1:"));
    }

    @Test
    public void backgroundLoginUsesSavedTokenTest() throws Exception {
        NoUiRoutes.passwords.put("ivy", "pw9");
        JSONObject first = new JSONObject(await(post("login", login("ivy", "pw9", 2))).substring(2));
        int authenticates = count("/oauth/authenticate");
        String result = await(post("login", login(null, null, 1)));
        assertTrue(result, result.startsWith("0:"));
        assertEquals(first.getString("userID"), new JSONObject(result.substring(2)).getString("userID"));
        assertEquals(authenticates, count("/oauth/authenticate"));
    }

    @Test
    public void guestLoginKeepsItsPlayerTest() throws Exception {
        String first = await(post("login", login(null, null, 4)));
        assertTrue(first, first.startsWith("0:"));
        JSONObject guest = new JSONObject(first.substring(2));
        assertEquals(8, guest.getInt("login_type"));
        String again = await(post("login", login(null, null, 4)));
        assertEquals(guest.getString("userID"), new JSONObject(again.substring(2)).getString("userID"));
    }

    @Test
    public void autoLoginWithoutRecordFailsTest() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.autoLogin((res, msg) -> got.set(res + ":" + msg));
        assertEquals("1:local token is null", await(got));
    }

    @Test
    public void captchaPictureTest() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        AtomicReference<String> done = new AtomicReference<>();
        IdsZenvidex.getVerifyCode((res, msg) -> { got.set(msg); done.set(String.valueOf(res)); });
        assertEquals("0", await(done));
        assertTrue(got.get() instanceof Bitmap);
        assertEquals(4, ((Bitmap) got.get()).getWidth());
        assertTrue(NoUiRoutes.captchas.containsKey(IdsZenvidexCache.get().getNewUDID()));
    }

    @Test
    public void realNameCheckTest() throws Exception {
        NoUiRoutes.passwords.put("erin", "pw5");
        await(post("login", login("erin", "pw5", 2)));
        assertEquals("ok:false", await(authentication(null, null)));
        assertTrue(await(authentication("Erin", "12345")).startsWith("failed:"));
        assertEquals("ok:success", await(authentication("Erin", "11010519491231002X")));
        assertEquals("ok:true", await(authentication(null, null)));
    }

    @Test
    public void realNameCheckWithoutPlayerFailsTest() throws Exception {
        ReflectionHelpers.setField(PluginManager.getDefault(null).findPlugin("noUi"), "mAccount", null); // no player signed in
        String result = await(authentication(null, null));
        assertTrue(String.valueOf(result), result != null && result.startsWith("failed:"));
    }

    @Test
    public void proxyRequestAddsDeviceAndBindingTest() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        NoUiRoutes.passwords.put("fay", "pw6");
        JSONObject user = new JSONObject(await(post("login", login("fay", "pw6", 2))).substring(2));
        String result = await(post("accounts/accountBind", new HashMap<>()));
        assertTrue(result, result.startsWith("0:"));
        JSONObject bound = new JSONObject(result.substring(2)).getJSONObject("result");
        assertEquals(user.getString("userID"), bound.getString("player_id"));
        assertEquals(ContextUtil.getUUID(activity), bound.getString("udid"));
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.get("no/such/action", new HashMap<>(), (res, msg) -> got.set(res + ":" + msg));
        assertTrue(await(got).startsWith("1:"));
    }

    @Test
    public void logoutEndsServerSessionTest() throws Exception {
        NoUiRoutes.passwords.put("gus", "pw7");
        JSONObject user = new JSONObject(await(post("login", login("gus", "pw7", 2))).substring(2));
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.ledouAccountNoUiLogout((res, msg) -> got.set(res + ":" + msg));
        assertTrue(await(got).startsWith("0:"));
        assertTrue(lastRequest("/oauth/unauthenticate").bodyText().contains("playerId=" + user.getString("userID")));
    }

    @Test
    public void expiredSavedTokenIsRenewedByDeviceLoginTest() throws Exception {
        NoUiRoutes.passwords.put("hank", "pw8");
        await(post("login", login("hank", "pw8", 2)));
        AtomicReference<String> out = new AtomicReference<>();
        DorriBex.ledouAccountNoUiLogout((res, msg) -> out.set(res + ":" + msg));
        await(out);
        String result = await(post("login", login("hank", null, 3)));
        assertTrue(result, result.startsWith("0:"));
        assertTrue(lastRequest("/oauth/authenticate").bodyText().contains("login_type=4"));
    }

    public static AtomicReference<String> authentication(String name, String card) {
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.DorriBexCallBack back = new DorriBex.DorriBexCallBack() {
            public void onSucceeded(String msg) { got.set("ok:" + msg); }
            public void onFailed(String msg) { got.set("failed:" + msg); }
            public void onCancle(String msg) { got.set("cancel:" + msg); }
        };
        if (name == null) {
            DorriBex.isAuthentication(back);
        } else {
            DorriBex.showAuthentication(name, card, back);
        }
        return got;
    }

    public static int count(String path) {
        int n = 0;
        for (SdkServer.Request r : SdkServer.received) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    public static SdkServer.Request lastRequest(String path) {
        for (int i = SdkServer.received.size() - 1; i >= 0; i--) {
            if (SdkServer.received.get(i).path.equals(path)) {
                return SdkServer.received.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    public static HashMap<String, Object> login(String name, String password, int type) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("username", name);
        p.put("password", password);
        p.put("type", type);
        return p;
    }

    public static AtomicReference<String> post(String action, HashMap<String, Object> params) {
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.post(action, params, (res, msg) -> got.set(res + ":" + msg));
        return got;
    }

    public static AtomicReference<String> apiThreadDone() {
        AtomicReference<String> done = new AtomicReference<>();
        IdsZenvidex.sApiHandler.post(() -> done.set("done"));
        return done;
    }

    public static String await(AtomicReference<String> got) throws InterruptedException {
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got.get();
    }
}

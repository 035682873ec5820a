package com.ixlavik.zenvidex.unify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Looper;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.plugin.weixin.WeixinLogin;
import com.ixlavik.zenvidex.plugin.weixin.WeixinShareAbstract;
import com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin;
import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.dialog.AccountsDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.SelectDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserCenterDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerificationCodeloginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.wrapper.UuidFileStore;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;

import localserver.CoreRoutes;
import localserver.LoginRoutes;
import localserver.NoUiRoutes;
import localserver.SdkServer;
import localserver.TrackRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The unified login plugin as the game drives it: IdsZenvidex.initialize, onCreate, then loginUnify and the rest. */
@RunWith(RobolectricTestRunner.class)
public class UnifyLoginTest {
    private Activity activity;
    private final AtomicReference<String> login = new AtomicReference<>();

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        install(Tencent.QQ_PACKAGE);
        install(WXAPIFactory.WECHAT_PACKAGE);
        WeixinLogin.sApiUrl = NoUiRoutes.install();
        TrackRoutes.install();
        CoreRoutes.pointSdkAt(activity);
        UnifyLoginConfig.UNIFYLOGIN_URL = LoginRoutes.install();
        UuidFileStore.UDID_BY_TOKEN_URL = SdkServer.baseUrl() + "account/v2/getUdidByToken";
        IdsZenvidex.initialize(activity, null);
        IdsZenvidex.setLoginListener(new IdsZenvidex.LoginListener() {
            public void onSuccess(UserInfo userInfo) { login.set("ok:" + userInfo.playerId); }
            public void onFailed(int error, String errMsg) { login.set("failed:" + errMsg); }
            public void onCancel() { login.set("cancel"); }
            public void onLogout() { login.set("logout"); }
        });
        startActivity();
    }

    /** The game's onCreate, with the login cache made again for this activity as at a fresh start (statics outlive a test). */
    private void startActivity() throws Exception {
        java.lang.reflect.Field cache = UnifyLoginCache.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        cache.set(null, null);
        IdsZenvidex.onCreate(activity, new Bundle());
        AtomicReference<String> started = new AtomicReference<>();
        IdsZenvidex.sApiHandler.post(() -> started.set("started")); // onCreate reaches the plugin on the api thread
        await(started);
    }

    @Test
    public void initFetchesSwitchesAgreementAndUdidTest() throws Exception {
        assertTrue(PluginManager.getDefault(null).findPlugin("unifylogin") instanceof UnifyLoginPlugin);
        awaitUntil(() -> UnifyLoginCache.get().getNudid() != null);
        awaitUntil(() -> SwitchManager.getInstance().getSwitchInfo().getChange_account() == 1); // the server's switches
        awaitUntil(() -> AgreementCache.cache != null && AgreementCache.secretCache != null);
    }

    @Test
    public void guestLoginTest() throws Exception {
        IdsZenvidex.loginUnify(activity, 1, new HashMap<>());
        String result = await(login);
        assertTrue(result, result.startsWith("ok:"));
        SdkServer.Request request = awaitRequest("/unifylogin/account/login");
        JSONObject sent = new JSONObject(request.bodyText());
        assertEquals("Hdevice", sent.getString("login_type"));
        assertEquals(UnifyLoginCache.get().getNudid(), sent.getString("device_id"));
        String agent = request.header("user-agent");
        assertTrue(agent, agent.startsWith("DearmSky/1.0(") && agent.contains(";oauth_consumer_key:u776eshowjd;"));
    }

    @Test
    public void smsCodeLoginTest() throws Exception {
        String phone = "13800138001";
        AtomicReference<String> sent = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, phone, "login", callBack(sent));
        assertTrue(await(sent), sent.get().startsWith("ok:"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", LoginRoutes.smsCodes.get(phone));
        IdsZenvidex.loginUnify(activity, 5, params);
        assertTrue(await(login), login.get().startsWith("ok:"));
        assertEquals("Hcode", new JSONObject(awaitRequest("/unifylogin/account/login").bodyText()).getString("login_type"));
    }

    @Test
    public void wrongSmsCodeFailsLoginTest() throws Exception {
        String phone = "13800138002";
        AtomicReference<String> sent = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, phone, "login", callBack(sent));
        await(sent);
        String code = LoginRoutes.smsCodes.get(phone);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code.equals("0000") ? "1111" : "0000");
        IdsZenvidex.loginUnify(activity, 5, params);
        String result = await(login);
        assertTrue(result, result.startsWith("failed:") && result.contains("2013"));
    }

    @Test
    public void badPhoneGetsNoCodeTest() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, "12345", "login", callBack(sent));
        assertTrue(await(sent), sent.get().startsWith("failed:"));
    }

    @Test
    public void accountPasswordLoginTest() throws Exception {
        LoginRoutes.passwords.put("alice", "secret66");
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "alice");
        params.put("password", "secret66");
        IdsZenvidex.loginUnify(activity, 7, params);
        assertTrue(await(login), login.get().startsWith("ok:"));
        login.set(null);
        params.put("password", "wrong");
        IdsZenvidex.loginUnify(activity, 7, params);
        String result = await(login);
        assertTrue(result, result.startsWith("failed:") && result.contains("2001"));
    }

    @Test
    public void tokenLoginTest() throws Exception {
        String player = guestLogin();
        IdsZenvidex.loginUnify(activity, 2, null);
        assertEquals("ok:" + player, await(login));
        assertTrue(awaitRequest("/unifylogin/account/verify_credentials").header("Authorization")
                .contains(UnifyLoginCache.get().getAccessToken()));
        login.set(null);
        IdsZenvidex.logoutUnify(activity);
        assertEquals("logout", await(login));
        login.set(null);
        IdsZenvidex.loginUnify(activity, 2, null);
        assertEquals("failed:TOKEN不存在", await(login));
    }

    @Test
    public void logoutClearsTokenTest() throws Exception {
        guestLogin();
        IdsZenvidex.logoutUnify(activity);
        assertEquals("logout", await(login));
        assertTrue(UnifyLoginCache.get().isTokenEmpty());
        assertNull(AccountManager.getInstance().getUnifyLoginResult());
    }

    @Test
    public void bindPhoneTest() throws Exception {
        guestLogin();
        String phone = "13900139003";
        AtomicReference<String> sent = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, phone, "bind", callBack(sent));
        await(sent);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", LoginRoutes.smsCodes.get(phone));
        AtomicReference<String> bound = new AtomicReference<>();
        IdsZenvidex.bindPhoneUnify(activity, params, callBack(bound));
        assertTrue(await(bound), bound.get().startsWith("ok:"));
        assertEquals(phone, AccountManager.getInstance().getUnifyLoginResult().account.phone);
    }

    @Test
    public void bindPhoneDialogTest() throws Exception {
        guestLogin();
        String phone = "13900139006";
        AtomicReference<String> bound = new AtomicReference<>();
        IdsZenvidex.showBindPhoneDialogUnify(activity, callBack(bound));
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog);
        ResourceTools res = ResourceTools.getInstances(activity);
        Dialog phoneDialog = ShadowDialog.getLatestDialog();
        ((EditText) phoneDialog.findViewById(res.getid("unifylogin_phonelogin_edittext"))).setText(phone);
        phoneDialog.findViewById(res.getid("unifylogin_phonelogin_next")).performClick();
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerificationCodeloginDialog);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        String code = LoginRoutes.smsCodes.get(phone);
        for (int i = 0; i < 4; i++) {
            ((TextView) codeDialog.findViewById(res.getid("pay_box" + (i + 1)))).setText(code.substring(i, i + 1));
        }
        assertTrue(await(bound), bound.get().startsWith("ok:"));
        assertEquals(phone, AccountManager.getInstance().getUnifyLoginResult().account.phone);
    }

    @Test
    public void bindPhoneDialogBeforeLoginFailsTest() throws Exception {
        awaitUntil(() -> UnifyLoginCache.get().getNudid() != null); // the start's UDID request is answered
        AccountManager.getInstance().setUnifyLoginResult(null); // no player logged in (statics outlive a test)
        AtomicReference<String> bound = new AtomicReference<>();
        IdsZenvidex.showBindPhoneDialogUnify(activity, callBack(bound));
        String result = await(bound);
        assertTrue(result, result.startsWith("failed:"));
    }

    @Test
    public void phoneOfAnotherAccountOffersAccountChoiceTest() throws Exception {
        String phone = "13900139007";
        AtomicReference<String> sent = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, phone, "login", callBack(sent));
        await(sent);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", LoginRoutes.smsCodes.get(phone));
        IdsZenvidex.loginUnify(activity, 5, params);
        await(login);
        IdsZenvidex.logoutUnify(activity);
        login.set(null);
        LoginRoutes.passwords.put("bob", "secret77"); // an account without a phone
        HashMap<String, Object> bob = new HashMap<>();
        bob.put("username", "bob");
        bob.put("password", "secret77");
        IdsZenvidex.loginUnify(activity, 7, bob);
        assertTrue(await(login), login.get().startsWith("ok:"));
        AtomicReference<String> refused = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, phone, "bind", callBack(refused));
        assertTrue(await(refused), refused.get().startsWith("failed:") && refused.get().contains("2006"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectDialog));
    }

    @Test
    public void realNameChecksIdNumberTest() throws Exception {
        guestLogin();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "张三");
        params.put("card", "11010519491231002X");
        params.put("card_type", "1");
        AtomicReference<String> verified = new AtomicReference<>();
        IdsZenvidex.verifyIDUnify(activity, params, callBack(verified));
        assertTrue(await(verified), verified.get().startsWith("ok:"));
        assertEquals("张三", AccountManager.getInstance().getUnifyLoginResult().player.real_name);
        params.put("card", "110105194912310021");
        AtomicReference<String> refused = new AtomicReference<>();
        IdsZenvidex.verifyIDUnify(activity, params, callBack(refused));
        assertTrue(await(refused), refused.get().startsWith("failed:"));
    }

    @Test
    public void realNameDialogTest() throws Exception {
        LoginRoutes.passwords.put("carol", "secret88"); // an account without a real name
        HashMap<String, Object> carol = new HashMap<>();
        carol.put("username", "carol");
        carol.put("password", "secret88");
        IdsZenvidex.loginUnify(activity, 7, carol);
        assertTrue(await(login), login.get().startsWith("ok:"));
        AtomicReference<String> verified = new AtomicReference<>();
        IdsZenvidex.verifyIDViewUnify(activity, callBack(verified));
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerifyIDDialog);
        ResourceTools res = ResourceTools.getInstances(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(res.getid("unifylogin_verifyid_name"))).setText("李四");
        ((EditText) dialog.findViewById(res.getid("unifylogin_verifyid_id"))).setText("11010519491231002X");
        dialog.findViewById(res.getid("unifylogin_verifyid_verify")).performClick();
        assertEquals("ok:李四", await(verified));
    }

    @Test
    public void userCenterShowsAfterLoginTest() throws Exception {
        guestLogin();
        IdsZenvidex.showUserCenterUnify(activity);
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserCenterDialog);
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center.isShowing());
        AtomicReference<String> message = new AtomicReference<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { message.set(intent.getStringExtra("serviceKey")); }
        }, new IntentFilter("com.dorvevio.unifyservice.messagebroadcast"));
        center.findViewById(ResourceTools.getInstances(activity).getid("unifylogin_phonelogin_close")).performClick();
        assertEquals("UserCenter", await(message));
    }

    @Test
    public void switchAccountLogsInChosenAccountTest() throws Exception {
        guestLogin();
        IdsZenvidex.switchAccountUnify(activity);
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof AccountsDialog);
        Dialog accounts = ShadowDialog.getLatestDialog();
        String chosen = LocalAccounts.getInstance().getUnifyLoginResultList().get(0).player.player_id;
        login.set(null);
        accounts.findViewById(ResourceTools.getInstances(activity).getid("unifylogin_accounts_login")).performClick();
        assertEquals("ok:" + chosen, await(login));
        assertFalse(accounts.isShowing());
    }

    @Test
    public void newestAccountFirstAfterRestartTest() throws Exception {
        forgetLocalAccounts();
        guestLogin();
        Thread.sleep(1100); // the next login is a second later
        LoginRoutes.passwords.put("dave", "secret99");
        HashMap<String, Object> dave = new HashMap<>();
        dave.put("username", "dave");
        dave.put("password", "secret99");
        IdsZenvidex.loginUnify(activity, 7, dave);
        String player = await(login);
        assertTrue(player, player.startsWith("ok:"));
        forgetLocalAccounts(); // a new start reads the stored accounts again
        assertEquals(player.substring(3), LocalAccounts.getInstance().getUnifyLoginResultList().get(0).player.player_id);
    }

    private static void forgetLocalAccounts() throws Exception {
        java.lang.reflect.Field instance = LocalAccounts.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void loginPanelSmsCodeLoginTest() throws Exception {
        String phone = "13700137004";
        UnifyLoginCache.get().setAccessToken("");
        IdsZenvidex.loginUnify(activity, 3, null);
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        Dialog panel = ShadowDialog.getLatestDialog();
        ResourceTools res = ResourceTools.getInstances(activity);
        ((EditText) panel.findViewById(res.getid("unifylogin_phonelogin_edittext"))).setText(phone);
        panel.findViewById(res.getid("unifylogin_phonelogin_next")).performClick();
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerificationCodeloginDialog);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        String code = LoginRoutes.smsCodes.get(phone);
        for (int i = 0; i < 4; i++) { // the code typed into the four boxes
            ((TextView) codeDialog.findViewById(res.getid("pay_box" + (i + 1)))).setText(code.substring(i, i + 1));
        }
        assertTrue(await(login), login.get().startsWith("ok:"));
        assertFalse(panel.isShowing() || codeDialog.isShowing());
    }

    @Test
    public void passwordSetThenPhonePasswordLoginTest() throws Exception {
        String phone = "13600136005";
        AtomicReference<String> sent = new AtomicReference<>();
        IdsZenvidex.getVerificationCodeUnify(activity, phone, "login", callBack(sent));
        await(sent);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", LoginRoutes.smsCodes.get(phone));
        IdsZenvidex.loginUnify(activity, 5, params);
        String player = await(login);
        HashMap<String, Object> password = new HashMap<>();
        password.put("type", 0);
        password.put("password", "pw6543");
        AtomicReference<String> set = new AtomicReference<>();
        IdsZenvidex.setPasswordUnify(activity, password, callBack(set));
        assertTrue(await(set), set.get().startsWith("ok:"));

        login.set(null);
        UnifyLoginCache.get().setAccessToken("");
        IdsZenvidex.loginUnify(activity, 3, null);
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        ResourceTools res = ResourceTools.getInstances(activity);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(res.getid("unifylogin_phonelogin_edittext"))).setText(phone);
        panel.findViewById(res.getid("unifylogin_phonelogin_next")).performClick();
        awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerificationCodeloginDialog);
        ShadowDialog.getLatestDialog().findViewById(res.getid("unifylogin_phonelogin_use_passwd")).performClick();
        Dialog byPassword = ShadowDialog.getLatestDialog();
        ((EditText) byPassword.findViewById(res.getid("unifylogin_phonelogin_check_phone_edit"))).setText("pw6543");
        byPassword.findViewById(res.getid("unifylogin_phonelogin_login")).performClick();
        assertEquals(player, await(login));
        assertEquals("Hphone", new JSONObject(awaitRequest("/unifylogin/account/login").bodyText()).getString("login_type"));
    }

    @Test
    public void udidIsDeviceUuidKeptAcrossRunsTest() throws Exception {
        awaitUntil(() -> UnifyLoginCache.get().getNudid() != null);
        String udid = UnifyLoginCache.get().getNudid();
        assertEquals(udid, UuidPreferencesUtil.getString(activity, "first_udid", null));
        assertEquals(32, udid.length());
    }

    @Test
    public void wechatLoginTest() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "wechat");
        IdsZenvidex.loginUnify(activity, 6, params);
        answerFromWeChat();
        assertTrue(await(login), login.get().startsWith("ok:"));
        JSONObject sent = new JSONObject(awaitRequest("/unifylogin/account/login").bodyText());
        assertEquals("Hwx", sent.getString("login_type"));
        assertTrue(sent.getString("openid"), sent.getString("openid").length() > 0);
    }

    @Test
    public void wechatCancelFailsLoginTest() throws Exception {
        WXAPIFactory.authAnswer = -2;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "wechat");
            IdsZenvidex.loginUnify(activity, 6, params);
            answerFromWeChat();
            assertEquals("failed:user cancel", await(login));
        } finally {
            WXAPIFactory.authAnswer = 0;
        }
    }

    @Test
    public void expiredWechatTokenIsForgottenTest() throws Exception {
        LoginRoutes.thirdTokensExpired = true;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "wechat");
            IdsZenvidex.loginUnify(activity, 6, params);
            answerFromWeChat();
            String result = await(login);
            assertTrue(result, result.startsWith("failed:") && result.contains("1108"));
            assertEquals("", SharedPreferencesUtil.get(activity, "WECHAT_ACCESS_TOKEN"));
        } finally {
            LoginRoutes.thirdTokensExpired = false;
        }
    }

    @Test
    public void qqLoginTest() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "qq");
        IdsZenvidex.loginUnify(activity, 6, params);
        assertTrue(await(login), login.get().startsWith("ok:"));
        JSONObject sent = new JSONObject(awaitRequest("/unifylogin/account/login").bodyText());
        assertEquals("Hqq", sent.getString("login_type"));
        assertTrue(sent.getString("access_token"), sent.getString("access_token").length() > 0);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** WeChat answers the sign-in request by starting the app's WXEntryActivity. */
    private void answerFromWeChat() throws Exception {
        AtomicReference<Intent> answer = new AtomicReference<>();
        awaitUntil(() -> answer.updateAndGet(a -> a != null ? a : shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        Robolectric.buildActivity(WeixinShareAbstract.class, answer.get()).setup();
    }

    @Test
    public void savedTokenGetsUdidFromServiceTest() throws Exception {
        String player = guestLogin();
        UuidPreferencesUtil.putString(activity, "first_udid", "");
        startActivity();
        awaitUntil(() -> UnifyLoginCache.get().getNudid() != null);
        assertEquals("udid" + player, UnifyLoginCache.get().getNudid());
        assertTrue(awaitRequest("/account/v2/getUdidByToken").query.contains("sign="));
    }

    private String guestLogin() throws Exception {
        IdsZenvidex.loginUnify(activity, 1, new HashMap<>());
        String result = await(login);
        assertTrue(result, result.startsWith("ok:"));
        login.set(null);
        return result.substring(3);
    }

    private static IdsZenvidex.IdsZenvidexCallBack callBack(AtomicReference<String> got) {
        return new IdsZenvidex.IdsZenvidexCallBack() {
            public void onSucceeded(String result) { got.set("ok:" + result); }
            public void onFailed(String error) { got.set("failed:" + error); }
        };
    }

    static void awaitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String await(AtomicReference<String> got) throws InterruptedException {
        for (int i = 0; i < 2000 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return String.valueOf(got.get());
    }

    static SdkServer.Request awaitRequest(String path) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            for (int j = SdkServer.received.size() - 1; j >= 0; j--) {
                if (SdkServer.received.get(j).path.equals(path)) {
                    return SdkServer.received.get(j);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no request to " + path);
    }
}

package com.ixlavik.zenvidex.plugin;

import static com.ixlavik.zenvidex.usernoui.NoUiLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.calbedex.track.CalbeDexAPI;
import com.dorribex.android.DorriBex;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.plugin.sina.SDKPluginSina;
import com.ixlavik.zenvidex.plugin.sina.Share;
import com.ixlavik.zenvidex.plugin.weixin.TemplateManager;
import com.ixlavik.zenvidex.plugin.weixin.WeixinLogin;
import com.ixlavik.zenvidex.plugin.weixin.WeixinShareAbstract;
import com.ixlavik.zenvidex.usernoui.NoUiLoginTest;
import com.ixlavik.zenvidex.usernoui.impl.UserLoginPlugin;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zalrivio.lib.utils.BasicConfig;

import localserver.CoreRoutes;
import localserver.NoUiRoutes;
import localserver.TrackRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The social plugins "qq", "weixin", "sina" as the game reaches them (DorriBex, IdsZenvidex), with QQ, WeChat and Weibo installed. */
@RunWith(RobolectricTestRunner.class)
public class SocialPluginsTest {
    private Activity activity;
    private Application app;

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        install(Tencent.QQ_PACKAGE, 0);
        install(WXAPIFactory.WECHAT_PACKAGE, 0x21020001);
        install(WbShareHandler.WEIBO_PACKAGE, 0);
        TrackRoutes.pointTrackers(activity);
        CalbeDexAPI.initApi(activity, "u776eshowjd", "1000", "2.1.0");
        WeixinLogin.sApiUrl = NoUiRoutes.install();
        CoreRoutes.pointSdkAt(activity.getApplicationContext());
        IdsZenvidex.initialize(activity, null);
        RequestConfig.switchCDNByCache(PluginManager.getDefault(null).findPlugin("skynet").getApplicationContext());
        await(NoUiLoginTest.apiThreadDone());
        WXAPIFactory.sent.clear();
        Tencent.shared.clear();
        WbShareHandler.shared.clear();
    }

    @After
    public void answersBack() {
        Tencent.loginAnswer = "ok";
        WXAPIFactory.authAnswer = 0;
        SsoHandler.authAnswer = "ok";
    }

    private void install(String pkg, int wxSdkVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", wxSdkVersion);
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void socialInitSetsUpThirdSdksTest() {
        assertTrue(UserLoginPlugin.qqOpenInit && UserLoginPlugin.weixinInit && UserLoginPlugin.sinaInit);
        assertTrue(IdsZenvidex.isWXAppInstalled());
        assertTrue(IdsZenvidex.isWeixinTimelineSupported());
        assertTrue(DorriBex.isFuncSupport(DorriBex.QQ_SHARE) && DorriBex.isFuncSupport(DorriBex.WECHAT_SHARE));
    }

    @Test
    public void qqLoginTest() throws Exception {
        String result = await(socialLogin(9));
        assertTrue(result, result.startsWith("0:"));
        assertEquals(9, new JSONObject(result.substring(2)).getInt("login_type"));
        assertEquals("qq", BasicConfig.getString("login_type"));
        assertTrue(NoUiLoginTest.lastRequest("/sns/ios/ysdkLogin").query.contains("platform=qq"));
        String info = await(userInfo(true));
        assertTrue(info, info.startsWith("0:") && new JSONObject(info.substring(2)).getString("nickname").startsWith("QQ"));
    }

    @Test
    public void qqWxUserInfoIsTheSignedInUserTest() throws Exception {
        Tencent.session = null;
        WXAPIFactory.signedIn = null;
        assertTrue(await(qqWxUserInfo()).startsWith("1:"));
        await(socialLogin(9));
        String openid = Tencent.session.getOpenId();
        assertTrue(NoUiLoginTest.lastRequest("/sns/ios/ysdkLogin").query.contains("openid=" + openid));
        String info = await(qqWxUserInfo());
        assertTrue(info, info.startsWith("0:"));
        assertEquals(openid, new JSONObject(info.substring(2)).getString("openid"));
    }

    @Test
    public void qqLoginCancelledTest() throws Exception {
        Tencent.loginAnswer = "cancel";
        assertEquals("2:用户取消", await(socialLogin(9)));
    }

    @Test
    public void qqSavedSessionLastsItsExpiryTest() throws Exception {
        await(socialLogin(9));
        JSONObject session = new JSONObject(BasicConfig.getString("KEY_TENCENT_CACHE"));
        BasicConfig.putString("KEY_TENCENT_CACHE", session.put("gotTime", System.currentTimeMillis() - 3 * 3600 * 1000L).toString());
        assertTrue(await(autoLogin()).startsWith("0:"));
        BasicConfig.putString("KEY_TENCENT_CACHE", session.put("gotTime", System.currentTimeMillis() - 91 * 86400 * 1000L).toString());
        assertEquals("3:token_expired", await(autoLogin()));
    }

    @Test
    public void wechatLoginTest() throws Exception {
        AtomicReference<String> got = socialLogin(10);
        await(NoUiLoginTest.apiThreadDone());
        answerFromWeChat();
        String result = await(got);
        assertTrue(result, result.startsWith("0:"));
        JSONObject user = new JSONObject(result.substring(2));
        assertEquals(10, user.getInt("login_type"));
        AtomicReference<String> userInfo = userInfo(false);
        await(NoUiLoginTest.apiThreadDone());
        answerFromWeChat();
        String info = await(userInfo);
        assertTrue(info, info.startsWith("0:") && info.contains("wx_o"));
        String again = await(autoLogin());
        assertTrue(again, again.startsWith("0:"));
        assertEquals(user.getString("userID"), new JSONObject(again.substring(2)).getString("userID"));
    }

    @Test
    public void wechatLoginCancelledTest() throws Exception {
        WXAPIFactory.authAnswer = -2;
        AtomicReference<String> got = socialLogin(10);
        await(NoUiLoginTest.apiThreadDone());
        answerFromWeChat();
        assertEquals("1:user cancel", await(got));
    }

    @Test
    public void wechatExpiredRecordIsDroppedTest() throws Exception {
        BasicConfig.putString("login_type", "weixin");
        BasicConfig.putString("KEY_WEIXIN_CACHE", "{\"refresh_token\":\"gone\",\"openid\":\"o1\"}");
        String result = await(autoLogin());
        assertTrue(result, result.startsWith("1:"));
        String record = BasicConfig.getString("KEY_WEIXIN_CACHE");
        assertTrue(record, record == null || record.isEmpty());
    }

    @Test
    public void weiboLoginTest() throws Exception {
        String result = await(socialLogin(11));
        assertTrue(result, result.startsWith("0:"));
        String query = NoUiLoginTest.lastRequest("/sns/ios/ysdkLogin").query;
        assertTrue(query, query.contains("openid=" + SsoHandler.weiboUser) && query.contains("platform=sina"));
        String again = await(socialLogin(11));
        assertEquals(new JSONObject(result.substring(2)).getString("userID"), new JSONObject(again.substring(2)).getString("userID"));
    }

    @Test
    public void weiboLoginCancelledOrForgedTokenRefusedTest() throws Exception {
        SsoHandler.authAnswer = "cancel";
        assertEquals("2:用户取消", await(socialLogin(11)));
        SsoHandler.authAnswer = "ok";
        AtomicReference<PluginResult> signedIn = new AtomicReference<>();
        SDKPluginSina.getInstance().showLoginView(activity, signedIn::set);
        String forged = ((Map<?, ?>) signedIn.get().getRawMessage()).get("path").toString().replaceAll("openkey=\\w+", "openkey=forged");
        AtomicReference<String> got = new AtomicReference<>();
        ((UserLoginPlugin) PluginManager.getDefault(null).findPlugin("noUi")).requestOauth("GET", forged, new HashMap<>(), new RequestCallback() {
            public void onSuccess(Object answer) { got.set("ok:" + answer); }
            public void onFail(ServerError error) { got.set("refused:" + error); }
        });
        assertTrue(await(got), await(got).startsWith("refused:"));
    }

    @Test
    public void wechatShareTest() throws Exception {
        IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
        msg.msgType = IdsZenvidex.WeixinMessage.TYPE_TEXT;
        msg.msgShareType = IdsZenvidex.WeixinMessage.SHARE_TYPE_FRIENDS;
        msg.fieldText = "hello";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendWeixinMessage(msg, callBack(got));
        await(NoUiLoginTest.apiThreadDone());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        answerFromWeChat();
        assertEquals("ok", await(got));
    }

    @Test
    public void oldWechatCannotShareToTimelineTest() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE, 0x21020000);
        IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
        msg.msgType = IdsZenvidex.WeixinMessage.TYPE_TEXT;
        msg.msgShareType = IdsZenvidex.WeixinMessage.SHARE_TYPE_TIMELINE;
        msg.fieldText = "hello";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendWeixinMessage(msg, callBack(got));
        assertEquals("failed:当前微信版本不支持分享到朋友圈", await(got));
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    @Test
    public void wechatTemplateShareTest() throws Exception {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("game_player_id", "p42");
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendWeixinMessage(2, "invite", extra, callBack(got));
        for (int i = 0; i < 500 && WXAPIFactory.sent.isEmpty(); i++) {
            await(NoUiLoginTest.apiThreadDone());
            Thread.sleep(10);
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals("p42 邀请你一起玩", req.message.description);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(url, url.contains("/share/u776eshowjd?") && url.contains("playerId=p42") && url.contains("sns_source=wechat"));
    }

    @Test
    public void wechatTemplateWithoutIconSharesTheAppIconTest() throws Exception {
        ReflectionHelpers.setField(TemplateManager.newInstance(), "templateMsg", null); // asked of the server
        WeixinInterface weixin = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        AtomicReference<String> got = new AtomicReference<>();
        weixin.sendWeixinMessage(2, new HashMap<String, Object>(), r -> got.set(r.getStatus().name()));
        for (int i = 0; i < 500 && WXAPIFactory.sent.isEmpty() && got.get() == null; i++) {
            await(NoUiLoginTest.apiThreadDone());
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(got.get()), ((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.thumbData.length > 0);
    }

    @Test
    public void wechatTemplateWithoutSessionEntryHasNoIconTest() {
        String template = "{\"result\":{\"wt_friends\":{\"img_url\":\"http://example.invalid/i.png\"}}}";
        assertEquals("http://example.invalid/i.png", TemplateManager.newInstance().getImgPath(1, template));
        assertNull(TemplateManager.newInstance().getImgPath(2, template));
    }

    @Test
    public void wechatShareChooserTest() throws Exception {
        WeixinInterface weixin = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        AtomicReference<String> got = new AtomicReference<>();
        weixin.sendWeixinMessage(r -> got.set(r.getStatus().name()));
        ((ViewGroup) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mShareItemListView")).getChildAt(1).performClick(); // 朋友圈
        answerFromWeChat();
        assertEquals("OK", got.get());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).scene);
        weixin.sendWeixinMessage(r -> got.set(r.getStatus().name()));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CANCEL", got.get());
    }

    @Test
    public void qqShareTest() throws Exception {
        IdsZenvidex.QQShareMessage msg = new IdsZenvidex.QQShareMessage();
        msg.msgType = IdsZenvidex.QQShareMessage.SHARE_TO_QQ_TYPE_DEFAULT;
        msg.msgTitle = "t";
        msg.msgTargetUrl = "http://example.invalid/t";
        msg.msgSummary = "s";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendQQShareMessage(activity, msg, callBack(got));
        assertEquals("ok", await(got));
        assertEquals("http://example.invalid/t", Tencent.shared.get(0).getString("targetUrl"));
    }

    @Test
    public void qqTempletShareTest() throws Exception {
        IdsZenvidex.QQShareMessage msg = new IdsZenvidex.QQShareMessage();
        msg.msgType = IdsZenvidex.QQShareMessage.SHARE_TO_QQ_TYPE_TEMPLET;
        msg.templetIdentifier = "invite";
        msg.gamePlayerId = "p7";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendQQShareMessage(activity, msg, callBack(got));
        assertEquals("ok", await(got));
        Bundle shared = Tencent.shared.get(0);
        assertEquals("一起来玩", shared.getString("title"));
        assertEquals("p7 邀请你", shared.getString("summary"));
        assertTrue(shared.getString("targetUrl").contains("playerId=p7"));
    }

    @Test
    public void qqTempletMissingFromTheCachedConfigFailsTest() throws Exception {
        IdsZenvidex.QQShareMessage msg = new IdsZenvidex.QQShareMessage();
        msg.msgType = IdsZenvidex.QQShareMessage.SHARE_TO_QQ_TYPE_TEMPLET;
        msg.templetIdentifier = "invite";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendQQShareMessage(activity, msg, callBack(got));
        assertEquals("ok", await(got));
        msg.templetIdentifier = "nope";
        got.set(null);
        IdsZenvidex.sendQQShareMessage(activity, msg, callBack(got));
        String result = await(got);
        assertTrue(result, result.startsWith("failed:templet not found"));
    }

    @Test
    public void weiboShareTest() throws Exception {
        IdsZenvidex.SinaMessage msg = new IdsZenvidex.SinaMessage();
        msg.msgShareType = IdsZenvidex.SinaMessage.TYPE_TEXT;
        msg.text = "weibo hello";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendSinaMessage(msg, callBack(got));
        await(NoUiLoginTest.apiThreadDone());
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(Share.class.getName(), start.getComponent().getClassName());
        ActivityController<Share> share = Robolectric.buildActivity(Share.class, start).setup();
        Intent answer = shadowOf(share.get()).getNextStartedActivity();
        share.newIntent(answer);
        assertEquals("ok", await(got));
        assertEquals("weibo hello", WbShareHandler.shared.get(0).textObject.text);
        assertTrue(share.get().isFinishing());
    }

    @Test
    public void weiboShareWithoutAppFailsTest() throws Exception {
        shadowOf(activity.getPackageManager()).removePackage(WbShareHandler.WEIBO_PACKAGE);
        IdsZenvidex.SinaMessage msg = new IdsZenvidex.SinaMessage();
        msg.msgShareType = IdsZenvidex.SinaMessage.TYPE_TEXT;
        msg.text = "x";
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sendSinaMessage(msg, callBack(got));
        await(NoUiLoginTest.apiThreadDone());
        Robolectric.buildActivity(Share.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("failed:not install Sina client", await(got));
        assertTrue(WbShareHandler.shared.isEmpty());
    }

    /** WeChat answers the app: the intent it started for <package>.wxapi.WXEntryActivity reaches that activity. */
    private void answerFromWeChat() {
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertTrue(answer.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        Robolectric.buildActivity(WeixinShareAbstract.class, answer).setup();
    }

    private AtomicReference<String> socialLogin(int type) {
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.socialLogin(activity, type, new HashMap<>(), (res, msg) -> got.set(res + ":" + msg));
        return got;
    }

    private static AtomicReference<String> qqWxUserInfo() {
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.getQQWXUserInfo((res, msg) -> got.set(res + ":" + msg));
        return got;
    }

    private static AtomicReference<String> autoLogin() {
        AtomicReference<String> got = new AtomicReference<>();
        DorriBex.autoLogin((res, msg) -> got.set(res + ":" + msg));
        return got;
    }

    private static AtomicReference<String> userInfo(boolean qq) {
        AtomicReference<String> got = new AtomicReference<>();
        if (qq) {
            DorriBex.getQQUserInfo((res, msg) -> got.set(res + ":" + msg));
        } else {
            DorriBex.getWXUserInfo((res, msg) -> got.set(res + ":" + msg));
        }
        return got;
    }

    private static IdsZenvidex.CallBack callBack(AtomicReference<String> got) {
        return new IdsZenvidex.CallBack() {
            public void onSucceed() { got.set("ok"); }
            public void onCancle(String error) { got.set("cancel:" + error); }
            public void onFailed(String error) { got.set("failed:" + error); }
        };
    }
}

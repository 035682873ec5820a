package com.jaltalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.plugin.floatlayer.FloatLayerPlugin;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.jaltalin.eShowApp.AppProperTiesEx;
import com.jaltalin.eShowApp.JaltalinPayAcivity;
import com.jaltalin.eShowApp.SCShare;
import com.jaltalin.eShowApp.main;
import com.jaltalin.startpage.SCStartPageActivity;
import com.jaltalin.startpage.SCStartpage;
import com.jaltalin.thirdsdk.SdkManager;
import com.jaltalin.thirdsdk.SurveyTest;
import com.u776.eshow.android.JD.R;

import localserver.CoreRoutes;
import localserver.LoginRoutes;
import localserver.PayRoutes;
import localserver.SdkServer;
import localserver.TrackRoutes;
import localserver.ShellRoutes;

import org.CrossApp.lib.CrossAppActivity;
import org.CrossApp.lib.EngineCalls;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The program's start: Robolectric is the host. It creates the application, launches main, then plays the
 * engine's part: it calls the shell's static entry points as the C++ engine does and prints the answers.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static void show(String what, Object answer) {
        System.out.println("[start] " + what + " -> " + answer);
    }

    static void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        String server = ShellRoutes.install();
        show("application", RuntimeEnvironment.getApplication().getClass().getName());
        main activity = Robolectric.buildActivity(main.class).setup().get();
        runLooper();
        show("main started, engine view", CrossAppActivity.getContext().getWindow().getDecorView().findViewById(android.R.id.content));

        // the engine's calls
        UnifyLoginConfig.UNIFYLOGIN_URL = LoginRoutes.install();
        LocalSdk.engineInit(main.instance);
        SdkManager.onCreate();
        show("SdkManager.init -> IdsZenvidex, channel", SdkManager.CallPlatformMethod("getChannelId", ""));
        sdkJobs(activity);
        show("AppProperTiesEx.getAppProperValue(VersionName)", AppProperTiesEx.getAppProperValue("VersionName"));
        show("AppProperTiesEx.getAppProperValue(ResVerCode)", AppProperTiesEx.getAppProperValue("ResVerCode"));
        show("SdkManager.getDeviceModel", SdkManager.getDeviceModel());
        show("SdkManager.getPerformsInfo", SdkManager.getPerformsInfo());
        show("SdkManager.getOpenUDID", SdkManager.getOpenUDID());
        show("SdkManager.IsRunBackground", SdkManager.IsRunBackground());

        ShellRoutes.stsSecrets.put("1001", "sts-secret");
        SdkManager.initStatistics("1001", "sts-secret", server + "sts/", "", "");
        SCStatistics.sharedInstance().submitStatistics("login", Collections.singletonMap("uid", "u1"), false);
        for (int i = 0; i < 30 && SdkServer.received.stream().noneMatch(r -> r.path.startsWith("/sts/")); i++) {
            Thread.sleep(100);
        }
        SdkServer.received.stream().filter(r -> r.path.startsWith("/sts/"))
                .forEach(r -> show("statistics server got " + r.path, r.bodyText()));

        SCStartpage.sharedInstance().init(activity, new ColorDrawable(0xff336699), 0xffffffff);
        SCStartpage.sharedInstance().showStartPage();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        show("SCStartpage.showStartPage started", splash);
        SCStartPageActivity page = Robolectric.buildActivity(SCStartPageActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("splash finished after 2 s", page.isFinishing());

        main.instance.mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(39.915, 116.404)));
        runLooper();

        SCShare.sdk_doShareQZone("衣范儿", "http://game.example/share", "来玩", "http://game.example/i.png", "衣范儿");
        runLooper();

        SCShare.payServer = server;
        SCShare.eShowPay("6", "u1", "player", "10", "s1", "1", "9", "a1", "gift", "a gift", "g1");
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        show("SCShare.eShowPay started", cashier);
        JaltalinPayAcivity pay = Robolectric.buildActivity(JaltalinPayAcivity.class, cashier).setup().get();
        show("cashier shows", ((TextView) pay.findViewById(R.id.productName)).getText() + " "
                + ((TextView) pay.findViewById(R.id.needPrice)).getText());
        pay.findViewById(R.id.pay_zhifubao).performClick();
        for (int i = 0; i < 50 && !pay.isFinishing(); i++) {
            Thread.sleep(100);
        }
        runLooper();
        show("Alipay answered, cashier says", ShadowToast.getTextOfLatestToast());
        System.out.flush();
    }

    /** The SDK's jobs as the engine reaches them: login panel, update check, game config, trackers. */
    static void sdkJobs(main activity) throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.sApiHandler.post(() -> got.set("SDK thread ready"));
        await(got);
        EngineCalls.received.clear();
        // the pay server's data for this game: its app key and the pay methods it offers
        PayRoutes.install();
        PayRoutes.appKeys.put("eshowjd", "eshowjd_paykey");
        PayRoutes.chargeMethods.put("eshowjd", new JSONArray().put(new JSONObject().put("payMethod", "1000")
                .put("name", "支付宝").put("discount", "100").put("sequence", "1").put("recommend", "1")));
        SdkManager.login();
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog); i++) {
            runLooper();
            Thread.sleep(10);
        }
        show("SdkManager.login shows", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(ResourceTools.getInstances(activity).getid("unifylogin_fast_login_area")).performClick();
        for (int i = 0; i < 300 && EngineCalls.received.isEmpty(); i++) {
            runLooper();
            Thread.sleep(10);
        }
        show("fast login, the engine got", EngineCalls.received);
        SdkManager.LoginSuccess();
        View ball = null;
        for (int i = 0; i < 300 && ball == null; i++) {
            runLooper();
            Thread.sleep(10);
            ball = activity.findViewById(android.R.id.content).findViewWithTag(FloatLayerPlugin.TAG);
        }
        show("SdkManager.LoginSuccess shows the float ball", ball);
        ball.performClick();
        runLooper();
        show("a tap on it shows", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        for (int i = 0; i < 500 && IdsZenvidexCache.get().get("show_supported_dsky_p_list") == null; i++) {
            runLooper();
            Thread.sleep(10);
        }
        show("after login the charge center offers", IdsZenvidexCache.get().get("show_supported_dsky_p_list"));
        SdkManager.charge(6, "{\"productName\":\"60钻石\",\"serverId\":\"s1\",\"extral_info\":\"role7\"}");
        Intent screen = null;
        for (int i = 0; i < 500 && (screen == null || !screen.getComponent().getClassName().equals(IxlavikActivity.class.getName())); i++) {
            runLooper();
            Thread.sleep(10);
            screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = screen == null || screen.getComponent() == null ? null : screen;
        }
        show("SdkManager.charge opens", screen);
        Robolectric.buildActivity(IxlavikActivity.class, screen).setup();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            runLooper();
            Thread.sleep(10);
        }
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝");
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("ThirdSdkManager").isEmpty(); i++) {
            runLooper();
            Thread.sleep(10);
        }
        ShadowLog.getLogsForTag("ThirdSdkManager").forEach(log -> show("Alipay unpaid, the game hears", log.msg));

        IdsZenvidex.checkUpdate(null, callBack(got));
        show("IdsZenvidex.checkUpdate", await(got));
        IdsZenvidex.versionUpdateCheck(null, callBack(got));
        show("IdsZenvidex.versionUpdateCheck", await(got));
        IdsZenvidex.getGameConfig(2, Collections.singletonMap("role_id", "r1"), callBack(got));
        show("IdsZenvidex.getGameConfig", await(got));
        IdsZenvidex.getMultiChargePointConfig(null, callBack(got));
        show("IdsZenvidex.getMultiChargePointConfig", await(got));
        // the SDK server's questionnaire for this game, open to its channel
        CoreRoutes.questionnaires.put("u776eshowjd", new JSONArray().put(SurveyTest.questionnaire("q7", "1000")));
        SdkManager.LDSurvayAvailable();
        show("SdkManager.LDSurvayAvailable, the game hears", SurveyTest.heard());
        ShadowLog.clear();
        SdkManager.LDQuestionInvestigation("q7");
        Dialog survey = SurveyTest.surveyDialog();
        show("SdkManager.LDQuestionInvestigation shows", shadowOf((WebView) survey.findViewById(R.id.dgc_question_webView)).getLastLoadedUrl());
        survey.findViewById(R.id.dgc_bt_question_close).performClick();
        show("closing it, the game hears", SurveyTest.heard());

        SdkManager.onPause();
        SdkManager.onResume();
        Thread.sleep(1500);
        runLooper();
        SdkServer.received.stream().map(r -> r.path).filter(p -> p.startsWith("/s/") || p.startsWith("/stat/"))
                .forEach(p -> show("v1 tracking server got", p));
        TrackRoutes.dlogRows.forEach(row -> show("dlog server got", row));
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static IdsZenvidex.IdsZenvidexCallBack callBack(AtomicReference<String> got) {
        got.set(null);
        return new IdsZenvidex.IdsZenvidexCallBack() {
            public void onSucceeded(String result) { got.set("ok: " + result); }
            public void onFailed(String error) { got.set("failed: " + error); }
        };
    }

    static String await(AtomicReference<String> got) throws InterruptedException {
        for (int i = 0; i < 500 && got.get() == null; i++) {
            runLooper();
            Thread.sleep(10);
        }
        return got.get();
    }
}

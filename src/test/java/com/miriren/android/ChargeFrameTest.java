package com.miriren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.miriren.android.frame.OfflineSupport;
import com.miriren.android.frame.OrderCreator;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.miriren.android.frame.ui.IxlavikFragment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.u776.eshow.android.JD.R;
import com.zalrivio.android.PayHost;
import com.zalrivio.android.ewallet.ui.EWallet;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.zalrivio.lib.utils.SdcardBasicConfig;

import localserver.CoreRoutes;
import localserver.PayPluginRoutes;
import localserver.PayRoutes;
import localserver.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The pay frame as the game reaches it: the login tells plugin "charge", which initializes the frame
 * (app/init); IdsZenvidex.charge → ChargePlugin → MiriRen → PaymentPlugin → pay screen → order on the
 * server → pay plugin → the result back to the ChargeListener.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeFrameTest {
    static final String APP_ID = "eshowjd";
    static final String APP_KEY = "eshowjd_paykey";
    static final String CHARGE_PRODUCT = "com.talvetro.online.charge.product.1409536810446";
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkServer.received.clear();
        PluginInterface skynet = PluginManager.getDefault(null).findPlugin("skynet");
        CoreRoutes.pointSdkAt(skynet == null ? activity : skynet.getApplicationContext());
        PayRoutes.install();
        PayRoutes.appKeys.put(APP_ID, APP_KEY);
        PayRoutes.chargeMethods.put(APP_ID, new JSONArray().put(new JSONObject().put("payMethod", "1000")
                .put("name", "支付宝").put("discount", "100").put("sequence", "1").put("recommend", "1")));
        IdsZenvidex.initialize(activity, null);
        RequestConfig.switchCDNByCache(PluginManager.getDefault(null).findPlugin("skynet").getApplicationContext());
    }

    /** What the login plugin does after a login: tells plugin "charge", which initializes the pay frame. */
    private void login() throws Exception {
        IdsZenvidexCache.get().put("openid", "open7");
        IdsZenvidexCache.get().put("open_id", null); // an earlier login's player
        IdsZenvidexCache.get().put("Gameid", "77");
        IdsZenvidexCache.get().put("show_supported_dsky_p_list", null);
        ((OnLoginListener) PluginManager.getDefault(null).findPlugin("charge")).onUserLoggedIn(activity);
        await(() -> IdsZenvidexCache.get().get("show_supported_dsky_p_list"));
    }

    @Test
    public void loginInitializesChargeCenterTest() throws Exception {
        login();
        ArrayList<ChargeMethod> shown = (ArrayList<ChargeMethod>) IdsZenvidexCache.get().get("show_supported_dsky_p_list");
        assertEquals(1, shown.size());
        assertEquals(1000, shown.get(0).identifier);
        assertEquals("支付宝", shown.get(0).name);
        Map<String, String> init = form(lastRequest("/app/init"));
        assertEquals(PayRoutes.md5(init.get("data") + APP_KEY), init.get("sign"));
        assertTrue(await(() -> lastRequest("/Paymentprofiles/online_pay_status")).query.contains("game_id=77"));
    }

    @Test
    public void answerSignedWithOtherKeyStopsChargeTest() throws Exception {
        PayRoutes.answerKeys.put(APP_ID, "another_app_key");
        try {
            IdsZenvidexCache.get().put("openid", "open7");
            ((OnLoginListener) PluginManager.getDefault(null).findPlugin("charge")).onUserLoggedIn(activity);
            await(() -> lastRequest("/app/init"));
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            AtomicReference<String> got = new AtomicReference<>();
            IdsZenvidex.charge(activity, chargeParams(), listener(got));
            assertEquals("failed:-9:初始化失败", await(got::get));
        } finally {
            PayRoutes.answerKeys.remove(APP_ID);
        }
    }

    @Test
    public void offlineOrdersStayUntilServerTakesThemTest() throws Exception {
        login();
        PayRoutes.orders.put("D77", new JSONObject().put("state", "1"));
        OfflineSupport.OfflineOrder known = new OfflineSupport.OfflineOrder();
        known.orderId = "D77";
        known.paymentState = OfflineSupport.OfflineOrder.STATUS_SUCCESSFUL;
        OfflineSupport.OfflineOrder unknown = new OfflineSupport.OfflineOrder();
        unknown.orderId = "X1";
        unknown.paymentState = OfflineSupport.OfflineOrder.STATUS_FAILED;
        OfflineSupport.addOrder(known);
        OfflineSupport.addOrder(unknown);
        PayRoutes.callbacks.clear();
        OfflineSupport.sendPendingOrders();
        await(() -> PayRoutes.callbacks.size() >= 2 ? "sent" : null);
        assertTrue(PayRoutes.callbacks.toString(), PayRoutes.callbacks.containsAll(java.util.Arrays.asList("D77_1", "X1_0")));
        Thread.sleep(200);
        PayRoutes.callbacks.clear();
        OfflineSupport.sendPendingOrders();
        await(() -> PayRoutes.callbacks.isEmpty() ? null : "sent");
        Thread.sleep(200);
        assertEquals("[X1_0]", PayRoutes.callbacks.toString());
    }

    @Test
    public void dailyLimitReachedMovesToNextMethodTest() throws Exception {
        login();
        await(() -> PaymentPlugin.getInstance().findItemByIdentifier(CHARGE_PRODUCT));
        PaymentPlugin plugin = PaymentPlugin.getInstance();
        plugin.getHandler().execute("DELETE FROM p_paid_records", new Object[0]);
        assertTrue(plugin.getPredictPayment(CHARGE_PRODUCT), plugin.getPredictPayment(CHARGE_PRODUCT).contains("\"1000\""));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
        plugin.getHandler().execute("INSERT INTO p_paid_records(_date, _method, _amount_paid) VALUES(?, ?, ?)",
                new Object[]{today, 1000, 2001f});
        assertTrue(plugin.getPredictPayment(CHARGE_PRODUCT), plugin.getPredictPayment(CHARGE_PRODUCT).contains("\"1001\""));
        plugin.getHandler().execute("DELETE FROM p_paid_records", new Object[0]);
    }

    @Test
    public void chargeUnpaidEndsWithoutSuccessTest() throws Exception {
        MiriRenImpl.methodId = -1;
        login();
        AtomicReference<String> got = new AtomicReference<>();
        IdsZenvidex.charge(activity, chargeParams(), listener(got));
        openPayScreen();
        click(await(ShadowDialog::getLatestDialog), "支付宝");
        assertEquals("cancel", await(got::get));
        Map<String, String> order = form(lastRequest("/app/createOrder"));
        String data = URLDecoder.decode(order.get("data"), "UTF-8");
        assertEquals(PayRoutes.md5(data + APP_KEY), order.get("sign"));
        JSONObject sent = new JSONObject(new String(android.util.Base64.decode(data, 0), "UTF-8"));
        assertEquals("1000", sent.getString("payMethod"));
        assertEquals(6.0, sent.getDouble("price"), 0.001);
        assertEquals(android.os.Build.MODEL, sent.getString("deviceName"));
        Object payEvent = ReflectionHelpers.getStaticField(IxlavikFragment.class, "paymentResultLog"); // jh_event_id_paymethod
        assertTrue(payEvent.toString(), payEvent.toString().contains("\"methodId\":1000"));
    }

    @Test
    public void chargePaidGivesOrderToGameTest() throws Exception {
        login();
        com.alipay.sdk.app.PayTask.setAnswer("9000");
        try {
            AtomicReference<String> got = new AtomicReference<>();
            float paidBefore = PaymentPlugin.getInstance().getTotalPaidAmount();
            IdsZenvidex.charge(activity, chargeParams(), listener(got));
            openPayScreen();
            click(await(ShadowDialog::getLatestDialog), "支付宝");
            String result = await(got::get);
            assertTrue(result, result.startsWith("ok:P"));
            assertEquals(paidBefore + 6, PaymentPlugin.getInstance().getTotalPaidAmount(), 0.001);
        } finally {
            com.alipay.sdk.app.PayTask.setAnswer("6001");
        }
    }

    @Test
    public void orderRefusedByServerFailsChargeTest() throws Exception {
        login();
        PayRoutes.appKeys.put(APP_ID, "key_the_server_changed_to");
        try {
            AtomicReference<String> got = new AtomicReference<>();
            int sent = com.alipay.sdk.app.PayTask.orders.size();
            IdsZenvidex.charge(activity, chargeParams(), listener(got));
            openPayScreen();
            click(await(ShadowDialog::getLatestDialog), "支付宝");
            assertEquals("failed:-1:网络连接失败，请检查网络", await(got::get));
            assertEquals(sent, com.alipay.sdk.app.PayTask.orders.size());
        } finally {
            PayRoutes.appKeys.put(APP_ID, APP_KEY);
        }
    }

    @Test
    public void payByMethodIdGoesStraightToPluginTest() throws Exception {
        login();
        AtomicReference<String> got = new AtomicReference<>();
        Map<Object, Object> params = chargeParams();
        params.put("paymethod", 1000);
        int sent = com.alipay.sdk.app.PayTask.orders.size();
        IdsZenvidex.startPayByMethodId(activity, params, listener(got));
        openPayScreen();
        assertEquals("cancel", await(got::get));
        assertEquals(sent + 1, com.alipay.sdk.app.PayTask.orders.size());
    }

    @Test
    public void payByUnofferedMethodFailsTest() throws Exception {
        login();
        AtomicReference<String> got = new AtomicReference<>();
        Map<Object, Object> params = chargeParams();
        params.put("paymethod", 1001);
        IdsZenvidex.startPayByMethodId(activity, params, listener(got));
        assertEquals("failed:-1:不支持该支付方式", await(got::get));
    }

    @Test
    public void payByMethodIdWhenServerOffersNoneFailsTest() throws Exception {
        PayRoutes.chargeMethods.put(APP_ID, new JSONArray()); // app/init lists no method: no charge-center list
        IdsZenvidexCache.get().put("openid", "open7");
        IdsZenvidexCache.get().put("Gameid", "77");
        IdsZenvidexCache.get().put("show_supported_dsky_p_list", null);
        ((OnLoginListener) PluginManager.getDefault(null).findPlugin("charge")).onUserLoggedIn(activity);
        await(() -> lastRequest("/app/init"));
        for (int i = 0; i < 2; i++) { // the frame answers, and takes the next pay too
            AtomicReference<String> got = new AtomicReference<>();
            Map<Object, Object> params = chargeParams();
            params.put("paymethod", 1000);
            IdsZenvidex.startPayByMethodId(activity, params, listener(got));
            assertEquals("failed:-1:不支持该支付方式", await(got::get));
        }
    }

    @Test
    public void exitOkClosesPayScreenAndGameHearsCancelTest() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        ActivityController<IxlavikActivity> screen = backOnPayScreen(got);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("退出支付", ((TextView) exit.findViewById(R.id.dsky_exit_title)).getText().toString());
        assertEquals("确定放弃本次支付吗？", ((TextView) exit.findViewById(R.id.dsky_exit_context)).getText().toString());
        exit.findViewById(R.id.dsky_exit_btn_ok).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals("cancel", await(got::get));
    }

    @Test
    public void exitCancelKeepsPayScreenTest() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        ActivityController<IxlavikActivity> screen = backOnPayScreen(got);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("继续支付", ((TextView) exit.findViewById(R.id.dsky_exit_btn_cancel)).getText().toString());
        exit.findViewById(R.id.dsky_exit_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertTrue(IxlavikFragment.paymentDialog.isShowing());
        assertFalse(screen.get().isFinishing());
        assertNull(got.get());
        screen.pause().stop().destroy(); // the frame takes the next charge only once this one has ended
    }

    /** Charge until the pay screen shows its methods, then back on it: the exit confirmation shows. */
    private ActivityController<IxlavikActivity> backOnPayScreen(AtomicReference<String> got) throws Exception {
        login();
        IdsZenvidex.charge(activity, chargeParams(), listener(got));
        ActivityController<IxlavikActivity> screen = openPayScreen();
        await(ShadowDialog::getLatestDialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return screen;
    }

    @Test
    public void ownOrderCarriesServerCallbackUrlTest() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        OrderCreator.createOrder(1000, 2, 6f, null, false, new OrderCreator.OrderCreateListener() {
            public void complete(Object result) { got.set(result); }
        });
        assertEquals(SdkServer.baseUrl() + "paymentcallback/sdk", ((OrderCreator.Order) await(got::get)).callbackUrl);
    }

    @Test
    public void fastAlipaySignsWithTextedCodeThenPaysTest() throws Exception {
        PayRoutes.chargeMethods.put(APP_ID, new JSONArray().put(new JSONObject().put("payMethod", "157")
                .put("name", "支付宝快捷支付").put("discount", "100").put("sequence", "1").put("recommend", "1")));
        PayPluginRoutes.fastPayPaid = true;
        try {
            login();
            AtomicReference<String> got = new AtomicReference<>();
            IdsZenvidex.charge(activity, chargeParams(), listener(got));
            openPayScreen();
            click(await(ShadowDialog::getLatestDialog), "支付宝快捷支付");
            Dialog sign = await(() -> ShadowDialog.getLatestDialog().findViewById(2008) != null ? ShadowDialog.getLatestDialog() : null);
            ((EditText) sign.findViewById(2008)).setText("13800138000");
            sign.findViewById(2010).performClick();
            Object plugin = com.zalrivio.lib.plugin.PluginManager2.getInstance(null).getPlugin("pay_alipay_fast");
            await(() -> ((Map<?, ?>) ReflectionHelpers.getField(plugin, "payParams")).get("apply_id"));
            ((EditText) sign.findViewById(2009)).setText(PayPluginRoutes.texts.get("13800138000"));
            click(sign, "确认支付");
            click(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成") != null
                    ? ShadowDialog.getLatestDialog() : null), "完成");
            String result = await(got::get);
            assertTrue(result, result.startsWith("ok:P"));
            assertNotNull(lastRequest("/alipay/signAckVerify"));
            assertNotNull(lastRequest("/alipay/createOrder"));
        } finally {
            PayPluginRoutes.fastPayPaid = false;
            com.zalrivio.lib.internal.IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", 0)
                    .edit().putBoolean("isAlipayFastUser", false).commit();
        }
    }

    @Test
    public void matureAlipayUserIsOfferedFastAlipayFirstTest() throws Exception {
        String udid = com.zalrivio.lib.utils.DensityUtil.getUdid(activity);
        try {
            login(); // Alipay knows no user on this device: not mature, the highest priority is predicted
            await(() -> lastRequest("/alipay/userFlag"));
            assertTrue(PaymentPlugin.getInstance().getPredictPayment(CHARGE_PRODUCT).contains("\"1000\""));
            Map<String, String> flags = new HashMap<>();
            flags.put("pay_flag", "1");
            flags.put("sign_kj_flag", "1");
            flags.put("mob_pay_ability_level", "A1");
            flags.put("pay_suc_cnt_game_6_m_flag", "中");
            PayPluginRoutes.alipayFlags.put(udid, flags);
            login(); // a mature Alipay user: the leader, fast Alipay, comes first
            await(() -> PayPluginRoutes.alipayMarks.isEmpty() ? null : "flags kept and uploaded");
            assertTrue(PayPluginRoutes.alipayMarks.get(0).contains("<sign_kj_flag>1</sign_kj_flag>"));
            assertTrue(PaymentPlugin.getInstance().getPredictPayment(CHARGE_PRODUCT).contains("\"157\""));
        } finally {
            PayPluginRoutes.alipayFlags.clear();
            PayPluginRoutes.alipayMarks.clear();
            SdcardBasicConfig.newInstance().remove("ali_maturity_info").remove("ali_maturity_time").commit();
        }
    }

    @Test
    public void fastAlipayAgreementFollowsServerAtLoginTest() throws Exception {
        PayPluginRoutes.fastPaySigned.add(APP_ID + "|open7"); // signed before; this device forgot it
        android.content.SharedPreferences prefs = com.zalrivio.lib.internal.IxlavikCache.get(activity).getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0);
        try {
            login();
            assertEquals("signed", await(() -> prefs.getBoolean("isAlipayFastUser", false) ? "signed" : null));
            assertNotNull(lastRequest("/alipay/signQuery"));
            PayPluginRoutes.fastPaySigned.clear(); // the agreement ended on Alipay's side
            login();
            assertEquals("unsigned", await(() -> prefs.getBoolean("isAlipayFastUser", true) ? null : "unsigned"));
        } finally {
            PayPluginRoutes.fastPaySigned.clear();
            prefs.edit().putBoolean("isAlipayFastUser", false).commit();
        }
    }

    @Test
    public void offeredPayPluginsAreListedAndNoPasswordPaysTest() throws Exception {
        String[][] methods = {{"1002", "QQ钱包"}, {"1009", "钱包余额"}, {"1007", "支付宝免密支付"}, {"1004", "微信朋友圈代付"}, {"1005", "微信好友代付"}};
        PayRoutes.chargeMethods.put(APP_ID, offer(methods));
        PayPluginRoutes.noPasswordSigned = true;
        try {
            login();
            AtomicReference<String> got = new AtomicReference<>();
            IdsZenvidex.charge(activity, chargeParams(), listener(got));
            openPayScreen();
            Dialog list = await(ShadowDialog::getLatestDialog);
            for (String[] m : methods) {
                assertNotNull(m[1], find(list.getWindow().getDecorView(), m[1]));
            }
            click(list, "支付宝免密支付");
            Object plugin = com.zalrivio.lib.plugin.PluginManager2.getInstance(null).getPlugin("pay_alipay_nopwd");
            await(() -> ReflectionHelpers.getField(plugin, "confirmDialog"));
            ((android.widget.Button) ReflectionHelpers.getField(ReflectionHelpers.getField(plugin, "confirmDialog"),
                    "confirmButton")).performClick();
            String result = await(got::get);
            assertTrue(result, result.startsWith("ok:"));
            assertEquals("1007", form(lastRequest("/payments/create")).get("paymethod"));
        } finally {
            PayPluginRoutes.noPasswordSigned = false;
        }
    }

    @Test
    public void giftActivityIsFoundForItsProductTest() throws Exception {
        PayRoutes.payGift = new JSONObject().put("id", "act9").put("expired", 1893456000L).put("list", new JSONArray()
                .put(new JSONObject().put("identifier", CHARGE_PRODUCT).put("gift", new JSONArray()
                        .put(new JSONObject().put("name", "金币").put("count", 10)))));
        try {
            login();
            PaymentPlugin plugin = PaymentPlugin.getInstance();
            givens().edit().remove("p_givens").commit(); // fetched again from the server
            AtomicReference<String> got = new AtomicReference<>();
            plugin.getGivensListForProduct(result -> got.set(result.getMessage()));
            await(got::get);
            assertEquals("act9", plugin.getCurrentGivensId());
            assertTrue(plugin.getGivensForProduct(CHARGE_PRODUCT), plugin.getGivensForProduct(CHARGE_PRODUCT).contains("\"name\":\"金币\""));
            assertNull(plugin.getGivensForProduct("com.u776.eshow.gold60"));
        } finally {
            PayRoutes.payGift = null;
            givens().edit().remove("p_givens").commit();
        }
    }

    @Test
    public void onePayServerOrdersForAlipayWechatAndQQTest() throws Exception {
        PayRoutes.chargeMethods.put(APP_ID, offer(new String[]{"1000", "支付宝"}, new String[]{"1001", "微信支付"}, new String[]{"1002", "QQ钱包"}));
        PayHost.install("com.tencent.mm", 0);
        PayHost.install("com.tencent.mobileqq", 0);
        login();
        AtomicReference<String> got = new AtomicReference<>();
        chargeWith("支付宝", got);
        assertEquals("cancel", await(got::get));
        String alipay = com.alipay.sdk.app.PayTask.orders.get(com.alipay.sdk.app.PayTask.orders.size() - 1);
        assertServerOrder(alipay.replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1"), "1000");
        assertTrue(alipay, alipay.contains("notify_url=\"" + SdkServer.baseUrl() + "payCallback/aliPay\""));

        got.set(null);
        ActivityController<IxlavikActivity> screen = chargeWith("微信支付", got);
        String link = await(() -> shadowOf(screen.get()).getNextStartedActivity()).getDataString();
        assertServerOrder(link.substring("weixin://wap/pay?prepayid=".length()), "1001");
        screen.pause().resume(); // back from WeChat: the order is still unpaid
        assertEquals("failed:-1:微信支付失败", await(got::get));

        got.set(null);
        int asked = com.tencent.mobileqq.openpay.api.OpenApiFactory.requests.size();
        chargeWith("QQ钱包", got);
        com.tencent.mobileqq.openpay.data.pay.PayApi qq = await(() -> com.tencent.mobileqq.openpay.api.OpenApiFactory.requests.size() > asked
                ? com.tencent.mobileqq.openpay.api.OpenApiFactory.requests.get(asked) : null);
        assertServerOrder(qq.tokenId.substring(1), "1002");
        Robolectric.buildActivity(com.zalrivio.android.qq.QQPayCallbackActivity.class, // QQ answers: unpaid
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(qq.callbackScheme + "://pay"))).create();
        assertNotNull(await(got::get));
    }

    @Test
    public void sharePaySendsServerOrderPageToWechatTest() throws Exception {
        PayRoutes.chargeMethods.put(APP_ID, offer(new String[]{"1005", "微信好友代付"}, new String[]{"1004", "微信朋友圈代付"}));
        PayHost.install(WXAPIFactory.WECHAT_PACKAGE, 0x22000001);
        login();
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            int sent = WXAPIFactory.sent.size();
            AtomicReference<String> got = new AtomicReference<>();
            chargeWith(i == 0 ? "微信好友代付" : "微信朋友圈代付", got);
            String result = await(got::get);
            SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.sent.get(sent);
            assertEquals(scenes[i], shared.scene);
            String page = ((WXWebpageObject) shared.message.mediaObject).webpageUrl;
            assertServerOrder(page.substring((SdkServer.baseUrl() + "pay/share?order=").length()), i == 0 ? "1005" : "1004");
            assertTrue(result, result.startsWith("ok:"));
        }
    }

    @Test
    public void walletTopUpGoesToAlipayAndWechatThenBalancePaysTest() throws Exception {
        PayRoutes.chargeMethods.put(APP_ID, offer(new String[]{"1009", "钱包余额"}));
        PayHost.install("com.tencent.mm", 0);
        login();
        PayPluginRoutes.balances.put("open7", 0f);
        AtomicReference<String> got = new AtomicReference<>();
        EWallet.WebViewInterface page = openWallet(chargeWith("钱包余额", got));
        page.aliTopUp(30);
        assertEquals("cancel", await(got::get)); // Alipay's stand-in answers unpaid
        String alipay = com.alipay.sdk.app.PayTask.orders.get(com.alipay.sdk.app.PayTask.orders.size() - 1);
        assertTrue(alipay, alipay.matches(".*out_trade_no=\"R\\d+\".*total_fee=\"30.0\".*"));

        got.set(null);
        ActivityController<IxlavikActivity> screen = chargeWith("钱包余额", got);
        page = openWallet(screen);
        page.wxTopUp(30);
        String link = await(() -> shadowOf(screen.get()).getNextStartedActivity()).getDataString();
        assertTrue(link, link.startsWith("weixin://wap/pay?prepayid=R"));
        PayPluginRoutes.setPaid(link.substring("weixin://wap/pay?prepayid=".length()));
        wallet.pause().resume(); // back from WeChat: WeChat H5 finds the top-up paid, the wallet reads the balance again
        assertTrue(await(got::get), got.get().startsWith("ok:")); // the frame takes the paid top-up as the charge's result
        EWallet.WebViewInterface shown = page;
        assertEquals("30", await(() -> new JSONObject(shown.getParams()).getDouble("balance") == 30 ? "30" : null));
        page.pay();
        assertEquals("paid", await(() -> PayPluginRoutes.balances.get("open7") == 24f ? "paid" : null));
    }

    private ActivityController<EWalletActivity> wallet;

    /** The e-wallet the pay screen opened; returns its page's H5ToApp interface. */
    private EWallet.WebViewInterface openWallet(ActivityController<IxlavikActivity> screen) throws Exception {
        wallet = Robolectric.buildActivity(EWalletActivity.class, await(() -> shadowOf(screen.get()).getNextStartedActivity())).setup();
        WebView page = (WebView) ((ViewGroup) wallet.get().findViewById(android.R.id.content)).getChildAt(0);
        return (EWallet.WebViewInterface) shadowOf(page).getJavascriptInterface("H5ToApp");
    }

    /** Charges 6 and picks the method on the pay screen; returns the screen. */
    private ActivityController<IxlavikActivity> chargeWith(String method, AtomicReference<String> got) throws Exception {
        IdsZenvidex.charge(activity, chargeParams(), listener(got));
        ActivityController<IxlavikActivity> screen = openPayScreen();
        click(await(ShadowDialog::getLatestDialog), method);
        return screen;
    }

    /** The methods the pay server offers: {id, name} each. */
    private static JSONArray offer(String[]... methods) throws Exception {
        JSONArray offered = new JSONArray();
        for (String[] m : methods) {
            offered.put(new JSONObject().put("payMethod", m[0]).put("name", m[1]).put("discount", "100").put("sequence", "1"));
        }
        return offered;
    }

    /** The pay server made this order for the method. */
    private static void assertServerOrder(String orderNo, String payMethod) {
        assertNotNull(orderNo, PayRoutes.orders.get(orderNo));
        assertEquals(payMethod, PayRoutes.orders.get(orderNo).optString("payMethod"));
    }

    /** The gifts the frame keeps (its first context's ixlavik_p). */
    private static android.content.SharedPreferences givens() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(PaymentPlugin.getInstance(), "givensSyncer"), "preferences");
    }

    /** The pay screen PaymentPlugin started (FLAG_ACTIVITY_NEW_TASK), as Android would start it. */
    private static ActivityController<IxlavikActivity> openPayScreen() throws Exception {
        // the frame starts it from the application context it was first initialized with (once per process,
        // so in a later test that of an earlier test): read the start from that context's instrumentation
        Object context = ReflectionHelpers.getField(PaymentPlugin.getInstance().getApplicationContext(), "mBase");
        Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(context, "mMainThread"), "getInstrumentation");
        Intent screen = await(() -> { // past what an earlier charge started (WeChat's answer screen)
            Intent next = ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
            return next == null || next.getComponent() == null || IxlavikActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertEquals(IxlavikActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(IxlavikActivity.class, screen).setup();
    }

    private static Map<Object, Object> chargeParams() {
        Map<Object, Object> params = new HashMap<>();
        params.put("wapMoney", "6");
        params.put("productName", "60钻石");
        params.put("serverId", "s1");
        params.put("extral_info", "role7");
        return params;
    }

    private static IdsZenvidex.ChargeListener listener(AtomicReference<String> got) {
        return new IdsZenvidex.ChargeListener() {
            public void onSuccess(String response, String orderId) { got.set("ok:" + response); }
            public void onCancel() { got.set("cancel"); }
            public void onFailed(int reason, String msg) { got.set("failed:" + reason + ":" + msg); }
        };
    }

    private static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    interface Probe<T> {
        T get() throws Exception;
    }

    static <T> T await(Probe<T> probe) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        return probe.get();
    }

    static Map<String, String> form(SdkServer.Request r) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String part : r.bodyText().split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    static SdkServer.Request lastRequest(String path) {
        for (int i = SdkServer.received.size() - 1; i >= 0; i--) {
            if (SdkServer.received.get(i).path.equals(path)) {
                return SdkServer.received.get(i);
            }
        }
        return null;
    }
}

package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.hainiu.alipay.sdk.app.PayTask;
import com.jaltalin.TestDevice;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.u776.eshow.android.JD.R;

import localserver.SdkServer;
import localserver.ShellRoutes;

import org.CrossApp.lib.EngineCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    private JaltalinPayAcivity payScreen;

    @Before
    public void openCashier() throws Exception {
        SCShare.payServer = ShellRoutes.install();
        main game = Robolectric.buildActivity(main.class).setup().get();
        // the engine's call: 6 yuan for item "钻石"
        SCShare.eShowPay("6", "u1", "player", "10", "s1", "1", "9", "a1", "钻石", "60钻石", "g1");
        Intent started = shadowOf(game).getNextStartedActivity();
        payScreen = Robolectric.buildActivity(JaltalinPayAcivity.class, started).setup().get();
        EngineCalls.received.clear();
        PayTask.orders.clear();
        WXAPIFactory.sent.clear();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void alipayUnpaidReportsFailure() throws Exception {
        assertEquals("支付6.0元", ((TextView) payScreen.findViewById(R.id.needPrice)).getText().toString());
        payScreen.findViewById(R.id.pay_zhifubao).performClick();
        waitFor(() -> payScreen.isFinishing());
        assertTrue(PayTask.orders.get(0).contains("\"subject\":\"钻石\""));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("alSDK", "PayFailure"));
    }

    @Test
    public void alipayOrderRefusedInPlainTextReportsFailure() throws Exception {
        SdkServer.route("/interface/alipay/buildParams.php", r -> "error");
        payScreen.findViewById(R.id.pay_zhifubao).performClick();
        waitFor(() -> payScreen.isFinishing());
        assertTrue(PayTask.orders.isEmpty());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("alSDK", "PayFailure"));
    }

    @Test
    public void alipayPaidReportsSuccess() throws Exception {
        PayTask.setAnswer("9000");
        try {
            payScreen.findViewById(R.id.pay_zhifubao).performClick();
            waitFor(() -> payScreen.isFinishing());
        } finally {
            PayTask.setAnswer("6001");
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("alSDK", "PaySuccess"));
    }

    @Test
    public void wechatPayGoesThroughWeChatAndComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.installWeChat();
        WXAPIFactory.payAnswer = 0;
        try {
            payScreen.findViewById(R.id.pay_weixin).performClick();
            waitFor(() -> !WXAPIFactory.sent.isEmpty());
        } finally {
            WXAPIFactory.payAnswer = -2;
        }
        assertTrue(EngineCalls.received.contains("setPaymentStart(, WeiXin, RMB, 6)"));
        Intent back = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
        assertEquals(HNWXPayEntryActivity.class.getName(), target.activityInfo.targetActivity);
        Robolectric.buildActivity(HNWXPayEntryActivity.class, back).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("alSDK", "PaySuccess"));
        assertTrue(payScreen.isFinishing());
    }

    @Test
    public void wechatPayCancelledReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.installWeChat();
        payScreen.findViewById(R.id.pay_weixin).performClick();
        waitFor(() -> !WXAPIFactory.sent.isEmpty());
        Robolectric.buildActivity(HNWXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("alSDK", "PayFailure"));
    }

    @Test
    public void wechatMissingIsToldAndNothingSent() throws Exception {
        payScreen.findViewById(R.id.pay_weixin).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您未安装微信，或者微信版本不支持支付！", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    @Test
    public void unionPayIsNotOffered() {
        payScreen.findViewById(R.id.pay_yinlian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂不支持！", ShadowToast.getTextOfLatestToast());
    }
}

package com.zalrivio.android.alipay.nopwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalrivio.android.PayHost;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;

import localserver.PayPluginRoutes;
import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/** Alipay fast pay's sign dialog refuses what it can't sign with: no account, a code other than the one texted. */
@RunWith(RobolectricTestRunner.class)
public class AlipayFastPluginTest {

    private static View shown(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Pays 6 with fast Alipay on a device without an agreement, which opens the sign dialog. */
    private static AlipayFastPlugin payWithoutAgreement(PayHost host) {
        AlipayFastPlugin plugin = new AlipayFastPlugin();
        plugin.initialize(host);
        // no agreement on this device (the sdk's context may be an earlier test's)
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", 0).edit()
                .putBoolean("isAlipayFastUser", false).commit();
        HashMap<String, Object> order = host.order("157", 6f);
        order.put("customDiscount", "1.0");
        order.put("subscription", false);
        plugin.onCall(host, order);
        host.idle();
        return plugin;
    }

    @Test
    public void emptyAccountAndWrongCodeAreRefusedOnTheDialog() throws Exception {
        PayHost host = PayHost.start("pay_alipay_fast", AlipayFastPlugin.class.getName());
        AlipayFastPlugin plugin = payWithoutAgreement(host);
        Dialog sign = plugin.agreementDialog;
        shown(sign, "《支付宝快捷支付服务协议》").performClick(); // the agreement's page from the pay server
        WebView agreement = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "webView");
        assertEquals(SdkServer.baseUrl() + "alipay/agreement", shadowOf(agreement).getLastLoadedUrl());
        sign.findViewById(2010).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != sign && shown(ShadowDialog.getLatestDialog(), "支付宝账户") != null);

        ((EditText) sign.findViewById(2008)).setText("13900139000");
        sign.findViewById(2010).performClick();
        for (int i = 0; i < 500 && plugin.payParams.get("apply_id") == null; i++) {
            host.idle();
            Thread.sleep(10);
        }
        ((EditText) sign.findViewById(2009)).setText(PayPluginRoutes.texts.get("13900139000") + "1");
        shown(sign, "确认支付").performClick();
        for (int i = 0; i < 500 && shown(ShadowDialog.getLatestDialog(), "验证码错误") == null; i++) {
            host.idle();
            Thread.sleep(10);
        }
        assertTrue(shown(ShadowDialog.getLatestDialog(), "验证码错误") != null);
        assertTrue(host.results.isEmpty());
        assertFalse(PayPluginRoutes.fastPaySigned.contains(PayHost.APP_ID + "|10086"));
    }

    @Test
    public void backWithoutAnAnswerCancels() throws Exception {
        PayHost host = PayHost.start("pay_alipay_fast", AlipayFastPlugin.class.getName());
        AlipayFastPlugin plugin = payWithoutAgreement(host);
        plugin.onNewIntent(host, new Intent()); // the game brought to front again, with no data
        assertEquals(PluginResult.Status.CANCEL, host.awaitResult(1).getStatus());
    }
}

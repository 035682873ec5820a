package com.zalrivio.android.alipay.nopwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.miriren.android.DskySdkInitInterface;
import com.miriren.android.DskySettings;
import com.miriren.android.MiriRen;
import com.zalrivio.android.PayHost;
import com.zalrivio.lib.plugin.PluginResult;

import localserver.PayPluginRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Alipay no-password: the server takes the money through the player's agreement; without one the player signs first. */
@RunWith(RobolectricTestRunner.class)
public class AlipayNoPwdPluginTest {
    private PayHost host;
    private AlipayNoPwdPlugin plugin;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_alipay", "com.zalrivio.android.alipay.AlipayPlugin");
        plugin = new AlipayNoPwdPlugin(); // a fresh plugin: its sign state is per payment flow
        plugin.initialize(host);
    }

    @After
    public void unsigned() {
        PayPluginRoutes.noPasswordSigned = false;
    }

    /** Pays and confirms in the confirmation dialog. */
    private void payAndConfirm() throws Exception {
        plugin.onCall(host, host.order("1007", 6f));
        host.idle();
        Button confirm = ReflectionHelpers.getField(plugin.confirmDialog, "confirmButton");
        assertEquals("立即支付", confirm.getText().toString());
        confirm.performClick();
    }

    private Intent startedActivity() throws Exception {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            host.idle();
            started = shadowOf(host).getNextStartedActivity();
            Thread.sleep(10);
        }
        return started;
    }

    @Test
    public void signedPlayerPaysThroughTheAgreement() throws Exception {
        PayPluginRoutes.noPasswordSigned = true;
        payAndConfirm();
        assertEquals(PluginResult.Status.OK, host.awaitResult(2).getStatus());
    }

    @Test
    public void unsignedPlayerSignsThenTheOrderIsMadeAgain() throws Exception {
        MiriRen.initialize(host, new DskySettings(PayHost.APP_ID, "p77", "eshow"), new DskySdkInitInterface() {
            public void onSdkInitializeSuccess() {
            }

            public void onSdkInitializeFailed(int code, String msg) {
            }
        });
        payAndConfirm();
        Intent sign = startedActivity();
        assertTrue(sign.getDataString(), sign.getDataString().contains("alipay/nopwd/sign?user_id=p77&"));
        PayPluginRoutes.noPasswordSigned = true;
        plugin.onNewIntent(host, new Intent(Intent.ACTION_VIEW, Uri.parse("ixlavik://alipay_nopwd_sign?is_success=T")));
        assertEquals(PluginResult.Status.OK, host.awaitResult(2).getStatus());
    }

    @Test
    public void backFromTheSignPageWithoutSigningFails() throws Exception {
        payAndConfirm();
        startedActivity();
        plugin.onResume(host);
        assertEquals(PluginResult.Status.ERROR, host.awaitResult(1).getStatus());
        assertTrue(host.results.size() == 1);
    }

    @Test
    public void failedSignIsReportedOnce() throws Exception {
        payAndConfirm();
        startedActivity();
        plugin.onNewIntent(host, new Intent(Intent.ACTION_VIEW, Uri.parse("ixlavik://alipay_nopwd_sign?is_success=F")));
        plugin.onResume(host);
        assertEquals(PluginResult.Status.ERROR, host.awaitResult(1).getStatus());
        assertTrue(host.results.size() == 1);
    }
}

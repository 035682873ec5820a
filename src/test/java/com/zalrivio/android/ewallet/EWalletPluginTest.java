package com.zalrivio.android.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrivio.android.PayHost;
import com.zalrivio.android.ewallet.ui.EWallet;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;

import localserver.PayPluginRoutes;
import localserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E-wallet (1009): the account's balance opens the wallet page; its pay() pays the order from the balance. */
@RunWith(RobolectricTestRunner.class)
public class EWalletPluginTest {
    private PayHost host;
    private AbstractPaymentPlugin plugin;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_ewallet", EWalletPlugin.class.getName());
        plugin = (AbstractPaymentPlugin) PluginManager2.getInstance(null).getPlugin("pay_ewallet");
    }

    /** Opens the wallet for a 6.0 order; returns its page's H5ToApp interface. */
    private EWallet.WebViewInterface openWallet() throws Exception {
        plugin.onCall(host, host.order("1009", 6f));
        Intent wallet = null;
        for (int i = 0; i < 300 && wallet == null; i++) {
            host.idle();
            wallet = shadowOf(host).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(EWalletActivity.class.getName(), wallet.getComponent().getClassName());
        EWalletActivity activity = Robolectric.buildActivity(EWalletActivity.class, wallet).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SdkServer.baseUrl() + "ewallet/index.html", shadowOf(page).getLastLoadedUrl());
        return (EWallet.WebViewInterface) shadowOf(page).getJavascriptInterface("H5ToApp");
    }

    @Test
    public void balancePaysTheOrder() throws Exception {
        PayPluginRoutes.balances.put("10086", 10f);
        openWallet().pay();
        PluginResult result = host.awaitResult(1);
        assertEquals(PluginResult.Status.OK, result.getStatus());
        assertTrue(result.getMessage(), result.getMessage().contains("order_id"));
        assertEquals(4f, PayPluginRoutes.balances.get("10086"), 0.001f);
    }

    @Test
    public void tooLowBalanceDoesNotPayAndClosingCancels() throws Exception {
        PayPluginRoutes.balances.put("10086", 1f);
        EWallet.WebViewInterface page = openWallet();
        page.pay();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        page.close();
        assertEquals(PluginResult.Status.CANCEL, host.awaitResult(1).getStatus());
        assertEquals(1f, PayPluginRoutes.balances.get("10086"), 0.001f);
    }
}

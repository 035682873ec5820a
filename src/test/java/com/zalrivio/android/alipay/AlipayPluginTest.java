package com.zalrivio.android.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;
import com.zalrivio.android.PayHost;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

/** Alipay (method 1000): the frame calls the plugin, which signs the order and hands it to Alipay's PayTask. */
@RunWith(RobolectricTestRunner.class)
public class AlipayPluginTest {
    private PayHost host;
    private AbstractPaymentPlugin plugin;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_alipay", AlipayPlugin.class.getName());
        plugin = (AbstractPaymentPlugin) PluginManager2.getInstance(null).getPlugin("pay_alipay");
    }

    @After
    public void unpaid() {
        PayTask.setAnswer("6001");
    }

    @Test
    public void unpaidAlipayAnswerCancelsWithASignedOrder() throws Exception {
        int sent = PayTask.orders.size();
        plugin.onCall(host, host.order("1000", 6f));
        PluginResult result = host.awaitResult(1);
        assertEquals(PluginResult.Status.CANCEL, result.getStatus());
        String order = PayTask.orders.get(sent);
        ResourceLoader config = ResourceLoader.getDefault(host);
        assertTrue(order, order.startsWith("partner=\"" + config.getConfig("alipay_partner").split(",")[0]
                + "\"&seller_id=\"" + config.getConfig("alipay_seller").split(",")[0] + "\""));
        assertTrue(order, order.contains("&total_fee=\"6.0\"&notify_url="));
        int at = order.indexOf("&sign=\"");
        String sign = java.net.URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
        Signature check = Signature.getInstance("SHA1withRSA");
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.decode(config.getConfig("alipay_private_key").split(",")[0], Base64.DEFAULT)));
        check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        check.update(order.substring(0, at).getBytes("UTF-8"));
        assertTrue("order signed with the merchant key", check.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    @Test
    public void paidAlipayAnswerIsOkWithTheTotalFee() throws Exception {
        PayTask.setAnswer("9000");
        plugin.onCall(host, host.order("1000", 6f));
        PluginResult result = host.awaitResult(1);
        assertEquals(PluginResult.Status.OK, result.getStatus());
        assertTrue(result.getMessage(), result.getMessage().contains("total_fee"));
    }

    @Test
    public void failedAlipayAnswerIsAnError() throws Exception {
        PayTask.setAnswer("4000");
        plugin.onCall(host, host.order("1000", 6f));
        assertEquals(PluginResult.Status.ERROR, host.awaitResult(1).getStatus());
    }
}

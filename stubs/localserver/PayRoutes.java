/*
 * Stand-in for the pay server that the pay frame (com.miriren), the SDK's charge plugin and the pay plugins
 * (PayPluginRoutes) call, one server for all, registered on SdkServer by install(): charge-center init, own
 * orders (payments/create; with payMethod 1007 the no-password order), the product list and the offline order
 * callback here, the pay plugins' paths (app/createOrder, the one order path of frame and plugins) in PayPluginRoutes;
 * its orders are all kept in orders. Every answer is made from the request: app/init checks the request's sign
 * (upper-case MD5 of data + the app's key, the key the server holds per appId) and signs its answer the same way;
 * the gift activity is the one the server runs (payGift); a game's online-pay rules (none);
 * the product list is the server's products encrypted in segments with the server's RSA private key (the
 * app ships the public key); get_method_data gives the server's payment config. Nothing here pays: an order is created unpaid.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public class PayRoutes {
    /** The app key the server holds per app id (signs and checks its requests and answers). */
    public static final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** The key the server signs its app/init answer with, when not the app's key (a server of another app). */
    public static final Map<String, String> answerKeys = new ConcurrentHashMap<>();
    /** Pay methods the server offers in the charge center, per app id: [{payMethod, name, discount, sequence}]. */
    public static final Map<String, JSONArray> chargeMethods = new ConcurrentHashMap<>();
    /** The products the server sells (paymentprofile/get_products): the charge center's and a 30-yuan gold pack. */
    public static final JSONArray products = new JSONArray();
    /** The server's payment config per plugin name (get_method_data): Alipay is stopped for the prices 30 and 98. */
    public static final JSONObject methodConfig = new JSONObject();

    static {
        try {
            products.put(new JSONObject().put("id", "9").put("identifier", "com.talvetro.online.charge.product.1409536810446")
                    .put("name", "充值").put("type", 3).put("price", 0));
            products.put(new JSONObject().put("id", "10").put("identifier", "com.u776.eshow.gold60")
                    .put("name", "60金币").put("type", 1).put("price", 30));
            methodConfig.put("pay_alipay", new JSONObject().put("stop_list", "30,98"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
    /** The gift activity the server runs (sdk_activity_paygift): {id, expired, list: [{identifier, gift: [...]}]}; null: none. */
    public static volatile JSONObject payGift;
    /** Orders created here and in PayPluginRoutes: order id -> the order's fields; state "0" unpaid, "1" paid. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Offline order callbacks received (paymentcallback/sdk), in order. */
    public static final List<String> callbacks = new CopyOnWriteArrayList<>();

    /** The app's public key is in the pay config asset; the server keeps the private key. */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+eIE/me/3vBpcbdS8Z2yNgmpOiaqHq/XEcyMDKNbsJuBxKDfElCVEeKbQvZpeKKQcU6jKdm+e82HjIJOKh1DX1YbsNjhiCuZBBjBO7BvK2fLbOpLnzQm21xUHPSKHsMgz2cXQjFTlASoPESYNYBXfkKANHfYifFXnI53Wh3iH3wIDAQAB";
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAL54gT+Z7/e8Glxt1LxnbI2Cak6Jqoer9cRzIwMo1uwm4HEoN8SUJUR4ptC9ml4opBxTqMp2b57zYeMgk4qHUNfVhuw2OGIK5kEGME7sG8rZ8ts6kufNCbbXFQc9IoewyDPZxdCMVOUBKg8RJg1gFd+QoA0d9iJ8VecjndaHeIffAgMBAAECgYAm9kOKHRUnWgUSby0bNRTRhaH1WtfVVOm7O8ontUzxlapHu3Bc9+j/rqaBAKf5JtsbKEnY0I1YuHSHn3xO1AtHIMrFKmWLCIgiNykLwAdCxC8blKwkIB0wFwcX/DQGV+PF9Qj4JN6Kmn887n4f/8XSdlYjofbN/Vj4/7UfRZgq4QJBAM4k56rDpBrydwVQBY3mciWQgwdy0WxFiAYoPbIcLCWNBlWAC8+rO90kcOQOJNj8PpTqgm3MyBKXZsUebkNULncCQQDsiTQSQn4KeS3P7aLoSnOQaOsDbdSu4b1OSUTDbxt/bXq5paVO4uHV9fhaLYP4dPqxYFYYkdjTP/cYOOyzrEPZAkEAufm3e2q3QYxfbk6MREGT12nxnCWs5AYyuoNRbb9W4KXDAh3cCgWMo2y94DEWcx/WgdizxMVL9uHaWJmkll967wJAcKsWG5CCmxiHouBt1boI/AON1k9NnJO4aX7q+zCEZ5lNePqXGFFoA1OrncDKeOG3vB/IQuHN5yoz19zdmuP2WQJATcKgwCTjs8wHsQH2/DvOMIdH+2ux8uAvPGPtm+G6AWPoabN/KIByJT9Pmsr3uK1tN4HLEKm8TKLm+7HGkBlTKg==";
    private static final AtomicInteger orderCount = new AtomicInteger(1000);

    public static String install() throws Exception {
        String base = CoreRoutes.install();
        PayPluginRoutes.install();
        PayPluginRoutes.installFastPay();
        SdkServer.route("/app/init", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            if (p.get("data") == null) { // the SDK core's app/init
                return CoreRoutes.appInit(r);
            }
            JSONObject request = PayPluginRoutes.checkSigned(p);
            String key = answerKeys.getOrDefault(request.getString("appId"), appKeys.get(request.getString("appId")));
            JSONObject payment = signed(new JSONObject().put("appId", request.getString("appId"))
                    .put("uid", request.optString("uid")), key);
            payment.put("update", "0")
                    .put("paymentList", chargeMethods.getOrDefault(request.getString("appId"), new JSONArray()));
            return new JSONObject().put("data", payment).toString();
        });
        SdkServer.route("/payments/create", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            if ("1007".equals(p.get("paymethod"))) {
                return PayPluginRoutes.noPasswordOrder(p);
            }
            String id = "P" + orderCount.incrementAndGet();
            JSONObject order = new JSONObject().put("id", id).put("game_id", "1").put("state", "0")
                    .put("price", Float.parseFloat(CoreRoutes.need(p, "price")))
                    .put("paymethod", Integer.parseInt(CoreRoutes.need(p, "paymethod")))
                    .put("quantity", 1).put("type", Integer.parseInt(p.getOrDefault("type", "2")))
                    .put("callback_url", "http://" + r.header("Host") + "/paymentcallback/sdk");
            orders.put(id, order);
            return order.toString();
        });
        SdkServer.route("/paymentprofile/get_products", r -> {
            byte[] plain = products.toString().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey());
            JSONArray segments = new JSONArray();
            for (int i = 0; i < plain.length; i += 117) {
                byte[] part = cipher.doFinal(plain, i, Math.min(117, plain.length - i));
                segments.put(Base64.getEncoder().encodeToString(part));
            }
            return segments.toString();
        });
        SdkServer.route("/sdk_activity_paygift", r -> new JSONObject().put("result",
                payGift != null ? payGift : new JSONObject().put("list", new JSONArray())).toString());
        SdkServer.route("/Paymentprofiles/online_pay_status", r -> { // the game's online-pay rules: none held here
            CoreRoutes.need(CoreRoutes.params(r), "game_id");
            return new JSONObject().put("result", new JSONObject()).toString();
        });
        SdkServer.route("/get_method_data", r -> new JSONObject().put("result", methodConfig).toString());
        SdkServer.route("/paymentcallback/sdk", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String id = CoreRoutes.need(p, "order_id");
            callbacks.add(id + "_" + p.get("paymentstate"));
            return new JSONObject().put("result", orders.containsKey(id)).toString();
        });
        return base;
    }

    /** {data: the JSON text, sign: upper-case md5(data + key)}. */
    static JSONObject signed(JSONObject content, String key) throws Exception {
        String data = content.toString();
        return new JSONObject().put("data", data).put("sign", md5(data + key));
    }

    public static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }
}

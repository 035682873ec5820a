/*
 * Stand-in for the pay server paths the pay plugins (com.zalrivio.android) and the frame call, part of the one pay
 * server that PayRoutes.install() registers on SdkServer, its orders in PayRoutes.orders:
 * app/createOrder (data = Base64 JSON of the order with the pay app's payInfo: the order no. as order.id, mobile QQ's
 * token, WeChat's deep link, and for WeChat share-pay 1004/1005 the order's share page, where a friend pays),
 * app/orderQuery (the order's state), user/behavior (pay events) and the e-wallet's app/userInfo (balance),
 * app/balancePay (pays from the balance when it is enough) and app/recharge (a top-up order, unpaid; paid, it adds
 * its amount to the balance); the no-password order (noPasswordOrder); the Alipay fast-pay
 * agreement (installFastPay: alipay/agreementSign texts a code, alipay/signAckVerify takes it, alipay/signQuery, and
 * alipay/createOrder charges through the agreement); the e-wallet's pages (ewallet/index.html, ewallet/agreement.html);
 * Alipay's user-flag service and user_alipay_mark (installAlipayFlags). Every answer is made from the request:
 * requests must carry data + sign = upper-case MD5(data + the app's key the server holds per appId), answers are
 * signed the same way. Nothing here pays: an order stays unpaid (state 0) unless a test calls setPaid.
 */
package localserver;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PayPluginRoutes {
    /** The QQ wallet merchant the server pays through: its QQ app id (the app's, QQ_APP_ID of its sdk config) and bargainor id. */
    public static String qqAppId = "YOUR_QQ_APPID";
    public static String bargainorId = "1900000001";
    /** Pay events received (user/behavior): "action|productId|payMethod". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    /** E-wallet balances per uid (absent: 0). */
    public static final Map<String, Float> balances = new ConcurrentHashMap<>();
    /** Whether the player signed Alipay's no-password agreement (installNoPassword). */
    public static volatile boolean noPasswordSigned;
    /** Fast-pay agreements signed (installFastPay): "appId|uid". */
    public static final java.util.Set<String> fastPaySigned = ConcurrentHashMap.newKeySet();
    /** Codes texted for a fast-pay agreement sign: mobile -> the last code sent. */
    public static final Map<String, String> texts = new ConcurrentHashMap<>();
    /** Alipay's charge through a fast-pay agreement: unpaid unless a test sets it. */
    public static volatile boolean fastPayPaid;
    /** Alipay users' flags per device (udid), as Alipay's flag service holds them (installAlipayFlags). */
    public static final Map<String, Map<String, String>> alipayFlags = new ConcurrentHashMap<>();
    /** Alipay flags the app uploaded to the pay server (user_alipay_mark), in order. */
    public static final List<String> alipayMarks = new CopyOnWriteArrayList<>();
    private static final Map<String, String[]> applies = new ConcurrentHashMap<>();
    private static final java.util.Random random = new java.util.Random();
    private static final AtomicInteger orderCount = new AtomicInteger(5000);

    /** The server marks an order paid; a top-up order adds its amount to the player's balance. */
    public static void setPaid(String orderNo) throws Exception {
        JSONObject order = PayRoutes.orders.get(orderNo);
        if (order.has("topUp") && "0".equals(order.getString("state"))) {
            balances.merge(order.getString("uid"), (float) order.getDouble("topUp"), Float::sum);
        }
        order.put("state", "1");
    }

    /** Keeps an order in the pay server's orders with its state ("0" unpaid, "1" paid); returns it. */
    private static JSONObject order(String orderNo, String state) throws Exception {
        JSONObject order = new JSONObject().put("orderNo", orderNo).put("state", state);
        PayRoutes.orders.put(orderNo, order);
        return order;
    }

    static void install() throws Exception {
        SdkServer.route("/app/createOrder", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            String orderNo = "Q" + orderCount.incrementAndGet();
            order(orderNo, "0").put("payMethod", request.optString("payMethod")).put("amount", request.optString("price"));
            String nonce = Integer.toHexString(orderNo.hashCode());
            long time = System.currentTimeMillis() / 1000;
            JSONObject payInfo = new JSONObject().put("appId", qqAppId).put("bargainorId", bargainorId)
                    .put("tokenId", "T" + orderNo).put("nonce", nonce).put("timeStamp", String.valueOf(time))
                    .put("sigType", "HMAC-SHA1").put("sig", PayRoutes.md5(orderNo + nonce + time))
                    .put("deepLink", "weixin://wap/pay?prepayid%3D" + orderNo).put("order.id", orderNo);
            if (request.optString("payMethod").matches("100[45]")) {
                payInfo.put("wxshare_url", "http://" + r.header("Host") + "/pay/share?order=" + orderNo)
                        .put("wxshare_title", "帮我付款").put("wxshare_description", request.optString("productName"));
            }
            JSONObject order = new JSONObject().put("orderNo", orderNo)
                    .put("productId", request.optString("productId")).put("productName", request.optString("productName"))
                    .put("totalPrice", request.optDouble("price", 0)).put("payInfo", payInfo);
            return signed(order, PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/app/orderQuery", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            String orderNo = CoreRoutes.need(toMap(request), "orderNo");
            JSONObject order = PayRoutes.orders.get(orderNo);
            if (order == null) {
                throw new SdkServer.Refused(404, "{\"err_code\":404,\"err_detail\":\"no such order\"}");
            }
            return signed(new JSONObject().put("orderNo", orderNo).put("status", order.getInt("state")),
                    PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/app/userInfo", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            return signed(new JSONObject().put("balance", String.valueOf(balances.getOrDefault(request.optString("uid"), 0f))),
                    PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/app/balancePay", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            float balance = balances.getOrDefault(request.optString("uid"), 0f);
            float price = (float) request.optDouble("price", Float.MAX_VALUE);
            if (balance < price) {
                throw new SdkServer.Refused(402, "{\"err_code\":402,\"err_detail\":\"balance too low\"}");
            }
            balances.put(request.optString("uid"), balance - price);
            String orderNo = "W" + orderCount.incrementAndGet();
            order(orderNo, "1");
            return signed(new JSONObject().put("orderNo", orderNo).put("productId", request.optString("productId")),
                    PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/app/recharge", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            String orderNo = "R" + orderCount.incrementAndGet();
            double amount = Double.parseDouble(request.getString("productId")); // the page's top-up product: its amount
            order(orderNo, "0").put("uid", request.optString("uid")).put("topUp", amount);
            return signed(new JSONObject().put("orderNo", orderNo).put("productId", request.optString("productId"))
                    .put("productName", "钱包充值").put("totalPrice", amount)
                    .put("payInfo", new JSONObject().put("deepLink", "weixin://wap/pay?prepayid%3D" + orderNo)),
                    PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/user/behavior", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            events.add(CoreRoutes.need(p, "action") + "|" + p.getOrDefault("productId", "") + "|"
                    + p.getOrDefault("payMethod", ""));
            return new JSONObject().put("result", "ok").toString();
        });
        SdkServer.route("/ewallet/index.html", r -> "<html><body><h3>钱包余额</h3>"
                + "<button onclick=\"H5ToApp.pay()\">余额支付</button><button onclick=\"H5ToApp.wxTopUp(30)\">微信充值30元</button>"
                + "<button onclick=\"H5ToApp.aliTopUp(30)\">支付宝充值30元</button><a onclick=\"H5ToApp.openUserAgreement()\">用户协议</a>"
                + "<button onclick=\"H5ToApp.close()\">关闭</button></body></html>");
        SdkServer.route("/ewallet/agreement.html", r -> "<html><body><h3>钱包用户协议</h3>"
                + "<p>钱包余额只用于本游戏的支付，充值后不退。</p></body></html>");
    }

    /** payments/create (payMethod 1007) as the no-password pay server: an order paid through the agreement, else err 10000. */
    static String noPasswordOrder(Map<String, String> p) throws Exception {
        if (!noPasswordSigned) {
            throw new SdkServer.Refused(400, "{\"err_code\":10000,\"err_detail\":\"agreement not signed\"}");
        }
        String id = "N" + orderCount.incrementAndGet();
        order(id, "1");
        return new JSONObject().put("id", id).put("state", "1").put("price", Float.parseFloat(CoreRoutes.need(p, "price")))
                .put("paymethod", Integer.parseInt(CoreRoutes.need(p, "paymethod"))).put("quantity", 1).toString();
    }

    /**
     * Alipay fast pay (payMethod 1008): an agreement is signed by a code texted to the player's mobile; an order is
     * charged only through an agreement (else err 4000706), and paid only when fastPayPaid is set. alipay/agreement
     * is the agreement's plain page.
     */
    static void installFastPay() throws Exception {
        SdkServer.route("/alipay/agreement", r -> "<html><body><h3>支付宝快捷支付服务协议</h3>"
                + "<p>签约后，本游戏的订单经支付宝快捷支付扣款，无需再输入密码；可随时解约。</p></body></html>");
        SdkServer.route("/alipay/agreementSign", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            Map<String, String> p = toMap(request);
            String mobile = CoreRoutes.need(p, "mobile");
            String applyId = "AP" + orderCount.incrementAndGet();
            String code = String.format("%06d", random.nextInt(1000000));
            applies.put(applyId, new String[]{request.getString("appId"), CoreRoutes.need(p, "uid"), code,
                    CoreRoutes.need(p, "alipay_logon_id")});
            texts.put(mobile, code);
            return signed(new JSONObject().put("apply_id", applyId), PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/alipay/signAckVerify", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String[] apply = applies.get(CoreRoutes.need(toMap(data(p)), "apply_id"));
            if (apply == null) {
                throw new SdkServer.Refused(404, "{\"err_code\":404,\"err_detail\":\"no such apply\"}");
            }
            JSONObject request = checkSigned(p, apply[0]);
            if (!apply[2].equals(request.optString("ack_no"))) {
                throw new SdkServer.Refused(400, "{\"err_code\":4000707,\"err_detail\":\"验证码错误\"}");
            }
            fastPaySigned.add(apply[0] + "|" + apply[1]);
            return signed(new JSONObject().put("status", "NORMAL"), PayRoutes.appKeys.get(apply[0]));
        });
        SdkServer.route("/alipay/signQuery", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            boolean signed = fastPaySigned.contains(request.getString("appId") + "|" + request.optString("uid"));
            return signed(new JSONObject().put("status", signed ? "NORMAL" : "UNSIGN"), PayRoutes.appKeys.get(request.getString("appId")));
        });
        SdkServer.route("/alipay/createOrder", r -> {
            JSONObject request = checkSigned(CoreRoutes.params(r));
            if (!fastPaySigned.contains(request.getString("appId") + "|" + request.optString("uid"))) {
                throw new SdkServer.Refused(400, "{\"err_code\":4000706,\"err_detail\":\"agreement not signed\"}");
            }
            if (!fastPayPaid) {
                throw new SdkServer.Refused(402, "{\"err_code\":4000,\"err_detail\":\"unpaid\"}");
            }
            String orderNo = "F" + orderCount.incrementAndGet();
            order(orderNo, "1");
            return signed(new JSONObject().put("orderNo", orderNo).put("productId", request.optString("productId"))
                    .put("totalPrice", request.optDouble("price", 0)), PayRoutes.appKeys.get(request.getString("appId")));
        });
    }

    /**
     * Alipay's user-flag service and the pay server's user_alipay_mark: the flags answer what the server side holds
     * for the device (udid; set by a test), an unknown device gets is_success F; the marks the app uploads are kept.
     * Returns the flag service's address.
     */
    public static String installAlipayFlags() throws Exception {
        SdkServer.route("/alipay/userFlag", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            CoreRoutes.need(p, "partner");
            CoreRoutes.need(p, "sign");
            Map<String, String> flags = alipayFlags.get(p.getOrDefault("udid", ""));
            if (flags == null) {
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><alipay><is_success>F</is_success><error>USER_NOT_EXIST</error></alipay>";
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><alipay><is_success>T</is_success><response>");
            flags.forEach((k, v) -> xml.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
            return xml.append("</response></alipay>").toString();
        });
        SdkServer.route("/user_alipay_mark", r -> {
            alipayMarks.add(CoreRoutes.need(CoreRoutes.params(r), "alixml"));
            return new JSONObject().put("result", "ok").toString();
        });
        return SdkServer.baseUrl() + "alipay/userFlag";
    }

    private static Map<String, String> toMap(JSONObject o) {
        Map<String, String> m = new ConcurrentHashMap<>();
        for (String k : o.keySet()) {
            m.put(k, o.optString(k));
        }
        return m;
    }

    /** The request's data (Base64 JSON) when its sign is right for the app's key. */
    static JSONObject checkSigned(Map<String, String> p) throws Exception {
        return checkSigned(p, data(p).optString("appId"));
    }

    /** The request's data (Base64 JSON). */
    private static JSONObject data(Map<String, String> p) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(text(p)), StandardCharsets.UTF_8));
    }

    private static String text(Map<String, String> p) throws Exception {
        String data = CoreRoutes.need(p, "data");
        return data.contains("%") ? URLDecoder.decode(data, StandardCharsets.UTF_8) : data;
    }

    /** The request's data when its sign is right for the key of the given app. */
    static JSONObject checkSigned(Map<String, String> p, String appId) throws Exception {
        String data = text(p);
        JSONObject request = data(p);
        String key = PayRoutes.appKeys.get(appId);
        if (key == null || !PayRoutes.md5(data + key).equals(URLDecoder.decode(CoreRoutes.need(p, "sign"), StandardCharsets.UTF_8))) {
            throw new SdkServer.Refused(403, "{\"err_code\":403,\"err_detail\":\"bad sign\"}");
        }
        return request;
    }

    /** {data: Base64 of the JSON, sign: upper-case md5(data + key), signType: MD5}. */
    static String signed(JSONObject content, String key) throws Exception {
        String data = Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("data", data).put("sign", PayRoutes.md5(data + key)).put("signType", "MD5").toString();
    }
}

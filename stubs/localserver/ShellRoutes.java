/*
 * Stand-in for the shell's own servers, on the local SdkServer: the cashier (pay server, paths
 * interface/alipay/buildParams.php and interface/wepay01/buildParams.php, which build an order from the
 * form the pay screen posts) and the own statistics server (path sts/, which checks each message's
 * access_token = <appid>_md5(secret + data)), and the game's report server (path report/, the engine's
 * scStatistics requests: it answers with what it got). Everything is answered from the request.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShellRoutes {
    /** statistics apps the server knows: appid -> secret */
    public static final Map<String, String> stsSecrets = new HashMap<>();

    /** Adds the shell's paths; returns the server's base URL (the cashier's host, and statistics under "sts/"). */
    public static String install() throws Exception {
        SdkServer.route("/interface/alipay/buildParams.php", ShellRoutes::alipayOrder);
        SdkServer.route("/interface/wepay01/buildParams.php", ShellRoutes::wechatOrder);
        SdkServer.route("/sts/", ShellRoutes::statistics);
        SdkServer.route("/report/", r -> new JSONObject().put("ret", 0).put("got", r.method.equals("POST") ? r.bodyText() : r.query).toString());
        return SdkServer.start();
    }

    /** the form as the shell sends it: values not URL-encoded */
    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static double amount(Map<String, String> form) throws SdkServer.Refused {
        try {
            double amount = Double.parseDouble(form.get("total_amount"));
            if (amount > 0) {
                return amount;
            }
        } catch (RuntimeException notANumber) {
            // refused below
        }
        throw new SdkServer.Refused(400, "bad total_amount");
    }

    /** Alipay: the order string for PayTask, Base64 encoded. */
    static String alipayOrder(SdkServer.Request request) throws Exception {
        Map<String, String> form = form(request.bodyText());
        double amount = amount(form);
        JSONObject biz = new JSONObject(form.get("biz_content"));
        String tradeNo = md5(request.bodyText()).substring(0, 20);
        String order = "app_id=eshow&method=alipay.trade.app.pay&biz_content="
                + new JSONObject().put("out_trade_no", tradeNo).put("subject", form.get("subject"))
                        .put("total_amount", String.format("%.2f", amount)).put("passback_params", biz.toString())
                + "&sign_type=RSA2";
        return Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8));
    }

    /** WeChat: the prepay order as JSON, or retcode/retmsg when the form is wrong. */
    static String wechatOrder(SdkServer.Request request) throws Exception {
        Map<String, String> form = form(request.bodyText());
        try {
            amount(form);
            new JSONObject(form.get("biz_content"));
        } catch (Exception e) {
            return new JSONObject().put("retcode", -1).put("retmsg", e.getMessage()).toString();
        }
        String prepayId = "wx" + md5(request.bodyText()).substring(0, 28);
        String nonce = md5(prepayId).substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("appid", "wxeshowapp").put("partnerid", "1900000109").put("prepayid", prepayId)
                .put("noncestr", nonce).put("timestamp", timestamp)
                .put("sign", md5(prepayId + nonce + timestamp).toUpperCase()).toString();
    }

    /** Own statistics: accepts a message whose token matches the app's secret. */
    static String statistics(SdkServer.Request request) throws Exception {
        String body = request.bodyText();
        int at = body.indexOf("&data=");
        String token = at > 0 && body.startsWith("access_token=") ? body.substring("access_token=".length(), at) : "";
        String data = at > 0 ? body.substring(at + "&data=".length()) : "";
        int cut = token.indexOf('_');
        String secret = cut > 0 ? stsSecrets.get(token.substring(0, cut)) : null;
        if (secret == null || !token.substring(cut + 1).equals(md5(secret + data))) {
            throw new SdkServer.Refused(403, "bad access_token");
        }
        return "{\"ret\":0}";
    }
}

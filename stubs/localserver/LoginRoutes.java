/*
 * Stand-in for the unified login server (UnifyLoginConfig.UNIFYLOGIN_URL): accounts by device (guest), phone
 * with SMS code or password (set after login), user name with password, WeChat/QQ tokens and the server's own login tokens,
 * answered as JSON {code, desc, result} from the request it gets. SMS codes are made per phone and kept in
 * smsCodes (a test reads the code as the user would read the SMS). Real-name checks the ID number's check
 * digit (GB 11643). The UDID service (account/v2/getUdidByToken) gives the UDID of a login token's account.
 * install() registers the paths and returns the address to give UNIFYLOGIN_URL.
 */
package localserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginRoutes {
    /** The last SMS code sent to each phone. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** When set, WeChat/QQ sign-ins are answered 1108 (their tokens expired on the server side). */
    public static volatile boolean thirdTokensExpired;
    /** User name -> password of accounts made on the server side (tests add them). */
    public static final Map<String, String> passwords = new ConcurrentHashMap<>();

    private static final Map<String, Player> byKey = new ConcurrentHashMap<>();   // "device:x", "phone:x", "user:x", "wx:openid"
    private static final Map<String, Player> byToken = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static int nextId = 1000;

    static class Player {
        final String id = String.valueOf(++nextId);
        final String uid = "u" + id;
        String phone = "", realName = "", nickname = "", loginType, password;
        String token = "tk" + id + random.nextInt(100000), secret = "se" + id;
    }

    public static String install() throws Exception {
        SdkServer.route("/unifylogin/", r -> {
            String op = r.path.substring("/unifylogin/".length());
            JSONObject p = r.body.length == 0 ? new JSONObject() : new JSONObject(r.bodyText());
            switch (op) {
                case "console/switch":
                    return ok(new JSONObject().put("induce_bind", 0).put("is_realname", 1).put("third_party_login", 1)
                            .put("change_account", 1).put("user_task", new JSONObject().put("bind_phone", "0.50")
                                    .put("set_password", "0.15").put("wx_info", "0.15").put("realname_auth", "0.20"))
                            .put("induce_content", new JSONObject().put("within_24_hour", 3).put("prompt_interval", 2))
                            .put("real_name_auth", new JSONObject()).put("phone_return", 1).put("uid_return", 1));
                case "account/agreement":
                case "account/secret":
                    return ok(new JSONObject().put("version", "1").put("content", "<p>" + op + "</p>"));
                case "account/getcode":
                    return getcode(p);
                case "account/login":
                    return login(p);
                case "account/verify_credentials":
                    return loginResult(session(r));
                case "account/bind":
                    return bind(session(r), p);
                case "account/realname":
                    return realName(session(r), p);
                case "account/update_password":
                    return updatePassword(session(r), p);
                default:
                    return fail(404, "no such path " + op);
            }
        });
        SdkServer.route("/account/v2/getUdidByToken", r -> {
            Map<String, String> q = CoreRoutes.params(r);
            Player player = byToken.get(String.valueOf(q.get("oauth_token")));
            if (player == null) {
                return fail(1108, "token 已失效");
            }
            return ok(new JSONObject().put("udid", "udid" + player.id));
        });
        return SdkServer.start() + "unifylogin/";
    }

    private static String getcode(JSONObject p) throws Exception {
        String mobile = p.optString("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail(2012, "手机号格式错误");
        }
        Player owner = byKey.get("phone:" + mobile);
        if ("bind".equals(p.optString("type")) && owner != null) {
            return new JSONObject().put("code", 2006).put("desc", "该手机号已绑定其他账号")
                    .put("result", new JSONObject().put("pid", owner.id).put("last_login_time", "0")).toString();
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return ok(new JSONObject());
    }

    private static String login(JSONObject p) throws Exception {
        String type = p.optString("login_type");
        Player player;
        switch (type) {
            case "Hdevice":
                String key = "device:" + p.getString("device_id");
                player = byKey.get(key);
                if (player == null || "1".equals(p.optString("newguest"))) {
                    player = put(key, new Player());
                }
                break;
            case "Hcode":
                String mobile = p.optString("mobile");
                if (!p.optString("code").equals(smsCodes.get(mobile))) {
                    return fail(2013, "验证码错误");
                }
                smsCodes.remove(mobile);
                player = byKey.get("phone:" + mobile);
                if (player == null) {
                    player = put("phone:" + mobile, new Player());
                    player.phone = mobile;
                }
                break;
            case "Hphone":
                player = byKey.get("phone:" + p.optString("mobile"));
                if (player == null || player.password == null || !player.password.equals(p.optString("password"))) {
                    return fail(2001, "手机号或密码错误");
                }
                break;
            case "Huser":
                String name = p.optString("login_name");
                if (!p.optString("password").equals(passwords.get(name))) {
                    return fail(2001, "用户名或密码错误");
                }
                player = byKey.get("user:" + name);
                if (player == null) {
                    player = put("user:" + name, new Player());
                    player.nickname = name;
                    player.password = passwords.get(name);
                }
                break;
            case "Hwx":
            case "Hqq":
                if (thirdTokensExpired || p.optString("access_token").isEmpty() || p.optString("openid").isEmpty()) {
                    return fail(1108, "授权已失效");
                }
                player = byKey.get(type + ":" + p.getString("openid"));
                if (player == null) {
                    player = put(type + ":" + p.getString("openid"), new Player());
                }
                break;
            default:
                return fail(1, "unknown login_type " + type);
        }
        player.loginType = type;
        byToken.put(player.token, player);
        return loginResult(player);
    }

    private static Player put(String key, Player player) {
        byKey.put(key, player);
        byToken.put(player.token, player);
        return player;
    }

    private static String bind(Player player, JSONObject p) throws Exception {
        String mobile = p.optString("mobile");
        if (player == null) {
            return fail(1108, "请先登录");
        }
        if (!p.optString("code").equals(smsCodes.get(mobile))) {
            return fail(2013, "验证码错误");
        }
        if (byKey.containsKey("phone:" + mobile) && !"1".equals(p.optString("bind_replace"))) {
            return fail(2006, "该手机号已绑定其他账号");
        }
        smsCodes.remove(mobile);
        player.phone = mobile;
        byKey.put("phone:" + mobile, player);
        return ok(new JSONObject().put("uid", player.uid));
    }

    private static String updatePassword(Player player, JSONObject p) throws Exception {
        if (player == null) {
            return fail(1108, "请先登录");
        }
        if (player.password != null && !player.password.equals(p.optString("old_password"))) {
            return fail(2001, "原密码错误");
        }
        if (p.optString("password").length() < 6) {
            return fail(2011, "密码至少 6 位");
        }
        player.password = p.getString("password");
        return ok(new JSONObject());
    }

    private static String realName(Player player, JSONObject p) throws Exception {
        if (player == null) {
            return fail(1108, "请先登录");
        }
        if (!validIdCard(p.optString("card"))) {
            return fail(2017, "姓名与身份证号不匹配");
        }
        player.realName = p.optString("name");
        return ok(new JSONObject());
    }

    /** 18-digit resident ID: the last character is the ISO 7064 MOD 11-2 check of the first 17. */
    static boolean validIdCard(String card) {
        if (!card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    private static Player session(SdkServer.Request r) {
        Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(String.valueOf(r.header("Authorization")));
        return m.find() ? byToken.get(m.group(1)) : null;
    }

    private static String loginResult(Player player) throws Exception {
        if (player == null) {
            return fail(1108, "token 已失效");
        }
        JSONObject playerJson = new JSONObject().put("player_id", player.id).put("nickname", player.nickname)
                .put("phone", player.phone).put("real_name", player.realName).put("login_type", player.loginType)
                .put("login_time", String.valueOf(System.currentTimeMillis() / 1000)).put("is_new_comer", "0")
                .put("bind_type", 0).put("image", "");
        JSONObject account = new JSONObject().put("phone", player.phone).put("uid", player.uid)
                .put("has_password", player.password != null).put("last_login_time", System.currentTimeMillis() / 1000)
                .put("gender", 0);
        return ok(new JSONObject().put("token_key", player.token).put("tokenSecret", player.secret)
                .put("player", playerJson).put("account", account)
                .put("game", new JSONObject().put("id", "10058").put("name", "eshow")));
    }

    private static String ok(JSONObject result) throws Exception {
        return new JSONObject().put("code", 0).put("desc", "success").put("result", result).toString();
    }

    private static String fail(int code, String desc) throws Exception {
        return new JSONObject().put("code", code).put("desc", desc).toString();
    }
}

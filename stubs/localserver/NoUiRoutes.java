/*
 * Stand-in for the SDK server's account paths of the no-UI login (Ledou account OAuth login, guest, register,
 * social login by QQ/WeChat/Weibo openid (Weibo's only with a token Weibo granted), captcha picture, real-name
 * check, share templates) and for the WeChat server (sns/oauth2 and sns/userinfo, which WeixinLogin calls).
 * Registered on SdkServer beside CoreRoutes, sharing its OAuth tokens. Every answer is made from the request and
 * what the server holds: Ledou accounts (passwords) with their players, players of a guest device or a social
 * openid, codes of the captcha pictures it drew, the ID cards it checked, the codes and tokens WeChat issued.
 */
package localserver;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NoUiRoutes {
    /** Ledou accounts the server holds: name -> password */
    public static final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** ID card checked per player id */
    public static final Map<String, String> idCards = new ConcurrentHashMap<>();
    /** captcha code per verifyid, as the last picture showed it */
    public static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Map<String, String> players = new ConcurrentHashMap<>();    // "name:x", "guest:udid", "wx:openid" -> player
    private static final Map<String, String> nicknames = new ConcurrentHashMap<>();  // player -> nickname
    private static final Map<String, String> authorized = new ConcurrentHashMap<>(); // request token -> player
    private static final Map<String, String> wxTokens = new ConcurrentHashMap<>();   // WeChat access or refresh token -> "appId openid"

    public static String install() throws Exception {
        CoreRoutes.install();
        SdkServer.route("/oauth/authenticate", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String token = p.get("oauth_token");
            if (token == null || !CoreRoutes.requestTokens.containsKey(token)) {
                throw new SdkServer.Refused(401, error(401, "bad request token"));
            }
            authorized.put(token, playerOf(p));
            String verifier = UUID.randomUUID().toString();
            CoreRoutes.verifiers.put(token, verifier);
            return "oauth_token=" + token + "&oauth_verifier=" + verifier;
        });
        SdkServer.route("/oauth/access_token", r -> {
            String token = CoreRoutes.oauthHeader(r.header("Authorization")).get("oauth_token");
            if (token == null || CoreRoutes.verifiers.remove(token) == null) {
                throw new SdkServer.Refused(401, error(401, "token not authorized"));
            }
            CoreRoutes.requestTokens.remove(token);
            String[] access = issue(authorized.remove(token));
            return "oauth_token=" + access[0] + "&oauth_token_secret=" + access[1];
        });
        SdkServer.Route account = r -> {
            String player = CoreRoutes.accessTokens.get(String.valueOf(CoreRoutes.oauthHeader(r.header("Authorization")).get("oauth_token")));
            if (player == null) {
                throw new SdkServer.Refused(401, error(401, "token expired"));
            }
            String key = CoreRoutes.oauthHeader(r.header("Authorization")).get("oauth_consumer_key");
            return CoreRoutes.result(new JSONObject()
                    .put("player", new JSONObject().put("id", player).put("nickname", nicknames.get(player)))
                    .put("game", new JSONObject().put("id", "g-" + key)));
        };
        SdkServer.route("/account/verify_credentials", account);
        SdkServer.route("/account/basic_info", account);
        SdkServer.route("/account/register", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String name = p.containsKey("mobile") ? p.get("mobile") : CoreRoutes.need(p, "nickname");
            if (passwords.putIfAbsent(name, CoreRoutes.need(p, "password")) != null) {
                throw new SdkServer.Refused(400, error(1002, "用户名已存在"));
            }
            String[] access = issue(player("name:" + name, name));
            return CoreRoutes.result(new JSONObject().put("token_key", access[0]).put("token_secret", access[1]));
        });
        SdkServer.route("/sns/ios/ysdkLogin", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String openid = CoreRoutes.need(p, "openid"), openkey = CoreRoutes.need(p, "openkey");
            String platform = CoreRoutes.need(p, "platform");
            if (platform.equals("wx") && !String.valueOf(wxTokens.get(openkey)).endsWith(" " + openid)
                    || platform.equals("sina") && !openid.equals(SsoHandler.granted.get(openkey))) {
                throw new SdkServer.Refused(401, error(401, "invalid openkey"));
            }
            String player = player(platform + ":" + openid, platform + "_" + openid);
            String[] access = issue(player);
            return CoreRoutes.result(new JSONObject().put("token_key", access[0]).put("token_secret", access[1])
                    .put("nickname", nicknames.get(player)));
        });
        SdkServer.route("/sns/oauth2/", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            boolean byCode = r.path.endsWith("/access_token");
            String granted = byCode ? WXAPIFactory.issuedCodes.remove(String.valueOf(p.get("code")))
                    : wxTokens.remove("refresh:" + p.get("refresh_token"));
            if (granted == null || !granted.startsWith(p.get("appid") + " ")) {
                return new JSONObject().put("errcode", byCode ? 40029 : 42002)
                        .put("errmsg", "invalid code or refresh_token").toString();
            }
            String appId = granted.substring(0, granted.indexOf(' '));
            String openid = byCode ? WXAPIFactory.openId(granted) : granted.substring(granted.indexOf(' ') + 1);
            String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
            wxTokens.put(access, appId + " " + openid);
            wxTokens.put("refresh:" + refresh, appId + " " + openid);
            return new JSONObject().put("access_token", access).put("expires_in", 7200).put("refresh_token", refresh)
                    .put("openid", openid).put("scope", "snsapi_userinfo").toString();
        });
        SdkServer.route("/sns/userinfo", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String granted = wxTokens.get(String.valueOf(p.get("access_token")));
            if (granted == null || !granted.endsWith(" " + p.get("openid"))) {
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString();
            }
            return new JSONObject().put("openid", p.get("openid")).put("nickname", "wx_" + p.get("openid")).toString();
        });
        SdkServer.route("/getpic", r -> {
            String code = String.format("%04d", new Random().nextInt(10000));
            captchas.put(CoreRoutes.need(CoreRoutes.params(r), "verifyid"), code);
            return bitmap(code);
        });
        SdkServer.route("/card/", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String uid = CoreRoutes.need(p, "uid");
            if (r.path.endsWith("/is_certification")) {
                boolean known = idCards.containsKey(uid);
                return new JSONObject().put("code", known ? "101" : "100").put("msg", known ? "已实名" : "未实名").toString();
            }
            String card = new String(Base64.getDecoder().decode(CoreRoutes.need(p, "card")), StandardCharsets.UTF_8);
            if (!card.matches("\\d{17}[0-9Xx]|\\d{15}") || p.get("name") == null || p.get("name").isEmpty()) {
                return new JSONObject().put("code", "1").put("msg", "身份信息不匹配").toString();
            }
            idCards.put(uid, card);
            return new JSONObject().put("code", "0").put("msg", "认证成功").toString();
        });
        SdkServer.route("/accounts/accountBind", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            String player = CoreRoutes.accessTokens.get(String.valueOf(CoreRoutes.oauthHeader(r.header("Authorization")).get("oauth_token")));
            if (player == null) {
                throw new SdkServer.Refused(401, error(401, "not logged in"));
            }
            return CoreRoutes.result(new JSONObject().put("player_id", player).put("udid", CoreRoutes.need(p, "udid"))
                    .put("platform", String.valueOf(p.get("platform"))).put("open_id", String.valueOf(p.get("open_id"))));
        });
        SdkServer.route("/sns/wechat_share_config", r -> {
            String link = "http://" + r.header("Host") + "/share/" + CoreRoutes.need(CoreRoutes.params(r), "consume_key");
            return CoreRoutes.result(new JSONObject()
                    .put("wt_friends", template("好友都在玩", link + "?to=timeline"))
                    .put("wt_session", template("一起来玩", link + "?to=session")));
        });
        SdkServer.route("/Weixin/wechat_share_config_multi", r -> {
            String link = "http://" + r.header("Host") + "/share/" + CoreRoutes.need(CoreRoutes.params(r), "consume_key");
            JSONObject content = new JSONObject().put("key", "invite").put("value", "#playerId# 邀请你一起玩")
                    .put("subtitle", "邀请").put("url", link);
            return CoreRoutes.result(new JSONArray().put(new JSONObject().put("text", "invite")
                    .put("primary", content).put("secondary", content)));
        });
        SdkServer.route("/SnsShare/tpl_config", r -> {
            String link = "http://" + r.header("Host") + "/share/" + CoreRoutes.need(CoreRoutes.params(r), "consume_key");
            return CoreRoutes.result(new JSONObject().put("items", new JSONArray().put(new JSONObject()
                    .put("key", "invite").put("description", link).put("url", "一起来玩")
                    .put("label", link + ".png").put("iconUrl", "#playerId# 邀请你"))));
        });
        return SdkServer.baseUrl();
    }

    /** The player an authenticate request signs in, or a Refused for a wrong Ledou name or password. */
    private static String playerOf(Map<String, String> p) throws Exception {
        String type = String.valueOf(p.get("login_type"));
        if (type.equals("0")) {
            String name = p.get("login_name");
            if (name == null || !String.valueOf(p.get("login_password")).equals(passwords.get(name))) {
                throw new SdkServer.Refused(401, error(1001, "用户名或密码错误"));
            }
            return player("name:" + name, name);
        }
        if (type.equals("15")) {
            String player = CoreRoutes.accessTokens.get(String.valueOf(p.get("access_token")));
            if (player == null) {
                throw new SdkServer.Refused(401, error(401, "token expired"));
            }
            return player;
        }
        String device = String.valueOf(p.get("nudid"));
        return player((type.equals("16") ? "guest:" : "device:") + device, null);
    }

    private static synchronized String player(String key, String nickname) {
        String player = players.get(key);
        if (player == null) {
            player = String.valueOf(20001 + players.size());
            players.put(key, player);
            nicknames.put(player, nickname != null ? nickname : "player" + player);
        }
        return player;
    }

    private static String[] issue(String player) {
        String access = UUID.randomUUID().toString();
        CoreRoutes.accessTokens.put(access, player);
        return new String[]{access, UUID.randomUUID().toString()};
    }

    private static JSONObject template(String title, String link) throws Exception {
        return new JSONObject().put("title", title).put("text", title).put("link", link)
                .put("img_url", "").put("share_type", 3);
    }

    static String error(int code, String detail) throws Exception {
        return new JSONObject().put("err_code", code).put("err_detail", detail).toString();
    }

    /** A 24-bit BMP picture of the code (each digit a column of grey); all its bytes stay below 0x80. */
    static String bitmap(String code) {
        int w = code.length(), h = 1, row = (w * 3 + 3) & ~3;
        byte[] b = new byte[54 + row * h];
        b[0] = 'B';
        b[1] = 'M';
        b[2] = (byte) b.length;
        b[10] = 54;
        b[14] = 40;
        b[18] = (byte) w;
        b[22] = (byte) h;
        b[26] = 1;
        b[28] = 24;
        for (int i = 0; i < w; i++) {
            b[54 + i * 3] = b[55 + i * 3] = b[56 + i * 3] = (byte) ((code.charAt(i) - '0') * 12);
        }
        return new String(b, StandardCharsets.ISO_8859_1);
    }
}

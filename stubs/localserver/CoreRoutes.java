/*
 * Stand-in for the game SDK's own servers (com.ixlavik.zenvidex): the CDN domain file, update check and its
 * download, game config, charge point config, app init, cache info, questionnaires, OAuth 1.0 and account paths,
 * registered on SdkServer.
 * Every answer is made from the request: the CDN file names this server's own address, the update check
 * answers with the version the server side holds for the game (latestVersion, else the version asked about),
 * OAuth issues and checks its own tokens. pointSdkAt(context) writes the cached CDN address preferences
 * (address_string/address_exp, read by RequestConfig.switchCDNByCache, by the v1 tracker's and by the plugin
 * updater's HttpApiClient) so the SDK, its tracker and the updater call this server; it also points the pay lib's
 * Alipay flag-service setting (AlipayFlagRequest.FLAG_URL) at the stand-in in PayPluginRoutes.
 */
package localserver;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.android.alipay.AlipayFlagRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CoreRoutes {
    /** Latest version the server side holds per game package (game_uri); absent: the asked version is latest. */
    public static final Map<String, String> latestVersion = new ConcurrentHashMap<>();
    /** Charge points the server side holds per consumer key. */
    public static final Map<String, JSONArray> chargePoints = new ConcurrentHashMap<>();
    /** Questionnaires the server side holds per consumer key; each is open to the channel it names. */
    public static final Map<String, JSONArray> questionnaires = new ConcurrentHashMap<>();
    /** Registered signature per app key: app/init calls a build with another signature fake. */
    public static final Map<String, String> registeredSign = new ConcurrentHashMap<>();

    private static final String CDN_KEY = "sdkcdn01";
    static final Map<String, String> requestTokens = new ConcurrentHashMap<>(); // token -> secret
    static final Map<String, String> verifiers = new ConcurrentHashMap<>();     // request token -> verifier
    static final Map<String, String> accessTokens = new ConcurrentHashMap<>();  // access token -> player id

    public static String install() throws Exception {
        SdkServer.route("/sdk/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (!name.startsWith("sdk-") || !name.endsWith("-domain.dat")) {
                throw new SdkServer.Refused(404, "no such file");
            }
            return domainFile("http://" + r.header("Host") + "/");
        });
        SdkServer.route("/version/checkupdate", r -> {
            Map<String, String> p = params(r);
            String asked = need(p, "internal_version");
            String latest = latestVersion.getOrDefault(need(p, "game_uri"), asked);
            JSONObject info = new JSONObject()
                    .put("version", latest)
                    .put("url", "http://" + r.header("Host") + "/update/" + p.get("game_uri") + "-" + latest + ".apk")
                    .put("msg", latest.equals(asked) ? "" : "new version " + latest)
                    .put("is_force", false).put("is_force_download", false).put("is_install", true)
                    .put("limit_day_tip_update_times", false).put("day_tip_times", 1)
                    .put("update_tip_wifi", true).put("update_tip_2g", true).put("update_tip_3g", true);
            return result(info);
        });
        SdkServer.route("/update/", r -> {
            String name = r.path.substring("/update/".length());
            if (!name.endsWith(".apk")) {
                throw new SdkServer.Refused(404, "no such package");
            }
            return "package " + name; // the download the update dialog fetches: its bytes name the package
        });
        SdkServer.route("/game_config", r -> {
            Map<String, String> p = params(r);
            JSONObject config = new JSONObject(p);
            config.put("consumer_key", need(p, "consumer_key"));
            return result(config);
        });
        SdkServer.route("/payments/multi_charge_point", r -> {
            Map<String, String> p = params(r);
            JSONArray points = chargePoints.getOrDefault(need(p, "consumer_key"), new JSONArray());
            return result(new JSONObject().put("channel_id", p.get("channel_id")).put("charge_points", points));
        });
        SdkServer.route("/questionnaire/", r -> { // list: those open to the app and channel (and id); page: the one asked
            Map<String, String> p = params(r);
            JSONArray held = questionnaires.getOrDefault(need(p, "consumer_key"), new JSONArray()), open = new JSONArray();
            for (int i = 0; i < held.length(); i++) {
                JSONObject q = held.getJSONObject(i);
                if (q.getString("channel").equals(p.get("channel_id")) && q.getString("id").equals(p.getOrDefault("id", q.getString("id")))) {
                    open.put(q);
                }
            }
            if (!r.path.endsWith("/page")) {
                return result(open);
            }
            if (open.length() == 0) {
                throw new SdkServer.Refused(404, "no such questionnaire");
            }
            return "<html><body><h1>" + open.getJSONObject(0).getString("event_name") + "</h1></body></html>";
        });
        SdkServer.route("/app/init", CoreRoutes::appInit);
        SdkServer.route("/sdk_init_info", r -> {
            JSONArray names = new JSONArray(need(params(r), "cgi_name"));
            JSONObject times = new JSONObject();
            for (int i = 0; i < names.length(); i++) {
                times.put(names.getString(i), 0L);
            }
            return result(times);
        });
        SdkServer.route("/oauth/", r -> {
            Map<String, String> auth = oauthHeader(r.header("Authorization"));
            String op = r.path.substring("/oauth/".length());
            if (auth.get("oauth_consumer_key") == null) {
                throw new SdkServer.Refused(401, "{\"err_code\":401,\"err_detail\":\"no consumer key\"}");
            }
            if (op.equals("request_token")) {
                String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
                requestTokens.put(token, secret);
                return "oauth_token=" + token + "&oauth_token_secret=" + secret;
            }
            if (op.equals("authenticate")) {
                String token = params(r).get("oauth_token");
                if (token == null || !requestTokens.containsKey(token)) {
                    throw new SdkServer.Refused(401, "{\"err_code\":401,\"err_detail\":\"bad request token\"}");
                }
                String verifier = UUID.randomUUID().toString();
                verifiers.put(token, verifier);
                return "oauth_token=" + token + "&oauth_verifier=" + verifier;
            }
            if (op.equals("access_token")) {
                String token = auth.get("oauth_token");
                if (token == null || !verifiers.containsKey(token)) {
                    throw new SdkServer.Refused(401, "{\"err_code\":401,\"err_detail\":\"token not authorized\"}");
                }
                requestTokens.remove(token);
                verifiers.remove(token);
                String access = UUID.randomUUID().toString();
                accessTokens.put(access, String.valueOf(10000 + accessTokens.size()));
                return "oauth_token=" + access + "&oauth_token_secret=" + UUID.randomUUID();
            }
            if (op.equals("unauthenticate")) {
                accessTokens.remove(String.valueOf(auth.get("oauth_token")));
                return result(new JSONObject());
            }
            throw new SdkServer.Refused(404, "{\"err_code\":404,\"err_detail\":\"" + op + "\"}");
        });
        SdkServer.route("/account/", r -> {
            String player = accessTokens.get(String.valueOf(oauthHeader(r.header("Authorization")).get("oauth_token")));
            if (player == null) {
                throw new SdkServer.Refused(401, "{\"err_code\":401,\"err_detail\":\"not logged in\"}");
            }
            if (r.path.endsWith("/openid_sessionid")) {
                return result(new JSONObject().put("openid", "open" + player).put("sessionid", UUID.randomUUID()));
            }
            return result(new JSONObject().put("player", new JSONObject().put("id", player).put("nickname", "player" + player)));
        });
        return SdkServer.baseUrl();
    }

    /** app/init: a build whose sign is not the one registered for its app key is fake. */
    static String appInit(SdkServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        String sign = registeredSign.get(need(p, "appkey"));
        return result(new JSONObject().put("pf", 1).put("fake", sign != null && !sign.equals(p.get("sign"))));
    }

    /** Points the SDK of this context at the server: the cached CDN address that switchCDNByCache applies. */
    public static void pointSdkAt(Context context) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("address_string", domainFile(install()))
                .putLong("address_exp", System.currentTimeMillis() + 3600 * 1000L)
                .commit();
        AlipayFlagRequest.FLAG_URL = PayPluginRoutes.installAlipayFlags();
    }

    /**
     * The CDN domain file: "01", the 8-character key, then the addresses encrypted with it (CryptUtils). The
     * result also names the v1 tracker's address (action_sat) and the plugin updater's (plugin): they read the
     * same cached preferences.
     */
    static String domainFile(String base) throws Exception {
        String json = new JSONObject().put("result", new JSONObject().put("feed", base).put("secure", base)
                .put("payment", base).put("action_sat", base).put("plugin", base + "Plugin/").put("exp", 3600)).toString();
        return "01" + CDN_KEY + new CryptUtils(CDN_KEY).encrypt(json);
    }

    static String result(Object result) throws Exception {
        return new JSONObject().put("result", result).toString();
    }

    static String need(Map<String, String> p, String key) throws SdkServer.Refused {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new SdkServer.Refused(400, "{\"err_code\":400,\"err_detail\":\"missing " + key + "\"}");
        }
        return v;
    }

    /** Query and form parameters of a request. */
    static Map<String, String> params(SdkServer.Request r) throws Exception {
        Map<String, String> p = new HashMap<>();
        String form = r.bodyText();
        for (String part : ((r.query == null ? "" : r.query) + "&" + (form.contains("=") ? form : "")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    public static Map<String, String> oauthHeader(String header) throws Exception {
        Map<String, String> p = new HashMap<>();
        if (header != null) {
            for (String part : header.replaceFirst("^OAuth\\s*", "").split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    p.put(part.substring(0, eq).trim(),
                            URLDecoder.decode(part.substring(eq + 1).trim().replace("\"", ""), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }
}

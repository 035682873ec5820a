/*
 * Stand-in for the tracking servers: v1 "DsTrackstat" (hardware sync s/ua_e, events stat/*, the CDN file that
 * names the current stat address) and the v2 "dlog" upload (gzip'd rows). Registered on SdkServer by install();
 * answers from the request; every request stays in SdkServer.received, the dlog rows it took in dlogRows.
 */
package localserver;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TrackRoutes {
    public static final String CDN_FILE = "sdk/action-sat-domain.dat";
    public static final String DLOG_PATH = "dlog/upload";
    /** Rows the dlog upload took (gzip'd by the uploader, plain from the offline store), one per line. */
    public static final List<String> dlogRows = new CopyOnWriteArrayList<>();
    /** Path prefixes that are out of service for now: answered 503. */
    public static final Set<String> down = ConcurrentHashMap.newKeySet();

    /** Registers the tracking paths; returns the server's base URL. */
    public static String install() throws IOException {
        SdkServer.route("/s/ua_e", req -> {
            checkUp(req);
            String p = params(req.bodyText()).get("p");
            if (p == null || p.split(",").length != 6) {
                throw new SdkServer.Refused(400, reply(1, "bad p", ""));
            }
            return reply(0, "ok", URLEncoder.encode(p, "UTF-8"));
        });
        SdkServer.route("/stat/", req -> {
            checkUp(req);
            Map<String, String> q = params(req.query);
            if (q.get("consumerkey") == null || q.get("udid") == null) {
                throw new SdkServer.Refused(400, reply(1, "consumerkey/udid missing", ""));
            }
            return reply(0, "ok", "");
        });
        SdkServer.route("/" + CDN_FILE, req -> cdnAddress(SdkServer.baseUrl(), 3600));
        SdkServer.route("/dlog/", req -> {
            checkUp(req);
            String rows = req.bodyText();
            if (String.valueOf(req.header("Content-Encoding")).contains("gzip")) {
                try {
                    rows = new String(new GZIPInputStream(new ByteArrayInputStream(req.body)).readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException notGzip) {
                    throw new SdkServer.Refused(400, "body is not gzip");
                }
            }
            for (String row : rows.split("\n")) {
                if (!row.isEmpty()) dlogRows.add(row);
            }
            return "ok";
        });
        return SdkServer.baseUrl();
    }

    /** The CDN file format: "02" + 8-char key + hex(AES(md5(key)), {"result":{"action_sat","plugin","exp"}}); the plugin updater reads the same cached file. */
    public static String cdnAddress(String actionSat, int exp) throws Exception {
        String key = "k" + Long.toHexString(System.nanoTime() & 0xfffffffL | 0x10000000L).substring(0, 7);
        String json = "{\"result\":{\"action_sat\":\"" + actionSat + "\",\"plugin\":\"" + actionSat + "Plugin/\",\"exp\":" + exp + "}}";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
        StringBuilder hex = new StringBuilder("02").append(key);
        for (byte b : cipher.doFinal(json.getBytes("UTF-8"))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** Points the trackers at this server: v1's cached CDN address preferences, v2's SDKConfig address. */
    public static void pointTrackers(Context context) throws Exception {
        String base = install();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("address_exp", System.currentTimeMillis() + 3600 * 1000L)
                .putString("address_string", cdnAddress(base, 3600)).commit();
        com.calbedex.v2.config.SDKConfig.SERVER_URL = base + DLOG_PATH;
    }

    private static void checkUp(SdkServer.Request req) throws SdkServer.Refused {
        for (String prefix : down) {
            if (req.path.startsWith(prefix)) throw new SdkServer.Refused(503, reply(503, "out of service", ""));
        }
    }

    private static String reply(int code, String msg, String result) {
        return "{\"err_code\":" + code + ",\"err_msg\":\"" + msg + "\",\"result\":\"" + result + "\"}";
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}

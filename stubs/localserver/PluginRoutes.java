/*
 * Stand-in for the plugin updater's server (com.telrino.hotfix, HttpApiClient's base URL ".../Plugin/"): the
 * plugin list GET Plugin/plugin?appids=..&channel_id=..&sign=.. answers {"data":[...]} with the plugins the server
 * side holds for each app id asked (plugins), each marked with that app id and the channel asked. A request
 * whose sign does not match its parameters is refused (403).
 */
package localserver;

import com.ixlavik.zenvidex.plugin.weixin.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginRoutes {
    /** The plugins the server side holds per app id. */
    public static final Map<String, List<JSONObject>> plugins = new ConcurrentHashMap<>();

    public static String install() throws Exception {
        SdkServer.route("/Plugin/plugin", r -> {
            Map<String, String> p = CoreRoutes.params(r);
            if (!SignUtils.signed(Map.of("appids", CoreRoutes.need(p, "appids"), "channel_id", CoreRoutes.need(p, "channel_id")))
                    .equals(p.get("sign"))) {
                throw new SdkServer.Refused(403, "{\"msg\":\"bad sign\"}");
            }
            JSONArray data = new JSONArray();
            for (String appId : p.get("appids").split(",")) {
                for (JSONObject plugin : plugins.getOrDefault(appId, List.of())) {
                    data.put(new JSONObject(plugin.toString()).put("app_id", Integer.parseInt(appId)).put("channel_id", p.get("channel_id")));
                }
            }
            return new JSONObject().put("data", data).toString();
        });
        return SdkServer.baseUrl() + "Plugin/";
    }
}

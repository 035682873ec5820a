/*
 * Builds a user-agent string of name:value pairs separated by semicolons. The pairs cover the OS
 * release, values from UnifyLoginCache, app version and package, network type, device brand, model
 * and id, language and local time.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.content.Context;
import android.os.Build;

import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

public class UseragentUtils {

    private String packageName;
    private String device_brand;
    private String channel;
    private String app_version;
    private String sdk_version;
    private String network_type;
    private String local_time;
    private String app_key;
    private String lang;

    public final static String USER_AGENT = "user-agent";

    public static String getUseragent(Context context) {

        // Every value is read at call time, so network type and local time reflect the moment of
        // the call. A null from the cache is concatenated as the text "null".
        String user_agent = "android:" + Build.VERSION.RELEASE + ";"
                + "oauth_consumer_key:" + UnifyLoginCache.get().getConsumerKey()
                + ";" + "auth_game_type:" + UnifyLoginCache.get().getGametype() + ";" + "channel:"
                + UnifyLoginCache.get().getChannel() + ";" + "app_version:"
                + ContextUtil.getVersionName(context) + ";" + "package:"
                + context.getPackageName() + ";" + "sdk_version:"
                + UnifyLoginCache.get().getSdkVersion() + ";" + "network_type:"
                + ContextUtil.getNetworkType(context) + ";" + "device_brand:"
                + Build.BRAND + ";" + "device_model:" + Build.MODEL + ";" + "device_id:"
                + UnifyLoginCache.get().getNudid() + ";" + "lang:"
                + ContextUtil.getLanguage() + ";" + "local_time:" + ContextUtil.getTime() + ");";
        // The prefix ends with an opening parenthesis, which the ");" at the end of user_agent
        // closes.
        StringBuilder UseragentBuilder = new StringBuilder();
        UseragentBuilder.append("DearmSky/1.0(");
        UseragentBuilder.append(user_agent);

        return UseragentBuilder.toString();
    }


}

/*
 * Holds the URL and scheme prefixes for the Tencent login flow. Two server callback URLs are built
 * on the feed base URL from the shared config, and fixed prefixes cover callback interception and
 * results passed in from above.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

public class UserConfig {

    /**
     * 回调url的前缀
     */
    public static String SKYNET_SERVER_TENCENT_PREFIX = IdsZenvidexConfig.IDSLINGDO_FEED_URL + "tencentsns/callback";

    public static String SKYNET_SERVER_TENCENT_PREFIX_SOCIAL = IdsZenvidexConfig.IDSLINGDO_FEED_URL + "tencent/social_login_callback";
    /**
     * 回调拦截判断URL的前缀
     */
    public static final String WEIBO_QQ_CALLBACK_PREFIX = "auth://tauth.qq.com/tencentsns/callback";

    /***上层传入的回调的前缀***/
    public static final String TENCENT_RESULT_PREFIX = "skynet://sns/tencent";
}

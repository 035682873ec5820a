/*
 * Asks the server whether a promotion ad should run for this app and, when the reply's open flag
 * is set, activates it through the plugin registered as "ad" with the returned ad type and block
 * id. Request failures and any exception while handling the reply are swallowed, so the caller
 * gets no result either way.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.AdPluginInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ProguardObject;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import java.util.HashMap;
import java.util.Map;

public class GameDaAction {

    public static void fetchGameAdInfo(final Activity activity) {
        Map params = new HashMap();
        params.put("app_key", IdsZenvidexCache.get().getConsumerKey());

        // The bean class lets the executor turn the response into a GameDaControlBean, which
        // onSuccess then casts back.
        RequestExecutor.makeRequestInBackground("GET", "promotion/get_game_ad_type", params, 0x1100, GameDaControlBean.class, new RequestCallback() {
            @Override
            public final void onFail(ServerError e) {
            }

            @Override
            public final void onSuccess(Object result) {

                try {
                    GameDaControlBean controlBean = (GameDaControlBean) result;
                    // open + "" yields "true" or "false", so this branch runs only when open is
                    // true.
                    if ("true".equalsIgnoreCase(controlBean.open + "")){
                        ((AdPluginInterface) PluginManager.getDefault(null).findPlugin("ad")).activatePromotionAdAsyn(activity, controlBean.ad_type, controlBean.block_id, null);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * A non-static inner class whose public fields are filled from the response and read in
     * onSuccess.
     */
    public class GameDaControlBean extends ProguardObject {

        public boolean open;
        public int ad_type;
        public String block_id;

    }
}

/*
 * Fetches the app's init configuration from the server and stores it locally in encrypted form.
 * retrieveConfig posts the consumer key and an MD5 signature to the app/init endpoint in the
 * background, and InitConfigCallback receives the parsed InitConfig. Given an InitConfig,
 * updateConfigLocal prompts the user when the config is flagged fake. It then writes the config as
 * encrypted JSON to server_config.data in the app's files directory. showUninstallDialog shows a
 * separate non-cancelable prompt on the current activity.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.config.InitConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class EnvironmentSwitcher {
    /**
     * The same literal is written out again in updateConfigLocal, so a rename must change both
     * places.
     */
    private static final String SERVICE_CONFIG = "server_config.data";
    /**
     * Shared helper created once in the static initializer; every config write is encrypted
     * through it.
     */
    private static CryptUtils sCryptUtils;

    static {
        sCryptUtils = new CryptUtils("initconfig");
    }

    public EnvironmentSwitcher() {
        super();
    }

    public static void retrieveConfig() {
        SkynetPlugin plugin = SkynetPlugin.getInstance();
        HashMap params = new HashMap<>();
        params.put("appkey", IdsZenvidexCache.get().getConsumerKey());
        params.put("sign", ContextUtil.md5Sign(plugin.getApplicationContext()));
        // The request runs in the background, so this method returns before any response arrives.
        // The 4352 argument is passed through to RequestExecutor unchanged.
        RequestExecutor.makeRequestInBackground("POST", IdsZenvidexConfig.APP_INIT_PREFIX + "app/init", params, 4352, InitConfig.class, new InitConfigCallback());
    }

    static void updateConfigLocal(InitConfig config) {
        SkynetPlugin plugin = SkynetPlugin.getInstance();
        Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();
        // For a fake config, a non-cancelable DOWNLOAD/EXIT dialog appears. show does not block,
        // so the config is still saved right afterwards.
        if (config.fake) {
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setMessage(plugin.getString("dialog_initconfig_msg"));
            builder.setCancelable(false);
            builder.setPositiveButton(plugin.getString("DOWNLOAD"), new DownloadAppClickListener(config, plugin));
            builder.setNegativeButton(plugin.getString("EXIT"), new ExitClickListener());
            // A BadTokenException from an invalid activity window is swallowed, and saving goes
            // on.
            try{
                builder.show();
            }catch (WindowManager.BadTokenException e){
            }
        }

        File file = new File(plugin.getApplicationContext().getFilesDir(), "server_config.data");
        try {
            // Any existing file is deleted before the new content is written.
            if (file.exists()) {
                file.delete();
            }
            // The config is serialized to JSON with Gson and then encrypted. The bytes of the
            // encrypted text are written in the platform default charset.
            String json = new Gson().toJson(config);
            String encrypted = sCryptUtils.encrypt(json);
            LogUtil.d("EnvironmentSwitcher", "serverConfig=" + encrypted);
            Utils.writeSimplyFile(file, encrypted.getBytes());
        } catch (Exception e) {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike the fake-config dialog, show here is not wrapped in a try, so a BadTokenException
     * reaches the caller.
     */
    static void showUninstallDialog() {
        SkynetPlugin plugin = SkynetPlugin.getInstance();
        Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setMessage(plugin.getString("dialog_initconfig_msg_2"));
        builder.setCancelable(false);
        builder.setPositiveButton(plugin.getString("chat_btn_sure"), new UninstallClickListener(plugin));
        builder.show();
    }
}

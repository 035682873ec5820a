/*
 * Holds the login configuration and session values for the whole process in one lazily created
 * instance. The first get(Activity) call builds it and keeps that Activity. Unless debug mode is
 * on, it then picks a config source by checking which marker files sit at the asset root, and
 * reads an app key and secret from the whale/config JSON asset. Other code fills in session values
 * such as the access token, openid and sign through setters, and getPeakHeaders packs them into a
 * JSON Authorization header. get() with no argument only returns an existing instance, so
 * get(Activity) must run first.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Debug.UnifyDebug;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.assetloader.ResourceLoader;
import com.ixlavik.zenvidex.unifylogin.tools.assetloader.ResourceLoaderOnline;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyLoginCache {


    /**
     * Zero-length array used only as the lock object while the shared instance is created.
     */
    private static final byte[] SYNC = new byte[0];

    /**
     * The one shared instance. It is assigned once by get(Activity) and never replaced afterwards.
     */
    private static UnifyLoginCache sCache;

    private String accessToken;


    private String tokenSecret;


    private String openid;

    private String consumerKey;
    private String consumerSecret;

    private String wechatAppkey;

    private String wechatAppid;

    private String qq_app_id;

    /**
     * Starts as an empty string, so getChannel has a non-null fallback when no config file is
     * found or debug mode skips loading.
     */
    private String channel = "";

    private String sign;
    private String udid;
    private String nudid;
    private String gameId = "";
    private boolean isNotUI = false;

    private boolean isShowWelcomeDialog;

    /**
     * The Activity from the first get(Activity) call. Later calls with other Activities do not
     * replace it. It supplies assets here and SharedPreferences and dialogs in VerifyIDUtil.
     */
    private Activity mActivity;

    private UnifyLoginCache(Activity context) {
        mActivity = context;

        // In debug mode no config or whale/config is read, so channel and gameId stay empty and
        // the keys stay null.
        if (UnifyDebug.isDebug()) {
            return;
        }

        readFromIdsConfig();
        readAppInfoFromAssetsFile(context);
    }

    public void init(Context context) {
    }

    public static UnifyLoginCache get() {
        if (sCache == null) {
            throw new RuntimeException("get(Context) never called");
        }
        return sCache;
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static UnifyLoginCache get(Activity context) {
        if (sCache == null) {
            synchronized (SYNC) {
                if (sCache == null) {
                    sCache = new UnifyLoginCache(context);
                }
            }
        }
        return sCache;
    }
    public boolean isShowWelcomeDialog() {
        return isShowWelcomeDialog;
    }

    public void setShowWelcomeDialog(boolean showWelcomeDialog) {
        isShowWelcomeDialog = showWelcomeDialog;
    }


    public String getNudid() {
        return nudid;

    }

    public void setNudid(String nudid) {
        this.nudid = nudid;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    /**
     * The header is built from the raw channel field, not getChannel(), so a channel switched
     * through MsEnvClient is not sent here. Example: openid "u1", token "t9", sign "s", channel
     * "c" give Authorization = {"open_id":"u1","ts":"t9","sign":"s","channel":"c"}.
     */
    public Map<String, String> getPeakHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        JsonObject obj=new JsonObject();
        obj.addProperty("open_id", openid);
        obj.addProperty("ts", accessToken);
        obj.addProperty("sign", sign);
        obj.addProperty("channel", channel);
        map.put("Authorization", obj.toString());
        return map;
    }

    public String getChannel() {
        // A non-empty channelId from MsEnvClient overrides the configured channel. A null or empty
        // one falls back to the value read from assets.
        if(!TextUtils.isEmpty(MsEnvClient.getSingleInstance().channelId)){
            Log.d("aaa", "getChannel: 切换后的渠道号 ==》 "+ MsEnvClient.getSingleInstance().channelId);
            return MsEnvClient.getSingleInstance().channelId;
        }else{
            Log.d("aaa", "getChannel: 切换后的渠道号 ==》 "+ "没切换到");
            return channel;
        }
    }


    public String getSdkVersion() {
        return "1.3.12";
    }


    public Context getmActivity() {
        return mActivity;
    }


    public boolean isTokenEmpty() {
        return TextUtils.isEmpty(accessToken);
    }


    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setNotUI(boolean notUI) {
        isNotUI = notUI;
    }

    public boolean getNotUI() {
        return isNotUI;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

    public String getWechatAppkey() {
        return wechatAppkey;
    }

    public String getQq_app_id() {
        return qq_app_id;
    }

    private int bindSelectType;

    public int getBindSelectType() {
        return bindSelectType;
    }

    /**
     * The source is chosen by precedence: ids_config.txt wins even if the other marker files also
     * exist. If none exist, the fields keep their defaults and only the log lines run.
     */
    public void readFromIdsConfig() {
        if (isFileExists("ids_config.txt")) {
            Log.i("unifyLoginCache", "read ids_config.txt");
            readResFromCasual();
        } else if (isFileExists("skynet_config.txt")||isFileExists("ids_zenvidex_config.txt")) {
            Log.i("unifyLoginCache", "readskynet_config.txt");
            readResFromOnline();
        } else {
            Log.i("unifyLoginCache", "ids_config.txt and skynet_config.txt non-existent");
        }
        Log.i("unifyLoginCache", "channel = " + channel);
        Log.i("unifyLoginCache", "wechatAppkey set = " + !TextUtils.isEmpty(wechatAppkey));
        Log.i("unifyLoginCache", "wechatAppid = " + wechatAppid);
        Log.i("unifyLoginCache", "gametype = " + gametype);
    }

    private void readResFromCasual() {
        channel = ResourceLoader.getDefault(mActivity).getConfig("channel_id");
        wechatAppkey = ResourceLoader.getDefault(mActivity).getConfig("weixin_app_key");
        wechatAppid = ResourceLoader.getDefault(mActivity).getConfig("weixin_app_id");
        // game_type has to hold an integer string, because it is fed straight to Integer.parseInt.
        gametype = Integer.parseInt(ResourceLoader.getDefault(mActivity).getConfig("game_type"));
        gameId = ResourceLoader.getDefault(mActivity).getConfig("game_id");
        qq_app_id = ResourceLoader.getDefault(mActivity).getConfig("qq_app_id");


        // bind_select_type is optional: when it is empty or missing, bindSelectType keeps its
        // default 0.
        String type = ResourceLoader.getDefault(mActivity).getConfig("bind_select_type");
        if (!TextUtils.isEmpty(type)){
            bindSelectType = Integer.parseInt(type);
        }
    }

    /**
     * This source uses different key names for the WeChat values and never sets qq_app_id or
     * bindSelectType.
     */
    private void readResFromOnline() {
        channel = ResourceLoaderOnline.getDefault(mActivity).getConfig("channel_id");
        wechatAppkey = ResourceLoaderOnline.getDefault(mActivity).getConfig("WECHAT_APP_KEY");
        wechatAppid = ResourceLoaderOnline.getDefault(mActivity).getConfig("WECHAT_APP_ID");
        gametype = Integer.parseInt(ResourceLoaderOnline.getDefault(mActivity).getConfig("game_type"));
        gameId = ResourceLoaderOnline.getDefault(mActivity).getConfig("game_id");
    }

    /**
     * Lists only the asset root (""), so files inside subfolders are never matched. The requested
     * name is trimmed before the compare, and a listing failure counts as not found.
     */
    public boolean isFileExists(String fileName) {
        AssetManager am = mActivity.getAssets();
        try {
            String[] allFileName = am.list("");
            for (int i = 0; i < allFileName.length; i++) {
                if (allFileName[i].equals(fileName.trim())) {
                    System.out.println(fileName + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(fileName + "不存在");
            return false;
        }
        System.out.println(fileName + "不存在");
        return false;
    }


    /**
     * optString gives "" for a missing key. A read or JSON failure is only printed, which leaves
     * the key and secret at their previous values.
     */
    public void readAppInfoFromAssetsFile(Activity activity) {
        try {
            String cfg = JoUtils.readFile(activity.getAssets().open("whale/config"));
            JSONObject jsonObject = new JSONObject(cfg);
            String appKey = jsonObject.optString("app_key");
            String appSecret = jsonObject.optString("app_secret");
            setConsumerKey(appKey);
            setConsumerSecret(appSecret);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int userdataType;
    public void setUserdataType(int userdataType) {
        this.userdataType = userdataType;
    }
    public int getUserdataType() {
        return userdataType;
    }
    /**
     * userdataType 0, its default, means the select dialog should show.
     */
    public boolean showSelectDialog(){
        return userdataType == 0;
    }

    /**
     * Defaults to 2, and only the value 1 counts as an online game.
     */
    private int gametype = 2 ;

    public void setGametype(int gametype) {
        this.gametype = gametype;
    }

    public int getGametype() {
        return gametype;
    }

    public boolean isOnlineGame(){
        return gametype == 1;
    }

}

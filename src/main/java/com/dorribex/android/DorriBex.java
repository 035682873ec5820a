/*
 * Exposes account, social login, sharing and identity-check operations as static calls. Each call
 * looks up a plugin from the default PluginManager by key ("noUi", "user", "weixin" or "qq") and
 * casts it to its interface. Many request methods wrap the plugin call in a Runnable posted to
 * IdsZenvidex.sApiHandler; the getters, autoLogin, checkGameUid, the share senders and
 * isFuncSupport call the plugin directly on the caller's thread. Each plugin reply arrives as a
 * PluginResult whose Status is mapped to an IxlavikCallback code, or to DorriBexCallBack's success
 * or failure method, and its message is passed along unchanged.
 */
package com.dorribex.android;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserInterface;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.request.OAuthUtils;
import com.zalrivio.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DorriBex {


    public static abstract class CallBack {
        public abstract void onSucceeded();

        public abstract void onFailed(String msg);

        public abstract void onCancle(String s);
    }

    /**
     * Result codes handed to onReslut. Each method maps statuses its own way: get and post only
     * report RESULT_SUCCESS or RESULT_ERROR, while RESULT_CANCLE comes from socialLogin and the
     * two share senders. Among the mappings written in this class, TOKEN_EXPIRED comes only from
     * autoLogin.
     */
    public interface IxlavikCallback {

        int RESULT_SUCCESS = 0;
        int RESULT_ERROR = 1;
        int RESULT_CANCLE = 2;
        int TOKEN_EXPIRED = 3;

        void onReslut(int res, String msg);

    }

    /**
     * Returns the "noUi" plugin's list as it comes, with no checkInit and no posting to the API
     * handler.
     */
    public static ArrayList<String> getAccountList() {
        return ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getAccountList();
    }

    /**
     * Calls the plugin on the caller's thread, with no posting and no checkInit. Status OK gives
     * RESULT_SUCCESS (0), TOKEN_EXIPRED gives TOKEN_EXPIRED (3), and every other status gives
     * RESULT_ERROR (1). The plugin's message is passed through in every case.
     */
    public static void autoLogin(final IxlavikCallback callback) {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).autoLogin(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                final java.lang.String msg = pluginResult.getMessage();
                final PluginResult.Status resultCode = pluginResult.getStatus();
                if (resultCode == PluginResult.Status.OK) {
                    callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                } else if (resultCode == PluginResult.Status.TOKEN_EXIPRED) {
                    callback.onReslut(IxlavikCallback.TOKEN_EXPIRED, msg);
                } else {
                    callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                }
            }
        });
    }

    /**
     * Sends a named action with its params through the "noUi" plugin. The plugin call is posted to
     * IdsZenvidex.sApiHandler, so the callback fires only after that runnable has run.
     */
    public static void get(final String actionName, final HashMap<String, Object> params,
                           final IxlavikCallback callback) {
        // Runs on the caller's thread before anything is queued, so it happens ahead of the posted
        // plugin call.
        IdsZenvidex.checkInit();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).get(actionName, params,
                        new PluginResultHandler() {
                            @Override
                            public void onHandlePluginResult(PluginResult pluginResult) {
                                java.lang.String msg = pluginResult.getMessage();
                                final PluginResult.Status resultCode = pluginResult.getStatus();
                                if (PluginResult.Status.OK == resultCode) {
                                    callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                                } else {
                                    // Every non-OK status, including a token-expiry status,
                                    // collapses to RESULT_ERROR here, unlike in autoLogin.
                                    callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                                }
                            }
                        }
                );
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Same flow as get: checkInit, then a posted runnable and a two-way status mapping. The only
     * difference is that it calls the plugin's post with the same actionName and params.
     */
    public static void post(final String actionName, final HashMap<String, Object> params,
                            final IxlavikCallback callback) {
        IdsZenvidex.checkInit();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).post(actionName, params,
                        new PluginResultHandler() {
                            @Override
                            public void onHandlePluginResult(PluginResult pluginResult) {
                                java.lang.String msg = pluginResult.getMessage();
                                final PluginResult.Status resultCode = pluginResult.getStatus();
                                if (PluginResult.Status.OK == resultCode) {
                                    callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                                } else {
                                    callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                                }
                            }
                        }
                );
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);

    }

    /**
     * Forwards the activity, the integer login type and param unchanged to the "noUi" plugin from
     * the posted runnable. The reply is mapped three ways: OK to RESULT_SUCCESS, CANCEL to
     * RESULT_CANCLE, and anything else to RESULT_ERROR.
     */
    public static void socialLogin(final Activity activity,
                                   final int type, final HashMap<String, Object> param, final IxlavikCallback callback) {
        IdsZenvidex.checkInit();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).socialLogin(
                        activity, type, param, new PluginResultHandler() {
                            @Override
                            public void onHandlePluginResult(PluginResult pluginResult) {
                                java.lang.String msg = pluginResult.getMessage();
                                // Logs the whole PluginResult next to its message, so the raw
                                // status is visible even when the caller receives only a code.
                                LogUtil.d("DorriBex", "socialLogin response result:" + pluginResult + ",msg:" + msg);
                                final PluginResult.Status resultCode = pluginResult.getStatus();
                                if (PluginResult.Status.OK == resultCode) {
                                    callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                                } else if (PluginResult.Status.CANCEL == resultCode) {
                                    callback.onReslut(IxlavikCallback.RESULT_CANCLE, msg);
                                } else {
                                    callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                                }
                            }
                        });
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Posts the "noUi" plugin's logout request. Only OK counts as success; a cancel or any other
     * status reaches the callback as RESULT_ERROR.
     */
    public static void ledouAccountNoUiLogout(final IxlavikCallback callback) {
        IdsZenvidex.checkInit();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).ledouNoUiAccountLogout(new PluginResultHandler() {

                    @Override
                    public void onHandlePluginResult(PluginResult pluginResult) {
                        final java.lang.String msg = pluginResult.getMessage();
                        final PluginResult.Status resultCode = pluginResult.getStatus();
                        if (PluginResult.Status.OK == resultCode) {
                            callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                        } else {
                            callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                        }
                    }

                });
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * 客户端登出
     */
    @Deprecated
    public static void socialLogout(final Activity activity, final IxlavikCallback callback) {
        // The activity is captured by the runnable and handed to the plugin only when the posted
        // task runs. The result mapping is two-way, as in ledouAccountNoUiLogout.
        IdsZenvidex.checkInit();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).socialLogout(activity, new PluginResultHandler() {

                    @Override
                    public void onHandlePluginResult(PluginResult pluginResult) {
                        final java.lang.String msg = pluginResult.getMessage();
                        final PluginResult.Status resultCode = pluginResult.getStatus();
                        if (PluginResult.Status.OK == resultCode) {
                            callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                        } else {
                            callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                        }
                    }
                });
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Posts a QQUserInfoTask that holds the callback. Unlike most posted methods here, no
     * checkInit runs first.
     */
    public static void getQQUserInfo(final IxlavikCallback callback) {
        Runnable runnable = new QQUserInfoTask(callback);
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Same pattern as getQQUserInfo, using a WXUserInfoTask.
     */
    public static void getWXUserInfo(final IxlavikCallback callback) {
        Runnable runnable = new WXUserInfoTask(callback);
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Reads the extend value "LAST_LOGIN_USER_ID" and casts it to String, so a stored value of
     * another type would throw ClassCastException. A null or empty value becomes "", so callers
     * never receive null.
     */
    public static String getUserId() {
        IdsZenvidex.checkInit();
        String userId = (String) ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getExtendValue("LAST_LOGIN_USER_ID");
        if (userId != null && !TextUtils.isEmpty(userId)) {
            return userId;
        }
        return "";
    }

    /**
     * Same pattern as getUserId, for the "PLAYER_PHONE_NUMBER" extend value.
     */
    public static String getUserBindedPhone() {
        IdsZenvidex.checkInit();
        String phoneNumber = (String) ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getExtendValue("PLAYER_PHONE_NUMBER");
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        return "";
    }

    /**
     * Same pattern as getUserId, for the "NICK_NAME" extend value.
     */
    public static String getUserNickName() {
        IdsZenvidex.checkInit();
        String nickName = (String) ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getExtendValue("NICK_NAME");
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return "";
    }

    /**
     * Calls the plugin directly rather than posting it. How the reply reaches the callback is
     * decided by GameUidCheckHandler.
     */
    public static void checkGameUid(String gameUid, final IxlavikCallback callback) {
        IdsZenvidex.checkInit();
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).checkGameUid(gameUid, new GameUidCheckHandler(callback));
    }

    /**
     * Mutable share payload read by sendWeixinMessage; the fields have no validation and any unset
     * ones travel as null or -1.
     */
    public static class WeixinMessage {

        public static final int SHARE_TYPE_TIMELINE = 1;// 朋友圈
        public static final int SHARE_TYPE_FRIENDS = 2;// 朋友

        public static final int TYPE_TEXT = 1;// 文本类型
        public static final int TYPE_IMAGE = 2;// 图片类型
        public static final int TYPE_URL = 3;// 链接类型

        /**
         * When true, sendWeixinMessage forwards only msgShareType, extras and isAuthorize, and all
         * other content fields are ignored.
         */
        public boolean isUserDefaultModule = false;// 是否使用默认的模块

        public String msgTitle;
        public String msgDescription;
        public byte[] image;
        public String webUrl;
        public String fieldText;
        /**
         * Stays -1 unless the caller sets it, and is sent as that -1 in the field-by-field path.
         */
        public int msgType = -1;// 分享消息类型
        public int msgShareType = -1;// 分享的类型 朋友圈或者朋友
        public String thumbImage;// 封面图片路径
        public String thumbImageUrl; // 封面图片

        /**
         * Read only in the default-module path, where it is stored in extras under
         * "is_weixin_authorize".
         */
        public boolean isAuthorize;
        public Map<String, Object> extras;
    }

    /**
     * Takes one of two routes to the "weixin" plugin. With isUserDefaultModule set, it sends the
     * share type plus extras; otherwise it flattens the payload fields into a keyed map. Both
     * routes map OK, CANCEL and other statuses to SUCCESS, CANCLE and ERROR.
     */
    public static void sendWeixinMessage(final Activity activity, final WeixinMessage weixinData, final IxlavikCallback callback) {
        WeixinInterface wi =   ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"));
        if (weixinData.isUserDefaultModule){
            // A null extras is replaced with a fresh map. A non-null one is the caller's own map
            // and gains the "is_weixin_authorize" key in place, and the key stays there after the
            // call.
            if (weixinData.extras == null){
                weixinData.extras = new HashMap<>();
            }
            weixinData.extras.put("is_weixin_authorize", weixinData.isAuthorize);
            wi.sendWeixinMessage(weixinData.msgShareType, weixinData.extras, new PluginResultHandler() {

                @Override
                public void onHandlePluginResult(PluginResult pluginResult) {
                    final java.lang.String msg = pluginResult.getMessage();
                    final PluginResult.Status resultCode = pluginResult.getStatus();
                    if (PluginResult.Status.OK == resultCode) {
                        callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                    } else if (PluginResult.Status.CANCEL == resultCode) {
                        callback.onReslut(IxlavikCallback.RESULT_CANCLE, msg);
                    } else {
                        callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                    }
                }
            });
            // Stops here so the field-by-field send below does not also run for a default-module
            // message.
            return;
        }
        // Unset fields go in as null values, which HashMap allows, so every key is always present
        // even when its value is empty.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title", weixinData.msgTitle);
        params.put("desc", weixinData.msgDescription);
        params.put("share_type", weixinData.msgShareType); // 分享类型，1为朋友圈，2为手机好友
        params.put("msg_type", weixinData.msgType);
        params.put("text", weixinData.fieldText);
        params.put("imageBYTE", weixinData.image);
        params.put("web_url", weixinData.webUrl);
        params.put("thumb", weixinData.thumbImage);
        params.put("image_url", weixinData.thumbImageUrl);
        wi.sendWeixinMessage(params, new PluginResultHandler() {

            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                final java.lang.String msg = pluginResult.getMessage();
                final PluginResult.Status resultCode = pluginResult.getStatus();
                if (PluginResult.Status.OK == resultCode) {
                    callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                } else if (PluginResult.Status.CANCEL == resultCode) {
                    callback.onReslut(IxlavikCallback.RESULT_CANCLE, msg);
                } else {
                    callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                }
            }
        });
    }

    /**
     * Share payload that sendQQShareMessage copies field by field into a keyed map for the "qq"
     * plugin.
     */
    public static class QQShareMessage {
        public static final int SHARE_TO_QQ_TYPE_DEFAULT = 0x01;
        public static final int SHARE_TO_QQ_TYPE_IMAGE = 0x05;
        public static final int SHARE_TO_QQ_TYPE_TEMPLET = 0x06;

        public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0x00;
        public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 0x01;

        public int msgType = -1;// qq分享类型，

        /**
         * Starts at SHARE_TO_QQ_FLAG_DEFAULT, so a caller that never sets it sends that flag.
         */
        public int shareTo = SHARE_TO_QQ_FLAG_DEFAULT;// qq分享选择，qq分享当前可选择“分享到QQ空间还是QQ好友”

        public String msgTitle;// qq分享标题

        public String msgSummary; // qq分享摘要

        public String msgTargetUrl;// qq分享跳转的URL

        public String msgImgUrl;// qq分享图片URL

        public String msgAppName;// qq分享应用名

        public byte[] msgImage;// qq分享图片直接上传图片数据

        public String msgImgLocalPath;// qq图片本地地址

        public String templetIdentifier;
        public String gamePlayerId;

    }

    /**
     * Builds the parameter map and calls the "qq" plugin directly on the caller's thread, with no
     * checkInit. The plugin keys are the literal strings written here. The result is mapped to
     * SUCCESS, CANCLE or ERROR like the weixin share.
     */
    public static void sendQQShareMessage(final Activity activity, final QQShareMessage qqShareMessage, final IxlavikCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("msg_type", qqShareMessage.msgType);
        params.put("title", qqShareMessage.msgTitle);
        params.put("summary", qqShareMessage.msgSummary);
        params.put("targetUrl", qqShareMessage.msgTargetUrl);
        params.put("msg_type", qqShareMessage.msgType);
        params.put("imgUrl", qqShareMessage.msgImgUrl);
        params.put("appName", qqShareMessage.msgAppName);
        params.put("image", qqShareMessage.msgImage);
        params.put("iamgeLocalPath", qqShareMessage.msgImgLocalPath);
        params.put("share_to", qqShareMessage.shareTo);
        params.put("templetIdentifier", qqShareMessage.templetIdentifier);
        params.put("game_player_id", qqShareMessage.gamePlayerId);

        ((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).sendQQShareMessage(activity, params, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                final java.lang.String msg = pluginResult.getMessage();
                final PluginResult.Status resultCode = pluginResult.getStatus();
                if (PluginResult.Status.OK == resultCode) {
                    callback.onReslut(IxlavikCallback.RESULT_SUCCESS, msg);
                } else if (PluginResult.Status.CANCEL == resultCode) {
                    callback.onReslut(IxlavikCallback.RESULT_CANCLE, msg);
                } else {
                    callback.onReslut(IxlavikCallback.RESULT_ERROR, msg);
                }
            }
        });
    }

    /**
     * Listener used by isAuthentication and showAuthentication. Those two methods only ever invoke
     * onSucceeded or onFailed.
     */
    public static abstract class DorriBexCallBack {
        /**
         * 请求成功
         */
        public abstract void onSucceeded(String msg);

        /**
         * 请求失败。
         */
        public abstract void onFailed(String msg);

        public abstract void onCancle(String msg);

    }

    /**
     * Posts a check that picks its plugin at run time. If the "noUi" plugin has no "PID" extend
     * value, the "user" plugin answers; otherwise "noUi" does. OK passes the raw message to
     * onSucceeded, and any other status passes it to onFailed.
     */
    public static void isAuthentication(final DorriBexCallBack back) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PluginResultHandler callback = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult msg) {
                        PluginResult.Status status = msg.getStatus();
                        // Uses the raw message object's string form rather than getMessage, so the
                        // listener receives the unprocessed payload text.
                        String message = msg.getRawMessage().toString();
                        if (PluginResult.Status.OK.equals(status)) {
                            back.onSucceeded(message);
                        } else {
                            back.onFailed(message);
                        }
                    }
                };
                // A failed lookup, a bad cast or an exception thrown by the plugin call is
                // reported as onFailed(e.toString()) instead of escaping the posted runnable.
                try {
                    UserLoginInterface userLoginInterface = ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi"));
                    // The PID check is repeated on every call, so the chosen plugin can change
                    // between calls as that value is set or cleared.
                    if (userLoginInterface.getExtendValue("PID") == null) {
                        UserInterface userInterface = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
                        userInterface.isAuthentication(callback);
                    } else {
                        Log.d("DorriBex", "userId:" + userLoginInterface.getExtendValue("PID"));
                        userLoginInterface.isAuthentication(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.onFailed(e.toString());
                }
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Submits a name and ID card number through the same PID-based plugin choice as
     * isAuthentication. On OK the listener receives the literal "success" rather than the plugin's
     * message; failures still get the raw message text.
     */
    public static void showAuthentication(final String name, final String idCard, final DorriBexCallBack back) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PluginResultHandler callback = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult msg) {
                        PluginResult.Status status = msg.getStatus();
                        String message = msg.getRawMessage().toString();
                        if (PluginResult.Status.OK.equals(status)) {
                            back.onSucceeded("success");
                        } else {
                            back.onFailed(message);
                        }
                    }
                };
                // Exceptions here are caught and turned into onFailed(e.toString()), as in
                // isAuthentication.
                try {
                    UserLoginInterface userLoginInterface = ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi"));
                    if (userLoginInterface.getExtendValue("PID") == null) {
                        UserInterface userInterface = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
                        userInterface.showAuthentication(name, idCard, callback);
                    } else {
                        Log.d("DorriBex", "userId:" + userLoginInterface.getExtendValue("PID"));
                        userLoginInterface.showAuthentication(name, idCard, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.onFailed(e.toString());
                }
            }
        };
        IdsZenvidex.sApiHandler.post(runnable);
    }

    /**
     * Thin delegate to OAuthUtils; the key, secret and params are passed through unchanged.
     */
    public static Map<String, Object> getOAuthHeader(String consumerKey, String consumerSecret, HashMap<String, ?> params) {
        return OAuthUtils.getOAuthHeader(consumerKey, consumerSecret, params);
    }

    /**
     * Type codes accepted by isFuncSupport.
     */
    public static final int QQ_SHARE = 1000;
    public static final int WECHAT_SHARE = 1001;

    /**
     * Asks the matching plugin's isSupport. Any code other than QQ_SHARE or WECHAT_SHARE returns
     * false without touching a plugin, for example isFuncSupport(0) gives false.
     */
    public static boolean isFuncSupport(int type) {
        boolean isSupport = false;
        switch (type) {
            case QQ_SHARE:

                isSupport = ((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).isSupport();
                break;
            case WECHAT_SHARE:

                isSupport = ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).isSupport();
                break;
        }
        return isSupport;
    }
    /**
     * Collects the unify flag plus the token, secret and channel id from IdsZenvidexCache into a
     * new JSONObject. If a put throws JSONException, the object is returned with whatever keys
     * were added before the failure.
     */
    public static JSONObject getUnifyInfo(){
        JSONObject json=new JSONObject();
        try {
            json.put("isUnify", isUnify());
            // Always written as true, whatever the cached state.
            json.put("isOnline", true);
            json.put("unifyToken", IdsZenvidexCache.get().getAccessToken());
            json.put("unifySecret", IdsZenvidexCache.get().getTokenSecret());
            json.put("channelId", IdsZenvidexCache.get().getChannelId());
            LogUtil.d("Dorribex", "channelId"+ IdsZenvidexCache.get().getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Reports whether the UnifyLoginApi class can be loaded by this class's loader. Passing false
     * to Class.forName means the class is located but its static initializers do not run. A
     * missing class logs the stack trace and yields false.
     */
    private static boolean isUnify(){
        try {
            Class.forName("com.ixlavik.zenvidex.unifylogin.UnifyLoginApi", false, DorriBex.class.getClassLoader());
            return  true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}

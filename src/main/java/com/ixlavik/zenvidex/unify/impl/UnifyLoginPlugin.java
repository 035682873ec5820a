/*
 * Connects a host plugin system to UnifyLoginApi. Most public methods check that the incoming map
 * has the keys they need, forward the request to UnifyLoginApi, and report the outcome to a
 * PluginResultHandler, often through a listener object that is given this plugin. onInitialize
 * must run before a login succeeds, because it creates the UserHelper that saveToken uses and
 * registers the global login, task-progress and user-info listeners. onCreate then initializes
 * UnifyLoginApi with the consumer key, secret and game parameters read from IdsZenvidexCache.
 * Handlers live in static fields, so the handler set most recently by login or showUserCenterUnify
 * receives every later login success, failure, logout and cancel event.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UnifyLoginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unify.dlog.DlogTrack;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Of the lifecycle callbacks, only onCreate, onResume and onRequestPermissionsResult do more than
 * log; the rest only write a debug line.
 */
public class UnifyLoginPlugin extends Plugin implements UnifyLoginInterface, OnLifeCycleListener {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    String TAG = getClass().getName();

    /**
     * Assigned only in onInitialize; until then it is null and saveToken would throw a
     * NullPointerException.
     */
    private UserHelper mUserHelper;
    /**
     * Last successful login, rebuilt on each success and read by the logout callback for tracking;
     * this file sets it but never clears it.
     */
    static UnifyUserInfo userInfo1;
    /**
     * Target of all login listener events; login and showUserCenterUnify overwrite it, and the
     * listener reads whatever value it holds when an event arrives.
     */
    static PluginResultHandler loginHandlerUnity;
    /**
     * Holds the handler given to setmUserTaskCallback; being static, a later call replaces it for
     * the whole process.
     */
    static PluginResultHandler taskHandlerUnity;
    /**
     * Shared by switchAccountUnify and logoutUnify, so whichever of them was called last owns it.
     */
    private static PluginResultHandler logoutHandlerUnity;
    /**
     * Must be set before onCreate runs; otherwise the init outcome is reported to no one.
     */
    private static PluginResultHandler initCallBackHandler;

    /**
     * Set by setModifyUserInfoListener; each call replaces the previous handler.
     */
    static PluginResultHandler modifyHandler;

    @Override
    protected void onInitialize(Context context) {
        Log.d(TAG, "onInitialize");
        mUserHelper = new UserHelper(context);
        // One listener serves every login route; it reports through the static handler rather than
        // a captured one.
        UnifyLoginApi.setLoginListener(new UnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                LogUtil.d(TAG, "loginSuccess");
                // A success is acted on only when AccountManager holds a login result and a
                // handler is set; otherwise no token, cache entry or user info is stored.
                if (AccountManager.getInstance().getUnifyLoginResult() != null) {
                    if (loginHandlerUnity != null) {
                        LogUtil.d(TAG, "loginSuccess  loginHandlerUnity userInfo : pid =" +
                                userInfo.getAccountInfo().player_id + " opendId = " + userInfo.openId);
                        // Tokens are saved and committed before the handler is notified, so the
                        // cache already has is_token_ready set to true when the host sees OK.
                        saveToken(userInfo.accessToken, UnifyLoginCache.get().getTokenSecret());
                        // The same player_id is stored under both "userid" and "GameUid".
                        IdsZenvidexCache.get().put("userid", userInfo.account_info.player_id);
                        IdsZenvidexCache.get().put("GameUid", userInfo.account_info.player_id);
                        IdsZenvidexCache.get().put("Gameid", userInfo.game_info.game_id);
                        IdsZenvidexCache.get().put("Username", userInfo.account_info.nick_name);
                        IdsZenvidexCache.get().put("open_id", userInfo.openId);
                        IdsZenvidexCache.get().put("unifylogin_uid", userInfo.account_info.uid);
                        // Copies the login payload field by field into the host-facing
                        // UnifyUserInfo, replacing any earlier login.
                        userInfo1 = new UnifyUserInfo();
                        userInfo1.setOpenId(userInfo.openId);
                        userInfo1.setSessionId(userInfo.sessionId);
                        UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
                        accountInfo.setPlayer_id(userInfo.account_info.player_id);
                        accountInfo.setNick_name(userInfo.account_info.nick_name);
                        accountInfo.setGender(userInfo.account_info.gender);
                        accountInfo.setAvatar_url(userInfo.account_info.avatar_url);
                        accountInfo.setMobile(userInfo.account_info.mobile);
                        accountInfo.setRead_name(userInfo.account_info.read_name);
                        accountInfo.setBind(userInfo.account_info.bind);
                        accountInfo.setUid(userInfo.account_info.uid);
                        userInfo1.setAccount_info(accountInfo);
                        UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
                        gameInfo.setGame_id(userInfo.game_info.game_id);
                        gameInfo.setGame_name(userInfo.game_info.game_name);
                        userInfo1.setGame_info(gameInfo);
                        LogUtil.d(TAG, "getUserAccount userInfo :" + accountInfo.getBind() + userInfo.account_info.mobile);
                        PluginResult result = new PluginResult(PluginResult.Status.OK, userInfo1);
                        // The host handler is notified first; OnLoginListener plugins are notified
                        // after it, and only through posts to the main thread.
                        loginHandlerUnity.onHandlePluginResult(result);
                        // Uses the cached current activity rather than one supplied by a caller.
                        invokeOnLoginListener(IdsZenvidexCache.get().getCurrentActivity(), userInfo1);
                        DlogTrack.dlogLoginTrack(userInfo.account_info.player_id, userInfo.openId, userInfo.game_info.game_id);
                    } else {
                        LogUtil.d(TAG, "loginSuccess  loginHandlerUnity is null");
                    }
                }
            }

            @Override
            public void loginFail(int i, String s) {
                LogUtil.d(TAG, "loginFail code :" + i + "/error:" + s);
                if (loginHandlerUnity != null) {
                    loginHandlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, s));
                }

            }

            @Override
            public void loginout() {
                LogUtil.d(TAG, "loginout ");
                if (loginHandlerUnity != null) {
                    loginHandlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.WAIT));
                    //登出埋点
                    if (userInfo1 != null) {
                        DlogTrack.dlogLogoutTrack(userInfo1.account_info.getPlayer_id(), userInfo1.getOpenId(), userInfo1.game_info.getGame_id());
                    }
                }

            }

            @Override
            public void onCancel() {
                LogUtil.d(TAG, "onCancel ");
                if (loginHandlerUnity != null) {
                    loginHandlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
                }
            }
        });

        // Both listeners receive this plugin instance.
        UnifyLoginApi.setmUserTaskCallback(new UserTaskProgressCallback(this));

        UnifyLoginApi.setModifyUserInfoListener(new UserInfoModifiedListener(this));
    }

    @Override
    public void login(Activity current, HashMap<String, Object> data, int loginType, PluginResultHandler loginHandler) {

        Log.e(TAG, "login start:");
        loginHandlerUnity = loginHandler;
        switch (loginType) {

            case 0:
                Log.e(TAG, " current login start:" + loginType);

                UnifyLoginApi.login(current, loginType, null);
                break;
            case 1:
                Log.e(TAG, " guset login start:" + loginType);
                // The flag is only logged; data is forwarded whatever its value.
                if (data != null && data.containsKey("guestLoginShowPhoneLogs") &&
                        data.get("guestLoginShowPhoneLogs").equals("1")) {
                    LogUtil.e(TAG, "guestLoginShowPhoneLogs = 1");
                }
                UnifyLoginApi.login(current, loginType, data);
                break;
            case 2:
                Log.e(TAG, " token login start:" + loginType);
                UnifyLoginApi.login(current, loginType, null);
                break;
            case 3:
                Log.e(TAG, "panel login start:" + loginType);
                UnifyLoginApi.login(current, loginType, null);
                break;
            case 4:
                Log.e(TAG, " phone login dialog start:" + loginType);
                UnifyLoginApi.login(current, loginType, null);
                break;
            case 5:
                Log.e(TAG, " phone code login start:" + loginType);
                if (data.containsKey("mobile") && data.containsKey("code")) {
                    // isRetrieve only changes the log; the same login call follows either way.
                    if (data.containsKey("isRetrieve") && data.get("isRetrieve").equals("1")) {
                        LogUtil.d(TAG, "手机号验证码反绑登录");
                    }
                    UnifyLoginApi.login(current, loginType, data);
                } else {
                    loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "手机号或验证码为空"));

                }
                break;
            case 6:
                Log.e(TAG, " thirdparty login start:" + loginType);
                if (data.containsKey("type")) {
                    UnifyLoginApi.login(current, loginType, data);
                } else {
                    loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "QQ或微信登录类型为空"));
                }
                break;
            case 7:
                Log.e(TAG, " account password login start:" + loginType);
                if (data.containsKey("username") && data.containsKey("password")) {
                    UnifyLoginApi.login(current, loginType, data);
                } else {
                    loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "用户名或密码为空"));

                }
                break;
            default:
                loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "请选择正确的登录方式"));
                break;
        }
    }

    @Override
    public void showBindPhoneDialog(Activity activity, PluginResultHandler bindPhoneHandler) {
        LogUtil.d(TAG, "showBindPhoneDialog start");
        UnifyLoginApi.showBindPhoneDialog(activity, null, new BindPhoneDialogResultListener(this, bindPhoneHandler));
    }

    @Override
    public void bindPhone(Activity activity, HashMap<String, Object> parms, PluginResultHandler bindPhoneHandler) {
        LogUtil.d(TAG, "bindPhone start");
        // parms must be non-null. Only the presence of the keys is checked, so a key mapped to
        // null still passes.
        if (parms.containsKey("mobile") && parms.containsKey("code")) {
            UnifyLoginApi.bindPhone(activity, parms, new BindPhoneResultListener(this, bindPhoneHandler));
        } else {
            bindPhoneHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));

        }
    }

    @Override
    public void verifyIDViewUnify(Activity activity, final PluginResultHandler verifyIdHandler) {
        LogUtil.d(TAG, "verifyIDViewUnify start");
        UnifyLoginApi.verifyIDView(activity, new VerifyIdViewResultListener(this, verifyIdHandler));

    }

    @Override
    public void verifyID(Activity activity, HashMap<String, Object> parms, final PluginResultHandler verifyIdHandler) {
        LogUtil.d(TAG, "verifyID start");
        // All three keys, card, name and card_type, must be present, or ERROR is returned without
        // calling the API.
        if (parms.containsKey("card") && parms.containsKey("name") && parms.containsKey("card_type")) {
            UnifyLoginApi.verifyID(activity, parms, new VerifyIdResultListener(this, verifyIdHandler));
        } else {
            verifyIdHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));

        }
    }

    @Override
    public void showUserCenterUnify(Activity activity, final PluginResultHandler userCenterHandler) {
        LogUtil.d(TAG, "showUserCenter start");
        loginHandlerUnity = userCenterHandler;
        UnifyLoginApi.showUserCenter(activity, new UserCenterResultListener(this, userCenterHandler));
    }

    @Override
    public void setmUserTaskCallback(Activity activity, PluginResultHandler mUserTaskHandler) {
        LogUtil.d(TAG, "setmUserTaskCallback");
        taskHandlerUnity = mUserTaskHandler;
    }

    @Override
    public void setModifyUserInfoListener(PluginResultHandler modifyInfoHandler) {
        LogUtil.e(TAG, "setModifyUserInfoListener");
        modifyHandler = modifyInfoHandler;
    }

    @Override
    public void setInitCallBackListener(PluginResultHandler initCallBackHandler) {
        UnifyLoginPlugin.initCallBackHandler = initCallBackHandler;
    }

    @Override
    public void getRealNameState(String s, PluginResultHandler getRealNameStateHandler) {
        LogUtil.d(TAG, "getRealNameState start");
    }


    @Override
    public void verifyOldPhone(Activity activity, Map<String, Object> parms, final PluginResultHandler verifyOldPhoneHandler) {
        LogUtil.d(TAG, "verifyOldPhone start");
        if (parms.containsKey("mobile") && parms.containsKey("code")) {
            UnifyLoginApi.verifyOldPhone(activity, parms, new VerifyOldPhoneResultListener(this, verifyOldPhoneHandler));
        } else {
            verifyOldPhoneHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少参数或参数为空"));
        }
    }


    @Override
    public void replacePhone(Activity activity, Map<String, Object> parms, final PluginResultHandler replacePhoneHandler) {
        LogUtil.d(TAG, "replacePhone start");
        if (parms.containsKey("mobile") && parms.containsKey("code")) {
            UnifyLoginApi.replacePhone(activity, parms, new UnifyListener() {
                @Override
                public void onResult(int i, Object o) {
                    LogUtil.d(TAG, "verifyOldPhone onResult:" + i + " msg = " + o);
                    if (i == 0) {
                        replacePhoneHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, o.toString()));
                    } else {
                        replacePhoneHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, o.toString()));
                    }
                }
            });
        } else {
            replacePhoneHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少参数或参数为空"));
        }
    }


    @Override
    public void switchAccountUnify(Activity activity, PluginResultHandler switchAccountHandler) {
        LogUtil.d(TAG, "switchAccountUnify start");
        logoutHandlerUnity = switchAccountHandler;
        UnifyLoginApi.switchAccount(activity);
    }

    @Override
    public void logoutUnify(Activity activity, PluginResultHandler logoutHander) {
        LogUtil.d(TAG, "logoutUnify start");
        logoutHandlerUnity = logoutHander;
        UnifyLoginApi.logout(activity);
    }

    @Override
    public void showAlertPopUpUnify(Activity activity, final PluginResultHandler showAlertPopUpHandler) {
        LogUtil.d(TAG, "showAlertPopUpUnify start");
        UnifyLoginApi.showAlertPopUp(activity, new AlertPopUpResultListener(this, showAlertPopUpHandler));
    }

    @Override
    public void getUserAccountUnify(Activity activity, final PluginResultHandler userInfoHandler) {
        LogUtil.d(TAG, "getUserAccountUnify start ");
        UnifyLoginApi.getUserAccount(activity, new UserAccountResultListener(this, userInfoHandler));
    }

    @Override
    public void showUserAgreementViewUnify(Activity activity, final PluginResultHandler userAgreementHandler) {
        LogUtil.d(TAG, "showUserAgreementViewUnify");
        UnifyLoginApi.showUserAgreementView(activity, new UserAgreementResultListener(this, userAgreementHandler));
    }

    @Override
    public void getVerificationCodeUnify(Activity activity, final String mobile, final String type, final PluginResultHandler verificationCodeHandler) {
        LogUtil.e(TAG, "getVerificationCodeUnify");
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(mobile)) {
            param.put("mobile", mobile);
            param.put("type", type);
            UnifyLoginApi.getVerificationCode(activity, param, new VerificationCodeResultListener(this, verificationCodeHandler));
        } else {
            verificationCodeHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));
        }
    }

    @Override
    public void setPassword(Activity activity, HashMap<String, Object> params, final PluginResultHandler setPasswordHandler) {
        LogUtil.d(TAG, "setPassWord start");
        if (params.containsKey("type")) {
            int type = (Integer) params.get("type");

            if (!params.containsKey("password")) {
                LogUtil.d(TAG, "password is null ");
                setPasswordHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "密码为空"));
                return;
            }
            UnifyLoginApi.updatePassword(activity, type, params, new SetPasswordResultListener(this, setPasswordHandler));

        } else {
            LogUtil.d(TAG, "setPassWord error: type is null");
            setPasswordHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));

        }

    }

    @Override
    public void setUserdataTypeUnify(int type) {
        LogUtil.d(TAG, "setUserdataTypeUnify start: type = " + type);
        UnifyLoginApi.setUserdataType(type);
    }

    @Override
    public void setThirdLoginButtonHide(int loginType) {
        LogUtil.d(TAG, "setThirdLoginButtonHide start:loginType=" + loginType);
        UnifyLoginApi.setThirdLoginButtonHide(loginType);
    }

    /**
     * Persists the tokens through UserHelper and in the cache; commit runs after all three puts so
     * they are saved together.
     */
    public void saveToken(String accessToken, String tokenSecret) {
        mUserHelper.saveTokenAndSecret(accessToken, tokenSecret);
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        cache.put("access_token", accessToken);
        cache.put("token_secret", tokenSecret);
        cache.put("is_token_ready", true);
        cache.commit();
    }

    /**
     * Each matching plugin gets a NotifyUserLoggedInTask posted to the main looper, so
     * notifications run after this method returns. Ad registration then uses the current activity,
     * which must be non-null. version is the versionCode as text, or null if the package lookup
     * fails. The ids come from userInfo, while the activity parameter is used only for the
     * notification tasks.
     */
    final void invokeOnLoginListener(Activity activity, UnifyUserInfo userInfo) {

        for (PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(
                OnLoginListener.class)) {
            if (plugin instanceof OnLoginListener) {
                new Handler(Looper.getMainLooper()).post(new NotifyUserLoggedInTask(this, plugin, activity));
            }
        }
        Activity sActivity = IdsZenvidexCache.get().getCurrentActivity();
        String gameId = userInfo.getGame_info().getGame_id();
        String consumer = IdsZenvidexCache.get().getConsumerKey();
        String version = null;
        try {
            version = String.valueOf(sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = IdsZenvidexCache.get().getChannelId();
        String gameUid = userInfo.getAccount_info().getPlayer_id();
        LogUtil.d(TAG, "AdsTrackManagerInland :gid:" + gameId + "\n" + "pid:" + gameUid +
                "\nchannel:" + channel + "\n" + "consumerskey:" + consumer);
        AdsTrackManagerInland.getInstance().requestUrlForRegist(sActivity, consumer,
                gameId, gameUid, version, channel);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.d(TAG, "onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstance) {
        LogUtil.d(TAG, "onCreate");
        String key = IdsZenvidexCache.get().getConsumerKey();
        String secret = IdsZenvidexCache.get().getConsumerSecret();
        String gameid = (String) IdsZenvidexCache.get().getParamsValue("GAME_ID");
        // HAS_UI is passed on as UnifyKey_NotUI; the cast throws ClassCastException if the stored
        // value is not a String.
        String isNotUI = (String) IdsZenvidexCache.get().getParamsValue("HAS_UI");
        UnifyLoginApi.isCloseLoginPanel = true;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            LogUtil.d(TAG, " Unify int key :" + key + "/secret empty:" + TextUtils.isEmpty(secret));
            if (initCallBackHandler != null)
                initCallBackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少必要参数"));
            return;
        }
        LogUtil.d(TAG, "key--->" + key + " gameid--->" +
                gameid + " hasUi?--->" + isNotUI);
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("UnifyKey_AppKey", key);
        parms.put("UnifyKey_AppSecret", secret);
        parms.put("UnifyKey_NotUI", isNotUI);
        parms.put("UnifyKey_Game_id", gameid);
        // Initializes with the cached current activity, not the activity argument. OK is reported
        // as soon as init returns, and no result from init is checked.
        UnifyLoginApi.init(IdsZenvidexCache.get().getCurrentActivity(), parms);
        LogUtil.d(TAG, "onInitialize---->");
        if (initCallBackHandler != null) {
            initCallBackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d(TAG, "onResume");
        // Forwards resume so UnifyLoginApi can react each time the activity returns to the
        // foreground.
        UnifyLoginApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d(TAG, "onDestroy");

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult");
        // Forwards permission results through the UnifyLoginApi singleton, unlike the other calls,
        // which are static.
        UnifyLoginApi.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}

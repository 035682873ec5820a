/*
 * Public static entry points for an account-login SDK. They cover initialisation, login routed by
 * a numeric type, phone bind and replace, identity verification, agreement and safety dialogs,
 * password changes, account switching and logout. Most methods hand work to helper singletons such
 * as UnifyLoginHelper, UnifyLoginRequest, AccountManager and UnifyLoginCache. Results go back
 * either to the shared static login listener registered through setLoginListener or to a per-call
 * UnifyListener. Most dialogs are built and shown inside runOnUiThread, and when
 * UnifyDebug.isDebug() is true the login entry points hand off to UnifyDebug instead of running
 * the real flow.
 */
package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.Debug.UnifyDebug;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.Player;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskCallback;
import com.ixlavik.zenvidex.unifylogin.dialog.AccountsDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.ChangePhoneDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.SafeNotifyDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserAgreementDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserCenterDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.ApplicationProvider;
import com.ixlavik.zenvidex.unifylogin.tools.BasicConfig;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.InitHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.SelectBindAccountHelper;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex.QQReflex;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.VerifyIDUtil;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton in form, but almost every member is static. The instance is only needed for
 * openDebugMode, onRequestPermissionsResult and the private setGuestLoginShowPhoneLogs.
 */
public class UnifyLoginApi {
    /**
     * Created lazily by getInstance.
     */
    private static UnifyLoginApi instance = null;
    /**
     * Log tag used by setUserdataType, logout and notifyUnifylistenerResult.
     */
    private static String tag = "UnifyLoginApi";
    /**
     * Shared login listener that setLoginListener stores and also hands to CallBackManager.
     * Several login paths call it directly when they succeed or fail, so setLoginListener is
     * expected before those calls.
     */
    private static UnifyLoginListener mLoginListener;
    /**
     * Activity captured by init. setUserdataType later passes it to UnifyLoginCache.get, so init
     * must run before that call.
     */
    private static Activity mActivity;

    /**
     * Public so other classes can read the listener registered through setModifyUserInfoListener.
     */
    public static ModifyUserInfoListener modifyUserInfoListener;
    /**
     * 是否展示游客登录提示手机登录
     */
    public static boolean guestLoginShowPhoneLogs = false;

    public static boolean isCloseLoginPanel = false;

    /**
     * Creates the single instance on first call and returns the same object afterwards.
     */
    public static UnifyLoginApi getInstance() {
        if (instance == null)
            instance = new UnifyLoginApi();

        return instance;
    }

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private UnifyLoginApi() {

    }


    /**
     * 开启debug 模式
     */
    public void openDebugMode(int mEnv) {
        // The environment value is passed to UnifyDebug unchanged; what each value selects is
        // defined there.
        UnifyDebug.getInstance().setDebugModel(mEnv);
    }


    /**
     * Sets up shared state in order: it stores the Activity, touches the environment client,
     * injects the application context and primes UnifyLoginCache with the Activity. Later code
     * calls UnifyLoginCache.get() with no argument. In debug mode it returns right after logging
     * the version, so token restore, the third-party support check, qq init and udid setup are all
     * skipped.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        // The returned singleton is not kept; only the call itself is wanted here.
        MsEnvClient.getSingleInstance();
        // Injects the application context rather than the Activity, so the provider does not hold
        // on to a screen that may be destroyed.
        ApplicationProvider.inject(activity.getApplicationContext());
        UnifyLoginCache.get(activity);
        // Reads the version from the cache that the line above just set up with the Activity.
        ULog.i("sdk version =====> " + UnifyLoginCache.get().getSdkVersion());
        // Debug mode ends initialisation here.
        if (UnifyDebug.isDebug()) {
            return;
        }
        // Restores stored token state before the support check and udid setup run.
        InitHelper.initToken(activity);
        WechatAndQQHelper.checkoutSdkSupportVersion(); //检测SDK是否支持微信和QQ登录方式
        QQReflex.getInstance().qqInit(activity, null);

        // Passes true here; onResume calls the same method with false when the UUID manager
        // reports the Activity as injected.
        InitHelper.initUdid(activity,true);
    }


    /**
     * Overload that first loads the app key from the map, then runs the one-argument init. In
     * debug mode the map is ignored completely.
     */
    public static void init(Activity activity, HashMap<String, Object> map) {
        if (UnifyDebug.isDebug()) {
            init(activity);
        } else {
            InitHelper.initAppKey(activity, map);
            init(activity);
        }
    }

    /**
     * Keeps this class and CallBackManager pointing at the same listener object.
     */
    public static void setLoginListener(UnifyLoginListener loginListener) {
        mLoginListener = loginListener;
        CallBackManager.getInstance().setLoginListener(mLoginListener);
    }


    /**
     * Writes straight into UserTaskManger's public field. That manager's notifyUserTaskComplete is
     * called after bindPhone and verifyID succeed.
     */
    public static void setmUserTaskCallback(UserTaskCallback mUserTaskCallback) {
        UserTaskManger.getInstance().userTaskCallback = mUserTaskCallback;
    }


    /**
     * Depends on mActivity, which is null until init has run.
     */
    public static void setUserdataType(int userdataType) {
        Log.i(tag, "setUserdataType = " + userdataType);
        UnifyLoginCache.get(mActivity).setUserdataType(userdataType);
    }

    public static void setModifyUserInfoListener(ModifyUserInfoListener listener) {
        modifyUserInfoListener = listener;
    }

    /**
     * Stores the value on PropertyManager's singleton as hideType; the meaning of each value is
     * decided there.
     */
    public static void setThirdLoginButtonHide(int hideType) {
        PropertyManager.getInstance().hideType = hideType;
    }


    /**
     * Login dispatcher. It first requests a uuid through UuidGetManager, using the game id and
     * access token read from the cache and with permission requests enabled. Only on success does
     * it route by type: 0 login, 1 guestLogin, 2 quickLogin, 3 loginUI, 4 phone dialog, 5 phone
     * plus code, 6 third party, 7 username and password. For example, type 5 with "mobile" and
     * "code" ends in loginWithPhone.
     */
    public static void login(final Activity activity, final int type, final HashMap<String, Object> authParams) {
        Log.i("UnifyAccount", "login_type: " + type);
        UuidGetManager.getInstance().build()
                .gameId(UnifyLoginCache.get().getGameId())
                .accessToken(UnifyLoginCache.get().getAccessToken())
                .applyPermission(true)
                .uuidCallBack(new UuidCallback() {
                    @Override
                    public void onSuccess(String uuid) {
                        Log.i("", "uuid_onSuccess = " + uuid);
                        // A type outside 0 to 7 matches no branch, so the uuid succeeds but no
                        // login starts and no listener is called.
                        if (type == 0)
                            login(activity, authParams);
                        else if (type == 1)
                            guestLogin(activity, authParams);
                        else if (type == 2)
                            quickLogin(activity, authParams);
                        else if (type == 3)
                            loginUI(activity);
                        else if (type == 4)
                            showPhoneLoginDialog(activity);
                        else if (type == 5) {//手机号码及短信验证码
                            // authParams must hold "mobile" and "code"; an optional "isRetrieve"
                            // is also read.
                            loginWithPhone(activity, authParams);

                        } else if (type == 6) {  //第三方平台登陆
                            // authParams must hold a String under "type".
                            loginWithThirdParty(activity, authParams);

                        } else if (type == 7) { //账号密码登陆

                            // Reads "username" and "password" from authParams.
                            loginWithUsernamePassword(activity, authParams);
                        }
                    }

                    @Override
                    public void onFailed(String e) {
                        Log.i("", "uudid_onFailed");
                        if (mLoginListener != null) {
                            mLoginListener.loginFail(-1, e);
                        }
                    }
                }).inject(activity);
    }

    /**
     * Default login. In debug mode it hands off to UnifyDebug. Otherwise, on the UI thread, it
     * reuses a stored token only when one exists and the last login was not third-party. If not, a
     * game with gametype 1 gets the login dialog and any other game gets a guest login.
     */
    public static void login(final Activity activity, final HashMap authParams) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            //检测token是否存在,且为非第三方
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A stored third-party login is not reused here; the user goes back through
                    // the dialog or guest path instead.
                    if (UnifyLoginCache.get(activity).isTokenEmpty() || UnifyLoginHelper.lastLoginIsThirdLogin(activity)) {
                        if (UnifyLoginCache.get().getGametype() == 1) {
                            showUnifyLoginDialog(activity);


                        } else {
                            guestLogin(activity, authParams);
                        }
                    } else {
                        // Passing null makes getAccountInfo use its fallback branch on failure,
                        // which can clear the token and retry by last login type.
                        getAccountInfo(activity, null);
                    }
                }
            });
        }

    }


    /**
     * Headless login that never shows a dialog; it decides only from stored credentials. The order
     * is: a channel token in the params, then a cached token (which must be a unify token, then
     * branches on last login type qq, wx or other), then a channel token in shared preferences. If
     * none applies, it fails with errCode_Login_tokenNotExist.
     */
    private static void quickLogin(Activity activity, HashMap authParams) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {

            if (UnifyLoginHelper.isChannelTokenLogin(authParams)) {
                Log.i("UnifyAccount", "quickLogin: channelTokenLogin");
                // This listener turns any verify failure into errCode_Login_tokenOverdue.
                // getAccountInfo also clears stored tokens first unless the failure text is the
                // network-failure message.
                getAccountInfo(activity, new UnifyListener() {
                    @Override
                    public void onResult(int code, Object data) {
                        mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue, null);
                    }
                });
                return;
            }
            if (!UnifyLoginCache.get(activity).isTokenEmpty()) { //存在token

                Log.i("UnifyAccount", "quickLogin: unifyToken 有");
                // A cached token that is not a unify token is refused with
                // errCode_Login_ChannelToken instead of being verified.
                if (!UnifyLoginHelper.lastLoginTokenIsUnifyToken(activity)) {
                    //渠道token
                    Log.i("UnifyAccount", "quickLogin: isUnifyToken:NO");
                    mLoginListener.loginFail(UnifyErrorCode.errCode_Login_ChannelToken, "token为渠道登录类型");
                    return;
                }
                UserHelper userHelper = new UserHelper(activity);
                // The last login type is compared with LoginType values. A qq or wx login is
                // redone through loginWithThirdParty only if its saved auth params are still
                // present.
                if (userHelper.getLastLoginType() == LoginType.Hqq.getValue()) {
                    //qq
                    if (!UnifyLoginHelper.getInstance().getQQLoginParams(activity).isEmpty()) {
                        // Builds the minimal map loginWithThirdParty expects; its substring check
                        // on "type" sends "qq" to qqAuth.
                        HashMap<String, Object> authParams1 = new HashMap<>(1);
                        authParams1.put("type", "qq");
                        loginWithThirdParty(activity, authParams1);
                    } else {
                        Log.i("UnifyAccount", "quickLogin: TOKEN不存在==> qq");
                        mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist, "TOKEN不存在");
                    }
                } else if (userHelper.getLastLoginType() == LoginType.Hwx.getValue()) {
                    //wx
                    if (!UnifyLoginHelper.getInstance().getWechatLoginParams(activity).isEmpty()) {
                        // Same as the qq branch; the "wechat" type reaches wechatAuth.
                        HashMap<String, Object> authParams1 = new HashMap<>(1);
                        authParams1.put("type", "wechat");
                        loginWithThirdParty(activity, authParams1);
                    } else {
                        Log.i("UnifyAccount", "quickLogin: TOKEN不存在==> wx");
                        mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist, "TOKEN不存在");
                    }

                } else {
                    //unfiyToken
                    Log.i("UnifyAccount", "quickLogin: TOKEN存在==> unfiyToken: 开始统一帐号token登录");
                    // Any other last login type is treated as a plain unify token and checked with
                    // the server.
                    getAccountInfo(activity, new UnifyListener() {
                        @Override
                        public void onResult(int code, Object data) {
                            mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue, " token过期");
                        }
                    });
                }
            } else {
                // With no cached token, a channel token saved in shared preferences can still be
                // checked with the server.
                if (UnifyLoginHelper.getChannelTokenFromSharedPreferences(activity)) {
                    //渠道token登录
                    Log.i("UnifyAccount", "quickLogin: 渠道token登录==>");
                    getAccountInfo(activity, new UnifyListener() {
                        @Override
                        public void onResult(int code, Object data) {
                            mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue, null);
                        }
                    });

                } else {
                    //无token
                    Log.i("UnifyAccount", "quickLogin: token==> 无token(publicSDK&UnifyLogin)");
                    mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist, "TOKEN不存在");
                }
            }
        }
    }


    /**
     * Reads the phone-prompt flag from the params before anything else. It then reuses the token
     * only if one exists and the last login was a guest login; otherwise it starts a new device
     * guest login through UnifyLoginHelper. A null map is allowed, as getAccountInfo passes, and
     * leaves the flag false.
     */
    public static void guestLogin(Activity activity, HashMap hashMaps) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            getInstance().setGuestLoginShowPhoneLogs(hashMaps);
            // Both conditions are needed; a token from a phone or third-party login is not reused
            // as a guest session.
            if (!UnifyLoginCache.get(activity).isTokenEmpty() && UnifyLoginHelper.lastLoginTypeIsGuest(activity)) {
                getAccountInfo(activity, null);
                Log.i("UnifyAccount", "guestLogin ---> token.login()");
            } else {
                UnifyLoginHelper.getInstance().guestLogin(activity, false, mLoginListener);
                Log.i("UnifyAccount", "guestLogin ---> Device.login()");
            }
        }
    }

    /**
     * Sets the public flag from the map on every call, so an earlier true does not carry over. For
     * example, "1" gives true, while "0", a missing key or an Integer 1 gives false, because the
     * value is compared with the String "1" through equals.
     */
    private void setGuestLoginShowPhoneLogs(HashMap authParams) {
        String isShowphoneNumListKey = "GuestLoginShowPhoneLogs";
        if (authParams != null && authParams.get(isShowphoneNumListKey) != null) {
            guestLoginShowPhoneLogs = authParams.get(isShowphoneNumListKey).equals("1");
        } else {
            guestLoginShowPhoneLogs = false;
        }
    }


    /**
     * Unlike login, this checks only whether a token is empty and ignores the last login type. An
     * empty token always leads to the dialog, never to a guest login.
     */
    public static void loginUI(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UnifyLoginCache.get(activity).isTokenEmpty()) {
                        showUnifyLoginDialog(activity);
                    } else {
                        getAccountInfo(activity, null);
                    }

                }
            });

        }


    }


    /**
     * Shows the login dialog wired to the shared listener. When AccountManager already holds a
     * result, for example from saveAuxiliaryInformation, it also records that player id and sends
     * the "casualGuestLogin" event. Callers already on the UI thread still work, because
     * runOnUiThread runs the task at once on that thread.
     */
    private static void showUnifyLoginDialog(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnifyLoginDialog unifyLoginDialog = new UnifyLoginDialog(activity, mLoginListener);
                    unifyLoginDialog.show();
                    if (AccountManager.getInstance().getUnifyLoginResult() != null) {
                        DlogHelper.setGameUid(AccountManager.getInstance().getUnifyLoginResult().player.player_id);
                        DlogHelper.CustomEvent("casualGuestLogin", "", "");
                    }
                }
            });

        }

    }


    /**
     * Chooses the provider by substring match on "type", with qq checked first, so a value
     * containing both names goes to qqAuth. A type containing neither fails with code -1 and
     * "login type error".
     */
    public static void loginWithThirdParty(final Activity activity, Map<String, Object> authParams) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            String type = (String) authParams.get("type");
            if (type.contains("qq")) {
                UnifyLoginHelper.getInstance().qqAuth(activity, mLoginListener);
            } else if (type.contains("wechat")) {
                UnifyLoginHelper.getInstance().wechatAuth(activity, mLoginListener);
            } else {
                mLoginListener.loginFail(-1, "login type error");
            }
        }

    }


    /**
     * Opens the phone dialog in CodeType.login mode, with results going to the shared listener.
     */
    public static void showPhoneLoginDialog(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, CodeType.login, mLoginListener);
                    phoneLoginDialog.showDialog(activity);
                }
            });

        }
    }


    /**
     * Passes the phone number, the SMS code and a retrieve flag to UnifyLoginHelper.phoneLogin.
     * isRetrieve is true only for the String "1"; "true", "0" or a missing key give false.
     */
    public static void loginWithPhone(final Activity activity, Map<String, Object> authParams) {
        String code = (String) authParams.get("code");
        String phone = (String) authParams.get("mobile");
        boolean isRetrieve = false;
        String isRetrieveFlag = (String) authParams.get("isRetrieve");
        if (isRetrieveFlag != null && !TextUtils.isEmpty(isRetrieveFlag) && isRetrieveFlag.equals("1")) {
            isRetrieve = true;
        }
        UnifyLoginHelper.getInstance().phoneLogin(activity, phone, code, isRetrieve, mLoginListener);

    }


    /**
     * Results go to a new InternalUnifyLoginListener whose overrides only call super.
     * mLoginListener is not passed in, so any success or failure handling is whatever
     * InternalUnifyLoginListener itself does.
     */
    private static void loginWithUsernamePassword(final Activity activity, HashMap authParams) {
        String username = (String) authParams.get("username");
        String password = (String) authParams.get("password");
        UnifyLoginHelper.getInstance().loginByUserName(activity, username, password, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);

            }

            @Override
            public void loginFail(int code, String message) {
                super.loginFail(code, message.toString());
            }
        });
    }


    /**
     * Checks the stored credentials with the server behind a loading bar. On success it reports
     * loginSuccess with a fresh UserInfo. On failure, a non-null quickLoginListener gets -1 and
     * the token is cleared unless the network failed. With no listener, an online game reports the
     * failure and reopens the login dialog. Otherwise a network failure keeps the token, and any
     * other failure clears it and retries by last login type.
     */
    private static void getAccountInfo(final Activity activity, final UnifyListener quickLoginListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtil.getInstance().showLoadingBar(activity);
                // The first argument is null, so the request relies on whatever credentials the
                // request layer already holds.
                UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        UserInfo user = UserInfo.createUserInfo();
                        mLoginListener.loginSuccess(user);
                    }

                    @Override
                    public void onFail(int code, Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        if (quickLoginListener != null) {
                            // The caller is told before the token is cleared. A network failure
                            // keeps credentials so a later attempt can reuse them.
                            quickLoginListener.onResult(-1, "");

                            if (!data.toString().equals("网络连接失败")) {
                                clearToken(activity);
                            }
                        } else {
                            // An online game does not fall back to guest login; it reports the
                            // failure and also reopens the login dialog.
                            if (UnifyLoginCache.get().isOnlineGame()) { //正式游戏不允许启动游客登录
                                mLoginListener.loginFail(-1, data.toString());
                                showUnifyLoginDialog(activity);
                            } else {
                                // With no token there is nothing to retry, so the failure is only
                                // reported.
                                if (!UnifyLoginCache.get(activity).isTokenEmpty()) {
                                    UserHelper userHelper = new UserHelper(activity);
                                    if (data.toString().equals("网络连接失败")) {
                                        mLoginListener.loginFail(-1, data.toString());
                                    } else {//清除token
                                        // Clearing first means the retry starts from empty
                                        // credentials. In the qq and wx branches clearToken has
                                        // already removed the saved auth params, so a fresh
                                        // authorisation runs. Unknown last-login types fall
                                        // through to guestLogin.
                                        clearToken(activity); //重新获取token
                                        if (userHelper.getLastLoginType() == LoginType.Hdevice.getValue()) {
                                            guestLogin(activity, null);//游客
                                        } else if (userHelper.getLastLoginType() == LoginType.Hqq.getValue()) {
                                            HashMap<String, Object> loginMap = new HashMap();
                                            loginMap.put("type", "qq");
                                            loginWithThirdParty(activity, loginMap);//第三方qq登录
                                        } else if (userHelper.getLastLoginType() == LoginType.Hwx.getValue()) {
                                            HashMap<String, Object> loginMap = new HashMap();
                                            loginMap.put("type", "wechat");
                                            loginWithThirdParty(activity, loginMap);

                                        } else {
                                            guestLogin(activity, null);//游客
                                        }
                                    }
                                } else {
                                    mLoginListener.loginFail(-1, data.toString());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Third-party results are collected here; when firstOnresume is true the call only resets it
     * to false. Each status callback calls Looper.prepare and then closes the loading bar.
     * Separately, if UuidGetManager reports this Activity as injected, udid setup is run again
     * with false.
     */
    public static void onResume(Activity activity) {
        if (WechatAndQQHelper.firstOnresume == false) {  // 微信，qq 登陆需要在onResume的时候进行回调
            WechatAndQQHelper.getResultstatus(new WechatAndQQstatusCallback() {
                @Override
                public void onSuccess() {
                    Looper.prepare();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                }

                @Override
                public void onFail() {
                    Looper.prepare();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                }
            });
        } else {
            WechatAndQQHelper.firstOnresume = false;
        }
        if(UuidGetManager.getInstance().isinject(activity)){
            InitHelper.initUdid(activity,false);
        }
    }


    /**
     * Requests an SMS code using "type" and "mobile"; either key missing, or a null map, gives
     * code 2. On success the listener gets 0 with the server data. On failure the user is shown a
     * dialog or toast, the loading bar is closed and the listener gets 1 with the data text.
     */
    public static void getVerificationCode(final Activity activity, Map<String, Object> authParams, final UnifyListener listener) {

        if (authParams == null || authParams.get("type") == null || authParams.get("mobile") == null) {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
            return;
        }

        final String type = (String) authParams.get("type");
        final String phone = (String) authParams.get("mobile");

        UnifyLoginRequest.getInstance().accountGetcode(type, phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                notifyUnifylistenerResult(listener, 0, data);
            }

            @Override
            public void onFail(int code, Object data) {
                ResourceTools resourceTools = ResourceTools.getInstances(activity);
                // Code 2006 is handled apart from other codes. With getNotUI set, the listener
                // first gets errCode_GetCode_HasBind and then, below, a second result of 1, so in
                // that case it is called twice.
                if (code == 2006) {
                    if (UnifyLoginCache.get().getNotUI()) {
                        if (listener != null) {
                            listener.onResult(UnifyErrorCode.errCode_GetCode_HasBind, data);
                        }
                    } else {
                        // The account-select dialog appears only when the cache enables it and the
                        // current account has no phone bound.
                        if (UnifyLoginCache.get().showSelectDialog() && !AccountManager.getInstance().isBindPhone()) {
                            SelectBindAccountHelper.showSelectDialog(activity, code, phone, data.toString());
                        } else {
                            // Both branches show the same string resource.
                            if (AccountManager.getInstance().isBindPhone()) {
                                Toast.makeText(activity, resourceTools.getString("unifylogin_changephone_change_error"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, resourceTools.getString("unifylogin_changephone_change_error"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } else {
                    // Code -1 carries plain text and is shown as is. Any other code carries a
                    // response that getResult parses, and its desc is shown.
                    if (code != -1) {
                        UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(data.toString());
                        Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs for every failure code, after the dialog or toast.
                LoadingDialogUtil.getInstance().closeLoadingBar();
                notifyUnifylistenerResult(listener, 1, data.toString());
            }

        });
    }

    public static void closeLoginWithThirdParty(final Activity activity, Map<String, Object> authParams) {
    }


    //=================================登出===================================
    public static void logout(Activity activity) {
        // Clears all stored credentials through clearToken, then calls loginout on the shared
        // listener if one is set.
        Log.i(tag, "method ===>  logout");

        clearToken(activity);

        if (mLoginListener != null) {
            mLoginListener.loginout();
        }
    }

    /**
     * Wipes every credential the SDK keeps: the in-memory login result, the tokens saved by
     * UserHelper, the cached access token and secret, the public SDK token, and the qq and wechat
     * caches and auth params. logout and getAccountInfo rely on this so a later login cannot reuse
     * any of them.
     */
    private static void clearToken(Activity activity) {
        AccountManager.getInstance().setUnifyLoginResult(null);

        UserHelper userHelper = new UserHelper(activity);
        userHelper.saveTokenAndSecret("", "");

        UnifyLoginCache.get().setAccessToken("");
        UnifyLoginCache.get().setTokenSecret("");

        UserHelper.clearPublicSDKToken(activity);
        //qq
        BasicConfig.putString("KEY_TENCENT_CACHE", "");
        UnifyLoginHelper.getInstance().removeQQAuthParams(activity);
        //wecaht
        BasicConfig.putString("user_wx_wx_login_access_token", "");
        UnifyLoginHelper.getInstance().removeWechatAuthParams(activity);
    }


    /**
     * Works only when an account is logged in and the local account list is not empty. The first
     * check shows a toast posted to the UI thread; the second reports -1 through the shared
     * listener.
     */
    public static void switchAccount(final Activity activity) {
        if (AccountManager.getInstance().getUnifyLoginResult() == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                }
            });
            ULog.e("switchAccount.error: 请先登录" );
            return;
        }
        if (LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
            if (mLoginListener != null) {
                mLoginListener.loginFail(-1, "local accounts is empty");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // logout runs before the picker opens, so the listener receives loginout and the
                // old credentials are gone before another account is chosen.
                logout(activity);
                AccountsDialog accountsDialog = new AccountsDialog(activity);
                accountsDialog.show();
            }
        });
    }


    /**
     * Runs its login check on the UI thread. The listener gets errCode_NotLoggedIn, or 0 once the
     * dialog is shown.
     */
    public static void showUserCenter(final Activity activity,final UnifyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().getUnifyLoginResult() == null) {
                    notifyUnifylistenerResult(listener,UnifyErrorCode.errCode_NotLoggedIn,"can't show UserCenter before login");
                } else {
                    UserCenterDialog userCenterDialog = new UserCenterDialog(activity);
                    userCenterDialog.show();
                    notifyUnifylistenerResult(listener,0,"show UserCenter success");
                }
            }
        });
    }


    /**
     * An empty local account list or a null UserInfo both give code 1 with "empty userinfo".
     * Otherwise the listener gets 0 with the UserInfo object.
     */
    public static void getUserAccount(Activity activity, final UnifyListener listener) {
        if (LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
            notifyUnifylistenerResult(listener,1,"empty userinfo");
            return;
        } else {
            UserInfo userInfo = UserInfo.createUserInfo();
            if(userInfo==null){
                notifyUnifylistenerResult(listener,1,"empty userinfo");
            }else {
                notifyUnifylistenerResult(listener,0,userInfo);
            }

        }
    }


    /**
     * Binds "mobile" with "code". On success it updates the cached phone, sends a tracking event,
     * marks the bindphone task complete and then reports errCode_Success. On failure the listener
     * gets 1 with the raw data.
     */
    public static void bindPhone(final Activity activity, Map<String, Object> authParams, final UnifyListener listener) {
        final String phone = (String) authParams.get("mobile");
        String code = (String) authParams.get("code");
        UnifyLoginHelper.getInstance().bindphone(phone, code, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                AccountManager.getInstance().updateLocalphone(phone);
                DlogHelper.CustomEventPoint("IDSTLG02000103", null, null, DlogHelper.getPidAndUid(""));
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.bindphone);

                notifyUnifylistenerResult(listener, UnifyErrorCode.errCode_Success, data);
            }

            @Override
            public void onFail(int code, Object data) {
                notifyUnifylistenerResult(listener, 1, data);


            }
        });
    }


    /**
     * Missing "mobile" or "code" gives code 2. The request carries the nudid from the cache. On
     * success every dialog is closed and the cached phone updated before the listener gets
     * errCode_Success; on failure it gets errCode_Fail.
     */
    public static void replacePhone(final Activity activity, Map<String, Object> authParams, final UnifyListener listener) {
        if (authParams == null || authParams.get("mobile") == null || authParams.get("code") == null) {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
            return;
        }

        final String phone = (String) authParams.get("mobile");
        String code = (String) authParams.get("code");

        UnifyLoginRequest.getInstance().accountReplacephone(UnifyLoginCache.get().getNudid(), phone, code, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                UnifyLoginDialogManger.closeAlldialog();
                AccountManager.getInstance().updateLocalphone(phone);
                Log.d("UnifyAccount", "replace ==> success");
                notifyUnifylistenerResult(listener, UnifyErrorCode.errCode_Success, "replace success.");
            }

            @Override
            public void onFail(int code, Object data) {
                Log.d("UnifyAccount", "replace ==> fail code=" + code + ", error=" + data.toString());
                notifyUnifylistenerResult(listener, UnifyErrorCode.errCode_Fail, data);
            }
        });
    }

    /**
     * Checks parameters twice. A missing key fails the null check, and a present but empty value
     * such as mobile "" fails the isEmpty check; both give code 2 before any request is sent.
     */
    public static void verifyOldPhone(final Activity activity, Map<String, Object> authParams, final UnifyListener listener) {
        if (authParams == null || authParams.get("code") == null || authParams.get("mobile") == null) {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
            return;
        }

        final String phone = (String) authParams.get("mobile");
        String code = (String) authParams.get("code");

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
            return;
        }

        UnifyLoginRequest.getInstance().accountCheckBind(phone, code, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                notifyUnifylistenerResult(listener, UnifyErrorCode.errCode_Success, data);
            }

            @Override
            public void onFail(int code, Object data) {
                notifyUnifylistenerResult(listener, 1, data);
            }
        });
    }

    /**
     * Lets the host pass a token, secret and player id when no login result exists yet, so those
     * are saved before the token check. An empty token gives code 1. An account whose hasPhone is
     * "1" gets the change-phone dialog, and any other account gets the bind dialog. Any exception,
     * including a null authMaps while no result exists, ends as code 1.
     */
    public static void showBindPhoneDialog(final Activity activity, final HashMap<String, Object> authMaps, final UnifyListener unifyListener) {

        try {
            if (AccountManager.getInstance().getUnifyLoginResult() == null && !authMaps.isEmpty()) {
                saveAuxiliaryInformation(activity, authMaps);

            }
            // Checked after saveAuxiliaryInformation, so a token passed in authMaps counts as
            // logged in.
            if (UnifyLoginCache.get().isTokenEmpty()) {
                unifyListener.onResult(1, "can't show bindPhoneView before login");
                Log.d("showBindPhoneDialog", "SDK未登录");
            } else if (UserInfo.createUserInfo().account_info.hasPhone.equals("1")) {

                // On success the listener gets {"code":0,"desc":"success"} as a string. A failure
                // is only logged and the listener is not called.
                ChangePhoneDialog changePhoneDialog = new ChangePhoneDialog(activity, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        Log.d("showChangePhoneDialog", "绑定成功");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("code", 0);
                            obj.put("desc", "success");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (unifyListener != null) {
                            unifyListener.onResult(0, obj.toString());
                        }

                    }

                    @Override
                    public void loginFail(int code, String msg) {
                        Log.d("showChangePhoneDialog", "绑定失败");
                    }
                });
                changePhoneDialog.show();

            } else {
                DlogHelper.CustomEventPoint("IDSTLG02000102", "API", null, null);
                // Success sends the same JSON string. A failure passes through the dialog's code
                // and message, and a cancel sends errCode_BindCancel_Close.
                PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        Log.d("showBindPhoneDialog", "绑定成功");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("code", 0);
                            obj.put("desc", "success");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        unifyListener.onResult(0, obj.toString());
                    }

                    @Override
                    public void loginFail(int code, String message) {
                        Log.d("showBindPhoneDialog", "失败");
                        unifyListener.onResult(code, message);
                    }

                    @Override
                    public void onCancel() {
                        unifyListener.onResult(UnifyErrorCode.errCode_BindCancel_Close, "取消操作");
                    }
                });
                phoneLoginDialog.show();


            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyUnifylistenerResult(unifyListener, 1, "show bindPhoneView error");
        }

    }


    /**
     * Reads "card" and "name" and sends a tracking event before the request. On success it stores
     * the real name locally, marks the readName task complete and reports 0; failures go through
     * doVeirfyIDFail.
     */
    public static void verifyID(final Activity activity, Map<String, Object> authParams, final UnifyListener listener) {
        final String card = (String) authParams.get("card");
        final String name = (String) authParams.get("name");
        DlogHelper.CustomEventPoint("IDSTLG02000104", null, null, null);
        UnifyLoginHelper.getInstance().readName(name, card, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                AccountManager.getInstance().updateLocalRealName(name);
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                notifyUnifylistenerResult(listener, 0, data);
            }

            @Override
            public void onFail(int code, Object data) {
                doVeirfyIDFail(listener, code, data);
            }
        });
    }


    /**
     * Requires a login result. An account that already has a real_name gets
     * errCode_VerifyID_earlyCompleted and sees no dialog. Otherwise a mode 3 VerifyIDDialog is
     * built with its back button hidden and shown on the UI thread.
     */
    public static void verifyIDView(final Activity activity, final UnifyListener listener) {
        if (AccountManager.getInstance().getUnifyLoginResult() == null) {
            notifyUnifylistenerResult(listener, 1, "can't show verifyIDView before login");

        } else {
            if (!TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)) {
                notifyUnifylistenerResult(listener, UnifyErrorCode.errCode_VerifyID_earlyCompleted, "The certification was completed earlier");
            } else {
                final VerifyIDDialog verifyIDDialog = new VerifyIDDialog(activity, 3, new SettingCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                        notifyUnifylistenerResult(listener, 0, data);
                    }

                    @Override
                    public void onFail(Object data) {
                        notifyUnifylistenerResult(listener, 1, data);
                    }

                    @Override
                    public void onCancel(Object data) {
                        try {
                            // The cancel data is expected to be an Integer code. Anything else
                            // fails the cast and is reported as code 2 with the data.
                            int code = (Integer) data;
                            doVeirfyIDFail(listener, code, "取消认证");
                        } catch (Exception e) {
                            notifyUnifylistenerResult(listener, 2, data);
                        }

                    }
                });
                verifyIDDialog.hideBackButton();
                final VerifyIDDialog finalVerifyIDDialog = verifyIDDialog;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finalVerifyIDDialog.show();
                    }
                });
            }
        }
    }


    /**
     * Maps server codes 2017 to 2020 onto UnifyErrorCode constants and passes any other code
     * through unchanged. For example, code 2018 with data {"desc":"x"} reaches the listener as
     * errCode_VerifyID_HasBEEN with "x".
     */
    private static void doVeirfyIDFail(UnifyListener listener, int code, Object data) {

        try {
            String desc = getdesc(data);
            if (code == 2017) {
                code = UnifyErrorCode.errCode_VerifyID_DontMatch;
            } else if (code == 2018) {
                code = UnifyErrorCode.errCode_VerifyID_HasBEEN;
            } else if (code == 2019) {
                code = UnifyErrorCode.errCode_VerifyID_Fail;
            } else if (code == 2020) {
                code = UnifyErrorCode.errCode_VerifyID_NotBindPhone;
            }
            notifyUnifylistenerResult(listener, code, desc);
        } catch (Exception e) {
            notifyUnifylistenerResult(listener, 1, data);
        }
    }

    /**
     * Returns the desc field of a JSON object, or optString's default when the field is absent.
     * Text that is not JSON, such as the cancel message from verifyIDView, is returned as its
     * toString.
     */
    private static String getdesc(Object data) {
        try {
            JSONObject bookObj = new JSONObject(data.toString());
            return bookObj.optString("desc");
        } catch (Exception e) {
            Log.e("UnifyAccount", "解析数据失败: " + data);
            return data.toString();
        }
    }


    /**
     * Already agreed means the listener gets 0 at once and no dialog is shown.
     */
    public static void showUserAgreementView(final Activity activity, final UnifyListener listener) {
        if (AgreementCache.isAgreementAgree()) {
            notifyUnifylistenerResult(listener, 0, "已同意用户协议.");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, listener);
                    userAgreementDialog.show();
                }
            });

        }
    }


    /**
     * Same pattern for the privacy terms, using the four-argument dialog constructor with mode 1
     * and no first listener.
     */
    public static void showUserSecretView(final Activity activity, final UnifyListener listener) {
        if (AgreementCache.isSecretAgree()) {
            notifyUnifylistenerResult(listener, 0, "已同意隐私条款");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, null, listener, 1);
                    userAgreementDialog.show();
                }
            });

        }
    }


    /**
     * If nobody is logged in, an online game gets the login dialog and the listener is not called,
     * while other games get code 1. A logged-in account with a phone gets code 1; otherwise the
     * safety dialog is shown and 0 is reported.
     */
    public static void showAlertPopUp(final Activity activity, final UnifyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().getUnifyLoginResult() == null) {
                    if (UnifyLoginCache.get().isOnlineGame()) {
                        showUnifyLoginDialog(activity);
                    } else {
                        notifyUnifylistenerResult(listener, 1, "can't showSafe before login");
                    }
                } else {
                    if (!TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().account.phone)) {
                        notifyUnifylistenerResult(listener, 1, "has phone bind");
                    } else {
                        SafeNotifyDialog bindDialog = new SafeNotifyDialog(activity);
                        bindDialog.show();
                        notifyUnifylistenerResult(listener, 0, "show safeDialog success");
                    }
                }
            }
        });
    }


    /**
     * Single place for optional listener calls; when the listener is null it only logs.
     */
    private static void notifyUnifylistenerResult(UnifyListener listener, int code, Object data) {
        if (listener != null) {
            listener.onResult(code, data);
        } else {
            Log.i(tag, "UnifyListener is null");
        }
    }


    /**
     * Fills login state from host-supplied keys. The token and secret are written only when both
     * are non-empty. A non-empty player id is put into a new Player attached to the existing
     * result or a new one. For example, a map with only UnifyKey_playerId "42" leaves the token
     * alone and sets player.player_id to "42".
     */
    private static void saveAuxiliaryInformation(final Activity activity, HashMap<String, Object> authMaps) {
        String accessToken = getObjectWithMap(authMaps, "UnifyKey_AccessToken").toString();
        String tokenSecret = getObjectWithMap(authMaps, "UnifyKey_TokenSecret").toString();
        String player_id = getObjectWithMap(authMaps, "UnifyKey_playerId").toString();
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(tokenSecret)) {
            UnifyLoginCache.get().setAccessToken(accessToken);
            UnifyLoginCache.get().setTokenSecret(tokenSecret);
        }

        if (!TextUtils.isEmpty(player_id)) {
            Player player = new Player();
            player.player_id = player_id;
            UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();

            unifyLoginResult = unifyLoginResult == null ? new UnifyLoginResult() : unifyLoginResult;
            unifyLoginResult.player = player;
            AccountManager.getInstance().setUnifyLoginResult(unifyLoginResult);
        }
    }

    /**
     * Returns "" for an empty key, a null map, a missing key or any exception, so callers can call
     * toString without a null check.
     */
    private static Object getObjectWithMap(HashMap map, String key) {
        try {
            if (TextUtils.isEmpty(key) || map == null) {
                return "";
            }
            Object value = map.get(key);
            // missing keys read as empty, like a missing map
            return value == null ? "" : value;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Forwards permission results to UuidGetManager, whose uuid request in login is built with
     * applyPermission(true).
     */
    public void onRequestPermissionsResult(Context context, int Code, String[] Permission, int[] GrantResult) {
        UuidGetManager.getInstance().onRequestPermissionsResult(context, Code, Permission, GrantResult);
    }


    /**
     * Type 0 changes a password using the old one and type 1 resets it. Any other type does
     * nothing and the listener is not called.
     */
    public static void updatePassword(final Activity activity, int type, HashMap hashMap, final UnifyListener listener) {
        if (type == 0) {//有旧密码
            accountUpdatePasswd(hashMap, listener);
        } else if (type == 1) {
            resetPasswdRequest(hashMap, listener);
        }
    }

    /**
     * On success the listener gets 0, whatever the server code was; on failure it gets the server
     * code.
     */
    private static void accountUpdatePasswd(HashMap<String, String> authmap, final UnifyListener listener) {
        UnifyLoginRequest.getInstance().accountUpdataPasswd(authmap, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                listener.onResult(0, data);
            }

            @Override
            public void onFail(int code, Object data) {
                listener.onResult(code, data);
            }
        });
    }


    /**
     * Same reporting as accountUpdatePasswd, but the listener may be null here.
     */
    private static void resetPasswdRequest(HashMap authmap, final UnifyListener listener) {
        UnifyLoginRequest.getInstance().accountresetPassword(authmap, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                if (listener != null) {
                    listener.onResult(0, data);
                }
            }

            @Override
            public void onFail(int code, Object data) {
                if (listener != null) {
                    listener.onResult(code, data);
                }
            }
        });
    }

    /**
     * Returns success at once, with "继续支付", when no one is logged in, the account already has a
     * real name or the switch's is_realname is 0. Otherwise VerifyIDUtil.getPaylimit decides using
     * the pay amount. For example, a logged-in account with no real name and is_realname 1 goes to
     * getPaylimit.
     */
    public static void getRealnameState(String payAmount, UnifyListener listener) {
        if (AccountManager.getInstance().getUnifyLoginResult() == null || !TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name) || SwitchManager.getInstance().getSwitchInfo().getIs_realname() == 0) {
            listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
            return;
        }
        VerifyIDUtil.getPaylimit(payAmount, listener);
    }
}

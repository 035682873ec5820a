/*
 * A single login plugin instance runs every account sign-in path: password, saved token,
 * saved-account OAuth, guest, background retry, module token hand-off and reflective social
 * logins, plus registration and extra account requests. Most paths set signLoginType and
 * LoginStatus, store a token pair in IdsZenvidexCache, then run getAccountInfo on the
 * RequestExecutor pool with an AccountChangedListener. A successful retrieval reaches
 * onAccountRetrieveSucceeded, which stores the account and either checks the game UID first or
 * starts the follow-up requests directly, ending in requestOpenId. mPluginResultHandler,
 * verifycode and the static social-plugin classes are shared between calls and are overwritten by
 * whichever entry point ran last. onInitialize must run before post or getString, and socialInit
 * must run before the social login and lifecycle forwards.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AdAnalysisPluginInterface;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.OAuthMachineFactory;
import com.ixlavik.zenvidex.lib.internal.ProguardObject;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.UDIDUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;
import com.ixlavik.zenvidex.usernoui.bean.LedouAccounts;
import com.ixlavik.zenvidex.usernoui.bean.Player;
import com.ixlavik.zenvidex.usernoui.bean.PlayerGroup;
import com.ixlavik.zenvidex.usernoui.bean.PrivacyInfo;
import com.ixlavik.zenvidex.usernoui.bean.UserModule;
import com.ixlavik.zenvidex.usernoui.util.AccountUtil;
import com.ixlavik.zenvidex.usernoui.util.MultiUserManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class UserLoginPlugin extends Plugin implements UserLoginInterface {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile UserLoginPlugin sInstance;
    /**
     * QQ登陆
     */
    public static int QQ_LOGIN_TYPE = 0x00;
    /**
     * 微信登陆
     */
    public static int WEIXIN_LOGIN_TYPE = 0x00 + 0x01;
    /**
     * QQ网页登陆
     */
    public static int QQ_WEB_LOGIN_TYPE = 0x00 + 0x02;
    /**
     * 新浪微博登陆
     */
    public static int SINA_LOGIN_TYPE = 0x00 + 0x03;
    /**
     * 人人网登陆
     */
    public static int RENREN_LOGIN_TYPE = 0x00 + 0x04;

    /**
     * 乐逗登录
     */
    public static int LEDOU_LOGIN_TYPE = 0x00 + 0x05;

    /**
     * 第三方登录SDK QQ初始化成功标志
     */
    public static boolean qqOpenInit = false;
    /**
     * 第三方登录SDK 新浪初始化成功标志
     */
    public static boolean sinaInit = false;
    /**
     * 第三方登录SDK MSDK初始化成功标志
     */
    public static boolean msdkInit = false;
    /**
     * 第三方登录SDK 微信初始化成功标志
     */
    public static boolean weixinInit = false;

    /**
     * A zero-length array used only as the monitor for the lazy creation in getInstance.
     */
    private static byte[] sync = new byte[0];
    public final List<Dialog> userLoginDialogs = new ArrayList<Dialog>();

    //保活
    private int mBackgroundLoginCount;
    int mBackgroundLoginFailedTimes;
    /**
     * Set to true in onAccountRetrieveSucceeded and mirrored into the cache under "IsAuthorized".
     */
    boolean mIsAuthorized;
    /**
     * Guards registNetworkReceiver against registering twice; unregisterNetworkReceiver clears it
     * again so a later registration can happen.
     */
    private boolean mHasRegistered;
    /**
     * Created lazily on first registration and set back to null on unregister, so each
     * registration after an unregister builds a new NetworkChangeReceiver.
     */
    private BroadcastReceiver mNetworkReceiver;
    boolean mNetworkFirstOnReceive;
    /**
     * Only read through getDensity within this class.
     */
    protected float mDensity;// 屏幕密度
    //用户的用户ID
    private String userId;
    //用户代入游戏的UID
    String gameUid;
    //游戏ID
    String gameId;
    // 当前登录信息
    protected User mCurrentUser;
    //玩家等级
    Grade mGrade;
    //玩家信息
    Player player;
    //模块化管理
    List<UserModule> final_modules;
    String loginPlatform;
    //应用上下文
    Context mContext;
    /**
     * Stays null until onInitialize runs; getString, getDrawable and getColor dereference it, so
     * they must not be called earlier.
     */
    ResourceManager mResourceManager = null;
    /**
     * Bound to the main looper, so the login runnable and every task handed to post, postDelayed
     * and removeCallbacks run on the UI thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    ResourceLoader mResourceLoader = null;
    UserHelper mUserHelper = null;
    Account mAccount = null;
    PrivacyInfo mPrivacyInfo = null;
    PlayerGroup mPlayerGroup = null;
    private final String TAG = "UserLoginPlugin";
    private ArrayList<String> arrayAction;
    private WeakReference<Activity> activity = null;
    /**
     * Sent along when requesting the open ID and session ID; it starts as an empty string.
     */
    String mExtraInfo = "";
    /**
     * Holds the handler from the most recent entry point; each new login, register or social call
     * replaces it, so results go to the last caller.
     */
    PluginResultHandler mPluginResultHandler = null;
    /**
     * Set to 1 by flows that use a typed username (password login, register) and to 2 by token,
     * OAuth, guest and background flows.
     */
    int signLoginType = 2;
    String signLoginName = null;
    /**
     * Codes written by the entry points: 1 background, 2 password, 3 register, 4 saved token, 5
     * saved-account OAuth, 6 module token, 8 guest account info; -1 until one of them runs.
     */
    int LoginStatus = -1;
    /**
     * Copied from every post() call's parameters and added to password and saved-account OAuth
     * requests when non-empty; it keeps its value until the next post().
     */
    String verifycode;
    /*call reflect class Name {@code SdkPluginMSDK }*/
    private static Class<?> clazzWXQQ = null;
    /*call reflect class Name {@code SDKPluginSina }*/
    private static Class<?> clazzSina = null;
    /*call reflect class Name {@code TencentUserPlugin }*/
    private static Class<?> clazzQQ = null;
    /*call reflect class Name {@code WeixinPlugin }*/
    private static Class<?> clazzWeixin = null;

    /**
     * 游客模式中的tokenId
     */
    String tokenId = "guest";
    //反射
    private Method method = null;

    /**
     * getExtendValue reads grade_id for "GRADE_ID"; while mGrade is still null that lookup throws
     * and the caught exception yields null.
     */
    class Grade {
        public int grade_id;
        public String grade_name;
    }

    public static class User extends ProguardObject {
        /**
         * 用户id
         */
        public String userID;
        /**
         * 用户名
         */
        public String username;
        /**
         * 头像URL
         */
        public String avatarUrl;
    }


    /**
     * getAccountInfo reports through this listener; loginDirectly calls onFail with err_code -1
     * when no saved token exists.
     */
    public interface AccountChangedListener {
        void onAccountChanged(final Account Account);

        void onFail(ServerError e);
    }

    /**
     * 异步操作结果回调接口
     */
    public interface AsyncActionListener {
        /**
         * Result codes for actionCallBack: 1 success, 2 cancel, -1 failure.
         */
        int AsyncAction_CANCEL_RESULT = 2;
        int AsyncAction_SUCCESS_RESULT = 1;
        int AsyncAction_FAILURE_RESULT = -1;

        void actionCallBack(int actionResultStatus, String actionContent);
    }

    // 后台登录时监听账号变化事件的listener
    AccountChangedListener mBackgroundListener = new BackgroundLoginListener(this);

    /**
     * Reads the application context from IdsZenvidexCache, so that cache must be ready before the
     * first getInstance call.
     */
    private UserLoginPlugin() {

        mContext = IdsZenvidexCache.get().getApplicationContext();
        mUserHelper = new UserHelper(mContext);
    }

    /**
     * Lazy singleton: the unsynchronized first check skips locking once created, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static UserLoginPlugin getInstance() {
        if (sInstance == null) {
            synchronized (sync) {
                if (sInstance == null) {
                    sInstance = new UserLoginPlugin();
                }
            }
        }
        return sInstance;
    }

    /**
     * Probes for the class without initializing it; any Throwable, including a missing-class
     * error, means false, and every dlog tracking method repeats this check on each call.
     */
    private static boolean dlogIsEnable() {
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, UserLoginPlugin.class.getClassLoader());
        } catch (Throwable e) {
            LogUtil.e("SkynetDlog", "dlog jar is no found!");
            return false;
        }
        return true;
    }


    /**
     * 调用插件方法
     */
    private static Object invokePluginMethod(String pluginCode, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Looks up the plugin by code in the default PluginManager and forwards the reflective
        // call; the dlog and push callers pass Strings and, for push, an Activity.
        PluginInterface plugin = PluginManager.getDefault(null).findPlugin(pluginCode);
        return plugin.invoke(methodName, parameterTypes, args);
    }


    /**
     * Registers for connectivity changes, then restarts the login cycle from a count of 1.
     */
    public void backgroundLogin(PluginResultHandler pluginResultHandler) {
        registNetworkReceiver();
        resetLogin();
    }

    /**
     * 注册网络状态广播
     */
    private void registNetworkReceiver() {

        // Registration is one-shot until unregisterNetworkReceiver resets the flag; calling
        // registerReceiver twice with the same receiver is avoided here.
        if (mHasRegistered) {
            return;
        }
        mHasRegistered = true;
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkChangeReceiver(this);
        }

        // Listens for ConnectivityManager.CONNECTIVITY_ACTION broadcasts on the application
        // context.
        mContext.registerReceiver(mNetworkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Both the receiver and the context must be non-null to unregister; otherwise it only logs
     * their values and leaves mHasRegistered unchanged.
     */
    final void unregisterNetworkReceiver() {
        if (mNetworkReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
            mHasRegistered = false;
        } else {
            LogUtil.d(TAG, "unregisterNetworkReceiver mNetworkReceiver:" + mNetworkReceiver + ",mContext:" + mContext);
        }
    }

    /**
     * 重置登录次数并重新发起后台登录
     */
    final void resetLogin() {
        // Starting at 1 makes the first retry in retryBgLogin use 2^2 = 4, i.e. a 60-second delay.
        mBackgroundLoginCount = 1;
        LogUtil.i(TAG, "reset login");
        // Removing before posting leaves at most one copy of mLoginRunnable queued on the main
        // handler.
        removeCallbacks(mLoginRunnable);
        post(mLoginRunnable);
    }

    public void removeCallbacks(Runnable run) {
        mMainHandler.removeCallbacks(run);
    }

    /**
     * background login entry, get user info from server.
     */
    final void backgroundLogin() {
        // With a saved token pair it verifies credentials directly; otherwise it starts an OAuth
        // machine of type 4 whose outcome goes to BackgroundOAuthListener.
        LogUtil.i(TAG, "begins to login in background...");
        signLoginType = 2;
        LoginStatus = 1;
        String accessToken = mUserHelper.getAccessToken();
        String tokenSecret = mUserHelper.getTokenSecret();
        // Both the token and the secret must be present; if either is null the OAuth path is taken
        // instead.
        if (accessToken != null && tokenSecret != null) {
            //保存到cache
            IdsZenvidexCache.get().put("access_token", accessToken);
            IdsZenvidexCache.get().put("token_secret", tokenSecret);
            // The ready flag is set in the same batch as the token values and committed together
            // with them.
            IdsZenvidexCache.get().put("is_token_ready", true);
            IdsZenvidexCache.get().commit();
            getAccountInfo(mBackgroundListener, true, true);
        } else {
            OAuthMachine oauth = OAuthMachineFactory.createInstance(
                    mContext, 4);
            oauth.setMachineListener(new BackgroundOAuthListener(this));
            oauth.begin();
        }
    }

    /**
     * retry background login if failed.
     */
    final void retryBgLogin() {
        // Exponential back-off: the count is raised first, then the delay is 15 * 2^count seconds.
        LogUtil.d(TAG, "retryBgLogin");
        ++mBackgroundLoginCount;
        long delay = (long) Math.pow(2, mBackgroundLoginCount);
        // Example: counts 2..7 give 60, 120, 240, 480, 960 and 1920 s; count 8 gives 15 * 256 =
        // 3840 > 3600, so retrying stops after six attempts until resetLogin runs again.
        if (15 * delay > 3600) {
            Log.i(TAG, "Login progress failed too many times, stop trying.");
            return;
        }
        delay = Math.min(15 * delay, 3600);

        LogUtil.e(TAG, "background login times " + mBackgroundLoginCount
                + " and delay " + delay + " s");
        // The delay is in seconds and is converted to milliseconds for the handler.
        postDelayed(mLoginRunnable, delay * 1000);
    }

    public void postDelayed(Runnable run, long delay) {
        mMainHandler.postDelayed(run, delay);
    }

    /**
     * 登录
     */
    public void ledouLoginAction(String username, String password) {
        // Password login runs an OAuth machine of type 0 with the login name and password as extra
        // parameters; its result goes to PasswordLoginOAuthListener.
        LogUtil.i(TAG, "ledouLoginAction");
        signLoginType = 1;
        signLoginName = username;
        LoginStatus = 2;
        OAuthMachine oauth = OAuthMachineFactory.createInstance(mContext, 0);
        oauth.addExtraParameter("login_name", username);
        oauth.addExtraParameter("login_password", password);
        // The verify code is attached only when it is non-null and non-empty.
        if (verifycode != null && !TextUtils.isEmpty(verifycode)) {
            oauth.addExtraParameter("verifycode", verifycode);
        }
        oauth.setMachineListener(new PasswordLoginOAuthListener(this));
        oauth.begin();
    }

    /**
     * Stores the saved token pair, then verifies it with forceRefresh true; a null accounts
     * argument only logs and returns without calling any listener or handler.
     */
    public void ledouLoginActionByToken(LedouAccounts accounts) {
        LogUtil.i(TAG, "ledouLoginActionByToken");
        signLoginType = 2;
        LoginStatus = 4;
        if (accounts != null) {
            String token = accounts.token;
            String secret = accounts.secret;
            saveToken(token, secret);
            LogUtil.d(TAG, "login with saved token");

            getAccountInfo(new TokenLoginAccountListener(this), true, true);
        } else {
            LogUtil.d(TAG, "账号为空！");
        }
    }

    /**
     * accounts must be non-null because its fields are read straight away; post() only calls this
     * after a successful local lookup.
     */
    public void ledouLoginActionByOAuth(LedouAccounts accounts) {
        LogUtil.i(TAG, "ledouLoginActionByOAuth");
        signLoginType = 2;
        LoginStatus = 5;
        OAuthMachine oauth = OAuthMachineFactory.createInstance(mContext, 15);
        oauth.addExtraParameter("app_key", accounts.appkey);
        oauth.addExtraParameter("access_token", accounts.token);
        oauth.addExtraParameter("open_id", accounts.openid);
        if (verifycode != null && !TextUtils.isEmpty(verifycode)) {
            oauth.addExtraParameter("verifycode", verifycode);
        }
        oauth.setMachineListener(new SavedAccountOAuthListener(this));
        oauth.begin();
    }

    /**
     * register or session start track
     */
    protected void setTrackEvent(Account account, boolean flag) {
        try {
            if (flag) {
                CalbeDexAPI.onRegisterEvent(account.player.id);
            } else {
                CalbeDexAPI.onSessionStartEvent(account.player.id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 延迟显示悬浮窗
     */
    private void delayedShowWindown() {
        RequestExecutor.makeRequestInBackground("GET", "get_player_payment_group", null, 257, null, new PaymentGroupCallback(this));
    }


    /**
     * Records the username and register status, then hands the form fields to registerUser with
     * its result going to RegisterCallback.
     */
    public void register(final LoginParams params,
                         final PluginResultHandler resultHandler) {

        signLoginType = 1;
        signLoginName = params.username;
        LoginStatus = 3;
        registerUser(params.username, params.password, params.code,
                params.registerType, true, new RegisterCallback(this, resultHandler));
    }

    /**
     * 注册
     */
    private void registerUser(final String username, final String pwd, final String code, final String registerType, final boolean flag, final RequestCallback callback) {
        // Runs RegisterTask on the shared thread pool, so the caller returns before the server
        // replies.
        RequestExecutor.getThreadPoolExecutor().execute(new RegisterTask(this, registerType, username, code, pwd, callback));
    }

    /**
     * Reached after account info is retrieved; it reports action event 1102, posts the dialog
     * dismissal to the main thread and marks the session authorized.
     */
    public void onAccountRetrieveSucceeded(Account account) {
        CalbeDexAPI.onActionReportEvent(1102);
        post(new DismissLoginDialogsTask(this));
        mIsAuthorized = true;
        IdsZenvidexCache.get().put("IsAuthorized", true);
        player = account.player;
        // The logout event must use the previous account and the previous mOpenId, so it is sent
        // before mAccount is replaced.
        if (mAccount != null) {
            dlogLogoutTrack(mAccount.player.id, mOpenId, mAccount.game.id);
        } else {
            LogUtil.d(TAG, "mAccount is null, dlogLogoutTrack no report!");
        }

        mAccount = account;

        userId = player.id;
        gameId = account.game.id;
        // Games that are not online games first check the game UID through GameUidCheckHandler;
        // online games start the payment group, analysis, privacy and grade requests at once and
        // then request the open ID.
        if (!IdsZenvidexConfig.isOnlineGame()) {

            checkGameUid(userId, new GameUidCheckHandler(this, account));
        } else {
            delayedShowWindown();
            analysisStartApp();
            getPrivacy(player);
            getPlayerGrade();
            requestOpenId(account);
        }


    }

    public static class LoginParams {
        public String username;
        public String password;
        public String code;
        public String registerType;
    }

    /**
     * Written only by dlogLoginTrack when dlog is available; otherwise it stays an empty string
     * and getExtendValue("OPEN_ID") returns "".
     */
    private String mOpenId = "";

    /**
     * Field initializers run in textual order before the constructor body, so this runnable exists
     * before resetLogin can post it.
     */
    private Runnable mLoginRunnable = new BackgroundLoginTask(this);

    /**
     * Caches the current IDs and nickname for other components, then saves the user locally before
     * asking the server for the open ID and session ID.
     */
    final void requestOpenId(final Account account) {
        IdsZenvidexCache.get().put("Userid", userId);
        IdsZenvidexCache.get().put("GameUid", gameUid);
        IdsZenvidexCache.get().put("Gameid", account.game.id);
        IdsZenvidexCache.get().put("Username", account.player.nickname);
        IdsZenvidexCache.get().commit();
        LogUtil.d(TAG, "onAccountRetrieveSucceeded userId:" + userId + ",gameUid:" + gameUid);
        // A non-empty phone number is saved as both the name and the phone; otherwise the nickname
        // is saved with an empty phone.
        if (!TextUtils.isEmpty(account.player.phone)) {
            mUserHelper.saveUser(account.player.phone, account.player.phone, userId, gameUid);
        } else {
            mUserHelper.saveUser(account.player.nickname, "", userId, gameUid);
        }
        UserRequest.getOpenIdAndSessionId(account.player.id, mExtraInfo, new OpenIdCallback(this, account));
    }

    /**
     * Also records openId into mOpenId, but only when dlog is available; the online-game gid is
     * removed and rewritten in BasicConfig so the stored value always matches this login.
     */
    final void dlogLoginTrack(String playerId, String openId, String gameId) {
        if (dlogIsEnable()) {
            LogUtil.d("SkynetDlog", "dlogLoginTrack userId:" + playerId + " openId:" + openId + " gameId:" + gameId + " gameUid:" + gameUid);
            mOpenId = openId;
            invokePluginMethod("dlog", "PlayerLogin", new Class[]{String.class, String.class, String.class}, new Object[]{playerId, openId, gameId});
            //同步网游角色登录时的gameId到BasicConfig
            BasicConfig.remove("key_online_game_dlog_gid");
            BasicConfig.putString("key_online_game_dlog_gid", gameId);
        }
    }

    private void dlogLogoutTrack(String playerId, String openId, String gameId) {
        if (dlogIsEnable()) {
            invokePluginMethod("dlog", "PlayerLogout", new Class[]{String.class, String.class, String.class}, new Object[]{playerId, openId, gameId});
        }
    }

    final void dlogRegisterTrack(String playerId, String openId, String gameId) {
        if (dlogIsEnable()) {
            invokePluginMethod("dlog", "PlayerRegister", new Class[]{String.class, String.class, String.class}, new Object[]{playerId, openId, gameId});
        }
    }

    /**
     * RequestManager passes the request action as the suffix, so every generic GET or POST is
     * reported as a custom event.
     */
    final void dlogCustomTrack(String suffixParams) {
        if (dlogIsEnable()) {
            invokePluginMethod("dlog", "CustomEvent", new Class[]{String.class, String.class, String.class}, new Object[]{"event_id_custom", "url_suffix", suffixParams});
        }
    }

    private void getPrivacy(final Player mPlayer) {
        UserRequest.getPrivacy(new PrivacyInfoCallback(this, mPlayer));
    }

    private void getPlayerGrade() {
        // 获取等级ID与等级名称
        UserRequest.getPlayerGrade(new PlayerGradeCallback(this));

    }


    /**
     * Reports app start with the package versionName; any Exception, such as a missing or wrongly
     * typed analysis plugin or a failed package lookup, ends the call silently.
     */
    private void analysisStartApp() {
        try {
            AdAnalysisPluginInterface aapi = (AdAnalysisPluginInterface) PluginManager.getDefault(null).findPlugin("analysis");

            Context context = IdsZenvidexCache.get().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            aapi.analysisStartApp(context, packageInfo.versionName);
        } catch (Exception e) {
            return;
        }

    }


    /**
     * Same saved-token check as backgroundLogin but it leaves LoginStatus unchanged; a null
     * listener is tolerated on the failure path.
     */
    public void loginDirectly(AccountChangedListener listener, int flag) {
        LogUtil.i(TAG, "loginDirectly");
        signLoginType = 2;
        String accessToken = mUserHelper.getAccessToken();
        String tokenSecret = mUserHelper.getTokenSecret();
        if (accessToken != null && tokenSecret != null) {

            IdsZenvidexCache.get().put("access_token", accessToken);

            IdsZenvidexCache.get().put("token_secret", tokenSecret);
            IdsZenvidexCache.get().put("is_token_ready", true);
            IdsZenvidexCache.get().commit();

            LogUtil.d(TAG, "login with saved token");
            getAccountInfo(listener, true, true);
        } else {
            ServerError e = new ServerError();
            e.err_code = -1;
            // The error text comes from the resource manager, so onInitialize must already have
            // run.
            e.err_detail = getString("unmatched_username_pwd");
            if (listener != null) {
                listener.onFail(e);
            }
        }

    }

    @Override
    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    public UserHelper getUserHelper() {
        return mUserHelper;
    }

    public float getDensity() {
        return mDensity;
    }

    /**
     * Runs VerifyCredentialsTask on the pool; the listener receives either the account or a
     * ServerError from that task.
     */
    public void getAccountInfo(AccountChangedListener listener,
                               boolean isBackground, boolean forceRefresh) {

        RequestExecutor.getThreadPoolExecutor().execute(new VerifyCredentialsTask(this, isBackground, forceRefresh, listener));

    }

    /**
     * Persists the pair through UserHelper and mirrors it into the cache, setting the same three
     * cache keys that backgroundLogin sets.
     */
    public void saveToken(String token, String secret) {
        mUserHelper.saveTokenAndSecret(token, secret);
        //保存到cache
        IdsZenvidexCache.get().put("access_token", token);
        IdsZenvidexCache.get().put("token_secret", secret);
        IdsZenvidexCache.get().put("is_token_ready", true);
        IdsZenvidexCache.get().commit();
    }

    /**
     * Returns null when no activity reference has been set or when the referenced activity has
     * been collected.
     */
    public Activity getActivity() {

        if (activity == null) {
            return null;
        }
        return (Activity) activity.get();
    }

    public Account getAccount() {
        return mAccount;
    }

    @Override
    public String getString(String key) {
        // Needs mResourceManager, which only exists after onInitialize.
        return mResourceManager.getString(key);
    }


    @Override
    public Drawable getDrawable(String key) {
        return mResourceManager.getDrawable(key);
    }

    public int getColor(String key) {
        return mResourceManager.getColor(key);
    }


    @Override
    public void post(Runnable r) {
        // Used by the login runnable and the notification tasks so that their work runs on the
        // main thread.
        mMainHandler.post(r);
    }

    public PrivacyInfo getPrivacyInfo() {
        return mPrivacyInfo;
    }

    public PlayerGroup getPlayerGroup() {
        return mPlayerGroup;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public void handlePluginMessage(Message msg) {

        int what = msg.what;

    }


    /**
     * Starts an OAuth machine of type 16 for a new guest; GuestOAuthListener handles the result.
     */
    final void ledouGuestLogin() {
        LogUtil.d("UserLoginPlugin", "ledouGuestLogin()");
        signLoginType = 2;
        OAuthMachine oauth = OAuthMachineFactory.createInstance(mContext, 16);
        oauth.setMachineListener(new GuestOAuthListener(this));
        oauth.begin();
    }

    public void getGuestAccountInfo(AccountChangedListener listener,
                                    boolean isBackground, boolean forceRefresh) {
        // Marks the guest status before handing GuestAccountInfoTask to the pool.
        LoginStatus = 8;
        RequestExecutor.getThreadPoolExecutor().execute(new GuestAccountInfoTask(this, isBackground, forceRefresh, listener));

    }

    //游客登录
    public void guestLogin(PluginResultHandler pluginResultHandler) {
        // A null handler throws immediately because guest results are only delivered through
        // mPluginResultHandler.
        LogUtil.d("UserLoginPlugin", "guestLogin");
        if (pluginResultHandler == null) {
            LogUtil.e(TAG, "bindLedouAcount->PluginResultHandler is null!");
            throw new RuntimeException("PluginResultHandler is null !");
        }
        mPluginResultHandler = pluginResultHandler;
        // Guest credentials are stored under the key "guest"; when found they are reused with
        // forceRefresh false, otherwise a new guest is created through ledouGuestLogin.
        Map<String, String> map = AccountUtil.getInstance(mContext).readFromLoc(tokenId);
        if (map != null) {
            String token = map.get("token");
            String secret = map.get("secret");
            saveToken(token, secret);
            getGuestAccountInfo(new SavedGuestAccountListener(this), true, false);
        } else {
            ledouGuestLogin();
        }
    }

    @Override
    public void autoLogin(PluginResultHandler pluginResultHandler) {
        mPluginResultHandler = pluginResultHandler;
        // login_type in BasicConfig picks the route: empty gives an ERROR result, "guest",
        // "weixin" and "qq" each start a login, and any other value starts nothing and the handler
        // is not called.
        String loginType = BasicConfig.getString("login_type");
        if (TextUtils.isEmpty(loginType)) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, "local token is null"));
            return;
        }
        if (loginType.equals("guest")) {
            guestLogin(pluginResultHandler);
        } else if (loginType.equals("weixin")) {
            WeixinInterface weixin = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
            weixin.loginWithLocalRecord(new WeixinAutoLoginHandler(this, pluginResultHandler));
        } else if (loginType.equals("qq")) {
            QQInterface qq = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
            qq.loginWithLocalRecord(new QQAutoLoginHandler(this, pluginResultHandler));
        }
    }


    @Override
    protected void onInitialize(Context context) {
        // Must run before post() and getString: it loads the string resources and builds
        // arrayAction, whose positions (0 login, 1 register) drive the switch in post().
        mResourceManager = new ResourceManager(context);

        mResourceManager.addStringPath("dorribex/noui", "string", "values.xml");
        mResourceManager.commit();
        arrayAction = new ArrayList<String>();
        arrayAction.add("login");
        arrayAction.add("register");
    }


    @Override
    public void onResume(Activity mActivity) {

    }


    @Override
    public void onPause(Activity mActivity) {
    }


    @Override
    public void onDestroy(Activity mActivity) {
    }


    /**
     * Posts one UserLoggedInNotifyTask per plugin that implements OnLoginListener, then binds the
     * player to the push plugin.
     */
    final void invokeOnLoginListener(Account account) {
        List<PluginInterface> list = PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class);
        for (PluginInterface pi : list) {
            if (pi instanceof OnLoginListener) {
                post(new UserLoggedInNotifyTask(this, pi));

            }
        }


        //同步与push库的绑定关系
        Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();
        String gid = account.game.id;
        // Stays null when the package lookup fails, and that null is passed on to bindUidAndUdid.
        String v = null;
        try {
            v = String.valueOf(currentActivity.getPackageManager()
                    .getPackageInfo(currentActivity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String ch = IdsZenvidexCache.get().getChannelId();
        String nudid = IdsZenvidexCache.get().getNewUDID();
        String pid = account.player.id;
        try {
            // Any Exception from the push binding is caught, so login completes even without a
            // push plugin.
            invokePluginMethod("push", "bindUidAndUdid",
                    new Class<?>[]{Activity.class, String.class, String.class, String.class, String.class, String.class},
                    new Object[]{currentActivity, gid, v, ch, nudid, pid});
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void get(String action, HashMap<String, Object> param,
                    PluginResultHandler pluginResultHandler) {
        // Generic GET requests skip the login and register routing and go straight to
        // RequestManager.
        RequestManager("GET", action, param, pluginResultHandler);
    }

    @Override
    public void post(final String action, final HashMap<String, Object> param, PluginResultHandler pluginResultHandler) {
        LogUtil.d(TAG, "action=" + action);
        // Read for every action, so a later password or OAuth login reuses whatever verify code
        // the last post() carried.
        verifycode = (String) param.get("verifycode");
        switch (arrayAction.indexOf(action)) {
            case 0:
                if (pluginResultHandler == null) {
                    throw new RuntimeException("PluginResultHandler is null !");
                }
                mPluginResultHandler = pluginResultHandler;
                String username = (String) param.get("username");
                String password = (String) param.get("password");
                int type = 0;
                try {
                    // A missing or non-Integer "type" throws while unboxing or casting; the catch
                    // turns that into an ERROR "params error!" result.
                    type = (Integer) param.get("type");
                } catch (Exception e) {
                    pluginResultHandler
                            .onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.ERROR,
                                    "params error!"));
                    e.printStackTrace();
                    return;
                }
                // Login types: 1 background retry cycle, 2 username and password, 3 saved account
                // by username, 4 guest; anything else gives an ERROR result.
                switch (type) {
                    case 1:
                        backgroundLogin(mPluginResultHandler);
                        break;
                    case 2:
                        ledouLoginAction(username, password);
                        break;
                    case 3:
                        if (username == null) {
                            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                            return;
                        }
                        // The private cache is tried first and leads to token login; the local
                        // account list is the fallback and leads to OAuth login; if neither is
                        // found the result is ERROR.
                        LedouAccounts accounts = MultiUserManager.getInstance().findPrivateCache(mContext, username);
                        if (accounts == null) {
                            accounts = MultiUserManager.getInstance().findLocalAccount(username);
                            if (accounts == null) {
                                pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                return;
                            } else {
                                ledouLoginActionByOAuth(accounts);
                            }
                        } else {
                            ledouLoginActionByToken(accounts);
                        }
                        break;
                    case 4:
                        guestLogin(mPluginResultHandler);
                        break;
                    default:
                        pluginResultHandler.onHandlePluginResult(new PluginResult(
                                PluginResult.Status.ERROR));
                        break;
                }


                break;
            case 1:
                if (pluginResultHandler == null) {
                    throw new RuntimeException("PluginResultHandler is null !");
                }
                mPluginResultHandler = pluginResultHandler;
                LoginParams params = new LoginParams();
                params.username = (String) param.get("username");
                // Registration reads its code from "verify_code", while the verifycode field above
                // is taken from "verifycode".
                params.code = (String) param.get("verify_code");
                params.password = (String) param.get("password");
                params.registerType = (String) param.get("type");

                register(params, mPluginResultHandler);
                break;

            default:
                // Actions other than "login" and "register" have index -1 and are forwarded as
                // ordinary POST requests.
                RequestManager("POST", action, param, pluginResultHandler);
                break;
        }
    }

    /**
     * Adds channel and device identifiers to the caller's map in place, so the caller sees these
     * extra keys afterwards.
     */
    public void RequestManager(String type, String action, HashMap<String, Object> param, final PluginResultHandler pluginResultHandler) {
        dlogCustomTrack(action);
        param.put("channel_id", IdsZenvidexCache.get().getChannelId());
        param.put("udid", ContextUtil.getUUID(mContext));
        param.put("nudid", UDIDUtil.getUdid(mContext));
        param.put("device_identifier", ContextUtil.getUUID(mContext));
        param.put("sign_version", 0);
        // Example: "POST" with action "user/info" uses 4353, while any action containing
        // "/v1/bbs/plugin" uses 257 whatever the method.
        int flag = "GET".equals(type) ? 257 : 4353;
        if (action.contains("/v1/bbs/plugin")) {
            flag = 257;
        }
        // Account binding takes open_id and platform from the cache, overwriting any values the
        // caller supplied.
        if ("accounts/accountBind".equals(action)) {
            String openId = (String) IdsZenvidexCache.get().get("open_id");
            String platform = (String) IdsZenvidexCache.get().get("platform");
            LogUtil.d(TAG, "accounts/accountBind platform:" + platform + ",open_id:" + openId);
            param.put("open_id", openId);
            param.put("platform", platform);
        }
        // Requests marked noui_form use the overload without the extra null argument and are
        // answered by NoUiFormRequestCallback.
        if (param.get("noui_form") != null && param.get("noui_form").equals("noui_form")) {
            RequestExecutor.makeRequestInBackground(type, action, param, flag, new NoUiFormRequestCallback(this, pluginResultHandler));
        } else {
            RequestExecutor.makeRequestInBackground(type, action, param, flag,
                    null, new RequestManagerCallback(this, pluginResultHandler));
        }

    }


    @Override
    public ArrayList<String> getAccountList() {
        // Returns null, not an empty list, when no saved accounts exist.
        List<LedouAccounts> list = MultiUserManager.getInstance().getAccountList();
        ArrayList<String> arrayList = null;
        if (!list.isEmpty()) {
            arrayList = new ArrayList<String>();
            for (LedouAccounts account : list) {
                arrayList.add(account.username);
            }
        }
        return arrayList;
    }


    /**
     * Types 9, 10 and 11 pick the QQ, Weixin and Sina plugins; other types do nothing. Each call
     * checks the matching init flag, builds a fresh instance of the class loaded by socialInit and
     * passes SocialLoginHandler as the callback.
     */
    @Override
    public void socialLogin(final Activity context, int type, HashMap<String, Object> param, PluginResultHandler pluginResultHandler) {
        mPluginResultHandler = pluginResultHandler;
        PluginResultHandler thirdCallBack = new SocialLoginHandler(this);

        switch (type) {
            //qq登录
            case 9:

                // An uninitialized SDK is reported as ERROR with the "sdkinit_fail" string before
                // any reflection is tried.
                if (!qqOpenInit) {
                    mPluginResultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, getString("sdkinit_fail")));
                    LogUtil.e(TAG, "qq openSDK未初始化或初始化失敗");
                    return;
                }

                try {

                    Method method = clazzQQ.getDeclaredMethod("login", Activity.class, String.class, PluginResultHandler.class);
                    Object newInstance = clazzQQ.newInstance();

                    method.invoke(newInstance, context, "", thirdCallBack);

                } catch (Exception e) {
                    LogUtil.e(TAG, "调用QQ openSDK登录失败" + e);
                    mPluginResultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, String.valueOf(e)));
                }
                break;
            //微信登录
            case 10:
                if (!weixinInit) {
                    mPluginResultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, getString("sdkinit_fail")));
                    LogUtil.e(TAG, "微信 libammSDK未初始化或初始化失敗");
                    return;
                }

                try {

                    Method method = clazzWeixin.getDeclaredMethod("login", Activity.class, String.class, PluginResultHandler.class);
                    Object newInstance = clazzWeixin.newInstance();
                    method.invoke(newInstance, context, "", thirdCallBack);

                } catch (Exception e) {
                    LogUtil.e(TAG, "调用微信 libammSDK登录失败" + e);
                    mPluginResultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, String.valueOf(e)));
                }
                break;
            case 11:
                if (!sinaInit) {
                    mPluginResultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, getString("sdkinit_fail")));
                    LogUtil.e(TAG, "新浪插件未初始化或初始化失敗");
                    return;
                }
                try {

                    Method method = clazzSina.getDeclaredMethod("showLoginView", Activity.class, PluginResultHandler.class);
                    Object newInstance = clazzSina.newInstance();
                    method.invoke(newInstance, context, thirdCallBack);

                } catch (Exception e) {
                    LogUtil.e(TAG, "调用Sina登录失败" + e);
                    mPluginResultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, String.valueOf(e)));
                }
                break;

        }
    }

    /**
     * Module logins hand over a token pair; it is saved and verified with forceRefresh true, with
     * results going to ModuleLoginAccountListener.
     */
    public void onModulePluginSuccessAction(String token, String secret, int loginType) {
        signLoginType = 2;
        LoginStatus = 6;
        saveToken(token, secret);
        getAccountInfo(new ModuleLoginAccountListener(this), true, true);
    }

    @Override
    public void socialInit(Activity context, HashMap<String, Object> java) {
        //反射初始化第三方接入sdk
        //QQ初始化
        try {

            clazzQQ = Class.forName("com.ixlavik.zenvidex.plugin.tencent.TencentUserPlugin");
            Method method = clazzQQ.getMethod("init", Activity.class, Map.class);
            Object newInstance = clazzQQ.newInstance();
            method.invoke(newInstance, context, java);
            qqOpenInit = true;
        } catch (Exception e) {
            LogUtil.e("QQ openSDK 初始化:", "第三方登录插件初始化异常," + "异常信息：" + e);
        }
        //微信初始化
        try {

            clazzWeixin = Class.forName("com.ixlavik.zenvidex.plugin.weixin.WeixinPlugin");
            Method method = clazzWeixin.getMethod("init", Activity.class, Map.class);
            Object newInstance = clazzWeixin.newInstance();
            method.invoke(newInstance, context, java);
            weixinInit = true;
        } catch (Exception e) {
            LogUtil.e("微信 libammSDK 初始化:", "第三方登录插件初始化异常," + "异常信息：" + e);
        }


        //Sina初始化
        try {
            clazzSina = Class.forName("com.ixlavik.zenvidex.plugin.sina.SDKPluginSina");

            Method method = clazzSina.getMethod("init", Activity.class, Map.class);
            Object newInstance = clazzSina.newInstance();
            method.invoke(newInstance, context, java);
            sinaInit = true;
        } catch (Exception e) {
            LogUtil.e("Sina第三方登录初始化:", "第三方登录插件初始化异常," + "异常信息：" + e);
        }


    }

    /*
     * 获取用户信息
     * @param pluginResultHandler
     */
    @Override
    @Deprecated
    public void getQQWXUserInfo(PluginResultHandler pluginResultHandler) {
        try {
            // The class is looked up on every call; failures are only logged and the handler is
            // not called.
            clazzWXQQ = Class.forName("com.yyb.talvetro.plugin.SdkPluginMSDK");
            Method method = clazzWXQQ.getMethod("queryMyInfo", PluginResultHandler.class);
            Object newInstance = clazzWXQQ.newInstance();
            method.invoke(newInstance, pluginResultHandler);
        } catch (Exception e) {
            LogUtil.e("UserLoginPlugin", "获取用户登录信息失败：" + e);
        }
    }

    public void requestOauth(final String action, final String operator, final HashMap<String, ?> data, final RequestCallback callback) {
        // Runs OAuthRequestTask on the pool; the callback gets the result of that request.
        RequestExecutor.getThreadPoolExecutor().execute(new OAuthRequestTask(this, action, operator, data, callback));
    }


    @Override
    public void onCreate(Activity activity) {
        // Any Exception is caught and printed, including the case where socialInit has not yet
        // loaded the Sina class.
        try {

            Method method = clazzSina.getMethod("onCreate", Activity.class);
            Object newInstance = clazzSina.newInstance();
            method.invoke(newInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to a new instance of the QQ class; failures are only printed.
        try {
            Method method = clazzQQ.getMethod(
                    "onActivityResult", int.class, int.class, Intent.class);
            Object newInstance = clazzQQ.newInstance();
            method.invoke(newInstance, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Forwards new intents to a new instance of the Sina class; failures are only printed.
        try {
            Method method = clazzSina.getMethod("onNewIntent", Intent.class);
            Object newInstance = clazzSina.newInstance();
            method.invoke(newInstance, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    @Deprecated
    public void socialLogout(Context context, PluginResultHandler pluginResultHandler) {
        // Only "weixin" and "qq" trigger a plugin logout, but login_type is removed for any
        // non-empty value, including "guest"; an empty value gives an ERROR "no login" result.
        String loginType = BasicConfig.getString("login_type");
        if (!TextUtils.isEmpty(loginType)) {
            if (loginType.equals("weixin")) {
                try {
                    Method method = clazzWeixin.getMethod("logout", Context.class, PluginResultHandler.class);
                    Object newInstance = clazzWeixin.newInstance();
                    method.invoke(newInstance, context, pluginResultHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (loginType.equals("qq")) {
                try {
                    Method method = clazzQQ.getMethod("logout", Context.class, PluginResultHandler.class);
                    Object newInstance = clazzQQ.newInstance();
                    method.invoke(newInstance, context, pluginResultHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            BasicConfig.remove("login_type");
        } else {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no login"));
        }
    }

    @Override
    public void getVerifyCode(final PluginResultHandler pluginResultHandler) {
        // Runs VerifyCodeImageTask on the pool; the handler receives its result.
        RequestExecutor.getThreadPoolExecutor().execute(new VerifyCodeImageTask(this, pluginResultHandler));
    }

    @Override
    public void ledouNoUiAccountLogout(final PluginResultHandler pluginResultHandler) {
        // Runs LogoutTask on the pool; the handler receives its result.
        RequestExecutor.getThreadPoolExecutor().execute(new LogoutTask(this, pluginResultHandler));
    }

    /**
     * Unlike saveToken, the pair is written only to the cache and not through UserHelper, and the
     * handler replaces mPluginResultHandler before the lookup.
     */
    public void requestUserInfo(String accessToekn, String secret, PluginResultHandler pluginResultHandler) {
        IdsZenvidexCache.get().put("access_token", accessToekn);
        IdsZenvidexCache.get().put("token_secret", secret);
        IdsZenvidexCache.get().put("is_token_ready", true);
        IdsZenvidexCache.get().commit();
        this.mPluginResultHandler = pluginResultHandler;
        getAccountInfo(new UserInfoAccountListener(this), true, true);
    }

    @Override
    public Object getExtendValue(String key) {
        // An empty key, an unknown key or any exception (for example, no account yet) gives null;
        // "GRADE_ID" returns a boxed int.
        if (!TextUtils.isEmpty(key)) {
            try {
                if (key.equals("GID")) {
                    return getAccount().game.id;
                } else if (key.equals("PID")) {
                    return getAccount().player.id;
                } else if (key.equals("GAME_UID")) {
                    return IdsZenvidexCache.get().get("GameUid");
                } else if (key.equals("NICK_NAME")) {
                    return getAccount().player.nickname;
                } else if (key.equals("PLAYER_PAYMENT_GROUP")) {
                    return getAccount().paymentGroup;
                } else if (key.equals("LAST_LOGIN_NICK_NAME")) {
                    return mUserHelper.getLastUser();
                } else if (key.equals("LAST_LOGIN_USER_ID")) {
                    return mUserHelper.getLastUserId();
                } else if (key.equals("GRADE_ID")) {
                    return mGrade.grade_id;
                } else if (key.equals("PLAYER_PHONE_NUMBER")) {
                    return mUserHelper.getPlayerPhone();
                } else if(key.equals("OPEN_ID")){
                    return mOpenId;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void checkGameUid(final String userId, final PluginResultHandler pluginResultHandler) {
        // Runs CheckGameUidTask on the pool for the given user ID.
        RequestExecutor.getThreadPoolExecutor().execute(new CheckGameUidTask(this, userId, pluginResultHandler));
    }

    @Override
    public void isAuthentication(final PluginResultHandler pluginResultHandler) {
        requestIsAuthentication(pluginResultHandler);
    }

    @Override
    public void showAuthentication(final String name, final String idNum, final PluginResultHandler pluginResultHandler) {

        // The ID number format is checked locally, so a malformed value is rejected without a
        // network request.
        if(!idNumPattern(idNum)){
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,"身份证格式不对，请重新输入"));
            return;
        }
        Log.d(TAG, "showAuthentication  start");
        RequestExecutor.getThreadPoolExecutor().execute(new IdCardCheckTask(this, name, idNum, pluginResultHandler));
    }


    /**
     * 判断是否实名认证
     *
     * @param pluginResultHandler
     **/
    private void requestIsAuthentication(final PluginResultHandler pluginResultHandler) {

        // Runs CertificationStatusTask on the pool; its result goes to the given handler.
        RequestExecutor.getThreadPoolExecutor().execute(new CertificationStatusTask(this, pluginResultHandler));
    }

    private Boolean idNumPattern(String idNum){

        // The whole string must match: either 14 digits plus one letter or digit (15 chars) or 17
        // digits plus one letter or digit (18 chars); 17 digits followed by X passes, while 16
        // chars fails.
        String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        return Pattern.matches(regex, idNum);


    }


}

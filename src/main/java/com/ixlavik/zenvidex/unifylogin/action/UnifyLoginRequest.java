package com.ixlavik.zenvidex.unifylogin.action;

import android.content.Context;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.SocialLoginId;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.RequestHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统一登录的服务器接口。服务器回 JSON {code, desc, result}：code 0 为成功，
 * 其他 code 以 onFail(code, 原始 JSON) 交回；请求不通时 RequestHelper 给 onFail(-1, 提示)。
 */
public class UnifyLoginRequest {
    private static UnifyLoginRequest instance;

    /** 服务器回应（失败时调用方取 desc 提示） */
    public static class Response {
        public int code;
        public String desc;
        public Object result;
    }

    public static synchronized UnifyLoginRequest getInstance() {
        if (instance == null) {
            instance = new UnifyLoginRequest();
        }
        return instance;
    }

    /** 保存 token（渠道 token、切换账号），之后 verifyCredentials 用它验证 */
    public static void saveToken(int loginType, String token, String secret) {
        UnifyLoginCache.get().setAccessToken(token);
        UnifyLoginCache.get().setTokenSecret(secret);
        UserHelper userHelper = new UserHelper(UnifyLoginCache.get().getmActivity());
        userHelper.saveTokenAndSecret(token, secret);
        userHelper.saveLoginType(loginType);
    }

    public Response getResult(String json) {
        try {
            return new Gson().fromJson(json, Response.class);
        } catch (Exception e) {
            Response response = new Response();
            response.code = -1;
            response.desc = json;
            return response;
        }
    }

    public void accountlogin(Map<String, String> params, RequestCallback cb) {
        accountlogin(params, false, cb);
    }

    public void accountlogin(Map<String, String> params, boolean isRetrieve, RequestCallback cb) {
        if (isRetrieve) {
            params.put("is_retrieve", "1");
        }
        post("account/login", params, new LoginResultCallback(cb));
    }

    public void verifyCredentials(Map<String, String> params, RequestCallback cb) {
        post("account/verify_credentials", params, new LoginResultCallback(cb));
    }

    public void consoleSwitch(Map<String, String> params, final RequestCallback cb) {
        post("console/switch", params, new ResultCallback(cb) {
            @Override
            void onResult(JSONObject result) {
                SwitchManager.getInstance().setSwitchInfo(new Gson().fromJson(result.toString(), SwitchInfo.class));
            }
        });
    }

    public void accountagreement(RequestCallback cb) {
        post("account/agreement", null, new ResultCallback(cb) {
            @Override
            void onResult(JSONObject result) {
                AgreementCache.cache = new Gson().fromJson(result.toString(), AgreementCache.Result.class);
                AgreementCache.saveAgreementToLocal();
            }
        });
    }

    public void getAccountSecret(RequestCallback cb) {
        post("account/secret", null, new ResultCallback(cb) {
            @Override
            void onResult(JSONObject result) {
                AgreementCache.secretCache = new Gson().fromJson(result.toString(), AgreementCache.Result.class);
                AgreementCache.saveSecretToLocal();
            }
        });
    }

    public void accountGetcode(String type, String mobile, RequestCallback cb) {
        accountGetcode(type, false, mobile, cb);
    }

    public void accountGetcode(String type, boolean extend, String mobile, RequestCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("device_id", UnifyLoginCache.get().getNudid());
        if (extend) {
            params.put("extend", "1");
        }
        post("account/getcode", params, new ResultCallback(cb));
    }

    public void accountBind(Map<String, String> params, RequestCallback cb) {
        post("account/bind", params, new ResultCallback(cb));
    }

    public void accountRealName(Map<String, String> params, RequestCallback cb) {
        post("account/realname", params, new ResultCallback(cb));
    }

    public void accountcheckcode(Map<String, String> params, RequestCallback cb) {
        post("account/checkcode", params, new ResultCallback(cb));
    }

    public void accountCheckBind(String mobile, String code, RequestCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        post("account/check_bind", params, new ResultCallback(cb));
    }

    public void accountReplacephone(String deviceId, String mobile, String code, RequestCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", deviceId);
        params.put("mobile", mobile);
        params.put("code", code);
        post("account/replacephone", params, new ResultCallback(cb));
    }

    public void accountUpdateProfile(HashMap<String, String> params, RequestCallback cb) {
        post("account/update_profile", params, new ResultCallback(cb));
    }

    public void accountUpdataPasswd(HashMap<String, String> params, RequestCallback cb) {
        post("account/update_password", params, new ResultCallback(cb));
    }

    public void accountresetPassword(HashMap<String, String> params, RequestCallback cb) {
        post("account/reset_password", params, new ResultCallback(cb));
    }

    private void post(String path, Map<String, String> params, RequestCallback cb) {
        RequestHelper.stringRequest(UnifyLoginConfig.UNIFYLOGIN_URL + path,
                params == null ? new HashMap<String, String>() : params, cb);
    }

    /** 按服务器 code 分成功、失败；成功时 onResult 处理 result，再把原始 JSON 交给调用方 */
    private static class ResultCallback implements RequestCallback {
        private final RequestCallback cb;

        ResultCallback(RequestCallback cb) {
            this.cb = cb;
        }

        void onResult(JSONObject result) throws Exception {
        }

        @Override
        public void onSuccess(int code, Object data) {
            int status;
            try {
                JSONObject json = new JSONObject(data.toString());
                status = json.optInt("code", -1);
                if (status == 0) {
                    JSONObject result = json.optJSONObject("result");
                    onResult(result == null ? new JSONObject() : result);
                }
            } catch (Exception e) {
                ULog.e("UnifyLoginRequest: " + e);
                status = -1;
            }
            if (status == 0) {
                cb.onSuccess(0, data);
            } else {
                cb.onFail(status, data);
            }
        }

        @Override
        public void onFail(int code, Object error) {
            cb.onFail(code, error);
        }
    }

    /** 登录、验证凭证的结果：保存账号、token、登录方式和本地账号列表 */
    private static class LoginResultCallback extends ResultCallback {
        LoginResultCallback(RequestCallback cb) {
            super(cb);
        }

        @Override
        void onResult(JSONObject result) {
            UnifyLoginResult loginResult = new Gson().fromJson(result.toString(), UnifyLoginResult.class);
            if (loginResult.token_key == null) {
                loginResult.token_key = UnifyLoginCache.get().getAccessToken();
                loginResult.tokenSecret = UnifyLoginCache.get().getTokenSecret();
            }
            AccountManager.getInstance().setUnifyLoginResult(loginResult);
            SocialLoginId socialLoginId = new SocialLoginId();
            socialLoginId.openid = loginResult.player.player_id;
            socialLoginId.sessionid = loginResult.token_key;
            AccountManager.getInstance().setSocialLoginId(socialLoginId);

            UnifyLoginCache.get().setAccessToken(loginResult.token_key);
            UnifyLoginCache.get().setTokenSecret(loginResult.tokenSecret);
            Context context = UnifyLoginCache.get().getmActivity();
            UserHelper userHelper = new UserHelper(context);
            userHelper.saveTokenAndSecret(loginResult.token_key, loginResult.tokenSecret);
            userHelper.saveUser(loginResult.player.nickname, loginResult.player.phone, loginResult.player.player_id,
                    loginResult.account == null ? null : loginResult.account.uid);
            userHelper.saveLoginType(LoginType.valueOf(loginResult.player.login_type).getValue());
            LocalAccounts.getInstance().addAccountToLocal(loginResult);
        }
    }
}

package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

import java.util.HashMap;

class GuestAccountInfoTask implements Runnable {
    final UserLoginPlugin plugin;
    final boolean isLogin;
    final boolean refreshToken;
    final UserLoginPlugin.AccountChangedListener listener;

    GuestAccountInfoTask(UserLoginPlugin plugin, boolean isLogin, boolean refreshToken,
            UserLoginPlugin.AccountChangedListener listener) {
        this.plugin = plugin;
        this.isLogin = isLogin;
        this.refreshToken = refreshToken;
        this.listener = listener;
    }

    @Override
    public void run() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_version", "2.0");
        params.put("game_version", ContextUtil.getVersionName(plugin.mContext));
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        params.put("init", isLogin ? "1" : "0");
        String url = RequestExecutor.RequestBuilder.wrapUrl("account/basic_info", 257);
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("GET");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(params);
        BaseRequest request = builder.build();

        BaseResponse response = request.makeRequest(RequestExecutor.getHttpClient());
        Object result = new ResponseWrapper(response).asObject(Account.class);

        if (result instanceof ServerError) {
            plugin.mIsAuthorized = false;
            IdsZenvidexCache.get().put("IsAuthorized", false);
            IdsZenvidexCache.get().commit();

            // a 401 too, refreshToken or not: this task starts no token refresh, so the caller hears the failure
            if (null != listener) {
                listener.onFail((ServerError) result);
            }
        } else if (result != null) {
            plugin.mIsAuthorized = true;
            IdsZenvidexCache.get().put("IsAuthorized", true);
            IdsZenvidexCache.get().commit();

            Account account = (Account) result;

            if (null != listener) {
                listener.onAccountChanged(account);
            }

            plugin.onAccountRetrieveSucceeded(account);
        } else {
            plugin.mIsAuthorized = false;
            IdsZenvidexCache.get().put("IsAuthorized", false);
            IdsZenvidexCache.get().commit();
            LogUtil.e("UserLoginPlugin", "返回verify_credentials为空");
            if (null != listener) {
                ServerError error = new ServerError();
                error.err_detail = "登录失败，请重新登录";
                listener.onFail(error);
            }
        }
    }
}

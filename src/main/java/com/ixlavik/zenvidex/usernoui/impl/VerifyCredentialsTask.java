package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.RetryInterface;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

import java.util.HashMap;

class VerifyCredentialsTask implements Runnable {
	
	final UserLoginPlugin plugin;
	
	final boolean isLogin;
	
	final boolean refreshToken;
	
	final UserLoginPlugin.AccountChangedListener listener;
	
	VerifyCredentialsTask(
			UserLoginPlugin plugin, 
			boolean isLogin, 
			boolean refreshToken, 
			UserLoginPlugin.AccountChangedListener listener) {
		this.plugin = plugin;
		this.isLogin = isLogin;
		this.refreshToken = refreshToken;
		this.listener = listener;
	}
	
	public void run() {
		plugin.dlogCustomTrack("login");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sdk_version", "2.0");
		params.put("game_version", ContextUtil.getVersionName(plugin.mContext));
		params.put("channel_id", IdsZenvidexCache.get().getChannelId());
		params.put("init", isLogin ? "1" : "0");
		params.put("sign_version", "0");
		RetryInterface retry = new VerifyRetry(this);
		String url = RequestExecutor.RequestBuilder.wrapUrl("account/verify_credentials", 
				257);
		RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
		builder.setMethod("GET");
		builder.setFlags(257);
		builder.setTimeout(15000L);
		builder.setUrl(url);
		builder.setParams(params);
		builder.setRetryInterface(retry);
		BaseResponse response = builder.build().makeRequest(RequestExecutor.getHttpClient());
		ResponseWrapper wrapper = new ResponseWrapper(response);
		// 返回结果
		Object object = wrapper.asObject(Account.class);
		if (object instanceof ServerError) {
			plugin.mIsAuthorized = false;
			IdsZenvidexCache.get().put("IsAuthorized", false);
			IdsZenvidexCache.get().commit();
			if (response.mResponseCode == 401 && refreshToken) {// token过期,刷新token
	
			} else {
				if (listener != null) {// 返回错误
					LogUtil.d("UserLoginPlugin", "getAccountInfo servererror");
					ServerError error = (ServerError) object;
					if (response.mResponseCode == 401) {
						error.err_detail = plugin.getString("server_error");
					}
					listener.onFail(error);
				}
			}
		} else {// 调用返回用户信息回调
			if (null != object) {
				plugin.mIsAuthorized = true;
				IdsZenvidexCache.get().put("IsAuthorized", true);
				IdsZenvidexCache.get().commit();
				Account account = (Account) object;
				if (listener != null)
					listener.onAccountChanged(account);
				plugin.onAccountRetrieveSucceeded(account);
			} else {
				LogUtil.d("UserLoginPlugin", "getAccountInfo object is null");
				plugin.mIsAuthorized = false;
				IdsZenvidexCache.get().put("IsAuthorized", false);
				IdsZenvidexCache.get().commit();
				LogUtil.e("UserLoginPlugin", "返回verify_credentials为空");
				if (listener != null) {
					ServerError error = new ServerError();
					error.err_detail = plugin.getString("server_error");
					listener.onFail(error);
				}
			}
		}
	}
}

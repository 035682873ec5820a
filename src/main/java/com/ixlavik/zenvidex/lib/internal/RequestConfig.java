/*
 * Chooses the server base URLs either from a cached, encrypted address record or from one fetched
 * over the network, then writes the feed, secure and payment URLs into IdsZenvidexConfig and the
 * payment URL into AppConfig. switchCDNByCache applies the stored record while its expiry lies in
 * the future and sets isCacheSwith. switchCDNByNetwork acts only on a timeout, IO error or 404
 * while the server is reachable, skips one fetch right after a cache switch, and on success stores
 * the fetched record with a new expiry. decryttAddress splits a record into version, key and
 * payload.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.config.AppConfig;

public class RequestConfig {
	private static final String TAG="RequestConfig";
	
	public static boolean switchCDNByNetwork(Context context, ServerError error) {
		boolean isNetOK=false;
		if(ContextUtil.isServerReachable(context)
				&&(error==ResponseWrapper.TIMEOUT_ERROR
				||error==ResponseWrapper.IO_ERROR
				||error.err_code==404)) {//	特定异常才切换
			// After a cache switch this call only clears the flag and returns false, so the next
			// qualifying error is the one that triggers the fetch.
			if (isCacheSwith) {
				isCacheSwith = false;
				return isNetOK;
			}
			// A blocking, unsigned request (flags 0) with no parameters and an 8-second timeout.
			RequestExecutor.RequestBuilder builder=new RequestExecutor.RequestBuilder();
			builder.setMethod("GET");
			builder.setUrl(IdsZenvidexConfig.getCheckGameUrl(context));
			builder.setFlags(0);
			builder.setParams(null);
			builder.setTimeout(8*1000);

			BaseResponse response = builder.build().makeRequest(RequestExecutor.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(response);
			Object object = wrapper.asObject(null);
			// Falls back to the common check URL for the configured game_type. A missing value
			// uses 1, and a non-numeric value also ends at 1 through the catch.
			if(object instanceof ServerError) {
				builder=new RequestExecutor.RequestBuilder();
				builder.setMethod("GET");

				String type = ResourceLoader.getDefault(context).getConfig("game_type");
				try {
					int game_type = Integer.parseInt(type == null ? "1" : type);
					builder.setUrl(IdsZenvidexConfig.getCommonCheckUrl(game_type));
				} catch (Exception e) {
					builder.setUrl(IdsZenvidexConfig.getCommonCheckUrl(1));
				}
				builder.setFlags(0);
				builder.setParams(null);
				builder.setTimeout(8*1000);

				response = builder.build().makeRequest(RequestExecutor.getHttpClient());
				wrapper = new ResponseWrapper(response);
				object = wrapper.asObject(null);
				if (object instanceof ServerError) {
					return isNetOK;
				}
			}
			// object is now the body string from whichever of the two requests succeeded.
			String result = ((String)object).trim();
			if(TextUtils.isEmpty(result)) {
				return isNetOK;
			}
			// The body must be longer than the 2-character version plus the 8-character key that
			// decryttAddress strips off.
			if (result.length() > 10) {
				String address_str = decryttAddress(result);
				UrlAddress address=UrlAddress.parseJson(address_str);
				if(address==null) {
					return isNetOK;
				}
				// exp is in seconds, so an exp of 3600 sets the expiry to now plus 3,600,000 ms.
				long now_expire_time=System.currentTimeMillis()+ address.exp*1000;

				PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit().putLong("address_exp", now_expire_time)
				.commit();
				// The record is cached still encrypted, and switchCDNByCache decrypts it each time
				// it is used.
				PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit().putString("address_string",result)//缓存加密的
				.commit();
				IdsZenvidexConfig.IDSLINGDO_FEED_URL=address.feed;
				IdsZenvidexConfig.IDSLINGDO_SECURE_URL=address.secure;
				IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL=address.payment;
				AppConfig.setBaseUrl(address.payment);
				
				
				isNetOK=true;
				isCacheSwith = false;
				if(IdsZenvidexConfig.DEBUG_VERSION) {
					System.out.println("switch cdn by network");
				}
			}
		}
		return isNetOK;
	}
	
	public static boolean switchCDNByCache(Context context) {
		boolean isCacheOK=false;
		long now_time=System.currentTimeMillis();
		long exp_time = PreferenceManager.getDefaultSharedPreferences(context).getLong(
				"address_exp", 0);
		// The default of 0 covers the case where no record was ever stored, in which case nothing
		// is applied.
		if(now_time < exp_time) {
			if(IdsZenvidexConfig.DEBUG_VERSION) {
				Log.d(TAG, "not expire");
			}
			String address_str=PreferenceManager.getDefaultSharedPreferences(context).getString(
					"address_string", "");
			address_str=decryttAddress(address_str);//解密
			UrlAddress address=UrlAddress.parseJson(address_str);
			if(address==null) {
				return isCacheOK;
			}
			IdsZenvidexConfig.IDSLINGDO_FEED_URL=address.feed;
			IdsZenvidexConfig.IDSLINGDO_SECURE_URL=address.secure;
			IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL=address.payment;
			AppConfig.setBaseUrl(address.payment);
			isCacheOK=true;
			// Makes the next switchCDNByNetwork call skip its fetch once.
			isCacheSwith = true;
			if(IdsZenvidexConfig.DEBUG_VERSION) {
				System.out.println("switch cdn by cache");
			}
		}
		return isCacheOK;
	}
	
	/**
	 * Shared static state read and written by both switch methods.
	 */
	public static boolean isCacheSwith = false;

	public static String decryttAddress(String str) {
		// Characters 0–1 give the version, 2–9 the key, and the rest is the payload. Version 01
		// uses CryptUtils and 02 uses AESUtils.
		String encrp_version=str.substring(0, 2);
		String key=str.substring(2,10);
		String encrp_address=str.substring(10);
		String address_str=null;
		try{
			if(encrp_version.equals("01")){
				CryptUtils ct=new CryptUtils(key);
				address_str=ct.decrypt(encrp_address);
			}else if(encrp_version.equals("02")){
				address_str = AESUtils.decrypt(key, encrp_address);
			}
		}catch(Exception e){
			if(IdsZenvidexConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
		// Stays null for any other version or when decryption throws.
		return address_str;
	}
}

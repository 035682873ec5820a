/*
 * Decides whether the current user counts as a mature Alipay payer, using an XML profile fetched
 * from a server and cached in SdcardBasicConfig. getMaturityFromServer() starts a
 * MaturityFetchTask when nothing is cached; the task stores the profile through getFlagForServer()
 * and then posts it with uploadLocalFlag(). isMaturity() parses the cached profile into the
 * UserAlipayInfo held in userInfo. It then matches that against a server-supplied config or, when
 * there is none, a built-in rule.
 */
package com.zalrivio.android.alipay;

import android.content.Context;
import android.text.TextUtils;

import com.zalrivio.lib.bigdata.PayUserMaturity;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SdcardBasicConfig;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AlipayUserMaturity implements PayUserMaturity
{
	
	private UserAlipayInfo userInfo;
	
	private static final String logTag = "AlipayUserMaturity";
	
	/**
	 * 
	 * <p>
	 * 获取本地的成熟用户信息标识
	 * </p>
	 */
	public String getFlagForLocal() {
		
		// The profile is stored encoded; this returns the decoded text, or null when nothing is
		// stored.
		String oldAliPayInfo = SdcardBasicConfig.newInstance().getString(
				"ali_maturity_info");
		
		if (TextUtils.isEmpty(oldAliPayInfo)) {
			oldAliPayInfo = null;
		} else {
			oldAliPayInfo = new String(CodecUtil.decode(oldAliPayInfo));
		}
		
		return oldAliPayInfo;
	}
	
	public String getFlagForServer(Context paramContext)
	{
		String result = AlipayFlagRequest.requestFlag(paramContext);
		
		// Only responses carrying the is_success T marker are stored, together with the current
		// time as a string; other responses are returned without touching the store.
		if (!TextUtils.isEmpty(result) && result != null
				&& result.contains("<is_success>T</is_success>"))
		{
			SdcardBasicConfig.newInstance().putString(
					"ali_maturity_info",
					CodecUtil.encode(result.getBytes()));
			
			SdcardBasicConfig
					.newInstance()
					.putString(
							"ali_maturity_time",
							"" + System.currentTimeMillis());
			if (userInfo == null || !userInfo.isParser)
			{
				try
				{
					userInfo = new UserAlipayInfo(getFlagForLocal());
					LogUtil.d(logTag, userInfo.toString());
				} catch (Exception e)
				{
					e.printStackTrace();
					SdcardBasicConfig.newInstance().remove(
							"ali_maturity_info"
							);
					SdcardBasicConfig.newInstance().remove(
							"ali_maturity_time"
							);
				}
			}
			SdcardBasicConfig.newInstance().commit();
		}
		
		return result;
	}
	
	private static byte[] lock = new byte[1];
	
	@Override
	public boolean isMaturity(Context paramContext, String paramString)
	{
		boolean isMatuity = false;
		// Parsing is retried on each call until it succeeds; a null cached profile gives an
		// unparsed object with all fields null rather than an exception.
		if (userInfo == null || !userInfo.isParser)
		{
			try
			{
				userInfo = new UserAlipayInfo(getFlagForLocal());
			} catch (Exception e)
			{
				e.printStackTrace();
				SdcardBasicConfig.newInstance().remove(
						"ali_maturity_info");
				SdcardBasicConfig.newInstance().remove(
						"ali_maturity_time");
				SdcardBasicConfig.newInstance().commit();
				return false;
			}
		}
		
		IxlavikCache instance = IxlavikCache.get();
		HashMap<String,String> alipayMaturityConfig = instance.getPaymentConfig("alipay_maturity_config");
		LogUtil.d(logTag, "server config:"+alipayMaturityConfig);
		LogUtil.d(logTag, "user data:"+userInfo.toString());
		if(alipayMaturityConfig!=null && !alipayMaturityConfig.isEmpty()) {
			isMatuity = true;
			// Each config key names a String field of UserAlipayInfo, and its value is a
			// comma-wrapped list; for example, ",1,2," accepts a user pay_flag of "1" because
			// ",1," occurs in it.
			for(String key : alipayMaturityConfig.keySet()) {
				String userData = null;
				try {
					Field field = userInfo.getClass().getDeclaredField(key);
					userData = (String) field.get(userInfo);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(logTag, key+" config error");
					isMatuity = false;
					break;
				}
				String serverConfigValue = alipayMaturityConfig.get(key);
				LogUtil.d(logTag, "compare-----"+key+", userData:"+userData+",serverConfigValue:"+serverConfigValue);
				// A null user field passes the check for that key.
				if(userData!=null && serverConfigValue.indexOf(","+userData+",")==-1) {
					isMatuity = false;
					break;
				}
			}
			// 非成熟用户且本地数据已经过期
			if(!isMatuity&&(System.currentTimeMillis()
					- BasicConfig
							.getLong("ali_maturity_time")
					) > 2592000000L) {
				// 删除
				SdcardBasicConfig.newInstance().remove(
						"ali_maturity_info");
				SdcardBasicConfig.newInstance().remove(
						"ali_maturity_time");

				SdcardBasicConfig.newInstance().commit();
			}
			return isMatuity;
		}
		LogUtil.d(logTag, "use default alipay maturity config ");
		// With no server config, the user must have pay_flag and sign_kj_flag equal to "1", a
		// level of A1 or A2, and a six-month count flag equal to one of the three listed values.
		return "1".equals(userInfo.pay_flag)
				&& "1".equals(userInfo.sign_kj_flag)
				&& ("A2".equals(userInfo.mob_pay_ability_level) || "A1"
						.equals(userInfo.mob_pay_ability_level))
				&& ("低".equals(userInfo.pay_suc_cnt_game_6_m_flag)
						|| "中".equals(userInfo.pay_suc_cnt_game_6_m_flag) || "高"
							.equals(userInfo.pay_suc_cnt_game_6_m_flag));
	}
	
	@Override
	public void getMaturityFromServer(final Context paramContext)
	{
		String maturityInfo = SdcardBasicConfig.newInstance().getString(
				"ali_maturity_info");
		// Fetches only when no profile is cached and the network is up; the work runs on the
		// shared request pool.
		if (TextUtils.isEmpty(maturityInfo)
				&& DensityUtil.isNetworkAvailable(paramContext))
		{
			LogUtil.d(logTag, "from server get user alipay maturity info");
			RequestExecutor.getThreadPoolExecutor().execute(new MaturityFetchTask(this, paramContext));
		}
	}
	
	void uploadLocalFlag()
	{
		// send
		String oldInfo = getFlagForLocal();
		if(oldInfo!=null) {
			LogUtil.d(logTag, "local alipay:"+oldInfo);
			
			String uploadInfo = oldInfo;
			
			HashMap<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("alixml", uploadInfo);
			mapParams.put("auth_game_type", IxlavikCache
					.get().getConfig("game_type"));
			
			try
			{
				// This is a blocking request, so it must run off the main thread as
				// MaturityFetchTask does; the outcome is only logged.
				Object result = RequestExecutor.makeBlockRequest(
						"POST", "user_alipay_mark",
						mapParams, -1, null);
				if (result == null || result instanceof ServerError)
				{
					LogUtil.d(logTag, "uploadStatistics error");
				} else
				{
					if (result instanceof String)
					{
						String str = (String) result;
						LogUtil.d(logTag, "uploadStatistics:" + str);
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	public String getKey() {
		return null;
	}
	

}

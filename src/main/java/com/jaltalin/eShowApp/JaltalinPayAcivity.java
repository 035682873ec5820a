/*
 * Shows a landscape checkout screen for one in-game item and starts a WeChat or Alipay payment for
 * it. onCreate reads a JSON payData extra, plus price and URL extras, from the launching Intent
 * into fields, fills the labels, and wires one click listener to four buttons. Each pay path
 * builds a form-encoded order from those fields on a new thread, posts it to its own server URL,
 * and hands the reply to the matching SDK. The label and waiting-dialog helpers post their work to
 * the UI thread, so the network callbacks can call them.
 */
package com.jaltalin.eShowApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hainiu.alipay.sdk.app.PayTask;
import com.jaltalin.base.SCHttp;
import com.jaltalin.base.SCHttpDelegate;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JaltalinPayAcivity extends Activity {

	/**
	 * Set to each newly created instance in onCreate; WeiXin_Pay passes it as the context when
	 * creating the WeChat API.
	 */
	public static JaltalinPayAcivity curShowActivity = null;
	/**
	 * Created only inside WeiXin_Pay's success callback, so WeiXin_Check must not run before that
	 * point.
	 */
	private IWXAPI mWeiXinApi;
	
	/**
	 * Taken from the needPrice extra, then mirrored into SCPay.price and appended as-is to both
	 * request bodies, e.g. 6 becomes "total_amount=6.0".
	 */
	float price =  0;
	
	/**
	 * Filled from payData in onCreate. getString throws on the first missing key, so fields after
	 * it keep their empty defaults.
	 */
	private String userId = "";
    private String userName = "";
    private String userLevel = "";
    private String serverName = "";
    private String serverId = "";
	private String gameID = "";
	private String accountId = "";
    
	private String itemName = "";
	private String itemDes = "";
	private String giftId = "";
	private String channelId = "";
	private String alipayUrl = "";
	private String weixinUrl = "";
	/**
	 * Set true when bit 0 of channelShowFlag is 0; the WeChat button then only shows a toast.
	 */
	private Boolean bHideWinxin = false;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
    	curShowActivity = this;
        super.onCreate(savedInstanceState);
        
        // Layout and view ids are resolved by name at run time, so these names must exist in the
        // host package's resources.
        int layoutid = getResources().getIdentifier("seacowpay_item_landscape", "layout", getPackageName());
        setContentView(layoutid);
        
    	// payData must be a JSON string holding every key read below; channelId and
    	// channelShowFlag are the only optional ones.
    	Bundle bundle = getIntent().getExtras();
    	try
    	{
        	String payData = bundle.getString("payData");
        	JSONObject jsonObj = new JSONObject(payData);
    		userId = jsonObj.getString("userId");
    		userName = jsonObj.getString("userName");
    		userLevel = jsonObj.getString("userLevel");
    		serverName = jsonObj.getString("serverName");
    		serverId = jsonObj.getString("serverId");
    		gameID = jsonObj.getString("gameID");
    		accountId = jsonObj.getString("accountId");
    		
    		itemName = jsonObj.getString("itemName");
    		itemDes = jsonObj.getString("itemDes");
    		giftId = jsonObj.getString("giftId");
    		
    		if(jsonObj.has("channelId"))
    		{
    			channelId = jsonObj.getString("channelId");
    		}
    		
    		if(jsonObj.has("channelShowFlag"))
    		{
    			// For example, channelShowFlag 6 (binary 110) has bit 0 clear, so WeChat is
    			// hidden, while 7 leaves it shown.
    			Long showFlag = jsonObj.getLong("channelShowFlag");
    			if((1&showFlag) == 0)//0bit对应了微信是否显示的标识
    			{
    				bHideWinxin = true;
    			}
    		}
    	}
    	catch (JSONException e) {
			e.printStackTrace();
		}
    	// These extras are read outside the try, so they still load when payData fails to parse;
    	// getFloat yields 0 when needPrice is absent.
    	price = bundle.getFloat("needPrice");
    	alipayUrl = bundle.getString("alipayUrl");
    	weixinUrl = bundle.getString("weixinUrl");
    	
    	String productName = itemName;
    	String accountName = userName;
    	String gameName = bundle.getString("gameName");
    	
    	// The label shows the float's string form, e.g. a price of 6 is shown as "支付6.0元".
    	SetPrice(""+price);
    	SetProductName(productName);
    	SetAccountName(accountName);
    	SetGameName(gameName);
    	
    	// Kept for WeiXin_Pay, which casts it to int when reporting the payment start, e.g. 6.5
    	// becomes 6.
    	SCPay.price  =  price;
    	
    	int payBackBtnId =  getResources().getIdentifier("paytypebackbtn", "id", getPackageName());
    	int weixinpayBtnId =  getResources().getIdentifier("pay_weixin", "id", getPackageName());
    	int zhifubaoBtnId =  getResources().getIdentifier("pay_zhifubao", "id", getPackageName());
    	int yinlianBtnId =  getResources().getIdentifier("pay_yinlian", "id", getPackageName());
		// One listener serves all four buttons by comparing the clicked view's id. The union-pay
		// button, and the WeChat button when hidden, only show a toast.
		View.OnClickListener listener =  new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int vid = v.getId();
				if(vid == payBackBtnId)
				{
					finish();
				}
				else if(vid == weixinpayBtnId )
				{
					if(bHideWinxin)
					{
						ShowText("暂不支持！");
					}
					else
					{
						WeiXin_Pay();
					}
				}
				else if(vid == zhifubaoBtnId )
				{
					AliPay_aliPayV2();
				}
				else if(vid == yinlianBtnId )
				{
					ShowText("暂不支持！");
				}
			}
		};
		findViewById(payBackBtnId).setOnClickListener(listener);
		findViewById(weixinpayBtnId).setOnClickListener(listener);
		findViewById(zhifubaoBtnId).setOnClickListener(listener);
		findViewById(yinlianBtnId).setOnClickListener(listener);
        
		
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A separate copy of the layout is inflated here; the content view set above is not the
        // one measured.
        final RelativeLayout relayout =  (RelativeLayout)inflater.inflate(layoutid, null);
        
        //按设计尺寸计算缩放比例（结果未被使用）
        relayout.post(new Runnable() {
	        @Override
			public void run() {
	        	int curHeight = relayout.getHeight();
	        	int curWidth = relayout.getWidth();
	        	
	        	Context ctx =  relayout.getContext();
	            float curDensity = ctx.getResources().getDisplayMetrics().density;
	            // The design size is 1138x640 dp scaled by density. For example, density 2.0 gives
	            // 2276x1280 px, and a 1920x1080 view gives min(0.844, 0.844), about 0.84.
	            int tWidth = (int)(1138 * curDensity);
	            int tHeight = (int)(640 * curDensity);
	            
	            float scaleWidth = (float)curWidth/(float)tWidth;
	            float scaleHeight = (float)curHeight/(float)tHeight;
	            float scale = Math.min(scaleWidth, scaleHeight);
	        }
            });
        
    }
    
    /**
     * Each Set* method posts to the UI thread, so it can be called from any thread. A view id that
     * resolves to no view leaves the screen unchanged because tv is null-checked.
     */
    public void SetPrice(String price)
    {
    	final String curPrice = price;
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int needPriceid = getResources().getIdentifier("needPrice", "id", getPackageName());
				TextView tv = (TextView) findViewById(needPriceid);
				if(tv!=null)
				{
					tv.setText("支付"+curPrice+"元");
				}
			}
		});
    }
    public void SetProductName(String productName)
    {
    	final String curProductName = productName;
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int productNameid = getResources().getIdentifier("productName", "id", getPackageName());
				TextView tv = (TextView) findViewById(productNameid);
				if(tv!=null)
				{
					tv.setText(curProductName);
				}
			}
		});
    }
    public void SetAccountName(String accountName)
    {
    	final String curAccountName = accountName;
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int accountNameid = getResources().getIdentifier("accountName", "id", getPackageName());
				TextView tv = (TextView) findViewById(accountNameid);
				if(tv!=null)
				{
					tv.setText(curAccountName);
				}
			}
		});
    }
    public void SetGameName(String gameName)
    {
    	final String curGameName = gameName;
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int gameNameid = getResources().getIdentifier("gameName", "id", getPackageName());
				TextView tv = (TextView) findViewById(gameNameid);
				if(tv!=null)
				{
					tv.setText(curGameName);
				}
			}
		});
    }
    public void ShowText(String tips)
    {
    	final String curTips = tips;
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), curTips,Toast.LENGTH_SHORT).show();
			}
		});
    }
    /**
     * Shared by startWaiting and stopWaiting. Each startWaiting call replaces the reference, so
     * only the latest dialog is held.
     */
    private ProgressDialog mAutoLoginWaitingDlg =  null;
    public void startWaiting(String showMsg) {
    	final String curShowMsg =  showMsg;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAutoLoginWaitingDlg =  new ProgressDialog(JaltalinPayAcivity.this);
				stopWaiting();
				mAutoLoginWaitingDlg.setTitle(curShowMsg);
				mAutoLoginWaitingDlg.show();
			}
		});
	}
    /**
     * Dismisses only the dialog currently held in the field, and only if it is showing. Both HTTP
     * callbacks call it before handling any result.
     */
    public void stopWaiting() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAutoLoginWaitingDlg != null)
				{
					if(mAutoLoginWaitingDlg.isShowing())
					{
						mAutoLoginWaitingDlg.dismiss();
					}
				}
			}
		});
	}
    
    /**
     * On a worker thread, builds the order, posts it to alipayUrl, expects a Base64-encoded order
     * string back, and passes that string to PayTask.payV2. The outcome is reported to PayHelp's
     * listener as 1 for success or 0 otherwise.
     */
    private void AliPay_aliPayV2()
    {
    	Log.i("HaiNiuGW", "AliPay_aliPayV2");
    	
    	startWaiting("请求中...");
    	
    	Runnable payRunnable = new Runnable() {
    		@Override
    		public void run() {
    			try
    			{
	    			JSONObject biz_content = new JSONObject();
					// game_id is fixed to "9" on both pay paths, and giftId is sent under both
					// gift_id and gift.
					biz_content.put("game_id", "9");
					biz_content.put("server_id", serverId);
					biz_content.put("player_id", userId);
					biz_content.put("account_id", accountId);
					biz_content.put("gift_id", giftId);
					biz_content.put("user_lev", userLevel);
					biz_content.put("gift", giftId);
					
					// For example, itemName "Gem" with price 6.0 gives
					// "subject=Gem&biz_content={...}&total_amount=6.0".
					String sendData = "subject="+itemName+"&biz_content="+biz_content.toString()+"&total_amount="+price;
					
					// Stores the user, request body and price in PayHelp before the request is
					// sent.
					PayHelp.sharedInstance().setPayInfo(userId, sendData, price);
					Log.i("alSDK", "userId=" + userId+ "sendData=" + sendData+ "price=" + price);
					
					Log.i("HaiNiuGW", "sendData="+sendData);
					SCHttp.sharedInstance().HttpPost(alipayUrl, sendData, new SCHttpDelegate() {
						
						@Override
						public void Success(int responseCode, InputStream inputStream) {
							stopWaiting();
							Log.i("HaiNiuGW", "responseCode="+responseCode);
							
							// A non-200 reply only closes the dialog; no toast, listener call or
							// finish follows.
							if(responseCode == 200)
							{
								StringBuffer string = new StringBuffer();
								
								BufferedReader reader =  new BufferedReader(new InputStreamReader(inputStream));
								try {
									String line;
									// Lines are joined without separators, so a multi-line Base64
									// body becomes one string for NO_WRAP decoding.
									while ((line = reader.readLine()) != null) {
										string.append(line);
									}
								} catch (IOException e) {
								}
								String retStr = string.toString();
								Log.i("HaiNiuGW", "retStr="+retStr);
								String orderInfo = null;
								try {
									// A body that is not valid Base64 throws
									// IllegalArgumentException and leaves orderInfo null.
									orderInfo =  new String(Base64.decode(retStr.getBytes(), Base64.NO_WRAP));
								} catch (IllegalArgumentException e) {
									// an error text, not an order: the pay failed
								}
								
								Log.i("HaiNiuGW", "orderInfo="+orderInfo);
								
								PayTask alipay = new PayTask(JaltalinPayAcivity.this);
								// With no decoded order, an empty map goes to PayResult and payV2
								// is never called.
								Map<String, String> result = orderInfo == null ? new HashMap<String, String>() : alipay.payV2(orderInfo, true);
								Log.i("HaiNiuGW", result.toString());
								
								PayResult payResult = new PayResult(result);
								String resultStatus = payResult.getResultStatus();
								// 判断resultStatus 为“9000”则代表支付成功
								if (TextUtils.equals(resultStatus, "9000")) {
									ShowText("支付成功");
									if (PayHelp.sharedInstance().mCallBackTools!= null){
										PayHelp.sharedInstance().callListen(1, "AliPay");
									}
								} else {
									ShowText("支付失败");
									if (PayHelp.sharedInstance().mCallBackTools!= null){
										PayHelp.sharedInstance().callListen(0, "AliPay");
									}
								}
								// Runs for both outcomes once a 200 reply has been handled,
								// closing the checkout screen.
								finish();
							}
						}
						
						@Override
						public void Error(Exception e) {
							stopWaiting();
						}
					});
    			}
    			catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	};
    	Thread payThread = new Thread(payRunnable);
    	payThread.start();
    }
    
    
    /**
     * Compares the API level supported by the installed WeChat against a fixed minimum; mWeiXinApi
     * must already exist.
     */
    private boolean WeiXin_Check()
    {
		//检查当前支付的版本
		Boolean isPaySupported = false;
		if (mWeiXinApi.getWXAppSupportAPI() >= 570425345) {
			isPaySupported = true;
		} else {
			isPaySupported = false;
		}
		return isPaySupported;
	}
	
    /**
     * Same shape as the Alipay path, but the server replies with JSON prepay fields. These are
     * packed into a PayReq and sent to the WeChat app, and the payment result is not handled in
     * this method.
     */
    private void WeiXin_Pay()
    {
    	startWaiting("请求中...");
    	
    	Runnable payRunnable = new Runnable() {
    		@Override
    		public void run() {
    			try
    			{
	    			// Reports the payment start with an empty first argument and the price cast to
	    			// int.
	    			SCPay.setPaymentStart("", "WeiXin", "RMB", (int) SCPay.price);
	    			
	    			JSONObject biz_content = new JSONObject();
					biz_content.put("game_id", "9");
					biz_content.put("server_id", serverId);
					biz_content.put("player_id", userId);
					biz_content.put("account_id", accountId);
					biz_content.put("gift_id", giftId);
					biz_content.put("gift",giftId);
					biz_content.put("user_lev", userLevel);
					// Only the WeChat request carries fenbao_id; it is empty when payData had no
					// channelId.
					biz_content.put("fenbao_id", channelId);
    		
					// The field order differs from the Alipay body and adds a leading
					// plat=android.
					String sendData = "plat=android&subject="+itemName+"&total_amount="+price+"&biz_content="+biz_content.toString();
					Log.i("HaiNiuGW", "sendData="+sendData);
					
					PayHelp.sharedInstance().setPayInfo(userId, sendData, price);
					
					SCHttp.sharedInstance().HttpPost(weixinUrl, sendData, new SCHttpDelegate() {
						
						@Override
						public void Success(int responseCode, InputStream inputStream) {
							stopWaiting();
							if(responseCode == 200)
							{
								try {
									StringBuffer string = new StringBuffer();
									
									BufferedReader reader =  new BufferedReader(new InputStreamReader(inputStream));
									try {
										String line;
										while ((line = reader.readLine()) != null) {
											string.append(line);
										}
									} catch (IOException e) {
									}
									String content = string.toString();
									Log.i("HaiNiuGW", "content:" + content);
									JSONObject json = new JSONObject(content);
									// A reply with retcode is treated as an error, and only its
									// retmsg is logged. Otherwise it must hold appid, partnerid,
									// prepayid, noncestr, timestamp and sign, and any missing key
									// throws into the catch below.
									if(null != json && !json.has("retcode") ){
										PayReq req = new PayReq();
										PayHelp.sharedInstance().HNWX_APPID = json.getString("appid");
										// The app id comes from the server reply and is stored in
										// PayHelp before the API is created and registered with
										// it.
										mWeiXinApi = WXAPIFactory.createWXAPI(JaltalinPayAcivity.curShowActivity, PayHelp.sharedInstance().HNWX_APPID);
										mWeiXinApi.registerApp(PayHelp.sharedInstance().HNWX_APPID);
										boolean isPaySupported = WeiXin_Check();
										if(!isPaySupported)
										{
											ShowText("您未安装微信，或者微信版本不支持支付！");
											Log.i("HaiNiuGW", "您未安装微信，或者微信版本不支持支付！!");
											// Returns after the toast; the dialog is already
											// closed and the activity stays open.
											return;
										}
										
										req.appId = PayHelp.sharedInstance().HNWX_APPID;
										req.partnerId = json.getString("partnerid");
										req.prepayId  = json.getString("prepayid");
										req.nonceStr  = json.getString("noncestr");
										req.timeStamp = json.getString("timestamp");
										// packageValue is the fixed literal the request expects,
										// while the signature comes from the server in sign.
										req.packageValue = "Sign=WXPay";
										req.sign = json.getString("sign");
										req.extData	= "app data";
										boolean bOk = mWeiXinApi.sendReq(req);
										if(!bOk)
										{
											Log.i("HaiNiuGW", "调起微信失败!");
										}
										else
										{
											Log.i("HaiNiuGW", "调起微信成功!");
										}
									}else{
										Log.i("HaiNiuGW", "返回错误"+json.getString("retmsg"));
									}

								}catch(Exception e){
									// Any JSON or SDK failure in this block is only logged; the
									// user sees no message.
									Log.e("HaiNiuGW", "异常："+e.getMessage());
								}
							}
						}
						
						@Override
						public void Error(Exception e) {
							stopWaiting();
						}
					});
    			}
    			catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	};
    	Thread payThread = new Thread(payRunnable);
    	payThread.start();
    }
}

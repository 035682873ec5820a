/*
 * Drives one in-app payment inside a host activity: it reads the purchase request from the
 * activity's intent, then shows a method list, replays a remembered method, opens a method-select
 * dialog or goes straight to a given method. Which path runs is picked by showType in onCreate.
 * Every path that starts a payment first calls startPayment or startPaymentWithPrice, which fill
 * payParams, mPaymentMethod and currentPlugin. Then startPaymentPlugin or startDskyPaymentPlugin
 * may create a server order before pay() posts currentPlugin.onCall. Order and activity requests
 * carry app and device values, signed with an upper-case MD5 over the encoded data and the app
 * key. Results arrive through handleActivityResult, the handler or order callbacks, and most end
 * in notifyTransaction, which logs the outcome, picks a fallback or closes the screen, and reports
 * to PaymentPlugin.onTransactionFinished.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ResourceIds;
import com.zalrivio.lib.utils.SignUtil;
import com.miriren.android.DskyDlogPlugin;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.ActivitiesRequester;
import com.miriren.android.frame.OrderCreator;
import com.miriren.android.frame.OrderIdEncoder;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.SecurityChecker;
import com.miriren.android.frame.SelectMeThod;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.NoticeRecordData;
import com.miriren.android.frame.methodcontrol.ThirdPartPayManager;
import com.miriren.android.notice.NoticeDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class IxlavikFragment extends Fragment {
    /**
     * Progress dialog shared by showWaitDialog and closeLoadingDialog. It is created lazily and
     * reused while open. Closing it sets it back to null, so the next show builds a fresh dialog
     * for the current activity.
     */
    ProgressDialog loadingDialog;
    /**
     * Install watcher registered by registerPackageReceiver. It stays non-null while registered,
     * which tells handleDestroy and unregisterPackageReceiver that it must be unregistered.
     */
    private BroadcastReceiver packageReceiver;

    /**
     * Set once notifyTransaction has settled a result (after any showType 5 fallback), and on the
     * early exits in onCreate. It suppresses the paid-notify dialog and tells handleDestroy
     * whether a CANCEL still has to be reported.
     */
    boolean finished;
    /**
     * Set in handleActivityResult when a top-up style payment succeeds, meaning product type 3 or
     * showType 2.
     */
    boolean chargedFlag;
    /**
     * Static, so the dialog outlives this fragment instance; dismissPaymentDialog and
     * handleDestroy close it and reset it to null.
     */
    public static Dialog paymentDialog;
    public static Dialog popupDialog;
    public static final String servicePhone = "4000000000";
    private static final String logTag = "IxlavikActivity";
    /**
     * Read once when the class is loaded, so PaymentPlugin.getInstance() must already serve
     * strings by the time this class is first touched.
     */
    public static final String companyName = PaymentPlugin.getInstance().getString("payment_game_company");
    /**
     * Sentinel for the sms_code extra in handleActivityResult. When the intent carries no sms_code
     * this default comes back, and no sms_statue property is added.
     */
    private static final int defaultSmsCode = 991;
    /**
     * Order data from the caller, present on the charge-center and direct paths. The baseParams
     * block in startPayment, buildBaseParams, startEWalletPay and showActivityDialog read this
     * field rather than any bean passed as an argument.
     */
    MiriRenBean payBean;

    /**
     * Method id meaning the user cancelled. The start methods turn it into a CANCEL result, and it
     * lets notifyTransaction into its reporting block whatever the status.
     */
    public static final int cancelMethodId = -2;
    /**
     * Map handed to currentPlugin.onCall. Each startPayment or startPaymentWithPrice call replaces
     * it, so pay_from markers, order info and pay config must be added after the start call or
     * they are lost.
     */
    HashMap<String, Object> payParams;

	/**
	 * Posts a what-1 message after delayTime ms, carrying the notice title and content from the
	 * shared ChargeWrapper. The handler then shows a NoticeDialog and ends the transaction with an
	 * ERROR. ChargeWrapper.chargeWrapper must be non-null when this is called.
	 */
	public final void scheduleNotice(long delayTime){
		Message msg = handler.obtainMessage();
		msg.what = 1;
		Map<String , String> params =new HashMap<String, String>();

		params.put("title", ChargeWrapper.chargeWrapper.noticeTitle);
		params.put("content",ChargeWrapper.chargeWrapper.noticeContent);
		msg.obj = params;
		handler.sendMessageDelayed(msg, delayTime);
	}

    /**
     * The dialog work goes through paymentPlugin.post, the same route closeLoadingDialog uses.
     * Nothing is shown when paymentPlugin is null. An open dialog only has its message replaced,
     * so repeated calls never stack dialogs.
     */
    private void showWaitDialog(final String message){
        LogUtil.d(logTag, "showWaitDialog");
        if (paymentPlugin != null) {
            paymentPlugin.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new ProgressDialog(getActivity());
                        loadingDialog.setCancelable(false);
                    }
                    loadingDialog.setMessage(message);
                    loadingDialog.show();
                }
            });
        }
    }

    /**
     * Dismisses and forgets the shared progress dialog through paymentPlugin.post. It does nothing
     * when no dialog is open, which is why almost every exit path of a request calls it
     * unconditionally.
     */
    final void closeLoadingDialog() {
        LogUtil.d(logTag, "closeLoadingDialog:" + loadingDialog);
        if (paymentPlugin != null) {
            paymentPlugin.post(new Runnable() {

                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Exceptions from dismiss are ignored, since the dialog may belong to an activity whose window
     * is already gone. The static field is cleared either way, so the stale dialog is not reused.
     */
    private static void dismissPaymentDialog() {
        if(paymentDialog != null){
            try {
                paymentDialog.dismiss();
            } catch (Exception e) {
            }
            paymentDialog = null;
        }
    }
    /**
     * Same pattern as dismissPaymentDialog, for the static popup dialog.
     */
    private static void dismissPopupDialog() {
        if(popupDialog != null){
            try {
                popupDialog.dismiss();
            } catch (Exception e) {
            }
            popupDialog = null;
        }
    }

    /**
     * Passes a new intent only to the chosen plugin. The intent is dropped when no plugin has been
     * selected yet.
     */
    protected final void handleNewIntent(Intent intent) {
        Log.i(logTag, "onNewIntent");
        if (currentPlugin != null) {
            currentPlugin.onNewIntent(getActivity(), intent);
        }
    }

	/**
	 * Handles the intent returned by the fast-sign step. The data string is split into pairs, and
	 * only a status of NORMAL continues. On NORMAL it stores isAlipayFastUser in the ixlavik_p
	 * preferences, starts method 157 at the item price, marks payParams as a casual pay with a
	 * signed wallet and starts the plugin. Any other status reports a cancel only for subscription
	 * or showType 5 flows.
	 */
	private void handleAlipayFastSignResult(Intent intent){

		String scheme = intent.getScheme();
		String data = intent.getDataString();
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		 // The whole data string is split, not just a query part, so everything before the first
		 // '&' forms the first key. Only the text between the first and second '=' is kept:
		 // 'k=a=b' maps k to a, and a bare 'flag' maps flag to an empty value.
		 String[] argPairs = data.split("[&]");
	        for (String eachArg : argPairs) {
	           String[] kv = eachArg.split("[=]");
	           if (kv.length > 1) {
	               mapRequest.put(kv[0], kv[1]);
	           } else if(kv[0]!=""){
	               mapRequest.put(kv[0], "");
	           }
	       }
	       
		LogUtil.i(logTag, "scheme = " + scheme);
		LogUtil.i(logTag, "data = " + data);
		LogUtil.i(logTag, "mapRequest = " + mapRequest);
		
		String status = mapRequest.get("status");
		
		if(status !=null && status.equals("NORMAL")){
			IxlavikCache.get().getApplicationContext().getSharedPreferences(
					"ixlavik_p", Context.MODE_PRIVATE).edit().putBoolean("isAlipayFastUser", true).commit();
			
			// The payment must be started first because it rebuilds payParams; keys put before
			// this call would be dropped with the old map.
			startPaymentWithPrice(157, mItem.product.price);
			payParams.put("pay_from", Count.VALUE_CASUAL);
			payParams.put("wallet_sign_status", "success");
			Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS);
			 startPaymentPlugin();
		}else{
			// Other flows get no result here and the activity stays open.
			if(subscription || showType == 5){
				notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
			}
			Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL);
		}
		
	}
	/**
	 * Same splitting rules as the fast-sign handler. Example: 'a=1&b&c=x=y' gives {a=1, b=, c=x}.
	 * A repeated key keeps its last value, because HashMap.put replaces the earlier one.
	 */
	private static HashMap<String, String> parseQuery(String queryStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        String[] argPairs = queryStr.split("[&]");
        for (String eachArg : argPairs) {
           String[] kv = eachArg.split("[=]");
           if (kv.length > 1) {
               map.put(kv[0], kv[1]);
           } else if(kv[0]!=""){
               map.put(kv[0], "");
           }
       }
        return map;
    }
	
    /**
     * Reads the whole purchase request from the activity intent, then picks a flow by show_type. 2
     * shows the charge-center list (it needs a pay bean) and fetches activities. 3 opens the
     * select dialog. 5 pays a first method and keeps the intent's method as a fallback. Any other
     * value pays directly with the given method. A missing identifier or unknown item finishes the
     * activity with finished already set, so handleDestroy reports nothing.
     */
    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.debug) {
            Log.i(logTag, "onCreate");
        }
        // Only set on the first creation of this instance, so buildOrderId and the callback timing
        // in notifyTransaction measure from that moment.
        if (startTime==0) {
			startTime =System.currentTimeMillis();
		}
        isLastPayment = false;
        paymentPlugin = PaymentPlugin.getInstance();
        Intent intent = getActivity().getIntent();
        final Bundle payBundle = intent.getBundleExtra("pay_bean_bundle");
        if (payBundle != null) { // only the charge-center and direct purchases hand a MiriRenBean
            // The class loader must be set before getSerializable; otherwise the framework's
            // default loader may not resolve MiriRenBean when the bundle is unparcelled.
            payBundle.setClassLoader(MiriRenBean.class.getClassLoader());
            payBean = (MiriRenBean)payBundle.getSerializable("pay_bean");
        }
        methodId = intent.getIntExtra("method", -1);
        transactionId = intent.getIntExtra("transaction_id", -211901085);
        methodCount = intent.getIntExtra("methods_count", -1);
        // A missing show_type gives 1, which falls into the direct-pay branch below.
        showType = intent.getIntExtra("show_type", 1);
        customDiscount = intent.getDoubleExtra("customDiscount", 1.0);
        directPay = intent.getBooleanExtra("isDirect", false);
        subscription = intent.getBooleanExtra("subscription", false);
        wxPlanId = intent.getStringExtra("wxplanid");
        // This list feeds the select dialog used when show_type is 3.
        methodList = intent.getParcelableArrayListExtra("methods");
        String identifier = intent.getStringExtra("identifier");
        if (TextUtils.isEmpty(identifier)) {
            finished = true;
            getActivity().finish();
            return;
        }
        extraInfo = intent.getStringExtra("extral_info");
        serverId = intent.getStringExtra("server_id");
        roleId = intent.getStringExtra("role_id");
        desc = intent.getStringExtra("desc_online");
        fromMaturity = intent.getBooleanExtra("from_maturity", false);

        if (paymentPlugin != null) {
            // mItem stays null when paymentPlugin is null or no item matches the identifier; the
            // check below then closes the screen.
            mItem = paymentPlugin.findItemByIdentifier(identifier);
        }
        if (mItem == null) {
            finished = true;
            getActivity().finish();
            return;
        }

        LogUtil.i(logTag, "mItem.product.price = " + mItem.product.price);
        // The SDK's string and drawable folders are registered before any flow below calls
        // resourceManager.getString, for example for login_error.
        resourceManager = new ResourceManager(IxlavikCache.get().getApplicationContext());
        resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
        resourceManager.addDrawablePath("miriren/resouce", "drawable");
        resourceManager.commit();
        if (showType == 2) {
            if (payBean == null) {
                notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                                paymentPlugin.getString("pay_params_error")));
                getActivity().finish();
                return;
            }
            MiriRenBean payBean = this.payBean;
            showDskyChargeCenter(payBean);
            // A null callback means the reply only updates the activities field and may show the
            // activity notice.
            fetchActivities(null);
        } else if (showType == 3) {
            showSelectCenter();
        } else if (showType == 5) {
            // For showType 5 the intent's method becomes the fallback and first_methodid is paid
            // first. notifyTransaction switches to secondMethodId when that first attempt does not
            // succeed.
            secondMethodId = methodId;
            methodId = intent.getIntExtra("first_methodid",-1);
            LogUtil.i(logTag, "first_methodid =  " +methodId);
            startPaymentWithPrice(methodId, mItem.product.price);
            // In onCreate currentPlugin is still null when startPaymentWithPrice stopped before
            // choosing a plugin, so there is nothing to create or start.
            if (currentPlugin == null) {
                return;
            }
            currentPlugin.onCreate(getActivity(), savedInstanceState);
            payParams.put("pay_from", Count.VALUE_CASUAL);
            payParams.put("usewallet", "true");
            startPaymentPlugin();
        } else {
            LogUtil.d(logTag, "onCreate showType:SHOW_TYPE_PAY_METHOD");
			// A positive price extra replaces the item's price, while the -1 default or zero keeps
			// it. startPayment below then sets the item price from payBean.price.
			float price = getActivity().getIntent().getFloatExtra(
					"price", -1);
			if (price>0) {
				mItem.product.price = price;
			}
			
			if (payBean == null) {
				 notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
							 paymentPlugin.getString("pay_params_error")));
	           getActivity().finish();
				return;
			}
			MiriRenBean payBean = this.payBean;
            // startPayment must run before currentPlugin.onCreate and startDskyPaymentPlugin,
            // because it chooses currentPlugin and builds mPaymentMethod and payParams.
            startPayment(methodId,payBean);
            currentPlugin.onCreate(getActivity(), savedInstanceState);
            payParams.put("pay_from", Count.VALUE_CASUAL);
            startDskyPaymentPlugin(payBean);
        }
    }
    /**
     * Fills baseParams with app, user and device identifiers plus the order fields of the payBean
     * field, which must be non-null. It is the same block that startPayment runs inline before
     * merging baseParams into payParams.
     */
    private void buildBaseParams(){
        Activity activity = IxlavikCache.get().getCurrentActivity();
        baseParams.put("appId", (String) IxlavikCache.get().get("appId"));
        baseParams.put("uid", (String) IxlavikCache.get().get("uid"));
        baseParams.put("appVersion", DensityUtil.getAppVersion(activity));
        baseParams.put("sdkVersion", IxlavikCache.get().getSdkVersion());
        baseParams.put("imei", DensityUtil.getImei(activity));
        baseParams.put("imsi", DensityUtil.getImsi(activity));
        baseParams.put("udid", DeviceIdUtil.getUdid(activity));
        baseParams.put("channelId", (String) IxlavikCache.get().get("channel_id"));
        baseParams.put("osVersion", Build.VERSION.RELEASE);
        baseParams.put("deviceName", (String) IxlavikCache.get().get("deviceName"));
        baseParams.put("telOper", DensityUtil.getSimOperator(activity));
        baseParams.put("netType", DensityUtil.getNetType(activity));
        baseParams.put("outOrderNo", payBean.outOrderNo);
        baseParams.put("productId", payBean.productId);
        baseParams.put("quantity", payBean.quantity);
        baseParams.put("price", payBean.price);
        baseParams.put("payMethod", String.valueOf(methodId));
        baseParams.put("extraInfo", payBean.extraInfo);
        baseParams.put("callbackUrl", payBean.callbackUrl);
    }
    /**
     * Kept so showSelectCenter can close an old select dialog and notifyTransaction can close it
     * before reporting.
     */
    private Dialog selectCenterDialog;
    /**
     * Activity type returned by fetchActivities. Both start methods copy it into payParams, so it
     * only reaches payments started after that reply arrived.
     */
    String activities  = null;
    /**
     * Resets to select mode: clears reselectAgain, forces showType 3 and methodId -1, replaces any
     * open select dialog and waits for a choice. A choice stores its method id and continues
     * through requestLdbBalance at the item price. notifyTransaction can post back here after a
     * showType 4 payment ends with neither OK nor ERROR.
     */
    final void showSelectCenter(){
        LogUtil.i(logTag, "showSelectCenter");
        reselectAgain = false;
        showType = 3;
        methodId = -1;
        if(selectCenterDialog!=null && selectCenterDialog.isShowing()){
            selectCenterDialog.dismiss();
        }
        selectCenterDialog = SelectDialogManager.getInstance().createDialog(getActivity(),
                                mItem.product.name,
                                mItem.product.price,
                                methodList,
                                new SelectMeThod.SelectDialogCallback() {
                    @Override
                    public void selectMethodcallBack(SelectMeThod selectMethod) {
                        methodId = selectMethod.paymentMethod.methodId;
                        requestLdbBalance(mItem.product.price);
                    }
                }
               );
       selectCenterDialog.show();   
    }
    
    /**
     * True when the plugin manager supports the label of the configured method. The id must exist
     * in the plugin config, as its label is read directly.
     */
    private boolean isMethodAvailable(int methodId){
        PaymentMethod payMethod = paymentPlugin.getMethod(methodId);
        return PluginManager2.getInstance(getActivity()).isMethodSupported(payMethod.methodLabelStringId);
    }
    
    
    /**
     * Needs a logged-in user; otherwise it toasts and reports login_error as an ERROR. It then
     * refreshes the charge info. It replays the stored method when the price is not fixed and
     * lastMethodId is set and is neither 41 nor 45, the ids reportClickEvent maps to the two card
     * click events. Every other case shows the full list.
     */
    private void requestLdbBalance( final float price){
        LogUtil.i(logTag, "requestLdbBalanceFromServer");
        if (!isLoggedIn()) {
            Toast.makeText(getActivity(), resourceManager.getString("login_error"), Toast.LENGTH_SHORT).show();
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            resourceManager.getString("login_error")));
            
            return;
        }
            ChargeWrapper.requestChargeInfo(new ChargeWrapper.ChargeCallback(){
                @Override
                public void callback(ChargeWrapper chargeWrapper) {
                    closeLoadingDialog();
                    if (!isFixPrice && lastMethodId != -1 && lastMethodId != 45 && lastMethodId != 41) {
                        showLastPayment(lastMethodId, price);
                    } else {
                        showPaymentList(price);
                    }
                }
                @Override
                public void errorCallBack() {
                	LogUtil.d(logTag, "errorCallBack");
                    closeLoadingDialog();
                }
            });
        }
    /**
     * Loads the remembered method id but always opens the full supported list; lastMethodId is
     * kept for requestLdbBalance.
     */
    private void showDskyChargeCenter(final MiriRenBean payBean){
        lastMethodId = BasicConfig.getInt("last_method_id");
        LogUtil.d(logTag, "showDskyChargeCenter lastMethodId:" + lastMethodId);
        showDskyPaymentList(payBean);
    }
    /**
     * A price extra of -1, the default when absent, means the amount is not fixed. A fixed price
     * goes through requestLdbBalance, which always lists the methods because isFixPrice is now
     * true. An open price replays the last method unless it is -1, 41 or 45.
     */
    private void showChargeCenter() {
        LogUtil.d(logTag, "showChargeCenter");
        float mPrice = getActivity().getIntent().getFloatExtra(
				"price", -1);
        LogUtil.d(logTag, "showChargeCenter mPrice=" + mPrice);
        isFixPrice = (mPrice != -1);
        LogUtil.d(logTag, "showChargeCenter isFix = " + isFixPrice);
        lastMethodId = BasicConfig.getInt("last_method_id");
        if (isFixPrice) {
            requestLdbBalance(mPrice); 
            LogUtil.d(logTag, "showChargeCenter isFix true methodId = " + lastMethodId);
        } else {
            LogUtil.d(logTag, "showChargeCenter isFix false methodId = " + lastMethodId);
            if (lastMethodId != -1 && lastMethodId!=45 && lastMethodId!=41) {
                showLastPayment(lastMethodId, mPrice);
            } else {
                showPaymentList(mPrice);
            }
        }
        
    }

    /**
     * Builds the charge-center list from the methods cached under show_supported_dsky_p_list; a
     * choice goes to payWithMethod with the same bean. When the cache is missing or empty the
     * activity is finished with finished still false, so handleDestroy, when it runs, reports a
     * CANCEL.
     */
    private void showDskyPaymentList(final MiriRenBean payBean){
        LogUtil.d(logTag, "showDskyPaymentList params:" + payBean.toString());
        LogUtil.i(logTag, "displayDskyPaymentList");
        isLastPayment = false;
        ArrayList<ChargeMethod> supportList = (ArrayList<ChargeMethod>)IxlavikCache.get().get("show_supported_dsky_p_list");
        if (supportList != null && supportList.size() != 0) {
            LogUtil.d(logTag, "displayDskyPaymentList get supportList:" + supportList.size());
            Count.onActionReportEventOne(payBean.productId, Count.DSKY_SDK_SHOW_CHARGE_CENTER, "");
            paymentDialog = PaymentDialogFactory.createPaymentListDialog(getActivity(), payBean.desc, payBean.price, true,
                    supportList, false,"", new PaymentDialogFactory.PaymentSelectListener() {
                        @Override
                        public void onSelected(ChargeMethod chargeMethod) {
                            payWithMethod(chargeMethod.identifier, payBean);
                        }
                    });
            // Only the key-up of Back is consumed, and it opens the exit dialog. Returning true
            // keeps the dialog's own Back handling, which runs on key-up, from cancelling the
            // list. Key-down returns false.
            paymentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtil.d(logTag, "IxlavikFragment KEYCODE_BACK event:" + event.getAction());
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            showExitDialog();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });
            closeLoadingDialog();
            paymentDialog.show();
            
        } else {
            closeLoadingDialog();
        	getActivity().finish();
        }
    }
    /**
     * After the login check, fresh charge info decides. A non-empty method result shows the list
     * and stores pendingPrice so a failed fast payment can reopen it. An empty result reports a
     * server error. A failed request reports NETWORK_ERROR, which notifyTransaction also turns
     * into a toast.
     */
    private void showPaymentList(final float price) {
        LogUtil.d(logTag, "showPaymentList");
        if (!isLoggedIn()) {
            Toast.makeText(getActivity(), resourceManager.getString("login_error"), Toast.LENGTH_SHORT).show();
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            resourceManager.getString("login_error")));

            return;
        }
        ChargeWrapper.requestChargeInfo(new ChargeWrapper.ChargeCallback(){
            @Override
            public void callback(ChargeWrapper chargeWrapper) {
                closeLoadingDialog();
                pendingPrice = price;
                if(ChargeWrapper.chargeWrapper !=null && ChargeWrapper.chargeWrapper.result.size() !=0){
                    displayPaymentList(price);
                } else {
                    notifyTransaction(new PluginResult(PluginResult.Status.ERROR, "server error"));
                }
            }
            @Override
            public void errorCallBack() {
                notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                        paymentPlugin.getString("NETWORK_ERROR")));
            }
        });
    }

    /**
     * Same dialog setup as showDskyPaymentList: the cached supported list, payWithMethod on a
     * choice, the exit dialog on Back key-up, and finishing the activity when the list is empty.
     */
    private void displayDskyPaymentList(final MiriRenBean payBean) {
        LogUtil.i(logTag, "displayDskyPaymentList");
        isLastPayment = false;
        ArrayList<ChargeMethod> supportList = (ArrayList<ChargeMethod>)IxlavikCache.get().get("show_supported_dsky_p_list");
        if (supportList != null && supportList.size() != 0) {
            LogUtil.d(logTag, "displayDskyPaymentList get supportList:" + supportList.size());
            Count.onActionReportEventOne(payBean.productId, Count.DSKY_SDK_SHOW_CHARGE_CENTER, "");
            paymentDialog = PaymentDialogFactory.createPaymentListDialog(getActivity(), payBean.desc, payBean.price, true,
                    supportList, false,"", new PaymentDialogFactory.PaymentSelectListener() {
                        @Override
                        public void onSelected(ChargeMethod chargeMethod) {
                            payWithMethod(chargeMethod.identifier, payBean);
                        }
                    });
            paymentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtil.d(logTag, "IxlavikFragment KEYCODE_BACK event:" + event.getAction());
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            showExitDialog();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });
            closeLoadingDialog();
            paymentDialog.show();
            
        } else {
            closeLoadingDialog();
        	getActivity().finish();
        }
    }
    /**
     * The id is also written to MiriRenImpl.methodId, which the result and order logs read.
     * startPayment rebuilds payParams first, then pay_from and usewallet are added, then the Dsky
     * start may create a server order. payStartTime is set again after that call, so durations
     * count from here.
     */
    private void payWithMethod(int methodId,MiriRenBean payBean){
        MiriRenImpl.methodId = methodId;
        startPayment(methodId,payBean);
        payParams.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        payParams.put("usewallet", String.valueOf(ThirdPartPayManager.isAlipayAgreementEnabled()));
        startDskyPaymentPlugin(payBean);
        payStartTime =System.currentTimeMillis();
    }
    /**
     * Shows the methods and balance from the last charge-info request; ChargeWrapper.chargeWrapper
     * must be loaded. The price argument is only displayed: a choice starts that method at the
     * item's price, tags it as a normal online pay, reports the click and starts the plugin.
     */
    private void displayPaymentList(float price) {
        LogUtil.i(logTag, "displayPaymentList");
        isLastPayment = false;
        paymentDialog = PaymentDialogFactory.createPaymentListDialog(getActivity(), desc, price, isFixPrice,
                ChargeWrapper.chargeWrapper.result, isFastPay,  
                ChargeWrapper.chargeWrapper.balance, new PaymentDialogFactory.PaymentSelectListener() {
                    @Override
                    public void onSelected(ChargeMethod chargeMethod) {
                        startPaymentWithPrice(chargeMethod.identifier, mItem.product.price);
                        payParams.put("pay_from", Count.VALUE_ONLINE_NORMAL);
                        reportClickEvent(chargeMethod.identifier, Count.VALUE_ONLINE_NORMAL);
                        startPaymentPlugin();
                    }
                });
        paymentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.d(logTag, "KEYCODE_BACK event:" + event.getAction());
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showExitDialog();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        paymentDialog.show();
        
        Count.onActionReportEventOne(mItem.product.id, Count.GAME_CENTER_INTERFACE, "");
    }

    /**
     * Maps a method id to its click event and reports it with the product id, the pay_from value
     * and the id as text. Ids outside the eight listed still get reported, with an empty event
     * name: 1000, for example, sends ''.
     */
    private void reportClickEvent(int methodId, String order) {
    	String id = "";
    	id = methodId + "";
        String event = "";
        switch (methodId) {
            case 41:
            	event = Count.CARD_PAY_CLICK;
            	break;
            case 45:
            	event = Count.CARD_19PAY_CLICK;
            	break;

            case 79:
                event = Count.WECHAT_PAY_CLICK;
                break;
            case 23:
                event = Count.TENPAY_CLICK;
                break;

            case 27:
                event = Count.UPMP_CLICK;
                break;
            case 31:
                event = Count.ALIPAY_CLICK;
                break;
            case 44:
                event = Count.YILIAN_CLICK;
                break;
            case 132:
            	event = Count.LEDOUBI_CLICK;
            	break;

            default:
                break;
        }
        LogUtil.i(logTag,event.toString());
        Count.onActionReportEvent(mItem.product.id, event, order, id);
    }

    /**
     * Replays a stored method on the charge-center path. It shows a wait dialog and looks for
     * methodi in the cached supported list. When found, it starts that method as a fast payment,
     * so a failure later reopens the list. An id not in the list opens the full list; an empty
     * cache reports no_support_paymethod and finishes the activity.
     */
    private void showDskyLastPayment(final int methodi,final MiriRenBean payBean) {
        LogUtil.d(logTag, "showDskyLastPayment:" + methodi);
        methodId =methodi;
        String waitMsg = paymentPlugin.getString("wait_for_server_response");
        showWaitDialog(waitMsg);
        ArrayList<ChargeMethod> supportPaymentList = (ArrayList<ChargeMethod>)IxlavikCache.get().get("show_supported_dsky_p_list");
        if (supportPaymentList!=null && supportPaymentList.size()!=0) {
            LogUtil.d(logTag, "showDskyLastPayment supportPaymentList size=" + supportPaymentList.size());
            boolean isExist = false;
            for (ChargeMethod supportPayment : supportPaymentList) {
                LogUtil.d(logTag, "showDskyLastPayment supportPayment:" + supportPayment.identifier +
                            "|" + supportPayment.name + "|lastPayMethodId:" + methodId);
                    if (supportPayment.identifier == methodi) {
                        // Remembered so the log below can show which server entry matched.
                        lastChargeMethod = supportPayment;
                        isExist = true;
                        break;
                    }
            }
            LogUtil.d(logTag, "showDskyLastPayment " + methodi + " isExist:" + isExist + ",erverMethodId:"
                    + (lastChargeMethod != null ? lastChargeMethod.identifier : -1));
            if (isExist) {
                ChargeMethod chargeMethod = lastChargeMethod;
                LogUtil.i(logTag, "showDskyLastPaymentDialog");
                isLastPayment = true;
                startPayment(methodId,payBean);
                payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
                startDskyPaymentPlugin(payBean);
                payStartTime =System.currentTimeMillis();
    
            } else {
                showDskyPaymentList(payBean);
            }
        } else {
            closeLoadingDialog();
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    paymentPlugin.getString("no_support_paymethod")));

        	getActivity().finish();
        }
    }
    
    /**
     * Checks a remembered method against fresh charge info. The id must appear in the server's
     * result to be replayed through showLastPaymentDialog; otherwise the full list is shown. The
     * method description is read from the local config first, so the id must exist there. A failed
     * request does nothing.
     */
    private void showLastPayment(final int methodId, final float price) {
        LogUtil.d(logTag, "showLastPayment:" + methodId);
        this.methodId = methodId;
        final ChargeMethod chargeMethod = new ChargeMethod();
        chargeMethod.identifier = methodId;
        PaymentMethod paymentMethod = paymentPlugin.getMethod(methodId);
        chargeMethod.name = paymentMethod.description;
        ChargeWrapper.requestChargeInfo(new ChargeWrapper.ChargeCallback() {

            @Override
            public void callback(ChargeWrapper chargeWrapper) {
                closeLoadingDialog();
                boolean isExist = false;
                if (chargeWrapper != null &&
                        chargeWrapper.result != null && chargeWrapper.result.size() != 0) {
                    for (ChargeMethod supportPayment : chargeWrapper.result) {
                        LogUtil.d(logTag, "showLastPayment supportPayment:" + supportPayment.identifier +
                                "|" + supportPayment.name + "|id:" + methodId);
                        if (supportPayment.identifier == chargeMethod.identifier) {
                            isExist = true;
                            break;
                        }
                    }
                    LogUtil.d(logTag, "showLastPayment " + methodId + " isExist:" + isExist + ",name:" + chargeMethod.name);
                    if (isExist) {
                        showLastPaymentDialog(price);
                    } else {
                        displayPaymentList(price);
                    }
                } else {
                    notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            paymentPlugin.getString("no_support_paymethod")));  
                }
            }

            @Override
            public void errorCallBack() {
            }

        });
    }

    /**
     * Same start sequence as a found method in showDskyLastPayment, using the current methodId.
     */
    private  void showDskyLastPaymentDialog( MiriRenBean payBean){
        LogUtil.i(logTag, "showDskyLastPaymentDialog");
        isLastPayment = true;
        startPayment(methodId,payBean);
        payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
        startDskyPaymentPlugin(payBean);
        payStartTime =System.currentTimeMillis();
    }
    /**
     * Starts the remembered method directly at the given price with isLastPayment set. That makes
     * the start method pass isFastPay true, and lets handleActivityResult reopen the list after a
     * failure. No dialog is shown here.
     */
    private void showLastPaymentDialog(float price) {
        LogUtil.i(logTag, "showLastPaymentDialog");
        isLastPayment = true;
        startPaymentWithPrice(methodId, price);
        payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
        reportClickEvent(methodId,Count.VALUE_ONLINE_FAST);
        startPaymentPlugin();
    }

    /**
     * Prepares a charge-center payment. It sets the method, copies the bean price onto the item
     * and fills baseParams. It then rejects the cancel id, bad arguments and owned items. Next it
     * builds payParams from the bean, item and intent values and picks the plugin for the
     * configured method. The three rejection checks return before payParams and currentPlugin are
     * replaced, so those keep their previous values.
     */
    final void startPayment(int methodId ,MiriRenBean payBean) {
        this.methodId = methodId;
        mItem.product.price = payBean.price;
        pluginManager = PluginManager2.getInstance(getActivity());
        Activity activity = IxlavikCache.get().getCurrentActivity();
        baseParams.put("appId", (String) IxlavikCache.get().get("appId"));
        baseParams.put("uid", (String) IxlavikCache.get().get("uid"));
        baseParams.put("appVersion", DensityUtil.getAppVersion(activity));
        baseParams.put("sdkVersion", IxlavikCache.get().getSdkVersion());
        baseParams.put("imei", DensityUtil.getImei(activity));
        baseParams.put("imsi", DensityUtil.getImsi(activity));
        baseParams.put("udid", DeviceIdUtil.getUdid(activity));
        baseParams.put("channelId", (String) IxlavikCache.get().get("channel_id"));
        baseParams.put("osVersion", Build.VERSION.RELEASE);
        baseParams.put("deviceName", (String) IxlavikCache.get().get("deviceName"));
        baseParams.put("telOper", DensityUtil.getSimOperator(activity));
        baseParams.put("netType", DensityUtil.getNetType(activity));
        baseParams.put("outOrderNo", this.payBean.outOrderNo);
        baseParams.put("productId", this.payBean.productId);
        baseParams.put("quantity", this.payBean.quantity);
        baseParams.put("price", this.payBean.price);
        baseParams.put("payMethod", String.valueOf(this.methodId));
        baseParams.put("extraInfo", this.payBean.extraInfo);
        baseParams.put("callbackUrl", this.payBean.callbackUrl);
        if (this.methodId == cancelMethodId) {
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));

            return;
        }

        // methodCount comes from methods_count; a missing extra (-1) or zero makes every start
        // fail with invalid args.
        if (mItem == null || this.methodId == -1 || methodCount <= 0) {
            Log.e(logTag, "unknown arguments passed in");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            "invalid args"));

            return;
        }
        if (mItem.isOwned) {
            Log.e(logTag, "product already owned.");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            "already owned"));

            return;
        }

        mPaymentMethod = paymentPlugin.getMethod(this.methodId);

        LogUtil.i(logTag, "=====>enter pay" + " methodId=" + this.methodId + "  plugin=" + (mPaymentMethod != null ? mPaymentMethod.pluginName : null));

        HashMap<String, Object> payParam = new HashMap<String, Object>();
        payParam.put("context", getActivity());
        payParam.put("tel", servicePhone);
        payParam.put("company", companyName);
        payParam.put("name", mItem.product.name);
        payParam.put("productName", payBean.desc);
        payParam.put("desc", payBean.desc);
        payParam.put("price", payBean.price);
        payParam.put("productId", payBean.productId);
        payParam.put("game.name", DensityUtil.getGameName(getActivity()));
        payParam.put("id", payBean.productId);
        payParam.put("identifier", mItem.product.identifier);
        payParam.put("icon", mItem.product.icon);
        payParam.put("extraInfo", extraInfo);
        payParam.put("serverId", serverId);
        payParam.put("roleId", roleId);
        payParam.put("type", mItem.product.type);
        payParam.put("methodid",this.methodId+"");
        payParam.put("customDiscount", customDiscount + "");
        payParam.put("subscription", subscription);
        payParam.put("desc_online",desc);
        payParam.put("isFix", isFixPrice);
        payParam.put("isFastPay", isLastPayment);
        payParam.put("miriRenBean", payBean);
		payParam.put("referer",payBean.referer);
		payParam.put("wxplanid",wxPlanId);
		payParam.put("activities",activities);
        if(fromMaturity) {
        	payParam.put("from_maturity", true);
        }
        if(ChargeWrapper.chargeWrapper !=null && ChargeWrapper.chargeWrapper.discount.size() !=0) {
        	payParam.put("discount",ChargeWrapper.chargeWrapper.discount);
        }
        // A balance of '-1' means no balance, and it is left out of the parameters.
        if (ChargeWrapper.chargeWrapper != null && !"-1".equals(ChargeWrapper.chargeWrapper.balance)) {
			payParam.put("balance", ChargeWrapper.chargeWrapper.balance);
		}
        // baseParams goes in last, so its keys replace same-named ones above: price, productId and
        // extraInfo end up taken from the payBean field rather than the argument or the intent.
        if(baseParams!=null && baseParams.size()>0) {
            payParam.putAll(baseParams);
        }
        this.payParams = payParam;
        boolean startFlag = false;
        if (mPaymentMethod == null) {
            Log.e(logTag, "found no method in ixlavik_plugins_config.xml, id="
                    + this.methodId);
        } else {
            String pluginName = mPaymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {
                Log.e(logTag,
                        "method in ixlavik_plugins_config.xml maps an empty plugin, id="
                                + this.methodId);
            } else {
                currentPlugin = (AbstractPaymentPlugin) pluginManager
                        .getPlugin(pluginName);
                // The plugin's create-order point sets exactly one flag. 1 sets
                // needCreateOrderFromServer, 2 sets needCreateOrderAfterPaid, 3 sets
                // needGenerateOrder and 4 clears all three. Any other value leaves the configured
                // flags untouched. startPaymentPlugin and startDskyPaymentPlugin branch on
                // needCreateOrderFromServer.
                int point = currentPlugin.getCreateOrderPoint(mPaymentMethod);
                Log.d(logTag, "point:" + point);
                switch (point) {
                    case 1:
                        mPaymentMethod.needCreateOrderFromServer = true;
                        mPaymentMethod.needCreateOrderAfterPaid = false;
                        mPaymentMethod.needGenerateOrder =false;
                        break;
                    case 2:
                        mPaymentMethod.needCreateOrderAfterPaid = true;
                        mPaymentMethod.needCreateOrderFromServer = false;
                        mPaymentMethod.needGenerateOrder =false;
                        break;
                    case 3:
                        mPaymentMethod.needCreateOrderFromServer = false;
                        mPaymentMethod.needCreateOrderAfterPaid = false;
                        mPaymentMethod.needGenerateOrder =true;
                        break;
                    case 4:
                        mPaymentMethod.needCreateOrderAfterPaid = false;
                        mPaymentMethod.needCreateOrderFromServer = false;
                        mPaymentMethod.needGenerateOrder =false;
                        break;
                    default:
                        break;
                }
                paymentPlugin.modifyPaymentMethod(mPaymentMethod);
                startFlag = true;
            }
        }

        if (!startFlag) {
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            "config error"));
            return;
        }
    }

    /**
     * Same checks and plugin selection as startPayment, for flows without a pay bean. The price
     * argument, the item description and the item id go into payParams, and no baseParams are
     * merged. It also sets the item's price, which notifyTransaction later reports.
     */
    private void startPaymentWithPrice(int methodId, float price) {
        this.methodId = methodId;

        mItem.product.price = price;

        pluginManager = PluginManager2.getInstance(getActivity());

        if (this.methodId == cancelMethodId) {
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));

            return;
        }

        if (mItem == null || this.methodId == -1 || methodCount <= 0) {
            Log.e(logTag, "unknown arguments passed in");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            "invalid args"));

            return;
        }
        if (mItem.isOwned) {
            Log.e(logTag, "product already owned.");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            "already owned"));

            return;
        }

        mPaymentMethod = paymentPlugin.getMethod(this.methodId);

        LogUtil.i(logTag, "=====>enter pay" + " methodId=" + this.methodId + "  plugin=" + (mPaymentMethod != null ? mPaymentMethod.pluginName : null));

        HashMap<String, Object> payParam = new HashMap<String, Object>();
        payParam.put("context", getActivity());
        payParam.put("tel", servicePhone);
        payParam.put("company", companyName);
        payParam.put("name", mItem.product.name);
        payParam.put("desc", mItem.product.description);
        payParam.put("price", price);
        payParam.put("game.name", DensityUtil.getGameName(getActivity()));
        payParam.put("id", mItem.product.id);
        payParam.put("identifier", mItem.product.identifier);
        payParam.put("icon", mItem.product.icon);
        payParam.put("extraInfo", extraInfo);
        payParam.put("serverId", serverId);
        payParam.put("roleId", roleId);
        payParam.put("type", mItem.product.type);
        payParam.put("methodid",this.methodId+"");
        payParam.put("customDiscount", customDiscount + "");
        payParam.put("subscription", subscription);
        payParam.put("desc_online",desc);
        payParam.put("isFix", isFixPrice);
        payParam.put("isFastPay", isLastPayment);
        payParam.put("activities",activities);
        if(fromMaturity) {
        	payParam.put("from_maturity", true);
        }
        if(ChargeWrapper.chargeWrapper !=null && ChargeWrapper.chargeWrapper.discount.size() !=0) {
        	payParam.put("discount",ChargeWrapper.chargeWrapper.discount);
        }
        if (ChargeWrapper.chargeWrapper != null && !"-1".equals(ChargeWrapper.chargeWrapper.balance)) {
			payParam.put("balance", ChargeWrapper.chargeWrapper.balance);
		}
        this.payParams = payParam;
        boolean startFlag = false;
        if (mPaymentMethod == null) {
            Log.e(logTag, "found no method in ixlavik_plugins_config.xml, id="
                    + this.methodId);
        } else {
            String pluginName = mPaymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {
                Log.e(logTag,
                        "method in ixlavik_plugins_config.xml maps an empty plugin, id="
                                + this.methodId);
            } else {
                currentPlugin = (AbstractPaymentPlugin) pluginManager
                        .getPlugin(pluginName);
                int point = currentPlugin.getCreateOrderPoint(mPaymentMethod);
                Log.d(logTag, "point:" + point);
                switch (point) {
                    case 1:
                        mPaymentMethod.needCreateOrderFromServer = true;
                        mPaymentMethod.needCreateOrderAfterPaid = false;
                        mPaymentMethod.needGenerateOrder =false;
                        break;
                    case 2:
                        mPaymentMethod.needCreateOrderAfterPaid = true;
                        mPaymentMethod.needCreateOrderFromServer = false;
                        mPaymentMethod.needGenerateOrder =false;
                        break;
                    case 3:
                        mPaymentMethod.needCreateOrderFromServer = false;
                        mPaymentMethod.needCreateOrderAfterPaid = false;
                        mPaymentMethod.needGenerateOrder =true;
                        break;
                    case 4:
                        mPaymentMethod.needCreateOrderAfterPaid = false;
                        mPaymentMethod.needCreateOrderFromServer = false;
                        mPaymentMethod.needGenerateOrder =false;
                        break;
                    default:
                        break;
                }
                paymentPlugin.modifyPaymentMethod(mPaymentMethod);
                startFlag = true;
            }
        }

        if (!startFlag) {
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            "config error"));
            return;
        }
    }

    /**
     * Sends a get_ldb_notice GET with the channel id through makeBlockRequest and returns whatever
     * that call returns.
     */
    private static Object requestLdbNotice() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IxlavikCache.get().getChannelId());
        return RequestExecutor.makeBlockRequest("GET", "get_ldb_notice",
                                        params, 1048833, null);
    }

    /**
     * Kept after the first show, so onWindowFocusChanged builds it at most once and
     * notifyTransaction can dismiss it.
     */
    private AlertDialog paidNotifyDialog;

    /**
     * Asks whether the payment was completed. OK finishes the activity and Cancel only closes the
     * dialog, and it is not cancelable otherwise. It is skipped only when a dialog already exists
     * and the transaction is finished.
     */
    private void showPaidNotifyDialog() {
        if (paidNotifyDialog != null && finished) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(paymentPlugin.getString("paid_notify_title"));
        builder.setMessage(paymentPlugin.getString("paid_notify_msg"));
        builder.setPositiveButton(
                        paymentPlugin.getString("paid_notify_ok"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getActivity().finish();
                            }
                        });
        builder.setNegativeButton(paymentPlugin
                        .getString("paid_notify_cancel"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        // Showing can throw once the activity window is gone. The error is printed only while the
        // transaction is still open.
        try {
            paidNotifyDialog = builder.create();
            paidNotifyDialog.show();
        } catch (Exception e) {
            if (!finished) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards focus changes to the plugin. When focus returns during an open transaction whose
     * method sets showPaidNotify, it shows the paid-notify dialog once, built the same way as in
     * showPaidNotifyDialog.
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (AppConfig.debug) {
            Log.i(logTag, "onWindowFocusChanged hasFocus:" + hasFocus);
        }
        if (currentPlugin != null) {
            currentPlugin.onWindowFocusChanged(getActivity(), hasFocus);
        }
        if (hasFocus && mPaymentMethod != null && mPaymentMethod.showPaidNotify &&
                (paidNotifyDialog == null && !finished)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(paymentPlugin.getString("paid_notify_title"));
            builder.setMessage(paymentPlugin.getString("paid_notify_msg"));
            builder.setPositiveButton(
                            paymentPlugin.getString("paid_notify_ok"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    getActivity().finish();
                                }
                            });
            builder.setNegativeButton(paymentPlugin
                            .getString("paid_notify_cancel"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            try {
                paidNotifyDialog = builder.create();
                paidNotifyDialog.show();
            } catch (Exception e) {
                if (!finished) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a plugin activity result into a final result; currentPlugin must be set. On success, a
     * top-up (product type 3 or showType 2) saves the method and price as the last payment, and
     * stops there unless getChargeOnce is true. On failure, a top-up that is not direct reopens
     * the list only after a fast attempt and otherwise stays open without a result. Other payments
     * report ERROR.
     */
    void handleActivityResult(int requestCode, int resultCode,
                                      Intent intent) {
        // The plugin judges success from its own request and result codes.
        if (currentPlugin.isTransactionSuccess(requestCode, resultCode, intent)) {
            if (mItem.product.type == 3 || showType == 2) {
                chargedFlag = true;
                BasicConfig.putInt("last_method_id", methodId);
                BasicConfig.putFloat("last_payment_price", mItem.product.price);
                if (!paymentPlugin.getChargeOnce()) {
                    return;
                }
            }
            PluginResult pluginResult;
            // type_payment_net 1 gives a bare OK. Any other value, including the -1 of a missing
            // extra, wraps the order_extras strings and an optional sms_statue into the raw
            // message. Example: extras {k=v} with sms_code 0 give k=v and sms_statue=0.
            int orderStatue = intent.getIntExtra("type_payment_net", -1);
            if (orderStatue == 1) {
                pluginResult = new PluginResult(PluginResult.Status.OK);
            } else {
                JsonObject rawMessage = new JsonObject();
                Bundle extraBundle = intent.getBundleExtra("order_extras");
                if (extraBundle != null && extraBundle.size() > 0) {
                    for (String key : extraBundle.keySet()) {
                        rawMessage.addProperty(key, extraBundle.getString(key));
                    }
                }
                int smsStatue = intent.getIntExtra("sms_code", defaultSmsCode);
                if (smsStatue != defaultSmsCode) {
                    rawMessage.addProperty("sms_statue", smsStatue);
                    if (AppConfig.debug) {
                        Log.i(logTag, "sms_code=" + smsStatue);
                    }
                }
                pluginResult = new PluginResult(PluginResult.Status.OK, rawMessage);
            }
            // The order id stored for this payment is added as order_id unless the plugin extras
            // already carry one; payParams must exist here.
            Object orderIdValue = payParams.get("order.id");
            String orderId = orderIdValue != null ? String.valueOf(orderIdValue) : null;
            JsonObject rawMessage = (JsonObject)pluginResult.getRawMessage();
            if(rawMessage == null) {
                rawMessage = new JsonObject();
            }
            if(!rawMessage.has("order_id") && orderId!= null){
                rawMessage.addProperty("order_id", orderId);
            }
            pluginResult.setRawMessage(rawMessage);
            notifyTransaction(pluginResult);
        } else {
            if(!directPay && (mItem.product.type == 3 || showType == 2)) {
            	if (isLastPayment) {
                    showPaymentList(pendingPrice);
            	}
            } else {
            	notifyTransaction(new PluginResult(PluginResult.Status.ERROR));
            }
        }
    }

    /**
     * When true, showType 3 and 4 results that are neither OK nor ERROR still finish the activity;
     * showSelectCenter clears it.
     */
    boolean reselectAgain =false;
    /**
     * Central end of a payment attempt. It logs the outcome as status 0 for OK, 2 for CANCEL and 1
     * for anything else. A failed showType 5 first method falls back to secondMethodId. Otherwise
     * it marks the transaction finished and decides per showType whether to finish the activity.
     * The result bundle goes to onTransactionFinished only for the cancel id, an OK or WAIT
     * status, or at most one offered method, and not when the select dialog reopens or showType 3
     * keeps the user in place.
     */
    private void notifyTransaction(PluginResult result) {

        closeLoadingDialog();
        PluginResult.Status status = result.getStatus();
        LogUtil.i(logTag,"notifyTransaction showType = " + showType+",status:"+status);
        // paymentResultLog is static and replaced on every call. Elapsed time is measured from
        // payStartTime: a start of 10,000 and an end of 12,500 log a time of 2500.
        paymentResultLog = new JsonObject();
		paymentResultLog.addProperty("startTime", payStartTime);
		paymentResultLog.addProperty("methodId", MiriRenImpl.methodId);

		 if(status == PluginResult.Status.OK){
    		 paymentResultLog.addProperty("status", 0);
    		 long payEndTime = System.currentTimeMillis();
    		 paymentResultLog.addProperty("time", payEndTime - payStartTime);
    		 paymentResultLog.addProperty("endTime", payEndTime);
        	 DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId", paymentResultLog.toString());
             JsonObject jsonLog = new JsonObject();
             jsonLog.addProperty("status", 0);
    		 jsonLog.addProperty("methodId", MiriRenImpl.methodId);
    		 jsonLog.addProperty("msg", result.getMessage());
    		 DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "1", jsonLog.toString());
    	 }else if(status == PluginResult.Status.CANCEL){
    		 paymentResultLog.addProperty("status", 2);
    		 long payEndTime = System.currentTimeMillis();
    		 paymentResultLog.addProperty("time", payEndTime - payStartTime);
    		 paymentResultLog.addProperty("endTime", payEndTime);
        	 DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId", paymentResultLog.toString());
             JsonObject jsonLog = new JsonObject();
             jsonLog.addProperty("status", 2);
    		 jsonLog.addProperty("methodId", MiriRenImpl.methodId);
    		 jsonLog.addProperty("msg", result.getMessage());
    		 DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "3", jsonLog.toString());
    	 }else{
    		 paymentResultLog.addProperty("status", 1);
    		 paymentResultLog.addProperty("errorcode", 1);
    		 paymentResultLog.addProperty("errormsg", result.getMessage());

    		 long payEndTime = System.currentTimeMillis();
    		 paymentResultLog.addProperty("time", payEndTime - payStartTime);
    		 paymentResultLog.addProperty("endTime", payEndTime);
    		 DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId", paymentResultLog.toString());
             JsonObject jsonLog = new JsonObject();
             jsonLog.addProperty("status", 1);
    		 jsonLog.addProperty("methodId", MiriRenImpl.methodId);
    		 jsonLog.addProperty("msg", result.getMessage());
    		 DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "3", jsonLog.toString());
    	 }

		 // a failed first payment of a sub pay falls back to the second method
		 if(5 ==showType){
			 if(status != PluginResult.Status.OK){
				 // In effect the fallback happens once: after the switch methodId equals
				 // secondMethodId, so a second failure passes through. 1001 is never used as a
				 // fallback, and finished stays false on this path.
				 if (secondMethodId !=methodId && secondMethodId !=1001 ) {
					 LogUtil.i(logTag, "second  pay == " + secondMethodId);
					 startPaymentWithPrice(secondMethodId, mItem.product. price);
					 startPaymentPlugin();
					return;
				}
			 }
		 }
		 if(selectCenterDialog!=null){
				LogUtil.i(logTag, "selectdialog = " + selectCenterDialog.isShowing());
			}
	         
        finished = true;

        if (AppConfig.debug) {
            Log.i(logTag, "notify transaction result...");
        }

        // An open paid-notify dialog is closed, since the result is now known.
        if(paidNotifyDialog != null && paidNotifyDialog.isShowing()){
            paidNotifyDialog.dismiss();
        }
        LogUtil.i(logTag,"third = " +ThirdPartPayManager.isMethodAvailable(methodId) +"   methodId = "+methodId);
    	Activity activity = IxlavikCache.get().getCurrentActivity();
        boolean isShowSelectCenterAgain = false;
        boolean needReturnIxlavik = false;
        // showType 4: OK, ERROR or reselectAgain finish the current activity. Any other status
        // keeps it open and reopens the select dialog when ThirdPartPayManager still offers the
        // method; if not, the activity finishes. showType 3: the same three statuses finish, and
        // anything else sets needReturnIxlavik, which later skips onTransactionFinished.
        if (showType == 4) {
        	LogUtil.d(logTag, "notifyTransaction 111");
        	
        		if (status == PluginResult.Status.OK || status == PluginResult.Status.ERROR || reselectAgain ) {
        			if(activity!=null){
        				activity.finish();
        			}
        		}else {
    				if (ThirdPartPayManager.isMethodAvailable(methodId)) {
    					isShowSelectCenterAgain = true;
    				}else {
    					isShowSelectCenterAgain = false;
    					if(activity!=null){
    						activity.finish();
    					}
    				}
        		}

		}else if(showType == 3){
			LogUtil.d(logTag, "notifyTransaction 222");
			if (status == PluginResult.Status.OK || status == PluginResult.Status.ERROR || reselectAgain ) {
				if(activity!=null){
					activity.finish();
				}
			}else{
				needReturnIxlavik =true;
			}
		}else{
			LogUtil.d(logTag, "notifyTransaction 333");
        	// Every other showType finishes the activity on any status except CREATED_ORDER.
        	if(status!=PluginResult.Status.CREATED_ORDER){
        		if(activity!=null){
        			activity.finish();
        		}
        	}
        }

        if (status == PluginResult.Status.ERROR) {
            LogUtil.d(logTag, "notifyTransaction 444");
            String errorMsg = result.getMessage();
            if (errorMsg == null) {
                errorMsg = "";
            }
            LogUtil.d(logTag, "notifyTransaction ERROR:" + errorMsg);
            // Two error texts get a toast: the literal 'not_supported' and the localized
            // NETWORK_ERROR string. A null message is compared as ''.
            if (errorMsg.equals("not_supported")) {
                paymentPlugin.makeToast(paymentPlugin.getString("method_not_supported"));
            }
            if (errorMsg.equals(paymentPlugin.getString("NETWORK_ERROR"))) {
                paymentPlugin.makeToast(paymentPlugin.getString("NETWORK_ERROR"));
            }
        }

        LogUtil.d(logTag, "notifyTransaction mMethodCount:" + methodCount +
                        ",mMethodId:" + methodId + ",mPaymentMethod:" + mPaymentMethod);
        // Example: an ERROR with methods_count 3 and a normal method id skips this block, so
        // onTransactionFinished is not called. The same ERROR with methods_count 1 is reported.
        if (methodId == cancelMethodId  ||
                        status == PluginResult.Status.OK || status == PluginResult.Status.WAIT ||
                        methodCount <= 1) {
        	
        	LogUtil.d(logTag, "notifyTransaction 555");
            Bundle bundle = new Bundle();

            int itemType = mItem.product.type;

            bundle.putInt("transaction_id", transactionId);
            bundle.putInt("type", itemType);
            bundle.putString("product_id", mItem.product.id);
            bundle.putInt("method", methodId);
            bundle.putString("identifier", mItem.product.identifier);
            bundle.putFloat("price", mItem.product.price);
            if (mPaymentMethod != null) {
                bundle.putBoolean("is_third_party",
                                mPaymentMethod.isThirdPartPay);
            } else {
                bundle.putBoolean("is_third_party", true);
            }

            // order_type is 8 for product type 3 and 2 for every other type, the same 8/2 split
            // order creation uses for type 3 items.
            int orderType = itemType == 3 ? 8 : 2;
            bundle.putInt("order_type", orderType);

            if (status == PluginResult.Status.OK) {
                LogUtil.d(logTag, "notifyTransaction 666");
                String actId = paymentPlugin.getCurrentGivensId();
                if (actId != null) {
                    bundle.putString("act_id", actId);
                }

                Bundle orderExtras = new Bundle();
                // Times are whole seconds. client_time is startTime/1000, and callback_use_time is
                // the truncated number of seconds since startTime: a startTime of 1,000,000 ms
                // with now at 1,045,900 ms gives 1000 and 45.
                orderExtras.putLong("client_time", startTime / 1000);
                orderExtras.putLong("callback_use_time", (System.currentTimeMillis() - startTime) / 1000);
                orderExtras.putString("net_type", DensityUtil.getNetType(activity));
                orderExtras.putString("ip", DensityUtil.getIpAddress());
                SecurityChecker securityChecker = new SecurityChecker();
                String softs = securityChecker.getSecuritySoftware(activity);
                orderExtras.putString("security_software", softs);
                boolean xiaomiBak = DensityUtil.isPackageInstalled(activity, "com.miui.backup");
                // os is the incremental build string, with a prefix added when isPackageInstalled
                // finds the checked backup package.
                String os = (xiaomiBak ? "MIUI-" : "") + Build.VERSION.INCREMENTAL;
                orderExtras.putString("os", os);
                orderExtras.putString("imsi", DensityUtil.getImsi(activity));
                orderExtras.putString("imei", DensityUtil.getImei(activity));
                orderExtras.putString("apk_sign", DensityUtil.getApkSignature(activity));
                
              // Message type 2 means the raw message is a JsonObject. Each non-null entry is
              // copied as text into order_details, and entries that cannot be read as text are
              // skipped. The method id is added to the raw object only after copying, so it is not
              // in order_details.
              if (result.getMessageType() == 2) {
                    JsonObject rawJsonObject = (JsonObject) result.getRawMessage();

                    Set<Map.Entry<String, JsonElement>> sets = rawJsonObject
                            .entrySet();
                    if (sets.size() > 0) {
                        for (Map.Entry<String, JsonElement> entry : sets) {
                            try {
                                if (entry.getValue() != null && !entry.getValue().isJsonNull()) {
                                    orderExtras.putString(entry.getKey(), entry
                                            .getValue().getAsString());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    LogUtil.d(logTag, "notifyTransaction 777");
                    rawJsonObject.addProperty("method", methodId);
                } 
                bundle.putBundle("order_details", orderExtras);
            }

            if (payParams != null) {
                LogUtil.d(logTag, "notifyTransaction 888");
                // String.valueOf turns a missing key into the text 'null'.
                String orderId = String.valueOf(payParams.get("order.id"));
                String thrid = String.valueOf(payParams.get("third_status_code"));
                bundle.putString("order_id", orderId);
                bundle.putString("third_status_code", thrid);
                LogUtil.i(logTag, "orderId = " +orderId);
                LogUtil.i(logTag, "third_status_code = " + thrid);
            }
            LogUtil.d(logTag, "notifyTransaction isShowSelectCenterAgain:"+isShowSelectCenterAgain);
            // The select dialog reopens through a handler post, so it runs after this call has
            // unwound; the plugin is not told about the result in that case.
            if(isShowSelectCenterAgain){
            	LogUtil.d(logTag, "notifyTransaction 999");
        		handler.post(new Runnable() {
        			@Override
        			public void run() {
        				showSelectCenter();
        			}
        		});
        	}else if(!needReturnIxlavik){
        		LogUtil.d(logTag, "notifyTransaction 10 10 10");
            	if(selectCenterDialog!=null && selectCenterDialog.isShowing()){
            		selectCenterDialog.dismiss();
            	}
            	
                paymentPlugin.onTransactionFinished(currentPlugin, bundle, result,showType);
        	}
        }
    }
    /**
     * Shows an activity notice from fetchActivities at most once every six hours. The last time
     * shown is stored in ixlavik_p under show_activity_t. Notices without a title or body are
     * ignored. payBean must be set, since its product id is reported.
     */
    private void showActivityDialog(NoticeRecordData noticeData) {
		if (noticeData.title == null || noticeData.body == null) {
			return;
		}
		SharedPreferences sp = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
		String time = sp.getString("show_activity_t", null);
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		String curTime = df2.format(new Date());
		// the activity dialog is shown at most once every six hours
		if (time != null && !TextUtils.isEmpty(time)) {
			try {
				Date d1 = df2.parse(time);
				Date d2 = df2.parse(curTime);
				// A negative gap, from a clock set back, hides the dialog without saving a new
				// time. Example: a gap of 19,800,000 ms is 5.5 hours, so nothing is shown. An
				// unparsable stored time lets the dialog show and is overwritten.
				long diff = d2.getTime() - d1.getTime();
				if (diff<0) {
					return;
				}
				double hours = diff * 1.0 / (1000 * 60 * 60);
                if (hours < 6) {
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The time is saved before the dialog is built, so a later failure still counts as a show
		// for the six-hour limit.
		sp.edit().putString("show_activity_t", curTime).commit();

        Count.onActionReportEventOne(payBean.productId, Count.DSKY_SDK_ACTIVITIES_SHOW, String.valueOf(methodId));

        final Activity activity = getActivity();
        final Dialog dia = new Dialog(activity);
        View rootView = View.inflate(activity, ResourceIds.getResourceId(getActivity().getPackageName(), "layout", "dsky_activities_dialog"), null);
        dia.setCancelable(false);
        // A transparent window background leaves only the inflated layout visible.
        // requestWindowFeature comes before setContentView, as Android requires.
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dia.setContentView(rootView);
        TextView tv_title  = (TextView) rootView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "tv_activity_title"));
        TextView tv_body = (TextView) rootView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "tv_activity_body"));
        ImageView imageView = (ImageView) rootView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "iv_ewallet_icon"));
        TextView tv_ok = (TextView) rootView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "tv_activity_ok"));
        TextView tv_cancel = (TextView) rootView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "tv_activity_cancel"));
        imageView.setImageResource(ResourceIds.getResourceId(activity.getPackageName(), "drawable", "dsky_charge_center_ewallet_icon"));
        tv_title.setText(noticeData.title);
        tv_body.setText(Html.fromHtml(noticeData.body));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Dismissal waits 250 ms on API 16 and later and runs at once on older versions; a
                // finishing activity skips it.
                final int delayMillis = Build.VERSION.SDK_INT >= 16?250:0;
                handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(dia != null) {
		            		dia.dismiss();
					    }
					}
				},delayMillis);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                final int delayMillis = Build.VERSION.SDK_INT >= 16?250:0;
				handler.postDelayed(new Runnable() {
                	@Override
                	public void run() {
                		if(dia != null) {
                			dia.dismiss();
				    }
					}
				},delayMillis);
			}
        });

        dia.show();
    }

    /**
     * Pays an order the e-wallet flow already created. The string map parsed by the handler
     * supplies method_id, server_id, product_name, order_id, product_id, price, deepLink and
     * dataJsonStr; method_id and price must be numeric or parsing throws. It replaces
     * currentPlugin using pluginManager, which an earlier start call must have set. It then posts
     * onCall with a new map that is not stored in payParams.
     */
    private void startEWalletPay(HashMap<String, String> data) {
        LogUtil.d(logTag, "start eWalletPay");
        String methodId = data.get("method_id");
        String serverId = data.get("server_id");
        String productName = data.get("product_name");
        // The bean has quantity 1 and takes its callback URL from the payBean field, so that field
        // must be set.
        MiriRenBean miriRenBean = new MiriRenBean(data.get("order_id"),
                data.get("product_id"), "", Float.parseFloat(data.get("price")),
                1, "", payBean.callbackUrl);

        PaymentMethod mPaymentMethod = paymentPlugin.getMethod(Integer.parseInt(methodId));
        String pluginName = mPaymentMethod.pluginName;
        currentPlugin = (AbstractPaymentPlugin) pluginManager.getPlugin(pluginName);

        // Same related-package check as pay(). A missing package shows the install prompt and
        // registers an install watcher, but the onCall below still goes ahead.
        if (mPaymentMethod.needRelatedApk) {
            String relatedApkPackage = mPaymentMethod.relatedApkPackage;
            if (TextUtils.isEmpty(relatedApkPackage)) {
                throw new RuntimeException(
                        "need related apk, but attribute 'relatedApkPackage' was not set");
            }
            try {
                getActivity().getPackageManager().getPackageInfo(
                        relatedApkPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                showInstallApkDialog();
                registerPackageReceiver(relatedApkPackage);
            }
        }
        Activity activity = IxlavikCache.get().getCurrentActivity();

        final HashMap<String, Object> payParam = new HashMap<String, Object>();
        payParam.put("appId", (String) IxlavikCache.get().get("appId"));
        payParam.put("uid", (String) IxlavikCache.get().get("uid"));
        payParam.put("appVersion", DensityUtil.getAppVersion(activity));
        payParam.put("sdkVersion", IxlavikCache.get().getSdkVersion());
        payParam.put("imei", DensityUtil.getImei(activity));
        payParam.put("imsi", DensityUtil.getImsi(activity));
        payParam.put("udid", DeviceIdUtil.getUdid(activity));
        payParam.put("channelId", (String) IxlavikCache.get().get("channel_id"));
        payParam.put("osVersion", Build.VERSION.RELEASE);
        payParam.put("deviceName", (String) IxlavikCache.get().get("deviceName"));
        payParam.put("telOper", DensityUtil.getSimOperator(activity));
        payParam.put("netType", DensityUtil.getNetType(activity));
        payParam.put("outOrderNo", miriRenBean.outOrderNo);
        payParam.put("productId", miriRenBean.productId);
        payParam.put("quantity", miriRenBean.quantity);
        payParam.put("price", miriRenBean.price);
        payParam.put("payMethod", methodId);
        payParam.put("extraInfo", extraInfo);
        payParam.put("callbackUrl", miriRenBean.callbackUrl);
        payParam.put("context", activity);
        payParam.put("tel", servicePhone);
        payParam.put("company", companyName);
        payParam.put("name", productName);
        payParam.put("game.name", DensityUtil.getGameName(activity));
        payParam.put("id", miriRenBean.productId);
        payParam.put("identifier", mItem.product.identifier);
        payParam.put("icon", mItem.product.icon);
        payParam.put("serverId", serverId);
        payParam.put("roleId", roleId);
        payParam.put("type", mItem.product.type);
        payParam.put("methodid", methodId);
        payParam.put("customDiscount", customDiscount + "");
        payParam.put("deepLink", data.get("deepLink"));
        // The order already exists, so order.id and result.payment are filled here and no server
        // order step runs.
        payParam.put("order.id", miriRenBean.outOrderNo);
        payParam.put("order.price", String.valueOf(miriRenBean.price));
        payParam.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        payParam.put("usewallet", String.valueOf(ThirdPartPayManager.isAlipayAgreementEnabled()));
        payParam.put("result.payment", getOrderCallbackParams(data.get("dataJsonStr")));
        payParam.put("fromEwallet", true);
        Set<String> keys = payParams.keySet();
        for (String value : keys) {
            LogUtil.d(logTag, value + ":" + payParams.get(value) + "\n");
        }
        LogUtil.e(logTag, "commonPayAction pay params--->");
        paymentPlugin.post(new Runnable() {

            @Override
            public void run() {
                currentPlugin.onCall(getActivity(), payParam);
            }
        });
    }

    /**
     * Records the activity in IxlavikCache, which startPayment and notifyTransaction read through
     * getCurrentActivity, then forwards the resume to the plugin. For method 1008 it also closes
     * the wait dialog on return.
     */
    protected final void handleResume() {
        if (AppConfig.debug) {
            Log.i(logTag, "onResume");
        }
        IxlavikCache.get().setCurrentActivity(getActivity());
        if (currentPlugin != null) {
            currentPlugin.onResume(getActivity());
        }

        if (mPaymentMethod != null && mPaymentMethod.methodId == 1008) {
            closeLoadingDialog();
        }
    }

    /**
     * The plugin gets onPause only when one has been chosen.
     */
    protected final void handlePause() {
        super.onPause();
        if (AppConfig.debug) {
            Log.i(logTag, "onPause");
        }
        if (currentPlugin != null) {
            currentPlugin.onPause(getActivity());
        }
    }

    /**
     * Only logs; the plugin is not told about the stop.
     */
    protected final void handleStop() {
        super.onStop();
        if (AppConfig.debug) {
            Log.i(logTag, "onStop");
        }
    }

    /**
     * Order matters here. When a result was already reported, the plugin is destroyed first.
     * Otherwise a CANCEL is reported while the plugin is still alive, so onTransactionFinished
     * receives it before onDestroy. All dialogs and the package receiver are released in between.
     */
    protected final void handleDestroy() {
        if (AppConfig.debug) {
            Log.i(logTag, "onDestroy");
        }

        boolean pluginDestroyedEarly = finished;
        if (currentPlugin != null && pluginDestroyedEarly) {
            currentPlugin.onDestroy(getActivity());
        }
        try {
            if (noticeDialog != null) {
                noticeDialog.dismiss();
            }
        } catch (Exception e) {
        }

        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        closeLoadingDialog();
        if (installDialog != null) {
            try {
                installDialog.dismiss();
            } catch (Exception e) {
            }
            installDialog = null;
        }
        if (popupDialog != null) {
            try {
                popupDialog.dismiss();
            } catch (Exception e) {
            }
            popupDialog = null;
        }
        dismissPaymentDialog();
        if (!finished) {
            if (AppConfig.debug) {
                Log.i(logTag, "destroyed unexpectedly");
            }
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
        }
        if (currentPlugin != null && !pluginDestroyedEarly) {
            currentPlugin.onDestroy(getActivity());
        }
    }

    protected final void handleStart() {
        super.onStart();
    }

    /**
     * Order-creation outcome: sucCallBack receives order values to merge into payParams, and
     * errCallBack receives a message.
     */
    interface PayCallback{
        void sucCallBack(Map<String, Object> params);
		void errCallBack(String msg);
    }
    
    /**
     * Called after an activities response has been parsed; it is not called when the request
     * returns an error.
     */
    interface ActivitiesCallback{
    	 void requestDone();
    }

    /**
     * Creates the server order for a charge-center payment. It checks the network twice, first on
     * the fragment's activity and then on IxlavikCache's current one, builds signed parameters and
     * hands them to OrderCreator. The reply must be a MiriRenPayment whose sign matches its data
     * plus the app key. Its decoded data becomes the order map passed to sucCallBack. Every
     * failure closes the loading dialog and goes to errCallBack.
     */
    private void createDskyOrder(final MiriRenBean miriRenBean, final PayCallback payCallback){
        LogUtil.d(logTag, "createDskyOrder bean:" + miriRenBean.toString());
        if (DensityUtil.isNetworkAvailable(getActivity())) {
            LogUtil.d(logTag, "createDskyOrderBeforePaid start ===>");
            // The start point is reported before any check, so failed checks are counted as starts
            // too.
            DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "0", null);

            OrderCreator.OrderCreateListener orderCreateListener = null;
            if(miriRenBean == null){
                closeLoadingDialog();
                if(payCallback != null){
                    payCallback.errCallBack(MiriRenImpl.getString("pay_params_error"));
                }
                return;
            }
            Activity activity = IxlavikCache.get().getCurrentActivity();
            if (!DensityUtil.isNetworkAvailable(activity)) {
                closeLoadingDialog();
                if(payCallback != null){
                    payCallback.errCallBack(MiriRenImpl.getString("network_no_connect"));
                }
                return;
            }
            HashMap<String, Object> params = buildCreateOrderParams(miriRenBean, payCallback,activity);
            if(params == null || params.size() == 0){
                closeLoadingDialog();
                if(payCallback != null){
                    payCallback.errCallBack(MiriRenImpl.getString("pay_params_error"));
                }
                return;
            }
            // createOrderLog is static, and the listener below reads it through the field when it
            // adds the timing for the createOrder event.
            createOrderLog = new JsonObject();
    		final long startTime = System.currentTimeMillis();
    		createOrderLog.addProperty("startTime", startTime);
			createOrderLog.addProperty("methodId", MiriRenImpl.methodId);
			
            orderCreateListener = new OrderCreator.OrderCreateListener() {

    			@Override
    			public void complete(Object result) {
                    closeLoadingDialog();
                    long endTime = System.currentTimeMillis();
                    createOrderLog.addProperty("time", endTime - startTime);
                    createOrderLog.addProperty("endTime", endTime);
                    DskyDlogPlugin.CustomEvent("jh_event_id_createOrder", "createOrder", createOrderLog.toString());
    				if (result instanceof MiriRenPayment) {
    					LogUtil.d(logTag, "createDskyOrder complete get Order");
    					MiriRenPayment order = (MiriRenPayment) result;
                        if(verifyOrderSign(order.data, order.sign)){
                            LogUtil.d(logTag, "orderCreateDataVerify success");
                            // The sign was checked on the encoded form, and only then is
                            // order.data decoded and parsed.
                            Map<String, Object> orderInfo = getOrderCallbackParams(new String(CodecUtil.decode(order.data)));
                            countCreateOrder(miriRenBean);
                            if (payCallback != null) {
                                payCallback.sucCallBack(orderInfo);
                            }
                        }else{
                            LogUtil.d(logTag, "orderCreateDataVerify error");
                            if(payCallback != null){
                                payCallback.errCallBack(MiriRenImpl.getString("dsky_order_error"));
                            }
                        }
                    }else if(result instanceof RequestExecutor.Error){
                        LogUtil.d(logTag, "createDskyOrder complete get Error");
                        if (payCallback != null) {
                            payCallback.errCallBack(((RequestExecutor.Error) result).getMessage());
                        }
                    }else{
                    	  LogUtil.d(logTag, "createDskyOrder complete get Error other");
                          if (payCallback != null) {
                              payCallback.errCallBack(String.valueOf(result));
                          }
                    }
    			}
    		};
            OrderCreator.getInstance();
            OrderCreator.createDskyOrder(params,orderCreateListener);
        }else{
            closeLoadingDialog();
            payCallback.errCallBack(paymentPlugin.getString("NETWORK_ERROR"));
        }
    }

    /**
     * Creates a platform order before paying, the same way startPaymentPlugin does. Type 3 items,
     * showType 2 or plugins with order type 8 use platform type 8 with a generated '2'-prefixed
     * product id; others use type 2 with the item id. The plugin may add fields through
     * orderCreateBeforePaid. A success passes order.id, order.price and order.callback.url to the
     * callback; any other result type produces no callback.
     */
    private void createOrderBeforePaid(final PayCallback payCallback) {
        if (DensityUtil.isNetworkAvailable(getActivity())) {
            LogUtil.d(logTag,"createOrderBeforePaid");
        	HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("product_id", mItem.product.id);
            int itemType = mItem.product.type;
            int platformType = 2;
            if (itemType == 3 || showType == 2 || currentPlugin.getOrderType() == 8) {
                LogUtil.d(logTag,"add online server_id/extral_info ");
                paramsMap.put("product_id", "2" + SignUtil.uniqueId());
                paramsMap.put("p_version", 1);
                paramsMap.put("product_name", desc);
                platformType = 8;
            }
            paramsMap.put("discount", customDiscount + "");
            paramsMap.put("extral_info", extraInfo);
    		paramsMap.put("server_id", serverId);
            if (currentPlugin != null) {
                currentPlugin.orderCreateBeforePaid(paramsMap);
            }
            OrderCreator.getInstance();
            OrderCreator.createOrder(this.methodId, platformType,
                    mItem.product.price, paramsMap, false, new OrderCreator.OrderCreateListener() {
            
                @Override
                public void complete(Object result) {
                    closeLoadingDialog();
                    
                    if (result instanceof OrderCreator.Order) {
                        LogUtil.d(logTag, "complete get Order");
                        OrderCreator.Order order = (OrderCreator.Order) result;
                        if (payCallback != null) {
                            Map<String, Object> maps = new HashMap<String, Object>();
                            maps.put("order.id", order.orderId);
                            maps.put("order.price", order.price);
                            maps.put("order.callback.url", order.callbackUrl);
                            payCallback.sucCallBack(maps);
                        }
                    } else if (result instanceof RequestExecutor.Error) {
                        LogUtil.d(logTag, "complete get Error");
                        if (payCallback != null) {
                            payCallback.errCallBack(((RequestExecutor.Error) result).getMessage());
                        }
                    }
                }
            
            });
        } else {
            closeLoadingDialog();
            payCallback.errCallBack(paymentPlugin.getString("NETWORK_ERROR"));
        }
    }

    /**
     * Logged in means the four cache entries game_id, user_id, access_token and token_secret are
     * all present; empty values still count.
     */
    private static boolean isLoggedIn() {
        Object gameId = IxlavikCache.get().get("game_id");
        Object uid = IxlavikCache.get().get("user_id");
        Object token = IxlavikCache.get().get("access_token");
        Object query = IxlavikCache.get().get("token_secret");
        if (gameId == null || uid == null ||
                        token == null || query == null) {
            LogUtil.e(logTag, "gameId|userId|token|Secret is empty!");

            return false;
        }
        return true;
    }

    /**
     * Builds the signed request for app order creation. It returns null when outOrderNo, productId
     * or the method is empty, when encoding fails or when the appKey config is missing; callers
     * turn null into pay_params_error. Fields added by the plugin are cast to String, so they must
     * be strings. The result holds data (the URL-encoded encoded JSON), sign and signType MD5.
     */
    private HashMap<String, Object> buildCreateOrderParams(
            MiriRenBean miriRenBean, PayCallback payCallback,Activity activity) {

        LogUtil.d(logTag,"initCreateOrderParams");
        String appId = (String) IxlavikCache.get().get("appId");
        String uid = (String) IxlavikCache.get().get("uid");
        String channel = (String) IxlavikCache.get().get("channel_id");
        String deviceModel = (String) IxlavikCache.get().get("deviceName");
        String appVersion = DensityUtil.getAppVersion(activity);
        String sdkVersion = IxlavikCache.get().getSdkVersion();
        String imei = DensityUtil.getImei(activity);
        String imsi = DensityUtil.getImsi(activity);
        String udid = DeviceIdUtil.getUdid(activity);
        String netType = DensityUtil.getNetType(activity);
        String sysVersion = Build.VERSION.RELEASE;
        String simType = DensityUtil.getSimOperator(activity);
        LogUtil.d(logTag, "createDskyOrderBeforePaid params:" +
                        "\nappid:" + appId +
                        "\nuid:" + uid +
                        "\nappVersion:" + appVersion +
                        "\nsdkVersion:" + sdkVersion +
                        "\nimei:" + imei +
                        "\nimsi:" + imsi +
                        "\nudid:" + udid +
                        "\nchannelId:" + channel +
                        "\nosVersion:" + sysVersion +
                        "\ndeviceName:" + deviceModel +
                        "\nsimType:" + simType +
                        "\nnetType:" + netType
        );
        LogUtil.d(logTag,"createDskyOrderBeforePaid MiriRenBean:" + miriRenBean.toString());
        String outOrderNo = miriRenBean.outOrderNo;
        String productId = miriRenBean.productId;
        int quantity = miriRenBean.quantity;
        float price = miriRenBean.price;
        String extraInfo = miriRenBean.extraInfo;
        String callbackUrl = miriRenBean.callbackUrl;
        String payMethod = String.valueOf(this.methodId);
        if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
                        || productId == null || TextUtils.isEmpty(productId)
                        || payMethod == null || TextUtils.isEmpty(payMethod)) {
            return null;
        }

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        if (currentPlugin != null) {
            currentPlugin.orderCreateBeforePaid(paramsMap);
        }

        // A quantity of zero or less is sent as 1.
        quantity = quantity <= 0 ? 1 : quantity;

        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("appId", appId);
        jsonParams.addProperty("uid", uid);
        jsonParams.addProperty("appVersion", appVersion);
        jsonParams.addProperty("sdkVersion", sdkVersion);
        jsonParams.addProperty("imei", imei);
        jsonParams.addProperty("imsi", imsi);
        jsonParams.addProperty("udid", udid);
        jsonParams.addProperty("channelId", channel);
        jsonParams.addProperty("osVersion", sysVersion);
        jsonParams.addProperty("deviceName", deviceModel);
        jsonParams.addProperty("telOper", simType);
        jsonParams.addProperty("netType", netType);
        jsonParams.addProperty("outOrderNo", outOrderNo);
        jsonParams.addProperty("productId", productId);
        jsonParams.addProperty("quantity", quantity);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payMethod", payMethod);
        jsonParams.addProperty("extraInfo", extraInfo);
        jsonParams.addProperty("callbackUrl", callbackUrl);
        jsonParams.addProperty("productName", miriRenBean.desc);
        // Plugin fields are added last, so they replace same-named bean fields in the JSON.
        for(int i = 0;i<paramsMap.size();i++){
            Set<String> keys = paramsMap.keySet();
            for(String key: keys){
                jsonParams.addProperty(key, (String) paramsMap.get(key));
            }
        }
        String dataBase64;
        try {
            dataBase64 = CodecUtil.encode(jsonParams.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if(dataBase64 == null || TextUtils.isEmpty(dataBase64)){
            return null;
        }
        String appkey = IxlavikCache.get().getConfig("appKey");
        if(appkey == null || TextUtils.isEmpty(appkey)){
            return null;
        }
        // the sign is the upper-case MD5 of the encoded data followed by the app key
        String signSource = dataBase64 + appkey;
        String md5 = null;
        try {
            md5 = URLEncoder.encode(SignUtil.md5Bytes(signSource.getBytes("UTF-8")).toUpperCase(),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(md5 == null || TextUtils.isEmpty(md5)){
            return null;
        }
        LogUtil.d(logTag, "===> createOrder data:" + dataBase64 + "\n sign:" + md5);
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // data is URL-encoded separately; the sign was computed over the encoded text before
            // URL encoding.
            params.put("data", URLEncoder.encode(dataBase64, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        params.put("sign", md5);
        params.put("signType", "MD5");
        return params;
    }
    /**
     * Same checks, signing and reply handling as createDskyOrder, minus the first network check.
     * It posts the parameters itself to app/createOrder through RequestExecutor and expects a
     * MiriRenPayment back.
     */
    private void createDskyOrderBeforePaidDirect( final MiriRenBean miriRenBean, final PayCallback payCallback) {
        LogUtil.d(logTag, "createDskyOrderBeforePaid start ===>");
        DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "0", null);
        if(miriRenBean == null){
            closeLoadingDialog();
            if(payCallback != null){
                payCallback.errCallBack(MiriRenImpl.getString("pay_params_error"));
            }
            return;
        }
        Activity activity = IxlavikCache.get().getCurrentActivity();
        if (!DensityUtil.isNetworkAvailable(activity)) {
            closeLoadingDialog();
            if(payCallback != null){
                payCallback.errCallBack(MiriRenImpl.getString("network_no_connect"));
            }
            return;
        }
        HashMap<String, Object> params = buildCreateOrderParams(miriRenBean, payCallback,activity);
        if(params == null || params.size() == 0){
            closeLoadingDialog();
            if(payCallback != null){
                payCallback.errCallBack(MiriRenImpl.getString("pay_params_error"));
            }
            return;
        }
        createOrderLog = new JsonObject();
        final long startTime = System.currentTimeMillis();
        createOrderLog.addProperty("startTime", startTime);
        createOrderLog.addProperty("methodId", MiriRenImpl.methodId);
        OrderCreator.getInstance();
        OrderCreator.OrderCreateListener orderCreateListener = new OrderCreator.OrderCreateListener() {

            @Override
            public void complete(Object result) {
                closeLoadingDialog();
                long endTime = System.currentTimeMillis();
                createOrderLog.addProperty("time", endTime - startTime);
                createOrderLog.addProperty("endTime", endTime);
                DskyDlogPlugin.CustomEvent("jh_event_id_createOrder", "createOrder", createOrderLog.toString());
                if (result instanceof MiriRenPayment) {
                    MiriRenPayment order = (MiriRenPayment) result;
                    if (verifyOrderSign(order.data, order.sign)) {
                        Map<String, Object> orderInfo = getOrderCallbackParams(new String(CodecUtil.decode(order.data)));
                        countCreateOrder(miriRenBean);
                        if (payCallback != null) {
                            payCallback.sucCallBack(orderInfo);
                        }
                    } else if (payCallback != null) {
                        payCallback.errCallBack(MiriRenImpl.getString("dsky_order_error"));
                    }
                } else if (result instanceof RequestExecutor.Error) {
                    if (payCallback != null) {
                        payCallback.errCallBack(((RequestExecutor.Error) result).getMessage());
                    }
                } else if (payCallback != null) {
                    payCallback.errCallBack(String.valueOf(result));
                }
            }
        };
        LogUtil.d("OrderCreator", "ordercreate dskyCreate");
        for (String key : params.keySet()) {
            LogUtil.d("OrderCreator", "params key:" + key + ",value:" + params.get(key) + "\n");
        }
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class,
                orderCreateListener);
    }
    
    /**
     * Recomputes the upper-case MD5 of data followed by the app key and compares it with sign. A
     * missing app key, or any exception including a null sign, gives false, which createDskyOrder
     * reports as dsky_order_error.
     */
    private static boolean verifyOrderSign(String data, String sign){
        try {
            String appkey = IxlavikCache.get().getConfig("appKey");
            if(appkey == null || TextUtils.isEmpty(appkey)){
                return false;
            }
            String dataPri = data + appkey;
            String md5 = SignUtil.md5(dataPri).toUpperCase();
            LogUtil.d(logTag, "orderCreateDataVerify data md5:" + md5);
            if(dataPri == null || TextUtils.isEmpty(dataPri)){
                return false;
            }
            if(md5 == null || TextUtils.isEmpty(md5)){
                return false;
            }
            return sign.equals(md5);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(logTag, "orderCreateDataVerify signVerify exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Builds the same unsigned JSON as buildCreateOrderParams. An empty order number, product id
     * or method is reported through payCallback.errCallBack, so payCallback must be non-null.
     */
    private JsonObject buildCreateOrderJson(
            MiriRenBean miriRenBean, PayCallback payCallback,Activity activity) {

        LogUtil.d(logTag,"initCreateOrderParams");
        String appId = (String) IxlavikCache.get().get("appId");
        String uid = (String) IxlavikCache.get().get("uid");
        String channel = (String) IxlavikCache.get().get("channel_id");
        String deviceModel = (String) IxlavikCache.get().get("deviceName");
        String appVersion = DensityUtil.getAppVersion(activity);
        String sdkVersion = IxlavikCache.get().getSdkVersion();
        String imei = DensityUtil.getImei(activity);
        String imsi = DensityUtil.getImsi(activity);
        String udid = DeviceIdUtil.getUdid(activity);
        String netType = DensityUtil.getNetType(activity);
        String sysVersion = Build.VERSION.RELEASE;
        String simType = DensityUtil.getSimOperator(activity);
        LogUtil.d(logTag, "createDskyOrderBeforePaid params:" +
                        "\nappid:" + appId +
                        "\nuid:" + uid +
                        "\nappVersion:" + appVersion +
                        "\nsdkVersion:" + sdkVersion +
                        "\nimei:" + imei +
                        "\nimsi:" + imsi +
                        "\nudid:" + udid +
                        "\nchannelId:" + channel +
                        "\nosVersion:" + sysVersion +
                        "\ndeviceName:" + deviceModel +
                        "\nsimType:" + simType +
                        "\nnetType:" + netType
        );
        LogUtil.d(logTag,"createDskyOrderBeforePaid MiriRenBean:" + miriRenBean.toString());
        String outOrderNo = miriRenBean.outOrderNo;
        String productId = miriRenBean.productId;
        int quantity = miriRenBean.quantity;
        float price = miriRenBean.price;
        String extraInfo = miriRenBean.extraInfo;
        String callbackUrl = miriRenBean.callbackUrl;
        String payMethod = String.valueOf(this.methodId);
        if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
                        || productId == null || TextUtils.isEmpty(productId)
                        || payMethod == null || TextUtils.isEmpty(payMethod)) {
            payCallback.errCallBack(MiriRenImpl.getString("pay_params_error"));
        }

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        if (currentPlugin != null) {
            currentPlugin.orderCreateBeforePaid(paramsMap);
        }

        quantity = quantity <= 0 ? 1 : quantity;

        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("appId", appId);
        jsonParams.addProperty("uid", uid);
        jsonParams.addProperty("appVersion", appVersion);
        jsonParams.addProperty("sdkVersion", sdkVersion);
        jsonParams.addProperty("imei", imei);
        jsonParams.addProperty("imsi", imsi);
        jsonParams.addProperty("udid", udid);
        jsonParams.addProperty("channelId", channel);
        jsonParams.addProperty("osVersion", sysVersion);
        jsonParams.addProperty("deviceName", deviceModel);
        jsonParams.addProperty("telOper", simType);
        jsonParams.addProperty("netType", netType);
        jsonParams.addProperty("outOrderNo", outOrderNo);
        jsonParams.addProperty("productId", productId);
        jsonParams.addProperty("quantity", quantity);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payMethod", payMethod);
        jsonParams.addProperty("extraInfo", extraInfo);
        jsonParams.addProperty("callbackUrl", callbackUrl);
        jsonParams.addProperty("productName", miriRenBean.desc);
        for(int i = 0;i<paramsMap.size();i++){
            Set<String> keys = paramsMap.keySet();
            for(String key: keys){
                jsonParams.addProperty(key, (String) paramsMap.get(key));
            }
        }
        return jsonParams;
    }

    /**
     * Same order request as createOrderBeforePaid but without the network check. currentPlugin
     * must be set, since its order type is read.
     */
    private void createOrderBeforePaidDirect(final PayCallback payCallback) {
        LogUtil.d(logTag,"createOrderBeforePaid");
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("product_id", mItem.product.id);
        int itemType = mItem.product.type;
        int platformType = 2;
        if (itemType == 3 || showType == 2 || currentPlugin.getOrderType() == 8) {
            LogUtil.d(logTag,"add online server_id/extral_info ");
            paramsMap.put("product_id", "2" + SignUtil.uniqueId());
            paramsMap.put("p_version", 1);
            paramsMap.put("product_name", desc);
            platformType = 8;
        }
        paramsMap.put("discount", customDiscount + "");
        paramsMap.put("extral_info", extraInfo);
        paramsMap.put("server_id", serverId);
        if (currentPlugin != null) {
            currentPlugin.orderCreateBeforePaid(paramsMap);
        }
        OrderCreator.getInstance();
        OrderCreator.createOrder(this.methodId, platformType,
                mItem.product.price,paramsMap, false,
                    new OrderCreator.OrderCreateListener() {

            @Override
            public void complete(Object result) {
                closeLoadingDialog();
                if (result instanceof OrderCreator.Order) {
                LogUtil.d(logTag, "complete get Order");
                OrderCreator.Order order = (OrderCreator.Order) result;
                if (payCallback != null) {
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("order.id", order.orderId);
                    maps.put("order.price", order.price);
                    maps.put("order.callback.url", order.callbackUrl);
                    payCallback.sucCallBack(maps);
                }
            } else if (result instanceof RequestExecutor.Error) {
                LogUtil.d(logTag, "complete get Error");
                if (payCallback != null) {
                    payCallback.errCallBack(((RequestExecutor.Error) result).getMessage());
                }
            }
            }

        });
    }

/**
 * Watches PACKAGE_ADDED broadcasts on the package scheme and closes the install prompt when the
 * broadcast's data string ends with packageName; for example 'package:com.example.pay' matches
 * com.example.pay. The receiver object is built once and keeps the first packageName it captured.
 */
private void registerPackageReceiver(final String packageName) {
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String dataString = intent.getDataString();
                    if (dataString != null && dataString.endsWith(packageName)) {
                        dismissInstallDialog();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, intentFilter);
    }

private void unregisterPackageReceiver() {
    if (packageReceiver != null) {
        getActivity().unregisterReceiver(packageReceiver);
        packageReceiver = null;
    }
}

/**
 * Flattens the order JSON. Top-level fields except payInfo come first, then the fields of the
 * payInfo JSON string, which win on shared keys. Example: price '6' at the top and price '5'
 * inside payInfo give price 5. Null or empty input returns null. A JSONException closes the
 * loading dialog and returns an empty map.
 */
private Map<String, Object> getOrderCallbackParams(String dataJsonStr) {
    LogUtil.d(logTag, "getOrderCallbackParams str:"+dataJsonStr);
    if(dataJsonStr == null || TextUtils.isEmpty(dataJsonStr)){
        return null;
    }
    
    Map<String, Object> dataPMaps = new HashMap<String, Object>();
    try {
        Map<String, Object> miriRenDataMaps = new HashMap<String, Object>();
        miriRenDataMaps.putAll(SignUtil.jsonToMap(dataJsonStr));
        // payInfo is removed so its raw text does not sit in the result next to its expanded
        // fields.
        miriRenDataMaps.remove("payInfo");
        Set<String> keys = miriRenDataMaps.keySet();
        LogUtil.e(logTag, "<---MiriRenData map");
        for(String value: keys){
            LogUtil.d(logTag, value+":"+miriRenDataMaps.get(value)+"\n");
        }
        LogUtil.e(logTag, "MiriRenData map--->");
        
        JSONObject jsonObj = new JSONObject(dataJsonStr);
        String payInfoObj = jsonObj.optString("payInfo");
        
        LogUtil.d(logTag, "payInfoObj:"+payInfoObj);
        Map<String, Object> miriRenInfoMaps = new HashMap<String, Object>();
        miriRenInfoMaps.putAll(SignUtil.jsonToMap(payInfoObj));
        keys = miriRenInfoMaps.keySet();
        LogUtil.e(logTag, "<---MiriRenInfo map");
        for(String value: keys){
            LogUtil.d(logTag, value+":"+miriRenInfoMaps.get(value)+"\n");
        }
        LogUtil.e(logTag, "MiriRenInfo map--->");
        
        dataPMaps.putAll(miriRenDataMaps);
        dataPMaps.putAll(miriRenInfoMaps);
    } catch (JSONException e) {
        closeLoadingDialog();
        e.printStackTrace();
    }
    
    return dataPMaps;
}

	/**
	 * Requests current activities only when the cached supported list contains method 1009. A
	 * successful reply stores its type in activities and shows the notice when state is '0', then
	 * calls the callback. Errors are only logged.
	 */
	private void fetchActivities(final ActivitiesCallback callback) {
		
		LogUtil.d(logTag, "<---IxlavikFragment getActivities");
		 ArrayList<ChargeMethod> supportPaymentList = (ArrayList<ChargeMethod>)IxlavikCache.get().get("show_supported_dsky_p_list");
	        if (supportPaymentList == null || supportPaymentList.size() == 0) {
	            return;
	        }
	        boolean isExist = false;
	        for (ChargeMethod supportPayment : supportPaymentList) {
	                LogUtil.d(logTag, "showDskyLastPayment supportPayment:" + supportPayment.identifier +
	                            "|" + supportPayment.name + "|lastPayMethodId:" + methodId);
	                    if (supportPayment.identifier == 1009) {
	                        isExist = true;
	                        break;
	                    }
	        }
	        if(!isExist){
	            return;
	        }
	        
	        // buildActivitiesParams returns null when encoding, the app key or signing fails.
	        HashMap<String,Object> params = buildActivitiesParams();	
            ActivitiesRequester.getInstance();
            ActivitiesRequester.requestActivities(params,
            		new ActivitiesRequester.ActivitiesCreateListener() {
				
				@Override
				public void complete(Object result) {
					if (result instanceof ActivitiesRequester.Activities) {
						LogUtil.d(logTag, "get activities complete ActivitiesCreateListener");
						 ActivitiesRequester.Activities activitiesResult = (ActivitiesRequester.Activities) result;
						 
						 if ("true".equals(activitiesResult.isSuccess)) {
							// The type is stored even when state is not '0', so later payments
							// still send it.
							activities = activitiesResult.type;
							if ("0".equals(activitiesResult.state)) {
								NoticeRecordData noticeRecordData = new NoticeRecordData();
								noticeRecordData.title = activitiesResult.stitle;
								noticeRecordData.body = activitiesResult.contents;
								showActivityDialog(noticeRecordData);
							}
						 }
						 if (callback != null) {
							callback.requestDone();
						 }
					} else if (result instanceof RequestExecutor.Error) {
						LogUtil.d(logTag, "get activities  complete get Error");
					}
				}
			});
	}
	
	/**
	 * Signs a JSON of appId and uid the same way order creation does. The encoded JSON plus appKey
	 * is MD5-hashed, upper-cased and URL-encoded into sign, and the encoded JSON, URL-encoded,
	 * goes into data. Any missing piece returns null.
	 */
	private HashMap<String, Object> buildActivitiesParams(){
		LogUtil.d(logTag, "IxlavikFragment initActivitiesParams");
		 String appId = (String) IxlavikCache.get().get("appId");
		 String uid = (String) IxlavikCache.get().get("uid");
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("appId", appId);
        jsonParams.addProperty("uid", uid);
        String dataBase64;
        try {
            dataBase64 = CodecUtil.encode(jsonParams.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if(dataBase64 == null || TextUtils.isEmpty(dataBase64)){
            return null;
        }
        String appkey = IxlavikCache.get().getConfig("appKey");
        if(appkey == null || TextUtils.isEmpty(appkey)){
            return null;
        }
        // data keeps the plain encoded text, because dataBase64 gets the app key appended only for
        // hashing.
        String data = dataBase64;
        dataBase64 += appkey;
        String md5 = null;
        try {
            md5 = URLEncoder.encode(SignUtil.md5Bytes(dataBase64.getBytes("UTF-8")).toUpperCase(),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(md5 == null || TextUtils.isEmpty(md5)){
            return null;
        }
        LogUtil.d(logTag, "===> createOrder data:" + data + "\n sign:" + md5);
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("data", URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        params.put("sign", md5);
        params.put("signType", "MD5");
        return params;
	}
	
	/**
	 * Returns a JSON of appId and uid from the cache, the same pair buildActivitiesParams signs.
	 */
	private static JsonObject buildBaseJsonParams() {
		LogUtil.d(logTag, "IxlavikFragment initActivitiesParams");
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		JsonObject jsonParams = new JsonObject();
		jsonParams.addProperty("appId", appId);
		jsonParams.addProperty("uid", uid);
		return jsonParams;
	}

    /**
     * Reports an order-created event chosen by methodId. 1000, 1001, 1003, 1004 and 1005 each have
     * their own event, and any other id is reported with an empty event name.
     */
    private void countCreateOrder(MiriRenBean miriRenBean){
        LogUtil.d(logTag,"countCreateOrder mMethodId:" + methodId);
        String countFlag = "";
        switch(methodId){
            case 1000:
                countFlag = Count.DSKY_SDK_ALIPAY_CREATE_ORDER;
                break;
            case 1001:
                countFlag = Count.DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER;
                break;
            case 1003:
                countFlag = Count.DSKY_SDK_YLPAY_CREATE_ORDER;
                break;
            case 1004:
                countFlag = Count.DSKY_SDK_WXSHARE_TIMELINE_PAY_CREATE_ORDER;
                break;
            case 1005:
                countFlag = Count.DSKY_SDK_WXSHARE_FRIENDS_PAY_CREATE_ORDER;
                break;
            default:
                break;
        }
        Count.onActionReportEventOne(miriRenBean.productId, countFlag,
            String.valueOf(methodId));
    }
 /**
  * Static, so all instances share it; each notifyTransaction call replaces it.
  */
 static JsonObject paymentResultLog = null;
 /**
  * Static log of the latest order creation. Each create call replaces it, and the listeners add
  * their timing to whatever object the field holds when they complete.
  */
 static JsonObject createOrderLog = null;
	/**
	 * Identity and order fields filled by startPayment and merged last into its payParams. Entries
	 * persist across calls on the same instance.
	 */
	private HashMap<String, Object> baseParams = new HashMap<String, Object>();

	private boolean fromMaturity = false;
    private static final int defaultFlag = 1;
	/**
	 * Discount factor from the intent, default 1.0; it is sent as text both in payParams and in
	 * the order request.
	 */
	double customDiscount;
	PaymentPlugin paymentPlugin;
	ResourceManager resourceManager;
    String desc;
	private String wxPlanId=null;
	private static final String noticeFlagKey = "payment.notice.flag";
	private static final String noticeContentKey = "payment.notice.content";
	private long startTime;
    boolean directPay = false;
	/**
	 * Flow selector from the intent, default 1. 2 is the charge center, 3 the select dialog and 5
	 * a first-then-second method. notifyTransaction also handles 4, and showSelectCenter forces 3.
	 */
	int showType;
	int methodId;
    private ArrayList<SelectMeThod> methodList = null;
	private int methodCount;
	/**
	 * Fallback method for showType 5, taken from the intent's method extra.
	 */
	private int secondMethodId;
    Item mItem;
	private int transactionId;
	String serverId;
	NoticeDialog noticeDialog;
	boolean isLastPayment;
	/**
	 * Price of the last successful charge-info listing; handleActivityResult reopens the list at
	 * this price after a failed fast payment.
	 */
	float pendingPrice;
	AlertDialog installDialog;
	String extraInfo;
	String roleId;
	/**
	 * Remembered method from BasicConfig last_method_id, where -1 means none. 41 and 45 are never
	 * replayed.
	 */
	int lastMethodId = -1;
    private boolean subscription;
    boolean isFixPrice;
    ChargeMethod lastChargeMethod = null;
	/**
	 * Created without a Looper, so it runs on the thread that constructs this fragment. what 0
	 * carries a plugin result or an activity to finish, and what 1 comes from scheduleNotice.
	 */
	Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof PluginResult && methodId == 1009
                            && ((PluginResult) msg.obj).getStatus() == PluginResult.Status.CREATED_ORDER) { // the e-wallet's top-up order
                        // The message text must be a JSON object of strings; it becomes the map
                        // startEWalletPay reads.
                        startEWalletPay(new Gson().<HashMap<String, String>>fromJson(((PluginResult) msg.obj).getMessage(),
                                new TypeToken<HashMap<String, String>>() { }.getType()));
                    } else if(msg.obj instanceof PluginResult){
                        // Any other plugin result is settled normally.
                        notifyTransaction((PluginResult) msg.obj);
                    }else if(msg.obj instanceof Activity){
                        ((Activity)msg.obj).finish();
                    }
                    break;
                case 1:
                	// The notice dialog is built once and reused. Every what-1 message ends the
                	// transaction with an ERROR after showing it.
                	if(noticeDialog==null){
                		Map map =(Map) msg.obj;
                		String title = (String) map.get("title");
                		String content= (String) map.get("content");
                		noticeDialog = new NoticeDialog(getActivity(), title,content, handler);
					}
                	noticeDialog.show();
                	closeLoadingDialog();
					notifyTransaction(new PluginResult(PluginResult.Status.ERROR, "create a notice"));
                	break;
                default:
                    break;
            }
        }
    };

    Dialog exitDialog = null;
    /**
     * Start of the current attempt in ms, set on the charge-center paths; notifyTransaction and
     * the exit dialog subtract it to log durations. Paths that never set it keep the previous
     * value, 0 at first, so the logged time is then the end time itself.
     */
    long payStartTime;

    PluginManager2 pluginManager = null;
    AbstractPaymentPlugin currentPlugin = null;
    PaymentMethod mPaymentMethod;
    /**
     * Passed to the list dialog; nothing in this class sets it, so it stays false.
     */
    boolean isFastPay = false;

    /**
     * Shared order-creation callback. On success the order map is merged into payParams and also
     * stored whole under result.payment, then pay() runs; a null map skips the merge. On failure
     * the message passed in is not used: the user sees NETWORK_ERROR with ':-600' and an ERROR is
     * reported.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void sucCallBack(Map<String, Object> params) {
            if (params != null) {
                payParams.putAll(params);
                payParams.put("result.payment", params);
            }
            pay();
        }

        @Override
        public void errCallBack(String msg) {
            closeLoadingDialog();
            paymentPlugin.makeToast(paymentPlugin.getString("NETWORK_ERROR") + ":-600");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                            paymentPlugin.getString("NETWORK_ERROR")));
        }

    };

    /**
     * Opens the leave-payment dialog, giving ExitReportCallback this fragment and a log that
     * starts now. Back on key-up logs a cancel (status 2) with the time since payStartTime and
     * finishes the activity; handleDestroy, when it runs, then reports CANCEL if nothing was
     * settled.
     */
    private void showExitDialog() {
        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "0", null);

        final JsonObject paymentResultLog = new JsonObject();
        paymentResultLog.addProperty("startTime", System.currentTimeMillis());

        exitDialog = PaymentDialogFactory.createExitDialog(getActivity(), new ExitReportCallback(this, paymentResultLog), new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK){
                    LogUtil.d(logTag, "IxlavikFragment showExitDialog KEYCODE_BACK event:" + event.getAction());
                    if(event.getAction() == KeyEvent.ACTION_UP){
                        long endTime = System.currentTimeMillis();
                        paymentResultLog.addProperty("status", 2);
                        paymentResultLog.addProperty("time", endTime - payStartTime);
                        paymentResultLog.addProperty("endTime", endTime);
                        DskyDlogPlugin.CustomEvent("jh_event_id_exitView", "exitView", paymentResultLog.toString());

                        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "2", null);

                        getActivity().finish();
                        return true;
                    }else{
                        return false;
                    }
                }

                return false;
            }
        });
        exitDialog.show();
    }

    /**
     * Starts a non-charge-center payment; startPaymentWithPrice must have set mPaymentMethod
     * first. When the method needs a server order it creates one and continues in payCallback,
     * using platform type 8 for type 3 items, showType 2 or plugin order type 8, and type 2
     * otherwise. Without a network it fails through payCallback at once. Otherwise it calls pay()
     * directly.
     */
    final void startPaymentPlugin() {
        LogUtil.i(logTag, "startPaymentPlugin");
        Log.d(logTag, "mPaymentMethod.needCreateOrderFromServer=" +
                        mPaymentMethod.needCreateOrderFromServer);
        if (mPaymentMethod.needCreateOrderFromServer) {
            final PayCallback callback = payCallback;
            boolean isNetAvailable = DensityUtil.isNetworkAvailable(getActivity());
            if (isNetAvailable) {
                LogUtil.d(logTag, "createOrderBeforePaid");
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("product_id", mItem.product.id);
                int itemType = mItem.product.type;
                int platformType = 2;
                if (itemType == 3 || showType == 2 || currentPlugin.getOrderType() == 8) {
                    LogUtil.d(logTag,"add online server_id/extral_info ");
                    paramsMap.put("product_id", "2" + SignUtil.uniqueId());
                    paramsMap.put("p_version", 1);
                    paramsMap.put("product_name", desc);
                    platformType = 8;
                }
                paramsMap.put("discount", customDiscount + "");
                paramsMap.put("extral_info", extraInfo);
        		paramsMap.put("server_id", serverId);
                if (currentPlugin != null) {
                    currentPlugin.orderCreateBeforePaid(paramsMap);
                }
                OrderCreator.getInstance();
                OrderCreator.createOrder(this.methodId, platformType,
                                mItem.product.price, paramsMap, false, new OrderCreator.OrderCreateListener() {

                            @Override
                            public void complete(Object result) {
                                closeLoadingDialog();

                                if (result instanceof OrderCreator.Order) {
                                    LogUtil.d(logTag, "complete get Order");
                                    OrderCreator.Order order = (OrderCreator.Order) result;
                                    if (callback != null) {
                                        Map<String, Object> maps = new HashMap<String, Object>();
                                        maps.put("order.id", order.orderId);
                                        maps.put("order.price", order.price);
                                        maps.put("order.callback.url", order.callbackUrl);
                                        callback.sucCallBack(maps);
                                    }
                                } else if (result instanceof RequestExecutor.Error) {
                                    LogUtil.d(logTag, "complete get Error");
                                    if (callback != null) {
                                        callback.errCallBack(((RequestExecutor.Error) result).getMessage());
                                    }
                                }
                            }
                        });
            } else {
                closeLoadingDialog();
                callback.errCallBack(paymentPlugin.getString("NETWORK_ERROR"));
            }
        } else {
            pay();
        }
    }

    /**
     * Charge-center counterpart of startPaymentPlugin: it records payStartTime, then either
     * creates the signed order, continuing in payCallback, or pays at once.
     */
    final void startDskyPaymentPlugin(final MiriRenBean payBean) {
        LogUtil.i(logTag, "startDskyPaymentPlugin");
        payStartTime =System.currentTimeMillis();
        if (mPaymentMethod.needCreateOrderFromServer) {
            createDskyOrder(payBean,payCallback);
        } else {
            pay();
        }
    }

    /**
     * Copies the item's pay config for the method's payConfigKey into payParams, replacing
     * same-named keys. No key means nothing to do, while a key with no item config throws.
     */
    private void applyPayConfig() {
        String payConfigKey = mPaymentMethod.payConfigKey;
        if (TextUtils.isEmpty(payConfigKey)) {
            return;
        }
        if (mItem.payConfig == null) {
            throw new RuntimeException("products.txt is error!!!");
        }
        HashMap<String, Object> config = mItem.payConfig.get(payConfigKey);
        if (config != null) {
            Set<String> keySet = config.keySet();
            for (String key : keySet) {
                payParams.put(key, config.get(key));
            }
        }
    }

    /**
     * Builds a local order id from user_id, game_id, channel, product id and startTime joined by
     * '_', passes it through OrderIdEncoder.encode and stores it as order.id. Example before
     * encoding: 'u1_g2_c3_p4_1000'.
     */
    private void buildOrderId() {
        String orderId = (String) IxlavikCache.get().get("user_id")
                + "_"
                + (String) IxlavikCache.get().get("game_id") + "_"
                + IxlavikCache.get().getChannelId() + "_" + mItem.product.id + "_"
                + startTime;
        if (AppConfig.debug) {
            Log.i(logTag, "before disturbing, orderId=" + orderId);
        }
        orderId = OrderIdEncoder.encode(orderId);
        if (AppConfig.debug) {
            Log.i(logTag, "after disturbing, orderId=" + orderId);
        }
        payParams.put("order.id", orderId);
    }

    /**
     * Last step of pay(): it shows the wait dialog, logs payParams and posts currentPlugin.onCall.
     * The payParams field is read when the posted task runs, not when it is posted.
     */
    final void commonPayAction() {
        LogUtil.i(logTag, "commonPayAction");
        String waitMsg = paymentPlugin.getString("wait_for_server_response");
        showWaitDialog(waitMsg);
        LogUtil.e(logTag, "<---commonPayAction pay params");
        Set<String> keys = payParams.keySet();
        for (String value : keys) {
            LogUtil.d(logTag,value+":"+payParams.get(value)+"\n");
        }
        LogUtil.e(logTag, "commonPayAction pay params--->");
        paymentPlugin.post(new Runnable() {

            @Override
            public void run() {
                currentPlugin.onCall(getActivity(), payParams);
            }
        });
    }

    /**
     * Checks the related package when the method needs one. An empty package name throws. A
     * missing package shows the install prompt and watches for the install. Whether the package is
     * installed or missing, commonPayAction then runs.
     */
    final void pay() {
    	LogUtil.i(logTag, "pay");
        if (mPaymentMethod.needRelatedApk) {
            String relatedApkPackage = mPaymentMethod.relatedApkPackage;
            if (TextUtils.isEmpty(relatedApkPackage)) {
                throw new RuntimeException(
                                "need related apk, but attribute 'relatedApkPackage' was not set");
            }
            try {
                getActivity().getPackageManager().getPackageInfo(
                                relatedApkPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                showInstallApkDialog();
                registerPackageReceiver(relatedApkPackage);
            }
        }
        commonPayAction();
    }

    /**
     * Install prompt whose single button cancels it. Cancelling reports a CANCEL for subscription
     * and showType 5 flows and otherwise finishes the activity, leaving the result to
     * handleDestroy. The dialog is kept in installDialog so the package receiver and handleDestroy
     * can close it.
     */
    final void showInstallApkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(paymentPlugin
                        .getString("tips_install_apk_plugin"));
        builder.setNegativeButton(
                        paymentPlugin.getString("not_installed"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                String msg = paymentPlugin
                                .getString("RELATED_APK_NOT_INSTALLED");
                LogUtil.d(logTag, "=====> finish onCancel!  where msg=" + msg);
                if(subscription || showType == 5){
                    notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
                } else {
                    getActivity().finish();
                }
            }
        });
        installDialog = builder.show();
    }

    /**
     * Called by the package receiver after the install. dismiss does not fire the cancel listener,
     * so the payment is not ended.
     */
    private void dismissInstallDialog() {
        if (installDialog != null) {
            try {
                installDialog.dismiss();
            } catch (Exception e) {
            }
            installDialog = null;
        }
    }

    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT; any
     * other value counts as not landscape.
     */
    private boolean isLandscape(){
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2) {
            return true;
        }
        if (orientation == 1) {
            return false;
        }
        return false;
    }
}

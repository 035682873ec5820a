/*
 * Acts as the payment front end: a lazily created singleton that holds the product catalogue, the
 * payment method registry, the paid-record database and a queue of pending purchase callbacks, and
 * turns each purchase request into an Intent for IxlavikActivity. Each purchase entry point checks
 * and clears the payFinished flag, queues the caller's handler under a new transaction number,
 * validates the item, chooses a method and a show type, and starts the activity.
 * onTransactionFinished later takes the handler out of the queue, records a success in the
 * database and sets payFinished back to true. onInitialize must run before the lookup and purchase
 * methods, because it creates the shared fields and schedules plugin APK loading on a background
 * thread.
 */
package com.miriren.android.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.support.codec.base64.Base64Codec;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.bigdata.BigDataCollector;
import com.zalrivio.lib.config.SdkConfig;
import com.zalrivio.lib.db.DbHandler;
import com.zalrivio.lib.dyload.ApkInfoParser;
import com.zalrivio.lib.dyload.DyloadInfo;
import com.zalrivio.lib.dyload.DyloadManager;
import com.zalrivio.lib.internal.AssetReader;
import com.zalrivio.lib.internal.HttpCallbackAdapter;
import com.zalrivio.lib.internal.HttpTaskResult;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginEntry;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResult.Status;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.CmccPaymentInterface;
import com.zalrivio.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.OnAppInitListener;
import com.zalrivio.lib.plugin.interfaces.OnPauseListener;
import com.zalrivio.lib.plugin.interfaces.OnResumeListener;
import com.zalrivio.lib.plugin.interfaces.PaymentFrameAbstract;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;
import com.zalrivio.lib.plugin.interfaces.PluginListener;
import com.zalrivio.lib.plugin.interfaces.ThirdPayPaymentAbstract;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DynamicUtils;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.RsaCrypto;
import com.zalrivio.lib.utils.SignUtil;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.DskyBean;
import com.miriren.android.frame.bean.DskyChargeMethod;
import com.miriren.android.frame.bean.DskyPayment;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.SessionManager;
import com.miriren.android.frame.methodcontrol.ThirdPartPayManager;
import com.miriren.android.frame.methodcontrol.TwicePayConfig;
import com.miriren.android.frame.methodcontrol.TwicePayControl;
import com.miriren.android.frame.data.PayDataCache;
import com.miriren.android.frame.sms.PlayedTimeClock;
import com.miriren.android.frame.sms.SmsDatabase;
import com.miriren.android.frame.ui.IxlavikActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;

/**
 * Single payment frame for the process, reached through getInstance. As an OnAppInitListener it
 * receives onAppInit, which does nothing here. The purchase methods share the payFinished flag, so
 * only one transaction runs at a time no matter which entry point starts it.
 */
public class PaymentPlugin extends PaymentFrameAbstract
        implements OnAppInitListener {
    public static final String KEY_SDK_UPDATE = "dsky_sdk_update";
    /**
     * Cache key under which saveWechatGzhConfig stores a map built from the three name, number and
     * description keys that follow.
     */
    public static final String KEY_WECHAT_GZH_CONFIG = "dsky_wechat_gzh_config";
    public static final String KEY_WECHAT_GZH_NAME = "dsky_wechat_gzh_name";
    public static final String KEY_WECHAT_GZH_NUM = "dsky_wechat_gzh_num";
    public static final String KEY_WECHAT_GZH_DES = "dsky_wechat_gzh_des";
    
    private static final String TAG = "PaymentPlugin";
    /**
     * Created on the first getInstance call and then shared by all callers; the private
     * constructor keeps other code from making a second one.
     */
    private static PaymentPlugin instance;
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] LOCK = new byte[0];
    
    /**
     * Written as the show_type extra when no selection logic runs, as in the direct-method,
     * subscription and single-method purchase paths.
     */
    public static final int DEFAULT_SHOW_TYPE = 1;
    /**
     * Sent when exactly one method was chosen, so the activity is started with a method extra and
     * can go straight to that method.
     */
    public static final int SHOW_TYPE_1 = 1;
    /**
     * Used when no single method could be picked, either because the item has no payConfig or
     * because no method allows the pay list; purchaseProductDskyOnline also uses it.
     */
    public static final int SHOW_TYPE_2 = 2;
    /**
     * Sent together with a SelectMeThod list in the methods extra when there is more than one
     * candidate, or when there is no network and every billing point is offered for manual choice.
     */
    public static final int SHOW_TYPE_3 = 3;
    /**
     * Chosen when ThirdPartPayManager.chooseMethod returns a method id, so the activity gets both
     * a preselected method and the candidate list.
     */
    public static final int SHOW_TYPE_4 = 4;
    /**
     * Set only by purchaseProductTwice when TwicePayConfig asks for an extra online choice for the
     * chosen method's flag.
     */
    public static final int SHOW_TYPE_5 = 5;
    /**
     * Set only by purchaseProductFastUser.
     */
    public static final int SHOW_TYPE_6 = 6;
    /**
     * Alias for SHOW_TYPE_2; the selection code writes this name wherever no method was chosen.
     */
    public static final int SHOW_TYPE_ALTERNATE = SHOW_TYPE_2;
    /**
     * enqueuePurchase numbers start at 10001 and count up, so this negative id does not come from
     * it. onTransactionFinished treats this id with a non-OK status as a signal to close the
     * cached activities and exit, and returns without a callback.
     */
    public static final int INVALID_TRANSACTION_ID = -211901085;
    public static final String KEY_LAST_PAYMENT_PRICE = "last_payment_price";
    public static final String KEY_LAST_METHOD_ID = "last_method_id";
    
    /**
     * Extra info of the purchase currently in flight. onTransactionFinished copies it into the
     * order details on success. A single field is enough because payFinished allows only one
     * transaction at a time; paths that do not set it leave the previous value in place.
     */
    private String lastExtraInfo;
    /**
     * Package part of the chosen plugin's class name, for example "a.b.PayPlugin" gives "a.b". It
     * is null when the selection left no method, and is read back through getCurPackageName.
     */
    private String curPackageName;
    
    /**
     * Filled by initShowPaymentList from the server's payment list, then sorted and published in
     * the cache under "show_supported_dsky_p_list". The final reference is reused, so it is
     * cleared and refilled rather than replaced.
     */
    public final ArrayList<ChargeMethod> supportedChargeMethods =
            new ArrayList<ChargeMethod>();
    
    /**
     * Method id used for subscription type 2 and when getsubscriptionbyHistory sees this id in the
     * history; it matches the literal that purchaseProductFastUser uses for the same choice.
     */
    private int wechatMethodId = 236;
    /**
     * Method id used for subscription type 1, as the default for unknown subscription types, and
     * when the history returns this id or 31.
     */
    private int alipayMethodId = 157;
    /**
     * Set through setCharegeOnce and returned by getChargeOnce; nothing else in this class reads
     * it.
     */
    private boolean chargeOnce = true;
    /**
     * True when no purchase is in flight. Each purchase entry point returns silently, with no
     * callback, while it is false. It is set to false before the transaction is queued and back to
     * true on every early failure and in onTransactionFinished.
     */
    private boolean payFinished = true;

    private static final int DEFAULT_FLAG = 1;
    /**
     * Static so that one "dy_load_thread" HandlerThread serves every initialization in the
     * process; onInitialize creates it only when it is still null.
     */
    private static Handler loadHandler = null;
    /**
     * Static counter that enqueuePurchase increments before use, so the first transaction gets
     * 10001.
     */
    private static int transactionCounter = 10000;

    /**
     * Loads the strings used for toasts and error messages; getString returns "" until
     * onInitialize has created it.
     */
    private ResourceManager resourceManager;
    /**
     * Database handle opened in onInitialize. onTransactionFinished inserts into p_paid_records,
     * getTotalPaidAmount sums that table, and onUserLogin gives the handle to PaidRecordWriter.
     */
    private DbHandler dbHelper;
    /**
     * Product catalogue and ownership store; the find methods return null while it is still unset.
     */
    private ItemsSyncer itemManager;
    private GivensSyncer givensSyncer;
    /**
     * Maps each transaction number to the caller's handler until onTransactionFinished removes it.
     */
    private PurchaseCBQueue callbackQueue;
    /**
     * Registry behind getMethod, getMethods and modifyPaymentMethod; static and dynamic plugin
     * registration both add to it.
     */
    private PaymentMethodRegistry methodRegistry;

    private PaymentPlugin() {
    }

    /**
     * Double-checked creation. The outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static PaymentPlugin getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new PaymentPlugin();
            }
        }
        return instance;
    }
    
    /**
     * 该方法内部采用反射方式调unipay.install()方法
     */
    public static void onAttachBaseContext(Application application, Context baseContext) {
        Log.i(TAG, "onAttachBaseContext  PaymentPlugin");
        try {
            Class classType = Class
                    .forName("com.unicom.shield.unipay");
            Method method = classType.getDeclaredMethod("install",
                    Application.class, Context.class);
            // The receiver is null because install is a static method.
            method.invoke(null, application, baseContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs; no setup happens at this point.
     */
    public static void onApplicationCreate(Context context) {
        Log.i(TAG, "onApplicationCreate  PaymentPlugin");
        
    }
    
    /**
     * Returns null before onInitialize or for a null or empty identifier; TextUtils.isEmpty is
     * true for null as well as for "".
     */
    public Item findItemByIdentifier(String itemIdentifier) {
        if (itemManager == null || itemIdentifier == null
                || TextUtils.isEmpty(itemIdentifier))
            return null;
        return itemManager.findItemByIdentifier(itemIdentifier);
    }

    /**
     * Returns null before onInitialize has created itemManager; otherwise the match comes from
     * ItemsSyncer.findItemByType.
     */
    public Item findItemByProductType(int requiredType) {
        if (itemManager != null)
            return itemManager.findItemByType(requiredType);
        return null;
    }

    /**
     * Index 0 is used by getPredictPayment, isSupportSms, hasPaymentMethod and getPayConfig as the
     * fallback item when no identifier is given.
     */
    public Item findItemByIndex(int index) {
        if (itemManager != null)
            return itemManager.getItemAt(index);
        return null;
    }

    /**
     * Unlike the find methods this does not check itemManager, so it must not be called before
     * onInitialize.
     */
    public ArrayList<Item> getItems() {
        return itemManager.getItems();
    }

    /**
     * Needs methodRegistry, which onInitialize creates first.
     */
    public ArrayList<PaymentMethod> getMethods() {
        return methodRegistry.getMethods();
    }

    /**
     * Returns null for ids the registry does not know. The registration methods use this to skip
     * duplicates, and the purchase paths use it to reject unknown methods.
     */
    public PaymentMethod getMethod(int methodId) {
        return methodRegistry.getMethod(methodId);
    }

    public boolean getChargeOnce() {
        return chargeOnce;
    }

    /**
     * Synchronized on the instance, so the counter step and the enqueue happen together and two
     * threads cannot get the same number. For example, with the counter at 10000 the first call
     * queues and returns 10001. The handler is queued before the item is checked.
     */
    private synchronized int enqueuePurchase(String identifier,
            PluginResultHandler handler) {
        ++transactionCounter;
        callbackQueue.enqueue(transactionCounter, identifier, handler);

        return transactionCounter;
    }

    /**
     * Stores the flag that getChargeOnce returns.
     */
    @Override
    public void setCharegeOnce(boolean chargeOnce) {
        this.chargeOnce = chargeOnce;
    }
    
    /**
     * Stores the version string in the shared cache under "custom_version_key"; this class does
     * not read it back.
     */
    @Override
    public void setCustomVersion(String version) {
        IxlavikCache.get().put("custom_version_key", version);
    }

    // 动态注册插件
    private void registerPaymentPlugins(Context context, ArrayList<PluginInfo> pluginInfoList) {
        int countPluginInfo = pluginInfoList.size();
        for (int p = 0; p < countPluginInfo; p++) {
            PluginInfo pluginInfo = pluginInfoList.get(p);
            // First duplicate check, by method id in the registry.
            if (getMethod(pluginInfo.paymentMethod.methodId) == null) {
                // Second duplicate check, by class name in the plugin manager. It catches a class
                // already registered under another method id.
                PluginEntry currentPluginEntry = PluginManager2.getInstance(context).findEntry(pluginInfo.pluginClass.getName());
                if (currentPluginEntry != null) {
                    if(SdkConfig.debugEnabled){
                        Log.d(TAG, "动态注册PluginEntry【" + currentPluginEntry.name + "】,插件已经存在");    
                    }
                    continue;
                }

                PluginEntry pluginEntry = new PluginEntry();
                pluginEntry.className = pluginInfo.pluginClass.getName();
                pluginEntry.name = pluginInfo.paymentMethod.pluginName;
                pluginEntry.version = "1.0";
                pluginEntry.description = pluginInfo.paymentMethod.description;

                // The entry is registered with the plugin manager before the method goes into the
                // registry, so the plugin can be found by pluginName as soon as getMethod can
                // return the method.
                PluginManager2.getInstance(context).register(pluginEntry);
                methodRegistry.addMethod(pluginInfo.paymentMethod);
                MethodsSyncer.addSupportedFlag(pluginInfo.paymentMethod.flag);
            } else {
                if(SdkConfig.debugEnabled){
                    Log.d(TAG, "动态注册【" + pluginInfo.paymentMethod.pluginName + "】,插件已经存在");
                }
                continue;
            }
        }
        // Runs once per batch rather than once per plugin, so the flags and limits are fetched a
        // single time for the whole list.
        MethodsSyncer.fetchServerFlags(true);
        MethodsSyncer.loadLimits(context);
        
        if(SdkConfig.debugEnabled){
            Log.d(TAG, "动态注册完成");
        }
    }
    
    /**
     * Answers with a JSON string in the form {"method_id":"236","is_enable":"true"} for method
     * 236. An unknown method gets Status.ERROR with is_enable false. Known methods always get
     * Status.OK, so the caller must read is_enable to tell enabled from disabled. A null handler
     * makes the call return without doing anything.
     */
    @Override
    public void isAvailablePayment(final Context context, final int methodId,
            final PluginResultHandler handler) {
        String resultYes = String.format("{\"method_id\":\"%s\",\"is_enable\":\"%s\"}",
                methodId, "true");
        String resultNo = String.format("{\"method_id\":\"%s\",\"is_enable\":\"%s\"}",
                methodId, "false");

        PaymentMethod method = getMethod(methodId);
        if (method == null || handler == null) {
            if (handler != null)
                handler.onHandlePluginResult(new PluginResult(
                        Status.ERROR,  resultNo));
            return;
        }
        // The plugin is looked up by pluginName and must implement PaymentInterface for this cast
        // to succeed.
        PaymentInterface plugin = (PaymentInterface) PluginManager2.getInstance(
                context).getPlugin(method.pluginName);
        if (plugin.isEnabled()) {
            handler.onHandlePluginResult(new PluginResult(
                    Status.OK, resultYes));
        } else {
            handler.onHandlePluginResult(new PluginResult(
                    Status.OK, resultNo));
        }
    }

    /**
     * Returns the cached pay data with Status.OK when present. When it is empty, a reload is
     * started and ERROR is reported right away, so the reloaded data is only seen by a later call.
     * callbackHandler must not be null.
     */
    @Override
    public void getPayPreInfo(Context context, PluginResultHandler callbackHandler) {
        String payData = PayDataCache.getInstance().getPayData();
        if(TextUtils.isEmpty(payData)){
            //再次初始化
            PayDataCache.getInstance().load(context);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                    getString("payment_data_is_null"));
            callbackHandler.onHandlePluginResult(pluginResult);
        }else{
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                    payData);
            callbackHandler.onHandlePluginResult(pluginResult);
        }
    }
    
    /**
     * Purchase with a method id picked by the caller. No selection logic runs: the item must exist
     * and not be owned, and the method must be registered and known to the plugin manager under
     * its methodLabelStringId. The price comes from the item's product, not from the caller, and
     * the discount goes along as a double extra.
     */
    @Override
    public void purchaseProduct(Activity activity,
            String identifier,
            int methodId,
            final float customDiscount,
            PluginResultHandler callbackHandler) {
        LogUtil.d(TAG, "purchaseProduct select method id =" + methodId);
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        // A second purchase while one is in flight is dropped silently, and its handler is never
        // called.
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        // Cleared before the transaction is queued, so any other purchase call that comes in from
        // here on is rejected until this one ends.
        payFinished = false;
        
        // The number is assigned before validation, so even a rejected request uses up a
        // transaction number.
        int nextTransaction = enqueuePurchase(identifier, callbackHandler);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + identifier);
        Item item = findItemByIdentifier(identifier);
        // Unknown item: toast plus ERROR callback, and the flag is released so a new purchase can
        // start.
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        // An already owned item counts as a success. It gets Status.OK with the
        // "product_already_owned" message and never reaches the payment activity.
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }
        PaymentMethod method = getMethod(methodId);
        PluginManager2 pluginManager = PluginManager2.getInstance(activity);
        // The plugin manager is asked about methodLabelStringId here, while pluginName is used for
        // the entry lookup below.
        if (method != null && pluginManager.contains(method.methodLabelStringId)) {
            String pluginName = method.pluginName;
            PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(pluginName);
            String tmpClassName = pluginEntry.className;
            // Keeps everything before the last dot of the plugin class name; for "a.b.PayPlugin"
            // that is "a.b".
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
            Intent intent = new Intent(getApplicationContext(),
                    IxlavikActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("identifier",
                    item.product.identifier);
           
            if (method != null){
                intent.putExtra("method", method.methodId);
            }
            
            // Every purchase path in this class sends 1 here, whatever the number of candidate
            // methods.
            intent.putExtra(
                    "methods_count", 1);
            intent.putExtra(
                    "transaction_id",
                    nextTransaction);

            // 调用支付类型
            intent.putExtra(
                    "show_type", DEFAULT_SHOW_TYPE); 

            intent.putExtra(
                    "price",
                    item.product.price);
            // The float is widened through its decimal string. 0.9f becomes "0.9" and then 0.9,
            // instead of the 0.8999999761581421 that a direct cast gives.
            intent.putExtra("customDiscount",Double.parseDouble(""+customDiscount));
            // Started from the application context rather than the passed activity, like every
            // other launch in this class.
            getApplicationContext().startActivity(intent);
        } else {
            // The message is built from two resource strings around the id; for 12 it reads
            // getString("payment_pay_method") + "12" + getString("payment_no_exist"). Unlike the
            // item checks, this path shows no toast.
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_pay_method") + methodId + getString("payment_no_exist"));

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
        }
    }

    @Override
    public void registerPaymentPlugin(final Context context, Class<? extends DynamicPaymentPlugin> paymentPluginClazz, PaymentMethod m) {
        if (getMethod(m.methodId) == null) {
            PluginEntry pluginEntry = new PluginEntry();
            pluginEntry.className = paymentPluginClazz.getName();
            pluginEntry.name = m.pluginName;
            pluginEntry.version = "1.0";
            pluginEntry.description = m.description;
            PluginManager2.getInstance(context).register(pluginEntry);
            methodRegistry.addMethod(m);
            MethodsSyncer.addSupportedFlag(m.flag);
            MethodsSyncer.addLocalMethod(m);
            MethodsSyncer.fetchServerFlags(true);
            MethodsSyncer.loadLimits(context);
            if(SdkConfig.debugEnabled){
                Log.d(TAG, "动态注册【" + m.pluginName + "】成功");
            }
        } else {
            if(SdkConfig.debugEnabled){
                Log.d(TAG, "动态注册【" + m.pluginName + "】,插件已经存在");
            }
        }
    }
    
    /**
     * Called when the payment activity ends. It reads the values the purchase paths put into the
     * extras, delivers the result to the queued handler, and on success records the payment. price
     * is read with getFloat, which gives 0 when the extra was not stored as a float.
     */
    public void onTransactionFinished(
            PaymentInterface plugin,
            Bundle intentExtras,
            PluginResult result,
            int showType) {
        LogUtil.d(TAG, "onTransactionFinished"); 
        int id = intentExtras
                .getInt("transaction_id");
        int method = intentExtras
                .getInt("method");
        String identifier = intentExtras
                .getString("identifier");
        float price = intentExtras.getFloat("price");
        boolean isThirdPartPay = intentExtras.getBoolean("is_third_party");
        
        Status status = result.getStatus();
        if (SdkConfig.debugEnabled)
            Log.i(TAG, "end transaction [id=" + id + ", method=" + method
                    + ", identifier=" + identifier + ", status=" + status + "]");
        
        // The special id together with a non-OK status closes the cached activities and exits with
        // -1. This path returns before the handler lookup and before payFinished is reset.
        if (id == INVALID_TRANSACTION_ID && status != Status.OK) {
            LogUtil.d(TAG, "onTransactionFinished 111");
            IxlavikCache.get().destroyActivitiesAndExit(-1);
            return;
        }

        PluginResultHandler callbackHandler = null;
        // Only Status.OK counts as a paid transaction; WAIT, CREATED_ORDER and every other status
        // skip the database writes below.
        boolean isSucceed = status == Status.OK;
        if (isSucceed) {
            LogUtil.d(TAG, "onTransactionFinished 222");
            callbackHandler = callbackQueue.removeHandler(id);
            // An OK result must carry an "order_details" bundle in the extras. It is extended with
            // the product id and the last extra info before being recorded.
            Bundle metaData = intentExtras.getBundle("order_details");
            metaData.putString("product_id",
                    intentExtras.getString("product_id"));
            metaData.putString("extral_info",
                    lastExtraInfo != null ? lastExtraInfo : "");
            // Present only for results that carry an SMS send status; the status string must parse
            // as an int before it is logged with the method and price.
            if (metaData.containsKey("sms_statue")){
                // 添加短信支付发送状态的记录
                SmsDatabase.insertMessage(
                        Integer.parseInt(metaData.getString("sms_statue")),
                        method, price);
            }
            // 生成已支付的数据
    
            // 获取当前时间
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
            String _date = format.format(new Date());
            // 方式ID
            int _method = method;
            // 支付的RMB人民币是的总额
            Float _amount_paid = price;
    
            // getTotalPaidAmount sums the _amount_paid column written here.
            dbHelper.execute("INSERT INTO p_paid_records(_date, _method, _amount_paid) VALUES(?, ?, ?)",
                    new Object[] { _date, _method, _amount_paid });
            // After this, findItemByIdentifier returns the item with isOwned set, so a second
            // purchase of it takes the already-owned branch.
            itemManager.recordOwnership(identifier);
    
            // 检测是否为赠送购买，并更新赠送列表
            givensSyncer.onProductPurchased(identifier);
            // 记录一次成功交易的记录
            PaidRecordWriter.record(intentExtras, plugin);
        } else {
            // WAIT means the server result is still pending. The handler is removed and called
            // now, with the WAIT result.
            if (status == Status.WAIT) {
                LogUtil.d(TAG, "onTransactionFinished 333");
                if(SdkConfig.debugEnabled){
                    Log.i(TAG, "wait server callback~");
                }
    
                callbackHandler = callbackQueue.removeHandler(id);
            } else if (status == Status.CREATED_ORDER) {
                LogUtil.d(TAG, "onTransactionFinished 444");
            } else {
                LogUtil.d(TAG, "onTransactionFinished 555");
                // Any other status, such as ERROR, removes the handler and passes the failure on.
                callbackHandler = callbackQueue.removeHandler(id);
            }
        }
        if (callbackHandler != null) {
            LogUtil.d(TAG, "onTransactionFinished 666");
            // The handler receives the activity's result object unchanged; the order id and
            // third-party status code are only logged.
            callbackHandler.onHandlePluginResult(result);
            String mOrderNumber = intentExtras.getString("order_id");
            String mThirdStatusCode = intentExtras.getString("third_status_code");
            LogUtil.i(TAG, "orderId = " + mOrderNumber);
            LogUtil.i(TAG, "third_status_code = " + mThirdStatusCode);
        }
        // Reached on every path except the special-id exit, which frees the guard for the next
        // purchase.
        payFinished = true;
        LogUtil.d(TAG,"onTransactionFinished isPayFinish :" + payFinished);
        LogUtil.i(TAG, "method = " + method +"  state = " + status.toString() + " price = " + price);
        // The method id is passed as a string together with the final status.
        ThirdPartPayManager.recordPayResult(method + "", status);
    }

    @Override
    public void getProductInfoByIdentifier(String identifier,
            PluginResultHandler handler) {
        final Item item = findItemByIdentifier(identifier);
        final PluginResult result = item != null && item.product != null ? PluginResult.from(item.product)
                : new PluginResult(PluginResult.Status.ERROR, "getProductInfoByIdentifier is error");
        if (handler != null) {
            handler.onHandlePluginResult(result);
        }
    }
  
    
    @Override
    public void purchaseProduct(Activity activity, String productId,
            float price, String desc_online, String extral_info,
            String server_id, int thirdPaytype,PluginResultHandler callbackHandler) {
        int paychannel = ThirdPartPayManager.getPayChannel(productId);
        LogUtil.i(TAG, "third_pay_program_config = " + paychannel);
        switch (paychannel) {
            case 0:
                LogUtil.i(TAG,"purchaseProduct in third center");
                break;
            case 1:
                LogUtil.i(TAG,"purchaseProduct in sms first");
                purchaseProductOld(activity, productId, price, desc_online, extral_info, server_id, null, thirdPaytype, callbackHandler);
                return;
            case 2:
                LogUtil.i(TAG,"purchaseProduct in no center");
                purchaseProductNoCenter(activity, productId, price, desc_online, extral_info, server_id, null, thirdPaytype, callbackHandler);
                return;
            case 3:
                purchaseProductOld(activity, productId, price, desc_online, extral_info, server_id, null, thirdPaytype, callbackHandler);
                return;
            case 4:
                purchaseProductTwice(activity, productId, price, desc_online, extral_info, server_id, null, thirdPaytype, callbackHandler);
                return;
            case 5:
                purchaseProductFastUser(activity, productId, price, desc_online, extral_info, server_id, null, thirdPaytype, callbackHandler);
                return;
            default:
                break;
        }
        purchaseProduct(activity, productId, price, desc_online, extral_info, server_id, null, thirdPaytype, callbackHandler);
    }
    @Override
    public void purchaseProduct(Activity activity, String identifier,
            float price, String desc_online, String extral_info,
            String server_id,String role_id, int thirdPaytype,PluginResultHandler callbackHandler) {
        LogUtil.d(TAG, "purchaseProduct select method id2 =");
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        payFinished = false;
        
        
        Log.i(TAG,
                "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
        Log.i(TAG, "identifier=" + identifier);
        int nextTransaction = enqueuePurchase(identifier, callbackHandler);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + identifier);
        Item item = findItemByIdentifier(identifier);
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }

        // 获取产品支持的支付标识
        MethodsSyncer methodsSyncer = new MethodsSyncer(item);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = methodsSyncer
                .getAvailableMethods();
        // The empty-list checks below run only when there is a network; without one the code goes
        // on to offer every billing point.
        int len = methods.size();
        if ((ThirdPartPayManager.isMobileNetwork() || ThirdPartPayManager.isNetworkConnected())
                && len == 0) {
            String hint = "";
            // getConfig must return a value here, since equalsIgnoreCase is called on it directly.
            if (IxlavikCache.get().getConfig("is_carrier_version")
                    .equalsIgnoreCase("true")) {
                hint = getString("carrier_pay_out_limit");
                PluginResult pluginResult = new PluginResult(
                        PluginResult.Status.ERROR, hint);
                makeToast(pluginResult.getMessage());
                if (callbackHandler != null)
                    callbackHandler.onHandlePluginResult(pluginResult);
                payFinished = true;
                LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
                return;
            } else if (((Long) IxlavikCache.get().get("supported_p_list")).longValue() == 0L
                    || !item.allowPayList) {
                hint = getString("no_propriate_pay_method");
                PluginResult pluginResult = new PluginResult(
                        PluginResult.Status.ERROR, hint);
                makeToast(pluginResult.getMessage());
                if (callbackHandler != null)
                    callbackHandler.onHandlePluginResult(pluginResult);
                payFinished = true;
                LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
                return;
            }
        }

        PaymentMethod method = null;
        ArrayList<SelectMeThod> payMethodsList = null;
        double customDiscount = 1.0;
        int showType = -1;

        // Pay-list items ignore network state. No payConfig means SHOW_TYPE_ALTERNATE with no
        // method; otherwise the highest-priority method flagged showIfPayListAllowed is chosen.
        // The comparison is strict, so with priorities 3, 5, 5 the first 5 wins.
        if (item.allowPayList) {
            // 使用统一支付
            if (item.payConfig == null || item.payConfig.size() == 0) {
                showType = SHOW_TYPE_ALTERNATE;
            } else {
                ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
                for (PaymentMethod m : methods) {
                    if (m.showIfPayListAllowed) {
                        list.add(m);
                    }
                }

                if (list.isEmpty()) {
                    showType = SHOW_TYPE_ALTERNATE;
                } else {
                    // 添加优先级
                    method = list.get(0);
                    for (int i = 1; i < list.size(); i++) {
                        if (method.priority < list.get(i).priority)
                            method = list.get(i);
                    }
                    if (SdkConfig.debugEnabled) {
                        Log.i(TAG, "enter pay...methodId=" + method.methodId);
                        Log.i(TAG,
                                "enter pay...method->plugin="
                                        + method.pluginName);
                    }
                    showType = SHOW_TYPE_1;
                }
            }
            
        }else if(ThirdPartPayManager.isMobileNetwork() || ThirdPartPayManager.isNetworkConnected()){
            // When isMobileNetwork is true and isNetworkConnected is false, the highest-priority
            // method is used directly and thirdPayState is set to 1.
            if(ThirdPartPayManager.isMobileNetwork() && !ThirdPartPayManager.isNetworkConnected()){
                method = methods.get(0);
                for (int i = 1; i < methods.size(); i++) {
                    PaymentMethod mm = methods.get(i);
                    if (method.priority < mm.priority) {
                        method = mm;
                    }
                }
                ThirdPartPayManager.thirdPayState = 1;
                if (SdkConfig.debugEnabled) {
                    Log.i(TAG, "enter pay...methodId=" + method.methodId);
                    Log.i(TAG,
                            "enter pay...method->plugin="
                                    + method.pluginName);
                }
                showType = SHOW_TYPE_1;
            }else{
                // chooseMethod returns a method id or -1. The loop keeps the last method with that
                // id, and the discount is looked up for that method and the product id.
                int alI = ThirdPartPayManager.chooseMethod(methods, item);
                if(alI != -1){
                    for (int i=0;i<methods.size();i++) {
                        PaymentMethod mm = methods.get(i);
                        if (mm.methodId == alI) {
                            method = mm ;
                        }
                    }
                    // The candidate list goes along with the preselected method, so SHOW_TYPE_4
                    // carries both.
                    payMethodsList = ThirdPartPayManager.getSelectMethods(methods, item);
                    customDiscount = ThirdPartPayManager.getDiscount(method.methodId, item.product.id);
                    if (SdkConfig.debugEnabled) {
                        Log.i(TAG, "enter pay...methodId=" + method.methodId);
                        Log.i(TAG,
                                "enter pay...method->plugin="
                                        + method.pluginName);
                    }
                    showType = SHOW_TYPE_4;
                }else{
                    // With third-party methods present the candidates come from getSelectMethods.
                    // A single candidate is matched back to its PaymentMethod and used directly
                    // with its discount; more than one leaves method null and shows the list.
                    if(ThirdPartPayManager.hasThirdPartMethod(methods)){
                        payMethodsList = ThirdPartPayManager.getSelectMethods(methods, item);
                        if(payMethodsList.size() == 1){
                            SelectMeThod mm = payMethodsList.get(0);
                            for (int i=0;i<methods.size();i++) {
                                PaymentMethod pm = methods.get(i);
                                if (pm.methodId == mm.methodid) {
                                    customDiscount = ThirdPartPayManager.getDiscount(pm.methodId, item.product.id);
                                    method = pm ;
                                }
                            }
                            if (SdkConfig.debugEnabled) {
                                Log.i(TAG, "enter pay...methodId=" + method.methodId);
                                Log.i(TAG,
                                        "enter pay...method->plugin="
                                                + method.pluginName);
                            }
                            showType = SHOW_TYPE_1;
                        }else{
                            showType = SHOW_TYPE_3;
                        }
                    }else {
                        // No third-party method and no choice from chooseMethod: plain
                        // highest-priority pick, first entry on ties.
                        method = methods.get(0);
                        for (int i = 1; i < methods.size(); i++) {
                            PaymentMethod mm = methods.get(i);
                            if (method.priority < mm.priority) {
                                method = mm;
                            }
                        }
                        if (SdkConfig.debugEnabled) {
                            Log.i(TAG, "enter pay...methodId=" + method.methodId);
                            Log.i(TAG,
                                    "enter pay...method->plugin="
                                            + method.pluginName);
                        }
                        showType = SHOW_TYPE_1;
                    }
                }
            }
        }else {
            // 网络不通
            // 返回所以计费点供手动选择
            payMethodsList = ThirdPartPayManager.getSelectMethods(item);
            showType = SHOW_TYPE_3;
        }
        // Only a chosen method has a plugin entry to take the package name from; otherwise any
        // earlier value is cleared.
        if (method != null) {
            PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(method.pluginName);
            String tmpClassName = pluginEntry.className;
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
        }else{
            curPackageName = null;
        }
        // Saved so that onTransactionFinished can put it into the order details of this
        // transaction.
        lastExtraInfo = extral_info;
        Intent intent = new Intent(getApplicationContext(),
                IxlavikActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("identifier",
                item.product.identifier);
        // Left out when nothing was chosen, so the activity has only show_type and the methods
        // list to work with.
        if (method != null)
            intent.putExtra("method", method.methodId);
        
        intent.putExtra("server_id", server_id);
        intent.putExtra("role_id", role_id);
        intent.putExtra("extral_info", extral_info);
        intent.putExtra("desc_online", desc_online);
        intent.putExtra(
                "methods_count", 1);
        intent.putExtra(
                "transaction_id",
                nextTransaction);

        // 调用支付类型
        intent.putExtra(
                "show_type", showType); 

        intent.putExtra(
                "price",
                price);
        
        // The fixed alternate id 31 is also sent by the old, no-center, twice and direct-method
        // paths.
        intent.putExtra(
                "alternate_method_id",
                31);
        
        // 1.0 unless a discount was looked up in one of the branches above.
        intent.putExtra("customDiscount", customDiscount);
        
        // May be null when no branch built a candidate list.
        intent.putParcelableArrayListExtra("methods", payMethodsList);
        
        getApplicationContext().startActivity(intent);
    }
    
   /**
    * Older selection flow. The empty-method check runs whatever the network state, there is no
    * third-party branch, and thirdPayState is set to 10. No discount or candidate list is sent.
    */
   public void purchaseProductOld(Activity activity, String identifier,
           float price, String desc_online, String extral_info,
           String server_id,String role_id, int thirdPaytype,PluginResultHandler callbackHandler) {
       LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
       if(!payFinished){
           Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
           return;
       }
       payFinished = false;
       
       
       Log.i(TAG,
               "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
       Log.i(TAG, "identifier=" + identifier);
       int nextTransaction = enqueuePurchase(identifier, callbackHandler);

       if (SdkConfig.debugEnabled)
           Log.i(TAG, "begin transaction " + nextTransaction
                   + ", identifier=" + identifier);
       Item item = findItemByIdentifier(identifier);
       if (item == null) {
           PluginResult pluginResult = new PluginResult(
                   PluginResult.Status.ERROR, getString("payment_item_not_found"));
           makeToast(pluginResult.getMessage());

           if (callbackHandler != null)
               callbackHandler.onHandlePluginResult(pluginResult);
           payFinished = true;
           LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
           return;
       }
       if (item.isOwned) {
           PluginResult pluginResult = new PluginResult(
                   PluginResult.Status.OK, getString("product_already_owned"));
           makeToast(pluginResult.getMessage());

           if (callbackHandler != null)
               callbackHandler.onHandlePluginResult(pluginResult);
           payFinished = true;
           LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
           return;
       }
       // 获取产品支持的支付标识
       MethodsSyncer methodsSyncer = new MethodsSyncer(item);
       // 获取用户可使用的支付方式
       ArrayList<PaymentMethod> methods = methodsSyncer
               .getAvailableMethods();
       
       // Same two error cases as the main flow, but applied even without a network.
       if (methods.size() == 0){
           String hint = "";
           if (IxlavikCache.get().getConfig("is_carrier_version")
                   .equalsIgnoreCase("true")) {
               hint = getString("carrier_pay_out_limit");
               PluginResult pluginResult = new PluginResult(
                       PluginResult.Status.ERROR, hint);
               makeToast(pluginResult.getMessage());
               if (callbackHandler != null)
                   callbackHandler.onHandlePluginResult(pluginResult);
               payFinished = true;
               LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
               return;
           } else if (((Long) IxlavikCache.get().get("supported_p_list")).longValue() == 0L
                   || !item.allowPayList) {
               hint = getString("no_propriate_pay_method");
               PluginResult pluginResult = new PluginResult(
                       PluginResult.Status.ERROR, hint);
               makeToast(pluginResult.getMessage());
               if (callbackHandler != null)
                   callbackHandler.onHandlePluginResult(pluginResult);
               payFinished = true;
               LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
               return;
           }
       }

       PaymentMethod method = null;
       int showType = -1;
       
       if (item.allowPayList) {
           // 使用统一支付
           
           if (item.payConfig == null || item.payConfig.size() == 0) {
               showType = SHOW_TYPE_ALTERNATE;
           } else {
               ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
               for (PaymentMethod m : methods) {
                   if (m.showIfPayListAllowed) {
                       list.add(m);
                   }
               }

               if (list.isEmpty()) {
                   showType = SHOW_TYPE_ALTERNATE;
               } else {
                   // 添加优先级
                   method = list.get(0);
                   for (int i = 1; i < list.size(); i++) {
                       if (method.priority < list.get(i).priority)
                           method = list.get(i);
                   }
                   if (SdkConfig.debugEnabled) {
                       Log.i(TAG, "enter pay...methodId=" + method.methodId);
                       Log.i(TAG,
                               "enter pay...method->plugin="
                                       + method.pluginName);
                   }
                   showType = SHOW_TYPE_1;
               }
           }
           
       }else {
           // With allowPayList false an empty list has already returned above, so get(0) always
           // has an entry here.
           method = methods.get(0);
           for (int i = 1; i < methods.size(); i++) {
               PaymentMethod mm = methods.get(i);
               if (method.priority < mm.priority) {
                   method = mm;
               }
           }
           if (SdkConfig.debugEnabled) {
               Log.i(TAG, "enter pay...methodId=" + method.methodId);
               Log.i(TAG,
                       "enter pay...method->plugin="
                               + method.pluginName);
           }
           showType = SHOW_TYPE_1;
       }
       if (method != null) {
           PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(method.pluginName);
           String tmpClassName = pluginEntry.className;
           curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
       }else{
           curPackageName = null;
       }
       lastExtraInfo = extral_info;
            Intent intent = new Intent(getApplicationContext(),
                    IxlavikActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("identifier",
                    item.product.identifier);
            if (method != null)
            intent.putExtra(
                    "method", method.methodId);
            // Marks the state before the activity starts; the purchase through third-party only
            // and the twice flow set the same value.
            ThirdPartPayManager.thirdPayState = 10;
            intent.putExtra("server_id", server_id);
            intent.putExtra("role_id", role_id);
            intent.putExtra("extral_info", extral_info);
            intent.putExtra("desc_online", desc_online);
            intent.putExtra(
                    "methods_count", 1);
            intent.putExtra(
                    "transaction_id",
                    nextTransaction);

            // 调用支付类型
            intent.putExtra(
                    "show_type", showType); 

            intent.putExtra(
                    "price",
                    price);
            
            intent.putExtra(
                    "alternate_method_id",
                    31);
            
            getApplicationContext().startActivity(intent);
    }
   
   /**
    * 充值中心在线支付
    */
   public void purchaseProductDskyOnline(Activity activity,
           MiriRenBean bean,
           PluginResultHandler callbackHandler){
       LogUtil.d(TAG,"purchaseProductDskyOnline start isPayFinish:" + payFinished);
       if(!payFinished){
           Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
           return;
       }
       payFinished = false;
       
       
       Log.i(TAG,
               "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
       Log.i(TAG, "identifier=com.talvetro.online.charge.product.1409536810446");
       // The product id is fixed and the caller's bean describes the actual charge, so all
       // recharges share this catalogue entry.
       int nextTransaction = enqueuePurchase("com.talvetro.online.charge.product.1409536810446", callbackHandler);

       if (SdkConfig.debugEnabled)
           Log.i(TAG, "begin transaction " + nextTransaction
                   + ", identifier=com.talvetro.online.charge.product.1409536810446");
       Item item = findItemByIdentifier("com.talvetro.online.charge.product.1409536810446");
       
       if (item == null) {
           LogUtil.d(TAG, "purchaseProductDskyOnline item is null");
           PluginResult pluginResult = new PluginResult(
                   PluginResult.Status.ERROR, getString("payment_item_not_found"));
           makeToast(pluginResult.getMessage());

           if (callbackHandler != null)
               callbackHandler.onHandlePluginResult(pluginResult);
           payFinished = true;
           LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
           return;
       }
       if (item.isOwned) {
           LogUtil.d(TAG, "purchaseProductDskyOnline item is owned");
           PluginResult pluginResult = new PluginResult(
                   PluginResult.Status.OK, getString("product_already_owned"));
           makeToast(pluginResult.getMessage());

           if (callbackHandler != null)
               callbackHandler.onHandlePluginResult(pluginResult);
           payFinished = true;
           LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
           return;
       }
       
       lastExtraInfo = bean.extraInfo;
       Intent intent = new Intent(getApplicationContext(),
               IxlavikActivity.class);
       intent.addFlags(268435456);
       intent.putExtra("identifier",
               item.product.identifier);
       // The bean's callback URL travels in the server_id extra, and role_id is sent as an empty
       // string.
       intent.putExtra("server_id", bean.callbackUrl);
       intent.putExtra("role_id", "");
       intent.putExtra("extral_info", lastExtraInfo);
       intent.putExtra("desc_online", bean.desc);
       intent.putExtra(
               "methods_count", 1);
       intent.putExtra(
               "transaction_id",
               nextTransaction);

       intent.putExtra(
               "show_type", SHOW_TYPE_2); 

       intent.putExtra(
               "price",
               bean.price);
       
       // The whole bean also travels as a Serializable in its own bundle, with MiriRenBean's class
       // loader set on that bundle before the bean is stored.
       Bundle bundle = new Bundle();
       bundle.setClassLoader(MiriRenBean.class.getClassLoader());
       bundle.putSerializable("pay_bean", bean);
       intent.putExtra("pay_bean_bundle", bundle);
       getApplicationContext().startActivity(intent);
   }
   
  /**
   * Variant of the main flow used for pay channel 2. It differs in three places: the mobile-only
   * branch sets thirdPayState to 12, the list view is offered only when there are third-party
   * methods and no normal ones, and a chosen non-third-party method also sets state 12 before
   * launch.
   */
  public void purchaseProductNoCenter(Activity activity, String identifier,
          float price, String desc_online, String extral_info,
          String server_id,String role_id, int thirdPaytype,PluginResultHandler callbackHandler) {
      LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
      if(!payFinished){
          Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
          return;
      }
      payFinished = false;
      
      
      Log.i(TAG,
              "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
      Log.i(TAG, "identifier=" + identifier);
      int nextTransaction = enqueuePurchase(identifier, callbackHandler);

      if (SdkConfig.debugEnabled)
          Log.i(TAG, "begin transaction " + nextTransaction
                  + ", identifier=" + identifier);
      Item item = findItemByIdentifier(identifier);
      if (item == null) {
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.ERROR, getString("payment_item_not_found"));
          makeToast(pluginResult.getMessage());

          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
          return;
      }
      if (item.isOwned) {
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.OK, getString("product_already_owned"));
          makeToast(pluginResult.getMessage());

          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
          return;
      }

      // 获取产品支持的支付标识
      MethodsSyncer methodsSyncer = new MethodsSyncer(item);
      // 获取用户可使用的支付方式
      ArrayList<PaymentMethod> methods = methodsSyncer
              .getAvailableMethods();
      int len = methods.size();
      // As in the main flow, the empty-list errors apply only while a network is present.
      if ((ThirdPartPayManager.isMobileNetwork() || ThirdPartPayManager.isNetworkConnected())
              && len == 0) {
          String hint = "";
          if (IxlavikCache.get().getConfig("is_carrier_version")
                  .equalsIgnoreCase("true")) {
              hint = getString("carrier_pay_out_limit");
              PluginResult pluginResult = new PluginResult(
                      PluginResult.Status.ERROR, hint);
              makeToast(pluginResult.getMessage());
              if (callbackHandler != null)
                  callbackHandler.onHandlePluginResult(pluginResult);
              payFinished = true;
              LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
              return;
          } else if (((Long) IxlavikCache.get().get("supported_p_list")).longValue() == 0L
                  || !item.allowPayList) {
              hint = getString("no_propriate_pay_method");
              PluginResult pluginResult = new PluginResult(
                      PluginResult.Status.ERROR, hint);
              makeToast(pluginResult.getMessage());
              if (callbackHandler != null)
                  callbackHandler.onHandlePluginResult(pluginResult);
              payFinished = true;
              LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
              return;
          }
      }

      PaymentMethod method = null;
      ArrayList<SelectMeThod> payMethodsList = null;
      double customDiscount = 1.0;
      int showType = -1;

      if (item.allowPayList) {
          // 使用统一支付
          if (item.payConfig == null || item.payConfig.size() == 0) {
              showType = SHOW_TYPE_ALTERNATE;
          } else {
              ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
              for (PaymentMethod m : methods) {
                  if (m.showIfPayListAllowed) {
                      list.add(m);
                  }
              }

              if (list.isEmpty()) {
                  showType = SHOW_TYPE_ALTERNATE;
              } else {
                  // 添加优先级
                  method = list.get(0);
                  for (int i = 1; i < list.size(); i++) {
                      if (method.priority < list.get(i).priority)
                          method = list.get(i);
                  }
                  if (SdkConfig.debugEnabled) {
                      Log.i(TAG, "enter pay...methodId=" + method.methodId);
                      Log.i(TAG,
                              "enter pay...method->plugin="
                                      + method.pluginName);
                  }
                  showType = SHOW_TYPE_1;
              }
          }
          
      }else if(ThirdPartPayManager.isMobileNetwork() || ThirdPartPayManager.isNetworkConnected()){
          // Mobile network without a connection: highest-priority method, and state 12 instead of
          // the 1 used by the main flow.
          if(ThirdPartPayManager.isMobileNetwork() && !ThirdPartPayManager.isNetworkConnected()){
              method = methods.get(0);
              for (int i = 1; i < methods.size(); i++) {
                  PaymentMethod mm = methods.get(i);
                  if (method.priority < mm.priority) {
                      method = mm;
                  }
              }
              ThirdPartPayManager.thirdPayState = 12;
              if (SdkConfig.debugEnabled) {
                  Log.i(TAG, "enter pay...methodId=" + method.methodId);
                  Log.i(TAG,
                          "enter pay...method->plugin="
                                  + method.pluginName);
              }
              showType = SHOW_TYPE_1;
          }else{
              int alI = ThirdPartPayManager.chooseMethod(methods, item);
              if(alI != -1){
                  for (int i=0;i<methods.size();i++) {
                      PaymentMethod mm = methods.get(i);
                      if (mm.methodId == alI) {
                          method = mm ;
                      }
                  }
                  payMethodsList = ThirdPartPayManager.getSelectMethods(methods, item);
                  customDiscount = ThirdPartPayManager.getDiscount(method.methodId, item.product.id);
                  if (SdkConfig.debugEnabled) {
                      Log.i(TAG, "enter pay...methodId=" + method.methodId);
                      Log.i(TAG,
                              "enter pay...method->plugin="
                                      + method.pluginName);
                  }
                  showType = SHOW_TYPE_4;
              }else{
                  // Stricter than the main flow: a mix of third-party and normal methods goes to
                  // the priority pick below instead of to the list.
                  if(ThirdPartPayManager.hasThirdPartMethod(methods) && !ThirdPartPayManager.hasNormalMethod(methods)){
                      payMethodsList = ThirdPartPayManager.getSelectMethods(methods, item);
                      if(payMethodsList.size() == 1){
                          SelectMeThod mm = payMethodsList.get(0);
                          for (int i=0;i<methods.size();i++) {
                              PaymentMethod pm = methods.get(i);
                              if (pm.methodId == mm.methodid) {
                                  customDiscount = ThirdPartPayManager.getDiscount(pm.methodId, item.product.id);
                                  method = pm ;
                              }
                          }
                          if (SdkConfig.debugEnabled) {
                              Log.i(TAG, "enter pay...methodId=" + method.methodId);
                              Log.i(TAG,
                                      "enter pay...method->plugin="
                                              + method.pluginName);
                          }
                          showType = SHOW_TYPE_1;
                      }else{
                          // More than one third-party candidate and no normal method: the list is
                          // shown and the state is set to 11.
                          ThirdPartPayManager.thirdPayState = 11;
                          showType = SHOW_TYPE_3;
                      }
                  }else {
                      method = methods.get(0);
                      for (int i = 1; i < methods.size(); i++) {
                          PaymentMethod mm = methods.get(i);
                          if (method.priority < mm.priority) {
                              method = mm;
                          }
                      }
                      if (SdkConfig.debugEnabled) {
                          Log.i(TAG, "enter pay...methodId=" + method.methodId);
                          Log.i(TAG,
                                  "enter pay...method->plugin="
                                          + method.pluginName);
                      }
                      showType = SHOW_TYPE_1;
                  }
              }
          }
      }else {
          // 网络不通
          // 返回所以计费点供手动选择
          payMethodsList = ThirdPartPayManager.getSelectMethods(item);
          showType = SHOW_TYPE_3;
      }
      if (method != null) {
          PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(method.pluginName);
          String tmpClassName = pluginEntry.className;
          curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
      }else{
          curPackageName = null;
      }
      lastExtraInfo = extral_info;
      Intent intent = new Intent(getApplicationContext(),
              IxlavikActivity.class);
      intent.addFlags(268435456);
      intent.putExtra("identifier",
              item.product.identifier);
      if (method != null){
          intent.putExtra("method", method.methodId);
          // A chosen method that is not third-party sets the state to 12 here as well, whichever
          // branch picked it.
          if(!method.isThirdPartPay){
              ThirdPartPayManager.thirdPayState = 12;
          }
      }
      
      intent.putExtra("server_id", server_id);
      intent.putExtra("role_id", role_id);
      intent.putExtra("extral_info", extral_info);
      intent.putExtra("desc_online", desc_online);
      intent.putExtra(
              "methods_count", 1);
      intent.putExtra(
              "transaction_id",
              nextTransaction);

      // 调用支付类型
      intent.putExtra(
              "show_type", showType); 

      intent.putExtra(
              "price",
              price);
      
      intent.putExtra(
              "alternate_method_id",
              31);
      
      intent.putExtra("customDiscount", customDiscount);
      
      intent.putParcelableArrayListExtra("methods", payMethodsList);
      
      getApplicationContext().startActivity(intent);
  }
  /**
   * 二确Activity
   */
  public void purchaseProductTwice(Activity activity, String identifier,
          float price, String desc_online, String extral_info,
          String server_id,String role_id, int thirdPaytype,PluginResultHandler callbackHandler) {
      LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
      if(!payFinished){
          Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
          return;
      }
      payFinished = false;
      
      
      Log.i(TAG,
              "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
      Log.i(TAG, "identifier=" + identifier);
      int nextTransaction = enqueuePurchase(identifier, callbackHandler);

      if (SdkConfig.debugEnabled)
          Log.i(TAG, "begin transaction " + nextTransaction
                  + ", identifier=" + identifier);
      Item item = findItemByIdentifier(identifier);
      if (item == null) {
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.ERROR, getString("payment_item_not_found"));
          makeToast(pluginResult.getMessage());

          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
          return;
      }
      if (item.isOwned) {
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.OK, getString("product_already_owned"));
          makeToast(pluginResult.getMessage());

          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
          return;
      }

      // 获取产品支持的支付标识
      MethodsSyncer methodsSyncer = new MethodsSyncer(item);
      // 获取用户可使用的支付方式
      ArrayList<PaymentMethod> methods = methodsSyncer
              .getAvailableMethods();
      
      // As in purchaseProductOld, an empty list is checked whatever the network state, so the
      // priority branch below always has an entry.
      if (methods.size() == 0){
          String hint = "";
          if (IxlavikCache.get().getConfig("is_carrier_version")
                  .equalsIgnoreCase("true")) {
              hint = getString("carrier_pay_out_limit");
              PluginResult pluginResult = new PluginResult(
                      PluginResult.Status.ERROR, hint);
              makeToast(pluginResult.getMessage());
              if (callbackHandler != null)
                  callbackHandler.onHandlePluginResult(pluginResult);
              payFinished = true;
              LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
              return;
          } else if (((Long) IxlavikCache.get().get("supported_p_list")).longValue() == 0L
                  || !item.allowPayList) {
              hint = getString("no_propriate_pay_method");
              PluginResult pluginResult = new PluginResult(
                      PluginResult.Status.ERROR, hint);
              makeToast(pluginResult.getMessage());
              if (callbackHandler != null)
                  callbackHandler.onHandlePluginResult(pluginResult);
              payFinished = true;
              LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
              return;
          }
      }

      PaymentMethod method = null;
      // Unlike the other flows no show type is set here; it is derived from the chosen method and
      // TwicePayConfig further down.
      if (item.allowPayList) {
          // 使用统一支付
          if (item.payConfig == null || item.payConfig.size() == 0) {
          } else {
              ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
              for (PaymentMethod m : methods) {
                  if (m.showIfPayListAllowed) {
                      list.add(m);
                  }
              }

              if (list.isEmpty()) {
              } else {
                  // 添加优先级
                  method = list.get(0);
                  for (int i = 1; i < list.size(); i++) {
                      if (method.priority < list.get(i).priority)
                          method = list.get(i);
                  }
                  if (SdkConfig.debugEnabled) {
                      Log.i(TAG, "enter pay...methodId=" + method.methodId);
                      Log.i(TAG,
                              "enter pay...method->plugin="
                                      + method.pluginName);
                  }
              }
          }
          
      }else {
          method = methods.get(0);
          for (int i = 1; i < methods.size(); i++) {
              PaymentMethod mm = methods.get(i);
              if (method.priority < mm.priority) {
                  method = mm;
              }
          }
          if (SdkConfig.debugEnabled) {
              Log.i(TAG, "enter pay...methodId=" + method.methodId);
              Log.i(TAG,
                      "enter pay...method->plugin="
                              + method.pluginName);
          }
      }
      if (method != null) {
          PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(method.pluginName);
          String tmpClassName = pluginEntry.className;
          curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
      }else{
          curPackageName = null;
      }
      lastExtraInfo = extral_info;
      Intent intent = new Intent(getApplicationContext(),
              IxlavikActivity.class);
      intent.addFlags(268435456);
      intent.putExtra("identifier",
              item.product.identifier);
      if (method != null){
          intent.putExtra("method", method.methodId);
      }
      
      // 调用支付类型
      final int METHOD_ID_EXTRA = 31;
      int showType_val = 0;
      // 计算首选方式
      boolean isShowTwicePay = method != null
              && TwicePayConfig.getInstance().isNeedOnlinePayForFlag(identifier, method.flag);
      if (isShowTwicePay) {
          showType_val = SHOW_TYPE_5;
          int recommendId = TwicePayControl.selectBestThirdPartMethodId(methods);
          // If the recommended third-party id is the chosen method itself, for example both 5, the
          // method extra is overwritten with the best first-party id and 5 still goes out as
          // first_methodid, so the activity gets two different methods to offer.
          if (recommendId == method.methodId) {
              intent.putExtra("method",
                      TwicePayControl.selectBestFirstPartMethodId(methods));
          }
          intent.putExtra("first_methodid", recommendId);
      } else {
          showType_val = method != null ? SHOW_TYPE_1 : SHOW_TYPE_ALTERNATE;
      }
      ThirdPartPayManager.thirdPayState = 10;
      intent.putExtra("server_id", server_id);
      intent.putExtra("role_id", role_id);
      intent.putExtra("extral_info", extral_info);
      intent.putExtra("desc_online", desc_online);
      intent.putExtra(
              "methods_count", 1);
      intent.putExtra(
              "transaction_id",
              nextTransaction);

      intent.putExtra(
              "show_type", showType_val); 

      intent.putExtra(
              "price",
              price);
      
      intent.putExtra(
              "alternate_method_id",
              METHOD_ID_EXTRA);
      
      getApplicationContext().startActivity(intent);
  }
   /**
    * 即点即用老用户情况
    */
  public void purchaseProductFastUser(final Activity activity, String identifier,
          float originPrice, String desc_online, String extral_info,
          String server_id, Object role_id, int thirdPaytype,PluginResultHandler callbackHandler) {
      Log.i(TAG, "purchaseProductFastUser");
      
      if(!payFinished){
          Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
          return;
      }
      payFinished = false;
      
      int nextTransaction = enqueuePurchase(identifier, callbackHandler);

      if (SdkConfig.debugEnabled)
          Log.i(TAG, "begin transaction " + nextTransaction
                  + ", identifier=" + identifier);
      Item item = findItemByIdentifier(identifier);
      if (item == null) {
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.ERROR, getString("payment_item_not_found"));
          makeToast(pluginResult.getMessage());

          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
          return;
      }
      if (item.isOwned) {
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.OK, getString("product_already_owned"));
          makeToast(pluginResult.getMessage());

          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
          return;
      }

      boolean isAlipayFastUser = ThirdPartPayManager.isAlipayFastUser();
      // Default when only the first kind of fast user applies, or neither does.
      int effectMethodId = 157;
      // When both kinds apply, both methods must be registered. The higher priority wins, and an
      // equal priority keeps 157; priorities 3 and 7 for 157 and 236 select 236.
      if(isAlipayFastUser && ThirdPartPayManager.isWechatFastUser()){
          PaymentMethod alipayMethod = getMethod(157);
          PaymentMethod wechatMethod = getMethod(236);
          if(alipayMethod == null || wechatMethod == null){
              PluginResult pluginResult = new PluginResult(
                      PluginResult.Status.ERROR, getString("payment_pay_method_no_exist"));
              if (callbackHandler != null)
                  callbackHandler.onHandlePluginResult(pluginResult);
              payFinished = true;
              LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
              return;
          }
          if(alipayMethod.priority < wechatMethod.priority){
              effectMethodId = 236;
          }
      }else if(!ThirdPartPayManager.isAlipayFastUser() && ThirdPartPayManager.isWechatFastUser()){
          effectMethodId = 236;
      }
      
      PaymentMethod method = getMethod(effectMethodId);
      PluginManager2 pluginManager = PluginManager2.getInstance(activity);
      // The plugin must be registered under the method's label and report itself enabled, or the
      // purchase ends with an error callback.
      if (method != null && pluginManager.contains(method.methodLabelStringId)) {
          AbstractPaymentPlugin plugin = (AbstractPaymentPlugin) pluginManager.getPlugin(method.pluginName);
          if (!plugin.isEnabled()) {
              LogUtil.i(TAG, "method = " + effectMethodId + "支付方式不可用");
              
              PluginResult pluginResult = new PluginResult(
                      PluginResult.Status.ERROR, getString("payment_pay_method_no_available"));

              // Here the flag is released before the callback, unlike most other error paths,
              // which call the handler first.
              payFinished = true;
              if (callbackHandler != null)
                  callbackHandler.onHandlePluginResult(pluginResult);
              return ;
          }
      }else{
          PluginResult pluginResult = new PluginResult(
                  PluginResult.Status.ERROR, getString("payment_pay_method") + effectMethodId + getString("payment_no_exist"));
          if (callbackHandler != null)
              callbackHandler.onHandlePluginResult(pluginResult);
          payFinished = true;
          LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
          return;
      }
      
      Intent intent = new Intent(getApplicationContext(),
              IxlavikActivity.class);
      intent.addFlags(268435456);
      intent.putExtra("identifier",
              item.product.identifier);
      if (method != null)
      intent.putExtra(
              "method", method.methodId);
      
      intent.putExtra(
              "methods_count", 1);
      intent.putExtra(
              "transaction_id",
              nextTransaction);

      // 调用支付类型
      intent.putExtra(
              "show_type", SHOW_TYPE_6); 

      intent.putExtra(
              "price",
              item.product.price);
      getApplicationContext().startActivity(intent);
  }

    @Override
    public void purchaseProduct(Activity activity, int methodId,
            String identifier, float price, String desc_online,
            String extral_info, String server_id,
            PluginResultHandler callbackHandler) {
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        payFinished = false;
        
        
        Log.i(TAG,
                "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
        Log.i(TAG, "identifier=" + identifier);
        int nextTransaction = enqueuePurchase(identifier, callbackHandler);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + identifier);
        Item item = findItemByIdentifier(identifier);
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }
        
        PaymentMethod method = getMethod(methodId);
        PluginManager2 pluginManager = PluginManager2.getInstance(activity);
        if (method != null && pluginManager.contains(method.methodLabelStringId)) {
            String pluginName = method.pluginName;
            PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(pluginName);
            String tmpClassName = pluginEntry.className;
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
            lastExtraInfo = extral_info;
            Intent intent = new Intent(getApplicationContext(),
                    IxlavikActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("identifier",
                    item.product.identifier);
            if (method != null)
                intent.putExtra(
                        "method", method.methodId);
            intent.putExtra("server_id", server_id);
            intent.putExtra("extral_info", extral_info);
            intent.putExtra("desc_online", desc_online);
            intent.putExtra(
                    "methods_count", 1);
            intent.putExtra(
                    "transaction_id",
                    nextTransaction);

            // 调用支付类型
            intent.putExtra(
                    "show_type", DEFAULT_SHOW_TYPE);

            intent.putExtra(
                    "price",
                    price);

            intent.putExtra(
                    "alternate_method_id",
                    31);
            
            
            intent.putExtra("isDirect", true);
            getApplicationContext().startActivity(intent);
        }else{
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_pay_method") + methodId + getString("payment_no_exist"));
            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
        }
    }

    /**
     * Package of the plugin chosen by the most recent purchase, or null when that purchase had no
     * preselected method.
     */
    public String getCurPackageName() {
        return curPackageName;
    }

    @Override
    public String getPredictPayment(final String identifier) {
        LogUtil.d(TAG,"getPredictPaymentId");
        Item item = null;
        if(TextUtils.isEmpty(identifier)){
            item = findItemByIndex(0);
        }else{
            item = findItemByIdentifier(identifier);
        }
        if (item == null) 
        {
            LogUtil.d(TAG,"Item is empty");
            return "";
        }
        // 获取产品支持的支付标识
        MethodsSyncer methodsSyncer = new MethodsSyncer(item);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = methodsSyncer.getAvailableMethods();
        int len = methods.size();
        if (len == 0)
        {
            LogUtil.d(TAG,"getSupportedMethods is 0");
            return "";
        }

        PaymentMethod curPm = null;
        // Pay-list items use the same highest-priority rule among showIfPayListAllowed methods as
        // the purchase paths.
        if (item.allowPayList) 
        {
            // 使用统一支付
            if (item.payConfig == null || item.payConfig.size() == 0) 
            {
                LogUtil.d(TAG,"payConfig is empty");
                return "";
            } else {
                ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
                for (PaymentMethod m : methods) {
                    if (m.showIfPayListAllowed) 
                    {
                        list.add(m);
                    }
                }
                if (list.isEmpty()) {
                    LogUtil.d(TAG,"showIfPayListAllowed is empty");
                    return "";
                } else {
                    // 添加优先级
                    curPm = list.get(0);
                    for (int i = 1; i < list.size(); i++) {
                        if (curPm.priority < list.get(i).priority)
                        {
                            curPm = list.get(i);
                        }
                    }
                    if (SdkConfig.debugEnabled) 
                    {
                        Log.i(TAG, "enter pay...methodId=" + curPm.methodId);
                        Log.i(TAG, "enter pay...method->plugin=" + curPm.pluginName);
                    }
                }
            }
        }else{
            // [得到计费点 可支付类型的优先级] 添加优先级
            ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
            // 成熟用户 使用成熟用户的优先级最高的计费点 
            for(int i = 0; i < methods.size(); i++){
                PaymentMethod paymentMethod = methods.get(i);
                if(paymentMethod.isLeader){
                    // is Mature[成熟用户]
                    if (BigDataCollector.getInstance().isMature(IxlavikCache.get().getApplicationContext(), ""+paymentMethod.methodId)) 
                    {
                        LogUtil.d(TAG,"is maturity user:" + paymentMethod.methodId);
                        list.add(paymentMethod);
                    }
                }
            }
            if(list.isEmpty()){
                // The list is the methods list itself rather than a copy; it is only read below.
                list = methods;
            }
            
            curPm = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                if (curPm.priority < list.get(i).priority)
                {
                    curPm = list.get(i);
                }
            }
            if (SdkConfig.debugEnabled)
            {
                Log.i(TAG, "enter pay...methodId=" + curPm.methodId);
                Log.i(TAG, "enter pay...method->plugin=" + curPm.pluginName);
            }
        }
        if(curPm != null){
           //返回id 和 名字  json 返回
            return "{\"method_id\":\"" + curPm.methodId + "\",\"name\":\""+ curPm.description +"\"}" ;
        }else{
            LogUtil.d(TAG,"curPm is 0");
            return "";
        }
    }
    /**
     * 取短信
     * @param identifier
     * @return
     */
    @Override
    public boolean isSupportSms(final String identifier){
        LogUtil.d(TAG,"isSupportSms");
        Item item = null;
        if(TextUtils.isEmpty(identifier)){
            item = findItemByIndex(0);
        }else{
            item = findItemByIdentifier(identifier);
        }
        if (item == null) 
        {
            LogUtil.d(TAG,"Item is empty");
            return false;
        }
        // 获取产品支持的支付标识
        MethodsSyncer methodsSyncer = new MethodsSyncer(item);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = methodsSyncer.getAvailableMethods();
        int len = methods.size();
        if (len == 0)
        {
            LogUtil.d(TAG,"getSupportedMethods is 0");
            return false;
        }
        
        for(int i=0;i<len;i++){
            PaymentMethod curMethod = methods.get(i);
            if(curMethod.needSimFilter || curMethod.needSmsFilter){
                return true;
            }
        }
        
       return false;
    }
    
    @Override
    public String getPredictPayment(){
        return getPredictPayment(null);
    }

    
    
   @Override
   public boolean isProductPurchased(String productId){
       try {
           CmccPaymentInterface plugin = (CmccPaymentInterface) PluginManager2
                   .getInstance(null).getPlugin("pay_cm");
           Item item = itemManager.findItemByIdentifier(productId);
           if (item != null && item.payConfig != null){
               HashMap<String, Object> map = item.payConfig
                       .get("cm");
               if (map != null) {
                   String cmCode = (String) map.get("cmCode");
                   // An empty or missing code skips the plugin check rather than counting as
                   // activated.
                   if (cmCode != null && !cmCode.equals("")
                           && plugin.getActivateFlag(cmCode))
                       return true;
               }
           }
       } catch (Throwable e) {
           e.printStackTrace();
       }
       
       return itemManager.isOwned(productId);
   }
   
    /**
     * Looks a string up by resource name, or returns "" before onInitialize and for an empty name,
     * so message concatenation never meets null from here.
     */
    public String getString(String name) {
        if (resourceManager == null || name == null || TextUtils.isEmpty(name))
            return "";
        return resourceManager.getString(name);
    }

    @Override
    public void showRedeemView(Activity activity, PluginResultHandler callbackHandler) {
        Runnable runnable = new PayRedeemTask(this, activity, callbackHandler);
        post(runnable);
    }

    @Override
    public void showRedeemView(Activity activity, String roleId, String severId, PluginResultHandler callbackHandler) {
        Runnable runnable = new PayRedeemRoleTask(this, activity, roleId, severId, callbackHandler);
        post(runnable);
    }

    @Override
    public void getRedeemResult(Activity activity, PluginResultHandler callbackHandler, String code) {
        Runnable runnable = new RedeemCodeTask(this, activity, code, callbackHandler);
        post(runnable);
    }

        
    @Override
    protected void onInitialize(Context context) {
        methodRegistry = new PaymentMethodRegistry(context);
        
        
        //初始化PPI 获取环境信息
        initRequestPayMate();
        
        
        MethodsSyncer.registerLocalMethods(); //本地默认支付插件的注册
        
        
        // resource manager
        resourceManager = new ResourceManager(context);
        // String resources come from the asset path "miriren/resouce"; getString depends on this
        // path and on the commit below.
        resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
        resourceManager.commit();

        // database
        dbHelper = new PaymentDatabaseHelper(context).open();

        // playedTimeClock
        PlayedTimeClock.getInstance().start();

        // items
        itemManager = new ItemsSyncer(this);
        itemManager.initialize();
        
        givensSyncer = new GivensSyncer(context);
        
        callbackQueue = new PurchaseCBQueue();

        // Created once per process. A later initialization reuses the same thread and only posts
        // another registration task.
        if(loadHandler == null){
            HandlerThread loadThread = new HandlerThread("dy_load_thread");
            loadThread.start();
            loadHandler = new Handler(loadThread.getLooper());
        }
        // Posted last, after methodRegistry and the other fields exist, and run on the load thread
        // rather than the caller's thread.
        loadHandler.post(new DyloadRegisterTask(this, context));
    }

    /**
     * Loads plugin APK files from the app's private "plugin" directory. Online games, with
     * game_type "1", skip this. Each file whose signature differs is deleted; each remaining one
     * is parsed, loaded, and kept when its main class has a static getPaymentMethod. The kept
     * plugins are then registered and the server plugin config is refreshed.
     */
    final void registerDyloadApk(Context context) {
        final String gameType = IxlavikCache.get().getConfig("game_type");
        //在线游戏不加载动态插件
        if("1".equals(gameType)){
            LogUtil.d(TAG, "Online game, Ignore dyload");
            return;
        }
        final String pluginPath = getApplicationContext().getFilesDir()
                + File.separator + "plugin";
        final File pluginDir = new File(pluginPath);
        // Creates the directory on first run, so listFiles below sees an empty directory rather
        // than a missing one.
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
        
        File[] pluginFiles = new File(pluginPath).listFiles();
        // Nothing to load: the server plugin flags are still refreshed, but registerPaymentPlugins
        // is not called.
        if(pluginFiles == null || pluginFiles.length == 0){
            LogUtil.d(TAG, "无可用插件");
            //update plugin flag
            DynamicUtils.getInstance(getApplicationContext()).refresh();
            final String serverPluginConfig = DynamicUtils.getInstance(getApplicationContext()).getServerPluginConfig();
            LogUtil.i(TAG, "serverPluginConfig = " + serverPluginConfig);
            return ;
        }
        
        final ArrayList<PluginInfo> pluginInfoList = new ArrayList<PluginInfo>();
        try {
            for (File file : pluginFiles) {
                // Files signed differently from the running app are deleted before any parsing or
                // loading.
                if(!DynamicUtils.getInstance(getApplicationContext()).isSameSign(file.getAbsolutePath())){
                    //删除不同签名的插件
                    LogUtil.i(TAG, "delete no same sign plugin:" + file.getAbsolutePath());
                    file.delete();
                    continue;
                }
                LogUtil.i(TAG, "load plugin:" + file.getAbsolutePath());
                
                // 1. 分析apk获得PackageInfo
                final String apkFilePath = file.getAbsolutePath();
                final PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.filePath = apkFilePath;
                pluginInfo.packageInfo = ApkInfoParser.parse(context,
                        apkFilePath);


                // 2. 获得默认的主Activity和主服务

                if(pluginInfo.packageInfo.activities!=null && pluginInfo.packageInfo.activities.length >0){
                    // Only the first declared activity and service are recorded; an APK with none
                    // leaves these fields null.
                    pluginInfo.activityName = pluginInfo.packageInfo.activities[0].name;
                }
                if(pluginInfo.packageInfo.services!=null && pluginInfo.packageInfo.services.length > 0){
                    pluginInfo.serviceName = pluginInfo.packageInfo.services[0].name;
                }

                // 3. 加载插件
                final DyloadInfo dyloadInfo = DyloadManager.getInstance(context)
                        .load(apkFilePath);

                // 4. 加载类
                final Class clazz = DyloadManager.loadPluginClass(dyloadInfo.mainClassName,
                        pluginInfo.packageInfo.versionName);
                // 5. 分析动态插件数据
                if (clazz == null) {
                    LogUtil.d(TAG,"不是合法的动态支付插件");
                } else {

                    pluginInfo.pluginClass = clazz;
                    pluginInfo.dyloadInfo = dyloadInfo;

                    try {
                        // Class.getMethod throws NoSuchMethodException instead of returning null
                        // when the method is missing, so such a plugin ends up in the catch below.
                        Method method = clazz.getMethod("getPaymentMethod");
                        if (method == null) {
                            LogUtil.d(TAG,"不是合法的动态支付插件");
                            continue;
                        }

                        // A null receiver invokes getPaymentMethod as a static method; its result
                        // defines the method id, plugin name, flag and description used for
                        // registration.
                        pluginInfo.paymentMethod = (PaymentMethod) method
                                .invoke(null);
                        pluginInfoList.add(pluginInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d(TAG,"不是合法的动态支付插件:" + e.getMessage());
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "动态加载异常");
            e.printStackTrace();
        }

        registerPaymentPlugins(context, pluginInfoList);
        
        //update plugin flag
        DynamicUtils.getInstance(getApplicationContext()).refresh();
        final String serverPluginConfig = DynamicUtils.getInstance(getApplicationContext()).getServerPluginConfig();
        LogUtil.i(TAG, "serverPluginConfig = " + serverPluginConfig);
    }
    
    /**
     * Replaces the registry's entry for the method; the change is seen by later getMethod calls.
     */
    public void modifyPaymentMethod(PaymentMethod m) {
        methodRegistry.updateMethod(m);
    }
    
    /**
     * Merges the pay metadata read from the asset into the "p_meta" map in the cache, creating the
     * map when absent. Asset values overwrite earlier entries with the same key.
     */
    private void initRequestPayMate(){
        Map<String, String> p = readPayVersion(IxlavikCache.get().getCurrentActivity());
        //版本号记录了
        Map<String,String> pVersionMap = (Map<String,String>)IxlavikCache.get().get("p_meta");
        if(pVersionMap == null){
            pVersionMap = new HashMap<String,String>();
        }
        pVersionMap.putAll(p);
        IxlavikCache.get().put("p_meta", pVersionMap);
    }
    

    public DbHandler getHandler() {
        return dbHelper;
    }

    /**
     * Sums every stored payment. With no readable row, or when reading the column throws, the
     * result stays 0; the double sum is narrowed to float.
     */
    @Override
    public float getTotalPaidAmount() {
        String sql = "SELECT SUM(_amount_paid) FROM p_paid_records";
        Cursor cursor = dbHelper.rawQuery(sql, null);

        double result = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                try {
                    result = cursor.getDouble(0);
                } catch (Exception e) {
                }
            }
            // The cursor is closed whether or not a row was read.
            cursor.close();
        }

        return (float) result;
    }

   

    @Override
    public void onAppInit(Activity activity) {
    }
    
    @Override
    public String getGivensForProduct(String pIdf) {
        String serverId = givensSyncer.getGivensForProduct(pIdf);
        return serverId;
    }

    /**
     * Current givens id held by the givens syncer.
     */
    public String getCurrentGivensId() {
        return givensSyncer.getGivensId();
    }
    
    @Override
    public void getGivensListForProduct(PluginResultHandler callbackHandler) {
        givensSyncer.getGivensListForProduct(callbackHandler);
    }
    
    /**
     * Reads "ixlavikVersion_config.dat" from the assets and turns it into a key/value map. The
     * normal form is a JSON array of Base64 chunks, each decrypted with the configured public key
     * and joined in order, then URL-decoded and parsed as Properties. If any step throws, the raw
     * text is parsed as Properties instead. Empty text gives an empty map.
     */
    private Map<String, String> readPayVersion(Activity activity) {
        AssetReader assetReader = AssetReader.getInstance(activity);
        String json = assetReader.readAsset("miriren/resouce/ixlavikVersion_config.dat");
        
        Map<String, String> map = new HashMap<String, String>();
        if (!json.equals("")) {
            try {
                // 由于长度过长分段加密
                JSONArray ja = new JSONArray(json);
                StringBuilder sb = new StringBuilder(2048);
                byte[] d;
                String publicKey = assetReader.readConfig("publicKey");
                
                final int l = ja.length();
                Base64Codec codec = new Base64Codec();
                for (int i = 0; i < l; i++) {
                    String en = ja.getString(i);
                    d = codec.decode(en);
                    byte[] r = RsaCrypto.decryptByPublicKey(d, publicKey);
                    sb.append(new String(r));
                }
                // html utf-8解码
                String content = java.net.URLDecoder.decode(sb.toString());
                if(SdkConfig.debugEnabled){
                    Log.i("RSA", "ixlavik/ixlavikVersion_config.dat: " + content);
                }
                // 截取开关数据
                ByteArrayInputStream is = new ByteArrayInputStream(
                        content.getBytes());
                Properties pp = new Properties();
                pp.load(is);
                Iterator it = pp.keySet().iterator();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    map.put(key, String.valueOf(pp.get(key)));
                }
            } catch (Exception e) {
                // Fallback for an asset that is not a JSON array or fails to decrypt: the text
                // itself is read as Properties.
                try {
                    // 创建解析属性
                    // 截取开关数据
                    ByteArrayInputStream is = new ByteArrayInputStream(
                            json.getBytes());
                    Properties pp = new Properties();
                    pp.load(is);
                    Iterator it = pp.keySet().iterator();
                    while (it.hasNext()) {
                        String key = String.valueOf(it.next());
                        map.put(key, String.valueOf(pp.get(key)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return map;
    }
    
    /**
     * 向服务器发送请求
     */
    private void requestHelpContent() {
        final Context context = getApplicationContext();
        final File versionFile = context.getFileStreamPath("pay_help_version");
        String version = SignUtil.readFile(versionFile);

        if (TextUtils.isEmpty(version)) {
            version = "1";
        } else {
            try {
                Integer.parseInt(version);
            } catch (Exception e) {
                if (SdkConfig.debugEnabled)
                    e.printStackTrace();
                version = "1";
            }
        }

        final HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("version", version);
        param.put("auth_game_type",
                IxlavikCache.get(). getConfig("game_type"));
        param.put("cli_ver",
                IxlavikCache.get().getConfig("sdk_version"));

        RequestExecutor.makeRequestInBackground("GET", "paymentprofile/help",
                param, 1048832, null, new HttpCallbackAdapter() {

                    @Override
                    public void onHandleResult(HttpTaskResult result) {
                    }
                });
    }
    
    /**
     * Prefers a help page saved in the app's private files, then the bundled asset copy, and
     * returns "" when the asset cannot be read.
     */
    public String getHelpContent(){
        final Context context = getApplicationContext();
        final File file = context.getFileStreamPath("ixlavik_help.html");
        if(file.exists()){
            return SignUtil.readFile(file);
        }else{
            try {
                String value = SignUtil.readFile(context.getAssets()
                        .open("miriren/resouce/ixlavik_help.html"),
                        "UTF-8");
                return value;
            } catch (Exception e) {
                return "";
            }
        }
    }
    
    @Override
    public Map<String, Object> getPayConfig(int method) {
        PaymentMethod pm = getMethod(method);
        HashMap<String, Object> c = null;
        Item item = findItemByIndex(0);
        
        if (pm != null && item != null && item.payConfig != null) {
            c = item.payConfig.get(pm.payConfigKey);
        }
        
        if(c == null){
            c = new HashMap<String, Object>();
        }
        
        return c;
    }

    @Override
    public void onUserLogin() {
        if(SdkConfig.debugEnabled){
            Log.i(TAG, "onUserLogin");
        }
        // -- 调用 payData
        PayDataCache.getInstance().load(
                IxlavikCache.get().getApplicationContext());
        
        //数据更新
        itemManager.submitSync();
        
        // -- 会话
        SessionManager.getInstance().init(getApplicationContext());
        
        // -- 离线订单
        OfflineSupport.sendPendingOrders();
        
        // -- 记录一次支付数据
        PaidRecordWriter.initialize(dbHelper, getApplicationContext());
        
        if(ThirdPartPayManager.isSupportLedouWechatOrAlipay()){
            // --初始化支付宝免密金额
            ThirdPartPayManager.initAlipayFastLimit2();
            
            // -- 初始化微信&支付宝免密支付协议
            ThirdPartPayManager.requestThirdPayAgreement();
            ThirdPartPayManager.requestPayDiscount();
            ThirdPartPayManager.requestOnlinePayShowTimes();
            ThirdPartPayManager.requestCashierPlans();
        }
        ThirdPartPayManager.checkOnlinePayDetected();
        
        TwicePayConfig.getInstance().requestOnlinePayStatus();
    }

    @Override
    public void onResume(Activity activity) {
        Collection<PluginListener> it = PluginManager2
                .getInstance(null).getListeners(OnResumeListener.class);
        for (PluginListener pl : it) {
            if (pl instanceof OnResumeListener) {
                Runnable runnable = new ResumeListenerTask(this, pl, activity);
                post(runnable);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        Collection<PluginListener> it = PluginManager2
                .getInstance(null).getListeners(
                        OnPauseListener.class);
        for (PluginListener pl : it) {
            if (pl instanceof OnPauseListener) {
                Runnable runnable = new PauseListenerTask(this, pl, activity);
                post(runnable);
            }
        }
    }

   @Override
   public void thirdPayAgreementQuery(int payType,final PluginResultHandler cb) {
       LogUtil.i(TAG,"thirdPayAgreementQuery");
       PaymentMethod mthod = getMethod(payType);
       if(mthod == null){
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + payType));
           return;
       }
       
       if (PluginManager2.getInstance(null).contains(mthod.pluginName)) {
           ThirdPayPaymentAbstract thirdPayPlugin = (ThirdPayPaymentAbstract) PluginManager2.getInstance(null).getPlugin(mthod.pluginName);
           thirdPayPlugin.thirdPayAgreementQuery(cb);
       }else{
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + mthod.pluginName));
       }
   }
   
   @Override
   public void thirdPayAgreementSign(int payType, String phone, String alipay_login_id,final PluginResultHandler cb) {
       PaymentMethod mthod = getMethod(payType);
       if(mthod == null){
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + payType));
           return;
       }
       if (PluginManager2.getInstance(null).contains(mthod.pluginName)) {
           ThirdPayPaymentAbstract thirdPayPlugin = (ThirdPayPaymentAbstract) PluginManager2.getInstance(null).getPlugin(mthod.pluginName);
           thirdPayPlugin.thirdPayAgreementSign(phone, alipay_login_id, new PluginResultHandler() {
                
            @Override
            public void onHandlePluginResult(final PluginResult pluginResult) {
                cb.onHandlePluginResult(pluginResult); // 回调
            }
        });
       }else{
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + mthod.pluginName));
       }
   }
   @Override
   public void thirdPaySignAckVerify(int payType, String ack_no,final PluginResultHandler cb) {
       PaymentMethod mthod = getMethod(payType);
       if(mthod == null){
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + payType));
           return;
       }
       if (PluginManager2.getInstance(null).contains(mthod.pluginName)) {
           ThirdPayPaymentAbstract thirdPayPlugin = (ThirdPayPaymentAbstract) PluginManager2.getInstance(null).getPlugin(mthod.pluginName);
           thirdPayPlugin.thirdPaySignAckVerify(ack_no,new PluginResultHandler() {
               
               @Override
               public void onHandlePluginResult(final PluginResult pluginResult) {
                   cb.onHandlePluginResult(pluginResult); // 回调
               }
           });
       }else{
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + mthod.pluginName));
       }
   }
   
   @Override
   public void thirdPayAgreementunsign(int payType,final PluginResultHandler cb) {
       PaymentMethod mthod = getMethod(payType);
       if(mthod == null){
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + payType));
           return;
       }
       if (PluginManager2.getInstance(null).contains(mthod.pluginName)) {
           ThirdPayPaymentAbstract thirdPayPlugin = (ThirdPayPaymentAbstract) PluginManager2.getInstance(null).getPlugin(mthod.pluginName);
           thirdPayPlugin.thirdPayAgreementunsign(new PluginResultHandler() {
               
               @Override
               public void onHandlePluginResult(final PluginResult pluginResult) {
                   cb.onHandlePluginResult(pluginResult); // 回调
               }
           });
       }else{
           cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Unsupport " + mthod.pluginName));
       }
   }

    @Override
    public void isOwnProudct(String userid, String product, final PluginResultHandler cb) {
        if(TextUtils.isEmpty(userid)){
            userid = (String)IxlavikCache.get().get("user_id");
        }
        Item it = findItemByIdentifier(product);
        // The product must exist, since its server-side id is what the request sends.
        if(it == null || it.product == null){
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "product does not exist"));
            return ;
        }
        final HashMap<String,Object> param = new HashMap<String, Object>();
        final Context context = IxlavikCache.get().getApplicationContext();
        param.put("game_version", DensityUtil.getAppVersion(context));
        param.put("sdk_ver", IxlavikCache.get().getConfig("sdk_version"));
        param.put("channel_id", IxlavikCache.get().getChannelId());
        param.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        param.put("game_id", (String) IxlavikCache.get().get("game_id"));
        param.put("player_id", userid);
        param.put("product_id",it.product.id);
        RequestExecutor.makeRequestInBackground("GET", "product_had_paid",param,
                1048577, null, new HttpCallbackAdapter() {
            
            @Override
            public void onHandleResult(HttpTaskResult result) {
                if (result.getStatus() == HttpTaskResult.STATUS_SUCCESS) {
                    String data = (String) result.getData();
                    LogUtil.d(TAG,"isOwnProudct:" + data);
                    cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,data));
                }else{
                    cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result.getMessage()));
                }
            }
        });
    }

    @Override
    public void subscriptionProduct(Activity act, String produt, int type,
            final PluginResultHandler callbackHandler) {
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        payFinished = false;
        
        
        int nextTransaction = enqueuePurchase(produt, callbackHandler);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + produt);
        Item item = findItemByIdentifier(produt);
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }
        
        // Default for unknown types.
        int methodId = alipayMethodId;
        
        if(type == 3)
        {
              methodId = getsubscriptionbyHistory(item);
        }else if(type == 1)
        {
            methodId = alipayMethodId;
        }else if(type == 2)
        {
          methodId = wechatMethodId;
        }
        
        PaymentMethod method = getMethod(methodId);
        PluginManager2 pluginManager = PluginManager2.getInstance(act);
        if (method != null && pluginManager.contains(method.methodLabelStringId)) {
            String pluginName = method.pluginName;
            PluginEntry pluginEntry = PluginManager2.getInstance(act).getEntry(pluginName);
            String tmpClassName = pluginEntry.className;
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
            Intent intent = new Intent(getApplicationContext(),
                    IxlavikActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("identifier",
                    item.product.identifier);
          
            
            if (method != null)
             intent.putExtra(
              "method", method.methodId);
            
            intent.putExtra(
                    "methods_count", 1);
            intent.putExtra(
                    "transaction_id",
                    nextTransaction);

            // 调用支付类型
            intent.putExtra(
                    "show_type", DEFAULT_SHOW_TYPE);

            intent.putExtra(
                    "price",
                    item.product.price);
            
            intent.putExtra("subscription", true);
            
            // A fixed wxplanid value is sent here, while subscriptionOnlineProduct takes it from
            // the caller's parameters.
            intent.putExtra("wxplanid", "10714");
            
            getApplicationContext().startActivity(intent);
        }else{
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_pay_method") + methodId + getString("payment_no_exist"));
            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
        }
    }
   
    /**
     * Maps the method chooseMethod picks for the item to a subscription method. 31 or
     * alipayMethodId gives alipayMethodId, and wechatMethodId gives wechatMethodId. Anything else,
     * including -1, gives 31, which the caller then looks up like any other id.
     */
    private int getsubscriptionbyHistory(Item item){
        
        // 获取产品支持的支付标识
        MethodsSyncer methodsSyncer = new MethodsSyncer(item);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = methodsSyncer
                .getAvailableMethods();
        int history  = ThirdPartPayManager.chooseMethod(methods, item);
        
        int methodId = 31 ;
        if(history == 31 || history == alipayMethodId)
            methodId = alipayMethodId;
        else if(history == wechatMethodId)
            methodId = wechatMethodId; 
        
        return methodId;
    }
    

    @Override
    public void subscriptionQuery(Activity act, String product, int type,
            final PluginResultHandler cb) {
        Item item = findItemByIdentifier(product);
        if (item == null || item.product == null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "product does not exist"));
            return;
        }
        HashMap<String,Object> param = new HashMap<String, Object>();
        param.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        param.put("player_id", IxlavikCache.get().get("user_id"));
        param.put("game_id", IxlavikCache.get().get("game_id"));
        param.put("product_id", item.product.id);
        
        if(type == 1)
            quertAlipaysubscription(param, cb);
        else
            quertWechatsubscription(param, cb);
    }
    
    /**
     * 传递参组装之后的参数返回执行结果
     * @param param
     * @param cb
     */
    private void quertWechatsubscription(HashMap<String,Object> param , final PluginResultHandler cb)
    {
        RequestExecutor.makeRequestInBackground("GET", "get_wx_sub_record",param, 
                1052929,
                String.class, new HttpCallbackAdapter() {
            
            @Override
            public void onHandleResult(HttpTaskResult result) {
                if (result.getStatus() == HttpTaskResult.STATUS_SUCCESS) {
                    String data = (String) result.getData();
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                    cb.onHandlePluginResult(pluginResult); // 回调
                }else{
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, result.getMessage());
                    cb.onHandlePluginResult(pluginResult); // 回调
                }
            }
        });
    }
    
    /**
     * Same result handling as the GET query, but sent as a POST to the deduction query.
     */
    private void quertAlipaysubscription(HashMap<String,Object> param , final PluginResultHandler cb)
    {
        RequestExecutor.makeRequestInBackground("POST", "alipay_query_deduction",param, 
                1052929,
                String.class, new HttpCallbackAdapter() {
            
            @Override
            public void onHandleResult(HttpTaskResult result) {
                if (result.getStatus() == HttpTaskResult.STATUS_SUCCESS) {
                    String data = (String) result.getData();
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                    cb.onHandlePluginResult(pluginResult); // 回调
                }else{
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, result.getMessage());
                    cb.onHandlePluginResult(pluginResult); // 回调
                }
            }
        });
    }
    
    @Override
    public void subscriptionClose(Activity act, String produt, int type,
            final PluginResultHandler cb) {
        HashMap<String,Object> param = new HashMap<String, Object>();
        Item item = findItemByIdentifier(produt);
        if (item == null || item.product == null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "product does not exist"));
            return;
        }
        param.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        param.put("player_id", IxlavikCache.get().get("user_id"));
        param.put("game_id", IxlavikCache.get().get("game_id"));
        param.put("product_id", item.product.id);
        if(type == 1)
            alipaysubscriptionClose(param, cb);
        else
            wechatsubscriptionClose(param, cb);
    }
    
    
    /**
     * 传递参组装之后的参数返回执行结果
     * @param param
     * @param cb
     */
    private void wechatsubscriptionClose(HashMap<String,Object> param , final PluginResultHandler cb)
    {
        RequestExecutor.makeRequestInBackground("GET", "cancel_wx_sub_record",param, 
                1052929,
                String.class, new HttpCallbackAdapter() {
            
            @Override
            public void onHandleResult(HttpTaskResult result) {
                if (result.getStatus() == HttpTaskResult.STATUS_SUCCESS) {
                    String data = (String) result.getData();
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                    cb.onHandlePluginResult(pluginResult); // 回调
                }else{
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, result.getMessage());
                    cb.onHandlePluginResult(pluginResult); // 回调
                }
            }
        });
    }
    
    /**
     * POST close request with the same OK and ERROR mapping as the queries.
     */
    private void alipaysubscriptionClose(HashMap<String,Object> param , final PluginResultHandler cb)
    {

        RequestExecutor.makeRequestInBackground("POST", "close_alipay_deduction",param, 
                1052929,
                String.class, new HttpCallbackAdapter() {
            
            @Override
            public void onHandleResult(HttpTaskResult result) {
                if (result.getStatus() == HttpTaskResult.STATUS_SUCCESS) {
                    String data = (String) result.getData();
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                    cb.onHandlePluginResult(pluginResult); // 回调
                }else{
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, result.getMessage());
                    cb.onHandlePluginResult(pluginResult); // 回调
                }
            }
        });
    }
    
    
    @Override
    public boolean isSmsUser(String identifier){
        int mPaychannel = ThirdPartPayManager.getPayChannel(identifier);
        boolean isSmsUser = true;
        Item item = findItemByIdentifier(identifier);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = new MethodsSyncer(item)
                .getAvailableMethods();
        
        switch (mPaychannel) {
            case 0:
            case 2:
                int method = ThirdPartPayManager.chooseMethod(methods, item);
                PaymentMethod pm = getMethod(method);
                // chooseMethod's -1, or an id the registry lacks, leads to the priority pick, but
                // only when there are methods to pick from.
                if(pm == null && methods.size()>0){
                    pm = methods.get(0);
                    for (int i = 1; i < methods.size(); i++) {
                        PaymentMethod mm = methods.get(i);
                        if (pm.priority < mm.priority) {
                            pm = mm;
                        }
                    }
                }
                if (pm != null){
                    LogUtil.i(TAG,"methodid = " + pm.pluginName);
                }else{
                    LogUtil.i(TAG,"methodid = null");
                }
                
                if ((ThirdPartPayManager.isMobileNetwork() || ThirdPartPayManager.isNetworkConnected())
                        && ThirdPartPayManager.isMobileNetwork()) {
                    ThirdPartPayManager.isNetworkConnected();
                }
                
                // With no method found this stays true.
                if (pm != null)
                    isSmsUser = pm.isThirdPartPay?false:true;
                break;
            case 1:
            case 3:
                if (methods.isEmpty())
                    break;
                PaymentMethod payMethod = methods.get(0);
                for (int i = 1; i < methods.size(); i++) {
                    PaymentMethod mm = methods.get(i);
                    if (payMethod.priority < mm.priority) {
                        payMethod = mm;
                    }
                }
                isSmsUser = payMethod.isThirdPartPay?false:true;
                break;
            case 4:
                isSmsUser = false;
                break;
            default:
                isSmsUser = true;
                break;
        }
        return isSmsUser;
    }

    @Override
    public void subscriptionOnlineClose(Activity act,
            HashMap<String, Object> param, final PluginResultHandler cb) {
        HashMap<String,Object> carPara = new HashMap<String, Object>();
        carPara.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        carPara.put("player_id", IxlavikCache.get().get("user_id"));
        carPara.put("game_id", IxlavikCache.get().get("game_id"));
        int type = Integer.parseInt((String) param.get("type"));
        
        if(type == 1)
            alipaysubscriptionClose(carPara, cb);
        else
            wechatsubscriptionClose(carPara, cb);
        
    }

    @Override
    public void subscriptionOnlineProduct(Activity act,
            HashMap<String, Object> param, final PluginResultHandler cb) {
        
        int type = Integer.parseInt((String) param.get("type"));
        String price = (String) param.get("price");
        String extralInfo = (String) param.get("extral_info");
        String desc = (String) param.get("desc");
        String server_id = (String) param.get("server_id");
        String wxplan_id = (String) param.get("wxplan_id");
        
        // Same fixed recharge identifier as purchaseProductDskyOnline and the object-based
        // purchaseProduct.
        String produt = "com.talvetro.online.charge.product.1409536810446";
        
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        payFinished = false;
        
        
        int nextTransaction = enqueuePurchase(produt, cb);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + produt);
        Item item = findItemByIdentifier(produt);
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            
            makeToast(pluginResult.getMessage());

            if (cb != null)
                cb.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (cb != null)
                cb.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }
        
        int methodId = alipayMethodId;

        if(type == 3)
        {
              methodId = getsubscriptionbyHistory(item);
        }else if(type == 1)
        {
            methodId = alipayMethodId;
        }else if(type == 2)
        {
          methodId = wechatMethodId;
        }
        
        PaymentMethod method = getMethod(methodId);
        PluginManager2 pluginManager = PluginManager2.getInstance(act);
        if (method != null && pluginManager.contains(method.methodLabelStringId)) {
            String pluginName = method.pluginName;
            PluginEntry pluginEntry = PluginManager2.getInstance(act).getEntry(pluginName);
            String tmpClassName = pluginEntry.className;
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
            Intent intent = new Intent(getApplicationContext(),
                    IxlavikActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("identifier",
                    item.product.identifier);
          
            
            if (method != null)
             intent.putExtra(
              "method", method.methodId);
            
            intent.putExtra(                              
                    "methods_count", 1);
            intent.putExtra(
                    "transaction_id",
                    nextTransaction);

            // 调用支付类型
            intent.putExtra(
                    "show_type", DEFAULT_SHOW_TYPE);

            // The price goes out as the String taken from the map, not as a number.
            intent.putExtra(
                    "price",
                    price);
            
            intent.putExtra("subscription", true);
            intent.putExtra("isDirect", true);
            
            intent.putExtra("extral_info", extralInfo);
            intent.putExtra("server_id", server_id);
            intent.putExtra("desc_online", desc);
            
            intent.putExtra("wxplanid", wxplan_id);
            
            getApplicationContext().startActivity(intent);
        }else{
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_pay_method") + methodId + getString("payment_no_exist"));
            if (cb != null)
                cb.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
        }
    }

    @Override
    public void subscriptionOnlineQuery(Activity act,
            HashMap<String, Object> param, final PluginResultHandler cb) {
        HashMap<String,Object> carPara = new HashMap<String, Object>();
        carPara.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        carPara.put("player_id", IxlavikCache.get().get("user_id"));
        carPara.put("game_id", IxlavikCache.get().get("game_id"));
        int type = Integer.parseInt((String) param.get("type"));
        
        if(type == 1)
            quertAlipaysubscription(carPara, cb);
        else
            quertWechatsubscription(carPara, cb);
    }
    
    @Override
    public boolean hasPaymentMethod(String identifier) {
        LogUtil.d(TAG,"hasPaymentMethod idf:" + identifier);
        Item item = null;
        if(TextUtils.isEmpty(identifier)){
            item = findItemByIndex(0);
        }else{
            item = findItemByIdentifier(identifier);
        }
        if (item == null)
        {
            LogUtil.d(TAG,"Item is empty");
            return false;
        }
        // 获取产品支持的支付标识
        MethodsSyncer methodsSyncer = new MethodsSyncer(item);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = methodsSyncer.getAvailableMethods();
        return methods != null && methods.size() >0;
    }

    @Override
    public void purchaseProductWithThirdPay(Activity activity, String productId,
            float price, String desc_online, String extral_info,
            String server_id, int thirdPaytype,PluginResultHandler callbackHandler) {
        
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        payFinished = false;
        
        Log.i(TAG,
                "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
        Log.i(TAG, "identifier=" + productId);
        int nextTransaction = enqueuePurchase(productId, callbackHandler);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + productId);
        Item item = findItemByIdentifier(productId);
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }

        // 获取产品支持的支付标识
        MethodsSyncer methodsSyncer = new MethodsSyncer(item);
        // 获取用户可使用的支付方式
        ArrayList<PaymentMethod> methods = methodsSyncer
                .getThirdPartMethods();
        // Checked whatever the network state, so with allowPayList false the priority branch below
        // always has an entry.
        if (methods.size() == 0){
            String hint = "";
            if (IxlavikCache.get().getConfig("is_carrier_version")
                    .equalsIgnoreCase("true")) {
                hint = getString("carrier_pay_out_limit");
                PluginResult pluginResult = new PluginResult(
                        PluginResult.Status.ERROR, hint);
                makeToast(pluginResult.getMessage());
                if (callbackHandler != null)
                    callbackHandler.onHandlePluginResult(pluginResult);
                payFinished = true;
                LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
                return;
            } else if (((Long) IxlavikCache.get().get("supported_p_list")).longValue() == 0L
                    || !item.allowPayList) {
                hint = getString("no_propriate_pay_method");
                PluginResult pluginResult = new PluginResult(
                        PluginResult.Status.ERROR, hint);
                makeToast(pluginResult.getMessage());
                if (callbackHandler != null)
                    callbackHandler.onHandlePluginResult(pluginResult);
                payFinished = true;
                LogUtil.d(TAG,"pay_method is 0 isPayFinish:" + payFinished);
                return;
            }
        }

        PaymentMethod method = null;
        int showType = -1;
        if (item.allowPayList) {
            // 使用统一支付
            if (item.payConfig == null || item.payConfig.size() == 0) {
                showType = SHOW_TYPE_ALTERNATE;
            } else {
                ArrayList<PaymentMethod> list = new ArrayList<PaymentMethod>();
                for (PaymentMethod m : methods) {
                    if (m.showIfPayListAllowed) {
                        list.add(m);
                    }
                }

                if (list.isEmpty()) {
                    showType = SHOW_TYPE_ALTERNATE;
                } else {
                    // 添加优先级
                    method = list.get(0);
                    for (int i = 1; i < list.size(); i++) {
                        if (method.priority < list.get(i).priority)
                            method = list.get(i);
                    }
                    if (SdkConfig.debugEnabled) {
                        Log.i(TAG, "enter pay...methodId=" + method.methodId);
                        Log.i(TAG,
                                "enter pay...method->plugin="
                                        + method.pluginName);
                    }
                    showType = SHOW_TYPE_1;
                }
            }
        }else {
            method = methods.get(0);
            for (int i = 1; i < methods.size(); i++) {
                PaymentMethod mm = methods.get(i);
                if (method.priority < mm.priority) {
                    method = mm;
                }
            }
            if (SdkConfig.debugEnabled) {
                Log.i(TAG, "enter pay...methodId=" + method.methodId);
                Log.i(TAG,
                        "enter pay...method->plugin="
                                + method.pluginName);
            }
            showType = SHOW_TYPE_1;
        }
        if (method != null) {
            PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(method.pluginName);
            String tmpClassName = pluginEntry.className;
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
        }else{
            curPackageName = null;
        }
        lastExtraInfo = extral_info;
        Intent intent = new Intent(getApplicationContext(),
                IxlavikActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("identifier",
                item.product.identifier);
        if (method != null)
            intent.putExtra("method", method.methodId);
        
        ThirdPartPayManager.thirdPayState = 10;
        intent.putExtra("server_id", server_id);
       
        intent.putExtra("extral_info", extral_info);
        intent.putExtra("desc_online", desc_online);
        intent.putExtra("methods_count", 1);
        intent.putExtra("transaction_id",
                    nextTransaction);

        // 调用支付类型
        intent.putExtra(
                    "show_type", showType); 

        intent.putExtra(
                    "price",
                    price);
        getApplicationContext().startActivity(intent);
    }
    
    @Override
    public void sdkInit(HashMap<String, Object> initParams,
            final Activity activity ,final PluginResultHandler callbackHandler) {
        // The parameters are copied into a new map, so the request gets its own map rather than
        // the caller's.
        HashMap<String,Object> newMap = new HashMap<String, Object>();
        newMap.putAll(initParams);
        LogUtil.d(TAG,"sdkInit setup 2...initParams size:" + newMap.size());
        RequestExecutor.makeRequestInBackground("POST",
                "app/init", newMap,
                1118465, DskyBean.class,
                new HttpCallbackAdapter() {
                    @Override
                    public void onHandleResult(HttpTaskResult result) {
                        if (result.getStatus() == HttpTaskResult.STATUS_SUCCESS) {
                            DskyPayment dPaymentObj = ((DskyBean) result
                                    .getData()).data;
                            if (dPaymentObj == null) {
                                sdkInitFailCallback(
                                        DskyBean.ERR_CODE_EXCEPTION,
                                        "paymentData is null",
                                        callbackHandler);
                                return;
                            }
                            String data = dPaymentObj.data;
                            String sign = dPaymentObj.sign;
                            if (data == null || sign == null) {
                                LogUtil.e(TAG, "data or sign is null");
                                sdkInitFailCallback(
                                        DskyBean.ERR_CODE_EXCEPTION,
                                        "data or sign is null",
                                        callbackHandler);
                                return;
                            }
                            boolean signVerify = sdkInitDataVerify(data,
                                    sign);
                            if (signVerify) {
                                saveWechatGzhConfig(dPaymentObj);
                                initShowPaymentList(callbackHandler,
                                        dPaymentObj);
                            } else {
                                sdkInitFailCallback(DskyBean.ERR_CODE_EXCEPTION,
                                        "sign verify failed", callbackHandler);
                            }
                        } else {
                            String errDetail = "http error :"
                                    + result.getMessage();

                            sdkInitFailCallback(
                                    DskyBean.ERR_CODE_EXCEPTION,
                                    errDetail, callbackHandler);
                        }
                    }
                });
    }
    
    /**
     * Wraps the code and message in a ServerError inside an ERROR result; does nothing when cb is
     * null.
     */
    public void sdkInitFailCallback(int errCode, String errMsg, PluginResultHandler cb){
        if(cb != null){
            ServerError error = new ServerError();
            error.err_code = errCode;
            error.err_detail = errMsg;
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
        }
    }

    /**
     * Keeps the server's payment entries whose payMethod is a key of the cached
     * "local_supported_dsky_p_list" map, turns each into a ChargeMethod, sorts them with
     * ChargeMethodComparator and publishes the list. An empty result clears the cache entry and
     * still reports Status.OK, with the "no_support_paymethod" message in place of a list.
     */
    final void initShowPaymentList(PluginResultHandler callbackHandler, DskyPayment dPaymentObj){
        ArrayList<DskyChargeMethod> supportPaymentList = dPaymentObj.paymentList;
        LogUtil.d(TAG,"sdkInit success DskyBean update:"
                + dPaymentObj.update);
        // The cache must already hold this map; the methods below are called on it directly.
        HashMap<String, DskyChargeMethod> localSupportPaymentList = (HashMap<String, DskyChargeMethod>) IxlavikCache
                .get().get("local_supported_dsky_p_list");
        
        Set<String> sets = localSupportPaymentList.keySet();
        for (String key : sets) {
            Log.d("abeltest", key + ":" + localSupportPaymentList.get(key)
                    + "\n");
        }
        LogUtil.d(TAG,"sdkInit success localSupportPaymentList size:"
                + localSupportPaymentList.size());
        
        // Starts from an empty list each time, so an earlier init's entries do not survive a new
        // one.
        supportedChargeMethods.clear();
        
        for (DskyChargeMethod chargeMethodS : supportPaymentList) {
            LogUtil.d(TAG,"payment_id:" + chargeMethodS.payMethod + "|name:"
                    + chargeMethodS.name + "|discount:"
                    + chargeMethodS.discount + "|sequence:"
                    + chargeMethodS.sequence);
            if (localSupportPaymentList
                    .containsKey(chargeMethodS.payMethod)) {
                if(!supportedChargeMethods.contains(chargeMethodS)){
                    LogUtil.d(TAG,"support show paymentmethod id:"
                            + chargeMethodS.payMethod);
                    ChargeMethod m = new ChargeMethod();
                    // payMethod and sequence must be numeric strings; a non-numeric value throws
                    // NumberFormatException from this callback.
                    m.identifier = Integer
                            .parseInt(chargeMethodS.payMethod);
                    m.name = chargeMethodS.name;
                    m.sequence = Integer.valueOf(chargeMethodS.sequence);
                    m.recommend = chargeMethodS.recommend;
                    // The discount is copied only below 100, so "95" is kept while "100" leaves
                    // the ChargeMethod's default.
                    if (Integer.valueOf(chargeMethodS.discount) < 100) {
                        m.discount = chargeMethodS.discount;
                    }
                    supportedChargeMethods.add(m);
                }
            }
        }
        LogUtil.d(TAG,"sdkInit success supportPaymentList size:"
                + supportedChargeMethods.size());
        if (supportedChargeMethods == null
                || supportedChargeMethods.size() <= 0) {
            IxlavikCache.get()
                    .put("show_supported_dsky_p_list", null);
            if(callbackHandler != null){
                callbackHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.OK,
                        MiriRenImpl.getString("no_support_paymethod")));    
            }
            return;
        }
        
        LogUtil.d(TAG,"support show paymentmethod size:"
                + supportedChargeMethods.size());
        
        ChargeMethodComparator comparator = new ChargeMethodComparator(this);
        Collections.sort(supportedChargeMethods, comparator);
        for (int i = 0; i < supportedChargeMethods.size(); i++) {
            ChargeMethod dPayment = supportedChargeMethods.get(i);
            LogUtil.d(TAG,"supportPaymentList sort " + i + ":"
                    + dPayment.name);
        }
        // The object-based purchaseProduct reads this cache entry to decide whether a method may
        // be used.
        IxlavikCache.get().put("show_supported_dsky_p_list",
                supportedChargeMethods);
        if(callbackHandler != null){
            callbackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
                    supportedChargeMethods));
        }
    }

    /**
     * Computes the MD5 of data followed by the configured appKey, in uppercase, and compares it
     * exactly with sign. For data "abc" and key "K" the hash of "abcK" is compared. A missing key
     * or any exception gives false.
     */
    final boolean sdkInitDataVerify(String data , String sign) {
        try{
            String priKey = IxlavikCache.get().getConfig("appKey");
            if (priKey == null || TextUtils.isEmpty(priKey)) {
                return false;
            }
            
            String signTemp = data + priKey;
            String newSign = SignUtil.md5(signTemp).toUpperCase();
            LogUtil.d(TAG,"sdkInit data md5:" + newSign);
            
            return signTemp == null || TextUtils.isEmpty(signTemp)
                    || newSign == null || TextUtils.isEmpty(newSign)
                    || !sign.equals(newSign) ? false:true;
            
        }catch (Exception e) {
            LogUtil.d(TAG,"sdkInit signVerify exception:" + e.getMessage());
            return false;
        }
    }

    @Override
    public void purchaseProduct(Activity activity, int methodId,
            Object object_from_other, PluginResultHandler callbackHandler) {
        LogUtil.d(TAG,"purchaseProduct start isPayFinish:" + payFinished);
        if(!payFinished){
            Log.w(TAG, "上一笔交易未完成，不能进行下一笔交易!");
            return;
        }
        payFinished = false;
        
        String identifier = "com.talvetro.online.charge.product.1409536810446";    //充值中心固定idf
        
        Log.i(TAG,
                "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
        Log.i(TAG, "identifier=" + identifier);
        int nextTransaction = enqueuePurchase(identifier, callbackHandler);

        if (SdkConfig.debugEnabled)
            Log.i(TAG, "begin transaction " + nextTransaction
                    + ", identifier=" + identifier);
        Item item = findItemByIdentifier(identifier);
        if (item == null) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, getString("payment_item_not_found"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"not item isPayFinish:" + payFinished);
            return;
        }
        if (item.isOwned) {
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, getString("product_already_owned"));
            makeToast(pluginResult.getMessage());

            if (callbackHandler != null)
                callbackHandler.onHandlePluginResult(pluginResult);
            payFinished = true;
            LogUtil.d(TAG,"isOwned isPayFinish:" + payFinished);
            return;
        }
        
        PaymentMethod method = getMethod(methodId);
        ArrayList<ChargeMethod> list = (ArrayList<ChargeMethod>) IxlavikCache
                .get().get(
                        "show_supported_dsky_p_list");
        // Without a published list, no method counts as supported and the purchase ends with
        // "this_payment_not_support".
        if (list == null)
            list = new ArrayList<ChargeMethod>();
        boolean isSupport = false;
        for (ChargeMethod supportMethodId : list) {
            LogUtil.d(TAG,"lastpayment method:" + methodId + "|supportMethodId:" + supportMethodId.identifier);
            if (methodId == supportMethodId.identifier) {
                isSupport = true;
                break;
            }
        }
        
        LogUtil.d(TAG,"isSupport:" + isSupport);  
        //判断当前支付方式是否集成，并且当前产品是否支持
        PluginManager2 pluginManager = PluginManager2.getInstance(activity);
        if (method != null && pluginManager.contains(method.methodLabelStringId) && isSupport) {
            String pluginName = method.pluginName;
            PluginEntry pluginEntry = PluginManager2.getInstance(activity).getEntry(pluginName);
            String tmpClassName = pluginEntry.className;
            curPackageName = tmpClassName.substring(0, tmpClassName.lastIndexOf("."));
        }else{
                //调用的支付方式 sdk不支持   回调本次支付失败
                PluginResult pluginResult = new PluginResult(
                        PluginResult.Status.ERROR, getString("this_payment_not_support"));
                if (callbackHandler != null)
                    callbackHandler.onHandlePluginResult(pluginResult);
                payFinished = true;
                LogUtil.d(TAG,"not Payment isPayFinish:" + payFinished);
                return;
        }
        
        if(object_from_other instanceof MiriRenBean){
            MiriRenBean payBean = (MiriRenBean)object_from_other;
            lastExtraInfo = payBean.extraInfo;
        Intent intent = new Intent(getApplicationContext(),
                IxlavikActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("identifier",
                item.product.identifier);
        if (method != null)
            intent.putExtra("method", method.methodId);
        
        intent.putExtra("server_id", payBean.callbackUrl);
        intent.putExtra("extral_info", payBean.extraInfo);
        intent.putExtra("desc_online", payBean.desc);
        intent.putExtra("methods_count", 1);
        intent.putExtra("transaction_id",
                    nextTransaction);

        // 调用支付类型

        intent.putExtra(
                    "show_type", SHOW_TYPE_1); 

        intent.putExtra(
                    "price",
                    payBean.price);
        intent.putExtra("isDirect", true);
        Bundle bundle = new Bundle();
        bundle.setClassLoader(MiriRenBean.class.getClassLoader());
        bundle.putSerializable("pay_bean", payBean);
        intent.putExtra("pay_bean_bundle", bundle);
        getApplicationContext().startActivity(intent);
        }else{
            // The flag is released before the handler check, so a null handler still frees the
            // next purchase.
            payFinished = true;
            if(callbackHandler != null){
                callbackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
                        getString("pay_params_error")));
                return;
            }
        }
    }

    @Override
    public void showChargePage(final Activity activity,final Object object_from_other,final PluginResultHandler callbackHandler) {
        LogUtil.i(TAG,"showChargePage");
        
        try{
            this.purchaseProductDskyOnline(activity, (MiriRenBean)object_from_other, callbackHandler);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "showChargePage exception:" + e.getMessage());
        }
    }

    /**
     * Stores the account name, number and description from the init response in one map in the
     * cache under KEY_WECHAT_GZH_CONFIG; null values are stored as null.
     */
    final void saveWechatGzhConfig(DskyPayment dPaymentObj) {
        String name = dPaymentObj.wechatName;
        String num = dPaymentObj.wechatNum;
        String des = dPaymentObj.wechatDes;
        HashMap<String, String> config = new HashMap<String, String>();
        config.put(KEY_WECHAT_GZH_NAME, name);
        config.put(KEY_WECHAT_GZH_NUM, num);
        config.put(KEY_WECHAT_GZH_DES, des);
        IxlavikCache.get().put(KEY_WECHAT_GZH_CONFIG, config);
    }
    
    /**
     * Data for one dynamically loaded plugin APK, filled by registerDyloadApk.
     * registerPaymentPlugins reads only pluginClass and paymentMethod; the other fields keep the
     * parsed package, the loader result, the file path and the first activity and service names.
     */
    public static final class PluginInfo {
        
        public String activityName;
        public String serviceName;
        public PaymentMethod paymentMethod;
        public Class pluginClass;
        public DyloadInfo dyloadInfo;
        public PackageInfo packageInfo;
        public String filePath;
        
    }
}

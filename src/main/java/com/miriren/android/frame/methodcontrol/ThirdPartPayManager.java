/*
 * Picks a default payment method and a short list of third-party choices for a purchase, and
 * tracks which methods a player keeps completing or cancelling. recordPayResult appends method ids
 * to two comma-separated histories in the "ixlavik_p" shared preferences, and chooseMethod,
 * getSelectMethods and isMethodAvailable read them back through loadRecord and isRecentStreak.
 * When the history gives no answer, chooseMethod falls back to a server-suggested id stored as
 * "serverMethod" by checkOnlinePayDetected, and then to a leader method that BigDataManager
 * reports as mature for the user. Other background requests fill productInfoMap with per-product
 * discounts and store the cashier plan that getPayChannel reads. Every field is static, so results
 * depend on call order: canUseAlipayFast stays false until a getSelectMethods overload has seen
 * method 157, and getDiscount returns 1.0 until requestPayDiscount has answered.
 */
package com.miriren.android.frame.methodcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.bigdata.BigDataManager;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.SelectMeThod;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.ProductDiscount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来管理三方付款方式的管理器<br>
 * <p>
 * 缓存结构<br>
 * ok_status 记录最近支付成功的付款方式<br>
 * cancel_suatus 记录最近支付取消的付款方式<br>
 * 根据连续成功或取消的次数决定默认选择或是否限制某一付款方式
 */
public final class ThirdPartPayManager {
    /**
     * 存放最近成功数据的key
     */
    private static final String OK_STATUS_KEY = "ok_status";
    /**
     * 存放最近取消数据的key
     */
    private static final String CANCEL_STATUS_KEY = "cancel_suatus";

    private static final int DEFAULT_LEVEL = 1;
    public static final int CODE_NONE = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;

    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;

    public static final int STATUS_ZERO = 0x00;
    public static final int STATUS_ONE = 0x01;
    public static final int STATUS_TWO = 0x02;

    static String TAG = "ThirdPartManager";
    // 当前选中付款方式的来源状态
    public static int thirdPayState = 0;

    // 支付宝快捷付款的限额
    private static float alipayFastLimit = 60.0f;

    /**
     * Cancel thresholds read by getStreakLimit, which subtracts one: with thirdPartyLimit 3 a
     * third-party method reaches its limit once the last two cancel records both name it, and with
     * normalLimit 5 any other method needs the last four.
     */
    static int thirdPartyLimit = 3;
    static int normalLimit = 5;
    // 三方方式需要的连续成功次数
    private static int thirdPartyStreak = 1;
    // 非三方方式需要的连续成功次数
    static int normalStreak = 2;
    //是否开启头部渠道
    static boolean leaderFallbackEnabled = true;

    /**
     * Game id taken from the last online_pay_detected answer; it stays the empty string until
     * parseAndReportConfig parses one, and selectServerMethod and chooseMethod compare it with the
     * current game id to set thirdPayState.
     */
    private static String lastGameId = "";
    /**
     * Raw body last handed to parseAndReportConfig, kept even when it does not parse as JSON.
     */
    private static String lastPayConfig = null;

    /**
     * Discounts keyed by product_id; null until requestPayDiscount first succeeds and replaced by
     * a fresh map on every parse, so getDiscount answers 1.0 until then.
     */
    static HashMap<String, ProductDiscount> productInfoMap = null;

    /**
     * 是否有网络
     */
    public static boolean isNetworkConnected() {
        Context context = IxlavikCache.get().getApplicationContext();
        return DensityUtil.isNetworkConnected(context);
    }

    /**
     * Only network types 1, 2 and 3 reported by DensityUtil.getNetworkType count as mobile; any
     * other value gives false.
     */
    public static boolean isMobileNetwork() {
        boolean result = false;
        Context context = IxlavikCache.get().getApplicationContext();
        switch (DensityUtil.getNetworkType(context)) {
            case 1:
            case 2:
            case 3:
                result = true;
                break;
        }
        return result;
    }

    private static boolean isAlwaysAllowed() {
        return true;
    }

    /**
     * 微信是否安装
     */
    public static boolean isWechatInstalled() {
        return DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
    }

    /**
     * Builds at most three choices from the plugin's full list: ids 79 and 186 are dropped when
     * com.tencent.mm is absent, id 157 is left out but recorded in alipayFastFound, and only
     * third-party methods whose flag bit is set in the cached mask are kept, sorted by
     * ThirdPartMethodComparator and tagged with the product's discount.
     */
    public static ArrayList<SelectMeThod> getSelectMethods(Item item) {
        ArrayList<SelectMeThod> methods = new ArrayList<SelectMeThod>();
        List<PaymentMethod> methods2 = new ArrayList<PaymentMethod>();
        ArrayList<PaymentMethod> allMethods = PaymentPlugin.getInstance().getMethods();
        boolean wechatInstalled = DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
        // Precondition: "supported_p_list" must be cached as a Long, since the value is cast and
        // unboxed here.
        long storedPList = (Long) IxlavikCache.get().get("supported_p_list");
        for (PaymentMethod method : allMethods) {
            // 未安装微信时排除微信
            if ((method.methodId != 79 && method.methodId != 186) || (wechatInstalled)) {
                // 支付宝快捷付款不放入列表
                if (method.methodId == 157) {
                    // This is the only place besides the other overload that sets alipayFastFound,
                    // and nothing in this class sets it back to false, so canUseAlipayFast depends
                    // on a list having been built first.
                    alipayFastFound = true;
                    continue;
                }
                // A method survives when its flag shares a bit with the mask, e.g. flag 0x4 with
                // mask 0x6 is kept while flag 0x4 with mask 0x3 is dropped.
                if (method.isThirdPartPay && ((storedPList & method.flag) != 0)) {
                    methods2.add(method);
                }
            }
        }
        if (methods2.size() > 1) {
            Collections.sort(methods2, new ThirdPartMethodComparator());
        }
        // Only the first three sorted methods are offered; with fewer candidates the list is
        // simply shorter.
        for (int i = 0; i < 3 && i < methods2.size(); i++) {
            PaymentMethod method = methods2.get(i);
            methods.add(new SelectMeThod(method.methodLabelStringId,
                    getDiscount(method.methodId, item.product.id), method.methodId));
        }
        return methods;
    }

    /**
     * Builds the choice list from a caller-supplied list: id 1001 is skipped, non-third-party
     * methods collapse into one leader entry placed first, and third-party methods fill the rest,
     * giving at most three entries; unlike the other overload there is no supported_p_list filter.
     */
    public static ArrayList<SelectMeThod> getSelectMethods(List<PaymentMethod> allMethods, Item item) {
        ArrayList<SelectMeThod> methods = new ArrayList<SelectMeThod>();
        List<PaymentMethod> methods2 = new ArrayList<PaymentMethod>();
        boolean wechatInstalled = DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
        PaymentMethod leader = null;
        for (PaymentMethod method : allMethods) {
            if (method.methodId == 1001) {
                continue;
            }
            // The leader is the non-third-party method with the highest priority; because the test
            // is a strict greater-than, a tie keeps the earlier one, e.g. priorities 5, 8, 8 pick
            // the first 8.
            if (method.isThirdPartPay == false) {
                if (leader == null) {
                    leader = method;
                } else {
                    if (method.priority > leader.priority) {
                        leader = method;
                    }
                }
                continue;
            }
            // 未安装微信时排除微信
            if ((method.methodId != 79 && method.methodId != 186) || (wechatInstalled)) {
                // 支付宝快捷付款不放入列表
                if (method.methodId == 157) {
                    alipayFastFound = true;
                    continue;
                }
                methods2.add(method);
            }
        }

        int methodThresh = 3;

        if (leader != null) {
            methods.add(new SelectMeThod(leader.methodLabelStringId, getDiscount(leader.methodId, item.product.id),
                    leader.methodId));
            // A leader takes one of the three slots, leaving two for third-party methods.
            methodThresh = 2;
        }

        if (methods2.size() > 1) {
            // Uses ThirdPartListComparator, a different ordering from the overload above.
            Collections.sort(methods2, new ThirdPartListComparator());
        }
        for (int i = 0; i < methodThresh && i < methods2.size(); i++) {
            PaymentMethod method = methods2.get(i);
            methods.add(new SelectMeThod(method.methodLabelStringId, getDiscount(method.methodId, item.product.id),
                    method.methodId));
        }

        return methods;
    }

    /**
     * Returns the price multiplier for a method on a product, falling back to 1.0 when the map,
     * the product entry or its discount table is missing.
     */
    public static double getDiscount(int methodId, String productId) {
        double discount = 1.0;
        if (productInfoMap == null) {
            return discount;
        }

        if (productInfoMap.get(productId) == null) {
            return discount;
        }

        if (productInfoMap.get(productId).discounts == null) {
            return discount;
        }

        // Example: discounts {31: 0.9} give 0.9 for method 31 and 1.0 for method 79.
        Double dou = productInfoMap.get(productId).discounts.get(methodId);
        return dou == null ? discount : dou;
    }

    // ========================第一次返回方式策略===============================

    /**
     * 获得最近的一次成功使用付款方式
     * 此方法不考虑连续次数
     *
     * @return -1 - 没有成功使用记录
     */
    private static int getLastOkMethod() {
        // recordPayResult appends on success, so the last element is the newest successful method.
        List<String> list = loadRecord(OK_STATUS_KEY);
        if (list.isEmpty()) {
            return -1;
        }
        int methodId = Integer.parseInt(list.get(list.size() - 1));
        return methodId;
    }

    /**
     * 从后台请求在线支付显示次数
     */
    public static void requestOnlinePayShowTimes() {
        // Skipped entirely when the game_type config is "1".
        if ("1".equals(IxlavikCache.get().getConfig("game_type"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", DensityUtil.getVersionName(IxlavikCache.get().getApplicationContext()));
        params.put("version", IxlavikCache.get().getConfig("sdk_version"));
        params.put("channel", IxlavikCache.get().getChannelId());
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        params.put("game_id", (String)IxlavikCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);
        // The callback stores the "result" member as an int, or -1 when it is not an integer; a
        // failure leaves the previously stored count untouched.
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/onlinepay_show_times", params,
                1048576, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                                .edit().putInt("onlinepay_show_times", resultInt(result)).commit();
                    }

                    @Override
                    public void onFail(ServerError error) {
                    }
                });
    }

    /**
     * 试图选择服务器返回的方式
     */
    private static int selectServerMethod(ArrayList<PaymentMethod> allMethods) {
        // Resolves the server-side default: the fast-pay id 157 while the user is flagged and it
        // has not been used in this process, otherwise the stored "serverMethod" (-100 when never
        // stored), then validates it and may fall back to the leader method.
        int methodId = 0;
        if (IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).
                getBoolean("isAlipayFastUser", false) && !alipayFastUsed) {
            methodId = 157;
        } else {
            methodId = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).
                    getInt("serverMethod", -100);
        }
        // 上次游戏与当前一致为 1，上次游戏为 -1 时为 3，否则为 2
        if (lastGameId.equals(IxlavikCache.get().get("game_id"))) {
            thirdPayState = 1;
        } else {
            if (lastGameId.equals("-1")) {
                thirdPayState = 3;
            } else {
                thirdPayState = 2;
            }
        }
        // validateMethod returns -1 for an unknown or unusable id and also writes -100 to
        // "serverMethod", so a rejected suggestion is forgotten; the mismatch is collapsed to -100
        // here so the leader fallback below can run.
        if (methodId != validateMethod(allMethods, methodId)) {
            methodId = -100;
        }
        // A stored -1 passes validateMethod unchanged, so it is not turned into -100 and the
        // leader fallback is skipped; only -100 opens that path.
        if (methodId == -100 && leaderFallbackEnabled) {
            methodId = findLeaderMethod(allMethods);
            thirdPayState = 3;
        }
        return methodId;
    }

    /**
     * 选择默认的付款方式，优先使用最近成功过的付款方式
     */
    public static int chooseMethod(ArrayList<PaymentMethod> allMethods, Item item) {
        // Prefers the newest successful method when its success streak is long enough, otherwise
        // falls back to the fast-pay id, the server suggestion or a mature leader, then applies
        // the fast-pay price cap and validates the result; the return value is -1 when nothing
        // fits.
        int methodId = -1;
        List<String> successList = loadRecord(OK_STATUS_KEY);
        if (!successList.isEmpty()) {
            methodId = Integer.parseInt(successList.get(successList.size() - 1));
            // A stored 157 is dropped unless the user is still flagged as a fast-pay user.
            if (methodId == 157) {
                if (!IxlavikCache.get().getApplicationContext().
                        getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)) {
                    methodId = -1;
                }
            }

            PaymentMethod pay = null;
            // The candidate must still be in the offered list, otherwise the history is ignored.
            for (PaymentMethod method : allMethods) {
                if (method.methodId == methodId) {
                    pay = method;
                }
            }
            if (pay != null) {
                boolean isUse = false;
                // Third-party methods need thirdPartyStreak matching entries at the end of the
                // history and others need normalStreak; e.g. history 31,5,5 keeps non-third-party
                // 5, while 5,31,5 rejects it because the last two are 31 and 5.
                if (pay.isThirdPartPay) {
                    if (isRecentStreak(successList, methodId, thirdPartyStreak)) {
                        isUse = true;
                    }
                } else {
                    if (isRecentStreak(successList, pay.methodId, normalStreak)) {
                        isUse = true;
                    }
                }
                if (!isUse) {
                    methodId = -1;
                }
            } else {
                methodId = -1;
            }

        }
        // Set before the fallback so a method chosen from history reports state 1; the fallback
        // may change it to 2 or 3.
        thirdPayState = 1;

        if (methodId == -1) {
            if (IxlavikCache.get().getApplicationContext().
                    getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)
                    && !alipayFastUsed) {
                methodId = 157;
            } else {
                methodId = IxlavikCache.get().getApplicationContext().
                        getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getInt("serverMethod", -100);
            }
            // 上次游戏与当前一致为 1，上次游戏为 -1 时为 3，否则为 2
            if (!lastGameId.equals(IxlavikCache.get().get("game_id"))) {
                // When the last server game id matches the current one the state stays at 1 here.
                if (lastGameId.equals("-1")) {
                    thirdPayState = 3;
                } else {
                    thirdPayState = 2;
                }
            }
            // Same validation as in selectServerMethod: a rejected id collapses to -100 and the
            // stored server method is reset to -100.
            if (methodId != validateMethod(allMethods, methodId)) {
                methodId = -100;
            }
            // Stored value -1 skips this block, so the result stays -1 rather than a leader.
            if (methodId == -100 && leaderFallbackEnabled) {
                methodId = -1;
                thirdPayState = 3;
                // Every leader is checked and the last one in list order that BigDataManager
                // reports as mature wins; with none the result stays -1.
                for (int i = 0; i < allMethods.size(); i++) {
                    PaymentMethod method = allMethods.get(i);
                    if (method.isLeader) {
                        if (BigDataManager.getInstance().isMatureUser(
                                IxlavikCache.get().getApplicationContext(), method.methodId + "")) {
                            LogUtil.d(TAG, "is alipay maturity user");
                            methodId = method.methodId;
                        }
                    }
                }
            }
        }
        // Fast pay is swapped for method 31 when the discounted price exceeds alipayFastLimit,
        // e.g. price 80 with discount 1.0 gives 80 > 60 and switches, while price 100 with
        // discount 0.5 gives 50 and keeps 157.
        if (methodId == 157) {
            double discount = getDiscount(methodId, item.product.id);
            double alipayTotalPrice = discount * item.product.price;
            if (alipayTotalPrice > alipayFastLimit) {
                methodId = 31;
            }
        }
        // Final check: a -1 passes through without touching "serverMethod", while an id not in the
        // list returns -1 and resets the stored server method to -100.
        return validateMethod(allMethods, methodId);
    }

    // 方式不在列表中或不可用时返回 -1，并重置服务器方式
    private static int validateMethod(ArrayList<PaymentMethod> allMethods, int methodId) {
        // Returns methodId only when the list contains it and, for ids 79 and 186, com.tencent.mm
        // is installed; any other outcome returns -1.
        int result = -1;
        for (PaymentMethod m : allMethods) {
            if (m.methodId == methodId) {
                result = methodId;
                break;
            }
        }
        if (result == 79 || result == 186) {
            if (!DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm")) {
                result = -1;
            }
        }
        // Side effect: every mismatch writes -100 to "serverMethod", e.g. id 186 listed but
        // com.tencent.mm missing gives -1 and clears the stored suggestion.
        if (result != methodId) {
            saveServerMethod(-100);
        }
        return result;
    }

    /**
     * <ol>
     * <li/>从存储中得到最近一次成功的方式
     * <li/>从付款方式中的对应付款方式
     * <li/>如果是三方判断第三方子策略是否有效
     * <li/>如果不是三方判断标准付款方式是否有效
     * </ol>
     */
    private static int getLastValidMethod(ArrayList<PaymentMethod> allMethods) {
        // Same history check as the first half of chooseMethod, without any fallback: returns the
        // newest successful id if it is still offered and its streak is long enough, else -1.
        int result = -1;
        List<String> list = loadRecord(OK_STATUS_KEY);
        if (list.isEmpty()) {
            return -1;
        }
        int methodId = Integer.parseInt(list.get(list.size() - 1));

        if (methodId == 157) {
            if (!IxlavikCache.get().getApplicationContext().
                    getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)) {
                methodId = -1;
            }
        }

        PaymentMethod pay = null;
        for (PaymentMethod method : allMethods) {
            if (method.methodId == methodId) {
                pay = method;
            }
        }
        if (pay == null) {
            return -1;
        }

        if (pay.isThirdPartPay) {
            if (isRecentStreak(list, methodId, thirdPartyStreak)) {
                result = pay.methodId;
            }
        } else {
            if (isRecentStreak(list, pay.methodId, normalStreak)) {
                result = methodId;
            }
        }
        return result;
    }

    /**
     * 判断此付款方式最近连续取消的次数是否达到阈值<br>
     */
    public static boolean isMethodAvailable(int methodId) {
        // Returns true when the newest cancel records, as many as getStreakLimit gives, all name
        // this method; with default limits, cancel history 44,79,79 makes third-party method 79
        // return true.
        boolean result = false;
        List<String> list = loadRecord(CANCEL_STATUS_KEY);
        // -1 表示不指定方式
        if (methodId != -1) {
            // A limit of 0, reached when a limit field is set to 1, makes isRecentStreak return
            // true at once.
            result = isRecentStreak(list, methodId, getStreakLimit(methodId));
        }
        // When the limit is reached, "serverMethod" is set to -1, which later stops chooseMethod
        // and selectServerMethod from using a leader fallback until another value is stored.
        if (result && (IxlavikCache.get().
                getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getInt("serverMethod", -100) != -1)) {
            IxlavikCache.get().
                    getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                    .edit().putInt("serverMethod", -1).commit();
        }

        return result;
    }

    /**
     * 找到当前付款方式对应的阈值<br>
     *
     * @return 0 表示无限制
     */
    private static int getStreakLimit(int methodId) {
        // Turns a method's cancel limit into a streak length one shorter than the configured
        // limit; 0 means no streak is required.
        int result = 0;
        if (methodId == -1) {
            return 0;
        }
        // Precondition: the plugin must know this id, since its isThirdPartPay flag is read
        // directly.
        PaymentMethod pay = PaymentPlugin.getInstance().getMethod(
                methodId);
        if (pay.isThirdPartPay) {
            result = thirdPartyLimit - 1;
        } else {
            result = normalLimit - 1;
        }
        return result;
    }

    // ====================================================================================

    /**
     * 清除缓存的数据方式连续记录本地数据
     */
    public static void clearRecords() {
        // Wipes both histories, so the next chooseMethod call goes straight to the server and
        // leader fallbacks.
        clearRecord(OK_STATUS_KEY);
        clearRecord(CANCEL_STATUS_KEY);
    }

    /**
     * Only a flagged fast-pay user paying with 157 sets the flag, which lives in memory and is not
     * saved, so a new process starts with fast pay offered again.
     */
    public static void markAlipayFastUsed(int methodId) {
        if (IxlavikCache.get().getApplicationContext().
                getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)) {
            if (methodId == 157) {
                alipayFastUsed = true;
            }
        }
    }

    /**
     * Returns true when the last streakLength entries all equal methodId; a non-positive length
     * always passes and a shorter list always fails.
     */
    private static boolean isRecentStreak(List<String> list, int methodId, int streakLength) {
        if (streakLength <= 0) {
            return true;
        }
        if (list.size() < streakLength) {
            return false;
        }
        // Example: list 31,79,79 with id 79 and length 2 checks 79,79 and passes; with length 3 it
        // checks all three, one match short, and fails.
        List<String> sublist = list.subList(list.size() - streakLength, list.size());
        for (String string : sublist) {
            if (string.equals(methodId + "")) {
                streakLength--;
            }
        }
        return streakLength <= 0;
    }

    /**
     * Updates the histories after a payment: success wipes the cancel history and appends to the
     * success history, cancel appends to the cancel history, error wipes the cancel history so it
     * breaks a cancel streak, and any other status changes nothing; "-1" means no method and is
     * ignored.
     */
    public static void recordPayResult(String channelId, PluginResult.Status status) {
        if (channelId.equals("-1")) {
            return;
        }
        List<String> list = loadRecord(OK_STATUS_KEY);
        List<String> others = loadRecord(CANCEL_STATUS_KEY);
        LogUtil.i(TAG, "successlist" + list.toString());
        LogUtil.i(TAG, "otherlist" + others.toString());
        if (status == PluginResult.Status.OK) {
            // Both lists were loaded before clearing, so the success history is rewritten as its
            // old contents plus the new id, and it grows with each success.
            clearRecord(OK_STATUS_KEY);
            clearRecord(CANCEL_STATUS_KEY);
            list.add(channelId);
            saveRecord(list, OK_STATUS_KEY);
            // Also kept as a single value for isLastMethodNormal.
            saveLastSuccessMethod(channelId);
        } else if (status == PluginResult.Status.CANCEL) {
            others.add(channelId);
            saveRecord(others, CANCEL_STATUS_KEY);
        } else if (status == PluginResult.Status.ERROR) {
            clearRecord(CANCEL_STATUS_KEY);
        }

        // Checks the in-memory cancel list, including any id just appended, so the stored cancel
        // history never stays above 100 entries after this call.
        if (others.size() > 100) {
            clearRecord(CANCEL_STATUS_KEY);
        }
    }

    /**
     * Writes each id followed by a comma, e.g. 31 and 79 become "31,79,".
     */
    private static void saveRecord(List<String> list, String key) {
        Context context = IxlavikCache.get().getApplicationContext();
        SharedPreferences shPre = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(",");
        }
        LogUtil.i(TAG, "sb = " + sb.toString());
        shPre.edit().putString(key, sb.toString()).commit();
    }

    private static List<String> loadRecord(String key) {
        List<String> list = new ArrayList<String>();
        Context context = IxlavikCache.get().getApplicationContext();
        SharedPreferences shPre = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        // Splitting and dropping empty pieces turns the trailing comma or a missing key into
        // nothing, so an empty or absent record loads as an empty list.
        String[] strs = shPre.getString(key, "").split(",");
        for (String string : strs) {
            if (!TextUtils.isEmpty(string)) {
                list.add(string);
            }
        }
        return list;
    }

    private static void clearRecord(String key) {
        Context context = IxlavikCache.get().getApplicationContext();
        SharedPreferences shPre = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        // An empty string rather than a removed key, which loadRecord reads back as an empty list.
        shPre.edit().putString(key, "").commit();
    }

    /**
     * 判断有没有配置了第三方方式
     */
    public static boolean hasThirdPartMethod(List<PaymentMethod> list) {
        // Also resets thirdPayState to 0 as a side effect, as does hasNormalMethod.
        thirdPayState = 0;
        boolean result = false;
        for (PaymentMethod method : list) {
            if (method.isThirdPartPay) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasNormalMethod(List<PaymentMethod> list) {
        thirdPayState = 0;
        boolean result = false;
        for (PaymentMethod method : list) {
            // Id 1001 never counts as a normal method, matching its exclusion in the list-based
            // getSelectMethods.
            if (method.methodId != 1001 && method.isThirdPartPay == false) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isAlipayFastUser() {
        Context context = IxlavikCache.get().getApplicationContext();
        SharedPreferences shPre = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        return shPre.getBoolean("isAlipayFastUser", false);
    }


    public static boolean isWechatFastUser() {
        Context context = IxlavikCache.get().getApplicationContext();
        SharedPreferences shPre = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        return shPre.getBoolean("iswechatfast", false);
    }


    /**
     * Set when a getSelectMethods overload meets id 157; canUseAlipayFast returns false while it
     * is unset.
     */
    private static boolean alipayFastFound = false;
    /**
     * Set by markAlipayFastUsed; while true, chooseMethod and selectServerMethod stop defaulting
     * to 157.
     */
    private static boolean alipayFastUsed = false;

    // 从配置读取支付宝快捷付款限额
    private static void loadAlipayFastLimit() {
        // A missing or unparsable "alipay_fast_limit" leaves the current limit, 60 unless changed
        // earlier.
        String alipayFastLimitStr = IxlavikCache.get().getConfig("alipay_fast_limit");
        if (!TextUtils.isEmpty(alipayFastLimitStr)) {
            try {
                alipayFastLimit = (Float.parseFloat(alipayFastLimitStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static void initAlipayFastLimit2() {
        String alipayFastLimitStr = IxlavikCache.get().getConfig("alipay_fast_limit");
        if (!TextUtils.isEmpty(alipayFastLimitStr)) {
            try {
                alipayFastLimit = (Float.parseFloat(alipayFastLimitStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "initAlipayFastLimit() = " + alipayFastLimit);

        AlipayFastAgreementCallback callback = new AlipayFastAgreementCallback();

        // Starts an agreement query with AlipayFastAgreementCallback after the limit has been
        // refreshed.
        MiriRenImpl.thirdPayAgreementQuery(1008, callback);
    }

    public static void requestThirdPayAgreement() {
        ThirdPayAgreementCallback callback = new ThirdPayAgreementCallback();

        MiriRenImpl.thirdPayAgreementQuery(236, callback);
    }


    /**
     * "serverMethod" uses two sentinels: -100 means no suggestion and lets chooseMethod try a
     * leader, while -1 blocks that fallback.
     */
    private static void resetServerMethod() {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).
                edit().putInt("serverMethod", -1).commit();
    }

    private static boolean isServerMethodReset() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).
                getInt("serverMethod", -100) == -1;
    }

    /**
     * Returns -100 when nothing has been stored yet.
     */
    private static int getServerMethod() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).
                getInt("serverMethod", -100);
    }

    private static void saveServerMethod(int method) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).
                edit().putInt("serverMethod", method).commit();
    }

    public static void requestPayDiscount() {
        // Skipped when the game_type config is "1".
        if ("1".equals(IxlavikCache.get().getConfig("game_type"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", DensityUtil.getVersionName(IxlavikCache.get().getApplicationContext()));
        params.put("version", IxlavikCache.get().getConfig("sdk_version"));
        params.put("channel", IxlavikCache.get().getChannelId());
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        params.put("game_id", (String)IxlavikCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/pay_discount", params,
                17826049, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The "result" member is parsed as a JSON array; a failed request leaves
                        // productInfoMap as it was.
                        parseProductInfo(resultString(result));
                    }

                    @Override
                    public void onFail(ServerError error) {
                    }
                });
    }

    public static void checkOnlinePayDetected() {
        LogUtil.i(TAG, "getOnlinePayDetectedState() = " + getOnlinePayDetected());
        // Throttles the query to once per 24 hours, 86,400,000 ms, after the last successful
        // answer; the stored time defaults to 0, so the first call always proceeds, and a failed
        // request stores nothing and is retried next call.
        if ((System.currentTimeMillis() - getOnlinePayDetected()) < 24 * 60 * 60 * 1000) {
            LogUtil.i(TAG, "No time limit is reached");
            return;
        }
        // The game_type check comes after the time check, so "1" games skip the request without
        // touching the timestamp.
        if ("1".equals(IxlavikCache.get().getConfig("game_type"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", DensityUtil.getVersionName(IxlavikCache.get().getApplicationContext()));
        params.put("version", IxlavikCache.get().getConfig("sdk_version"));
        params.put("channel", IxlavikCache.get().getChannelId());
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        params.put("game_id", (String)IxlavikCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);
        // The query event is counted before the request, so failed requests are counted too.
        Count.onActionReportEventSingle(Count.SEVER_QUERY);
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/online_pay_detected", params,
                0x100101, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        saveOnlinePayDetected();
                        // The parsed method id replaces "serverMethod"; an unparsable body stores
                        // -1 and a body without paymethod_id stores 0 because optInt defaults to
                        // 0.
                        saveServerMethod(parseAndReportConfig(resultString(result)));
                    }

                    @Override
                    public void onFail(ServerError error) {
                    }
                });
    }

    /**
     * if unable to parse, result is -1
     *
     * @param reason JSON with "paymethod_id" and "game_id"
     */
    private static int parseAndReportConfig(String reason) {
        // The body is kept before parsing, so getLastConfig returns it even when parsing fails.
        lastPayConfig = reason;
        int result = -1;
        try {
            JSONObject data = new JSONObject(reason);
            // optString gives an empty string when game_id is missing; if the body is not JSON,
            // lastGameId keeps its old value.
            lastGameId = data.optString("game_id");
            int methodId = data.optInt("paymethod_id");
            result = methodId;
            LogUtil.i(TAG, "methodid " + methodId + " game = " + lastGameId);
            String game = lastGameId;
            String currGame = (String)IxlavikCache.get().get("game_id");
            // For ids 79, 31 and 44 one statistics event is reported depending on whether the
            // suggestion came from the current game, from game "-1", or from another game; the
            // "-1" case reports SEVER_LAST_ALI_ALIPAY for all three ids, and other ids report
            // nothing.
            switch (methodId) {
                case 79:
                    if (game.equals(currGame)) {
                        Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_WECHAT);
                    } else {
                        if (game.equals("-1")) {
                            Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                        } else {
                            Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_WECHAT);
                        }
                    }
                    break;
                case 31:
                    if (game.equals(currGame)) {
                        Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_ALIPAY);
                    } else {
                        if (game.equals("-1")) {
                            Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                        } else {
                            Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_ALIPAY);
                        }
                    }
                    break;
                case 44:
                    if (game.equals(currGame)) {
                        Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_YLPAY);
                    } else {
                        if (game.equals("-1")) {
                            Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                        } else {
                            Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_YLPAY);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The last leader in list order that BigDataManager reports as mature wins; -1 when none
     * qualifies.
     */
    private static int findLeaderMethod(ArrayList<PaymentMethod> allMethods) {
        int result = -1;
        for (int i = 0; i < allMethods.size(); i++) {
            PaymentMethod method = allMethods.get(i);
            if (method.isLeader) {
                if (BigDataManager.getInstance().isMatureUser(
                        IxlavikCache.get().getApplicationContext(), method.methodId + "")) {
                    LogUtil.d(TAG, "is alipay maturity user");
                    result = method.methodId;
                }
            }
        }
        return result;
    }

    private static void saveOnlinePayDetected() {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .edit().putLong("OnlinePayDetected", System.currentTimeMillis()).commit();
    }

    private static long getOnlinePayDetected() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getLong("OnlinePayDetected", 0);
    }

    private static void parseProductInfo(String productInfo) {
        // The new map is installed before parsing, so malformed JSON leaves an empty map, which
        // getDiscount treats as 1.0 for every product, while entries parsed before an error stay.
        productInfoMap = new HashMap<String, ProductDiscount>();
        try {
            JSONArray jsonArray = new JSONArray(productInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is handed to ProductDiscount as its JSON text.
                ProductDiscount productDiscount =
                        new ProductDiscount(
                                jsonArray.get(i).toString());
                JSONObject json = jsonArray.optJSONObject(i);
                String productId = json.optString("product_id");
                // A later entry with the same product_id replaces the earlier one.
                productInfoMap.put(productId, productDiscount);
            }
            LogUtil.i(TAG, productInfoMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean canUseAlipayFast(float totalPrice, double discount) {
        // Needs a list built by getSelectMethods that contained 157, a flagged fast-pay user, fast
        // pay not used yet, and a discounted price no higher than the limit; e.g. 60 at discount
        // 1.0 passes, and chooseMethod switches only above the limit, so both use the same
        // boundary.
        if (!alipayFastFound) {
            return false;
        }
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getBoolean("isAlipayFastUser", false)
                && !alipayFastUsed && (totalPrice * discount) <= alipayFastLimit;
    }

    /**
     * Unlike canUseAlipayFast, no discount, used flag or alipayFastFound check applies here.
     */
    private static boolean isWithinAlipayFastLimit(float totalPrice) {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getBoolean("isAlipayFastUser", false)
                && totalPrice <= alipayFastLimit;
    }

    private static boolean isCarrierPay() {
        // The "pay" config is lowercased first, so matching the four values ignores case.
        String iPay = IxlavikCache.get().getConfig("pay").toLowerCase();
        return iPay.equals("cm") || iPay.equals("cm_net") || iPay.equals("ct") || iPay.equals("cu");
    }


    /**
     * @param productId
     * @return 6 - game_type 为 1; 5 - 快捷支付用户; 4 - 此商品需优先在线支付; 3 - 联运版本;
     * 否则为 third_pay_program_config 的值（无法解析时为 1）
     */
    public static int getPayChannel(String productId) {
        String gametype = IxlavikCache.get().getConfig("game_type");

        // The checks run in order and the first hit returns, so a game_type of "1" wins over every
        // other setting.
        if (gametype.equals("1")) {
            return 6;
        }

        LogUtil.i(TAG, "isWechatFastUser = " + IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getBoolean("iswechatfast", false));
        LogUtil.i(TAG, "isAlipayFastUser = " + IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getBoolean("isAlipayFastUser", false));
        // Either the WeChat or the Alipay fast-user flag is enough for channel 5.
        if (IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getBoolean("iswechatfast", false) || IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getBoolean("isAlipayFastUser", false)) {
            return 5;
        }

        // online pay first for this product
        if (TwicePayConfig.getInstance().isNeedOnlinePayFirst(productId)) {
            return 4;
        }

        // intermodal check
        String isIntermodalVer = IxlavikCache.get().getConfig("is_intermodal_version");
        // Only "true" or "false" in any case are recognised, and Boolean.valueOf ignores case, so
        // "TRUE" gives true and any other text gives false.
        boolean isIntermodalVersion = isIntermodalVer.equalsIgnoreCase("true") || isIntermodalVer.equalsIgnoreCase("false") ?
                Boolean.valueOf(isIntermodalVer) : false;
        LogUtil.i(TAG, "is_intermodal_version = " + isIntermodalVersion);
        if (isIntermodalVersion) {
            return 3;
        }

        // now gain payChannel from 'third_pay_program_config'
        String payChannel = (String)IxlavikCache.get().get("third_pay_program_config");
        LogUtil.i(TAG, "third_pay_program_config in rawcache= " + payChannel + "#");
        // Lookup order is the in-memory cache, then the value saved by requestCashierPlans, then
        // the static config, each used only when the previous one is empty.
        if (TextUtils.isEmpty(payChannel)) {
            payChannel = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                    .getString("third_pay_program_config", "");
            LogUtil.i(TAG, "third_pay_program_config in localcache= " + payChannel + "#");
            if (TextUtils.isEmpty(payChannel)) {
                payChannel = IxlavikCache.get().getConfig("third_pay_program_config");
                LogUtil.i(TAG, "third_pay_program_config in config= " + payChannel + "#");
            }
        }

        // 1 is kept when the value is empty, null or not an integer, e.g. "2" gives 2 while "abc"
        // gives 1.
        int res = 1;
        try {
            res = Integer.parseInt(payChannel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Unlike the other requests this one is not skipped for game_type "1" but switches endpoint,
     * and it names its parameters sdk_ver and channel_id.
     */
    public static void requestCashierPlans() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", DensityUtil.getVersionName(IxlavikCache.get().getApplicationContext()));
        params.put("sdk_ver", IxlavikCache.get().getConfig("sdk_version"));
        params.put("channel_id", IxlavikCache.get().getChannelId());
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        params.put("game_id", (String)IxlavikCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);

        String apiPath = "Paymentprofiles/cashier_show_plans";
        if (IxlavikCache.get().getConfig("game_type").equals("1")) {
            apiPath = "Paymentprofiles/alipay_fastpay_manage";
        }

        RequestExecutor.makeRequestInBackground("GET", apiPath, params,
                0x100101, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The "result" member is stored unparsed under "third_pay_program_config",
                        // where getPayChannel reads it back as an integer.
                        saveThirdPayConfig(resultString(result));
                    }

                    @Override
                    public void onFail(ServerError error) {
                    }
                });
    }

    /** the "result" member of a server answer */
    private static String resultString(Object answer) {
        // Falls back to the whole answer as text when it is not JSON or has no "result" member,
        // e.g. {"result":3} gives "3" and plain "abc" gives "abc".
        try {
            return new JSONObject(String.valueOf(answer)).get("result").toString();
        } catch (Exception e) {
            return String.valueOf(answer);
        }
    }

    /**
     * Returns -1 when the result text is not an integer.
     */
    private static int resultInt(Object answer) {
        try {
            return Integer.parseInt(resultString(answer));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void saveThirdPayConfig(String conf) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .edit().putString("third_pay_program_config", conf).commit();
    }

    private static String getThirdPayConfig() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getString("third_pay_program_config", "");
    }

    /**
     * With no "alipay_agreement" cached the two checks differ: this one gives false and
     * isAlipayAgreementEnabled gives true; a value of 2 makes this true and that one false.
     */
    public static boolean hasAlipayAgreement() {
        return (IxlavikCache.get().get("alipay_agreement") != null ?
                (Integer)IxlavikCache.get().get("alipay_agreement") : 0) != 0;
    }

    public static boolean isAlipayAgreementEnabled() {
        return (IxlavikCache.get().get("alipay_agreement") != null ?
                (Integer)IxlavikCache.get().get("alipay_agreement") : 1) == 1;
    }

    private static boolean isIntermodalVersion() {
        String isIntermodalVer = IxlavikCache.get().getConfig("is_intermodal_version");
        boolean isIntermodalVersion = isIntermodalVer.equalsIgnoreCase("true") || isIntermodalVer.equalsIgnoreCase("false") ?
                Boolean.valueOf(isIntermodalVer) : false;
        LogUtil.i(TAG, "is_intermodal_version = " + isIntermodalVersion);
        return isIntermodalVersion;
    }

    private static String getLastConfig() {
        return lastPayConfig;
    }

    static void saveLastSuccessMethod(String methodId) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .edit().putString("last_success_method", methodId).commit();
    }

    private static String getLastSuccessMethod() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getString("last_success_method", "");
    }

    /**
     * 是否使用的普通方式
     */
    private static boolean isLastMethodNormal() {
        // An empty record gives false; any other id than 31, 79 or 44 counts as normal, e.g. "157"
        // gives true.
        String methodId = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getString("last_success_method", "");
        LogUtil.i(TAG, "last  methodid " + methodId);
        if (TextUtils.isEmpty(methodId)) {
            return false;
        }
        return !("31".equals(methodId) || "79".equals(methodId) || "44".equals(methodId));
    }

    /**
     * default_p_list 中是否包含 0x40 或 0x20000 位；未配置时为 true
     */
    public static boolean isSupportLedouWechatOrAlipay() {
        // Defaults to true when "default_p_list" is empty; otherwise true only when bit 6 (0x40)
        // or bit 17 (0x20000) is set.
        boolean result = true;
        boolean isWechatPayServed = false;
        String isPListString = IxlavikCache.get().getConfig("default_p_list");
        if (!isPListString.equals("")) {
            // The config is read as hexadecimal, so "40" is 0x40 and passes while "1" fails; a
            // non-hex value throws NumberFormatException out of this method.
            long isPList = Long.parseLong(isPListString, 16);
            isWechatPayServed = ((isPList & (1 << 6)) == 64)
                    || ((isPList & (1 << 17)) == 131072);
            result = isWechatPayServed;
            LogUtil.i(TAG, "isSupportLedouWechatOrAlipay1 = " + (((isPList & (1 << 6)) == 64)
                    || ((isPList & (1 << 17)) == 131072)));
        }
        LogUtil.i(TAG, "isSupportLedouWechatOrAlipay = " + result);
        return result;
    }
}

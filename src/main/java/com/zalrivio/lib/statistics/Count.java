/*
 * Records payment-flow analytics events and hands each one to CountStore as a pipe-separated text
 * record. init must run first: it creates the private singleton, keeps the Context, copies the
 * game version, app id and user id, loads device details and starts CountStore. Each
 * onActionReport* method then builds a record. The action-code ones go through createEvent, which
 * writes "action|product|method" and also leaves a URL-encoded copy of those three values in
 * IxlavikCache under KEY_UPLOAD_PARAMS_MAP. onActionReportPayResult builds its own record starting
 * with PayActionResult. Every data field is static, so instance and class access share one copy.
 */
package com.zalrivio.lib.statistics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.DialogCallbacks;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Only one instance is ever made, lazily, by init or setUid. All the data lives in static fields,
 * so the instance mainly acts as the "initialised" flag that createEvent checks before it builds a
 * record.
 */
public class Count implements DialogCallbacks {

	/**
	 * First field of every record written by onActionReportPayResult. It marks those records apart
	 * from createEvent's records, whose first field is an action code such as "x000101".
	 */
	private static final String PAY_RESULT_ACTION = "PayActionResult";
	/**
	 * Null until init or setUid runs. While it is null, createEvent logs an error and returns an
	 * empty record.
	 */
	private static Count instance = null;
	/**
	 * Set only by init, never by setUid. It is passed to CountStore.getInstance on every report
	 * and to DeviceIdUtil in loadDeviceInfo, so a report made before init passes null to both.
	 */
	private static Context context = null;
	/**
	 * Log tag shared by the debug and error logs in this class; it is not final, so assigning it
	 * changes the tag of every later log line.
	 */
	private static String TAG = "Count";
	/**
	 * eventName, osVersion and sdkVersion hold the empty string until loadDeviceInfo first runs.
	 * After that they are rewritten on every init or setUid call.
	 */
	private static String eventName = "";
	private static String osVersion = "";
	private static String sdkVersion = "";
	/**
	 * gameVersion, appId and uid are copied from the init arguments. setUid replaces only uid and
	 * leaves the other two as init set them.
	 */
	private static String gameVersion = "";
	private static String appId = "";
	/**
	 * Holds the channel id after normalisation, so it is never null once loadDeviceInfo has run. A
	 * value of "null" or "NULL" from the cache is stored as "".
	 */
	private static String channelId = "";
	/**
	 * Refreshed from DeviceIdUtil on each loadDeviceInfo call, using whatever Count.context holds
	 * at that moment.
	 */
	private static String deviceId = "";
	private static String uid = "";
	/**
	 * The three KEY_UPLOAD_* keys name the entries of the map that createEvent builds; the values
	 * stored under them are the URL-encoded product id, action id and method id.
	 */
	public static final String KEY_UPLOAD_PRODUCT_ID = "productId";
	public static final String KEY_UPLOAD_ACTION_ID = "action";
	public static final String KEY_UPLOAD_METHOD_ID = "payMethod";
	/**
	 * IxlavikCache key holding either the map from the latest successful createEvent call or null.
	 * Each call replaces the previous entry. An early return for a missing instance leaves the old
	 * entry in place.
	 */
	public static final String KEY_UPLOAD_PARAMS_MAP = "upload_params_map";
	
	
	/**
	 * Every code from here down is meant to be passed as actionId and ends up as the first record
	 * field. The constants are static but not final, so they are not compile-time constants: they
	 * cannot be switch case labels, and assigning one changes the code in every later report.
	 */
	public static String CASUAL_GAME_PAY_INTERFACE = "x000001"; //联运接口挑用统计
	/**
	 * Same six-digit tail as CASUAL_GAME_PAY_INTERFACE; only the leading letter separates the two,
	 * so compare whole strings.
	 */
	public static String ONLINE_GAME_PAY_INTERFACE = "s000001"; //网游接口挑用统计
	// 直接支付统计（去掉MM支付统计）
	// 移动mm支付统计
	public static String CM_PAY_CLICK = "x000101"; //用户点击支付按钮进入到 移动运营商处理流程
	/**
	 * In the x0001xx, x0002xx, x0003xx, x0004xx, x0005xx and x0006xx groups, the last two digits
	 * run in one order: 01 click, 02 send success, 03 send fail, 04 timeout, 05 pay success, 06
	 * pay fail, 07 cancel.
	 */
	public static String CM_PAY_SEND_MESSAGE_SUCCESS = "x000102"; //移动发送短信成功次数
	public static String CM_PAY_SEND_MESSAGE_FAIL = "x000103"; //移动发送短信失败次数
	public static String CM_PAY_SEND_MESSAGE_TIMEOUT = "x000104"; //移动发送短信超时失败，待定

	
	public static String CM_PAY_SUCCESS = "x000105";		//移动用户支付成功
	public static String CM_PAY_FAIL = "x000106";			//移动用户支付失败
	public static String CM_PAY_CANCEL = "x000107";			//支付取消

	public static String MM_PAY_CLICK = "x000201"; //用户点击支付按钮进入到MM支付流程
	public static String MM_PAY_SEND_MESSAGE_SUCCESS = "x000202"; //MM发送短信成功次数
	public static String MM_PAY_SEND_MESSAGE_FAIL = "x000203"; //MM发送短信失败次数
	public static String MM_PAY_SEND_MESSAGE_TIMEOUT = "x000204"; //MM发送短信超时失败，待定

	public static String MM_PAY_SUCCESS = "x000205"; //MM用户支付成功
	public static String MM_PAY_FAIL = "x000206"; //MM用户支付失败
	public static String MM_PAY_CANCEL = "x000207";			//支付取消
	
	// 电信支付统计
	public static String CU_PAY_CLICK = "x000301"; //用户点击移动支付按钮进入到 电信运营商处理流程
	public static String CU_PAY_SEND_MESSAGE_SUCCESS = "x000302"; //电信发送短信成功次数
	public static String CU_PAY_SEND_MESSAGE_FAIL = "x000303"; //电信发送短信失败次数
	public static String CU_PAY_SEND_MESSAGE_TIMEOUT = "x000304"; //电信发送短信超时失败，待定

	public static String CU_PAY_SUCCESS = "x000305";		//电信支付用户支付成功
	public static String CU_PAY_FAIL = "x000306";			//电信支付用户支付失败
	public static String CU_PAY_CANCEL = "x000307";
	
	//电信网关支付
	public static String CU_NET_PAY_CLICK = "x000308"; //用户点击移动支付按钮进入到 电信运营商处理流程
	/**
	 * Continues the x0003xx block with the same seven steps shifted by seven: 08 click through 14
	 * cancel.
	 */
	public static String CU_NET_PAY_SEND_MESSAGE_SUCCESS = "x000309"; //电信发送短信成功次数
	public static String CU_NET_PAY_SEND_MESSAGE_FAIL = "x000310"; //电信发送短信失败次数
	public static String CU_NET_PAY_SEND_MESSAGE_TIMEOUT = "x000311"; //电信发送短信超时失败，待定

	public static String CU_NET_PAY_SUCCESS = "x000312";		//电信支付用户支付成功
	public static String CU_NET_PAY_FAIL = "x000313";			//电信支付用户支付失败
	public static String CU_NET_PAY_CANCEL = "x000314";

	//移动网关支付
	public static String CMCC_NET_PAY_CLICK = "x000108";
	/**
	 * Extends the x0001xx block at 08 to 11 with only four steps: click, success, fail, cancel.
	 * There are no send steps.
	 */
	public static String CMCC_NET_PAY_SUCCESS = "x000109";
	public static String CMCC_NET_PAY_FAIL = "x000110";
	public static String CMCC_NET_PAY_CANCEL = "x000111";
	
	//沃+支付
	public static String WOPLUS_PAY_CLICK = "x000401";
	public static String WOPLUS_PAY_SEND_MESSAGE_SUCCESS = "x000402"; 
	public static String WOPLUS_PAY_SEND_MESSAGE_FAIL = "x000403"; 
	public static String WOPLUS_PAY_SEND_MESSAGE_TIMEOUT = "x000404";

	public static String WOPLUS_PAY_SUCCESS = "x000405"; 
	public static String WOPLUS_PAY_FAIL = "x000406"; 
	public static String WOPLUS_PAY_CANCEL = "x000407";
	
	//联通沃游支付 
	public static String WOGAME_PAY_CLICK = "x000501";
	public static String WOGAME_PAY_SEND_MESSAGE_SUCCESS = "x000502"; 
	public static String WOGAME_PAY_SEND_MESSAGE_FAIL = "x000503"; 
	public static String WOGAME_PAY_SEND_MESSAGE_TIMEOUT = "x000504";

	public static String WOGAME_PAY_SUCCESS = "x000505"; 
	public static String WOGAME_PAY_FAIL = "x000506"; 
	public static String WOGAME_PAY_CANCEL = "x000507";
	
	
    // 电信MM支付流程
	public static String CT_PAY_CLICK = "x000601"; //用户点击电信MM支付按钮进入到 电信运营商处理流程
	public static String CT_PAY_SEND_MESSAGE_SUCCESS = "x000602"; //电信发送短信成功次数
	public static String CT_PAY_SEND_MESSAGE_FAIL = "x000603"; //电信发送短信失败次数
	public static String CT_PAY_SEND_MESSAGE_TIMEOUT = "x000604"; //电信发送短信超时失败，待定

	public static String CT_PAY_SUCCESS = "x000605";		//电信MM支付用户支付成功
	public static String CT_PAY_FAIL = "x000606";			//电信MM支付用户支付失败
	public static String CT_PAY_CANCEL = "x000607";
	
	//天翼支付
	public static String CT_NET_PAY_CLICK = "x000608"; //用户点击移动支付按钮进入到 电信运营商处理流程
	/**
	 * Like CU_NET_PAY, this group reuses the seven-step order at 08 to 14 inside the x0006xx
	 * block.
	 */
	public static String CT_NET_PAY_SEND_MESSAGE_SUCCESS = "x000609"; //电信发送短信成功次数
	public static String CT_NET_PAY_SEND_MESSAGE_FAIL = "x000610"; //电信发送短信失败次数
	public static String CT_NET_PAY_SEND_MESSAGE_TIMEOUT = "x000611"; //电信发送短信超时失败，待定

	public static String CT_NET_PAY_SUCCESS = "x000612";		//电信支付用户支付成功
	public static String CT_NET_PAY_FAIL = "x000613";			//电信支付用户支付失败
	public static String CT_NET_PAY_CANCEL = "x000614";
	
	//中移（和）DM支付
	public static String CTE_SMS_PAY_CLICK = "x000701";
	/**
	 * Six-digit codes in the x0007xx block, following the same seven-step order from 01 to 07.
	 */
	public static String CTE_SMS_PAY_SEND_MESSAGE_SUCCESS = "x000702";
	public static String CTE_SMS_PAY_SEND_MESSAGE_FAIL = "x000703";
	public static String CTE_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x000704";
	public static String CTE_SMS_PAY_SUCCESS = "x000705";
	public static String CTE_SMS_PAY_FAIL = "x000706";
	public static String CTE_SMS_PAY_CANCEL = "x000707";
	
	//电信端短代支付
	public static String CT_ADM_SMS_PAY_CLICK = "x000801";
	/**
	 * This group has no success or fail codes, and 05 here means cancel rather than pay success.
	 * The step order of the earlier groups therefore does not carry over.
	 */
	public static String CT_ADM_SMS_PAY_SEND_MESSAGE_SUCCESS = "x000802";
	public static String CT_ADM_SMS_PAY_SEND_MESSAGE_FAIL = "x000803";
	public static String CT_ADM_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x000804";
	public static String CT_ADM_SMS_PAY_CANCEL = "x000805";
	
	
	//短代计费（梦网）
	public static String HFB_SMS_PAY_CLICK = "x000901";
	/**
	 * Only click and the three send outcomes are defined in this x0009xx group. There is no final
	 * success, fail or cancel code.
	 */
	public static String HFB_SMS_PAY_SEND_MESSAGE_SUCCESS = "x000902";
	public static String HFB_SMS_PAY_SEND_MESSAGE_FAIL = "x000903";
	public static String HFB_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x000904";
	
	
	
	
	
	// 兑换卡支付统计
	// 移动神州行统计
	public static String REDEEM_SUCCESS = "q000101"; //兑换成功
	/**
	 * q-prefixed codes; REDEEM_SUCCESS and REDEEM_FAIL share the q0001xx block with PAYMENT_START
	 * at 03.
	 */
	public static String REDEEM_FAIL = "q000102"; //兑换失败
	// 公共统计
	public static String PAYMENT_START = "q000103"; //开始支付流程
	// 网游支付统计
	public static String GAME_CENTER_INTERFACE = "s000101"; //网游接口调用统计
	
	// 支付宝微支付统计
	public static String ALIPAY_MINI_CLICK ="s000201";	//点击支付宝微支付
	/**
	 * s0002xx block: 01 click, 02 switch to the older flow, then 03 success, 04 fail, 05 cancel.
	 */
	public static String ALIPAY_MINI_OLD = "s000202";	//切换到老的支付宝支付
	public static String ALIPAY_MINI_SUCCESS = "s000203";//微支付成功
	public static String ALIPAY_MINI_FAIL = "s000204";	//微支付失败
	public static String ALIPAY_MINI_CANCEL = "s000205"; //微支付取消

	// 支付宝部分统计
	public static String ALIPAY_CLICK = "s000301"; //点击支付宝支付
	/**
	 * s0003xx codes 01 to 08. The fast-pay group further down reuses this block from 25 to 39, so
	 * a new code in this block must avoid those numbers.
	 */
	public static String ALIPAY_SUCCESS = "s000302"; //支付宝支付成功
	public static String ALIPAY_FAIL = "s000303"; //支付宝支付失败
	public static String ALIPAY_CANCEL = "s000304"; //支付宝支付取消
	public static String ALIPAY_NO_PWD_ENTER = "s000305"; //进入免密支付
	public static String ALIPAY_NO_PWD_SIGN = "s000306"; //用户签署免密支付协议
	public static String ALIPAY_NO_PWD_SIGN_SUCCUESS = "s000307"; //免密支付签署成功
	public static String ALIPAY_NO_PWD_PAY_SUCCUESS = "s000308"; //免密支付支付成功
    
	// 微信支付部分统计
	public static String WECHAT_PAY_CLICK = "s000601"; //点击微信支付
	/**
	 * s0006xx block. The plugin codes jump from 04 to 13–16, and QQ wallet uses 21–23 of the same
	 * block.
	 */
	public static String WECHAT_PAY_SUCCESS = "s000602"; //微信支付成功
	public static String WECHAT_PAY_FAIL = "s000603"; //微信支付失败
	public static String WECHAT_PAY_CANCEL = "s000604"; //微信支付取消
	
	public static String WECHAT_PLUGIN_ENTER = "s000613"; //进入监测插件
	/**
	 * WECHAT_PLUGIN_CANCEL and WECHAT_PLUGIN_INSTALL_SUCCESS have no inline comment; their numbers
	 * follow the install code at 15 and 16.
	 */
	public static String WECHAT_PLUGIN_INSTALL = "s000614"; //点击安装插件 
	public static String WECHAT_PLUGIN_CANCEL = "s000615";
	public static String WECHAT_PLUGIN_INSTALL_SUCCESS = "s000616";
	
	// 腾付通支付部分统计
	public static String TENPAY_CLICK = "s000401"; //点击腾付通支付
	public static String TENPAY_SUCCESS = "s000402"; //腾付通支付成功
	public static String TENPAY_FAIL = "s000403"; //腾付通支付失败
	public static String TENPAY_CANCEL = "s000404"; //腾付通支付取消
    
	// 银联无卡支付部分统计
	public static String UPMP_CLICK = "s000501"; //点击银联无卡支付
	/**
	 * s0005xx block in click, success, fail, cancel order. The fast and WeChat variants below live
	 * in s0009xx, not here.
	 */
	public static String UPMP_SUCCESS = "s000502"; //银联无卡支付成功
	public static String UPMP_FAIL = "s000503"; //银联无卡支付失败
	public static String UPMP_CANCEL = "s000504"; //银联无卡支付取消
	
	//19付通卡密支付
	public static String CARD_19PAY_CLICK = "s000702"; //点击19付通卡密支付
	/**
	 * CARD_19PAY shares the s0007xx block with CARD_PAY_CLICK (01) and CARD_PAY_CANCEL (04). Those
	 * four numbers interleave across the two groups.
	 */
	public static String CARD_19PAY_CANCEL = "s000703"; //19付通卡密支付取消
		
	public static String YILIAN_CLICK = "s000901";
	/**
	 * s0009xx codes 01 to 04. UPMP_WECHAT (10–13) and UPMP_FAST (20–27) use the same block, so a
	 * new code here must be chosen around them.
	 */
	public static String YILIAN_SUCCESS = "s000902";
	public static String YILIAN_FAIL = "s000903";
	public static String YILIAN_CANCEL = "s000904";

	
	
	// 网游卡支付部分统计
	public static String CARD_PAY_CLICK = "s000701"; //点击网游卡支付
	/**
	 * 04 in s0007xx; 02 and 03 belong to CARD_19PAY above.
	 */
	public static String CARD_PAY_CANCEL = "s000704"; //网游卡支付取消
	
	// 选择支付方式统计
	public static String GAME_CENTER_PAY_SELECT = "s000102"; //选择支付方式 
	

	//电信缴费宝（天翼空间）
	public static String CT_TYKJ_SMS_PAY_CLICK = "x001301"; //用户点击移动支付按钮进入到 电信运营商处理流程
	/**
	 * x0013xx block in which 05 is cancel; no success or fail codes are defined.
	 */
	public static String CT_TYKJ_SMS_PAY_SEND_MESSAGE_SUCCESS = "x001302"; //电信发送短信成功次数
	public static String CT_TYKJ_SMS_PAY_SEND_MESSAGE_FAIL = "x001303"; //电信发送短信失败次数
	public static String CT_TYKJ_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x001304"; //电信发送短信超时失败，待定
	public static String CT_TYKJ_SMS_PAY_CANCEL = "x001305";
	
	//电信阅读基地（天翼阅读）
	public static String CM_READ_PAY_CLICK = "x001101"; //用户点击移动支付按钮进入到 电信运营商处理流程
	/**
	 * This group uses its own order: 02 send, 03 success, 04 timeout, 05 fail, 06 cancel. Code
	 * that maps steps by digit position gets it wrong.
	 */
	public static String CM_READ_PAY_SEND_MESSAGE = "x001102"; //电信发送短信成功次数
	public static String CM_READ_PAY_SUCCESS = "x001103";//支付成功
	public static String CM_READ_SEND_MESSAGE_TIMEOUT = "x001104"; //电信发送短信超时失败，待定
	public static String CM_READ_PAY_FAIL = "x001105";
	public static String CM_READ_PAY_CANCEL = "x001106";
	
	//腾讯话费充值
	public static String TENCENT_SMS_PAY_CLICK = "x001401";
	/**
	 * x0014xx block: 01 click, 02 success, 03 fail, 04 timeout, 05 cancel.
	 */
	public static String TENCENT_SMS_PAY_SUCCESS = "x001402";
	public static String TENCENT_SMS_PAY_FAIL = "x001403";
	public static String TENCENT_SMS_PAY_TIMEOUT = "x001404";
	public static String TENCENT_SMS_PAY_CANCEL = "x001405";
	
	
	public static String YYJD_CLICK = "x001201";
	/**
	 * x0012xx codes 01 to 04 in click, success, fail, cancel order.
	 */
	public static String YYJD_SUCCESS = "x001202";
	public static String YYJD_FAIL = "x001203";
	public static String YYJD_CANCEL = "x001204";
	
	
	//移动MMP支付
	public static String CM_MP_CLICK = "x001001"; 
	/**
	 * Steps 01 to 04 follow the common order, then cancel jumps to 07 and 05 and 06 are not
	 * defined.
	 */
	public static String CM_MP_SEND_MESSAGE_SUCCESS = "x001002"; 
	public static String CM_MP_SEND_MESSAGE_FAIL = "x001003"; 
	public static String CM_MP_SEND_MESSAGE_TIMEOUT = "x001004";
	public static String CM_MP_CANCEL = "x001007";
	
	
	//乐多币支付
	public static String LEDOUBI_CLICK = "s000801";
	/**
	 * s0008xx block shared by three groups: 01–03 here, 04–06 for the fast entry, 07–10 and 11–14
	 * for the two app paths below.
	 */
	public static String LEDOUBI_SUCCESS = "s000802";
	public static String LEDOUBI_FAIL = "s000803";
	
	public static String LEDOUBI_PAY_FROM_FAST_ENTER = "s000804";
	public static String LEDOUBI_PAY_FROM_FAST_SUCCESS = "s000805";
	public static String LEDOUBI_PAY_FROM_FAST_FAIL = "s000806";
	
	//支付宝乐豆APP支付
	public static String ALIPAY_PAY_FROM_LDB_ENTER = "s000807";
	/**
	 * Within s0008xx the order here is enter, success, cancel, fail: cancel comes before fail,
	 * unlike most groups.
	 */
	public static String ALIPAY_PAY_FROM_LDB_SUCCESS = "s000808";
	public static String ALIPAY_PAY_FROM_LDB_CANCEL = "s000809";
	public static String ALIPAY_PAY_FROM_LDB_FAIL = "s000810";
	
	public static String YLPAY_PAY_FROM_LDB_ENTER = "s000811";
	public static String YLPAY_PAY_FROM_LDB_SUCCESS = "s000812";
	public static String YLPAY_PAY_FROM_LDB_CANCEL = "s000813";
	public static String YLPAY_PAY_FROM_LDB_FAIL = "s000814";
	
	//跑马灯支付按钮点击
	public static String PAYMENT_MARQUEE_CLICK = "q000201";
	/**
	 * q0002xx block: 01 marquee click, 02 notice shown.
	 */
	public static String PAYMENT_NOTICE_SHOW = "q000202";//弹框统计
	
	//通用乐豆会员支付
	public static String LDMEMBER_PAY_CLICK = "s001001";
	/**
	 * s0010xx, 01 to 03. The ALIPAY and YLPAY member paths below use s0011xx and s0012xx in enter,
	 * success, fail, cancel order.
	 */
	public static String LDMEMBER_PAY_SUCCESS = "s001002";
	public static String LDMEMBER_PAY_FAIL = "s001003";
	
	public static String ALIPAY_PAY_FROM_LDMEMBER_ENTER = "s001101";
	public static String ALIPAY_PAY_FROM_LDMEMBER_SUCCESS = "s001102";
	public static String ALIPAY_PAY_FROM_LDMEMBER_FAIL = "s001103";
	public static String ALIPAY_PAY_FROM_LDMEMBER_CANCEL= "s001104";
	
	public static String YLPAY_PAY_FROM_LDMEMBER_ENTER = "s001201";
	public static String YLPAY_PAY_FROM_LDMEMBER_SUCCESS = "s001202";
	public static String YLPAY_PAY_FROM_LDMEMBER_FAIL = "s001203";
	public static String YLPAY_PAY_FROM_LDMEMBER_CANCEL= "s001204";
	
	public static String CM_LYHY_PAY_CLICK = "x001501";
	/**
	 * x0015xx uses yet another order: 02 success, 03 send, 04 timeout, 05 fail, 06 cancel.
	 */
	public static String CM_LYHY_PAY_SUCCESS = "x001502";
	public static String CM_LYHY_PAY_SEND_MESSAGE = "x001503"; 
	public static String CM_LYHY_PAY_SEND_MESSAGE_TIMEOUT = "x001504";
	public static String CM_LYHY_PAY_FAIL = "x001505";
	public static String CM_LYHY_PAY_CANCLE = "x001506";
	
	public static String CM_DMJD_PAY_CLICK = "x001601";
	/**
	 * x0016xx codes 01 to 04. The CU_MUSIC group below continues the same block at 21 to 24.
	 */
	public static String CM_DMJD_PAY_SUCCESS = "x001602";
	public static String CM_DMJD_PAY_FAIL = "x001603";
	public static String CM_DMJD_PAY_CANCEL = "x001604";
	
	//联通音乐基地-小额支付
	public static String CU_MUSIC_PAY_CLICK = "x001621";
	public static String CU_MUSIC_PAY_SUCCESS = "x001622";
	public static String CU_MUSIC_PAY_FAIL= "x001623";
	public static String CU_MUSIC_PAY_CANCEL =  "x001624";
	//支付宝MAT统计
	public static String ALIPAY_MAT_CLICK = "s000321"; //点击支付宝支付
	/**
	 * These sit at 21 to 24 inside the s0003xx block that the plain Alipay codes also use.
	 */
	public static String ALIPAY_MAT_SUCCESS = "s000322"; //支付宝支付成功
	public static String ALIPAY_MAT_FAIL = "s000323"; //支付宝支付失败
	public static String ALIPAY_MAT_CANCEL = "s000324"; //支付宝支付取消
	
	//QQWALLET SDK接入
	public static String MQQPAY_CLICK = "s000621"; //点击QQ支付
	/**
	 * s0006xx 21 to 23: click, success, fail, with no cancel code.
	 */
	public static String MQQPAY_PAY_SUCCESS = "s000622"; //QQ支付成功
	public static String MQQPAY_PAY_FAIL = "s000623"; //QQ支付失败
		
	//银联无卡支付微信
	public static String UPMP_WECHAT_CLICK = "s000910"; //点击银联无卡微信支付
	/**
	 * s0009xx 10 to 13 in click, success, fail, cancel order.
	 */
	public static String UPMP_WECHAT_PAY_SUCCESS = "s000911"; //银联无卡微信支付成功
	public static String UPMP_WECHAT_PAY_FAIL = "s000912"; //银联无卡微信支付失败
	public static String UPMP_WECHAT_PAY_CANCEL = "s000913"; //银联无卡微信支付取消
	
	public static String CT_ACY_CLICK = "x001701";
	/**
	 * x0017xx 01 to 04 in click, success, fail, cancel order.
	 */
	public static String CT_ACY_PAY_SUCCESS = "x001702";
	public static String CT_ACY_PAY_FAIL = "x001703";
	public static String CT_ACY_PAY_CANCEL = "x001704";
	
	//电信天翼空间（非中间商）
	public static String CT_TYKJ_NONPROXY_PAY_CLICK = "x000711";
	/**
	 * x0007xx block shared with CTE_SMS at 01–07. Here the timeout is 15 and the cancel is 14, the
	 * reverse of their declaration order.
	 */
	public static String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_SUCCESS = "x000712";
	public static String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_FAIL = "x000713";
	public static String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_TIMEOUT = "x000715";
	public static String CT_TYKJ_NONPROXY_PAY_CANCEL = "x000714";
	
	//银联快捷支付
	public static String UPMP_FAST_BIND = "s000920";
	/**
	 * s0009xx 20 to 27: four bind codes, then four pay codes, each as start, success, fail,
	 * cancel.
	 */
	public static String UPMP_FAST_BIND_SUCCESS = "s000921";
	public static String UPMP_FAST_BIND_FAIL = "s000922";
	public static String UPMP_FAST_BIND_CANCEL = "s000923";
	public static String UPMP_FAST_CLICK = "s000924";
	public static String UPMP_FAST_PAY_SUCCESS 	= "s000925";
	public static String UPMP_FAST_PAY_FAIL = "s000926";
	public static String UPMP_FAST_PAY_CANCEL = "s000927";
	
	//支付宝快捷支付
	public static String ALIPAY_FAST_QUERY = "s000325";
	/**
	 * The query outcomes sit at 38 and 39, after the unsign codes at 35–37, and away from the
	 * query start at 25.
	 */
	public static String ALIPAY_FAST_QUERY_SUCCESS = "s000338";
	public static String ALIPAY_FAST_QUERY_FAIL = "s000339";
	
	public static String ALIPAY_FAST_SIGN = "s000326";
	/**
	 * Sign, sign-ack, pay and unsign each take three numbers in a row, 26 to 37, in start,
	 * success, fail order.
	 */
	public static String ALIPAY_FAST_SIGN_SUCCESS = "s000327";
	public static String ALIPAY_FAST_SIGN_FAIL = "s000328";
	
	public static String ALIPAY_FAST_SIGN_ACK = "s000329";
	public static String ALIPAY_FAST_SIGN_ACK_SUCCESS = "s000330";
	public static String ALIPAY_FAST_SIGN_ACK_FAIL = "s000331";
	
	
	public static String ALIPAY_FAST_PAY = "s000332";
	public static String ALIPAY_FAST_PAY_SUCCESS = "s000333";
	public static String ALIPAY_FAST_PAY_FAIL = "s000334";
	
	
	public static String ALIPAY_FAST_UNSIGN = "s000335";
	public static String ALIPAY_FAST_UNSIGN_SUCCESS = "s000336";
	public static String ALIPAY_FAST_UNSIGN_FAIL = "s000337";
	
	
	
	public static String SHOW_CASUAL_CENTER = "a000001";//夹层联运接口调用统计
	/**
	 * a0000xx block from 01 to 28, plus 34 to 36 for the UnionPay WeChat results further down.
	 */
	public static String SHOW_CASUAL_CENTER_CLOSE = "a000002";//联运兑换中心关闭
	
	public static String CENTER_SMS_PAY = "a000003";//夹层中短信支付
	public static String CENTER_ALIPAY = "a000004";//夹层中支付宝支付
	public static String CENTER_WECHAT= "a000005";//夹层中微信支付
	public static String CENTER_YLPAY= "a000006";//夹层中银联支付
	
	public static String SMS_CENTER_PAY_SUCCESS= "a000007";//夹层中短信支付成功
	public static String SMS_CENTER_PAY_FAIL= "a000008";//夹层中短信支付失败
	public static String SMS_CENTER_PAY_CANCEL= "a000009";//夹层中短信支付取消					
	
	public static String SMS_FAST_SHOW = "b000001";	//夹层界面短信支付引导显示
	/**
	 * b0000xx codes, shown, success, fail, cancel; the NO_CENTER copy below uses b0010xx with the
	 * same tails.
	 */
	public static String SMS_FAST_SUCCESS = "b000002";//短信支付成功
	public static String SMS_FAST_FAIL = "b000003";//短信支付失败
	public static String SMS_FAST_CANCEL = "b000004";//短信支付取消
	
	
	public static String ALIPAY_CENTER_SUCCESS = "a000010";//夹层中支付宝支付成功
	/**
	 * Each of these result trios runs success, fail, cancel in consecutive numbers, 10 to 18.
	 */
	public static String ALIPAY_CENTER_FAIL = "a000011";//夹层中支付宝支付失败
	public static String ALIPAY_CENTER_CANCEL = "a000012";//夹层中支付宝支付取消
	
	public static String WECHAT_CENTER_SUCCESS = "a000013";//夹层中微信支付成功
	public static String WECHAT_CENTER_FAIL = "a000014";//夹层中微信支付失败
	public static String WECHAT_CENTER_CANCEL = "a000015";//夹层中微信支付取消
	
	public static String YLPAY_CENTER_SUCCESS = "a000016";//夹层中银联支付成功
	public static String YLPAY_CENTER_FAIL = "a000017";//夹层中银联宝支付失败
	public static String YLPAY_CENTER_CANCEL = "a000018";//夹层中银联支付取消
	
	public static String ALIPAY_FAST_LAST_SHOW = "c000001";	//快捷支付中根据订单号支付支付宝支付宝按钮弹框
	/**
	 * c0000xx 01 to 12: three show codes, then a success, fail, cancel trio for each of the three
	 * methods.
	 */
	public static String WECHAT_FAST_LAST_SHOW = "c000002";	//快捷支付中根据订单号支付微信按钮弹框
	public static String YLPAY_FAST_LAST_SHOW = "c000003";	//快捷支付中根据订单号支付银联支付按钮弹框
	public static String ALIPAY_FAST_LAST_SUCCESS = "c000004";	//快捷支付中根据订单号支付支付宝支付成功
	public static String ALIPAY_FAST_LAST_FAIL = "c000005";		//快捷支付中根据订单号支付支付宝支付失败
	public static String ALIPAY_FAST_LAST_CANCEL = "c000006";		//快捷支付中根据订单号支付支付宝支付取消
	public static String WECHAT_FAST_LAST_SUCCESS = "c000007";	//快捷支付中根据订单号支付微信支付成功
	public static String WECHAT_FAST_LAST_FAIL = "c000008";		//快捷支付中根据订单号支付微信支付失败
	public static String WECHAT_FAST_LAST_CANCEL = "c000009";		//快捷支付中根据订单号支付微信支付取消
	public static String YLPAY_FAST_LAST_SUCCESS = "c000010";		//快捷支付中根据订单号支付银联支付成功
	public static String YLPAY_FAST_LAST_FAIL = "c000011";		//快捷支付中根据订单号支付银联支付失败
	public static String YLPAY_FAST_LAST_CANCEL = "c000012";		//快捷支付中根据订单号支付银联支付取消
	
	public static String ALIPAY_GAME_SHOW = "c001001";	//快捷支付中直充支付宝按钮显示
	/**
	 * c0010xx mirrors the c0000xx layout: 01 to 03 show, 04 to 12 result trios.
	 */
	public static String WECHAT_GAME_SHOW = "c001002";	//快捷支付中直充微信按钮显示
	public static String YLPAY_GAME_SHOW = "c001003";	//快捷支付中直充银联支付按钮显示
	public static String ALIPAY_GAME_SUCCESS = "c001004";	//快捷支付中直充支付宝支付成功
	public static String ALIPAY_GAME_FAIL = "c001005";		//快捷支付中直充支付宝支付失败
	public static String ALIPAY_GAME_CANCEL = "c001006";		//快捷支付中直充支付宝支付取消
	public static String WECHAT_GAME_SUCCESS = "c001007";	//快捷支付中直充微信支付成功
	public static String WECHAT_GAME_FAIL = "c001008";		//快捷支付中直充微信支付失败
	public static String WECHAT_GAME_CANCEL = "c001009";		//快捷支付中直充微信支付取消
	public static String YLPAY_GAME_SUCCESS = "c001010";		//快捷支付中直充银联支付成功
	public static String YLPAY_GAME_FAIL = "c001011";		//快捷支付中直充银联支付失败
	public static String YLPAY_GAME_CANCEL = "c001012";		//快捷支付中直充银联支付取消
	
	public static String ALIPAY_ALIPAYDATA_SHOW = "c001101";	//支付宝二次加密支付按钮显示
	/**
	 * c0011xx 01 to 04 in show, success, fail, cancel order.
	 */
	public static String ALIPAY_ALIPAYDATA_SUCCESS = "c001102";	 //支付宝二次加密支付成功
	public static String ALIPAY_ALIPAYDATA_FAIL = "c001103";	 //支付宝二次加密支付失败
	public static String ALIPAY_ALIPAYDATA_CANCEL = "c001104";	 //支付宝二次加密支付取消
	
	public static String ALIPAY_FASTPAY_CLICK = "a000019";		//夹层中支付宝快捷支付点击
	/**
	 * a0000xx continues from 19 to 28 with the fast-pay and unsign prompt steps.
	 */
	public static String ALIPAY_FASTPAY_SHOW_CLOSE = "a000020";	//夹层中支付宝快捷支付显示和取消判断
	public static String ALIPAY_FASTPAY_SUCCESS = "a000021";	//夹层中支付宝快捷支付支付成功
	public static String ALIPAY_FASTPAY_FAIL = "a000022";		//夹层中支付宝快捷支付支付失败
	public static String ALIPAY_FASTPAY_CANCEL = "a000023";	//夹层中支付宝快捷支付取消
	public static String ALIPAY_FASTPAY_UNSIGN01 = "a000024";	//夹层中支付宝快捷支付支付取消签约提示
	public static String ALIPAY_FASTPAY_UNSIGN01_CLOSE = "a000025";	//夹层中支付宝快捷支付支付取消签约提示取消按钮
	public static String ALIPAY_FASTPAY_UNSIGN02 = "a000026";	//夹层中支付宝快捷支付支付取消签约提示
	public static String ALIPAY_FASTPAY_UNSIGN_CANCEL = "a000027";	//夹层中支付宝快捷支付取消签约提示取消按钮
	public static String ALIPAY_FASTPAY_UNSIGN_OK = "a000028";	//夹层中支付宝快捷支付取消签约提示确认按钮
	
	
	public static String NO_CENTER_SHOW_CASUAL_CENTER = "a001001";//非夹层联运接口调用统计
	/**
	 * a0010xx codes are not grouped by method: clicks are 03, 07, 11, 15 and 19, and results fill
	 * the gaps between them.
	 */
	public static String NO_CENTER_SHOW_CASUAL_CENTER_CLOSE = "a001002";//非夹层联运兑换中心关闭
	
	public static String NO_CENTER_SMS_CENTER_PAY_CLICK = "a001003";//非夹层中短信支付
	public static String NO_CENTER_ALIPAY_CENTER_CLICK = "a001007";//非夹层中支付宝支付
	public static String NO_CENTER_WECHAT_CENTER_CLICK= "a001011";//非夹层中微信支付
	public static String NO_CENTER_YLPAY_CENTER_CLICK= "a001019";//非夹层中银联支付
	
	public static String NO_CENTER_SMS_CENTER_PAY_SUCCESS= "a001004";//非夹层中短信支付成功
	public static String NO_CENTER_SMS_CENTER_PAY_FAIL= "a001005";//非夹层中短信支付失败
	public static String NO_CENTER_SMS_CENTER_PAY_CANCEL= "a001006";//非夹层中短信支付取消					
	
	public static String NO_CENTER_ALIPAY_CENTER_SUCCESS = "a001008";//非夹层中支付宝支付成功
	public static String NO_CENTER_ALIPAY_CENTER_FAIL = "a001009";//非夹层中支付宝支付失败
	public static String NO_CENTER_ALIPAY_CENTER_CANCEL = "a001010";//非夹层中支付宝支付取消
	
	public static String NO_CENTER_WECHAT_CENTER_SUCCESS = "a001012";//非夹层中微信支付成功
	public static String NO_CENTER_WECHAT_CENTER_FAIL = "a001013";//非夹层中微信支付失败
	public static String NO_CENTER_WECHAT_CENTER_CANCEL = "a001014";//非夹层中微信支付取消
	
	public static String NO_CENTER_YLPAY_CENTER_SUCCESS = "a001016";//非夹层中银联支付成功
	public static String NO_CENTER_YLPAY_CENTER_FAIL = "a001017";//非夹层中银联宝支付失败
	public static String NO_CENTER_YLPAY_CENTER_CANCEL = "a001018";//非夹层中银联支付取消
	
	public static String UPMP_WECHAT_CENTER_SUCCESS = "a000034"; //夹层中银联无卡支付微信成功
	/**
	 * a0000xx 34 to 36; 29 to 33 are not defined in this class.
	 */
	public static String UPMP_WECHAT_CENTER_FAIL = "a000035"; //夹层中银联无卡支付失败
	public static String UPMP_WECHAT_CENTER_CANCEL = "a000036"; //夹层中银联无卡支付取消
	
	
	public static String NO_CENTER_UPMP_WECHAT_CENTER_CLICK= "a001015";//非夹层中银联微信支付
	public static String NO_CENTER_UPMP_WECHAT_CENTER_SUCCESS= "a001020";//非夹层中银联微信支付成功
	public static String NO_CENTER_UPMP_WECHAT_CENTER_FAIL= "a001021";//非夹层中银联微信支付失败
	public static String NO_CENTER_UPMP_WECHAT_CENTER_CANCEL= "a001022";//非夹层中银联微信支付取消					
	
	public static String NO_CENTER_SMS_FAST_SHOW = "b001001";	//非夹层界面短信支付引导显示
	/**
	 * b0010xx 01 to 04, same tails as the b0000xx group.
	 */
	public static String NO_CENTER_SMS_FAST_SUCCESS = "b001002";//短信支付成功
	public static String NO_CENTER_SMS_FAST_FAIL = "b001003";//短信支付失败
	public static String NO_CENTER_SMS_FAST_CANCEL = "b001004";//短信支付取消
	
	
	public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET = "a002001";//非夹层支付宝快捷签约钱包页面
	/**
	 * a0020xx 01 to 14. WEB_NOTICEVIEW is 13 and WEB_FAIL is 14, the reverse of their declaration
	 * order.
	 */
	public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS = "a002002";//非夹层支付宝快捷签约钱包页面成功
	public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET_FAIL = "a002003";//非夹层支付宝快捷签约钱包页面失败
	public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL = "a002004";//非夹层支付宝快捷签约钱包页面取消
	
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB = "a002005";//非夹层支付宝快捷签约H5页面
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_INPUT_ACCOUNT = "a002006";//非夹层支付宝快捷签约H5页面输入账号
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_GET_PIN = "a002007";//非夹层支付宝快捷签约H5页面获取pin
	
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_INPUT_PIN = "a002008";//非夹层支付宝快捷签约H5页面输入pin
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_SHOW_PHONENUMVIEW = "a002009";//非夹层支付宝快捷签约H5页面显示手机输入页面
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_INPUT_PHONENUM = "a002010";//非夹层支付宝快捷签约H5页面输入手机号
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_CANCEL = "a002011";//非夹层支付宝快捷签约H5页面h5页面取消
	
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_SUCCESS = "a002012";//非夹层支付宝快捷签约H5页面h5页面成功
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_FAIL = "a002014";//非夹层支付宝快捷签约H5页面h5页面失败
	public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_NOTICEVIEW = "a002013";//非夹层支付宝快捷签约H5页面h5页面显示提示信息
	
	public static String SEVER_QUERY = "c000016";//服务端上次游戏内支付方式查询
	/**
	 * c0000xx 16 for the query, then the c0020xx results 01 to 07.
	 */
	public static String SEVER_LAST_GAME_ALIPAY = "c002001";//服务端返回上次游戏内是支付宝支付
	public static String SEVER_LAST_GAME_WECHAT = "c002002";//服务端返回上次游戏内是微信支付	
	public static String SEVER_LAST_GAME_YLPAY = "c002003";//服务端返回上次游戏内是银联支付
	
	public static String SEVER_LAST_LEDOU_ALIPAY = "c002004";//服务端返回上次斗地主是支付宝支付
	public static String SEVER_LAST_LEDOU_WECHAT = "c002005";//服务端返回上次斗地主是微信支付	
	public static String SEVER_LAST_LEDOU_YLPAY = "c002006";//服务端返回上次斗地主是银联支付
	
	public static String SEVER_LAST_ALI_ALIPAY = "c002007";//服务端返回上次阿里支付
	
	
	
	public static String TWICE_ALIPAY_SUCCESS = "P001101";//服务端返回上次二次加密接口支付宝支付成功
	/**
	 * Capital P prefix: the letter case is part of the code, and these differ in case from the
	 * lowercase prefixes above.
	 */
	public static String TWICE_ALIPAY_FAIL = "P001102";//服务端返回上次二次加密接口支付宝支付失败
	public static String TWICE_ALIPAY_CANCEL = "P001103";//服务端返回上次二次加密接口支付宝支付取消
	
	public static String TWICE_ALIPAY_FAST_SUCCESS = "P001104";//服务端返回上次二次加密接口支付宝快捷支付支付成功
	public static String TWICE_ALIPAY_FAST_FAIL = "P001105";//服务端返回上次二次加密接口支付宝快捷支付支付失败
	public static String TWICE_ALIPAY_FAST_CANCEL = "P001106";//服务端返回上次二次加密接口支付宝快捷支付取消
	
	public static String TWICE_WECHAT_SUCCESS = "P001107";//服务端返回上次二次加密接口微信支付成功
	public static String TWICE_WECHAT_FAIL = "P001108";//服务端返回上次二次加密接口微信支付失败
	public static String TWICE_WECHAT_CANCEL = "P001109";//服务端返回上次二次加密接口微信支付取消
	
	public static String TWICE_WECHAT_H5_SUCCESS = "P001110";//服务端返回上次二次加密接口微信Facepay支付成功
	public static String TWICE_WECHAT_H5_FAIL = "P001111";//服务端返回上次二次加密接口微信Facepay支付失败
	public static String TWICE_WECHAT_H5_CANCEL = "P001112";//服务端返回上次二次加密接口微信Facepay支付取消
	
	public static String TWICE_YILIAN_SUCCESS = "P001113";//服务端返回上次二次加密接口银联支付成功
	public static String TWICE_YILIAN_FAIL = "P001114";//服务端返回上次二次加密接口银联支付失败
	public static String TWICE_YILIAN_CANCEL = "P001115";//服务端返回上次二次加密接口银联支付取消
	
	public static String SUBSCRIPTION_ALIPAY_START = "M001501";//服务端返回上次包月接口支付宝免密支付开始
	/**
	 * Capital M codes: sign results take 01 and 03, fast pay takes 01 to 03 in success, cancel,
	 * fail order, and 01 and 02 are start and done.
	 */
	public static String SUBSCRIPTION_ALIPAY_SUCCESS = "M001502";//服务端返回上次包月接口支付宝免密支付完成
	
	public static String SUBSCRIPTION_WECHAT_SIGN_SUCCESS = "M001101";//服务端返回上次包月接口微信首次支付会签约成功
	public static String SUBSCRIPTION_WECHAT_SIGN_FAIL = "M001103";//服务端返回上次包月接口微信首次支付签约失败
	
	public static String SUBSCRIPTION_WECHAT_FASTPAY_SUCCESS = "M001301";//服务端返回上次包月接口微信首次快捷支付成功
	public static String SUBSCRIPTION_WECHAT_FASTPAY_CANCEL = "M001302";//服务端返回上次包月接口微信首次快捷支付取消
	public static String SUBSCRIPTION_WECHAT_FASTPAY_FAIL = "M001303";//服务端返回上次包月接口微信首次快捷支付失败
	
	public static String SUBSCRIPTION_WECHAT_START = "M001201";//服务端返回上次包月接口微信免密支付开始
	public static String SUBSCRIPTION_WECHAT_SUCEESS = "M001202";//服务端返回上次包月接口微信免密支付完成
	
	public static String FAST_FIRST_ALIPAY_SUCCESS = "F001101";//再次快捷支付中首次快捷支付支付宝支付成功
	/**
	 * F and W prefixes keep the same tail order: success, cancel, fail.
	 */
	public static String FAST_FIRST_ALIPAY_CANCEL = "F001102";//再次快捷支付中首次快捷支付支付宝支付取消
	public static String FAST_FIRST_ALIPAY_FAIL = "F001103";//再次快捷支付中首次快捷支付支付宝支付失败
	
	public static String FAST_FIRST_WECHAT_SUCCESS = "W001101";//再次快捷支付中首次快捷支付微信支付成功
	public static String FAST_FIRST_WECHAT_CANCEL = "W001102";//再次快捷支付中首次快捷支付微信支付取消
	public static String FAST_FIRST_WECHAT_FAIL = "W001103";//再次快捷支付中首次快捷支付微信支付失败
	
	public static String DSKY_SDK_INIT_SUCCESS = "JH01000101";//SDK 初始化成功
	/**
	 * These JH codes are ten characters long while all earlier codes are seven. A consumer
	 * splitting the record must not assume a fixed code length.
	 */
	public static String DSKY_SDK_INIT_FAILED = "JH01000102";//SDK 初始化失败
	public static String DSKY_SDK_SHOW_CHARGE_CENTER = "JH01000201";//SDK 显示充值中心
	public static String DSKY_SDK_CLOSE_CHARGE_CENTER = "JH01000202";//SDK 关闭充值中心
	public static String DSKY_SDK_WECHAT_H5_PAY_CLICK = "JH01000301";//SDK 微信支付点击
	public static String DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER = "JH01000302";//SDK 微信支付订单创建
	public static String DSKY_SDK_WECHAT_H5_PAY_SUCCESS = "JH01000303";//SDK 微信支付成功
	public static String DSKY_SDK_WECHAT_H5_PAY_FAILED = "JH01000304";//SDK 微信支付失败
	public static String DSKY_SDK_WECHAT_H5_PAY_CANCEL = "JH01000305";//SDK 微信支付取消
	
	public static String DSKY_SDK_ALIPAY_CLICK = "JH01000401";//SDK 支付宝点击
	public static String DSKY_SDK_ALIPAY_CREATE_ORDER = "JH01000402";//SDK 支付宝订单创建
	public static String DSKY_SDK_ALIPAY_SUCCESS = "JH01000403";//SDK 支付宝支付成功
	public static String DSKY_SDK_ALIPAY_FAILED = "JH01000404";//SDK 支付宝支付失败
	public static String DSKY_SDK_ALIPAY_CANCEL = "JH01000405";//SDK 支付宝支付取消
	public static String DSKY_SDK_FAST_ALIPAY_CANCLE = "JH01000406";//SDK 支付宝快捷支付取消
	/**
	 * JH010004xx mixes two cancel codes, 06 and 14, with order, sign and pay steps in between.
	 */
	public static String DSKY_SDK_FAST_ALIPAY_CREATE_ORDER = "JH01000407";//SDK 支付宝快捷订单创建
	public static String DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS = "JH01000408";//SDK 支付宝快捷签约成功
	public static String DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL = "JH01000409";//SDK 支付宝快捷签约失败
	public static String DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_SUCCESS = "JH01000410";//SDK 支付宝游戏内快捷签约成功
	public static String DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_FAIL = "JH01000411";//SDK 支付宝游戏内快捷签约失败
	public static String DSKY_SDK_FAST_ALIPAY_SUCCESS = "JH01000412";//SDK 支付宝快捷支付成功
	public static String DSKY_SDK_FAST_ALIPAY_FAIL = "JH01000413";//SDK 支付宝快捷支付失败
	public static String DSKY_SDK_FAST_ALIPAY_CANCEL = "JH01000414";//SDK 支付宝快捷支付取消
	
	public static String DSKY_SDK_YLPAY_CLICK = "JH01000501";//SDK 银联支付点击
	public static String DSKY_SDK_YLPAY_CREATE_ORDER = "JH01000502";//SDK 银联支付创建订单
	public static String DSKY_SDK_YLPAY_SUCCESS = "JH01000503";//SDK 银联支付支付成功
	public static String DSKY_SDK_YLPAY_FAILED = "JH01000504";//SDK 银联支付支付失败
	public static String DSKY_SDK_YLPAY_CANCEL = "JH01000505";//SDK 银联支付支付取消
	
	public static String DSKY_SDK_WXSHARE_TIMELINE_PAY_CLICK = "JH01000601";//SDK 微信分享朋友圈支付点击
	/**
	 * JH010006xx and JH010007xx use the same five-step order: click, create order, success, fail,
	 * cancel.
	 */
	public static String DSKY_SDK_WXSHARE_TIMELINE_PAY_CREATE_ORDER = "JH01000602";//SDK 微信分享朋友圈支付创建订单
	public static String DSKY_SDK_WXSHARE_TIMELINE_SHARE_SUCCESS = "JH01000603";//SDK 微信分享朋友圈支付成功
	public static String DSKY_SDK_WXSHARE_TIMELINE_SHARE_FAILED = "JH01000604";//SDK 微信分享朋友圈支付失败
	public static String DSKY_SDK_WXSHARE_TIMELINE_SHARE_CANCEL = "JH01000605";//SDK 微信分享朋友圈支付取消
	
	public static String DSKY_SDK_WXSHARE_FRIENDS_PAY_CLICK = "JH01000701";//SDK 微信分享好友支付点击
	public static String DSKY_SDK_WXSHARE_FRIENDS_PAY_CREATE_ORDER = "JH01000702";//SDK 微信分享好友支付创建订单	
	public static String DSKY_SDK_WXSHARE_FRIENDS_SHARE_SUCCESS = "JH01000703";//SDK 微信分享好友支付成功
	public static String DSKY_SDK_WXSHARE_FRIENDS_SHARE_FAILED = "JH01000704";//SDK 微信分享好友支付失败
	public static String DSKY_SDK_WXSHARE_FRIENDS_SHARE_CANCEL = "JH01000705";//SDK 微信分享好友支付取消
	
	public static String DSKY_SDK_EWALLET_PAY_CLICK = "JH01000801";//SDK 电子钱包点击
	public static String DSKY_SDK_EWALLET_PAY_CLOSE = "JH01000802";//SDK 电子钱包关闭
	/**
	 * JH010008xx: 01 click, 02 close, then order, success and fail for WeChat, and order, success,
	 * fail and cancel for Alipay.
	 */
	public static String DSKY_SDK_EWALLET_WX_PAY_CREATE_ORDER = "JH01000803";//SDK 电子钱包微信支付 创建订单
	public static String DSKY_SDK_EWALLET_WX_PAY_PAY_SUCCESS = "JH01000804";//SDK 电子钱包微信支付成功
	public static String DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED = "JH01000805";//SDK 电子钱包微信支付失败
	public static String DSKY_SDK_EWALLET_ALIPAY_PAY_CREATE_ORDER = "JH01000806";//SDK 电子钱包支付宝支付 创建订单
	public static String DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_SUCCESS = "JH01000807";//SDK 电子钱包支付宝支付成功
	public static String DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_FAILED = "JH01000808";//SDK 电子钱包支付宝支付失败
	public static String DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_CANCEL = "JH01000809";//SDK 电子钱包支付宝支付取消
	
	public static String DSKY_SDK_ACTIVITIES_SHOW = "JH01000901";//SDK 活动通知展示
	/**
	 * JH010009xx 01 to 03: show, confirm, cancel.
	 */
	public static String DSKY_SDK_ACTIVITIES_CLICK_OK = "JH01000902";//SDK 活动通知确认
	public static String DSKY_SDK_ACTIVITIES_CLICK_CANCEL = "JH01000903";//SDK 活动通知取消
	
	// 支付用的参数值
	public static String VALUE_EMPTY = "00"; // 空值
	/**
	 * Short value codes, not action codes. VALUE_EMPTY's "00" is a real two-character value and is
	 * not the empty string that createEvent puts in place of a null methodId.
	 */
	public static String VALUE_CASUAL = "01";
	public static String VALUE_ONLINE_NORMAL = "02";
	public static String VALUE_ONLINE_FAST = "03";
	public static String VALUE_PAY_FROM_LDB = "04";
	public static String VALUE_PAY_FROM_LDMEMBER = "05";
	
	public static String VALUE_CASUAL_CNETER = "06"; 
	public static String VALUE_CASUAL_SMS = "07";  
	public static String VALUE_CASUAL_LOCAL = "08"; 
	public static String VALUE_CASUAL_SERVER_LEDOU_GAME = "09";
	/**
	 * Same string "10" as VALUE_ONE, so in any record the two read the same.
	 */
	public static String VALUE_CASUAL_SERVER_ALIPAY = "10";
	
	public static String VALUE_ONE = "10";// 乐豆资费类型 元转分
	/**
	 * VALUE_ONE to VALUE_SIX are strings. Compared as text, "100" sorts before "30", so parse them
	 * before ordering.
	 */
	public static String VALUE_TWO = "30";// 乐豆资费类型 元转分
	
	public static String VALUE_THREE = "50";// 乐豆资费类型 元转分
	public static String VALUE_FOUR = "100";// 乐豆资费类型 元转分
	
	public static String VALUE_FIVE = "200";// 乐豆资费类型 元转分
	public static String VALUE_SIX = "500";// 乐豆资费类型 元转分
	
	/**
	 * Private, so only init and setUid create the instance.
	 */
	private Count(){
	}
	
	/**
	 * Can be called more than once: the existing instance is kept, every stored field is
	 * overwritten with the new arguments, and CountStore start runs again on each call.
	 */
	public static void init(Context context, String gameVersion, String appId, String uid){
		if(instance == null) {
			instance = new Count();
		}
		// Logs the three arguments at debug level before they are stored.
		LogUtil.d(TAG, "init gameVersion:" + gameVersion + ",appId:" + appId + ",uid:" + uid);
		// Must run before loadDeviceInfo, because loadDeviceInfo passes Count.context to
		// DeviceIdUtil. In the other order the device id would come from the previous or a null
		// context.
		Count.context = context;
		// These are static fields written through the instance reference, so the value is the one
		// that Count.gameVersion returns.
		Count.instance.gameVersion = gameVersion;
		Count.instance.appId = appId;
		Count.instance.uid = uid;
		// Runs after uid is stored and reads the SDK version and channel id from IxlavikCache at
		// this moment.
		Count.instance.loadDeviceInfo();
		
		// Starts CountStore only after all fields are set, using the same Context that later store
		// calls pass to getInstance.
		CountStore.getInstance(Count.context).start();
	}
	
	/**
	 * Can run before init: it then creates the instance, so createEvent no longer returns empty,
	 * but Count.context stays null for DeviceIdUtil and CountStore.
	 */
	public static void setUid(String uid) {
		if(instance == null) {
			instance = new Count();
		}
		Count.instance.uid = uid;
		// Reloads all device fields, not just uid, so changes to the cached SDK version or channel
		// id are picked up too.
		Count.instance.loadDeviceInfo();
	}
		
	
	
	/**
	 * Recomputes eventName, osVersion, sdkVersion, channelId and deviceId from the platform,
	 * IxlavikCache and DeviceIdUtil. It assumes IxlavikCache.get() returns an object.
	 */
	private void  loadDeviceInfo(){
		StringBuilder sb = new StringBuilder(); 
		
		eventName = "PayActionEvent";
		// Prefixes the release string without a separator: a release of "9" gives "android9".
		osVersion = "android" + Build.VERSION.RELEASE;
		sdkVersion = IxlavikCache.get().getSdkVersion();
		
		String channelId = IxlavikCache.get().getChannelId();
		// Only the exact strings "null" and "NULL" map to empty, along with a real null. "Null" or
		// " null" are kept as they are.
		if(channelId == null || channelId.equals("null") || channelId.equals("NULL")){
			channelId="";
		}
		// The local variable shadows the static field, so the class name is needed here to write
		// the field.
		Count.channelId = channelId;
		// Uses Count.context as it stands, which is null if init has not yet run.
		deviceId = DeviceIdUtil.getDeviceId(Count.context); 
	}
	
	/**
	 * Reads the channel id from the cache on every call and applies the same normalisation as
	 * loadDeviceInfo, without updating the static channelId.
	 */
	private static String getChannelId2(){
		String channelId = IxlavikCache.get().getChannelId();
		if(channelId == null || channelId.equals("null") || channelId.equals("NULL")){
			channelId="";
		}
		return channelId;
	}
	
	/**
	 * Records an action with empty product and method: actionID "q000103" gives the record
	 * "q000103||".
	 */
	public static void onActionReportEventSingle(String actionID) { 
		String event = createEvent("", actionID, "");
		// If init never ran, createEvent returned "" and this stores the empty string with a null
		// context.
		CountStore.getInstance(Count.context).store(event);
	}
	
	/**
	 * Builds exactly the same record as the one-argument overload; actionValue is not passed to
	 * createEvent.
	 */
	public static void onActionReportEventSingle(String actionID, String actionValue){
		String event = createEvent("", actionID, "");
		CountStore.getInstance(Count.context).store(event);
	}
	
	/**
	 * 支付点击上传用
	 * @param productID
	 * @param actionID
	 * @param methodID
	 */
	public static void onActionReportEventOne(String productID, String actionID, String methodID) { 
		// With productID "p1", actionID "x000101" and methodID "02", the stored record is
		// "x000101|p1|02".
		String event = createEvent(productID, actionID, methodID);
		CountStore.getInstance(Count.context).store(event);
	}
	
	/**
	 * 支付结果上传用
	 * @param productID
	 * @param actionID
	 * @param actionValue
	 * @param methodID
	 */
	public static void onActionReportEvent(String productID, String actionID, String actionValue, String methodID) { 
		// actionValue appears only in this debug line; the stored record holds action, product and
		// method, in that order.
		LogUtil.d(TAG, "onActionReportEvent productId:" + productID + ",actionId:" + actionID
				+ ",actionValue:" + actionValue + ",methodId:" + methodID);
		String event = createEvent(productID, actionID, methodID);
		CountStore.getInstance(Count.context).store(event);
	}
	
	/**
	 * Builds the record and, as a side effect, replaces the KEY_UPLOAD_PARAMS_MAP entry. Every
	 * caller therefore leaves the cache describing the last event built.
	 */
	private static String createEvent(String productId, String actionId, String methodId) {
		LogUtil.d(TAG, "createEvent productId:" + productId + ",actionId:" + actionId
				+ ",methodId:" + methodId);
		// Returns before touching the cache, so the previous map stays in IxlavikCache and callers
		// store the empty string.
		if(instance == null) {
			Log.e(TAG, "Count not init");
			return "";
		}
		// Only productId and methodId become "" when null. A null actionId is appended as the text
		// "null", and then URLEncoder.encode throws on it, which the catch below handles.
		if(productId == null) {
			productId = "";
		}
		
		if(methodId == null) {
			methodId = "";
		}
		StringBuilder sb = new StringBuilder();
		// Values are joined without escaping, so a "|" inside productId adds an extra field. Only
		// the cached map copy is encoded.
		String event = sb.append(actionId).append("|").append(productId).append("|").append(methodId).toString();
		
		try {
			// Cleared first so that an exception part way through leaves null rather than the
			// previous event's map.
			IxlavikCache.get().put(KEY_UPLOAD_PARAMS_MAP, null);
			HashMap<String, String> ixlavikPayParamsMap = new HashMap<String, String>();
			// Form encoding: a space becomes "+" and "|" becomes "%7C". Because "UTF-8" is always
			// supported, failures here come from null input.
			String encodeProductId = URLEncoder.encode(productId, "UTF-8");
			String encodeActionId = URLEncoder.encode(actionId, "UTF-8");
			String encodeMethodId = URLEncoder.encode(methodId, "UTF-8");
			
			ixlavikPayParamsMap.put(KEY_UPLOAD_PRODUCT_ID, encodeProductId);
			ixlavikPayParamsMap.put(KEY_UPLOAD_ACTION_ID, encodeActionId);
			ixlavikPayParamsMap.put(KEY_UPLOAD_METHOD_ID, encodeMethodId);
			
			// A fresh map is stored on every call, so a reader holding an earlier map is not
			// affected by later events.
			IxlavikCache.get().put(KEY_UPLOAD_PARAMS_MAP, ixlavikPayParamsMap);
		} catch (Exception e) {
			// On failure, the record string is still returned and stored; only the cached map is
			// left null.
			e.printStackTrace();
			IxlavikCache.get().put(KEY_UPLOAD_PARAMS_MAP, null);
		}
		
		
		// The returned record uses the raw values, not the encoded ones.
		return event;
	}
	
	
	/**
	 * Returns the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone. Making a new
	 * SimpleDateFormat on each call avoids sharing that non-thread-safe class across threads.
	 */
	private static String formatNow(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d2 = new Date();
		return format.format(d2).toString();
	}
	
	/**
	 * 支付结果上传
	 * @param orderId
	 * @param status
	 * @param third_status_code
	 */
	public static void onActionReportPayResult(String orderId, String status, String third_status_code) { 
		// Skips createEvent, so it neither checks the instance nor touches the cached map. orderId
		// "123", status "1" and code "0" give "PayActionResult|123|1|0". Null parts appear as
		// "null".
		String event = PAY_RESULT_ACTION + "|" + orderId + "|" + status + "|" + third_status_code;
		// Uses the same CountStore as the action reports; before init, the context passed is null.
		CountStore.getInstance(Count.context).store(event);
	}

}

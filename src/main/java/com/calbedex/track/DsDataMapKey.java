/*
 * Central string constants for the keys of event data maps, grouped by event type through their
 * prefixes. Where a value equals a DefBean field name, CheckParamUtil checks that entry against
 * the field; for example, CONSUME_MAP_KEY_ITEMID selects ConsumeDefBean.itemid. Several constants
 * in different groups share one value, such as "modifyexp" for consume, recharge and report, so
 * the same map entry serves whichever event it is sent with.
 */
package com.calbedex.track;

/**
 * the DsDataMapKey key 统一是为了防止各个key很难统一来进行维护，因此将其统一管理起来，
 * 所有key使用常量和字段手工编写保证统一性，不做任何动态更改。如果初始化不能设置到map里面那么就不设置.如果是
 * 一些本地计算出来的属性必须也要赋初值，但是赋值是可选的。 其命名规范为:XX_MAP_KEY_aaa_bbb_ccc
 * 大写加下划线，XX表示 是各事件类型前缀，aaa_bbb_ccc表示map的key值
 *
 */
public class DsDataMapKey {
	
	//coomond map key
	public static final String COMMOND_MAP_KEY_OPUID="opuid";
	public static final String COMMOND_MAP_KEY_OPOPENID="opopenid";
	public static final String COMMOND_MAP_KEY_PID="pid";

	// consume map key
	public static final String CONSUME_MAP_KEY_MODIFYEXP = "modifyexp";
	public static final String CONSUME_MAP_KEY_TOTALEXP = "totalexp";
	public static final String CONSUME_MAP_KEY_ITEMID = "itemid";
	public static final String CONSUME_MAP_KEY_ITEMCNT = "itemcnt";
	public static final String CONSUME_MAP_KEY_TOTALFEE = "totalfee";
	public static final String CONSUME_MAP_KEY_ITEMPRICE = "itemprice";
	public static final String CONSUME_MAP_KEY_TOTALCOIN = "totalcoin";

	// recharge map key
	public static final String RECHARGE_MAP_KEY_MODIFYEXP = "modifyexp";
	public static final String RECHARGE_MAP_KEY_TOTALEXP = "totalexp";
	public static final String RECHARGE_MAP_KEY_ITEMID = "itemid";
	public static final String RECHARGE_MAP_KEY_ITEMCNT = "itemcnt";
	public static final String RECHARGE_MAP_KEY_TOTALFEE = "totalfee";
	public static final String RECHARGE_MAP_KEY_ITEMPRICE = "itemprice";
	public static final String RECHARGE_MAP_KEY_TOTALCOIN = "totalcoin";
	public static final String RECHARGE_MAP_KEY_EVENT_PATH = "path";
	/**
	 * pay_money matches RechargeDefBean's Float pay_money field, so its value must be a Float; a
	 * Double fails the type check.
	 */
	public static final String RECHARGE_MAP_KEY_PAY_MONEY = "pay_money";
	public static final String RECHARGE_MAP_KEY_PAY_TYPE = "pay_type";
	/**
	 * type is a required Integer in RechargeDefBean, so a recharge map without this key fails
	 * validation.
	 */
	public static final String RECHARGE_MAP_KEY_TYPE = "type";

	// report map key
	public static final String REPORT_MAP_KEY_ACTIONID = "action_id";
	public static final String REPORT_MAP_KEY_MODIFYEXP = "modifyexp";
	public static final String REPORT_MAP_KEY_TOTALEXP = "totalexp";
	public static final String REPORT_MAP_KEY_ITEMID = "itemid";
	public static final String REPORT_MAP_KEY_ITEMCNT = "itemcnt";
	public static final String REPORT_MAP_KEY_TOTALFEE = "totalfee";
	public static final String REPORT_MAP_KEY_ITEMPRICE = "itemprice";
	public static final String REPORT_MAP_KEY_TOTALCOIN = "totalcoin";
	/**
	 * Same value as QUIT_MAP_KEY_ONLINETIME. QuitDefBean requires this entry to be non-null, while
	 * ReportDefBean leaves it optional.
	 */
	public static final String REPORT_MAP_KEY_ONLINETIME = "onlinetime";
	public static final String REPORT_MAP_KEY_EVENT_PATH = "event_path";

	// error report map key
	public static final String ERROR_MAY_KEY_DETAIL = "error_detail";

	// qiut map key
	public static final String QUIT_MAP_KEY_ONLINETIME = "onlinetime";
}

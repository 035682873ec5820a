package com.calbedex.track;

import android.content.Context;

import com.calbedex.utils.ContextUtil;

class IDAndVersionBean extends BaseBean {

	/** 接口版本。 */
	final int v = 1;

	/** sdk版本。 */
	String sdk_version;

	/** 应用版本。 */
	String app_version;

	/** 公司id </br> 
	 * 一般情况下就是openid,则此项就是null，只有第三方做为子渠道时才对此有需求。
	 */
	String opopenid;

	/** 公司id </br> 
	 * 一般情况下就是uid,则此项就是null，只有第三方做为子渠道时才对此有需求。
	 */
	String opuid;

	/** 渠道id。 */
	String cid;

	/** 游戏适配包。 */
	String gpak;

	/** 角色id。 */
	String pid;

	/** 区服id。 */
	Integer gid;

	/** appKey。 */
	Integer worldid;

	/** 游戏引擎包名。 */
	String consumerkey;

	public IDAndVersionBean(Context appContext) {
		super(appContext);
		this.sdk_version = "1.0.0";
		this.worldid = 1;

		this.app_version = ContextUtil.getAppVersion(appContext);
	}
}

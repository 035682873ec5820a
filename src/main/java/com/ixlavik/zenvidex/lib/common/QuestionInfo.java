/*
 * Question or event record that keeps every attribute as a String field, including times, order,
 * status and version, so callers parse any numbers or dates themselves.
 */
package com.ixlavik.zenvidex.lib.common;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class QuestionInfo extends ProguardObject {
	public String id;
	public String aid;
	public String app_id;
	
	public String deleted;
	public String remark;
	public String channel;
	public String start_time;
	public String end_time;
	
	public String event_name;
	public String event_position;
	public String display_order;
	public String  status;
	public String last_updated_date;
	public String last_update_by;
	public String  created_date;
	public String create_by;
	public String event_ext;
	
	public String province;
	public String sim_type;
	public String switch_type;
	public String platform;
	public String version;
	public String version_mix;
	public String area_server;

}

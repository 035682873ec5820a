/*
 * Holds a user's contact and security state: mobile, email, password and activation flags, and a
 * security question.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class PrivacyInfo extends ProguardObject {

	public String mobile;
	public String email;
	public boolean has_password;
	public boolean is_mobile_activate;
	public String security_question;

}

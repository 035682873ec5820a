/*
 * Parses an Alipay user profile XML into public String fields whose names match the tags, which
 * lets AlipayUserMaturity look them up by config key through reflection. The constructor only
 * parses text containing the is_success T marker, and sets isParser once the whole document has
 * been read.
 */
package com.zalrivio.android.alipay;

import android.util.Xml;

import com.zalrivio.lib.internal.BaseInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserAlipayInfo extends BaseInfo
{
	public String mob_pay_ability_level;

	public String pay_flag;

	public String sign_kj_flag;

	public String pay_kj_flag;

	public String pay_suc_amt_game_6_m_sum_level;

	public String pay_suc_cnt_game_6_m_flag;

	public String pay_suc_cnt_game_6_m_sum_level;

	public String trd_sy_user_flag;

	public String mob_client_user_flag;

	/**
	 * Stays false when the input is null or lacks the success marker, or when the is_success
	 * element holds anything other than T; callers treat false as needing a re-parse.
	 */
	public boolean isParser = false;

	static HashMap<String, Integer> fieldIndexes = new HashMap<String, Integer>();

	public UserAlipayInfo(String xmlString) throws IOException,
			XmlPullParserException
	{
		isParser = false;
		// XML and encoding errors propagate as IOException or XmlPullParserException, which
		// callers use as the signal to drop the stored profile.
		if (xmlString != null && xmlString.contains("<is_success>T</is_success>"))
		{
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new ByteArrayInputStream(xmlString
					.getBytes("UTF-8")), "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// For each known tag the parser steps to the following event and reads its
					// text; an empty element yields an end tag whose text is null, so the field
					// stays null.
					if ("is_success".equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						if(!"T".equals(pullParser.getText()))
						{
							// Leaves isParser false while keeping any fields already read.
							return;
						}
					}
					else if ("mob_pay_ability_level"
							.equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						mob_pay_ability_level = pullParser.getText();
					} else if ("pay_flag".equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						pay_flag = pullParser.getText();
					} else if ("pay_kj_flag".equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						pay_kj_flag = pullParser.getText();
					} else if ("pay_suc_amt_game_6_m_sum_level"
							.equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						pay_suc_amt_game_6_m_sum_level = pullParser.getText();
					} else if ("pay_suc_cnt_game_6_m_flag"
							.equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						pay_suc_cnt_game_6_m_flag = pullParser.getText();
					} else if ("pay_suc_cnt_game_6_m_sum_level"
							.equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						pay_suc_cnt_game_6_m_sum_level = pullParser.getText();
					} else if ("sign_kj_flag".equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						sign_kj_flag = pullParser.getText();
					} else if ("trd_sy_user_flag".equals(pullParser.getName()))
					{
						eventType = pullParser.next();
						trd_sy_user_flag = pullParser.getText();
					} else if ("mob_client_user_flag".equals(pullParser
							.getName()))
					{
						eventType = pullParser.next();
						mob_client_user_flag = pullParser.getText();
					}
					break;
				}
				// Advances past the text event consumed above, or to the next event for every
				// other event type.
				eventType = pullParser.next();
			}
			isParser = true;
		}
	}

	@Override
	public String toString()
	{
		// Builds a labelled listing of the parsed fields for the log.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("mob_pay_ability_level:")
				.append(mob_pay_ability_level).append("\n")
				.append("pay_flag:").append(pay_flag)
				.append("sign_kj_flag:").append(sign_kj_flag).append("\n")
				.append("pay_kj_flag:").append(pay_kj_flag).append("\n")
				.append("pay_suc_amt_game_6_m_sum_level:")
				.append(pay_suc_amt_game_6_m_sum_level).append("\n")
				.append("pay_suc_cnt_game_6_m_flag:")
				.append(pay_suc_cnt_game_6_m_flag).append("\n")
				.append("trd_sy_user_flag:").append(trd_sy_user_flag)
				.append("\n").append("pay_suc_cnt_game_6_m_sum_level:")
				.append(pay_suc_cnt_game_6_m_sum_level)
				.append("mob_client_user_flag:")
				.append(mob_client_user_flag);
		return stringBuilder.toString();
	}
}

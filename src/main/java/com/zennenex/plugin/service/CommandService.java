/*
 * Reads a push message's fields from the start intent's extras into a PushMessage. It then looks
 * up the stored AppInfo for this app's own package name through AppDataStore. The message goes to
 * MessageSender only when its appid matches that stored app id.
 */
package com.zennenex.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennenex.plugin.data.AppDataStore;
import com.zennenex.plugin.model.AppInfo;
import com.zennenex.plugin.model.PushMessage;
import com.zennenex.plugin.util.MessageSender;

/**
 * 
 * 后台主Service
 * 接收推送消息，若消息的appid与本应用一致则交给MessageSender处理
 * 
 */
public class CommandService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}


	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A started service can be handed a null intent, so there are no extras to read.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		PushMessage msg = new PushMessage();
		
		// A missing extra takes its default here: id, action and is_top default to 1, while
		// important, pre_download and sound default to 0. String extras that are absent stay null.
		long m_id = intent.getLongExtra(
				"id", 1);
		String app_id = intent.getStringExtra(
				"appid");
		int action = intent.getIntExtra(
				"action", 1);
		String icon = intent.getStringExtra(
				"icon");
		
		String url = intent.getStringExtra(
				"url");
		String subject = intent.getStringExtra(
				"subject");
		String title = intent.getStringExtra(
				"title");
		int important = intent.getIntExtra(
				"important", 0);
		
		String content= intent.getStringExtra(
				"content");
		int pre_download= intent.getIntExtra(
				"pre_download",0);
		String bg_color = intent.getStringExtra(
				"back_color");
		String title_color = intent.getStringExtra(
				"title_color");
		String content_color = intent.getStringExtra(
				"content_color");
		String big_content = intent.getStringExtra(
				"big_picture");
		int s_sound = intent.getIntExtra(
				"sound",0);
		int i_top = intent.getIntExtra(
				"is_top",1);
		String extra = intent.getStringExtra(
				"extra");
		
		msg.setId(m_id);
		msg.setAction(action);
		msg.setIcon(icon);
		msg.setUrl(url);
		msg.setSubject(subject);
		msg.setTitle(title);
		msg.setImportant(important);
		msg.setContent(content);
		msg.setPreDownload(pre_download);
		msg.setBackColor(bg_color);
		msg.setTitleColor(title_color);
		msg.setContentColor(content_color);
		msg.setBigPicture(big_content);
		msg.setSound(s_sound);
		msg.setTop(i_top);
		msg.setAppId(app_id);
		msg.setExtra(extra);
		try {
		AppInfo s_appInfo = AppDataStore.getInstance(
				getApplicationContext()).getAppInfoTable()
				.findByPackageName(this.getApplicationContext().getPackageName());
		// Every part must be non-null and equal, so an intent with appid "a" and a stored id "b"
		// is dropped. An intent with no appid is dropped as well.
		if(app_id!=null && s_appInfo!=null && s_appInfo.getAppId() !=null && s_appInfo.getAppId().equals(app_id)) {
			MessageSender.getInstance(getApplicationContext()).send(msg);
		}
		}catch (Exception e) {
			// Lookup or send failures are printed and then ignored, and the service still returns
			// normally.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service only works through start
		// intents.
		return null;
	}

}

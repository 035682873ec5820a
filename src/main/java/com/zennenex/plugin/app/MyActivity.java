/*
 * A base activity that passes outgoing intents through UrlMapper before launching them. The Intent
 * overrides and the URL overloads, which wrap the string in an ACTION_VIEW intent, all go through
 * it.
 */
package com.zennenex.plugin.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

public class MyActivity extends Activity {

	public MyActivity() {
		super();
	}
	
	public Intent urlMap(Intent intent) {
		// init runs before every map call, so the mapper is ready even on the first launch.
		UrlMapper.getInstance().init(getApplicationContext());
		return UrlMapper.getInstance().map(intent);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent = urlMap(intent);
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		intent = urlMap(intent);
		super.startActivityFromFragment(fragment, intent, requestCode);
	}
	
	public void startActivity(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	public void startActivityForResult(String url, int requestCode) {
		startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
	}
	
	
}

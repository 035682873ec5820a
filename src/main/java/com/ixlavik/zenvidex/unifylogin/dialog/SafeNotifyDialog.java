/*
 * Shows a prompt after login that displays the current account's platform icon, nickname and round
 * avatar, and offers close, bind and next buttons. The avatar is downloaded on a background thread
 * into a file under the app's files directory, and the result is posted to a main-looper handler
 * that decodes the file and sets it on the view. Two static fields, first and avaterUrl, are
 * shared by every instance, so a later dialog reuses the saved file unless the image URL has
 * changed. The bind button opens a PhoneLoginDialog in bind mode, logs tracking events and
 * dismisses this dialog; close and next only dismiss it.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.BitmapUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.io.File;

public class SafeNotifyDialog extends BaseDialog implements View.OnClickListener {
	private ImageView closeimageview, iconImageView, tipImageView;
	private Button bind, next;
	private TextView notifyTextView, titleTextView;
	/**
	 * Bound to the main looper so the download thread can hand view updates back to the UI thread.
	 */
	protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private boolean fromFloat;
	private UnifyLoginListener unifyLoginListener;

	public SafeNotifyDialog(Context context) {
		super(context);
		// The cast throws ClassCastException if a non-Activity context is passed, and activity is
		// later used to reach the Application and string resources.
		this.activity = (Activity) context;
		initView();
	}

	/**
	 * Same setup as the one-argument constructor, but also keeps the fromfloat flag and the
	 * caller's listener.
	 */
	public SafeNotifyDialog(Context context, boolean fromfloat,
			UnifyLoginListener unifyLoginListener) {
		super(context);
		this.activity = (Activity) context;
		this.fromFloat = fromfloat;
		this.unifyLoginListener = unifyLoginListener;
		initView();
	}

	@Override
	public void show() {
		super.show();
	}

	private void initView() {
		setLayoutByName("unifylogin_safe_dialog_layout",
				"unifylogin_safe_land_dialog_layout");
		closeimageview = (ImageView) findViewById(resourceTools
				.getid("unifylogin_safe_close"));
		// A null listener is passed, so these views are only looked up here; click handling is
		// wired below for close, bind and next, the only views routed to onClick.
		iconImageView = (ImageView) findViewAndsetOnClickListener(
				"unifylogin_scerity_ic", null);
		tipImageView = (ImageView) findViewAndsetOnClickListener(
				"unifylogin_scerity_ic_tip", null);
		notifyTextView = (TextView) findViewAndsetOnClickListener(
				"unifylogin_notify_text", null);
		titleTextView = (TextView) findViewAndsetOnClickListener(
				"unifylogin_notify_title", null);

		bind = (Button) findViewById(resourceTools
				.getid("unifylogin_safe_binding"));
		next = (Button) findViewById(resourceTools
				.getid("unifylogin_safe_next"));

		closeimageview.setOnClickListener(this);
		bind.setOnClickListener(this);
		next.setOnClickListener(this);

		// Must run after the views above are found, because it writes to tipImageView,
		// notifyTextView, titleTextView and iconImageView.
		handerIconByAccountInfo();
		// Starts the tracking event whose id is later reported by the bind-success callback in
		// onClick; the second id is logged once as a plain point each time a dialog is built.
		DlogHelper.addEventStart("IDSTLG02000203");
		DlogHelper.CustomEventPoint("IDSTLG02000202", null,
				null, null);
	}

	private String tag = SafeNotifyDialog.class.getSimpleName();

	/**
	 * Reads the shared login result; a null result, player or login_type throws
	 * NullPointerException. For "Hwx" the tip icon becomes the WeChat drawable and for "Hqq" the
	 * QQ drawable; both branches show the nickname and title and load the avatar.
	 */
	private void handerIconByAccountInfo() {
		final UnifyLoginResult unifyLoginResult = AccountManager.getInstance()
				.getUnifyLoginResult();

		Log.i(tag, "login_type = " + unifyLoginResult.player.login_type);

		if (unifyLoginResult.player.login_type.equals("Hwx")) {
			tipImageView.setVisibility(View.VISIBLE);
			tipImageView.setImageResource(resourceTools
					.getDrawable("unifylogin_login_ic_wechat"));
			notifyTextView.setText(unifyLoginResult.player.nickname);
			titleTextView.setVisibility(View.VISIBLE);
			refreshAvater(unifyLoginResult);
		} else if (unifyLoginResult.player.login_type
				.equals("Hqq")) {
			tipImageView.setVisibility(View.VISIBLE);
			tipImageView.setImageResource(resourceTools
					.getDrawable("unifylogin_login_ic_qq"));
			notifyTextView.setText(unifyLoginResult.player.nickname);
			titleTextView.setVisibility(View.VISIBLE);
			refreshAvater(unifyLoginResult);
		} else {
			// For any other login type only the title and tip icon are hidden; the notify text and
			// avatar keep what the layout sets.
			titleTextView.setVisibility(View.GONE);
			tipImageView.setVisibility(View.GONE);
		}
	}

	// true until the avatar has been shown once; the first time it is downloaded
	private static boolean first = true;
	// image url of the avatar file last downloaded; a different url downloads again
	private static String avaterUrl;

	/**
	 * The avatar path is the files directory plus a file name taken from a string resource.
	 * Example: the first dialog with image URL A downloads, and after a successful set first
	 * becomes false and avaterUrl A, so a second dialog with URL A decodes the saved file
	 * directly, while URL B downloads again.
	 */
	private void refreshAvater(final UnifyLoginResult unifyLoginResult) {
		final String avaterpath = ((Activity) activity).getApplication()
				.getFilesDir().getAbsolutePath()
				+ File.separator
				+ activity.getString(resourceTools
						.getString("unifylogin_avater_path_name"));

		if (first || !TextUtils.equals(avaterUrl, unifyLoginResult.getImage())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// An empty image URL skips the download, leaving first and avaterUrl unchanged
					// so the next dialog tries again.
					if (!TextUtils.isEmpty(unifyLoginResult.getImage())) {
						JoUtils.downImgs(unifyLoginResult.getImage(),
								avaterpath);
						// Views may only be touched on the main thread, so decoding and display
						// are posted back through mMainHandler.
						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								File f = new File(avaterpath);
								// If the download left no file, the statics are not updated and
								// the next dialog retries the download.
								if (f.exists()) {
									iconImageView
											.setImageBitmap(BitmapUtil
													.toRoundBitmap(BitmapFactory
															.decodeFile(f
																	.getAbsolutePath())));
									first = false;
									avaterUrl = unifyLoginResult.getImage();
								}
							}
						});
					}
				}
			}).start();
		} else {
			// Cached case: the saved file is decoded synchronously on the calling thread;
			// avaterUrl already equals the current URL here.
			File f = new File(avaterpath);
			if (f.exists()) {
				iconImageView.setImageBitmap(BitmapUtil
						.toRoundBitmap(BitmapFactory.decodeFile(f
								.getAbsolutePath())));
				first = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids come from resourceTools at run time rather than compile-time constants, so an if
		// chain is used instead of a switch.
		if (id == resourceTools.getid("unifylogin_safe_close")) {
			dismiss();
		} else if (id == resourceTools.getid("unifylogin_safe_binding")) {
			// Opens the phone dialog in bind mode; on success the pid/uid string for the started
			// event is logged and reported, and a failure is ignored. The new dialog is shown
			// before this one is dismissed.
			PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity,
					CodeType.bind, new InternalUnifyLoginListener() {
						@Override
						public void loginSuccess(UserInfo userInfo) {
							Log.d("000", DlogHelper
									.getPidAndUid("IDSTLG02000203"));
							DlogHelper
									.CustomEventPoint(
											"IDSTLG02000203",
											null,
											null,
											DlogHelper
													.getPidAndUid("IDSTLG02000203"));
						}

						@Override
						public void loginFail(int code, String msg) {
						}
					});

			phoneLoginDialog.show();
			DlogHelper.CustomEventPoint("IDSTLG02000201",
					null, null, null);
			dismiss();

		} else if (id == resourceTools.getid("unifylogin_safe_next")) {
			dismiss();
		}
	}
}

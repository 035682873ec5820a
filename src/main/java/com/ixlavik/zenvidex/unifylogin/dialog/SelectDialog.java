/*
 * Shows a two-row choice when a phone number is already tied to another account: row 0 is the
 * account currently logged in and row 1 is the account bound to the phone. StringAdater splits the
 * caller's list of string maps by comparing each pid with the current player's id, and renders a
 * row only when both are present. Row 0's button leads through a confirm dialog to bindOldPhone,
 * which requests a bind code and opens a VerificationCodeloginDialog in bind mode. Row 1's button
 * leads through a confirm dialog to loginByPhone, which requests a login or login_retrieve code
 * and opens a code-login dialog. Results go to the caller's UnifyLoginListener, and the close icon
 * dismisses the dialog and reports onCancel.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DateFomatTools;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectDialog extends BaseDialog implements View.OnClickListener {
	private ListView selectListView;
	private TextView titleView;
	private TextView stateView;

	/**
	 * The number passed in as unlockPhone; it feeds the title and both verification code requests.
	 */
	private String phone;
	private ImageView closeImage;
	private UnifyLoginListener unifyLoginListener;

	/**
	 * Each varArgs element must be a HashMap<String, String> with a "pid" entry; rows also read
	 * "lastLoginTime", "gameInfoString" and, for the bound account, "phone". The layout is set
	 * before initView because initView finds its views in it.
	 */
	public SelectDialog(Context context, String unlockPhone,
			ArrayList<Object> varArgs, UnifyLoginListener unifyLoginListener) {
		super(context);
		phone = unlockPhone;
		this.unifyLoginListener = unifyLoginListener;
		setLayoutByName("unifylogin_select_dialog", "unifylogin_select_land_dialog");
		initView(varArgs);

	}
	
	private void initView(ArrayList<Object> varArgs) {
		selectListView = (ListView) findViewAndsetOnClickListener(
				"unifylogin_select_list", null);
		titleView = (TextView) findViewAndsetOnClickListener(
				"unifylogin_select_title_textview", null);
		stateView = (TextView) findViewAndsetOnClickListener(
				"unifylogin_select_tips", null);
		closeImage = (ImageView) findViewAndsetOnClickListener(
				"unifylogin_select_close", this);

		// Landscape shows the masked phone followed by the already-bound text, or that text alone
		// when phone is empty; portrait shows only the masked phone, or hides the title when phone
		// is empty.
		if (isLandscape()) {
			if (TextUtils.isEmpty(phone)) {
				titleView.setText("已绑定其他帐号");
			} else {
				titleView.setText(JoUtils.handlerPhoneNumber(phone)
						+ "已绑定其他帐号");
			}

		} else {
			if (!TextUtils.isEmpty(phone)) {
				titleView.setText(JoUtils.handlerPhoneNumber(phone));
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		
		// activity comes from BaseDialog; this dialog is passed in so row buttons can call back
		// into its confirm methods.
		selectListView.setAdapter(new StringAdater(activity, this, varArgs));
	}

	public class StringAdater extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		public UnifyListener listener;
		private SelectDialog selectDialog;
		private HashMap<String, String> currentPlayerInfo;
		private HashMap<String, String> phonePlayerInfo;

		@SuppressWarnings("unchecked")
		public StringAdater(Context context, SelectDialog selectDialog,
				ArrayList<Object> varArgs) {
			this.selectDialog = selectDialog;
			mLayoutInflater = LayoutInflater.from(context);
			this.mContext = context;

			setUserInfo(varArgs);

		}

		@SuppressWarnings("unchecked")
		private void setUserInfo(ArrayList varArgs) {
			for (Object object : varArgs) {
				HashMap<String, String> hashMap = (HashMap<String, String>) object;
				if (hashMap.get("pid").equals(
						AccountManager.getInstance().getUnifyLoginResult().player.player_id)) {
					// 本地
					currentPlayerInfo = hashMap;

				} else {
					// 绑定账号
					phonePlayerInfo = hashMap;
				}
			}

		}

		@Override
		public int getCount() {

			// Both rows are shown only when both accounts were found; otherwise the list stays
			// empty, so getView never reads a null map.
			if (currentPlayerInfo!=null&&phonePlayerInfo!=null) {
				return 2;
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Position 0 is the current account; any other position returns the phone-bound
			// account.
			if (position == 0) {
				return currentPlayerInfo;
			} else {
				return phonePlayerInfo;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getUserInfoView(position, convertView, parent);

		}

		@SuppressWarnings("unchecked")
		private View getUserInfoView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is given, choosing the landscape item
			// layout by orientation, and caches the child views in a ViewHolder kept as the view's
			// tag.
			if (convertView == null) {
				System.out.println("position == " + position);
				viewHolder = new ViewHolder();
				if (isLandscape()) {
					convertView = mLayoutInflater.inflate(resourceTools
							.getLayout("unifylogin_select_list_item_land"),
							parent, false);
				}else {
					convertView = mLayoutInflater.inflate(resourceTools
							.getLayout("unifylogin_select_list_item"),
							parent, false);
				}
				viewHolder.icon = (ImageView) convertView
						.findViewById(resourceTools
								.getid("unifylogin_select_item_icon"));

				viewHolder.playerid = (TextView) convertView
						.findViewById(resourceTools
								.getid("unifylogin_select_item_playerid"));
				viewHolder.playerGameInfo = (TextView) convertView
						.findViewById(resourceTools
								.getid("unifylogin_select_item_playerGameInfo"));

				viewHolder.phoneTextView = (TextView) convertView
						.findViewById(resourceTools
								.getid("unifylogin_select_item_phone_textview"));
				viewHolder.loginstatus = (TextView) convertView
						.findViewById(resourceTools
								.getid("unifylogin_select_item_loginstatus"));

				viewHolder.selectButton = (Button) convertView
						.findViewById(resourceTools
								.getid("unifylogin_select_item_selected_button"));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Row 1 renders the account bound to the phone.
			if (position==1) {
					//绑定信息的item,下方

								String pidstr = "玩家ID: "
										+ phonePlayerInfo.get("pid");
								String lastLoginTime = phonePlayerInfo
										.get("lastLoginTime");

								String gameInfoString = phonePlayerInfo
										.get("gameInfoString");
								String phone = phonePlayerInfo
										.get("phone");
								viewHolder.icon
										.setImageResource(resourceTools
												.getDrawable("unifylogin_login_ic_phone"));
								viewHolder.playerid.setText(pidstr);
								viewHolder.phoneTextView
										.setText(JoUtils
												.handlerPhoneNumber(phone));
								
								// lastLoginTime is taken as seconds and multiplied by 1000 for
								// milliseconds, so "120" becomes 120000; a null or non-numeric
								// value makes Long.valueOf throw NumberFormatException.
								viewHolder.loginstatus.setText(DateFomatTools.getTimeDesc(Long.valueOf(lastLoginTime)*1000));
								
								viewHolder.selectButton.setText(resourceTools
										.getString("unifylogin_select_change"));

								viewHolder.selectButton
								.setTextColor(Color.parseColor("#FFFFFF"));
								viewHolder.selectButton.setBackgroundResource(
										resourceTools.getDrawable("unifylogin_selectdialog_green_shape"));

								// Visibility is set on both paths because a recycled row may still
								// carry the other row's state.
								if (TextUtils.isEmpty(gameInfoString)) {
									viewHolder.playerGameInfo
											.setVisibility(View.GONE);
								} else {
									viewHolder.playerGameInfo
											.setVisibility(View.VISIBLE);
									viewHolder.playerGameInfo
											.setText(gameInfoString);
								}

								// Row 1's button leads to showuseOldTwiceDialog and then
								// loginByPhone.
								viewHolder.selectButton
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												selectDialog
														.showuseOldTwiceDialog(v);
											}

										});

							

			} else {
				//本地信息的item,上方
								String pid = "玩家ID: "
										+ currentPlayerInfo.get("pid");
								// A non-empty nickname on the current player replaces the
								// player-id label.
								if (!TextUtils
										.isEmpty(AccountManager.getInstance()
												.getUnifyLoginResult().player.nickname)) {
									pid = AccountManager.getInstance()
											.getUnifyLoginResult().player.nickname;
								}
								String lastLoginTime = currentPlayerInfo
										.get("lastLoginTime");
								String gameInfoString = currentPlayerInfo
										.get("gameInfoString");
								viewHolder.playerid.setText(pid);
								viewHolder.loginstatus.setText(DateFomatTools.getTimeDesc(Long.valueOf(lastLoginTime)*1000));
								viewHolder.selectButton
										.setText(resourceTools
												.getString("unifylogin_select_useold"));
								viewHolder.selectButton
										.setTextColor(Color.parseColor("#000000"));
								viewHolder.selectButton
										.setBackgroundResource(resourceTools
												.getDrawable("unifylogin_selectdialog_gray_shape"));
								viewHolder.phoneTextView
										.setVisibility(View.GONE);
								

								// The icon follows the current login type: the QQ drawable for
								// Hqq, WeChat for Hwx, and the guest drawable for anything else.
								if (AccountManager.getInstance().getUnifyLoginResult().player.login_type
										.equals(LoginType.Hqq.name())) {
									viewHolder.icon
											.setImageResource(resourceTools
													.getDrawable("unifylogin_login_ic_qq"));
								} else if (AccountManager.getInstance()
										.getUnifyLoginResult().player.login_type
										.equals(LoginType.Hwx.name())) {
									viewHolder.icon
											.setImageResource(resourceTools
													.getDrawable("unifylogin_login_ic_wechat"));
								} else {
									viewHolder.icon
											.setImageResource(resourceTools
													.getDrawable("unifylogin_login_ic_guest"));
								}

								if (TextUtils.isEmpty(gameInfoString)) {
									viewHolder.playerGameInfo
											.setVisibility(View.GONE);
								} else {
									viewHolder.playerGameInfo
											.setVisibility(View.VISIBLE);
									viewHolder.playerGameInfo
											.setText(gameInfoString);
								}

								// Row 0's button leads to showBindTwiceDialog and then
								// bindOldPhone.
								viewHolder.selectButton
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												selectDialog
														.showBindTwiceDialog(v);
											}
										});
							
						
					

			}

			return convertView;
		}

		class ViewHolder {
			private ImageView icon;
			private TextView playerid;
			private TextView playerGameInfo;
			private Button selectButton;
			private TextView loginstatus;
			private TextView phoneTextView;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dismisses first, then tells the caller the flow was cancelled, if a listener was
		// supplied.
		if (id == resourceTools.getid("unifylogin_select_close")) {
			this.dismiss();
			if (unifyLoginListener!=null) {
				unifyLoginListener.onCancel();
			}
		}

	}

	/**
	 * Builds a confirm dialog whose message and title come from resources; only the positive
	 * button goes on to bindOldPhone.
	 */
	public void showBindTwiceDialog(View view) {
		String msg = activity.getString(resourceTools
				.getString("unifylogin_select_bind_twice_tip"));

		AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);

		final Dialog dialog = normalDialog.create();

		normalDialog.setMessage(msg);
		normalDialog.setTitle(resourceTools.getString("unifylogin_select_twice_title_bind"));
		normalDialog.setNegativeButton(resourceTools.getString("unifylogin_select_twice_return"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.dismiss();
					}
				});
		normalDialog.setPositiveButton(resourceTools.getString("unifylogin_select_twice_continue"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						bindOldPhone();
					}
				});
		normalDialog.show();

	}

	/**
	 * Requests a bind code for phone, passing true as the second argument. On success it closes
	 * the loading bar and opens the code dialog in bind mode for the same number.
	 */
	private void bindOldPhone() {
		UnifyLoginRequest.getInstance().accountGetcode(CodeType.bind.name(),
				true, phone, new RequestCallback() {

					@Override
					public void onSuccess(int code, Object responseObj) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						
						new VerificationCodeloginDialog(activity, CodeType.bind,
								true, phone.toString(),
								new InternalUnifyLoginListener() {
									@Override
									public void loginSuccess(UserInfo userInfo) {
										// On success this dialog closes and the user info goes to
										// the caller's listener, or to the base
										// InternalUnifyLoginListener handling when there is none.
										SelectDialog.this.dismiss();
										if (unifyLoginListener != null) {
											unifyLoginListener
													.loginSuccess(userInfo);
										} else {
											super.loginSuccess(userInfo);
										}
										// When a modify-user-info listener is registered, it is
										// told the phone number changed and a tracking event is
										// logged with the current task description.
										if (UnifyLoginApi.getInstance().modifyUserInfoListener != null) {
											UnifyLoginApi
													.getInstance().modifyUserInfoListener
													.modifyUserInfo(
															UserInfo.createUserInfo(),
															ModifyUserInfoType.phoneNumber);
											DlogHelper.CustomEventPoint("IDSTLG02000112",
													null, null, UserTaskManger.currentTaskDes());
										}
									}
								}).show();

					}

					@Override
					public void onFail(int code, Object error) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						// Code -1 shows the error text as is; any other code parses the error
						// through getResult and shows its desc.
						if (code != -1) {
							UnifyLoginRequest.Response response = UnifyLoginRequest
									.getInstance().getResult(error.toString());
							Toast.makeText(activity, response.desc,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, error.toString(),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * Same confirm flow as showBindTwiceDialog with a different title and message; the positive
	 * button goes on to loginByPhone.
	 */
	public void showuseOldTwiceDialog(View view) {

		String msg = activity.getString(resourceTools
				.getString("unifylogin_select_old_twice_tip"));

		AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);

		final Dialog dialog = normalDialog.create();

		normalDialog.setMessage(msg);
		normalDialog.setTitle(resourceTools.getString("unifylogin_select_twice_title"));
		normalDialog.setNegativeButton(resourceTools.getString("unifylogin_select_twice_return"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.dismiss();
					}
				});
		normalDialog.setPositiveButton(resourceTools.getString("unifylogin_select_twice_continue"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						loginByPhone();
					}
				});
		normalDialog.show();

	}

	// 通过输入手机号码登录
	private void loginByPhone() {
		// The default code type is "login". It switches to "login_retrieve", with isRetrieve true,
		// when a login result exists and UserHelper reports the last login type as Hwx or Hqq.
		boolean isRetrieve = false;
		String codeType = "login";
		final UserHelper userHelper = new UserHelper(activity);
		if (AccountManager.getInstance().getUnifyLoginResult() != null
				&& (userHelper.getLastLoginType() == LoginType.Hwx.getValue() 
				|| userHelper.getLastLoginType() == LoginType.Hqq.getValue() )) {
			isRetrieve = true;
			codeType = "login_retrieve";
		}

		// isRetrieve is reassigned above, so a final copy is needed for the anonymous callback to
		// capture it.
		final boolean finalIsRetrieve = isRetrieve;
		// The loading bar is shown before the request, and both callbacks close it.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().accountGetcode(codeType, phone,
				new RequestCallback() {
					@Override
					public void onSuccess(int code, Object result) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						new VerificationCodeloginDialog(activity, true, phone,
								finalIsRetrieve, new InternalUnifyLoginListener() {
									@Override
									public void loginSuccess(UserInfo userInfo) {
										SelectDialog.this.dismiss();
										// On success this dialog and every dialog tracked by
										// UnifyLoginDialogManger close before the result is
										// forwarded.
										UnifyLoginDialogManger.closeAlldialog();
										if (unifyLoginListener != null) {
											unifyLoginListener.loginSuccess(userInfo);
										} else {
											super.loginSuccess(userInfo);
										}
									}
									@Override
									public void loginFail(int errorCode, String errorString) {
										// Error code 2028 gets no toast; -1 shows the raw string
										// and other codes show the parsed desc. Every failure,
										// 2028 included, is still forwarded to the caller's
										// listener.
										if (errorCode != 2028){
											if (errorCode != -1) {
												UnifyLoginRequest.Response response = UnifyLoginRequest
														.getInstance().getResult(errorString.toString());
												Toast.makeText(activity, response.desc,
														Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(activity, errorString.toString(),
														Toast.LENGTH_SHORT).show();
											}
										}
										if (unifyLoginListener != null) {
											unifyLoginListener.loginFail(errorCode, errorString);
										}
									}
								}).show();

					}

					@Override
					public void onFail(int code, Object error) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						// Same toast rule as bindOldPhone: -1 shows the raw error, any other code
						// shows the parsed desc.
						if (code != -1) {
							UnifyLoginRequest.Response response = UnifyLoginRequest
									.getInstance().getResult(error.toString());
							Toast.makeText(activity, response.desc,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, error.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	
}

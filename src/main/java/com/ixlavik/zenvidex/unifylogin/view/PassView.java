/*
 * Shows four PIN boxes and, when any box is tapped, a numeric keypad in a popup at the bottom of
 * the window. The constructor inflates the box layout through ResourceTools. The first tap builds
 * the popup once, maps each key's view id to its digit or to "del" in keymap, and wires one shared
 * listener to all eleven keys. currentIndex tracks the last filled box and is shared by digit
 * entry, deletion and clearall. Filling the fourth box fires the watcher from setOnFinishInput,
 * which joins the four boxes into strPassword and notifies the callback.
 */
package com.ixlavik.zenvidex.unifylogin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.callback.OnPasswordInputFinish;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

import java.util.HashMap;

public class PassView extends LinearLayout implements View.OnClickListener {

	/**
	 * The four PIN boxes in left-to-right order; digits are written into them in index order.
	 */
	private TextView[] tvList;
	/**
	 * The ten digit keys of the popup, indexed by digit; null until the first changeIcon call.
	 */
	private TextView[] tv;
	/**
	 * Index of the last filled box: -1 when all boxes are empty, 3 when all four hold a digit.
	 */
	private int currentIndex = -1;
	private Context context;
	private View view;
	private LinearLayout psw_content_ll;
	private View popupView;
	private PopupWindow popupWindow;
	/**
	 * Maps keypad view ids to "0" through "9" or "del"; filled by initKeyid when the popup is
	 * first built.
	 */
	private HashMap<Integer, String> keymap = new HashMap<Integer, String>();
	private ImageView iv_del;
	/**
	 * The four box texts joined together, set only when the fourth box receives a digit; null
	 * before that.
	 */
	private String strPassword;
	private TranslateAnimation animation;

	/**
	 * Inflates the box layout, keeps the four boxes and routes a click on any of them to onClick,
	 * which opens the keypad.
	 */
	public PassView(Context context) {
		super(context);
		this.context = context;
		ResourceTools restools = ResourceTools.getInstances(context);
		int layountid = restools.getLayout("unifylogin_item_paypassword");

		view = View.inflate(context, layountid, null);
		tvList = new TextView[4];
		tvList[0] = (TextView) view.findViewById(restools.getid("pay_box1"));
		tvList[1] = (TextView) view.findViewById(restools.getid("pay_box2"));
		tvList[2] = (TextView) view.findViewById(restools.getid("pay_box3"));
		tvList[3] = (TextView) view.findViewById(restools.getid("pay_box4"));
		for (int i = 0; i <= 3; i++) {
			tvList[i].setOnClickListener(this);
		}
		addView(view);
	}

	public PassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The watcher sits only on the fourth box, so the callback fires once a digit lands there and
	 * not while earlier boxes fill.
	 */
	public void setOnFinishInput(final OnPasswordInputFinish pass) {
		tvList[3].addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length 1 means a digit was just set; clearing the box leaves length 0 and does
				// not fire the callback. Example: keys 1, 2, 3, 4 build "1234".
				if (s.toString().length() == 1) {
					strPassword = "";
					for (int i = 0; i <= 3; i++) {
						strPassword += tvList[i].getText().toString().trim();
					}
					pass.inputFinish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		changeIcon();
	}

	public void getPass(String str) {
		// Pre-increments currentIndex and writes str there: from -1 it fills box 0, from 2 it
		// fills box 3; at 3 all boxes are full and further input is ignored.
		if (currentIndex >= -1 && currentIndex < 3) {
			tvList[++currentIndex].setText(str);
		}
	}

	/**
	 * Empties every box and resets currentIndex to -1 so the next digit goes into box 0;
	 * strPassword keeps its last value.
	 */
	public void clearall() {
		for (TextView view : tvList) {
			view.setText("");
			currentIndex = -1;
		}
	}

	public String getStrPassword() {
		return strPassword;
	}

	/**
	 * 显示数字键盘
	 */
	public void changeIcon() {
		// The popup, keymap and key listeners are built only on the first call; later calls reuse
		// them and just show the popup again.
		if (popupWindow == null) {
			ResourceTools restools = ResourceTools.getInstances(context);
			int layountid = restools.getLayout("unifylogin_input_psw_pw");

			popupView = LayoutInflater.from(context).inflate(layountid, null);
			// 创建popupWindow对象
			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 设置popupWindow消失时监听
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
				}
			});
			// A background together with outside-touchable lets a touch outside the popup dismiss
			// it, and focusable lets the popup take input focus.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// keymap must be filled before the getKeyid lookups below, since getKeyid searches it;
			// an id it cannot find comes back as 0.
			initKeyid(restools);
			tv = new TextView[10];
			tv[0] = (TextView) popupView.findViewById(getKeyid("0"));
			tv[1] = (TextView) popupView.findViewById(getKeyid("1"));
			tv[2] = (TextView) popupView.findViewById(getKeyid("2"));
			tv[3] = (TextView) popupView.findViewById(getKeyid("3"));
			tv[4] = (TextView) popupView.findViewById(getKeyid("4"));
			tv[5] = (TextView) popupView.findViewById(getKeyid("5"));
			tv[6] = (TextView) popupView.findViewById(getKeyid("6"));
			tv[7] = (TextView) popupView.findViewById(getKeyid("7"));
			tv[8] = (TextView) popupView.findViewById(getKeyid("8"));
			tv[9] = (TextView) popupView.findViewById(getKeyid("9"));
			iv_del = (ImageView) popupView.findViewById(getKeyid("del"));

			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					String keysword = keymap.get(v.getId()); 
					// del empties the last filled box and steps currentIndex back; at -1 there is
					// nothing to delete. Example: after three digits the index is 2, and del
					// empties box 2 and leaves the index at 1.
					if (keysword.equals("del")) {
						if(currentIndex - 1 >= -1) {
							tvList[currentIndex--].setText("");
						}					
					} else {
						getPass(keysword);
					}
				}
			};
			for (int i = 0; i <= 9; i++) {
				tv[i].setOnClickListener(onClickListener);
			}
			iv_del.setOnClickListener(onClickListener);

			// 动画
			animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			// Slides the keypad up from one parent height below into place over 200 ms, speeding
			// up as it goes.
			animation.setInterpolator(new AccelerateInterpolator());
			animation.setDuration(200);
		}

		// 如果当前已经显示，则隐藏
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// 显示到底部
		Activity act = (Activity) context;
		// Because a showing popup is dismissed first, a tap while it is open closes and reopens it
		// and replays the slide-in.
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupView.startAnimation(animation);
	}

	/**
	 * 初始化键盘与键码
	 */
	private void initKeyid(ResourceTools restools) {
		keymap.put(restools.getid("pay_keyboard_zero"), "0");
		keymap.put(restools.getid("pay_keyboard_one"), "1");
		keymap.put(restools.getid("pay_keyboard_two"), "2");
		keymap.put(restools.getid("pay_keyboard_three"), "3");
		keymap.put(restools.getid("pay_keyboard_four"), "4");
		keymap.put(restools.getid("pay_keyboard_five"), "5");
		keymap.put(restools.getid("pay_keyboard_sex"), "6");
		keymap.put(restools.getid("pay_keyboard_seven"), "7");
		keymap.put(restools.getid("pay_keyboard_eight"), "8");
		keymap.put(restools.getid("pay_keyboard_nine"), "9");
		keymap.put(restools.getid("pay_keyboard_del"), "del");
	}

	/**
	 * 根据字串取键码
	 */
	public int getKeyid(String value) {
		// Reverse lookup over keymap values: returns the id whose value equals value, or 0 when
		// none does, which is every lookup while keymap is empty.
		int key = 0;
		for (Integer getKey : keymap.keySet()) {
			if (keymap.get(getKey).equals(value)) {
				key = getKey;
			}
		}
		return key;
	}
}

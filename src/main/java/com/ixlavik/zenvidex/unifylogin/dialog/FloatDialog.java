/*
 * Shows a small banner near the top of the activity that does not take focus and goes away after a
 * delay. The one- and two-argument constructors fill it with a greeting through initView. The
 * three-argument constructor sets bind and builds a reminder through initsafeView, where a tap or
 * swipe can open phone binding. Both builders start a thread that dismisses the banner after delay
 * seconds. initGestureDetector routes taps and flings to showBindPhone and dismiss, and clearing
 * bind there opens binding at most once.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

public class FloatDialog extends BaseDialog {
	private ImageView iconImageView;
	private TextView tipsTextView;
	private View tailView;
	/**
	 * Seconds the banner stays up; with the default 3 the timer thread sleeps 3000 ms before
	 * dismissing.
	 */
	private int delay=3;
	private GestureDetector detector;

	/**
	 * Only the three-argument constructor sets this to true; showBindPhone does nothing while it
	 * is false.
	 */
	private boolean bind =false;  //标识是不是由于绑定手机号的来的
	
	public  FloatDialog( Activity activity) {
		super(activity);
		initView(activity);
	}
	
	public FloatDialog(Activity activity,int delay) {
		super(activity);
		this.delay=delay;
		initView(activity);
	
	}

	public FloatDialog(Activity activity,boolean bind, int delay) {
		super(activity);
		this.delay=delay;
		this.bind=bind;
		initsafeView(activity);
		DlogHelper.addEventStart("IDSTLG02000206");
	}

	/**
	 * Inflates the shared float layout and anchors the window at top center, 30 pixels down. It
	 * then wires the touch handlers and fills the text from the current login result.
	 */
	private void initView(final Activity activity) {
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(resourceTools.getLayout("unifylogin_float_layout"),null);
		setContentView(view);
		Window dialogWindow = getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER); //显示的位置
		lp.format = 1;
		// Assigning rather than OR-ing leaves only the not-focusable flag, so focus and keys stay
		// with the activity underneath.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.y=30;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        TextView float_text = (TextView) findViewById(resourceTools.getid("float_text"));
        
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("UnifyAccount","===========>>>> 点到悬浮窗");
				showBindPhone();
			}
		});
        
        initGestureDetector(activity,view);

		iconImageView = (ImageView) findViewAndsetOnClickListener("unifylogin_float_imageView", null);
		tipsTextView = (TextView)findViewAndsetOnClickListener("unifylogin_float_text", null);
		tailView = findViewAndsetOnClickListener("unifylogin_unify_float_tail",null);
		// For the constructors that reach initView, bind still has its default false, so the text
		// is left-aligned.
		if (!bind) {
			tipsTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
		iconImageView.setImageResource(resourceTools.getDrawable("unifylogin_dgc_img_login_prompt_normal"));
		
		
		Log.i("FloatDialog", "AccountManager.getInstance().getUnifyLoginResult().player.nickname = " + AccountManager.getInstance().getUnifyLoginResult().player.nickname);
		// The player fields are read without null checks, so a login result with a player must
		// already exist. An empty nickname shows just the greeting.
		if (TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.nickname)) {
			if (AccountManager.getInstance().getUnifyLoginResult().player.is_new_comer.equals("1")) {
				
				tipsTextView.setText(resourceTools.getString("unifylogin_float_welcom_UnifyLogin"));
			}else{
				
				tipsTextView.setText(resourceTools.getString("unifylogin_float_welcom_back"));

			}
			
		}else {
			String nickName = AccountManager.getInstance().getUnifyLoginResult().player.nickname;
			// A nickname over six characters is cut and given an ellipsis, so "Alexander" becomes
			// "Alexan...". A shorter one gets a full-width comma, so "Tom" becomes "Tom，".
			if (nickName!= null&&nickName.length()>6) {
				nickName = nickName.substring(0,6)+"...";			
			}else {
				nickName = nickName+"，";
			}
			
			if (AccountManager.getInstance().getUnifyLoginResult().player.is_new_comer.equals("1")) {
				String welcom = activity.getString(resourceTools.getString("unifylogin_float_welcom_UnifyLogin"));
				tipsTextView.setText(nickName+welcom);
			}else{
				String welcom = activity.getString(resourceTools.getString("unifylogin_float_welcom_back"));
				tipsTextView.setText(nickName+welcom);
			}	

		}

		
		//小尾巴暂时不要
		tailView.setVisibility(View.GONE);
		
		//销毁提示窗
		new Thread(new Runnable() {		
				@Override
				public void run() {
					try {
						// Waits on a plain background thread, then calls dismiss from that thread;
						// an interrupt only ends the wait early.
						Thread.sleep(delay*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			}).start();
	}
	
	/**
	 * Uses the same layout and window placement as initView but sets no text or icon. Its click
	 * listener is empty, so tapping and swiping act only through the gesture detector.
	 */
	private void initsafeView(final Activity activity) {
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(resourceTools.getLayout("unifylogin_float_layout"),null);
		setContentView(view);
		Window dialogWindow = getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER); //显示的位置
		lp.format = 1;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.y=30;
        TextView float_text = (TextView) findViewById(resourceTools.getid("float_text"));
        
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        
        initGestureDetector(activity,view);

		iconImageView = (ImageView) findViewAndsetOnClickListener("unifylogin_float_imageView", null);
		tipsTextView = (TextView)findViewAndsetOnClickListener("unifylogin_float_text", null);
		
		
		
		//销毁提示窗
		new Thread(new Runnable() {		
				@Override
				public void run() {
					try {
						Thread.sleep(delay*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			}).start();
		DlogHelper.CustomEventPoint("IDSTLG02000205", null, null, null);
	}
	/**
	 * Feeds every touch on the root view to a GestureDetector. A single tap opens binding and
	 * closes the banner, and a fling does one or the other depending on its direction.
	 */
	private void initGestureDetector(final Activity activity,RelativeLayout view){
		 detector = new GestureDetector(new GestureDetector.OnGestureListener() {
			

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				
				Log.d("UnifyAccount","===========>>>> 点到了小窗 === 222");
				showBindPhone();
				dismiss();
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
				
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
				
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				Log.d("UnifyAccount","===========>>>> 滑动了小窗");
		
				float minMove = 80; // 最小移动距离
				float minVelocity = 0 ;// 最小的速度
				float beginX = e1.getX();
				float endX = e2.getX();
				float beginY = e1.getY();
				float endY = e2.getY();
				
				// Only an upward fling of more than 80 pixels closes without binding. A fling from
				// y=300 to y=200 (100 up) just dismisses, while y=200 to y=260 opens binding
				// first. A minVelocity of 0 excludes only a velocity of exactly zero.
				if (beginY - endY > minMove && Math.abs(velocityY) > minVelocity) {
					Log.i("UnifyAccount", "===========>>>> 上滑"); //上滑关闭
					dismiss();
				}else {
					Log.i("UnifyAccount", "===========>>>> 下滑");//滑动到绑定页面
					showBindPhone();
					dismiss();
				} 
				
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every callback returns false, so this returns false too and the view's own click
				// handling still runs.
				return detector.onTouchEvent(event);
			}
		});
		
		
	}
	
	/**
	 * Opens the binding dialog only when bind is true and the account has no bound phone. bind is
	 * cleared even if a phone is already bound. Success logs an analytics event, and loginFail
	 * only logs.
	 */
	private void showBindPhone(){
		if (bind) {  //用作标识，避免打开两次
			bind = false;
			if (!AccountManager.getInstance().isBindPhone()) {
				PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity,CodeType.bind,new InternalUnifyLoginListener(){

					public void loginSuccess(final UserInfo userInfo) {
						DlogHelper.CustomEventPoint("IDSTLG02000206", null, null, DlogHelper.getExtAndTime("IDSTLG02000206",null));
					}
					
					public void loginFail(int code, String msg) {
						Log.i("FloatDialog", "loginFail: 重写loginFail方法，修复在安全提醒中，关闭绑定界面乱给回调的问题");
					}
				});				
				phoneLoginDialog.show();
				DlogHelper.CustomEventPoint("IDSTLG02000204",null,null,null);
			}
		}
	}



}

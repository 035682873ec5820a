/*
 * Shows a user-center dialog for the logged-in account, with nickname, player id, avatar, a
 * completion bar and rows for phone, WeChat or QQ profile, password and real-name checks. The
 * constructor takes the current UnifyLoginResult from AccountManager, binds the views, then
 * renders the account. That render adds each filled item's rate into tmpprogressRate, and rows are
 * hidden according to SwitchManager flags. A background thread then waits and posts that sum to
 * the main thread to animate the bar. Row clicks open sub-dialogs whose success callbacks change
 * the shared unifyLoginResult, re-render it, move progressRate forward by that item's rate and
 * report the finished task.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevio.unifyservice.UnifyService$$UnifyLogin;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.WechatUserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.BitmapUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.google.gson.Gson;

import java.io.File;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener {

    private ProgressBar progressBar;
    private ImageView closeButton;
    private ImageView avater;
    private TextView nickName;
    private Button switchingButton;
    private TextView playerId;
    private TextView progressRateTextView;
    private TextView phoneTextView;
    private TextView passwdTextView;
    private TextView wechatTextView;
    private LinearLayout phoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout verifyLayout;
    private LinearLayout questionLayout;
    private LinearLayout passwdLayout;
    private ImageView phonestatus;
    private ImageView wechatstatus;
    private ImageView passwdstatus;
    private ImageView verifystatus;
    private ImageView questionstatus;
    private ImageView thirdIcon;
    private View space;
    private View phoneline;
    private View wecahtline;
    private View passwdline;
    private View verifyline;
    //UI线程handler
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sum of configured rates for items that are already filled. updateAccountInfo adds to it on
     * every call, and it is only read by the delayed first animation.
     */
    private float tmpprogressRate = 0;
    private String TAG = "UserCenterDialog";
    /**
     * Fraction currently shown on the bar, from 0 to 1. updateProgressBar clamps it to 1, and once
     * it reaches 1 later calls only write "100%".
     */
    private float progressRate = 0; // 进度条百分比
    /**
     * Task rate configuration, read once when the dialog is built. Each getter returns a string
     * that getProgressRate parses into a fraction.
     */
    private SwitchInfo.UserTaskBean UserTaskBean = SwitchManager.getInstance().getSwitchInfo().getUser_task();
    // 当前玩家的信息
    private UnifyLoginResult unifyLoginResult;

    public UserCenterDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_usercenter_dialog", "unifylogin_usercenter_land_dialog");

        // 账号信息
        unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        // The views must be bound before updateContent, which writes to each of them straight
        // away.
        initView();
        updateContent();
        // Records a custom event once the dialog has been built and filled in.
        DlogHelper.CustomEventPoint("IDSTLG02000101",null,null,null);

    }

    private void initView() {
        avater = (ImageView) findViewAndsetOnClickListener("unifylogin_usercenter_avatar_icon", this);
        nickName = (TextView) findViewAndsetOnClickListener("unifylogin_usercenter_nickname", this);
        playerId = (TextView) findViewAndsetOnClickListener("unifylogin_usercenter_playerid", this);
        switchingButton = (Button) findViewAndsetOnClickListener("unifylogin_usercenter_switching", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        phoneLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_Layout", this);
        wechatLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_Layout", this);
        passwdLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_Layout", this);
        verifyLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_verify_Layout", this);
        questionLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_question_Layout", this);
        phonestatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_status", null);
        wechatstatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_status", null);
        passwdstatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_status", null);
        verifystatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_verify_status", null);
        questionstatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_question_status", null);
        progressBar = (ProgressBar) findViewAndsetOnClickListener("unifylogin_usercenter_userinfo_progressBar", null);
        progressRateTextView = (TextView) findViewAndsetOnClickListener("unifylogin_usercenter_userinfo_rate", null);
        phoneTextView = (TextView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_text", null);
        thirdIcon = (ImageView) findViewAndsetOnClickListener("unify_uc_ThirdIcon", null);
        space = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_space", null);
        phoneline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_line", null);
        wecahtline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_line", null);
        passwdline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_line", null);
        verifyline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_verify_line", null);
        passwdTextView = (TextView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_textview", null);
        wechatTextView = (TextView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_textview", null);

        // 切换账号按钮隐藏
        if (SwitchManager.getInstance().getSwitchInfo().getChange_account() == 1) {
            // A change_account value of 1 shows the switch button, and any other value removes it
            // from the layout.
            switchingButton.setVisibility(View.VISIBLE);
        } else {
            switchingButton.setVisibility(View.GONE);
        }

        if (playerId != null) {
            // setOnClickListener replaces any listener already on the view, so taps on the player
            // id copy it rather than reaching the dialog's onClick.
            playerId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将PlayerID 复制到粘贴板
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only the raw player_id as plain text with a null label, without the
                    // prefix shown in the TextView.
                    cm.setPrimaryClip(ClipData.newPlainText(null, unifyLoginResult.player.player_id));
                    Toast.makeText(activity, resourceTools.getString("unifylogin_usercenter_copiedpid"), Toast.LENGTH_LONG).show();
                }
            });
        }
        // Every dismissal sends the broadcast, whatever closed the dialog: the close button,
        // switching accounts or the system.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 发送广播
                UnifyService$$UnifyLogin.sendBroadcast(activity);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void updateContent() {
        // The order matters: row contents and tmpprogressRate are set first, then
        // hideLayoutBySwitch decides which rows are visible at all.
        initUserCenterByUserInfo();
        hideLayoutBySwitch();
    }

    /**
     * 初始化用户中心界面
     */
    private void initUserCenterByUserInfo() {

        // The task rate configuration is logged before the rates are applied.
        Log.i(TAG, UserTaskBean.toString());
        // 控件内容展示
        updateAccountInfo();

        // 异步更新进度条
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeps half a second on a worker thread so the UI thread is not blocked,
                    // then hands the work to the main looper. By then updateAccountInfo has
                    // already finished summing tmpprogressRate on the UI thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Animates from progressRate 0 by the whole sum. For example, rates "0.25"
                        // for the phone and "0.25" for the profile give 0.5, and the bar animates
                        // up to 50.
                        updateProgressBar(tmpprogressRate);
                    }
                });
            }

        }).start();

    }

    /**
     * 玩家数据更新展示
     */
    private void updateAccountInfo() {

        // 昵称
        if (TextUtils.isEmpty(unifyLoginResult.getNickName())) {
            // An empty or null nickname shows the guest string in grey. A real nickname is shown
            // in black.
            nickName.setText(resourceTools.getString("unifylogin_guest"));
            nickName.setTextColor(Color.parseColor("#A6A6A6"));
        } else {
            nickName.setText(unifyLoginResult.getNickName());
            nickName.setTextColor(Color.parseColor("#000000"));
        }

        // 游戏内id
        String playidText = activity.getString(resourceTools.getString("unifylogin_player_usercenter"));
        // The player id is shown after the localized label, separated by a space.
        playerId.setText(playidText + " " + unifyLoginResult.player.player_id);

        // The avatar is cached in the app's internal files directory, under a name taken from a
        // string resource. Each account uses that same path.
        final String avaterpath = activity.getApplication().getFilesDir().getAbsolutePath() + File.separator + activity.getString(resourceTools.getString("unifylogin_avater_path_name"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the UI thread, and only when an image URL is set. Decoding
                // and rounding then happen on the main thread, and only if a file exists at the
                // path.
                if (!TextUtils.isEmpty(unifyLoginResult.getImage())) {
                    JoUtils.downImgs(unifyLoginResult.getImage(), avaterpath);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            File f = new File(avaterpath);
                            if (f.exists()) {
                                avater.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapFactory.decodeFile(f.getAbsolutePath())));
                            }
                        }
                    });

                }
            }
        }).start();

        // 用户填充信息
        if (TextUtils.isEmpty(unifyLoginResult.player.phone)) {
            // With no phone, the number text is hidden and the status icon and spacer are shown.
            // Otherwise the formatted number replaces them, and the bind_phone rate is added.
            phoneTextView.setVisibility(View.GONE);
            phonestatus.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            phoneTextView.setVisibility(View.VISIBLE);
            phonestatus.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            phoneTextView.setText(JoUtils.handlerPhoneNumber(unifyLoginResult.player.phone));
            // Each filled item adds its configured rate. With all four filled at "0.25" each,
            // tmpprogressRate reaches 1.0.
            tmpprogressRate += getProgressRate(UserTaskBean.getBind_phone());
        }

        // The profile row counts as filled when either the image or the nickname is set. It then
        // stops being clickable, so only unfilled profiles can start bindWechat.
        if (TextUtils.isEmpty(unifyLoginResult.getImage()) && TextUtils.isEmpty(unifyLoginResult.getNickName())) {
            setImageViewToNOFillStatus(wechatstatus);
            wechatLayout.setClickable(true);
        } else {
            setImageViewToFillStatus(wechatstatus);
            tmpprogressRate += getProgressRate(UserTaskBean.getWx_info());
            wechatLayout.setClickable(false);
        }
        // QQ登录时显示为QQ
        String iconName;
        // The null check comes before toLowerCase, so a missing login_type falls through to the
        // WeChat label and icon. The comparison ignores case, so "HQQ" also selects QQ.
        if ( unifyLoginResult.player.login_type !=null &&  unifyLoginResult.player.login_type.toLowerCase().equals("hqq")) {
            wechatTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_QQ"));
            iconName = "unifylogin_uc_info_ic_qq";
        }else {
            wechatTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_wechat"));
            iconName = "unifylogin_uc_info_ic_wecaht";
        }
        try {
            // The row icon is scaled to 10dp by 10dp. Any failure, such as a missing drawable, is
            // only logged and leaves the icon unchanged.
            thirdIcon.setImageBitmap(BitmapUtil.zoomImg(BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable(iconName)),
                    ContextUtil.dip2px(activity, 10), ContextUtil.dip2px(activity, 10)));

        }catch (Exception e){
            Log.d("UnifyAccount","微信小图标异常了......");
        }
        // has_password decides three things: the status icon, whether the set_password rate
        // counts, and whether the row reads as change or set.
        if (unifyLoginResult.account.has_password) {
            setImageViewToFillStatus(passwdstatus);
            tmpprogressRate += getProgressRate(UserTaskBean.getSet_password());
            passwdTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_passwd_change"));
        } else {
            setImageViewToNOFillStatus(passwdstatus);
            passwdTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_passwd"));
        }
        // Any non-empty real_name marks verification done. VerifyID stores a marker string there
        // after success so that this check passes.
        if (TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            setImageViewToNOFillStatus(verifystatus);
        } else {
            setImageViewToFillStatus(verifystatus);
            tmpprogressRate += getProgressRate(UserTaskBean.getRealname_auth());
        }

    }

    /**
     * 根据开关显示或隐藏各条目
     */
    private void hideLayoutBySwitch() {
        // 隐藏实名认证
        if (SwitchManager.getInstance().getSwitchInfo().getIs_realname() == 0) {
            // Each switch value of 0 hides both the row and its divider line. Any other value
            // shows them.
            verifyLayout.setVisibility(View.GONE);
            verifyline.setVisibility(View.GONE);
        } else {
            verifyLayout.setVisibility(View.VISIBLE);
            verifyline.setVisibility(View.VISIBLE);
        }

        // 隐藏获取微信
        if (SwitchManager.getInstance().getSwitchInfo().getObtain_wx_info() == 0) {
            wechatLayout.setVisibility(View.GONE);
            wecahtline.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
            wecahtline.setVisibility(View.VISIBLE);
        }

        // 隐藏绑定手机
        if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 0) {
            phoneLayout.setVisibility(View.GONE);
            phoneline.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneline.setVisibility(View.VISIBLE);
        }

        // If login_type is null, toLowerCase throws. The catch only logs, so the password row
        // keeps the visibility it had before.
        try {
            // 隐藏设置密码
            if (SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch() == 0) {
                // 如果开关关闭了
                passwdLayout.setVisibility(View.GONE);
                passwdline.setVisibility(View.GONE);
            } else {
                // 如果绑定了手机 或者第三方登录的不是qq 不是微信 不是游客登录
                if (!AccountManager.getInstance().isBindPhone() && (AccountManager.getInstance().getUnifyLoginResult().player.login_type.toLowerCase().equals("hqq")||
                 AccountManager.getInstance().getUnifyLoginResult().player.login_type.toLowerCase().equals("hwx")||
                 AccountManager.getInstance().getUnifyLoginResult().player.login_type.toLowerCase().equals("hdevice"))){
                    passwdLayout.setVisibility(View.GONE);
                    passwdline.setVisibility(View.GONE);
                }else {
                    passwdLayout.setVisibility(View.VISIBLE);
                    passwdline.setVisibility(View.VISIBLE);
                }

            }

        }catch (Exception e){
            Log.e("UnifyAccount","用户中心展示时发现 login_type 异常 ===>>> ");
        }

    }


    /**
     * 解析任务配置中的完成度比例，解析失败时为0
     */

    private float getProgressRate(String str) {
        // The default of 0 is what is returned when parsing fails. Text such as "abc" contributes
        // nothing, while "0.25" gives 0.25.
        float rate = 0;
        try {
            rate = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "rate = " + rate);
        return rate;
    }

    /**
     * 带进度动画的更新进度条
     *
     * @param rate 本次增加的比例
     */
    private void updateProgressBar(float rate) {
        Log.i(TAG, "tmprate = " + tmpprogressRate);
        // Once the bar is full, the label is forced to "100%" and the rate is ignored, so no
        // animation runs.
        if (progressRate >= 1) {
            // 信息完成度满了
            progressRateTextView.setText("100%");
            return;
        }

        if (progressRateTextView.getVisibility() != View.VISIBLE) {
            progressRateTextView.setVisibility(View.VISIBLE);
        }
        progressBar.setMax(100);
        // The bar is set to the current value first because the animator below is given only an
        // end value. With a single value, ObjectAnimator reads its start from the property.
        progressBar.setProgress(floatToint(progressRate));
        // Adds this call's rate, then clamps. For example, 0.75 plus 0.5 gives 1.25, which is
        // stored as 1 and animates to 100.
        progressRate += rate;
        if (progressRate >= 1) {
            progressRate = 1;
        }
        Log.i(TAG, "progressRate = " + progressRate);

        // Animates the "progress" property linearly over 500 ms, from the previous percentage to
        // floatToint of the new fraction.
        ObjectAnimator objectAnimatorTop = ObjectAnimator.ofInt(progressBar, "progress", floatToint(progressRate)).setDuration(500);
        objectAnimatorTop.setInterpolator(new LinearInterpolator());
        objectAnimatorTop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Mirrors each animated integer into the label, so the text counts up together
                // with the bar.
                progressRateTextView.setText((Integer) animation.getAnimatedValue() + "%");
            }
        });
        objectAnimatorTop.start();
    }

    private int floatToint(float f) {
        // Converts a fraction to a whole percentage by rounding. For example, 0.256 becomes 25.6,
        // which rounds to 26.
        return Math.round(100 * f);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at runtime through resourceTools, so an if-else chain
        // is used instead of a switch on constants.
        int id = v.getId();
        if (id == resourceTools.getid("unifylogin_phonelogin_close")) {
            // 账号中心的关闭按钮
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_usercenter_nickname")
                || id == resourceTools.getid("unifylogin_usercenter_avatar_icon")
                || id == resourceTools.getid("unifylogin_usercenter_playerid")) {
            // 设置昵称 等等 - 展示在了外面，所以统一不能点击
        } else if (id == resourceTools.getid("unifylogin_usercenter_switching")) {
            // 切换账号
            if (LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
                return;
            }

            // The current account is logged out before the account list opens. This dialog is then
            // dismissed, which also fires the dismiss broadcast.
            UnifyLoginApi.logout(activity);
            AccountsDialog accountsDialog = new AccountsDialog(activity);
            accountsDialog.show();
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_phone_Layout")) {
            // 绑定 or 修改手机号
            bindPhone();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_wechat_Layout")) {
            // This check reads player.image, while the row's filled state reads getImage() and the
            // nickname. Once an image is present, a click only logs.
            if (TextUtils.isEmpty(unifyLoginResult.player.image)){
                bindWechat();
            }else {
                Log.i(TAG,"已经成功获取微信昵称和头像");
            }
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_passwd_Layout")) {
            // 设置密码 or 修改密码
            setpasswd();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_verify_Layout")) {
            // 实名认证
            VerifyID();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_question_Layout")) {
            // 密保问题
            passwduestion();
        }
    }

    private void setImageViewToFillStatus(ImageView imageview) {
        // Both status helpers only swap the drawable. The progress bar and the click state are
        // left to their callers.
        imageview.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_completed"));
    }

    private void setImageViewToNOFillStatus(ImageView imageview) {
        imageview.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_no_fill"));
    }

    private void bindPhone() {
        // The choice depends on account.phone, while the row display uses player.phone. An empty
        // account phone opens the bind-phone login flow, and a non-empty one opens the
        // change-phone dialog.
        if (TextUtils.isEmpty(unifyLoginResult.account.phone)) {
            DlogHelper.CustomEventPoint("IDSTLG02000102","UserCenter",null,null);
            PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    // After a successful bind, the rows are re-rendered from unifyLoginResult. The
                    // bar then moves by the bind_phone rate, and the phone status icon is set to
                    // completed.
                    updateAccountInfo();
                    updateProgressBar(getProgressRate(UserTaskBean.getBind_phone()));
                    setImageViewToFillStatus(phonestatus);
                }

                @Override
                public void loginFail(int code, String message) {
                }

                @Override
                public void onCancel() {
                }
            });
            phoneLoginDialog.show();
        } else {
            ChangePhoneDialog changePhoneDialog = new ChangePhoneDialog(activity, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    Log.d("showChangePhoneDialog", "更换手机号---成功");
                    Toast.makeText(activity,"更换手机号成功",Toast.LENGTH_SHORT).show();
                    //更换手机号成功后回调
                    if (UnifyLoginApi.modifyUserInfoListener != null) {
                        // The external listener is told about the phone change only if one has
                        // been registered on UnifyLoginApi. It receives a freshly created
                        // UserInfo.
                        UnifyLoginApi.modifyUserInfoListener.modifyUserInfo(UserInfo.createUserInfo(), ModifyUserInfoType.phoneNumber);
                    }
                }

                @Override
                public void loginFail(int code, String message) {
                    Log.d("showChangePhoneDialog", "更换手机号---失败");
                }

                @Override
                public void onCancel() {
                    Log.d("showChangePhoneDialog", "更换手机号---失败");
                }
            });
            changePhoneDialog.show();
        }
    }

    private void bindWechat() {
        DlogHelper.CustomEventPoint("IDSTLG02000110",null,null,null);
        // Takes two steps: first the profile JSON is fetched, then it is parsed and sent as a
        // profile update. UI changes happen only when that update reports success.
        WechatAndQQHelper.getWechatInfo(activity, new WechatInfoCallBack() {
            @Override
            public void onSuccess(final String info) {
                try {
                    Gson gson = new Gson();
                    // A JSON parse failure or any other exception in this block is caught and
                    // printed, so neither the failure toast nor any UI change appears.
                    WechatUserInfo wechatUserInfo = gson.fromJson(info, WechatUserInfo.class);
                    WechatAndQQHelper.updateProfileRequest(wechatUserInfo, new UnifyListener() {
                        @Override
                        public void onResult(int code, Object message) {
                            // Any code other than success is ignored without a message.
                            if (code == UnifyErrorCode.errCode_Success) {
                                // 设置成功
                                updateProgressBar(getProgressRate(UserTaskBean.getWx_info()));
                                setImageViewToFillStatus(wechatstatus);
                                updateAccountInfo(); // 刷新展示
                                    Toast.makeText(activity,resourceTools.getString("unifylogin_usercenter_entry_wechat_get_success"),Toast.LENGTH_SHORT).show();
                                // 完成任务
                                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.wechatInfo);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(activity,resourceTools.getString("unifylogin_usercenter_entry_wechat_get_fail"), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void setpasswd() {
        // A third-party account with no bound phone is sent to phone binding first. A null
        // login_type skips this branch, as does the type "huser".
        if (TextUtils.isEmpty(unifyLoginResult.player.phone) && (unifyLoginResult.player.login_type!=null && !unifyLoginResult.player.login_type.toLowerCase().equals("huser"))) {
            // 还未绑定手机,且是第三方登录
            // 首先绑定手机跳转手机填写界面
            bindPhone();
        } else {
            if (unifyLoginResult.account.has_password) {
                // 修改密码
                DlogHelper.CustomEventPoint("IDSTLG02000108",null,null,null);
                // The change-password flow only records an event and notifies the external
                // listener. It leaves the local state and the bar unchanged.
                ChangePasswdDialog changePasswdDialog = new ChangePasswdDialog(activity, new SettingCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        DlogHelper.CustomEventPoint("IDSTLG02000109",null,null,null);
                        if (UnifyLoginApi.modifyUserInfoListener != null) {
                            UnifyLoginApi.modifyUserInfoListener.modifyUserInfo(UserInfo.createUserInfo(), ModifyUserInfoType.password);
                        }
                    }

                    @Override
                    public void onFail(Object o) {

                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                });
                changePasswdDialog.show();
            } else {
                // 设置密码
                DlogHelper.CustomEventPoint("IDSTLG02000106",null,null,null);
                SetPasswdDialog setPasswdDialog = new SetPasswdDialog(activity, new SettingCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The local flag is set before re-rendering, so updateAccountInfo switches
                        // the row text to change. The next click then opens ChangePasswdDialog
                        // instead.
                        unifyLoginResult.account.has_password = true;
                        updateAccountInfo();
                        // Adds the set_password rate to the bar and reports the setPasswd task as
                        // complete.
                        updateProgressBar(getProgressRate(UserTaskBean.getSet_password()));
                        setImageViewToFillStatus(passwdstatus);
                        // 完成任务
                        UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.setPasswd);
                    }

                    @Override
                    public void onFail(Object o) {

                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                });
                setPasswdDialog.show();
            }
        }
    }

    private void VerifyID() {
        // Verification that has already been done returns at once, so it cannot be counted twice.
        if (!TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            return;
        }
        VerifyIDDialog verifyIDDialog = new VerifyIDDialog(activity, 1, new SettingCallback() {
            @Override
            public void onSuccess(Object o) {
                // A non-empty marker is stored so that updateAccountInfo and this method's guard
                // both treat verification as done. The bar then moves by the realname_auth rate.
                unifyLoginResult.player.real_name = "success";
                updateAccountInfo();
                updateProgressBar(getProgressRate(UserTaskBean.getRealname_auth()));
                setImageViewToFillStatus(verifystatus);
                // 完成任务
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onCancel(Object o) {

            }
        });
        verifyIDDialog.show();
    }

    private void passwduestion() {

    }

}

/*
 * Decides when to prompt a player for real-name verification and drives the dialogs that follow.
 * There are two entry points. showRealnameViewAfterLogin (scene 0) checks SwitchManager settings
 * and either a per-app-version flag or the time and count limits in OutTimeLimit. getPaylimit
 * (scene 2) asks the server's antiaddiction/paylimit endpoint and prompts only when it answers
 * prevent = 1. Both go through showSelectView, a prompt alert and VerifyIDDialog, and the pay
 * scene reports errCode_VerifyID_Cancel_close to its listener when the player skips or cancels.
 * OutTimeLimit stores a show count and last-show time per key as Gson JSON in the
 * "switchInfoPreferences" SharedPreferences of the Activity held by UnifyLoginCache.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyIDUtil {
    /**
     * Rate-limits two dialogs. Once a configured window of hours has passed since the last show,
     * that key's counters reset. Inside the window, the dialog is blocked when its count has
     * reached the cap or the last show is within the minimum interval.
     */
    public static class OutTimeLimit {

        private static String BindLimit_Key = "induce_content";
        private static String RealnameLimit_Key = "realname_limit";
        /**
         * Both constants are in milliseconds, to match System.currentTimeMillis.
         */
        private static long HOUR = 1000 * 60 * 60;
        private static long MINUTE = 1000 * 60;


        /**
         * 登录后引导强制实名弹窗
         */
        public static boolean islimitShowRealnameDialog() {
            // Returns true when the dialog must not show. Example: space_hour 2, time 3, with_hour
            // 24. With a last show 1 hour ago and showTime 1, 1h ≤ 2h gives true. With a last show
            // 3 hours ago and showTime 1, both tests fail, so the result is false and the dialog
            // may show. Any exception, such as missing switch info, yields true.
            try {
                String key = RealnameLimit_Key;
                ShowRecoder showRecoder = getShowRecoder(key);
                long currentTime = System.currentTimeMillis();
                // A never-shown record has lastshowTime 0, so the elapsed time is huge and this
                // branch just rewrites zeros.
                if (isOutRealnameLimitTime(showRecoder.lastshowTime)) {
                    showRecoder.lastshowTime = 0;
                    showRecoder.showTime = 0;
                    saveRecoder(showRecoder, key);
                }
                SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
                long timeFormate = HOUR;
                long intervelTime = switchInfo.getReal_name_auth().getPopup_content().space_hour * timeFormate;

                Log.i("SwitchManager", " " + (currentTime - showRecoder.lastshowTime > intervelTime));
                return showRecoder.showTime >= switchInfo.getReal_name_auth().getPopup_content().time || (currentTime - showRecoder.lastshowTime) <= intervelTime;
            } catch (Exception e) {
                return true;
            }
        }

        /**
         * 绑定引导弹窗
         */
        public boolean islimitShowSafeDialog() {
            String key = BindLimit_Key;
            ShowRecoder showRecoder = getShowRecoder(key);
            long currentTime = System.currentTimeMillis();
            if (isOutBindInduceLimitTime(showRecoder.lastshowTime)) {
                showRecoder.lastshowTime = 0;
                showRecoder.showTime = 0;
                saveRecoder(showRecoder, key);
            }
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            // timeFormat 2 means prompt_interval counts minutes. Any other value means hours.
            long timeFormate = switchInfo.getInduce_content().getTimeFormat() == 2 ? MINUTE : HOUR;
            long intervelTime = switchInfo.getInduce_content().getPrompt_interval() * timeFormate;

            Log.i("SwitchManager", " " + (currentTime - showRecoder.lastshowTime > intervelTime));
            // Same blocking rule as the real-name check, with within_24_hour as the count cap.
            // This method has no exception guard, so missing switch info propagates to the caller.
            return showRecoder.showTime >= switchInfo.getInduce_content().getWithin_24_hour() || (currentTime - showRecoder.lastshowTime) <= intervelTime;
        }


        /**
         * A missing key yields a null string, which Gson turns into null and which is replaced by
         * an empty record. Malformed JSON is caught and also gives a fresh record, so callers
         * always get a non-null ShowRecoder.
         */
        public static ShowRecoder getShowRecoder(String key) {
            SharedPreferences sharedPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
            String showRecoderJson = sharedPreferences.getString(key, null);
            ShowRecoder showRecoder;
            try {
                Gson gson = new Gson();
                showRecoder = gson.fromJson(showRecoderJson, ShowRecoder.class);
                if (showRecoder == null) {
                    showRecoder = new ShowRecoder();
                }
                Log.i("SwitchManager", showRecoder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                showRecoder = new ShowRecoder();
            }
            return showRecoder;
        }

        private static boolean isOutRealnameLimitTime(long lastshowTime) {
            long currentTime = System.currentTimeMillis();
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            return (currentTime - lastshowTime) > HOUR * switchInfo.getReal_name_auth().getPopup_content().with_hour;
        }

        private boolean isOutBindInduceLimitTime(long lastshowTime) {
            long currentTime = System.currentTimeMillis();
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            return (currentTime - lastshowTime) > HOUR * switchInfo.getInduce_content().getHour_number();
        }

        /**
         * Stamps the show with the current time and increments the count, so the next limit check
         * sees this show.
         */
        public static void updateRecoder(String key) {
            ShowRecoder showRecoder = getShowRecoder(key);
            showRecoder.lastshowTime = System.currentTimeMillis();
            showRecoder.showTime++;
            saveRecoder(showRecoder, key);
        }

        private static void saveRecoder(ShowRecoder showRecoder, String key) {
            Gson gson = new Gson();
            String showRecoderJson = gson.toJson(showRecoder);
            SharedPreferences sharedPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, showRecoderJson);
            // commit writes synchronously, so a check made right after an update reads the new
            // values.
            edit.commit();
        }

        /**
         * Persisted as JSON with the fields lastshowTime (epoch milliseconds) and showTime (number
         * of shows in the current window).
         */
        private static class ShowRecoder {
            public long lastshowTime;
            public int showTime;

            @Override
            public String toString() {
                return "ShowRecoder{" +
                        "lastshowTime=" + lastshowTime +
                        ", showTime=" + showTime +
                        '}';
            }
        }
    }


    /**
     * Filled by Gson from the response's "result" object. prevent 1 blocks payment, and
     * prevent_msg replaces the default denial text.
     */
    private static class Paylimit {
        int prevent;
        String prevent_msg;
    }

    private static String host = UnifyLoginConfig.UNIFYLOGIN_URL;
    private static String FirstLoginRealname = "FirstLoginRealname";

    /**
     * Keeps the most recent paylimit answer, so the later denial alert can show the server's
     * message.
     */
    private static Paylimit paylimit;
    /**
     * Scene codes passed through showSelectView into VerifyIDDialog. They decide whether a skip
     * blocks payment or leads to the safe dialog.
     */
    private static int SCENE_LOGIN_AFTER = 0;
    private static int SCENE_PAY_BEFORE = 2;

    /**
     * Only a successful parse with prevent == 1 leads to the verification prompt. A non-zero
     * response code, a missing result or a parse error each report errCode_Success, so payment
     * continues.
     */
    public static void getPaylimit(String amount, final UnifyListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("amount", amount);
        param.put("player_id", AccountManager.getInstance().getplayerid());
        String url = host + "antiaddiction/paylimit";
        RequestHelper.stringRequest(url, param, new RequestCallback() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                if (responseCode == 0) {
                    Gson gson = new Gson();
                    JSONObject response = null;
                    try {
                        response = new JSONObject((String) data);
                        JSONObject result = response.optJSONObject("result");
                        if (result == null) {
                            listener.onResult(UnifyErrorCode.errCode_Success, "result is empty");
                            return;
                        }
                        paylimit = gson.fromJson(result.toString(), Paylimit.class);
                        if (paylimit.prevent == 1) {

                            showSelectView(SCENE_PAY_BEFORE, listener);
                        } else {
                            listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
                        }
                    } catch (Exception e) {
                        listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
                        e.printStackTrace();
                    }

                } else {
                    listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
                }
            }

            @Override
            public void onFail(int responseCode, Object error) {
                listener.onResult(UnifyErrorCode.errCode_Success, error);
            }
        });
    }


    /**
     * Returns true only when the prompt was shown. It records a show under the real-name key even
     * when the per-version rule allowed it.
     */
    public static boolean showRealnameViewAfterLogin() {


        if (dgcConfigNeedRealnameAfterLogin()) {

            VerifyIDUtil.showSelectView(SCENE_LOGIN_AFTER, null);
            VerifyIDUtil.OutTimeLimit.updateRecoder(VerifyIDUtil.OutTimeLimit.RealnameLimit_Key);
            return true;
        } else {
            Log.i("UnifyAccount", "登录后弹窗询问是否去实名：不满足弹窗条件");
            return false;
        }

    }


    //        在dgc上配置，登录后引导弹但凡有一次（时间间隔内）不去在这里控制弹窗
    private static boolean dgcConfigNeedRealnameAfterLogin() {

        // No prompt when the player already has a real name or when force_realname_popup is not 1.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name) ||
                SwitchManager.getInstance().getSwitchInfo().getForce_realname_popup() != 1) {
            return false;
        }

        // popup_login_type 1 uses the time and count limits. Type 0 prompts once per app version
        // code: it stores the current version before returning true, so later logins in the same
        // version are skipped.
        if (SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().getPopup_login_type() == 1) {
            return outLimitTime();
        } else if (SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().getPopup_login_type() == 0) {
            Context context = UnifyLoginCache.get().getmActivity();
            String versionCode = ContextUtil.getVersionCode(context);
            String keyLastLoginVersion = SharedPreferencesUtil.get(context, FirstLoginRealname);
            if (!TextUtils.isEmpty(keyLastLoginVersion) && versionCode.equals(keyLastLoginVersion)) {
                //本版本已经提示过
                return false;
            } else {
                SharedPreferencesUtil.sharedPreferencesSet(context, FirstLoginRealname, versionCode);
                return true;
            }
        }
        // not in 0 or 1
        return false;
    }

    /**
     * Inverts the limit check: true means the real-name prompt is currently allowed.
     */
    private static boolean outLimitTime() {
        OutTimeLimit outTimeLimit = new VerifyIDUtil.OutTimeLimit();
        //不在限制时间内
        if (!OutTimeLimit.islimitShowRealnameDialog()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Status 0 from the prompt alert means ignore, and any other status means verify. On ignore,
     * the pay scene reports a block and shows the denial alert, while the login scene moves on to
     * the safe dialog. The listener is only called in the pay scene, which is why the login scene
     * can pass null.
     */
    public static void showSelectView(final int scene, final UnifyListener listener) {
        Log.i("UnifyAccount", "弹窗询问是否去实名：===> " + scene);
        showAlert(0, new UnifyListener() { //登录后 和 支付前
            @Override
            public void onResult(int statusCode, Object data) {
                if (statusCode == 0) { //忽略
                    if (scene == SCENE_PAY_BEFORE) {
                        listener.onResult(UnifyErrorCode.errCode_VerifyID_Cancel_close, "阻断支付");
                        showAlert(2, null);
                    }
                    if (scene == SCENE_LOGIN_AFTER) {
                        showSafeDialog();
                    }
                    // The event carries "1" or "0" for whether the bind-phone card would be shown.
                    DlogHelper.CustomEvent("VerifyID_Alert", "Ignore", currentVerifyIDViewTextNumber());
                } else { //去实名
                    showVerifyIdView(scene, listener);
                    DlogHelper.CustomEvent("VerifyID_Alert", "Verify", currentVerifyIDViewTextNumber());
                }
            }
        });
    }

    /**
     * Gives "1" only when the phone is unbound, induce_bind is 1 and forceBindPhone() is true.
     * Otherwise it gives "0".
     */
    private static String currentVerifyIDViewTextNumber() {
        String isShowBangDingCard = "0";
        if (!AccountManager.getInstance().isBindPhone() && SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1 && SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().forceBindPhone()) {
            isShowBangDingCard = "1";
        }
        return isShowBangDingCard;
    }

    public static void showVerifyIdView(final int scene, final UnifyListener listener) {
        // On success, marks the readName task complete and shows the success alert. Only after
        // that alert reports back does it notify the listener and, in scene 0, open the safe
        // dialog. onFail does nothing, so the dialog's own handling decides what the player sees.
        VerifyIDDialog verifyIDDialog = new VerifyIDDialog((Activity) UnifyLoginCache.get().getmActivity(), scene, new SettingCallback() {
            @Override
            public void onSuccess(Object o) {
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                showAlert(3, new UnifyListener() {
                    @Override
                    public void onResult(int statusCode, Object data) {
                        if (listener != null) {
                            listener.onResult(UnifyErrorCode.errCode_Success, "认证成功");
                        }

                        if (scene == 0) {
                            showSafeDialog();
                        }
                    }
                });
            }

            @Override
            public void onFail(Object o) {
            }

            @Override
            public void onCancel(Object o) {
                // On cancel, the pay scene reports a block and shows the denial alert, and the
                // login scene moves on to the safe dialog.
                if (listener != null && scene == SCENE_PAY_BEFORE) {
                    listener.onResult(UnifyErrorCode.errCode_VerifyID_Cancel_close, "阻断支付");
                    showAlert(2, null);
                }
                if (scene == SCENE_LOGIN_AFTER) {
                    showSafeDialog();
                }
            }
        });

        // The back button is always hidden, and the close button is hidden too when
        // close_realname_window is 1.
        verifyIDDialog.hideBackButton();
        if (SwitchManager.getInstance().getSwitchInfo().getClose_realname_window() == 1) {
            verifyIDDialog.hideCloseButton();
        }
        UnifyLoginDialogManger.orderFloatDialog(verifyIDDialog);
    }


    private static void showSafeDialog() {
        UnifyLoginHelper.getInstance().showSafeDilaogByWorth((Activity) UnifyLoginCache.get().getmActivity());
    }

    /**
     * Type 0 is the two-button prompt, type 2 the payment denial (using the server's prevent_msg
     * when present) and type 3 the success notice. Any other type shows nothing and never calls
     * the listener.
     */
    private static void showAlert(int type, UnifyListener listener) {
        if (type == 0) {
            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "健康守护", "尊敬的用户, 根据有关部门要求, 请您使用真实身份信息完成实名认证", "忽略", "实名认证", listener);
        } else if (type == 2) {
            String message = "根据你的真实身份信息, 本次付费操作已被健康守护系统拒绝。";
            if (paylimit != null && !TextUtils.isEmpty(paylimit.prevent_msg)) {
                message = paylimit.prevent_msg;
            }
            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "健康守护", message, "确定", null, listener);
        } else if (type == 3) {
            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "认证成功", "系统将会根据真实身份信息为你提供健康游戏服务，感谢支持。", "确定", null, listener);
        }
    }

}

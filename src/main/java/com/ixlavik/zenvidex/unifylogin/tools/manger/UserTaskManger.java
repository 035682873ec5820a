/*
 * Reports the completion of a user task to a callback supplied from outside, along with the
 * overall progress and the weight of the finished task, and logs matching events through
 * DlogHelper. Task weights come from the user_task section of the SwitchManager configuration.
 * Completion state is read from the login result held by AccountManager. notifyUserTaskComplete
 * refreshes the cached weights before getRate uses them, so getRate depends on that order.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskCallback;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;

import org.json.JSONObject;

public class UserTaskManger {
    private SwitchInfo.UserTaskBean UserTaskBean;
    /**
     * While this is null, notifyUserTaskComplete does nothing, and no events are logged.
     */
    public UserTaskCallback userTaskCallback;//此对象由外部传值进来

    public static synchronized UserTaskManger getInstance() {
        synchronized (sysn) {
            if (instance == null) {
                instance = new UserTaskManger();
            }
        }
        return instance;
    }

    private static UserTaskManger instance;
    private static byte[] sysn = new byte[0];

    private UserTaskManger() {

    }


    public void notifyUserTaskComplete(Tasktype tasktype) {
        UserTaskBean = SwitchManager.getInstance().getSwitchInfo().getUser_task();
        String proportion = "0";
        String event_id = "";
        if (userTaskCallback != null) {
            // Each handled task type picks its event id and its own weight string; any other type
            // keeps the weight "0".
            switch (tasktype) {
                case readName:
                    event_id = "IDSTLG02000105";
                    proportion = SwitchManager.getInstance().getSwitchInfo().getUser_task().getRealname_auth();
                    break;
                case bindphone:
                    event_id = "IDSTLG02000103";
                    proportion = SwitchManager.getInstance().getSwitchInfo().getUser_task().getBind_phone();
                    break;
                case setPasswd:
                    event_id = "IDSTLG02000107";
                    proportion = SwitchManager.getInstance().getSwitchInfo().getUser_task().getSet_password();
                    break;
                case wechatInfo:
                    event_id = "IDSTLG02000111";
                    proportion = SwitchManager.getInstance().getSwitchInfo().getUser_task().getWx_info();
                    break;
            }
            // The progress arguments are the summed weights of all tasks completed now and the
            // weight of this task alone.
            userTaskCallback.taskComplete(UserInfo.createUserInfo(), tasktype, getRate(), getProgressRate(proportion));

            // Phone binding gets no task-specific event here. Every call that reaches this point
            // still sends the summary event with the current state.
            if (tasktype != Tasktype.bindphone) {
                DlogHelper.CustomEventPoint(event_id, null, null, null);
            }
            DlogHelper.CustomEventPoint("IDSTLG02000112", null, null, currentTaskDes());
        }



    }

    /**
     * Parses the weight string; for example "0.50" gives 0.5, and text that is not a number gives
     * 0.0.
     */
    private double getProgressRate(String proportion) {
        Double ratefloat = new Double(0);
        try {
            ratefloat = Double.parseDouble(proportion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.i("UserCenterDialog", "rate = " + ratefloat);
        return ratefloat;
    }

    /**
     * 根据当前用户的信息，计算出对应的进度
     * 绑定手机        bind_phone
     * 第三方信息      wx_info
     * 设置密码        set_password
     * 实名认证        realname_auth
     */
    private double getRate() {
        // Requires a login result with player and account, and UserTaskBean set by
        // notifyUserTaskComplete.
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        Double rateValue = 0.0;
        if (!TextUtils.isEmpty(unifyLoginResult.player.phone)) {
            // With the default weights, a bound phone and a set password sum to 0.50 + 0.15 =
            // 0.65; all four tasks done sum to 1.00.
            rateValue += Double.valueOf(UserTaskBean.getBind_phone());
        }
        if (!TextUtils.isEmpty(unifyLoginResult.getImage())) {
            rateValue += Double.valueOf(UserTaskBean.getWx_info());
        }
        if (unifyLoginResult.account.has_password) {
            rateValue += Double.valueOf(UserTaskBean.getSet_password());
        }
        if (!TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            rateValue += Double.valueOf(UserTaskBean.getRealname_auth());
        }
        return rateValue;
    }

    /**
     * Builds a JSON object of "0"/"1" flags for phone, third-party image, password and real name,
     * plus the uid. If reading the result throws, the object keeps whatever was put before the
     * failure, e.g. {} when the result is missing.
     */
    public static String currentTaskDes() {
        JSONObject object = new JSONObject();
        try {
            UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
            String bindPhone = TextUtils.isEmpty(unifyLoginResult.player.phone)?"0":"1";
            String wechatInfo = TextUtils.isEmpty(unifyLoginResult.getImage())?"0":"1";
            String setPasswd = unifyLoginResult.account.has_password?"1":"0";
            String realName = TextUtils.isEmpty(unifyLoginResult.player.real_name)?"0":"1";
            String uid = unifyLoginResult.account.uid;
            object.put("bindPhoneState",bindPhone);
            object.put("getThirdPartyInfoState",wechatInfo);
            object.put("setPassWordState",setPasswd);
            object.put("realNameState",realName);
            object.put("uid",uid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}

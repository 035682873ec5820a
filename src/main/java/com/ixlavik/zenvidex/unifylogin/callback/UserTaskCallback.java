package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/** 用户任务（绑手机、实名、设密码、微信资料）进度，由游戏实现 */
public interface UserTaskCallback {
    void taskComplete(UserInfo userInfo, Tasktype tasktype, double progress, double proportion);

    /** 向游戏要数据（如各账号的玩家信息），结果以 JSONArray 交给 listener */
    void taskTransfer(Tasktype.TaskTransferType type, Object data, UnifyListener listener);
}

package com.ixlavik.zenvidex.unifylogin.bean;

/** 用户任务 */
public enum Tasktype {
    readName, bindphone, setPasswd, wechatInfo;

    /** 向游戏要数据的种类 */
    public enum TaskTransferType {
        getPlayerInfo
    }
}

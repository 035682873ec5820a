package com.ixlavik.zenvidex.unifylogin.tools;

/**
 * 返回错误码，说明
 */
public class UnifyErrorCode {
    public static int errCode_Success = 0, errCode_Fail = 1;

    //登陆相关
    public static int errCode_NotLoggedIn = 100000,//未登陆
            errCode_Login_tokenNotExist = 100001,//token不存在
            errCode_Login_tokenOverdue = 100002,//token已过期
            errCode_Login_HasPhoneList = 100003,//存在phone_list(绑定信息)信息，需要显示选择账号页面
            errCode_Login_ChannelToken = 100004;//需要channel token授权

    // 绑定相关
    public static int errCode_BindFail = 100101,//绑定失败
            errCode_BindCancel_Back = 100102,//主动取消绑定(按返回键)
            errCode_BindCancel_Close = 100103;//主动取消绑定(按关闭按钮)
    public static final int getErrCode_BindFail_hasBind = 100104;

    // 实名认证相关
    public static int errCode_VerifyID_Cancel_back = 100301,//主动取消(按返回键)
            errCode_VerifyID_Cancel_close = 100302,//主动取消(按关闭按钮)
            errCode_VerifyID_DontMatch = 100303,//身份证信息不匹配
            errCode_VerifyID_HasBEEN = 100304,//已进行实名认证
            errCode_VerifyID_Fail = 100305,//实名认证关闭SDK关闭回调,请注意
            errCode_VerifyID_NotBindPhone = 100306,//实名认证前未绑定手机号
            errCode_VerifyID_UnknowError = 100307,//未知错误
            errCode_VerifyID_earlyCompleted = 100308;//版号管控审核中

    // 设置密码
    public static int errCode_SetPassword_Fail = 100401;//设置密码失败

     public static int errCode_GetCode_UnknowError = 100501 ,//获取验证码失败
              errCode_GetCode_HasBind = 100502 ;//验证码发送次数太多了，获取验证码失败

    public static final int errCode_PARAMETER_ERROR = 2;//参数错误


    /*
    *
    * 错误码范围定义
    * 100000-100099：登陆相关错误及返回
    * 100100-100199：绑定相关错误及返回
    * 100200-100299：切换账号相关错误及返回
    * 100300-100399：实名验证相关错误及返回
    * 100400-100499：设置密码相关错误及返回
    * 100500-100599: 手机验证码错误及返回
    */
}

/*
 * Sends login-flow analytics through the optional CalbeDexV2API SDK and holds the event ID and
 * login-type codes used for them. isEnable probes the classpath for the SDK, initDlogSdk turns on
 * the static isInit flag, and CustomEvent and CustomEventPoint report only when both hold. Both of
 * those methods also store the call time per event ID in eventTime, which getExtAndTime later
 * reads to build an elapsed-time JSON string, so a start must be recorded for an ID before its
 * elapsed time can be measured. getPidAndUid builds a pid/uid JSON string from the current
 * AccountManager login result.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DlogHelper {
    private static String TAG = "DlogHelper";
    //游客登录
    public final static String GUEST_LOGIN="IDSTLG02000001";
    //手机号密码登录
    public final static String PHONEPASSWD_LOGIN="IDSTLG02000002";
    //QQ登录
    public final static String QQ_LOGIN="IDSTLG02000003";
    //微信登录
    public final static String WECHAT_LOGIN="IDSTLG02000004";
    //账号密码登录
    public final static String USERNAME_LOGIN="IDSTLG02000005";
    //快速登录(手机验证码)
    public final static String PHONECODE_LOGIN="IDSTLG02000006";
    //登录成功
    public final static String LOGIN_SUCCESS="IDSTLG02000007";
    //登录失败
    public final static String LOGIN_FAIL="IDSTLG02000008";
    //触发自动登录
    public final static String LOGIN_AUTO="IDSTLG02000009";
    //自动登录成功
    public final static String LOGIN_AUTO_SUCCESS="IDSTLG02000010";
    //自动登录失败
    public final static String LOGIN_AUTO_FAIL="IDSTLG02000011";
    //登录取消 : 关闭打开登录界面的接口 cancelUnifyLogin
    public final static String LOGIN_CANCEL="IDSTLG02000012";
    //当sdk还没有初始化成功,不能登录的时,主动打开登录界面
    public final static String LOGIN_SHOW_LOGINVIEW="IDSTLG02000013";

    /**
     * Parameter name paired with one of the LOGIN_TYPE_ values below.
     */
    public final static String LOGIN_TYPE_PARAM="login_type";
    //登录方式值:游客登录
    public final static String LOGIN_TYPE_GUEST="0";
    //登录方式值: 手机密码
    public final static String LOGIN_TYPE_PHONE_PASSWD="1";
    //登录方式值: 短信
    public final static String LOGIN_TYPE_PHONE_CODE="2";
    //登录方式值: 账号
    public final static String LOGIN_TYPE_USERNAME="3";
    //登录方式值: qq
    public final static String LOGIN_TYPE_QQ="4";
    //登录方式值: 微信
    public final static String LOGIN_TYPE_WECHAT="5";

    //登录界面:显示手机短信登录view
    public final static String CodeView_Show="IDSTLG02000301";
    //登录界面:显示手机短信登录view时,返回至普通手机登录
    public final static String CodeView_Back="IDSTLG02000302";

    //绑定弹窗:显示绑定窗(手机号)
    public final static String BINDTOOLS_SHOWDIALOG_BINDNOW="IDSTLG02000201";
    //绑定弹窗:显示绑定窗(手机号)后,取消
    public final static String BINDTOOLS_SHOWDIALOG_CONTINUE="IDSTLG02000202";
    //绑定弹窗:手机绑定成功
    public final static String BINDTOOLS_SHOWDIALOG_BINDSUCCESS="IDSTLG02000203";
    //显示绑定弹窗:点击浮标
    public final static String BINDTOOLS_SHOWFLOAT_CLICK="IDSTLG02000204";
    //显示绑定弹窗:点击浮标后显示绑定对话框(除去手机号)
    public final static String BINDTOOLS_SHOWFLOAT_SHOW_DIALOG="IDSTLG02000205";
    //显示绑定弹窗:点击浮标后显示绑定框(手机号)
    public final static String BINDTOOLS_SHOWFLOAT_SHOW_DIALOG_PHONE="IDSTLG02000206";

    //显示几种已经有账号,请重新绑定的绑定弹窗:实人验证弹窗的 返回按钮
    public final static String Realname_Alert_Show="VerifyID_Alert";
    //显示几种已经有账号,请重新绑定的绑定弹窗:选择下一步弹窗
    public final static String PhoneLoginDialog_SHOW="IDSTLG02000207";
    //显示几种已经有账号,请重新绑定的绑定弹窗:选择下一步是,勾选实名制验证复选框
    public final static String PhoneLoginDialog_Next="IDSTLG02000208";


    //实名制弹窗
    public final static String Realname_Verify_Show="VerifyID_Show";
    //实名制弹窗
    public final static String Realname_Verify_Success="VerifyID_Success";
    //实名制弹窗:提交
    public final static String Realname_Verify_Submit="VerifyID_Submit";


    //用户中心:显示
    public final static String USERCENTER_SHOW="IDSTLG02000101";

    //用户中心:绑定 (>=1)
    public final static String USERCENTER_BINDPHONE="IDSTLG02000102";
    //用户中心:绑定 (>=1) 绑定成功
    public final static String USERCENTER_BINDPHONE_SUCCESS="IDSTLG02000103";

    //用户中心:实名制验证 (隐藏)
    public final static String USERCENTER_READNAME="IDSTLG02000104";
    //用户中心:实名制验证 (隐藏) 成功
    public final static String USERCENTER_READNAME_SUCCESS="IDSTLG02000105";

    //用户中心:设置密码 (==0)
    public final static String USERCENTER_SETPASSWD="IDSTLG02000106";
    //用户中心:设置密码 (==0) 设置成功
    public final static String USERCENTER_SETPASSWD_SUCCESS="IDSTLG02000107";

    //用户中心:修改密码 (>1)
    public final static String USERCENTER_CHANGEPASSWD="IDSTLG02000108";
    //用户中心:修改密码 (>1)修改成功
    public final static String USERCENTER_CHANGEPASSWD_SUCESS="IDSTLG02000109";

    //用户中心:微信信息 (隐藏)
    public final static String USERCENTER_WECHATINFO="IDSTLG02000110";
    //用户中心:微信信息 (隐藏)调起成功
    public final static String USERCENTER_WECHATINFO_SUCCESS="IDSTLG02000111";

    //用户中心:已完成 某些事情 ...
    public final static String USERCENTER_CompleteSomeTask="IDSTLG02000112";


    /**
     * Set only by initDlogSdk and never reset here.
     */
    private static boolean isInit=false;
    /**
     * Last recorded time in milliseconds per event ID; each new record for the same ID overwrites
     * the old one.
     */
    private static HashMap<String ,Long > eventTime=new HashMap<>();



    /**
     * Its only effect is setting isInit when the SDK class is present; it must run before any
     * event is reported.
     */
    public static void initDlogSdk(Context context, String gameId, String appKey, String channelId, String deviceId, String sdkVersion){
        if(!isEnable()){
            Log.i(TAG,"init dloghelp fail , dlog enable");
            return;
        }else{
            isInit=true;
        }
    }

    public static void setGameUid(String gameUid){
        if(!isEnable()){
            return;
        }
        // The guard keeps this class from touching the SDK class when it is absent, where a direct
        // call would throw NoClassDefFoundError.
        CalbeDexV2API.setGameUid(gameUid);
    }

    public static boolean isEnable(){
        Boolean flag;
        try {
            // Passing false checks for the class without running its static initializer, and
            // catching Throwable also covers linkage errors. The probe runs again on every call.
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, UnifyLoginCache.get().getClass().getClassLoader());
            flag=true;
        } catch (Throwable localThrowable) {
            flag=false;
        }
        return flag;
    }


    /**
     自定义数据打点接口
     @param eventID 事件名称(与参数值一起组键值对)
     @param param  参数名称(与参数值一起组键值对)
     @param value 参数值(用于聚合相关事件信息，会在报表中聚合分子分。可以是字符串，或者其他任意数据)
     eventID和param两个字段两两对应，相当于组建key，value值参数放在value中。同样的事件，可以由不同的参数区分，即是多个事件，也是同一个事件下不同的属性事件，可参照实际应用场景做合理利用
     例:
     eventID: 游戏中一段城市剧情, param: 剧情1-1, value: 通过或失败
     eventID: 闯关广告点击, param: 广告商1（内部根据md5原则），value ：广告点击

     */
    public static void CustomEvent(String eventID, String param,String value){
        Log.e(TAG,"CustomEvent  isInit："+isInit);
        // Recorded before the guard, so elapsed times can be measured from this event even when
        // reporting is off.
        eventTime.put(eventID,System.currentTimeMillis());
        if(isInit && isEnable()) {
            Log.d(TAG, "CustomEvent inside eventID:" + eventID + " param:" + param + " value:" + value);

            CustomEventVo entity = new CustomEventVo();
            entity.setEventId(eventID);
            entity.setEventParam(param);
            entity.setEventParamValue(value);
            // The extra string carries the same text as the parameter value.
            entity.setExtStr1(value);
            CalbeDexV2API.CustomEventFlow(entity);
        }
    }

    /**
     自定义数据打点接口
     @param eventID 事件名称(与参数值一起组键值对)
     @param param  参数名称(与参数值一起组键值对)
     @param value 参数值(用于聚合相关事件信息，会在报表中聚合分子分。可以是字符串，或者其他任意数据)
     @param ext 附加内容,为空时使用value
     eventID和param两个字段两两对应，相当于组建key，value值参数放在value中。同样的事件，可以由不同的参数区分，即是多个事件，也是同一个事件下不同的属性事件，可参照实际应用场景做合理利用
     例:
     eventID: 游戏中一段城市剧情, param: 剧情1-1, value: 通过或失败
     eventID: 闯关广告点击, param: 广告商1（内部根据md5原则），value ：广告点击

     */
    public static void CustomEventPoint(String eventID, String param,String value,String ext){
        Log.e(TAG,"CustomEventPoint  isInit："+isInit);
        if(isInit && isEnable()) {
            Log.d(TAG, "CustomEvent inside eventID:" + eventID + " param:" + param + " value:" + value+"ext:"+ext);

            CustomEventVo entity = new CustomEventVo();
            entity.setEventId(eventID);
            entity.setEventParam(param);
            entity.setEventParamValue(value);
            // A null or empty ext falls back to value.
            entity.setExtStr1(TextUtils.isEmpty(ext)?value:ext);
            CalbeDexV2API.CustomEventFlow(entity);
        }
        // Recorded after reporting. If the caller built ext with getExtAndTime for the same ID,
        // that argument was evaluated before this call and measured from the previous record,
        // which this line then replaces.
        eventTime.put(eventID,System.currentTimeMillis());
    }

    /**
     用于ext内容补充 : 例 如下
     "{\"error\":\"错误说明\", \"elapsedTime\":\"耗费时间\"}"
     */
    public static String getExtAndTime(String eventID,String error){
        JSONObject ext=new JSONObject();
        Long now=System.currentTimeMillis();
        // Null when no start time exists for this ID, so the caller gets no ext.
        if(eventTime.get(eventID)==null){
            return null;
        }
        // A start at 1000 and now at 3500 gives elapsedTime 2500 ms; the entry is kept, so later
        // calls keep measuring from the same start.
        Long elapsedTime=now-eventTime.get(eventID);
        try {
            if(error!=null){
                ext.put("error",error.toString());
            }
            // With an error the result holds the error text plus elapsedTime as a JSON number,
            // e.g. 2500; without an error it holds only elapsedTime.
            ext.put("elapsedTime",elapsedTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return ext.toString();
    }

    public static void addEventStart(String eventID){
        // Marks a start for getExtAndTime without reporting anything.
        eventTime.put(eventID,System.currentTimeMillis());
    }


    public static String getPidAndUid(String extr) {
        JSONObject jsonObject=new JSONObject();
        try {
            // A null anywhere in these chains throws, the catch logs it, and the JSON keeps only
            // the keys put before the failure, down to "{}".
            jsonObject.put("pid",AccountManager.getInstance().getUnifyLoginResult().player.player_id);
            jsonObject.put("uid",AccountManager.getInstance().getUnifyLoginResult().account.uid);
            if(!TextUtils.isEmpty(extr)){
                // Stores the elapsed-time JSON as a nested string; when getExtAndTime returns
                // null, JSONObject.put removes the key, so "time" is absent.
                jsonObject.put("time",getExtAndTime(extr,null));
            }
        }catch (Exception e){
            Log.e(TAG,"getPidAndUid:"+"UnifyLoginResult.player on a null object reference ");
        }

        return jsonObject.toString();
    }


}

/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar). Only the members the shell calls.
 * The API looks for the WeChat app (package com.tencent.mm) on the device; with it, a request is "sent":
 * a share is taken, a pay request comes back to the app's <package>.wxapi.WXPayEntryActivity with
 * errCode payAnswer, which stays -2 (user cancelled: unpaid) unless a test sets it.
 * A login request (SendAuth.Req) is answered to the app's <package>.wxapi.WXEntryActivity: the user there
 * authorizes (authAnswer 0, a new code that the WeChat server stand-in redeems once, see issuedCodes) or
 * cancels (authAnswer -2). A share is answered there too with errCode 0 and its transaction.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** errCode WeChat answers to a pay request: -2 (cancelled) unless a test sets it. */
    public static int payAnswer = -2;
    /** every request WeChat got */
    public static final List<BaseReq> sent = new CopyOnWriteArrayList<>();
    /** errCode WeChat answers to a login request: 0 (authorized) unless a test sets it */
    public static int authAnswer = 0;
    /** the WeChat user signed in on the WeChat app */
    public static String wechatUser = "wxuser1";
    /** auth codes WeChat gave: code -> "appId user", for the WeChat server stand-in to redeem */
    public static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    /** the app and user of the last authorization ("appId user"), or null */
    public static String signedIn;

    /** The openid WeChat gives a user of an app ("appId user"). */
    public static String openId(String appAndUser) {
        return "o" + Integer.toHexString(appAndUser.hashCode());
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext() == null ? context : context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            if (id == null || id.length() == 0) {
                return false;
            }
            appId = id;
            registered = true;
            return true;
        }

        private ApplicationInfo wechat() {
            try {
                return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            ApplicationInfo info = wechat();
            return info == null || info.metaData == null ? 0 : info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !isWXAppInstalled()) {
                return false;
            }
            if (req instanceof PayReq && !((PayReq) req).checkArgs()) {
                return false;
            }
            sent.add(req);
            if (req instanceof PayReq) {
                Intent back = new Intent();
                back.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                back.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
                back.putExtra("_wxapi_baseresp_errcode", payAnswer);
                back.putExtra("_wxapi_baseresp_transaction", req.transaction);
                back.putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId);
                back.putExtra("_wxapi_payresp_extdata", ((PayReq) req).extData);
                context.startActivity(back);
            } else if (req instanceof SendAuth.Req) {
                Intent back = entry(req, authAnswer);
                back.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
                back.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
                if (authAnswer == 0) {
                    String code = UUID.randomUUID().toString().replace("-", "");
                    signedIn = appId + " " + wechatUser;
                    issuedCodes.put(code, signedIn);
                    back.putExtra("_wxapi_sendauth_resp_token", code);
                }
                appProcess().startActivity(back);
            } else {
                Intent back = entry(req, 0);
                back.putExtra("_wxapi_command_type", req.getType());
                appProcess().startActivity(back);
            }
            return true;
        }

        /** WeChat answers the app's process as it runs now (its application), else the context the API was made with. */
        private Context appProcess() {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                return app != null ? (Context) app : context;
            } catch (Exception e) {
                return context;
            }
        }

        private Intent entry(BaseReq req, int errCode) {
            Intent back = new Intent();
            back.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            back.putExtra("_wxapi_baseresp_errcode", errCode);
            back.putExtra("_wxapi_baseresp_transaction", req.transaction);
            return back;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int command = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
            if (command == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
            if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }
            if (command != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
            resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
            resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
            resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
            resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
            handler.onResp(resp);
            return true;
        }
    }
}

/*
 * Keeps the newest agreement and security (密保) agreement sent by the server in two static Result
 * fields, and stores both the texts and the versions the user accepted in the private
 * "AgreementPreferences" store under four keys. Each kind follows the same flow once its field is
 * set. saveXToLocal writes its JSON only if its version beats the stored copy, saveXAgree records
 * the accepted version, and isXAgree compares that record with the field to decide whether to
 * prompt again. Every preference read or write goes through the activity held by UnifyLoginCache,
 * so that activity must be available first. Versions are ordered by String.compareTo, that is
 * lexicographically.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

public class AgreementCache {
    /**
     * Version and text of one agreement; Gson writes and reads it as JSON, and version is compared
     * as a plain string.
     */
    public class Result {
        public String version;
        public String content;
    }
    //类型:协议, 密保协议
    private static final String type_agreement = "agreement";
    private static final String type_secret = "secret";

    //线上服务器返回的最新协议,保留已备查询
    public static Result cache;
    //线上服务器返回的最新的密保协议,保留已备查询
    public static Result secretCache;

    //保存
    public static void saveAgreementToLocal() {
        Log.i("AgreementCache","saveAgreementToLocal");

        // Skips the write unless nothing is stored yet or the server copy is newer than the stored
        // one.
        if (!isNewAgreement()) {
            return;
        }
        SharedPreferences mAgreementPreferences = UnifyLoginCache
                .get()
                .getmActivity().getSharedPreferences("AgreementPreferences",
                        Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String content = gson.toJson(cache);
            SharedPreferences.Editor editor = mAgreementPreferences.edit();
            editor.putString(type_agreement, content);
            // commit writes synchronously; its success flag is ignored and a failure only prints a
            // stack trace.
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //保存密保协议
    public static void saveSecretToLocal() {
        if (!isNewSecret()) {
            return;
        }
        SharedPreferences mAgreementPreferences = UnifyLoginCache
                .get()
                .getmActivity().getSharedPreferences("AgreementPreferences",
                        Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String content = gson.toJson(secretCache);
            SharedPreferences.Editor editor = mAgreementPreferences.edit();
            editor.putString(type_secret, content);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //取出本地保存的协议
    private static Result getlocalAgreement() {
        String content = UnifyLoginCache
                .get()
                .getmActivity().getSharedPreferences("AgreementPreferences",
                        Context.MODE_PRIVATE).getString(type_agreement, null);
        Result f = null;
        Gson gson = new Gson();
        // An absent key or an empty string leaves f null, and unparsable JSON is caught and also
        // yields null, so callers see each such case as nothing stored.
        if(!TextUtils.isEmpty(content)) {
            try {
                f = gson.fromJson(content, Result.class);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    //取出本地保存的密保协议
    private static Result getlocalSecret() {
        String content = UnifyLoginCache
                .get()
                .getmActivity().getSharedPreferences("AgreementPreferences",
                        Context.MODE_PRIVATE).getString(type_secret, null);
        Result f = null;
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(content)) {
            try {
                f = gson.fromJson(content, Result.class);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    //用户是否已经同意过注册协议,如果是,不再弹窗
    public static boolean isAgreementAgree() {
        Context activity = UnifyLoginCache.get().getmActivity();
        String version = activity.getSharedPreferences("AgreementPreferences",
                Context.MODE_PRIVATE).getString("agreement_agree_version", "");
        // With no server agreement there is nothing to accept, so the user counts as agreed and no
        // dialog is shown.
        if (cache == null || cache.version == null || version == null) {
            return true;
        }
        // Agreed when the server version is not above the accepted one. Server "2" against stored
        // "" gives a positive compareTo, so the result is false and the dialog shows; after
        // saveAgreementAgree stores "2" the compareTo is 0, so the result is true.
        return ( cache.version.compareTo(version) <= 0 ? true : false );
    }

    //用户是否已经同意过密保协议,如果是,不再弹窗
    public static boolean isSecretAgree() {
        Context activity = UnifyLoginCache.get().getmActivity();
        String version = activity.getSharedPreferences("AgreementPreferences",
                Context.MODE_PRIVATE).getString("secret_agree_version", "");
        if (secretCache == null || secretCache.version == null || version == null) {
            return true;
        }
        return ( secretCache.version.compareTo(version) <= 0 ? true : false );
    }

    //记录已经同意过的协议,以便下次进入游戏时不再弹窗
    public static void saveAgreementAgree() {
        // Without a server agreement there is no version to record.
        if (cache == null) {
            return;
        }
        try {
            SharedPreferences mAgreementPreferences = UnifyLoginCache
                    .get()
                    .getmActivity()
                    .getSharedPreferences("AgreementPreferences",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mAgreementPreferences.edit();
            // Same key that isAgreementAgree reads, so the next check finds equal versions.
            editor.putString("agreement_agree_version", cache.version);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of saveAgreementAgree for the security agreement, writing the key that isSecretAgree
     * reads.
     */
    public static void saveSecretAgree() {
        if (secretCache == null) {
            return;
        }
        try {
            SharedPreferences mAgreementPreferences = UnifyLoginCache
                    .get()
                    .getmActivity()
                    .getSharedPreferences("AgreementPreferences",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mAgreementPreferences.edit();
            editor.putString("secret_agree_version", secretCache.version);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //是否是最新协议
    public static boolean isNewAgreement() {
        Result local = getlocalAgreement();
        // Order matters: an empty store counts as new even when cache is null, so the first save
        // goes ahead; a stored copy with no server copy is never new.
        if(local == null || local.version == null) {
            return true;
        } else if(null == cache) {
            return false;
        }

        // Server "2" against stored "1" gives compareTo 1, so true; equal versions give 0, so
        // false.
        return (cache.version.compareTo(local.version) <= 0 ? false : true );

    }

    //是否是最新密保协议
    public static boolean isNewSecret() {
        Result local = getlocalSecret();
        if (local == null || local.version == null) {
            return true;
        } else if (null == secretCache) {
            return false;
        }

        return (secretCache.version.compareTo(local.version) <= 0 ? false : true);


    }

    //是否有从服务器返回的协议
    public static boolean isHasAgreement() {
        boolean flag = false;
        // Only content is checked; a result with text but no version still counts.
        if (cache != null && !TextUtils.isEmpty(cache.content)) {
            flag = true;
        }
        return flag;
    }

    //是否有从服务器返回的密保协议
    public static boolean isHasSecret() {
        boolean flag = false;
        if (secretCache != null && !TextUtils.isEmpty(secretCache.content)) {
            flag = true;
        }
        return flag;
    }
}

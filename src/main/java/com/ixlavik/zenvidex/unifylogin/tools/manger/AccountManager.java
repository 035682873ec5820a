/*
 * Holds the current login result and social login id in one lazily created, process-wide instance,
 * and answers questions about that result: whether a phone is bound, whether the player signed in
 * through an account-type login, and what the player id is. The update methods write phone, real
 * name and uid straight into the stored result's player and account objects, so any caller that
 * later reads the result sees the changes. They require a result with those objects to have been
 * set first.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.SocialLoginId;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;

/**
 * 用于维护account对象的全局变量
 */
public class AccountManager {
    private static AccountManager instance;
    private static byte[] sysn = new byte[0];
    private UnifyLoginResult unifyLoginResult;
    private SocialLoginId socialLoginId;

    /**
     * Creates the single instance on the first call; both the class monitor and the sysn lock
     * guard the null check.
     */
    public static synchronized AccountManager getInstance() {
        synchronized (sysn) {
            if (instance == null) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    private AccountManager() {
    }

    public UnifyLoginResult getUnifyLoginResult() {
        return unifyLoginResult;
    }

    public void setUnifyLoginResult(UnifyLoginResult unifyLoginResult) {
        this.unifyLoginResult = unifyLoginResult;
    }

    public SocialLoginId getSocialLoginId() {
        return socialLoginId;
    }

    public void setSocialLoginId(SocialLoginId socialLoginId) {
        this.socialLoginId = socialLoginId;
    }


    /**
     * True when either the account or the player carries a non-empty phone; a missing result,
     * sub-objects with no phone, or any exception while reading gives false.
     */
    public boolean isBindPhone() {
        if (unifyLoginResult == null) {
            return false;
        }
        try {
            if ((unifyLoginResult.account == null || TextUtils.isEmpty(unifyLoginResult.account.phone))
                    && (unifyLoginResult.player == null || TextUtils.isEmpty(unifyLoginResult.player.phone))) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否为账号用户登录
     */
    public boolean isAccountUser() {
        if (unifyLoginResult == null) {
            return false;
        }
        if (unifyLoginResult.player == null) {
            return false;
        }
        // Compares against the enum constant names, so the stored login_type must match one of
        // them exactly, e.g. "Huser".
        if (unifyLoginResult.player.login_type.equals(LoginType.Huser.name())
                || unifyLoginResult.player.login_type.equals(LoginType.Hcode.name())
                || unifyLoginResult.player.login_type.equals(LoginType.Hphone.name())) {
            return true;
        } else {
            return false;
        }
    }

    public String getplayerid() {
        if (unifyLoginResult == null) {
            return null;
        }
        if (unifyLoginResult.player == null) {
            return null;
        }
        // An empty player_id is reported as null, so callers need only a null check.
        if (TextUtils.isEmpty(unifyLoginResult.player.player_id)) {
            return null;
        } else {
            return unifyLoginResult.player.player_id;
        }
    }


    /**
     * 用于更新player以及account中关于手机号的字段
     *
     * @param phone
     */
    public void updateLocalphone(String phone) {
        // Sets both copies of the phone so that the player and account objects stay in step.
        AccountManager.getInstance().getUnifyLoginResult().player.phone = phone;
        AccountManager.getInstance().getUnifyLoginResult().account.phone = phone;
    }

    /**
     * 用于更新player中关于姓名的字段
     *
     * @param name
     */
    public void updateLocalRealName(String name) {
        AccountManager.getInstance().getUnifyLoginResult().player.real_name = name;
    }

    /**
     * 用于更新account中的uid字段
     *
     * @param uid
     */
    public void updateUid(String uid) {
        AccountManager.getInstance().getUnifyLoginResult().account.uid = uid;
    }
}

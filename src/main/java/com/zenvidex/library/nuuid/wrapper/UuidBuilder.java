/*
 * Fluent holder for the settings of one id fetch: game id, channel, access token, open id, sign,
 * callback, context, and whether to ask for permissions. inject hands the builder to the
 * UuidGetManager singleton, and the fetch code later reads the game id and access token from these
 * public fields.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

public class UuidBuilder {

    public String mGameId;
    public String mChannel;
    public String mAccessToken;
    public String mOpenId;
    public String mSign;
    /**
     * True by default, so inject takes the permission-requesting path unless
     * applyPermission(false) is called.
     */
    public boolean mApplyPermission = true;
    public UuidCallback mCallBack;
    public Context mContext;

    public UuidBuilder() {

    }

    public UuidBuilder(Context context) {
        super();
        this.mContext = context;
    }


    public UuidBuilder context(Context context) {
        this.mContext = context;
        return this;
    }

    public UuidBuilder gameId(String gameId) {
        this.mGameId = gameId;
        return this;
    }

    public UuidBuilder channel(String channelId) {
        this.mChannel = channelId;
        return this;
    }

    public UuidBuilder accessToken(String token) {
        this.mAccessToken = token;
        return this;
    }

    public UuidBuilder openId(String openId) {
        this.mOpenId = openId;
        return this;
    }

    public UuidBuilder sign(String sign) {
        this.mSign = sign;
        return this;
    }

    public UuidBuilder applyPermission(boolean apply) {
        this.mApplyPermission = apply;
        return this;
    }

    public UuidBuilder uuidCallBack(UuidCallback cb) {
        this.mCallBack = cb;
        return this;
    }


    /**
     * Passes on its argument as the context, not the mContext field.
     */
    public void inject(Context mContext) {
        if (mApplyPermission) {
            UuidGetManager.getInstance().inject(mContext, this, mCallBack);
        } else {
            UuidGetManager.getInstance().start(mContext, this, mCallBack);
        }
    }


}

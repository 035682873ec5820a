package com.zenvidex.library.nuuid;

import android.content.Context;

import com.zenvidex.library.nuuid.wrapper.UuidBuilder;

/** 取 UDID：inject 先申请存储权限（UDID 存在外部存储，卸载重装不变），start 直接取 */
public interface IUuidInit {
    void inject(Context context, UuidBuilder builder, UuidCallback callback);

    void start(Context context, UuidBuilder builder, UuidCallback callback);
}

package com.zenvidex.library.nuuid;

/** UDID 获取结果 */
public interface UuidCallback {
    void onSuccess(String uuid);

    void onFailed(String error);
}

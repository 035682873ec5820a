/*
 * Builds an order number from the game_id held in IxlavikCache, throwing a RuntimeException when
 * the id is missing, empty or not flagged ready. A target shorter than the id replaces it with
 * DensityUtil.createOfLength output. A target at least six longer appends
 * DensityUtil.createPadding for the difference.
 */
package com.zalrivio.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.internal.DialogCallbacks;
import com.zalrivio.lib.internal.IxlavikCache;

/**
 * <pre>
 * 订单号制造者
 * </pre>
 * 
 */
public class OrderNumWorker implements DialogCallbacks{

    /**
     * @param aimLegth 订单号目标长度
     * @return 生成的订单号
     */
    public static String maker(final int aimLegth){
        String uid = (String)IxlavikCache.get().get("game_id");
        Boolean isUidReady = (Boolean)IxlavikCache.get().get("is_game_id_ready");
        
        // 如果缓存中没有game_id或者game_id尚未就绪

        if (isUidReady == null || !isUidReady || TextUtils.isEmpty(uid)){
            Log.e("error", "ixlavik_config.txt文件没有配置game_id项");
            throw new RuntimeException("ixlavik_config.txt文件没有配置game_id项");
        }else if (aimLegth < uid.length()){
            // 指定的长度比game_id长度小时，按指定长度重新生成
            uid = DensityUtil.createOfLength(aimLegth);
        }else if (aimLegth < uid.length() || aimLegth >= uid.length() + 6){
            // 指定的长度不小于game_id长度 + 6 时，在后面补齐到指定长度
            uid = uid + DensityUtil.createPadding(aimLegth - uid.length());
        }
        
        // Targets from the id length up to five more keep the id as it is. An 8-character id with
        // target 10 comes back unchanged, while target 14 gets 6 padding characters.
        LogUtil.d("cppparam", uid);
        
        return uid;
    }
}

package com.miriren.android.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.config.DebugConfig;
import com.zalrivio.lib.http.HttpResponse;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.NetworkUtils;
import com.miriren.android.frame.bean.Payment;

import java.util.ArrayList;
import java.util.HashMap;

final class PendingPaymentUploader implements Runnable
{
  final ArrayList<HashMap<String, Object>> pendingPayments;

  final Context context;

  PendingPaymentUploader(ArrayList<HashMap<String, Object>> pendingPayments,
      Context context)
  {
    this.pendingPayments = pendingPayments;
    this.context = context;
  }

  @Override
  public final void run()
  {
    HashMap<String, Object> params;
    for (HashMap<String, Object> p : pendingPayments) {
      // 没网，什么也不做
      if (!NetworkUtils.isNetworkAvailable(this.context))
        return;
      if (DebugConfig.isDebug)
        Log.d("SuccessHandler", "create p, read from db=" + p.toString());

      // 生成支付记录
      String localId = (String) p.get("_id");
      params = new HashMap<String, Object>();
      params.put("quantity", 1);
      params.put("channel_id", IxlavikCache.get().getChannelId());
      params.put("auth_game_type",
          IxlavikCache.get().getConfig("game_type"));
      params.put("cli_ver",
          IxlavikCache.get().getConfig("sdk_version"));
      params.put("paymethod", p.get("method"));
      params.putAll(p);

      params.remove("_id");
      params.remove("method");
      if (DebugConfig.isDebug)
        Log.d("SuccessHandler",
            "create p, after filtering=" + params.toString());
      Object result = RequestExecutor.makeBlockRequest("POST",
          "payments/create", params, 1052929);
      result = new ResponseWrapper((HttpResponse) result)
          .asObject(Payment.class);
      if (result instanceof ServerError) {
        // 删除本地记录
        if (((ServerError) result).err_code == -2)
          PaidRecordWriter.removeRecord(localId);
        continue;
      }
      // 补单成功，删除本地记录
      if (!TextUtils.isEmpty(localId) && PaidRecordWriter.removeRecord(localId)) {
        OfflineSupport.OfflineOrder order = new OfflineSupport.OfflineOrder();
        order.orderId = ((Payment) result).id;
        order.paymentState = "1";
        OfflineSupport.addOrder(order);
        OfflineSupport.sendPendingOrders();
      }
    }
  }
}

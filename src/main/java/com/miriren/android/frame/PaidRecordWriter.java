package com.miriren.android.frame;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.db.DbHandler;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付成功后才建单的方式(needCreateOrderAfterPaid)：成功记录先存进表 p_orders_to_c，再由 PendingPaymentUploader
 * 向 payments/create 补单，补单成功后删除
 */
final class PaidRecordWriter {
    private static DbHandler db;
    private static Context context;

    static void initialize(DbHandler handler, Context ctx) {
        db = handler;
        context = ctx;
        upload();
    }

    static void record(Bundle intentExtras, PaymentInterface plugin) {
        PaymentMethod method = PaymentPlugin.getInstance().getMethod(intentExtras.getInt("method"));
        if (db == null || method == null || !method.needCreateOrderAfterPaid) {
            return;
        }
        Bundle details = intentExtras.getBundle("order_details");
        db.execute("INSERT INTO p_orders_to_c(method, type, price, extras) VALUES(?, ?, ?, ?)",
                new Object[]{String.valueOf(method.methodId), String.valueOf(intentExtras.getInt("type", 1)),
                        String.valueOf(intentExtras.getFloat("price")),
                        details == null ? "" : String.valueOf(details.getString("extral_info"))});
        upload();
    }

    static boolean removeRecord(String localId) {
        if (db == null) {
            return false;
        }
        db.execute("DELETE FROM p_orders_to_c WHERE _id = ?", new Object[]{localId});
        return true;
    }

    private static void upload() {
        ArrayList<HashMap<String, Object>> pending = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = db.rawQuery("SELECT _id, method, type, price, extras FROM p_orders_to_c", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> p = new HashMap<String, Object>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    p.put(cursor.getColumnName(i), cursor.getString(i));
                }
                pending.add(p);
            }
            cursor.close();
        }
        if (!pending.isEmpty()) {
            RequestExecutor.getThreadPoolExecutor().execute(new PendingPaymentUploader(pending, context));
        }
    }
}

package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivio.lib.utils.DensityUtil;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.ui.exitdialog.ExitDialog;

import java.util.ArrayList;

/** 充值中心的对话框：支付方式列表（选一项即支付）和退出确认（ExitDialog 的视图，确定时关闭支付界面） */
final class PaymentDialogFactory {
    interface PaymentSelectListener {
        void onSelected(ChargeMethod chargeMethod);
    }

    static Dialog createPaymentListDialog(Activity activity, String title, float price, boolean isFixPrice,
            ArrayList<ChargeMethod> methods, boolean isFastPay, String balance, final PaymentSelectListener listener) {
        final Dialog dialog = new Dialog(activity);
        int padding = DensityUtil.dpToPx(activity, 12);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setText(title == null ? "" : title);
        content.addView(titleView);
        TextView priceView = new TextView(activity);
        priceView.setText(isFixPrice ? String.valueOf(price) : "");
        content.addView(priceView);
        if (balance != null && !"-1".equals(balance) && balance.length() > 0) {
            TextView balanceView = new TextView(activity);
            balanceView.setText(balance);
            content.addView(balanceView);
        }
        for (final ChargeMethod method : methods) {
            TextView item = new TextView(activity);
            item.setPadding(0, padding, 0, padding);
            item.setText(method.discount == null ? method.name : method.name + " " + method.discount + "%");
            item.setTag(method);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onSelected(method);
                }
            });
            content.addView(item);
        }
        dialog.setContentView(content);
        dialog.setCancelable(false);
        return dialog;
    }

    static Dialog createExitDialog(final Activity activity, final ExitListener exitListener,
            DialogInterface.OnKeyListener keyListener) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ExitDialog.getInstance(activity, dialog).createDialogView(new ExitListener() {
            @Override
            public void onExit() {
                exitListener.onExit();
                activity.finish();
            }

            @Override
            public void onCancelExit() {
                exitListener.onCancelExit();
            }
        }));
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }
}

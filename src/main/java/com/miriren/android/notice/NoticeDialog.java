package com.miriren.android.notice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 充值中心公告：标题和内容 */
public class NoticeDialog extends Dialog {
    private final Handler handler;

    public NoticeDialog(Activity activity, String title, String content, Handler handler) {
        super(activity);
        this.handler = handler;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        layout.addView(contentView);
        setContentView(layout);
    }
}

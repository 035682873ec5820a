package com.ixlavik.zenvidex.unifylogin.callback;

import android.content.DialogInterface;

/** 选择弹窗的点击：确定或取消，带勾选框状态 */
public interface OnDialogClickListener {
    void onClick(DialogInterface dialog, boolean checked);
}

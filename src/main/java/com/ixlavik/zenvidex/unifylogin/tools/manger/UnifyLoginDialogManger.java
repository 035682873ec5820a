/*
 * Tracks open dialogs in a static list so they can be closed together. Floating dialogs are queued
 * and shown one at a time in the order they were queued, each dismissal showing the next.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.FloatDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UnifyLoginDialogManger {
    private static List<Dialog> dialogList = new ArrayList<>();
    private static Queue<BaseDialog> orderdialogQueuet = new LinkedList<>();//用于有序的管理浮点View


    public static void addDialog(Dialog dialog) {
        dialogList.add(dialog);
    }

    public static void removeDialog(Dialog dialog) {
        dialogList.remove(dialog);
    }

    public static void closeAlldialog() {
        for (Dialog d : dialogList) {
            if (d instanceof FloatDialog) {
                continue;
            }
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        // The list is emptied even of the skipped FloatDialog entries, so those are no longer
        // tracked.
        dialogList.clear();
    }

    //避免浮点显示的层次紊乱，使用队列
    public static void orderFloatDialog(BaseDialog baseDialog) {
        orderdialogQueuet.add(baseDialog);
        // Replaces any dismiss listener already on the dialog. Removing the head on dismiss relies
        // on the dismissed dialog being the head of the queue.
        baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                orderdialogQueuet.poll();
                BaseDialog b = orderdialogQueuet.peek();
                if (b != null) {
                    b.show();
                }
            }
        });
        // Shows whatever is at the head of the queue, which is the new dialog only when the queue
        // was empty before.
        BaseDialog b = orderdialogQueuet.peek();
        if (b != null) {
            b.show();
        }
    }
}

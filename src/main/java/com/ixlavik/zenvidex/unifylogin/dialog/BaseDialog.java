/*
 * Base dialog that the login dialogs extend. The constructor applies a style resource found by
 * name, makes the dialog non-cancelable and registers it with UnifyLoginDialogManger. Subclasses
 * pick a portrait or landscape layout with setLayoutByName, then wire their views by resource name
 * through findViewAndsetOnClickListener. A subclass may assign editText so that touching the
 * dialog hides the soft keyboard. The static showAlert builds a separate system alert and reports
 * which button was chosen through a UnifyListener.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

public class BaseDialog extends Dialog {
    /**
     * The constructor context cast to Activity, used for system services, configuration and
     * toasts.
     */
    public Activity activity;
    public ResourceTools resourceTools;
    private static String TAG = "UnifyLogin.BaseDialog";
    /**
     * Set by subclasses; while it is null, touches never hide the keyboard.
     */
    public EditText editText;

    public BaseDialog(Context context) {
        super(context, context.getResources().getIdentifier("unifylogin_DialogTheme", "style", context.getPackageName()));
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.resourceTools = ResourceTools.getInstances(context);
        // The back key does not close the dialog, so subclasses close it themselves with dismiss.
        setCancelable(false);
        UnifyLoginDialogManger.addDialog(this);
    }

    /**
     * 通过ID获得控件同时设置点击方法。
     *
     * @param idstr
     * @param listener
     * @return
     */
    public View findViewAndsetOnClickListener(String idstr, View.OnClickListener listener) {
        // 通过ID 获得控件
        View v = findViewById(resourceTools.getid(idstr));
        // 如果 点击方法不为空 且 控件存在
        if (listener != null && v != null) {
            // 给控件数值点击方法
            v.setOnClickListener(listener);
        }
        // May be null when the id has no view in the current content view, so setLayoutByName must
        // run first. A null listener only looks the view up.
        return v;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the start of a touch is handled, and the event always goes on to the default
        // handling below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (editText != null) {
                InputMethodManager imm = null;
                if (Build.VERSION.SDK_INT >= 3) {
                    imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                boolean isOpen = false;
                if (Build.VERSION.SDK_INT >= 3) {
                    // The hide request is sent only while the input method reports itself active.
                    isOpen = imm.isActive();
                }
                if (isOpen) {
                    if (Build.VERSION.SDK_INT >= 3) {
                        // The token of editText tells the input method which window's keyboard to
                        // hide.
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 2);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }


    public void setLayoutByName(String layountname, String layountlandname) {

        // Any orientation other than landscape, including an undefined one, gets the portrait
        // layout.
        if (!isLandscape()) {
            setContentView(resourceTools.getLayout(layountname));
        } else {
            setContentView(resourceTools.getLayout(layountlandname));
            
        }
    }

    public boolean isLandscape() {
        // This reads the Activity's current configuration, so the result follows the orientation
        // at the time of the call.
        Configuration mConfiguration = activity.getResources()
                .getConfiguration();
        int ori = mConfiguration.orientation;

        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            return true;
        }

        else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            return false;
        }
        // Undefined or square orientations fall through to false.
        return false;
        

    }

    /**
     * Toast文字
     *
     * @param id
     */
    protected void showText(int id) {
        Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, so it can be called without a BaseDialog instance. A button is added only when its
     * label is non-empty.
     */
    public static void showAlert(Context context, String title, String message, String cancel, String other, final UnifyListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        if (cancel != null && !TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        // The listener runs before the dialog closes. Cancel reports code 0 and
                        // the other button reports code 1.
                        listener.onResult(0, "取消");
                    }
                    // cancel() also fires any cancel listener, unlike the dismiss() used for the
                    // other button.
                    dialogInterface.cancel();
                    Log.i(TAG, "弹窗中玩家选择===>  取消");
                }
            });
        }
        if (other != null && !TextUtils.isEmpty(other)) {
            builder.setPositiveButton(other, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onResult(1, "确认");
                    }

                    dialogInterface.dismiss();
                    Log.i(TAG, "弹窗中玩家选择===>  玩家点击other按钮");

                }
            });
        }
        builder.create().show();
    }

}

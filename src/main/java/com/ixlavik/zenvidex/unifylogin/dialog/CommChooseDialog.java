/*
 * Builds a system AlertDialog with a title, a message, confirm and cancel buttons, and an optional
 * checkbox taken from a layout resource. The caller chains setters on the Builder and then calls
 * create. The builder keeps the checkbox state in mIsChecked. The checkbox writes each change into
 * it, and both button listeners receive its value at click time.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixlavik.zenvidex.unifylogin.callback.OnDialogClickListener;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

/**
 * Desc:
 * 通用选择对话框
 * 可以选择设置复选框；
 * 牵扯到的确定接口，取消接口，复选框选中事件
 */
public class CommChooseDialog {

    /**
     * 设置参数
     */
    public static class Builder {
        private Context mContext;
        /**
         * Default used by create(). The create(boolean) overload ignores it.
         */
        private boolean mCancelable = true;
        /**
         * Set only by setCheckBox, and it decides whether the checkbox layout is attached to the
         * dialog.
         */
        private boolean mCanChecked = false;
        // 是否选中复选框
        private boolean mIsChecked = false;

        private String mTitle;
        private String mMessage;
        private String mConfirmText;
        private String mCancelText;
        private String mCheckedText;

        /**
         * Either listener may be null, and then a click does nothing beyond AlertDialog's own
         * handling.
         */
        private OnDialogClickListener
                mOnConfirmClickListener,
                mOnCancelClickListener;


        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved at once through the context, so an unknown id throws here
            // and not at create time.
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCheckBox(boolean isChecked) {
            // Enables the checkbox and keeps the label defined in the layout.
            return setCheckBox(isChecked, null);
        }

        public Builder setCheckBox(boolean isChecked, String checkedText) {
            // Turns the checkbox on whatever isChecked is. isChecked only sets its starting state.
            mCanChecked = true;
            mIsChecked = isChecked;
            mCheckedText = checkedText;

            return this;
        }

        public Builder setConfirmButton(int confirmTextId, OnDialogClickListener onConfirmClickListener) {
            String confirmText = mContext.getString(confirmTextId);

            return setConfirmButton(confirmText, onConfirmClickListener);
        }

        public Builder setConfirmButton(String confirmText, OnDialogClickListener onConfirmClickListener) {
            mConfirmText = confirmText;
            mOnConfirmClickListener = onConfirmClickListener;

            return this;
        }

        public Builder setCancelButton
                (int cancelTextId, OnDialogClickListener onCancelClickListener) {
            String cancelText = mContext.getString(cancelTextId);

            return setCancelButton(cancelText, onCancelClickListener);
        }

        public Builder setCancelButton(String cancelText, OnDialogClickListener onCancelClickListener) {
            mCancelText = cancelText;
            mOnCancelClickListener = onCancelClickListener;

            return this;
        }

        public Dialog create() {
            return create(mCancelable);
        }

        public Dialog create(boolean cancelable) {
            ResourceTools resourceTools = ResourceTools.getInstances(mContext);
            // The layout must contain a CheckBox with this id. It is inflated and set up on every
            // call, whether or not it is shown.
            int layoutId = resourceTools.getLayout("unifylogin_permission_dialog_checked_layout");
            int checkedId = resourceTools.getid("unifylogin_permission_dialog_checkBox");

            View view = LayoutInflater.from(mContext).inflate(layoutId, null);
            CheckBox checkBox = (CheckBox) view.findViewById(checkedId);

            // 5: AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 5);

            // Each button passes the current mIsChecked, so ticking the box and then confirming
            // sends true. AlertDialog closes the dialog after the listener returns.
            builder.setTitle(mTitle)
                    .setMessage(mMessage)
                    .setView(mCanChecked ? view : null)     // 有选择框时才设置布局
                    .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnConfirmClickListener != null) {
                                mOnConfirmClickListener.onClick(dialog, mIsChecked);
                            }
                        }
                    })
                    .setNegativeButton(mCancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnCancelClickListener != null) {
                                mOnCancelClickListener.onClick(dialog, mIsChecked);
                            }
                        }
                    });
            // The starting state comes from setCheckBox. The listener writes each change back into
            // the builder, so a later create() on the same builder starts from the last state
            // shown.
            checkBox.setChecked(mIsChecked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    mIsChecked = isChecked;
                }
            });

            // An empty or null label keeps the text defined in the layout.
            if (!TextUtils.isEmpty(mCheckedText)) {
                checkBox.setText(mCheckedText);
            }
            // The argument overrides mCancelable for this dialog only.
            return builder.setCancelable(cancelable).create();
        }
    }
}

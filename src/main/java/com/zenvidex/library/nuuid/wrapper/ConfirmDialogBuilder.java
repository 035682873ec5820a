/*
 * Collects a title, a message and two button texts with their listeners through chained setters,
 * then builds an Android AlertDialog from them. Button clicks reach the stored ClickListener
 * objects through PositiveClickListener and NegativeClickListener, which read this builder's
 * fields at the moment of the click.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class ConfirmDialogBuilder {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Package-visible so the click wrappers can read it when a click happens; setting it after
     * createDialog still changes what a later click calls.
     */
    ClickListener positiveListener;
    ClickListener negativeListener;
    private Context context;
    private boolean cancelable = false;

    public ConfirmDialogBuilder(Context context) {

        this.context = context;
    }


    public final ConfirmDialogBuilder setTitle(String title) {

        this.title = title;
        return this;
    }

    public final ConfirmDialogBuilder setMessage2(String message) {

        this.message = message;
        return this;
    }

    public final ConfirmDialogBuilder setPositiveButton2(String text, ClickListener onClickListener) {

        this.positiveText = text;
        this.positiveListener = onClickListener;
        return this;
    }

    public final ConfirmDialogBuilder setNegativeButton2(String text, ClickListener onClickListener) {

        this.negativeText = text;
        this.negativeListener = onClickListener;
        return this;
    }


    /**
     * Only the argument decides whether the dialog can be cancelled. Each call builds a new dialog
     * with fresh click wrappers.
     */
    public final Dialog createDialog(boolean cancelable) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new PositiveClickListener(this))
                .setNegativeButton(negativeText, new NegativeClickListener(this));

        Dialog dialog = builder.setCancelable(cancelable).create();
        return dialog;
    }
}

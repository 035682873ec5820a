package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

/** 请求中的转圈 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, context.getResources().getIdentifier("unifylogin_DialogTheme", "style", context.getPackageName()));
        setContentView(ResourceTools.getInstances(context).getLayout("unifylogin_loading_dialog"));
        setCancelable(false);
    }
}

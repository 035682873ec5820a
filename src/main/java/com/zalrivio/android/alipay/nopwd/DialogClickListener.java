package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivio.lib.config.AppConfig;

/** The agreement link under the sign form: the fast-pay agreement's page from the pay server, in a web dialog. */
final class DialogClickListener implements View.OnClickListener {
    final AgreementSignDialog dialog;
    final Context context;

    DialogClickListener(AgreementSignDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        new LoadDialog(context, AgreementSignDialog.resourceManager, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.baseUrl + "alipay/agreement").show();
    }
}

package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
    
    FastPaySuccessDialog ownerFastPayDialog = null;
    
    FastPaySuccessDialog.FastPayCallback callback = null ;
    
    public ConfirmClickListener2( FastPaySuccessDialog ownerFastPayDialog, FastPaySuccessDialog.FastPayCallback fastPayCallback ) {
        this.ownerFastPayDialog = ownerFastPayDialog;
        this.callback = fastPayCallback;
    }
    
    @Override
    public void onClick( View view ) {
        ownerFastPayDialog.dialog.dismiss();
        this.callback.onConfirm();
    }
}

package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnDismissListener {

	FastPaySuccessDialog ownerFastPayDialog = null;
	
	public DialogDismissListener2( FastPaySuccessDialog ownerFastPayDialog ) {
		this.ownerFastPayDialog = ownerFastPayDialog;
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) {

	}

}

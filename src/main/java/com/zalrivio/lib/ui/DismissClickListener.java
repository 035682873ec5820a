/*
 * Click handler that dismisses its dialog first and then, if the dialog has a closedListener,
 * passes the clicked view to it.
 */
package com.zalrivio.lib.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
    final BaseDialog dialog;

    DismissClickListener(BaseDialog d) {
    	dialog = d;
    }

    @Override
    public final void onClick(View view) {
    	
        dialog.dismiss();
        
        if (dialog.closedListener != null) {
        	dialog.closedListener.onClick(view);
        }
    }
    
}

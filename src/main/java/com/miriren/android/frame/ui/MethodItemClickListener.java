/*
 * Maps a tapped row to the SelectMeThod at the same position in the methods list and passes that
 * entry's method id and discount to the select listener. It then closes the owner dialog with
 * true.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.miriren.android.frame.SelectMeThod;

import java.util.ArrayList;

final class MethodItemClickListener implements AdapterView.OnItemClickListener {

    final SelectDialogManager owner;

    final SelectDialogManager.SelectListener callback;

    final ArrayList methods;

    MethodItemClickListener(SelectDialogManager owner,SelectDialogManager.SelectListener callback,ArrayList methods) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.methods = methods;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions must match the list indexes; with no callback or no list, a tap does
        // nothing.
        if (callback != null && methods != null) {
            callback.onSelect(((SelectMeThod)methods.get(position)).methodid, ((SelectMeThod)methods.get(position)).discount);
            owner.close(true);
        }
    }
}

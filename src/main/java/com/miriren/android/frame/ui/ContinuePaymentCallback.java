/*
 * Resumes a deferred payment: when onDone fires, it pays with the stored method id, using the
 * fragment and bean of the owning list callback.
 */
package com.miriren.android.frame.ui;

final class ContinuePaymentCallback implements IxlavikFragment.ActivitiesCallback {

    final PaymentListCallback owner;

    final int methodId;

    ContinuePaymentCallback(PaymentListCallback owner, int methodId) {
        super();
        this.owner = owner;
        this.methodId = methodId;
    }

    @Override
    public void onDone() {
        owner.fragment.payWithMethod(methodId, owner.bean);
    }
}

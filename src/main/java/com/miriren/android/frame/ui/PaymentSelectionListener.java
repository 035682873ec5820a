/*
 * Callback pair for a payment list: either a chosen method id with its price, or a cancel.
 */
package com.miriren.android.frame.ui;

public interface PaymentSelectionListener {
    public void onPaymentCancel();
    public void onPaymentSelected(int methodId, float price);
}

package com.zalrivio.lib.plugin.interfaces;

/** The carrier (CMCC) pay plugin: whether a product is activated. */
public interface CmccPaymentInterface extends PaymentInterface {
    boolean getActivateFlag(String productId);
}

/*
 * The game's callback for the outcome of one purchase attempt.
 */
package com.sysafen.enhance.sdks.implementation.inapppayment;

public interface InAppPaymentPurchaseCallback {
    void onPurchaseSuccess();

    void onPurchaseFailed();
}

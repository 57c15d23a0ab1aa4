/*
 * The game's callback for the outcome of one consume request.
 */
package com.sysafen.enhance.sdks.implementation.inapppayment;

public interface InAppPaymentConsumeCallback {
    void onConsumeSuccess();

    void onConsumeFailed();
}

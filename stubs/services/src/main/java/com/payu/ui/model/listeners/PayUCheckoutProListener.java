package com.payu.ui.model.listeners;

import com.payu.base.models.ErrorResponse;

import java.util.HashMap;

/**
 * Plain stand-in for the PayU CheckoutPro result listener, written for this app.
 */
public interface PayUCheckoutProListener {

    void onPaymentSuccess(Object response);

    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);

    void onError(ErrorResponse errorResponse);

    /** Asked for a hash: the map holds "hashName" and "hashString". */
    void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener);
}

/*
 * Stores checkout settings only; the PayUCheckoutPro stub's open() never reads its config, unlike
 * the real checkout.
 */
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

/**
 * Plain stand-in for the PayU CheckoutPro checkout configuration, written for this app: keeps the settings it
 * is given.
 */
public class PayUCheckoutProConfig {

    private ArrayList<PaymentMode> paymentModesOrder = new ArrayList<>();
    private String merchantName;
    private boolean autoSelectOtp;
    private int surePayCount;

    public ArrayList<PaymentMode> getPaymentModesOrder() {
        return paymentModesOrder;
    }

    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
        this.paymentModesOrder = paymentModesOrder;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setAutoSelectOtp(boolean autoSelectOtp) {
        this.autoSelectOtp = autoSelectOtp;
    }

    public void setSurePayCount(int surePayCount) {
        this.surePayCount = surePayCount;
    }
}

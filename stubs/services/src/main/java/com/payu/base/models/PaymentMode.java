package com.payu.base.models;

/**
 * Plain stand-in for the PayU CheckoutPro payment mode, written for this app: the app only uses it as the
 * element type of the (empty) payment modes order list.
 */
public class PaymentMode {
}

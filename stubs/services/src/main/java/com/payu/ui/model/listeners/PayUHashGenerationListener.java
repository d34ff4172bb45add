package com.payu.ui.model.listeners;

import java.util.HashMap;

/**
 * Plain stand-in for the PayU CheckoutPro hash answer callback, written for this app: the app hands back the
 * hash, keyed by the hash name the checkout asked for.
 */
public interface PayUHashGenerationListener {

    void onHashGenerated(HashMap<String, String> map);
}

package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Plain stand-in for the PayU CheckoutPro payment gateway, written for this app. No gateway exists here:
 * open() asks the app for the payment hash as the real checkout does, and once the hash arrives it answers
 * unpaid (onPaymentFailure). Only a test's own call to {@link #setNextResultForTest(boolean)} makes the next
 * open() answer paid (onPaymentSuccess). Callbacks run on the main thread after open() returns.
 */
public final class PayUCheckoutPro {

    /** The hash name the checkout asks for; the app answers its hash under this name. */
    public static final String PAYMENT_HASH_NAME = "payment";

    private static final Random RANDOM = new Random();
    private static boolean nextPaid;

    private PayUCheckoutPro() {
    }

    /** Test hook: the next open() only answers paid when given true; later calls answer unpaid again. */
    public static void setNextResultForTest(boolean paid) {
        nextPaid = paid;
    }

    public static void open(Activity activity, final PayUPaymentParams params, PayUCheckoutProConfig config,
                            final PayUCheckoutProListener listener) {
        final boolean paid = nextPaid;
        nextPaid = false;
        final HashMap<String, String> request = new HashMap<>();
        request.put("hashName", PAYMENT_HASH_NAME);
        request.put("hashString", paymentHashString(params));
        final PayUHashGenerationListener hashListener = new PayUHashGenerationListener() {
            @Override
            public void onHashGenerated(final HashMap<String, String> map) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer(params, map.get(PAYMENT_HASH_NAME), paid, listener);
                    }
                });
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.generateHash(request, hashListener);
            }
        });
    }

    /** key|txnid|amount|productinfo|firstname|email|udf1..udf5|||||| — the merchant's server adds its salt. */
    private static String paymentHashString(PayUPaymentParams params) {
        Map<String, String> extra = params.getAdditionalParams();
        StringBuilder sb = new StringBuilder();
        sb.append(params.getKey()).append('|')
                .append(params.getTransactionId()).append('|')
                .append(params.getAmount()).append('|')
                .append(params.getProductInfo()).append('|')
                .append(params.getFirstName()).append('|')
                .append(params.getEmail()).append('|');
        for (int i = 1; i <= 5; i++) {
            String udf = extra == null ? null : extra.get("udf" + i);
            sb.append(udf == null ? "" : udf).append('|');
        }
        sb.append("|||||");
        return sb.toString();
    }

    private static void answer(PayUPaymentParams params, String hash, boolean paid,
                               PayUCheckoutProListener listener) {
        JSONObject payuResponse = new JSONObject();
        try {
            payuResponse.put("status", paid ? "success" : "failure");
            payuResponse.put("txnid", params.getTransactionId());
            payuResponse.put("amount", params.getAmount());
            payuResponse.put("productinfo", params.getProductInfo());
            payuResponse.put("firstname", params.getFirstName());
            payuResponse.put("email", params.getEmail());
            payuResponse.put("mihpayid", String.valueOf(1_000_000_000L + (RANDOM.nextLong() & 0x7fffffffL)));
            payuResponse.put("hash", hash == null ? "" : hash);
            if (!paid) {
                payuResponse.put("Error_Message", "Payment not completed");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HashMap<String, Object> response = new HashMap<>();
        response.put("payuResponse", payuResponse.toString());
        if (paid) {
            listener.onPaymentSuccess(response);
        } else {
            listener.onPaymentFailure(response);
        }
    }
}

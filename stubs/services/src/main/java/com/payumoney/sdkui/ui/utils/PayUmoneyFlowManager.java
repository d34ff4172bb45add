package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam;
import com.payumoney.core.entity.TransactionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Random;

/**
 * Plain stand-in for the PayUmoney payment flow, written for this app. No gateway exists here: the flow
 * answers unpaid, handing the activity's onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) a
 * TransactionResponse whose JSON result has status "failure". Only a test's own call to
 * {@link #setNextResultForTest(boolean)} makes the next flow answer status "success". The result arrives on
 * the main thread after startPayUMoneyFlow returns.
 */
public final class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private static final Random RANDOM = new Random();
    private static boolean nextPaid;

    private PayUmoneyFlowManager() {
    }

    /** Test hook: the next flow only answers paid when given true; later flows answer unpaid again. */
    public static void setNextResultForTest(boolean paid) {
        nextPaid = paid;
    }

    public static void startPayUMoneyFlow(PaymentParam paymentParam, final Activity activity, int style,
                                          boolean overrideResultScreen) {
        final boolean paid = nextPaid;
        nextPaid = false;
        final Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(payuResponse(paymentParam.getParams(), paid)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    /** The gateway's reply: {"status", "message", "result": {the transaction fields}}. */
    private static String payuResponse(HashMap<String, String> params, boolean paid) {
        String status = paid ? "success" : "failure";
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            result.put("firstname", valueOf(params, "firstName"));
            result.put("amount", valueOf(params, "amount"));
            result.put("txnid", valueOf(params, "txnid"));
            result.put("hash", valueOf(params, "hash"));
            result.put("productinfo", valueOf(params, "productInfo"));
            result.put("email", valueOf(params, "email"));
            result.put("payuMoneyId", String.valueOf(100_000_000L + (RANDOM.nextLong() & 0x3fffffffL)));
            result.put("additionalCharges", "");
            JSONObject reply = new JSONObject();
            reply.put("status", status);
            reply.put("message", paid ? "Payment successful" : "Payment not completed");
            reply.put("result", result);
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String valueOf(HashMap<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** Calls the activity's (protected) onActivityResult as the returning payment screen would. */
    private static void deliver(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

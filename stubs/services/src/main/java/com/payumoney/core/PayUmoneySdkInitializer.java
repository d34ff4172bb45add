/*
 * Builder setters only store each value in one map under a fixed key, with no checks on missing or
 * empty fields, and build() returns that same PaymentParam, so later builder calls still change
 * it.
 */
package com.payumoney.core;

import java.util.HashMap;

/**
 * Plain stand-in for the PayUmoney SDK entry, written for this app: only its payment parameter holder.
 */
public class PayUmoneySdkInitializer {

    /**
     * The payment fields, held in a map under the keys "key", "txnid", "amount", "productInfo", "firstName",
     * "email", "phone", "surl", "furl", "udf1".."udf10", "merchantId" and, once set, "hash".
     */
    public static class PaymentParam {

        private final HashMap<String, String> params = new HashMap<>();
        /**
         * Set through the builder but never read in this stub.
         */
        private boolean isDebug;

        private PaymentParam() {
        }

        /**
         * Returns the live map, so changes made through it change this PaymentParam.
         */
        public HashMap<String, String> getParams() {
            return params;
        }

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        /** Collects the payment fields; build() hands them over. */
        public static class Builder {

            private final PaymentParam paymentParam = new PaymentParam();

            private Builder put(String key, String value) {
                paymentParam.params.put(key, value);
                return this;
            }

            public Builder setAmount(String amount) {
                return put("amount", amount);
            }

            public Builder setTxnId(String txnId) {
                return put("txnid", txnId);
            }

            public Builder setPhone(String phone) {
                return put("phone", phone);
            }

            public Builder setProductName(String productName) {
                return put("productInfo", productName);
            }

            public Builder setFirstName(String firstName) {
                return put("firstName", firstName);
            }

            public Builder setEmail(String email) {
                return put("email", email);
            }

            public Builder setsUrl(String sUrl) {
                return put("surl", sUrl);
            }

            public Builder setfUrl(String fUrl) {
                return put("furl", fUrl);
            }

            public Builder setUdf1(String udf) {
                return put("udf1", udf);
            }

            public Builder setUdf2(String udf) {
                return put("udf2", udf);
            }

            public Builder setUdf3(String udf) {
                return put("udf3", udf);
            }

            public Builder setUdf4(String udf) {
                return put("udf4", udf);
            }

            public Builder setUdf5(String udf) {
                return put("udf5", udf);
            }

            public Builder setUdf6(String udf) {
                return put("udf6", udf);
            }

            public Builder setUdf7(String udf) {
                return put("udf7", udf);
            }

            public Builder setUdf8(String udf) {
                return put("udf8", udf);
            }

            public Builder setUdf9(String udf) {
                return put("udf9", udf);
            }

            public Builder setUdf10(String udf) {
                return put("udf10", udf);
            }

            public Builder setIsDebug(boolean isDebug) {
                paymentParam.isDebug = isDebug;
                return this;
            }

            public Builder setKey(String key) {
                return put("key", key);
            }

            public Builder setMerchantId(String merchantId) {
                return put("merchantId", merchantId);
            }

            public PaymentParam build() {
                return paymentParam;
            }
        }
    }
}

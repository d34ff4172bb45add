package com.google.firebase.iid;

/**
 * Plain stand-in for the Firebase instance id result, written for this app: carries the push token.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

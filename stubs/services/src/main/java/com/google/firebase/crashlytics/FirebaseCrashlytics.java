package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Plain stand-in for the Firebase Crashlytics crash reporter, written for this app: log lines go to the
 * Android log; nothing is sent anywhere.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}

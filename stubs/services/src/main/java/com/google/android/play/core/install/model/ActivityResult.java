package com.google.android.play.core.install.model;

/**
 * Plain stand-in for the Play Core update flow result codes, written for this app.
 */
public final class ActivityResult {

    public static final int RESULT_IN_APP_UPDATE_FAILED = 1;

    private ActivityResult() {
    }
}

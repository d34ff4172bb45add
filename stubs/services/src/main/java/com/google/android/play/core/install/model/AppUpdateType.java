package com.google.android.play.core.install.model;

/**
 * Plain stand-in for the Play Core update types, written for this app.
 */
public final class AppUpdateType {

    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}

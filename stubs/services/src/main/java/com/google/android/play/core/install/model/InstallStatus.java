package com.google.android.play.core.install.model;

/**
 * Plain stand-in for the Play Core install statuses, written for this app.
 */
public final class InstallStatus {

    public static final int UNKNOWN = 0;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}

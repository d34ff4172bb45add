package com.google.android.play.core.install;

/**
 * Plain stand-in for the Play Core install state, written for this app: carries an install status
 * (see InstallStatus).
 */
public class InstallState {

    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}

package com.google.android.play.core.install;

/**
 * Plain stand-in for the Play Core install state listener, written for this app.
 */
public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}

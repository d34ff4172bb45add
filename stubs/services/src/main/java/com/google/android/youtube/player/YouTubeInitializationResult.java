package com.google.android.youtube.player;

/**
 * Plain stand-in for the YouTube initialization result, written for this app.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return false;
    }
}

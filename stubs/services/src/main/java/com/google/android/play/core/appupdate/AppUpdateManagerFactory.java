package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Plain stand-in for the Play Core in-app update factory, written for this app: no app store exists here.
 */
public class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}

package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Plain stand-in for the Play Core in-app update manager, written for this app: no app store exists here,
 * so there is never an update available and nothing to install.
 */
public class AppUpdateManager {

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN));
    }

    /** Nothing was downloaded, so there is nothing to complete. */
    public Task<Void> completeUpdate() {
        return Tasks.forResult(null);
    }
}

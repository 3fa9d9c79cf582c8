package com.teltator.guardian.util.app;

/**
 * The app's state in this process: -1 until the splash has run (a process the system restored
 * then restarts from the splash), 1 after. It also keeps the app version the user declined.
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private int appStatus = -1;
    private Integer cancleVersionCode = 0;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public Integer getCancleVersionCode() {
        return cancleVersionCode;
    }

    public void setCancleVersionCode(Integer cancleVersionCode) {
        this.cancleVersionCode = cancleVersionCode;
    }
}

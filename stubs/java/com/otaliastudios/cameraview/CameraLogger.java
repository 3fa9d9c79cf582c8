// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the camera is a device, so this is a plain stand-in: the log level.
package com.otaliastudios.cameraview;

public final class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR = 3;

    private static int logLevel = LEVEL_ERROR;

    private CameraLogger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}

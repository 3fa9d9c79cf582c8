// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the camera is a device, so this is a plain stand-in: told when the camera opens and closes
// and when a picture is taken.
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}

// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the camera is a device, so this is a plain stand-in: the flash modes.
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, ON, AUTO, TORCH
}

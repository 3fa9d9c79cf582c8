// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the camera is a device, so this is a plain stand-in: what the opened camera supports.
package com.otaliastudios.cameraview;

import java.util.Arrays;
import java.util.Collection;

public class CameraOptions {
    public Collection<Flash> getSupportedFlash() {
        return Arrays.asList(Flash.values());
    }
}

// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the camera is a device, so this is a plain stand-in. It shows a grey preview
// while started; capturePicture delivers, on the main thread, the JPEG bytes of the picture file that the
// run hands in with setPictureSource (as a real camera would photograph what is before it). With no
// picture handed in there is nothing before the lens, and nothing is delivered.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private static File pictureSource;

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;
    private Flash flash = Flash.OFF;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff606060);
    }

    /** What the lens sees: the picture file that the next captures deliver. */
    public static void setPictureSource(File picture) {
        pictureSource = picture;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            CameraOptions options = new CameraOptions();
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onCameraOpened(options);
            }
        }
    }

    public void stop() {
        if (started) {
            started = false;
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onCameraClosed();
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    public void capturePicture() {
        if (!started) {
            return;
        }
        File source = pictureSource;
        if (source == null || !source.isFile()) {
            Log.w("CameraView", "no picture before the lens: nothing captured");
            return;
        }
        final byte[] jpeg;
        try {
            jpeg = Files.readAllBytes(source.toPath());
        } catch (IOException e) {
            Log.e("CameraView", "cannot read " + source, e);
            return;
        }
        mainHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(jpeg);
            }
        });
    }
}

package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.teltator.guardian.util.ToastUtils;

import android.content.Context;

/**
 * Scans the child's binding QR code ("BIN" and the child's id, as the child's QR card shows it):
 * the camera takes a picture every moment until a code is read; a binding code is then looked up
 * as one from the clipboard is.
 */
public class CameraBarcodeActivity extends BaseActivity {
    private static final long SCAN_INTERVAL_MS = 1000;

    private LinearLayout llBack;
    private CameraView cameraView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;
    private String lookedUp;
    private final Runnable capture = this::scanOnce;

    public static void startMe(Activity activity) {
        PermissionUtils.applicationPermissions(activity, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                activity.startActivity(new Intent(activity, CameraBarcodeActivity.class));
            }

            @Override
            public void onFailed(Context context) {
                ToastUtils.error(activity, activity.getString(R.string.toast_camera_fail));
            }
        }, Permission.CAMERA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_barcode;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        cameraView = findViewById(R.id.cameraView);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> finish());
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                scanning = true;
                handler.removeCallbacks(capture);
                handler.post(capture);
            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                String code = decode(jpeg);
                // Each code is looked up once and the scanning goes on, so that after a code that
                // leads nowhere the next one shown is read.
                if (scanning && code != null && code.startsWith("BIN") && !code.equals(lookedUp)) {
                    lookedUp = code;
                    getBindingChildByQR(code);
                }
            }
        });
    }

    private void scanOnce() {
        if (scanning) {
            cameraView.capturePicture();
            handler.postDelayed(capture, SCAN_INTERVAL_MS);
        }
    }

    /**
     * The text of the QR code in the picture, or null when it holds none.
     */
    private static String decode(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            return null;
        }
    }

    @Override
    protected void initDatas() {

    }

    /**
     * The code led to a binding screen, which takes over: the scanner closes, as the binding
     * screens close when the binding ends.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        handler.removeCallbacks(capture);
        cameraView.stop();
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
}

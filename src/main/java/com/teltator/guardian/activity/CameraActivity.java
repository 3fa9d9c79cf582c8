/*
 * Captures a document photo from a live camera preview, or takes one picked from the gallery, and
 * turns it into an upright bitmap within fixed size bounds. It then hands the photo to a preview
 * screen when the scanner SDK reports success, or to a crop screen when it does not. A capture tap
 * calls takePhoto, the camera delivers JPEG bytes to onPicture, and onPicture prepares the bitmap
 * on a worker thread before calling processPicture. processPicture writes the temp files and
 * launches the next screen. The volatile isTakingPhoto flag blocks a second capture until
 * processing ends, and the torch state is saved in preferences under "use_flash".
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.CameraUpperlimitDialog;
import com.teltator.guardian.eventbus.FinishAndStartActivityEvent;
import com.teltator.guardian.eventbus.FlashEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.imageprocess.ImageProcessCallback;
import com.teltator.guardian.imageprocess.ImageProcessHelper;
import com.teltator.guardian.util.BitmapUtils;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.PhotoUtils;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 拍照
 */
@BindEventBus
public class CameraActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CameraActivity";

    //这个变量用于识别从哪个页面打开拍照的
    public static final String KEY_OPEN_FROM = "open_from";

    //这个变量用于存传过来的作业ID
    public static final String KEY_FOLDER_ID = "folder_id";

    /**
     * Preferences key that records whether the guide dialog has already appeared; initEvents reads
     * it and sets it to true.
     */
    public static final String SHOWN_TIPS = "show_tips";

    /**
     * The activity starts only if the camera and storage read/write permissions are granted,
     * otherwise an error toast is shown. workId travels as KEY_FOLDER_ID and openFrom as
     * KEY_OPEN_FROM, and initDatas reads both back.
     */
    public static void startMe(Activity activity, Long workId, String openFrom) {
        PermissionUtils.applicationPermissions(activity, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra(KEY_FOLDER_ID, workId);
                intent.putExtra(KEY_OPEN_FROM, openFrom);
                activity.startActivity(intent);
            }

            @Override
            public void onFailed(Context context) {
                ToastUtils.error(activity, context.getResources().getString(R.string.toast_camera_fail));
            }
        },Permission.CAMERA,Permission.WRITE_EXTERNAL_STORAGE,Permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both SDK callbacks are empty, and processPicture checks ImageProcessHelper.initSucessed
        // instead of them to choose the next screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageProcessHelper.initScannerSDK(this, new ImageProcessCallback() {
            @Override
            public void onSuccess(Object content) {

            }

            @Override
            public void onError(Object content) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 100;


    private CameraView cameraView;
    private ImageView ivCapture;
    private ImageView ivLibrary;
    private ImageView ivCaptureFlash;
    private ImageView ivCaptureCancle;
    /**
     * Mirrors the torch state and the flash icon on screen; initFlash, closeFlash and switchFlash
     * all keep the three in step.
     */
    private boolean isFlashing;
    /**
     * Falls back to 0 when the extra is missing; it locates the existing answer pictures and is
     * passed on to the next screen.
     */
    private Long folderId;
    private String openFrom;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private RelativeLayout rlCapture;
    /**
     * Working bitmap shared by the capture worker thread and processPicture; each decode, scale
     * and rotate step replaces the reference.
     */
    private Bitmap originBitmap;
    private ImageView mIvTips;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.stop();
        // The bitmap is recycled only when no capture is in progress, because the worker thread in
        // onPicture may still be using originBitmap.
        if (!isTakingPhoto) {
            destroyBitmap();
        }
    }

    @Override
    protected void initViews() {
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        cameraView = findViewById(R.id.cameraView);
        ivCaptureFlash = findViewById(R.id.ivCaptureFlash);
        rlCapture = findViewById(R.id.rlCapture);
        ivCaptureCancle = findViewById(R.id.ivCaptureCancle);
        ivCapture = findViewById(R.id.ivCapture);
        ivLibrary = findViewById(R.id.ivLibrary);
        avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
        mIvTips = findViewById(R.id.ivTips);
        initFlash();
    }

    /**
     * Paths of answer pictures already in the folder, refilled on every onResume; when its size
     * reaches 20, the capture button opens the limit dialog instead of taking a photo.
     */
    private List<String> mListCountPhotoPath = new ArrayList<>();

    @Override
    protected void initEvents() {
        ivCapture.setOnClickListener(this::onClick);
        ivCaptureCancle.setOnClickListener(this::onClick);
        ivCaptureFlash.setOnClickListener(this::onClick);
        ivLibrary.setOnClickListener(this::onClick);
        mIvTips.setOnClickListener(this::onClick);

        // JPEG bytes from a finished capture go to onPicture; the opened and video callbacks add
        // nothing.
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {

            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                onPicture(jpeg);
            }

            @Override
            public void onVideoTaken(File videoFile) {
                super.onVideoTaken(videoFile);
            }

        });

        // readObject returns null before the key is ever saved, so the guide appears on the first
        // visit only; afterwards the ivTips button reopens it.
        Boolean showedTips = (Boolean) PreferencesUtils.readObject(this, SHOWN_TIPS, Boolean.class);
        if (showedTips == null || !showedTips) {
            showTips();
            PreferencesUtils.saveObject(this, SHOWN_TIPS, true);
        }
    }


    @Override
    protected void initDatas() {
        folderId = getIntent().getLongExtra(KEY_FOLDER_ID, 0L);
        openFrom = getIntent().getStringExtra(KEY_OPEN_FROM);
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
        layoutParams.width = widthPixels;
        // Fixes the preview at a 3:4 width-to-height ratio, for example a width of 1080 gives a
        // height of 1080 * 4 / 3 = 1440.
        layoutParams.height = widthPixels * 4 / 3;
        cameraView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder is rescanned on every resume so the 20-picture limit counts the files that
        // are on disk now.
        getPictureFiles(folderId);
        cameraView.start();
    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {
    }

    //关闭闪光灯
    private void closeFlash() {
        // Turns the torch off without saving the preference, so a later initFlash brings back the
        // saved choice.
        isFlashing = false;
        ivCaptureFlash.setImageResource(isFlashing ? R.mipmap.flash_open : R.mipmap.flash_close);
        if (isFlashing) {
            cameraView.setFlash(Flash.TORCH);
        } else {
            cameraView.setFlash(Flash.OFF);
        }
    }

    //初始化闪光灯
    private void initFlash() {
        // When no preference is stored, the torch defaults to on; only a stored false turns it
        // off.
        Boolean useFlash = (Boolean) PreferencesUtils.readObject(this, "use_flash", boolean.class);
        if (useFlash != null && !useFlash) {
            isFlashing = false;
        } else {
            isFlashing = true;
        }
        ivCaptureFlash.setImageResource(isFlashing ? R.mipmap.flash_open : R.mipmap.flash_close);
        if (isFlashing) {
            cameraView.setFlash(Flash.TORCH);
        } else {
            cameraView.setFlash(Flash.OFF);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashEvent(FlashEvent event) {
        // Reapplies the saved flash state on the main thread whenever a FlashEvent is posted.
        initFlash();
    }

    /**
     * Volatile because the UI thread sets it and the capture worker thread clears it in
     * processPicture.
     */
    private volatile boolean isTakingPhoto;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any button is handled.
        if (Global.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivCaptureCancle:
                finish();
                break;
            case R.id.ivCapture:
                if (isTakingPhoto) {
                    return;
                }
                // The flag is set before the limit check, so taps made while the limit dialog is
                // open are ignored; the dialog's callback clears it after sending the events. For
                // example, with 20 saved pictures the dialog opens instead of the camera.
                isTakingPhoto = true;
                if (mListCountPhotoPath != null && mListCountPhotoPath.size() >= 20) {
                    mCameraUpperlimitDialog = new CameraUpperlimitDialog(CameraActivity.this, () -> {
                        sendShowCommitWorkAnswers();
                        isTakingPhoto = false;
                    });
                    mCameraUpperlimitDialog.show();
                } else {
                    takePhoto();
                }
                break;
            case R.id.ivCaptureFlash:
                switchFlash();
                break;
            case R.id.ivLibrary:
                selectPictureFromLibrary();
                // Gallery use turns the torch off; onActivityResult restores the saved flash state
                // when the pick is cancelled or no file path can be found.
                closeFlash();
                break;
            case R.id.ivTips:
                showTips();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked content Uri is resolved to a file path through the DATA column; a null
        // cursor, an empty cursor or a null path all end in restoring the flash and returning.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            if (picturePath == null) {
                initFlash();
                return;
            }
            // This gallery path rotates by the file's EXIF degree before scaling, while the camera
            // path scales first. Here processPicture runs on the UI thread.
            originBitmap = BitmapFactory.decodeFile(picturePath);
            int orientation = PhotoUtils.readPictureDegree(picturePath);
            if (orientation != 0) {
                originBitmap = PhotoUtils.rotaingImageView(orientation, originBitmap);
            }
            originBitmap = BitmapUtils.scaleBitmap(originBitmap, 2321, 3096);
            processPicture();
        } else {
            initFlash();
        }
    }

    /**
     * @describe 从文件中选择图片
     */
    private void selectPictureFromLibrary() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Runs on a pooled worker thread. It stops the preview, decodes the bytes, scales the bitmap
     * to the 2321 by 3096 bounds and rotates it by the orientation read from the JPEG. A result
     * that is still wider than tall goes through PhotoUtils.createPhotos before processPicture
     * runs on the same thread.
     */
    private void onPicture(final byte[] bytes) {
        Log.e(TAG, "拍照完成");
        ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
            if (cameraView != null) {
                cameraView.stop();
            }
            originBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            originBitmap = BitmapUtils.scaleBitmap(originBitmap, 2321, 3096);
            int orientation = PhotoUtils.getNaturalOrientation(bytes);
            if (orientation != 0) {
                originBitmap = PhotoUtils.rotaingImageView(orientation, originBitmap);
            }
            if (originBitmap.getWidth() > originBitmap.getHeight()) {
                originBitmap = PhotoUtils.createPhotos(originBitmap);
            }
            processPicture();
        });

    }

    /**
     * @describe 处理图片
     */
    private void processPicture() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The final bitmap is encoded as JPEG at quality 100, and these bytes are the input to
        // both SDK calls.
        originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        // Fixed temp file names, so each capture overwrites the previous one; temp.jpg is saved
        // first so the crop screen has a file even when the SDK path is skipped.
        String tempPath = Global.getAvatarFolder() + File.separator + "temp.jpg";
        String tempProcessedPath = Global.getAvatarFolder() + File.separator + "temp_processed.jpg";
        FileUtils.saveBitmap(originBitmap, "temp.jpg");
        if (ImageProcessHelper.initSucessed) {
            // The quad covers the whole bitmap, clockwise from the top-left, for example (0,0),
            // (2321,0), (2321,3096), (0,3096). The cropped result goes to temp_processed.jpg, and
            // if the SDK call fails the plain bitmap is written under that name.
            Point[] pointArray = new Point[]{new Point(0, 0), new Point(originBitmap.getWidth(), 0), new Point(originBitmap.getWidth(), originBitmap.getHeight()), new Point(0, originBitmap.getHeight())};
            if (!ImageProcessHelper.getInstance().detectBorderAndCrop(byteArray, tempProcessedPath, pointArray)) {
                FileUtils.saveBitmap(originBitmap, "temp_processed.jpg");
            }

            Point[] pointArray2 = new Point[]{new Point(0, 0), new Point(originBitmap.getWidth(), 0), new Point(originBitmap.getWidth(), originBitmap.getHeight()), new Point(0, originBitmap.getHeight())};
            // The enhanced image goes to tempPath; on failure, the plain bitmap is written as
            // temp.jpg again.
            if (!ImageProcessHelper.getInstance().detectBorderAndEnhance(byteArray, tempPath, pointArray2)) {
                FileUtils.saveBitmap(originBitmap, "temp.jpg");
            }

            // The first corner array is serialized to JSON and passed to the preview screen
            // together with both file paths.
            CameraPreviewActivity.startMe(context, folderId, openFrom, tempPath, tempProcessedPath, HttpService.getGsonFormat().toJson(pointArray));
        } else {
            // Without the SDK, only the unprocessed temp.jpg path is passed on, to the crop
            // screen.
            CameraCropActivity.startMe(context, folderId, openFrom, false, tempPath, null, true);
        }
        // hideWaitAnim is posted to the UI thread because this method may be running on the worker
        // thread. The flag is cleared last, so a new capture becomes possible only after the next
        // screen has been started.
        runOnUiThread(this::hideWaitAnim);
        isTakingPhoto = false;
    }

    /**
     * 显示某个活动页面
     */
    private void sendShowCommitWorkAnswers() {
        // Posts an UpdateDataEvent when opened from UnCommitWorkAnswersActivity, a
        // FinishAndStartActivityEvent targeting that activity when opened from
        // UnCommitWorkDetailsActivity, and nothing for any other caller; it finishes in every
        // case.
        if (openFrom.equals(UnCommitWorkAnswersActivity.class.getSimpleName())) {
            EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(new String[]{UnCommitWorkAnswersActivity.class.getSimpleName()})));
        } else if (openFrom.equals(UnCommitWorkDetailsActivity.class.getSimpleName())) {
            EventBus.getDefault().post(new FinishAndStartActivityEvent(UnCommitWorkAnswersActivity.class.getSimpleName()));
        }
        finish();
    }

    private int getRotation(Bitmap bitmap) {
        // A portrait bitmap gives -90; a landscape or square one gives 0.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            return -90;
        } else {
            return 0;
        }
    }

    /**
     * @describe 显示等待的动画
     */
    private void showWaitAnim() {
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.show();
        // Hides the capture controls while the spinner shows, so no new taps reach them during a
        // capture.
        rlCapture.setVisibility(View.GONE);
    }

    private CameraUpperlimitDialog mCameraUpperlimitDialog;

    /**
     * @describe 隐藏等待的动画
     */
    private void hideWaitAnim() {
        avLoadingIndicatorView.setVisibility(View.GONE);
        avLoadingIndicatorView.hide();
        rlCapture.setVisibility(View.VISIBLE);
    }

    private void takePhoto() {
        isTakingPhoto = true;
        showWaitAnim();
        // The result arrives asynchronously in onPictureTaken; the spinner and the flag stay on
        // until processPicture finishes.
        cameraView.capturePicture();
    }

    //回收bitmap
    private void destroyBitmap() {
        if (originBitmap != null) {
            // Recycling and then setting the reference to null makes any later call here do
            // nothing.
            originBitmap.recycle();
            originBitmap = null;
        }
    }

    //切换闪光灯
    private void switchFlash() {
        try {
            isFlashing = !isFlashing;
            ivCaptureFlash.setImageResource(isFlashing ? R.mipmap.flash_open : R.mipmap.flash_close);
            if (isFlashing) {
                cameraView.setFlash(Flash.TORCH);
            } else {
                cameraView.setFlash(Flash.OFF);
            }
            // Saves the toggle under "use_flash" for initFlash to read. Exceptions are printed and
            // swallowed, and a failure after the toggle leaves isFlashing changed but not saved.
            PreferencesUtils.saveObject(this, "use_flash", isFlashing);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param ansFileId
     * @describe 获取拍照地址
     */
    private void getPictureFiles(Long ansFileId) {
        mListCountPhotoPath.clear();
        // The folder is found from the folder id and the current student's id; listFiles returns
        // null for a missing folder, which leaves the list empty, and only files that
        // Global.isAnwserPicture accepts are counted.
        String dir = Global.getWorkPictureFolderPath(ansFileId, Global.currentStudentDTO.getId());
        File ansFile = new File(dir);
        File[] files = ansFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (Global.isAnwserPicture(file)) {
                    mListCountPhotoPath.add(file.getPath());
                }
            }
        }
    }

    /**
     * 显示指导弹窗
     */
    private void showTips() {
        // Guide dialog in its own style; its "known" button dismisses it.
        final Dialog dialog = new Dialog(this, R.style.cameraDialogTips);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_camera_guide, null);
        dialog.setContentView(mView);
        dialog.show();
        mView.findViewById(R.id.tvKnown).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}

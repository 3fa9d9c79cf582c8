/*
 * Shows a saved photo for a final check and, for an original image, lets the user drag four corner
 * points, then crops and enhances it on a pool thread before writing a JPEG into the homework
 * picture folder. Callers start it through startMe with a folder id, the caller's simple class
 * name, an original flag, a file path and the corner points as JSON. initDatas uses the original
 * flag to choose between the crop view and the plain photo view. On an original image, the first
 * confirm tap crops and a later tap saves; the flags pointChanged, hasCroped, isCroppingPhoto and
 * isSavingPhoto are shared by the click handler, the worker and its UI callback, and they keep
 * that order. After a save, EventBus events tell the calling screen to refresh or swap, close the
 * camera and preview screens, and this screen finishes.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.FinishAndStartActivityEvent;
import com.teltator.guardian.eventbus.FlashEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.imageprocess.ImageProcessHelper;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;
import com.teltator.guardian.view.CropImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.otaliastudios.cameraview.CameraLogger;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片拍照裁切页
 */
@BindEventBus
public class CameraCropActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CameraActivity";

	private AVLoadingIndicatorView avLoadingIndicatorView;
	private RelativeLayout rlCapture;
	private CropImageView civPictureOriginal;
	private PhotoView pvPicture;
	private ImageView ivSaveOk;
	private ImageView ivSavCancle;
	private TextView tvCropConfirmMessage;

	/**
	 * Intent extra keys written by both startMe overloads and read back in initDatas; the folder,
	 * open-from and points keys have the same string values as those in CameraPreviewActivity.
	 */
	public static final String KEY_FILE_PATH = "path_file";
	public static final String KEY_DETECTED_POINTS = "detected_points";
	public static final String KEY_FOLDER_ID = "folder_id";
    public static final String KEY_IS_ORGINAL = "original";
	public static final String KEY_OPEN_FROM = "open_from";
	public static final String KEY_OPEN_FROM_CAMERA = "is_from_camera";

	private Long folderId; //作业文件夹id
	private String openFrom; //标识是哪个界面跳转的，有两个，分别是“UnCommitWorkAnswersActivity”（批改作业作答详情）和“UnCommitWorkDetailsActivity”（已提交作业作答详情）；确保在保存图片后能够正确返回到上一级界面
	private boolean original;//是否是原图
	private boolean isFromCamera = false; //标识是否是从拍照界面跳转过来的。为后续点击返回按钮做判断，以便于选择切换回拍照模式还是预览模式
	private String filePath;
    private Bitmap bitmap;

	private String pointsJson;//图片四个角点坐标的json（点类型）
	private Point[] points;//图片四个角点坐标

	private boolean pointChanged = true; //标识裁切点是否修改，是否需要执行保存逻辑；默认为true
	private boolean hasCroped = false; //标识是否已经裁剪过
	private boolean isCroppingPhoto = false; //标识是否正在裁剪图片，裁剪过程中重复点击裁剪按钮时需要阻止
	private boolean isSavingPhoto = false; //标识是否正在保存图片

	/**
	 * This overload writes no KEY_OPEN_FROM_CAMERA extra, so initDatas reads isFromCamera as false
	 * and neither back nor cancel posts a FlashEvent.
	 */
	public static void startMe(Activity activity, Long folderId, String openFrom, boolean original,
                                String filePath, String pointsJson) {
        Intent intent = new Intent(activity, CameraCropActivity.class);
        intent.putExtra(KEY_FOLDER_ID, folderId);
        intent.putExtra(KEY_OPEN_FROM, openFrom);
		intent.putExtra(KEY_IS_ORGINAL, original);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_DETECTED_POINTS, pointsJson);
        activity.startActivity(intent);
    }

	/**
	 * Only this overload sets the camera flag. It also passes the detected points to the crop
	 * view through the intent.
	 */
	public static void startMe(Activity activity, Long folderId, String openFrom, boolean original,
							   String filePath, String pointsJson, boolean isFromCamera) {
        Intent intent = new Intent(activity, CameraCropActivity.class);
        intent.putExtra(KEY_FOLDER_ID, folderId);
        intent.putExtra(KEY_OPEN_FROM, openFrom);
		intent.putExtra(KEY_IS_ORGINAL, original);
		intent.putExtra(KEY_OPEN_FROM_CAMERA, isFromCamera);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_DETECTED_POINTS, pointsJson);
        activity.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is skipped while a crop is running, because the worker thread may still be
		// compressing it or replacing it with the cropped result.
		if (bitmap != null && !isCroppingPhoto) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_camera_crop;
	}

	@Override
	protected void initViews() {
		CameraLogger.setLogLevel(0);
		avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
		rlCapture = findViewById(R.id.rlCapture);
		pvPicture = findViewById(R.id.pvPicture);
		civPictureOriginal = findViewById(R.id.civPictureOriginal);
		ivSavCancle = findViewById(R.id.ivSavCancle);
		ivSaveOk = findViewById(R.id.ivSaveOk);
		tvCropConfirmMessage = findViewById(R.id.tvCropConfirmMessage);
	}

	@Override
	protected void initEvents() {
		ivSavCancle.setOnClickListener(this::onClick);
		ivSaveOk.setOnClickListener(this::onClick);
		// Dragging a corner marks the points as changed, so the next confirm tap crops again, as
		// long as no crop has finished yet (hasCroped).
		civPictureOriginal.setOnPointChange(() -> {
			pointChanged = true;
			tvCropConfirmMessage.setText(getString(R.string.camera_crop_prompt)); //重新拖动裁切点后，再次显示裁切提示
		});
	}

	@Override
	protected void initDatas() {
		// A missing folder id falls back to 0.
		folderId = getIntent().getLongExtra(KEY_FOLDER_ID, 0l);
		openFrom = getIntent().getStringExtra(KEY_OPEN_FROM);
        // Defaults to true, so a caller that leaves out the flag gets the draggable crop view.
        original = getIntent().getBooleanExtra(KEY_IS_ORGINAL, true);
        isFromCamera = getIntent().getBooleanExtra(KEY_OPEN_FROM_CAMERA, false);
		filePath = getIntent().getStringExtra(KEY_FILE_PATH);
		// This bitmap is the one that is displayed, cropped and finally saved.
		bitmap = FileUtils.getLoacalBitmap(filePath);
        if (!original) {
            pvPicture.setVisibility(View.VISIBLE);
            civPictureOriginal.setVisibility(View.GONE);
            pvPicture.setImageBitmap(bitmap);
        } else {
            pvPicture.setVisibility(View.GONE);
            civPictureOriginal.setVisibility(View.VISIBLE);
            civPictureOriginal.setAutoScanEnable(false);

        	pointsJson = getIntent().getStringExtra(KEY_DETECTED_POINTS);
        	// Gson turns the JSON array into Point objects, which the crop view takes as its
        	// starting corners; getCropPoints later reads four of them back.
        	points = HttpService.getGsonFormat().fromJson(pointsJson, Point[].class);
        	civPictureOriginal.setImageToCrop(bitmap, points);

            tvCropConfirmMessage.setText(getString(R.string.camera_crop_prompt)); //初始打开界面时显示一次拖动裁切点的提示
        }
	}

	@Override
	protected void updateUi(UpdateDataEvent updateDataEvent) {
    }

	@Override
	public void onBackPressed() {
		// FlashEvent is posted only when the camera screen opened this one.
		if (isFromCamera) {
			//切换回拍照模式
			EventBus.getDefault().post(new FlashEvent());
		}
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if (Global.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ivSavCancle) {
            if (isFromCamera) {
				//切换回拍照模式
				EventBus.getDefault().post(new FlashEvent());
			}
        	finish();
        } else if (id == R.id.ivSaveOk) {
            saveCropPicture();
        }
    }

	/**
	 * Swaps the capture controls for the loading indicator, so the buttons can't be tapped during
	 * work; hideWaitAnim reverses this.
	 */
	private void showWaitAnim(){
		avLoadingIndicatorView.setVisibility(View.VISIBLE);
		avLoadingIndicatorView.show();
		rlCapture.setVisibility(View.GONE);
	}

	private void hideWaitAnim(){
		avLoadingIndicatorView.setVisibility(View.GONE);
		avLoadingIndicatorView.hide();
		rlCapture.setVisibility(View.VISIBLE);
	}

	/**
	 * 裁剪图片的整体逻辑
	 */
	private void saveCropPicture() {
		//判断是否有裁剪中的预防性机制操作，如果有，则进行相关提示
		if (isCroppingPhoto) {
			ToastUtils.error(context, context.getString(R.string.toast_is_cropping_img));
			return;
		}

		//如果点修改了，且图片未裁剪过，先进行裁剪；否则直接保存图片
		if (original && pointChanged && !hasCroped) {
			//先做裁剪校验；若裁切点不符合裁切要求，进行提示
			if (!civPictureOriginal.canRightCrop()) {
				ToastUtils.error(context, context.getString(R.string.toast_is_cant_crop));
				return;
			}

			// Set on the UI thread before the worker starts, so a second tap during the crop gets
			// the toast above and onDestroy keeps the bitmap.
			isCroppingPhoto = true;

			//显示等待动画
			showWaitAnim();

			//开启新线程进行裁剪
			ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The crop routine takes encoded bytes and an output path, not a Bitmap, so the
				// current bitmap is first encoded as a JPEG at quality 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] originalImg = baos.toByteArray();

				// Each crop writes the same crop.jpg in the avatar folder, which is then decoded
				// back into a bitmap.
				String path = Global.getAvatarFolder() + File.separator + "crop.jpg";

				//获取四个点坐标，封装成一维数组
				Point[] ps = civPictureOriginal.getCropPoints();
				// Flattens the corners into x,y pairs in getCropPoints order; for example,
				// (10,20),(300,25),(310,400),(5,390) becomes {10,20,300,25,310,400,5,390}.
				int[] p = new int[]{ps[0].x, ps[0].y, ps[1].x, ps[1].y, ps[2].x, ps[2].y, ps[3].x, ps[3].y};
				boolean isCropSuccess = ImageProcessHelper.getInstance().crop(originalImg, path, p);

				// If the crop fails, bitmap keeps the uncropped image, and the callback below
				// reports the failure and leaves the crop undone.
				if (isCropSuccess) {
					//裁剪成功后，需要将新图片重新转为bitmap
					Bitmap tmpBitmap = BitmapFactory.decodeFile(path);
					// The worker thread assigns the cropped bitmap to the shared field; the
					// earlier bitmap object is not recycled here.
					bitmap = tmpBitmap;

					//处理图像
					if (ImageProcessHelper.initSucessed) {
						// Enhancement runs only when the helper reports a successful init, and its
						// return value is not used here.
						ImageProcessHelper.getInstance().enhance(bitmap);
					}
				}

				//处理回调和校验
				runOnUiThread(() -> {
					hideWaitAnim();
					// Both flags change on the UI thread, so the click handler never sees a
					// half-finished state.
					isCroppingPhoto = false;
					if (!isCropSuccess) {
						ToastUtils.error(context, context.getString(R.string.toast_is_cant_crop));
						return;
					}
					// With hasCroped set, the next confirm tap skips cropping and goes to the save
					// branch below.
					hasCroped = true;
					tvCropConfirmMessage.setText(getString(R.string.camera_prompt)); //裁剪完成后，把界面上的提示也切换掉

					// The cropped result is shown in the plain photo view, because its corners can
					// no longer be dragged.
					pvPicture.setVisibility(View.VISIBLE);
					civPictureOriginal.setVisibility(View.GONE);
					pvPicture.setImageBitmap(bitmap);
				});
			});
		} else {
			// This save branch is taken for a non-original image or after a crop; it runs
			// synchronously on the UI thread, so isCroppingPhoto stays set only for the length of
			// savePhoto.
			isCroppingPhoto = true;
			hideWaitAnim();
			savePhoto(bitmap);
			isCroppingPhoto = false;
		}
	}

	/**
	 * 保存图片到作业图片文件夹
	 */
	private void savePhoto(Bitmap picture) {
		// A missing bitmap and a save already in progress both end with the same error toast.
		if (picture == null || isSavingPhoto) {
			ToastUtils.error(this, getString(R.string.toast_update_picture_error));
			return;
		}

		isSavingPhoto = true;

		showWaitAnim();

		FileOutputStream outputStream = null;
		// Pictures are grouped by homework folder id and the current student's id, and the
		// directory is created if it doesn't exist.
		String fileFolderPath = Global.getWorkPictureFolderPath(folderId, Global.currentStudentDTO.getId());
		File fileFolder = new File(fileFolderPath);
		if (!fileFolder.exists()) {
			fileFolder.mkdirs();
		}
		// The timestamp has one-second resolution, so two saves within the same second produce the
		// same file name and the later one replaces the earlier file.
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "-TEMP.jpg";
		String filePath = fileFolder.getAbsolutePath() + File.separator + fileName;
		File file = new File(filePath);
		boolean saved = false;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Saved pictures are written at JPEG quality 80, lower than the quality 100 used as
			// crop input.
			picture.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			outputStream = new FileOutputStream(file);
			outputStream.write(baos.toByteArray());
			// saved becomes true only after the write returns, so any exception leaves it false
			// and leads to the error toast.
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// This finally block runs even when writing fails; only a successful write reports
			// completion, sends the refresh and closes.
			isSavingPhoto = false;

			Log.e(TAG, "保存完成");

			hideWaitAnim();

			if (saved) {
				//发送刷新界面通知
				sendShowCommitWorkAnswers();
			} else {
				ToastUtils.error(this, getString(R.string.toast_update_picture_error));
			}
		}
	}

	/**
	 * 发送刷新通知，展示添加作答图片操作
	 */
	private void sendShowCommitWorkAnswers() {
		// openFrom holds the caller's simple class name from startMe; any value other than these
		// two posts only the close event below.
		if (openFrom.equals(UnCommitWorkAnswersActivity.class.getSimpleName())) {
			//如果跳转过来的是批改作业作答详情页，发送通知刷新页面
			EventBus.getDefault().post(new UpdateDataEvent((Arrays.asList(UnCommitWorkAnswersActivity.class.getSimpleName()))));
		} else if (openFrom.equals(UnCommitWorkDetailsActivity.class.getSimpleName())) {
			//如果跳转过来的是已提交作业作答详情页，通知关闭该页并打开作答详情页
			EventBus.getDefault().post(new FinishAndStartActivityEvent(UnCommitWorkAnswersActivity.class.getSimpleName()));
		}

		// The camera and preview screens are closed by simple class name and then this screen
		// finishes, so the user lands back on the calling screen.
		EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(
				CameraActivity.class.getSimpleName(), CameraPreviewActivity.class.getSimpleName())));

		finish();
	}
}

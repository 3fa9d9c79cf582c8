/*
 * Shows the original photo with its detected corner points next to the processed version, and
 * opens CameraCropActivity for whichever image the user taps. The folder id, caller name, both
 * file paths and the points JSON arrive through startMe and are passed on unchanged, with original
 * set to true for the original image and false for the processed one. Cancel and back both post a
 * FlashEvent before closing, and onDestroy recycles the two bitmaps this screen decoded.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FlashEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.view.CropImageView;
import com.otaliastudios.cameraview.CameraLogger;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片拍照预览页
 */
@BindEventBus
public class CameraPreviewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CameraPreviewActivity";

	private AVLoadingIndicatorView avLoadingIndicatorView;
	private CropImageView civPictureOriginal;
	private ImageView ivPictureProcessed;
	private ImageView ivCancle;
	private TextView tvOriginal;

	/**
	 * These key strings are read by initDatas; the folder, open-from and points values match the
	 * keys in CameraCropActivity.
	 */
	public static final String KEY_FOLDER_ID = "folder_id";
	public static final String KEY_OPEN_FROM = "open_from";
	public static final String KEY_FILE_PATH_ORIGINAL = "path_original";
	public static final String KEY_FILE_PATH_PROCESSED = "path_process";
	public static final String KEY_DETECTED_POINTS = "detected_points";

	private Long folderId; //作业文件夹id
	private String openFrom; //标识是哪个界面跳转的，有两个，分别是“UnCommitWorkAnswersActivity”（批改作业作答详情）和“UnCommitWorkDetailsActivity”（已提交作业作答详情）；确保在保存图片后能够正确返回到上一级界面
	private String originalFilePath;
	private String processedFilePath;
	private Bitmap bitmapOriginal;
	private Bitmap bitmapProcessed;

	private String pointsJson; //图片四个角点坐标的json（点类型）
	private Point[] points; //图片四个角点坐标

	private boolean isSavingPhoto = false; //标识是否正在保存图片

	public static void startMe(Activity activity, Long folderId, String openFrom,
                                String originalPath, String processedPath, String pointsJson) {
        Intent intent = new Intent(activity, CameraPreviewActivity.class);
        intent.putExtra(KEY_FOLDER_ID, folderId);
        intent.putExtra(KEY_OPEN_FROM, openFrom);
        intent.putExtra(KEY_FILE_PATH_ORIGINAL, originalPath);
        intent.putExtra(KEY_FILE_PATH_PROCESSED, processedPath);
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

		// Both bitmaps are decoded in initDatas and belong only to this screen, because
		// CameraCropActivity decodes its own copy from the file path.
		if (bitmapOriginal != null) {
			bitmapOriginal.recycle();
			bitmapOriginal = null;
		}

		if (bitmapProcessed != null) {
			bitmapProcessed.recycle();
			bitmapProcessed = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_camera_preview;
	}

	@Override
	protected void initViews() {
		CameraLogger.setLogLevel(0);
		avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
		civPictureOriginal = findViewById(R.id.civPictureOriginal);
		ivPictureProcessed = findViewById(R.id.ivPictureProcessed);
		ivCancle = findViewById(R.id.ivCancle);
		tvOriginal = findViewById(R.id.tvOriginal);
	}

	@Override
	protected void initEvents() {
		ivCancle.setOnClickListener(this::onClick);
		// The crop view acts only as a tap target here, opening the crop screen.
		civPictureOriginal.setOnClickListener(this::onClick);
		ivPictureProcessed.setOnClickListener(this::onClick);
	}

	@Override
	protected void initDatas() {
		folderId = getIntent().getLongExtra(KEY_FOLDER_ID, 0l);
		openFrom = getIntent().getStringExtra(KEY_OPEN_FROM);
		originalFilePath = getIntent().getStringExtra(KEY_FILE_PATH_ORIGINAL);
		processedFilePath = getIntent().getStringExtra(KEY_FILE_PATH_PROCESSED);

		pointsJson = getIntent().getStringExtra(KEY_DETECTED_POINTS);
		// The parsed points are shown here, but the raw JSON is what gets forwarded to the crop
		// screen, which parses it again.
		points = HttpService.getGsonFormat().fromJson(pointsJson, Point[].class);

		bitmapOriginal = FileUtils.getLoacalBitmap(originalFilePath);
		bitmapProcessed = FileUtils.getLoacalBitmap(processedFilePath);

		// Auto scan is turned off before the image and points are set, in the same order
		// CameraCropActivity uses.
		civPictureOriginal.setAutoScanEnable(false);
		civPictureOriginal.setImageToCrop(bitmapOriginal, points);
		ivPictureProcessed.setImageBitmap(bitmapProcessed);
	}

	@Override
	protected void updateUi(UpdateDataEvent updateDataEvent) {
    }

	@Override
	public void onBackPressed() {
		//切换回拍照模式
		EventBus.getDefault().post(new FlashEvent());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (Global.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ivCancle) {
            //切换回拍照模式
			EventBus.getDefault().post(new FlashEvent());
        	finish();
        } else if (id == R.id.civPictureOriginal) { //原图裁剪页
			// Uses the overload without the camera flag, so backing out of the crop screen returns
			// here without posting a FlashEvent.
			CameraCropActivity.startMe(context, folderId, openFrom, true, originalFilePath, pointsJson);
        } else if (id == R.id.ivPictureProcessed) { //预览裁剪页
			// With original false, the crop screen shows the processed file in its plain photo
			// view and does not parse the points it receives.
			CameraCropActivity.startMe(context, folderId, openFrom, false, processedFilePath, pointsJson);
        }
    }
}

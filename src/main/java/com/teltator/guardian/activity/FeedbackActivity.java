/*
 * Lets the user write feedback text, add an optional contact string and pictures from the gallery
 * or camera, and send it all to the server. Pictures are downsampled, JPEG-compressed and saved
 * into the feedback folder, and are kept in pictureItems, a list shared with the grid adapter.
 * Submitting with pictures uploads them one at a time through updateFiles. Each success is posted
 * to the main-thread handler, which records the returned id and URL and calls commitFeed once the
 * last picture in the list is updated. commitFeed sends the text, contact and uploaded URLs, and
 * on success clears the saved draft and the feedback folder; until then the draft text is kept in
 * Global.feedback between visits.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.UploadFileResultDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestFeedbackCreate;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.FeedImageAdapter;
import com.teltator.guardian.adapter.module.PictureFeedbackItem;
import com.teltator.guardian.adapter.module.PictureItem;
import com.teltator.guardian.adapter.module.PictureState;
import com.teltator.guardian.dialog.InfoDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.teltator.guardian.view.GridSpacingItemDecoration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 反馈
 */
@BindEventBus
public class FeedbackActivity extends BaseActivity {

    /**
     * Used only by the remaining-character counter; the submit button's limit comes from the
     * feedback_max_length integer resource instead.
     */
    private static final int MAX_SIZE = 500;

    private LinearLayout llBack;
    private LinearLayout llBackGround;
    private TextView tvOK;

    private EditText etContent;
    private TextView tvNum;
    private EditText etQQ;

    private FeedImageAdapter mFeedImageAdapter;
    private RecyclerView rvImage;

    private Dialog mSelectDialog;

    private InfoDialog infoDialog; // 反馈失败弹窗

    // 是否处理中
    private boolean isProcessing = false;

    private final static String TAG = "FeedbackActivity";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * gallery picks from camera captures.
     */
    private final static int REQUEST_IMAGE_GET = 0;
    private final static int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Shared by reference with the adapter, so every add, remove or state change here needs
     * notifyDataSetChanged before the grid redraws. Transfer state 0 marks a picture waiting to
     * upload, 1 one whose upload has started, and 2 one the handler has stored a server URL for.
     */
    private List<PictureFeedbackItem> pictureItems = new ArrayList<>();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Runs after every edit. Empty text, or text longer than the feedback_max_length resource,
        // disables submit; the second case also shows a toast. Any other text enables submit, and
        // the remaining count is refreshed in all cases.
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                tvOK.setEnabled(false);
            } else {
                if (editable.length() > getResources().getInteger(R.integer.feedback_max_length)){
                    ToastUtils.msg(context,context.getString(R.string.toast_feedback_max_size_msg));
                    tvOK.setEnabled(false);
                }else {
                    tvOK.setEnabled(true);
                }
            }
            updateRestCharSize();
        }
    };

    /**
     * Plain launcher with no extras; the draft text is read from Global.feedback in initDatas
     * instead.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        llBackGround = findViewById(R.id.llBackGround);
        tvOK = findViewById(R.id.tvOK);

        etContent = findViewById(R.id.etContent);
        tvNum = findViewById(R.id.tvNum);
        etQQ = findViewById(R.id.etQQ);
        
        rvImage = (RecyclerView) findViewById(R.id.rvImage);
        // Three columns with 10dp gaps, converted to pixels for the device density.
        rvImage.setLayoutManager(new GridLayoutManager(context,3));
        rvImage.setItemAnimator(new DefaultItemAnimator());
        rvImage.addItemDecoration(new GridSpacingItemDecoration(3, UiUtils.dip2px(FeedbackActivity.this,10),false));
        mFeedImageAdapter = new FeedImageAdapter(FeedbackActivity.this,pictureItems);
        rvImage.setAdapter(mFeedImageAdapter);

        // The dialog's confirm action retries. With no pictures it resubmits the text alone;
        // otherwise it resets every picture to state 0, including ones already uploaded, and
        // starts the upload chain again from the first picture.
        infoDialog = new InfoDialog(context
                , () -> {
            if (pictureItems.isEmpty()) {
                commitFeed();
            } else {
                for (PictureFeedbackItem item : pictureItems) {
                    item.setFeedTransState(0);
                }
                mFeedImageAdapter.notifyDataSetChanged();
                tansferPictures();
            }
        }, getString(R.string.dialog_feedback_commit_error_msg));
    }

    @Override
    public void onBackPressed() {
        // The draft is stored after the system back handling has started finishing the activity,
        // so reopening the screen restores it.
        super.onBackPressed();
        saveFeedback();
    }

    /**
     * 保存反馈内容
     */
    private void saveFeedback() {
        // Trimmed text is stored, so whitespace-only content counts as empty and clears the draft.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            Global.feedback = "";
        } else {
            Global.feedback = etContent.getText().toString().trim();
        }
    }

    @Override
    protected void initEvents() {
        etContent.addTextChangedListener(textWatcher);

        // Fast repeated taps are ignored; otherwise the draft is kept before the screen closes.
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            saveFeedback();
            finish();
        });

        tvOK.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            // Without pictures the text is sent at once; with pictures the upload chain runs first
            // and ends in commitFeed.
            if (pictureItems.isEmpty()) {
                commitFeed();
            } else {
                tansferPictures();
            }
        });

        mFeedImageAdapter.setOnItemClickListener(new FeedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Paths are gathered in list order so the clicked position points at the same
                // picture in the browser.
                List<String> filePaths = new ArrayList<>();
                for (PictureItem item : pictureItems) {
                    filePaths.add(item.getPath());
                }
                PicturesBrowseActivity.startMe(FeedbackActivity.this,position,filePaths,false,true);
            }

            @Override
            public void onAddClick() {
                showBottomDialog();
            }

            @Override
            public void onDeleteClick(int position) {
                pictureItems.remove(position);
                mFeedImageAdapter.notifyDataSetChanged();
            }
        });
    }

    private void tansferPictures() {
        // Collects every picture still in state 0, in list order, and hands them to updateFiles.
        // For example, with three pictures where the first already reached state 2, only the other
        // two are uploaded, second then third.
        List<PictureFeedbackItem> notTransferredItems = new ArrayList<>();
        for (PictureFeedbackItem item : pictureItems) {
            if (item.getFeedTransState() == 0) {
                notTransferredItems.add(item);
            }
        }

        // Uploads follow list order, so a last picture in state 2 means every picture is uploaded.
        if (notTransferredItems.isEmpty() && pictureItems.get(pictureItems.size() - 1).getFeedTransState() == 2) {
            commitFeed();
            return;
        }
        updateFiles(notTransferredItems);
    }

    private void updateFiles(List<PictureFeedbackItem> notTransferredItems){
        // Uploads the first picture of the list. On success it removes that picture and calls
        // itself with the rest, so uploads run strictly one after another, and an empty list ends
        // the chain with a redraw. A non-zero server code or a transport failure shows the retry
        // dialog and starts no further uploads.
        if(notTransferredItems.size()==0){
            mFeedImageAdapter.notifyDataSetChanged();
            return;
        }

        PictureFeedbackItem pictureObj = notTransferredItems.get(0);
        // Looks the picture up by file name and marks it as being uploaded so the grid can show
        // that.
        PictureFeedbackItem itemT = getTransferringItem(pictureObj.getName());
        if (itemT != null) {
            itemT.setFeedTransState(1);
        }

        mFeedImageAdapter.notifyDataSetChanged();
        String fileName = pictureObj.getName();
        File file = new File(pictureObj.getPath());
        // Sent as a multipart form field named file, carrying the saved JPEG under its own file
        // name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        HttpService.getInstance().fileUpload(part, new LoadingCallBack<UploadFileResultDTO>(context,true) {
            @Override
            public void accessSuccess(int code, String msg,UploadFileResultDTO uploadFileResultDTO) {
                if (code == 0) {
                    Long id = uploadFileResultDTO.getId();
                    String url = uploadFileResultDTO.getUrl();
                    // Removing the finished picture before the recursive call is what advances the
                    // chain to the next one.
                    notTransferredItems.remove(pictureObj);
                    PictureState pictureState = new PictureState(id, 2, pictureObj.getPath(), url);
                    // The result goes through the main-looper handler, which stores the id, URL
                    // and state 2 on the matching list entry.
                    Message msg1 = Message.obtain();
                    msg1.what = 1;
                    msg1.obj = pictureState;
                    handler.sendMessage(msg1);
                    updateFiles(notTransferredItems);
                } else {
                    infoDialog.show();
                    mFeedImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void accessFailure(String msg) {
                super.accessFailure(msg);
                infoDialog.show();
                mFeedImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                itemT.setFeedTransState(0);
                mFeedImageAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Returns the last picture whose name equals the argument when several share it, or null when
     * none matches.
     */
    private PictureFeedbackItem getTransferringItem(String name) {
        PictureFeedbackItem temp = null;
        for (PictureFeedbackItem item : pictureItems) {
            if (item.getName().equals(name)) {
                temp = item;
            }
        }
        return temp;
    }

    /**
     * Bound to the main looper, so the list and adapter updates made here run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    PictureState pictureState = (PictureState) msg.obj;
                    for (PictureFeedbackItem item : pictureItems) {
                        // Entries are matched by file path, the same path whose file was uploaded.
                        if (item.getPath().equals(pictureState.getPath())) {
                            item.setId(pictureState.getId());
                            item.setFeedTransState(pictureState.getState());
                            item.setUrl(pictureState.getUrl());
                            mFeedImageAdapter.notifyDataSetChanged();
                            // Updating the last picture in the list means the chain has finished,
                            // so the feedback is submitted; a repeated call during a submission is
                            // dropped by the isProcessing check in commitFeed.
                            if (((PictureState) msg.obj).getPath().equals(pictureItems.get(pictureItems.size() - 1).getPath())) {
                                commitFeed();
                            }
                        }
                    }

                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 提交反馈
     */
    private void commitFeed() {
        // Blocks a second submission, for example one from the button and one from the handler,
        // until the current request's accessFinally clears the flag.
        if (isProcessing) {
            return;
        }

        isProcessing = true;
        tvOK.setEnabled(false);

        String content = etContent.getText().toString();
        RequestFeedbackCreate requestFeedbackCreate = new RequestFeedbackCreate();

        List<String> urls = new ArrayList<>();

        if (!pictureItems.isEmpty()) {

            for (PictureFeedbackItem item : pictureItems) {
                // Only uploaded pictures with a non-empty URL are attached; if none qualify, an
                // empty list is still set whenever pictures exist.
                if (item.getFeedTransState() == 2
                        && !TextUtils.isEmpty(item.getUrl())) {
                    urls.add(item.getUrl());
                }
            }

            requestFeedbackCreate.setImages(urls);
        }

        // Contact info is trimmed and sent only when it is not blank, while the content is sent
        // untrimmed.
        if(!TextUtils.isEmpty(etQQ.getText().toString().trim())){
            requestFeedbackCreate.setContactInfo(etQQ.getText().toString().trim());
        }

        requestFeedbackCreate.setContent(content);
        HttpService.getInstance().feedback(requestFeedbackCreate, new LoadingCallBack(context,false) {
            @Override
            public void accessSuccess(int code, String message, Object o) {
                if (code == 0) {
                    ToastUtils.success(context, context.getString(R.string.toast_feedback_success_msg));
                    // On success the saved pictures and the draft are discarded before the screen
                    // closes.
                    FileUtils.deleteDirectory(Global.getFeedBackFolder());
                    Global.feedback = "";
                    finish();
                } else {
                    // Non-zero codes are shown through the shared error-message helper; the screen
                    // stays open for another attempt.
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }

            @Override
            public void accessFinally() {
                // Runs after both success and failure, clearing the guard and re-enabling the
                // submit button.
                super.accessFinally();
                isProcessing = false;
                tvOK.setEnabled(true);
            }
        });
    }

    private void showBottomDialog() {
        // The sheet is built and wired only on the first call and reused afterwards, when it is
        // just shown again. It spans the full screen width, is 180dp high and sits at the bottom.
        if (mSelectDialog == null) {
            mSelectDialog = new Dialog(this, R.style.BottomDialog);
            View inflate = View.inflate(this, R.layout.dialog_select_image, null);
            mSelectDialog.setContentView(inflate);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = UiUtils.dip2px(this,180);
            inflate.setLayoutParams(layoutParams);
            mSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
            mSelectDialog.getWindow().setWindowAnimations(R.style.bottomDialog);
            mSelectDialog.setCanceledOnTouchOutside(true);
            mSelectDialog.setCancelable(true);
            mSelectDialog.show();
            inflate.findViewById(R.id.llCamera).setOnClickListener(view -> {

                // The camera and both storage permissions are requested together; on success
                // capture starts, on failure an error toast is shown.
                PermissionUtils.applicationPermissions(context, new PermissionUtils.PermissionListener() {
                    @Override
                    public void onSuccess(Context context) {
                        imageCapture();
                    }

                    @Override
                    public void onFailed(Context context) {
                        ToastUtils.error(FeedbackActivity.this.context,context.getResources().getString(R.string.toast_camera_fail));
                    }
                }, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);



                // The sheet is dismissed right away, without waiting for the permission result.
                if (mSelectDialog != null && mSelectDialog.isShowing()) {
                    mSelectDialog.dismiss();
                }
            });
            inflate.findViewById(R.id.llPhoto).setOnClickListener(view -> {
                chooseFromLibary();
                if (mSelectDialog != null && mSelectDialog.isShowing()) {
                    mSelectDialog.dismiss();
                }
            });
            inflate.findViewById(R.id.btnCancle).setOnClickListener(view -> {
                if (mSelectDialog != null && mSelectDialog.isShowing()) {
                    mSelectDialog.dismiss();
                }
            });
        } else {
            mSelectDialog.show();
        }

    }

    @Override
    protected void initDatas() {
        // Restores a draft kept by saveFeedback and puts the cursor at its end; the counter is
        // refreshed even when there is no draft.
        if(!TextUtils.isEmpty(Global.feedback)){
            etContent.setText(Global.feedback);
            etContent.setSelection(Global.feedback.length());
        }
        updateRestCharSize();
    }

    /**
     * Shows MAX_SIZE minus the current length, for example 500 - 120 = 380; past 500 characters
     * the number goes negative.
     */
    private void updateRestCharSize(){
        int length = etContent.getText().toString().length();
        int charSize = MAX_SIZE - length;
        tvNum.setText(String.format("%d",charSize));
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }

    private void chooseFromLibary() {
        // Asks any installed picker for an image; when none can handle the intent, a toast is
        // shown instead of starting one.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_IMAGE_GET);
        } else {
            ToastUtils.msg(this,"未找到图片查看器");
        }
    }

    private Uri getCaptureUri() {
        File file = new File(Global.getAvatarCaptureFile());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 相机拍照获取图片
     */
    final void imageCapture() {
        Intent imageCaptureIntent;
        Uri captureUri = getCaptureUri();
        // The read-grant flag is added on API 24 and later, where the output URI is a content URI.
        if (Build.VERSION.SDK_INT >= 24) {
            imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // With EXTRA_OUTPUT the camera writes the full-size picture to the URI instead of
        // returning a small thumbnail.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_IMAGE_GET:
                try {
                    // Gallery results carry the image URI in the result intent. Any exception,
                    // such as a missing intent or an unreadable stream, is only printed, so that
                    // picture is skipped.
                    Uri uri = data.getData();
                    proceedBitmap(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST_IMAGE_CAPTURE:
                try {
                    // Camera results are read back from the same capture URI the camera was told
                    // to write.
                    Uri uri = getCaptureUri();
                    proceedBitmap(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void proceedBitmap(Uri data) throws Exception {

        // The image is downsampled and recompressed before it is saved.
        Bitmap bitmap = getBitmapFormUri(this, data);

        // Names follow year-month-day, an underscore, then hour-minute-second plus .jpg, so they
        // are unique only to the second.
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateFmt.format(new Date()) + ".jpg";

        FileUtils.saveFeedBackBitmap(bitmap, fileName);
        // The list entry points at the file just saved in the feedback folder, which commitFeed
        // deletes after a successful submission.
        PictureFeedbackItem item = new PictureFeedbackItem(new File(Global.getFeedBackFolder(),fileName));
        pictureItems.add(item);
        mFeedImageAdapter.notifyDataSetChanged();
    }


    /**
     * 通过uri获取图片并进行相应的处理
     *
     * @throws FileNotFoundException
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        // The first pass decodes only the bounds, so no pixel memory is allocated. When the stream
        // is not a decodable image, outWidth and outHeight stay at -1 and null is returned.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        //图片分辨率以720x1080为标准
        float hh = 1080f;//这里设置高度为1080f
        float ww = 720f;//这里设置宽度为720f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Only the longer side sets the sample factor. For example, 4000x3000 gives 4000 / 720 =
        // 5.55, truncated to 5, and 3000x4000 gives 4000 / 1080 = 3.7, truncated to 3. Square
        // images use the width branch.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 5 decodes at a
        // quarter of each side and a factor of 3 at half.
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The stream is opened again because the bounds pass consumed the first one.
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩方法
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Encodes the bitmap as JPEG and keeps re-encoding until the output is at most 2048 * 1024
        // = 2,097,152 bytes. Each pass encodes at the current quality and then lowers it by 10, so
        // the qualities run 100, 90, 80 and onward. The final bytes are decoded into a new bitmap,
        // so the returned image carries the JPEG loss.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > 2048 * 1024) {  //循环判断如果压缩后图片是否大于2MB,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }
}

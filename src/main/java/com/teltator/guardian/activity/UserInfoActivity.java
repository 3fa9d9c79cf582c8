/*
 * Shows the signed-in guardian's profile, with display name, mobile number, class names and
 * avatar, and lets the avatar be replaced. Tapping the avatar opens a two-option popup: pick from
 * the gallery, or take a photo once camera and storage permissions are granted. Either result goes
 * to a 1:1 crop activity, and its output file is uploaded. The returned URL is then sent in a
 * second request; on success it is stored on Global.currentGuardianDTO, saved to preferences and
 * shown again. The isProcessing flag spans both network calls so that only one avatar change runs
 * at a time.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dorvito.flashcorrect.basemodule.dto.UploadFileResultDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.popwindow.TwoOptionMenuPopWindow;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.net.URI;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人信息页面
 */
@BindEventBus
public class UserInfoActivity extends BaseActivity {

    private LinearLayout llBack;
    private LinearLayout llAvatar;
    private RoundedImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvClasses;
    private TwoOptionMenuPopWindow twoOptionMenuPopWindow;
    // 裁剪的图片地址
    private Uri cropImageUri;

    private TextView tvaccount;


    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        // Class names and avatar are refreshed on every resume, so changes made elsewhere appear
        // when returning to this screen.
        super.onResume();

        tvClasses.setText(Global.getCurrentClassNames());
        updateUserAvatar();
    }

    @Override
    protected void initViews() {
        llBack  = findViewById(R.id.llBack);
        llAvatar  = findViewById(R.id.llAvatar);
        ivAvatar  = findViewById(R.id.ivAvatar);
        tvNickname  = findViewById(R.id.tvNickname);
        tvClasses  = findViewById(R.id.tvClasses);
        tvaccount=findViewById(R.id.tvaccount);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });

        // The popup is sized to the rlMain root view and shown at its bottom centre. The first
        // option picks from the library; the second requests camera and storage permissions before
        // capturing.
        llAvatar.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            View view = findViewById(R.id.rlMain);

            twoOptionMenuPopWindow = new TwoOptionMenuPopWindow(context, null,
                    view.getWidth(), view.getHeight(),
                    v1 -> chooseFromLibary(),
                    v12 -> PermissionUtils.applicationPermissions(context, new PermissionUtils.PermissionListener() {
                        @Override
                        public void onSuccess(Context context) {
                            imageCapture();
                        }

                        @Override
                        public void onFailed(Context context) {
                            ToastUtils.error(UserInfoActivity.this.context, context.getResources().getString(R.string.toast_camera_fail));
                        }
                    }, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE),
                    getString(R.string.button_text_choose_from_library),
                    getString(R.string.button_text_capture));

            twoOptionMenuPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        });
    }

    @Override
    protected void initDatas() {
        updateUserName();
    }

    /**
     * With a current student, the name is the student's name followed directly by the
     * relationship, with no separator; otherwise it is the guardian's name. The account line shows
     * the guardian's mobile in both cases.
     */
    private void updateUserName() {
        String strNickName = "";
        if (Global.currentStudentDTO != null) {
            strNickName = Global.currentStudentDTO.getName() + Global.currentStudentDTO.getRelationship();
        } else {
            strNickName = Global.currentGuardianDTO.getName();
        }
        tvNickname.setText(strNickName);
        tvaccount.setText(Global.currentGuardianDTO.getMobile());

    }

    /**
     * Request codes tell onActivityResult which step of the pick, capture and crop chain has
     * returned.
     */
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_SMALL_IMAGE_CUTTING = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick or crop, are ignored and the
        // chain stops.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_IMAGE_GET:
                    try {
                        // A null data intent raises an exception here that the catch only prints,
                        // so no crop starts.
                        uri = data.getData();
                        startSmallPhotoZoom(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // The capture result is read from the file URI that was passed as
                    // EXTRA_OUTPUT, rebuilt here, and not from data.
                    uri = getCaptureUri();
                    startSmallPhotoZoom(uri);
                    break;
                case REQUEST_SMALL_IMAGE_CUTTING:
                    try {
                        save2Server(new File(new URI(cropImageUri.toString())));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.error(context, "上传头像时发生错误");
                    }
                    break;
            }
        }
    }

    /**
     * 获取拍照生成的文件
     */
    private Uri getCaptureUri() {
        // Always uses the same capture path from Global, so imageCapture and onActivityResult
        // build the same URI.
        File file = new File(Global.getAvatarCaptureFile());
        Uri uri;
        //ContentProvider shares files
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    final void imageCapture() {
        Uri fileUri = getCaptureUri();
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only the API 24+ branch adds a URI grant flag; apart from that the intent is the
            // same in both branches.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        //start the image capture Intent
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void chooseFromLibary() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        // resolveActivity returns null when no app handles an image ACTION_PICK; in that case a
        // toast replaces the start call.
        if (getAlbum.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(getAlbum, REQUEST_IMAGE_GET);
        } else {
            ToastUtils.msg(this, "未找到图片查看器");
        }
    }


    /**
     * 图片裁剪
     */
    public void startSmallPhotoZoom(Uri uri) {
        // Uses the crop action, and the extras below ask for a square crop box with a 200 by 200
        // output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例，这里设置裁剪框宽是高的1倍
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Intent extras are keyed, so the later JPEG outputFormat replaces this PNG value.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection",true);
        intent.putExtra("scale",true);

        // Kept in a field because the crop result in onActivityResult reads it back to find the
        // output file.
        cropImageUri = Uri.parse("file://" + Global.getAvatarFile());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);
    }

    private void updateUserAvatar() {
        Global.updateUserAvatar(context, ivAvatar);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {
        //当前界面不需要使用
    }


    // 防止用户重复点击
    private boolean isProcessing = false;
    /**
     * 保存到服务器
     */
    private void save2Server(File file) {
        // While an upload or an avatar update is pending, a new upload is dropped; after a
        // successful upload the flag stays set through the update request.
        if (isProcessing) {
            return;
        }
        isProcessing = true;

        // The whole file is sent as a multipart part named file, carrying its own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        HttpService.getInstance().fileUpload(body, new LoadingCallBack<UploadFileResultDTO>(context, false) {
            private boolean avatarUpdateStarted = false;

            @Override
            public void accessSuccess(int status, String message, UploadFileResultDTO result) {
                if (status == 0) {
                    final String url = result.getUrl();
                    // Cleared before doUpdateAvatar because that method returns at once while the
                    // flag is set; it then sets the flag again for its own request.
                    isProcessing = false;
                    avatarUpdateStarted = true;
                    doUpdateAvatar(url);
                } else {
                    // A non-zero status shows the server's error message; accessFinally then
                    // releases the flag.
                    Global.showToastErrorCodeMessage(UserInfoActivity.this.context, status, message);
                }
            }
            @Override
            public void accessFinally() {
                super.accessFinally();
                // Reset unless the avatar update took over the flag, so a failed upload does not block later attempts.
                if (!avatarUpdateStarted) {
                    isProcessing = false;
                }
            }
        });
    }


    /**
     * 更新头像
     */

    private void doUpdateAvatar(final String url) {
        // Returns without a request while another upload or update holds the flag.
        if (isProcessing) {
            return;
        }
        isProcessing = true;

        HttpService.getInstance().updateAvatar(url, new LoadingCallBack(context, false) {
                    @Override
                    public void accessSuccess(int status, String message, Object result) {
                        if (status == 0) {
                            // The guardian object is changed and saved under current_guardian
                            // before the image is redrawn, so the stored copy carries the new URL.
                            Global.currentGuardianDTO.setAvatarUrl(url);
                            PreferencesUtils.saveObject(UserInfoActivity.this.context, "current_guardian", Global.currentGuardianDTO);
                            updateUserAvatar();
                        } else {
                            Global.showToastErrorCodeMessage(UserInfoActivity.this.context, status, message);
                        }
                    }

                    @Override
                    public void accessFinally() {
                        super.accessFinally();
                        // Released whatever the outcome, which ends the upload-and-update
                        // sequence.
                        isProcessing = false;
                    }
                }
        );
    }




}

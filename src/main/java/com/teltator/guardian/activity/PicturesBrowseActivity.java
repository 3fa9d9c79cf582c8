/*
 * Shows a list of image paths passed in the launching intent as swipeable pages, starting at a
 * given index, with an "n/total" title and one action button. The button either deletes the
 * current image or, after a storage permission check, saves it to the gallery. The intent extras
 * are read in three places: onCreate (status bar style), initViews (title bar colours) and
 * initDatas (index, paths, button mode, adapter). The field position is shared state: it is set
 * from the intent, kept in sync by page selection and re-read after a delete, and it drives the
 * title, deleteFile and doDownload. A download loads a bitmap through Glide, writes a JPEG under
 * DCIM/Camera, inserts it into MediaStore and broadcasts a media scan.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvito.flashcorrect.basemodule.dto.FileDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.PicturesBrowseAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.teltator.guardian.view.ViewPagerFixed;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Taps on pages reach onItemClick, whose body is empty, and event-bus updates reach updateUi, also
 * empty, so neither changes this screen.
 */
@BindEventBus
public class PicturesBrowseActivity extends BaseActivity implements PicturesBrowseAdapter.OnItemClickListener {

    /**
     * Both startMe overloads write these keys and the init methods read them back; only the
     * five-argument overload sets KEY_IS_WHITE, so the reads fall back to false when the shorter
     * one is used.
     */
    public static final String KEY_POSITION = "position";
    public static final String KEY_IMG_PATHS = "image_paths";
    public static final String KEY_SHOW_DELETE_BUTTON = "show_delete_button";
    public static final String KEY_IS_WHITE = "is_white";

    private ViewPagerFixed vpMain;
    private LinearLayout llBack;
    private TextView tvTopTitle;
    private LinearLayout llOk;
    private ImageView ivOk;
    private TextView tvOK;

    /**
     * This list is handed to the adapter at creation; deleteFile removes entries from it and then
     * calls notifyDataSetChanged so the pager shows the shorter list.
     */
    private List<String> imagePaths;
    /**
     * Zero-based index of the page on screen; getIndicator adds one for display.
     */
    private int position;
    private boolean showDeleteButton;

    private ConfirmDialog confirmDialog;

    private PicturesBrowseAdapter picturesBrowseAdapter;
    /**
     * Set at the start of doDownload and cleared in both Glide callbacks, so a second tap during a
     * download returns at once.
     */
    private boolean isProcessing = false;

    /**
     * The paths are wrapped in an ArrayList because putStringArrayListExtra needs one; for example
     * pos 1 with three paths opens on the second image titled "2/3".
     */
    public static void startMe(Activity activity, int pos, List<String> paths, boolean showDeleteBtn) {
        Intent intent = new Intent(activity, PicturesBrowseActivity.class);
        intent.putExtra(KEY_POSITION, pos);
        intent.putStringArrayListExtra(KEY_IMG_PATHS, new ArrayList<>(paths));
        intent.putExtra(KEY_SHOW_DELETE_BUTTON, showDeleteBtn);
        activity.startActivity(intent);
    }

    /**
     * Same as the four-argument overload, plus the flag that switches the screen to a white title
     * bar with dark icons.
     */
    public static void startMe(Activity activity, int pos, List<String> paths, boolean showDeleteBtn, Boolean isWhite) {
        Intent intent = new Intent(activity, PicturesBrowseActivity.class);
        intent.putExtra(KEY_POSITION, pos);
        intent.putStringArrayListExtra(KEY_IMG_PATHS, new ArrayList<>(paths));
        intent.putExtra(KEY_SHOW_DELETE_BUTTON, showDeleteBtn);
        intent.putExtra(KEY_IS_WHITE, isWhite);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // White mode gives a light status bar coloured white; otherwise the status bar is made
        // translucent over the content.
        if (getIntent().getBooleanExtra(KEY_IS_WHITE, false)) {
            Immerse.setStatusBarLightMode(this, Color.WHITE);
        } else {
            Immerse.translucentStatusBar(this, true);
        }
    }

    @Override
    protected void initViews() {
        vpMain = findViewById(R.id.vpMain);
        llBack = findViewById(R.id.llBack);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        llOk = findViewById(R.id.llOk);
        ivOk = findViewById(R.id.ivOk);
        tvOK = findViewById(R.id.tvOK);

        // In white mode the title bar turns white, tvStatus is hidden, and the back arrow and
        // title switch to black so they stay visible.
        if (getIntent().getBooleanExtra(KEY_IS_WHITE, false)) {
            findViewById(R.id.llTilte).setBackgroundColor(Color.WHITE);
            findViewById(R.id.tvStatus).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivBack)).setImageResource(R.drawable.back_arrow_black);
            tvTopTitle.setTextColor(getResources().getColor(R.color.black));
        }

        //删除确认对话框
        confirmDialog = new ConfirmDialog(context, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // The order matters: the path leaves the list first, then the adapter refreshes,
                // and only then is position read back from the pager. A delete can leave the old
                // index past the end; with three images, deleting index 2 leaves only indices 0
                // and 1. If the list became empty, deleteFile has already called finish, but these
                // lines still run.
                deleteFile(position);
                picturesBrowseAdapter.notifyDataSetChanged();
                position = vpMain.getCurrentItem();
                updateIndicator();
            }

            @Override
            public void doCancel() {

            }
        }, getString(R.string.dialog_delete_picture_msg));

        // This spinner is shown while doDownload waits for Glide and dismissed in both callbacks.
        downloadingHud = KProgressHUD.create(context)
                .setLabel(context.getString(R.string.toast_save_picture))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }


    @Override
    protected void initEvents() {
        // Global.isFastClick filters rapid repeat taps so finish is not called twice.
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });

        llOk.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            // One button serves two modes: delete mode asks for confirmation first, and download
            // mode asks for storage permissions first.
            if (showDeleteButton) {
                confirmDialog.show();
            } else {
                // doDownload runs only from onSuccess; when the read/write permissions are
                // refused, the user sees an error toast and nothing is saved.
                PermissionUtils.applicationPermissions(context, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(@androidx.annotation.NonNull Context context) {
                                doDownload();
                            }

                            @Override
                            public void onFailed(@androidx.annotation.NonNull Context context) {
                                //读写失败
                                ToastUtils.error(PicturesBrowseActivity.this.context, context.getResources().getString(R.string.toast_read_write_fail));
                            }
                        }, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE
                );
            }
        });

        // Only onPageSelected does anything; it keeps position and the title in step with swipes.
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initDatas() {
        // Missing extras default to the first page and to download mode.
        position = getIntent().getIntExtra(KEY_POSITION, 0);
        imagePaths = getIntent().getStringArrayListExtra(KEY_IMG_PATHS);
        showDeleteButton = getIntent().getBooleanExtra(KEY_SHOW_DELETE_BUTTON, false);

        if (showDeleteButton) {
            ivOk.setImageResource(R.drawable.delete);
            tvOK.setText(R.string.button_text_delete);
        } else {
            ivOk.setImageResource(R.drawable.dowload);
            tvOK.setText(R.string.button_text_downlaod);
        }

        // The title is set here directly, so the starting index shows without waiting for a
        // page-change callback.
        tvTopTitle.setText(getIndicator());

        // Two pages on each side of the current one stay built, so nearby images are ready when
        // the user swipes.
        vpMain.setOffscreenPageLimit(2);
        picturesBrowseAdapter = new PicturesBrowseAdapter(this, imagePaths, this::onItemClick);
        vpMain.setAdapter(picturesBrowseAdapter);

        vpMain.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_browse;
    }

    /**
     * runOnUiThread lets this be called from any thread, since the TextView must be touched on the
     * main thread.
     */
    private void updateIndicator() {
        runOnUiThread(() -> tvTopTitle.setText(getIndicator()));
    }

    /**
     * With position 0 and five paths this gives "1/5".
     */
    private String getIndicator() {
        return String.format("%d/%d", position + 1, imagePaths.size());
    }

    @Override
    public void onItemClick(View view, int pos) {

    }

    /**
     * A path that exists on disk is deleted as a file, or as a directory if it is not a plain
     * file. Any other path is treated as a network image: only when the global current work is
     * non-null and rejected is the first student page whose full URL equals the path removed.
     */
    private void deleteFile(int pos) {
        String path = imagePaths.get(pos);
        File file = new File(path);
        if (file.exists()) {
            //判断是File类型还是Directory
            if (file.isFile()) {
                //FileUtils文件夹操作工具类
                FileUtils.deleteSingleFile(path);
            } else {
                FileUtils.deleteDirectory(path);
            }
        } else {
            //被驳回的作业：从学生页面中移除第一张匹配的网络图片
            if (Global.currentUncommitWorkDTO != null && Global.currentUncommitWorkDTO.getRejectedStatus()) {
                // The break right after remove ends the for-each before it advances again over the
                // changed list, and it removes only the first match.
                for (FileDTO fileDTO : Global.currentUncommitWorkDTO.getStudentPages()) {
                    if (path.equals(Global.getImgFullUrl(fileDTO.getUrl()))) {
                        Global.currentUncommitWorkDTO.getStudentPages().remove(fileDTO);
                        break;
                    }
                }
            }
        }
        // remove(Object) drops the first equal string, not necessarily the entry at pos, so with
        // duplicate paths an earlier copy goes first.
        imagePaths.remove(path);
        if (imagePaths.size() == 0) {
            finish();
        }
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        }
        return String.format("%s%d.jpg", "cjfc", System.currentTimeMillis());
    }

    private KProgressHUD downloadingHud;

    /**
     * The button is disabled and the spinner shown before the load; both Glide callbacks undo all
     * three steps. The query string is cut off only for the file name, so "…/p.jpg?x=1" is saved
     * as "p.jpg" while Glide still loads the full URL.
     */
    final void doDownload() {
        if (isProcessing) return;
        isProcessing = true;
        llOk.setEnabled(false);
        downloadingHud.show();

        String imgUrl = imagePaths.get(position);
        String fileName = getFileName(imgUrl.split("\\?")[0]);
        Glide.with(context).asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is written out inside the ready callback, so the success
                        // toast comes after saveBmp2Gallery has returned.
                        saveBmp2Gallery(context, fileName, resource);

                        isProcessing = false;
                        llOk.setEnabled(true);
                        downloadingHud.dismiss();

                        ToastUtils.success(context, context.getString(R.string.toast_download_success));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        isProcessing = false;
                        llOk.setEnabled(true);
                        downloadingHud.dismiss();

                        ToastUtils.error(context, context.getString(R.string.toast_download_fail));
                    }
                });
    }


    /**
     * Writes the bitmap as JPEG at quality 80 to DCIM/Camera on external storage under picName,
     * replacing any file of that name. It then inserts the bitmap into MediaStore with the file
     * path as its title and broadcasts a scan of the written file. Exceptions from the write are
     * caught, and the stream is still closed in finally.
     */
    public static void saveBmp2Gallery(Context context, String picName, Bitmap mBitmap) {
        String fileName = null;
        //系统相册目录
        String gallery = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;

        // FileOutputStream opened on a path replaces existing content instead of appending.
        try {
            // 目标文件对象
            file = new File(gallery, picName);
            // 获得文件路径
            fileName = file.toString();
            // 获得输出流，覆盖已有内容
            outStream = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 插入图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                mBitmap, fileName, null);

        // 发送广播通知更新图库，这样系统图库可以找到这张图片

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri uri = Uri.fromFile(file);

        intent.setData(uri);

        context.sendBroadcast(intent);

    }
}

/*
 * Lets a user collect, review and submit answer pictures for the work held in
 * Global.currentUncommitWorkDTO. The picture list is rebuilt by getPictureFiles from that work's
 * local picture folder, plus the pages sent before when the work was rejected, on first load and
 * on every resume. Pressing the submit text leads through a confirm dialog to tansferPictures,
 * which hands the TEMP items to updateFiles. updateFiles uploads them one at a time and calls
 * commitWork once none are left. commitWork sends the file ids of transferred items, and on
 * success deletes the folder and posts EventBus events that close and refresh other screens.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.dto.FileDTO;
import com.dorvito.flashcorrect.basemodule.dto.UploadFileResultDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkItemDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentWorkCommitV2;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.PictureWallAdapter;
import com.teltator.guardian.adapter.module.PictureItem;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.dialog.InfoDialog;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.fragment.WorkCalendarFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 作业答案页
 */
@BindEventBus
public class UnCommitWorkAnswersActivity extends BaseActivity implements PictureWallAdapter.OnItemClickListener {

    private static final String TAG = "UnCommitWorkAnswers";
    /**
     * Shown when an upload fails or returns a nonzero code; its callback runs tansferPictures
     * again to retry the pictures still in TEMP state.
     */
    private InfoDialog infoDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Shown instead of confirmDialog when there are fewer pictures than the work requires;
     * confirming still uploads and submits.
     */
    private ConfirmDialog missDialog;

    /**
     * This overload sends no "workid" extra, so initDatas reads workId as 0; open the screen with
     * the work's id.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, UnCommitWorkAnswersActivity.class);
        activity.startActivity(intent);
    }

    public static void startMe(Activity activity, long workId) {
        Intent intent = new Intent(activity, UnCommitWorkAnswersActivity.class);
        intent.putExtra("workid", workId);
        activity.startActivity(intent);
    }

    private LinearLayout llBack;
    private TextView tvTopTitle;
    private TextView tvOK;
    private GridView gvPictures;
    private LinearLayout llCapture;
    /**
     * Shared list behind the grid adapter; getPictureFiles clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private List<PictureItem> pictureItems = new ArrayList<>();
    private PictureWallAdapter pictureWallAdapter;
    /**
     * Used for uploads and the "clicked" report, while the picture folder and commit request use
     * Global.currentUncommitWorkDTO.getId() instead.
     */
    private long workId;
    /**
     * Set just before the commit request and cleared in its accessFinally, so commitWork returns
     * early while a commit is still pending.
     */
    private boolean isProcessing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        tvOK = findViewById(R.id.tvOK);
        gvPictures = findViewById(R.id.gvPictures);
        llCapture = findViewById(R.id.llCapture);

        infoDialog = new InfoDialog(context, () -> tansferPictures(), getString(R.string.dialog_pictures_commit_error_msg));
        confirmDialog = new ConfirmDialog(context, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                tansferPictures();
            }

            @Override
            public void doCancel() {

            }
        }, getString(R.string.dialog_confirm_commit), getString(R.string.button_text_cancel), getString(R.string.button_text_confirm));

        missDialog = new ConfirmDialog(context, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                tansferPictures();
            }

            @Override
            public void doCancel() {

            }
        }, getString(R.string.dialog_miss_commit), getString(R.string.button_text_cancel), getString(R.string.button_text_confirm));
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick())
                return;

            finish();
        });
        llCapture.setOnClickListener(view -> {
            if (Global.isFastClick())
                return;

            // Caps a single work at 20 pictures; the toast formats the same limit into its
            // message.
            if (pictureItems.size() >= 20){
                ToastUtils.msg(this, String.format("单项作业最多可上传%d张图片", 20));
                return;
            }

            // Passes the current work's id and this class's simple name to the camera screen.
            CameraActivity.startMe(this, Global.currentUncommitWorkDTO.getId(), UnCommitWorkAnswersActivity.class.getSimpleName());
        });

        tvOK.setOnClickListener((view) -> {
            if (Global.isFastClick()) {
                return;
            }
            // Required count is the sum of template pages over all work items plus the
            // attachments, e.g. items with 3 and 2 pages plus 1 attachment give 6, so 5 pictures
            // open missDialog.
            int requireCount = 0;
            if(Global.currentUncommitWorkDTO != null && Global.currentUncommitWorkDTO.getWorkItems() != null){
                for (WorkItemDTO workItemDTO : Global.currentUncommitWorkDTO.getWorkItems()) {
                    requireCount += workItemDTO.getTemplatePages().size();
                }
            }
            if(Global.currentUncommitWorkDTO != null && Global.currentUncommitWorkDTO.getAttachments() != null){
                requireCount += Global.currentUncommitWorkDTO.getAttachments().size();
            }
            if(pictureItems.size() < requireCount){
                missDialog.show();
                return;
            }
            confirmDialog.show();
        });
    }

    @Override
    protected void initDatas() {
        workId = getIntent().getLongExtra("workid", 0);

        // Assumes Global.currentUncommitWorkDTO is already set by the calling screen.
        tvTopTitle.setText(Global.getWorNameWithDate(Global.currentUncommitWorkDTO.getAssignTime(), Global.currentUncommitWorkDTO.getName()));

        pictureWallAdapter = new PictureWallAdapter(this, pictureItems, this::onItemClick);

        gvPictures.setAdapter(pictureWallAdapter);

        updaPicturesWall();

        // Checked only here, so a refresh in onResume does not hide the capture button again.
        if(pictureItems.size() >=20)
            llCapture.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list on every resume so pictures added or removed while another screen was
        // in front show up. This relies on pictureWallAdapter having been created in initDatas.
        updaPicturesWall();
    }

    private void updaPicturesWall() {
        getPictureFiles(Global.currentUncommitWorkDTO.getId());
        pictureWallAdapter.notifyDataSetChanged();
    }

    private void getPictureFiles(Long workItemId) {
        // Cleared first so repeated calls never duplicate items.
        pictureItems.clear();

        String workPictureFolderPath = Global.getWorkPictureFolderPath(workItemId);

        File folder = new File(workPictureFolderPath);

        // listFiles returns null when the folder does not exist, which the check below treats as
        // no local pictures.
        File[] files = folder.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (Global.isAnwserPicture(file)) {
                    PictureItem pictureItem = new PictureItem(file);
                    pictureItems.add(pictureItem);
                }
            }
        }

        // For a rejected work, the pages submitted before are added as items built from a FileDTO
        // rather than a local file.
        if (Global.currentUncommitWorkDTO.getRejectedStatus()) {
            List<FileDTO> studentPages = Global.currentUncommitWorkDTO.getStudentPages();

            for (FileDTO fileDTO : studentPages) {
                PictureItem pictureItem = new PictureItem();
                pictureItem.setFileDTO(fileDTO);
                pictureItems.add(pictureItem);
            }
        }

        // Items are sorted by name so local and server pages share one ordering; the grid position
        // matches this order.
        Collections.sort(pictureItems, (o1, o2) -> o1.getName().compareTo(o2.getName()));

        // The button shows the count, e.g. 3 pictures give "提交(3)" and an empty list gives plain
        // "提交".
        tvOK.setText("提交" + (pictureItems.size() == 0 ? "" : "(" + pictureItems.size() + ")"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uncommit_work_answers;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Paths are collected in the list's sorted order, so the clicked position indexes the same
        // picture in the browser.
        List<String> paths = new ArrayList<>();

        for (PictureItem pictureItem : pictureItems) {
            paths.add(pictureItem.getPath());
        }

        PicturesBrowseActivity.startMe(this, position, paths, true);
    }

    private void tansferPictures(){
        List<PictureItem> unTransfered = new ArrayList<>();

        for (PictureItem pictureItem : pictureItems) {
            // Only items still in TEMP state are queued for upload.
            if (pictureItem.getTransState() == PictureItem.TRANS_STATE_TEMP){
                unTransfered.add(pictureItem);
            }
        }

        updateFiles(unTransfered);
    }


    /**
     * Returns the last item whose name equals fileName, or null when none matches.
     */
    private PictureItem getTransferringItem(String fileName){
        PictureItem pictureItem = null;
        for (PictureItem pictureItem1 : pictureItems) {
            if (pictureItem1.getName().equals(fileName)){
                pictureItem = pictureItem1;
            }
        }
        return pictureItem;
    }

    /**
     * Uploads recursively: with [a, b, c], a is sent; on success it is removed and the call
     * repeats with [b, c], and so on until the empty list triggers commitWork. A failure stops the
     * chain.
     */
    private void updateFiles(List<PictureItem> unTransfered) {
        if (unTransfered.size() == 0){
            pictureWallAdapter.notifyDataSetChanged();
            commitWork();
            return;
        }
        final PictureItem pictureItem = unTransfered.get(0);

        // This local TAG shadows the class constant for the upload log lines.
        String TAG = "GENT";

        Log.e(TAG, "通知开始上传文件：" + pictureItem.getName());

        PictureItem transferringItem = getTransferringItem(pictureItem.getName());
        if (transferringItem != null){
            // Marks the grid item as uploading so the adapter can show it; the state is set back
            // to TEMP in accessFinally.
            transferringItem.setState(PictureItem.TRANS_STATE_TRANSFERING);
        }
        pictureWallAdapter.notifyDataSetChanged();

        String fileName = pictureItem.getName();
        File file = new File(pictureItem.getPath());
        // The whole file is sent as a multipart part named "file", under the item's name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);

        // The upload call passes type 2, the current student's id and this screen's workId.
        HttpService.getInstance().fileWorkUpload(part, 2, Global.currentStudentDTO.getId(), workId, new LoadingCallBack<UploadFileResultDTO>(context, true) {
            @Override
            public void accessSuccess(int code, String message, UploadFileResultDTO uploadFileResultVO) {
                if (code == 0) {
                    // The server id is stored on the item before moving on to the next one.
                    Long fileId = uploadFileResultVO.getId();
                    pictureItem.setFileId(fileId);
                    Log.e(TAG, "上传完成");
                    unTransfered.remove(pictureItem);
                    updateFiles(unTransfered);
                } else {
                    infoDialog.show();

                    // After a failure the list is rebuilt from disk so the grid matches the folder
                    // again.
                    updaPicturesWall();
                }
            }

            @Override
            public void accessFailure(String errorMessage) {
                super.accessFailure(errorMessage);

                infoDialog.show();

                updaPicturesWall();
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                // Runs after every attempt, success or failure, and resets the item to TEMP.
                transferringItem.setState(PictureItem.TRANS_STATE_TEMP);
                pictureWallAdapter.notifyDataSetChanged();
            }
        });

    }

    private void commitWork() {
        if (isProcessing) {
            return;
        }

        // Rescans the folder before building the request; if that finds no pictures, nothing is
        // sent.
        getPictureFiles(Global.currentUncommitWorkDTO.getId());

        if (pictureItems.size() == 0) {

            ToastUtils.error(this, getString(R.string.toast_commit_empty));

            return;
        }

        isProcessing = true;

        // The submit button stays disabled until accessFinally re-enables it.
        tvOK.setEnabled(false);

        // Falls back to 0 when no current student is set.
        Long studentId = 0L;

        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        RequestStudentWorkCommitV2 requestStudentWorkCommitV2 = new RequestStudentWorkCommitV2();

        requestStudentWorkCommitV2.setWorkId(Global.currentUncommitWorkDTO.getId());

        List<Long> fileIds = new ArrayList<>();
        for (PictureItem pictureItem : pictureItems) {
            // Only items in TRANSFERRED state add their file id to the request.
            if (pictureItem.getTransState() == PictureItem.TRANS_STATE_TRANSFERRED) {
                fileIds.add(pictureItem.getFileId());
            }
        }

        requestStudentWorkCommitV2.setAnswerFileIds(fileIds);

        HttpService.getInstance().commit(studentId, requestStudentWorkCommitV2, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {
                if (code == 0) {
                    // On success the local pictures are deleted, the details and camera screens
                    // are told to finish, and the home, calendar and list views are told to
                    // reload.
                    FileUtils.deleteDirectory(Global.getWorkPictureFolderPath(Global.currentUncommitWorkDTO.getId()));

                    EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(UnCommitWorkDetailsActivity.class.getSimpleName(), CameraActivity.class.getSimpleName())));

                    EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(HomeFragment.class.getSimpleName(), WorkCalendarFragment.class.getSimpleName(), UnCommitWorkListAcitivity.class.getSimpleName())));

                    ToastUtils.success(context, context.getString(R.string.toast_commit_success));
                    finish();
                } else if (code == 19) {
                    //作业已删除，无需提交
                    showDeleteDialog();
                } else {

                    // Any other code shows the error message for that code.
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                isProcessing = false;
                tvOK.setEnabled(true);
            }
        });
    }

    private void showDeleteDialog() {
        // One-button dialog; confirming reports the work as clicked, clears local pictures, posts
        // the same finish and refresh events as a successful commit, then closes this screen.
        ConfirmDialog confirmDialog = new ConfirmDialog(UnCommitWorkAnswersActivity.this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                sendHasClick(workId);

                FileUtils.deleteDirectory(Global.getWorkPictureFolderPath(Global.currentUncommitWorkDTO.getId()));

                EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(UnCommitWorkDetailsActivity.class.getSimpleName(), CameraActivity.class.getSimpleName())));

                EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(HomeFragment.class.getSimpleName(), WorkCalendarFragment.class.getSimpleName(), UnCommitWorkListAcitivity.class.getSimpleName())));
                finish();

            }

            @Override
            public void doCancel() {

            }
        }, "作业已删除，无需提交");

        confirmDialog.setOneButton(true);
        confirmDialog.show();
        // Padding and background are applied after show().
        confirmDialog.setTopTextPadding(UiUtils.dip2px(this, 26));
        confirmDialog.setBackGround(getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    /**
     * 点击作业
     */
    private void sendHasClick(long workId) {
        // Uses 0 when no current student is set; the response body is ignored.
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        HttpService.getInstance().workClicked(studentId, workId, new LoadingCallBack<Object>(this, false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {
            }
        });
    }
}

/*
 * Lists the other guardians bound to the current student and lets the user hand the primary role
 * to one of them. Every onResume clears the list, refreshes the adapter and refetches the
 * guardians, leaving out the logged-in guardian. Tapping a row opens a ConfirmDialog; confirming
 * sends the student id and the chosen guardian's id. On success the activity refetches the
 * logged-in guardian into Global, shows the server message and finishes. The adapter holds the
 * same list, so each change shows after notifyDataSetChanged.
 */
package com.teltator.guardian.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianStudentAssociationDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentGuardianDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianPrimaryTransfer;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.TransferAdminAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferAdminActivity extends BaseActivity {

    private LinearLayout llBack;
    private RecyclerView recyclerview;
    private TransferAdminAdapter adapter;
    /**
     * Shared with the adapter and never reassigned, only cleared and appended to, so the adapter
     * always sees the current rows.
     */
    private List<GuardianStudentAssociationDTO> guardianDTOs = new ArrayList<>();
    private ConfirmDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_admin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout)findViewById(R.id.llBack);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        // The adapter created here is needed later by initDatas and updateUi.
        initRecyclerView();
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener((v)->finish());
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        recyclerview.setLayoutManager(layoutManager);
        adapter = new TransferAdminAdapter(guardianDTOs, this);
        recyclerview.setAdapter(adapter);

    }

    @Override
    protected void initDatas() {

        adapter.setOnItemClick(new TransferAdminAdapter.OnItemClick() {
            @Override
            public void onItemClick(GuardianStudentAssociationDTO dto, int pos) {

                // Debounces taps so a double tap does not open two dialogs.
                if (Global.isFastClick()) return;

                dialog = new ConfirmDialog(TransferAdminActivity.this, new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        // Only the confirm button starts the transfer; cancel just closes the
                        // dialog.
                        transferprimary(dto);
                    }

                    @Override
                    public void doCancel() {

                    }
                }, getResources().getString(R.string.transfer_admin_tips), getResources().getString(R.string.button_text_cancel)
                        , getResources().getString(R.string.button_text_confirm));

                dialog.show();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen always shows fresh server data.
        loadData();
    }

    private void loadData() {
        // Clearing and notifying first removes old rows before the request returns, avoiding
        // duplicates when the new results are appended.
        guardianDTOs.clear();
        updateUi();
        guadians();
    }

    private void updateUi(){
        adapter.notifyDataSetChanged();
    }

    /**
     * 查看当前学生的家长列表
     */
    private void guadians() {
        // Defaults to 0 when no student is selected, and the request is still sent with that id.
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        HttpService.getInstance().guadians(studentId, new LoadingCallBack<StudentGuardianDTO>(context, false) {
            @Override
            public void accessSuccess(int code, String message, StudentGuardianDTO data) {
                if (code == 0) {

                    if (data != null) {
                        List<GuardianStudentAssociationDTO> guardianStudentAssociationDTOS = data.getBoundGuardians(); //绑定的家长
                        // Ids are compared with equals on Long, so they match by value; e.g. with
                        // the logged-in guardian 7 and bound guardians 7 and 9, only 9 is listed.
                        for (GuardianStudentAssociationDTO association : guardianStudentAssociationDTOS) {
                            Long guardianid = Global.currentGuardianDTO.getId();
                            if (!association.getGuardianId().equals(guardianid)) {
                                guardianDTOs.add(association);
                            }
                        }

                    }
                    //更新家长列表显示
                    context.runOnUiThread(() -> {
                        updateUi();
                    });

                } else {
                    // Any non-zero code shows the server's error message and leaves the list
                    // empty.
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }
        });
    }


    /**
     * 转让管理员
     */
    private void transferprimary(GuardianStudentAssociationDTO guardianStudentAssociationDTO) {

        // Same 0 default for the student id as in guadians.
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        RequestGuardianPrimaryTransfer requestGuardianPrimaryTransfer = new RequestGuardianPrimaryTransfer();
        requestGuardianPrimaryTransfer.setStudentId(studentId);
        requestGuardianPrimaryTransfer.setReceiveUserId(guardianStudentAssociationDTO.getGuardianId());
        HttpService.getInstance().transferprimary(requestGuardianPrimaryTransfer, new LoadingCallBack<StudentGuardianDTO>(context, false) {
            @Override
            public void accessSuccess(int code, String message, StudentGuardianDTO data) {
                if (code == 0) {
                    // The guardian refetch runs asynchronously; the toast and finish happen
                    // without waiting for it.
                    updateGuardianDTO(guardianStudentAssociationDTO.getGuardianId());
                    ToastUtils.success(TransferAdminActivity.this,message);
                    finish();
                } else {
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }
        });
    }
    /**
     * 更新当前登录信息
     */
    public void updateGuardianDTO(Long id){
        //调用接口获取当前家长信息
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(context , true) {
            @Override
            public void accessSuccess(int code, String message, GuardianDTO guardianDTO) {
                if(code == 0 && guardianDTO != null){
                    //更新数据
                    Global.updateCurrentGuardianDTO(context , guardianDTO);

                }
            }
            // Adds nothing beyond the base class's finally handling.
            @Override
            public void accessFinally() {
                super.accessFinally();
            }
        });
    }
}

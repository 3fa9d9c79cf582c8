/*
 * Lists the current student's works, requested with correctStatus 0, in pages of 20 inside a
 * SmartRefreshLayout. A pull to refresh asks for skip 0 and replaces the list, while load-more
 * asks from the current list size and appends. Tapping a work that is not marked deleted fetches
 * its full data, stores it in Global.currentUncommitWorkDTO and opens the details screen; a
 * deleted work only shows a notice dialog. An UpdateDataEvent that names this class triggers a
 * refresh, and an empty list shows the rvEmpty placeholder instead of the work list.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.global.Constants;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianStudentWorkList;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.CalendarCommitedWorkAdapter;
import com.teltator.guardian.adapter.CalendarEmptyWorkAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.httpservice.LoadingPageCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

@BindEventBus
public class UnCommitWorkListAcitivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTopTitle;

    /**
     * 0 means no student; initDatas finishes the screen before any request if the id is still 0.
     */
    private Long studentId = 0L;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RecyclerView rvEmpty;

    /**
     * The adapter receives this same list, so the callbacks change it in place and then call
     * notifyDataSetChanged instead of passing a new list.
     */
    private List<WorkDTO> workDTOs = new ArrayList<>();

    /**
     * Set just before each request, which keeps its own copy for its callbacks. It decides the skip offset,
     * whether the list is cleared, and which indicator is finished.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uncommit_worklist;
    }


    @Override
    protected void initViews() {
        tvTopTitle = findViewById(R.id.tvTopTitle);
        llBack = findViewById(R.id.llBack);

        refreshLayout = findViewById(R.id.smRefresh);
        recyclerView = findViewById(R.id.rvWork);

        rvEmpty = findViewById(R.id.rvEmpty);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) return;
            finish();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvEmpty.setLayoutManager(layoutManager);
        // The placeholder list has its own adapter and never changes; notifyDataChanged only
        // switches which of the two lists is visible.
        rvEmpty.setAdapter(new CalendarEmptyWorkAdapter(this));

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        CalendarCommitedWorkAdapter workListAdapter = new CalendarCommitedWorkAdapter(this, workDTOs);

        workListAdapter.setOnItemClickListener(new CalendarCommitedWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, WorkDTO work, String searchId) {
                //暂停连点
                if (Global.isFastClick()) return;
                // A null status counts as not deleted. A deleted work shows the dialog and sends
                // no request.
                if (work.getStatus() != null && work.getStatus().equals(Constants.GLOBAL_STATUS_DELETE)) {
                    showDeleteDialog();
                } else {
                    getStudentWork(work.getId());
                }
            }
        });

        recyclerView.setAdapter(workListAdapter);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each listener sets isRefresh right before the request, and requestWorkList reads
                // it at once, so the flag always matches the gesture that started that request.
                isRefresh = true;
                requestWorkList();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                isRefresh = false;
                requestWorkList();
            }
        });
    }

    private void getStudentWork(Long workId) {
        // With response code 0, non-null data is stored globally before the details screen starts,
        // because that screen reads it in initDatas. Null data only shows a toast, and a non-zero
        // code shows the server's error message.
        HttpService.getInstance().studentWork(studentId, workId, new LoadingCallBack<WorkDTO>(this, false) {
            @Override
            public void accessSuccess(int responseCode, String message, WorkDTO serverData) {
                if (responseCode == 0) {
                    if(serverData != null) {
                        Global.currentUncommitWorkDTO = serverData;
                        UnCommitWorkDetailsActivity.startMe(UnCommitWorkListAcitivity.this);
                    } else {
                        ToastUtils.error(UnCommitWorkListAcitivity.this, UnCommitWorkListAcitivity.this.getString(R.string.toast_work_null));
                    }
                } else
                    Global.showToastErrorCodeMessage(UnCommitWorkListAcitivity.this, responseCode, message);

            }
        });
    }

    private void showDeleteDialog() {
        // Both dialog callbacks are empty, so the dialog carries only the deleted-work message and
        // its single button does nothing more.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doCancel() {

            }

            @Override
            public void doConfirm() {

            }
        }, "作业已删除，无需提交");
        confirmDialog.setOneButton(true);
        confirmDialog.show();
        confirmDialog.setTopTextPadding(UiUtils.dip2px(this, 26));
        confirmDialog.setBackGround(getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    @Override
    protected void initDatas() {
        if (Global.currentStudentDTO != null)
            studentId = Global.currentStudentDTO.getId();
        // With no current student, or a student whose id is 0, the screen shows a toast and closes
        // instead of requesting with an invalid id.
        if (studentId == 0) {
            ToastUtils.msg(this, "数据错误,请稍后再试");
            finish();
            return;
        }

        // autoRefresh triggers the onRefresh listener, so the first page is loaded with isRefresh
        // set to true.
        refreshLayout.autoRefresh();
    }

    private void requestWorkList() {
        RequestGuardianStudentWorkList requestGuardianStudentWorkList = new RequestGuardianStudentWorkList();
        final boolean refresh = isRefresh;
        // Load-more uses the number of rows already held as the offset. For example, with 40 rows
        // loaded it asks for skip 40, limit 20, and a refresh always asks for skip 0.
        requestGuardianStudentWorkList.setSkip(refresh ? 0 : workDTOs.size());
        requestGuardianStudentWorkList.setLimit(20);
        requestGuardianStudentWorkList.setCorrectStatus((byte) 0);

        HttpService.getInstance().workList(studentId, requestGuardianStudentWorkList, new LoadingPageCallBack<WorkDTO>(this, true) {
            @Override
            public void accessSuccess(int responseCode, String message, List<WorkDTO> data, int pageNo, int pageSize, int total, int totalPage) {


                if (responseCode == 0) {
                    // A response with code 0 but null data leaves the list and views untouched;
                    // the spinner is still stopped in accessFinally.
                    if (data != null) {
                        if (refresh)
                            workDTOs.clear();

                        workDTOs.addAll(data);
                        notifyDataChanged(workDTOs, refreshLayout, recyclerView, rvEmpty, refresh);
                    }
                } else {
                    Global.showToastErrorCodeMessage(UnCommitWorkListAcitivity.this, responseCode, message);
                }
            }

            @Override
            public void accessFailure(String message) {
                super.accessFailure(message);

                // A failed request re-renders the existing list, so the empty placeholder or the
                // list matches what is already held.
                notifyDataChanged(workDTOs, refreshLayout, recyclerView, rvEmpty, refresh);
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                // Each request stops only the indicator of its own kind, using the value it
                // captured, even if isRefresh has changed since.
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void notifyDataChanged(List<WorkDTO> workDTOs, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, RecyclerView rvEmpty, boolean isRefresh) {
        // A null or empty list shows the placeholder and hides the work list. Both branches notify
        // the adapter so the rows match workDTOs.
        if (workDTOs == null || workDTOs.size() == 0) {
            rvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recyclerView.getAdapter().notifyDataSetChanged();

        } else {
            rvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {
        // Refreshes only when this class's simple name is among the event's class names; other
        // update events are ignored.
        if (StringUtils.isItem(updateDataEvent.getClassNames(), getClass().getSimpleName())) {
            isRefresh = true;
            requestWorkList();
        }
    }

    /**
     * No extras are passed; the student comes from Global.currentStudentDTO when the data loads.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, UnCommitWorkListAcitivity.class);
        activity.startActivity(intent);
    }
}

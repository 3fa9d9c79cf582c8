/*
 * Shows the current student's homework list for a guardian, filtered by a two-tab menu (all or
 * pending work) and by either a single day or a whole month set through setDate. Every load goes
 * through getWorkList, which builds a paged request from the selected tab, the date fields and
 * skip/limit, then replaces or extends the workDTOs list that the adapter renders. In day mode a
 * WorkDTO with id 0 is kept as the last entry, and loadMoreData and the empty-view check discount
 * it. Item clicks fetch one work record, store it in a Global field and open the detail screen
 * chosen by the item's label, or show a one-button dialog when the work is deleted.
 */
package com.teltator.guardian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.teltator.guardian.activity.CommitedWorkDetailsActivity;
import com.teltator.guardian.activity.UnCommitWorkDetailsActivity;
import com.teltator.guardian.activity.UnsubmittedWorkActivity;
import com.teltator.guardian.adapter.CommitedWorkAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.PushAllUpdateDataEvent;
import com.teltator.guardian.eventbus.PushPendingUpdateDataEvent;
import com.teltator.guardian.eventbus.SwitchFragmentEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.httpservice.LoadingPageCallBack;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class WorkListFragment extends BaseFragment {

    private LinearLayout llCalendar;
    private ImageView ivCalendar;
    private TextView tvTopTitle;


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout llListEmpty;

    private CommitedWorkAdapter commitedWorkAdapter;
    /**
     * Handed to the adapter at construction and only ever cleared, added to or trimmed in place,
     * never reassigned, so every change is followed by notifyDataChanged.
     */
    private List<WorkDTO> workDTOs = new ArrayList<>();

    private TabLayout tlModeMenu;
    private static final String DEFAULT_MENU_TITLE = "全部作业";
    private static final String MENU_TITLE_UNCOMMIT = "待交作业";


    /**
     * Records the chosen tab position, but getWorkList reads the TabLayout's own selection when
     * building a request.
     */
    private int currentTypeSelectIndex = 0;


    /**
     * The date filter is sent only when year, month and day are all non-null; before setDate runs,
     * requests carry no date at all.
     */
    private Integer year = null;
    private Integer month = null;
    private Integer day = null;
    /**
     * True sends a day filter and appends the id-0 placeholder entry; false sends a month filter
     * with no placeholder.
     */
    private boolean showDayData = true;

    /**
     * Filled by setDate and the day/month switch, and shown in the header by initDatas, so a title
     * set after initDatas appears only once the switch updates the header.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commited;
    }

    @Override
    protected void initViews(View view) {
        llCalendar = (LinearLayout) view.findViewById(R.id.llCalendar);
        ivCalendar = (ImageView) view.findViewById(R.id.ivCalendar);
        tvTopTitle = (TextView) view.findViewById(R.id.tvTopTitle);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        llListEmpty = (LinearLayout) view.findViewById(R.id.llListEmpty);
        tlModeMenu = (TabLayout) view.findViewById(R.id.tlModeMenu);
    }

    @Override
    protected void initEvents(View view) {
        initRefreshLayout();
        initRecyclerView();
        tlModeMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change restarts the list from the first page.
                currentTypeSelectIndex = tab.getPosition();
                refreshData();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        llCalendar.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            // Two switch events are posted, one naming this fragment with false and one naming the
            // calendar details fragment with true; the receivers decide what those mean.
            EventBus.getDefault().post(new SwitchFragmentEvent(CalendarFragment.class.getSimpleName(), WorkListFragment.class.getSimpleName(),false,null));
            EventBus.getDefault().post(new SwitchFragmentEvent(CalendarFragment.class.getSimpleName(), CalendarDetailsFragment.class.getSimpleName(),true,null));

        });
    }

    @Override
    protected void initDatas(View savedInstanceState) {


        tvTopTitle.setText(title);


        // Tab positions 0 and 1 match these tags; position 1 is the one getWorkList maps to
        // correctStatus 0.
        tlModeMenu.addTab(tlModeMenu.newTab().setText(DEFAULT_MENU_TITLE).setTag(0));
        tlModeMenu.addTab(tlModeMenu.newTab().setText(MENU_TITLE_UNCOMMIT).setTag(1));


        refreshData();

    }

    @Override
    protected void updateUi(UpdateDataEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushPendingUpdateData(PushPendingUpdateDataEvent event) {
        // The tab is selected before the request because getWorkList builds its status filter from
        // the TabLayout's selected position, not from this field.
        currentTypeSelectIndex = 1;
        tlModeMenu.getTabAt(currentTypeSelectIndex).select();
        getWorkList(0, 20, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAllUpdateData(PushAllUpdateDataEvent event) {
        currentTypeSelectIndex = 0;
        tlModeMenu.getTabAt(currentTypeSelectIndex).select();
        getWorkList(0, 20, true);
    }

    /**
     * Only stores the filter and title; it starts no request, so the next refresh picks up the new
     * date.
     */
    public void setDate( Integer year, Integer month,Integer day){
        this.year = year;
        this.month = month;
        this.day = day;

        // For month 3 and day 7 the title reads "3月7日作业".
        title = String.format("%d月%d日作业", month, day);
        showDayData = true;
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());//实例化线性布局，使item为竖向排列
        recyclerView.setLayoutManager(layoutManager);//把布局传入加载器

        commitedWorkAdapter = new CommitedWorkAdapter(getActivity(), workDTOs);
        recyclerView.setAdapter(commitedWorkAdapter);//为加载器绑定适配器

        //设置item点击事件监听
        commitedWorkAdapter.setOnItemClickListener(new CommitedWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String label) {
                if (Global.isFastClick()) return;
                // The position indexes workDTOs directly, which works because the adapter was
                // built on this same list.
                WorkDTO workDTO = workDTOs.get(position);
                // The id check keeps the id-0 placeholder out of the deleted-work dialog even if
                // its status matched.
                if (workDTO.getStatus() != null && workDTO.getStatus().equals(Constants.GLOBAL_STATUS_DELETE) && workDTO.getId() != 0){
                    showDeleteDialog(workDTO);
                }else {
                    getStudentWork(workDTO.getId(), label,position );

                }

            }

            @Override
            public void onSwithcClick(View view, int position, boolean isChecked) {
                if (Global.isFastClick()) return;
                // The switch flips between day and month mode; the new title is shown at once and
                // the list reloads from the first page with the other date filter.
                showDayData = isChecked;
                if (showDayData){
                    title = String.format("%d月%d日作业", month, day);
                }else {
                    title = String.format("%d月份作业", month, day);
                }
                tvTopTitle.setText(title);
                refreshData();
            }
        });
    }

    private void initRefreshLayout() {
        // Pull-down starts again from the first page, while pull-up asks for the next page at the
        // current list length.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            refreshData();
        });
        refreshLayout.setOnLoadmoreListener((refreshLayout) -> {
            loadMoreData();
        });
    }

    private void notifyDataChanged(List<WorkDTO> workDTOs) {

        // In day mode a list of size 1 holds only the placeholder, so it counts as empty; both
        // branches still notify the adapter so removed rows disappear.
        if (workDTOs == null || workDTOs.size() == 0 || (showDayData && workDTOs.size() == 1)) {
            llListEmpty.setVisibility(View.VISIBLE);
            commitedWorkAdapter.notifyDataSetChanged();
        } else {
            llListEmpty.setVisibility(View.GONE);
            commitedWorkAdapter.notifyDataSetChanged();
        }

    }

    private void refreshData() {
        // Always the first 20 rows; isRefresh makes the success handler clear the list before
        // adding results.
        getWorkList(0, 20, true);
    }



    private void showDeleteDialog(WorkDTO workDTO) {
        String deleteMessage = "作业已删除，无法查看";
        // The softer message is used only when workStatus is 0 and the end time is still in the
        // future; any other case keeps the default text.
        if (workDTO.getWorkStatus() == 0 && workDTO.getEndTime().getTime() > System.currentTimeMillis()){
            deleteMessage = "作业已删除，无需提交";
        }
        ConfirmDialog deleteDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // Confirm reports the click and then reloads, so the list reflects the server's
                // state after the report.
                sendHasClick(workDTO);
                refreshData();
            }

            @Override
            public void doCancel() {
            }
        },deleteMessage);
        deleteDialog.setOneButton(true);
        deleteDialog.show();
        deleteDialog.setTopTextPadding(UiUtils.dip2px(getContext(), 26));
        deleteDialog.setBackGround(getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    /**
     * Same one-button dialog, but keyed by id with a caller-chosen message, for works the server
     * reports as deleted when the item is opened.
     */
    private void showDeleteDialog(long workId, String message) {
        ConfirmDialog deleteDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                sendHasClick(workId);
                refreshData();
            }

            @Override
            public void doCancel() {
            }
        },message);
        deleteDialog.setOneButton(true);
        deleteDialog.show();
        deleteDialog.setTopTextPadding(UiUtils.dip2px(getContext(), 26));
        deleteDialog.setBackGround(getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    private void sendHasClick(WorkDTO workDTO) {
        // With no current student the report is sent with student id 0; the callback ignores the
        // response.
        Long studentId = Global.currentStudentDTO != null ? Global.currentStudentDTO.getId() : 0L;
        HttpService.getInstance().workClicked(studentId, workDTO.getId(), new LoadingCallBack<Object>(getActivity(), false) {
            @Override
            public void accessSuccess(int code, String accessMessage, Object result) {

            }
        });
    }

    private void sendHasClick(long workId) {
        Long studentId = Global.currentStudentDTO != null ? Global.currentStudentDTO.getId() : 0L;
        HttpService.getInstance().workClicked(studentId, workId, new LoadingCallBack<Object>(getActivity(), false) {
            @Override
            public void accessSuccess(int code, String accessMessage, Object result) {

            }
        });
    }

    private void loadMoreData() {
        // 列表末尾的占位项不计入数量，新数据到达时才移除
        int count = workDTOs.size();
        // Example: 21 held entries whose last has id 0 give count 20, so the next request skips
        // exactly the 20 real rows already loaded.
        if (count > 0 && workDTOs.get(count - 1).getId() == 0) {
            count--;
        }
        // Paging stops once more than 500 rows are held. The check does not count the placeholder.
        if (count > 500) {
            ToastUtils.msg(getActivity(), "已加载到允许的最大数量，无法加载更多！");
            refreshLayout.finishLoadmore();
            return;
        }
        // The real-row count doubles as the skip offset for a 20-row page.
        getWorkList(count, 20, false);
    }

    private void getWorkList(int skip, int limit, boolean isRefresh) {


        // With no students, or no current student, the list is emptied and the running refresh or
        // load-more animation is stopped, since no request will call accessFinally.
        if (Global.currentGuardianDTO.getStudents() == null || Global.currentGuardianDTO.getStudents().size() <= 0) {
            workDTOs.clear();
            notifyDataChanged(workDTOs);
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
            return;
        }

        Long studentId = 0L;

        if (Global.currentStudentDTO == null) {
            workDTOs.clear();
            notifyDataChanged(workDTOs);
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
            return;
        }

        studentId = Global.currentStudentDTO.getId();

        RequestGuardianStudentWorkList requestGuardianStudentWorkList = new RequestGuardianStudentWorkList();

        // Position 1 asks only for works with correctStatus 0; any other position sends null so no
        // status filter applies.
        int tabIndex = tlModeMenu.getSelectedTabPosition();
        if (tabIndex == 1) {
            requestGuardianStudentWorkList.setCorrectStatus((byte)0);
        }else {
            requestGuardianStudentWorkList.setCorrectStatus(null);
        }
        
        if (year != null && month != null && day != null){
            if (showDayData){
                // Fields are zero-padded: month 3 and day 7 become "03" and "07" after a
                // four-digit year, and month mode drops the day part.
                String date = String.format("%04d-%02d-%02d",year,month,day);
                requestGuardianStudentWorkList.setWorkDate(date);
            }else {
                String date = String.format("%04d-%02d",year,month);
                requestGuardianStudentWorkList.setWorkMonth(date);
            }
        }

        requestGuardianStudentWorkList.setSkip(skip);
        requestGuardianStudentWorkList.setLimit(limit);

        Long finalStudentId = studentId;
        HttpService.getInstance().workList(finalStudentId, requestGuardianStudentWorkList, new LoadingPageCallBack<WorkDTO>(getActivity(), true) {
            @Override
            public void accessSuccess(int code, String accessMessage, List<WorkDTO> result, int currentPage, int pageSize, int totalCount, int totalPage) {

                if (code == 0) {
                    if (result != null) {
                        // A refresh replaces the list; a load-more first drops the trailing
                        // placeholder so new rows follow the real ones.
                        if (isRefresh) {
                            workDTOs.clear();
                        } else if (!workDTOs.isEmpty() && workDTOs.get(workDTOs.size() - 1).getId() == 0) {
                            workDTOs.remove(workDTOs.size() - 1);
                        }
                        workDTOs.addAll(result);

                        // The placeholder is re-added after every successful day-mode load,
                        // keeping it as the single last entry.
                        if (showDayData){
                            WorkDTO workDTO = new WorkDTO();
                            workDTO.setId(0L);
                            workDTOs.add(workDTO);
                        }

                        notifyDataChanged(workDTOs);
                    }
                } else {
                    // A non-zero code leaves the list untouched and only shows the server's
                    // message.
                    Global.showToastErrorCodeMessage(getActivity(), code, accessMessage);
                }
            }

            @Override
            public void accessFailure(String message) {
                super.accessFailure(message);
                // On failure the existing list is redrawn as is, so the empty view matches
                // whatever data is already held.
                notifyDataChanged(workDTOs);
            }

            @Override
            public void accessFinally() {
                // Runs for both outcomes and stops whichever animation, refresh or load-more, this
                // request belongs to.
                super.accessFinally();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * The item's label picks both the endpoint and the destination screen; each screen reads its
     * work record from a Global field set just before it starts.
     */
    private void getStudentWork(Long id, String label ,int position) {

        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        // These three labels use studentFinishWork; every other label uses studentWork.
        if (label.equals("批改完成") || label.equals("正在批改") || label.equals("无需批改") ) {
            HttpService.getInstance().studentFinishWork(studentId, id, new LoadingCallBack<WorkDTO>(getActivity(), false) {
                @Override
                public void accessSuccess(int code, String accessMessage, WorkDTO currentCorrectedWorkDTO) {
                    if (code == 0) {
                        if (currentCorrectedWorkDTO != null) {
                            // In this branch the label is always one of the three finished labels,
                            // so only the last case leads to a screen.
                            if (label.equals("超时未交")) {
                                Global.currentCorrectedWorkDTO = currentCorrectedWorkDTO;
                                Intent mIntent = new Intent(getActivity(), UnsubmittedWorkActivity.class);
                                mIntent.putExtra("isErrorWork", false);
                                startActivity(mIntent);
                            } else if (label.equals("待交作业")) {
                                Global.currentUncommitWorkDTO = currentCorrectedWorkDTO;
                                UnCommitWorkDetailsActivity.startMe(getActivity());
                            } else if (label.equals("正在批改") || label.equals("批改完成")  || label.equals("无需批改")) {
                                Global.currentCorrectedWorkDTO = currentCorrectedWorkDTO;
                                CommitedWorkDetailsActivity.startMe(getActivity(), null);
                            }
                        } else {
                            ToastUtils.error(getActivity(), getString(R.string.toast_work_null));
                        }
                    }else if (code == 19){ // 作业已删除

                        // Code 19 marks deleted work; confirming the dialog reports the click and
                        // reloads the list.
                        showDeleteDialog(id, "作业已删除，无法查看");
                    } else {
                        Global.showToastErrorCodeMessage(getActivity(), code, accessMessage);
                    }
                }
            });
        } else {


            // Labels outside the three finished ones are fetched here; a label matching no case
            // below fetches the record but opens nothing.
            HttpService.getInstance().studentWork(studentId, id, new LoadingCallBack<WorkDTO>(getActivity(), false) {
                @Override
                public void accessSuccess(int code, String accessMessage, WorkDTO currentCorrectedWorkDTO) {
                    if (code == 0) {
                        if (currentCorrectedWorkDTO != null) {
                            if (label.equals("超时未交")) {
                                Global.currentCorrectedWorkDTO = currentCorrectedWorkDTO;
                                Intent mIntent = new Intent(getActivity(), UnsubmittedWorkActivity.class);
                                mIntent.putExtra("isErrorWork", false);
                                startActivity(mIntent);
                            } else if (label.equals("待交作业")) {
                                Global.currentUncommitWorkDTO = currentCorrectedWorkDTO;
                                UnCommitWorkDetailsActivity.startMe(getActivity());
                            } 
                            else if (label.equals("正在批改") || label.equals("批改完成")) {
                                Global.currentCorrectedWorkDTO = currentCorrectedWorkDTO;
                                CommitedWorkDetailsActivity.startMe(getActivity(), null);
                            }
                        } else {
                            ToastUtils.error(getActivity(), getString(R.string.toast_work_null));
                        }
                    }else if (code == 19){ // 作业已删除

                        // Pending work gets the no-submission-needed wording; every other label
                        // gets the cannot-view wording.
                        if (label.equals("待交作业")){
                            showDeleteDialog(id, "作业已删除，无需提交");
                        }else {
                            showDeleteDialog(id, "作业已删除，无法查看");
                        }

                    } else {
                        Global.showToastErrorCodeMessage(getActivity(), code, accessMessage);
                    }
                }
            });


        }
    }

}

/*
 * Shows one student's homework by date. A month grid and a week strip select a day, and a
 * swipeable pager lists that day's work. The selected date is held in year, month and day. The two
 * calendar listeners keep each other in step and reload the list, and a month change also fetches
 * per-day markers that can move the selection to the first or last day with work. Swiping the
 * pager asks the server for the nearest earlier or later work date and scrolls a calendar there.
 * Item taps store the fetched work in Global fields before opening a detail screen.
 */
package com.teltator.guardian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCalendarDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.global.Constants;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianStudentWorkList;
import com.teltator.gcalendar.view.BeanData;
import com.teltator.gcalendar.view.Calendar;
import com.teltator.gcalendar.view.CalendarLayout;
import com.teltator.gcalendar.view.CalendarView;
import com.teltator.gcalendar.view.ScrollLimitViewPager;
import com.teltator.gcalendar.view.ScrollLimitViewPager.SwipeDirection;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.CommitedWorkDetailsActivity;
import com.teltator.guardian.activity.UnCommitWorkDetailsActivity;
import com.teltator.guardian.activity.UnCommitWorkListAcitivity;
import com.teltator.guardian.activity.UnsubmittedWorkActivity;
import com.teltator.guardian.adapter.CalendarCommitedWorkAdapter;
import com.teltator.guardian.adapter.CalendarEmptyWorkAdapter;
import com.teltator.guardian.adapter.WorkListAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.PushAllUpdateDataEvent;
import com.teltator.guardian.eventbus.PushPendingUpdateDataEvent;
import com.teltator.guardian.eventbus.SwitchFragmentEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.httpservice.LoadingPageCallBack;
import com.teltator.guardian.module.ProvinceBean;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.view.behavior.MyAppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every callback below reads and writes the shared date fields, so setDate must run before the
 * views initialise. initTime and the calendar listeners unbox those fields and would throw on
 * null.
 */
@BindEventBus
public class WorkCalendarFragment extends BaseFragment {

    /**
     * Recomputes which swipe directions the pager allows for the current date. Two independent
     * requests each change one side: the later-date reply controls right and the earlier-date
     * reply controls left, each working from the value getDirection reads back. Each reply only
     * adds or removes its own side, so the order of arrival does not change the result. For
     * example, with a later date and no earlier date, the sequence is all then right, or right
     * then right.
     */
    private void getPreAndAfter() {
        // Starting from all reopens any side that was blocked for the previous date before either
        // reply arrives.
        slVp.setAllowedSwipeDirection(SwipeDirection.all);
        // With no current student the id falls back to 0 and the requests are still sent.
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        // Unboxing year, month and day here needs setDate to have run first. The format pads to
        // four, two and two digits.
        String date = String.format("%04d-%02d-%02d", year, month, day);
        Activity activity = getActivity();
        HttpService.getInstance().getWorkDateAfter(studentId, date, new LoadingCallBack<Date>(activity, false) {
            @Override
            public void accessSuccess(int code, String message, Date data) {
                if (code == 0) {
                    // A later work date exists, so right is added: left becomes all and none
                    // becomes right, while all and right stay as they are.
                    if (data != null) {
                      SwipeDirection direction =  slVp.getDirection();
                      if (direction==SwipeDirection.left){
                          slVp.setAllowedSwipeDirection(SwipeDirection.all);
                      }else if (direction==SwipeDirection.all){
                          slVp.setAllowedSwipeDirection(SwipeDirection.all);
                      }else if (direction==SwipeDirection.right){
                          slVp.setAllowedSwipeDirection(SwipeDirection.right);
                      }else if (direction==SwipeDirection.none){
                          slVp.setAllowedSwipeDirection(SwipeDirection.right);
                      }

                    }else {
                        // No later work date, so right is removed: all becomes left and right
                        // becomes none, while left and none stay.
                        SwipeDirection direction =  slVp.getDirection();
                        if (direction==SwipeDirection.left){
                            slVp.setAllowedSwipeDirection(SwipeDirection.left);
                        }else if (direction==SwipeDirection.all){
                            slVp.setAllowedSwipeDirection(SwipeDirection.left);
                        }else if (direction==SwipeDirection.right){
                            slVp.setAllowedSwipeDirection(SwipeDirection.none);
                        }else if (direction==SwipeDirection.none){
                            slVp.setAllowedSwipeDirection(SwipeDirection.none);
                        }

                    }
                } else {
                    // On an error code this side keeps whatever the reset at the top, or the other
                    // reply, left in place.
                    Global.showToastErrorCodeMessage(activity, code, message);
                }
            }
        });

        HttpService.getInstance().getWorkDateBefore(studentId, date, new LoadingCallBack<Date>(activity, false) {
            @Override
            public void accessSuccess(int code, String message, Date data) {
                if (code == 0) {
                    if (data != null) {
                        // An earlier work date exists, so left is added: right becomes all and
                        // none becomes left.
                        SwipeDirection direction =  slVp.getDirection();
                        if (direction==SwipeDirection.left){
                            slVp.setAllowedSwipeDirection(SwipeDirection.left);
                        }else if (direction==SwipeDirection.all){
                            slVp.setAllowedSwipeDirection(SwipeDirection.all);
                        }else if (direction==SwipeDirection.right){
                            slVp.setAllowedSwipeDirection(SwipeDirection.all);
                        }else if (direction==SwipeDirection.none){
                            slVp.setAllowedSwipeDirection(SwipeDirection.left);
                        }
                    }else {
                        // No earlier work date, so left is removed: all becomes right and left
                        // becomes none.
                        SwipeDirection direction =  slVp.getDirection();
                        if (direction==SwipeDirection.left){
                            slVp.setAllowedSwipeDirection(SwipeDirection.none);
                        }else if (direction==SwipeDirection.all){
                            slVp.setAllowedSwipeDirection(SwipeDirection.right);
                        }else if (direction==SwipeDirection.right){
                            slVp.setAllowedSwipeDirection(SwipeDirection.right);
                        }else if (direction==SwipeDirection.none){
                            slVp.setAllowedSwipeDirection(SwipeDirection.none);
                        }
                    }
                } else {
                    Global.showToastErrorCodeMessage(activity, code, message);
                }
            }
        });
    }

    private static final String TAG = "CalendarActivity";

    public static final String KEY_YEAR = "year";

    public static final String KEY_MONH = "month";

    public static final String KEY_DAY = "day";

    private Toolbar toolbar;
    private CalendarView cvCalendar;
    private CalendarView cvWeek;
    private TextView tvMonth;
    private LinearLayout llMonth;
    private ImageView ivExpand;
    private LinearLayout llWaitCommit;
    /**
     * Page positions stand for moving in time: a lower position than the last one looks for
     * earlier work, a higher one for later work (see onSetPrimary).
     */
    private ScrollLimitViewPager slVp;
    private AppBarLayout appBarLayout;
    private  CalendarLayout calendarLayout;
    private WorkListAdapter adapter;


    /**
     * The selected date shared by every request and by the header text. It stays null until
     * setDate runs.
     */
    private Integer year;
    private Integer month;
    private Integer day;

    /**
     * The last date the month view's listener acted on, used to drop repeated select callbacks.
     * refreshMonth decrements yearMonth to force the next callback through.
     */
    private Integer yearMonth;
    private Integer monthMonth;
    private Integer dayMonth;

    /**
     * The last date the week view's listener acted on, compared in the same way to skip duplicate
     * callbacks.
     */
    private Integer yearWeek;
    private Integer monthWeek;
    private Integer dayWeek;

    /**
     * The month for which updateSetDaySelect last chose a day. While year and month still equal
     * it, a new marker fetch leaves day alone. currentDay is only written in setDate.
     */
    private Integer currentYear;
    private Integer currentMonth;
    private Integer currentDay;

    /**
     * Rebuilt by initOptionPicker on every updateUi, so it always reflects the latest year and
     * month lists.
     */
    private OptionsPickerView pvOptions;
    /**
     * Per-day markers keyed by the server's day string. Each calendar reply clears and refills the
     * map, which is then handed to both views.
     */
    private Map<String, BeanData> dataMap = new HashMap<>();
    /**
     * Mirrors the app bar: true when expanded and false when collapsed. It chooses which calendar
     * view gets scrolled and whether a month change auto-selects a day.
     */
    private boolean isExpand = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_work_coordinate;
    }

    @Override
    protected void initViews(View view) {
        cvCalendar = view.findViewById(R.id.cvCalendar);
        cvWeek = view.findViewById(R.id.cvWeek);
        tvMonth = view.findViewById(R.id.tvMonth);
       llMonth = view.findViewById(R.id.llMonth);
        ivExpand = view.findViewById(R.id.ivexpand);
        llWaitCommit = view.findViewById(R.id.ll_waitCommit);
        slVp = view.findViewById(R.id.slVp);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        calendarLayout  = view.findViewById(R.id.calendarLayout);
        toolbar = view.findViewById(R.id.tbToolbar);
        // One adapter serves every page. Starting at position 100000 leaves lower positions free,
        // and onSetPrimary treats those as moves to earlier dates.
        adapter = new WorkListAdapter(getContext());
        slVp.setAdapter(adapter);
        slVp.setCurrentItem(100000,false);
        // -1 marks that no page has been made primary yet.
        mPosition = -1;
    }

    @Override
    protected void initEvents(View view) {
        // pvOptions is built by initDatas through updateUi, so it exists before any tap.
        // isFastClick drops rapid repeat taps here and on the other click handlers.
        llMonth.setOnClickListener((v) -> {
            if (Global.isFastClick()) {
                return;
            }
            pvOptions.show();
        });

        llWaitCommit.setOnClickListener((v) -> {
            if (Global.isFastClick()) {
                return;
            }
            UnCommitWorkListAcitivity.startMe(getActivity());
        });

        cvCalendar.setMonthViewScrollable(true);
        cvCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Skips callbacks for the date already handled, so reselecting the same day sends
                // no requests.
                if (yearMonth.intValue() != calendar.getYear() ||
                        monthMonth.intValue() != calendar.getMonth() ||
                        dayMonth.intValue() != calendar.getDay()) {
                    yearMonth = calendar.getYear();
                    monthMonth = calendar.getMonth();
                    dayMonth = calendar.getDay();

                    year =calendar.getYear();
                    month = calendar.getMonth();
                    day = calendar.getDay();

                    tvMonth.setText(String.format("%04d年%02d月", year, month));
                    // Keeps the week strip on the same day as the month grid.
                    cvWeek.scrollToCalendar(year, month, day);
                    // A tap reloads only the list. Any other selection also refetches the markers
                    // for the now-current year and month.
                    if (isClick) {
                        refreshData();
                    } else {
                        getStudentWorkCalendar();
                        refreshData();
                    }
                }
            }
        });
        cvWeek.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Same duplicate filter as the month view, using the week view's own copy of the
                // date.
                if (yearWeek.intValue() != calendar.getYear() ||
                        monthWeek.intValue() != calendar.getMonth() ||
                        dayWeek.intValue() != calendar.getDay()) {
                    yearWeek = calendar.getYear();
                    monthWeek = calendar.getMonth();
                    dayWeek = calendar.getDay();

                    year =calendar.getYear();
                    month = calendar.getMonth();
                    day = calendar.getDay();

                    tvMonth.setText(String.format("%04d年%02d月", year, month));
                    // Moves the month grid to the day picked in the week strip.
                    cvCalendar.scrollToCalendar(year, month, day);
                    // When collapsed, the bar is collapsed again without animation after the month
                    // grid moves, so the layout stays collapsed.
                    if (!isExpand) {
                        appBarLayout.setExpanded(false, false);
                    }
                    // Only a tap reloads the list from this listener.
                    if (isClick) {
                        refreshData();
                    }
                }
            }
        });

        adapter.setOnAdapterListener(new WorkListAdapter.OnAdapterListener() {
            @Override
            public void onSetPrimary(SmartRefreshLayout refreshLayout, RecyclerView rvWork , RecyclerView rvEmpty, int position) {
                // The same page again is ignored, so its rows and the date stay unchanged.
                if (mPosition != -1&&mPosition==position){
                    return;
                }
                // workDTOs is shared by all pages. Clearing it before binding keeps the new page
                // from showing the previous page's rows.
                workDTOs.clear();
                rvEmpty.setLayoutManager(new LinearLayoutManager(getActivity()));
                CalendarEmptyWorkAdapter emptyWorkAdapter = new CalendarEmptyWorkAdapter(getActivity());
                rvEmpty.setAdapter(emptyWorkAdapter);
                rvWork.setLayoutManager(new LinearLayoutManager(getActivity()));
                CalendarCommitedWorkAdapter commitedWorkAdapter = new CalendarCommitedWorkAdapter(getActivity(), workDTOs);
                commitedWorkAdapter.setOnItemClickListener(onItemClickListener);
                rvWork.setAdapter(commitedWorkAdapter);
                // These lambdas capture this page's views, so pull-to-refresh and load-more always
                // act on the page they were set on.
                refreshLayout.setOnRefreshListener((refreshLayout1) -> refreshData(refreshLayout, rvWork,rvEmpty, position));
                refreshLayout.setOnLoadmoreListener((refreshLayout1) -> loadMoreData(refreshLayout, rvWork,rvEmpty, position));
                if (position!=-1&&position<mPosition){
                    mPosition = position;
                    getWorkBefore();
                }else if (position!=-1&&position>mPosition){
                    mPosition= position;
                    getWorkAfter();
                }else if (position==-1){
                    refreshData(refreshLayout, rvWork,rvEmpty, position);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new WorkCalendarFragment.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded means the full month grid is showing. The icon then collapses the bar
                // and isExpand becomes true. The cast assumes the bar's layout params carry a
                // MyAppBarLayoutBehavior; any other behavior would throw ClassCastException.
                if (state == WorkCalendarFragment.State.EXPANDED) {
                    toolbar.setVisibility(View.GONE);
                    ivExpand.setImageResource(R.mipmap.icon_calendar_shrink);
                    ivExpand.setOnClickListener((v) -> appBarLayout.setExpanded(false, true));
                    MyAppBarLayoutBehavior behavior = (MyAppBarLayoutBehavior) (((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior());
                    behavior.setDependsOut(false);
                    isExpand = true;
                } else if (state == WorkCalendarFragment.State.COLLAPSED) {
                    toolbar.setVisibility(View.VISIBLE);
                    ivExpand.setImageResource(R.mipmap.icon_calendar_expand);
                    ivExpand.setOnClickListener((v) -> appBarLayout.setExpanded(true, true));
                    MyAppBarLayoutBehavior behavior = (MyAppBarLayoutBehavior) (((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior());
                    behavior.setDependsOut(true);
                    isExpand = false;
                } else {
                    // IDLE is the partly scrolled state. Only the toolbar is hidden, while
                    // isExpand and the icon keep their last values.
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reloads the first page for the current date into whichever page is primary. It does nothing
     * before the pager has a primary page.
     */
    private void refreshData() {
        if (adapter.getPrimaryItem()==null){
            return;
        }
        refreshData((SmartRefreshLayout) adapter.getPrimaryItem().findViewById(R.id.smRefresh),(RecyclerView) adapter.getPrimaryItem().findViewById(R.id.rvWork),(RecyclerView) adapter.getPrimaryItem().findViewById(R.id.rvEmpty), -1);
    }

    /**
     * Lowering yearMonth makes the month view's listener see a change when the same date is
     * reported again, so it is not skipped as a duplicate.
     */
    private void refreshMonth() {
        yearMonth--;
        cvCalendar.scrollToCalendar(year, month, day);
    }

    /**
     * A deleted item with a non-zero id only shows the deleted notice. Everything else, including
     * a deleted item with id 0 or an item with no status, goes on to getStudentWork.
     */
    private CalendarCommitedWorkAdapter.OnItemClickListener onItemClickListener = new CalendarCommitedWorkAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, WorkDTO work, String workLabel) {
            if (Global.isFastClick()) {
                return;
            }
            if (work.getStatus() != null) {
                if (work.getStatus().equals(Constants.GLOBAL_STATUS_DELETE)) {
                    if (work.getId() != 0) {
                        showDeleteDialog(work);
                        return;
                    }
                }
            }
            getStudentWork(work.getId(), workLabel, position);
        }
    };

    /**
     * Chooses the endpoint by the item's label. The labels "批改完成" and "正在批改" use studentWorkFinish
     * and open the committed detail screen; all other labels use studentWork and are routed below.
     * The fetched object goes into a Global field before the activity starts. Code 19 shows the
     * deleted notice instead.
     */
    private void getStudentWork(Long workId, String workLabel, int position) {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        if (workLabel.equals("批改完成") || workLabel.equals("正在批改")) {
            HttpService.getInstance().studentWorkFinish(studentId, workId, new LoadingCallBack<StudentWorkForStudent>(getActivity(), false) {
                @Override
                public void accessSuccess(int code, String message, StudentWorkForStudent data) {
                    if (code == 0) {
                        if (data != null) {
                            Global.studentWorkForStudent = data;
                            CommitedWorkDetailsActivity.startMe(getActivity(), null);
                        } else {
                            ToastUtils.error(getActivity(), getString(R.string.toast_work_null));
                        }
                    } else if (code == 19) {
                        showDeleteDialog(workId, "作业已删除，无法查看");
                    } else {
                        Global.showToastErrorCodeMessage(getActivity(), code, message);
                    }
                }
            });
        } else {
            // A label that matches none of the branches below still fetches the work but opens
            // nothing.
            HttpService.getInstance().studentWork(studentId, workId, new LoadingCallBack<WorkDTO>(getActivity(), false) {
                @Override
                public void accessSuccess(int code, String message, WorkDTO data) {
                    if (code == 0) {
                        if (data != null) {
                            // The "超时未交" label opens the unsubmitted screen with isErrorWork set
                            // to false.
                            if (workLabel.equals("超时未交")) {
                                Global.currentCorrectedWorkDTO = data;
                                Intent intent = new Intent(getActivity(), UnsubmittedWorkActivity.class);
                                intent.putExtra("isErrorWork", false);
                                startActivity(intent);
                            } else if (workLabel.equals("待交作业") || workLabel.equals("需要补交") || workLabel.equals("被退回请重交")) {
                                Global.currentUncommitWorkDTO = data;
                                UnCommitWorkDetailsActivity.startMe(getActivity());
                            } else if (workLabel.equals("正在批改") || workLabel.equals("批改完成")) {
                                Global.currentCorrectedWorkDTO = data;
                                CommitedWorkDetailsActivity.startMe(getActivity(), null);
                            }
                        } else {
                            ToastUtils.error(getActivity(), getString(R.string.toast_work_null));
                        }
                    } else if (code == 19) {
                        // Only "待交作业" gets the no-need-to-submit text; every other label gets the
                        // cannot-view text.
                        if (workLabel.equals("待交作业")) {
                            showDeleteDialog(workId, "作业已删除，无需提交");
                        } else {
                            showDeleteDialog(workId, "作业已删除，无法查看");
                        }
                    } else {
                        Global.showToastErrorCodeMessage(getActivity(), code, message);
                    }

                }
            });
        }
    }

    /**
     * The text says no submission is needed only when workStatus is 0 and the end time is still
     * ahead. For example, status 0 with the end time an hour away gives that text, and the same
     * status after the end time gives the cannot-view text.
     */
    private void showDeleteDialog(WorkDTO workDTO) {
        String content = "作业已删除，无法查看";
        if (workDTO.getWorkStatus().byteValue() == 0) {
            if (workDTO.getEndTime().getTime() > System.currentTimeMillis()) {
                content = "作业已删除，无需提交";
            }
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // The click report is sent and the list reload starts straight away. The reload
                // does not wait for the report's reply.
                sendHasClick(workDTO);
                if (adapter.getPrimaryItem()==null){
                    return;
                }
                refreshData();
            }

            @Override
            public void doCancel() {

            }
        }, content);
        // With one button only doConfirm matters; doCancel does nothing.
        confirmDialog.setOneButton(true);
        confirmDialog.show();

        confirmDialog.setTopTextPadding(UiUtils.dip2px(getContext(), 26));
        confirmDialog.setBackGround(getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    /**
     * Same dialog as above, with the text chosen by the caller from the server's code 19 handling.
     */
    private void showDeleteDialog(long workId, String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                sendHasClick(workId);
                if (adapter.getPrimaryItem()==null){
                    return;
                }
                refreshData();
            }

            @Override
            public void doCancel() {

            }
        }, content);
        confirmDialog.setOneButton(true);
        confirmDialog.show();

        confirmDialog.setTopTextPadding(UiUtils.dip2px(getContext(), 26));
        confirmDialog.setBackGround(getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    /**
     * Reports the work as clicked for the current student, or id 0 if none. The reply is ignored.
     */
    private void sendHasClick(long workId) {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        HttpService.getInstance().workClicked(studentId, workId, new LoadingCallBack<Object>(getActivity(), false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {

            }
        });
    }

    /**
     * Same report as the id overload, taking the id from the work object.
     */
    private void sendHasClick(WorkDTO workDTO) {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        HttpService.getInstance().workClicked(studentId, workDTO.getId(), new LoadingCallBack<Object>(getActivity(), false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {

            }
        });
    }

    /**
     * Rows of the primary page, shared with the adapter that onSetPrimary binds. A refresh
     * replaces them and load-more appends to them.
     */
    private List<WorkDTO> workDTOs = new ArrayList<>();

    @Override
    protected void initDatas(View view) {
        updateUi();
    }

    /**
     * First page: skip 0, limit 20, replacing the rows.
     */
    private void refreshData(SmartRefreshLayout refreshLayout, RecyclerView rvWork,RecyclerView rvEmpty, int position) {
        getWorkList(0, 20, true, refreshLayout, rvWork,rvEmpty,position);
    }

    /**
     * Requests the next 20 rows. With 502 rows held the guard below stops paging; with 501 one
     * more page is requested.
     */
    private void loadMoreData(SmartRefreshLayout refreshLayout, RecyclerView rvWork,RecyclerView rvEmpty, int position) {
        // Paging stops once more than 500 items would remain after the drop.
        if (workDTOs.size() - 1 > 500) {
            ToastUtils.msg(getActivity(), "已加载到允许的最大数量，无法加载更多！");
            refreshLayout.finishLoadmore();
            return;
        }
        // The last row is dropped and the next request starts at the reduced size, so that row
        // comes back as the first of the new page. With 40 rows, 39 remain, and skip 39 with limit
        // 20 returns rows 40 to 59.
        if (!workDTOs.isEmpty()) {
            workDTOs.remove(workDTOs.size() - 1);
        }
        getWorkList(workDTOs.size(), 20, false, refreshLayout, rvWork,rvEmpty, position);
    }

    /**
     * Position of the last page handled by onSetPrimary, or -1 before any.
     */
    private int mPosition = -1;

    /**
     * Loads one page of work for the selected date and shows it in the given page.
     * Global.currentGuardianDTO must be non-null. Both early exits clear the rows, show the empty
     * list and stop the spinner themselves, because without a request accessFinally never runs.
     */
    private void getWorkList(int skip, int limit, boolean isRefresh, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, RecyclerView rvEmpty, int position) {
        if (Global.currentGuardianDTO.getStudents() == null || Global.currentGuardianDTO.getStudents().size() <= 0) {
            workDTOs.clear();
            notifyDataChanged(workDTOs, smartRefreshLayout, recyclerView,rvEmpty, isRefresh);
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadmore();
            }
            return;
        }
        Long studentId = 0L;
        if (Global.currentStudentDTO == null) {
            workDTOs.clear();
            notifyDataChanged(workDTOs, smartRefreshLayout, recyclerView,rvEmpty, isRefresh);
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadmore();
            }
            return;
        }else {
            studentId = Global.currentStudentDTO.getId();
        }
        // Every list load also recomputes the swipe limits for the current date.
        getPreAndAfter();

        RequestGuardianStudentWorkList request = new RequestGuardianStudentWorkList();
        // Without a full date the request carries no workDate.
        if (year != null && month != null && day != null) {
            request.setWorkDate(String.format("%04d-%02d-%02d", year, month, day));//指定日期内的作业
        }

        request.setSkip(skip);
        request.setLimit(limit);
        HttpService.getInstance().workList(studentId, request, new LoadingPageCallBack<WorkDTO>(getActivity(), true) {
            @Override
            public void accessSuccess(int code, String message, List<WorkDTO> list, int pageNum, int pageSize, int size, int pages) {
                if (code == 0) {
                    // A null list on success leaves the rows and views untouched; the spinner
                    // still stops in accessFinally.
                    if (list != null) {
                        // A refresh replaces the rows; load-more appends after the row dropped in
                        // loadMoreData.
                        if (isRefresh) {
                            workDTOs.clear();
                        }
                        workDTOs.addAll(list);
                        notifyDataChanged(workDTOs, smartRefreshLayout, recyclerView,rvEmpty, isRefresh);
                    }
                } else {
                    Global.showToastErrorCodeMessage(getActivity(), code, message);
                }
            }

            @Override
            public void accessFailure(String message) {
                super.accessFailure(message);
                // Redraws with the rows already held, so the empty view shows if there are none.
                notifyDataChanged(workDTOs, smartRefreshLayout, recyclerView,rvEmpty, isRefresh);
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                // Stops whichever spinner started the load, refresh or load-more, on success or
                // failure.
                if (isRefresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Shows rvEmpty when the rows are null or empty and rvWork otherwise, and always notifies
     * rvWork's adapter. rvWork must already have an adapter, which onSetPrimary provides.
     */
    private void notifyDataChanged(List<WorkDTO> mData, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, RecyclerView rvEmpty, boolean isRefresh) {
        if (mData != null) {
            if (mData.size() == 0) {
                rvEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                rvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            rvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Handles an update signal by rebuilding the range and picker for the current student,
     * redrawing the header, refetching the month's markers and reloading the list. Unlike
     * updateUi(), it does not scroll the calendars.
     */
    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {
        initTime();
        initOptionPicker();
        tvMonth.setText(String.format("%04d年%02d月", year, month));
        getStudentWorkCalendar();
        refreshData();
    }

    /**
     * Puts the same day into every date triple. Neither calendar listener then sees a change, and
     * updateSetDaySelect keeps this day for this month.
     */
    public void setDate(Integer year, Integer month, Integer day) {
        this.year=year;
        this.month = month;
        this.day = day;

        yearMonth=year;
        monthMonth = month;
        dayMonth = day;

        yearWeek = year;
        monthWeek = month;
        dayWeek = day;

        currentYear = year;
        currentMonth = month;
        currentDay = day;
    }

    /**
     * Full rebuild for the current date. initTime must run before initOptionPicker, because the
     * picker takes its option lists and default indices from it.
     */
    private void updateUi() {

        initTime();

        initOptionPicker();

        tvMonth.setText(String.format("%04d年%02d月", year, month));

        cvCalendar.scrollToCalendar(year,month,day);
        cvWeek.scrollToCalendar(year,month,day);
        getStudentWorkCalendar();

        //设置当前日
        String string = StringUtils.formatDateYMD(new Date());
        // formatDateYMD must give year, month and day joined by '/', since the three parts are
        // parsed as integers. Today's date is then added as a scheme date on both views.
        String[] startTimes = string.split("/");

        int startYear = Integer.valueOf(startTimes[0]);
        int startMonth = Integer.valueOf(startTimes[1]);
        int startDay = Integer.valueOf(startTimes[2]);

        Calendar calendar = new Calendar();
        calendar.setYear(startYear);
        calendar.setMonth(startMonth);
        calendar.setDay(startDay);
        calendar.setScheme("");

        cvCalendar.addSchemeDate(calendar);
        cvWeek.addSchemeDate(calendar);
    }

    /**
     * Sets both calendars' range from the student's registration day to today and fills the
     * picker's year and month lists. For registration in month 10 of year Y and today in month 3
     * of year Y+2, the years are Y (10 to 12), Y+1 (1 to 12) and Y+2 (1 to 3), and
     * default_year_index starts at 2.
     */
    private void initTime() {
        optionsYear.clear();
        optionsMonth.clear();
        Date position = java.util.Calendar.getInstance().getTime();
        // Without a current student the range starts today, giving a single year with only today's
        // month.
        if (Global.currentStudentDTO != null) {
            position = Global.currentStudentDTO.getRegisterTime();
        }

        String string = StringUtils.formatDateYMD(position);
        String[] startTimes = string.split("/");

        final String endDay = StringUtils.formatDateYMD(new Date());
        String[] endTimes = endDay.split("/");

        int startYear = Integer.valueOf(startTimes[0]);
        int startMonth = Integer.valueOf(startTimes[1]);
        int startDay = Integer.valueOf(startTimes[2]);
        int endYear = Integer.valueOf(endTimes[0]);
        int endMonth = Integer.valueOf(endTimes[1]);
        int endDay1 = Integer.valueOf(endTimes[2]);
        cvCalendar.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay1);
        cvWeek.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay1);

        // A single year spans from the registration month to the current month.
        if (startYear == endYear) {
            default_year_index = 0;
            optionsYear.add(new ProvinceBean(endYear, endYear + "", startMonth + "", endMonth + ""));
        } else {
            for (int i = startYear; i <= endYear; i++) {
                if (i == startYear) {
                    optionsYear.add(new ProvinceBean(i, i + "", startMonth + "", 12 + ""));
                } else {
                    if (i == endYear) {
                        default_year_index = endYear - startYear;
                        optionsYear.add(new ProvinceBean(i, i + "", 1 + "", endMonth + ""));
                    } else {
                        optionsYear.add(new ProvinceBean(i, i + "", 1 + "", 12 + ""));
                    }
                }
            }
        }


        // Builds each year's month strings from its stored bounds, in the same order as
        // optionsYear, because the picker indexes both lists with the same options1.
        for (int i = 0; i < optionsYear.size(); i++) {
            ArrayList<String> months = new ArrayList<>();
            ProvinceBean provinceBean = optionsYear.get(i);

            int startMonth1 = Integer.valueOf(provinceBean.getStartMonth());
            int endMonth1 = Integer.valueOf(provinceBean.getEndMonth());
            int j = 0;
            for (int m = startMonth1; m <= endMonth1; m++) {

                months.add(m + "");
                // Defaults change only when the selected year and month are found. Otherwise the
                // indices from the previous call stay. For example, selecting month 5 of Y+1 in
                // the example above gives year index 1 and month index 4.
                if (Integer.parseInt(provinceBean.getYear()) == year && m == month) {
                    default_month_index = j;
                    default_year_index = i;
                }
                j++;
            }
            optionsMonth.add(months);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picker data: one entry per year, and for each year the list of its month strings in the same
     * order. initTime clears and refills both lists.
     */
    ArrayList<ProvinceBean> optionsYear = new ArrayList<>();
    ArrayList<ArrayList<String>> optionsMonth = new ArrayList<>();
    /**
     * Initial picker selection computed by initTime, read when the picker is built.
     */
    private int default_year_index = 0;
    private int default_month_index = 0;

    /**
     * Picking a year and month keeps the current day where that month allows it. The redraw is
     * posted to the activity's UI thread.
     */
    private void initOptionPicker() {
        // 条件选择器
        Activity activity = this.getActivity();
        pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String yearStr = optionsYear.get(options1).getPickerViewText();
                String monthStr = optionsMonth.get(options1).get(options2);
                year = Integer.parseInt(yearStr);
                month = Integer.parseInt(monthStr);
                java.util.Calendar monthCal = java.util.Calendar.getInstance();
                monthCal.set(year, month - 1, 1);
                // java.util.Calendar months are zero-based, hence month - 1. The day is clamped to
                // the month's length, or to today in the current month. Day 31 in a 30-day month
                // becomes 30, and day 25 in the current month when today is the 12th becomes 12.
                int maxDay = monthCal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                java.util.Calendar today = java.util.Calendar.getInstance();
                if (today.get(java.util.Calendar.YEAR) == year && today.get(java.util.Calendar.MONTH) + 1 == month) {
                    maxDay = today.get(java.util.Calendar.DATE);
                }
                if (day > maxDay) {
                    day = maxDay;
                }
                // updateUi rebuilds the lists and picker and scrolls both views to the new date;
                // the month listener then picks up the change.
                activity.runOnUiThread(() -> updateUi());
            }
        })
                .setTitleText("选择时间")
                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#ebebeb"))
                .setSelectOptions(default_year_index, default_month_index)
                .setBgColor(Color.WHITE)
                .setCancelText("取消")
                .setSubmitText("完成")
                .setSubCalSize(15)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#0DB2EF"))
                .setSubmitColor(Color.parseColor("#0DB2EF"))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels(" ", "月", "")
                .setOutSideColor(Color.parseColor("#1A000000"))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();

        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        // The year and month lists filled by initTime are handed over together, and the picker
        // indexes them both with options1.
        pvOptions.setPicker(optionsYear, optionsMonth);
    }

    /**
     * Replaces the markers with the server's per-day data and pushes them to both views, then may
     * move the selected day. A null list returns early and keeps the previous markers.
     */
    private void getStudentWorkCalendarPost(List<StudentWorkCalendarDTO> studentWorkCalendarDTOList) {
        if (studentWorkCalendarDTOList == null) {
            return;
        }
        dataMap.clear();
        for (StudentWorkCalendarDTO studentWorkCalendarDTO : studentWorkCalendarDTOList) {
            BeanData beanData = new BeanData(studentWorkCalendarDTO.getHasWork(), studentWorkCalendarDTO.getSubmitAllWork(), studentWorkCalendarDTO.getFinishWorkNum(), studentWorkCalendarDTO.getAchieveAvgWorkNum());
            dataMap.put(studentWorkCalendarDTO.getDay(), beanData);
        }
        cvCalendar.setMonthData(dataMap);
        cvWeek.setWeekData(dataMap);
        updateSetDaySelect(dataMap);
    }

    /**
     * After a month change, selects the last day with work when moving back or the first when
     * moving forward. A collapsed bar only records the month, and the same month as last time
     * changes nothing. Exceptions, such as an empty map making keys[0] fail or a key that does not
     * parse, are printed and leave the day as it was.
     */
    private void updateSetDaySelect(Map<String, BeanData> data) {
        if (!isExpand) {
            currentYear = year;
            currentMonth = month;
            return;
        }

        if (year.equals(currentYear) && month.equals(currentMonth)) {
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Set<String> keyList = data.keySet();

            String[] keys = keyList.toArray(new String[keyList.size()]);
            // Keys sort as text. With zero-padded yyyy-MM-dd keys, as the parse assumes, text
            // order is date order.
            Arrays.sort(keys);
            Date firstDate = sdf.parse(keys[0]);

            java.util.Calendar currentFirstTime = java.util.Calendar.getInstance();
            currentFirstTime.setTime(new Date());
            // First day of the previously handled month. An earliest key before it means the user
            // moved back.
            currentFirstTime.set(currentYear, currentMonth - 1, 1);

            int maxDay = -1;

            int minDay = -1;
            int i = 1;
            // i is the 1-based position in the sorted keys and is used directly as the day of the
            // month.
            for (String key : keys) {
                BeanData beanData = data.get(key);
                if (beanData.isHasWork()) {
                    if (minDay == -1) {
                        minDay = i;
                    }
                }
                if (beanData.isHasWork()) {
                    maxDay = i;
                }
                i++;
            }

            // 向前翻月时选中最后一个有作业的日子，否则选中第一个
            if (firstDate.before(currentFirstTime.getTime())) {
                // Moving back selects the last day with work, or the last position if there is
                // none. With work at positions 3 and 17 of 30 keys this picks 17; with no work it
                // picks 30.
                if (maxDay == -1) {
                    maxDay = data.size();
                }
                currentYear = year;
                currentMonth = month;
                day = maxDay;
            } else {
                // Moving forward selects the first day with work, or day 1 if there is none. The
                // same example picks 3.
                if (minDay == -1) {
                    minDay = 1;
                }
                currentYear = year;
                currentMonth = month;
                day = minDay;
            }

            cvCalendar.scrollToCalendar(year, month, day,false);
            cvWeek.scrollToCalendar(year, month, day,false);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the markers for the selected year and month, sent as a yyyy-MM string. A null list
     * shows a toast and keeps the old markers.
     */
    private void getStudentWorkCalendar() {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        String date = String.format("%04d-%02d", year, month);
        Activity activity = this.getActivity();
        HttpService.getInstance().calendar(studentId, date, new LoadingCallBack<List<StudentWorkCalendarDTO>>(activity, false) {
            @Override
            public void accessSuccess(int code, String message, List<StudentWorkCalendarDTO> studentWorkCalendarDTOList) {
                if (code == 0) {
                    if (studentWorkCalendarDTOList != null) {
                        getStudentWorkCalendarPost(studentWorkCalendarDTOList);
                    } else {
                        ToastUtils.error(activity, getString(R.string.toast_work_null));
                    }
                } else {
                    Global.showToastErrorCodeMessage(activity, code, message);
                }
            }
        });
    }

    /**
     * Looks up the nearest earlier work date for the swiped page.
     */
    private void getWorkBefore(){
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();

        }
        String date = String.format("%04d-%02d-%02d", year, month, day);
        Activity activity = this.getActivity();
        HttpService.getInstance().getWorkDateBefore(studentId, date, new LoadingCallBack<Date>(activity, false) {
            @Override
            public void accessSuccess(int code, String message, Date data) {
                if (code == 0) {
                    if (data != null) {
                      java.util.Calendar calendar = java.util.Calendar.getInstance();
                      calendar.setTime(data);
                      int year = calendar.get(java.util.Calendar.YEAR);
                      int month = calendar.get(java.util.Calendar.MONTH)+1;
                      int day = calendar.get(java.util.Calendar.DATE);
                      // The locals shadow the fields, hence WorkCalendarFragment.this. The same
                      // date as the one selected only reloads the list. Otherwise the visible
                      // calendar is scrolled: the week strip when collapsed, the month grid when
                      // expanded. That calendar's select listener then takes over the new date.
                      if (WorkCalendarFragment.this.year.intValue()==year&&WorkCalendarFragment.this.month.intValue()==month&&WorkCalendarFragment.this.day.intValue()==day){
                          refreshData();
                      }else if (!isExpand){
                          cvWeek.scrollToCalendar(year, month, day,true);
                      }else{
                          cvCalendar.scrollToCalendar(year, month, day,true);
                      }
                    }else{
                        // With no earlier work date the list is reloaded for the current date,
                        // since onSetPrimary left the new page's rows empty.
                        refreshData();
                    }
                } else {
                    Global.showToastErrorCodeMessage(activity, code, message);
                }
            }
        });
    }

    /**
     * Mirror of getWorkBefore, looking up the nearest later work date.
     */
    private void getWorkAfter(){
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();

        }
        String date = String.format("%04d-%02d-%02d", year, month, day);
        Activity activity = this.getActivity();
        HttpService.getInstance().getWorkDateAfter(studentId, date, new LoadingCallBack<Date>(activity, false) {
            @Override
            public void accessSuccess(int code, String message, Date data) {
                if (code == 0) {
                    if (data != null) {
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        calendar.setTime(data);
                        int year = calendar.get(java.util.Calendar.YEAR);
                        int month = calendar.get(java.util.Calendar.MONTH)+1;
                        int day = calendar.get(java.util.Calendar.DATE);
                        if (WorkCalendarFragment.this.year.intValue()==year&&WorkCalendarFragment.this.month.intValue()==month&&WorkCalendarFragment.this.day.intValue()==day){
                            refreshData();
                        }else if (!isExpand){
                            cvWeek.scrollToCalendar(year, month, day,true);
                        }else{
                            cvCalendar.scrollToCalendar(year, month, day,true);
                        }
                    }else{
                        // With no later work date the current date is reloaded into the freshly
                        // bound page.
                        refreshData();
                    }
                } else {
                    Global.showToastErrorCodeMessage(activity, code, message);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushPendingUpdateData(PushPendingUpdateDataEvent pushPendingUpdateDataEvent) {
        // A pending-work push opens the uncommitted list and forces the month data and list to
        // reload.
        UnCommitWorkListAcitivity.startMe(getActivity());
        refreshMonth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAllUpdateData(PushAllUpdateDataEvent pushAllUpdateDataEvent) {
        // Any other data push forces the same reload without opening a screen.
        refreshMonth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragmentEvent(SwitchFragmentEvent switchFragmentEvent) {
        com.teltator.gcalendar.view.Calendar calendar = switchFragmentEvent.getCalendar();
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        // The same date forces a reload through refreshMonth, because updateUi would hit the
        // listeners' duplicate filters without refetching.
        if (this.year.intValue() == year && this.month.intValue() == month && this.day.intValue()==day) {
            refreshMonth();
        } else {
            this.year=year;
            this.month = month;
            this.day = day;
            // Setting currentYear and currentMonth to the new month makes updateSetDaySelect
            // return early, so the day passed in stays selected.
            currentYear = year;
            currentMonth = month;
            updateUi();
        }
    }

    /**
     * AppBar状态
     */
    public enum State {
        /**
         * IDLE is any offset between fully expanded and fully collapsed.
         */
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Turns raw offsets into three states and calls onStateChanged only when the state changes.
     * Starting from IDLE, the first offset of 0 reports EXPANDED. With a total scroll range of
     * 300, an offset of -300 gives COLLAPSED and -120 gives IDLE.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        /**
         * Receives each state transition once; repeated offsets within the same state do not call
         * it again.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

}

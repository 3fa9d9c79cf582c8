/*
 * Lists the current student's administrative and teaching classes in two lists and lets the user
 * leave one of them. On every resume the guardian record is fetched, the matching student replaces
 * the one held in Global, and updateStudentClasses rebuilds both backing lists from that student's
 * class groups, showing or hiding each section and an empty view. Tapping a row records which list
 * and position were hit and opens a confirm dialog, whose confirm button calls exitClass; on
 * success that removes the class from the global student object and redraws. Pull-to-refresh and
 * tapping the empty view first run Global.updateUserData and then reload the guardian, and each
 * rebuild posts an UpdateDataEvent asking the home and calendar fragments to refresh.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.MyClassesDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.ClassAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.CalendarDetailsFragment;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class ClasssManagerActivity extends BaseActivity {
    private LinearLayout llBack, llAdd;
    private RecyclerView recyclerViewAdministrative, recyclerViewTeaching;
    /**
     * Backing lists shared with the adapters by reference; they are only cleared and refilled in
     * place, never reassigned, so notifyDataSetChanged sees the new contents.
     */
    private List<StudentClassDTO> classAdministrativeDTOs = new ArrayList<>();
    private List<StudentClassDTO> classTeachingDTOs = new ArrayList<>();
    private ClassAdapter classAdministrativeAdapter, classTeachingAdapter;
    private LinearLayout llAdministrative, llTeaching;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlNoContent;
    private ScrollView svContent;
    /**
     * Selection captured by the item listeners just before the dialog shows; exitClass reads these
     * three fields to pick the list and index.
     */
    private View clickedView;
    private ConfirmDialog confirmDialog;
    private int currentPostion;
    private boolean removeAdministrative = false;
    /**
     * Blocks a second exit request while one is running; cleared in the request's accessFinally.
     */
    private boolean isProcessing = false;

    public static void startMe(Activity context) {
        Intent intent = new Intent(context, ClasssManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from the search screen after joining a
        // class shows the new class without a manual refresh.
        getGuardianInfo();//目前是从家长中获取的班级
    }

    /**
     * Ignores incoming UpdateDataEvents; this screen reloads itself in onResume and after an exit.
     */
    @Override
    protected void updateUi(UpdateDataEvent data) {

    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);

        llBack = findViewById(R.id.llBack);
        rlNoContent = findViewById(R.id.rlNoContent);
        svContent = findViewById(R.id.svContent);
        llAdministrative = findViewById(R.id.llAdministrative);
        llTeaching = findViewById(R.id.llTeaching);
        recyclerViewAdministrative = findViewById(R.id.recyclerViewAdministrative);
        recyclerViewTeaching = findViewById(R.id.recyclerViewTeaching);
        llAdd = findViewById(R.id.llAdd);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> {
            // Taps that Global.isFastClick flags as too quick are dropped, the same debounce used
            // by every click handler here.
            if (Global.isFastClick()) return;
            finish();
        });

        llAdd.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            ClasssSearchActivity.startMe(ClasssManagerActivity.this);
        });

        rlNoContent.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            refreshData();
        });

        initRefreshLayout();
    }

    @Override
    protected void initDatas() {
        // Each RecyclerView gets its own layout manager, since one manager instance cannot be
        // attached to two views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewAdministrative.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        recyclerViewTeaching.setLayoutManager(layoutManager2);

        classAdministrativeAdapter = new ClassAdapter(context, classAdministrativeDTOs);
        recyclerViewAdministrative.setAdapter(classAdministrativeAdapter);
        classTeachingAdapter = new ClassAdapter(context, classTeachingDTOs);
        recyclerViewTeaching.setAdapter(classTeachingAdapter);

        //  退出班级确认弹窗
        confirmDialog = new ConfirmDialog(ClasssManagerActivity.this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // Runs exitClass with whatever selection the last row tap stored; the same dialog
                // instance serves both lists.
                exitClass();
            }

            @Override
            public void doCancel() {

            }
        }, getString(R.string.dialog_class_manager_exit_msg));

        //  设置recyclerView的Item点击事件
        classAdministrativeAdapter.setOnItemClickListener(onAdministrativeItemClickListener);
        classTeachingAdapter.setOnItemClickListener(onTeachingItemClickListener);
    }

    //  recyclerView的Item点击事件--行政班
    private ClassAdapter.OnItemClickListener onAdministrativeItemClickListener = (view, positon) -> {
        // True makes exitClass read the administrative list, so the position indexes that list.
        removeAdministrative = true;
        clickedView = view;
        currentPostion = positon;
        confirmDialog.show();
    };

    //  recyclerView的Item点击事件--教学班
    private ClassAdapter.OnItemClickListener onTeachingItemClickListener = (view, positon) -> {
        // False makes exitClass read the teaching list instead.
        removeAdministrative = false;
        clickedView = view;
        currentPostion = positon;
        confirmDialog.show();
    };

    //  刷新组件初始化
    private void initRefreshLayout() {
        // Only pull-down refresh is enabled; load-more is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
    }

    //	刷新数据
    private void refreshData() {
        // finishRefresh runs in the callback once Global.updateUserData reports back, and only
        // then is the guardian fetched again.
        Global.updateUserData(context, () -> {
            refreshLayout.finishRefresh();
            getGuardianInfo();
        });
    }

    //  更新班级显示,没有班级时显示刷新界面
    private void updateStudentClasses() {
        //  先清空原来的数据,后面重新添加新数据进去
        if (Global.currentStudentDTO != null) {
            // Runs only when a student is selected; with none, the lists and views keep their
            // previous state but the event below is still posted.
            classAdministrativeDTOs.clear();
            classTeachingDTOs.clear();
            MyClassesDTO myClasses = Global.currentStudentDTO.getMyClasses();
            if (myClasses != null) {
                List<StudentClassDTO> list_c = myClasses.getAdministrativeClasses();
                if (list_c != null) {
                    for (StudentClassDTO admin : list_c) {
                        classAdministrativeDTOs.add(admin);
                    }
                }
                list_c = myClasses.getTeachingClasses();
                if (list_c != null) {
                    for (StudentClassDTO student : list_c) {
                        classTeachingDTOs.add(student);
                    }
                }
            }

            // A section is notified only when it has rows; an emptied list is hidden instead, e.g.
            // leaving the only teaching class gives size 0 and llTeaching goes GONE without a
            // notify.
            if (classAdministrativeDTOs.size() > 0) {
                llAdministrative.setVisibility(View.VISIBLE);
                classAdministrativeAdapter.notifyDataSetChanged();
            } else {
                llAdministrative.setVisibility(View.GONE);
            }

            if (classTeachingDTOs.size() > 0) {
                llTeaching.setVisibility(View.VISIBLE);
                classTeachingAdapter.notifyDataSetChanged();
            } else {
                llTeaching.setVisibility(View.GONE);
            }

            //  行政班和教学班的列表数量都为0,显示需要刷新的界面
            if (classAdministrativeDTOs.size() == 0 && classTeachingDTOs.size() == 0) {
                // Both lists empty: the scroll content is hidden and the tappable empty view,
                // which triggers refreshData, is shown.
                rlNoContent.setVisibility(View.VISIBLE);
                svContent.setVisibility(View.GONE);
            } else {
                rlNoContent.setVisibility(View.GONE);
                svContent.setVisibility(View.VISIBLE);
            }
        }

        // 更新首页数据
        EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(HomeFragment.class.getSimpleName(), CalendarDetailsFragment.class.getSimpleName())));
    }

    //  退出班级
    private void exitClass() {
        // With a request in flight, further confirms return here without sending anything.
        if (isProcessing) return;
        isProcessing = true;
        // The tapped row stays disabled until accessFinally re-enables it.
        clickedView.setEnabled(false);
        Long studentId = 0L;//学生的ID
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        StudentClassDTO classDTO;
        // currentPostion must still be a valid index into the chosen list; the lists change only
        // in updateStudentClasses.
        if (removeAdministrative) {
            classDTO = classAdministrativeDTOs.get(currentPostion);//行政班实体类
        } else {
            classDTO = classTeachingDTOs.get(currentPostion);//教学班实体类
        }
        HttpService.getInstance().exitClass(classDTO.getId(), Global.currentStudentDTO.getId(), new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {
                // Code 0 means success; any other code shows the server message as an error toast.
                if (code == 0) {
                    // Local pruning happens only for guardian accounts; otherwise nothing is
                    // removed or redrawn here until the next resume reloads data.
                    if (Global.isGuardian()) {
                        // The loop only checks that the current student belongs to the guardian;
                        // the removals below act on Global.currentStudentDTO, not on the loop
                        // variable.
                        for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                            if (studentDTO.getId().equals(Global.currentStudentDTO.getId())) {
                                MyClassesDTO myClasses = Global.currentStudentDTO.getMyClasses();
                                if (myClasses != null) {
                                    Iterator<StudentClassDTO> iterator_c;
                                    // Every administrative entry whose id equals the exited class
                                    // id is removed; removing through the iterator avoids a
                                    // ConcurrentModificationException.
                                    if (myClasses.getAdministrativeClasses() != null && myClasses.getAdministrativeClasses().size() > 0) {
                                        iterator_c = myClasses.getAdministrativeClasses().iterator();
                                        while (iterator_c.hasNext()) {
                                            StudentClassDTO admin = iterator_c.next();
                                            if (admin.getId().equals(classDTO.getId())) {
                                                iterator_c.remove();
                                            }
                                        }
                                    }
                                    // Same id-based removal for the teaching group, since the
                                    // class could sit in either list.
                                    if (myClasses.getTeachingClasses() != null && myClasses.getTeachingClasses().size() > 0) {
                                        iterator_c = myClasses.getTeachingClasses().iterator();
                                        while (iterator_c.hasNext()) {
                                            StudentClassDTO admin = iterator_c.next();
                                            if (admin.getId().equals(classDTO.getId())) {
                                                iterator_c.remove();
                                            }
                                        }
                                    }
                                    // The student's flat class list is pruned too, so every copy
                                    // of the class held by the student object is dropped.
                                    List<StudentClassDTO> list_c = Global.currentStudentDTO.getClasses();
                                    if (list_c != null && list_c.size() > 0) {
                                        iterator_c = list_c.iterator();
                                        while (iterator_c.hasNext()) {
                                            StudentClassDTO student = iterator_c.next();
                                            if (student.getId().equals(classDTO.getId())) {
                                                iterator_c.remove();
                                            }
                                        }
                                    }
                                    // Redraws both sections from the pruned global student object.
                                    updateStudentClasses();
                                    Log.e("TAG", "===>" + Global.currentStudentDTO);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.error(context, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                // Clears the guard and re-enables the row so another exit can be tried.
                isProcessing = false;
                clickedView.setEnabled(true);
            }
        });
    }

    //  获取家长信息
    private void getGuardianInfo() {
        // On code 0 with a non-null guardian, the guardian is stored globally, the selected
        // student is refreshed and the lists are redrawn; a null guardian with code 0 changes
        // nothing.
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(ClasssManagerActivity.this, true) {

            @Override
            public void accessSuccess(int code, String message, GuardianDTO dto) {
                if (code == 0) {
                    if (dto != null) {
                        // 更新全局数据
                        Global.updateCurrentGuardianDTO(context, dto);
                        // 更新currentStudentDTO数据
                        if (Global.currentStudentDTO != null) {
                            // Matches by id and stops at the first hit; if none matches, the old
                            // current student stays and is still used for the redraw.
                            Iterator<StudentDTO> iterator = dto.getStudents().iterator();
                            while (iterator.hasNext()) {
                                StudentDTO studentDTO = iterator.next();
                                if (studentDTO.getId().equals(Global.currentStudentDTO.getId())) {
                                    Global.updateCurrenStudentDTO(context, studentDTO);
                                    break;
                                }
                            }
                        }

                        updateStudentClasses();
                    }
                } else {
                    Global.showToastErrorCodeMessage(ClasssManagerActivity.this, code, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
            }
        });
    }
}

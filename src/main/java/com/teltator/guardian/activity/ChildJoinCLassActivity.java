/*
 * Lets the user find a class by its numeric code and put a student in it, or skip that and only
 * reload the guardian's data. Typing enables the search button, and a search loads at most one
 * class into classDTOs for the adapter. Tapping that row calls joinClass. A successful join
 * updates the shared Global student and guardian data, then posts events that close
 * BindingMethodChooseActivity, refresh the student list and refresh HomeFragment,
 * WorkCalendarFragment and MineFragment, and finishes. A 701 reply opens a confirm dialog whose
 * confirm repeats the join with the force flag set.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.ClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.ClassSimpleAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.RefreshStudentsInfoEvent;
import com.teltator.guardian.eventbus.SelectChildEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.fragment.MineFragment;
import com.teltator.guardian.fragment.WorkCalendarFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildJoinCLassActivity extends BaseActivity {
    private EditText etClassCode;
    private Button btnSearch;
    private RecyclerView recyclerView;
    private ClassSimpleAdapter classAdapter;
    private LinearLayout llBack;
    /**
     * Shared by reference with classAdapter, so searchClass clears and refills this list in place
     * and then notifies the adapter; after a search it holds zero or one class.
     */
    private List<ClassDTO> classDTOs = new ArrayList<>();
    /**
     * Row index saved by the item click and read by joinClass, including the forced retry from the
     * dialog, which reuses the same index.
     */
    private int currentPostion;
    /**
     * Child name from the intent extra; updateGuardianInfo makes the first guardian student with
     * exactly this name current and sends it in SelectChildEvent.
     */
    private String name;

    /**
     * The intent carries no extras, so the path, name and studentid extras read later are all
     * absent when the screen is opened this way.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, ChildJoinCLassActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Intent extra read in initEvents; when it equals ChooseChildActivity.PATHNAME,
     * updateGuardianInfo also posts a SelectChildEvent.
     */
    private String path;
    /**
     * Built on the first 701 reply and then reused; onDestroy dismisses it and drops the
     * reference.
     */
    private ConfirmDialog forceJoinClassDialog; // 强制加入班级提示

    /**
     * Student id kept as text: joinClass parses it with Long.valueOf, and the pending-audit branch
     * compares it with String.valueOf of each student id.
     */
    private String studentid;
    private TextView tv_name_tips,tv_transit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this,true);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        llBack=findViewById(R.id.llBack);
        recyclerView=findViewById(R.id.recyclerView);
        etClassCode=findViewById(R.id.etClassCode);
        btnSearch=findViewById(R.id.btnSearch);
        tv_name_tips=findViewById(R.id.tv_name_tips);
        tv_transit=findViewById(R.id.tv_transit);
    }

    @Override
    protected void initEvents() {
        path = getIntent().getStringExtra("path");
        etClassCode.addTextChangedListener(textWatcher);
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()){
                return;
            }
            finish();
        });

        btnSearch.setOnClickListener(v -> {
            if (Global.isFastClick()){
                return;
            }
            searchClass();
        });
        // 直接更新，跳过现在
        tv_transit.setOnClickListener(v -> {
            if (Global.isFastClick()){
                return;
            }
            updateGuardianInfo();
        });
    }

    /**
     * Reloads the guardian without joining a class. Only a reply with code 0 and non-null data has
     * any effect; any other reply leaves the screen open and changes nothing. On success it stores
     * the guardian, makes the named child current, notifies ChooseChildActivity when that screen
     * launched this one, asks the three fragments to refresh and finishes.
     */
    private void updateGuardianInfo() {
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(context, true) {
            @Override
            public void accessSuccess(int code, String msg, GuardianDTO data) {
                if (code == 0){
                    if (data != null) {
                        Global.updateCurrentGuardianDTO(context, data);
                        // First match wins: with two students both named name, the earlier one
                        // becomes current, and with no match the current student stays as it was.
                        for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                            if (studentDTO.getName().equals(name)) {
                                Global.currentStudentDTO = studentDTO;
                                break;
                            }
                        }
                        if (path.equals(ChooseChildActivity.PATHNAME)){
                            EventBus.getDefault().post(new SelectChildEvent(name));
                        }
                        /**
                         * 1、刷新用户数据
                         * 2、刷新UI
                         */
                        EventBus.getDefault().post(new UpdateDataEvent(
                                Arrays.asList(
                                        HomeFragment.class.getSimpleName(),
                                        WorkCalendarFragment.class.getSimpleName(),
                                        MineFragment.class.getSimpleName()
                                )
                        ));
                        Global.finishBindChildActivities();
                        finish();
                    }
                }
            }
            @Override
            public void accessFinally() {
                super.accessFinally();
            }
        });
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager linearLayoutManager=
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        classAdapter=new ClassSimpleAdapter(this,classDTOs,onItemClickListener);
        recyclerView.setAdapter(classAdapter);
        name = getIntent().getStringExtra("name");
        studentid = getIntent().getStringExtra("studentid");
        if (name!=null&&!name.equals("")) {
            tv_name_tips.setVisibility(View.VISIBLE);
        } else {
            tv_name_tips.setVisibility(View.GONE);
            return;
        }

        // The child_name_no_class string takes the name as its format argument, and Html.fromHtml
        // renders the markup the string contains.
        String words = String.format(getResources().getString(R.string.child_name_no_class), name);
        tv_name_tips.setText(Html.fromHtml(words));
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }

    private ClassSimpleAdapter.OnItemClickListener onItemClickListener = (view, postion) -> {
        currentPostion = postion;
        joinClass(false);
    };

    /**
     * The field must hold a decimal number within long range for Long.parseLong; the text watcher
     * only guarantees four characters. The reply code is not checked: the list is cleared first,
     * so a null result leaves it empty with the class-code error toast, and a non-null class
     * becomes the single row.
     */
    private void searchClass(){

        Long classCode=Long.parseLong(etClassCode.getText().toString());
        HttpService.getInstance().getClassByCode(classCode, new LoadingCallBack<ClassDTO>(context,false) {
            @Override
            public void accessSuccess(int code, String msg, ClassDTO data) {
                classDTOs.clear();
                if (data != null){
                    classDTOs.add(data);
                }else{
                    ToastUtils.error(context,context.getString(R.string.toast_class_code_error));
                }
                classAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Code 0 means the request went through: non-null data is the joined student, while null data
     * means the join awaits audit. Code 701 asks whether to force the join, and any other code
     * shows the server message.
     */
    private void joinClass(boolean isForce){
        ClassDTO ClassDTO = classDTOs.get(currentPostion);
        HttpService.getInstance().joinClass(Long.valueOf(studentid), ClassDTO.getId(), isForce,
                new LoadingCallBack<StudentDTO>(context, false) {

                    @Override
                    public void accessSuccess(int code, String msg, StudentDTO data) {

                        if (code == 0) {
                            if (data != null){
                                Global.updateCurrenStudentDTO(context, data);
                                if (Global.isGuardian()) {
                                    // The returned student replaces the entry with the same id and
                                    // keeps that entry's relationship; remove then add moves it to
                                    // the end, so joining B in [A, B, C] gives [A, C, B]. The
                                    // break right after changing the list matters, since
                                    // continuing a for-each over a list just changed by remove and
                                    // add can throw ConcurrentModificationException.
                                    for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                                        if (studentDTO.getId().equals(data.getId())) {
                                            data.setRelationship(studentDTO.getRelationship());
                                            Global.currentGuardianDTO.getStudents().remove(studentDTO);
                                            Global.currentGuardianDTO.getStudents().add(data);
                                            Global.updateCurrentGuardianDTO(context, Global.currentGuardianDTO);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.msg(context, context.getString(R.string.toast_join_class_wait_audit));
                                // Any exception while marking the student is printed and
                                // swallowed, so the events below still go out and the screen still
                                // finishes.
                                try {
                                    for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                                        // Ids are compared as text: a student id of 42 matches
                                        // when studentid is "42".
                                        if (String.valueOf(studentDTO.getId()).equals(studentid)) {
                                            studentDTO.setWaitJoinClassRehear(true);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            /**
                             * 1、结束上一个Activity
                             * 2、刷新学生信息
                             * 3、通知首页、作业日历和我的页面刷新数据
                             */
                            EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(
                                    BindingMethodChooseActivity.class.getSimpleName()
                            )));
                            EventBus.getDefault().post(new RefreshStudentsInfoEvent());
                            EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(
                                    HomeFragment.class.getSimpleName(),
                                    WorkCalendarFragment.class.getSimpleName(),
                                    MineFragment.class.getSimpleName()
                            )));
                            finish();
                        } else if (code == 701) {
                            // Created once with the message of the first 701 reply and reused on
                            // later 701 replies.
                            if (forceJoinClassDialog == null) {
                                forceJoinClassDialog = new ConfirmDialog(ChildJoinCLassActivity.this, new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void doConfirm() {
                                        // Confirming repeats the join for the same row with force
                                        // set; cancelling sends nothing.
                                        joinClass(true);
                                    }

                                    @Override
                                    public void doCancel() {
                                    }
                                },
                                        msg, getResources().getString(R.string.button_text_cancel), getResources().getString(R.string.continue_join));
                            }
                            forceJoinClassDialog.show();
                        } else {
                            ToastUtils.error(context, msg);
                        }
                    }
                });
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The search button turns on at four or more characters and off below that, so "123"
            // leaves it disabled and "1234" enables it.
            if (etClassCode.getText().toString().length()>=4){
                btnSearch.setEnabled(true);
            }else{
                btnSearch.setEnabled(false);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (forceJoinClassDialog != null) {
            forceJoinClassDialog.dismiss();
            forceJoinClassDialog = null;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_join_class;
    }
}

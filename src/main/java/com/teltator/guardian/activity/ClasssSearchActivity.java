/*
 * Searches for a class by numeric code and asks to join it on behalf of the current student. The
 * search button is enabled once the code has at least four characters; searchClass sends the code
 * as a Long and shows the single class it returns in a one-item list. Tapping that row calls
 * joinClass, which sends the student and class ids: a returned student replaces the copies held in
 * Global and in the guardian's student list, while a null result marks the student as waiting for
 * review. Code 701 opens a dialog that can resend with the option flag set, and any success posts
 * an update event and closes the screen.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.ClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.ClassSimpleAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class ClasssSearchActivity extends BaseActivity {
    private LinearLayout llBack;
    private RecyclerView recyclerView;
    private EditText etClassCode;
    private TextView tvSearch;
    private TextView tv_name_tips;
    private TextView tv_transit;
    /**
     * Child name from the "name" intent extra; when present, a highlighted hint is shown above the
     * search.
     */
    private String name;
    private List<ClassDTO> classDTOs = new ArrayList<>();
    private ClassSimpleAdapter classAdapter;
    private int currentPostion;
    /**
     * Stays 0 when no current student is set, and that value is then sent in the join request.
     */
    private Long studentId = 0L;
    /**
     * Created on the first 701 response and dismissed in onDestroy.
     */
    private ConfirmDialog forceJoinClassDialog;
    private TextWatcher textWatcher;

    public static void startMe(Activity context) {
        Intent intent = new Intent(context, ClasssSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
        // Views must be looked up before initEvents attaches listeners to them.
        initViews();
        initEvents();
    }

    @Override
    protected void updateUi(UpdateDataEvent data) {

    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        recyclerView = findViewById(R.id.recyclerView);
        etClassCode = findViewById(R.id.etClassCode);
        tvSearch = findViewById(R.id.tvSearch);
        tv_name_tips = findViewById(R.id.tv_name_tips);
        tv_transit = findViewById(R.id.tv_transit);
    }

    @Override
    protected void initEvents() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //  班级码至少4位才能搜索
                if (etClassCode.getText().toString().length() >= 4) {
                    // For example "1234" enables the button, and deleting back to "123" disables
                    // it again.
                    tvSearch.setEnabled(true);
                } else {
                    tvSearch.setEnabled(false);
                }
            }
        };
        etClassCode.addTextChangedListener(textWatcher);

        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            finish();
        });

        tvSearch.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            //  进行班级搜索
            searchClass();
        });
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        classAdapter = new ClassSimpleAdapter(this, classDTOs, onItemClickListener);
        recyclerView.setAdapter(classAdapter);

        name = getIntent().getStringExtra("name");
        if (name != null && !name.equals("")) {
            tv_name_tips.setVisibility(View.VISIBLE);
            String name_s = String.format(getResources().getString(R.string.child_name_no_class), name);
            SpannableStringBuilder ssb = new SpannableStringBuilder(name_s);
            // The spans assume the name starts the formatted text: for a three-character name,
            // characters 0 to 3 take the first color and the rest take the second.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#13A0FC")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), name.length(), name_s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name_tips.setText(ssb);
        } else {
            tv_name_tips.setVisibility(View.GONE);
        }
    }

    //  recyclerView的Item点击事件
    private ClassSimpleAdapter.OnItemClickListener onItemClickListener = (view, positon) -> {
        // The position indexes classDTOs, which holds at most one class after a search.
        currentPostion = positon;
        joinClass(false);
    };

    //  搜索班级
    private void searchClass() {
        // The code travels as a Long, so leading zeros drop out: "0123" passes the four-character
        // check but is sent as 123.
        Long classCode = Long.parseLong(etClassCode.getText().toString());
        HttpService.getInstance().getClassByCode(classCode, new LoadingCallBack<ClassDTO>(context, false) {
            @Override
            public void accessSuccess(int code, String message, ClassDTO dto) {
                // Clearing first keeps at most one result; a null class leaves the list empty and
                // shows a toast.
                classDTOs.clear();
                if (dto != null) {
                    classDTOs.add(dto);
                } else {
                    ToastUtils.error(context, context.getString(R.string.toast_class_code_error));
                }

                classAdapter.notifyDataSetChanged();
            }
        });
    }

    //  加入班级
    private void joinClass(boolean option) {
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        // currentPostion was set by the row tap, so it indexes the list as it stood when the row
        // was shown.
        ClassDTO classDTO = classDTOs.get(currentPostion);
        // option is false on a normal tap and true when resent from the 701 dialog.
        HttpService.getInstance().joinClass(studentId, classDTO.getId(), option, new LoadingCallBack<StudentDTO>(context, false) {
            @Override
            public void accessSuccess(int code, String message, StudentDTO dto) {
                if (code == 0) {
                    if (dto != null) {
                        // The returned student becomes the global current student.
                        Global.updateCurrenStudentDTO(ClasssSearchActivity.this.context, dto);
                        // 更新家长中的学生数据
                        if (Global.isGuardian()) {
                            Iterator<StudentDTO> iterator = Global.currentGuardianDTO.getStudents().iterator();
                            while (iterator.hasNext()) {
                                StudentDTO studentDTO = iterator.next();
                                if (studentDTO.getId().equals(dto.getId())) {
                                    // The guardian's relationship is copied from the old entry
                                    // before swapping; the new entry is appended, so the student
                                    // moves to the end of the list.
                                    dto.setRelationship(studentDTO.getRelationship());
                                    Global.currentGuardianDTO.getStudents().remove(studentDTO);
                                    Global.currentGuardianDTO.getStudents().add(dto);
                                    Global.updateCurrentGuardianDTO(ClasssSearchActivity.this.context, Global.currentGuardianDTO);
                                    // Breaking right after the list is modified keeps the iterator
                                    // from advancing over a changed list.
                                    break;
                                }
                            }
                        }
                    } else {
                        // A successful code with no student body is treated as a request pending
                        // review.
                        ToastUtils.msg(context, context.getString(R.string.toast_join_class_wait_audit));
                        // 更新currentStudentDTO数据
                        try {
                            Iterator<StudentDTO> iterator = Global.currentGuardianDTO.getStudents().iterator();
                            while (iterator.hasNext()) {
                                StudentDTO studentDTO = iterator.next();
                                if (studentDTO.getId().equals(studentId)) {
                                    // Sets the pending flag on the current student only if
                                    // studentId belongs to the guardian's students.
                                    Global.currentStudentDTO.setWaitJoinClassRehear(true);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 更新首页数据
                    EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(HomeFragment.class.getSimpleName(), WorkCalendarFragment.class.getSimpleName(), MineFragment.class.getSimpleName())));
                    // Both success branches close the screen after posting the refresh event.
                    finish();
                } else if (code == 701) {
                    // Built once, so later 701 responses reuse the message text from the first
                    // one.
                    if (forceJoinClassDialog == null) {
                        forceJoinClassDialog = new ConfirmDialog(ClasssSearchActivity.this,
                                new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void doConfirm() {
                                        // Resends the same student and class with the option flag
                                        // set to true.
                                        joinClass(true);
                                    }

                                    @Override
                                    public void doCancel() {
                                    }
                                }, message,
                                getResources().getString(R.string.button_text_cancel),
                                getResources().getString(R.string.continue_join));
                    }
                    forceJoinClassDialog.show();
                } else {
                    ToastUtils.error(context, message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (forceJoinClassDialog != null) {
            forceJoinClassDialog.dismiss();
            forceJoinClassDialog = null;
        }
    }
}

/*
 * Shows the guardian's students so the user can pick the current one, and offers a menu to add or
 * rename children. studentDTOs is rebuilt from Global.currentGuardianDTO's students on first load,
 * on pull-to-refresh and on an UpdateDataEvent naming this class. It is also rebuilt after a
 * guardian reload triggered by RefreshStudentsInfoEvent, and the adapter shares that list. The
 * show_prompt extra picks the mode: in prompt mode back, add and refresh are off, and choosing a
 * child closes LoginActivity and VerificationActivity and opens MainActivity. Otherwise choosing
 * updates all student data and returns. Back is blocked while the guardian has students but none
 * is current.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.ChooseChildAdapter;
import com.teltator.guardian.eventbus.ChangeNameEvent;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.RefreshStudentsInfoEvent;
import com.teltator.guardian.eventbus.SelectChildEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.popwindow.BindingChildMenuPopWindow;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ChooseChildActivity extends BaseActivity {
    private static final String TAG = "ChooseChildActivity";
    private static final String KEY_SHOW_PROMPT = "show_prompt";
    private static final String PATH = "path";
    /**
     * Sent as the path extra to BindingMethodChooseActivity; ChildJoinCLassActivity compares its
     * path with this value to decide whether to post a SelectChildEvent.
     */
    public static final String PATHNAME = "ChooseChildActivity.class";
    private LinearLayout llMask, llBack;
    private RecyclerView recyclerView;
    private ChooseChildAdapter chooseChildAdapter;
    private LinearLayout llAdd;
    private BindingChildMenuPopWindow bindingChildMenuPopWindow;
    /**
     * True while the rename choice waits for a row's edit icon; row taps that would pick a child
     * are ignored until changeNick clears it.
     */
    private boolean isChangeName = false;

    /**
     * Shared with chooseChildAdapter and rebuilt in place as a copy of the guardian's students in
     * the same order.
     */
    private List<StudentDTO> studentDTOs = new ArrayList<>();

    /**
     * Overwritten in initViews from the show_prompt extra, which defaults to false when absent.
     */
    private boolean showPrompt = true;
    private TextView tvPrompt;
    private TextView tvTopTitle;
    private LinearLayout ll_empty;
    private ScrollView svMain;
    private SmartRefreshLayout refreshLayout;

    /**
     * 自动更新所有界面的学生信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectChildEventListener(SelectChildEvent selectChildEvent) {
        autoUpdateStudents(selectChildEvent);
    }

    /**
     * Rebuilds the list, then makes the first student whose name equals the event's name current
     * and refreshes all student lists through Global. With no match the current student is
     * unchanged, but the adapter is still notified. Unlike updateStudents, it does not switch
     * between the empty view and the list.
     */
    private void autoUpdateStudents(SelectChildEvent selectChildEvent) {
        studentDTOs.clear();
        if (Global.currentGuardianDTO.getStudents() != null) {
            for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                studentDTOs.add(studentDTO);
            }
        }
        for (StudentDTO studentDTO : studentDTOs) {
            if (studentDTO.getName().equals(selectChildEvent.getName())) {
                Global.currentStudentDTO = studentDTO;
                Global.updateCurrenStudentDTO(context, studentDTO);
                Global.updateAllStudentListData();
                break;
            }
        }
        chooseChildAdapter.notifyDataSetChanged();
    }

    public static void startMe(Activity activity, boolean showPrompt) {
        Intent intent = new Intent(activity, ChooseChildActivity.class);
        intent.putExtra(KEY_SHOW_PROMPT, showPrompt);
        activity.startActivity(intent);
    }

    /**
     * Same as the two-argument form plus the path extra; without it, initDatas sees a null path.
     */
    public static void startMe(Activity activity, boolean showPrompt, String path) {
        Intent intent = new Intent(activity, ChooseChildActivity.class);
        intent.putExtra(KEY_SHOW_PROMPT, showPrompt);
        intent.putExtra(PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_child;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(UpdateDataEvent updateDataEvent){
        if (StringUtils.isItem(updateDataEvent.getClassNames(), getClass().getSimpleName())){
            updateStudents();
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        llMask=findViewById(R.id.llMask);
        llBack=findViewById(R.id.llBack);
        recyclerView=findViewById(R.id.recyclerView);
        tvPrompt=findViewById(R.id.tvPrompt);
        llAdd=findViewById(R.id.llAdd);
        tvTopTitle=findViewById(R.id.tvTopTitle);
        ll_empty=findViewById(R.id.ll_empty);
        svMain=findViewById(R.id.svMain);
        // Prompt mode hides back and add and turns pull-to-refresh off; the other branch leaves
        // refresh as configured.
        showPrompt=getIntent().getBooleanExtra(KEY_SHOW_PROMPT, false);
        if (showPrompt){
            tvPrompt.setVisibility(View.VISIBLE);
            llAdd.setVisibility(View.GONE);
            llBack.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
        }else{
            tvPrompt.setVisibility(View.GONE);
            llAdd.setVisibility(View.VISIBLE);
            llBack.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        chooseChildAdapter=new ChooseChildAdapter(this, studentDTOs, onItemClickListener);
        recyclerView.setAdapter(chooseChildAdapter);

        tvPrompt.setText(Html.fromHtml("在“<font color=#0DB2EF>我的-我的孩子<font/>”中来切换管理"));
    }

    @Override
    protected void initEvents() {
        initRefreshLayout();
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()){
                return;
            }
            if (!hasChooseChild()) {
                return;
            }
            finish();
        });
        llAdd.setOnClickListener(v -> {
            if (Global.isFastClick()){
                return;
            }
            // Drops the menu below llAdd, shifted right by llAdd's own width. The popup field is
            // assigned just below, before any tap can run this lambda.
            int w = llAdd.getWidth();
            bindingChildMenuPopWindow.initData();
            bindingChildMenuPopWindow.showAsDropDown(llAdd, w, 0);
        });
        // Callbacks in order: scan a barcode, bind by account, open BindingMethodChooseActivity
        // with path PATHNAME and its close button, and rename a child.
        bindingChildMenuPopWindow=new BindingChildMenuPopWindow(context,
                llMask,
                getResources().getDimensionPixelSize(R.dimen.binding_child_add_menu_width),
                getResources().getDimensionPixelSize(R.dimen.binding_child_add_menu_height),
                (view -> CameraBarcodeActivity.startMe(context)),
                (v->BindingChildAccountActivity.startMe(context)),
                (v -> {
                    Intent intent=new Intent(this, BindingMethodChooseActivity.class);
                    intent.putExtra("path", PATHNAME);
                    intent.putExtra("showClose", true);
                    startActivity(intent);
                }),
                (view) -> {
                    if (chooseChildAdapter != null) {
                        if (studentDTOs != null && studentDTOs.size() > 0) {
                            if (studentDTOs.size() == 1) {
                                Intent intent = new Intent(ChooseChildActivity.this, ChangeChildNickActivity.class);
                                intent.putExtra("name", studentDTOs.get(0).getName());
                                intent.putExtra("studentId", studentDTOs.get(0).getId());
                                startActivity(intent);
                            } else {
                                isChangeName = true;
                                chooseChildAdapter.updateChangeNickShow(true);
                            }
                        }
                    }
                });
        chooseChildAdapter.setOnChangeNick(new ChooseChildAdapter.OnChangeNick() {
            @Override
            public void changeNick(String name, Long studentId, int position) {
                // Leaves rename mode before opening the nickname screen, so row taps select a
                // child again on return.
                isChangeName = false;
                Intent intent = new Intent(ChooseChildActivity.this, ChangeChildNickActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("studentId", studentId);
                startActivity(intent);
                // 更新显示修改昵称图片
                chooseChildAdapter.updateChangeNickShow(false);
            }
        });
    }

    @Override
    protected void initDatas() {
        // A HomeFragment path makes the add button invisible while it keeps its space; otherwise
        // it is shown unless prompt mode hid it.
        String path = getIntent().getStringExtra(PATH);
        if (path != null && path.equals(HomeFragment.CLASSNAME)){
            llAdd.setVisibility(View.INVISIBLE);
        }else if (!showPrompt){
            llAdd.setVisibility(View.VISIBLE);
        }
        updateStudents();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed, keeping the screen open, when hasChooseChild refuses; any other key,
        // or an allowed back, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!hasChooseChild()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableLoadmore(false); // 关闭上拉加载
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshData()); // 下拉刷新
    }

    /**
     * Allows leaving when the guardian has no students, since there is nothing to choose, or when
     * a current student exists. Example: with two students and no current student, it shows the
     * no-child toast and returns false.
     */
    private boolean hasChooseChild() {
        if (Global.currentGuardianDTO.getStudents() == null
                || Global.currentGuardianDTO.getStudents().size() == 0) {
            return true;
        }
        if (Global.currentStudentDTO != null) {
            return true;
        } else {
            ToastUtils.error(context, getResources().getString(R.string.toast_no_choose_child_error));
        }
        return false;
    }

    private ChooseChildAdapter.OnItemClickListener onItemClickListener = ((view, postion) -> {
        if (!isChangeName) {
            // Indexes the guardian's list rather than studentDTOs; the positions agree because
            // studentDTOs is copied from it in order whenever it is rebuilt.
            StudentDTO studentDTO = Global.currentGuardianDTO.getStudents().get(postion);
            Global.updateCurrenStudentDTO(context, studentDTO);
            if (showPrompt) {
                EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(
                        LoginActivity.class.getSimpleName(),
                        VerificationActivity.class.getSimpleName()
                )));
                MainActivity.startMe(context,true);
            } else {
                Global.updateAllStudentData();
            }
            finish();
        }
    });

    private void refreshData() {
        // The spinner stops only inside the callback, after the list is rebuilt from the updated
        // guardian data.
        Global.updateUserData(context, true, () -> {
            updateStudents();
            refreshLayout.finishRefresh();
        });
    }

    /**
     * Copies the guardian's students, or leaves the list empty when that list is null. The adapter
     * is notified only when there is at least one student; with none, the list is hidden and the
     * empty view is shown.
     */
    private void updateStudents() {
        studentDTOs.clear();
        if (Global.currentGuardianDTO.getStudents() != null) {
            for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                studentDTOs.add(studentDTO);
            }
        }
        if (studentDTOs != null && studentDTOs.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            svMain.setVisibility(View.VISIBLE);
            chooseChildAdapter.notifyDataSetChanged();
        } else {
            svMain.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNameEvent(ChangeNameEvent changeNameEvent) {
        if (studentDTOs != null && studentDTOs.size() > 0) {
            for (StudentDTO studentDTO : studentDTOs) {
                if (changeNameEvent.getStudentId().equals(studentDTO.getId())) {
                    studentDTO.setName(changeNameEvent.getName());
                    break;
                }
            }
            if (studentDTOs != null && studentDTOs.size() > 0) {
                ll_empty.setVisibility(View.GONE);
                svMain.setVisibility(View.VISIBLE);
                chooseChildAdapter.notifyDataSetChanged();
            } else {
                svMain.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshStudentsInfo(RefreshStudentsInfoEvent refreshStudentsInfoEvent) {
        getGuardianInfo();
    }

    private void getGuardianInfo() {
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(this, true) {
            @Override
            public void accessSuccess(int code, String msg, GuardianDTO data) {
                // A non-zero code shows the server's message through Global; a zero code with null
                // data changes nothing.
                if (code == 0) {
                    if (data != null) {
                        Global.updateCurrentGuardianDTO(context, data);
                        updateStudents();
                    }
                } else {
                    Global.showToastErrorCodeMessage(ChooseChildActivity.this, code, msg);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
            }
        });
    }
}

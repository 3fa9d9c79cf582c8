/*
 * Lets a guardian say how they are related to a child (father, mother, or a typed relationship)
 * and then sends a binding request for the student id passed in through startMe. The three choice
 * buttons, the text field's watcher and the OK check all work on shared view state: each button's
 * selected flag and the field's text. getRelationship turns that state into one string. On a
 * reply, a code of 0 refreshes the user data and tells other screens to update. Whatever the
 * reply, a close event is posted that names all four binding screens.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvito.flashcorrect.basemodule.request.RequestGuardianBindingChild;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class BindingChildRelationshipActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BindingChildRelationshipActivity.class.getSimpleName();
    /**
     * Extra key written by startMe and read by bindingChild. A missing extra reads back as 0,
     * which bindingChild rejects.
     */
    private static final String KEY_STUDENT_ID = "student_id";

    private LinearLayout llBack;
    private Button btnOk;
    private Button btnFather;
    private Button btnMother;
    private Button btnOther;

    private EditText etRelationship;

    /**
     * Stores the id under KEY_STUDENT_ID without checking it. A bad id only shows up later, when
     * OK is tapped.
     */
    public static void startMe(Activity ac, Long studentId) {
        Intent i = new Intent(ac, BindingChildRelationshipActivity.class);
        i.putExtra(KEY_STUDENT_ID, studentId);
        ac.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        btnOk = (Button) findViewById(R.id.btnOk);

        btnFather = (Button) findViewById(R.id.btnFather);
        btnMother = (Button) findViewById(R.id.btnMother);
        btnOther = (Button) findViewById(R.id.btnOther);

        etRelationship = (EditText) findViewById(R.id.etRelationship);
    }

    @Override
    protected void initEvents() {

        // 选择家长身份
        btnFather.setOnClickListener(this::onClick);
        btnMother.setOnClickListener(this::onClick);
        btnOther.setOnClickListener(this::onClick);
        // The watcher keeps btnOk in step with the typed relationship while Other is chosen.
        etRelationship.addTextChangedListener(textWatcher);

        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            finish();
        });

        // This check runs even when btnOk is enabled. For example, choosing Other with an empty
        // field gives "", which shows the hint instead of sending.
        btnOk.setOnClickListener(v -> {
            if (getRelationship() == null || getRelationship().equals("")) {
                ToastUtils.msg(this, getResources().getString(R.string.banding_child_guardian_relationship_hint));
                return;
            }

            bindingChild();
        });
    }

    /**
     * The three buttons act as a single-choice group: all are cleared and the field is hidden,
     * then the tapped one is selected. Father and Mother enable OK at once. Other only shows the
     * field and leaves OK's enabled state as it was, until the watcher sees a text change. Text
     * typed earlier stays in the field while it is hidden.
     */
    @Override
    public void onClick(View v) {
        if (Global.isFastClick()) {
            return;
        }

        btnFather.setSelected(false);
        btnMother.setSelected(false);
        btnOther.setSelected(false);

        etRelationship.setVisibility(View.GONE);

        switch (v.getId()) {
            case R.id.btnFather:
                btnFather.setSelected(true);
                btnOk.setEnabled(true);
                break;
            case R.id.btnMother:
                btnMother.setSelected(true);
                btnOk.setEnabled(true);
                break;
            case R.id.btnOther:
                btnOther.setSelected(true);
                etRelationship.setVisibility(View.VISIBLE);

                break;

        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void updateUi(UpdateDataEvent uue) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_child_relationship;
    }

    /**
     * Father is checked first, then Mother. Any other state falls back to the field's text, even
     * when no button is selected. For example, typing "Uncle" under Other and then tapping Father
     * returns the father string, not "Uncle".
     */
    private String getRelationship() {
        if (btnFather.isSelected()) {
            return getResources().getString(R.string.button_text_father);
        } else if (btnMother.isSelected()) {
            return getResources().getString(R.string.button_text_mother);
        }

        return etRelationship.getText().toString();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // While Other is selected, OK is enabled only when the text is non-empty. Typing "a"
            // enables it, and deleting back to "" disables it. In any other state, a text change
            // enables it.
            if (BindingChildRelationshipActivity.this.btnOther.isSelected()) {
                if (etRelationship.getText().length() > 0) {
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setEnabled(false);
                }
            } else {
                btnOk.setEnabled(true);
            }
        }
    };

    private void updateUserInfo() {
        // The work is posted to the UI thread and only happens when token info exists. With no
        // token, nothing is refreshed and this method never calls finish.
        runOnUiThread(() -> {
            if (Global.getTokenInfo() != null) {
                Global.updateUserData(context, false, () -> {
                    // Runs once the refresh reports back. ChooseChildActivity and HomeFragment are
                    // named by simple class name so that they reload, and then this screen closes.
                    EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(
                            ChooseChildActivity.class.getSimpleName(),
                            HomeFragment.class.getSimpleName()
                    )));

                    finish();
                });
            }
        });
    }


    private void bindingChild() {
        // A default of 0 covers a missing extra, and 0 is treated as an invalid student id.
        Long studentId = getIntent().getLongExtra(KEY_STUDENT_ID, 0);
        if (studentId == 0) {
            ToastUtils.error(context, getString(R.string.toast_student_id_error));

            return;
        }

        Log.e("TAG", "===点击 了 绑定===");

        RequestGuardianBindingChild rgbc = new RequestGuardianBindingChild();
        rgbc.setStudentId(studentId);
        rgbc.setRelationship(getRelationship());

        // Only a code of 0 counts as success. Any other code is passed to
        // Global.showToastErrorCodeMessage along with the server message.
        HttpService.getInstance().bindingChild(rgbc, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {
                if (code == 0) {
                    // 绑定成功，更新用户信息
                    ToastUtils.success(BindingChildRelationshipActivity.this.context, message);

                    // This starts the refresh before the close event below is posted.
                    updateUserInfo();
                } else {
                    Global.showToastErrorCodeMessage(BindingChildRelationshipActivity.this.context, code, message);
                }

                // 关闭
                EventBus.getDefault().post(new FinishActivitiesEvent(
                        Arrays.asList(
                                BindingMethodChooseActivity.class.getSimpleName(),
                                BindingChildAccountActivity.class.getSimpleName(),
                                BindingChildInfoActivity.class.getSimpleName(),
                                BindingChildRelationshipActivity.class.getSimpleName()
                        )
                ));
            }
        });
    }
}

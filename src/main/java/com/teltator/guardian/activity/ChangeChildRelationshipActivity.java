/*
 * Lets a guardian change their recorded relationship to one student, whose id and current
 * relationship arrive as intent extras set by startMe. Three buttons act as a single-choice group:
 * onClick keeps one of them selected and shows the free-text field only for the other choice, and
 * the shared textWatcher decides whether the confirm button is enabled. Confirming sends the
 * student id and the chosen label through HttpService.changerelationship. On success it posts a
 * FinishActivitiesEvent for the earlier binding screens, refreshes user data, tells
 * ChooseChildActivity to update, and closes.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class ChangeChildRelationshipActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindingChildRelationshipActivity";
    /**
     * These extra keys are shared by startMe and by the reads in initDatas and bindingChild;
     * renaming only one side makes the read fall back to null or 0.
     */
    private static final String KEY_STUDENT_ID = "student_id";
    private static final String KEY_STUDENT_RELATIONSHIP = "student_relationship";

    private LinearLayout llBack;
    private Button btnOk;

    private Button btnFather;
    private Button btnMother;
    private Button btnOther;

    private EditText etRelationship;

    /**
     * The id must be non-zero: bindingChild reads it with a default of 0 and sends no request when
     * it gets 0.
     */
    public static void startMe(Activity activity, Long studentId, String studentRelationship) {
        Intent intent = new Intent(activity, ChangeChildRelationshipActivity.class);
        intent.putExtra(KEY_STUDENT_ID, studentId);
        intent.putExtra(KEY_STUDENT_RELATIONSHIP, studentRelationship);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        btnOk = findViewById(R.id.btnOk);
        btnFather = findViewById(R.id.btnFather);
        btnMother = findViewById(R.id.btnMother);
        btnOther = findViewById(R.id.btnOther);

        etRelationship = findViewById(R.id.etRelationship);
    }

    /**
     * This watcher is attached only to etRelationship, so btnOk is re-evaluated when that field is
     * typed in; onClick also runs it when a button is tapped.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (btnOther.isSelected()) {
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


    @Override
    protected void initEvents() {
        // The three buttons share onClick through a method reference, and onClick does its own
        // fast-click check.
        btnFather.setOnClickListener(ChangeChildRelationshipActivity.this::onClick);
        btnMother.setOnClickListener(ChangeChildRelationshipActivity.this::onClick);
        btnOther.setOnClickListener(ChangeChildRelationshipActivity.this::onClick);
        etRelationship.addTextChangedListener(textWatcher);

        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            finish();
        });


        btnOk.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            bindingChild();
        });

    }

    @Override
    protected void initDatas() {
        // Father and mother have their own buttons, so only some other stored relationship is
        // shown as the text field's hint; a stored value equal to the father label leaves the hint
        // unchanged. No button is preselected here.
        String studentRelationship = getIntent().getStringExtra(KEY_STUDENT_RELATIONSHIP);
        if (!studentRelationship.equals(getResources().getString(R.string.button_text_father)) && !studentRelationship.equals(getResources().getString(R.string.button_text_mother))) {
            etRelationship.setHint(studentRelationship);
        }
    }

    @Override
    public void onClick(View view) {
        // Clearing all three selections and hiding the field first makes the buttons act as one
        // choice: after the switch, exactly one of the three is selected, and the field is visible
        // only for the other option.
        if (Global.isFastClick()) return;

        btnFather.setSelected(false);
        btnMother.setSelected(false);
        btnOther.setSelected(false);
        etRelationship.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.btnFather:
                btnFather.setSelected(true);
                break;
            case R.id.btnMother:
                btnMother.setSelected(true);
                break;
            case R.id.btnOther:
                btnOther.setSelected(true);
                etRelationship.setVisibility(View.VISIBLE);
                break;
        }
        // For example, choosing Other with an empty field disables btnOk, and then choosing Father
        // enables it again.
        textWatcher.afterTextChanged(etRelationship.getText());
    }

    /**
     * Uses the selected button's string resource; otherwise it falls back to the typed text, which
     * is also what is sent when no button is selected.
     */
    private String getRelationship() {
        String strRelationship;

        if (btnFather.isSelected()) {
            strRelationship = getResources().getString(R.string.button_text_father);
        } else if (btnMother.isSelected()) {
            strRelationship = getResources().getString(R.string.button_text_mother);
        } else {
            strRelationship = etRelationship.getText().toString();
        }

        return strRelationship;
    }

    private void updateUserInfo() {
        // Posts to the main thread because it is called from the network callback. Without token
        // info nothing is refreshed and the activity stays open; otherwise the screen posts the
        // UpdateDataEvent naming ChooseChildActivity and finishes only once Global.updateUserData
        // calls back.
        runOnUiThread(() -> {
            if (Global.getTokenInfo() != null) {
                Global.updateUserData(context, false, () -> {
                    EventBus.getDefault().post(new UpdateDataEvent(
                            Arrays.asList(ChooseChildActivity.class.getSimpleName())));
                    finish();
                });
            }
        });
    }

    private void bindingChild(){
        Long studentId = getIntent().getLongExtra(KEY_STUDENT_ID, 0L);

        // getLongExtra returns the 0 default when the extra is absent, so 0 means there is no
        // usable student id and nothing is sent.
        if (studentId == 0L) {
            ToastUtils.error(context, getString(R.string.toast_student_id_error));
            return;
        }

        RequestGuardianBindingChild parma = new RequestGuardianBindingChild();
        parma.setStudentId(studentId);
        parma.setRelationship(getRelationship());

        HttpService.getInstance().changerelationship(parma, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object data) {
                // Any other errorCode is shown through Global.showToastErrorCodeMessage, and the
                // screen stays open for another try.
                if (errorCode == 0) {
                    ToastUtils.success(context, message);
                    //EventBus: 关闭之前的绑定页面
                    EventBus.getDefault().post(new FinishActivitiesEvent(
                            Arrays.asList(BindingMethodChooseActivity.class.getSimpleName(),
                                    BindingChildAccountActivity.class.getSimpleName(),
                                    BindingChildInfoActivity.class.getSimpleName())));
                    // The close event is posted before the refresh, so those screens close even
                    // when the token check in updateUserInfo skips the refresh.
                    updateUserInfo();
                }else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_child_relationship;
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }
}

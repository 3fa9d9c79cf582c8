/*
 * Screen where the user picks a relationship (father, mother or a typed-in other) and enters a
 * mobile number, then submits them to add a guardian for the current student. The three buttons
 * act as a single-choice group through onClick. onClick shows the relationship field only for the
 * other option and re-runs the shared text watcher, so the OK control's enabled state tracks both
 * the choice and the inputs. Pressing OK calls addGuardian, which builds a
 * RequestStudentNewGuardian from Global.currentStudentDTO, the number and getRelationship(), and
 * sends it through HttpService. isProcessing blocks repeat submissions until the callback's
 * accessFinally runs.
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
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.request.RequestStudentNewGuardian;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

@BindEventBus
public class AddGuardianActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvOK;

    // 家长选项
    private Button btnFather;
    private Button btnMother;
    private Button btnOther;

    // 其他关系和手机号
    private EditText etRelationship;
    private EditText etMobile;

    /**
     * Set by addGuardian before the request is sent and cleared in accessFinally; while it is
     * true, further OK presses return without sending anything.
     */
    private boolean isProcessing = false;

    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, AddGuardianActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_guardian;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tvOK = findViewById(R.id.tvOK);
        btnFather = findViewById(R.id.btnFather);
        btnMother = findViewById(R.id.btnMother);
        btnOther = findViewById(R.id.btnOther);
        etRelationship = findViewById(R.id.etRelationship);
        etMobile = findViewById(R.id.etMobile);
    }

    @Override
    protected void initEvents() {
        etRelationship.addTextChangedListener(textWatcher);
        etMobile.addTextChangedListener(textWatcher);
        // All three relationship buttons share onClick. While none is selected, getRelationship
        // falls through to the relationship field's text.
        btnFather.setOnClickListener(this::onClick);
        btnMother.setOnClickListener(this::onClick);
        btnOther.setOnClickListener(this::onClick);
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });
        tvOK.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            addGuardian();
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    public void onClick(View view) {
        // Returns before anything is cleared, so a rejected tap leaves the previous selection as
        // it was.
        if (Global.isFastClick()) {
            return;
        }
        // All three buttons are cleared and the relationship field is hidden first, so after the
        // switch exactly one button is selected and the field is visible only for the other
        // option.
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
        // Re-evaluates OK because the required inputs depend on the choice. For example, switching
        // to other with an empty relationship field disables OK even when a mobile number is
        // already entered.
        textWatcher.afterTextChanged(etMobile.getText());
    }

    /**
     * <p>
     * 输入框改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Ignores the Editable it is given and reads both fields directly, which is why
            // onClick can call it with the mobile field's text.
            if (btnOther.isSelected()) {
                if (etRelationship.getText().length() > 0 && etMobile.getText().length() > 0) {
                    tvOK.setEnabled(true);
                } else {
                    tvOK.setEnabled(false);
                }
            } else {
                if (etMobile.getText().length() > 0) {
                    tvOK.setEnabled(true);
                } else {
                    tvOK.setEnabled(false);
                }
            }
        }
    };

    /**
     * <p>
     * 获取选择的监护人关系
     */
    private String getRelationship() {
        // Father and mother are sent as the app's string resources for the current locale, while
        // other sends exactly what the user typed.
        if (btnFather.isSelected()) {
            return getResources().getString(R.string.button_text_father);
        } else if (btnMother.isSelected()) {
            return getResources().getString(R.string.button_text_mother);
        } else {
            return etRelationship.getText().toString();
        }
    }

    /**
     * <p>
     * 新增监护人
     */
    private void addGuardian() {
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        // Disabled at once so OK cannot be pressed again while the request is pending.
        tvOK.setEnabled(false);
        // Stays 0 when Global has no current student; the request is still sent with that id.
        Long studentId = 0l;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        String mobile = etMobile.getText().toString();
        String relationship = getRelationship();
        RequestStudentNewGuardian params = new RequestStudentNewGuardian();
        params.setStudentId(studentId);
        params.setMobile(mobile);
        params.setRelationship(relationship);
        HttpService.getInstance().newGuardian(params, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int code, String messge, Object result) {
                // Only code 0 counts as success and closes the screen. Any other code shows the
                // error through Global and keeps the screen open for another try.
                if (code == 0) {
                    ToastUtils.msg(context, context.getString(R.string.toast_jadd_guardian_finished));
                    AddGuardianActivity.this.finish();
                } else {
                    Global.showToastErrorCodeMessage(context, code, messge);
                }
            }

            @Override
            public void accessFinally() {
                // Clears the in-flight flag and re-enables OK, so the user can submit again after
                // a failed request.
                super.accessFinally();
                isProcessing = false;
                tvOK.setEnabled(true);
            }
        });
    }

}

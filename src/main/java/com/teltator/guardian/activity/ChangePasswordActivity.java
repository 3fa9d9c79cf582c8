/*
 * Lets the user change their password by entering the old password and then the new one twice.
 * textWatcher enables the confirm link only while all three fields pass StringUtils.isPassword.
 * The click handler also requires the two new entries to match before changePassword sends the old
 * and new values through HttpService.updatePassword. On success the screen shows a toast and
 * closes; on an error code it shows the error and stays open.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.request.RequestUserResetPassword;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

@BindEventBus
public class ChangePasswordActivity extends BaseActivity {
    private static final String TAG = "ChangePasswordActivity";

    private LinearLayout llBack;
    private TextView tvOK;

    private EditText etOldPassword;
    private EditText etPassword;
    private EditText etPasswordConfirm;

    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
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
        tvOK = findViewById(R.id.tvOK);

        etOldPassword = findViewById(R.id.etOldPassword);
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
    }

    @Override
    protected void initEvents() {
        // All three fields share one watcher, because every edit has to re-evaluate the whole set.
        etOldPassword.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etPasswordConfirm.addTextChangedListener(textWatcher);

        llBack.setOnClickListener((v) -> {
            if (Global.isFastClick()) return;
            finish();
        });

        tvOK.setOnClickListener((v) -> {
            if (Global.isFastClick()) return;

            // Matching is checked only on tap, not in the watcher, so two valid but different new
            // entries enable the link yet stop here with an explicit message.
            if (!etPassword.getText().toString().equals(etPasswordConfirm.getText().toString())) {
                ToastUtils.error(context, "两次输入的新密码不一样，请确认！");
                return;
            }

            changePassword();
        });
    }

    @Override
    protected void initDatas() {
        etOldPassword.setHint(getResources().getString(R.string.verify_password_password_hint));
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
            // Reads every field rather than only the edited s, because the link's state depends on
            // all three together.
            String oldPassword = etOldPassword.getText().toString();
            String password = etPassword.getText().toString();
            String passwordConfirm = etPasswordConfirm.getText().toString();
            if (StringUtils.isPassword(oldPassword)
                    && StringUtils.isPassword(password)
                    && StringUtils.isPassword(passwordConfirm)) {
                tvOK.setEnabled(true);
            } else {
                tvOK.setEnabled(false);
            }
        }
    };


    /**
     * The confirmation value is not sent; only the old and new passwords go into
     * RequestUserResetPassword.
     */
    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etPassword.getText().toString();

        RequestUserResetPassword params = new RequestUserResetPassword();
        params.setOldPassword(oldPassword);
        params.setNewPassword(newPassword);

        HttpService.getInstance().updatePassword(params, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object o) {
                // When errorCode is 0 the screen closes; any other code is shown through
                // Global.showToastErrorCodeMessage, and the fields keep what was typed.
                if (errorCode == 0) {
                    ToastUtils.success(context, "密码修改成功！");
                    finish();
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting_change_password;
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }


}

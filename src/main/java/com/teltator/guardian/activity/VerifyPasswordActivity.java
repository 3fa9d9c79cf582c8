/*
 * Asks the user to re-enter their password before the mobile number is changed. The OK button is
 * enabled only while the field holds at least six characters. Pressing it sends the text to the
 * server, which opens ChangeMobileActivity on success or shows the server's error otherwise.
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

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;

@BindEventBus
public class VerifyPasswordActivity extends BaseActivity {
    private static final String TAG = "VerifyPasswordActivity";

    private LinearLayout llBack;
    private TextView tvOK;
    private EditText etPassword;


    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, VerifyPasswordActivity.class);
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
        etPassword = findViewById(R.id.etPassword);
        // textWatcher is set by a field initializer, so it already exists when initViews runs,
        // even though it is declared further down.
        etPassword.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initEvents() {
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
            verifyPassword();
        });
    }

    @Override
    protected void initDatas() {
        etPassword.setHint(getResources().getString(R.string.verify_password_password_hint));
    }


    private void verifyPassword() {
        // The text is sent exactly as typed, with no trimming. The length rule is enforced only
        // through the OK button's enabled state.
        final String password = etPassword.getText().toString();
        HttpService.getInstance().verifyPassword(password, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object annotation) {
                if (errorCode == 0) {
                    // This screen is not finished, so pressing back on the next screen returns
                    // here.
                    ChangeMobileActivity.startMe(context);
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }
        });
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
            // Checks the whole current text after every edit: 5 characters disable OK, and 6 or
            // more enable it.
            if (s.length() >= 6) {
                tvOK.setEnabled(true);
            } else {
                tvOK.setEnabled(false);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting_verify_password;
    }

    @Override
    protected void updateUi(UpdateDataEvent iEvent) {

    }
}

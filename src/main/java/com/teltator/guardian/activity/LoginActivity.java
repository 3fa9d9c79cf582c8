/*
 * Takes a mobile number, checks its format, and asks the server through loginPrepare whether a
 * guardian already has it. A GuardianDTO in a successful reply sends the user to PasswordActivity
 * with that guardian's id. A successful reply with no guardian sends the user to
 * VerificationActivity in register mode. An optional msg extra is shown as a toast when the screen
 * opens.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

/**
 * Login by mobile: a registered mobile goes on to the password, a new one to the SMS code that
 * registers it.
 */
@BindEventBus
public class LoginActivity extends BaseActivity {
    /**
     * This is the extra key that startMe writes and initDatas reads.
     */
    private static final String KEY_MSG = "msg";

    private EditText etMobile;
    private Button btnNext;

    /**
     * msg, when given, is shown when the screen opens (why the user has to log in again).
     */
    public static void startMe(Activity activity, String msg) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(KEY_MSG, msg);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        etMobile = findViewById(R.id.etMobile);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    protected void initEvents() {
        btnNext.setOnClickListener(v -> {
            // A repeat tap inside the fast-click window is ignored, so a second loginPrepare
            // request is not sent while the first is in flight.
            if (Global.isFastClick()) {
                return;
            }
            // The number is trimmed, so stray spaces around it do not fail the format check.
            String mobile = etMobile.getText().toString().trim();
            // If StringUtils.isMobileNO rejects the number, the error toast is shown and no
            // request is made.
            if (!StringUtils.isMobileNO(mobile)) {
                ToastUtils.error(context, "请输入正确的手机号");
                return;
            }
            loginPrepare(mobile);
        });
    }

    @Override
    protected void initDatas() {
        String msg = getIntent().getStringExtra(KEY_MSG);
        // TextUtils.isEmpty is true for both a null and an empty extra, so opening the screen with
        // no message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.msg(context, msg);
        }
    }

    private void loginPrepare(String mobile) {
        HttpService.getInstance().loginPrepare(mobile, new LoadingCallBack<GuardianDTO>(context, false) {
            @Override
            public void accessSuccess(int code, String message, GuardianDTO guardianDTO) {
                // A nonzero code is an error. With code 0, a null guardian means the number is not
                // registered yet.
                if (code != 0) {
                    Global.showToastErrorCodeMessage(context, code, message);
                } else if (guardianDTO != null) {
                    PasswordActivity.startMe(context, guardianDTO.getId(), mobile);
                } else {
                    // The id is 0L because an unregistered number has no guardian id yet.
                    VerificationActivity.startMe(context, mobile, 0L, VerificationActivity.TYPE_REGISTER);
                }
            }
        });
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
}

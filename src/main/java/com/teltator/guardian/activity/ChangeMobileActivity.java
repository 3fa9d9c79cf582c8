/*
 * Changes the signed-in guardian's mobile number after an SMS verification code. The user requests
 * a code for the typed number, which starts a 60-second countdown that hides the resend link until
 * it ends; the confirm link is enabled only while both fields hold text. Confirming sends the
 * number and code through HttpService.updateMobile. On success it writes the new number into
 * Global.currentGuardianDTO and saved preferences, closes VerifyPasswordActivity through a
 * FinishActivitiesEvent, and finishes, while isProcessing blocks a second submit until
 * accessFinally runs.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.request.RequestUserChangeMobile;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class ChangeMobileActivity extends BaseActivity {
    private static final String TAG = "ChangeMobileActivity";

    private LinearLayout llBack;
    private TextView tvOK;

    private EditText etMobile;

    private EditText etVerification;

    private TextView tvRegetVerification;
    private TextView tvSecond;
    /**
     * Created once in initDatas and restarted on each successful code request; it is cancelled in
     * onDestroy so that no tick touches views after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * True from the start of changeMobile until accessFinally, so a second tap while a request is
     * in flight is ignored.
     */
    private boolean isProcessing = false;

    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, ChangeMobileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }


    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tvOK = findViewById(R.id.tvOK);
        tvRegetVerification = findViewById(R.id.tvRegetVerification);
        tvSecond = findViewById(R.id.tvSecond);

        etMobile = findViewById(R.id.etMobile);
        etVerification = findViewById(R.id.etVerification);
    }

    @Override
    protected void initEvents() {
        // textWatcher is set by a field initializer, so it already exists when initEvents runs
        // even though it is declared lower in the class.
        etMobile.addTextChangedListener(textWatcher);
        etVerification.addTextChangedListener(textWatcher);

        llBack.setOnClickListener((v) -> {
            if (Global.isFastClick()) return;
            finish();
        });
        tvOK.setOnClickListener((v) -> {
            if (Global.isFastClick()) return;
            changeMobile();
        });
        tvRegetVerification.setOnClickListener((v) -> {
            if (Global.isFastClick()) return;
            getVerificationCode();
        });
    }

    @Override
    protected void initDatas() {
        initCountDownTimer();
    }

    private void getVerificationCode() {
        String strMobile = etMobile.getText().toString();
        // StringUtils.isMobileNO checks the number locally first, so an invalid number never
        // reaches smsSend.
        if (!StringUtils.isMobileNO(strMobile)) {
            ToastUtils.error(context, "请输入正确的手机号码！");
            return;
        }

        HttpService.getInstance().smsSend(strMobile, new LoadingCallBack<String>(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, String data) {
                if (errorCode == 0) {
                    // runOnUiThread keeps the view changes on the main thread, and the success
                    // toast shows the returned data string, not message. Starting the timer here
                    // means the countdown begins only after the server accepts the request.
                    runOnUiThread(() -> {
                        ToastUtils.success(context, data);
                        tvSecond.setVisibility(View.VISIBLE);
                        tvRegetVerification.setVisibility(View.GONE);
                        countDownTimer.start();
                    });
                } else if(errorCode == 601) {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }
        });
    }

    private void initCountDownTimer() {
        // Counts down 60000 ms in 1000 ms steps.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the activity has started finishing are skipped, so a
                // closing screen gets no label updates.
                if (isFinishing()) return;
                // Integer division truncates; for example, 59400 ms left shows as 59S.
                int second = (int) (millisUntilFinished / 1000);
                runOnUiThread(() -> tvSecond.setText(String.format("%dS", second)));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the resend link comes back and the seconds label hides,
                // undoing the swap made on a successful request.
                runOnUiThread(() -> {
                    tvRegetVerification.setVisibility(View.VISIBLE);
                    tvSecond.setVisibility(View.GONE);
                });

            }
        };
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
            // Only emptiness is checked here; changeMobile does not recheck the number's format
            // before calling updateMobile.
            if (etMobile.getText().length() > 0
                    && etVerification.getText().length() > 0) {
                tvOK.setEnabled(true);
            } else {
                tvOK.setEnabled(false);
            }
        }
    };

    private void changeMobile() {
        if (isProcessing) return;

        isProcessing = true;
        // The link is disabled before the request and re-enabled only in accessFinally, whatever
        // the outcome.
        tvOK.setEnabled(false);

        RequestUserChangeMobile params = new RequestUserChangeMobile();

        String mobile = etMobile.getText().toString();
        params.setMobile(mobile);

        params.setVerificationCode(etVerification.getText().toString());

        HttpService.getInstance().updateMobile(params, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object o) {
                if (errorCode == 0) {
                    ToastUtils.success(context, context.getString(R.string.toast_update_mobile_success));

                    // Both the cached guardian object and its saved copy under the
                    // current_guardian key are updated, so the two stay in step.
                    Global.currentGuardianDTO.setMobile(mobile);
                    PreferencesUtils.saveObject(context, "current_guardian", Global.currentGuardianDTO);

                    //关闭验证密码页面
                    EventBus.getDefault().post(new FinishActivitiesEvent(
                            Arrays.asList(VerifyPasswordActivity.class.getSimpleName())));
                    finish();
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                isProcessing = false;
                tvOK.setEnabled(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting_change_mobile;
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }
}

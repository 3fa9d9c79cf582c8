/*
 * Shows the guardian's masked mobile number, lets the user request an SMS code for it, and submits
 * the entered code through HttpService.zhuxiao. A successful code request shows a 60-second
 * countdown and hides the resend link until the timer finishes and swaps them back. A successful
 * zhuxiao call clears the stored user info, sends the user to log in again and closes the screen.
 * The timer is created in initDatas, started only after a successful SMS send, and cancelled in
 * onDestroy.
 */
package com.teltator.guardian.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

public class PhoneVerificationActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tv_phone;
    private TextView tvSecond;
    private TextView tvRegetVerification;
    private EditText etVerification;
    private TextView tvOK;
    /**
     * Created once in initDatas and started again after each successful code request; cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_verification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tv_phone = findViewById(R.id.tv_phone);
        tvSecond = findViewById(R.id.tvSecond);
        tvRegetVerification = findViewById(R.id.tvRegetVerification);
        etVerification = findViewById(R.id.etVerification);
        tvOK = findViewById(R.id.tvOK);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> finish());
        etVerification.addTextChangedListener(textWatcher);
        tvRegetVerification.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            getVerificationCode();
        });

        tvOK.setOnClickListener(v -> {
            // The code is trimmed and must be at least 4 characters long; anything shorter gets a
            // toast and no request. For example, " 123 " trims to "123", length 3, and is
            // rejected.
            String Verification=etVerification.getText().toString().trim();
            if (Verification==null||Verification.equals("")||Verification.length()<4){
                ToastUtils.msg(this, "请输入合法的验证码");
                return;
            }
            // On code 0 the server message is shown as a success, stored user info is cleared and
            // Global.reLogin is called before this screen finishes.
            HttpService.getInstance().zhuxiao(Verification, new LoadingCallBack(this,true) {
                @Override
                public void accessSuccess(int resultCode, String message, Object datas) {
                    if (resultCode == 0) {
                        ToastUtils.success(PhoneVerificationActivity.this,message);
                        Global.clearUserInfo(context);
                        Global.reLogin(context,null);
                        finish();
                    } else {
                        Global.showToastErrorCodeMessage(PhoneVerificationActivity.this, resultCode, message);
                    }
                }
            });

        });
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initDatas() {
        initCountDownTimer();
        // Reads the mobile from Global.currentGuardianDTO, so a current guardian must be set
        // before this screen opens; StringUtils.mobileHide formats it for display.
        tv_phone.setText(StringUtils.mobileHide(Global.currentGuardianDTO.getMobile()));
    }

    private void initCountDownTimer() {
        // 60000 ms in total with 1000 ms ticks; integer division truncates, so a
        // millisUntilFinished of 45800 shows as 45S.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the activity has begun finishing are skipped, so the
                // label is not updated on a closing screen.
                if (!isFinishing()) {
                    int second = (int) (millisUntilFinished / 1000);
                    runOnUiThread(() -> tvSecond.setText(String.format("%dS", second)));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the resend link replaces the seconds label so a new
                // code can be requested.
                runOnUiThread(() -> {
                    tvRegetVerification.setVisibility(View.VISIBLE);
                    tvSecond.setVisibility(View.GONE);
                });
            }
        };
    }

    private void getVerificationCode() {
        // Requests the code for the guardian's stored mobile, not for a number the user types.
        String mobile = Global.currentGuardianDTO.getMobile();
        HttpService.getInstance().smsSend(mobile, new LoadingCallBack<String>(context, false) {
            @Override
            public void accessSuccess(int responseCode, String message, String datas) {
                if (responseCode == 0) {
                    // On success the returned data string is shown as the toast, then the
                    // countdown label replaces the resend link and the timer starts.
                    runOnUiThread(() -> {
                        ToastUtils.success(context, datas);
                        tvSecond.setVisibility(View.VISIBLE);
                        tvRegetVerification.setVisibility(View.GONE);
                        countDownTimer.start();
                    });
                } else if (responseCode == 601) {
                    Global.showToastErrorCodeMessage(context, responseCode, message);
                } else {
                    Global.showToastErrorCodeMessage(context, responseCode, message);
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
            // The OK button is enabled as soon as the field holds any character; the 4-character
            // minimum is enforced only on click.
            if (etVerification.getText().length() > 0 && etVerification.getText().length() > 0) {
                    tvOK.setEnabled(true);
            } else {
                tvOK.setEnabled(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching a destroyed activity; the null check covers
        // a timer that was never created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}

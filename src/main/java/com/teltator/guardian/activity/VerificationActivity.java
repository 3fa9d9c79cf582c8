/*
 * Drives the SMS verification step for one phone number. On start it reads the number, a user id
 * and a mode from the launching intent, asks the server to send a code, and runs a 60-second
 * countdown before the resend link reappears. When the code view reports a complete code, the code
 * is checked with the server and the mode picks the next step. That step is either password setup,
 * passed a mode of 0, 1 or 2, or a direct code login. The login stores the guardian, the token and
 * the selected student in Global before moving to the next screen.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianLoginDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianLoginByCode;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.view.VerificationCodeView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class VerificationActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    private LinearLayout llBack;
    private TextView tvPrompt;
    private TextView tvSecond;
    private TextView tvRegetVerification;
    private VerificationCodeView vcvCode;
    /**
     * Created once in initCountDownTimer. It is started only by a successful SMS send, and
     * cancelled after a failed send and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private String mobile;
    /**
     * Read back with getLongExtra and a default of 0, so a null id passed to startMe arrives here
     * as 0.
     */
    private Long userId;

    /**
     * Holds one of the TYPE_ constants and selects the branch taken in verifyCode. It defaults to
     * TYPE_LOGIN (0) when the intent carries no type.
     */
    private int type;

    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TYPE = "type";

    /**
     * 登录
     */
    public static final int TYPE_LOGIN = 0;
    /**
     * 注册
     */
    public static final int TYPE_REGISTER = 1;
    /**
     * 设置密碼
     */
    public static final int TYPE_SET_PASSWORD = 2;
    /**
     * 忘记密碼
     */
    public static final int TYPE_FORGET_PASSWORD = 3;

    /**
     * Puts the three extras that initDatas reads back. type should be one of the TYPE_ constants,
     * because verifyCode takes no action for any other value after a successful check.
     */
    public static void startMe(Activity activity, String mobile, Long userId, int type) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra(KEY_MOBILE, mobile);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer may still be running, and cancelling it stops later onTick and onFinish calls
        // from touching the views of a destroyed activity. The null check covers the case where
        // initDatas never created it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tvPrompt = findViewById(R.id.tvPrompt);
        tvSecond = findViewById(R.id.tvSecond);
        tvRegetVerification = findViewById(R.id.tvRegetVerification);
        vcvCode = findViewById(R.id.vcvCode);

    }

    @Override
    protected void initEvents() {
        // The code view calls onSucess with the entered code, and that call alone triggers server
        // verification. onInput is left empty, so partial entry does nothing.
        vcvCode.setOnInputListener(new VerificationCodeView.OnInputListener() {
            @Override
            public void onSucess(String code) {
                verifyCode(code);
            }

            @Override
            public void onInput() {

            }
        });

        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });

        // Resend reuses getVerificationCode, which hides this link again and restarts the
        // countdown only when the server accepts the send.
        tvRegetVerification.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            getVerificationCode();
        });
    }

    @Override
    protected void initDatas() {
        mobile = getIntent().getStringExtra(KEY_MOBILE);
        userId = getIntent().getLongExtra(KEY_USER_ID, 0);
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        // Requests the first code as soon as the data is initialised. The countdown is not started
        // here; it is started only from the success path of that request's callback.
        getVerificationCode();
        initCountDownTimer();
    }

    private void initCountDownTimer() {
        // Runs for 60 000 ms with a tick every 1 000 ms, so the label counts down in whole
        // seconds.
        countDownTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips label updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // Integer division truncates, so 59 700 ms left gives 59, shown as "59S".
                int sec = (int) (millisUntilFinished / 1000);
                runOnUiThread(() -> tvSecond.setText(String.format("%dS", sec)));
            }

            @Override
            public void onFinish() {
                // When the minute is up, the seconds label is swapped for the resend link.
                runOnUiThread(() -> {
                    tvRegetVerification.setVisibility(View.VISIBLE);
                    tvSecond.setVisibility(View.GONE);
                });
            }
        };
    }

    private void getVerificationCode() {
        HttpService.getInstance().smsSend(mobile, new LoadingCallBack<String>(context, false) {
            @Override
            public void accessSuccess(int code, String message, String annotation) {
                // Code 0 means the code was sent. The server's message becomes the prompt, and the
                // countdown replaces the resend link.
                if (code == 0) {
                    runOnUiThread(() -> {
                        tvPrompt.setText(message);
                        tvSecond.setVisibility(View.VISIBLE);
                        tvRegetVerification.setVisibility(View.GONE);
                        countDownTimer.start();
                    });
                } else if (code == 601) {
                    Global.showToastErrorCodeMessage(context, code, message);
                    runOnUiThread(() -> {
                        countDownTimer.cancel();
                        tvRegetVerification.setVisibility(View.VISIBLE);
                        tvSecond.setVisibility(View.GONE);
                        tvPrompt.setText(context.getResources().getString(R.string.toast_get_verification_fail));

                    });
                } else {
                    Global.showToastErrorCodeMessage(context, code, message);
                    runOnUiThread(() -> {
                        countDownTimer.cancel();
                        tvRegetVerification.setVisibility(View.VISIBLE);
                        tvSecond.setVisibility(View.GONE);
                        tvPrompt.setText(context.getResources().getString(R.string.toast_get_verification_fail));
                    });
                }
            }
        });
    }

    private void verifyCode(final String code) {
        HttpService.getInstance().verifySmsCode(mobile, code, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object annotaion) {
                // Only errorCode 0 counts as a correct code. The branch on type then picks the
                // next screen and passes on the verified code, the number and the user id.
                if (errorCode == 0) {
                    if (type == TYPE_SET_PASSWORD) {
                        // TYPE_SET_PASSWORD, TYPE_FORGET_PASSWORD and TYPE_REGISTER open
                        // PasswordSetActivity with modes 0, 1 and 2 respectively. In those cases
                        // this screen is not finished.
                        PasswordSetActivity.startMe(context, userId, code, mobile, 0);
                    } else if (type == TYPE_FORGET_PASSWORD) {
                        PasswordSetActivity.startMe(context, userId, code, mobile, 1);
                    } else if (type == TYPE_LOGIN) {
                        loginWithCode(code);
                    } else if (type == TYPE_REGISTER) {
                        PasswordSetActivity.startMe(context, userId, code, mobile, 2);
                    }
                } else {
                    // Every failure shows the same fixed error string, and the server's message is
                    // not shown.
                    ToastUtils.error(context, context.getString(R.string.register_guardian_verificaiton_error));
                }
            }
        });
    }


    private void loginWithCode(final String code) {
        // Logs in with the code that was just verified, sending the number, the code and the
        // device's machine code from Global.
        RequestGuardianLoginByCode request = new RequestGuardianLoginByCode();
        request.setMobile(mobile);
        request.setCode(code);
        request.setMachineCode(Global.getMachineCode(this));
        HttpService.getInstance().loginWithCode(request, new LoadingCallBack<GuardianLoginDTO>(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, GuardianLoginDTO guardianLoginDTO) {
                if (errorCode == 0) {
                    // A success code with a null body does nothing: no state is saved and the
                    // screen stays open.
                    if (guardianLoginDTO != null) {
                        GuardianDTO guardianDTO = guardianLoginDTO.getGuardianDTO();
                        TokenInfo tokenInfo = guardianLoginDTO.getToken();
                        // The guardian and the token are saved before the students are examined,
                        // so both are stored whatever the student count.
                        Global.updateCurrentGuardianDTO(context, guardianDTO);
                        Global.updatTokenInfo(context, tokenInfo);
                        List<StudentDTO> students = guardianDTO.getStudents();
                        // Routes by student count. Exactly one student becomes the current student
                        // and opens the main screen; two or more clear the current student and
                        // open the child chooser. None, or a null list, clears it, shows an error
                        // and opens the binding-method chooser.
                        if (students != null && students.size() != 0) {
                            if (students.size() == 1) {
                                StudentDTO studentDTO = students.get(0);
                                Global.updateCurrenStudentDTO(context, studentDTO);
                                // Posts a FinishActivitiesEvent that names LoginActivity by its
                                // simple class name, then starts the next screen and finishes this
                                // one.
                                EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(LoginActivity.class.getSimpleName())));
                                MainActivity.startMe(context,false);
                                finish();
                            } else {
                                EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(LoginActivity.class.getSimpleName())));
                                Global.updateCurrenStudentDTO(context, null);
                                ChooseChildActivity.startMe(context, true);
                                finish();
                            }
                        } else {
                            Global.updateCurrenStudentDTO(context, null);
                            ToastUtils.error(context, getString(R.string.toast_no_binded_child_error));
                            BindingMethodChooseActivity.startMe(context);
                            finish();
                        }
                    }
                } else {
                    // A login failure shows the server's error code and message and keeps this
                    // screen open.
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void updateUi(UpdateDataEvent iEvent) {

    }
}

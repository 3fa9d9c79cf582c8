/*
 * Collects a new password twice and, depending on the entry type carried in the intent, sends it
 * through one of three server calls. startMe packs the user id, verification code, mobile and type
 * into the intent, and initDatas reads them back and picks the page title. One TextWatcher shared
 * by both fields enables the next button only when both entries pass StringUtils.isPassword, and
 * the click handler also requires the two entries to be equal. A successful first-time set chains
 * into a password login that routes by the guardian's number of students, a forgotten-password
 * success opens LoginActivity, and a registration stores the guardian and token and opens the
 * binding-method screen. The isProcessing flag and the disabled button stop repeat submission of
 * the set and forgot requests until accessFinally restores them.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianLoginDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianLoginByPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianRegister;
import com.dorvito.flashcorrect.basemodule.request.RequestRefreshPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestSetPassword;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码页面，3种进入类型
 *
 * 1.type=TYPE_FIRST_SET_PASSWORD： 手机验证码登录后，首次设置密码
 *
 * 2.type=TYPE_FORGET_PASSWORD：登录页，进入忘记密码页面输入手机号码，验证通过后，成功到达此页，设置新密码
 * 即忘记密码
 *
 * 3.type=TYPE_REGISTER：注册页面进入
 *
 */
@BindEventBus
public class PasswordSetActivity extends BaseActivity {
    private static final String TAG = "PasswordSetActivity";
    private static final String KEY_TYPE = "type";
    /**
     * Extra keys written by startMe and read back in initDatas; both sides must use the same key
     * or the value comes back as its default.
     */
    private static final String KEY_USER_ID = "user_id";
    public static final String KEY_MOBILE = "mobile";
    private static final String KEY_VERIFICATION_CODE = "verification_code";

    /**
     * Entry type values stored under KEY_TYPE; the click handler dispatches on them, so any other
     * value does nothing after the equality check.
     */
    public static final int TYPE_FIRST_SET_PASSWORD = 0;
    public static final int TYPE_FORGET_PASSWORD = 1;
    public static final int TYPE_REGISTER = 2;

    private LinearLayout llBack;
    private TextView tvTopTitle;
    private Button btnNext;
    private EditText etPassword;
    private EditText etPasswordConfirm;

    /**
     * Sent only by the forgotten-password request; initDatas falls back to 0 when the extra is
     * absent.
     */
    private Long userId;
    private String mobile;
    private String verificationCode;
    private int type;

    /**
     * Checked and set only by setPassword and forgetPassword, and cleared in their accessFinally
     * callbacks.
     */
    private boolean isProcessing = false;

    public static void startMe(Activity activity, Long userId, String verificationCode, String mobile, int type) {
        Intent intent = new Intent(activity, PasswordSetActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_VERIFICATION_CODE, verificationCode);
        intent.putExtra(KEY_MOBILE, mobile);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvTopTitle = findViewById(R.id.tvTopTitle);
        llBack = findViewById(R.id.llBack);
        btnNext = findViewById(R.id.btnNext);
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
    }

    @Override
    protected void initEvents() {
        // The same watcher is attached to both fields, so editing either one re-evaluates the
        // button from both texts.
        etPassword.addTextChangedListener(textWatcher);
        etPasswordConfirm.addTextChangedListener(textWatcher);
        llBack.setOnClickListener(v -> {
            // Clicks that Global.isFastClick reports as too quick are ignored.
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });
        btnNext.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            String password = etPassword.getText().toString();
            String passwordConfirm = etPasswordConfirm.getText().toString();
            // Equality is checked on click rather than in the watcher, so two valid but different
            // entries still enable the button and then get this error toast.
            if (!password.equals(passwordConfirm)) {
                ToastUtils.error(context, context.getString(R.string.toast_password_confirm_error));
                return;
            }
            switch (type) {
                case TYPE_FIRST_SET_PASSWORD: {
                    setPassword();
                    break;
                }
                case TYPE_FORGET_PASSWORD: {
                    forgetPassword();
                    break;
                }
                case TYPE_REGISTER: {
                    register();
                    break;
                }
            }
        });
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initDatas() {
        // Missing extras default to 0, which for the type means the first-time set flow.
        userId = getIntent().getLongExtra(KEY_USER_ID, 0);
        mobile = getIntent().getStringExtra(KEY_MOBILE);
        verificationCode = getIntent().getStringExtra(KEY_VERIFICATION_CODE);
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        // First-time set and register share the set-password title; forgotten password and any
        // other type show the modify-password title.
        if (type == TYPE_FIRST_SET_PASSWORD ||type == TYPE_REGISTER) {
            tvTopTitle.setText(getString(R.string.title_text_set_password));
        } else {
            tvTopTitle.setText(getString(R.string.title_text_modify_password));
        }
    }

    /**
     * Sends the new password with the user id and verification code; on code 0 it shows a success
     * toast and opens LoginActivity so the user signs in with the new password.
     */
    private void forgetPassword() {
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        // Disabling the button as well as setting the flag blocks a second submission until
        // accessFinally restores both.
        btnNext.setEnabled(false);
        RequestRefreshPassword requestRefreshPassword = new RequestRefreshPassword();
        requestRefreshPassword.setPassword(etPassword.getText().toString());
        requestRefreshPassword.setUserId(userId);
        requestRefreshPassword.setCode(verificationCode);
        HttpService.getInstance().refreshPassword(requestRefreshPassword, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int responseCode, String message, Object data) {
                if (responseCode == 0) {
                    ToastUtils.success(context,
                            context.getString(type == TYPE_FIRST_SET_PASSWORD ? R.string.toast_set_password_success
                                : R.string.toast_modify_password_success));
                    LoginActivity.startMe(context, null);
                } else {
                    // Non-zero codes are handed with the server message to
                    // Global.showToastErrorCodeMessage.
                    Global.showToastErrorCodeMessage(context, responseCode, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                // Clearing the flag and re-enabling the button here lets the user submit again.
                isProcessing = false;
                btnNext.setEnabled(true);
            }
        });
    }

    /**
     * Sends only the password and verification code, with no user id or mobile; on success it logs
     * straight in instead of returning to the login page.
     */
    private void setPassword() {
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        btnNext.setEnabled(false);
        RequestSetPassword requestSetPassword = new RequestSetPassword();
        requestSetPassword.setPassword(etPassword.getText().toString());
        requestSetPassword.setCode(verificationCode);
        HttpService.getInstance().setPassword(requestSetPassword, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int responseCode, String message, Object data) {
                if (responseCode == 0) {
                    ToastUtils.success(context,
                            context.getString(type == TYPE_FIRST_SET_PASSWORD ? R.string.toast_set_password_success
                                : R.string.toast_modify_password_success));
                    // Logs in with the mobile from the intent and the password just set, so the
                    // user does not have to type them again.
                    loginWithPassword(mobile, etPassword.getText().toString());
                } else {
                    Global.showToastErrorCodeMessage(context, responseCode, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                isProcessing = false;
                btnNext.setEnabled(true);
            }
        });
    }

    /**
     * Logs in by mobile and password with this device's machine code, stores the returned guardian
     * and token through Global, then routes on the guardian's student list; a success whose data
     * is null changes nothing.
     */
    private void loginWithPassword(String mobile, String password) {
        RequestGuardianLoginByPassword request = new RequestGuardianLoginByPassword();
        request.setPassword(password);
        request.setMobile(mobile);
        request.setMachineCode(Global.getMachineCode(this));
        HttpService.getInstance().loginWithPassword(request, new LoadingCallBack<GuardianLoginDTO>(context, false) {
            @Override
            public void accessSuccess(int resultCode, String message, GuardianLoginDTO datas) {
                if (resultCode == 0) {
                    if (datas != null) {
                        GuardianDTO guardianDTO = datas.getGuardianDTO();
                        TokenInfo tokenInfo = datas.getToken();
                        Global.updateCurrentGuardianDTO(context, guardianDTO);
                        Global.updatTokenInfo(context, tokenInfo);
                        List<StudentDTO> childs = guardianDTO.getStudents();
                        // 没有绑定孩子，进入绑定方式选择页面
                        if (childs == null || childs.size() == 0) {
                            // Clears any previously stored current student before sending the user
                            // to choose a binding method.
                            Global.updateCurrenStudentDTO(context, null);
                            ToastUtils.error(context,
                                getString(R.string.toast_no_binded_child_error));
                            BindingMethodChooseActivity.startMe(context);
                            finish();
                            return;
                        }
                        // With exactly one student it becomes the current student and the main
                        // page opens.
                        if (childs.size() == 1) {
                            // 只有一个孩子，直接登录进入主页
                            StudentDTO student = childs.get(0);
                            Global.updateCurrenStudentDTO(context, student);
                            String[] activities = {
                                LoginActivity.class.getSimpleName(), PasswordActivity.class.getSimpleName(),
                                PasswordSetActivity.class.getSimpleName()
                            };
                            // Posts a FinishActivitiesEvent naming the login-flow screens, this
                            // one included, by simple name, then opens the next screen and
                            // finishes itself.
                            EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(activities)));
                            MainActivity.startMe(context, false);
                            finish();
                        } else {
                            // 有多个孩子，进入选择孩子页面
                            String[] activities = {
                                LoginActivity.class.getSimpleName(), PasswordActivity.class.getSimpleName(),
                                PasswordSetActivity.class.getSimpleName()
                            };
                            EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(activities)));
                            // With two or more students no current student is picked here;
                            // ChooseChildActivity lets the user pick one.
                            Global.updateCurrenStudentDTO(context, null);
                            ChooseChildActivity.startMe(context, true);
                            finish();
                        }
                    }
                } else {
                    Global.showToastErrorCodeMessage(context, resultCode, message);
                }
            }
        });
    }

    /**
     * Sends mobile, verification code, machine code and the typed password; on success with data
     * it assigns Global.currentGuardianDTO and the token directly and persists both under the keys
     * current_guardian and token, rather than using the update helpers called in
     * loginWithPassword.
     */
    private void register() {
        RequestGuardianRegister requestGuardianRegister = new RequestGuardianRegister();
        requestGuardianRegister.setMobile(mobile);
        requestGuardianRegister.setCode(verificationCode);
        requestGuardianRegister.setMachineCode(Global.getMachineCode(this));
        requestGuardianRegister.setPassword(etPassword.getText().toString());
        HttpService.getInstance().register(requestGuardianRegister, new LoadingCallBack<GuardianLoginDTO>(context, false) {
            @Override
            public void accessSuccess(int resultCode, String message, GuardianLoginDTO datas) {
                if (resultCode == 0 && datas != null) {
                    ToastUtils.success(context, "注册成功");
                    TokenInfo tokenInfo = datas.getToken();
                    Global.currentGuardianDTO = datas.getGuardianDTO();
                    Global.setTokenInfo(tokenInfo);
                    PreferencesUtils.saveObject(context, "current_guardian", Global.currentGuardianDTO);
                    PreferencesUtils.saveObject(context, "token", tokenInfo);
                    // Unlike the login path, this list names VerificationActivity rather than
                    // PasswordActivity.
                    String[] activities = {
                            LoginActivity.class.getSimpleName(), VerificationActivity.class.getSimpleName(),
                            PasswordSetActivity.class.getSimpleName()
                    };
                    EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(activities)));
                    BindingMethodChooseActivity.startMe(context);
                } else {
                    Global.showToastErrorCodeMessage(context, resultCode, message);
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
            // Both fields are read on every change, whichever one fired. For example, a valid
            // entry in the first field with an empty confirm field leaves the button disabled;
            // once the confirm field also holds a valid string it is enabled, even if the two
            // differ.
            String password = etPassword.getText().toString();
            String passwordConfirm = etPasswordConfirm.getText().toString();
            if (password.length() > 0 && passwordConfirm.length() > 0) {
                if (StringUtils.isPassword(password) && StringUtils.isPassword(passwordConfirm)) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            } else {
                btnNext.setEnabled(false);
            }
        }
    };
    
}

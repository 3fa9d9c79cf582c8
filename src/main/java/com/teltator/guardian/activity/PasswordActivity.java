/*
 * Logs a guardian in with a password for the mobile number and user id passed in the intent. The
 * Next button is enabled only while the typed text passes StringUtils.isPassword, and every click
 * handler ignores rapid repeat taps via Global.isFastClick. A successful login stores the guardian
 * and token, closes the login screen, and routes by the number of bound students: one goes to the
 * main screen, several to the child chooser, none to binding. Other result codes show an error
 * toast.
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
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class PasswordActivity extends BaseActivity {
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_MOBILE = "mobile";

	/**
	 * Both values are carried as intent extras and read back in initDatas.
	 */
	public static void startMe(Activity activity, Long userId, String mobile) {
		Intent intent = new Intent(activity, PasswordActivity.class);
		intent.putExtra(KEY_USER_ID, userId);
		intent.putExtra(KEY_MOBILE, mobile);
		activity.startActivity(intent);
	}

	private static final String TAG = PasswordActivity.class.getSimpleName();
	private LinearLayout llBack;
	private EditText etPassword;
	private TextView tvPasswordForget;
	private TextView tvLoginByVerification;
	private Button btnNext;

	private String mobile;
	private Long userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_password;
	}

	@Override
	protected void initViews() {
		llBack = findViewById(R.id.llBack);
		etPassword = findViewById(R.id.etPassword);
		tvLoginByVerification = findViewById(R.id.tvLoginByVerification);
		tvPasswordForget = findViewById(R.id.tvPasswordForget);
		btnNext = findViewById(R.id.btnNext);
	}

	@Override
	protected void initEvents() {
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-checked after every edit, so the button always reflects the current text.
				if (StringUtils.isPassword(etPassword.getText().toString())) {
					btnNext.setEnabled(true);
				} else {
					btnNext.setEnabled(false);
				}
			}
		});

		llBack.setOnClickListener(v ->
		{
			if (Global.isFastClick()) {
				return;
			}
			finish();
		});

		// type 3: reset a forgotten password
		tvPasswordForget.setOnClickListener(v ->
		{
			if (Global.isFastClick()) {
				return;
			}
			VerificationActivity.startMe(context, mobile, userId, 3);
		});

		// type 0: log in with a verification code
		tvLoginByVerification.setOnClickListener(v ->
		{
			if (Global.isFastClick()) {
				return;
			}
			VerificationActivity.startMe(context, mobile, userId, 0);
		});

		btnNext.setOnClickListener(v ->
		{
			if (Global.isFastClick()) {
				return;
			}
			loginWithPassword();
		});
	}

	@Override
	protected void initDatas() {
		// When the extra is absent, getLongExtra returns 0, which is boxed into userId, so the
		// field is never null.
		userId = getIntent().getLongExtra(KEY_USER_ID, 0);
		mobile = getIntent().getStringExtra(KEY_MOBILE);
	}

	private void loginWithPassword() {
		RequestGuardianLoginByPassword requestGuardianLoginByPassword = new RequestGuardianLoginByPassword();
		requestGuardianLoginByPassword.setPassword(etPassword.getText().toString());
		requestGuardianLoginByPassword.setMobile(mobile);
		// The request carries the password text, the mobile number from the intent and the
		// device's machine code.
		requestGuardianLoginByPassword.setMachineCode(Global.getMachineCode(this));
		HttpService.getInstance().loginWithPassword(requestGuardianLoginByPassword, new LoadingCallBack<GuardianLoginDTO>(context, false) {
			@Override
			public void accessSuccess(int code, String message, GuardianLoginDTO data) {
				// Code 0 means success. A success with null data does nothing, and the screen
				// stays open.
				if (code == 0) {
					if (data != null) {
						GuardianDTO guardianDTO = data.getGuardianDTO();
						TokenInfo tokenInfo = data.getToken();
						// Guardian and token are stored before routing so that the next screen can
						// read them from Global.
						Global.updateCurrentGuardianDTO(context, guardianDTO);
						Global.updatTokenInfo(context, tokenInfo);
						List<StudentDTO> students = guardianDTO.getStudents();
						if (students != null && students.size() != 0) {
							// With exactly one child, that child is selected, and MainActivity is
							// started with false because the data was just loaded.
							if (students.size() == 1) {
								StudentDTO studentDTO = students.get(0);
								Global.updateCurrenStudentDTO(context, studentDTO);
								EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(LoginActivity.class.getSimpleName())));
								MainActivity.startMe(context, false);
								finish();
							} else {
								// With several children, the selection is cleared so that the
								// chooser starts with no current student.
								EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(LoginActivity.class.getSimpleName())));
								Global.updateCurrenStudentDTO(context, null);
								ChooseChildActivity.startMe(context, true);
								finish();
							}
						} else {
							// No bound children: the selection is cleared, an error toast is
							// shown, and the guardian is sent to choose a binding method.
							Global.updateCurrenStudentDTO(context, null);
							ToastUtils.error(context, getString(R.string.toast_no_binded_child_error));
							BindingMethodChooseActivity.startMe(context);
							finish();
						}
					}
				} else {
					// Any non-zero code leaves the user on this screen with the server's message
					// shown.
					Global.showToastErrorCodeMessage(context, code, message);
				}
			}
		});
	}

	@Override
	protected void updateUi(UpdateDataEvent event) {

	}
}

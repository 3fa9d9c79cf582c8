/*
 * Screen where the user enters a student's account and password to find a student to bind. The
 * shared text watcher enables OK only when StringUtils.isLetterAccount accepts the account and
 * StringUtils.isPassword accepts the password. initDatas fills the account from the launching
 * intent, as happens after a code 702 clipboard lookup in BaseActivity. OK sends both values
 * through HttpService.getBindingChild and, on code 0, opens BindingChildInfoActivity with the
 * returned student as JSON. Other codes show an error message and keep the screen open.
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

import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianBindingChildVerify;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.StringUtils;
import com.google.gson.Gson;

@BindEventBus
public class BindingChildAccountActivity extends BaseActivity {

    private LinearLayout llBack;
    private Button btnOk;

    private EditText etAccount;
    private EditText etPassword;

    /**
     * Read from the intent in initDatas, defaulting to 0 when the extra is absent.
     */
    private int from_type = 0;

    private static final String KEY_FROM_TYPE = "from_type";

    private static final String KEY_ACCOUNT = "account";

    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, BindingChildAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Used by BaseActivity after a code 702 lookup, so the account field opens already filled.
     */
    public static void startMe(Activity activity, String account) {
        Intent intent = new Intent(activity, BindingChildAccountActivity.class);
        intent.putExtra(KEY_ACCOUNT,account);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_child_account;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        btnOk = findViewById(R.id.btnOk);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
    }

    @Override
    protected void initEvents() {
        etAccount.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });
        // OK is pressable only after the watcher has enabled it, and the click still has to pass
        // Global.isFastClick.
        btnOk.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            getBindingChild(from_type);
        });
    }

    @Override
    protected void initDatas() {
        from_type = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
        String account =getIntent().getStringExtra(KEY_ACCOUNT);
        // With the one-argument startMe the extra is absent, so account is null and the field
        // stays empty. Because initEvents already added the watcher, this setText re-evaluates OK,
        // which stays disabled until a valid password is typed.
        etAccount.setText(account);
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // Both checks must pass, and the watcher recomputes the state from both fields on
            // every edit to either field.
            if (StringUtils.isLetterAccount(account) && StringUtils.isPassword(password)) {
                btnOk.setEnabled(true);
            } else {
                btnOk.setEnabled(false);
            }
        }
    };

    private static final String TAG = "BindingChildAccountActivity";
    /**
     * <p>
     * 搜索绑定学生
     */
    private void getBindingChild(int from_type) {
        RequestGuardianBindingChildVerify params = new RequestGuardianBindingChildVerify();
        params.setAccount(etAccount.getText().toString());
        params.setPassword(etPassword.getText().toString());
        // The account and password are read when OK is pressed, so the request carries whatever
        // the fields hold at that moment.
        HttpService.getInstance().getBindingChild(params, new LoadingCallBack<StudentDTO>(context, false) {
            @Override
            public void accessSuccess(int code, String message, StudentDTO result) {
                if (code == 0) {
                    // 跳转到绑定学生信息详情页
                    String json = new Gson().toJson(result);
                    BindingChildInfoActivity.startMe(context, json);
                } else {
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }
        });
    }

}

/*
 * Second step of registering a child: takes an account and password and sends them together with
 * the name and relationship received from the previous screen. On success it opens the
 * class-joining screen. initDatas reads the extras and prefills the account field with the
 * server-suggested nick, so it needs the views found by initViews to exist first. A watcher
 * enables the OK button only while the account has non-blank text. After a successful registration
 * it also refreshes the guardian record in Global, passes the new student's id onward and
 * finishes.
 */
package com.teltator.guardian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianUserRegisterStudent;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;

import java.util.Map;

/**
 * 创建账号
 */
public class RegisterChildSubmitActivity extends BaseActivity {

    private LinearLayout llBack;
    private EditText et_child_account;
    private EditText et_child_pwd;
    private Button btn_ok;

    /**
     * nick only prefills the account field; it is not itself sent in the request.
     */
    private String nick;
    private String relationship;
    String name;
    String path;
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_child_submit;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        et_child_account = findViewById(R.id.et_child_account);
        et_child_pwd = findViewById(R.id.et_child_pwd);
        btn_ok = findViewById(R.id.btn_ok);
    }

    @Override
    protected void initEvents() {
        // path is read here rather than in initDatas and is only forwarded to the next screen.
        path = getIntent().getStringExtra("path");

        llBack.setOnClickListener(view -> finish());

        btn_ok.setOnClickListener(view -> {
            String account = et_child_account.getText().toString().trim();
            String password = et_child_pwd.getText().toString().trim();

            // A blank account or password returns without any message; because both are trimmed,
            // spaces alone count as blank and leading or trailing spaces are never sent.
            if (account == null || account.equals("") || account.length() <= 0 || password == null || password.equals("") || password.length() <= 0) {
                return;
            }

            // name and relationship come from the previous screen's extras, not from any field on
            // this screen.
            RequestGuardianUserRegisterStudent requestGuardianUser = new RequestGuardianUserRegisterStudent();
            requestGuardianUser.setAccount(account);
            requestGuardianUser.setName(name);
            requestGuardianUser.setPassword(password);
            requestGuardianUser.setRelationship(relationship);
            HttpService.getInstance().registerchild(requestGuardianUser, new LoadingCallBack<Map>(context, true) {
                @Override
                public void accessSuccess(int code, String message, Map data) {
                    if (code == 0) {
                        // The response body is treated as a string map, and its "id" entry becomes
                        // the studentid extra.
                        Map<String, String> map = data;
                        Log.e("TAG", ""+map);

                        // Started without waiting for its result; navigation and finish happen
                        // straight after, in this same callback.
                        updateGUardianInfo();
                        Intent intent = new Intent(RegisterChildSubmitActivity.this, ChildJoinCLassActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("path", path);
                        intent.putExtra("studentid", map.get("id"));
                        startActivity(intent);
                        finish();
                    } else {
                        Global.showToastErrorCodeMessage(context, code, message);
                    }
                }
            });
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = et_child_account.getText().toString().trim();
                if (account.equals("") || account.length() <= 0) {
                    btn_ok.setEnabled(false);
                } else {
                    btn_ok.setEnabled(true);
                }
            }
        };

        et_child_account.addTextChangedListener(textWatcher);
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initDatas() {
        name = getIntent().getStringExtra("name");
        nick = getIntent().getStringExtra("nick");
        relationship = getIntent().getStringExtra("relationship");
        // The cursor is placed after the prefilled nick so editing starts at its end;
        // nick.length() requires the "nick" extra to be present.
        et_child_account.setText(nick);
        et_child_account.setSelection(nick.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the watcher registered in initEvents.
        if (textWatcher != null) {
            et_child_account.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }

    final void updateGUardianInfo() {
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(context, true) {
            @Override
            public void accessFinally() {
                super.accessFinally();

            }

            @Override
            public void accessSuccess(int code, String message, GuardianDTO data) {
                // The stored guardian is replaced only on a zero code with a non-null body;
                // otherwise the previous record stays as it was.
                if (code == 0 && data != null) {
                    Global.updateCurrentGuardianDTO(context, data);
                }
            }

        });
    }
}

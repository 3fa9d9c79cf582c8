/*
 * Collects a child's nickname and the guardian's relationship to the child, checks the name with
 * the server, then hands off to the account-creation screen. Three buttons act as a single-choice
 * group through their selected state, and the custom relationship field is shown only while the
 * third button is chosen. A text watcher ties the next button's enabled state to whether the
 * nickname has non-blank text. On a zero response code, the name, the server-returned nick, the
 * chosen relationship and the path received at start are passed on as extras, and this screen
 * finishes.
 */
package com.teltator.guardian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

/**
 * 关联孩子
 */
public class RegisterChildInfoActivity extends BaseActivity {

    private LinearLayout llBack;
    private EditText et_child_nick;
    private Button btnFather;
    private Button btnMother;
    private Button btnOther;
    private EditText etRelationship;
    private Button btn_next;

    /**
     * Forwarded unchanged to the next screen; initDatas replaces this empty default with the
     * launching intent's "path" extra, which is null if that extra is absent.
     */
    private String path = "";

    /**
     * Kept as a field so onDestroy can detach this same instance from the nickname field.
     */
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_child_info;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        et_child_nick = findViewById(R.id.et_child_nick);
        btnFather = findViewById(R.id.btnFather);
        btnMother = findViewById(R.id.btnMother);
        btnOther = findViewById(R.id.btnOther);
        etRelationship = findViewById(R.id.etRelationship);
        btn_next = findViewById(R.id.btn_next);
    }

    @Override
    protected void initEvents() {
        // No relationship button starts selected, so until one is tapped getRelationship falls
        // through to the custom text field.
        btnFather.setSelected(false);
        btnMother.setSelected(false);
        btnOther.setSelected(false);

        // Each click selects its own button and clears the other two, so at most one is selected
        // at a time; father and mother hide the custom field, and other shows it.
        btnFather.setOnClickListener(view -> {
            btnFather.setSelected(true);
            btnMother.setSelected(false);
            btnOther.setSelected(false);
            etRelationship.setVisibility(View.GONE);
        });

        btnMother.setOnClickListener(view -> {
            btnMother.setSelected(true);
            btnFather.setSelected(false);
            btnOther.setSelected(false);
            etRelationship.setVisibility(View.GONE);
        });

        btnOther.setOnClickListener(view -> {
            btnOther.setSelected(true);
            btnFather.setSelected(false);
            btnMother.setSelected(false);
            etRelationship.setVisibility(View.VISIBLE);
        });

        llBack.setOnClickListener(view -> finish());

        textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads and trims the field itself rather than the Editable, so input of only
                    // spaces still leaves the button disabled; the button state is only touched
                    // once the nickname has been edited.
                    String childNick = et_child_nick.getText().toString().trim();
                    if (childNick.equals("") || childNick.length() <= 0) {
                        btn_next.setEnabled(false);
                    } else {
                        btn_next.setEnabled(true);
                    }
                }
            };

        et_child_nick.addTextChangedListener(textWatcher);

        btn_next.setOnClickListener(view -> {
            String nick = et_child_nick.getText().toString().trim(); //昵称
            final String relationship = getRelationship(); //关系

            // Both values are rechecked on click because the watcher guards only the nickname; a
            // blank custom relationship, or no selection with an empty custom field, shows the
            // hint toast and stops here.
            if (nick == null || nick.equals("") || nick.length() <= 0
                    || relationship == null || relationship.equals("") || relationship.length() <= 0) {
                ToastUtils.msg(RegisterChildInfoActivity.this, getResources().getString(R.string.banding_child_guardian_relationship_hint));
                return;
            }

            getChildNameInfo(nick, relationship);
        });
    }

    private void getChildNameInfo(final String name, final String relationship) {
        // Only the name is sent; the server's reply supplies the nick that the next screen
        // prefills as the account, while the relationship stays local and is carried forward as an
        // extra.
        HttpService.getInstance().registerchildName(name, new LoadingCallBack<String>(context, true){
            @Override
            public void accessSuccess(int code, String message, String nick) {
                if (code == 0) {

                    Intent intent = new Intent(RegisterChildInfoActivity.this, RegisterChildSubmitActivity.class);
                    intent.putExtra("relationship", relationship);
                    intent.putExtra("name", name);
                    intent.putExtra("nick", nick);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving the next
                    // screen does not return here.
                    finish();
                } else {
                    // Any non-zero code keeps the user on this screen with the error shown.
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }

        });
    }

    //获取关系 父亲 母亲 或其他
    private String getRelationship() {
        // Father or mother gives the localized button text. Otherwise the custom text is used
        // trimmed, like the nickname.
        String relationship = "";
        if (btnFather.isSelected()) {
            relationship = getResources().getString(R.string.button_text_father);
        } else if (btnMother.isSelected()) {
            relationship = getResources().getString(R.string.button_text_mother);
        } else {
            relationship = etRelationship.getText().toString().trim();
        }

        return relationship;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initDatas() {
        path = getIntent().getStringExtra("path");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the watcher so the nickname field no longer holds this activity's callback
        // after destruction.
        if (textWatcher != null) {
            et_child_nick.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }
}

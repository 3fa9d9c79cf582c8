/*
 * Shows the details of a student found for binding and lets the user go on to choose a
 * relationship. initDatas parses the StudentDTO from the JSON extra that startMe writes. It then
 * fills the avatar, name, account in parentheses, class and school through Global helpers. OK
 * opens BindingChildRelationshipActivity with the student's id.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

@BindEventBus
public class BindingChildInfoActivity extends BaseActivity {

    private LinearLayout llBack;
    private Button btnOk;

    // 学生信息
    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvAccount;
    private TextView tvDetails;
    private TextView tv_school;
    /**
     * Filled in initDatas. initEvents runs before that, but the OK handler reads this field only
     * when clicked.
     */
    private StudentDTO studentDTO;

    /**
     * Public so callers share the extra name; its value must be the JSON of a StudentDTO.
     */
    public static final String KEY_STUDENT_INFO = "student_info";

    public static void startMe(Activity activity, String jsonString) {
        Intent intent = new Intent(activity, BindingChildInfoActivity.class);
        intent.putExtra(KEY_STUDENT_INFO, jsonString);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_child_info;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        btnOk = findViewById(R.id.btnOk);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvAccount = findViewById(R.id.tvAccount);
        tvDetails = findViewById(R.id.tvDetails);
        tv_school = findViewById(R.id.tv_school);

    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });
        btnOk.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            // Only the student's id is passed on to the relationship screen.
            BindingChildRelationshipActivity.startMe(context,studentDTO.getId());
        });
    }

    @Override
    protected void initDatas() {
        String jsonString = getIntent().getStringExtra(KEY_STUDENT_INFO);
        // Gson's fromJson returns null for a null input, so the extra is required: every line
        // below calls a method on studentDTO.
        studentDTO = new Gson().fromJson(jsonString, StudentDTO.class);
        Log.e("TAG","===>学生绑定数据:"+jsonString);
        Global.updateUserAvatar(context,ivAvatar,studentDTO.getAvatarUrl(),false);
        tvName.setText(studentDTO.getName());
        // For example, the account abc123 is shown as (abc123).
        tvAccount.setText(String.format("(%s)",studentDTO.getAccount()));
        String currentOnlyClassname = Global.getCurrentOnlyClassname(studentDTO);
        tvDetails.setText(currentOnlyClassname);
        tv_school.setText(Global.getCurrentOnlySchoolname(studentDTO));
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
    private static final String TAG = "BindingChildInfoActivity";
}

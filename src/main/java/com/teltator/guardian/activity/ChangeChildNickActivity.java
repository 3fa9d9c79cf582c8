/*
 * Edits a child's nickname: the current name is shown as the hint, the save button is enabled only
 * while the trimmed text is non-empty, and saving sends the name and student id through
 * HttpService. On success the box is cleared, a ChangeNameEvent is posted and the screen finishes
 * after two seconds via mHandler; on failure the error code message is shown. Leaving with text
 * typed opens a SubmitDialog that asks whether to save or exit, and onDestroy removes the pending
 * finish, the text watcher and the dialog.
 */
package com.teltator.guardian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvito.flashcorrect.basemodule.request.RequestGuardianUpdateStudent;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.SubmitDialog;
import com.teltator.guardian.eventbus.ChangeNameEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

//修改孩子昵称界面
public class ChangeChildNickActivity extends BaseActivity {
    /**
     * The only message code mHandler handles; it finishes the activity.
     */
    private static final int CHANGENAMEFINISH = 1;
    private static final String TAG = "TAG";
    private LinearLayout llBack;
    private EditText et_nick;
    private Button btn_save;
    private String name;
    private TextWatcher textWatcher;
    Long studentId;
    SubmitDialog submitDialog;

    /**
     * Created when the field is initialized, so its messages run on the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHANGENAMEFINISH) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //状态栏透明
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_child_nick;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initViews() {
        name = getIntent().getStringExtra("name");
        // A missing student id falls back to 0.
        studentId = getIntent().getLongExtra("studentId",0);
        llBack = findViewById(R.id.llBack);
        et_nick = findViewById(R.id.et_nick);
        btn_save = findViewById(R.id.btn_save);
    }

    @Override
    protected void initEvents() {
        //退出改变昵称界面
        llBack.setOnClickListener(v -> {
            String nickName = et_nick.getText().toString().trim();
            // Empty or blank input leaves at once; any typed text prompts whether to save first.
            if (nickName == null || nickName.equals("")) {
                finish();
            } else {
                // The dialog is built only once; its save action reads the current nickname when
                // chosen.
                if (submitDialog == null) {
                    submitDialog = new SubmitDialog(this, getResources().getString(R.string.is_save_change_nick),
                            getResources().getString(R.string.save), "", new SubmitDialog.DialogListener() {
                        @Override
                        public void exit() {
                            // Exit discards the typed name and closes without saving.
                            finish();
                            submitDialog.dismiss();
                        }

                        @Override
                        public void submit() {
                            // Saves using the text as it is when the button is tapped; the dialog
                            // closes right away while the request runs.
                            changeName(et_nick.getText().toString().trim(), studentId);
                            submitDialog.dismiss();
                        }
                    });
                }
                submitDialog.show();

            }
        });
    }

    @Override
    protected void initDatas() {
        if (name != null && !name.equals("")) {
            // Blank or missing names leave the hint from the layout unchanged.
            et_nick.setHint(name);
        }


        //监听输入框
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //是否为可点击状态
                if (et_nick.getText().toString().trim().length() > 0) {
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setEnabled(false);
                }
            }
        };
        et_nick.addTextChangedListener(textWatcher);

        btn_save.setOnClickListener(v -> {
            changeName(et_nick.getText().toString().trim(), studentId);
        });
    }


    /**
     * Builds the update request from the given name and id; it is called by both the save button
     * and the leave dialog.
     */
    final void changeName(String name, Long studentId) {
        RequestGuardianUpdateStudent requestGuardianUpdateStudent = new RequestGuardianUpdateStudent();
        requestGuardianUpdateStudent.setName(name);
        requestGuardianUpdateStudent.setStudentId(studentId);
        HttpService.getInstance().updatechildname(requestGuardianUpdateStudent, new LoadingCallBack(this, true) {
            @Override
            public void accessSuccess(int errCode, String errMsg, Object obj) {
                // errCode 0 means success, and the server's errMsg is shown as the success toast.
                if (errCode == 0) {
                    ToastUtils.success(ChangeChildNickActivity.this, errMsg);
                    et_nick.setText("");
                    // This name is the method parameter, so the hint shows the newly saved
                    // nickname.
                    et_nick.setHint(name);
                    //实现修改昵称后返回修改昵称前页面
                    mHandler.sendEmptyMessageDelayed(CHANGENAMEFINISH, 2000);
                    // Other screens receive the student id and new name, so they can update
                    // without reloading.
                    EventBus.getDefault().post(new ChangeNameEvent(studentId, name));
                } else {
                    Global.showToastErrorCodeMessage(ChangeChildNickActivity.this, errCode, errMsg);

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes a pending CHANGENAMEFINISH message so that finish isn't called on a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (textWatcher != null && et_nick != null) {
            // Detaching the watcher and clearing the fields drops the references the anonymous
            // watcher holds to this activity.
            et_nick.removeTextChangedListener(textWatcher);
            textWatcher = null;
            et_nick = null;
        }
        if(submitDialog != null){
            // Dismissing here keeps the dialog from outliving its activity window.
            submitDialog.dismiss();
            submitDialog = null;
        }

    }

}

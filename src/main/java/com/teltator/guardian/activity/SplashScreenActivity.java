/*
 * Launch screen that gates the app on three runtime permissions, prompts when notifications are
 * disabled, restores saved session data and then routes to the first real screen. initDatas sets a
 * two-second minimum display deadline and starts a permission check; once permissions are granted,
 * either directly or through the explanation dialog, init runs. init works on a pool thread: it
 * posts the notification check to the UI thread, loads the saved guardian, student and token into
 * Global, and posts a user-data refresh. It then polls until the deadline has passed and the
 * notification check is marked done. The hasCheckNotification flag is the state shared between the
 * UI-thread dialog paths and that polling loop.
 */
package com.teltator.guardian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.AppPermissionDialog;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.util.app.AppStatusManager;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.UsesPermission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

@BindEventBus
public class SplashScreenActivity extends BaseActivity {

    /**
     * Absolute wall-clock time in milliseconds before which the splash may not leave; it is set
     * once in initDatas, before init can run.
     */
    private long finishTime;
    /**
     * Volatile because it is written on the UI thread by the notification paths and read by the
     * polling loop on the pool thread; without it the loop might never see the change.
     */
    private volatile boolean hasCheckNotification = false;
    /**
     * Request code for opening notification settings; onActivityResult matches on it.
     */
    private int requestCode = 1;
    private AppPermissionDialog appPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root and was started by the launcher's main intent, it
        // finishes, so tapping the icon while the app's task already exists resumes that task
        // instead of running the splash again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initDatas() {
        // Example: created at t=10000 ms, the deadline is 12000, and the loop exits at its first
        // poll at or after that time.
        finishTime = System.currentTimeMillis() + 2000;

        appPermissionDialog = new AppPermissionDialog(context, new AppPermissionDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // After confirming, the same three permissions are requested; success runs init,
                // while failure only shows a toast and the splash stays with no navigation.
                PermissionUtils.applicationPermissions(SplashScreenActivity.this, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                SplashScreenActivity.this.init();
                            }

                            @Override
                            public void onFailed(Context context) {
                                ToastUtils.error(SplashScreenActivity.this.context, context.getResources().getString(R.string.toast_read_write_fail));
                            }
                        }
                        , Permission.READ_PHONE_STATE
                        , Permission.READ_EXTERNAL_STORAGE
                        , Permission.WRITE_EXTERNAL_STORAGE
                );
            }

            // Cancelling does nothing, so init never runs and the splash stays open.
            @Override
            public void doCancel() {
            }
        });

        // The object is neither stored nor called afterwards; its onTrue runs init when the
        // permissions are granted, and onFalse shows the explanation dialog instead.
        new UsesPermission(null, context, Permission.READ_PHONE_STATE, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE) {
            @Override
            protected void onTrue(@NonNull ArrayList<String> needRequestPermissions) {
                SplashScreenActivity.this.init();
            }

            @Override
            protected void onFalse(@NonNull ArrayList<String> deniedPermissions, @NonNull ArrayList<String> grantedPermissions, @NonNull ArrayList<String> forverDeniedPermissions) {
                SplashScreenActivity.this.appPermissionDialog.show();
            }

            @Override
            protected void onComplete(@NonNull ArrayList<String> needRequestPermissions, @NonNull ArrayList<String> deniedPermissions, @NonNull ArrayList<String> grantedPermissions, @NonNull ArrayList<String> forverDeniedPermissions, @NonNull ArrayList<String> alwayRejectedPermissions) {

            }
        };
    }

    private void init() {

        ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
            // Posted rather than called here because the dialog must be shown from the UI thread;
            // the loop below waits for its outcome.
            runOnUiThread(() -> checkNotification());

            // The preference reads run on this worker thread before updateUserInfo posts its
            // refresh, so that refresh sees the restored token.
            initGlobalInfo();

            updateUserInfo();

            // 等待最短展示时间结束且通知检查完成
            while (true) {
                // Polls every 100 ms and needs both conditions. Example: with permissions already
                // granted and notifications enabled at t, the flag is set almost at once and the
                // loop ends within about 100 ms after t+2000; if the dialog stays open for 5 s,
                // the loop ends only after the dialog is answered. An interrupt is printed and
                // polling continues.
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (finishTime <= System.currentTimeMillis()) {
                    if (hasCheckNotification) {
                        break;
                    }
                }
            }


            // Runs on the pool thread once the wait is over.
            gotoTarget();
        });
    }

    private void initGlobalInfo() {
        UiUtils.init(getApplicationContext()); //初始化UI定义
        Global.currentGuardianDTO = PreferencesUtils.readObject(this, "current_guardian", GuardianDTO.class);
        Global.currentStudentDTO = PreferencesUtils.readObject(this, "current_student", StudentDTO.class);
        Global.setTokenInfo(PreferencesUtils.readObject(this, "token", TokenInfo.class));
    }

    private void updateUserInfo() {
        runOnUiThread(() -> {
            if (Global.getTokenInfo() != null) {
                Global.updateUserData(context, false, () -> {

                });
            }
        });
    }

    //判断用户，并跳转
    private void gotoTarget() {
        AppStatusManager.getInstance().setAppStatus(1);
        // Routes in order: a missing token or guardian goes to login; a guardian with no current
        // student goes to the add-child flow when its student list is null or empty, otherwise to
        // child selection; with both present, the main screen opens.
        if (Global.getTokenInfo() == null) {
            //跳转到登陆页面
            LoginActivity.startMe(this, null);// 跳转登陆页面
        } else if (Global.currentGuardianDTO == null) {
            //跳转到登陆页面
            LoginActivity.startMe(this, null);// 跳转登陆页面
        } else if (Global.currentStudentDTO == null) {
            List<StudentDTO> studentDTOS = Global.currentGuardianDTO.getStudents();
            if (studentDTOS == null || studentDTOS.size() == 0) {
                BindingMethodChooseActivity.startMe(context);//添加子女
            } else {
                //选择孩子
                ChooseChildActivity.startMe(context, true);// 进入选择孩子界面
            }
        } else {
            MainActivity.startMe(this, true);
        }
        // Reached in every branch, so the splash never stays in the back stack.
        finish();
    }

    private void checkNotification() {
        // 弹框提示
        boolean isOpened = true;
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        /* areNotificationsEnabled方法的有效性官方只最低支持到API 19，低于19的仍可调用此方法不过只会返回true，即默认为用户已经开启了通知。  */
        boolean isOpend = manager.areNotificationsEnabled();
        if (!isOpend) {
            isOpened = false;
        }

        /**
         * 检测通知
         */
        //判断权限开关，若关闭，跳转至通知权限页面
        final boolean startAppSettings = isOpened;
        // The dialog appears only when notifications are off; otherwise the flag is set at once
        // and the loop can exit after the deadline.
        if (!startAppSettings) {
            ConfirmDialog dialog = new ConfirmDialog(
                    this,
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void doConfirm() {
                            Intent localIntent = new Intent();
                            // Picks the settings intent by API level: 26 and up passes the
                            // app-package extra, 21 to 25 pass package and uid extras, 19 opens
                            // the app details screen by package URI, and other levels from 15 use
                            // a new-task app details intent.
                            if (Build.VERSION.SDK_INT >= 26) { // android 8.0引导
                                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            } else if (Build.VERSION.SDK_INT >= 21) { // android 5.0-7.0
                                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                localIntent.putExtra("app_package", getPackageName());
                                localIntent.putExtra("app_uid", getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == 19) { // android 4.4
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.addCategory("android.intent.category.DEFAULT");
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                            } else if (Build.VERSION.SDK_INT >= 15) {
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                            // The flag is not set here; it waits for the return through
                            // onActivityResult.
                            startActivityForResult(localIntent, requestCode);
                        }

                        @Override
                        public void doCancel() {
                            hasCheckNotification = true;
                        }
                    },
                    getString(R.string.dialog_no_notification_msg),
                    getString(R.string.dialog_no_notification_next_button_text),
                    getString(R.string.dialog_no_notification_button_text)
            );
            // Cancelling the dialog also counts as done, so the loop never waits on a dismissed
            // dialog.
            dialog.setOnCancelListener(dialog1 -> hasCheckNotification = true);
            dialog.show();
        } else {
            hasCheckNotification = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code marks the check done, whatever the result code, and
        // whether notifications were turned on is not checked again.
        if (requestCode == this.requestCode) {
            hasCheckNotification = true;
        }
    }

}

/*
 * Account settings screen. It shows the masked guardian mobile number, the student account and the
 * image cache size, and links to the change-mobile, change-password and logout-account screens.
 * Exit and cache clearing each go through a ConfirmDialog built in initDatas. Clearing removes the
 * work and video folders and the Glide disk cache. The refreshed size and the success toast appear
 * only when a CleanCacheEvent reaches the subscriber method, and the class is marked
 * @BindEventBus.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.CleanCacheEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.GlideCacheUtil;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class AccountSettingActivity extends BaseActivity {

    /**
     * Starts the screen with no extras.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        // Cache size and mobile number are reread on every resume, so a number changed on the
        // change-mobile screen shows on return.
        super.onResume();
        updateCacheSize();
        updateMobileDisplay();
    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llChangeMobile = (LinearLayout) findViewById(R.id.llChangeMobile);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        llModifyPassword = (LinearLayout) findViewById(R.id.llModifyPassword);
        tvAccountPrompt = (TextView) findViewById(R.id.tvAccountPrompt);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        btnExit = (Button) findViewById(R.id.btnExit);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        ll_logout_account = (LinearLayout) findViewById(R.id.ll_logout_account);
        llclearcache=(LinearLayout)findViewById(R.id.llclearcache);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> {
            // Taps for which Global.isFastClick returns true are dropped. The clear-cache row has
            // no such check.
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });

        llChangeMobile.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            VerifyPasswordActivity.startMe(context);
        });

        llModifyPassword.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            ChangePasswordActivity.startMe(context);
        });

        ll_logout_account.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            Intent intent = new Intent(AccountSettingActivity.this, LogoutAccountActivity.class);
            startActivity(intent);
        });

        btnExit.setOnClickListener(v -> {
                    if (Global.isFastClick()) {
                        return;
                    }
                    // confirmDialog is built in initDatas, so a tap relies on initDatas having
                    // already run.
                    confirmDialog.show();
                }
        );

        llclearcache.setOnClickListener(v -> {
            cacheDialog.show();
        });
    }

    @Override
    protected void initDatas() {
        updateMobileDisplay();
        // Shows an empty account when no student is loaded.
        tvAccount.setText(null == Global.currentStudentDTO ? "" : Global.currentStudentDTO.getAccount());
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // Stored user info is cleared before reLogin, which gets null as its second
                // argument.
                Global.clearUserInfo(context);
                Global.reLogin(context, null);
            }

            @Override
            public void doCancel() {
            }
        }, getString(R.string.dialog_account_setting_exit_msg));
        cacheDialog = new ConfirmDialog(this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                doCacheClean();
            }

            @Override
            public void doCancel() {
            }
        }, getString(R.string.dialog_clean_cache_msg));
    }

    /**
     * Does not refresh the size display itself. onUpdateCleanCache does that when a
     * CleanCacheEvent is delivered.
     */
    private void doCacheClean() {
        Global.cleanWorkFolder();
        Global.cleanVideoFolder();
        GlideCacheUtil.getInstance().clearImageDiskCache(this);
    }

    /**
     * Delivered on the main thread, so the TextView and the toast can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCleanCache(CleanCacheEvent event) {
        updateCacheSize();
        ToastUtils.success(this, getResources().getString(R.string.toast_cache_clean_finished));
    }

    private void updateCacheSize() {
        // GlideCacheUtil returns the size as a ready-made display string.
        String size = GlideCacheUtil.getInstance().getCacheSize(this);
        tv_cache.setText(size);
    }

    private void updateMobileDisplay() {
        // The mobile number goes through StringUtils.mobileHide before display, and the prompt is
        // always the child-account label.
        tvMobile.setText(StringUtils.mobileHide(Global.currentGuardianDTO.getMobile()));
        tvAccountPrompt.setText(getString(R.string.account_setting_option_account_child));
    }

    private LinearLayout llBack, llChangeMobile, llModifyPassword, ll_logout_account,llclearcache;
    private TextView tvMobile, tvAccountPrompt, tvAccount, tv_cache;
    private Button btnExit;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog cacheDialog;

}

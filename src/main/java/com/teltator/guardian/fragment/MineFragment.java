/*
 * Builds the "mine" screen: it shows the user's avatar, name and class names, the image-cache size
 * and the app version, and it turns taps on the option rows into activity launches, a
 * cache-clearing dialog or a manual version check. initViews assigns the view fields and builds
 * the confirm dialog, and initEvents then attaches listeners to those fields, so it must run after
 * initViews. initDatas shows the installed version and starts an asynchronous update check whose
 * result comes back through updateVersionInfo. onResume and the two event handlers refresh the
 * shared views from static state in Global.
 */
package com.teltator.guardian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.AboutActivity;
import com.teltator.guardian.activity.AccountSettingActivity;
import com.teltator.guardian.activity.ChooseChildActivity;
import com.teltator.guardian.activity.ClasssManagerActivity;
import com.teltator.guardian.activity.FamilyManagerActivity;
import com.teltator.guardian.activity.FeedbackActivity;
import com.teltator.guardian.activity.UserInfoActivity;
import com.teltator.guardian.activity.WebBrowserActivity;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.CleanCacheEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.util.GlideCacheUtil;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UpdateHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MineFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout llOptionAccountManager;
    private LinearLayout llOptionCacheClean;
    private LinearLayout llOptionFamilyManager;
    private LinearLayout llOptionFeedback;
    private LinearLayout llOptionHelp;
    private LinearLayout llOptionSwitchChild;
    private LinearLayout llOptionVersionCheck;
    private LinearLayout llOptionclassManager;

    private LinearLayout llOptionaboutManager;

    private TextView tvMem;

    private LinearLayout llUserInfo;
    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvClasses;
    private TextView tvNew;
    private TextView tvCurrentVersion;

    /**
     * Built once in initViews with the clean-cache message; confirming runs doCacheClean and
     * cancelling does nothing, so onClick only has to show it.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View v) {
        llOptionAccountManager = (LinearLayout) v.findViewById(R.id.llOptionAccountManager);
        llOptionCacheClean = (LinearLayout) v.findViewById(R.id.llOptionCacheClean);
        llOptionFamilyManager = (LinearLayout) v.findViewById(R.id.llOptionFamilyManager);
        llOptionFeedback = (LinearLayout) v.findViewById(R.id.llOptionFeedback);
        llOptionHelp = (LinearLayout) v.findViewById(R.id.llOptionHelp);
        llOptionSwitchChild = (LinearLayout) v.findViewById(R.id.llOptionSwitchChild);
        llOptionVersionCheck = (LinearLayout) v.findViewById(R.id.llOptionVersionCheck);
        llOptionclassManager = (LinearLayout) v.findViewById(R.id.llOptionclassManager);
        llOptionaboutManager = v.findViewById(R.id.llOptionaboutManager);


        tvMem = (TextView) v.findViewById(R.id.tvMem);

        llUserInfo = (LinearLayout) v.findViewById(R.id.llUserInfo);
        ivAvatar = (RoundedImageView) v.findViewById(R.id.ivAvatar);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvClasses = (TextView) v.findViewById(R.id.tvClasses);
        tvNew = (TextView) v.findViewById(R.id.tvNew);
        tvCurrentVersion = (TextView) v.findViewById(R.id.tvCurrentVersion);

        confirmDialog = new ConfirmDialog(getActivity(),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        doCacheClean();
                    }

                    @Override
                    public void doCancel() {

                    }
                }, getString(R.string.dialog_clean_cache_msg));
    }

    @Override
    protected void initEvents(View v) {
        llUserInfo.setOnClickListener(this);
        llOptionAccountManager.setOnClickListener(this);
        llOptionCacheClean.setOnClickListener(this);
        llOptionFamilyManager.setOnClickListener(this);
        llOptionFeedback.setOnClickListener(this);
        llOptionHelp.setOnClickListener(this);
        llOptionSwitchChild.setOnClickListener(this);
        llOptionVersionCheck.setOnClickListener(this);
        // This row and the about row get their own lambdas instead of going through onClick, so
        // the isFastClick check does not apply to them; this one refuses to open class management
        // until a child is bound.
        llOptionclassManager.setOnClickListener(v1 -> {
                if(Global.currentStudentDTO == null){
                    ToastUtils.error(getActivity(), getString(R.string.toast_no_binded_child_error));
                    return;
                }

                ClasssManagerActivity.startMe(getActivity());
            }
        );

        llOptionaboutManager.setOnClickListener(v1 ->{
               startActivity(new Intent(getActivity(),AboutActivity.class));
               }
        );
    }

    @Override
    protected void initDatas(View v) {
        String currentversion = Global.getAppVersionName(getActivity());
        tvCurrentVersion.setText(currentversion);
        // Keeps the "new" label hidden until the asynchronous check below reports a newer version.
        showNewVersion(false);
        chcekVersion();
    }

    /**
     * Refreshes the user details and re-runs the version check when an UpdateDataEvent arrives;
     * the cache size is not recomputed here, only in onResume and after a cache clean.
     */
    @Override
    protected void updateUi(UpdateDataEvent event) {
        updateUserInfo();
        chcekVersion();
    }

    /**
     * Runs on the main thread, so it can touch views directly. doCacheClean does not refresh the
     * size label itself, so the label only shows the cleared size once this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCleanCache(CleanCacheEvent event) {
        updateCacheSize();
        ToastUtils.success(getActivity(), getResources().getString(R.string.toast_cache_clean_finished));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCacheSize();
        updateUserInfo();
    }

    /**
     * Exactly one of the two labels is visible at a time; INVISIBLE rather than GONE keeps the
     * row's layout space fixed when they swap.
     */
    private void showNewVersion(boolean exist) {
        if (exist) {
            tvCurrentVersion.setVisibility(View.INVISIBLE);
            tvNew.setVisibility(View.VISIBLE);
        } else {
            tvCurrentVersion.setVisibility(View.VISIBLE);
            tvNew.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The check result can arrive on another thread, so it is posted to the UI thread; if the
     * fragment is no longer attached, getActivity() returns null and the result is dropped instead
     * of crashing.
     */
    private void updateVersionInfo(boolean exist) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> showNewVersion(exist));
    }

    private void chcekVersion() {
        UpdateHelper.checkVersion(exist -> {
            updateVersionInfo(exist);
        });
    }

    private void updateCacheSize() {
        String size = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        tvMem.setText(size);
    }

    /**
     * Public and guarded on ivAvatar, which stays null until initViews has run, so calls made
     * before the views exist return without touching any view.
     */
    public void updateUserInfo() {
        if (ivAvatar == null) return;

        updateUserAvatar();
        updateUserName();
        updateClassName();

    }

    private void updateClassName() {
        String className = Global.getCurrentClassNames();
        tvClasses.setText(className);
    }

    private void updateUserName() {
        // With a current student, the student's name and relationship are joined with no separator
        // between them. Without one, it falls back to the guardian's name, so currentGuardianDTO
        // must be non-null in that case.
        String userName =
                Global.currentStudentDTO != null
                        ? Global.currentStudentDTO.getName() +
                        Global.currentStudentDTO.getRelationship()
                        : Global.currentGuardianDTO.getName();

        tvName.setText(userName);
    }

    private void updateUserAvatar() {
        Global.updateUserAvatar(getActivity(), ivAvatar);
    }

    @Override
    public void onClick(View v) {
        // When Global.isFastClick() reports true, the method returns and none of the branches
        // below run for this click.
        if (Global.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.llUserInfo:
                doUserInfo();
                break;
            case R.id.llOptionAccountManager:
                doAccountManager();
                break;
            case R.id.llOptionCacheClean:
                confirmDialog.show();
                break;
            case R.id.llOptionFamilyManager:
                doFamilyManager();
                break;
            case R.id.llOptionFeedback:
                doFeedback();
                break;
            case R.id.llOptionHelp:
                doHelp();
                break;
            case R.id.llOptionSwitchChild:
                doSwitchChild();
                break;
            case R.id.llOptionVersionCheck:
                // The helper is initialised with this activity, and both flags are set before
                // doVersionCheck starts, so this manual check runs with them; the startup check in
                // initDatas goes through UpdateHelper.checkVersion instead.
                UpdateHelper.initHelper(getActivity());
                UpdateHelper.setOneButton(true);
                UpdateHelper.setForceCheck(true);
                UpdateHelper.doVersionCheck();
                break;
        }
    }

    private void doUserInfo() {
        UserInfoActivity.startMe(getActivity());
    }

    private void doAccountManager() {
        AccountSettingActivity.startMe(getActivity());
    }

    /**
     * Deletes the work and video folders and clears the image disk cache. The shown size is
     * updated later, by onUpdateCleanCache.
     */
    private void doCacheClean() {
        Global.cleanWorkFolder();
        Global.cleanVideoFolder();
        GlideCacheUtil.getInstance().clearImageDiskCache(getActivity());
    }

    private void doFamilyManager() {
        // Same guard as the class-management row: without a bound child it shows an error toast
        // and does not open the screen.
        if(Global.currentStudentDTO == null){
            ToastUtils.error(getActivity(), getString(R.string.toast_no_binded_child_error));
            return;
        }
        FamilyManagerActivity.startMe(getActivity());
    }

    private void doFeedback() {
        FeedbackActivity.startMe(getActivity());
    }

    /**
     * Opens the help page at Global.HelpUrl in the in-app browser, with the help option's label as
     * its title.
     */
    private void doHelp() {
        WebBrowserActivity.startMe(getActivity(),
                getString(R.string.mine_option_help),
                Global.HelpUrl
        );
    }

    private void doSwitchChild() {
        ChooseChildActivity.startMe(getActivity(), false);
    }
}

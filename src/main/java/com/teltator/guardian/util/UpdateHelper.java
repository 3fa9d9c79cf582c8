/*
 * Checks the server for a newer app version and runs the in-app update: a dialog, then
 * permissions, then an APK download under a progress HUD. All state is static and shared, so
 * initHelper must run first to record the activity and build the dialog that doVersionCheck fills
 * in and shows. Confirming leads to applicationPermissions and then doUpdateApp, which downloads
 * the appVersionDTO saved by the last check, while cancelling saves that version so later checks
 * stay quiet for it. checkVersion is a separate query with no dialog that only reports, through a
 * callback, whether an update exists.
 */
package com.teltator.guardian.util;

import android.app.Activity;
import android.content.Context;

import com.dorvito.flashcorrect.basemodule.dto.AppVersionDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.AppVersionDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.MineFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.thread.DownloadApkThread;
import com.teltator.guardian.util.app.AppStatusManager;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper {

    /**
     * The reference is weak so this static field does not keep a finished Activity alive.
     * getActivity gives null before initHelper or after the activity is collected.
     */
    private static WeakReference<Activity> activityWeakReference;

    /**
     * This is replaced on each doUpdateApp and read by that download's callbacks.
     */
    private static KProgressHUD downloadHud;

    /**
     * This is set only when doVersionCheck shows the dialog, and doUpdateApp downloads it.
     */
    private static AppVersionDTO appVersionDTO;

    /**
     * The dialog is bound to the activity given to the latest initHelper call.
     */
    private static AppVersionDialog appVersionDialog;

    private static boolean oneButton; //非强制更新时弹框是否只显示一个按钮

    private static boolean forceCheck; //是否强制请求版本检查，默认不强制请求

    //初始化信息
    public static void initHelper(Activity activity) {
        UpdateHelper.activityWeakReference = new WeakReference<>(activity);
        appVersionDialog = new AppVersionDialog(activity,
                new AppVersionDialog.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        applicationPermissions();
                    }

                    @Override
                    public void doCancel(Integer versionCode) {
                        // Saving the cancelled version lets checkShowDialog hide the prompt for
                        // that same version on later checks, even after a restart.
                        PreferencesUtils.saveObject(getActivity(), "cancle_version_code", versionCode);
                    }
                }
        );
    }

    public static void setOneButton(boolean oneButton) {
        UpdateHelper.oneButton = oneButton;
    }

    public static void setForceCheck(boolean forceCheck) {
        UpdateHelper.forceCheck = forceCheck;
    }

    public static Activity getActivity() {
        if (activityWeakReference != null) {
            return activityWeakReference.get();
        } else {
            return null;
        }
    }

    /**
     * This returns false when versionCode matches either cancelled value, and a missing saved
     * value becomes 0. For example, cancelling 12 stores 12, so a later check reporting 12 gets
     * false and one reporting 13 gets true.
     */
    private static boolean checkShowDialog(Integer versionCode) {
        Integer isCancle = AppStatusManager.getInstance().getCancleVersionCode();
        Integer isCancleSp = PreferencesUtils.readObject(getActivity(), "cancle_version_code", Integer.class);
        isCancleSp = isCancleSp == null ? 0 : isCancleSp;

        //在弹出窗口点击取消，不再弹出更新提示的弹框
        return !versionCode.equals(isCancle) && !versionCode.equals(isCancleSp);
    }

    private static void applicationPermissions() {

        // All three permissions must be granted before the download starts, and a refusal only
        // shows an error toast.
        PermissionUtils.applicationPermissions(
                getActivity(),
                new PermissionUtils.PermissionListener() {
                    @Override
                    public void onSuccess(Context context) {
                        doUpdateApp();
                    }

                    @Override
                    public void onFailed(Context context) {
                        ToastUtils.error(getActivity(), context.getResources().getString(R.string.toast_install_fail));
                    }
                },
                Permission.REQUEST_INSTALL_PACKAGES,
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE);
    }

    //版本检测
    public static void doVersionCheck() {
        //比较当前版本号
        HttpService.getInstance().appVersion(
                new LoadingCallBack<AppVersionDTO>(getActivity(), true){
                    @Override
                    public void accessSuccess(int errorCode, String message, AppVersionDTO dto) {
                        // A non-zero error code or a null DTO ends the check with nothing shown.
                        if(errorCode == 0) {
                            if(dto ==null){
                                return;
                            }
                            Integer versionCode = dto.getVersionCode();
                            Integer currentVersionCode = Global.getAppVersion(getActivity());
                            // forceCheck bypasses the cancelled-version check, but the version
                            // compare below still applies.
                            if (checkShowDialog(versionCode) || forceCheck) {
                                if (versionCode.intValue() > currentVersionCode.intValue()) {
                                    // This is kept for doUpdateApp, which runs later from the
                                    // dialog's confirm.
                                    UpdateHelper.appVersionDTO = dto;
                                    appVersionDialog.setVersionCode(versionCode);
                                    appVersionDialog.setTitle("发现新版本：" + dto.getVersionString());
                                    appVersionDialog.setMsg(dto.getMessage());

                                    // Any positive forced status puts the dialog in force mode
                                    // with one button. Otherwise the oneButton setting decides.
                                    boolean isForce = dto.getForcedUpgradeStatus().byteValue() > 0;
                                    appVersionDialog.setForce(isForce);
                                    if (isForce) {
                                        appVersionDialog.setOneButton(true);
                                    } else {
                                        appVersionDialog.setOneButton(oneButton);
                                    }

                                    //通知我的界面更新
                                    EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(MineFragment.class.getSimpleName())));

                                    appVersionDialog.show();
                                } else {
                                    // An up-to-date result is announced only when forceCheck is
                                    // set, and otherwise nothing is shown.
                                    if (forceCheck) {
                                        ToastUtils.msg(getActivity(), "当前已是最新版本");
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * The boolean reports whether the server version is newer than the installed one.
     */
    public interface CheckVersionCallBack {
        void accessSuccess(boolean isNeedUpdate);
    }

    //版本检测
    public static void checkVersion(CheckVersionCallBack callBack) {
        //比较当前版本号
        HttpService.getInstance().appVersion(
                new LoadingCallBack<AppVersionDTO>(getActivity(), false){
                    @Override
                    public void accessSuccess(int errorCode, String message, AppVersionDTO dto) {
                        if(errorCode == 0) {
                            if(dto ==null){
                                return;
                            }
                            Integer versionCode = dto.getVersionCode();
                            Integer currentVersionCode = Global.getAppVersion(getActivity());

                            // Unlike doVersionCheck, this ignores cancelled versions and
                            // forceCheck, and only the version compare decides.
                            if (versionCode.intValue() > currentVersionCode.intValue()) {
                                if (callBack != null) {
                                    callBack.accessSuccess(true);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.accessSuccess(false);
                                }
                            }
                        } else {
                            // A server error code shows a toast and never calls back, and neither
                            // does a null DTO.
                            Global.showToastErrorCodeMessage(getActivity(), errorCode, message);
                        }
                    }

                    @Override
                    public void accessFailure(String errorMessage) {
                        // A transport failure still reports false after the default handling, so
                        // false means either up to date or unreachable.
                        super.accessFailure(errorMessage);
                        if (callBack != null) {
                            callBack.accessSuccess(false);
                        }
                    }
                }
        );
    }

    //更新
    public static void doUpdateApp() {
        //显示进度条
        downloadHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(getActivity().getString(R.string.dialog_app_downloading))
                .setMaxProgress(100)
                .show();

        // The thread downloads the appVersionDTO stored by the last dialog check. Its callbacks
        // switch to the UI thread before touching the HUD.
        new DownloadApkThread(
                getActivity(),
                appVersionDTO,
                new DownloadApkThread.OnDownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress is on the 0 to 100 scale set by setMaxProgress, and the
                        // isShowing check drops updates that arrive after dismissal.
                        getActivity().runOnUiThread(() -> {
                            if (downloadHud != null && downloadHud.isShowing()) {
                                downloadHud.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                        getActivity().runOnUiThread(() -> {
                            if (downloadHud != null && downloadHud.isShowing()) {
                                downloadHud.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        getActivity().runOnUiThread(() -> {
                            if (downloadHud != null && downloadHud.isShowing()) {
                                downloadHud.dismiss();
                            }

                            // The error toast shows even when the HUD was already gone.
                            ToastUtils.error(getActivity(), getActivity().getString(R.string.toast_down_file_error));
                        });
                    }
                }
        ).start();
    }

}

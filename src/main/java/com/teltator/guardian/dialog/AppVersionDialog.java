/*
 * Shows an upgrade prompt with a title, message and one or two buttons, and reports the choice
 * through DialogClickListener, passing versionCode on cancel. Setters may run before or after the
 * dialog is first shown: setForce and setOneButton apply at once if the views exist, and onCreate
 * applies them again, while title and msg are only read in onCreate. In forced mode, OK keeps the
 * dialog open and an outside touch does not close it. Any touch outside the window records
 * versionCode with AppStatusManager as a skipped version.
 */
package com.teltator.guardian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.util.app.AppStatusManager;

public class AppVersionDialog extends Dialog implements View.OnClickListener, View.OnKeyListener {

    // 标题
    private TextView tvTitle;
    // 信息
    private TextView tvMsg;
    /// 取消按钮
    private TextView tvCancel;
    // 确定按钮
    private TextView tvOK;
    // 取消和确定的分割线
    private TextView tvSeparator;

    private Context context;
    private DialogClickListener dialogClickListener;

    /**
     * Passed to doCancel and recorded on outside touches; it stays null if setVersionCode is never
     * called, and null is passed on as is.
     */
    private Integer versionCode;
    private String title, msg;
    // true：强制升级，false：非强制升级
    private boolean force;
    // 是否只保留一个按钮（确定）
    private boolean oneButton;

    private String cancleText;
    private String okText;

    public AppVersionDialog(Context context, DialogClickListener dialogClickListener) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        //点击返回键，Dialog不消失
        setCancelable(false);
    }

    public AppVersionDialog(Context context, DialogClickListener dialogClickListener, String title, String msg) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;

        this.title = title;
        this.msg = msg;

        //点击返回键，Dialog不消失
        setCancelable(false);
    }

    /**
     * Only stores the text, which onCreate shows; a call made after the dialog was first shown
     * does not change the visible title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Closing on an outside touch is enabled only when the upgrade is not forced, e.g. force =
     * true gives setCanceledOnTouchOutside(false).
     */
    public void setForce(boolean force) {
        this.force = force;
        //强制升级时点击屏幕Dialog不消失
        this.setCanceledOnTouchOutside(!force);
    }

    public void setOneButton(boolean oneButton) {
        this.oneButton = oneButton;

        setButtonVisibility();
    }

    // 设置按钮显示
    private void setButtonVisibility() {
        // Before onCreate the views are null, so nothing changes here; onCreate calls this again
        // once the views exist. tvSeparator is read only after tvCancel is non-null, since both
        // are found together in onCreate.
        if (tvCancel != null) {
            if (oneButton) {
                // 只保留一个按钮
                tvCancel.setVisibility(View.GONE);
                tvSeparator.setVisibility(View.GONE);
            } else {
                // 两个按钮
                tvCancel.setVisibility(View.VISIBLE);
                tvSeparator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the width below comes from the
        // dialog_confirm_width dimension, not from the layout root.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_version, null);
        setContentView(view);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvOK = view.findViewById(R.id.tvOK);
        tvSeparator = view.findViewById(R.id.tvSeparator);

        tvTitle.setText(title);
        tvMsg.setText(msg);

        tvCancel.setOnClickListener(this);
        tvOK.setOnClickListener(this);

        // 设置宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) UiUtils.getDim(R.dimen.dialog_confirm_width);
        dialogWindow.setAttributes(lp);

        //强制升级时点击屏幕Dialog不消失
        setCanceledOnTouchOutside(!force);

        // 设置按钮显示
        setButtonVisibility();
    }

    @Override
    public void onClick(View v) {
        if (Global.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvCancel:
                if (isShowing()) {
                    dismiss();
                }
                if (dialogClickListener != null) {
                    dialogClickListener.doCancel(versionCode);
                }
                break;
            case R.id.tvOK:
                // In forced mode the dialog stays on screen after OK, so the user cannot get past
                // it by confirming; doConfirm is still called every time.
                if (!force) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                if (dialogClickListener != null) {
                    dialogClickListener.doConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The version is recorded for every out-of-bounds event, whether or not super then closes
        // the dialog.
        if (isOutOfBounds(getContext(), event)) {
            // 记录忽略的版本号
            AppStatusManager.getInstance().setCancleVersionCode(versionCode);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Same test as the slop check in AppPermissionDialog: a point counts as outside only when it
     * is more than the scaled window touch slop beyond the decor view's bounds.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    // 拦截搜索键
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    public interface DialogClickListener {
        void doConfirm();
        void doCancel(Integer versionCode);
    }

}

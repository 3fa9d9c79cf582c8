/*
 * Shows a confirm dialog built from the dialog_app_permission layout and reports the user's choice
 * through DialogClickListener. onCreate inflates the layout, wires both text buttons to onClick
 * and sets the window width from a dimension resource. onClick drops fast repeat taps, dismisses
 * the dialog and then calls doConfirm or doCancel. A touch beyond the window edge plus the touch
 * slop also calls doCancel from onTouchEvent.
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

public class AppPermissionDialog extends Dialog implements View.OnClickListener, View.OnKeyListener {

    private TextView tvCancel, tvOK;

    private Context context;
    private DialogClickListener dialogClickListener;

    public AppPermissionDialog(Context context, DialogClickListener dialogClickListener) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        //点击返回键，Dialog不消失
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_permission, null);
        setContentView(view);

        tvCancel = view.findViewById(R.id.tvCancel);
        tvOK = view.findViewById(R.id.tvOK);

        tvCancel.setOnClickListener(this);
        tvOK.setOnClickListener(this);

        // 设置宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) UiUtils.getDim(R.dimen.dialog_app_permission_width);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // A tap that Global.isFastClick flags leads to neither a dismiss nor a callback.
        if (Global.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvCancel:
                // The dialog closes before the listener runs, and the isShowing check skips
                // dismiss when it is already hidden; with a null listener the tap only closes it.
                if (isShowing()) {
                    dismiss();
                }
                if (dialogClickListener != null) {
                    dialogClickListener.doCancel();
                }
                break;
            case R.id.tvOK:
                if (isShowing()) {
                    dismiss();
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
        // doCancel is reported, but the dialog stays up because it is not cancelable; the event
        // still goes on to super.
        if (isOutOfBounds(getContext(), event)) {
            if (dialogClickListener != null) {
                dialogClickListener.doCancel();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the decor view, and a point counts as outside only past the slop
     * margin: with a slop of 16 and a decor width of 600, x = 610 is inside and x = 620 is
     * outside.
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
        // Returns true, consuming the event, only for the search key; other keys return false and
        // are handled normally.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    public interface DialogClickListener {
        void doConfirm();
        void doCancel();
    }
}

/*
 * Shows a fixed-width notice dialog whose single OK view closes it and then notifies the
 * OnDialogClose callback given at construction. The layout is inflated and the window width is set
 * in onCreate, which runs when the dialog is first shown.
 */
package com.teltator.guardian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltator.guardian.R;
import com.teltator.guardian.util.UiUtils;

public class CameraUpperlimitDialog extends Dialog {
    private Context context;
    private TextView tvOK;
    private OnDialogClose mOnDialogClose;
    public CameraUpperlimitDialog(@NonNull Context context, OnDialogClose onDialogClose) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.mOnDialogClose = onDialogClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_camera_upperlimit, null);
        setContentView(root);
        tvOK = root.findViewById(R.id.tvOK);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) UiUtils.getDim(R.dimen.dialog_confirm_width);// 宽度
        dialogWindow.setAttributes(lp);
        // Outside touches are ignored, so only the OK view or the back key closes this dialog.
        setCanceledOnTouchOutside(false);


        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the tap does nothing and the dialog stays open; otherwise
                // the dialog is dismissed first and the callback runs after it.
                if (mOnDialogClose != null) {
                    hideDialog();
                    mOnDialogClose.onDialogClose();
                }
            }
        });



    }
    /**
     * Dismisses only while showing, so a second call after the dialog is gone does nothing.
     */
    public void hideDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    public interface OnDialogClose {
        void onDialogClose();
    }
}

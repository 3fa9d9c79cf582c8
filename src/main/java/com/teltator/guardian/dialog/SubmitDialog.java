/*
 * Shows a dialog with a title and submit and exit buttons whose taps are forwarded to
 * DialogListener. Neither tap dismisses the dialog, so the listener has to close it. Labels passed
 * to the constructor replace the layout's button texts only when they are non-null and non-empty.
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

public class SubmitDialog extends Dialog {
    private Context context;
    private String title;
    private String ok;
    private String cancle;
    private TextView tvTitle;
    private TextView tv_ok;
    private TextView tv_exit;

    private DialogListener dialogListener;

    /**
     * This constructor leaves the title, labels and listener null, so the dialog shows the
     * layout's default labels and an empty title, and its buttons do nothing.
     */
    public SubmitDialog(@NonNull Context context) {
        super(context, R.style.confirmDialog);
        this.context = context;
    }

    public SubmitDialog(@NonNull Context context, String title, String ok, String cancle, DialogListener dialogListener) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.title = title;
        this.ok = ok;
        this.cancle = cancle;
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_submit, null);
        setContentView(root);
        tvTitle = root.findViewById(R.id.tvTitle);
        tv_ok = root.findViewById(R.id.tvOK);
        tv_exit = root.findViewById(R.id.tvexit);
        // A null or empty label keeps whatever text the layout already gives the button.
        if (ok != null && !ok.equals("")) {
            tv_ok.setText(ok);
        }

        if (cancle != null && !cancle.equals("")) {
            tv_exit.setText(cancle);
        }
        tvTitle.setText(title);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes 80% of the screen width, truncated to whole pixels, e.g. 1080 × 0.8 =
        // 864.
        lp.width = (int) (UiUtils.getScreenWidth() * 0.8);// 宽度
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // The callback fires on every tap and the dialog remains visible until the listener
        // dismisses it.
        tv_ok.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.submit();
            }
        });

        tv_exit.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.exit();
            }
        });

    }

    public interface DialogListener {
        void submit();
        void exit();
    }
}

/*
 * Shows a one-button message dialog with a plain-text title; tapping OK dismisses it and then
 * calls DialogClickListener.doOk. The texts are held in fields until onCreate inflates the layout,
 * and setTitle updates the view directly once it exists.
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

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.UiUtils;

public class InfoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DialogClickListener dialogClickListener;
    private String title;
    private String okText;
    private TextView tvTitle;
    private TextView tvOK;

    public InfoDialog(Context context, DialogClickListener dialogClickListener, String title) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        this.title = title;
        // Without an explicit label the OK button uses the app's OK string resource.
        okText = context.getResources().getString(R.string.button_text_ok);
    }

    public InfoDialog(Context context, DialogClickListener dialogClickListener, String title, String ok) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        this.title = title;
        okText = ok;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        setContentView(root);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvOK = root.findViewById(R.id.tvOK);

        // The title is set as plain text, so any HTML markup in it is shown literally.
        tvTitle.setText(title);
        tvOK.setText(okText);

        tvOK.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) UiUtils.getDim(R.dimen.dialog_confirm_width) ;// 宽度
        dialogWindow.setAttributes(lp);
        // Closing by an outside touch does not call doOk; only the OK view reaches the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks that Global.isFastClick() flags are ignored, and the dialog stays open for them.
        if (Global.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvOK:
                // The dialog is dismissed before doOk runs, so the callback can open another
                // dialog without this one still on screen.
                if (this.isShowing()) {
                    this.dismiss();
                }
                if (dialogClickListener != null)
                    dialogClickListener.doOk();
                break;
        }
    }

    /**
     * Before onCreate only the field changes, and onCreate then shows the stored title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public interface DialogClickListener {

        /**
         * 点击确定返回
         */
        void doOk();
    }
}

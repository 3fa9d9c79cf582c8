/*
 * Builds a confirmation dialog with an HTML-formatted title, a cancel button and an OK button, and
 * reports the choice through DialogClickListener. The constructors only store the texts and the
 * listener, because the views exist only after onCreate. Setters that touch views therefore either
 * keep the value for onCreate to apply (title, one-button mode) or need the dialog to have been
 * created first. Each button tap passes a fast-click check, dismisses the dialog and then calls
 * the listener.
 */
package com.teltator.guardian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.UiUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title;
    private String cancleText;
    private String okText;
    private TextView tvOK;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvSeparator;
    private LinearLayout llContainer;
    private DialogClickListener dialogClickListener;
    /**
     * When true, the cancel button and its separator are hidden, leaving only OK.
     */
    private boolean oneButton;

    /**
     * May be called before or after onCreate: before it, only the flag is stored and onCreate
     * applies it through setButtonVisibility.
     */
    public void setOneButton(boolean oneButton) {
        this.oneButton = oneButton;
        setButtonVisibility();
    }

    public ConfirmDialog(Context context, DialogClickListener listener, String title) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = listener;
        this.title = title;
        // Without explicit texts the buttons use the app's cancel and OK string resources.
        cancleText = context.getResources().getString(R.string.button_text_cancel);
        okText = context.getResources().getString(R.string.button_text_ok);

    }

    public ConfirmDialog(Context context, DialogClickListener listener, String title, String cancle, String ok) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = listener;
        this.title = title;
        this.cancleText = cancle;
        okText = ok;

    }

    private void setButtonVisibility() {
        // tvCancel is null until onCreate runs, so a null here means the views do not exist yet
        // and only the flag matters.
        if (tvCancel != null) {
            if (oneButton) {
                tvCancel.setVisibility(View.GONE);
                tvSeparator.setVisibility(View.GONE);//分割线
            } else {
                tvCancel.setVisibility(View.VISIBLE);
                tvSeparator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(root);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvCancel = root.findViewById(R.id.tvCancel);
        tvOK = root.findViewById(R.id.tvOK);
        tvSeparator = root.findViewById(R.id.tvSeparator);
        llContainer = root.findViewById(R.id.llContainer);
        // The title is parsed as HTML, so markup such as <br> or <b> in it is rendered rather than
        // shown literally.
        tvTitle.setText(Html.fromHtml(title));
        tvCancel.setText(cancleText);
        tvOK.setText(okText);
        tvCancel.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) UiUtils.getDim(R.dimen.dialog_confirm_width);// 宽度
        dialogWindow.setAttributes(lp);
        // An outside touch closes the dialog without calling doCancel, since only the button
        // clicks reach the listener.
        setCanceledOnTouchOutside(true);
        setButtonVisibility();
    }


    @Override
    public void onClick(View v) {
        // Taps that Global.isFastClick() flags are dropped, so neither callback fires and the
        // dialog stays open.
        if (Global.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvCancel:
                if (this.isShowing()) {
                    this.dismiss();
                }

                if (dialogClickListener != null)
                    dialogClickListener.doCancel();
                break;
            case R.id.tvOK:
                if (this.isShowing()) {
                    this.dismiss();
                }

                if (dialogClickListener != null)
                    dialogClickListener.doConfirm();
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null)
            tvTitle.setText(Html.fromHtml(title));
    }

    /**
     * llContainer is assigned only in onCreate, so this method and setTopTextPadding must be
     * called after the dialog has been created.
     */
    public void setBackGround(Drawable drawable) {
        llContainer.setBackground(drawable);
    }

    public void setTopTextPadding(int top) {
        tvTitle.setPadding(0, top, 0, 0);
    }

    public interface DialogClickListener {
        /**
         * 点击取消返回
         */
        void doCancel();

        /**
         * 点击确定返回
         */
        void doConfirm();
    }
}

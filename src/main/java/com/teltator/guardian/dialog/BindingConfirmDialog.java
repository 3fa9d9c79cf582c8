/*
 * Asks the user to confirm a binding, with the OK button disabled for a short countdown before it
 * can be tapped. The constructor builds a CountDownTimer, and onCreate starts it after wiring the
 * views, so the countdown begins when the dialog is first shown. Each tick rewrites the OK label
 * with the seconds left, and onFinish restores the plain label and enables the button. Button taps
 * dismiss the dialog and then call the matching DialogClickListener method.
 */
package com.teltator.guardian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.UiUtils;

public class BindingConfirmDialog extends Dialog implements View.OnClickListener {

    // 倒计时(时间单位为s)
    private static final int DELAY_TIME = 2;

    // 标题
    private TextView tvTitle;
    // 取消按钮
    private TextView tvCancel;
    // 确定按钮
    private TextView tvOK;
    // 取消和确定的分割线
    private TextView tvSeparator;

    private Context context;
    private DialogClickListener dialogClickListener;
    private String title;

    // 延迟倒数计时器
    private CountDownTimer countDownTimer;

    public BindingConfirmDialog(Activity context, DialogClickListener dialogClickListener, String title) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        this.title = title;
        // 初始化计时器
        countDownTimer = new CountDownTimer(DELAY_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the activity is finishing, ticks stop updating the label; onFinish does not
                // make this check.
                if (context.isFinishing()) {
                    return;
                }
                // Integer division truncates, e.g. 1999 ms left gives 1, so the label counts down
                // from the 2 set in onCreate.
                int time = (int)(millisUntilFinished / 1000);
                context.runOnUiThread(() -> tvOK.setText(String.format(context.getString(R.string.button_text_yes_delay), time)));
            }

            @Override
            public void onFinish() {
                context.runOnUiThread(() -> {
                    tvOK.setText(context.getString(R.string.button_text_yes));
                    tvOK.setEnabled(true);
                });
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_binding_confirm, null);
        setContentView(view);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvOK = view.findViewById(R.id.tvOK);
        tvSeparator = view.findViewById(R.id.tvSeparator);

        String cancelText = context.getResources().getString(R.string.button_text_no);
        // button_text_yes_delay is a format string that takes the number of seconds, the same way
        // onTick formats it.
        String okText= context.getResources().getString(R.string.button_text_yes_delay);

        tvTitle.setText(title);
        tvCancel.setText(cancelText);
        tvOK.setText(String.format(okText, DELAY_TIME));

        tvCancel.setOnClickListener(this);
        tvOK.setOnClickListener(this);

        // 设置按钮状态
        tvOK.setEnabled(false);

        // 设置宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) UiUtils.getDim(R.dimen.dialog_confirm_width);
        dialogWindow.setAttributes(lp);

        //设置点击屏幕Dialog消失
        setCanceledOnTouchOutside(true);

        countDownTimer.start();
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

    /**
     * 修改标题的内容
     * @param title
     */
    public void setTitle(String title) {
        // Before onCreate tvTitle is null and the call does nothing; the title field is not
        // updated, so the constructor's title is the one shown.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public interface DialogClickListener {
        void doConfirm();
        void doCancel();
    }

}

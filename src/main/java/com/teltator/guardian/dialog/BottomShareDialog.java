/*
 * Abstract bottom share sheet with two share rows and a cancel text. Subclasses implement bindWX,
 * bindQQ and hideDialog. onCreate inflates dialog_share_bottom, wires all three views to onClick
 * and places the window the same way as BottomDialog. Cancel calls hideDialog directly, and the
 * dismiss listener calls it on any close.
 */
package com.teltator.guardian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.R;

public abstract class  BottomShareDialog  extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView tv_cancle;

    private LinearLayout ll_wx;
    private LinearLayout ll_qq;


    private boolean cancel;
    /**
     * Only forwards to setCanceledOnTouchOutside.
     */
    public void setCancel(boolean cancel){
        setCanceledOnTouchOutside(cancel);
    }

    public BottomShareDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity =activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_bottom);

        ll_wx = findViewById(R.id.ll_wx);
        ll_qq = findViewById(R.id.ll_qq);
        tv_cancle = findViewById(R.id.tv_cancle);

        ll_wx.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        setViewLocation();

        // Outside-touch and back-key closes also end in hideDialog; if hideDialog dismisses the
        // dialog, it runs again here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideDialog();
            }
        });
    }

    /**
     * 设置dialog窗口位置
     */
    private void setViewLocation(){
        // Full width, wrapped height, and a y offset equal to the display height in pixels; where
        // that places the window depends on the gravity from ActionSheetDialogStyle.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int cHeight = dm.heightPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;//新位置X坐标
        p.y = cHeight;//新位置Y坐标
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        this.onWindowAttributesChanged(p);
    }
    public abstract void hideDialog();

    /*微信按钮*/
    public  abstract  void bindWX();
    /*qq按钮*/
    public  abstract  void bindQQ();


    // 按钮点击事件
    @Override
    public void onClick(View v) {
        // Views other than these three are ignored.
        switch (v.getId()){
            case R.id.ll_wx:
                bindWX();
                break;
            case R.id.ll_qq:
                bindQQ();
                break;
            case R.id.tv_cancle:
                hideDialog();
                break;


        }
    }
}

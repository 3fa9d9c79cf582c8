/*
 * Provides an abstract bottom-sheet dialog offering three actions for one question of a student's
 * work: viewing the answer, playing the voice review and viewing the teacher's tutoring. onCreate
 * wires the three row views to onClick, which forwards each tap to an abstract method that a
 * subclass implements. onCreate also picks the indicator images from the QuestionSignDTO. Every
 * dismissal calls hide(), which subclasses must also supply.
 */
package com.teltator.guardian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.teltator.guardian.R;

import java.util.List;

/**
 * 批改内容底部弹框
 */
public abstract class WorkContentBottomDialog extends Dialog implements View.OnClickListener {
    private boolean isCollect;// 是否是收藏夹
    private StudentWorkForStudent workDTO;
    private List<QuestionSignDTO> questionSigns;
    private int pageNo;
    private QuestionSignDTO questionSignDTO;
    private ImageView ivAudio, ivTutor;
    private Activity activity;
    private LinearLayout ll_look_answer, ll_mediareview, ll_look_tutor;

    private boolean isProcessing = false;


    /**
     * Only changes whether an outside touch closes the dialog; onCreate sets it to true, so a call
     * made before the dialog is created is overridden.
     */
    public void setCancel(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * questionSignDTO must be non-null and must hold a question-student object, because onCreate
     * reads both without null checks.
     */
    public WorkContentBottomDialog(Activity activity, boolean isCollect, int pageNo, StudentWorkForStudent workDTO, List<QuestionSignDTO> questionSigns, QuestionSignDTO questionSignDTO) {
        super(activity, R.style.bottomSheetDialogStyle);
        this.activity = activity;
        this.isCollect = isCollect;
        this.pageNo = pageNo;
        this.workDTO = workDTO;
        this.questionSigns = questionSigns;
        this.questionSignDTO = questionSignDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_workcontent_bottom);
        /**查询答案按钮*/
        ll_look_answer = (LinearLayout) findViewById(R.id.ll_look_answer);
        /**语音讲评按钮*/
        ll_mediareview = (LinearLayout) findViewById(R.id.ll_mediareview);
        /**老师辅导按钮*/
        ll_look_tutor = (LinearLayout) findViewById(R.id.ll_look_tutor);
        /**语音遮罩层*/
        ivAudio = (ImageView) findViewById(R.id.ivAudio);
        /**辅导遮罩层*/
        ivTutor = (ImageView) findViewById(R.id.ivTutor);
        /*设置监听*/
        ll_look_answer.setOnClickListener(this);
        ll_look_tutor.setOnClickListener(this);
        ll_mediareview.setOnClickListener(this);

        setViewLocation();
        /*对话框是否可以取消*/
        this.setCanceledOnTouchOutside(true);

        /*讲评音频状态*/
        if (TextUtils.isEmpty(questionSignDTO.getQuestionStudentDTO().getVoiceReview())) {
            // This branch runs when the voice review text is null or empty; any other text selects
            // the active background drawable instead.
            ivAudio.setImageResource(R.mipmap.icon_bottom_mediareview_none);
        } else {
            ivAudio.setImageResource(R.drawable.icon_bottom_mediareview_bg);
        }
        /*检测辅导状态*/
        if (questionSignDTO.getCoachingStatus() != null && questionSignDTO.getCoachingStatus())
            ivTutor.setImageResource(R.mipmap.icon_bottom_tutor_bg);
        else
            ivTutor.setImageResource(R.mipmap.icon_bottom_tutor_none);

        // Every dismissal, whether by outside touch, back key or dismiss(), ends in the subclass's
        // hide(), because hide is redeclared abstract here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hide();
            }
        });
    }


    /*根据参数是否为空设置布局可见性*/
    private void setStatus(String param, LinearLayout layout) {
        // Null and the empty string both hide the row; any other text, even whitespace, shows it.
        if (param != null && !param.equals("")) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    // 获取Window对象, 设置Dialog的位置在底部
    private void setViewLocation() {
        // The display height in pixels becomes the window's y offset, e.g. 1920 on a
        // 1920-pixel-tall display. The width spans the whole screen and the height fits the
        // content.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = height ;
        // 设置窗口的宽高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one abstract action, and taps on any other view have no effect. The
        // dialog itself stays open, so dismissal is left to the subclass.
        switch (v.getId()) {
            /**查询答案*/
            case R.id.ll_look_answer:
                this.bindLookAnswer();
                break;
            /**语音讲评*/
            case R.id.ll_mediareview:
                this.bindMediaReview();
                break;
            /**查看老师辅导*/
            case R.id.ll_look_tutor:
                this.lookTutor();
                break;
        }

    }

    /**
     * 查看答案
     */
    public abstract void bindLookAnswer();

    /**
     * 语音讲评
     */
    public abstract void bindMediaReview();

    /**
     * 老师辅导
     */
    public abstract void lookTutor();

    /**
     * Declared abstract so each subclass decides what closing does; the dismiss listener set in
     * onCreate calls it.
     */
    @Override
    public abstract void hide();


}

/*
 * Abstract bottom sheet that offers video, image and audio choices for one
 * StudentWorkCoachingPagePointDTO, plus a cancel text. onCreate inflates dialog_bottom, wires the
 * rows to onClick, sizes and places the window, and hides each row whose resource list is null.
 * Subclasses supply hideDialog and the three bind actions. hideDialog runs both from the cancel
 * text and from the dismiss listener, so a subclass gets it on every way the dialog closes.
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

import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPagePointDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkCoachingPagePointResourceDTO;
import com.teltator.guardian.R;

import java.util.List;

public abstract  class  BottomDialog  extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView tv_cancle;

    private LinearLayout ll_totur_video;
    private LinearLayout ll_totur_img;
    private LinearLayout ll_totur_mp3;

    private StudentWorkCoachingPagePointDTO workCoachingPagePointDTO;


    private boolean cancel;
    /**
     * Only forwards to setCanceledOnTouchOutside.
     */
    public void setCancel(boolean cancel){
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * The DTO must be non-null by the time onCreate reads its lists.
     */
    public BottomDialog(Activity activity, StudentWorkCoachingPagePointDTO workCoachingPagePointDTO) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity =activity;
        this.workCoachingPagePointDTO = workCoachingPagePointDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);

        ll_totur_video = findViewById(R.id.ll_totur_video);
        ll_totur_img = findViewById(R.id.ll_totur_img);
        ll_totur_mp3 = findViewById(R.id.ll_totur_mp3);
        tv_cancle = findViewById(R.id.tv_cancle);

        ll_totur_video.setOnClickListener(this);
        ll_totur_img.setOnClickListener(this);
        ll_totur_mp3.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        setViewLocation();

        // The three lists decide which rows are shown, as setStatus explains.
        List<WorkCoachingPagePointResourceDTO> videos = workCoachingPagePointDTO.getVideos();
        List<WorkCoachingPagePointResourceDTO> images = workCoachingPagePointDTO.getImages();
        List<WorkCoachingPagePointResourceDTO> voices = workCoachingPagePointDTO.getVoices();

        setStatus(videos,ll_totur_video);
        setStatus(images,ll_totur_img);
        setStatus(voices,ll_totur_mp3);

        // Back-key and outside-touch closes arrive here too; if hideDialog itself dismisses the
        // dialog, this listener calls hideDialog again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideDialog();
            }
        });
    }

    /**
     * Only null hides the row: an empty list leaves it visible, so a row with no resources can
     * still be tapped.
     */
    private void setStatus(List<WorkCoachingPagePointResourceDTO> list,LinearLayout linearLayout) {
       if(list==null){
           linearLayout.setVisibility(View.GONE);
       }else{
           linearLayout.setVisibility(View.VISIBLE);
       }
    }

    /**
     * 设置dialog窗口位置
     */
    private void setViewLocation(){
        // The y offset is the display height in pixels, e.g. 1920 on a 1920-pixel-tall screen.
        // Where that offset places the window depends on the gravity from the style, which this
        // code does not set.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int cHeight = dm.heightPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;//新位置X坐标
        p.y = cHeight;//新位置Y坐标
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        // Width fills the screen and height wraps the content; onWindowAttributesChanged applies
        // the changed attributes to the window.
        this.onWindowAttributesChanged(p);
    }
    public abstract void hideDialog();

    /*视频按钮*/
    public  abstract  void bindVideo();
    /*mp3按钮*/
    public  abstract  void bindMp3();
    /*图片按钮*/
    public  abstract  void bindImg();


    // 按钮点击事件
    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()){
            case R.id.ll_totur_video:
                bindVideo();
                break;
            case R.id.ll_totur_img:
                bindImg();
                break;
            case R.id.ll_totur_mp3:
                bindMp3();
                break;
            case R.id.tv_cancle:
                hideDialog();
                break;


        }
    }
}

/*
 * Abstract bottom sheet for one StudentWorkCoachingPagePointDTO that shows video, image and audio
 * rows with icons marking which kinds have content. Subclasses supply hideDialog and the bind
 * actions. onCreate inflates dialog_bottom_tutor, wires the three rows, places the window full
 * width on the display, enables closing on an outside touch and picks each icon from its list. The
 * sheet has no cancel control of its own; an outside touch or the back key closes it, and the
 * dismiss listener turns any close into a hideDialog call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPagePointDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkCoachingPagePointResourceDTO;
import com.teltator.guardian.R;

import java.util.List;

public abstract class BottomDialogTutor extends Dialog implements View.OnClickListener {
    private Activity activity;

    private LinearLayout ll_totur_video;
    private LinearLayout ll_totur_img;
    private LinearLayout ll_totur_mp3;


    private StudentWorkCoachingPagePointDTO workCoachingPagePointDTO;

    private ImageView ivAudio;
    private ImageView ivVideo;
    private ImageView ivImage;

    /**
     * Calling this before the first show has no lasting effect, because onCreate sets closing on
     * an outside touch back to true.
     */
    public void setCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Unlike BottomDialog, it uses bottomSheetDialogStyle, and the DTO must be non-null when
     * onCreate runs.
     */
    public BottomDialogTutor(Activity activity, StudentWorkCoachingPagePointDTO workCoachingPagePointDTO) {
        super(activity, R.style.bottomSheetDialogStyle);
        this.activity = activity;
        this.workCoachingPagePointDTO = workCoachingPagePointDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_tutor);

        ll_totur_video = findViewById(R.id.ll_totur_video);
        ll_totur_img = findViewById(R.id.ll_totur_img);
        ll_totur_mp3 = findViewById(R.id.ll_totur_mp3);

        ivAudio = findViewById(R.id.ivAudio);
        ivVideo = findViewById(R.id.ivVideo);
        ivImage = findViewById(R.id.ivImage);

        // All three rows are clickable whatever their lists hold, so a bind method can run for a
        // kind with no resources.
        ll_totur_video.setOnClickListener(this);
        ll_totur_img.setOnClickListener(this);
        ll_totur_mp3.setOnClickListener(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
        List<WorkCoachingPagePointResourceDTO> videos = workCoachingPagePointDTO.getVideos();
        List<WorkCoachingPagePointResourceDTO> images = workCoachingPagePointDTO.getImages();
        List<WorkCoachingPagePointResourceDTO> voices = workCoachingPagePointDTO.getVoices();

        // A null list and an empty list are treated the same: both get the mipmap "none" icon, and
        // a list with at least one item gets the drawable icon.
        if (videos == null || videos.isEmpty()) {
            ivVideo.setImageResource(R.mipmap.icon_bottom_video_bg_none);
        } else {
            ivVideo.setImageResource(R.drawable.icon_bottom_video_bg);
        }
        if (images == null || images.isEmpty()) {
            ivImage.setImageResource(R.mipmap.icon_bottom_img_bg_none);
        } else {
            ivImage.setImageResource(R.drawable.icon_bottom_img_bg);
        }
        // An empty audio list uses the same "none" icon resource as an empty video list.
        if (voices == null || voices.isEmpty()) {
            ivAudio.setImageResource(R.mipmap.icon_bottom_video_bg_none);
        } else {
            ivAudio.setImageResource(R.drawable.icon_bottom_mp3_bg);
        }

        // Each close, including an outside touch, reaches hideDialog through this listener; if
        // hideDialog dismisses the dialog, it runs twice.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideDialog();
            }
        });
    }

    private void setStatus(List<WorkCoachingPagePointResourceDTO> list, LinearLayout linearLayout) {
        if (list == null) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置dialog窗口位置
     */
    private void setViewLocation() {
        // The window is placed the same way as in BottomDialog: full width, wrapped height, and a
        // y offset equal to the display height in pixels.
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

    /*视频按钮*/
    public abstract void bindVideo();

    /*mp3按钮*/
    public abstract void bindMp3();

    /*图片按钮*/
    public abstract void bindImg();


    // 按钮点击事件
    @Override
    public void onClick(View v) {
        // No case exists for a cancel view; other ids fall through the switch.
        switch (v.getId()) {
            case R.id.ll_totur_video:
                bindVideo();
                break;
            case R.id.ll_totur_img:
                bindImg();
                break;
            case R.id.ll_totur_mp3:
                bindMp3();
                break;


        }
    }
}

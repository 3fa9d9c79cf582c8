/*
 * Hosts one WorkCoachTagView in the inflated layout, hands it the box string and the page data,
 * and turns a tag selection into an OnDialogShow call that carries this view, the tag and its
 * question frames. Deselection is not passed on, and cancelTagSelected clears the frame without
 * any callback. The view holds no image state of its own; all drawing and hit-testing live in the
 * inner tag view.
 */
package com.teltator.guardian.view.workcoach;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.solver.widgets.Rectangle;

import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPagePointDTO;
import com.teltator.guardian.R;

import java.util.List;

public class WorkCoachView extends RelativeLayout {

    private Context context;
    private LinearLayout llContent;
    private WorkCoachTagView workCoachTagView;
    /**
     * Last selected tag; it is written on each selection and not cleared on deselection.
     */
    private StudentWorkCoachingPagePointDTO studentWorkCoachingPagePointDTO;
    private OnDialogShow mOnDialogShow;

    private String box;

    public void setmOnDialogShow(OnDialogShow mOnDialogShow) {
        this.mOnDialogShow = mOnDialogShow;
    }

    public WorkCoachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkCoachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WorkCoachView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * box is assigned before init so the inner tag view receives it; the XML constructors pass
     * null.
     */
    public WorkCoachView(Context context, String box){
        super(context);
        this.box = box;
        init(context);
    }


    private void init(Context context){
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.item_work_coach, this,true);
        llContent=findViewById(R.id.llContent);
        workCoachTagView= new WorkCoachTagView(context,box);
        // tagLisenter is a field initializer, which runs after super() and before the constructor
        // body, so it is already set when init runs.
        workCoachTagView.setTagLisenter(tagLisenter);
        llContent.addView(workCoachTagView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWorkCoachDetails(StudentWorkCoachingPageDTO studentWorkCoachingPageDTO){
        // Forwards straight to the inner view, which stores the page and starts the image load
        // that draws the overlays.
        workCoachTagView.setWorkCoachDetails(studentWorkCoachingPageDTO);
    }

    public void releaseBitmap(){
        if(workCoachTagView!=null){
            workCoachTagView.releaseBitmap();
        }
    }

    public void cancelTagSelected(){
        Log.e("TAG","进入取消刷新......");
        if(workCoachTagView!=null){
            // showNormalTag redraws only when a tag is framed and sends no listener callback, so
            // this reaches neither onNoTagSelected nor OnDialogShow.
            workCoachTagView.showNormalTag();
        }
    }

    private WorkCoachTagView.TagLisenter tagLisenter = new WorkCoachTagView.TagLisenter() {
        @Override
        public void onTagSelected(StudentWorkCoachingPagePointDTO dto,List<Rectangle> signRectList) {
            studentWorkCoachingPagePointDTO= dto;
            // mOnDialogShow is read when the callback runs, so it can be set after construction.
            if(mOnDialogShow!=null){
                mOnDialogShow.onshowDialog(WorkCoachView.this,dto,signRectList);
            }
        }

        @Override
        public void onNoTagSelected() {

        }

    };

    public  interface OnDialogShow{
        void  onshowDialog(WorkCoachView workCoachView,StudentWorkCoachingPagePointDTO dto,List<Rectangle> signRectList);
    }
}

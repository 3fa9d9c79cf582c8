/*
 * Pages a list of coaching pages in a ViewPager, building a WorkCoachView for each
 * StudentWorkCoachingPageDTO with the shared box string. The workCoachViews array holds the live
 * page views by position: notifyDataSetChanged creates it, instantiateItem fills it, destroyItem
 * clears it, and cancelAllTagSelected and releaseBitmap walk it. notifyDataSetChanged also arms
 * childCount so getItemPosition answers POSITION_NONE for that many pages, which makes the pager
 * rebuild them after a data change. Each page's dialog request is passed on to the one
 * OnPageShowDialog set on the adapter.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.PagerAdapter;

import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPagePointDTO;
import com.teltator.guardian.view.workcoach.WorkCoachView;

import java.util.List;

public class WorkCoachAdapter extends PagerAdapter {
    private static final String TAG = "CommitedWorkDetails";

    private Context context;
    List<StudentWorkCoachingPageDTO> studentWorkCoachingPageDTOS;
    private int childCount = 0;
    private String box;

    /**
     * Slots stay null for pages not yet instantiated or already destroyed.
     */
    private WorkCoachView[] workCoachViews;

    private OnPageShowDialog mOnPageShowDialog;

    public WorkCoachAdapter(Context context, List<StudentWorkCoachingPageDTO> studentWorkCoachingPageDTOS, String box) {
        this.context = context;
        this.studentWorkCoachingPageDTOS = studentWorkCoachingPageDTOS;
        this.box = box;
    }

    public void setmOnPageShowDialog(OnPageShowDialog onPageShowDialog) {
        mOnPageShowDialog = onPageShowDialog;
    }

    @Override
    public int getCount() {
        return studentWorkCoachingPageDTOS == null ? 0 : studentWorkCoachingPageDTOS.size();
    }

    /**
     * Must run before the pager instantiates any page, since the array is allocated only here;
     * each call also drops the references to the old page views.
     */
    @Override
    public void notifyDataSetChanged() {
        childCount = getCount();
        workCoachViews = new WorkCoachView[childCount];
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Counts down one per call: with 3 pages, the next 3 calls return POSITION_NONE and later
        // calls fall back to the default.
        if (childCount > 0) {
            childCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        WorkCoachView workCoachView = createWorkCoachView(position, box);
        workCoachView.setTag(position);
        // The index is in range only when the array was sized from the current list.
        workCoachViews[position] = workCoachView;

        workCoachViews[position].setmOnDialogShow(new WorkCoachView.OnDialogShow() {
            @Override
            public void onshowDialog(WorkCoachView parentView, StudentWorkCoachingPagePointDTO studentWorkCoachingPagePointDTO, List<Rectangle> rectangleList) {
                // The listener is read when the dialog is requested, so setmOnPageShowDialog may
                // run after pages exist.
                if (mOnPageShowDialog != null) {
                    mOnPageShowDialog.onshowDialog(parentView, studentWorkCoachingPagePointDTO, rectangleList);
                }
            }
        });
        container.addView(workCoachView);
        return workCoachView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        WorkCoachView workCoachView = (WorkCoachView) object;
        // The page's bitmap is released before the view leaves the container.
        workCoachView.releaseBitmap();
        // After a change to a shorter list the array is smaller, so an old position being
        // destroyed may lie outside it.
        if (position < workCoachViews.length) {
            workCoachViews[position] = null;
        }
        container.removeView((View) object);
    }

    private WorkCoachView createWorkCoachView(int position, String box) {
        WorkCoachView workCoachView = new WorkCoachView(context, box);
        workCoachView.setWorkCoachDetails(studentWorkCoachingPageDTOS.get(position));
        return workCoachView;
    }

    public interface OnPageShowDialog {
         void onshowDialog(WorkCoachView parentView, StudentWorkCoachingPagePointDTO studentWorkCoachingPagePointDTO, List<Rectangle> rectangleList);
    }

    public void cancelAllTagSelected() {
        // Slots of pages the pager does not hold are null and skipped.
        for (WorkCoachView workCoachView : workCoachViews) {
            if (null != workCoachView) {
                workCoachView.cancelTagSelected();
            }
        }
    }

    public void releaseBitmap() {
        for (WorkCoachView workCoachView : workCoachViews) {
            if (null != workCoachView) {
                workCoachView.releaseBitmap();
            }
        }
    }
}

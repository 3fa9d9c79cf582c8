/*
 * A ViewPager adapter that shows one full-size image per coaching item, loaded through Glide from
 * Global.getImgFullUrl of the item's URL into a zoomable PhotoView. It uses the same
 * item_showimage layout as the answer pager, but on every page the CommitedWorkView is hidden and
 * only the PhotoView is visible. Taps on the PhotoView go to onImageListener if one has been set.
 * Each page's view is its own key, and POSITION_NONE makes every page rebuild when
 * notifyDataSetChanged is called.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingItemDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.view.CommitedWorkView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ShowImageCoachAdapter extends PagerAdapter {
    private Context mContext;
    private List<ExampleQuestionCoachingItemDTO> list;
    private OnImageListener onImageListener;
    private OnCommitedWorkViewImageListener onCommitedWorkViewImageListener;
    private List<Rectangle> mPoint;

    public void setOnCommitedWorkViewImageListener(OnCommitedWorkViewImageListener onCommitedWorkViewImageListener) {
        this.onCommitedWorkViewImageListener = onCommitedWorkViewImageListener;
    }

    public void setOnImageListener(OnImageListener onImageListener) {
        this.onImageListener = onImageListener;
    }

    public interface OnImageListener {

        void onViewTap(View view, float x, float y);
    }

    public interface OnCommitedWorkViewImageListener {

        void onViewTap(View view, float x, float v1);
    }

    /**
     * The lists are stored as given, so getCount follows any later size change the caller makes to
     * the item list.
     */
    public ShowImageCoachAdapter(Context mContext, List<ExampleQuestionCoachingItemDTO> list, List<Rectangle> list1) {
        this.mContext = mContext;
        this.list = list;
        this.mPoint = list1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This removes the page view that instantiateItem added, which is also the object that
        // isViewFromObject compares against.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View item = LayoutInflater.from(mContext).inflate(R.layout.item_showimage, null, false);
        PhotoView imgAnswer = item.findViewById(R.id.iv_img);
        CommitedWorkView cwView = item.findViewById(R.id.cw_view);
        ExampleQuestionCoachingItemDTO viewed = list.get(position);
        // The shared layout holds both views, so visibility is set explicitly on each page to show
        // only the photo.
        imgAnswer.setVisibility(View.VISIBLE);
        cwView.setVisibility(View.GONE);
        Glide.with(mContext).applyDefaultRequestOptions(Global.glideOptions)
                .load(Global.getImgFullUrl(viewed.getUrl()))
                .into(imgAnswer);
        // The listener field is read when the tap happens, so a listener set after the page was
        // built still receives it.
        imgAnswer.setOnViewTapListener((view, x, y) -> {
                    Log.e("TAG", "setOnViewTapListener----->");
                    if (onImageListener != null) {
                        onImageListener.onViewTap(view, x, y);
                    }
                }
        );
        // The page must be attached to the container here, because it was inflated without a
        // parent.
        container.addView(item);
        return item;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild all pages, so changes to the
        // item list show up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

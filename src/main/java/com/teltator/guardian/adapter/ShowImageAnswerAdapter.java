/*
 * A ViewPager adapter that builds one page per answer in the list, each inflated from
 * item_showimage with a PhotoView and a CommitedWorkView. The rectangle list passed to the
 * constructor decides which of the two views every page shows. With two or more rectangles, the
 * full answer image and all rectangles go to the CommitedWorkView. Otherwise the answer URL is
 * cropped to the first rectangle and loaded into the PhotoView through Glide. Taps on either view
 * go to the listener set for it, and because the lambdas read the fields at tap time, listeners
 * may be set after pages exist.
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
import com.dorvito.flashcorrect.basemodule.request.WorkReferenceAnswerDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.view.CommitedWorkView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ShowImageAnswerAdapter extends PagerAdapter {
    private Context mContext;
    private List<WorkReferenceAnswerDTO> list;
    private OnImageListener onImageListener;
    private OnCommitedWorkViewImageListener onCommitedWorkViewImageListener;
    /**
     * These rectangles are shared by every page rather than kept per answer, so all pages take the
     * same branch in instantiateItem.
     */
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
     * Both lists are kept as given, so later changes by the caller show up the next time pages are
     * instantiated.
     */
    public ShowImageAnswerAdapter(Context mContext, List<WorkReferenceAnswerDTO> list, List<Rectangle> list1) {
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
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView made there.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The view is inflated without a parent and attached by hand before it is returned,
        // because a PagerAdapter must add its page to the container itself.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_showimage, null, false);
        PhotoView imgAnswer = item.findViewById(R.id.iv_img);
        CommitedWorkView cwView = item.findViewById(R.id.cw_view);
        WorkReferenceAnswerDTO viewed = list.get(position);
        // For example, three rectangles send the whole image plus all three marks to the
        // CommitedWorkView, while one rectangle shows only that cropped area in a zoomable
        // PhotoView.
        if (mPoint.size() >= 2) {
            imgAnswer.setVisibility(View.GONE);
            cwView.setVisibility(View.VISIBLE);
            cwView.setErrorImg(Global.getImgFullUrl(viewed.getAnswerUrl()), null, mPoint);
        } else {
            imgAnswer.setVisibility(View.VISIBLE);
            cwView.setVisibility(View.GONE);
            String answerUrl = viewed.getAnswerUrl();
            // The list must hold at least one rectangle here, because with an empty list get(0)
            // throws IndexOutOfBoundsException.
            Rectangle rectangle = mPoint.get(0);
            String imgCropFullUrl = Global.getImgCropFullUrl(answerUrl, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            Glide.with(mContext).applyDefaultRequestOptions(Global.glideOptions).load(imgCropFullUrl).into(imgAnswer);
        }

        // The tap forwarder is attached even when the CommitedWorkView is hidden, and it does
        // nothing until a listener is set.
        cwView.setCommitedWorkViewClickListener((view, x, y) -> {
            if (onCommitedWorkViewImageListener != null) {
                onCommitedWorkViewImageListener.onViewTap(view, x, y);
            }
        });
        imgAnswer.setOnViewTapListener((view, x, y) -> {
                    Log.e("TAG", "setOnViewTapListener----->");
                    if (onImageListener != null) {
                        onImageListener.onViewTap(view, x, y);
                    }
                }
        );
        container.addView(item);
        return item;
    }

    /**
     * POSITION_NONE tells the pager that no page keeps its place, so notifyDataSetChanged destroys
     * and rebuilds every page.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}

/*
 * Pages through image paths in a ViewPager, building one zoomable PhotoView per page and loading
 * it with Glide using the global options. A tap on a page reports its position.
 * notifyDataSetChanged and getItemPosition share childCount, so that a data change makes the pager
 * rebuild its pages.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.teltator.guardian.Global;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PicturesBrowseAdapter extends PagerAdapter {

    private Context context;
    private List<String> imagePaths;
    private OnItemClickListener onItemClickListener;
    /**
     * The number of upcoming getItemPosition calls that should still answer POSITION_NONE.
     */
    private int childCount = 0;

    public PicturesBrowseAdapter(Context context, List<String> imagePaths, OnItemClickListener onItemClickListener){
        this.context = context;
        this.imagePaths = imagePaths;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return (imagePaths==null)?0:imagePaths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The object is the PhotoView that instantiateItem added, so it can be removed directly.
        container.removeView((View)object);
    }

    @Override
    public void notifyDataSetChanged() {
        // With 3 paths, childCount becomes 3 before the pager rechecks its pages. The next three
        // getItemPosition calls then return POSITION_NONE, and those pages are destroyed and
        // instantiated again.
        this.childCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Force pages to be recreated after a data change
        if (childCount > 0){
            childCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView pv = new PhotoView(context);
        String path = imagePaths.get(position);
        Glide.with(context).applyDefaultRequestOptions(Global.glideOptions).load(path).into(pv);
        pv.setOnClickListener(v->{
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(v, position);
            }
        });
        container.addView(pv);
        return pv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison works because instantiateItem returns the view it added as the
        // page object.
        return view == object;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

/*
 * Supplies an unbounded run of identical pull-to-refresh pages to a ViewPager, each inflated from
 * layout_refresh, and leaves their content to the caller. When the pager marks a page as current,
 * the adapter records it and hands its refresh layout, both lists and the position to the
 * OnAdapterListener, which fills that page.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.teltator.guardian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkListAdapter extends PagerAdapter {
    private OnAdapterListener onAdapterListener;
    private View mCurrentView;
    private Context context;

    public WorkListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes the page count practically unlimited; a position means something
        // only to the listener.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, so the container supplies the layout params when the view is
        // added.
        View convertView = View.inflate(context, R.layout.layout_refresh, null);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurrentView = (View) object;
        // The three views are looked up on every call rather than cached per page.
        SmartRefreshLayout smRefresh = mCurrentView.findViewById(R.id.smRefresh);
        RecyclerView rvWork = mCurrentView.findViewById(R.id.rvWork);
        RecyclerView rvEmpty = mCurrentView.findViewById(R.id.rvEmpty);
        if (null != onAdapterListener) {
            onAdapterListener.onSetPrimary(smRefresh, rvWork, rvEmpty, position);
        }
    }


    /**
     * Null until the pager has set a primary page.
     */
    public View getPrimaryItem() {
        return mCurrentView;

    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }

    public interface OnAdapterListener {
        void onSetPrimary(SmartRefreshLayout smRefresh, RecyclerView rvWork, RecyclerView rvEmpty, int position);
    }
}

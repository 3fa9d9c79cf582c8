/*
 * Builds the cells of a picture wall for an AdapterView. Each cell loads a picture path through
 * Glide and overlays that picture's transfer state. Views are recycled through a ViewHolder stored
 * as the view tag. The holder's image tags remember the last path and state drawn, so getView can
 * return early when nothing changed, or skip the Glide reload when only the state changed. Taps on
 * a picture report its position to OnItemClickListener.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.module.PictureItem;

import java.util.List;

public class PictureWallAdapter extends BaseAdapter {

    private Context context;
    private List<PictureItem> pictureItems;
    private OnItemClickListener onItemClickListener;

    public PictureWallAdapter(Context context, List<PictureItem> pictureItems, OnItemClickListener onItemClickListener){
        this.context = context;
        this.pictureItems = pictureItems;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return (pictureItems==null)?0:pictureItems.size();
    }

    @Override
    public Object getItem(int position) {
        return (pictureItems==null)?null:pictureItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // These stay null and 0 for a newly inflated view; a recycled view overwrites them from
        // the tags set at the end of its previous bind.
        String path = null;
        int transState = pictureItems.get(position).getTransState();
        int oldTransState = 0;

        // Must not be null, since equals is called on it below.
        String currentPath = pictureItems.get(position).getPath();
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false);
            holder = new ViewHolder();
            holder.photo = convertView.findViewById(R.id.photo);
            holder.ivTansferred = convertView.findViewById(R.id.ivTansferred);
            holder.rlSpinView = convertView.findViewById(R.id.rlSpinView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            path = (String) holder.photo.getTag();
            // Every view that reached the tag setters below has an int here. A new view always
            // reaches them, because its path is null and the early return cannot match.
            oldTransState = (int) holder.ivTansferred.getTag();
        }

        // The click listener is replaced every time so it reports the current position.
        holder.photo.setOnClickListener(v->{
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(v, position);
            }
        });
        // Recycled view already shows this picture in this state. A new view has no path yet.
        if (transState == oldTransState && currentPath.equals(path)){
            return convertView;
        }

        // Glide reloads only when the path changed.
        if (!currentPath.equals(path)){
            Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsLocal).load(pictureItems.get(position).getPath()).into(holder.photo);
        }

        // Records what the cell now shows. For example, a recycled cell holding path A in the
        // transferring state, rebound to path A in the transferred state, skips Glide but still
        // reaches this point and switches to the transferred mark.
        holder.photo.setTag(currentPath);
        holder.ivTansferred.setTag(transState);

        switch (transState){
            case PictureItem.TRANS_STATE_TEMP:
                holder.ivTansferred.setVisibility(View.GONE);
                holder.rlSpinView.setVisibility(View.GONE);
                break;
            case PictureItem.TRANS_STATE_TRANSFERING:
                holder.ivTansferred.setVisibility(View.GONE);
                holder.rlSpinView.setVisibility(View.VISIBLE);
                break;
            case PictureItem.TRANS_STATE_TRANSFERRED:
                holder.ivTansferred.setVisibility(View.VISIBLE);
                holder.rlSpinView.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }


    class ViewHolder{
        ImageView photo;
        ImageView ivTansferred;
        RelativeLayout rlSpinView;
    }

    /**
     * Receives the tapped image view and the item position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

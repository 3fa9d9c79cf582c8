/*
 * Feeds a RecyclerView with picture cells followed by one add cell, capped at five cells in all.
 * getItemCount and getItemViewType together set the layout: the cell whose index equals the list
 * size is the add cell, and every lower index is a picture. onBindViewHolder loads each picture
 * through Glide and shows a delete button and a transfer-state overlay. Taps on pictures, delete
 * buttons and the add cell all go to the single registered OnItemClickListener. The adapter reads
 * the list it was given directly, so changes made through getPictureItems or setPictureItems
 * appear only after the caller notifies the adapter.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.module.PictureFeedbackItem;

import java.util.List;

public class FeedImageAdapter extends RecyclerView.Adapter<FeedImageAdapter.ViewHolder> {

    private Context context;
    private List<PictureFeedbackItem> pictureItems;

    /**
     * View type codes returned by getItemViewType: type_add marks the add cell, and take_photo
     * marks a cell that shows a stored picture.
     */
    private final int type_add = 1;
    private final int take_photo = 2;

    /**
     * Upper bound on getItemCount, which includes the add cell.
     */
    private final int max = 5;
    private FeedImageAdapter.OnItemClickListener mOnItemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        ImageView ivTansferred;
        RelativeLayout rlSpinView;
        ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            ivTansferred = itemView.findViewById(R.id.ivTansferred);
            rlSpinView = itemView.findViewById(R.id.rlSpinView);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    public FeedImageAdapter(Context context, List<PictureFeedbackItem> pictureItems){
        this.context = context;
        this.pictureItems = pictureItems;
    }

    @NonNull
    @Override
    public FeedImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeedImageAdapter.ViewHolder holder, int position) {
        // Picture cells are bound from pictureItems; any other position is the add cell, which has
        // no item behind it.
        if (getItemViewType(position) == take_photo){

            PictureFeedbackItem pictureFeedbackItem = pictureItems.get(position);

            Glide.with(context).load(pictureFeedbackItem.getPath()).into(holder.photo);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v->{
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(v,position);
                }
            });
            holder.ivDelete.setOnClickListener(v->{
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onDeleteClick(position);
                }
            });

            System.out.println("pictureItems.get(position).getFeedTransState()"+pictureItems.get(position).getFeedTransState());

            // The feed transfer state picks the overlay: 0 hides both, 1 shows only the spinner
            // layout, and 2 shows only the transferred mark.
            switch (pictureFeedbackItem.getFeedTransState()){
                case 0:
                    holder.ivTansferred.setVisibility(View.GONE);
                    holder.rlSpinView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.ivTansferred.setVisibility(View.GONE);
                    holder.rlSpinView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.ivTansferred.setVisibility(View.VISIBLE);
                    holder.rlSpinView.setVisibility(View.GONE);
                    break;
            }

        }else{
            // INVISIBLE rather than GONE keeps the delete button's space in the add cell's layout.
            holder.ivDelete.setVisibility(View.INVISIBLE);
            holder.photo.setImageResource(R.mipmap.take_photo);
            holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.itemView.setOnClickListener(v->{
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onAddClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives only the add cell. Otherwise the count is size plus one, capped at
        // max. For example, 3 pictures give 4 cells, while 5 pictures give 6, which is capped to
        // 5, so no index equals the size and the add cell drops out.
        return (pictureItems==null)?1:(pictureItems.size()+1)>max?max:(pictureItems.size()+1);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the slot after the last picture; with 5 pictures
        // and a count of 5 it is never requested.
        if (pictureItems == null || position == pictureItems.size()) {
            return type_add;
        }
        return take_photo;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onDeleteClick(int position);
        void onAddClick();
    }

    public void setOnItemClickListener(FeedImageAdapter.OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public List<PictureFeedbackItem> getPictureItems() {
        return pictureItems;
    }

    /**
     * Swaps the backing list without notifying RecyclerView, so cells change only after the caller
     * makes a notify call.
     */
    public void setPictureItems(List<PictureFeedbackItem> pictureItems) {
        this.pictureItems = pictureItems;
    }
}

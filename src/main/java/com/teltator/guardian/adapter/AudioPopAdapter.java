/*
 * Shows a list of coaching audio clips and marks the clip that is playing. The address of that
 * clip is fixed when the adapter is built. Each bind compares it with the server base address
 * joined to the row's relative clip path, and uses the result to choose highlighted or plain
 * colors, icons and avatar placeholder. Text fields are filled from the row's DTO through
 * formatting helpers. A tap passes the row's view, position and DTO to the listener given at
 * construction. Marking a different clip needs a new adapter, because the address is final and has
 * no setter.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingItemDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.DateUtils;
import com.teltator.guardian.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioPopAdapter extends RecyclerView.Adapter<AudioPopAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the caller's own list by reference; the empty list it starts with is replaced in the
     * constructor, and no method here changes the list afterwards.
     */
    private List<ExampleQuestionCoachingItemDTO> data=new ArrayList<>();
    private Context context;
    /**
     * Compared against every row on each bind, so it must be non-null and written the same way as
     * Global.OssServerBaseUrl followed by a DTO's relative url.
     */
    private final String url;

    public AudioPopAdapter(Context context,  String url,List<ExampleQuestionCoachingItemDTO> data,OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.url = url;
        this.mOnItemClickListener = mOnItemClickListener;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ExampleQuestionCoachingItemDTO dto=data.get(position);
        // url is the full address of the clip that is playing, so only the row whose url makes
        // that address is marked. Both branches set every color, icon and visibility because
        // holders are recycled. A property set in only one branch would carry over from the
        // previous row.
        if (url.equals(Global.OssServerBaseUrl + dto.getUrl())) {
            holder.tvDuring.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvSchool.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.ivTime.setImageResource(R.mipmap.icon_time_audio_select);
            holder.ivPlaying.setVisibility(View.VISIBLE);
            // With no avatar path the local selected icon is shown directly. Otherwise Glide loads
            // the full image address, crops it to a circle and shows the same icon as a
            // placeholder while it loads.
            if(TextUtils.isEmpty(dto.getAvatarUrl())){
                holder.ivAvatar.setImageResource(R.mipmap.icon_avatar_selected);
            }else{
                Glide.with(context).load(Global.getImgFullUrl(dto.getAvatarUrl()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.icon_avatar_selected)
                        .into(holder.ivAvatar);
            }
        } else {
            holder.tvDuring.setTextColor(context.getResources().getColor(R.color.pop_audio_unselect));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.pop_audio_unselect));
            holder.tvSchool.setTextColor(context.getResources().getColor(R.color.pop_audio_unselect));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.pop_audio_unselect));
            holder.ivTime.setImageResource(R.mipmap.icon_time_audio_unselect);
            holder.ivPlaying.setVisibility(View.GONE);
            // Same avatar logic as the highlighted branch, but with the unselected icon, so a
            // playing row and a plain row still differ when there is no photo.
            if(TextUtils.isEmpty(dto.getAvatarUrl())){
                holder.ivAvatar.setImageResource(R.mipmap.ic_avatar_unselected);
            }else{
                Glide.with(context).load(Global.getImgFullUrl(dto.getAvatarUrl()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.ic_avatar_unselected)
                        .into(holder.ivAvatar);
            }
        }
        // These four texts are set after the branch for every row, whatever its state; the
        // teacher's name gets "老师" appended, and the duration goes through
        // DateUtils.generateTimeMS.
        holder.tvName.setText(StringUtils.getTeacherName(dto.getTeacherName()) + "老师");
        holder.tvTime.setText(StringUtils.formatDateYMD(dto.getPublishTime()));
        holder.tvDuring.setText(DateUtils.generateTimeMS(dto.getMediaDuration()));
        holder.tvSchool.setText(StringUtils.getSchoolName(dto.getSchoolName()));

        // The lambda captures the position and dto of this bind, so a click reports the row as it
        // was when it was last bound.
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.itemView, position,dto));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the seven views of item_pop_audio so that each bind sets them without searching the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvDuring;
        TextView tvSchool;
        TextView tvTime;
        ImageView ivPlaying;
        ImageView ivTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = (ImageView)itemView.findViewById(R.id.ivAvatar);
            ivPlaying =(ImageView) itemView.findViewById(R.id.ivPlaying);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            tvDuring = (TextView)itemView.findViewById(R.id.tvDuring);
            tvSchool = (TextView)itemView.findViewById(R.id.tvSchool);
            tvTime =  (TextView)itemView.findViewById(R.id.tvTime);
            ivTime = (ImageView)itemView.findViewById(R.id.ivTime);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ExampleQuestionCoachingItemDTO dto);
    }
}

/*
 * A RecyclerView adapter for a popup list of coaching videos. The row whose full address equals
 * the url given at construction is drawn as the one playing, with a playing icon, white text and
 * the selected time and avatar icons. Every other row uses the secondary text colour and the
 * unselected icons. Each row also shows the teacher name with a Chinese teacher title appended,
 * the school name, the publish date and the media duration. A row tap sends the row view, position
 * and item to the listener passed in, which is called without a null check and so must not be
 * null.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingItemDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.DateUtils;
import com.teltator.guardian.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoPopAdapter extends RecyclerView.Adapter<VideoPopAdapter.ViewHolder> {

    /**
     * The empty list here is replaced by the one passed to the constructor, so the list handed in
     * must not be null.
     */
    private List<ExampleQuestionCoachingItemDTO> data = new ArrayList<>();
    private Context context;
    /**
     * This is final and set only in the constructor, so marking a different video as playing needs
     * a new adapter.
     */
    private final String url;
    private OnItemClickListener mOnItemClickListener;


    public VideoPopAdapter(Context context, String url, List<ExampleQuestionCoachingItemDTO> data1, OnItemClickListener onTeacherNameClickListener) {
        this.context = context;
        this.url = url;
        this.data = data1;
        this.mOnItemClickListener = onTeacherNameClickListener;
    }

    @NonNull
    @Override
    public VideoPopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPopAdapter.ViewHolder holder, int position) {

        ExampleQuestionCoachingItemDTO dto = data.get(position);


        // url is the full address of the video that is playing, so only its row is marked.
        if (url.equals(Global.OssServerBaseUrl + dto.getUrl())) {
            // Every styled view is set in both branches, because a recycled row that once showed
            // the playing style must be fully reset when it is bound to another video.
            holder.ivPlaying.setVisibility(View.VISIBLE);
            holder.tvDuring.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvSchool.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.white));
            holder.ivTime.setImageResource(R.mipmap.icon_time_video);
            // With no avatar URL a local icon matching the row's state is shown. Otherwise Glide
            // loads the avatar with a circle crop and uses that same icon as the placeholder while
            // loading.
            if (TextUtils.isEmpty(dto.getAvatarUrl())) {
                holder.ivAvatar.setImageResource(R.mipmap.icon_avatar_selected);
            } else {
                ((RequestBuilder) Glide.with(context).load(Global.getImgFullUrl(dto.getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.icon_avatar_selected)).into(holder.ivAvatar);
            }
        } else {
            // The non-playing style mirrors the playing branch view for view, using text_second
            // colours and the unselected icons.
            holder.ivPlaying.setVisibility(View.GONE);
            holder.tvDuring.setTextColor(context.getResources().getColor(R.color.text_second));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_second));
            holder.tvSchool.setTextColor(context.getResources().getColor(R.color.text_second));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.text_second));
            holder.ivTime.setImageResource(R.mipmap.icon_time_video_unselect);
            if (TextUtils.isEmpty(dto.getAvatarUrl())) {
                holder.ivAvatar.setImageResource(R.mipmap.ic_avatar_unselected);
            } else {
                ((RequestBuilder) Glide.with(context).load(Global.getImgFullUrl(dto.getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_avatar_unselected)).into(holder.ivAvatar);
            }
        }


        // The Chinese word for teacher is appended after the name returned by
        // StringUtils.getTeacherName.
        holder.tvName.setText(StringUtils.getTeacherName(dto.getTeacherName()) + "老师");
        holder.tvSchool.setText(StringUtils.getSchoolName(dto.getSchoolName()));
        holder.tvTime.setText(StringUtils.formatDateYMD(dto.getPublishTime()));
        // The media duration is turned into display text by DateUtils.generateTimeMS.
        holder.tvDuring.setText(DateUtils.generateTimeMS(dto.getMediaDuration()));

        // The lambda captures the position and item from bind time, so the listener gets the item
        // this row showed when it was last bound.
        holder.itemView.setOnClickListener(v -> {
            mOnItemClickListener.onItemClick(holder.itemView, position, dto);
        });
    }

    @Override
    public int getItemCount() {
        // The size is read directly from data, so the list passed to the constructor must be
        // non-null.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar, ivPlaying;
        TextView tvName, tvDuring, tvSchool, tvTime;
        ImageView ivTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivPlaying = itemView.findViewById(R.id.ivPlaying);
            tvName = itemView.findViewById(R.id.tvName);
            tvDuring = itemView.findViewById(R.id.tvDuring);
            tvSchool = itemView.findViewById(R.id.tvSchool);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivTime = itemView.findViewById(R.id.ivTime);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position, ExampleQuestionCoachingItemDTO dto);
    }

}

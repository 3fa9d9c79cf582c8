/*
 * Lists voice clips in a RecyclerView, one row per ResourceDTO, each showing the clip length in
 * seconds and sized by that length through a layout weight. Every row shares one click listener,
 * the adapter itself. It reads the position stored as the row's tag during binding and passes it
 * to the OnItemClickListener. Each ChildHolder keeps a VoicePlayer taken from the context and can
 * swap its icon between a static image and an animation, so callers start and stop the animation
 * on the holder of the clip being played.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.ResourceDTO;
import com.teltator.guardian.R;
import com.teltator.guardian.view.voice.VoicePlayer;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ChildHolder> implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<ResourceDTO> resourceDTOs;
    private OnItemClickListener onItemClickListener;


    public VoiceAdapter(Context context, List<ResourceDTO> voiceDTOs, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.resourceDTOs = voiceDTOs;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written in onBindViewHolder, stored as an Integer and unboxed by
        // the cast.
        int position = (int) v.getTag();
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    @NonNull

    public ChildHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = layoutInflater.inflate(R.layout.item_voice, viewGroup, false);
        ChildHolder childHolder = new ChildHolder(view);
        // One listener serves all rows; the row is identified later from its tag, not from the
        // holder.
        view.setOnClickListener(this);
        return childHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder childHolder, int position) {
        Long audioDuration = resourceDTOs.get(position).getAudioDuration();
        // A missing duration is shown as 60" and so gets the largest weight.
        if (null == audioDuration) audioDuration = 60L;

        // Binding resets the icon to the static image, so a recycled row does not keep showing the
        // animation of an earlier clip.
        childHolder.ivVoice.setImageResource(R.mipmap.voice_playing);
        String time = String.format("%d\"", audioDuration);
        childHolder.tvTime.setText(time);
        // Weight grows by 4 per 60 seconds: 15 s gives 1.0, 7 s gives 28/60 ≈ 0.47 raised to 0.5,
        // 90 s gives 6 clamped to 4.
        float weightSum = audioDuration * 4 / 60f;
        if (weightSum < 0.5) weightSum = 0.5f;
        if (weightSum > 4) weightSum = 4f;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,0, weightSum);
        childHolder.llEmpty.setLayoutParams(param);

        // Set on every bind so a reused view reports its current position to onClick.
        childHolder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return resourceDTOs == null ? 0 : resourceDTOs.size();
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        LinearLayout llVoice;
        LinearLayout llEmpty;  // 为了显示长度而设
        ImageView ivVoice;
        TextView tvTime;
        public VoicePlayer voicePlayer;
        public AnimationDrawable voiceAnimation;

        ChildHolder(View view) {
            super(view);
            llVoice = (LinearLayout) view.findViewById(R.id.llVoice);
            llEmpty = (LinearLayout) view.findViewById(R.id.llEmpty);
            ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            // ChildHolder is an inner class, so it can read the adapter's context here.
            voicePlayer = VoicePlayer.getInstance(context);
         }

         public void  startVoicePlayAnimation() {
            ivVoice.setImageResource(R.drawable.voice_playing);
            // The cast needs R.drawable.voice_playing to be an AnimationDrawable; the instance is
            // kept so stopVoicePlayAnimation can stop it.
            voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
            voiceAnimation.start();
        }

        public void  stopVoicePlayAnimation() {
            // The null check covers a stop that comes before any start.
            if (null != voiceAnimation) voiceAnimation.stop();
            ivVoice.setImageResource(R.mipmap.voice_playing);
        }
    }
}

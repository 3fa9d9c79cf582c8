/*
 * A RecyclerView adapter that lists uncommitted works, each with a subject icon, the work name
 * combined with its assignment time, and a deadline line built from the end time. The adapter
 * itself is the click listener for every row. Binding stores the row's position in the row view's
 * tag, and onClick reads that tag back to tell the listener which row was tapped.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.StringUtils;

import java.util.List;

public class UncommitWorkAdapter extends RecyclerView.Adapter<UncommitWorkAdapter.WorkHolder> implements View.OnClickListener{

    private LayoutInflater layoutInflater;
    private Context context;
    private List<WorkDTO> workDTOs;
    private OnItemClickListener onItemClickListener;

    public UncommitWorkAdapter(Context context, List<WorkDTO> workDTOS, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.workDTOs = workDTOS;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public WorkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.item_uncommit_work, parent, false);
        WorkHolder workHolder = new WorkHolder(view);
        // The listener is attached once when the row is created, not on every bind, and the
        // position it reports comes from the tag that onBindViewHolder refreshes.
        view.setOnClickListener(this);
        return workHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull WorkHolder holder, int position) {
        WorkDTO dto = workDTOs.get(position);

        // Global.getImageBySubject turns the work's subject into a drawable resource id for the
        // icon.
        int subject = Global.getImageBySubject(dto.getSubject());
        holder.ivAvatar.setImageResource(subject);
        holder.tvName.setText(Global.getWorNameWithDate(dto.getAssignTime(), dto.getName()));

        String endtime = StringUtils.formatChineseShortTime(dto.getEndTime());
        // The formatted end time is placed after a Chinese deadline label.
        String format = String.format("截止时间：%s", endtime);
        holder.tvDetails.setText(format);

        // The tag is rewritten on every bind so a recycled row reports its current position, not
        // the one it was first created for.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called against it.
        return workDTOs == null ? 0 : workDTOs.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The Integer cast depends on onBindViewHolder having set the tag before any click can
            // reach this row.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }


    class WorkHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvDetails;

        WorkHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvName = view.findViewById(R.id.tvName);
            tvDetails = view.findViewById(R.id.tvDetails);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }
}

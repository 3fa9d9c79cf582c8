/*
 * Lists a child's homework for a calendar view, one row per work item with a subject icon, a name
 * with its assignment date, a colored status label and a time line. Each bind derives the label
 * from the student work status. Its default branch falls back on rejection, the late-submission
 * flag, the work status and the deadline, and a deleted work overrides the label last. The list
 * passed in is kept and edited in place by setData, setClearData and addData, and each of them
 * redraws all rows. A tap passes the row, its position, the DTO and the plain status text to the
 * listener, if one is set.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.global.Constants;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarCommitedWorkAdapter extends RecyclerView.Adapter<CalendarCommitedWorkAdapter.WorkHolder> {

    /**
     * This is the same list object the caller passed to the constructor; the methods below clear
     * and fill it, so the caller sees those changes too.
     */
    private List<WorkDTO> workDTOs = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CalendarCommitedWorkAdapter(Context context, List<WorkDTO> workDTOs) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.workDTOs = workDTOs;
    }

    /**
     * Replaces the contents, not the reference: clear and addAll on the shared list, then a full
     * redraw.
     */
    public void setData(List<WorkDTO> data) {
        workDTOs.clear();
        workDTOs.addAll(data);
        notifyDataSetChanged();
    }

    public void setClearData() {
        workDTOs.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends to the end; notifyDataSetChanged redraws every row, not only the new ones.
     */
    public void addData(List<WorkDTO> data) {
        workDTOs.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public WorkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_commited_work, parent, false);
        return new WorkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkHolder holder, final int position) {
        // A position past the end of the list, a null DTO or an id of 0 ends the bind without
        // changing the row's views.
        if (position >= workDTOs.size()) {
            return;
        }
        final WorkDTO workDTO = workDTOs.get(position);
        if (workDTO == null || workDTO.getId() == 0) {
            return;
        }
        // Every row that passes the guards shows the data block and hides the switch block.
        holder.llData.setVisibility(View.VISIBLE);
        holder.rlSwitch.setVisibility(View.GONE);

        int imageId = Global.getImageBySubject(workDTO.getSubject());
        holder.ivAvatar.setImageResource(imageId);
        holder.tvName.setText(Global.getWorNameWithDate(workDTO.getAssignTime(), workDTO.getName()));
        // These starting values are always replaced, because both grouped cases and every default
        // branch assign status, sadlStatus and str. status is the plain label handed to the
        // listener; sadlStatus is the same label wrapped in a font tag for display.
        String status = "需要补交";
        String sadlStatus = "<font color='#FF534D'>需要补交</font>";
        String str="";
        Byte studentWorkStatus = workDTO.getStudentWorkStatus();
        // student work status: 0 not submitted, 1/2 correcting, 3/4/5 corrected
        switch (studentWorkStatus) {
            case 1:
            case 2:
                status = "正在批改";
                sadlStatus = "<font color='#F7C70A'>正在批改</font>";
                str = String.format("提交时间：%s", StringUtils.formatTimeStampShort(workDTO.getCommitTime()));
                break;
            case 3:
            case 4:
            case 5:
                status = "批改完成";
                sadlStatus = "<font color='#39D575'>批改完成</font>";
                str = String.format("提交时间：%s", StringUtils.formatTimeStampShort(workDTO.getCommitTime()));
                break;
            default:
                // Order decides the label: a rejected work wins first, then the late flag once the
                // deadline has passed, then a work with status 3 that is unsubmitted and still
                // open. Example: student status 0, not rejected, flag false, work status 1 and a
                // deadline tomorrow gives 待交作业; the same with yesterday's deadline falls through
                // to 超时未交.
                if (workDTO.getRejectedStatus()) {
                    status = "被退回请重交";
                    sadlStatus = "<font color='#FF1335'>被退回请重交</font>";
                    str = String.format("截止时间：%s", StringUtils.formatTimeStampShort(workDTO.getEndTime()));
                } else if (workDTO.getSadlStatus() && workDTO.getEndTime().before(new Date())) {
                    status = "需要补交";
                    sadlStatus = "<font color='#FF534D'>需要补交</font>";
                    str = String.format("截止时间：%s", StringUtils.formatTimeStampShort(workDTO.getEndTime()));
                } else if (workDTO.getWorkStatus() == 3 && studentWorkStatus == 0 && workDTO.getEndTime().after(new Date())) {
                    status = "需要补交";
                    sadlStatus = "<font color='#FF534D'>需要补交</font>";
                    str = String.format("截止时间：%s", StringUtils.formatTimeStampShort(workDTO.getEndTime()));
                } else if (studentWorkStatus == 0 && workDTO.getEndTime().getTime() > System.currentTimeMillis()) {
                    status = "待交作业";
                    sadlStatus = "<font color='#00B8F6'>待交作业</font>";
                    str = String.format("截止时间：%s", StringUtils.formatTimeStampShort(workDTO.getEndTime()));
                } else {
                    status = "超时未交";
                    sadlStatus = "<font color='#E46948'>超时未交</font>";
                    str = String.format("截止时间：%s", StringUtils.formatTimeStampShort(workDTO.getEndTime()));
                }
                break;
        }
        // Checked after the switch, so a deleted work always shows the grey 已删除 label; the time
        // text chosen by the switch is kept.
        if (workDTO.getStatus() != null && workDTO.getStatus().equals(Constants.GLOBAL_STATUS_DELETE)) {
            sadlStatus = "<font color='#999999'>已删除</font>";
            status = "已删除";
        }
        holder.tvDetails.setText(str);
        Spanned htmlString;
        // From API 24 the flag form of Html.fromHtml is used, and older devices use the
        // one-argument form; both turn the font tag into a colored span.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlString = Html.fromHtml(sadlStatus, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlString = Html.fromHtml(sadlStatus);
        }
        holder.tvStatus.setText(htmlString);
        // Both branches set the tutoring marker, so a recycled row does not keep the previous
        // row's visibility.
        if (workDTO.getCoachingStatus()) {
            holder.tvtutor.setVisibility(View.VISIBLE);
        } else {
            holder.tvtutor.setVisibility(View.GONE);
        }
        // The lambda needs an effectively final copy; the listener receives the plain label, not
        // the markup.
        final String finalStatus = status;
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, workDTO, finalStatus);
            }
        });
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return workDTOs == null ? 0 : workDTOs.size();
    }

    class WorkHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvDetails;
        TextView tvStatus;
        TextView tv_red_point;
        TextView tvtutor;
        LinearLayout llData;

        LinearLayout llSwitch;
        TextView tvSwitch;
        RelativeLayout rlSwitch;

        WorkHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tv_red_point = itemView.findViewById(R.id.tv_red_point);
            tvtutor = itemView.findViewById(R.id.tvtutor);
            llData = itemView.findViewById(R.id.llData);
            rlSwitch = itemView.findViewById(R.id.rlSwitch);
            llSwitch = itemView.findViewById(R.id.llSwitch);
            tvSwitch = itemView.findViewById(R.id.tvSwitch);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, WorkDTO workDTO, String status);
    }
}

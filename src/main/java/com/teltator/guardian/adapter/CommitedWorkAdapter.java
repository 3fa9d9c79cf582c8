/*
 * Binds a list of WorkDTO to rows of two kinds. A null entry, or one whose id is 0, shows a switch
 * row that toggles between the day and month views. Any other entry shows a subject image, the
 * name with its assignment date, a time line and a colored status label. The status comes from
 * studentWorkStatus, workStatus, the end time and the delete flag. It is rendered as HTML and
 * passed as plain text to onItemClick. showDayData is shared state: setShowDayData sets it, and a
 * switch click flips it before reporting the new value through onSwithcClick.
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

import java.util.List;

public class CommitedWorkAdapter extends RecyclerView.Adapter<CommitedWorkAdapter.WorkHolder>
        implements View.OnClickListener{

    private LayoutInflater layoutInflater;
    private Context context;
    private List<WorkDTO> workDTOs;
    private OnItemClickListener onItemClickListener;
    /**
     * True means the day data is showing, so the switch row offers the month view.
     */
    private boolean showDayData = true;

    public CommitedWorkAdapter(Context context, List<WorkDTO> workDTOs){
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.workDTOs = workDTOs;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, String status);
        void onSwithcClick(View view, int position, boolean showDayData);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Changing the flag does not redraw anything; the switch text updates only when that row is
     * next bound.
     */
    public void setShowDayData(boolean showDayData) {
        this.showDayData = showDayData;
    }

    @NonNull
    @Override
    public WorkHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = layoutInflater.inflate(R.layout.item_commited_work, viewGroup, false);
        WorkHolder workHolder = new WorkHolder(view);
        return workHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull WorkHolder workHolder, final int position) {
        // A position beyond the list returns without touching the holder, so the holder keeps
        // whatever it showed before.
        if (position >= workDTOs.size()) {
            return;
        }
        WorkDTO workDTO = workDTOs.get(position);
        int imageId;
        // An entry that is null or has id 0 acts as a placeholder for the day/month switch rather
        // than a piece of work.
        if (workDTO == null || workDTO.getId() == 0) {
            workHolder.llData.setVisibility(View.GONE);
            workHolder.rlSwitch.setVisibility(View.VISIBLE);

            if (showDayData) {
                workHolder.tvSwitch.setText("切换查看本月");
            } else {
                workHolder.tvSwitch.setText(String.format("切换查看当日"));
            }

            // The flag flips only when a listener is set, so a click from true reports false. The
            // label is not changed here; it follows the new flag on the next bind.
            workHolder.llSwitch.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    showDayData = !showDayData;
                    onItemClickListener.onSwithcClick(view, position, showDayData);
                }
            });
        } else {
            workHolder.llData.setVisibility(View.VISIBLE);
            workHolder.rlSwitch.setVisibility(View.GONE);

            // 设置图片
            imageId = Global.getImageBySubject(workDTO.getSubject());

            workHolder.ivAvatar.setImageResource(imageId);
            workHolder.tvName.setText(Global.getWorNameWithDate(workDTO.getAssignTime(),workDTO.getName()));

            String statusStr;
            String status;
            String details;
            // Values 1 and 2 mean grading is in progress and 3 to 5 mean grading is done; both
            // show the commit time. Any other value shows the end time and decides between pending
            // and overdue.
            Byte studentWorkStatus = workDTO.getStudentWorkStatus();
            switch (studentWorkStatus) {
                case 1:
                case 2:
                    // 正在批改
                    details = String.format("提交时间：%s", StringUtils.formatTimeStampShort(workDTO.getCommitTime()));
                    statusStr = "<font color='#F7C70A'>正在批改</font>";
                    status = "正在批改";
                    break;
                case 3:
                case 4:
                case 5:
                    // 批改完成
                    details = String.format("提交时间：%s",StringUtils.formatTimeStampShort(workDTO.getCommitTime()));
                    statusStr = "<font color='#39D575'>批改完成</font>";
                    status = "批改完成";
                    break;
                default:
                    details = String.format("截止时间：%s", StringUtils.formatTimeStampShort(workDTO.getEndTime()));
                    // A workStatus of 3 with a student status of 0 counts as overdue whatever the
                    // time. Otherwise, a status of 0 with an end time still ahead counts as
                    // pending. For example, status 0 with the end time one hour away gives 待交作业,
                    // and anything else, such as status 6, gives 超时未交.
                    if (workDTO.getWorkStatus() == 3 && studentWorkStatus == 0) {
                        statusStr =  "<font color='#FF3E42'>超时未交</font>";
                        status = "超时未交";
                    } else if (studentWorkStatus == 0 && workDTO.getEndTime().getTime() > System.currentTimeMillis())
                    {
                        statusStr =  "<font color='#00B8F6'>待交作业</font>";
                        status = "待交作业";
                    } else {
                        statusStr = "<font color='#FF3E42'>超时未交</font>";
                        status = "超时未交";
                    }
                    break;
            }

            // This check runs after the switch, so a deleted piece of work overrides both the
            // label and the status reported on click.
            if (workDTO.getStatus() != null && workDTO.getStatus().equals(Constants.GLOBAL_STATUS_DELETE)) {
                statusStr = "<font color='#999999'>已删除</font>";
                status = "已删除";
            }

            workHolder.tvDetails.setText(details);

            Spanned spanned;
            // The two-argument fromHtml exists from API 24 (N) onward; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(statusStr, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(statusStr);
            }
            workHolder.tvStatus.setText(spanned);

            // The top spacer view shows only on the first row, whichever kind that row is.
            if (position == 0) {
                workHolder.view.setVisibility(View.VISIBLE);
            } else {
                workHolder.view.setVisibility(View.GONE);
            }

            // 显示辅导标签
            if (workDTO.getCoachingStatus()) {
                workHolder.tvtutor.setVisibility(View.VISIBLE);
            } else {
                workHolder.tvtutor.setVisibility(View.GONE);
            }

            // The status is copied into a final local so the lambda can capture it, and the
            // listener gets the plain text without the font markup.
            final String clickStatus = status;
            workHolder.itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position, clickStatus);
                }
            });

            // 设置数据
            workHolder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return workDTOs == null ? 0 : workDTOs.size();
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Holds the views for both row kinds. Each bind toggles llData and rlSwitch so that only one
     * kind is visible in a recycled holder.
     */
    class WorkHolder extends RecyclerView.ViewHolder{
        ImageView ivAvatar;
        TextView tvName;
        TextView tvDetails;
        TextView tvStatus;
        TextView tv_red_point;
        View view;
        TextView tvtutor;
        LinearLayout llData;
        RelativeLayout rlSwitch;
        LinearLayout llSwitch;
        TextView tvSwitch;

        WorkHolder(View itemView) {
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
}

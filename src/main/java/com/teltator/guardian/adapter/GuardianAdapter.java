/*
 * Lists the guardians linked to a student, one row per association, each showing the relationship
 * and mobile number. Each row's controls depend on two checks against Global.currentGuardianDTO.
 * First, isPrimaryGuardian scans the whole list to see whether the signed-in guardian holds a
 * primary association. Second, each row compares its own guardian id with the signed-in id. The
 * arrow container and unbinding button set by these checks also gate the click handlers, so a row
 * reports a relationship change or an unbinding only while that control is visible. Relationship
 * changes go to OnChangeAdminListener, and unbinding goes to OnItemClickListener.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianStudentAssociationDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;

import java.util.List;

public class GuardianAdapter extends RecyclerView.Adapter<GuardianAdapter.ChildHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;

    private List<GuardianStudentAssociationDTO> guardianDTOs;
    /**
     * Receives unbinding taps. It is given at construction, while OnChangeAdminListener is set
     * later and is null-checked before use.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnChangeAdminListener {
        void onChangeAdmin(int position);

        void onChangeRelation(GuardianStudentAssociationDTO guardianDTO, int position);
    }

    private OnChangeAdminListener onChangeAdminListener;

    public void setOnChangeAdminListener(OnChangeAdminListener onChangeAdminListener) {
        this.onChangeAdminListener = onChangeAdminListener;
    }

    public GuardianAdapter(Context context, List<GuardianStudentAssociationDTO> guardianDTOs, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.guardianDTOs = guardianDTOs;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_guardian, parent, false);
        ChildHolder holder = new ChildHolder(view);
        return holder;
    }

    /**
     * True when any row belongs to the signed-in guardian and is marked primary; the full list is
     * scanned each time a row is bound.
     */
    private boolean isPrimaryGuardian() {
        Long guardianId = Global.currentGuardianDTO.getId();
        for (GuardianStudentAssociationDTO guardianDTO : guardianDTOs) {
            if (guardianDTO.getGuardianId().longValue() == guardianId.longValue() && guardianDTO.isPrimaryStatus()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        // String.format with %s renders a null relationship as the text null instead of throwing.
        GuardianStudentAssociationDTO guardianDTO = (GuardianStudentAssociationDTO) guardianDTOs.get(position);
        String relationStr = String.format("%s", guardianDTO.getRelationship());
        holder.tvName.setText(relationStr);
        holder.tvMobile.setText(guardianDTO.getGuardianMobile());
        if (guardianDTO.isPrimaryStatus()) {
            holder.tv_change_admin.setVisibility(View.VISIBLE);
        } else {
            holder.tv_change_admin.setVisibility(View.GONE);
        }

        // 當前用戶是主管理员
        if (isPrimaryGuardian()) {
            // For a primary viewer, the primary row gets the arrow for editing, and every other
            // row gets the unbinding button instead.
            if (guardianDTO.isPrimaryStatus()) {
                holder.tv_change_admin.setVisibility(View.VISIBLE);
                holder.tvUnbinding.setVisibility(View.GONE);
                holder.ll_iv_right.setVisibility(View.VISIBLE);
            } else {
                holder.tv_change_admin.setVisibility(View.GONE);
                holder.tvUnbinding.setVisibility(View.VISIBLE);
                holder.ll_iv_right.setVisibility(View.GONE);
            }
        } else {
            // equals on the boxed Long compares values, so a row matches the signed-in guardian by
            // id.
            if (Global.currentGuardianDTO.getId().equals(guardianDTO.getGuardianId())) {
                // 現在用戶本人
                if (guardianDTO.isPrimaryStatus()) {
                    holder.tv_change_admin.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_change_admin.setVisibility(View.GONE);
                }
                holder.tvUnbinding.setVisibility(View.GONE);
                holder.ll_iv_right.setVisibility(View.VISIBLE);
            } else {
                // A non-primary viewer sees no controls on other guardians' rows; only the admin
                // label can appear there.
                if (guardianDTO.isPrimaryStatus()) {
                    holder.tv_change_admin.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_change_admin.setVisibility(View.GONE);
                }
                holder.tvUnbinding.setVisibility(View.GONE);
                holder.ll_iv_right.setVisibility(View.GONE);
            }
        }

//      最後一個屏蔽分割線
        if (position == guardianDTOs.size() - 1) {
            holder.tvLine.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }

        // 點選改變關係
        holder.itemView.setOnClickListener(v -> {
            // Visibility was set during this bind, so only a row with the arrow visible reports
            // onChangeRelation: the primary row for a primary viewer, or the viewer's own row
            // otherwise.
            if (holder.ll_iv_right.getVisibility() == View.VISIBLE) {
                if (null != onChangeAdminListener) {
                    onChangeAdminListener.onChangeRelation(guardianDTO, position);
                }
            }
        });

        // 點選解除綁定
        holder.tvUnbinding.setOnClickListener(v -> {
            if (holder.tvUnbinding.getVisibility() == View.VISIBLE) {
                // The tag holds the position stored at the end of binding and is read at click
                // time.
                int index = (int) v.getTag();
                if (guardianDTO.isPrimaryStatus()) {
                    //成員管理页 不能解除关系刪除 主管理员
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });
        // The tags record the bound position for the unbinding handler and for onClick, which pass
        // it on as the index.
        holder.itemView.setTag(position);
        holder.tvUnbinding.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.guardianDTOs == null ? 0 : guardianDTOs.size();
    }

    @Override
    public void onClick(View v) {
        // Hidden views report nothing. The tag supplies the row index, and primary rows are
        // skipped in the same way as in the inline unbinding handler.
        if (v.getVisibility() == View.VISIBLE) {
            int index = (int) v.getTag();
            if (guardianDTOs.get(index).isPrimaryStatus()) {
                //成员管理页 不能解除关系刪除 主管理员
                return;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, index);
            }
        }
    }

    /**
     * Called with the tapped view and the row index of an unbinding request.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    /**
     * Holds the row views, looked up once per inflated item_guardian layout.
     */
    class ChildHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMobile;
        TextView tvUnbinding;
        TextView tvLine;
        TextView tv_change_admin;

        ImageView iv_right;
        LinearLayout ll_iv_right;

        ChildHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvUnbinding = itemView.findViewById(R.id.tvUnbinding);
            tvLine = itemView.findViewById(R.id.tvLine);
            tv_change_admin = itemView.findViewById(R.id.tv_change_admin);

            iv_right = itemView.findViewById(R.id.iv_right);
            ll_iv_right = itemView.findViewById(R.id.ll_iv_right);
        }
    }
}

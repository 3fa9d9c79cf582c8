/*
 * Lists guardian association requests and lets the user approve or refuse each one. Each row shows
 * the relationship and mobile number, and the bound status decides whether approve and refuse
 * buttons or a status text appear. Both buttons share the adapter's onClick. That method reads the
 * row index from the view tag written during binding and dispatches by view id to
 * OnItemClickListener.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianStudentAssociationDTO;
import com.teltator.guardian.R;

import java.util.List;

public class GuardianApprovalAdapter extends RecyclerView.Adapter<GuardianApprovalAdapter.ChildHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Read directly at bind time; the reference given to the constructor is kept as is.
     */
    private List<GuardianStudentAssociationDTO> guardianDTOs;
    private OnItemClickListener onItemClickListener;

    public GuardianApprovalAdapter(Context context, List<GuardianStudentAssociationDTO> guardianDTOs, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.guardianDTOs = guardianDTOs;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_guardian_approval, parent, false);
        ChildHolder holder = new ChildHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        GuardianStudentAssociationDTO guardianDTO = (GuardianStudentAssociationDTO) guardianDTOs.get(position);
        String relationStr = String.format("%s", guardianDTO.getRelationship());
        holder.tvName.setText(relationStr);
        holder.tvMobile.setText(guardianDTO.getGuardianMobile());
        // Status 0 shows the two action buttons. Status 1 shows the approval string and status 2
        // the refusal string, with both buttons hidden.
        switch (guardianDTO.getBoundStatus()) {
            case 2:
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvApproval.setVisibility(View.GONE);
                holder.tvRefuse.setVisibility(View.GONE);
                holder.tvStatus.setText(context.getString(R.string.family_manager_guardian_refuse));
                break;
            case 1:
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvApproval.setVisibility(View.GONE);
                holder.tvRefuse.setVisibility(View.GONE);
                holder.tvStatus.setText(context.getString(R.string.family_manager_guardian_approval));
                break;
            case 0:
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvApproval.setVisibility(View.VISIBLE);
                holder.tvRefuse.setVisibility(View.VISIBLE);
                break;
        }
        // The method references wrap the adapter's own onClick, and the listeners are installed
        // again on every bind.
        holder.tvApproval.setOnClickListener(this::onClick);
        holder.tvRefuse.setOnClickListener(this::onClick);

        // 最後一個屏蔽分割線
        if (position == guardianDTOs.size() - 1) {
            holder.tvLine.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }

        // The tags hold the bound position, which onClick reads at tap time to pick the row.
        holder.itemView.setTag(position);
        holder.tvApproval.setTag(position);
        holder.tvRefuse.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.guardianDTOs == null ? 0 : guardianDTOs.size();
    }

    @Override
    public void onClick(View v) {
        // Only visible buttons react, and the view id decides which callback fires; a view with
        // any other id does nothing.
        if (v.getVisibility() == View.VISIBLE) {
            int index = (int) v.getTag();
            if (v.getId() == R.id.tvApproval) {
                onItemClickListener.onItemApprovalClick(v, index);
            } else if (v.getId() == R.id.tvRefuse) {
                onItemClickListener.onItemRefuseClick(v, index);
            }
        }
    }

    /**
     * Receives the tapped button and its row index for either decision.
     */
    public interface OnItemClickListener {
        void onItemApprovalClick(View view, int index);

        void onItemRefuseClick(View view, int index);
    }

    /**
     * Holds the row views, found once per inflated item_guardian_approval layout.
     */
    class ChildHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMobile;
        TextView tvApproval;
        TextView tvRefuse;
        TextView tvStatus;
        TextView tvLine;

        ChildHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvApproval = itemView.findViewById(R.id.tvApproval);
            tvRefuse = itemView.findViewById(R.id.tvRefuse);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvLine = itemView.findViewById(R.id.tvLine);
        }
    }
}

/*
 * A RecyclerView adapter that lists guardian-student associations, showing the relationship and
 * the guardian's mobile number on each row. Tapping a row's transfer text reports that association
 * and its position to the OnItemClick listener if one is set. A header view is shown only above
 * the first row. The list is stored as given and must not be null, because getItemCount reads its
 * size directly.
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

public class TransferAdminAdapter extends RecyclerView.Adapter<TransferAdminAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private OnItemClick  onItemClick;
    private List<GuardianStudentAssociationDTO> guardianDTOs;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public TransferAdminAdapter(List<GuardianStudentAssociationDTO> guardianDTOs, Context context) {
        this.guardianDTOs = guardianDTOs;
        this.context = context;
        this.inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TransferAdminAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transferadmin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferAdminAdapter.ViewHolder holder, int position) {
        // The item is captured in the click lambda below, so each tap reports the association that
        // was bound to this row.
        GuardianStudentAssociationDTO guardianDTO = guardianDTOs.get(position);


        holder.tvName.setText(guardianDTO.getRelationship());
        holder.tvMobile.setText(guardianDTO.getGuardianMobile());
        // Both the association and the position are taken at bind time, so the listener receives
        // the row's data without looking it up again.
        holder.tv_transfer.setOnClickListener(view -> {
            if(onItemClick!=null){
                onItemClick.onItemClick(guardianDTO,position);
            }
        });
        // Visibility is set in both branches because holders are reused. A holder first bound at
        // position 0 and later reused at position 5 would otherwise keep its header showing.
        if(position==0){
            holder.head_view.setVisibility(View.VISIBLE);
        }else{
            holder.head_view.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return guardianDTOs.size();
    }


     /**
      * This caches the four views found once when the holder is created, so binding does not call
      * findViewById again.
      */
     class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMobile;
        TextView tv_transfer;
        View head_view;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName=itemView.findViewById(R.id.tvName);
            tvMobile=itemView.findViewById(R.id.tvMobile);
            tv_transfer=itemView.findViewById(R.id.tv_transfer);
            head_view=itemView.findViewById(R.id.head_view);

        }
    }
    public interface OnItemClick{
        void onItemClick(GuardianStudentAssociationDTO guardianStudentAssociationDTO ,int position);
    }
}

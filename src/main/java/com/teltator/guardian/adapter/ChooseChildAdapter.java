/*
 * Lists students to choose from, each row showing avatar, name, account, class and school. The
 * list works in two modes switched by updateChangeNickShow. In the normal mode a tick marks the
 * row whose id matches Global.currentStudentDTO; in nickname mode the tick is hidden and a rename
 * button is shown instead. Row taps go to the listener passed to the constructor, and rename taps
 * go to the optional OnChangeNick listener; both report the row's position.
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

import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChooseChildAdapter extends RecyclerView.Adapter<ChooseChildAdapter.ChildHolder> {

    private List<StudentDTO> studentDTOs;
    private LayoutInflater layoutInflater;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * False by default, so rows start in selection mode.
     */
    private boolean showChangeNick=false;
    private OnChangeNick onChangeNick;

    public ChooseChildAdapter(Context context, List<StudentDTO> studentDTOs, OnItemClickListener onItemClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.studentDTOs = studentDTOs;
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnChangeNick(OnChangeNick onChangeNick) {
        this.onChangeNick = onChangeNick;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_choose_child, parent, false);
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildHolder holder, final int position) {
        StudentDTO studentDTO = studentDTOs.get(position);
        Global.updateUserAvatar(this.context, holder.ivAvatar, studentDTO.getAvatarUrl(), false);

        String name=studentDTO.getName();
        holder.tvName.setText(name);
        // The account is shown in parentheses next to the name.
        holder.tvaccount.setText("("+studentDTO.getAccount()+")");
        //年级班级
        Global.getStudentClassNames(studentDTO);
        holder.tvDetails.setText(Global.getCurrentOnlyClassname(studentDTO));
        holder.tvschoolName.setText(Global.getCurrentOnlySchoolname(studentDTO));
        // Both branches set the rename button and the tick, so a recycled row never keeps the
        // other mode's state; INVISIBLE rather than GONE keeps the tick's space in the row.
        if(showChangeNick){
            holder.tv_change_nick.setVisibility(View.VISIBLE);
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_change_nick.setVisibility(View.GONE);
            // Skipped when no current student is set; the ids are compared with equals, so a match
            // is by value.
            if (Global.currentStudentDTO!=null && studentDTO.getId().equals(Global.currentStudentDTO.getId())) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.INVISIBLE);
            }
        }
        // Only the first row shows the top spacer view.
        if(position==0){
            holder.view_top.setVisibility(View.VISIBLE);
        }else{
            holder.view_top.setVisibility(View.INVISIBLE);
        }
        // Passes the name and id captured at bind time together with the position.
        holder.tv_change_nick.setOnClickListener(v -> {
            if(onChangeNick!=null){
                onChangeNick.changeNick(name,studentDTO.getId(),position);
            }
        });
        // The tick is shown at once, before the listener runs; this handler does not clear the
        // ticks of other rows. The position it passes is read from the clicked view's tag, not
        // from the captured position.
        holder.ll_root.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                holder.ivSelect.setVisibility(View.VISIBLE);
                onItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        });
        // The position stored here is the tag that click handlers read back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return studentDTOs == null ? 0 : studentDTOs.size();
    }

    /**
     * Switches mode and redraws every row, because each row's tick and rename button depend on the
     * flag.
     */
    public void updateChangeNickShow(boolean showChagneNick) {
        this.showChangeNick=showChagneNick;
        notifyDataSetChanged();
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        View view_top;
        ImageView ivSelect;
        RoundedImageView ivAvatar;
        TextView tvName;
        TextView tvDetails;
        LinearLayout llBg;
        TextView tv_change_nick;
        TextView tvschoolName;
        LinearLayout ll_root;
        TextView tvaccount;

        ChildHolder(@NonNull View itemView) {
            super(itemView);
            view_top = itemView.findViewById(R.id.view_top);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            llBg = itemView.findViewById(R.id.llBg);
            tv_change_nick=itemView.findViewById(R.id.tv_change_nick);
            tvschoolName=itemView.findViewById(R.id.tvschoolName);
            ll_root=itemView.findViewById(R.id.ll_root);
            tvaccount=itemView.findViewById(R.id.tvaccount);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnChangeNick {
        void changeNick(String name, Long studentId, int position);
    }

}

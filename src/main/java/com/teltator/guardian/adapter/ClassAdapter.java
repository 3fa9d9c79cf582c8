/*
 * Shows one card per class entry with its school, class name and class code, plus the name of the
 * student held in Global.currentStudentDTO. An exit button appears only when Global.isGuardian()
 * is true, and it reports the tapped position to the listener set through setOnItemClickListener.
 * The divider is hidden on the last card.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.ClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentClassDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ChildHolder> {

    private List<StudentClassDTO> classDTOs;
    private LayoutInflater layoutInflater;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public ClassAdapter(Context context, List<StudentClassDTO> classDTOs) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.classDTOs = classDTOs;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_class, parent, false);
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildHolder holder, final int position) {
        // Each StudentClassDTO is read through its ClassDTO type, and only ClassDTO getters are
        // used.
        ClassDTO classDTO = classDTOs.get(position);
        holder.tvSchool.setText(classDTO.getSchoolName());
        holder.tvClassName.setText(classDTO.getName());
        holder.tvClassCode.setText(String.format("班级码：%d", classDTO.getClassCode()));
        // The same name appears on every card; it is blank when no current student is set.
        holder.tvChildName.setText(String.format("孩子姓名：%s", Global.currentStudentDTO == null ? "" : Global.currentStudentDTO.getName()));
        // The exit listener is attached only in guardian mode and is called without a null check,
        // so setOnItemClickListener must be called before a guardian can tap exit.
        if (Global.isGuardian()) {
            holder.tvExit.setVisibility(View.VISIBLE);
            holder.tvExit.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
        } else {
            holder.tvExit.setVisibility(View.GONE);
        }
        // With 3 classes, position 2 equals getItemCount()-1 and hides its line, while positions 0
        // and 1 show theirs.
        if(position==getItemCount()-1){
            holder.tvLine.setVisibility(View.GONE);
        }else{
            holder.tvLine.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return classDTOs == null ? 0 : classDTOs.size();
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        TextView tvSchool;
        TextView tvClassName;
        TextView tvClassCode;
        TextView tvChildName;
        TextView tvExit;
        TextView tvLine;

        ChildHolder(@NonNull View itemView) {
            super(itemView);
            tvSchool = itemView.findViewById(R.id.tvSchool);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            tvClassCode = itemView.findViewById(R.id.tvClassCode);
            tvChildName = itemView.findViewById(R.id.tvChildName);
            tvExit = itemView.findViewById(R.id.tvExit);
            tvLine = itemView.findViewById(R.id.tvLine);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

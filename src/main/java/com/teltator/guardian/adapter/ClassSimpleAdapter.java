/*
 * A RecyclerView adapter that lists ClassDTO entries. Each row shows the school name, the class
 * name, a formatted class code and a join view. The adapter itself is the click handler for both
 * the whole row and the join view. Each bind stores the row position as the tag on both views, and
 * onClick reads that tag back and passes it, with the clicked view, to the listener.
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
import com.teltator.guardian.R;

import java.util.List;

public class ClassSimpleAdapter extends RecyclerView.Adapter<ClassSimpleAdapter.ChildHolder>
        implements View.OnClickListener
{
    private LayoutInflater layoutInflater;
    private Context context;
    private List<ClassDTO> classDTOs;
    private OnItemClickListener onItemClickListener;

    public ClassSimpleAdapter(Context context, List<ClassDTO> classDTOs, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.classDTOs = classDTOs;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_class_simple,viewGroup, false);
        ChildHolder childHolder = new ChildHolder(view);
        // The row listener is attached once per holder, and the position it reports comes from the
        // tag written at each bind, not from this call.
        view.setOnClickListener(this);
        return childHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder childHolder,final int i) {
        ClassDTO classDTO = classDTOs.get(i);
        childHolder.tvSchool.setText(classDTO.getSchoolName());
        childHolder.tvClassName.setText(classDTO.getName());
        // The code is formatted with %d, so a class code of 1024 appears after the label as 1024.
        childHolder.tvClassCode.setText(String.format("班级码：%d", classDTO.getClassCode()));

        childHolder.tvJoin.setOnClickListener(this::onClick);

        // 数据绑定
        childHolder.itemView.setTag(i);
        // Both tags must be rewritten on every bind because holders are recycled across positions,
        // and onClick casts the tag to Integer.
        childHolder.tvJoin.setTag(i);
    }

    @Override
    public int getItemCount() {
        return classDTOs == null ? 0 : classDTOs.size();
    }

    class ChildHolder extends RecyclerView.ViewHolder
    {
        TextView tvSchool;
        TextView tvClassName;
        TextView tvClassCode;
        TextView tvJoin;

        ChildHolder(@NonNull View itemView) {
            super(itemView);
            tvSchool = itemView.findViewById(R.id.tvSchool);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            tvClassCode = itemView.findViewById(R.id.tvClassCode);
            tvJoin = itemView.findViewById(R.id.tvJoin);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The clicked view is passed along so the listener can tell a click on the join view
            // from a click on the row, since both carry the same position.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

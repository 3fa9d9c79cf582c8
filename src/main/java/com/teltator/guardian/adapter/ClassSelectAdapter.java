/*
 * A RecyclerView adapter that shows one row per StudentClassDTO name and highlights the row at
 * selectPosition, giving it the primary color and the selected background. Every other row gets
 * the main text color and the unselected background. A click on a row's text passes the name and
 * the position to an optional OnClassSelectItemClick. The click does not move the highlight, so
 * the caller has to call notifyPosition to change it. notifySetChanged replaces the list only when
 * the new one is non-empty.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.StudentClassDTO;
import com.teltator.guardian.R;

import java.util.List;

public class ClassSelectAdapter extends RecyclerView.Adapter<ClassSelectAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<StudentClassDTO> classNames;
    private OnClassSelectItemClick mOnClassSelectItemClick;
    /**
     * The value is never checked against the list size, so an index past the end simply leaves
     * every row unhighlighted.
     */
    private int selectPosition = 0;//默认第一位选中

    public void setmOnClassSelectItemClick(OnClassSelectItemClick mOnClassSelectItemClick) {
        this.mOnClassSelectItemClick = mOnClassSelectItemClick;
    }

    public ClassSelectAdapter(Context context, List<StudentClassDTO> classNames){
        this.context = context;
        this.classNames = classNames;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_classselect, parent, false);
        return new ViewHolder(view);
    }

    public interface OnClassSelectItemClick{
        void onClick(String text, int pos);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String className = classNames.get(position).getName();
        holder.tvClassName.setText(className);
        // Both branches set the text color and the background because a recycled holder keeps
        // whatever styling the previous row gave it.
        if (position == selectPosition){
            holder.tvClassName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvClassName.setBackground(context.getResources().getDrawable(R.drawable.tv_subjectname_bg_select));
        }else{
            holder.tvClassName.setTextColor(context.getResources().getColor(R.color.text_main));
            holder.tvClassName.setBackground(context.getResources().getDrawable(R.drawable.tv_subjectname_bg_noselect));
        }
        // The click does not change selectPosition. The listener receives the className and
        // position captured when this row was bound.
        holder.tvClassName.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if(mOnClassSelectItemClick != null){
                     mOnClassSelectItemClick.onClick(className, position);
                 }
             }
         });
    }

    @Override
    public int getItemCount() {
        return classNames.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{
        private TextView tvClassName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvClassName = itemView.findViewById(R.id.tvClassName);
        }
    }

    /**
     * A null or empty list is ignored and the old list is kept, so this call can never empty the
     * adapter.
     */
    public void notifySetChanged(List<StudentClassDTO> classDTOs){
        if (classDTOs != null && classDTOs.size() > 0) {
            classNames = classDTOs;
            notifyDataSetChanged();
        }
    }

    /**
     * Every row is redrawn because both the previously highlighted row and the newly highlighted
     * one must be rebound.
     */
    public void notifyPosition(int pos){
        selectPosition = pos;
        notifyDataSetChanged();
    }
}

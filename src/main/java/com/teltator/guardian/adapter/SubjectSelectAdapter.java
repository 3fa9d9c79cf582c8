/*
 * A RecyclerView adapter that lists subject names and highlights one row, the one at
 * selectPosition, with the primary colour and a selected background. A tap reports the subject
 * name and position to the listener but does not move the highlight. The caller must call
 * notifyPosition to change the selection. notifySetChanged swaps in a new list only when that list
 * is non-empty.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltator.guardian.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectAdapter extends RecyclerView.Adapter<SubjectSelectAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mListSubject;
    private LayoutInflater inflater;


    private OnSubjectSelectItemClick mOnSubjectSelectItemClick;
    /**
     * This starts at 0, so the first subject is highlighted until notifyPosition is called.
     */
    private int selectPosition=0;

    public SubjectSelectAdapter(Context ctx, List<String> listSubject) {
        mContext = ctx;

        // A null or empty input becomes a new empty list, so getItemCount never dereferences null.
        if (listSubject != null && listSubject.size() > 0) {
            mListSubject = listSubject;
        } else {
            mListSubject = new ArrayList<>();
        }
        inflater = LayoutInflater.from(mContext);
    }

    public void setmOnSubjectSelectItemClick(OnSubjectSelectItemClick mOnSubjectSelectItemClick) {

        this.mOnSubjectSelectItemClick = mOnSubjectSelectItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_subjectselect, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // The name and the bind-time position are made final so the click listener below can
        // capture them.
        final String subject_name = mListSubject.get(position).toString();

        holder.tv_subject_name.setText(subject_name);
        // Both branches set colour and background because rows are recycled, so a row that was
        // once selected must be reset when it is bound to another subject.
        if (position == selectPosition) {
            holder.tv_subject_name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.tv_subject_name.setBackground(mContext.getResources().getDrawable(R.drawable.tv_subjectname_bg_select));
        } else {
            holder.tv_subject_name.setTextColor(mContext.getResources().getColor(R.color.text_main));
            holder.tv_subject_name.setBackground(mContext.getResources().getDrawable(R.drawable.tv_subjectname_bg_noselect));
        }
        // Clicking only notifies the listener. For example, tapping row 2 still leaves row 0
        // highlighted until the caller passes 2 to notifyPosition.
        holder.tv_subject_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSubjectSelectItemClick != null) {
                    mOnSubjectSelectItemClick.onClick(subject_name, position);
                }
            }
        });


    }
    @Override
    public int getItemCount() {
        return mListSubject.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject_name;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_subject_name = itemView.findViewById(R.id.tv_type_name);

        }
    }

    public interface OnSubjectSelectItemClick {
        void onClick(String subject, int position);
    }

    /** 更新数据 */
    public void notifySetChanged(List<String> list) {
        // A null or empty list is ignored, so the old subjects stay on screen and selectPosition
        // keeps pointing into them.
        if (list != null&&list.size()>0) {
            mListSubject = list;
            this.notifyDataSetChanged();
        }

    }
    /**
     * A full refresh is used because both the previously highlighted row and the new one must be
     * restyled. For example, going from 0 to 3 repaints row 0 as unselected and row 3 as selected.
     */
    public void notifyPosition(int position){
        selectPosition=position;
        notifyDataSetChanged();
    }
}

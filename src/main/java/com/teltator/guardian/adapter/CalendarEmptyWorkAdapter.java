/*
 * Fills a list with exactly one static row inflated from item_calendar_empty. onBindViewHolder
 * sets nothing and the holder keeps no views, so the row shows the layout as it is.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltator.guardian.R;

public class CalendarEmptyWorkAdapter extends RecyclerView.Adapter<CalendarEmptyWorkAdapter.WorkHolder> {


    private LayoutInflater layoutInflater;
    private Context context;

    public CalendarEmptyWorkAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public WorkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_calendar_empty, parent, false);
        return new WorkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // Always one row: the adapter holds no data list.
        return 1;
    }


    class WorkHolder extends RecyclerView.ViewHolder {

        WorkHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}

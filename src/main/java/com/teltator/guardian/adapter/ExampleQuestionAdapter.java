/*
 * A RecyclerView adapter for example questions. For each row it builds a crop url from the answer
 * image and the top question sign rectangle, loads that image with Glide, and shows the question's
 * source. As in the class list adapter, the position is stored as the row's tag at bind. The
 * adapter's own onClick reads that tag back and passes the row view and position to the listener.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;

import java.util.List;

public class ExampleQuestionAdapter extends RecyclerView.Adapter<ExampleQuestionAdapter.ErrorQuestionHolder>
        implements View.OnClickListener
{
    private LayoutInflater layoutInflater;
    private Context context;
    private List<ExampleQuestionDTO> exampleQuestionDTOS;
    private OnItemClickListener onItemClickListener;

    public ExampleQuestionAdapter(Context context, List<ExampleQuestionDTO> exampleQuestionDTOS, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.exampleQuestionDTOS = exampleQuestionDTOS;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ErrorQuestionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_error_question,viewGroup, false);
        ErrorQuestionHolder childHolder = new ErrorQuestionHolder(view);
        // The listener is attached once per holder; the position it reports comes from the tag
        // written at each bind.
        view.setOnClickListener(this::onClick);
        return childHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ErrorQuestionHolder errorQuestionHolder, final int i) {
        ExampleQuestionDTO exampleQuestionDTO = exampleQuestionDTOS.get(i);

        String url = exampleQuestionDTO.getAnswerUrl();
        // The rectangle parsed from the question sign JSON supplies the x, y, width and height
        // passed with the answer url to getImgCropFullUrl.
        Rectangle rectangle = Global.getTopSignRect(exampleQuestionDTO.getQuestionSignJson());
        url = Global.getImgCropFullUrl(url, rectangle.x, rectangle.y, rectangle.width, rectangle.height);

        // Glide加载图片
        Glide.with(context)
                .applyDefaultRequestOptions(Global.glideOptions)
                .load(url)
                .into(errorQuestionHolder.ivQuestion);
        errorQuestionHolder.tvName.setText("来源：" + exampleQuestionDTO.getFromSource());

        // The tag is rewritten on every bind because recycled holders move between positions, and
        // onClick casts it back to Integer.
        errorQuestionHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return exampleQuestionDTOS == null ? 0 : exampleQuestionDTOS.size();
    }

    class ErrorQuestionHolder extends RecyclerView.ViewHolder
    {
        ImageView ivQuestion;
        TextView tvName;

        ErrorQuestionHolder(@NonNull View itemView) {
            super(itemView);
            ivQuestion = itemView.findViewById(R.id.ivQuestion);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The position comes from the row tag, so it reflects the most recent bind of that row
            // view.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

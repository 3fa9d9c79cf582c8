/*
 * Builds its two tabs in code as TextViews, selects the left one at start and, on a tap, recolours
 * both tabs before calling the listener. The selection exists only as the tabs' selected state and
 * text colour, and only a tap changes it.
 */
package com.teltator.guardian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltator.guardian.R;

/**
 * Two tabs side by side, the answers on the left and the statistics on the right; the tapped tab
 * is marked and reported.
 */
public class AlternativeTabbar extends LinearLayout {
    public interface OnAlternativeTabbarClickListener {
        void onClickLeft();

        void onClickRight();
    }

    private final TextView left;
    private final TextView right;
    private OnAlternativeTabbarClickListener listener;

    public AlternativeTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        left = tab(context, "作答");
        right = tab(context, "统计");
        // The left tab starts selected without any listener call, since none can be set yet inside
        // the constructor.
        select(true);
        left.setOnClickListener(v -> {
            // A tap on the tab that is already selected still reselects it and calls the listener
            // again.
            select(true);
            if (listener != null) {
                listener.onClickLeft();
            }
        });
        right.setOnClickListener(v -> {
            select(false);
            if (listener != null) {
                listener.onClickRight();
            }
        });
    }

    private TextView tab(Context context, String text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(24, 16, 24, 16);
        // Zero width with a weight of 1 makes the two tabs split the bar evenly, whatever their
        // text.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    private void select(boolean leftSelected) {
        int on = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int off = ContextCompat.getColor(getContext(), R.color.text_second);
        // The selected state drives any state-list drawable on the tabs, while the text colour is
        // set directly below.
        left.setSelected(leftSelected);
        right.setSelected(!leftSelected);
        left.setTextColor(leftSelected ? on : off);
        right.setTextColor(leftSelected ? off : on);
    }

    public void setOnAlternativeTabbarClickListener(OnAlternativeTabbarClickListener listener) {
        this.listener = listener;
    }
}

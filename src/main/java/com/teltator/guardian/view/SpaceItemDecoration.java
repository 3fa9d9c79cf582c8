package com.teltator.guardian.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Space in pixels around each item, by the keys top_decoration, bottom_decoration,
 * left_decoration and right_decoration; a missing key is no space.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final HashMap<String, Integer> space;

    public SpaceItemDecoration(HashMap<String, Integer> space) {
        this.space = space;
    }

    private int get(String key) {
        Integer value = space.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(get("left_decoration"), get("top_decoration"), get("right_decoration"), get("bottom_decoration"));
    }
}

/*
 * Gives every RecyclerView item the same four pixel offsets. They are read from the map each time
 * offsets are asked for, so later changes to the map apply at the next layout.
 */
package com.dradenex.TV.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Spacing around every item of a RecyclerView, in pixels, from a map with the keys
 * "top_decoration", "bottom_decoration", "left_decoration" and "right_decoration" (missing keys
 * mean 0).
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * Kept by reference, not copied. A null map gives all-zero offsets.
     */
    private final Map<String, Integer> mSpaces;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaces) {
        mSpaces = spaces;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The same offsets go to every item, so neighbours in a vertical list are separated by
        // bottom plus top: 8 and 8 give 16 pixels.
        outRect.set(get(LEFT_DECORATION), get(TOP_DECORATION), get(RIGHT_DECORATION), get(BOTTOM_DECORATION));
    }

    private int get(String key) {
        Integer v = mSpaces == null ? null : mSpaces.get(key);
        // Unboxing a null would throw, so an absent key becomes 0.
        return v == null ? 0 : v;
    }
}

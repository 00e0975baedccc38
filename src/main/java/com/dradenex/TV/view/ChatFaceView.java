/*
 * Builds the face panel in code: a seven-column grid of face cells above a bar holding one group
 * tab. The grid's adapter and its click handler both index the static FACES array by position, so
 * the cell a user sees and the text sent for it always match. The grid only ever calls
 * onNormalFaceClick. The last cell sends the DELETE marker, which the listener must tell apart
 * from a face by comparing the text.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情面板：表情宫格（最后一格是删除"[del]"）加底部的表情分组栏。
 * 点表情回调 onNormalFaceClick，文字即插入输入框的内容。
 */
public class ChatFaceView extends LinearLayout {
    /**
     * Public so a listener can compare the received text with it and treat that tap as a delete.
     */
    public static final String DELETE = "[del]";
    /**
     * The grid position is the index here, so reordering changes both what is drawn and what is
     * sent. DELETE must stay last to be the final cell. With 36 entries and 7 columns the grid has
     * 6 rows, the last holding one cell.
     */
    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE34",
            "\uD83D\uDE37", "\uD83E\uDD14", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDD25", DELETE};

    private EmotionClickListener mEmotionClickListener;
    private final View mGroupBar;

    public ChatFaceView(Context context) {
        this(context, null);
    }

    public ChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Converts dp to pixels; at density 3 a 44dp cell is 132 px and the 200dp grid is 600 px.
        float density = getResources().getDisplayMetrics().density;

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new FaceAdapter((int) (44 * density)));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (mEmotionClickListener != null) {
                // For the delete cell the listener receives "[del]", not the symbol shown.
                mEmotionClickListener.onNormalFaceClick(new SpannableString(FACES[position]));
            }
        });
        // Six rows of 44dp need 264dp, so in this 200dp height the grid scrolls.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * density)));

        TextView group = new TextView(context);
        // The single group tab shows the first face as its label.
        group.setText(FACES[0]);
        group.setGravity(Gravity.CENTER);
        group.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(group, new LayoutParams((int) (60 * density), (int) (40 * density)));
        // Kept so setFaceGroupVisible can hide or show the whole bar.
        mGroupBar = bar;
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmotionClickListener(EmotionClickListener listener) {
        mEmotionClickListener = listener;
    }

    /**
     * Shows or hides the face-group bar under the grid (View.VISIBLE / GONE).
     */
    public void setFaceGroupVisible(int visibility) {
        mGroupBar.setVisibility(visibility);
    }

    private static class FaceAdapter extends BaseAdapter {
        private final int mCellHeight;

        FaceAdapter(int cellHeight) {
            mCellHeight = cellHeight;
        }

        @Override
        public int getCount() {
            return FACES.length;
        }

        @Override
        public String getItem(int position) {
            return FACES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; layout params, gravity and text are set again every
            // time, so no state from a previous cell remains.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellHeight));
            tv.setGravity(Gravity.CENTER);
            // The delete cell is drawn as a backspace symbol; its text stays "[del]" for the callback.
            tv.setText(DELETE.equals(FACES[position]) ? "\u232B" : FACES[position]);
            // The single-argument setTextSize takes sp units.
            tv.setTextSize(22);
            return tv;
        }
    }

    public interface EmotionClickListener {
        void onNormalFaceClick(SpannableString emotion);

        void onGifFaceClick(String gifUrl);

        void onCollecionClick(String url);
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x API: an adapter whose rows can be reordered by dragging through an ItemTouchHelper.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragOnLongPress;

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Drags start from the toggle view: on a long press, or on touch down when dragOnLongPress is false. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = holder.getItemViewType();
        // Unlike the library, which also skips footer and loading rows, this stub wires the drag
        // toggle on every row but header and empty ones.
        if (mItemTouchHelper == null || type == HEADER_VIEW || type == EMPTY_VIEW) return;
        View toggle = holder.itemView.findViewById(mToggleViewId);
        if (toggle == null) return;
        if (mDragOnLongPress) {
            toggle.setOnLongClickListener(v -> {
                mItemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            toggle.setOnTouchListener((v, e) -> {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mItemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    /** Moves the data item and the row; positions are adapter positions. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition() - getHeaderLayoutCount();
        int to = target.getAdapterPosition() - getHeaderLayoutCount();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return;
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        // Unlike the library, no item-drag listener is told of the move: only the data and the
        // rows change.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
}

// Stand-in for vlayout 1.x API: one RecyclerView adapter made of stacked section adapters, each with its own LayoutHelper.
package com.alibaba.android.vlayout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> mAdapters = new ArrayList<>();
    private final List<LayoutHelper> mHelpers = new ArrayList<>();
    /** Global types start high so they never meet the sections' own types in a shared RecycledViewPool. */
    private static final int TYPE_BASE = 1 << 20;
    /** Global view type -> adapter index, and -> the adapter's own view type. */
    private final SparseIntArray mTypeAdapter = new SparseIntArray();
    private final SparseIntArray mTypeLocal = new SparseIntArray();
    private final SparseArray<SparseIntArray> mLocalToGlobal = new SparseArray<>();

    /**
     * This stub ignores hasConsistItemType and always gives each section's view types their own
     * global types, whereas vlayout shares equal types across sections when the flag is true.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] at = locate(position);
                return at == null ? VirtualLayoutManager.SPANS : VirtualLayoutManager.SPANS / mHelpers.get(at[0]).getSpanCount();
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        LayoutHelper helper = adapter.onCreateLayoutHelper();
        mAdapters.add(adapter);
        mHelpers.add(helper == null ? new LayoutHelper() { } : helper);
        // Any change in a section refreshes the whole list in this stub, unlike vlayout, which
        // passes the changed range on, shifted by the section's start.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /** {adapter index, position inside it} for a global position, or null. */
    private int[] locate(int position) {
        for (int i = 0; i < mAdapters.size(); i++) {
            int n = mAdapters.get(i).getItemCount();
            if (position < n) return new int[]{i, position};
            position -= n;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (Adapter a : mAdapters) n += a.getItemCount();
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int local = mAdapters.get(at[0]).getItemViewType(at[1]);
        SparseIntArray map = mLocalToGlobal.get(at[0]);
        if (map == null) mLocalToGlobal.put(at[0], map = new SparseIntArray());
        int global = map.get(local, -1);
        if (global == -1) {
            global = TYPE_BASE + mTypeAdapter.size();
            map.put(local, global);
            mTypeAdapter.put(global, at[0]);
            mTypeLocal.put(global, local);
        }
        return global;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapters.get(mTypeAdapter.get(viewType)).onCreateViewHolder(parent, mTypeLocal.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        mAdapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}

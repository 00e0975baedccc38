/*
 * Maps a list of models onto RecyclerView rows that all inflate one layout. The constructor copies
 * the models into the adapter's own list, and onCreateViewHolder inflates a row and passes it the
 * click listener. onBindViewHolder then gives the holder its position before handing the model to
 * the subclass. refresh and loadMore change that list and redraw every row.
 */
package com.dradenex.TV.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over one row layout: subclasses bind a model to a SmartViewHolder; row taps go to the
 * OnItemClickListener given here.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final int mLayoutId;
    private final List<T> mList;
    private final AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        this(collection, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        // Copying means later refresh or loadMore calls never change the caller's collection; a
        // null collection gives zero rows.
        mList = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
        mLayoutId = layoutId;
        mListener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // The position is set before the subclass binds, so the holder knows which row it shows by
        // the time the subclass runs.
        holder.setPosition(position);
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T get(int index) {
        return mList.get(index);
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public List<T> getmList() {
        return mList;
    }

    /** Replaces the rows. */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList.clear();
        if (collection != null) mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    /** Appends a page of rows. */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        if (collection != null) mList.addAll(collection);
        // notifyDataSetChanged rebinds every row, not only the appended ones.
        notifyDataSetChanged();
        return this;
    }
}

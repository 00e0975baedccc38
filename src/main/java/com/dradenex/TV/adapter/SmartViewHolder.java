/*
 * A RecyclerView holder that sends item clicks to an AdapterView-style listener and offers
 * chainable setters for text, colour, images and visibility on child views found by id. The
 * constructor wires the click handler and, when the item has no background, gives it the theme's
 * selectable background. Each setter finds its view through findViewById and does nothing when the
 * view is missing or of the wrong type. Each setter returns the holder, so several bindings can be
 * written as one chained call.
 */
package com.dradenex.TV.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dradenex.TV.R;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Fallback position for onClick; it stays NO_POSITION (-1) until setPosition is called.
     */
    private int mPosition = RecyclerView.NO_POSITION;
    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(final View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        // Only items without their own background get the selectable background. Padding is read
        // first and restored afterwards because setting a background resource can replace the
        // view's padding with the drawable's.
        if (itemView.getBackground() == null) {
            TypedValue outValue = new TypedValue();
            final Resources.Theme mTheme = itemView.getContext().getTheme();
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();
            if (mTheme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                itemView.setBackgroundResource(outValue.resourceId);
            }
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(final View v) {
        if (mListener != null) {
            // The adapter position wins over the stored fallback: if the adapter reports 3 and
            // setPosition(5) was called, 3 is sent.
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0) {
                // The parent argument is always null here, so listeners must not rely on it.
                mListener.onItemClick(null, v, adapterPosition, getItemId());
            } else if (mPosition > RecyclerView.NO_POSITION) {
                mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    public View findViewById(@IdRes int viewId) {
        // Id 0 addresses the item view itself, so setters can act on the whole row.
        return viewId == 0 ? itemView : itemView.findViewById(viewId);
    }

    public SmartViewHolder text(@IdRes int viewId, CharSequence text) {
        final View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder text(@IdRes int viewId, @StringRes int strId) {
        final View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(strId);
        }
        return this;
    }

    public SmartViewHolder textColorId(@IdRes int viewId, @ColorRes int current_mode) {
        final View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), current_mode));
        }
        return this;
    }

    public SmartViewHolder image(@IdRes int viewId, @DrawableRes int resId) {
        final View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public SmartViewHolder image(@IdRes int viewId, String URL) {
        final View view = findViewById(viewId);
        // SimpleDraweeView is tested first because it is itself an ImageView. Other ImageViews
        // load through Glide and show the avatar drawable if loading fails.
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(URL);
        } else if (view instanceof ImageView) {
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.avatar_near_normal);
            Glide.with(view).load(URL).apply(options).into((ImageView) view);
        }
        return this;
    }

    public SmartViewHolder gone(@IdRes int viewId) {
        final View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public SmartViewHolder visible(@IdRes int viewId) {
        final View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }
}

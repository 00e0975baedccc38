/*
 * Caches the image and member-name views of an inflated grid item so they are looked up only once
 * per view.
 */
package com.dradenex.TV.zx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;

class GridViewHolder {
    ImageView imageView;
    TextView  memberName;

    GridViewHolder(View itemView) {
        imageView =  itemView.findViewById(R.id.content);
        memberName = itemView.findViewById(R.id.member_name);
    }
}

/*
 * Renders a tree node as a plain row with a place name and a thumbs-up or thumbs-down icon.
 */
package com.dradenex.TV.zx.activity.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.dradenex.TV.R;
import com.unnamed.b.atv.model.TreeNode;

import java.util.Random;

public class PlaceHolderHolder extends TreeNode.BaseNodeViewHolder<PlaceHolderHolder.PlaceItem> {

    public PlaceHolderHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, PlaceItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_place_node, null, false);

        TextView place = (TextView) view.findViewById(R.id.place_name);
        place.setText(value.name);

        final PrintView leftIcon = (PrintView) view.findViewById(R.id.like);

        // A new Random is made for each view, so the icon is picked afresh with even odds whenever
        // the node's view is created. The same place can show the other icon after its view is
        // rebuilt.
        Random ran = new Random();
        boolean x = ran.nextBoolean();
        if (x)
            leftIcon.setIconText(context.getString(R.string.ic_thumbs_up));
        else
            leftIcon.setIconText(context.getString(R.string.ic_thumbs_down));

        return view;
    }

    /**
     * Expansion changes nothing in this row.
     */
    @Override
    public void toggle(boolean active) {

    }

    /**
     * Carries only the text shown in the row.
     */
    public static class PlaceItem {
        public String name;

        public PlaceItem(String name) {
            this.name = name;
        }
    }
}

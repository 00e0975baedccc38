/*
 * Renders a tree node as a row with the room name, an arrow for the expansion state, and an icon
 * chosen from the room's type. Level-1 nodes lose their delete button. IconTreeItem is the value
 * type shared by several holders, pairing an icon id with the room whose fields the row shows.
 */
package com.dradenex.TV.zx.activity.holder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private PrintView arrowView;
    private TextView tvValue;
    ImageView iv_one;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.mucRoom.getName());
        ImageView arrow_imageview = view.findViewById(R.id.arrow_icon);
        // The arrow is chosen once, from the expansion state when the view is built; toggle does
        // not change it afterwards.
        if (node.isExpanded()) {
            arrow_imageview.setBackgroundResource(R.mipmap.tree_expand);
        } else {
            arrow_imageview.setBackgroundResource(R.mipmap.tree_expanded);
        }

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);
        iv_one = view.findViewById(R.id.iv_one);
        // group type decides the icon
        if(value.mucRoom.getType() == 11){
            iv_one.setImageResource(R.mipmap.group_cj_ls);
        }else if(value.mucRoom.getType()== 12){
            iv_one.setImageResource(R.mipmap.group_grade_five);
        }else if(value.mucRoom.getType() == 13){
            iv_one.setImageResource(R.mipmap.group_z_group);
        }
        // Level-1 rows keep no delete button; rows at other levels leave its visibility as the
        // layout has it.
        if(1 == node.getLevel()){
            view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void toggle(boolean active) {

        // Only logs the new state.
        Log.i("test","djfalskfkajlds "+active);

    }

    /**
     * Data for one node. mucRoom must be non-null, because every holder reads its name when
     * building the row; createNodeView here does not read icon.
     */
    public static class IconTreeItem {
        public int icon;
        public MucRoom mucRoom;
        public IconTreeItem(int icon, MucRoom mucRoom) {
            this.icon = icon;
            this.mucRoom = mucRoom;
        }
    }
}

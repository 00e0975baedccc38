/*
 * Renders a tree node as a header row showing the room name from the node's item. The selection
 * area appears only when the holder was built with the select flag; in that mode the sync checkbox
 * starts from the node's selected state, and otherwise the area is removed from layout.
 */
package com.dradenex.TV.zx.activity.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.dradenex.TV.R;
import com.unnamed.b.atv.model.TreeNode;

public class HeaderHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    RelativeLayout rl_content;
    CheckBox iv_select_down;
    CheckBox iv_select_syn;
    private PrintView arrowView;
    private LinearLayout ll_select;
    private boolean isSelect;
    /**
     * The flag is fixed for the holder and is read each time createNodeView builds a view.
     */
    public HeaderHolder(Context context,boolean isSelect) {
        super(context);
        this.isSelect = isSelect;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_header_node, null, false);
        final TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.mucRoom.getName());
        iv_select_down = view.findViewById(R.id.iv_select_down);
        iv_select_syn = view.findViewById(R.id.iv_select_syn);
        ll_select = view.findViewById(R.id.ll_select);
        if(isSelect){
            ll_select.setVisibility(View.VISIBLE);
            // The listener writes back the state it was just given. CompoundButton only notifies
            // on an actual change, so this does not recurse.
            iv_select_syn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    iv_select_syn.setChecked(b);
                }
            });
            // Set after the listener is attached, so a selected node passes through the listener
            // once.
            iv_select_syn.setChecked(node.isSelected());
        }else{
            ll_select.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Expanding or collapsing leaves a header view unchanged.
     */
    @Override
    public void toggle(boolean active) {

    }
}

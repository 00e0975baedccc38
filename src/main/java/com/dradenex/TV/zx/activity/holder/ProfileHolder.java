/*
 * Renders a room as an expandable tree row with its name, an expand arrow, a type icon and,
 * optionally, sync and download checkboxes. Tapping the name opens MucChatActivity or shows a
 * toast, depending on the room's inside value, joined flag and watch time. The checkboxes write
 * the forward and download flags into the room, keep download checked only while sync is, and
 * report each change to GroupSynCheckInterface. createNodeView must run before toggle or
 * toggleSelectionMode, which use the views it stores.
 */
package com.dradenex.TV.zx.activity.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.github.johnkil.print.PrintView;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.zx.util.GroupSynCheckInterface;
import com.dradenex.TV.zx.util.GroupUtils;
import com.unnamed.b.atv.model.TreeNode;

public class ProfileHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    ImageView arrow_icon;
    private Context mContext;
    CheckBox iv_select_syn;
    CheckBox iv_select_down;
    /**
     * Supplied by the four-argument constructor; both checkbox listeners call it with the new
     * state.
     */
    GroupSynCheckInterface checkInterface;
    private LinearLayout ll_select;
    private boolean isWatch;
    private boolean isJoined;
    /**
     * Takes only the selection flag; the watch flag stays false.
     */
    public ProfileHolder(Context context,boolean isSelect) {
        super(context);
        this.isWatch = false;
        this.isJoined = false;
        this.isSelect = isSelect;
    }
    private boolean isSelect;
    /**
     * isWatch is only forwarded to the chat screen as an intent extra.
     */
    public ProfileHolder(Context context,boolean isSelect,GroupSynCheckInterface checkInterface,boolean isWatch) {
        super(context);
        this.isWatch = false;
        this.isJoined = false;
        this.isSelect = isSelect;
        this.isWatch = isWatch;
        mContext = context;
        this.checkInterface = checkInterface;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_profile_node, null, false);

        TextView last_name = (TextView) view.findViewById(R.id.node_value);
        arrow_icon = (ImageView) view.findViewById(R.id.arrow_icon);
        iv_select_down = view.findViewById(R.id.iv_select_down);
        iv_select_syn = view.findViewById(R.id.iv_select_syn);
        ll_select = view.findViewById(R.id.ll_select);

        last_name.setText(value.mucRoom.getName());

        // The arrow reflects expansion at creation; toggle keeps it in step afterwards with the
        // same mapping.
        if (node.isExpanded()) {
            arrow_icon.setBackgroundResource(R.mipmap.tree_expand);
        } else {
            arrow_icon.setBackgroundResource(R.mipmap.tree_expanded);
        }

        GroupUtils.setImageRes((ImageView) view.findViewById(R.id.iv_one),value.mucRoom.getType());

        // Scans the members for the signed-in user's id and sets isJoined on a match; a null
        // member list skips the scan.
        if (value.mucRoom.getMembers() != null) {
            for (int i = 0; i < value.mucRoom.getMembers().size(); i++) {
                if (CoreManager.getSelf(mContext).getUserId().equals(value.mucRoom.getMembers().get(i).getUserId())) {
                    isJoined = true;
                    Log.e("******", isJoined + "    ");
                }
            }
        }

        // 点击进入群组
        last_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras carry the room's jid, its name, the group flag, the watch flag
                    // and the whole room object.
                    Intent intent = new Intent(mContext, MucChatActivity.class);
                    intent.putExtra("userId", value.mucRoom.getJid());
                    intent.putExtra("nickName", value.mucRoom.getName());
                    intent.putExtra("isGroupChat", true);
                    intent.putExtra("isWatch",isWatch);
                    intent.putExtra("watchRoom", value.mucRoom);
                    // With inside 0 the chat opens only when the room is not joined; otherwise a
                    // toast is shown. With inside 1 a joined room still opens while its watch time
                    // has not passed, so a watch time one minute ahead opens the chat and one
                    // minute behind shows the toast. Any other inside value does nothing.
                    if (value.mucRoom.getInside()== 0){
                        Log.e("******",value.mucRoom.isJoined()+"");
                        if(!value.mucRoom.isJoined()){// 如果没有在群里
                            mContext.startActivity(intent);
                        }else{
                            ToastUtils.showShort("暂无权限！");
                        }
                    }else if(1== value.mucRoom.getInside()){
                        if(!value.mucRoom.isJoined()){// 如果没有在群里
                            mContext.startActivity(intent);
                        }else{
                            if(value.mucRoom.getWatchTime() >= System.currentTimeMillis()){
                                mContext.startActivity(intent);
                            }else{
                                ToastUtils.showShort("此群未开启围观！");
                            }
                        }
                    }
                }
            });
        if(isSelect){
            ll_select.setVisibility(View.VISIBLE);
            // Unchecking sync also unchecks download. If download was checked, its listener first
            // clears the room's download flag and reports false, and then this listener reports
            // false again, giving two false reports in total.
            iv_select_syn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    value.mucRoom.setForward(b);
                    iv_select_syn.setChecked(b);
                    if(!b){
                        iv_select_down.setChecked(false);
                        iv_select_syn.setChecked(false);
                    }else {
                        iv_select_syn.setChecked(true);
                    }
                    checkInterface.groupSynCheck(b);
                }
            });
            // Checking download forces sync on. If sync was off, the sync listener runs first
            // (forward set true, report true); then download is set and true is reported again.
            // Unchecking download leaves sync as it is.
            iv_select_down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        iv_select_syn.setChecked(true);
                    }
                    value.mucRoom.setDownload(b);
                    iv_select_down.setChecked(b);
                    checkInterface.groupSynCheck(b);
                }
            });
        }else{
            ll_select.setVisibility(View.GONE);
        }

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);

        return view;
    }

    @Override
    public void toggle(boolean active) {
        Log.i("test","djfalskfkajlds "+active);
        if (active) {
            arrow_icon.setBackgroundResource(R.mipmap.tree_expand);
        } else {
            arrow_icon.setBackgroundResource(R.mipmap.tree_expanded);
        }
    }



    @Override
    public int getContainerStyle() {
        // Applies the custom container style to this node's children container.
        return R.style.TreeNodeStyleCustom;
    }

    /**
     * Both boxes take the node's selected state. When that changes a box, its listener fires and
     * updates the room flags and the interface as well.
     */
    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        super.toggleSelectionMode(editModeEnabled);
        iv_select_syn.setChecked(mNode.isSelected());
        iv_select_down.setChecked(mNode.isSelected());
    }
}

/*
 * Builds one tree row per group room. createNodeView inflates the row, shows the room name, swaps
 * the icon for rooms of type 14, and opens the group chat screen when the name is tapped. When the
 * holder is built with isSelect true, two check boxes flag the room for forwarding and download;
 * they write straight into the room object and report each change through checkInterface. The
 * check box fields are overwritten on every createNodeView call, so toggleSelectionMode acts on
 * the last row built and needs createNodeView to have run first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.zx.util.GroupSynCheckInterface;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Only the four-argument constructor sets mContext and checkInterface, which the tap and check
 * handlers below read.
 */
public class SocialViewHolder extends TreeNode.BaseNodeViewHolder<SocialViewHolder.SocialItem> {
    private static final String[] NAMES = {"Bruce Wayne", "Clark Kent", "Barry Allen", "Hal Jordan"};

    private Context mContext;

    private boolean isSelect;//是否显示选择框

    /**
     * Passed unchanged to the chat screen as the "isWatch" extra.
     */
    private boolean isWatch = false;

    private boolean isJoined = false;

    CheckBox iv_select_down;

    CheckBox iv_select_syn;

    RelativeLayout rl_content;

    private LinearLayout ll_select;

    GroupSynCheckInterface checkInterface;

    public SocialViewHolder(Context context, boolean isSelect) {
        super(context);
        this.isSelect = isSelect;
    }

    public SocialViewHolder(Context context, boolean isSelect, GroupSynCheckInterface checkInterface, boolean isWatch) {
        super(context);
        this.isSelect = isSelect;
        this.isWatch = isWatch;
        this.mContext = context;
        this.checkInterface = checkInterface;
    }

    @Override
    public View createNodeView(final TreeNode node, final SocialItem value) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_social_node, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.username);

        tvValue.setText(value.mucRoom.getName());
        iv_select_down = (CheckBox) view.findViewById(R.id.iv_select_down);
        iv_select_syn = (CheckBox) view.findViewById(R.id.iv_select_syn);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

        ImageView localIv = (ImageView) view.findViewById(R.id.iv_icon);
        if (value.mucRoom.getType() == 14) {
            localIv.setImageResource(R.mipmap.icon_group_zq);
        }

        ll_select = (LinearLayout) view.findViewById(R.id.ll_select);

        Log.e("---******", JSON.toJSONString(value.mucRoom.getMembers()) + "\n" + JSON.toJSONString(value.mucRoom));
        // Looks for the signed-in user's id among the room members and sets isJoined on a match; a
        // null member list leaves the flag as it was.
        if (value.mucRoom.getMembers() != null) {
            for (int i = 0; i < value.mucRoom.getMembers().size(); i++) {
                if (CoreManager.getSelf(mContext).getUserId().equals(value.mucRoom.getMembers().get(i).getUserId())) {
                    isJoined = true;
                    Log.e("******", isJoined + "    ");
                }
            }
        }
        tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen gets the room jid as "userId", the whole room as "watchRoom" and
                // isGroupChat true. The intent is started only in the branches below, so an inside
                // value other than 0 or 1 makes the tap do nothing.
                Intent intent = new Intent(mContext, MucChatActivity.class);
                intent.putExtra("userId", value.mucRoom.getJid());
                intent.putExtra("nickName", value.mucRoom.getName());
                intent.putExtra("isGroupChat", true);
                intent.putExtra("isWatch", isWatch);
                intent.putExtra("watchRoom", value.mucRoom);

                //0是普通群，1为观察群
                if (value.mucRoom.getInside() == 0) {//普通群
                    Log.e("******", "" + value.mucRoom.isJoined());

                    if (!value.mucRoom.isJoined()) {//判断是否加入该群
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showShort("暂无权限！");
                        return;
                    }

                } else if (1 == value.mucRoom.getInside()) {//观察群
                    if (!value.mucRoom.isJoined()) {//判断是否加入该群
                        mContext.startActivity(intent);
                    } else {
                        // A watched room opens while its watch time, in epoch millis, is at or
                        // after now; a time already past shows the toast instead.
                        if (value.mucRoom.getWatchTime() >= System.currentTimeMillis()) {
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.showShort("此群未开启围观！");
                            return;
                        }
                    }
                }
            }
        });

        if (isSelect) {
            ll_select.setVisibility(View.VISIBLE);

            // Unchecking forward also clears download. setChecked to a box's current state fires
            // no listener, so a checked download box re-enters its own listener, which clears the
            // download flag and calls groupSynCheck(false) a second time.
            iv_select_syn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    value.mucRoom.setForward(isChecked);
                    if (!isChecked) {
                        iv_select_down.setChecked(false);
                        iv_select_syn.setChecked(false);
                    } else {
                        iv_select_syn.setChecked(true);
                    }
                    checkInterface.groupSynCheck(isChecked);
                }
            });
            // Checking download forces forward on. If forward was off, its listener runs first,
            // setting forward and calling groupSynCheck(true). This listener then sets download
            // and calls groupSynCheck(true) again, so one tap can report twice.
            iv_select_down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        iv_select_syn.setChecked(true);
                    }
                    value.mucRoom.setDownload(isChecked);

                    iv_select_down.setChecked(isChecked);
                    checkInterface.groupSynCheck(isChecked);
                }
            });
        } else {
            ll_select.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
    }

    /**
     * Tree node value; createNodeView reads only mucRoom.
     */
    public static class SocialItem {
        public int icon;
        public MucRoom mucRoom;

        public SocialItem(int icon, MucRoom mucRoom) {
            this.icon = icon;
            this.mucRoom = mucRoom;
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        super.toggleSelectionMode(editModeEnabled);
        // With isSelect true these calls run the listeners above, so selecting a node sets both
        // forward and download on the room of the last row built.
        iv_select_syn.setChecked(mNode.isSelected());
        iv_select_down.setChecked(mNode.isSelected());
    }
}

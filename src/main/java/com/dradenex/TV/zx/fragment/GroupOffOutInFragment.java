/*
 * Lists groups for a room as selectable rows and keeps the tapped one in selectMucRoom.
 * newInstance() stores the room id, an inside/outside flag and, optionally, an official group id
 * as arguments. onActivityCreated() reads them and installs an empty adapter. It then calls
 * GroupUtils.getOfficeToalMunity with the token, room id and flag, and the callback replaces the
 * adapter's data. Tapping a row marks it selected, clears every other row and redraws the list.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.HashMap;
import java.util.List;

public class GroupOffOutInFragment extends EasyFragment {
    @BindView(R.id.rl_content)
    RecyclerView rl_content;
    GroupOffOutAdapter groupOffOutAdapter;
    /**
     * Read from the arguments in onActivityCreated(), not at construction.
     */
    private String roomId;
    /**
     * true 在内部
     * false  在外部
     */
    private boolean outIn;
    /**
     * Stays null until a row is tapped; after that it holds the last tapped MucRoom.
     */
    public MucRoom selectMucRoom;

    public static GroupOffOutInFragment newInstance(String roomId, boolean isOutIn) {
        GroupOffOutInFragment groupOffOutInFragment = new GroupOffOutInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putBoolean("outIn", isOutIn);
        groupOffOutInFragment.setArguments(bundle);
        return groupOffOutInFragment;
    }

    /**
     * Takes the same arguments plus officialGroupId, which replaces roomId in the request when it
     * is non-empty.
     */
    public static GroupOffOutInFragment newInstance(String roomId, boolean isOutIn,String officialGroupId) {
        GroupOffOutInFragment groupOffOutInFragment = new GroupOffOutInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putString("officialGroupId", officialGroupId);
        bundle.putBoolean("outIn", isOutIn);
        groupOffOutInFragment.setArguments(bundle);
        return groupOffOutInFragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceStateExit) {
        rl_content.setLayoutManager(new LinearLayoutManager(getContext()));

        // Needs the arguments bundle set by newInstance(); without it getArguments() returns null
        // and this line throws.
        roomId = getArguments().getString("roomId");
        outIn = getArguments().getBoolean("outIn");
        // Starts with no data; the list fills only when the GroupUtils callback delivers rooms.
        groupOffOutAdapter = new GroupOffOutAdapter(0, null);
        rl_content.setAdapter(groupOffOutAdapter);
        groupOffOutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection. For example, tapping position 2 of four rows marks
                // rows 0, 1 and 3 unselected and row 2 selected, and selectMucRoom becomes row 2.
                for (int i = 0; i < groupOffOutAdapter.getData().size(); i++) {
                    if (position == i) {
                        selectMucRoom = groupOffOutAdapter.getData().get(i);
                        groupOffOutAdapter.getData().get(i).setSelect(true);
                    } else {
                        groupOffOutAdapter.getData().get(i).setSelect(false);
                    }

                }
                groupOffOutAdapter.notifyDataSetChanged();
            }
        });
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("access_token", coreManager.getSelfStatus().accessToken);
        // With the three-argument newInstance() the official id takes precedence. With the
        // two-argument one the key is absent, so getString returns null, TextUtils.isEmpty(null)
        // is true and roomId is sent.
        if (!TextUtils.isEmpty(getArguments().getString("officialGroupId"))){
            stringStringHashMap.put("roomId", getArguments().getString("officialGroupId"));
        }else {
            stringStringHashMap.put("roomId", roomId);
        }
        // The flag is sent under the key "inside" as the string "1" for true and "0" for false.
        if (outIn) {
            stringStringHashMap.put("inside", String.valueOf(1));
        } else {
            stringStringHashMap.put("inside", String.valueOf(0));
        }
        GroupUtils.getOfficeToalMunity(getContext(), stringStringHashMap, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> mucRooms) {
                groupOffOutAdapter.setNewData(mucRooms);
            }
        });

    }



    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_out_in_off;
    }

    private class GroupOffOutAdapter extends BaseQuickAdapter<MucRoom, BaseViewHolder> {

        public GroupOffOutAdapter(int layoutResId, @Nullable List<MucRoom> data) {
            super(R.layout.adapter_out_in_off, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MucRoom item) {
            // The selection icon follows the MucRoom's select flag, which the click handler
            // updates before notifyDataSetChanged(), so each rebind shows the current choice.
            if (item.isSelect()) {
                helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
            } else {
                helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
            }
            GroupUtils.setImageRes((ImageView) helper.getView(R.id.iv_group_type),item.getType());
            helper.setText(R.id.tv_group_name, item.getName());
        }
    }
}

/*
 * Lists the group rooms passed in through the arguments and returns the tapped room to the hosting
 * activity as its result. newInstance stores the rooms and the pay type in the arguments.
 * onActivityCreated reads them back and builds the adapter over that room list. Each row shows the
 * room name and an avatar built from member images, plus an office badge when the pay type is 3.
 * Tapping a row's container sets RESULT_OK with the room under "mucRoom" and finishes the
 * activity.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class WallGroupFragment extends EasyFragment {

    @BindView(R.id.rl_list)
    RecyclerView rlList;

    private List<MucRoom> roomList = new ArrayList<>();
    /**
     * Only the value 3 changes the display, by showing the office badge on every row.
     */
    private int mPayType;
    private BaseQuickAdapter<MucRoom, BaseViewHolder> mAdapter;
    /**
     * Room list read from the "rooms" argument and used as the adapter's data.
     */
    private List<MucRoom> mucRoomList ;

    /**
     * 获取群组
     * @param payType
     * @param mRooms
     */
    public static WallGroupFragment newInstance(int payType, ArrayList<MucRoom> mRooms) {
        // The rooms go in as a Serializable list, so each MucRoom must be serializable to survive
        // the arguments bundle.
        WallGroupFragment fragment = new WallGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("rooms",mRooms);
        args.putInt("payType",payType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.include_recyclerview;
    }

    private List<MucRoom> mOwnerList = new ArrayList<>();
    private List<MucRoom> mMangerList = new ArrayList<>();

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean inflateLayout) {
        mucRoomList = (List<MucRoom>) getArguments().getSerializable("rooms");
        mPayType = getArguments().getInt("payType");
        initView();
    }

    private void initView() {
        rlList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null room list is accepted here, and the empty view added below then shows.
        mAdapter = new BaseQuickAdapter<MucRoom, BaseViewHolder>(R.layout.item_wall_pay_group, mucRoomList) {
            @Override
            protected void convert(BaseViewHolder helper, MucRoom room) {
                final ImageView imgOffice = helper.getView(R.id.img_office_group);
                HeadView headImageGroud = helper.getView(R.id.avatar_img_group);
                headImageGroud.setRound(true);
                // The default image is reset on every bind because rows are recycled, so a room
                // without members doesn't keep the previous room's avatar.
                headImageGroud.getHeadImage().setImageResource(R.mipmap.groupdefault);
                imgOffice.setVisibility(mPayType == 3?View.VISIBLE:View.GONE);
                List<MucRoomMember> memberList = room.getMembers();
                // Only rooms with at least one member get a composite header; other rooms keep the
                // default image.
                if (memberList != null && memberList.size() > 0) {
                    ArrayList<String> userIdList = new ArrayList<>();
                    for (int i = 0; i < memberList.size(); i++) {
                        // Each member's user id is turned into an avatar URL, and the header is
                        // built from these in member order.
                        userIdList.add(AvatarHelper.getAvatarUrl(memberList.get(i).getUserId(), false));
                    }
                    AvatarHelper.getInstance().displayRoomHeader(room.getId(),room.getJid(),headImageGroud, userIdList);
                }
                helper.setText(R.id.tv_group_name, room.getName());
                // Registering the container sends its clicks to the item-child listener below
                // instead of the item click listener.
                helper.addOnClickListener(R.id.container);
            }
        };
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_view, null);
        mAdapter.setEmptyView(emptyView);
        rlList.setAdapter(mAdapter);
         mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The fragment may already be detached when the click arrives, and then there is
                // no activity to return a result to.
                if (getActivity() == null){
                    return;
                }
                // The position indexes the adapter's current data, which is the list read from the
                // arguments.
                MucRoom room = (MucRoom) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("mucRoom",room);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }

}

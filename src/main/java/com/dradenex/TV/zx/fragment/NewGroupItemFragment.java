/*
 * Shows a sorted list of group rooms with an alphabet side bar, in one of two modes chosen by the
 * type argument. In "join" mode an inline adapter is used and its rows open the room. Any other
 * value uses GroupManagerItemAdapter, whose rows add move, dissolve, watch and event actions.
 * Rooms arrive through the fragment arguments and later through updateData. Each pass rebuilds
 * mSortFriends, the sorted list that row binding, section headers and side-bar lookups all read by
 * position. After a server change succeeds, requestData reloads the room list and hands it to a
 * parent NewGroupFragment.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.GroupManagerItemAdapter;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.view.MsgSyncDays2Dialog;
import com.dradenex.TV.view.Tips2Dialog;
import com.dradenex.TV.view.circularImageView.CircularImageVIew;
import com.dradenex.TV.zx.activity.community.UpdateCommunityActivity;
import com.dradenex.TV.zx.activity.official.OfficialTotalActivity;
import com.dradenex.TV.zx.bean.EventCorw;
import com.dradenex.TV.zx.bean.GroupMoveInfo;
import com.dradenex.TV.zx.bean.MovementInfo;
import com.dradenex.TV.zx.bean.RoomList;
import com.dradenex.TV.zx.dialog.CrowdSettingDialog;
import com.dradenex.TV.zx.dialog.GroupeRceptionDialog;
import com.dradenex.TV.zx.util.MovementInfoDao;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps the room, dialog and move records of the row last acted on in fields, so the dialog
 * callbacks read them when a button is pressed rather than when the dialog is built.
 */
public class NewGroupItemFragment extends EasyFragment {
    @BindView(R.id.text_dialog)
    public TextView mTextDialog;
    @BindView(R.id.rv_group)
    public RecyclerView rv_group;
    @BindView(R.id.side_bar)
    public SideBar mSideBar;
    /**
     * Sorted models built by SortHelper from the current rooms; replaced in updateUI and
     * updateData and read by index in initViewAdapter, getSectionForPosition and
     * getPositionForSection, so its indexes must match the adapter's positions.
     */
    private List<BaseSortModel<MucRoom>> mSortFriends;
    /**
     * Mode flag read from the arguments; "join" selects the inline adapter and any other value,
     * null included, selects groupManagerAdapter.
     */
    private String type;
    /**
     * Only one of adapter and groupManagerAdapter is created, depending on type; the other stays
     * null, which is why updateData checks each before use.
     */
    private BaseQuickAdapter<BaseSortModel<MucRoom>, BaseViewHolder> adapter;
    private GroupManagerItemAdapter groupManagerAdapter;
    private int isShowList = 0;
    /**
     * Room whose dissolve prompt was opened last; read later by onMsgSyncDaysDialogClickListener
     * and updateMsgSyncTimeLen, so those only work after that prompt has been shown.
     */
    private MucRoom mYanshiRoom;
    /**
     * Dissolve prompt, kept as a field so its own click handler, tv1Click and updateMsgSyncTimeLen
     * can dismiss it.
     */
    Tips2Dialog tip;

    /**
     * The rooms travel as a Serializable list next to the mode string; onActivityCreated reads
     * both back under the same keys.
     */
    public static NewGroupItemFragment newInstance(ArrayList<MucRoom> rooms, String type) {
        NewGroupItemFragment recentGroupFragment = new NewGroupItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rooms", rooms);
        bundle.putString("type", type);
        recentGroupFragment.setArguments(bundle);
        return recentGroupFragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_group_item;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedState) {
        // Without arguments null reaches updateUI, which returns at once and leaves the list
        // without an adapter.
        ArrayList<MucRoom> mMucChatHistoryItem = null;
        if (getArguments() != null) {
            type = getArguments().getString("type");
            mMucChatHistoryItem = (ArrayList<MucRoom>) getArguments().getSerializable("rooms");
        }
        updateUI(mMucChatHistoryItem);
    }

    private void updateUI(List<MucRoom> mDatas) {
        //排序（实际要按照首字母）
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        List<MucRoom> filterDateList = mDatas;
        // Filled by SortHelper while sorting and then passed to the side bar through
        // resetExistMap.
        Map<Object, Integer> existMap = new HashMap<>();
        mSortFriends = SortHelper.toSortedModelList(filterDateList, existMap, MucRoom::getShowName);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty_view, null, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        if (TextUtils.equals(type, "join")) {
            adapter = new BaseQuickAdapter<BaseSortModel<MucRoom>, BaseViewHolder>(R.layout.item_group_item, mSortFriends) {

                @Override
                protected void convert(BaseViewHolder helper, BaseSortModel<MucRoom> item) {
                    // Binding goes by adapter position into mSortFriends rather than using the
                    // item argument, which works because this adapter was given that same list.
                    initViewAdapter(helper, helper.getAdapterPosition());
                }
            };
            //条目的点击事件
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseSortModel<MucRoom> data = (BaseSortModel<MucRoom>) adapter.getData().get(position);
                    startRoomChatActivity(data.getBean());
                }
            });
            adapter.setEmptyView(view);
            rv_group.setAdapter(adapter);
        } else {
            //排序（实际要按照首字母）分类列表
            mSortFriends = SortHelper.toSortedModelList(filterDateList, existMap, MucRoom::getShowName);
            groupManagerAdapter = new GroupManagerItemAdapter(0, mSortFriends);

            groupManagerAdapter.setEmptyView(view);
            rv_group.setAdapter(groupManagerAdapter);
            //条目的点击事件
            groupManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    startItemClick(adapter, view, position);
                }
            });
            //条目的点击事件
            groupManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    startItemChildClick(adapter, view, position);
                }
            });
        }
        // The same layout manager is captured by the side-bar listener below and used for
        // scrolling.
        rv_group.setLayoutManager(linearLayoutManager);

        long timeSub = (System.currentTimeMillis()) - (System.currentTimeMillis());
        mSideBar.setTextView(mTextDialog);
        mSideBar.resetExistMap(existMap);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Example: over initials A, A, B, touching "b" upper-cases to 'B',
                // getPositionForSection returns 2 and row 2 is scrolled to the top with zero
                // offset; a letter with no rooms returns -1 and is ignored.
                if (android.text.TextUtils.isEmpty(s)) {
                    return;
                }
                int section = getPositionForSection(s.toUpperCase().charAt(0));
                if (section != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(section, 0);
                }
            }
        });
    }

    /**
     * Type 2 rooms open OfficialTotalActivity keyed by the room id; every other type opens
     * MucChatActivity with the room's jid as userId and its name as nickName, the same routing
     * startRoomChatActivity uses in join mode.
     */
    private void startItemClick(BaseQuickAdapter adapter, View view, int position) {
        MucRoom bean = groupManagerAdapter.getData().get(position).getBean();
        if (bean.getType() == 2) {
            Intent intent = new Intent(getContext(), OfficialTotalActivity.class);
            intent.putExtra("roomId", groupManagerAdapter.getData().get(position).getBean().getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), MucChatActivity.class);
            Log.e("*******", "roomId:" + groupManagerAdapter.getData().get(position).getBean().getJid());
            intent.setClass(getActivity(), MucChatActivity.class);
            intent.putExtra("userId", groupManagerAdapter.getData().get(position).getBean().getJid());
            intent.putExtra("nickName", groupManagerAdapter.getData().get(position).getBean().getName());
            startActivity(intent);
        }
    }

    /**
     * Move records for the room last tapped; kept as a field so the dialog callbacks below read
     * its first entry when a button is pressed.
     */
    List<MovementInfo> list;

    /**
     * Dispatches on the id of the tapped child view; ids other than the three checked here do
     * nothing.
     */
    private void startItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.main_tab_one_tv) {
            MucRoom bean = groupManagerAdapter.getData().get(position).getBean();
            // Looks up move records for this room id with the 1 and 960 passed as given. When any
            // exist, the first one supplies the target room id for the dialog along with this
            // room's type as a string; otherwise the watch-reminder branch runs.
            list = MovementInfoDao.getInstance().getMovementInfo(groupManagerAdapter.getData().get(position).getBean().getId(), 1, 960);
            if (list != null && list.size() > 0) {
                GroupeRceptionDialog groupeRceptionDialog = new GroupeRceptionDialog(getContext(), list.get(0).getToRoomId(), String.valueOf(bean.getType()));
                // The message starts with the source room's name; records of type 2 take one
                // string resource and every other type the other.
                String content = list.get(0).getType() == 2 ? list.get(0).getFromRoomName() + getContext().getString(R.string.group_yr) :
                        list.get(0).getFromRoomName() + getContext().getString(R.string.group_yid);
                // Cancel rejects the move with status 3, confirmClicks accepts it with status 2,
                // and confirmClick and seeClick send nothing.
                groupeRceptionDialog.setSomething("群移动", content, getContext().getString(R.string.feedback2),
                        getContext().getString(R.string.beauty_confirm), new GroupeRceptionDialog.OnSelectionFrameClickListener() {
                            @Override
                            public void cancelClick(GroupMoveInfo groupMoveInfo) {
                                //拒绝
                                putGroupMove(list.get(0).getId(), 3);
                                groupeRceptionDialog.dismiss();
                            }

                            @Override
                            public void confirmClick(GroupMoveInfo groupMoveInfo) {
                                groupeRceptionDialog.dismiss();
                            }

                            @Override
                            public void confirmClicks(GroupMoveInfo groupMoveInfo, int isLookAll) {
                                // Stores the dialog's look-all choice in insides before the
                                // acceptance request goes out.
                                insides = isLookAll;
                                putGroupMove(list.get(0).getId(), 2);
                                groupeRceptionDialog.dismiss();
                            }

                            @Override
                            public void seeClick(GroupMoveInfo groupMoveInfo) {

                            }
                        });
                groupeRceptionDialog.show();
            } else {
                // The reminder needs watchTime set (above zero) and already passed; the current
                // time is divided by 1000, so the comparison is in seconds. For example watchTime
                // 1000 against 1,500,000 ms gives 1000 < 1500 and the dialog shows.
                if (bean.getWatchTime() > 0 && bean.getWatchTime() < TimeUtils.sk_time_current_time() / 1000) {
                    MucRoom room = groupManagerAdapter.getData().get(position).getBean();
                    CrowdSettingDialog crowdSettingDialog = new CrowdSettingDialog(mContext, room.getId(), room.eventCorwContent);
                    crowdSettingDialog.onCreateView();
                    crowdSettingDialog.setUiBeforShow();
                    crowdSettingDialog.show();
                    // Zeroing watchTime makes the condition above false for this row, the refresh
                    // redraws it, the cached list is rewritten, and watchSetting sends "0" to the
                    // server.
                    room.setWatchTime(0);
                    groupManagerAdapter.notifyDataSetChanged();
                    // Serialises the adapter's current data under the key requestData reads;
                    // IgnoreErrorGetter makes fastjson skip a getter that throws instead of
                    // failing the whole write.
                    SPUtils.getInstance().put("my_group_list", JSON.toJSONString(groupManagerAdapter.getData(),
                            SerializerFeature.IgnoreErrorGetter));
                    watchSetting(bean.getId(), "0");
                }
            }
        } else if (view.getId() == R.id.main_tab_one_tv2) {
            //群解散
            mYanshiRoom = groupManagerAdapter.getData().get(position).getBean();
            tip = new Tips2Dialog(mContext, "群解散提醒", mYanshiRoom.getName() + "即将自动解散", true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tip.dismiss();
                            new MsgSyncDays2Dialog(mContext, onMsgSyncDaysDialogClickListener).show();
                        }
                    });
            tip.show();
        } else if (view.getId() == R.id.eventCorw) {
            MucRoom room = groupManagerAdapter.getData().get(position).getBean();
            CrowdSettingDialog crowdSettingDialog = new CrowdSettingDialog(mContext, room.getId(), room.eventCorwContent);
            crowdSettingDialog.onCreateView();
            crowdSettingDialog.setUiBeforShow();
            crowdSettingDialog.show();
            // Resets the flag that updateEventCorw sets to 1, then redraws the rows.
            groupManagerAdapter.getData().get(position).getBean().eventCorw = 0;
            groupManagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the answer to one move record. On success the same status is written to
     * MovementInfoDao and requestData reloads the rooms; a rejected result shows the server's
     * message and a network failure shows the generic network toast.
     */
    private void putGroupMove(String id, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("id", id);
        params.put("status", String.valueOf(status));
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().RECEIVEGROUP)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            MovementInfoDao.getInstance().updateMovementInfo(id, status);
                            requestData();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    /**
     * Last look-all choice from the move dialog, written in confirmClicks; putGroupMove does not
     * send it.
     */
    int insides = 0;

    /**
     * Posts a new end time in seconds for mYanshiRoom; the type argument is not part of the
     * request. The dissolve tip is dismissed and a progress dialog shown before the call, and on
     * success the rooms are reloaded and a confirmation toast shown.
     */
    private void updateMsgSyncTimeLen(long endTime, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mYanshiRoom.getId());
        params.put("endTime", String.valueOf(endTime));
        tip.dismiss();
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().TEMPORARYSETTING)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // The progress dialog is closed on every response and on network error.
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            requestData();
                            ToastUtils.showShort("设置成功");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Publishes the room list to a parent NewGroupFragment twice: first from the "my_group_list"
     * cache right away, then from the server response, which also overwrites that cache. A missing
     * or unreadable cache is skipped because any exception in the first step is caught and
     * ignored, and nothing is pushed when the parent is of another type.
     */
    private void requestData() {
        try {
            String cache = SPUtils.getInstance().getString("my_group_list");
            if (!TextUtils.isEmpty(cache)) {
                RoomList room = JSON.parseObject(cache, RoomList.class);
                if (getParentFragment() instanceof NewGroupFragment) {
                    ((NewGroupFragment) getParentFragment()).updateUI(room);
                }
            }
        } catch (Exception e) {

        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().COMMUNITMYGROUP)
                .params(params)
                .build()
                .execute(new BaseCallback<RoomList>(RoomList.class) {
                    @Override
                    public void onResponse(ObjectResult<RoomList> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            SPUtils.getInstance().put("my_group_list", JSON.toJSONString(result.getData()));
                            if (getParentFragment() instanceof NewGroupFragment) {
                                ((NewGroupFragment) getParentFragment()).updateUI(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }

    /**
     * Handles the end-time dialog opened from the dissolve prompt. The first option opens
     * UpdateCommunityActivity for the room; the rest add a fixed number of days, in seconds, to
     * the room's current end time.
     */
    MsgSyncDays2Dialog.OnMsgSaveDaysDialogClickListener onMsgSyncDaysDialogClickListener =
            new MsgSyncDays2Dialog.OnMsgSaveDaysDialogClickListener() {

                @Override
                public void tv1Click() {
                    // Eleven room flags are collected, but only the first four (showRead, isLook,
                    // isNeedVerify, showMember) are passed on; the 1, 0 and true after them are
                    // passed as given.
                    int[] roomData = new int[]{mYanshiRoom.getShowRead(), mYanshiRoom.getIsLook(), mYanshiRoom.getIsNeedVerify(), mYanshiRoom.getShowMember(), mYanshiRoom.getAllowSendCard(),
                            mYanshiRoom.getAllowInviteFriend(), mYanshiRoom.getAllowUploadFile(), mYanshiRoom.getAllowConference(), mYanshiRoom.getAllowSpeakCourse(), mYanshiRoom.getIsAttritionNotice(), mYanshiRoom.getAllowWalkieTalkie()};
                    tip.dismiss();
                    UpdateCommunityActivity.start(getActivity(), mYanshiRoom.getName(), mYanshiRoom.getJid(), mYanshiRoom.getId(), mYanshiRoom.getUserId(),
                            roomData[0], roomData[1], roomData[2], roomData[3], 1, 0, true);
                }

                @Override
                public void tv2Click() {
                    // One day is 24 * 60 * 60 = 86,400 seconds, so an end time of 1,000,000
                    // becomes 1,086,400; the later options scale this to 3, 7, 14, 30, 60 and 90
                    // days while the second argument goes from 2 up to 8.
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 1 * 24 * 60 * 60L, 2);
                }

                @Override
                public void tv3Click() {
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 3 * 24 * 60 * 60L, 3);
                }

                @Override
                public void tv4Click() {
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 7 * 24 * 60 * 60L, 4);
                }

                @Override
                public void tv5Click() {
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 14 * 24 * 60 * 60L, 5);
                }

                @Override
                public void tv6Click() {
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 30 * 24 * 60 * 60L, 6);
                }

                @Override
                public void tv7Click() {
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 60 * 24 * 60 * 60L, 7);
                }

                @Override
                public void tv8Click() {
                    updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 90 * 24 * 60 * 60L, 8);
                }
            };

    /**
     * Binds one join-mode row from mSortFriends at the given position (passed as action). It
     * chooses a letter header or a divider, builds the group avatar from member avatars, marks
     * type 2 rooms with an icon and shows a dissolve countdown for type 4 rooms.
     */
    private void initViewAdapter(BaseViewHolder viewHolder, int action) {
        LinearLayout ll_view = (LinearLayout) viewHolder.getView(R.id.ll_view);
        ll_view.setBackgroundColor(getResources().getColor(R.color.white));
        //显示首字母
        TextView catagory_title = (TextView) viewHolder.getView(R.id.catagory_title);
        View v_bg = viewHolder.getView(R.id.v_friend_bg);
        //群头像相关的
        ImageView avatar_img_divices = (ImageView) viewHolder.getView(R.id.avatar_img_divices);
        CircularImageVIew avatar_img = (CircularImageVIew) viewHolder.getView(R.id.avatar_img_group);
        RoundedImageView roundedImageView = (RoundedImageView) viewHolder.getView(R.id.avatar_img3);
        HeadView headView = (HeadView) viewHolder.getView(R.id.avatar_imgS);
        TextView nick_name_tv = (TextView) viewHolder.getView(R.id.nick_name_tv);
        TextView des_tv = (TextView) viewHolder.getView(R.id.des_tv);
        ImageView ivSelect = (ImageView) viewHolder.getView(R.id.delete_iv);
        roundedImageView.setVisibility(View.GONE);

        //判断是否是第一个
        int section = getSectionForPosition(action);
        if (action == getPositionForSection(section)) {
            //显示
            catagory_title.setVisibility(View.VISIBLE);
            v_bg.setVisibility(View.GONE);
            //字母 标题
            catagory_title.setText(mSortFriends.get(action).getFirstLetter());

        } else {
            catagory_title.setVisibility(View.GONE);
            //显示分割线
            v_bg.setVisibility(View.VISIBLE);
        }
        MucRoom room = mSortFriends.get(action).getBean();
        ArrayList<String> frinedList;
        avatar_img.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);
        headView.setRound(true);

        List<MucRoomMember> members = room.getMembers();
        frinedList = new ArrayList<>();
        // Collects at most the first five members' avatar URLs, in member order; with no members
        // an empty list reaches displayRoomHeader.
        if (members != null && members.size() > 0) {
            if (members.size() > 5) {
                for (int i1 = 0; i1 < 5; i1++) {
                    frinedList.add(AvatarHelper.getAvatarUrl(members.get(i1).getUserId(), true));
                }
            } else {
                for (int i1 = 0; i1 < members.size(); i1++) {
                    frinedList.add(AvatarHelper.getAvatarUrl(members.get(i1).getUserId(), true));
                }
            }
        }
        headView.getHeadImage().setBackground(null);
        AvatarHelper.getInstance().displayRoomHeader(room.getId(), room.getJid(), headView, frinedList);
        nick_name_tv.setText(room.getName());
        if (room.getType() == 2) {
            // The icon goes in the left slot of setCompoundDrawables, and its bounds must be set
            // first because that method draws with the bounds the drawable already has.
            Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.group_offic);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            nick_name_tv.setCompoundDrawables(drawableRight, null, null, null);
            nick_name_tv.setCompoundDrawablePadding(10);
        } else {
            // Cleared for other types because RecyclerView reuses row views, which could still
            // carry the icon from an earlier row.
            nick_name_tv.setCompoundDrawables(null, null, null, null);
        }
        if (room.getType() == 4) {
            // endTime is held in seconds and converted to milliseconds here to match
            // System.currentTimeMillis.
            long sysTime = room.getEndTime() * 1000;
            long curTime = System.currentTimeMillis();
            des_tv.setVisibility(View.VISIBLE);
            des_tv.setText(getTimeDifference(sysTime, curTime));
        } else {
            des_tv.setVisibility(View.GONE);
        }
        ll_view.setBackgroundColor(Color.WHITE);

        // Registering ll_view for child clicks is what makes the join-mode
        // OnItemChildClickListener fire.
        viewHolder.addOnClickListener(R.id.ll_view);
    }

    private void startRoomChatActivity(MucRoom room) {
        if (room.getType() == 2) {
            Intent intent = new Intent(getContext(), OfficialTotalActivity.class);
            intent.putExtra("roomId", room.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), MucChatActivity.class);
            intent.setClass(getActivity(), MucChatActivity.class);
            Log.e("*******", "roomId:" + room.getJid());
            intent.putExtra("userId", room.getJid());
            intent.putExtra("nickName", room.getName());
            startActivity(intent);
        }
    }

    /**
     * Callback contract taking a single room; nothing in this class calls it.
     */
    public interface MucRoomInterface {
        void setonClickPosition(MucRoom room);
    }

    /**
     * Linear scan for the first row whose upper-cased initial has the given char code; returns -1
     * when the list is null, empty or has no match. Every model needs a non-empty first letter,
     * since charAt(0) is read.
     */
    public int getPositionForSection(int section) {
        if (mSortFriends == null || mSortFriends.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < mSortFriends.size(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds the dissolve countdown text from the gap between an end time and now, both in
     * milliseconds, using the whole-day form when at least one day remains and
     * hours:minutes:seconds otherwise.
     */
    private String getTimeDifference(long sysTime, long curTime) {
        final String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Long day = 0L;
        Long hour = 0L;
        Long minute = 0L;
        Long second = 0L;
        try {
            // Formatting both times to a second-precision string and parsing it back drops their
            // milliseconds, so the difference is in whole seconds.
            Date sysD = sdf.parse(new SimpleDateFormat(format).format(sysTime));
            Date curD = sdf.parse(new SimpleDateFormat(format).format(curTime));
            long diff = sysD.getTime() - curD.getTime();
            // Each unit is what remains after the larger ones: a diff of 3,725,000 ms gives day 0,
            // hour 1, minute 2, second 5 and the text 1:2:5 without zero padding, while
            // 172,800,000 ms gives day 2 and the day text. Division truncates toward zero, so an
            // end time already past gives non-positive fields, for example a diff of -5,000 yields
            // 0:0:-5.
            day = diff / (24 * 60 * 60 * 1000);

            hour = (diff / (60 * 60 * 1000) - day * 24);
            minute = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
            if (day > 0) {
                return "(此群" + day + "天自动后解散)";
            } else {
                return "(此群" + hour + ":" + minute + ":" + second + "后自动解散)";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached only when parsing the formatted text throws.
        return "00:00:00";
    }

    public void setSelectPosition(int pos) {
        // Scrolls just enough to bring the row into view, without placing it at the top.
        rv_group.scrollToPosition(pos);
    }

    /**
     * Returns the char code of the row's first letter as stored, without upper-casing; throws if
     * mSortFriends is null or the position is out of range.
     */
    public int getSectionForPosition(int position) {
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }

    /**
     * Marks the first manager-mode room whose id equals corw.roomId as having an event, stores its
     * content for the dialog opened from the eventCorw child view, and redraws. Any exception is
     * swallowed, so in join mode, where groupManagerAdapter is null, the call changes nothing.
     */
    public void updateEventCorw(EventCorw corw) {
        try {
            for (int i = 0; i < groupManagerAdapter.getData().size(); i++) {
                if ((groupManagerAdapter.getData().get(i).getBean()).getId().equals(corw.roomId)) {
                    (groupManagerAdapter.getData().get(i).getBean()).eventCorw = 1;
                    (groupManagerAdapter.getData().get(i).getBean()).eventCorwContent = corw.content;
                    groupManagerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the sorted list and the side bar's letter map for the active mode and swaps the
     * list into that adapter. If updateUI returned early and no adapter exists, the new rooms are
     * dropped; the side bar is reset only when it is bound.
     */
    public void updateData(ArrayList<MucRoom> friends) {
        Map<Object, Integer> existMap = new HashMap<>();
        if (TextUtils.equals(type, "join")) {
            if (adapter != null) {
                mSortFriends = SortHelper.toSortedModelList(friends, existMap, MucRoom::getShowName);
                adapter.setNewData(mSortFriends);
                if (mSideBar != null) {
                    mSideBar.resetExistMap(existMap);
                }
            }
        } else {
            if (groupManagerAdapter != null) {
                List<BaseSortModel<MucRoom>> baseSortModels = SortHelper.toSortedModelList(friends, existMap, MucRoom::getShowName);
                mSortFriends = baseSortModels;
                groupManagerAdapter.setNewData(baseSortModels);
                if (mSideBar != null) {
                    mSideBar.resetExistMap(existMap);
                }
            }
        }
    }

    /**
     * Sends a room's watchTime to the server; startItemChildClick calls it with "0" after showing
     * the watch dialog. Nothing is sent when the fragment has no activity, since the config is
     * read from it, and both the response and any error are ignored.
     */
    public void watchSetting(String roomId, String watchTime) {
        if (getActivity() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("watchTime", watchTime);
        String url = CoreManager.requireConfig(getActivity()).WATCH_SETTING;
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {


            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
}

/*
 * Shows the signed-in user's groups in three sets (owned, managed, joined), with a header of
 * collapsible lists, a three-page pager and a letter side bar. requestData first draws the list
 * cached in SPUtils, then fetches it from the server and passes each result to updateUI. updateUI
 * removes rooms whose moving state is 1, refreshes the header adapters and labels, and then calls
 * initViewpager and loadData. A second path, updateRoom, saves the room history into FriendDao and
 * then rebuilds the side bar's letter map in loadDatas. Pull-to-refresh, onResume and several
 * EventBus events re-run these paths, and each run replaces the shared create, manager and join
 * lists.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.GroupMemberApply;
import com.dradenex.TV.bean.UpdateGroupWarnNum;
import com.dradenex.TV.bean.event.EvenGroupUpDate;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.OnCompleteListener2;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.view.MsgSyncDays2Dialog;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.view.Tips2Dialog;
import com.dradenex.TV.zx.activity.community.UpdateCommunityActivity;
import com.dradenex.TV.zx.activity.official.OfficialTotalActivity;
import com.dradenex.TV.zx.activity.room.RoomApplyActivity;
import com.dradenex.TV.zx.adapter.GroupManagerAdapter;
import com.dradenex.TV.zx.adapter.MucRoomAdapter;
import com.dradenex.TV.zx.bean.EventCorw;
import com.dradenex.TV.zx.bean.GroupEvent;
import com.dradenex.TV.zx.bean.GroupMoveInfo;
import com.dradenex.TV.zx.bean.MovementInfo;
import com.dradenex.TV.zx.bean.RoomList;
import com.dradenex.TV.zx.dialog.CrowdSettingDialog;
import com.dradenex.TV.zx.dialog.GroupeRceptionDialog;
import com.dradenex.TV.zx.util.GroupRoomInvteDbDao;
import com.dradenex.TV.zx.util.MovementInfoDao;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself on EventBus in onActivityCreated and unregisters in onDestroy. The subscriber
 * methods below only re-run requestData, refresh the invite count or forward an event to the owner
 * page.
 */
public class NewGroupFragment extends EasyFragment {
    @BindView(R.id.tv_owner_tab)
    TextView mTvOwnerTab;
    @BindView(R.id.tv_manager_tab)
    TextView mTvManagerTab;
    @BindView(R.id.tv_member_tab)
    TextView mTvMemberTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Holds the three NewGroupItemFragment pages. It stays null until the first updateUI reaches
     * initViewpager, so callers check it for null or size before use.
     */
    private ArrayList<Fragment> mFragmentList;
    private String[] mTitles;
    /**
     * Index of the current pager page. onPageSelected updates it, and the side bar uses it to pick
     * which page to scroll.
     */
    private int mSelectPosition;
    ExpandableListView expandableListView;
    TextView tv_group_search;
    TextView tv_group_create;
    private TextView tv_group_manager;
    private TextView tv_group_join;
    GroupManagerAdapter groupManagerAdapter;
    GroupManagerAdapter groupManagerAdapters;
    MucRoomAdapter mAdapter;
    RecyclerView rl_manager_group;
    RecyclerView rl_manager;
    private String mLoginUserName;
    /**
     * The create, manager and join lists start empty. updateUI replaces them with the server lists
     * once rooms with moving state 1 are removed, and the server lists may be null.
     */
    private ArrayList<MucRoom> create;
    private ArrayList<MucRoom> manager;
    private ArrayList<MucRoom> join;
    private String mLoginUserId;
    /**
     * The room whose dissolution reminder was tapped. The days dialog listener and
     * updateMsgSyncTimeLen read it, so it must be set in the child click handler before either
     * runs.
     */
    private MucRoom mYanshiRoom;
    /**
     * Joined rooms sorted by display name. loadData builds it, and the join toggle shows it when
     * isShowList is 0.
     */
    private List<BaseSortModel<MucRoom>> mSortFriends;
    List<MovementInfo> list;
    private List<BaseSortModel<MucRoom>> modelList = new ArrayList<>();
    /**
     * 0 means mAdapter is showing mSortFriends and 1 means it is showing modelList. loadData
     * resets it to 0.
     */
    private int isShowList = 0;
    @BindView(R.id.text_dialog)
    TextView mTextDialog;
    @BindView(R.id.side_bar)
    SideBar mSideBar;
    /**
     * Every option except the first adds whole days, in seconds, to the room's current end time
     * and sends the result as the new end time. For example, tv3Click adds 3 × 86400 = 259200. The
     * first option opens UpdateCommunityActivity instead.
     */
    MsgSyncDays2Dialog.OnMsgSaveDaysDialogClickListener onMsgSyncDaysDialogClickListener = new MsgSyncDays2Dialog.OnMsgSaveDaysDialogClickListener() {
        @Override
        public void tv1Click() {
            // Collects the room's permission flags in a fixed order. Only values[0] to values[3]
            // are passed on below.
            int[] values = {mYanshiRoom.getShowRead(), mYanshiRoom.getIsLook(), mYanshiRoom.getIsNeedVerify(), mYanshiRoom.getShowMember()
                    , mYanshiRoom.getAllowSendCard(), mYanshiRoom.getAllowInviteFriend(), mYanshiRoom.getAllowUploadFile()
                    , mYanshiRoom.getAllowConference(), mYanshiRoom.getAllowSpeakCourse(), mYanshiRoom.getIsAttritionNotice(), mYanshiRoom.getAllowWalkieTalkie()};
            tip.dismiss();
            UpdateCommunityActivity.start(getActivity(), mYanshiRoom.getName(), mYanshiRoom.getJid(), mYanshiRoom.getId(), mYanshiRoom.getUserId(), values[0], values[1], values[2], values[3], 1, 0, true);
        }

        @Override
        public void tv2Click() {
            // 24 * 60 * 60 = 86400 seconds, so this moves the end time one day later.
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60, 2);

        }

        @Override
        public void tv3Click() {
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60 * 3, 3);

        }

        @Override
        public void tv4Click() {
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60 * 7, 4);

        }

        @Override
        public void tv5Click() {
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60 * 14, 5);

        }

        @Override
        public void tv6Click() {
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60 * 30, 6);

        }

        @Override
        public void tv7Click() {
            // 24 * 60 * 60 * 6 * 10 is 60 days, which is 5184000 seconds.
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60 * 6 * 10, 7);

        }

        @Override
        public void tv8Click() {
            // 90 days is 7776000 seconds, which still fits in int arithmetic before it is added to
            // the end time.
            updateMsgSyncTimeLen(mYanshiRoom.getEndTime() + 24 * 60 * 60 * 90, 8);

        }
    };
    /**
     * A new reminder dialog is made on each dissolution tap. tv1Click and updateMsgSyncTimeLen
     * dismiss it.
     */
    Tips2Dialog tip;
    /**
     * These page references are kept so that later updateUI calls push fresh lists through
     * updateData instead of rebuilding the pager.
     */
    private NewGroupItemFragment createFragment = null;
    private NewGroupItemFragment managerFragment = null;
    private NewGroupItemFragment joinFragment = null;
    TextView tv_group_verificationy;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    TextView num_tv;
    /**
     * Passed to FriendDao.addRooms in updateRoom.
     */
    private Handler mHandler = new Handler();
    private String searchKey;

    private View mHeadView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Wires the whole screen: event registration, header views, toggles, adapters, side bar and
     * click targets. It ends by starting both loads and the invite count.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        EventBus.getDefault().register(this);
        mSortFriends = new ArrayList<>();

        mLoginUserId = coreManager.getSelf().getUserId();
        mLoginUserName = coreManager.getSelf().getNickName();
        create = new ArrayList<>();
        manager = new ArrayList<>();
        join = new ArrayList<>();
        // The header widgets are looked up inside ll_head_group by hand, unlike the
        // ButterKnife-bound tab and pager views.
        mHeadView = findViewById(R.id.ll_head_group);
        expandableListView = mHeadView.findViewById(R.id.exList);
        tv_group_search = mHeadView.findViewById(R.id.tv_group_search);
        rl_manager_group = mHeadView.findViewById(R.id.rl_manager_group);
        rl_manager = mHeadView.findViewById(R.id.rl_manager);
        tv_group_create = mHeadView.findViewById(R.id.tv_group_create);
        tv_group_manager = mHeadView.findViewById(R.id.tv_group_manager);
        tv_group_join = mHeadView.findViewById(R.id.tv_group_join);
        num_tv = mHeadView.findViewById(R.id.num_tv);
        tv_group_verificationy = mHeadView.findViewById(R.id.tv_group_verificationy);
        // drawable is the collapsed icon and drawable1 the expanded one. setBounds is needed
        // because setCompoundDrawables draws with the bounds already set on each drawable.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ico_msg_r);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ico_msg_r02);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        // Shows or hides the owned-groups list and swaps the header icon to match.
        tv_group_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl_manager_group.getVisibility() == View.VISIBLE) {
                    rl_manager_group.setVisibility(View.GONE);
                    tv_group_create.setCompoundDrawables(drawable, null, null, null);
                } else {
                    rl_manager_group.setVisibility(View.VISIBLE);
                    tv_group_create.setCompoundDrawables(drawable1, null, null, null);
                }
            }
        });
        tv_group_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl_manager.getVisibility() == View.VISIBLE) {
                    rl_manager.setVisibility(View.GONE);
                    tv_group_manager.setCompoundDrawables(drawable, null, null, null);
                } else {
                    rl_manager.setVisibility(View.VISIBLE);
                    tv_group_manager.setCompoundDrawables(drawable1, null, null, null);
                }
            }
        });
        // Swaps mAdapter's data between modelList and the sorted joined list and flips isShowList.
        // notifyDataSetChanged then redraws the rows.
        tv_group_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowList == 0) {
                    mAdapter.setData(modelList);
                    isShowList = 1;
                    tv_group_join.setCompoundDrawables(drawable, null, null, null);
                } else {
                    mAdapter.setData(mSortFriends);
                    isShowList = 0;
                    tv_group_join.setCompoundDrawables(drawable1, null, null, null);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);

        // Pull-to-refresh re-runs both the group-list request and the room-history request.
        // onRefreshComplete stops the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                requestData();
                updateRoom();
            }
        });
        // Starts on the initial empty create list. updateUI later swaps in server data with
        // setNewData.
        groupManagerAdapter = new GroupManagerAdapter(0, create);
        rl_manager_group.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_manager_group.setAdapter(groupManagerAdapter);
        groupManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rooms of type 2 open OfficialTotalActivity with the room id. All other rooms
                // open MucChatActivity with the room jid as userId and the room name as nickName.
                if (groupManagerAdapter.getData().get(position).getType() == 2) {
//判断是不是公众号 如果是公众号不跳转到群界面
                    Intent mucChatIntent = new Intent(getContext(), OfficialTotalActivity.class);
                    mucChatIntent.putExtra("roomId", groupManagerAdapter.getData().get(position).getId());
                    startActivity(mucChatIntent);
                } else {
                    Intent intent = new Intent(getContext(), MucChatActivity.class);
                    intent.setClass(getActivity(), MucChatActivity.class);
                    intent.putExtra("userId", groupManagerAdapter.getData().get(position).getJid());
                    intent.putExtra("nickName", groupManagerAdapter.getData().get(position).getName());
                    startActivity(intent);
                }
            }
        });
        groupManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row has three child targets: the transfer prompt, the dissolution reminder
                // and the event settings.
                if (view.getId() == R.id.main_tab_one_tv) {
                    // The first stored movement record for this room drives the dialog. Its type
                    // chooses between the two message strings, and its id is sent with status 2 on
                    // confirm or status 3 on cancel.
                    list = MovementInfoDao.getInstance().getMovementInfo(groupManagerAdapter.getData().get(position).getId(), 1, 960);
                    GroupeRceptionDialog dialog = new GroupeRceptionDialog(getContext(), list.get(0).getToRoomId(), "");
                    dialog.setSomething(
                            "", list.get(0).getType() == 2 ? list.get(0).getFromRoomName() + getContext().getString(R.string.group_yr) : list.get(0).getFromRoomName() + getContext().getString(R.string.group_yid), getContext().getString(R.string.feedback2), getContext().getString(R.string.beauty_confirm), new GroupeRceptionDialog.OnSelectionFrameClickListener() {

                                @Override
                                public void confirmClick(GroupMoveInfo groupMoveInfo) {
                                    putGroupMove(list.get(0).getId(), 2);
                                    dialog.dismiss();
                                }

                                @Override
                                public void confirmClicks(GroupMoveInfo groupMoveInfo, int which) {

                                }

                                @Override
                                public void cancelClick(GroupMoveInfo groupMoveInfo) {
                                    putGroupMove(list.get(0).getId(), 3);
                                    dialog.dismiss();
                                }

                                @Override
                                public void seeClick(GroupMoveInfo groupMoveInfo) {

                                }
                            });
                    dialog.show();
                } else if (view.getId() == R.id.main_tab_one_tv2) {
                    mYanshiRoom = groupManagerAdapter.getData().get(position);
                    // Confirming closes this dialog and opens MsgSyncDays2Dialog. The choices in
                    // that dialog arrive at onMsgSyncDaysDialogClickListener, which acts on
                    // mYanshiRoom.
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

                    MucRoom mucRoom = groupManagerAdapter.getData().get(position);
                    // onCreateView and setUiBeforShow are called before show. Afterward the row's
                    // eventCorw is set to 0 and the adapter redraws, so the row shows the cleared
                    // state.
                    CrowdSettingDialog crowdSettingDialog = new CrowdSettingDialog(mContext, mucRoom.getId(), mucRoom.eventCorwContent);
                    crowdSettingDialog.onCreateView();
                    crowdSettingDialog.setUiBeforShow();
                    crowdSettingDialog.show();
                    groupManagerAdapter.getData().get(position).eventCorw = 0;
                    groupManagerAdapter.notifyDataSetChanged();
                }


            }
        });
        // The managed-groups list uses the same item click rule as the owned list but has no child
        // click handler.
        groupManagerAdapters = new GroupManagerAdapter(0, manager);
        rl_manager.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_manager.setAdapter(groupManagerAdapters);
        groupManagerAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (groupManagerAdapters.getData().get(position).getType() == 2) {//判断是不是公众号 如果是公众号不跳转到群界面
                    Intent mucChatIntent = new Intent(getContext(), OfficialTotalActivity.class);
                    mucChatIntent.putExtra("roomId", groupManagerAdapters.getData().get(position).getId());
                    startActivity(mucChatIntent);
                } else {
                    Intent intent = new Intent(getContext(), MucChatActivity.class);
                    intent.setClass(getActivity(), MucChatActivity.class);
                    intent.putExtra("userId", groupManagerAdapters.getData().get(position).getJid());
                    intent.putExtra("nickName", groupManagerAdapters.getData().get(position).getName());
                    startActivity(intent);
                }
            }
        });
        // Shows the joined rooms. The callback applies the same type 2 rule as the header lists,
        // and loadData replaces the initial mSortFriends data.
        mAdapter = new MucRoomAdapter(getActivity(), mSortFriends, false, new MucRoomAdapter.MucRoomInterface() {
            @Override
            public void setonClickPosition(MucRoom mucRoom) {

                if (mucRoom.getType() == 2) {
                    //判断是不是公众号 如果是公众号不跳转到群界面
                    Intent mucChatIntent = new Intent(getContext(), OfficialTotalActivity.class);
                    mucChatIntent.putExtra("roomId", mucRoom.getId());
                    startActivity(mucChatIntent);
                } else {
                    Intent intent = new Intent(getContext(), MucChatActivity.class);
                    intent.setClass(getActivity(), MucChatActivity.class);
                    intent.putExtra("userId", mucRoom.getJid());
                    intent.putExtra("nickName", mucRoom.getName());
                    startActivity(intent);
                }
            }
        }, true);
        // While a letter is touched, the side bar shows it in mTextDialog.
        mSideBar.setTextView(mTextDialog);

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                char firstChar = s.charAt(0);
                // mAdapter.getPositionForSection returns -1 when no joined room starts with that
                // letter, and then nothing scrolls. Otherwise the current page scrolls to its own
                // position for the letter. The size check covers the time before the pages exist.
                int position = mAdapter.getPositionForSection(firstChar);
                if (position != -1) {

                    if (mFragmentList != null && mFragmentList.size() > mSelectPosition) {
                        NewGroupItemFragment page = (NewGroupItemFragment) mFragmentList.get(mSelectPosition);
                        page.setSelectPosition(page.getPositionForSection(firstChar));
                    }


                }

            }
        });
        // NoDoubleClickListener suppresses a quick second tap, so the apply screen is not started
        // twice.
        tv_group_verificationy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ActivityUtils.startActivity(new Intent(getActivity(), RoomApplyActivity.class));
            }
        });
        tv_group_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ContainerActivity receives the search fragment's class name in the "fragment"
                // extra.
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("fragment", NewGroupSeachFragment.class.getName());
                startActivity(intent);
            }
        });
        // Initial load: the cached and server group lists, the room history for the side bar, and
        // the invite badge.
        requestData();
        updateRoom();
        setInvteNumber();
    }

    /*
     *发送群转交消息*/
    private void putGroupMove(final String id, final int Status) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("id", id);
        params.put("status", String.valueOf(Status));
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().RECEIVEGROUP)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            MovementInfoDao.getInstance().updateMovementInfo(id, Status);
                            requestData();


                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the local record stays unchanged, so the prompt can
                        // be answered again.
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    /**
     * Counts the stored follow-group entries for the current user. It posts the count as
     * UpdateGroupWarnNum, and shows it in num_tv or hides num_tv when there are none.
     */
    private void setInvteNumber() {
        List followGroups = GroupRoomInvteDbDao.getInstance().getFollowGroups(CoreManager.getInstance(getActivity()).getSelf().getUserId());
        EventBus.getDefault().post(new UpdateGroupWarnNum(followGroups.size()));
        if (followGroups != null && followGroups.size() > 0) {
            num_tv.setVisibility(View.VISIBLE);
            num_tv.setText("" + followGroups.size());
        } else {
            num_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        // Each time the fragment becomes visible again, the invite badge and the room history are
        // refreshed. The group list itself is not reloaded here.
        super.onResume();
        setInvteNumber();

        updateRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so no more events reach this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * timeLen is the absolute new end time computed by the caller, not a duration. The progress
     * dialog is closed when any result or a network error arrives.
     */
    private void updateMsgSyncTimeLen(long timeLen, int timeType) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mYanshiRoom.getId());
        params.put("endTime", String.valueOf(timeLen));
        tip.dismiss();
        // This progress dialog stays until the response or the error handler dismisses it.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().TEMPORARYSETTING)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // A successful change reloads the group list so the room shows its new
                            // end time.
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
     * Loads in two stages. It draws the cached JSON at once if there is any, then requests
     * COMMUNITMYGROUP and draws again from the reply. An empty cache skips the first stage. A
     * parse error in the cache is swallowed, so the network request is still made.
     */
    private void requestData() {
        try {
            String beanJson = SPUtils.getInstance().getString("my_group_list");
            if (!TextUtils.isEmpty(beanJson)) {
                RoomList gryList = JSON.parseObject(beanJson, RoomList.class);
                updateUI(gryList);
            }
        } catch (Exception e) {

        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().COMMUNITMYGROUP)
                .params(params)
                .build()
                .execute(new BaseCallback<RoomList>(RoomList.class) {

                    @Override
                    public void onResponse(ObjectResult<RoomList> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            updateUI(result.getData());

                            // The cache is overwritten with each successful response, so the next
                            // requestData starts from the last server copy.
                            SPUtils.getInstance().put("my_group_list", JSON.toJSONString(result.getData()));
                        } else {
                            // A failed result only stops the refresh spinner, so whatever was
                            // drawn from the cache stays on screen.
                            onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getActivity());
                        onRefreshComplete();
                    }
                });
    }

    /**
     * Returns early while the header views are not yet bound, because a cached result can arrive
     * before onActivityCreated has run. Otherwise it replaces the three lists and redraws every
     * part that shows them.
     */
    public void updateUI(RoomList gryList) {
        if (tv_group_manager == null) {
            return;
        }
        onRefreshComplete();
        create = gryList.getCreate();
        if (create != null) {
            // The owned list is posted on EventBus before rooms with moving state 1 are taken out
            // below.
            EventBus.getDefault().post(create);
        }
        manager = gryList.getManager();
        join = gryList.getJoin();
        if (create != null) {
            // Iterator.remove drops rooms with moving state 1 while looping, which a for-each loop
            // could not do safely. For example, 5 owned rooms with 2 moving gives the label 群主(3).
            Iterator<MucRoom> iterator = create.iterator();
            while (iterator.hasNext()) {
                MucRoom cc = iterator.next();
                if (cc.getMovingState() == 1) {
                    iterator.remove();
                }
            }
        }
        if (manager != null) {
            Iterator<MucRoom> iterator = manager.iterator();
            while (iterator.hasNext()) {
                MucRoom mm = iterator.next();
                if (mm.getMovingState() == 1) {
                    iterator.remove();
                }
            }
        }
        if (join != null) {
            Iterator<MucRoom> iterator = join.iterator();
            while (iterator.hasNext()) {
                MucRoom jj = iterator.next();
                if (jj.getMovingState() == 1) {
                    iterator.remove();
                }
            }
        }

        // A null manager or join list leaves that label and adapter as they were. A null create
        // list sets the owner label to 0 and clears its adapter.
        if (manager != null) {
            tv_group_manager.setText("管理(" + manager.size() + ")");
            groupManagerAdapters.setNewData(manager);
        }
        if (join != null) {
            tv_group_join.setText("群员(" + join.size() + ")");

        }
        if (create != null) {
            tv_group_create.setText("群主(" + create.size() + ")");
            groupManagerAdapter.setNewData(create);
            for (int i = 0; i < create.size(); i++) {

            }
        } else {
            tv_group_create.setText("群主(" + 0 + ")");
            groupManagerAdapter.setNewData(null);
        }


        String[] titles = {"群主", "管理"};
        List<List<MucRoom>> childs = new ArrayList<>();

        childs.add(create);
        childs.add(create);

        // The pager pages are filled before loadData rebuilds the sorted joined list for the side
        // bar.
        initViewpager();
        loadData();

    }


    /**
     * The null check lets this run from callbacks that arrive before the view is bound.
     */
    private void onRefreshComplete() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }


    /**
     * The first call builds the three pages, the adapter and the page listener. Each later call
     * only pushes the current lists into the existing pages with updateData.
     */
    private void initViewpager() {
        if (mFragmentList == null || mTitles == null) {
            mFragmentList = new ArrayList<>();
            mTitles = new String[mFragmentList.size()];

            createFragment =
                    NewGroupItemFragment.newInstance(create, "create");
            managerFragment =
                    NewGroupItemFragment.newInstance(manager, "manager");
            joinFragment =
                    NewGroupItemFragment.newInstance(join, "join");

            mFragmentList.add(createFragment);
            mFragmentList.add(managerFragment);
            mFragmentList.add(joinFragment);
            // getCount returns mTitles.length, so resizing mTitles to 3 here sets the pager to
            // three pages. Its entries are left null.
            mTitles = new String[mFragmentList.size()];
            // The child fragment manager makes the pages belong to this fragment rather than to
            // the activity.
            final GroupPageAdapter groupPageAdapter = new GroupPageAdapter(getChildFragmentManager());
            mViewPager.setAdapter(groupPageAdapter);
            mViewPager.setCurrentItem(mSelectPosition);//初始位置
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the page for the side bar, then styles the tab that matches position
                    // 0, 1 or 2.
                    mSelectPosition = position;
                    if (position == 0) {
                        setTabSelect(R.id.tv_owner_tab);
                    } else if (position == 1) {
                        setTabSelect(R.id.tv_manager_tab);
                    } else if (position == 2) {
                        setTabSelect(R.id.tv_member_tab);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {

            if (createFragment != null) {
                createFragment.updateData(create);
            }
            if (managerFragment != null) {
                managerFragment.updateData(manager);
            }
            if (joinFragment != null) {
                joinFragment.updateData(join);
            }

        }

        // A missing create, manager or join list is shown as a count of 0.
        mTvOwnerTab.setText("群主(" + (create == null ? 0 : create.size()) + ")");
        mTvManagerTab.setText("群管理(" + (manager == null ? 0 : manager.size()) + ")");
        mTvMemberTab.setText("群员(" + (join == null ? 0 : join.size()) + ")");


    }

    /**
     * Tapping a tab only moves the pager. Tab styling follows through onPageSelected.
     */
    @OnClick({R.id.tv_owner_tab, R.id.tv_manager_tab, R.id.tv_member_tab})
    public void onViewClick(View view) {

        switch (view.getId()) {

            case R.id.tv_owner_tab:
                mViewPager.setCurrentItem(0);

                break;
            case R.id.tv_manager_tab:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_member_tab:
                mViewPager.setCurrentItem(2);


                break;
        }

    }

    /*
     * 设置各标签的选中样式
     * */
    private void setTabSelect(int Id) {
        mTvOwnerTab.setTextColor(Id == R.id.tv_owner_tab ? getResources().getColor(R.color.black_33) : getResources().getColor(R.color.grey_bb));
        mTvOwnerTab.setTypeface(Id == R.id.tv_owner_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvManagerTab.setTextColor(Id == R.id.tv_manager_tab ? getResources().getColor(R.color.black_33) : getResources().getColor(R.color.grey_bb));
        mTvManagerTab.setTypeface(Id == R.id.tv_manager_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvMemberTab.setTextColor(Id == R.id.tv_member_tab ? getResources().getColor(R.color.black_33) : getResources().getColor(R.color.grey_bb));
        mTvMemberTab.setTypeface(Id == R.id.tv_member_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * A GroupEvent reloads the group list, cache first and then from the server.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupEvent event) {
        requestData();

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventCorw event) {

        // Only the owner page receives the event, and only once all three pages exist.
        if (mFragmentList != null && mFragmentList.size() >= 3) {
            createFragment.updateEventCorw(event);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void GroupUpDateEventBus(EvenGroupUpDate date) {
        LogUtils.e("收到通知");
        requestData();
    }

    /**
     * A GroupMemberApply event only refreshes the invite badge.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupMemberApply event) {
        setInvteNumber();
    }

    /**
     * Sorts the joined rooms by show name with SortHelper, which also fills existMap with the
     * letters present. The side bar gets that map and the adapter gets the sorted list. isShowList
     * goes back to 0 to match what is now shown.
     */
    private void loadData() {
        long sTime = System.currentTimeMillis();
        Map existMap = new HashMap<>();
        List<BaseSortModel<MucRoom>> sortFriends = SortHelper.toSortedModelList(join, existMap, MucRoom::getShowName);
        long time = 200 - (System.currentTimeMillis() - sTime);
        long delay;

        if (time >= 0)
            delay = time;
        else
            delay = 0;

        mSideBar.setExistMap(existMap);
        mSortFriends = sortFriends;
        mAdapter.setData(mSortFriends);
        isShowList = 0;
        onRefreshComplete();
    }

    /**
     * Requests up to 1000 rooms from page 0 of ROOM_LIST_HIS with type 0. A result code of 1 saves
     * them through FriendDao.addRooms, and any other code does nothing.
     */
    private void updateRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", 0 + "");
        params.put("pageIndex", 0 + "");
        params.put("pageSize", 1000 + "");

        HttpUtils.get().url(coreManager.getConfig().ROOM_LIST_HIS)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        if (result.getResultCode() == 1) {

                            // 成功拿到自己的房间后上传至 FriendDao 更新
                            FriendDao.getInstance().addRooms(
                                    mHandler,
                                    mLoginUserId,
                                    result.getData(),
                                    new OnCompleteListener2() {
                                        @Override
                                        public void onLoading(int progress, int max) {

                                        }

                                        @Override
                                        public void onCompleted() {
                                            if (coreManager.isLogin()) {
                                                coreManager.batchMucChat();

                                                loadDatas();
                                            }
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getActivity());
                    }
                });
    }

    /**
     * Runs in the background. A failure is reported, and a toast is shown on the UI thread.
     */
    private void loadDatas() {
        AsyncUtils.doAsync(this, t -> {
            Reporter.post("加载数据失败，", t);
            AsyncUtils.runOnUiThread(requireContext(), ctx -> ToastUtil.showToast(ctx, R.string.data_exception));
        }, c -> {
            long sTime = System.currentTimeMillis();

            // Reads every stored room for the user. With a non-empty searchKey, a room whose name
            // lacks the key is kept only if one of its members' names matches.
            List<Friend> friendList = FriendDao.getInstance().getAllRooms(mLoginUserId);

            if (!TextUtils.isEmpty(searchKey)) { // 搜索的关键字
                for (Iterator<Friend> it = friendList.iterator(); it.hasNext(); ) {
                    Friend f = it.next();
                    if (!f.getNickName().contains(searchKey)) {
                        // 群名称不匹配，判断群成员名称是否有匹配的
                        if (RoomMemberDao.getInstance().searchMemberContains(f, searchKey) == null)
                            it.remove();
                    }
                }
            }

            Map existMap = new HashMap<>();
            // Only the letter map filled here is used. The sorted list that is returned is not
            // kept.
            SortHelper.toSortedModelList(friendList, existMap, Friend::getShowName);
            // Aims for at least 200 ms in total before the side bar updates. For example, 50 ms of
            // work gives a 150 ms delay, and 250 ms gives 0.
            long time = 200 - (System.currentTimeMillis() - sTime);
            long delay;
            if (time >= 0)
                delay = time; // 展示一会儿搜索的 UI 样式
            else
                delay = 0;
            c.postDelayed(fragment -> {
                // The view may be gone by the time the delayed call runs, so the side bar is
                // null-checked.
                if (mSideBar != null) {
                    mSideBar.setExistMap(existMap);
                }
            }, delay);
        });

    }



    /**
     * Serves the pages from mFragmentList and takes the page count from mTitles.length, so the two
     * must be set together in initViewpager.
     */
    public class GroupPageAdapter extends FragmentPagerAdapter {

        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction = null;

        public GroupPageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * 清除FragmentPagerAdapter中的Fragment
         */
        public void clear(ViewGroup container) {

            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < mFragmentList.size(); i++) {
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);

                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }

            }
            mCurTransaction.commitNowAllowingStateLoss();
        }

        /**
         * Uses the same "android:switcher:viewId:itemId" tag format that FragmentPagerAdapter
         * gives its pages, so findFragmentByTag can find them.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }

    /**
     * EasyFragment inflates this layout, and the bound views and header above come from it.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_group;
    }



}

/*
 * Shows the move records for one room and lets the user undo or delete each one. onActivityCreated
 * wires a SwipeRecyclerView to GroupHomingAdapter and calls loadGroupMove, whose reply replaces
 * the adapter's data. Tapping a row's iv_group_homing icon either calls putHomingOff at once or
 * first checks the parent room with getParentIsExt. Swiping a row and confirming the dialog calls
 * dropGroupMovent. After a successful putHomingOff or dropGroupMovent the list is fetched again,
 * so the rows match the server's list.
 */
package com.dradenex.TV.zx.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.multi.EventGroupStatus;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.view.SelectionFrame;
import com.dradenex.TV.zx.bean.EvnentCombination;
import com.dradenex.TV.zx.bean.GroupMoveInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupHomingFragment extends EasyFragment {
    @BindView(R.id.rl_list)
    SwipeRecyclerView rl_list;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Created in onActivityCreated before the first load, so loadGroupMove's callback and both
     * click listeners have an adapter to work on.
     */
    GroupHomingAdapter groupHomingAdapter;
    private int type;

    /**
     * Packs the arguments read later: onActivityCreated reads "type" and loadGroupMove sends
     * "mRoomId" as roomId; "mRoomName" is stored alongside them.
     */
    public static GroupHomingFragment newInstance(String mRoomId, String mRoomName, int type) {
        GroupHomingFragment chatFileFragment = new GroupHomingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mRoomId", mRoomId);
        bundle.putString("mRoomName", mRoomName);
        bundle.putInt("type", type);
        chatFileFragment.setArguments(bundle);

        return chatFileFragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirst) {
        type = getArguments().getInt("type");

        rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row gets the single right-side delete item built by swipeMenuCreator, and
        // mMenuItemClickListener handles its taps.
        rl_list.setSwipeMenuCreator(swipeMenuCreator);

        rl_list.setOnItemMenuClickListener(mMenuItemClickListener);
        // GroupHomingAdapter always uses adapter_group_homing for rows, so the 0 passed here does
        // not choose a layout; the list stays empty until loadGroupMove fills it.
        groupHomingAdapter = new GroupHomingAdapter(0, null);
        rl_list.setAdapter(groupHomingAdapter);

        // The adapter must exist before this call, because the reply handler hands its list
        // straight to groupHomingAdapter.setNewData.
        loadGroupMove();
        btn_ok.setVisibility(View.GONE);

        groupHomingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_group_homing) {
                    // Rooms whose fromRoomType is 2 or at least 11 (for example 2, 11 or 15) go
                    // through getParentIsExt, which checks the parent room first; any other type,
                    // such as 1 or 10, is moved out at once by putHomingOff.
                    if (groupHomingAdapter.getData().get(position).getFromRoomType() == 2 ||
                            groupHomingAdapter.getData().get(position).getFromRoomType() >= 11) {
                        getParentIsExt(groupHomingAdapter.getData().get(position));
                    } else {
                        putHomingOff(groupHomingAdapter.getData().get(position));
                    }
                }
            }
        });
    }


    /**
     * Asks the server to delete one move record by its id; on success loadGroupMove runs again so
     * the deleted row disappears, otherwise the server's message is shown as a toast.
     */
    private void dropGroupMovent(GroupMoveInfo groupMoveInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("id", groupMoveInfo.getId());

        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().DROPMOVEMENTINFO)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            loadGroupMove();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Asks PARENTROOM for the parent of the record's source room before undoing the move.
     */
    private void getParentIsExt(GroupMoveInfo groupMoveInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("roomId", groupMoveInfo.getFromId());
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().PARENTROOM)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            // A parent room came back, so the move can be undone directly.
                            if (result.getData() != null) {
                                putHomingOff(groupMoveInfo);
                            } else {
                                // With no parent room, the record goes to EventBus subscribers in
                                // an EvnentCombination with resher set to true instead of to the
                                // server. When checkSuccess fails, neither branch runs.
                                EvnentCombination evnentCombination = new EvnentCombination();
                                evnentCombination.setGroupMoveInfo(groupMoveInfo);
                                evnentCombination.setResher(true);
                                EventBus.getDefault().post(evnentCombination);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                 int position) {
            // 80 dp is converted to pixels for the screen density, so the delete button has the
            // same physical width on every device.
            int width = DisplayUtil.dip2px(requireContext(), 80);
            SwipeMenuItem deleteItem = new SwipeMenuItem(requireContext())
                    .setBackgroundColorResource(R.color.redpacket_bg)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };


    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed first so the row slides back before the confirm dialog appears;
            // only right-side items exist, so the direction check below passes for the delete
            // item.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的位置。

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                showGroupHoming(groupHomingAdapter.getData().get(adapterPosition));
            }
        }
    };

    /**
     * 将群移出去
     */
    public void putHomingOff(GroupMoveInfo groupMoveInfo) {
        // Sends COMMUNITYHOME with the source room as fromId and the record's destination room as
        // whereRoomId; this screen sends no toRoomId.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", groupMoveInfo.getFromId());
        params.put("whereRoomId", groupMoveInfo.getToRoomId());
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().COMMUNITYHOME)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            loadGroupMove();
                            // After a successful move-out the list is reloaded and an
                            // EventGroupStatus(2000, 0) is posted so other subscribers can update.
                            EventBus.getDefault().post(new EventGroupStatus(2000, 0));
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Fetches the move records for the "mRoomId" argument and replaces the adapter's whole data
     * set; when the check fails, the current rows stay as they are.
     */
    private void loadGroupMove() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("roomId", getArguments().getString("mRoomId"));
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().GETMOVENTINFO)
                .params(params)
                .build()
                .execute(new ListCallback<GroupMoveInfo>(GroupMoveInfo.class) {

                    @Override
                    public void onResponse(ArrayResult<GroupMoveInfo> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            groupHomingAdapter.setNewData(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    /**
     * Only confirm has an action; cancel just closes the dialog and the record stays.
     */
    private void showGroupHoming(GroupMoveInfo groupMoveInfo) {
        SelectionFrame mSF = new SelectionFrame(getContext());
        mSF.setSomething(null, getString(R.string.del_group_hw), new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void confirmClick() {
                dropGroupMovent(groupMoveInfo);
            }
        });
        mSF.show();
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_homing;
    }

    private void getHomeingGroup() {

    }


    /**
     * Binds one GroupMoveInfo per row: the source room on one side, the destination room on the
     * other, and the time the move was agreed.
     */
    private class GroupHomingAdapter extends BaseQuickAdapter<GroupMoveInfo, BaseViewHolder> {

        public GroupHomingAdapter(int layoutResId, @Nullable List<GroupMoveInfo> data) {
            super(R.layout.adapter_group_homing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupMoveInfo item) {
            helper.setText(R.id.tv_group_name, item.getFromRoomName());
            helper.setText(R.id.tv_two_name, item.getToRoomName());

            HeadView headView = helper.getView(R.id.riv_head);
            ArrayList<String> fromList = new ArrayList<>();
            // Builds one avatar URL per member of the source room; displayRoomHeader draws the
            // room head from this list, keyed by the record id and room id.
            for (int i = 0; i < item.getFromMembers().size(); i++) {
                fromList.add(AvatarHelper.getAvatarUrl(item.getFromMembers().get(i).getUserId(), false));
            }
            AvatarHelper.getInstance().displayRoomHeader(item.getId(), item.getFromId(), headView, fromList);

            // agreeTime is multiplied by 1000L to get milliseconds; the long literal keeps the
            // product in long range, so 1,700,000,000 becomes 1,700,000,000,000 instead of
            // overflowing int.
            helper.setText(R.id.tv_group_des, getString(R.string.group_yc) + TimeUtils.sz_long_2_str(item.getAgreeTime() * 1000L));

            HeadView headViewTwo = helper.getView(R.id.riv_head_two);
            ArrayList<String> toList = new ArrayList<>();
            for (int i = 0; i < item.getToMembers().size(); i++) {
                toList.add(AvatarHelper.getAvatarUrl(item.getToMembers().get(i).getUserId(), false));
            }
            AvatarHelper.getInstance().displayRoomHeader(item.getId(), item.getToRoomId(), headViewTwo, toList);
            // Registers the icon as a child click target, which routes its taps to the
            // OnItemChildClickListener set in onActivityCreated.
            helper.addOnClickListener(R.id.iv_group_homing);
        }
    }

}

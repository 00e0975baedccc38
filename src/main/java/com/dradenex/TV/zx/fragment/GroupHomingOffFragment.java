/*
 * Reassigns a group, the record's fromId, to a place under another group. onActivityCreated reads
 * the GroupMoveInfo argument, styles the two tabs with setTitleText and calls getParentIsExt,
 * which shows the current parent's name or, when there is none, opens the ll_content panel. The
 * panel holds a GroupOffOutInFragment made by initFragmentOne; tapping tv_position toggles the
 * panel and builds a new one. btn_ok calls putHomingOff, which sends the move and adds the room
 * picked in that child as toRoomId. isZhanKai, selectMucRoom and customViewHolderFragment are
 * shared between the network callbacks and the click handlers.
 */
package com.dradenex.TV.zx.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.bean.GroupMoveInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 将群归属到另一个群名下
 **/
public class GroupHomingOffFragment extends EasyFragment {

    @BindView(R.id.btn_ok)
    TextView btn_ok;

    @BindView(R.id.search_et)
    EditText search_et;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    /**
     * onActivityCreated needs the "groupMoveInfo" argument. newInstance(GroupMoveInfo) puts the
     * caller's record there; the two-string factory puts one holding only mRoomId as fromId.
     */
    GroupMoveInfo groupMoveInfo;

    /**
     * Set only by initFragmentOne; putHomingOff reads its selectMucRoom, so it stays null until
     * the panel has been opened once.
     */
    GroupOffOutInFragment customViewHolderFragment;
    /**
     * True while the ll_content panel is expanded; setPositionLeft turns it into the icon and the
     * panel's visibility.
     */
    private boolean isZhanKai = false;
    /**
     * Parent room from the last PARENTROOM reply, or null when there is none; tv_position's
     * handler roots the tree at its officialGroupId when it is set.
     */
    MucRoom selectMucRoom;

    @BindView(R.id.tv_position)
    TextView tv_position;

    @BindView(R.id.et_move_group)
    EditText et_move_group;

    @BindView(R.id.tv_in_group)
    TextView tv_in_group;

    @BindView(R.id.tv_move_group)
    TextView tv_move_group;

    /**
     * 0 highlights tv_move_group and 1 highlights tv_in_group; it starts at 0, so the first
     * setTitleText call selects tv_move_group.
     */
    private int index;

    /**
     * The record built here carries only fromId, so getParentIsExt and putHomingOff work from that
     * id alone; officialGroupId is kept in the arguments too.
     */
    public static GroupHomingOffFragment newInstance(String mRoomId, String officialGroupId) {
        GroupHomingOffFragment chatFileFragment = new GroupHomingOffFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mRoomId", mRoomId);
        bundle.putString("officialGroupId", officialGroupId);
        GroupMoveInfo groupMoveInfo = new GroupMoveInfo();
        groupMoveInfo.setFromId(mRoomId);
        bundle.putSerializable("groupMoveInfo", groupMoveInfo);
        chatFileFragment.setArguments(bundle);

        return chatFileFragment;
    }

    public static GroupHomingOffFragment newInstance(GroupMoveInfo groupMoveInfo) {
        GroupHomingOffFragment chatFileFragment = new GroupHomingOffFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupMoveInfo", groupMoveInfo);
        chatFileFragment.setArguments(bundle);

        return chatFileFragment;
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_homing_off;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirst) {
        // The record is read once here and shared by every request below.
        groupMoveInfo = (GroupMoveInfo) getArguments().getSerializable("groupMoveInfo");

        search_et.setText(groupMoveInfo.getFromRoomName());
        setTitleText();

        tv_in_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 1;
                setTitleText();
            }
        });

        tv_move_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 0;
                setTitleText();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putHomingOff();
            }
        });
        getParentIsExt();
        tv_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the panel and builds a fresh child fragment, rooted at the known
                // parent's officialGroupId or, without one, at fromId; any room picked in the
                // previous child is dropped with it.
                isZhanKai = !isZhanKai;
                setPositionLeft();
                if (selectMucRoom != null) {
                    initFragmentOne(selectMucRoom.getOfficialGroupId());
                } else {
                    initFragmentOne(groupMoveInfo.getFromId());
                }

            }
        });
    }

    private void setPositionLeft() {
        if (isZhanKai) {
            Drawable end = getResources().getDrawable(R.mipmap.tree_expand);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would not show.
            end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
            tv_position.setCompoundDrawables(end, null, null, null);
            ll_content.setVisibility(View.VISIBLE);
        } else {
            Drawable end = getResources().getDrawable(R.mipmap.tree_expanded);
            end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
            tv_position.setCompoundDrawables(end, null, null, null);
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Asks PARENTROOM for the current parent of fromId. A non-null reply collapses the panel and
     * shows the parent's name; a null reply writes a notice into et_move_group and expands the
     * panel with a tree rooted at fromId.
     */
    private void getParentIsExt() {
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
                            if (result.getData() != null) {
                                isZhanKai = false;
                                et_move_group.setText(result.getData().getName());
                            } else {
                                et_move_group.setText("此群不存在，请重新指定位置");
                                isZhanKai = true;

                            }
                        }

                        // Runs even when checkSuccess fails; then isZhanKai keeps its earlier
                        // value and decides whether the panel is shown.
                        if (isZhanKai) {
                            ll_content.setVisibility(View.VISIBLE);
                            initFragmentOne(groupMoveInfo.getFromId());
                        } else {
                            ll_content.setVisibility(View.GONE);
                        }
                        // Stored after the branch, so a later tv_position tap uses this parent, or
                        // null, to pick the tree's root.
                        selectMucRoom = result.getData();
                        setPositionLeft();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }


    /**
     * 返回当前位置
     */
    private void getRoomInfo() {
        // Requests RETURNPOSITION for fromId and writes the name found in the reply's member into
        // et_move_group.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", groupMoveInfo.getFromId());
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().RETURNPOSITION)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            et_move_group.setText(result.getData().getMember().getFromRoomName());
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


    public void putHomingOff() {
        // Sends COMMUNITYHOME with fromId and the record's toRoomId as whereRoomId; toRoomId is
        // added only when the child fragment exists and has a selected room, as after the user
        // picks one in the opened tree.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", groupMoveInfo.getFromId());
        params.put("whereRoomId", groupMoveInfo.getToRoomId());

        if (customViewHolderFragment != null) {
            if (customViewHolderFragment.selectMucRoom != null) {
                params.put("toRoomId", customViewHolderFragment.selectMucRoom.getId());
            }
        }

        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().COMMUNITYHOME)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // A successful reply changes nothing on screen; only a failure shows the
                        // server's message.
                        if (!Result.checkSuccess(mContext, result)) {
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

    private void initFragmentOne(String officialGroupId) {
        // replace swaps out any earlier child in fl_content, so only the newest tree is shown; the
        // FragmentManager carries out the commit later.
        customViewHolderFragment = GroupOffOutInFragment.newInstance(groupMoveInfo.getFromId(), false, officialGroupId);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, customViewHolderFragment, "customViewHolderFragment").commit();
    }

    /**
     * 根据 index 切换两个标签的选中样式
     */
    private void setTitleText() {
        // Any index other than 0 or 1 leaves both tabs as they are.
        if (index == 0) {
            tv_move_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_move_group.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_in_group.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_in_group.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (index == 1) {
            tv_in_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_in_group.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_move_group.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_move_group.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }
}

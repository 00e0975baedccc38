/*
 * A payment page that shows paid upgrade options for the user's own account or for one group the
 * user created, and tracks which option in each category is selected. onActivityCreated reads the
 * pay kind from the arguments, shows the matching sections and builds three adapters that share
 * one click listener. It then loads the owned groups from the local database, or for a personal
 * account refreshes straight away. initHeadView and getPayMsg then fill the header and request the
 * upgrade info from the server. That response is split by item type into storage, cartoon and
 * group lists whose current picks the getters return. setRoom and the picker result from
 * WallGroupActivity swap the current room and repeat the header-and-fetch step.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.UpgradeInfo;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.redpacket.WallGroupActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SpannableStringUtil;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.view.WrapContentHeightViewPager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WallPayFragment extends EasyFragment {
    @BindView(R.id.img_head)
    HeadView imgHead;
    @BindView(R.id.img_down)
    ImageView imgDown;
    @BindView(R.id.tv_empty_content)
    ConstraintLayout tvEmptyContent;
    @BindView(R.id.btn_copy)
    ImageView btnCopy;
    @BindView(R.id.img_office_group)
    ImageView imgOfficeGroup;
    @BindView(R.id.ll_pay_content)
    LinearLayout llPayContent;
    @BindView(R.id.storage_content)
    LinearLayout storageContent;
    @BindView(R.id.cartoon_content)
    LinearLayout cartoonContent;
    @BindView(R.id.group_content)
    LinearLayout groupContent;
    @BindView(R.id.rv_storage)
    RecyclerView rvStorage;
    @BindView(R.id.rv_cartoon)
    RecyclerView rvCartoon;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.tv_user_storage)
    TextView tvUserStorage;
    @BindView(R.id.tv_cartoon_num)
    TextView tvCartoonNum;
    @BindView(R.id.tv_group_num)
    TextView tvGroupNum;
    @BindView(R.id.account_msg)
    LinearLayout mAccountMsg;
    @BindView(R.id.img_user)
    RoundedImageView imgUser;
    @BindView(R.id.cl_head_layout)
    ConstraintLayout clHeadLayout;
    @BindView(R.id.tv_free_mum)
    TextView tvNumFree;
    @BindView(R.id.tv_storage_free)
    TextView tvStorageFree;
    @BindView(R.id.tv_user_name)
    TextView tvName;
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_empty_msg)
    TextView tvEmptyMsg;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_account_title)
    TextView tvAccountTitle;
    /**
     * All three adapters are created in onActivityCreated and must exist before any server
     * response arrives, since translateInfo and the click listener call them without null checks.
     */
    private WallPayAdapter mStorageAdapter;
    private WallPayAdapter mCartoonAdapter;
    private WallPayAdapter mGroupAdapter;
    public final static int PERSON_PAY=1;
    public final static int GROUP_PAY=2;
    public final static int OFFICE_PAY=3;
    private int mPayType;//1:个人  2:社群  3:官群
    /**
     * Selected row index within each adapter's own list, or -1 for none. WallPayAdapter.convert
     * compares these with each row's adapter position to decide which checkbox is ticked. The
     * cartoon and group indexes start at the int default 0, so their first row shows as checked
     * until changed.
     */
    private int mStorePosition;
    private int mCartoonPosition;
    private int mGroupPosition;
    /**
     * Rooms the user may pay for. The first entry becomes mMucRoom, the room the header and the
     * fetch use. It is rebuilt by getGroupDaoList and setRoom and sent to WallGroupActivity as the
     * choice list.
     */
    private ArrayList<MucRoom> mRoomList=new ArrayList<>();
    private MucRoom mMucRoom;
    /**
     * Currently selected upgrade item per category; null when the user has deselected it.
     * translateInfo presets each to the first item of its type in the latest response.
     */
    private UpgradeInfo.UpgradeInfoBean storageInfo;
    private UpgradeInfo.UpgradeInfoBean cartoonInfo;
    private UpgradeInfo.UpgradeInfoBean groupInfo;
    /**
     * Set only through the one-argument constructor; when it is null the fragment does not
     * register its root view with the pager.
     */
    private WrapContentHeightViewPager mViewPager;
    /**
     * Shared by all three adapters, so it routes on the clicked item's type rather than on which
     * adapter fired. Each category is single-select: tapping the selected row clears both its
     * index and its info, and tapping another row moves the selection there. notifyDataSetChanged
     * is needed so convert redraws the checkboxes.
     */
    private BaseQuickAdapter.OnItemChildClickListener listener=new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            UpgradeInfo.UpgradeInfoBean infoBean = (UpgradeInfo.UpgradeInfoBean) adapter.getData().get(position);

            // Storage items can only be deselected here; tapping an unselected storage row shows a
            // toast and leaves the selection as it was.
            if(infoBean.getType()==1){
                if(position==mStorePosition) {
                    //如果已经选中了就取消选中
                    mStorePosition=-1;
                    storageInfo=null;
                }else{
                    ToastUtilsNew.getInstance(mContext).showToastCustom("开发中敬请期待",17,0,0);

                }
                mStorageAdapter.notifyDataSetChanged();
            }else if(infoBean.getType()==2){
                if(position==mCartoonPosition) {
                    mCartoonPosition=-1;
                    cartoonInfo=null;
                }else{//未选中就改变状态为选中
                    cartoonInfo=infoBean;
                    mCartoonPosition=position;
                }

                mCartoonAdapter.notifyDataSetChanged();
            }else if(infoBean.getType()==3){
                if(position==mGroupPosition) {
                    mGroupPosition=-1;
                    groupInfo=null;
                }else{//未选中就改变状态为选中
                    groupInfo=infoBean;
                    mGroupPosition=position;
                }

                // A type outside 1 to 3 matches no branch, so nothing is redrawn or changed.
                mGroupAdapter.notifyDataSetChanged();
            }
        }
    };

    public WallPayFragment(){
    }

    public WallPayFragment(WrapContentHeightViewPager viewPager){
        mViewPager = viewPager;
    }

    /**
     * Packs the pager position and the pay kind into the arguments that onActivityCreated reads.
     * The pager itself is passed through the constructor because it cannot go into a Bundle.
     */
    public static WallPayFragment newInstance(WrapContentHeightViewPager viewPager, int tuPos,int payType) {
        WallPayFragment fm = new WallPayFragment(viewPager);
        Bundle bundle = new Bundle();
        bundle.putInt("index", tuPos);
        bundle.putInt("pay_type", payType);
        fm.setArguments(bundle);
        return fm;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedViewState) {
        // If no arguments are given, the index is 0 and mPayType keeps the PERSON_PAY fallback
        // only when arguments exist; otherwise it stays at the int default 0, which matches no pay
        // kind.
        int index = 0;
        if (getArguments() != null) {
             index = getArguments().getInt("index",0);
             mPayType = getArguments().getInt("pay_type",PERSON_PAY);
            // A "roomList" argument is used only if a caller supplied one. When present, its first
            // room becomes the current room before any loading.
            if(getArguments().getSerializable("roomList")!=null){
                mRoomList= (ArrayList<MucRoom>) getArguments().getSerializable("roomList");
            }
        }

        if(mRoomList!=null&&mRoomList.size()>0){
            mMucRoom=mRoomList.get(0);
        }

        // Lets the wrap-content pager measure this page by its own root view at position index.
        if(mViewPager!=null){
            mViewPager.setViewForPosition(mRootView, index);
        }
        // Only the sections for the chosen kind are made visible. A personal account shows storage
        // and cartoon; the group kinds show storage and group. The free-quota labels differ per
        // kind.
        if(mPayType==PERSON_PAY){
            storageContent.setVisibility(View.VISIBLE);
            cartoonContent.setVisibility(View.VISIBLE);
            imgOfficeGroup.setVisibility(View.GONE);
            tvStorageFree.setText("(免费：10GB)");
            tvNumFree.setText("(免费:1w人)");
        }else if(mPayType==GROUP_PAY){
            storageContent.setVisibility(View.VISIBLE);
            groupContent.setVisibility(View.VISIBLE);
            imgOfficeGroup.setVisibility(View.GONE);
            tvStorageFree.setText("(免费：20GB)");
            tvNumFree.setText("(免费:1w人)");
        }else if(mPayType==OFFICE_PAY){
            storageContent.setVisibility(View.VISIBLE);
            groupContent.setVisibility(View.VISIBLE);
            imgOfficeGroup.setVisibility(View.VISIBLE);
            tvStorageFree.setText("(免费：30GB)");
            tvNumFree.setText("(免费:5w人)");
        }
        mStorageAdapter=new WallPayAdapter(new ArrayList());
        // Storage and cartoon options lay out two per row, while group options use a single-column
        // list.
        rvStorage.setLayoutManager(new GridLayoutManager(mContext,2));
        rvStorage.setAdapter(mStorageAdapter);
        mStorageAdapter.setOnItemChildClickListener(listener);

        mCartoonAdapter=new WallPayAdapter(new ArrayList());
        rvCartoon.setLayoutManager(new GridLayoutManager(mContext,2));
        rvCartoon.setAdapter(mCartoonAdapter);
        mCartoonAdapter.setOnItemChildClickListener(listener);

        mGroupAdapter=new WallPayAdapter(new ArrayList());
        rvGroup.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.setOnItemChildClickListener(listener);
        // Storage starts with nothing selected, unlike the cartoon and group indexes.
        mStorePosition=-1;
        if((mPayType==OFFICE_PAY||mPayType==GROUP_PAY)&&mRoomList==null||mRoomList.isEmpty()){
            getGroupDaoList();
        }else if(mPayType==PERSON_PAY){
            updateData();
        }
    }

    /**
     * Refreshes the header and refetches the upgrade info for the current room, or for the user
     * when the kind is personal. Called after a new room comes back from WallGroupActivity.
     */
    public void updateData() {
        if(mPayType==GROUP_PAY) {
            // Preselects the first row, matching translateInfo, which sets the category's info to
            // the first item of that type.
            mCartoonPosition= 0;
            initHeadView();
            getPayMsg(mMucRoom);
        }else if(mPayType==OFFICE_PAY){
            mGroupPosition=0;
            initHeadView();
            getPayMsg(mMucRoom);
        }else{
            initHeadView();
            getPayMsg(null);
        }

    }

    /**
     * Fills the header from the logged-in user for a personal account, or from mMucRoom for a
     * group kind. When there is no room, it swaps the pay sections for the empty-state panel.
     */
    private void initHeadView() {
        if(mPayType==PERSON_PAY){
            tvName.setText(coreManager.getSelf().getNickName());
            tvAccountTitle.setText(getResources().getString(R.string.communication));
            tvAccount.setText(coreManager.getSelf().getAccount());
            AvatarHelper.getInstance().displayCartoonAvatar(coreManager.getSelf().getNickName(), coreManager.getSelf().getUserId(), imgUser, ScreenUtil.dip2px(mContext, 30), true);
            imgDown.setVisibility(View.GONE);
            imgHead.setVisibility(View.GONE);
            imgUser.setBackgroundColor(getResources().getColor(R.color.color_line_ee));
            imgUser.setVisibility(View.VISIBLE);
        }else if(mPayType==GROUP_PAY||mPayType==OFFICE_PAY){
            // Returns early if the views are not bound yet, such as when setRoom runs before the
            // view exists.
            if(imgHead==null){
                return;
            }
            imgHead.setVisibility(View.VISIBLE);
            imgUser.setVisibility(View.INVISIBLE);
            if(mMucRoom==null){
                if(mPayType==GROUP_PAY){
                    tvName.setText("没有群信息");
                    tvEmptyTitle.setText("暂无可充值的社群");
                }else{
                    tvName.setText("没有官群信息");
                    tvEmptyTitle.setText("暂无可充值的官群");
                }
                llPayContent.setVisibility(View.GONE);
                tvEmptyContent.setVisibility(View.VISIBLE);
                btnCopy.setVisibility(View.GONE);
                mAccountMsg.setVisibility(View.GONE);
            }else {
                tvName.setText(mMucRoom.getName());
                tvAccountTitle.setText(getResources().getString(R.string.group_number));
                // Shown with a space every four characters; the copy button copies this spaced
                // text as displayed.
                tvAccount.setText(formatName(mMucRoom.getGroupId()));
                setGroupHeadImg();
                llPayContent.setVisibility(View.VISIBLE);
                tvEmptyContent.setVisibility(View.GONE);
                mAccountMsg.setVisibility(View.VISIBLE);
                btnCopy.setVisibility(View.VISIBLE);
                // The member count comes from userSize, which getGroupDaoList fills from the
                // locally stored members. It stays at the bean's default when none are stored.
                String format = getResources().getString(R.string.group_user_man, mMucRoom.getUserSize());
                tvGroupNum.setText(format);

            }
        }
    }
    // 每四个字符插入一个空格
    private String formatName(String id) {
        // An empty or null id gives an empty string.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < id.length(); i++) {
            // A space goes before every character whose index is a non-zero multiple of four, e.g.
            // "12345678901" becomes "1234 5678 901".
            if (i != 0 && i % 4 == 0) {
                builder.append(" ");
            }
            builder.append(id.charAt(i));
        }
        return builder.toString();
    }
    private void setGroupHeadImg() {
        if(mMucRoom==null){
            return;
        }
        // The group avatar is built from one avatar URL per member. With no members the header
        // image is left unchanged.
        List<MucRoomMember> mucRoomMemberList = mMucRoom.getMembers();

        if(mucRoomMemberList!=null&&!mucRoomMemberList.isEmpty()){
            ArrayList<String> iconUrlList = new ArrayList<>();
            for(int i=0;i<mucRoomMemberList.size();i++){
                iconUrlList.add(AvatarHelper.getAvatarUrl(mucRoomMemberList.get(i).getUserId(),false));
            }
            imgHead.setRound(true);
            AvatarHelper.getInstance().displayRoomHeader(mMucRoom.getId(), mMucRoom.getJid(), imgHead, iconUrlList);
        }
    }

    private void getGroupDaoList() {
        // The list is cleared before the async load refills it, so a failed load leaves it empty.
        mRoomList.clear();
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        // On failure the error is reported, and the progress dialog is closed with a toast on the
        // UI thread. On success the room list is built off the main thread, and the header and
        // fetch run back on the UI thread.
        AsyncUtils.doAsync(this, e -> {
            Reporter.post("加载数据失败，", e);
            AsyncUtils.runOnUiThread(WallPayFragment.this, fragment -> {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(mContext, R.string.data_exception);
            });
        }, context -> {
            List<MucRoom> rooms = new ArrayList<>();
            String loginUserId = coreManager.getSelf().getUserId();
            for (Friend room : FriendDao.getInstance().getAllRooms(loginUserId)) {
                int groupType=0;
                // A groupType that does not parse as an integer stays 0. It then counts as an
                // ordinary group under the GROUP_PAY filter.
                try{
                    groupType=Integer.valueOf(room.getGroupType());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Official groups qualify only with status 0, group type 2, and the logged-in user
                // as creator.
                if(mPayType==OFFICE_PAY&&room.getGroupStatus()==0&&groupType==2){
                        if (TextUtils.equals(loginUserId, room.getRoomCreateUserId())) {
                            MucRoom mucRoom = new MucRoom();
                            mucRoom.setId(room.getRoomId());
                            mucRoom.setName(TextUtils.isEmpty(room.getRemarkName()) ? room.getNickName() : room.getRemarkName());
                            mucRoom.setGroupId(room.getGroupId());
                            mucRoom.setJid(room.getOwnerId());
                            List<RoomMember> roomMemberList = RoomMemberDao.getInstance().getRoomMember(room.getRoomId());
                            if(roomMemberList!=null&&roomMemberList.size()>0){
                                mucRoom.setUserSize(roomMemberList.size());
                            }
                            rooms.add(mucRoom);
                    }
                }else if(mPayType==GROUP_PAY&&room.getGroupStatus()==0&&(groupType==0||groupType==1||groupType==3
                        ||groupType==5)&&TextUtils.equals(loginUserId, room.getRoomCreateUserId())){
                    // Ordinary groups qualify with status 0, group type 0, 1, 3 or 5, and the
                    // logged-in user as creator.
                    MucRoom mucRoom = new MucRoom();
                    mucRoom.setName(TextUtils.isEmpty(room.getRemarkName()) ? room.getNickName() : room.getRemarkName());
                    mucRoom.setId(room.getRoomId());
                    mucRoom.setJid(room.getOwnerId());
                    mucRoom.setGroupId(room.getGroupId());
                    List<RoomMember> roomMemberList = RoomMemberDao.getInstance().getRoomMember(room.getRoomId());
                    if(roomMemberList!=null&&roomMemberList.size()>0){
                        mucRoom.setUserSize(roomMemberList.size());
                    }
                    rooms.add(mucRoom);
                }
            }
            // mRoomList is filled from this worker thread, before the UI-thread callback below
            // reads it.
            if(rooms.size()>0){
                mRoomList.addAll(rooms);
            }
            if(mRoomList.size()>0){
                mMucRoom=mRoomList.get(0);
            }
            // If no room qualified, mMucRoom keeps whatever value it had before the load;
            // initHeadView shows the empty state only when it is null.
            AsyncUtils.runOnUiThread(WallPayFragment.this, fragment -> {
                initHeadView();
                getPayMsg(mMucRoom);
            });

        });
    }

    public boolean isOk(RoomMember member) {
        if(member==null){
            return true;
        }
        if (member.getRole() == 1 || member.getRole() == 2) {
            return true;
        }
        return false;
    }

    @OnClick({R.id.user_content, R.id.img_down, R.id.btn_copy})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.btn_copy:
                // Copies the header account text, which for a group is the spaced group number.
                SystemUtil.copyText(mContext, tvAccount.getText().toString());
                break;
            case R.id.user_content:
            case R.id.img_down:
                // Only group kinds open the room picker. The current list goes along, and the
                // chosen room comes back in onActivityResult under request code 3333.
                if(mPayType==OFFICE_PAY||mPayType==GROUP_PAY){
                    Intent intent = new Intent(getActivity(),WallGroupActivity.class);
                    intent.putExtra("payType", mPayType);
                    intent.putExtra("rooms", mRoomList);
                    startActivityForResult(intent,3333);
                }
                break;
        }
    }

    private void getPayMsg(MucRoom mucRoom){
        // The server's upgradeType matches the pay kind one to one. An unknown kind falls back to
        // 1, the personal request.
        int upgradeType=1;
        if(mPayType==PERSON_PAY){
            upgradeType=1;
        }else if(mPayType==GROUP_PAY){
            upgradeType=2;
        }else if(mPayType==OFFICE_PAY){
            upgradeType=3;
        }

        // Group kinds need a room id. Without one no request is sent, and the dialog opened by
        // getGroupDaoList is closed here.
        if((upgradeType==2||upgradeType==3)&&mucRoom==null){
            DialogHelper.dismissProgressDialog();
            return;
        }

        Map<String,String> params=new HashMap<>();
        params.put("upgradeType",upgradeType+"");

        // For a personal account no roomId is sent, so the server answers for the user.
        if(mucRoom!=null){
            params.put("roomId",mucRoom.getId()+"");
        }
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().UPGRADE_GET_UPGRADE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<UpgradeInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only a checked successful result with data updates the lists and the
                        // usage text. A failure just closes the progress dialog and keeps the data
                        // shown.
                        if (Result.checkSuccess(mContext, result)) {
                            UpgradeInfo upgradeInfo = result.getData();
                            if (upgradeInfo == null) {
                                return;
                            }else{
                                List<UpgradeInfo.UpgradeInfoBean> upgradeInfoList = upgradeInfo.getUpgradeInfo();

                                translateInfo(upgradeInfoList);

                                // Only the first dataInfo entry is used for the usage and
                                // remaining counts.
                                if(upgradeInfo.getDataInfo()!=null&&!upgradeInfo.getDataInfo().isEmpty()){
                                    initItemInfo(upgradeInfo.getDataInfo().get(0));
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    private void getStorageMsg(){
        Map<String,String> params=new HashMap<>();
        params.put("upgradeType","1");
        HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().UPGRADE_GET_UPGRADE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<UpgradeInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            UpgradeInfo upgradeInfo = result.getData();
                            if (upgradeInfo == null) {
                                return;
                            }else{
                               if(upgradeInfo.getDataInfo()!=null&&!upgradeInfo.getDataInfo().isEmpty()){
                                    initItemInfo(upgradeInfo.getDataInfo().get(0));
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Splits the server list by type: 1 for storage, 2 for cartoon and 3 for group. Items of any
     * other type are dropped.
     */
    private void translateInfo(List<UpgradeInfo.UpgradeInfoBean> upgradeInfoList) {
        if(upgradeInfoList!=null&&!upgradeInfoList.isEmpty()){
            List<UpgradeInfo.UpgradeInfoBean> storageUpGradeList = new ArrayList<>();
            List<UpgradeInfo.UpgradeInfoBean> cartoonUpGradeList = new ArrayList<>();
            List<UpgradeInfo.UpgradeInfoBean> groupUpGradeList = new ArrayList<>();
            for(UpgradeInfo.UpgradeInfoBean infoBean : upgradeInfoList){
                if(infoBean.getType()==1){
                    storageUpGradeList.add(infoBean);
                }else if(infoBean.getType()==2){
                    cartoonUpGradeList.add(infoBean);
                }else if(infoBean.getType()==3){
                    groupUpGradeList.add(infoBean);
                }
            }
            // The first item of each type becomes that category's current info, matching the
            // preselected first row.
            if(!storageUpGradeList.isEmpty()){
                storageInfo = storageUpGradeList.get(0);
            }
            if(!cartoonUpGradeList.isEmpty()){
                cartoonInfo = cartoonUpGradeList.get(0);
            }
            if(!groupUpGradeList.isEmpty()){
                groupInfo = groupUpGradeList.get(0);
            }
            // An adapter is replaced only when its type appears in the response, so a category
            // missing from a later response keeps its earlier rows.
            if(!storageUpGradeList.isEmpty()){
                mStorageAdapter.setNewData(storageUpGradeList);
            }
            if(!cartoonUpGradeList.isEmpty()){
                mCartoonAdapter.setNewData(cartoonUpGradeList);
            }
            if(!groupUpGradeList.isEmpty()){
                mGroupAdapter.setNewData(groupUpGradeList);
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    public void initItemInfo(UpgradeInfo.DataInfoBean dataInfoBean){
        // Remaining amounts are totals minus used. For example, storageSize 10 and useStorage 3
        // give 7 remaining. The storage line reads used/remaining, with the remaining part
        // highlighted in red.
        String residueSize = getResources().getString(R.string.user_storage_size, dataInfoBean.getUseStorage());
        String userSize = getResources().getString(R.string.residue_storage_size, dataInfoBean.getStorageSize()-dataInfoBean.getUseStorage());
        SpannableString spannableString = SpannableStringUtil.highlight(mContext,residueSize+"/"+userSize,userSize,"#FF4646",0,0);
        tvUserStorage.setText(spannableString);
        String cartoonSize = getResources().getString(R.string.cartoon_residue_size, dataInfoBean.getTurnCartoonSize()-dataInfoBean.getUseCartoon());
        // The cartoon count is green while some remain and turns the red-packet color at zero or
        // below.
        if(dataInfoBean.getTurnCartoonSize()-dataInfoBean.getUseCartoon()>0){
            tvCartoonNum.setTextColor(getResources().getColor(R.color.greenn));
        }else{
            tvCartoonNum.setTextColor(getResources().getColor(R.color.redpacket_bg));
        }
        tvCartoonNum.setText(cartoonSize);
    }

    /**
     * Replaces the room list with a copy of the given rooms and makes the first one current. A
     * null or empty list clears the current room, so the header shows the empty state and no
     * request is sent for group kinds.
     */
    public void setRoom(List<MucRoom> rooms) {
        mRoomList.clear();
        if(rooms!=null){
            mRoomList.addAll(rooms);
        }
        if(rooms!=null&&rooms.size()>0){
            mMucRoom=rooms.get(0);
        }else{
            mMucRoom=null;
        }
        initHeadView();
        getPayMsg(mMucRoom);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_wall_pay;
    }

    /**
     * Inner class so convert can read the fragment's selection indexes. The same layout serves all
     * three categories, which convert tells apart by each item's type.
     */
    public class WallPayAdapter extends BaseQuickAdapter<UpgradeInfo.UpgradeInfoBean, BaseViewHolder> {
        public WallPayAdapter(@Nullable List<UpgradeInfo.UpgradeInfoBean> data) {
            super(R.layout.item_wall_pay, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UpgradeInfo.UpgradeInfoBean item) {
            // 循环列表时 数据错乱，需重置
            holder.setChecked(R.id.check, false);
            // The checkbox is reset first because rows are recycled. It is ticked only when this
            // row's position equals the stored index for the item's own type.
            if(mStorePosition==holder.getAdapterPosition()&&item.getType()==1){
                holder.setChecked(R.id.check, true);
            }else if(mCartoonPosition==holder.getAdapterPosition()&&item.getType()==2){
                holder.setChecked(R.id.check, true);
            }else if(mGroupPosition==holder.getAdapterPosition()&&item.getType()==3){
                holder.setChecked(R.id.check, true);
            }
            // A negative cost marks an info-only row: the checkbox is hidden and the description
            // goes in the price field. Otherwise the description labels the checkbox and the price
            // shows as yuan.
            if(item.getCost()<0){//单价小于0则不显示数值
                holder.setGone(R.id.check, false);
                holder.setText(R.id.tv_money,item.getInfoDesc());
            }else{
                holder.setGone(R.id.check, true);
                holder.setText(R.id.check, item.getInfoDesc());
                holder.setText(R.id.tv_money, "¥"+item.getCost()+"元");
            }
            // Registers the checkbox as a child click, which routes taps to the shared listener.
            holder.addOnClickListener(R.id.check);
        }
    }

    public MucRoom getMucRoom(){
        return mMucRoom;
    }

    /**
     * The current picks for each category. Each is null after the user deselects it and replaced
     * by the first item of its type on the next successful fetch.
     */
    public UpgradeInfo.UpgradeInfoBean getStorageInfo(){
        return storageInfo;
    }

    public UpgradeInfo.UpgradeInfoBean getCartoonInfo(){
        return cartoonInfo;
    }
    public UpgradeInfo.UpgradeInfoBean getGroupInfo(){
        return groupInfo;
    }

    /**
     * Only an OK result for request 3333 that carries a "mucRoom" extra switches the current room
     * and refetches. mRoomList itself stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3333){
                if (data != null){
                    if(data.getSerializableExtra("mucRoom")!=null){
                        mMucRoom = (MucRoom) data.getSerializableExtra("mucRoom");
                        updateData();
                    }
                }
            }
        }
    }
}

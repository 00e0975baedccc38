/*
 * Shows a room's notice list and offers delete, forward and save actions on a long-pressed notice.
 * The roomId, isWg and role arguments are read in onActivityCreated, and onResume reloads the list
 * through loadData. That list then passes through filterDataByWg before the adapter shows it. A
 * long press stores the pressed item in informationDTO. isMoreOperate then decides from role and
 * the item's download flags whether the AlbumOperatePpWindow appears. The popup's ClickListener
 * deletes by adapter position but forwards and saves from informationDTO, so it depends on the
 * long press having run first.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.SelectForawdPopupWindow;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeListAdapter;
import com.dradenex.TV.zx.bean.GroupResources;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.UpdateDataListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupNoticeFragment extends EasyFragment implements SelectForawdPopupWindow.SendCardS {
    @BindView(R.id.rl_list)
    RecyclerView rl_list;
    /**
     * These three fields are copied from the arguments bundle in onActivityCreated and then decide
     * both filtering and which actions are allowed.
     */
    private String roomId;
    private boolean isWg;
    private int role;
    private SelectForawdPopupWindow mSelectCardPopupWindow;

    /**
     * Packs roomId, isWg and role under the same keys that onActivityCreated reads, but puts them
     * on a new GroupNoticeFragmentV2 rather than on this class.
     */
    public static GroupNoticeFragmentV2 newInstance(String id, int role,boolean isWg) {
        GroupNoticeFragmentV2 fragment = new GroupNoticeFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", id);
        bundle.putBoolean("isWg", isWg);
        bundle.putInt("role", role);
        fragment.setArguments(bundle);
        return fragment;
    }


    GroupNoticeListAdapter groupFileListAdapter;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean view) {
        // The fragment must be created with an arguments bundle, because getArguments() is
        // dereferenced here without a null check.
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");
        rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data and is filled only when loadData's response arrives.
        groupFileListAdapter = new GroupNoticeListAdapter(0, null);
        rl_list.setAdapter(groupFileListAdapter);
        groupFileListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // This stores the last long-pressed notice, which the forward and save branches of
                // ClickListener read later.
                informationDTO = groupFileListAdapter.getItem(position);
                ActivityList activityList = new ActivityList();
                activityList.setIsPublic(informationDTO.getIsPublic());
                activityList.setForward(informationDTO.getForward());
                activityList.setForwardId(informationDTO.getForwardId());
                activityList.setIsMemberDownload(informationDTO.getIsMemberDownload());
                activityList.setIsWatchDownload(informationDTO.getIsWatchDownload());
                // The popup opens only when isMoreOperate allows it, so a plain member may
                // long-press a notice and see nothing.
                boolean operate = isMoreOperate(informationDTO);
                if(operate){
                    // The position is captured here so that the delete branch can look the item up
                    // again in the adapter.
                    mPpWindow = new AlbumOperatePpWindow(getContext(), role, new ClickListener(position), activityList, isWg,true);
                    mPpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -view.getHeight());

                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * This field is shared between the long-press listener, which writes it, and ClickListener,
     * which reads it for forwarding and saving.
     */
    GroupResources.InformationDTO informationDTO;

    /**
     * Handles the popup's buttons, which are told apart by view id; ids it does not know are
     * ignored.
     */
    public class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }


        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View view) {
            mPpWindow.dismiss();
            switch (view.getId()) {
                case R.id.tv_delete:

                    // Delete reads the forwardId from the adapter's current item at the captured
                    // position, then reloads the list once the callback fires.
                    GroupUtils.deleteNotice(getContext(), roomId, groupFileListAdapter.getItem(position).getForwardId(), new UpdateDataListener() {
                        @Override
                        public void updateData(String data) {
                            loadData();
                        }
                    });
                    break;
                case R.id.tv_forward:
                    mPpWindow.dismiss();

                    // Forward wraps the notice's text and title in an InstantMessage of type 1 and
                    // passes it to the selection screen as an extra.
                    Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                    InstantMessage instantMessage = new InstantMessage();
                    instantMessage.setType(1);
                    instantMessage.setContent(informationDTO.getText());
                    instantMessage.setTitle(informationDTO.getTitle());
                    intent.putExtra("instantMessage", instantMessage);
                    startActivity(intent);
                    break;
                case R.id.tv_save:
                    // Save sends a JSON array holding one object of type 5; shareURL is added only
                    // when the notice has at least one picture, and only the first one is used.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "5");
                    jsonObject.put("msg", informationDTO.getText());
                    jsonObject.put("msgId", informationDTO.getForwardId());
                    jsonObject.put("title", informationDTO.getTitle());
                    // s stays empty when there are no pictures, and it is still passed as the
                    // first argument to collectionAdd.
                    String s = "";
                    if (informationDTO.getPicPath() != null && informationDTO.getPicPath().size() > 0) {
                        s = informationDTO.getPicPath().get(0);
                        jsonObject.put("shareURL", s);
                    }
                    jsonObject.put("collectType", "5");
                    jsonArray.add(jsonObject);
                    String s1 = JSON.toJSONString(jsonArray);

                    GroupUtils.collectionAdd(getContext(), s, "5", s1, new UpdateDataListener() {
                        @Override
                        public void updateData(String data) {

                        }
                    });
                    break;
            }
        }
    }

    private AlbumOperatePpWindow mPpWindow;

    /**
     * Roles 1 and 2 always get the popup, while other roles need the relevant download flag to be
     * 0. For example, role 3 with isWg false and isMemberDownload 1 gives false, so no popup
     * appears.
     */
    private boolean isMoreOperate(GroupResources.InformationDTO dataSource) {
        boolean value = true;
        int vlue = role;
        if (vlue == 1 || vlue == 2) {
            value = true;
        } else {
            if (isWg) {
                if (dataSource.getIsWatchDownload() == 0) {
                    value = true;
                } else {
                    value = false;
                }
            } else {
                if (dataSource.getIsMemberDownload() == 0) {
                    value = true;
                } else {
                    value = false;
                }
            }
        }
        return value;
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice;
    }

    public void sendCard(Friend friend) {

    }

    @Override
    public void sendCardS(List<Friend> defaultFriends) {
        for (int i = 0; i < defaultFriends.size(); i++) {
            sendCard(defaultFriends.get(i));
        }

    }

    /**
     * Requests the notice list with the access token and the roomId taken straight from the
     * arguments bundle.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getArguments().getString("roomId"));
        HttpUtils.get().url(coreManager.getConfig().ROOMNOTICELIST)
                .params(params)
                .build()
                .execute(new ListCallback<GroupResources.InformationDTO>(GroupResources.InformationDTO.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupResources.InformationDTO> result) {
                        // Only resultCode 1 with non-null data changes the list; any other
                        // response leaves the shown items as they were.
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                filterDataByWg(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }


                });

    }

    /**
     * Without isWg the whole response is shown. With isWg only notices whose isPublic is 0 are
     * kept, so items with isPublic 0, 1 and 0 leave two rows.
     */
    private void filterDataByWg(List<GroupResources.InformationDTO> data){
        if(!isWg){
            groupFileListAdapter.setNewData(data);
            return;
        }
        // With isWg, an empty response clears the adapter and returns here.
        if(data.isEmpty()){
            groupFileListAdapter.setNewData(new ArrayList<GroupResources.InformationDTO>());
            return;
        }
        List<GroupResources.InformationDTO> list=new ArrayList<>();
        for(GroupResources.InformationDTO dto:data){
            if(dto.getIsPublic()==0){
                list.add(dto);
            }
        }
        groupFileListAdapter.setNewData(list);
    }

}

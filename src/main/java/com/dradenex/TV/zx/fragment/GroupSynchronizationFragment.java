/*
 * Lets the user pick rooms from a hierarchy and submits that selection with a notice or sync
 * request. The request parameters come in through the constructor map. loadData fetches rooms for
 * the current roomId, and initDataLoad links them into parent/child lists by type code (11 to 14)
 * and parentId. One of the initView methods then renders those lists as an AndroidTreeView. The
 * row holders report checks through groupSynCheck, which keeps the OK button's enabled state. On
 * OK, getSelectGroup walks the same linked lists in arrayListOne, and putGroupNotice posts the
 * result as JSON to a URL chosen by the host activity's type. getSelectGroup and setAllSelect read
 * arrayListOne, so they depend on the load having finished.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.activity.holder.IconTreeItemHolder;
import com.dradenex.TV.zx.activity.holder.ProfileHolder;
import com.dradenex.TV.zx.activity.holder.ProfileSynHolder;
import com.dradenex.TV.zx.activity.holder.SocialViewHolder;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.EventReleaseActivity;
import com.dradenex.TV.zx.bean.GroupSynForwards;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.util.GroupSynCheckInterface;
import com.dradenex.TV.zx.util.GroupUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/***
 * 群组层级同步
 */
public class GroupSynchronizationFragment extends EasyFragment implements GroupSynCheckInterface {
    /**
     * Holds the tree; each initView variant adds the AndroidTreeView's view here once data
     * arrives.
     */
    @BindView(R.id.container)
    RelativeLayout containerView;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    /**
     * Shows the parent room's name once loadMainData's callback returns a non-null result.
     */
    @BindView(R.id.node_value)
    TextView node_value;
    /**
     * Root of the displayed tree. It is recreated in onActivityCreated, and the initView variants
     * attach first-level nodes to it.
     */
    TreeNode root;
    /**
     * Stays null until the room list has loaded and a tree is built, which is why setAllCheck and
     * onSaveInstanceState check it first.
     */
    private AndroidTreeView tView;
    /**
     * Running count of check events from the row holders; the OK button is enabled only while it
     * is above zero.
     */
    private int btnIsCheck = 0;
    /**
     * Request parameters passed in by the host. Reads use the keys folderId, roomId and parentId.
     * The OK handler and putGroupNotice write into this same object before posting it.
     */
    Map<String, String> map;
    /**
     * Top-level rooms after initDataLoad, each with nested child lists attached via setChildMuc.
     * It is null until the first load response arrives.
     */
    ArrayList<MucRoom> arrayListOne;
    String folderId;
    /**
     * 0 or 1 in the shown paths. It selects which key the selection is stored under, and it is
     * sent as a string parameter when loading rooms.
     */
    private int inside;

    /**
     * Leaves map null, so onActivityCreated returns without loading anything.
     */
    public GroupSynchronizationFragment() {

    }

    /**
     * Also leaves map null, with the same early return in onActivityCreated.
     */
    public GroupSynchronizationFragment(int inside) {
        this.inside = inside;
    }

    /**
     * The constructor that makes the fragment functional: inside picks the request variant, and
     * map supplies the ids.
     */
    public GroupSynchronizationFragment(int inside, Map<String, String> map) {
        this.inside = inside;
        this.map = map;
    }

    /**
     * Installed as the default node click listener on whichever tree variant is built; it only
     * distinguishes item kinds by the class of the node value.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            if (value instanceof IconTreeItemHolder.IconTreeItem) {
                IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
            } else if (value instanceof SocialViewHolder.SocialItem) {
                SocialViewHolder.SocialItem item = (SocialViewHolder.SocialItem) value;
            }
        }
    };

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        // A copy restored after recreation has no map; the host replaces it with a new fragment.
        if (map == null) {
            return;
        }
        folderId = map.get("folderId");
        // A fresh root each time, so a tree built later starts empty rather than appending to old
        // nodes.
        root = TreeNode.root();
        if (savedInstanceState != null) {
            // Reads the key written by onSaveInstanceState; the restore is applied only if a tree
            // view already exists on this instance.
            String state = savedInstanceState.getString("tState");
            if (!TextUtils.isEmpty(state) && tView != null) {
                tView.restoreState(state);
            }
        }
        // Both loads are asynchronous; the tree appears when loadData's callback runs, and the
        // header text when loadMainData's callback runs.
        loadData();
        loadMainData();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For inside 0, entries forwarding to the current roomId are dropped so the room
                // is not listed as its own target. Example: roomId "r1" with selections forwarding
                // to "r1" and "r2" keeps only the "r2" entry.
                if (inside == 0) {
                    ArrayList<GroupSynForwards> selectGroup = getSelectGroup();
                    String roomId = map.get("roomId");
                    Iterator<GroupSynForwards> iterator = selectGroup.iterator();
                    while (iterator.hasNext()) {
                        GroupSynForwards next = iterator.next();
                        // forwardRoomId is set only for rooms marked forward, so download-only
                        // entries have none and must be skipped by the comparison.
                        if (next != null && next.getForwardRoomId() != null) {
                            if (next.getForwardRoomId().equals(roomId)) {
                                iterator.remove();
                            }
                        }
                    }
                    // Serialized into the shared map, so the list travels with the POST parameters
                    // in putGroupNotice.
                    map.put("insideForwards", new Gson().toJson(selectGroup));
                } else if (inside == 1) {
                    ArrayList<GroupSynForwards> selectGroup = getSelectGroup();
                    // For inside 1 the whole selection is kept, with no self-room filtering, under
                    // a different key.
                    map.put("externalForwards", new Gson().toJson(selectGroup));
                }
                // Reached for any inside value; for values other than 0 or 1 neither forwards key
                // is added.
                putGroupNotice(map);
            }
        });
    }

    /**
     * 创建群组通知
     */
    private void putGroupNotice(Map<String, String> map) {
        // The dialog opened here is dismissed in both onResponse and onError, so every outcome
        // closes it.
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        // Default endpoint. Types "1" and "4" keep it, "2", "3" and "5" switch to OFFICIALSYNFOR,
        // "7" switches to OFFICIALSYNACTIVITY, and any other type keeps the default. The casts
        // require the host activity to be GroupHierarchySynchronizationActivity, and equals
        // requires its type to be non-null.
        String url = coreManager.getConfig().OFFICIALNOTICE;
        if (((GroupHierarchySynchronizationActivity) getActivity()).type.equals("1") || ((GroupHierarchySynchronizationActivity) getActivity()).type.equals("4")) {
            url = coreManager.getConfig().OFFICIALNOTICE;
        } else if (((GroupHierarchySynchronizationActivity) getActivity()).type.equals("2")) {
            url = coreManager.getConfig().OFFICIALSYNFOR;
        }

        if (((GroupHierarchySynchronizationActivity) getActivity()).type.equals("3") || ((GroupHierarchySynchronizationActivity) getActivity()).type.equals("5")) {
            url = coreManager.getConfig().OFFICIALSYNFOR;
        } else if (((GroupHierarchySynchronizationActivity) getActivity()).type.equals("7")) {
            url = coreManager.getConfig().OFFICIALSYNACTIVITY;
        }

        // Written into the same map object as the field, overwriting any earlier folderId or
        // token, so the values persist on the fragment's map after the call.
        map.put("folderId", folderId);
        map.put("access_token", coreManager.getSelfStatus().accessToken);


        HttpUtils.post().url(url)
                .params(map)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                             @Override
                             public void onResponse(ObjectResult<Void> result) {
                                 DialogHelper.dismissProgressDialog();
                                 // On success, the listed activities and the host are finished,
                                 // ending the flow.
                                 if (Result.checkSuccess(mContext, result)) {
                                     ActivityUtils.finishActivity(CreateGroupNoticeActivity.class);
                                     ActivityUtils.finishActivity(EventReleaseActivity.class);
                                     ActivityUtils.finishActivity(ContainerActivity.class);
                                     getActivity().finish();
                                 } else {
                                     // On a failed result the user sees the server's message and
                                     // stays on the screen, so the selection can be submitted
                                     // again.
                                     ToastUtil.showToast(getContext(), result.getResultMsg());
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e) {
                                 // On a network error only a generic error toast is shown; the map
                                 // keeps the keys added for this attempt.
                                 DialogHelper.dismissProgressDialog();
                                 ToastUtil.showErrorNet(mContext);
                             }
                         }
                );
    }

    /**
     * Toggles selection in the view and mirrors it into the model flags. arrayListOne must already
     * be loaded, because setAllSelect iterates it without a null check.
     */
    public void setAllCheck(boolean isAllCheck) {
        if (tView != null) {
            tView.setSelectionModeEnabled(isAllCheck);
            tView.selectAll(isAllCheck);
        }
        // Model flags are changed only under type-11 roots, and never on the root room itself; see
        // setAllSelect.
        setAllSelect(isAllCheck);
    }


    /**
     * Walks arrayListOne depth-first, parent before children, and adds one GroupSynForwards for
     * each room with download or forward set. Each entry always has roomJid. forwardRoomId is set
     * only when forward is true, and download is 0 when isDownload is true, otherwise 1. Example:
     * forward true and download false gives forwardRoomId = id and download = 1. Download true and
     * forward false gives no forwardRoomId and download = 0.
     */
    private ArrayList<GroupSynForwards> getSelectGroup() {
        ArrayList<GroupSynForwards> arrayList = new ArrayList<>();
        for (int i = 0; i < arrayListOne.size(); i++) {
            // A type-12 root is read to two levels below it, matching the 12, 13, 14 nesting built
            // in initDataLoad.
            if (arrayListOne.get(i).getType() == 12) {
                if (arrayListOne.get(i).isDownload() || arrayListOne.get(i).isForward()) {
                    GroupSynForwards groupSynForwards = new GroupSynForwards();
                    if (arrayListOne.get(i).isForward()) {
                        groupSynForwards.setForwardRoomId(arrayListOne.get(i).getId());
                    }
                    groupSynForwards.setRoomJid(arrayListOne.get(i).getJid());
                    if (arrayListOne.get(i).isDownload()) {
                        groupSynForwards.setDownload(0);
                    } else {
                        groupSynForwards.setDownload(1);
                    }
                    arrayList.add(groupSynForwards);
                }
                if (arrayListOne.get(i).getChildMuc() != null) {
                    for (int m = 0; m < arrayListOne.get(i).getChildMuc().size(); m++) {
                        MucRoom mucRoom = arrayListOne.get(i).getChildMuc().get(m);
                        if (mucRoom.isDownload() || mucRoom.isForward()) {
                            GroupSynForwards groupSynForwards = new GroupSynForwards();
                            if (mucRoom.isForward()) {
                                groupSynForwards.setForwardRoomId(mucRoom.getId());
                            }
                            groupSynForwards.setRoomJid(mucRoom.getJid());
                            if (mucRoom.isDownload()) {
                                groupSynForwards.setDownload(0);
                            } else {
                                groupSynForwards.setDownload(1);
                            }
                            arrayList.add(groupSynForwards);
                        }

                        if (mucRoom.getChildMuc() != null) {
                            for (int n = 0; n < mucRoom.getChildMuc().size(); n++) {
                                MucRoom childMucRoom = mucRoom.getChildMuc().get(n);
                                if (childMucRoom.isDownload() || childMucRoom.isForward()) {
                                    GroupSynForwards groupSynForwards = new GroupSynForwards();
                                    if (childMucRoom.isForward()) {
                                        groupSynForwards.setForwardRoomId(childMucRoom.getId());
                                    }
                                    groupSynForwards.setRoomJid(childMucRoom.getJid());
                                    if (childMucRoom.isDownload()) {
                                        groupSynForwards.setDownload(0);
                                    } else {
                                        groupSynForwards.setDownload(1);
                                    }
                                    arrayList.add(groupSynForwards);
                                }
                            }
                        }
                    }
                }
            }

            // A type-13 root is read to one level below it, matching the 13, 14 nesting.
            if (arrayListOne.get(i).getType() == 13) {
                if (arrayListOne.get(i).isDownload() || arrayListOne.get(i).isForward()) {
                    GroupSynForwards groupSynForwards = new GroupSynForwards();
                    if (arrayListOne.get(i).isForward()) {
                        groupSynForwards.setForwardRoomId(arrayListOne.get(i).getId());
                    }
                    groupSynForwards.setRoomJid(arrayListOne.get(i).getJid());
                    if (arrayListOne.get(i).isDownload()) {
                        groupSynForwards.setDownload(0);
                    } else {
                        groupSynForwards.setDownload(1);
                    }
                    arrayList.add(groupSynForwards);
                }

                MucRoom muc = arrayListOne.get(i);
                if (muc.getChildMuc() != null) {
                    for (int n = 0; n < muc.getChildMuc().size(); n++) {
                        MucRoom childMucRoom = muc.getChildMuc().get(n);
                        if (childMucRoom.isDownload() || childMucRoom.isForward()) {
                            GroupSynForwards groupSynForwards = new GroupSynForwards();
                            if (childMucRoom.isForward()) {
                                groupSynForwards.setForwardRoomId(childMucRoom.getId());
                            }
                            groupSynForwards.setRoomJid(childMucRoom.getJid());
                            if (childMucRoom.isDownload()) {
                                groupSynForwards.setDownload(0);
                            } else {
                                groupSynForwards.setDownload(1);
                            }
                            arrayList.add(groupSynForwards);
                        }
                    }
                }

            }

            // A type-11 root is read to three levels below it, matching the 11, 12, 13, 14
            // nesting.
            if (arrayListOne.get(i).getType() == 11) {
                if (arrayListOne.get(i).isDownload() || arrayListOne.get(i).isForward()) {
                    GroupSynForwards groupSynForwards = new GroupSynForwards();
                    if (arrayListOne.get(i).isForward()) {
                        groupSynForwards.setForwardRoomId(arrayListOne.get(i).getId());
                    }
                    groupSynForwards.setRoomJid(arrayListOne.get(i).getJid());
                    if (arrayListOne.get(i).isDownload()) {
                        groupSynForwards.setDownload(0);
                    } else {
                        groupSynForwards.setDownload(1);
                    }
                    arrayList.add(groupSynForwards);
                }
                if (arrayListOne.get(i).getChildMuc() != null) {
                    for (int m = 0; m < arrayListOne.get(i).getChildMuc().size(); m++) {
                        MucRoom mucRoom = arrayListOne.get(i).getChildMuc().get(m);
                        if (mucRoom.isDownload() || mucRoom.isForward()) {
                            GroupSynForwards groupSynForwards = new GroupSynForwards();
                            if (mucRoom.isForward()) {
                                groupSynForwards.setForwardRoomId(mucRoom.getId());
                            }
                            groupSynForwards.setRoomJid(mucRoom.getJid());
                            if (mucRoom.isDownload()) {
                                groupSynForwards.setDownload(0);
                            } else {
                                groupSynForwards.setDownload(1);
                            }
                            arrayList.add(groupSynForwards);
                        }
                        if (mucRoom.getChildMuc() != null) {
                            for (int n = 0; n < mucRoom.getChildMuc().size(); n++) {
                                MucRoom childMucRoom = mucRoom.getChildMuc().get(n);
                                if (childMucRoom.isDownload() || childMucRoom.isForward()) {
                                    GroupSynForwards groupSynForwards = new GroupSynForwards();
                                    if (childMucRoom.isForward()) {
                                        groupSynForwards.setForwardRoomId(childMucRoom.getId());
                                    }
                                    groupSynForwards.setRoomJid(childMucRoom.getJid());
                                    if (childMucRoom.isDownload()) {
                                        groupSynForwards.setDownload(0);
                                    } else {
                                        groupSynForwards.setDownload(1);
                                    }
                                    arrayList.add(groupSynForwards);
                                }
                                if (childMucRoom.getChildMuc() != null) {
                                    for (int q = 0; q < childMucRoom.getChildMuc().size(); q++) {
                                        MucRoom chMucRoom = childMucRoom.getChildMuc().get(q);
                                        if (chMucRoom.isDownload() || chMucRoom.isForward()) {
                                            GroupSynForwards groupSynForwards = new GroupSynForwards();
                                            if (chMucRoom.isForward()) {
                                                groupSynForwards.setForwardRoomId(chMucRoom.getId());
                                            }
                                            groupSynForwards.setRoomJid(chMucRoom.getJid());
                                            if (chMucRoom.isDownload()) {
                                                groupSynForwards.setDownload(0);
                                            } else {
                                                groupSynForwards.setDownload(1);
                                            }
                                            arrayList.add(groupSynForwards);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Sets both download and forward on every room below type-11 roots, down to three levels.
     * Type-12 and type-13 roots and their children are left as they are. The top-level rooms
     * themselves are never changed, so getSelectGroup reports them only if their own flags were
     * set elsewhere.
     */
    private void setAllSelect(boolean isAllCheck) {

        for (int i = 0; i < arrayListOne.size(); i++) {

            if (arrayListOne.get(i).getType() == 11) {

                if (arrayListOne.get(i).getChildMuc() != null) {
                    for (int m = 0; m < arrayListOne.get(i).getChildMuc().size(); m++) {
                        MucRoom mucRoom = arrayListOne.get(i).getChildMuc().get(m);
                        mucRoom.setDownload(isAllCheck);
                        mucRoom.setForward(isAllCheck);
                        if (mucRoom.getChildMuc() != null) {
                            for (int n = 0; n < mucRoom.getChildMuc().size(); n++) {
                                MucRoom childMucRoom = mucRoom.getChildMuc().get(n);
                                childMucRoom.setDownload(isAllCheck);
                                childMucRoom.setForward(isAllCheck);
                                if (childMucRoom.getChildMuc() != null) {
                                    for (int q = 0; q < childMucRoom.getChildMuc().size(); q++) {
                                        MucRoom chMucRoom = childMucRoom.getChildMuc().get(q);
                                        chMucRoom.setDownload(isAllCheck);
                                        chMucRoom.setForward(isAllCheck);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取上级的名称
     */
    private void loadMainData() {
        // Reassigns the same value onActivityCreated already stored. The parent's room is then
        // fetched by parentId to label the header.
        folderId = map.get("folderId");
        GroupUtils.getOfficeToal(getContext(), map.get("parentId"), new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc officeGroupMuc) {
                if (officeGroupMuc != null) {
                    node_value.setText(officeGroupMuc.getRoom().getName());
                }
            }
        });
    }

    /**
     * 获取下级的列表
     */
    private void loadData() {
        // Only access_token, roomId and inside are sent; inside becomes the string "0" or "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", map.get("roomId"));
        params.put("inside", inside + "");
        GroupUtils.getOfficeToal(getContext(), params, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> listMuc) {
                // A fragment already replaced by the host has no activity to build the tree in.
                if (getActivity() == null) {
                    return;
                }
                initDataLoad(listMuc);
            }
        });
    }


    /**
     * Groups rooms by type and picks the top level from what is present. With any type 11, the
     * nesting is 11, 12, 13, 14. With no 11 but some 12, it is 12, 13, 14. With neither, it is 13,
     * 14. Each child list comes from scanning all of data for the next type with parentId equal to
     * the parent's id. Rooms whose parentId matches no parent are left out of the tree. Rooms of a
     * matched child type need a non-null parentId, because equals is called on it.
     */
    private void initDataLoad(List<MucRoom> data) {
        arrayListOne = new ArrayList<>();
        ArrayList<MucRoom> arrayListTWO = new ArrayList<>();
        ArrayList<MucRoom> arrayListThree = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == 11) {
                arrayListOne.add(data.get(i));
            }
            if (data.get(i).getType() == 12) {
                arrayListTWO.add(data.get(i));
            }
            if (data.get(i).getType() == 13) {
                arrayListThree.add(data.get(i));
            }
        }
        // Example: data of room A (type 13) and room B (type 14, parentId A) gives arrayListOne
        // [A] with A's child list [B], rendered by initView13.
        if (arrayListOne.size() == 0 && arrayListTWO.size() == 0) {
            arrayListOne.addAll(arrayListThree);
            for (int i = 0; i < arrayListOne.size(); i++) {
                ArrayList<MucRoom> twoItem = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getType() == 14) {
                        if (data.get(j).getParentId().equals(arrayListOne.get(i).getId())) {
                            twoItem.add(data.get(j));
                        }
                    }
                }
                arrayListOne.get(i).setChildMuc(twoItem);
            }

            initView13(arrayListOne, false);
            return;
        }
        // Each type-12 root gets type-13 children, and each of those gets type-14 children. Only
        // the first level is ever a top-level entry.
        if (arrayListOne.size() == 0 && arrayListTWO.size() > 0) {
            arrayListOne.addAll(arrayListTWO);
            for (int i = 0; i < arrayListOne.size(); i++) {
                ArrayList<MucRoom> twoItem = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getType() == 13) {
                        if (data.get(j).getParentId().equals(arrayListOne.get(i).getId())) {
                            twoItem.add(data.get(j));
                        }
                    }
                }
                arrayListOne.get(i).setChildMuc(twoItem);
            }

            for (int i = 0; i < arrayListOne.size(); i++) {
                for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                    ArrayList<MucRoom> twoItem = new ArrayList<>();
                    for (int m = 0; m < data.size(); m++) {
                        if (data.get(m).getType() == 14) {
                            if (data.get(m).getParentId().equals(arrayListOne.get(i).getChildMuc().get(j).getId())) {
                                twoItem.add(data.get(m));
                            }
                        }
                    }
                    arrayListOne.get(i).getChildMuc().get(j).setChildMuc(twoItem);
                }
            }
            initView12(arrayListOne, false);
            return;
        }
        // Only reached when type-11 rooms exist, because the two earlier branches return.
        if (arrayListOne.size() > 0) {
            for (int i = 0; i < arrayListOne.size(); i++) {
                ArrayList<MucRoom> twoItem = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getType() == 12) {
                        if (data.get(j).getParentId().equals(arrayListOne.get(i).getId())) {
                            twoItem.add(data.get(j));
                        }
                    }
                }
                arrayListOne.get(i).setChildMuc(twoItem);
            }

            for (int i = 0; i < arrayListOne.size(); i++) {
                for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                    ArrayList<MucRoom> twoItem = new ArrayList<>();
                    for (int m = 0; m < data.size(); m++) {
                        if (data.get(m).getType() == 13) {
                            if (data.get(m).getParentId().equals(arrayListOne.get(i).getChildMuc().get(j).getId())) {
                                twoItem.add(data.get(m));
                            }
                        }
                    }
                    arrayListOne.get(i).getChildMuc().get(j).setChildMuc(twoItem);
                }
            }

            for (int i = 0; i < arrayListOne.size(); i++) {
                for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                    // getChildMuc here is the list assigned in the previous loop, so it is never
                    // null at this point.
                    List<MucRoom> childMuc = arrayListOne.get(i).getChildMuc().get(j).getChildMuc();
                    for (int q = 0; q < childMuc.size(); q++) {
                        MucRoom childMucRoom = childMuc.get(q);
                        // Null entries in a child list are skipped rather than given children.
                        if (childMucRoom != null) {
                            ArrayList<MucRoom> twoItem = new ArrayList<>();
                            for (int m = 0; m < data.size(); m++) {
                                if (childMucRoom != null) {
                                    if (data.get(m).getType() == 14) {
                                        if (data.get(m).getParentId().equals(childMucRoom.getId())) {
                                            twoItem.add(data.get(m));
                                        }
                                    }
                                }
                            }
                            childMucRoom.setChildMuc(twoItem);
                        }
                    }
                }
            }
        }
        // Renders the 11, 12, 13, 14 structure built above.
        initView(arrayListOne, false);
    }


    /**
     * Builds the tree for type-13 roots: a ProfileHolder node per root and a ProfileSynHolder node
     * per child. Each holder receives this fragment as its GroupSynCheckInterface. A root is
     * attached only when its child list is non-null, which initDataLoad guarantees by always
     * assigning one.
     */
    private void initView13(ArrayList<MucRoom> arrayListOne, boolean hasArgs) {
        for (int i = 0; i < arrayListOne.size(); i++) {
            if (arrayListOne.get(i).getType() == 13) {
                TreeNode firstNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, arrayListOne.get(i))).setViewHolder(new ProfileHolder(getActivity(), true, this, false));
                if (arrayListOne.get(i).getChildMuc() != null) {
                    for (int m = 0; m < arrayListOne.get(i).getChildMuc().size(); m++) {
                        MucRoom mucRoom = arrayListOne.get(i).getChildMuc().get(m);
                        TreeNode treeNodeTwo = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoom)).setViewHolder(new ProfileSynHolder(getActivity(), true, this, false));
                        firstNode.addChildren(treeNodeTwo);
                    }
                    root.addChildren(firstNode);
                }
            }
        }

        // The view is built once the nodes exist. Each call creates a new AndroidTreeView and adds
        // its view to the container.
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
        containerView.addView(tView.getView());
        tView.setDefaultNodeClickListener(nodeClickListener);
    }

    /**
     * Builds the tree for type-12 roots down to a third level. A third-level node is attached to
     * its parent only when that room's own child list is non-null. A second-level node is attached
     * to its root only when its child list is non-null.
     */
    private void initView12(ArrayList<MucRoom> arrayListOne, boolean hasArgs) {
        for (int i = 0; i < arrayListOne.size(); i++) {
            if (arrayListOne.get(i).getType() == 12) {
                TreeNode firstNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, arrayListOne.get(i))).setViewHolder(new ProfileHolder(getActivity(), true, this, false));
                if (arrayListOne.get(i).getChildMuc() != null) {
                    for (int m = 0; m < arrayListOne.get(i).getChildMuc().size(); m++) {
                        MucRoom mucRoom = arrayListOne.get(i).getChildMuc().get(m);
                        TreeNode treeNodeTwo = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoom)).setViewHolder(new ProfileSynHolder(getActivity(), true, this, false));


                        if (mucRoom.getChildMuc() != null) {
                            for (int q = 0; q < mucRoom.getChildMuc().size(); q++) {
                                MucRoom chMucRoom = mucRoom.getChildMuc().get(q);

                                TreeNode treeNodeTwoItem = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, chMucRoom)).setViewHolder(new ProfileSynHolder(getActivity(), true, this, false));

                                if (chMucRoom.getChildMuc() != null) {
                                    treeNodeTwo.addChildren(treeNodeTwoItem);
                                }
                            }
                            firstNode.addChildren(treeNodeTwo);
                        }
                    }
                    root.addChildren(firstNode);
                }
            }
        }

        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
        containerView.addView(tView.getView());
        tView.setDefaultNodeClickListener(nodeClickListener);
    }

    /**
     * Builds the deepest tree: type-11 roots, then two ProfileSynHolder levels, then a fourth
     * level rendered with SocialViewHolder items. All holders receive this fragment for check
     * callbacks. Each root is attached to the tree even when it has no children.
     */
    private void initView(ArrayList<MucRoom> arrayListOne, boolean hasArgs) {
        for (int i = 0; i < arrayListOne.size(); i++) {
            if (arrayListOne.get(i).getType() == 11) {
                TreeNode firstNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, arrayListOne.get(i))).setViewHolder(new ProfileHolder(getActivity(), true, this, false));
                if (arrayListOne.get(i).getChildMuc() != null) {

                    for (int m = 0; m < arrayListOne.get(i).getChildMuc().size(); m++) {
                        MucRoom mucRoom = arrayListOne.get(i).getChildMuc().get(m);
                        TreeNode treeNodeTwo = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoom)).setViewHolder(new ProfileSynHolder(getActivity(), true, this, false));
                        if (mucRoom.getChildMuc() != null) {
                            for (int q = 0; q < mucRoom.getChildMuc().size(); q++) {
                                MucRoom chMucRoom = mucRoom.getChildMuc().get(q);
                                TreeNode treeNodeTwoItem = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, chMucRoom)).setViewHolder(new ProfileSynHolder(getActivity(), true, this, false));
                                if (chMucRoom.getChildMuc() != null) {
                                    for (int t = 0; t < chMucRoom.getChildMuc().size(); t++) {
                                        MucRoom thMucRoom = chMucRoom.getChildMuc().get(t);
                                        TreeNode treeNodeTwoItemChild = new TreeNode(new SocialViewHolder.SocialItem(R.string.ic_post_linkedin, thMucRoom)).setViewHolder(new SocialViewHolder(getActivity(), true, this, false));
                                        treeNodeTwoItem.addChildren(treeNodeTwoItemChild);
                                    }
                                }
                                treeNodeTwo.addChildren(treeNodeTwoItem);
                            }
                        }
                        firstNode.addChildren(treeNodeTwo);
                    }
                }
                root.addChildren(firstNode);
            }
        }

        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
        containerView.addView(tView.getView());
        tView.setDefaultNodeClickListener(nodeClickListener);
    }

    /**
     * Stores the tree's expansion state under the key that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no tree has been built yet, for example when the list request has
        // not returned.
        if (tView != null) {
            outState.putString("tState", tView.getSaveState());
        }
    }


    /**
     * Counts check and uncheck events from the tree holders. Example: two checks give 2 (enabled),
     * then two unchecks give 0 (disabled). The count is not clamped, so extra unchecks push it
     * below zero and the button stays disabled until enough checks bring it above zero.
     */
    @Override
    public void groupSynCheck(boolean isCheck) {
        if (isCheck) {
            btnIsCheck++;
        } else {
            btnIsCheck--;
        }
        if (btnIsCheck > 0) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Supplies the layout holding the container, node_value and btn_ok views bound above.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_tree_synchronization;
    }
}

/*
 * Shows a four-level tree of rooms for the room id, inside flag and watch mode passed in the
 * arguments. One request fills the header text with the parent company's name. A second request
 * returns a flat room list, which initDataLoad nests by type and parent id before initView turns
 * it into tree nodes under the shared root. The tree view is built once in onActivityCreated and
 * built again by initView, and both apply the saved state string. Clicking a type-14 leaf clears
 * the highlight on every leaf under the same top-level node, then highlights the clicked one.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.zx.activity.holder.IconTreeItemHolder;
import com.dradenex.TV.zx.activity.holder.ProfileHolder;
import com.dradenex.TV.zx.activity.holder.ProfileSynHolder;
import com.dradenex.TV.zx.activity.holder.SocialViewHolder;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.util.GroupSynCheckInterface;
import com.dradenex.TV.zx.util.GroupUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomViewHolderFragment extends EasyFragment implements GroupSynCheckInterface {

    @BindView(R.id.container)
    RelativeLayout containerView;

    @BindView(R.id.node_value)
    TextView node_value;

    TreeNode root;

    private AndroidTreeView tView;
    private int btnIsCheck = 0;
    private String roomId;
    private int inside;

    private boolean isWatch = false;
    /**
     * Tree state read from the saved bundle; it is kept here so initView can apply it to the view
     * it builds.
     */
    private String savedTreeState;
    /**
     * Type-11 rooms from the last list, each holding its nested children after initDataLoad.
     */
    ArrayList<MucRoom> arrayListOne;
    Map<String, String> map;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_tree_default;
    }

    /**
     * Puts the three values under the keys that onActivityCreated reads back, so both places must
     * use the same key strings.
     */
    public static CustomViewHolderFragment newInstance(String roomId, int inside, boolean isWatch) {
        CustomViewHolderFragment fragment = new CustomViewHolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("inside", inside);
        bundle.putBoolean("isWatch", isWatch);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {

        // The root must exist before loadData, because initView adds its rows to this node.
        root = TreeNode.root();
        roomId = getArguments().getString("roomId");
        inside = getArguments().getInt("inside");
        isWatch = getArguments().getBoolean("isWatch");
        loadData();
        loadMainData();

        tView = new AndroidTreeView(getActivity(), root);

        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);

        containerView.addView(tView.getView());

        tView.setDefaultNodeClickListener(nodeClickListener);

        // The saved state is applied to the view built here and kept for the view that initView
        // builds later. onSaveInstanceState saves whichever tView was assigned last.
        if (savedInstanceState != null) {
            String state = savedInstanceState.getString("tState");
            if (!TextUtils.isEmpty(state)) {
                savedTreeState = state;
                tView.restoreState(state);
            }
        }

    }

    @Override
    public void groupSynCheck(boolean isCheckAll) {

    }

    /**
     * 加载数据 设置上级公司名称
     */
    private void loadMainData() {
        // The header shows the room name, but the business info name replaces it when both the
        // info and its name are non-null.
        GroupUtils.getOfficeToal(getContext(), roomId, new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc mOfficeGroupMuc) {
                if (null != mOfficeGroupMuc) {
                    node_value.setText(mOfficeGroupMuc.getRoom().getName());

                    if (null != mOfficeGroupMuc.getRoom().getBusinessinfo() && null != mOfficeGroupMuc.getRoom().getBusinessinfo().getName()) {
                        node_value.setText(mOfficeGroupMuc.getRoom().getBusinessinfo().getName());
                    }
                }
            }
        });
    }



    private void loadData() {
        // Request parameters are the current access token, the room id, and inside as a decimal
        // string such as "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("roomId", roomId);
        map.put("inside", String.valueOf(inside));
        GroupUtils.getOfficeToal(getContext(), map, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> listMuc) {
                initDataLoad(listMuc);
            }
        });
    }

    /**
     * Builds the four-level hierarchy (types 11 to 14) from the flat room list by parent id.
     */
    private void initDataLoad(List<MucRoom> list) {

        // Only type-11 rooms start a branch; each deeper level is matched against the whole list.
        // Example: A(11, id a), B(12, parent a, id b), C(13, parent b, id c), D(14, parent c)
        // nests as A→B→C→D. A type-12 room whose parent id matches no type-11 room is left out of
        // the tree.
        arrayListOne = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 11) {
                arrayListOne.add(list.get(i));
            }
        }


        for (int i = 0; i < arrayListOne.size(); i++) {
            ArrayList<MucRoom> listBsn = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getType() == 12 && list.get(j).getParentId().equals(arrayListOne.get(i).getId())) {
                    listBsn.add(list.get(j));
                }
            }

            arrayListOne.get(i).setChildMuc(listBsn);
        }


        // The third level is attached to the type-12 rooms that were set as children in the loop
        // above, so the loops must run in this order.
        for (int i = 0; i < arrayListOne.size(); i++) {

                for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                    ArrayList<MucRoom> listBsn = new ArrayList<>();
                    for (int p = 0; p < list.size(); p++) {
                        if (list.get(p).getType() == 13 && list.get(p).getParentId().equals(arrayListOne.get(i).getChildMuc().get(j).getId())) {
                            listBsn.add(list.get(p));
                        }
                    }

                    arrayListOne.get(i).getChildMuc().get(j).setChildMuc(listBsn);
                }


        }


        for (int i = 0; i < arrayListOne.size(); i++) {
            for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                List<MucRoom> listArr = arrayListOne.get(i).getChildMuc().get(j).getChildMuc();
                for (int k = 0; k < listArr.size(); k++) {
                    MucRoom mucOne = listArr.get(k);
                     // Each type-13 room gets a fresh list, even when no type-14 room points to
                     // it.
                     if (null!=mucOne){
                         ArrayList<MucRoom> listS = new ArrayList<>();

                         for (int l=0; l<list.size(); l++){

                             if (null!=mucOne ){
                                 if ( list.get(l).getType() == 14 && list.get(l).getParentId().equals(mucOne.getId()) ){
                                     listS.add(list.get(l));
                                 }
                             }
                        }

                         mucOne.setChildMuc(listS);
                    }
                }
            }
        }


        initView(arrayListOne,false);

    }



    private void initView(ArrayList<MucRoom> arrayList,boolean isShow) {

        // Levels 11 to 13 use item holders with ProfileHolder or ProfileSynHolder and are
        // expanded, so the whole tree shows at once. Level 14 uses SocialItem, which is the value
        // type the click listener highlights.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getType() == 11) {
                TreeNode row = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, arrayList.get(i))).setViewHolder(new ProfileHolder(getActivity(), false, this, isWatch));
                row.setExpanded(true);
                if (null != arrayList.get(i).getChildMuc()) {
                    for (int j = 0; j < arrayList.get(i).getChildMuc().size(); j++) {

                        MucRoom mucRoomBsn = arrayList.get(i).getChildMuc().get(j);
                        TreeNode treeNodeBsn = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoomBsn)).setViewHolder(new ProfileSynHolder(getActivity(), false, this, isWatch));
                        treeNodeBsn.setExpanded(true);


                        if (null != mucRoomBsn.getChildMuc()) {
                            for (int k = 0; k < mucRoomBsn.getChildMuc().size(); k++) {
                                MucRoom mucRoomOffice = mucRoomBsn.getChildMuc().get(k);
                                TreeNode treeNodeOffice = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoomOffice)).setViewHolder(new ProfileSynHolder(getActivity(), false, this, isWatch));
                                treeNodeOffice.setExpanded(true);

                                if (null != mucRoomOffice.getChildMuc()) {
                                    for (int p = 0; p < mucRoomOffice.getChildMuc().size(); p++) {
                                        MucRoom mucRoomGroup = mucRoomOffice.getChildMuc().get(p);
                                        TreeNode treeNodeGroup = new TreeNode(new SocialViewHolder.SocialItem(R.string.ic_post_linkedin, mucRoomGroup)).setViewHolder(new SocialViewHolder(getActivity(), false, this, isWatch));

                                        treeNodeOffice.addChildren(treeNodeGroup);
                                    }
                                }
                                treeNodeBsn.addChildren(treeNodeOffice);
                            }
                        }
                        row.addChildren(treeNodeBsn);

                    }
                }

                root.addChildren(row);
            }
        }

        // The built tree replaces the earlier view in the container, with every node selected.
        containerView.removeAllViews();
        tView = new AndroidTreeView(getActivity(), root);

        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);

        containerView.addView(tView.getView());

        tView.setDefaultNodeClickListener(nodeClickListener);
        // The saved state is applied before selectAll.
        if (!TextUtils.isEmpty(savedTreeState)) {
            tView.restoreState(savedTreeState);
        }
        tView.selectAll(true);
    }




    /**
     * Context.getColor(int) needs API 23, hence the annotation. The loop whitens leaves until it
     * meets the first node with children, then descends into that node and stops scanning the
     * current level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setBgBack(List<TreeNode> list) {
        for (int i = 0; i < list.size(); i++) {
            if (null != list.get(i) && null != list.get(i).getChildren() && list.get(i).getChildren().size() > 0) {
                setBgBack(list.get(i).getChildren());
                break;
            } else {
                if (null != list.get(i).getViewHolder().getView().findViewById(R.id.download_message_view)) {
                    list.get(i).getViewHolder().getView().findViewById(R.id.download_message_view).setBackgroundColor(mContext.getColor(R.color.white));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key that onActivityCreated reads back.
        outState.putString("tState", tView.getSaveState());
    }

    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            // Clicks on levels 11 to 13 only cast the value and change nothing.
            if (value instanceof IconTreeItemHolder.IconTreeItem) {
                IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;

            } else if (value instanceof SocialViewHolder.SocialItem) {
                SocialViewHolder.SocialItem item = (SocialViewHolder.SocialItem) value;
                // From a leaf, three parents up is its type-11 row: leaf → type 13 → type 12 →
                // type 11. Its children are the type-12 nodes, whose children are type-13 nodes
                // holding the leaves.
                List<TreeNode> list = node.getParent().getParent().getParent().getChildren();
                for (int i = 0; i < list.size(); i++) {
                    if (null != list.get(i)) {
                        for (int j = 0; j < list.get(i).getChildren().size(); j++) {

                            if (null != list.get(i).getChildren().get(j)) {
                                // size() on the type-13 node bounds the index into its children,
                                // the leaves whose backgrounds are reset to white.
                                for (int k = 0; k < list.get(i).getChildren().get(j).size(); k++) {
                                    if (null != list.get(i).getChildren().get(j).getChildren().get(k).getViewHolder().getView().findViewById(R.id.download_message_view)) {
                                        list.get(i).getChildren().get(j).getChildren().get(k).getViewHolder().getView().findViewById(R.id.download_message_view).setBackgroundColor(mContext.getColor(R.color.white));
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after the reset, so the clicked leaf is the only highlighted one under its
                // row.
                if (null != node.getViewHolder().getView().findViewById(R.id.download_message_view)) {
                    node.getViewHolder().getView().findViewById(R.id.download_message_view).setBackgroundResource(R.drawable.bg_treeview_4);
                }
            }
        }
    };

}

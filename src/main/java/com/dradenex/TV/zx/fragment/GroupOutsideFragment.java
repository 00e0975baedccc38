/*
 * Shows an organization tree for one official group room. The room id and view mode come from the
 * fragment arguments, and four GroupUtils requests fill in the header name, the customer-service
 * room, the sales room and the flat list of inner rooms. The flat list is linked into a hierarchy
 * by type (11 at the top, then 12, 13 and 14) and by parent id. Each level is then wrapped in a
 * TreeNode with its own holder inside an AndroidTreeView. The fragment itself is handed to every
 * holder as its GroupSynCheckInterface, and a shared click listener moves a highlight between leaf
 * rows.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.zx.activity.holder.IconTreeItemHolder;
import com.dradenex.TV.zx.activity.holder.ProfileHolder;
import com.dradenex.TV.zx.activity.holder.ProfileSynHolder;
import com.dradenex.TV.zx.activity.holder.SocialViewHolder;
import com.dradenex.TV.zx.activity.official.CustomerServiceChatActivity;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.util.GroupSynCheckInterface;
import com.dradenex.TV.zx.util.GroupUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * roomId and isWatch are set from the arguments before any loading starts, and root collects every
 * TreeNode that the load callbacks add.
 */
public class GroupOutsideFragment extends EasyFragment implements GroupSynCheckInterface {

    /**
     * initView replaces this with a new view over the same root, so afterwards it refers to the
     * last tree view added to containerView.
     */
    private AndroidTreeView tView;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.node_value)
    TextView node_value;
    @BindView(R.id.node_value_custom)
    TextView node_value_custom;
    //在线客服
    @BindView(R.id.rl_custom)
    RelativeLayout rl_custom;
    //在线销售
    @BindView(R.id.rl_custom_sale)
    RelativeLayout rl_custom_sale;
    @BindView(R.id.iv_back_main)
    ImageView iv_back_main;
    @BindView(R.id.container)
    RelativeLayout containerView;
    /**
     * Shared root for all top-level nodes. It is created in onActivityCreated before loadData, so
     * the tree builders have something to add to.
     */
    TreeNode root;
    /**
     * Stays null until the customer-service request delivers a room; taps on rl_custom do nothing
     * before then.
     */
    MucRoom customRoom;
    /**
     * Set only by the sales request callback and read by the rl_custom_sale click handler.
     */
    MucRoom customRoomSale;
    /**
     * Holds only the type 11 rooms of the last inner load, each with its descendant lists attached
     * by initDataLoad.
     */
    ArrayList<MucRoom> arrayListOne;
    GroupOutSideAdapter groupOutSideAdapter;

    private int btnIsCheck = 0;
    private String roomId;
    /**
     * Passed to every tree holder; per the newInstance doc, true means the screen was opened to
     * view rather than to add.
     */
    private boolean isWatch = false;

    private int inside;

    /**
     * @param roomId  房间ID
     * @param inside  内外的标示
     * @param isWatch 判断是从查看进来的还是添加 true是代表查看
     */
    public static GroupOutsideFragment newInstance(String roomId, int inside, boolean isWatch) {
        // The arguments go into a Bundle, and onActivityCreated reads roomId and isWatch back
        // under these same keys.
        GroupOutsideFragment groupOutsideFragment = new GroupOutsideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("inside", inside);
        bundle.putBoolean("isWatch", isWatch);
        groupOutsideFragment.setArguments(bundle);
        return groupOutsideFragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_out_side;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean failed) {
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The arguments must be read before the load calls below, because every request is keyed
        // by roomId.
        roomId = getArguments().getString("roomId");
        isWatch = getArguments().getBoolean("isWatch");
        rl_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null room means the customer-service lookup has not delivered anything yet, so
                // the tap is ignored.
                if (customRoom != null) {
                    Intent intent = new Intent(getContext(), CustomerServiceChatActivity.class);
                    intent.putExtra("custom", customRoom);
                    startActivity(intent);
                }

            }
        });
        rl_custom_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到在线销售
                if (customRoomSale != null) {
                    Intent intent = new Intent(getContext(), CustomerServiceChatActivity.class);
                    intent.putExtra("custom", customRoomSale);
                    // The sales intent differs from the customer-service intent only by this type
                    // extra of 1.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }


            }
        });
        iv_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The root and the first tree view must exist before loadData runs, because its callback
        // adds nodes to root and builds another view over it.
        root = TreeNode.root();
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
        //加载父控件
        containerView.addView(tView.getView());
        tView.setDefaultNodeClickListener(nodeClickListener);
        //加载一级分组名字
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        loadMainData();
        //加载在线客服信息
        loadCustomData();
        //加载在线销售信息
        loadSaleData();
        //加载对内的信息
        loadData();
        DialogHelper.dismissProgressDialog();
    }

    /**
     * @description //加载一级分组名字
     */
    private void loadMainData() {
        // The header first takes the room name and is then overwritten by the business info name
        // when both exist. For example, a room named A with business name B shows B, and with no
        // business info it shows A. A null result leaves the header unchanged.
        GroupUtils.getOfficeToal(getContext(), roomId, new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc officeGroupMucm) {
                //设置对外的名字
                if (officeGroupMucm != null) {
                    node_value.setText(officeGroupMucm.getRoom().getName());
                    if (officeGroupMucm.getRoom().getBusinessinfo() != null) {
                        if (officeGroupMucm.getRoom().getBusinessinfo().getName() != null) {
                            node_value.setText(officeGroupMucm.getRoom().getBusinessinfo().getName());
                        }
                    }

                }
            }
        });
    }

    Map<String, String> map;

    /**
     * @description 加载在线客服信息
     */
    private void loadCustomData() {
        // The customer-service lookup is keyed by OfficialGroupId set to this fragment's room id.
        HashMap<String, String> map = new HashMap<>();
        map.put("OfficialGroupId", roomId);
        GroupUtils.getOfficeCustom(getContext(), map, new GroupUtils.ChangeMucRoomData() {
            @Override
            public void setListMuRoom(MucRoom mucRoom) {
                // Kept so that the rl_custom click can open a chat with this room; its name is
                // shown under the customer-service entry.
                customRoom = mucRoom;
                node_value_custom.setText(mucRoom.getName());
            }
        });
    }

    /**
     * @description 加载在线销售信息
     */
    private void loadSaleData() {
        GroupUtils.getOfficeCustomSale(getContext(), roomId, new GroupUtils.ChangeMucRoomData() {
            @Override
            public void setListMuRoom(MucRoom mucRoom) {
                // Only stored; no text is set for the sales entry.
                customRoomSale = mucRoom;
            }
        });

    }

    /**
     * @description 对内数据加载
     */
    private void loadData() {
        Map<String, String> maps = new HashMap<>();
        // The inner-room request sends the current access token, the room id and inside set to
        // "1".
        maps.put("access_token", coreManager.getSelfStatus().accessToken);
        maps.put("roomId", roomId);
        maps.put("inside", "1");
        GroupUtils.getOfficeToal(getContext(), maps, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> mucRooms) {
                initDataLoad(mucRooms);
            }
        });
    }

    /**
     * @Description 初始化与二级信息
     **/
    private void initDataLoad(List<MucRoom> mucRooms) {
        //一级关系 主岗（业务名称）
        arrayListOne = new ArrayList<>();
        // Pass one keeps the type 11 rooms as roots. Rooms of other types appear only if a later
        // pass links them to a parent.
        for (int i = 0; i < mucRooms.size(); i++) {
            if (mucRooms.get(i).getType() == 11) {
                arrayListOne.add(mucRooms.get(i));
            }
        }
        //给一级名字主岗对应二级名字加子目录  社交
        for (int i = 0; i < arrayListOne.size(); i++) {
            // Pass two gives each root every type 12 room whose parentId equals the root's id. For
            // example, a root with id r1 collects all type 12 rooms whose parentId is r1. A type
            // 12 room whose parent is not a type 11 room never enters the tree.
            ArrayList<MucRoom> childMucs = new ArrayList<>();
            for (int j = 0; j < mucRooms.size(); j++) {
                if (mucRooms.get(j).getType() == 12 && mucRooms.get(j).getParentId().equals(arrayListOne.get(i).getId())) {
                    childMucs.add(mucRooms.get(j));
                }
            }
            // Every root gets a list, possibly empty, so the passes below and addMucRoomMain
            // always find one.
            arrayListOne.get(i).setChildMuc(childMucs);
        }
        for (int i = 0; i < arrayListOne.size(); i++) {
            for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {

                // Pass three repeats the match one level down: type 13 rooms attach to the type 12
                // child whose id equals their parentId.
                ArrayList<MucRoom> inChidlMucs = new ArrayList<>();
                for (int k = 0; k < mucRooms.size(); k++) {
                    if (mucRooms.get(k).getType() == 13 && mucRooms.get(k).getParentId().equals(arrayListOne.get(i).getChildMuc().get(j).getId())) {
                        inChidlMucs.add(mucRooms.get(k));
                    }
                }
                arrayListOne.get(i).getChildMuc().get(j).setChildMuc(inChidlMucs);
            }
        }
        //四级子级添加
        for (int i = 0; i < arrayListOne.size(); i++) {
            for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                // Pass four attaches type 14 rooms to each type 13 room the same way. Each pass
                // rescans the whole input list for every parent, so the work grows with rooms
                // times parents.
                List<MucRoom> thirdChildMucs = arrayListOne.get(i).getChildMuc().get(j).getChildMuc();
                for (int k = 0; k < thirdChildMucs.size(); k++) {
                    MucRoom mucRoom = thirdChildMucs.get(k);
                    if (mucRoom != null) {
                        ArrayList<MucRoom> fourChildMucs = new ArrayList<>();
                        for (int m = 0; m < mucRooms.size(); m++) {
                            if (mucRoom != null) {
                                if (mucRooms.get(m).getType() == 14 && mucRooms.get(m).getParentId().equals(mucRoom.getId())) {
                                    fourChildMucs.add(mucRooms.get(m));
                                }
                            }

                        }
                        // Type 14 rooms get no child list of their own; they are the leaves.
                        mucRoom.setChildMuc(fourChildMucs);
                    }
                }

            }

        }
        // Only the type 11 roots are passed in, and their descendants are reached through the
        // attached child lists.
        initView(arrayListOne, false);

    }

    /**
     * Adds one top-level node per entry and picks the builder by the entry's type. Type 11 draws
     * the full four-level subtree, type 12 draws a three-level subtree, type 13 draws a node with
     * its direct children, and type 14 draws a single node. Afterwards a fresh AndroidTreeView
     * over the same root is added to containerView with the shared click listener, in addition to
     * the view created in onActivityCreated.
     */
    private void initView(ArrayList<MucRoom> arrayListOne, boolean isState) {
        for (int i = 0; i < arrayListOne.size(); i++) {
            if (arrayListOne.get(i).getType() == 11) {
                addMucRoomMain(arrayListOne, arrayListOne.get(i));
            } else if (arrayListOne.get(i).getType() == 12) {
                //树形结构下 岗位母群
                addMucRoomSocial(arrayListOne.get(i));
            } else if (arrayListOne.get(i).getType() == 13) {
                TreeNode outNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, arrayListOne.get(i))).
                        setViewHolder(new ProfileHolder(getActivity(), false, this, isWatch));
                // Every node in this fragment is created expanded, so the whole tree shows opened.
                outNode.setExpanded(true);
                //循环级别子集
                for (int j = 0; j < arrayListOne.get(i).getChildMuc().size(); j++) {
                    MucRoom mucRoom11 = arrayListOne.get(i).getChildMuc().get(j);
                    TreeNode insideNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoom11)).
                            setViewHolder(new ProfileSynHolder(getActivity(), false, this, isWatch));
                    insideNode.setExpanded(true);
                    outNode.addChildren(insideNode);
                }
                root.addChildren(outNode);
            } else if (arrayListOne.get(i).getType() == 14) {
                TreeNode outNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, arrayListOne.get(i))).
                        setViewHolder(new ProfileHolder(getActivity(), false, this, isWatch));
                outNode.setExpanded(true);
                root.addChildren(outNode);
            }
        }

        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
        containerView.addView(tView.getView());
        tView.setDefaultNodeClickListener(nodeClickListener);
        tView.selectAll(true);
    }

    /**
     * The type 11 node uses ProfileHolder. Its children and grandchildren use ProfileSynHolder,
     * and the fourth level becomes SocialItem leaves with SocialViewHolder. A null or empty child
     * list just ends that branch. The whole subtree is built before it is attached to root.
     */
    private void addMucRoomMain(ArrayList<MucRoom> arrayListOne, MucRoom insideRoom) {
        TreeNode parentNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_person, insideRoom)).
                setViewHolder(new ProfileHolder(getActivity(), false, this, isWatch));
        parentNode.setExpanded(true);
        //循环岗名职 有子集就显示
        if (insideRoom.getChildMuc() != null) {
            if (insideRoom.getChildMuc() != null && insideRoom.getChildMuc().size() > 0) {
                for (int i1 = 0; i1 < insideRoom.getChildMuc().size(); i1++) {
                    MucRoom mucRoomTwo = insideRoom.getChildMuc().get(i1);
                    //这里显示的是岗位名称
                    TreeNode childNodeTwo = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoomTwo)).
                            setViewHolder(new ProfileSynHolder(getActivity(), false, this, isWatch));
                    childNodeTwo.setExpanded(true);
                    //循环岗位  下面是岗职名
                    if (mucRoomTwo.getChildMuc() != null) {
                        if (mucRoomTwo.getChildMuc() != null && mucRoomTwo.getChildMuc().size() > 0) {
                            for (int i2 = 0; i2 < mucRoomTwo.getChildMuc().size(); i2++) {
                                MucRoom mucRoomThree = mucRoomTwo.getChildMuc().get(i2);

                                TreeNode childNodeThree = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoomThree)).
                                        setViewHolder(new ProfileSynHolder(getActivity(), false, this, isWatch));
                                childNodeThree.setExpanded(true);
                                if (mucRoomThree.getChildMuc() != null) {
                                    if (mucRoomThree.getChildMuc() != null && mucRoomThree.getChildMuc().size() > 0) {
                                        for (int i3 = 0; i3 < mucRoomThree.getChildMuc().size(); i3++) {
                                            MucRoom muwc = mucRoomThree.getChildMuc().get(i3);
                                            // Leaves carry SocialItem values, which is the type
                                            // the click listener checks before it applies the
                                            // highlight.
                                            TreeNode childNode = new TreeNode(new SocialViewHolder.SocialItem
                                                    (R.string.ic_post_linkedin, muwc))
                                                    .setViewHolder(new SocialViewHolder(getActivity(), false, this, isWatch));
                                            childNodeThree.addChildren(childNode);
                                        }
                                    }
                                }
                                childNodeTwo.addChildren(childNodeThree);
                            }
                        }
                    }
                    parentNode.addChildren(childNodeTwo);
                }
            }
        }
        //循环二级所有子集_对应级别_父集
        root.addChildren(parentNode);
    }

    /**
     * @description 树形结构下 岗位母群
     */
    private void addMucRoomSocial(MucRoom mucRoom) {
        // Three-level counterpart for a type 12 room: the top node uses ProfileHolder, its
        // children use ProfileSynHolder, and the grandchildren become SocialItem leaves.
        TreeNode parentNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoom)).
                setViewHolder(new ProfileHolder(getActivity(), false, this, isWatch));
        parentNode.setExpanded(true);
        for (int i = 0; i < mucRoom.getChildMuc().size(); i++) {
            //循环三级所有子集_对应级别_父集
            MucRoom mucRoomOne = mucRoom.getChildMuc().get(i);
            TreeNode childNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_people, mucRoomOne)).
                    setViewHolder(new ProfileSynHolder(getActivity(), false, this, isWatch));
            childNode.setExpanded(true);
            //循环三级子集级别_对应级别_父集数据变回
            if (mucRoomOne.getChildMuc() != null) {
                for (int j = 0; j < mucRoomOne.getChildMuc().size(); j++) {
                    MucRoom muwc = mucRoomOne.getChildMuc().get(j);
                    TreeNode childNodeSix = new TreeNode(new SocialViewHolder.SocialItem
                            (R.string.ic_post_linkedin, muwc))
                            .setViewHolder(new SocialViewHolder(getActivity(), false, this, isWatch));
                    childNode.addChildren(childNodeSix);
                }

            }
            parentNode.addChildren(childNode);
        }
        root.addChildren(parentNode);
    }

    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            if (value instanceof IconTreeItemHolder.IconTreeItem) {
                // Icon items are only cast; clicking them changes no highlight.
                IconTreeItemHolder.IconTreeItem iconTreeItem = (IconTreeItemHolder.IconTreeItem) value;
            } else if (value instanceof SocialViewHolder.SocialItem) {
                SocialViewHolder.SocialItem    socialItem = (SocialViewHolder.SocialItem) value;
                // Three getParent calls climb from the leaf to its great-grandparent. Inside a
                // type 11 subtree that is the type 11 node, so only leaves of that subtree are
                // reset. Inside a subtree from addMucRoomSocial it is root, so leaves across all
                // top-level nodes are reset. The loops then walk children, grandchildren and
                // great-grandchildren.
                List<TreeNode>   mTreeNodes = node.getParent().getParent().getParent().getChildren();
                for (int i = 0; i < mTreeNodes.size(); i++) {
                    //岗位展开判断
                    if (mTreeNodes.get(i) != null) {
                        for (int i1 = 0; i1 < mTreeNodes.get(i).getChildren().size(); i1++) {
                            //岗职展开判断
                            if (mTreeNodes.get(i).getChildren().get(i1) != null) {
                                for (int i2 = 0; i2 < mTreeNodes.get(i).getChildren().get(i1).size(); i2++) {
                                    //男女群展开判断
                                    if (mTreeNodes.get(i).getChildren().get(i1).getChildren().get(i2).getViewHolder().getView().
                                            findViewById(R.id.tv_may_blow_item) != null) {
                                        mTreeNodes.get(i).getChildren().get(i1).getChildren().get(i2).
                                                getViewHolder().getView().findViewById(R.id.tv_may_blow_item).
                                                setBackgroundColor(mContext.getResources().getColor(R.color.white));


                                    }

                                }
                            }

                        }

                    }


                }
                //当前选中的背景颜色
                if (node.getViewHolder().getView().findViewById(R.id.tv_may_blow_item) != null) {
                    // The reset above runs first, so only the clicked leaf in the walked range
                    // keeps this background.
                    node.getViewHolder().getView().findViewById(R.id.tv_may_blow_item).setBackgroundResource(R.drawable.bg_treeview_4);
                }
            }
        }
    };


    /**
     * Holders receive this fragment as their GroupSynCheckInterface, and this callback takes no
     * action on the state it is given.
     */
    @Override
    public void groupSynCheck(boolean state) {
    }

    /**
     * Member row adapter that shows each nickname in node_value. The layout is fixed to
     * adapter_group_outside whatever layoutResId is passed in.
     */
    class GroupOutSideAdapter extends BaseQuickAdapter<MucRoomMember, BaseViewHolder> {

        public GroupOutSideAdapter(int layoutResId,
                                   @Nullable List<MucRoomMember> data) {
            super(R.layout.adapter_group_outside, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, MucRoomMember item) {
            helper.setText(R.id.node_value, item.getNickName());
        }
    }
}

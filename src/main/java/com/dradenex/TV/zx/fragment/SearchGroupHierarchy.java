/*
 * Shows the results of a group search inside one room: it reads the room id and keyword from the
 * arguments, puts the room's name in a header when a lookup returns, and lists matching rooms in a
 * RecyclerView. Each search result replaces the contents of the shared users list and installs a
 * new adapter whose row layout depends on the current groupType. Tapping the icon moves groupType
 * through 0 to 4, swaps the icon image and re-runs the search with a type filter.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.zx.adapter.SearchGroupAdapter;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGroupHierarchy extends EasyFragment {
    @BindView(R.id.rl_list)
    RecyclerView rl_list;
    @BindView(R.id.iv_cj)
    ImageView iv_cj;
    @BindView(R.id.node_value)
    TextView node_value;
    /**
     * Shared by every search. Each callback clears and refills it, and it is handed to the adapter
     * by reference.
     */
    ArrayList<MucRoom> users=new ArrayList<>();
    SearchGroupAdapter searchGroupAdapter;


    /**
     * The current level, from 0 to 4. Level 0 means an unfiltered search, and the level also picks
     * the icon and the row layout.
     */
    private int groupType=0;
    /**
     * Every search reads both values back from the arguments, so instances must be created here;
     * with a bare constructor, getArguments() would be null.
     */
    public static SearchGroupHierarchy newInstance(String id,String keyName) {
        SearchGroupHierarchy fragment = new SearchGroupHierarchy();
        Bundle bundle= new Bundle();
        bundle.putString("roomId",id);
        bundle.putString("keyName",keyName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_search_group_hierarchy;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isSupportHidden) {
        rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header text is set only when the lookup returns a non-null result; otherwise it is
        // left unchanged.
        GroupUtils.getOfficeToal(getContext(), getArguments().getString("roomId"), new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc m) {
                if (m!=null){
                    node_value.setText(m.getRoom().getName());
                }
            }
        });
        initData(0);
        iv_cj.setVisibility(View.GONE);
        iv_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps cycle the level through 1, 2, 3 and 4, then 5 wraps to 0. Levels 1 to 4
                // search with types 11 to 14, so level 3 sends 13. Wrapping to 0 only resets the
                // icon and starts no new search.
                groupType=groupType+1;
                if (groupType==5){
                    groupType=0;
                }
                setImageRes(groupType);
                if (groupType==1){
                    initData(11);
                }else if (groupType==1){
                    initData(11);
                }else if(groupType==2){
                    initData( 12);
                }else if(groupType==3){
                    initData( 13);
                }else if (groupType==4){
                    initData( 14);
                }
            }
        });
    }

    private void initData(int type) {

        Map<String,String> map=new HashMap<>();
        map.put("roomId",getArguments().getString("roomId"));
        map.put("keyword",getArguments().getString("keyName"));
        // Type 0 leaves out the type key entirely, which gives the unfiltered search.
        if (type!=0){
            map.put("type",String.valueOf(type));
        }
        GroupUtils.searchGroup(getContext(), map, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> list) {
                users.clear();
                users.addAll(list);
                // groupType is read when the result arrives, not when the request was sent, so a
                // tap made before the reply decides the layout used.
                setImageRes(groupType);
                if (groupType==0){
                    setAdapter(R.layout.adapter_searchgroup,users,groupType);
                }else {
                    setAdapter(R.layout.item_square_right,users,groupType);
                }
            }
        });




    }


    private void setImageRes(int i){
        if (i==0){
            iv_cj.setBackgroundResource(R.mipmap.group_cj);
        }else if (i==1){
            iv_cj.setBackgroundResource(R.mipmap.group_grade_one);
        }else if (i==2){
            iv_cj.setBackgroundResource(R.mipmap.group_grade_two);
        }else if (i==3){
            iv_cj.setBackgroundResource(R.mipmap.group_grade_three);
        }else if (i==4){
            iv_cj.setBackgroundResource(R.mipmap.group_grade_four);
        }
    }

    private void setAdapter(int layout, ArrayList<MucRoom> users, int groupType) {
        searchGroupAdapter=new SearchGroupAdapter(layout,users,groupType);
        rl_list.setAdapter(searchGroupAdapter);
    }


}

/*
 * Shows a room's group hierarchy in two tabs, inner (index 0) and outer (index 1), plus a search
 * mode. setTitleText restyles the two tab labels and swaps the matching fragment into the
 * R.id.fragment container; each tab swap calls loadData to refresh the count in the title. The
 * search icon shows or hides a keyword field, where non-empty text swaps in a search fragment and
 * empty text hands back to setTitleText. index and keyWord are the state these paths share.
 */
package com.dradenex.TV.zx.activity.official;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.fragment.CustomViewHolderFragment;
import com.dradenex.TV.zx.fragment.GroupOutsideFragment;
import com.dradenex.TV.zx.fragment.SearchGroupHierarchy;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHierarchyActivity extends BaseActivity {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    private boolean isSeacher=false;

    //内部群
    @BindView(R.id.tv_inner_group)
    TextView tv_inner_group;
    //外部群
    @BindView(R.id.tv_out_group)
    TextView tv_out_group;
    /**
     * Room whose hierarchy is shown; passed to every fragment and to the count request.
     */
    private String roomId;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    /**
     * Passed unchanged to both tab fragments.
     */
    private boolean isWatch=false;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.et_group_key)
    EditText et_group_key;

    public GroupHierarchyActivity() {
        noConfigRequired();
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_hierarchy);
        ButterKnife.bind(this);
        // The centre title is not bound by ButterKnife, so it is looked up here, after
        // setContentView has inflated it.
        tv_title_center = findViewById(R.id.tv_title_center);
        roomId = getIntent().getStringExtra("roomId");
        // Chooses the starting tab; any value other than 0 opens the outer tab.
        index = getIntent().getIntExtra("index", 0);
        isWatch = getIntent().getBooleanExtra("isWatch",false);
        ms_title.setBackgroundResource(R.color.white);
        tv_title_center.setTextColor(getResources().getColor(R.color.black));
        iv_title_left.setImageResource(R.mipmap.return_icon);
        setTitleText();
        tv_inner_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                setTitleText();
            }
        });
        tv_out_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                setTitleText();
            }
        });
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开搜索
                isSeacher = !isSeacher;
                // The field's visibility, not the toggle flag, decides whether this click closes
                // or opens the search.
                if(et_group_key.getVisibility()==View.VISIBLE){
                    // setText notifies the text watcher, and empty text swaps in the list of the
                    // chosen tab. Closing the search therefore returns to that list.
                    et_group_key.setText("");
                    et_group_key.setEnabled(false);
                    tv_title_center.setVisibility(View.VISIBLE);
                    et_group_key.setVisibility(View.GONE);
                }else{
                    // The watcher also runs here with empty text, so opening the search shows the
                    // chosen tab's list as well.
                    et_group_key.setText("");
                    et_group_key.setEnabled(true);
                    tv_title_center.setVisibility(View.GONE);
                    et_group_key.setVisibility(View.VISIBLE);
                    et_group_key.requestFocus();
                }
            }
        });
        et_group_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each change with text builds a fresh search fragment from the whole text, so
                // typing "ab" replaces the container twice, searching "a" and then "ab".
                if(!TextUtils.isEmpty(s.toString())){
                    keyWord =s.toString();
                    initFragmentSearchGroup();
                }else{
                    setTitleText();
                }

            }
        });
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData("0");

    }

    /**
     * index is sent as the inside parameter, "0" for inner or "1" for outer. The title shows the
     * returned room count plus one, so 3 rooms give 群层级(4).
     */
    private void loadData(String index) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("inside", index);

        GroupUtils.getOfficeToal(this, params, new GroupUtils.ChangeData() {

            @Override
            public void setListMuRoom(List<MucRoom> listRoom) {
                tv_title_center.setText("群层级("+(listRoom.size()+1)+")");
            }
        });
    }

    TextView tv_title_center;
    private int index;

    /**
     * Only index 0 selects the inner tab; any other value takes the outer branch. Each call
     * rebuilds the fragment and repeats the count request even when that tab is already shown.
     */
    private void setTitleText() {
        if (index == 0) {
            tv_inner_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_inner_group.setTextColor(getResources().getColor(R.color.black));
            tv_out_group.setBackgroundColor(getResources().getColor(R.color.Grey_100));
            tv_out_group.setTextColor(getResources().getColor(R.color.grey_bb));
            initFragmentOne();
        } else {
            tv_out_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_out_group.setTextColor(getResources().getColor(R.color.black));
            tv_inner_group.setBackgroundColor(getResources().getColor(R.color.Grey_100));
            tv_inner_group.setTextColor(getResources().getColor(R.color.grey_bb));
            initFragmentTwo();
        }
    }
    private String keyWord;

    private void initFragmentOne() {
        loadData("0");
        CustomViewHolderFragment fragment = CustomViewHolderFragment.newInstance(roomId,0,isWatch);
        // replace leaves only this fragment in the container, dropping any tab or search fragment
        // shown before.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "customViewHolderFragment").commit();
    }

    private void initFragmentTwo() {
        loadData("1");
        GroupOutsideFragment groupOutsideFragment = GroupOutsideFragment.newInstance(roomId,1,isWatch);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, groupOutsideFragment, "GroupOutsideFragment").commit();
    }
    private void initFragmentSearchGroup(){
        // Only roomId and keyWord are passed; the current tab index is not.
        SearchGroupHierarchy  groupOutsideFragment = SearchGroupHierarchy.newInstance(roomId,keyWord);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,groupOutsideFragment ,"GroupOutsideFragment").commit();
    }
}

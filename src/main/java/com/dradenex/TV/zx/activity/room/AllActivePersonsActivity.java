/*
 * Shows all participants of one activity in a grid with a total count. onCreate binds the views
 * and sets up a white title bar whose left button closes the screen. It then asks
 * GroupUtils.getActivityListUser for the users of the id passed as the "aid" extra, in a single
 * page. When the callback delivers a non-null list, it sets the count text and a new
 * ActivePersonsAdapter over that list. A null list leaves the grid and the count untouched.
 */
package com.dradenex.TV.zx.activity.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.adapter.ActivePersonsAdapter;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllActivePersonsActivity extends BaseActivity {
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.gv_active_persons)
    GridView gvActivePersons;

    private List<MucRoomMember> activePersonsList = new ArrayList<>();
    private ActivePersonsAdapter mActivePersonsAdapter;

    String aid;

    /**
     * The id goes in under "aid" and is read straight from the intent in getUserList.
     */
    public static void startIt(Context context, String aid) {
        Intent intent = new Intent(context, AllActivePersonsActivity.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_active_persons);
        ButterKnife.bind(this);

        initActionBar();
        getUserList();
    }

    private void getUserList() {
        HashMap<String, String> pathVars = new HashMap<>();
        pathVars.put("id", getIntent().getStringExtra("aid"));
        // Page 0 with a page size of 1110 asks for everything in one request, so the grid shows up
        // to 1110 users without paging.
        pathVars.put("pageIndex", "0");
        pathVars.put("pageSize", "1110");
        GroupUtils.getActivityListUser(this, pathVars, new GroupUtils.ChangeActivityUser() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void setOfficeActivityList(List<User> list) {
                if (list != null) {
                    // The placeholder is filled with the list size; for example, a list of 25
                    // users fills it with 25.
                    tvTotalNum.setText(getString(R.string.total_count_place_holder, list.size()));
                    // Each callback builds a new adapter and replaces the grid's adapter, rather
                    // than updating an existing one.
                    mActivePersonsAdapter = new ActivePersonsAdapter(AllActivePersonsActivity.this, list, true);
                    gvActivePersons.setAdapter(mActivePersonsAdapter);
                }
            }
        });
    }

    private void initActionBar() {
        ms_title.setBackgroundColor(getResources().getColor(R.color.white));
        tbTitle.setTitle(getString(R.string.participants));
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    private void initView() {
        mActivePersonsAdapter = new ActivePersonsAdapter(this, null, true);
        gvActivePersons.setAdapter(mActivePersonsAdapter);
    }
}

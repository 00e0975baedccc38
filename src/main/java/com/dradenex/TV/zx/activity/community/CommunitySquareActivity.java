/*
 * Lists community classifications as sliding tabs over a ViewPager, with one
 * CommunitySquareFragment per classification, and offers a keyword search whose group results
 * replace the tabs in a RecyclerView. onCreate registers with EventBus, fetches the
 * classifications and wires the search title. An AlterCommunityTypeEvent refetches and rebuilds
 * the pager. An AlterBBSSelectEvent jumps to the tab whose title matches the event's tag. The list
 * field holds the last fetched classifications and is shared with the all-categories button.
 * mSearchKeyword ties each search response to the most recent keyword.
 */
package com.dradenex.TV.zx.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.call.AlterBBSSelectEvent;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.zx.adapter.CommunityPagerAdapter;
import com.dradenex.TV.zx.adapter.RVSquareRightAdapter;
import com.dradenex.TV.zx.bean.AlterCommunityTypeEvent;
import com.dradenex.TV.zx.bean.CommunityClassify;
import com.dradenex.TV.zx.fragment.CommunitySquareFragment;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommunitySquareActivity extends BaseActivity {

    @BindView(R.id.tab1_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;
    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.et_group_key)
    EditText et_group_key;
    @BindView(R.id.rlv_list_seacher)
    RecyclerView rlv_list_seacher;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.search_view)
    SearchTitleView search_view;
    /**
     * Rebuilt together in updateView, so titles[i] names fragments[i]; both stay null until the
     * first non-empty classification response, which is why the tag handler checks titles for
     * null.
     */
    ArrayList<Fragment> fragments;
    String[] titles;
    private RVSquareRightAdapter mAdapterSeach;
    /**
     * Toggled by the right title click and forced on or off by text changes; it decides whether
     * that click shows or hides the edit view.
     */
    boolean isSeacher=false;
    /**
     * Keyword of the latest search request, or null when search mode has ended.
     */
    private String mSearchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_square);
        ButterKnife.bind(this);
        mergerStatus.setBackgroundResource(R.mipmap.me_top_bg);
        // Registration here is paired with the unregister in onDestroy, so the two event handlers
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);
        getCommunityClassify();

        search_view.setSearchTitleListener(new SearchTitleView.OnSearchTitleListener() {
            @Override
            public void onTitleLeftClick(View tvLeft) {
                finish();
            }

            @Override
            public void onTitleRightClick(EditText view) {
                // Turning search off here shows ll_top and hides the edit view, but it leaves
                // ll_type, mergerStatus and the result list as they were.
                isSeacher = !isSeacher;
                if (isSeacher) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTitleRightAddClick(View tvRightAdd) {
                Intent intent = new Intent(CommunitySquareActivity.this, CreateCommunityActivity.class);
                // Opens the create screen with the "isUpDateGroup" extra set to true.
                intent.putExtra("isUpDateGroup", true);
                startActivity(intent);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty change sends its own request, and only the response for the latest
                // keyword replaces the list.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Typing hides the status bar area and both tab rows, so the result list takes
                    // the screen.
                    isSeacher = true;
                    ll_top.setVisibility(View.GONE);
                    ll_type.setVisibility(View.GONE);
                    mergerStatus.setVisibility(View.GONE);
                    rlv_list_seacher.setVisibility(View.VISIBLE);
                    getGroupByCommunityType(s.toString());
                } else {
                    isSeacher = false;
                    // Clearing the keyword makes any response still in flight drop itself, because
                    // its non-null requestKeyword can never equal null.
                    mSearchKeyword = null;
                    mergerStatus.setVisibility(View.VISIBLE);
                    ll_top.setVisibility(View.VISIBLE);
                    ll_type.setVisibility(View.VISIBLE);
                    // Resets the adapter to the same null data it was built with in
                    // initSeacherList.
                    mAdapterSeach.setNewData(null);
                    search_view.setSearchEditView(View.GONE);
                    rlv_list_seacher.setVisibility(View.GONE);
                }

            }
        });
        // The empty-text branch above uses mAdapterSeach, so no text change may reach the listener
        // before this call creates it.
        initSeacherList();
    }

    private void initSeacherList() {
        mAdapterSeach = new RVSquareRightAdapter(null);
        rlv_list_seacher.setLayoutManager(new LinearLayoutManager(this));
        rlv_list_seacher.setAdapter(mAdapterSeach);
    }

    @OnClick(R.id.iv_all_category)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_all_category:
                // Passes the last successfully fetched classifications, which is an empty list
                // until the first fetch succeeds.
                AllCommunityCategoriesActivity.startIt(this, list);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterCommunityTypeEvent messageEvent) {
        // Any type change refetches everything, and a non-empty result replaces the whole pager.
        getCommunityClassify();
    }

    private void getGroupByCommunityType(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("keyword", keyword);
        // Each request records its keyword. Example: typing "ab" then "abc" sends two requests; if
        // the "ab" reply arrives after "abc" was recorded, "ab" does not equal "abc" and that
        // reply is ignored.
        mSearchKeyword = keyword;
        final String requestKeyword = keyword;
        HttpUtils.post().url(CoreManager.requireConfig(mContext).GET_GROUP_BY_COMMUNITY_CLASSIFY)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        if (!requestKeyword.equals(mSearchKeyword)) {
                            return;
                        }
                        // A result code of 1 is treated as success; any other code shows the
                        // server's message instead of touching the list.
                        if (result.getResultCode() == 1) {
                            List<MucRoom> list = result.getData();
                            mAdapterSeach.setNewData(list);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike onResponse, this does not check the keyword, so a failed stale
                        // request still shows a toast.
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Starts empty and is replaced only by a successful response, before updateView reads it.
     */
    private List<CommunityClassify> list = new ArrayList<>();

    private void getCommunityClassify() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        // The dialog is shown once per fetch and dismissed in both the response and error
        // callbacks, so it closes whichever way the request ends.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(CoreManager.requireConfig(mContext).GET_COMMUNITY_CLASSIFY)
                .params(params)
                .build()
                .execute(new ListCallback<CommunityClassify>(CommunityClassify.class) {
                    @Override
                    public void onResponse(ArrayResult<CommunityClassify> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            list = result.getData();
                            updateView(list);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    private void updateView(List<CommunityClassify> list) {
        // An empty response leaves any earlier pager and titles untouched.
        if (list.isEmpty()) {
            return;
        }
        fragments = new ArrayList<>();
        titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.get(i).getName();
            CommunitySquareFragment fragment = new CommunitySquareFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its classification id and its subclass list serialized to a
            // JSON string under "subClassifiesStr".
            String subClassifiesStr = JSON.toJSONString(list.get(i).getSubclassList());
            bundle.putString("id", list.get(i).getId());
            bundle.putString("subClassifiesStr", subClassifiesStr);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        CommunityPagerAdapter mAdapter = new CommunityPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout.setViewPager(mViewPager, titles);
        // Marks the first tab as selected so the tab indicator matches page 0 of the new adapter.
        mTabLayout.onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 切换到标题与标签相同的分类页
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterBBSSelectEvent messageEvent) {
        // Example: with titles {"A","B"} and tag "B", the pager moves to page 1. Only the first
        // matching title is used. A null tag, no titles yet, or no match leaves the current page
        // unchanged.
        String tag = messageEvent.getTag();
        if (tag == null) {
            return;
        }
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                if (tag.equals(titles[i])) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

}

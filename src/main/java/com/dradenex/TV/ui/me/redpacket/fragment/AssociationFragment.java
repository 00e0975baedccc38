/*
 * Shows community categories as a tabbed pager and lets the user search groups by keyword above
 * it. onActivityCreated registers this fragment on EventBus, requests the category list, wires the
 * title-bar add button, the search toggle and the search field, and builds the search adapter
 * last; onDestroy unregisters it. A successful category response replaces list and goes to
 * updateView, which builds one CommunitySquareFragment page per category and attaches the pages to
 * the ViewPager and tab strip. Typing posts the keyword and fills the search list, while clearing
 * the field hides that list. An AlterCommunityTypeEvent reloads the categories, and an
 * AlterBBSSelectEvent switches to the tab whose title equals the event tag.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.zx.activity.community.AllCommunityCategoriesActivity;
import com.dradenex.TV.zx.activity.community.CreateCommunityActivity;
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

public class AssociationFragment extends EasyFragment {

    @BindView(R.id.tab1_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;
    @BindView(R.id.merger_status)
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
    @BindView(R.id.iv_title_right_add)
    ImageView iv_title_right_add;
    @BindView(R.id.search_view)
    SearchTitleView search_view;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.line)
    View line;

    /**
     * Latest category list from the server, handed to the all-categories screen; it starts empty,
     * so a click before the first load passes an empty list.
     */
    private List<CommunityClassify> list=new ArrayList<>();
    /**
     * Rebuilt by every non-empty load; titles[i] is the tab label of fragments[i], and titles
     * stays null until the first non-empty load.
     */
    ArrayList<Fragment> fragments;
    String[] titles;
    /**
     * Search result adapter; it stays null until initSeacherList runs at the end of
     * onActivityCreated.
     */
    private RVSquareRightAdapter mAdapterSeach;

    /**
     * Starts the search list with no data; results arrive later through setNewData.
     */
    private void initSeacherList(){
        mAdapterSeach = new RVSquareRightAdapter(null);
        rlv_list_seacher.setLayoutManager(new LinearLayoutManager(mContext));
        rlv_list_seacher.setAdapter(mAdapterSeach);
    }
    @OnClick({R.id.iv_all_category})
    public void onViewClick(View view) {
        if (view.getId()==R.id.iv_all_category){
            AllCommunityCategoriesActivity.startIt(mContext,list);
        }
    }
    /**
     * A category change elsewhere triggers a full reload, which shows the progress dialog again
     * and rebuilds every page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterCommunityTypeEvent event){
        getCommunityClassify();
    }
    /**
     * Posts the access token and the raw keyword; results go into the search adapter, and a
     * failure shows a toast without clearing earlier results.
     */
    private void getGroupByCommunityType(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("keyword", name);
        HttpUtils.post()
                .url(CoreManager.requireConfig(mContext).GET_GROUP_BY_COMMUNITY_CLASSIFY)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // Responses for a keyword that no longer matches the field are ignored.
                        if (!name.equals(et_group_key.getText().toString())) {
                            return;
                        }
                        // A result code of 1 is treated as success; any other code shows the
                        // server's message and leaves the list as it was.
                        if (result.getResultCode()== 1) {
                            List<MucRoom> data=result.getData();
                            mAdapterSeach.setNewData(data);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg()
                            );
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }
    /**
     * Shows a blocking progress dialog before the request; both the response and the error path
     * dismiss it.
     */
    private void getCommunityClassify() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post()
                .url(CoreManager.requireConfig(mContext).GET_COMMUNITY_CLASSIFY)
                .params(params)
                .build()
                .execute(new ListCallback<CommunityClassify>(CommunityClassify.class) {
                    @Override
                    public void onResponse(ArrayResult<CommunityClassify> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode()== 1) {
                            // Kept in the field so a later all-categories click passes this fresh
                            // list.
                            list=result.getData();
                            updateView(list);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg()
                            );
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast( mContext, e.getMessage());
                    }
                });
    }


    /**
     * An empty list returns early, so the pages from an earlier load stay in place. For two
     * categories "A" and "B", titles becomes ["A","B"], two pages are built, and tab 0 is
     * selected.
     */
    private void updateView(List<CommunityClassify> list){
        if(list.isEmpty()){
            return;
        }
        fragments = new ArrayList<>();
        titles = new String[list.size()];
        for(int i=0;i<list.size();i++){
            titles[i] = list.get(i).getName();
            CommunitySquareFragment communitySquareFragment = new CommunitySquareFragment();
            Bundle args = new Bundle();
            // The subclass list travels to the page as a JSON string, next to the category id.
            String subClassifiesStr = JSON.toJSONString(list.get(i).getSubclassList());
            args.putString("id", list.get(i).getId());
            args.putString("subClassifiesStr",subClassifiesStr);
            communitySquareFragment.setArguments(args);
            fragments.add(communitySquareFragment);
        }
        // The child fragment manager makes these pages owned by this fragment rather than by the
        // activity.
        CommunityPagerAdapter mAdapter = new CommunityPagerAdapter(getChildFragmentManager(),fragments,titles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout.setViewPager(mViewPager,titles);
        // Marks the first tab as selected to match the pager's starting page.
        mTabLayout.onPageSelected(0);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterBBSSelectEvent event){
        String tag = event.getTag();
        if(tag==null){
            return;
        }
        if (titles!=null)
        for(int i = 0 ;i<titles.length;i++){
            if(tag.equals(titles[i])){
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_community_square;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState,boolean inflateLayout) {
        ButterKnife.bind((Activity) mContext);
        mergerStatus.setBackgroundResource(R.mipmap.me_top_bg);
        iv_title_left.setVisibility(View.INVISIBLE);
        // Must run before any events are posted, or category changes and tab selections are
        // missed.
        EventBus.getDefault().register(this);
        getCommunityClassify();
        // Only the add button does anything; it opens community creation with isUpDateGroup set to
        // true.
        search_view.setSearchTitleListener(new SearchTitleView.OnSearchTitleListener() {
            @Override
            public void onTitleLeftClick(View view) {

            }

            @Override
            public void onTitleRightClick(EditText et) {

            }

            @Override
            public void onTitleRightAddClick(View iv) {
                Intent intent=new Intent(mContext, CreateCommunityActivity.class);
                intent.putExtra("isUpDateGroup",true);
                startActivity(intent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Toggles the keyword field. Both branches clear the text first, which fires the text
        // watcher and hides the result list. Hiding the field also disables it, and showing it
        // enables it and focuses it.
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_group_key.getVisibility()==View.VISIBLE){
                    et_group_key.setText("");
                    et_group_key.setEnabled(false);
                    et_group_key.setVisibility(View.GONE);
                }else {
                    et_group_key.setText("");
                    et_group_key.setEnabled(true);
                    et_group_key.setVisibility(View.VISIBLE);
                    et_group_key.requestFocus();
                }
            }
        });

        et_group_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, but the untrimmed text is sent, so " a" is
                // posted as " a" and the response guard compares against that same string.
                if (!TextUtils.isEmpty(et_group_key.getText().toString().trim())){
                    rlv_list_seacher.setVisibility(View.VISIBLE);
                    getGroupByCommunityType(editable.toString());

                }else {
                    // Clears old results so they don't reappear when the list is shown again.
                    mAdapterSeach.setNewData(null);
                    rlv_list_seacher.setVisibility(View.GONE);
                }
            }
        });
        // The text watcher above uses mAdapterSeach, so the adapter has to exist before the user
        // can type.
        initSeacherList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // The views may not be bound yet when this is called, hence the null check. Clearing
            // the text also hides the result list through the watcher.
            if (et_group_key!=null) {
                et_group_key.setText("");
                et_group_key.setEnabled(false);
                et_group_key.setVisibility(View.GONE);
            }

        }
    }
}

/*
 * Shows a paged, searchable list of MucRoom groups fetched from the OFFICALALLSEARCH endpoint,
 * with a sort choice and a keyword filter. onActivityCreated builds the adapter, lets setListeners
 * look up the views and attach handlers, then loads page 0. Every reload goes through requestData
 * and is driven by the shared fields sort, keyWord, pageIndex and size. Typing, pull-to-refresh
 * and picking a sort reset pageIndex to 0, load-more raises it, and the response callback either
 * replaces or appends adapter data. Hiding the fragment or toggling the search box clears
 * et_group_key.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.zx.activity.community.CreateCommunityActivity;
import com.dradenex.TV.zx.activity.official.CreateOfficialActivity;
import com.dradenex.TV.zx.adapter.RVSquareRightAdapter;
import com.dradenex.TV.zx.dialog.OfficialAllPopupWindow;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 官方社群
public class OfficalGroupFragment extends EasyFragment {


    /**
     * Bound by the generated OfficalGroupFragment_ViewBinding; the other views are looked up by
     * hand in setListeners.
     */
    @BindView(R.id.ms_title)
    MergerStatus msTitle;
    EditText et_group_key;
    private ImageView iv_title_left;
    private ImageView iv_title_right;
    private SearchTitleView search_view;
    private ImageView iv_title_right_add;
    private TextView tv_all_official;
    private SmartRefreshLayout srt_list;
    private RecyclerView rl_content;
    private LinearLayoutManager linearLayoutManager;
    private RVSquareRightAdapter mAdapter;
    private List<BaseSortModel<MucRoom>> mSortFriends;

     /**
      * Request state shared by every handler: sort 1 is the default and is sent unless it is 0,
      * pageIndex counts pages from 0, and size fixes the page size at 20.
      */
     int sort = 1;
     int pageIndex = 0;
     String keyWord = "";
     int size = 20 ;
     /**
      * Backs only the first adapter; adapters made later by initSeacherList start without it.
      */
     List<MucRoom> list = new ArrayList<>();

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_all_official;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fragmentResume) {
        msTitle.setBackgroundResource(R.mipmap.me_top_bg);
        mSortFriends = new ArrayList<>();
        mAdapter = new RVSquareRightAdapter(list);
        linearLayoutManager = new LinearLayoutManager(requireContext());
        // Must run before the two rl_content calls below, because setListeners is where rl_content
        // and the other views get assigned.
        setListeners();
        rl_content.setLayoutManager(linearLayoutManager);
        iv_title_left.setVisibility(View.INVISIBLE);
        rl_content.setAdapter(mAdapter);
        // First load asks for page 0 with no keyword and the default sort.
        requestData(sort,"",pageIndex,size);
    }

    private void setListeners() {
        search_view = mRootView.findViewById(R.id.search_view);
        srt_list = mRootView.findViewById(R.id.srt_list);
        et_group_key = mRootView.findViewById(R.id.et_group_key);
        iv_title_right_add = mRootView.findViewById(R.id.iv_title_right_add);
        iv_title_right = mRootView.findViewById(R.id.iv_title_right);
        iv_title_left = mRootView.findViewById(R.id.iv_title_left);
        rl_content = mRootView.findViewById(R.id.rl_content);
        tv_all_official = mRootView.findViewById(R.id.tv_all_official);


        // 创建官方社群
        iv_title_right_add.setOnClickListener(v -> {
            CreateOfficialActivity.start(getActivity());
        });

        // 展开搜索框
        iv_title_right.setOnClickListener(v -> {
            showSearchView(true);
        });

        // 综合搜索
        search_view.setSearchTitleListener(new SearchTitleView.OnSearchTitleListener() {
            @Override
            public void onTitleLeftClick(View v) {

            }

            @Override
            public void onTitleRightAddClick(View v) {
                CreateOfficialActivity.start(mContext);
            }

            @Override
            public void onTitleRightClick(EditText et_search) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        // 选择搜索类型
        tv_all_official.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports the chosen type through selectCartTypeInterface, which updates
                // sort and reloads.
                OfficialAllPopupWindow wm = new OfficialAllPopupWindow(mContext,sort,selectCartTypeInterface){


                };
                // Opening the popup also repeats the current request with the existing sort,
                // keyword and page.
                requestData(sort,keyWord,pageIndex,size);
                // Offsets are converted from dp to pixels so the drop-down shifts by the same
                // visual distance on any screen density.
                int leftPadding = ScreenUtil.dip2px(mContext,30);
                int rightPadding = ScreenUtil.dip2px(mContext,25);
                wm.showAsDropDown(tv_all_official,-rightPadding,-leftPadding, Gravity.CENTER);
            }
        });

        // 填写搜索内容
        et_group_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The text is trimmed, and blank text clears keyWord so that requestData omits it.
            // Each edit asks for page 0 with the default page size and then swaps in an empty adapter. The
            // response fills whichever adapter is current when it arrives.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_group_key.getText().toString().trim())) {
                    keyWord = "";
                } else {
                    keyWord = et_group_key.getText().toString().trim();
                }
                pageIndex = 0;
                requestData(sort,keyWord,pageIndex,size);
                initSeacherList();
            }
        });

        // Refresh restarts at page 0, and load-more asks for the next page, both with the same
        // sort and keyword.
        srt_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex moves forward before the request; the response is appended.
                pageIndex++;
                requestData(sort,keyWord,pageIndex,size);
                // Both indicators are stopped as soon as the request is sent, not when its
                // response arrives.
                srt_list.finishRefresh();
                srt_list.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                requestData(sort,keyWord,pageIndex,size);
                srt_list.finishRefresh();
                srt_list.finishLoadMore();
            }
        });

        // Unlike et_group_key's watcher, this listener ignores empty text, so clearing the search
        // view keeps the previous keyWord and list. Non-empty text is sent untrimmed.
        search_view.setSearchTitleListener(new SearchTitleView.OnSearchTitleListener() {
            @Override
            public void onTitleLeftClick(View v) {

            }

            @Override
            public void onTitleRightAddClick(View v) {
                Intent intent = new Intent(mContext, CreateCommunityActivity.class);
                intent.putExtra("isUpDateGroup", true);
                startActivity(intent);
            }

            @Override
            public void onTitleRightClick(EditText et_search) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    keyWord = s.toString();
                    pageIndex = 0;
                    requestData(sort,keyWord,pageIndex,size);
                }

            }
        });
    }

    /**
     * Installs a new empty adapter and a fresh layout manager, which drops the rows shown so far
     * from the RecyclerView.
     */
    private void initSeacherList() {
        mAdapter = new RVSquareRightAdapter(null);
        rl_content.setLayoutManager(new LinearLayoutManager(mContext));
        rl_content.setAdapter(mAdapter);
    }

    /**
     * Builds the query with keyword only when it is non-empty, sort only when it is non-zero, and
     * pageIndex and pageSize always. Example: sort 2, an empty keyword, page 1 and size 20 send
     * sort=2, pageIndex=1, pageSize=20.
     */
    private void requestData(int sort, String keyWord,int pageIndex,int pageSize) {
        Map<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord) && keyWord != null){
            map.put("keyword",keyWord);
        }
        if (sort != 0){
            map.put("sort",String.valueOf(sort));
        }
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().OFFICALALLSEARCH)
                .params(map)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    // Inside the callback, pageIndex is this call's parameter, so the choice to
                    // replace or append follows the page that was requested, even if the field has
                    // changed since.
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)){
                            // Page 0 replaces the list; a later page (load-more) is appended.
                            if (pageIndex > 0) {
                                mAdapter.addData(result.getData());
                            } else {
                                mAdapter.setNewData(result.getData());
                            }
                        }else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // The load-more step is undone only if the field still holds the failed
                        // page. A failed page 3 while pageIndex is 3 sets it back to 2, but if a
                        // refresh has already reset it to 0 the field is left alone. A failure on
                        // page 0 changes nothing.
                        if (pageIndex > 0 && OfficalGroupFragment.this.pageIndex == pageIndex) {
                            OfficalGroupFragment.this.pageIndex = pageIndex - 1;
                        }
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 切换搜索框的显示状态
     */
    private void showSearchView(boolean show) {
        if (et_group_key.getVisibility() == View.VISIBLE) {
            et_group_key.setText("");
            et_group_key.setEnabled(false);
            et_group_key.setVisibility(View.GONE);
        } else {
            et_group_key.setText("");
            et_group_key.setEnabled(true);
            et_group_key.setVisibility(View.VISIBLE);
            et_group_key.requestFocus();
        }
    }
    /**
     * Called by OfficialAllPopupWindow with the chosen type. Type 1 shows the this_hydpx label and
     * any other type shows this_rqdx. In every case sort ends up equal to type, so type 2 sends
     * sort=2.
     */
    OfficialAllPopupWindow.SelectCartTypeInterface selectCartTypeInterface = new OfficialAllPopupWindow.SelectCartTypeInterface() {
        @Override
        public void onSelectTypeInterface(int type) {
            if (type == 1){
                sort = 1 ;
                tv_all_official.setText(mContext.getString(R.string.this_hydpx));
            }else {
                tv_all_official.setText(mContext.getString(R.string.this_rqdx));
                sort = 2;
            }
            sort = type ;
            // The reload keeps the current keyword and starts again from page 0.
            pageIndex = 0;
            requestData(sort, keyWord, pageIndex, size);
            initSeacherList();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isBackPressed() {
        return super.isBackPressed();
    }

    /**
     * When the fragment is hidden, the search box is cleared, disabled and collapsed, and the null
     * check skips this while et_group_key is unassigned. Clearing the text fires the watcher, so
     * keyWord is reset and page 0 reloads.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (et_group_key != null) {
                et_group_key.setText("");
                et_group_key.setEnabled(false);
                et_group_key.setVisibility(View.GONE);
            }

        }
    }
}

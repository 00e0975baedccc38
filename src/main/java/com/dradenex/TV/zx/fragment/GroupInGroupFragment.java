/*
 * Lets the user pick a room from a searchable list and moves the room named in the fragment's
 * arguments into it. onActivityCreated builds a list header with a search box and loads the rooms
 * through requestData into mMucRooms. loadData then filters those rooms by searchKey and hands a
 * sorted copy to the adapter. Tapping a row records selectMucRoom and copies its name into the
 * search box, which narrows the list through the text watcher. The confirm button sends the move
 * request in putGroup and closes the activity on success; the arguments must come from
 * newInstance.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.zx.adapter.MucRoomAdapter;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupInGroupFragment extends EasyFragment {

    private String mLoginUserId;
    private String mLoginUserName;
    @BindView(R.id.ptrlv_mucroom)
    PullToRefreshListView mPullToRefreshListView;
    private MucRoomAdapter mAdapter;
    /**
     * The sorted rows the adapter shows; loadData replaces this list each time it runs.
     */
    private List<BaseSortModel<MucRoom>> mSortFriends;
    /**
     * Every room loaded so far; requests only append to it, and loadData filters from it.
     */
    private ArrayList<MucRoom> mMucRooms;
    private View mHeadView;
    /**
     * Current filter text; null or empty shows every room in mMucRooms.
     */
    private String searchKey;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    /**
     * Taken from the header inflated in onActivityCreated rather than bound by annotation.
     */
    EditText search_et;
    EditText et_content;

    /**
     * Null until a row is tapped; the confirm button does nothing while it is null.
     */
    MucRoom selectMucRoom;

    /**
     * Both arguments are read later: mRoomName fills et_content and mRoomId becomes fromId in
     * putGroup.
     */
    public static GroupInGroupFragment newInstance(String mRoomId, String mRoomName) {
        GroupInGroupFragment fragment = new GroupInGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mRoomId", mRoomId);
        bundle.putString("mRoomName", mRoomName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_in_group;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean anim) {
        mSortFriends = new ArrayList<BaseSortModel<MucRoom>>();
        mMucRooms = new ArrayList<>();
        mLoginUserId = coreManager.getSelf().getUserId();
        mLoginUserName = coreManager.getSelf().getNickName();

        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.include_in_group, null);
        search_et = mHeadView.findViewById(R.id.search_et);
        et_content = mHeadView.findViewById(R.id.et_content);
        // Pull gestures are off, so the list is refreshed only by the code below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header is attached only while the list reports fewer than two header views, so a
        // pass that finds that count reached adds no further copy.
        if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() < 2) {
            mPullToRefreshListView.getRefreshableView().addHeaderView(mHeadView, null, false);
        }

        mAdapter = new MucRoomAdapter(getActivity(), mSortFriends, true, new MucRoomAdapter.MucRoomInterface() {
            @Override
            public void setonClickPosition(MucRoom mucRoom) {
                // Setting the search text fires afterTextChanged, so the list narrows to rooms
                // whose names contain the chosen name.
                selectMucRoom = mucRoom;
                search_et.setText(mucRoom.getName());
            }
        });
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches reload; empty text resets searchKey to an empty string so loadData
                // shows every room again.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchKey = s.toString();
                    loadData();
                } else {
                    searchKey = "";
                    loadData();
                }
            }
        });


        // Shows the name of the room being moved, as passed to newInstance.
        et_content.setText(getArguments().getString("mRoomName"));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectMucRoom != null) {

                    putGroup();
                }

            }
        });
        // Initial load with an empty name; the rows appear once the response calls loadData.
        requestData("");
    }

    /**
     * Moves the room with id mRoomId into selectMucRoom, sending type "2" with both ids. Both
     * callbacks dismiss the progress dialog. On success the hosting activity finishes; otherwise
     * the server's message is shown.
     */
    private void putGroup() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", getArguments().getString("mRoomId"));
        params.put("toRoomId", selectMucRoom.getId());
        params.put("type", "2");
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().GROUPMOVENT)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(getContext(), result)) {
                            ToastUtil.showToast(getContext(), getString(R.string.success));
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    /**
     * Queries rooms by name and appends any matches to mMucRooms before reloading, without the
     * type 2 and 4 exclusion that requestData applies. An empty or null result leaves the list and
     * the refresh state as they are.
     */
    private void setFindGroup2(String name, boolean ismove2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", name);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME2)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            mMucRooms.addAll(result.getData());
                            loadData();
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Fetches up to 20000 rooms in a single page for the given name and appends the kept ones to
     * mMucRooms, so rooms already loaded stay in the list.
     */
    private void requestData(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", "0");
        params.put("pageSize", "20000");
        params.put("name", name);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME2)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        List<MucRoom> list = result.getData();
                        if (list != null && list.size() > 0) {
                            // rooms of type 4 and 2 are left out of the list
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getType() == 4 || list.get(i).getType() == 2) {

                                } else {
                                    mMucRooms.add(list.get(i));
                                }
                            }
                        }
                        // Runs even when the response holds no rooms, redrawing whatever mMucRooms
                        // already holds; the refresh indicator is stopped on both success and
                        // error.
                        loadData();
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getActivity());
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    // filters the loaded rooms by the search key and shows them sorted
    private void loadData() {
        long start = System.currentTimeMillis();
        Map<String, String> mapTitleIndex = new HashMap<String, String>();
        List<MucRoom> data = new ArrayList<>();

        // Matching is a case-sensitive substring test on getName, while rows are sorted by
        // getShowName; for example the key "ab" keeps "xabc" but not "XABC".
        if (!TextUtils.isEmpty(searchKey)) {
            for (int i = 0; i < mMucRooms.size(); i++) {
                if (mMucRooms.get(i).getName().contains(searchKey)) {
                    data.add(mMucRooms.get(i));
                }

            }
        } else {
            data.addAll(mMucRooms);
        }

        // A fresh mapTitleIndex is passed to SortHelper on every call, so nothing carries over
        // between filters.
        List<BaseSortModel<MucRoom>> target = SortHelper.toSortedModelList(data, mapTitleIndex, MucRoom::getShowName);
        long time = System.currentTimeMillis() - start;
        // delayTime is 200 ms minus the time spent filtering and sorting: a 50 ms run gives 150
        // and a 250 ms run gives -50. Both branches below assign the new list and refresh the
        // adapter in the same way, so the value does not change the result.
        final long delayTime = 200 - time;

        if (delayTime < 0) {
            mSortFriends = target;
            mAdapter.setData(mSortFriends);
            mPullToRefreshListView.onRefreshComplete();
        } else {
            mSortFriends = target;
            mAdapter.setData(mSortFriends);
            mPullToRefreshListView.onRefreshComplete();
        }

    }
}

/*
 * Builds one vertically scrolling list out of stacked vlayout sections, then loads banner adverts
 * from the server. onActivityCreated adds sub-adapters to a single DelegateAdapter in display
 * order: the advert banner, a title row, a nested room list, a second title row and a two-column
 * room grid. The nested list and the grid share the same RoomInfo list. getAdvert fills the banner
 * adapter, which starts from the empty advlist, either from the server reply or, after a network
 * error, from the last reply cached in preferences.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.AdvertBean;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.zx.adapter.CommunityListOneAdapter;
import com.dradenex.TV.zx.adapter.CommunityListOneRvAdapter;
import com.dradenex.TV.zx.adapter.CommunityListTwoAdapter;
import com.dradenex.TV.zx.adapter.HomeBannerAdapter;
import com.dradenex.TV.zx.adapter.TitleListAdapter;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommunityListFragment extends EasyFragment {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_list)
    RecyclerView rl_list;
    /**
     * RoomInfo entries shown both by the nested room list and by the two-column grid.
     */
    ArrayList<RoomInfo> list = new ArrayList<>();
    /**
     * Empty starting data for the banner adapter; adverts arrive later through
     * imageAdapter.setDatas.
     */
    ArrayList<AdvertBean> advlist = new ArrayList<>();
    CommunityListOneAdapter adapter;
    /**
     * Kept as a field because getAdvert's callbacks update it after the request finishes.
     */
    HomeBannerAdapter imageAdapter;
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_community_list;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isNewCreated) {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // One pool for the outer list and, through CommunityListOneRvAdapter, for the nested list,
        // so item views of view type 0 can be reused across both; up to 20 of them are kept.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        rl_list.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        //banner
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        imageAdapter = new HomeBannerAdapter(requireContext(),advlist,linearLayoutHelper);
        delegateAdapter.addAdapter(imageAdapter);
        // This local list holds the first section title and shadows the field of the same name;
        // below, plain list means these titles and this.list means the rooms.
        ArrayList<String> list = new ArrayList<>();
        list.add("官群");
        TitleListAdapter singleAdapter = new TitleListAdapter(getContext(), list, new SingleLayoutHelper(), 1);
        delegateAdapter.addAdapter(singleAdapter);

        // Each RoomInfo is created empty except for room type 2, and the same entries back both
        // room sections added below.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomTypeNew(2);
        RoomInfo roomInfo1 = new RoomInfo();
        roomInfo1.setRoomTypeNew(2);
        RoomInfo roomInfo2 = new RoomInfo();
        roomInfo2.setRoomTypeNew(2);
        RoomInfo roomInfo3 = new RoomInfo();
        roomInfo3.setRoomTypeNew(2);
        RoomInfo roomInfo4 = new RoomInfo();
        roomInfo4.setRoomTypeNew(2);
        RoomInfo roomInfo5 = new RoomInfo();
        roomInfo5.setRoomTypeNew(2);
        this.list.add(roomInfo);
        this.list.add(roomInfo1);
        this.list.add(roomInfo2);
        this.list.add(roomInfo3);
        this.list.add(roomInfo4);
        this.list.add(roomInfo5);
        this.list.add(roomInfo5);
        this.list.add(roomInfo5);
        DefaultLayoutHelper bannerLayoutHelper = new DefaultLayoutHelper();

        // Receives the title list, the room list and the shared view pool.
        CommunityListOneRvAdapter communityListOneRvAdapter = new CommunityListOneRvAdapter(getContext(), list, this.list, bannerLayoutHelper, viewPool);
        delegateAdapter.addAdapter(communityListOneRvAdapter);
        layoutManager.setOrientation(VirtualLayoutManager.VERTICAL);

        ArrayList<String> list1 = new ArrayList<>();
        list1.add("社群");
        TitleListAdapter singleAdapter2 = new TitleListAdapter(getContext(), list1, new SingleLayoutHelper(), 2);
        delegateAdapter.addAdapter(singleAdapter2);

        // Two columns, so rooms are laid out two per row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        CommunityListTwoAdapter communityListTwoAdapter = new CommunityListTwoAdapter(getContext(), this.list, gridLayoutHelper);
        delegateAdapter.addAdapter(communityListTwoAdapter);

        // The list must use the same VirtualLayoutManager the DelegateAdapter was built with,
        // since each section is placed through its layout helper.
        rl_list.setLayoutManager(layoutManager);
        rl_list.setAdapter(delegateAdapter);
        getAdvert();
    }

    /**
     * Requests adverts of bannerType 1 with the user's access token. A successful non-empty reply
     * replaces the banner data and is saved as JSON under advert_result; an empty reply changes
     * nothing and leaves the old cache in place.
     */
    public void getAdvert() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("bannerType", "1");
        HttpUtils.get().url(CoreManager.requireConfig(requireContext()).GET_BANNER)
                .params(params)
                .build()
                .execute(new ListCallback<AdvertBean>(AdvertBean.class) {
                    @Override
                    public void onResponse(ArrayResult<AdvertBean> result) {
                        // The reply can arrive after the fragment is detached; requireContext
                        // would then throw, so the callback returns early.
                        if (getContext() == null) {
                            return;
                        }
                        if (ArrayResult.checkSuccess(requireContext(), result)) {
                            List<AdvertBean> data = result.getData();
                            if (data.size() != 0) {
                                // 缓存广告数据，请求失败时使用
                                PreferenceUtils.putString(requireContext(), "advert_result", JSON.toJSONString(data));
                                imageAdapter.setDatas(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (getContext() == null) {
                            return;
                        }
                        // Falls back to the cached reply; an empty string means nothing was ever
                        // cached, and the banner keeps its current data.
                        String json = PreferenceUtils.getString(requireContext(), "advert_result", "");
                        if (!"".equals(json)) {
                            List<AdvertBean> data = JSON.parseArray(json, AdvertBean.class);
                            imageAdapter.setDatas(data);
                        }
                    }
                });
    }
}

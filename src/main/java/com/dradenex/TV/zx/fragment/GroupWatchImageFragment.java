/*
 * Fetches a room's subject resources from the server and shows the first resource's text and first
 * picture, or an empty placeholder when there is nothing to show. loadData builds the request from
 * the login token and the room id argument. The response callback can optionally filter the list
 * down to resources with isPublic equal to 0, then fills the views from element 0. The picture
 * path it shows is kept in Url, which the image click listener later hands to
 * SingleImagePreviewActivity as the "image_uri" extra.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.zx.bean.GroupResources;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//在线图片
public class GroupWatchImageFragment extends EasyFragment {

    /**
     * First picture path of the first resource; it stays null until a successful response carries
     * a picture.
     */
    String Url;
    @BindView(R.id.riv_img)
    RoundedImageView riv_img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_empt)
    FrameLayout ll_empt;
    @BindView(R.id.noDataTV)
    TextView noDataTV;

    /**
     * Without an "isWatch" entry, Bundle.getBoolean returns false, so loadData does not filter the
     * list.
     */
    public static GroupWatchImageFragment newInstance(String mRoomId) {
        GroupWatchImageFragment fragment = new GroupWatchImageFragment();
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        fragment.setArguments(args);
        return fragment;
    }

    //isWatch  true 只显示 isPublic == 0 的资源
    public static GroupWatchImageFragment newInstance(String mRoomId, boolean isWatch) {
        GroupWatchImageFragment fragment = new GroupWatchImageFragment();
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        args.putBoolean("isWatch", isWatch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The resource is stored as a Serializable under "GroupResources", but loadData still gets its
     * data from the server by room id.
     */
    public static GroupWatchImageFragment newInstance(String mRoomId, boolean isWatch, GroupResources groupResources) {
        GroupWatchImageFragment fragment = new GroupWatchImageFragment();
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        args.putBoolean("isWatch", isWatch);
        args.putSerializable("GroupResources", groupResources);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isCreated) {
        // The click listener reads Url only when tapped, so it is fine to register it after the
        // request has started.
        loadData();

        riv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", Url);
                // TextUtils.isEmpty covers both null and "", so a tap before the load finishes, or
                // when there is no picture, opens nothing.
                if (TextUtils.isEmpty(Url)) {
                    return;
                }
                startActivity(intent);
            }
        });


    }

    /**
     * 加载数据
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();

        // getArguments() must be non-null, so the fragment has to be created through one of the
        // newInstance methods.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getArguments().getString("mRoomId"));

        HttpUtils.get().url(coreManager.getConfig().GROUPOFSUBJECT)
                .params(params)
                .build()
                .execute(new ListCallback<GroupResources>(GroupResources.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupResources> result) {
                        // The response can arrive after the fragment is detached or its views are
                        // unbound (unbind sets ll_empt to null); in that case nothing is updated.
                        if (getContext() == null || ll_empt == null) {
                            return;
                        }

                        // The list is filtered in place so the code below sees only the kept
                        // items; for example, isPublic values 1, 0, 0 keep the last two, and the
                        // first of those becomes element 0.
                        if (getArguments().getBoolean("isWatch") && result.getData() != null && !result.getData().isEmpty()) {
                            List<GroupResources> IsWatchList = new ArrayList<>();
                            for (GroupResources mGroupResources : result.getData()) {
                                if (mGroupResources.getInformation().getIsPublic() == 0) {
                                    IsWatchList.add(mGroupResources);
                                }
                            }

                            // The returned list is cleared and refilled, so it must be mutable; if
                            // every item was filtered out, it ends up empty and the placeholder is
                            // shown.
                            result.getData().clear();

                            result.getData().addAll(IsWatchList);
                        }

                        // Only resultCode 1 with a non-empty list counts as success, and only
                        // element 0 is displayed.
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            ll_empt.setVisibility(View.GONE);
                            if (result.getData().get(0).getInformation().getPicPath() != null && result.getData().get(0).getInformation().getPicPath().size() > 0) {
                                riv_img.setVisibility(View.VISIBLE);
                                Url = result.getData().get(0).getInformation().getPicPath().get(0);
                                // Glide loads into a SimpleTarget instead of the view itself, so
                                // the drawable is set only if riv_img is still bound when loading
                                // finishes.
                                Glide.with(getContext())
                                        .load(result.getData().get(0).getInformation().getPicPath().get(0))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                if (riv_img != null) {
                                                    riv_img.setImageDrawable(resource);
                                                }
                                            }
                                        });
                            } else {
                                riv_img.setVisibility(View.GONE);
                            }

                            // The title is set whether or not the resource has a picture.
                            tv_title.setText(result.getData().get(0).getInformation().getText());
                        } else {
                            // A failed result code, a null list or an empty list all show the
                            // placeholder.
                            ll_empt.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The null check covers a network error that arrives after the views are
                        // unbound.
                        if (ll_empt != null) {
                            ll_empt.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_watch_image;
    }

}

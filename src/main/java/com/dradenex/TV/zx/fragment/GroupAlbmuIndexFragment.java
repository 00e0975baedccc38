/*
 * Shows the pictures of one group room's album in a grid and lets the user preview, delete,
 * forward, save or multi-select them. onActivityCreated reads roomId and role from the arguments,
 * wires picturesList to the adapter and fetches the list once. The long-press menu and
 * ClickListener then act on picturesList by position. A tap opens SingleImagePreviewActivity with
 * the picture's URL. A completed delete removes the row locally and posts EventUpdateAlbum on
 * EventBus so subscribers can reload.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.event.EventUpdateAlbum;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.PictureSelectAdapter;
import com.dradenex.TV.zx.bean.AlbumInfo;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.UpdateDataListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupAlbmuIndexFragment extends EasyFragment {
    @BindView(R.id.gv_pictures)
    GridView gvPictures;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Shared by the adapter, both grid listeners and ClickListener; the adapter keeps this same
     * list object, so appends and removals show after notifyDataSetChanged().
     */
    private List<AlbumInfo.FolderInfo> picturesList;
    private PictureSelectAdapter mPictureSelectAdapter;
    private AlbumOperatePpWindow mPpWindow;
    private String roomId;
    /**
     * Read with getInt, so a missing "role" argument yields 0, which isMoreOperate treats like any
     * role other than 1 or 2.
     */
    private int role;

    /**
     * Builds a GroupAlbmuIndexFragmentV2 with only "roomId" in its arguments; no "role" is stored.
     */
    public static GroupAlbmuIndexFragmentV2 newInstance(String roomId) {
        GroupAlbmuIndexFragmentV2 groupAlbmuIndexFragment = new GroupAlbmuIndexFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        groupAlbmuIndexFragment.setArguments(bundle);
        return groupAlbmuIndexFragment;
    }

    /**
     * Same as the one-argument form, but also stores role under the "role" key.
     */
    public static GroupAlbmuIndexFragmentV2 newInstance(String roomId, int role) {
        GroupAlbmuIndexFragmentV2 groupAlbmuIndexFragment = new GroupAlbmuIndexFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("role", role);
        groupAlbmuIndexFragment.setArguments(bundle);
        return groupAlbmuIndexFragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_alb_index;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {
        // The list is created before the adapter that holds its reference, so fetch results and
        // deletions reach the grid.
        picturesList = new ArrayList<>();
        roomId = getArguments().getString("roomId");
        role = getArguments().getInt("role");
        mPictureSelectAdapter = new PictureSelectAdapter(getContext(), picturesList);
        gvPictures.setAdapter(mPictureSelectAdapter);
        // Initial load without a progress dialog.
        getData(false);
        gvPictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumInfo.FolderInfo info = picturesList.get(position);
                ActivityList w = new ActivityList();
                w.setIsWatchDownload(info.getIsWatchDownload());
                w.setIsMemberDownload(info.getIsMemberDownload());
                w.setForwardId(info.getFolderId());
                w.setIsPublic(info.getIsPublic());
                // The ActivityList above carries the item's download, public and folder flags into
                // the popup. When isMoreOperate is false, the long-press still returns true,
                // consuming the event so no menu opens and no tap follows.
                if (!isMoreOperate(info))
                    return true;
                // A new ClickListener captures this position so the chosen menu action targets the
                // pressed cell.
                mPpWindow = new AlbumOperatePpWindow(getActivity(), role, new ClickListener(position), w, false, true);
                // showAsDropDown places the popup below the cell; a yoff of -height lifts it to
                // the cell's top, and the xoff shifts it left by half the cell width less 15dp.
                // For a 200px cell at density 2: xoff = -100 + 30 = -70px.
                mPpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getActivity(), 15.0F), -view.getHeight());
                return true;
            }
        });

        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", picturesList.get(i).getUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Roles 1 and 2 always get the menu; any other role gets it only when the item's
     * getIsMemberDownload() returns 0.
     */
    private boolean isMoreOperate(AlbumInfo.FolderInfo info) {
        return role == 1 || role == 2 || info.getIsMemberDownload() == 0;
    }

    /**
     * Requests a single page (pageIndex 0, pageSize 1000) of the room's album, so items past the
     * first 1000 are not requested. Results are appended to picturesList rather than replacing it.
     */
    private void getData(boolean isLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        if (isLoading)
            DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().GROUPALBUM)
                .params(params)
                .build()
                .execute(new ListCallback<AlbumInfo.FolderInfo>(AlbumInfo.FolderInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<AlbumInfo.FolderInfo> result) {
                        // The dismiss runs whether or not a dialog was shown, so it also covers
                        // the isLoading false case.
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 means success; any other code shows the server's message
                        // and leaves the list unchanged.
                        if (result.getResultCode() == 1) {
                            picturesList.addAll(result.getData());
                            mPictureSelectAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showLong(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request dismisses the dialog and shows the error. The list stays
                        // as it was.
                        DialogHelper.dismissProgressDialog();
                        ToastUtils.showLong(R.string.net_exception);
                    }
                });
    }

    /**
     * Handles the popup's buttons for the item at the captured position; the popup is dismissed
     * before any action runs.
     */
    public class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @TargetApi(11)
        @Override
        public void onClick(final View v) {
            mPpWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_delete: {
                    // Deletion goes through GroupUtils with type "3". The row is removed only when
                    // the UpdateDataListener callback runs. The posted EventUpdateAlbum makes
                    // GroupAlbumListFragment reload its folders.
                    GroupUtils.deleteGroupShare(getContext(), picturesList.get(position).getShareId(), roomId, "3", new UpdateDataListener() {
                        @Override
                        public void updateData(String value) {
                            picturesList.remove(position);
                            mPictureSelectAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new EventUpdateAlbum());
                        }
                    });
                    break;
                }
                case R.id.tv_more_select: {
                    // Reveals the bottom bar and switches the adapter into multi-select mode.
                    llBottom.setVisibility(View.VISIBLE);
                    mPictureSelectAdapter.setMoreSelect(true);
                    break;
                }
                case R.id.tv_forward: {
                    // Hands SelectForwadActivity an InstantMessage of type 5 whose file path is
                    // the picture URL.
                    Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                    InstantMessage message = new InstantMessage();
                    message.setType(5);
                    message.setFilePath(picturesList.get(position).getUrl());
                    intent.putExtra("instantMessage", message);
                    startActivity(intent);
                    break;
                }
                case R.id.tv_save: {
                    // Builds a one-element JSON array such as
                    // [{"type":"1","msg":url,"folderId":id,"url":url}] and passes it with the URL
                    // to collectionAdd; the empty callback ignores the outcome.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("type", "1");
                    object.put("msg", picturesList.get(position).getUrl());
                    object.put("folderId", picturesList.get(position).getFolderId());
                    object.put("url", picturesList.get(position).getUrl());
                    array.add(object);
                    String content = JSON.toJSONString(array);
                    GroupUtils.collectionAdd(getContext(), picturesList.get(position).getUrl(), "1", content, new UpdateDataListener() {
                        @Override
                        public void updateData(String value) {
                        }
                    });
                    break;
                }
            }
        }
    }
}

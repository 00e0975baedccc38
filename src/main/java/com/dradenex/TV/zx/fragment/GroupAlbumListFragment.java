/*
 * Shows a room's shared album folders in a two-column grid, with an empty AlbumInfo appended as
 * the last cell after every load. getData fetches the folders, and filterDataByWg rebuilds
 * albumInfoList, keeping only items whose isPublic is 0 when isWg is set. Adapter callbacks send
 * renames through uploadFolder and deletions through showDel and then deleteFolder; both reload
 * the list on success. The fragment registers on EventBus in onActivityCreated, unregisters in
 * onDestroy, and reloads whenever EventUpdateAlbum is posted.
 */
package com.dradenex.TV.zx.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventUpdateAlbum;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.zx.activity.SportsCompilationActivity;
import com.dradenex.TV.zx.adapter.GroupAlbumAdapter;
import com.dradenex.TV.zx.bean.AlbumInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupAlbumListFragment extends EasyFragment {

    @BindView(R.id.rl_list)
    RecyclerView rl_list;
    /**
     * When true, a tap on the last cell shows a toast instead of opening it, and folder renames
     * are sent to the server.
     */
    private boolean isAdd = true;
    private String roomId;
    /**
     * Adapter data: after each load it holds the fetched folders followed by one trailing empty
     * AlbumInfo.
     */
    private List<AlbumInfo> albumInfoList = new ArrayList<>();
    private GroupAlbumAdapter groupAlbumAdapter;
    /**
     * When true, each folder's share list is cut down to items with isPublic 0. The flag is also
     * passed on to SportsCompilationActivity.
     */
    private boolean isWg;
    private int role;

    /**
     * Builds a GroupAlbmuIndexFragmentV2 with roomId and role only; isAdd and isWg are left unset.
     */
    public static GroupAlbmuIndexFragmentV2 newInstance(String roomId, int role) {
        GroupAlbmuIndexFragmentV2 groupAlbmuIndexFragment = new GroupAlbmuIndexFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("role", role);
        groupAlbmuIndexFragment.setArguments(bundle);
        return groupAlbmuIndexFragment;
    }


    /**
     * Stores all four values under the same keys that onActivityCreated reads.
     */
    public static GroupAlbmuIndexFragmentV2 newInstance(String roomId, boolean isAdd, boolean isWg, int role) {
        GroupAlbmuIndexFragmentV2 groupAlbmuIndexFragment = new GroupAlbmuIndexFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putBoolean("isAdd", isAdd);
        bundle.putBoolean("isWg", isWg);
        bundle.putInt("role", role);
        groupAlbmuIndexFragment.setArguments(bundle);
        return groupAlbmuIndexFragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.include_recyclerview;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {
        EventBus.getDefault().register(this);
        roomId = getArguments().getString("roomId");
        // Missing flags fall back to isAdd true and isWg false.
        isAdd = getArguments().getBoolean("isAdd", true);
        isWg = getArguments().getBoolean("isWg", false);
        role = getArguments().getInt("role");
        rl_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter is given albumInfoList itself; filterDataByWg clears and refills that same
        // list before calling setNewData.
        groupAlbumAdapter = new GroupAlbumAdapter(0, albumInfoList, isAdd);
        rl_list.setAdapter(groupAlbumAdapter);
        // With isAdd false, any tapped position opens SportsCompilationActivity.
        groupAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // the last item is the placeholder for adding a folder
                if (isAdd)
                    if (position == albumInfoList.size() - 1) {
                        ToastUtils.showShort("此功能开发中");
                    } else {
                        SportsCompilationActivity.gotoSportsCompilationActivity(getActivity(), roomId, albumInfoList.get(position), role, isWg);
                    }
                else
                    SportsCompilationActivity.gotoSportsCompilationActivity(getActivity(), roomId, albumInfoList.get(position), role, isWg);
            }
        });
        groupAlbumAdapter.setOnListener(new GroupAlbumAdapter.OnClickListener() {
            @Override
            public void deleteFolder(String folderId) {
                showDel(folderId);
            }

            @Override
            public void updateFolderName(String folderId, String folderName) {
                // Renames are sent only when isAdd is set; otherwise this callback does nothing.
                if (isAdd) {
                    List folderInfoList = new ArrayList();
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setShareId("");
                    albumInfo.setFolderId(folderId);
                    albumInfo.setFolderName(folderName);
                    folderInfoList.add(albumInfo);
                    // Sends the renamed folder as JSON.
                    uploadFolder(JSON.toJSONString(folderInfoList));
                }
            }
        });
        // The first load shows the progress dialog.
        getData(true);
    }

    /**
     * Runs on the main thread for each posted EventUpdateAlbum, such as the one
     * GroupAlbmuIndexFragment posts after deleting a picture, and reloads with a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventUpdateAlbum message) {
        getData(true);
    }

    /**
     * Fetches all folders of roomId. Result code 1 rebuilds the list, and any other code shows the
     * server message. A network error only dismisses the dialog and keeps the old list.
     */
    private void getData(boolean isLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        if (isLoading)
            DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().GETGROUPSHAREALBUM)
                .params(params)
                .build()
                .execute(new ListCallback<AlbumInfo>(AlbumInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<AlbumInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            filterDataByWg(result.getData());
                        } else {
                            ToastUtils.showLong(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Clears and refills albumInfoList, then always appends one empty AlbumInfo. Example with isWg
     * set: one folder whose items have isPublic 1, 0, 0 becomes a copy holding the two 0 items,
     * and the list ends as [copy, empty] with size 2. Empty data gives just [empty].
     */
    private void filterDataByWg(List<AlbumInfo> data) {
        albumInfoList.clear();
        if (!isWg) {
            albumInfoList.addAll(data);
            albumInfoList.add(new AlbumInfo());
            groupAlbumAdapter.setNewData(albumInfoList);
        } else {
            if (!data.isEmpty()) {
                for (AlbumInfo info : data) {
                    // This branch copies only the name, id and shareId into a fresh AlbumInfo, so
                    // the server's objects keep their full share lists.
                    AlbumInfo temp = new AlbumInfo();
                    temp.setFolderName(info.getFolderName());
                    temp.setFolderId(info.getFolderId());
                    temp.setShareId(info.getShareId());
                    List<AlbumInfo.FolderInfo> data1 = info.getGroupShareList();
                    List<AlbumInfo.FolderInfo> list = new ArrayList<>();
                    for (AlbumInfo.FolderInfo tmp : data1) {
                        if (tmp.getIsPublic() == 0)
                            list.add(tmp);
                    }
                    temp.setGroupShareList(list);
                    albumInfoList.add(temp);
                }
            }
            albumInfoList.add(new AlbumInfo());
            groupAlbumAdapter.setNewData(albumInfoList);
        }
    }


    /**
     * Sends folder edits as the "folders" JSON. On success the dialog shown here stays up:
     * getData(false) shows none of its own, but its callbacks dismiss this one when the reload
     * ends.
     */
    private void uploadFolder(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("folders", content);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().UPLOAD_FOLDER)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            getData(false);
                        } else {
                            DialogHelper.dismissProgressDialog();
                            ToastUtils.showLong(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Uses the same dialog hand-off as uploadFolder: on success a toast shows and the reload's
     * callback closes the dialog.
     */
    private void deleteFolder(String folderId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("folderId", folderId);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().DELETE_FOLDER)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            ToastUtils.showLong("删除文件夹成功");
                            getData(false);
                        } else {
                            DialogHelper.dismissProgressDialog();
                            ToastUtils.showLong(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Asks for confirmation before deleting folder flodId. The listeners are set after show()
     * because they need the dialog to dismiss it, and INVISIBLE hides the middle button while
     * keeping its space.
     */
    private void showDel(final String flodId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common02, null, false);
        builder.setView(view);
        TextView desTxt = (TextView) view.findViewById(R.id.des_tv);
        TextView left = (TextView) view.findViewById(R.id.left_tv);
        TextView right = (TextView) view.findViewById(R.id.right_tv);
        TextView middel = (TextView) view.findViewById(R.id.middle_tv);
        middel.setVisibility(View.INVISIBLE);
        right.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF4646));
        desTxt.setText("是否删除此文件夹");

        final AlertDialog dialog = builder.show();
        // Only the right button leads to deleteFolder; the left one just closes the dialog.
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteFolder(flodId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so posted events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

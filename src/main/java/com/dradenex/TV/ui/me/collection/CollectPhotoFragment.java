/*
 * Shows the user's collected photo folders as a two-column grid. From it the user can create,
 * rename, delete and open folders, or file the current chat message into one. getMyCollectionList
 * pages through the server's folder list into mPublicMessage, the same list the adapter renders.
 * After each successful load it appends a local "new folder" tile whose folderId is "1". Create,
 * rename and delete go through updateUserFolder and deltetUserFolder, and their success paths
 * reload from page 0. A long press stores the row position in the popup, and its menu actions
 * later read that position back from mPublicMessage, so the list must not change between the press
 * and the action.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.PublicMessageRecyclerAdapter;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.MyCollectionActivity;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.view.Tips4Dialog;
import com.dradenex.TV.view.VieoLongClickPop;
import com.dradenex.TV.zx.activity.SportsCompilation2Activity;
import com.dradenex.TV.zx.bean.AlbumInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment whose layout holds a refresh container, a swipe grid and an empty-state frame;
 * onActivityCreated builds the views and loads page 0, and onResume reloads page 0 each time the
 * fragment resumes.
 */
public class CollectPhotoFragment extends EasyFragment {

    private SmartRefreshLayout mRefreshLayout;
    private SwipeRecyclerView mPullToRefreshListView;
    /**
     * Backing list shared with mAdapter; changing it and then calling notifyDataSetChanged is how
     * the grid updates.
     */
    private List<CollectionEvery.FolderInfo> mPublicMessage;
    private BaseQuickAdapter<CollectionEvery.FolderInfo, BaseViewHolder> mAdapter;
    private PublicMessageRecyclerAdapter mPublicMessageAdapter;
    private FrameLayout mEmptyTips;
    /**
     * Next page index to request; it is reset to 0 on refresh, resume and after each folder edit,
     * and advanced only after a full page.
     */
    private int mPage = 0;
    /**
     * Chooses what tapping a folder does: file the chat message into it, or open it.
     */
    private boolean isAddImg = false;
    private String mEmgId;
    /**
     * One popup reused for every long press; it carries the pressed position to popListener.
     */
    private VieoLongClickPop mPop;
    /**
     * Latest naming dialog; updateUserFolder dismisses it for types 1 and 3.
     */
    private InputModiyPhotoDialog inputDialog;
    /**
     * Delete confirmation dialog, closed by deltetUserFolder only on success.
     */
    private Tips4Dialog delseTip;

    /**
     * Packs the add flag under "AddImag" and the id under "emid" into the arguments of a new
     * CollectPhotoFragmentV2 and returns that instance.
     */
    public static CollectPhotoFragmentV2 newInstance(boolean isAdd, String mEmid) {
        Bundle bundle = new Bundle();
        CollectPhotoFragmentV2 fragment = new CollectPhotoFragmentV2();
        bundle.putBoolean("AddImag", isAdd);
        bundle.putString("emid", mEmid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_collect_music;
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState, boolean firstCreate) {
        // initView must run first, because the load callback uses mRefreshLayout, mAdapter and
        // mPublicMessage, which it creates.
        initView();
        getMyCollectionList(false);
    }

    private void initView() {
        mPublicMessage = new ArrayList<>();
        // Add mode and the id come from static fields of MyCollectionActivity rather than from
        // fragment arguments, so they hold whatever that activity last set.
        isAddImg = MyCollectionActivity.isAddImgs;
        mEmgId = MyCollectionActivity.emid;
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mPullToRefreshListView = (SwipeRecyclerView) findViewById(R.id.list);
        mEmptyTips = (FrameLayout) findViewById(R.id.fl_empty);

        mPullToRefreshListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mPullToRefreshListView.setItemAnimator(new DefaultItemAnimator());
        HashMap<String, Integer> map = new HashMap<>();
        map.put("bottom_decoration", 20);
        map.put("right_decoration", 32);

        // The popup's menu clicks are handled by popListener; setPhotoUi configures it for this
        // photo-folder screen.
        mPop = new VieoLongClickPop(getActivity(), popListener(), true);
        mPop.setPhotoUi();

        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh restarts at page 0, so the response clears the list before adding to
            // it.
            mPage = 0;
            getMyCollectionList(false);
        });

        // Load-more keeps mPage, which the previous response advanced only if it returned a full
        // page of 20.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> getMyCollectionList(false));

        // The adapter is bound to mPublicMessage itself, not a copy, so every change to that list
        // shows after a notify call.
        mAdapter = new BaseQuickAdapter<CollectionEvery.FolderInfo, BaseViewHolder>(R.layout.item_layout_collect_photos, mPublicMessage) {
            @Override
            protected void convert(BaseViewHolder helper, CollectionEvery.FolderInfo item) {
                // The tile with folderId "1" is the appended "new folder" entry and shows the add
                // view instead of the folder view; every item needs a non-null folderId, because
                // equals is called on it.
                if (item.getFolderId().equals("1")) {
                    helper.getView(R.id.fl_folder).setVisibility(View.GONE);
                    helper.getView(R.id.fl_add_img).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.fl_folder).setVisibility(View.VISIBLE);
                    helper.getView(R.id.fl_add_img).setVisibility(View.GONE);
                }
                List<CollectionEvery.FolderInfo.GrounpShareListBean> grounpShareList = item.getGroupShareList();

                TextView tvName = (TextView) helper.getView(R.id.tv_folder_name);
                tvName.setText(item.getFolderName());
                TextView tvNumPhotos = (TextView) helper.getView(R.id.tv_album_num);
                ImageView ivCover1 = (ImageView) helper.getView(R.id.iv_album_cover);
                ImageView ivCover2 = (ImageView) helper.getView(R.id.iv_album_cover2);

                // The count label is the list size followed by 张, so three shared items give "3张".
                // One item fills only the first cover. With two or more, the first two URLs go
                // into the two cover views and later items are not used as covers.
                if (grounpShareList != null && grounpShareList.size() > 0) {
                    tvNumPhotos.setText(grounpShareList.size() + "张");
                    ivCover1.setVisibility(View.VISIBLE);
                    String cover1Url = item.getGroupShareList().get(0).getUrl();
                    if (grounpShareList.size() == 1) {
                        ivCover2.setVisibility(View.GONE);
                        Glide.with(mContext).load(cover1Url).into(ivCover1);
                    } else {
                        ivCover2.setVisibility(View.VISIBLE);
                        String cover2Url = item.getGroupShareList().get(1).getUrl();
                        Glide.with(mContext).load(cover1Url).into(ivCover2);
                        Glide.with(mContext).load(cover2Url).into(ivCover1);
                    }
                } else {
                    tvNumPhotos.setText("0张");
                    ivCover1.setVisibility(View.GONE);
                    ivCover2.setVisibility(View.GONE);
                }
                // The delete icon and name editor are reset to hidden and the labels to visible on
                // every bind, so a recycled view keeps no state from another row.
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                EditText et_folder_name = helper.getView(R.id.et_folder_name);
                et_folder_name.setVisibility(View.GONE);
                tvNumPhotos.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_folder).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The adapter position is stored in the popup so that the delete and
                        // rename actions can later find this folder in mPublicMessage.
                        mPop.setPos(helper.getPosition());

                        mPop.showAsDropDown(v, 0, -v.getHeight(), Gravity.CENTER);
                        return true;
                    }
                });

                // A newAddNo above 0 is shown as text on iv_add (4 shows "4"); zero or less hides
                // it.
                if (item.getNewAddNo() > 0) {
                    helper.getView(R.id.iv_add).setVisibility(View.VISIBLE);
                    helper.setText(R.id.iv_add,item.getNewAddNo()+"");
                } else {
                    helper.getView(R.id.iv_add).setVisibility(View.GONE);
                }
                // Each tap on the add tile builds a new dialog and stores it in inputDialog, so
                // the type 1 response dismisses this one.
                helper.getView(R.id.fl_add_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
                            @Override
                            public void inputSure(String info) {
                                if (TextUtils.isEmpty(info)) {
                                    ToastUtils.showShort("请输入文件夹名字");
                                    return;
                                }

                                if (!TextUtils.isEmpty(info)) {
                                    // Spaces are removed before the sensitive-word check, so a
                                    // name with spaces between its characters is checked as if it
                                    // were written without them.
                                    String replacelEmpty= info.replace(" ", "");
                                    if (SensitiveWordsUtils.contains(replacelEmpty)) {
                                        ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                                        return;
                                    }
                                }
                                // Empty shareId and folderId plus the entered name form a
                                // one-element JSON array. Sending it as type 1 makes the response
                                // dismiss the dialog and reload from page 0.
                                List<AlbumInfo> albumInfos = new ArrayList<>();
                                AlbumInfo albumInfo = new AlbumInfo();
                                albumInfo.setShareId("");
                                albumInfo.setFolderId("");
                                albumInfo.setFolderName(info);
                                albumInfos.add(albumInfo);
                                updateUserFolder(JSON.toJSONString(albumInfos), 1);
                            }
                        });
                        inputDialog.show();
                    }
                });

                helper.getView(R.id.fl_folder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In add mode a tap files the chat message into this folder. Otherwise it
                        // clears the folder's badge on the server and opens its shared items at
                        // once, without waiting for the badge request to return.
                        if (isAddImg) {
                            helper.getView(R.id.iv_add).setVisibility(View.VISIBLE);
                            collectionEmotion(item.getFolderId());
                        } else {
                            UpDataFoladRed(item.getFolderId(),item);
                            SportsCompilation2Activity.gotoSportsCompilationActivity(getActivity(), item.getFolderName(), item.getGroupShareList());
                        }
                    }
                });
                et_folder_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the Done action submits. It hides the keyboard, then sends the
                        // edited text with this folder's id as a type 3 update; other actions
                        // return false and fall through to default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            List<AlbumInfo> albumInfos = new ArrayList<>();
                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.setShareId("");
                            albumInfo.setFolderId(item.getFolderId());
                            albumInfo.setFolderName(et_folder_name.getText().toString());
                            albumInfos.add(albumInfo);
                            updateUserFolder(JSON.toJSONString(albumInfos), 3);
                            return true;
                        }
                        return false;
                    }
                });


            }


            @Override
            public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
                super.setOnItemClickListener(listener);

            }

            @Override
            public void setOnItemClick(View v, int position) {
                super.setOnItemClick(v, position);

            }

            @Override
            public void setOnItemLongClickListener(OnItemLongClickListener listener) {
                super.setOnItemLongClickListener(listener);

            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);

    }

    /**
     * Handles the two popup menu items; both look up the folder in mPublicMessage through the
     * position the popup stored at long press.
     */
    private View.OnClickListener popListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.item_chat_del_tv) {//删除
                    mPop.dismiss();
                    final CollectionEvery.FolderInfo item = mPublicMessage.get(mPop.getPos());
                    // Deletion starts only from the dialog's confirm button; delseTip is kept so
                    // deltetUserFolder can close it after a successful delete.
                    delseTip = new Tips4Dialog(getActivity(), "确定删除" + item.getFolderName() + "文件夹吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deltetUserFolder(item.getFolderId());
                        }
                    });
                    delseTip.show();

                } else if (view.getId() == R.id.item_create) {
                    LogUtils.e("进入到了这个类");
                    inputDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
                        @Override
                        public void inputSure(String info) {
                            // The position is read when the user confirms, and the new name is
                            // sent with the folder's existing id as a type 3 update.
                            final CollectionEvery.FolderInfo item = mPublicMessage.get(mPop.getPos());
                            List<AlbumInfo> albumInfos = new ArrayList<>();
                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.setShareId("");
                            albumInfo.setFolderId(item.getFolderId());
                            albumInfo.setFolderName(info);
                            albumInfos.add(albumInfo);
                            updateUserFolder(JSON.toJSONString(albumInfos), 3);
                        }
                    });
                    inputDialog.show();
                    mPop.dismiss();

                }
            }
        };
    }

    /**
     * Requests one page of type 1 folders and merges it into mPublicMessage. Passing true closes
     * the host activity after a successful load, which collectionEmotion relies on. The progress
     * dialog shown here is dismissed in both callbacks.
     */
    public void getMyCollectionList(final boolean isFininshThis) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        // pageSize "20" here must match the size check in the response, which decides whether
        // another page exists.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("type", "1");
        params.put("pageIndex", "" + mPage);
        params.put("pageSize", "20");
        // The page is captured at call time, so the callback clears and advances based on the page
        // it actually asked for, even if mPage changes before the response arrives.
        final int requestPage = mPage;
        HttpUtils.get().url(coreManager.getConfig().COLLECTION_LIST_SAVE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                             @Override
                             public void onResponse(ArrayResult<CollectionEvery> result) {
                                 DialogHelper.dismissProgressDialog();

                                 // A result code other than 1, or null data, leaves the list and
                                 // the refresh state untouched; only the progress dialog is
                                 // closed.
                                 if (result.getResultCode() == 1 && result.getData() != null) {
                                     if (requestPage == 0) {
                                         mPublicMessage.clear();
                                         // 初始化数据
                                     }
                                     // Only the first element of the result data is read, so a
                                     // successful response must hold at least one. For example, if
                                     // page 0 returns 20 folders, mPage becomes 1 and load-more is
                                     // enabled; if page 1 then returns 7, load-more is disabled
                                     // and mPage stays 1.
                                     if (result.getData().get(0).getPictureList().size() < 20) {
                                         //加载完数据设置为不加载状态，将加载进度收起来
                                         mRefreshLayout.setEnableLoadMore(false);
                                         mRefreshLayout.finishRefresh();
                                         mRefreshLayout.finishLoadMore();
                                     } else {
                                         // 能够加载更多
                                         mPage = requestPage + 1;
                                         mRefreshLayout.setEnableLoadMore(true);
                                         mRefreshLayout.finishRefresh();
                                         mRefreshLayout.finishLoadMore();
                                     }

                                     mPublicMessage.addAll(result.getData().get(0).getPictureList());
                                     CollectionEvery.FolderInfo folderInfo = new CollectionEvery.FolderInfo();
                                     // 列表末尾的“新建文件夹”入口项，folderId 固定为 "1"
                                     folderInfo.setFolderId("1");
                                     folderInfo.setFolderName("新建文件夹");
                                     // On later pages the previous placeholder is removed so that
                                     // exactly one stays at the end. The loop breaks right after
                                     // the removal, because continuing a for-each over a list just
                                     // changed could throw ConcurrentModificationException.
                                     if (mPage > 0) {
                                         for (CollectionEvery.FolderInfo folderInfo1 : mPublicMessage) {
                                             if ("1".equals(folderInfo1.getFolderId())) {
                                                 mPublicMessage.remove(folderInfo1);
                                                 break;
                                             }
                                         }
                                     }
                                     mPublicMessage.add(folderInfo);
                                     mAdapter.notifyDataSetChanged();

                                     if (mPage == 0 && mPublicMessage.size() == 0) {
                                         mEmptyTips.setVisibility(View.VISIBLE);
                                         mRefreshLayout.setVisibility(View.GONE);
                                     } else {
                                         mRefreshLayout.setVisibility(View.VISIBLE);
                                         mEmptyTips.setVisibility(View.GONE);
                                     }

                                     if (isFininshThis) {
                                         getActivity().finish();
                                     }
                                 }
                             }


                             @Override
                             public void onError(Call call, Exception e) {
                                 // On failure both refresh animations are stopped so the user can
                                 // pull again; mPage and the list keep their values.
                                 DialogHelper.dismissProgressDialog();
                                 mRefreshLayout.finishRefresh();
                                 mRefreshLayout.finishLoadMore();
                                 ToastUtil.showErrorNet(mContext);
                             }
                         }
                );
    }

    /**
     * Builds the JSON array sent as the emoji parameter from the single message in
     * MyCollectionActivity.message, tagging the entry with the target folderId, collectType "0"
     * and the message's packet id.
     */
    private String collectionParam(String folderId) {
        JSONArray arr = new JSONArray();
        List<ChatMessage> list = Collections.singletonList(MyCollectionActivity.message);
        for (ChatMessage message : list) {
            int type;
            // 聊天消息类型转换为收藏类型
            if (message.getType() == 2) {
                type = 1;
            } else if (message.getType() == 6) {
                type = 2;
            } else if (message.getType() == 9) {
                type = 3;
            } else if (message.getType() == 3) {
                type = 4;
            } else if (message.getType() == 1) {
                type = 5;
            } else {
                type = 6;
            }
            JSONObject obj = new JSONObject();
            obj.put("type", String.valueOf(type));
            obj.put("msg", message.getContent());
            obj.put("folderId", folderId);

            obj.put("collectType", "0");
            obj.put("msgId", message.getPacketId());
            // 群聊时带上房间Jid
            if (MyCollectionActivity.isGroupChat) {
                obj.put("roomJid", MyCollectionActivity.mToUserId);
            }
            arr.add(obj);
        }
        return JSON.toJSONString(arr);
    }

    /**
     * Posts the current chat message into the given folder. On a checked success it toasts and
     * reloads with the finish flag, so the host activity closes once that reload succeeds. A
     * network error only closes the progress dialog and shows a message.
     */
    public void collectionEmotion(String folderId) {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(getContext()).accessToken);
        params.put("emoji", collectionParam(folderId));
        HttpUtils.post().url(CoreManager.requireConfig(MyApplication.getInstance()).Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<CollectBean>(CollectBean.class) {

                    @Override
                    public void onResponse(ObjectResult<CollectBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {

                            Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();

                            getMyCollectionList(true);
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * Sends the folders JSON array to the folder-update endpoint; type chooses what happens after
     * any response reaches onResponse.
     */
    public void updateUserFolder(String info, int type) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("folders", info);
        HttpUtils.get().url(coreManager.getConfig().UPDATEUSERFOLDER)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                             @Override
                             public void onResponse(ArrayResult<CollectionEvery> result) {
                                 // Types other than 1 and 3 reload with the current mPage. Types 1
                                 // and 3 reset mPage to 0 and request once. The result code is
                                 // not inspected here; reaching onResponse is enough to close
                                 // dialogs and reload.
                                 DialogHelper.dismissProgressDialog();
                                 // Type 2 also matches this first branch, so it starts a reload
                                 // and then finishes the activity right away. Types 1 and 3
                                 // dismiss inputDialog, so that field must hold the dialog that
                                 // started the request.
                                 if (type != 1 && type != 3) {
                                     getMyCollectionList(false);
                                 }
                                 if (type == 1) {
                                     inputDialog.dismiss();
                                     mPage = 0;
                                     getMyCollectionList(false);
                                 } else if (type == 2) {
                                     ToastUtils.showShort("保存成功");
                                     getActivity().finish();
                                 } else if (type == 3) {
                                     inputDialog.dismiss();
                                     ToastUtils.showShort("保存成功");
                                     mPage = 0;
                                     getMyCollectionList(false);
                                 }
                             }


                             @Override
                             public void onError(Call call, Exception e) {
                                 // On a network error inputDialog is not dismissed and no reload
                                 // happens.
                                 DialogHelper.dismissProgressDialog();
                                 ToastUtil.showErrorNet(mContext);
                             }
                         }
                );
    }

    /**
     * Deletes one folder by id. Only a checked success closes the confirmation dialog, resets to
     * page 0 and reloads; on failure or a network error that dialog is left as it is.
     */
    public void deltetUserFolder(String folderId) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("folderId", folderId);
        HttpUtils.get().url(coreManager.getConfig().DELETEUSERFOLDER)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                             @Override
                             public void onResponse(ArrayResult<CollectionEvery> result) {
                                 DialogHelper.dismissProgressDialog();
                                 if (Result.checkSuccess(mContext, result)) {
                                     ToastUtils.showShort("删除成功");
                                     delseTip.dismiss();
                                     mPage = 0;
                                     getMyCollectionList(false);
                                 }

                             }


                             @Override
                             public void onError(Call call, Exception e) {
                                 DialogHelper.dismissProgressDialog();
                                 ToastUtil.showErrorNet(mContext);
                             }
                         }
                );
    }

    // 清除文件夹的新增数量标记
    public void UpDataFoladRed(String folderId, CollectionEvery.FolderInfo bean) {
        // Runs at the same time as the compilation screen opens; its result only affects this
        // folder's badge.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("folderId", folderId);

        HttpUtils.get().url(coreManager.getConfig().UPDATEUSERIMAGEFOLER)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                             @Override
                             public void onResponse(ObjectResult<Void> result) {
                                 DialogHelper.dismissProgressDialog();
                                 // On result code 1 the count is zeroed on the same FolderInfo
                                 // object the adapter holds, and the rebind hides iv_add, because
                                 // convert shows it only for counts above 0.
                                 if (result.getResultCode() == 1) {
                                     bean.setNewAddNo(0);
                                     mAdapter.notifyDataSetChanged();
                                 }

                             }


                             @Override
                             public void onError(Call call, Exception e) {
                                 DialogHelper.dismissProgressDialog();
                                 ToastUtil.showErrorNet(mContext);
                             }
                         }
                );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts from page 0, so the grid is rebuilt after the user comes back from
        // a folder or from the host activity.
        mPage = 0;
        getMyCollectionList(false);
    }

    /**
     * Stores the given list in data and builds a PublicMessage for each entry from the signed-in
     * user's id and nickname plus the entry's time, emoji id, file name and content.
     */
    public void afterGetData(List<CollectionEvery> data) {
        CollectionEvery every;
        this.data = data;

        for (int i = 0; i < data.size(); i++) {
            every = data.get(i);
            PublicMessage pm = new PublicMessage();
            pm.setUserId(coreManager.getSelf().getUserId());
            pm.setNickName(coreManager.getSelf().getNickName());
            pm.setTime(data.get(i).getCreateTime());
            // 设置消息ID
            pm.setMessageId(every.getEmojiId());
            pm.setFileName(every.getFileName());

            String fileName = every.getFileName();
            try {
                // Keeps only the part after the last '/': "a/b/c.jpg" gives "c.jpg". A name
                // without '/' gives -1 + 1 = 0, so the whole name is kept. A null name throws when
                // lastIndexOf is called, and the catch stores the null unchanged.
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                pm.setFileName(fileName);
            } catch (Exception e) {
                pm.setFileName(fileName);
            }

            // 设置emoji的ID
            pm.setEmojiId(data.get(i).getEmojiId());

            // 设置body
            PublicMessage.Body body = new PublicMessage.Body();
            body.setText(every.getCollectContent());

            // 消息类型
            if (every.getType() == 1) {
                body.setType(2);
                List<PublicMessage.Resource> images = new ArrayList<>();
                String url = every.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String[] imgs = url.split(",");
                    for (String img : imgs) {
                        PublicMessage.Resource resource = new PublicMessage.Resource();
                        resource.setOriginalUrl(img);
                        images.add(resource);
                    }
                }
                body.setImages(images);
            }

            pm.setBody(body);


        }


    }

    /**
     * Last list passed to afterGetData.
     */
    private List<CollectionEvery> data;

}

/*
 * Shows a paged list of activities in a pull-to-refresh RecyclerView and lets the owner forward or
 * save an item from a long-press menu. A numeric mode picks one of three list endpoints in
 * onActivityCreated, and showDialog can pick one again later. loadData sends the shared page
 * index, and the response callback clears, appends to or ends paging on the shared list that the
 * adapter shows. Refresh, an EditActiveSuccess event and a successful delete each reset the index
 * to zero before loading. Saving chains two more requests: first a folder list fetch, then a move
 * into the folder the user picks.
 */
package com.dradenex.TV.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.EditActiveSuccess;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.dialog.ActionDialog;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.view.Tips4Dialog;
import com.dradenex.TV.view.VieoLongClickPop;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.ActiveListAdapter;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ActionFragment extends EasyFragment {
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mSmartRefreshLayout;
	@BindView(R.id.rlv_message_list)
	RecyclerView mRecyclerView;
	@BindView(R.id.fl_empty)
	FrameLayout mEmptyLayout;
	/**
	 * Zero-based page index sent as pageIndex; it advances only when a full page of 20 arrives, so
	 * after a short page the next load asks for the same index again.
	 */
	private int mIndex = 0;
	/**
	 * Sent as deleteType; starts at 1 and is replaced by the choice made in the ActionDialog.
	 */
	private int type = 1;
	private List<ActivityList> mVideoWorksData = new ArrayList<>();
	private ActiveListAdapter mActionAdapter;
	private VieoLongClickPop mPop;
	private Tips4Dialog tips4Dialog;
	/**
	 * Item that the pop-menu handlers and getShareImg act on; delete and forward check it for null
	 * first.
	 */
	private ActivityList mActivityList;
	/**
	 * Endpoint of the current list; it stays empty until a mode picks one.
	 */
	private String url = "";
	private String mUserId;
	/**
	 * Handed to the adapter when it is built; every mode sets it to "0".
	 */
	private String selectedActivityType;
	AlbumOperatePpWindow albumOperatePpWindow;
	/**
	 * List mode fixed at construction: 1 uses GETALLACTI_MY, 2 uses GETALLACTI_MY_LAUNCH and 3
	 * uses GETALLACTI_MY_BILL; it also decides which screen an item click opens.
	 */
	int types = 0;
	/**
	 * Set at the end of onActivityCreated; showDialog returns early until then because it needs
	 * the views and context set up there.
	 */
	private boolean isCreated = false;
	
	private int mLongClickViewId;
	private int mLongClickPosition;


	/**
	 * Builds the fragment with an empty user id and mode 0, and puts the id only into the
	 * arguments Bundle under "userId"; mode 0 matches no case in onActivityCreated, so no URL is
	 * set and no first load runs.
	 */
	public static ActionFragment newInstance(@NonNull String userId) {
		ActionFragment circleFriendFragment = new ActionFragment("", 0);
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		circleFriendFragment.setArguments(bundle);
		return circleFriendFragment;
	}



	/**
	 * Stores the id that is sent as toUserId and checked by isMe, plus the list mode.
	 */
	public ActionFragment(String userId, int type) {
		this.mUserId = userId;
		this.types = type;
	}

	/**
	 * Reloads from the first page on the main thread whenever an EditActiveSuccess is posted.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(EditActiveSuccess message) {
		mIndex = 0;
		loadData();
	}

	@Override
	protected int inflateLayoutId() {
		return R.layout.fragment_action;
	}

	@Override
	protected void onActivityCreated(@Nullable Bundle savedInstanceState, boolean isFirstTimeInit) {

		// Each known mode sets the URL, resets to page 0 and starts a load; any other value leaves
		// url empty and loads nothing.
		switch (types){
			case 1:
				url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY;
				mIndex = 0;
				selectedActivityType="0";
				loadData();
				break;
			case 2:
				url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY_LAUNCH;
				mIndex = 0;
				selectedActivityType="0";
				loadData();
				break;
			case 3:
				url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY_BILL;
				mIndex = 0;
				selectedActivityType="0";
				loadData();
				break;
		}
		isCreated = true;
		mEmptyLayout.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// The decoration reads the bottom gap of 15 from this map key and adds it under each item.
		final HashMap<String, Integer> map = new HashMap<>();
		map.put("bottom_decoration", 15);
		mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

		mPop = new VieoLongClickPop(getActivity(), popListener(), false);
		mActionAdapter = new ActiveListAdapter(
				0, selectedActivityType,
				mVideoWorksData);
		mActionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Switches on types, the mode from construction, not on the type chosen in the
				// dialog; mode 2 passes an extra true flag to the detail screen, and mode 3 opens
				// the bill screen instead.
				switch (types){
					case 1:
						ActiveDetailActivity.startIt(getActivity(), mActionAdapter.getItem(position));
						break;
					case 2:
						ActiveDetailActivity.startIt(getActivity(), mActionAdapter.getItem(position), true);
						break;
					case 3:
						ActionBillActivity.Companion.start(getContext(), mActionAdapter.getItem(position));
						break;
				}
			}
		});

		mActionAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
				// Only the owner gets the menu; returning false leaves the long click unhandled
				// for other users.
				if (isMe(mUserId)){
					showContentLongDialgo(view,position);
					return true;
				}else {
					return false;
				}
			}
		});


		mRecyclerView.setAdapter(mActionAdapter);

		// Refresh restarts at page 0; finishRefresh is called right away, not when the response
		// arrives.
		mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
			mIndex = 0;
			loadData();
			mSmartRefreshLayout.finishRefresh();
		});
		// Load more reuses mIndex, which the last full page has already advanced.
		mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
			loadData();
			mSmartRefreshLayout.finishLoadMore();
		});
		// The guard keeps a repeated onActivityCreated from registering twice; onDestroy
		// unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Requests page mIndex of 20 items for mUserId from the current url; for example, after two
	 * full pages mIndex is 2, so pageIndex is "2".
	 */
	private void loadData() {
		Map<String, String> params = new HashMap<>();
		params.put("toUserId", mUserId);
		params.put("pageIndex", mIndex + "");
		params.put("pageSize", String.valueOf(20));
		getActivityList(getActivity(), params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The position parameter shadows the field of the same name. Forward wraps the item in an
	 * InstantMessage of type 2 for SelectForwadActivity. Save sends the item as JSON with kind 4
	 * to the collection dialog, and its callback then asks which folder to move the item into.
	 */
	private void showContentLongDialgo(View ly_content_group, int mLongClickPosition) {
		albumOperatePpWindow = new AlbumOperatePpWindow(mContext, 1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				albumOperatePpWindow.dismiss();
				switch (v.getId()) {
					case R.id.tv_forward:
						Intent sendIntent = new Intent(getContext(), SelectForwadActivity.class);
						InstantMessage instantMessage = new InstantMessage();
						instantMessage.setType(2);
						instantMessage.setActiveBean(mVideoWorksData.get(mLongClickPosition));
						sendIntent.putExtra("instantMessage", instantMessage);
						startActivity(sendIntent);
						break;
					case R.id.tv_save:
						String beanJson = JsonUtils.toJson(mVideoWorksData.get(mLongClickPosition));
						new ShareAndSaveBBSDialog(mContext).processCollectionCallback(mContext, mVideoWorksData.get(mLongClickPosition).getId(),
								""+mVideoWorksData.get(mLongClickPosition).getUserId(), mVideoWorksData.get(mLongClickPosition).getNotice(),
								4, beanJson, mVideoWorksData.get(mLongClickPosition).getTitle(), new ShareAndSaveBBSDialog.Callback() {
									@Override
									public void callback(CollectBean collectBean) {
										moveSave(collectBean.getEmojiId(),collectBean.getType());
									}
								});
						break;
					case R.id.tv_move_select:
						break;
				}

			}
		}, mVideoWorksData.get(mLongClickPosition), false, false, false);
		// Anchors the pop at the horizontal middle of the view and raises it by the view's height
		// so it sits over the pressed row.
		albumOperatePpWindow.showAsDropDown(ly_content_group, ly_content_group.getWidth() / 2, -ly_content_group.getHeight());
	}

	public void getActivityList(Context ctx, Map<String, String> params) {
		HttpUtils.get().url(url)
				.params(params)
				.build()
				.execute(new ListCallback<ActivityList>(ActivityList.class) {
					@Override
					public void onResponse(ArrayResult<ActivityList> result) {
						if (Result.checkSuccess(ctx, result)) {
							List<ActivityList> data = result.getData();
							// Page 0 replaces the list; later pages append to it.
							if (mIndex == 0) {
								mVideoWorksData.clear();
							}
							// A page with fewer than 20 items is the last, so load more is turned
							// off; a full page advances mIndex. For example, 20 items on page 0
							// set mIndex to 1, then 7 items on page 1 leave it at 1 and end
							// paging. A last page of exactly 20 still allows one more request,
							// which comes back short.
							if (data.size() < 20) {
								mSmartRefreshLayout.setEnableLoadMore(false);
								mActionAdapter.loadMoreEnd(false);
							} else {
								mIndex++;
								mSmartRefreshLayout.setEnableLoadMore(true);
								mActionAdapter.loadMoreEnd(true);
							}
							mVideoWorksData.addAll(data);
							mActionAdapter.notifyDataSetChanged();
							// mIndex can still be 0 here only when page 0 came back short, so the
							// empty view shows only when the first page has no items.
							if (mIndex == 0 && mVideoWorksData.size() == 0) {
								mEmptyLayout.setVisibility(View.VISIBLE);
							}
						} else {
							// A failed result puts the server message into the empty view in
							// white.
							mEmptyLayout.setVisibility(View.VISIBLE);
							TextView noDataTV = mEmptyLayout.findViewById(R.id.noDataTV);
							noDataTV.setText(result.getResultMsg());
							noDataTV.setTextColor(getResources().getColor(R.color.white));
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(ctx);
					}
				});
	}


	/**
	 * Fetches up to 1000 collection folders of the given type behind a progress dialog. Picking
	 * one sends the folder id and the saved item's id with opType 3 to USER_ADD_FILE.
	 */
	private void moveSave(String emojiId, int type) {
		DialogHelper.showMessageProgressDialog(getContext(), "");
		Map<String, String> params = new HashMap<>();
		params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
		params.put("keyword", "");
		params.put("pageIndex", "0");
		params.put("pageSize", "1000");
		params.put("fileType", "0");
		params.put("type", ""+type);
		HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2)
				.params(params)
				.build()
				.execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
					@Override
					public void onResponse(ArrayResult<GroupNoticeV2> result) {
						DialogHelper.dismissProgressDialog();
						// Opens the folder dialog only for result code 1 with a non-null list;
						// otherwise the server message is toasted.
						if (result.getResultCode() == 1 && result.getData() != null ) {
							GroupNoticeMoveDialog dialog = new GroupNoticeMoveDialog(getContext(), true, result.getData(),
									new GroupNoticeMoveDialog.OnConfirmListener() {
										@Override
										public void onConfirmListener(String id) {
											ArrayList<Map<String, Object>> appList = new ArrayList<>();
											Map<String, Object> appMap = new HashMap<>();
											appMap.put("folderId", id);
											appMap.put("shareId", emojiId);
											appMap.put("type", type);
											appMap.put("opType", "3");
											appList.add(appMap);
											Map<String, String> params = new HashMap<>();
											params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
											// The one-entry list is sent as a JSON array string
											// under folders.
											params.put("folders", JSON.toJSONString(appList));
											HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE)
													.params(params)
													.build()
													.execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
														@Override
														public void onResponse(ArrayResult<GroupNoticeV2> result) {

															if (result.getResultCode() == 1) {
																Toast.makeText(mContext, "文件夹设置成功！", Toast.LENGTH_SHORT).show();
															} else {
																Toast.makeText(mContext, result.getResultMsg(), Toast.LENGTH_SHORT).show();
															}
														}

														@Override
														public void onError(Call call, Exception e) {
															Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
														}
													});
										}
									});
							dialog.show();
							dialog.setTitleText("保存至");
						} else {
							Toast.makeText(mContext, result.getResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
					}
				});
	}



	/**
	 * Every branch acts on mActivityList, the item the pop was opened for.
	 */
	private View.OnClickListener popListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
				if (v.getId() == R.id.item_chat_del_tv){
					// Only the author may delete: the item's user id, turned into a string, must
					// equal the signed-in user's id. The confirm dialog then calls deleteActivity.
					if (mActivityList != null && TextUtils.equals(mActivityList.getUserId()+"", coreManager.getSelf().getUserId())){
						tips4Dialog = new Tips4Dialog(getActivity(), "确定删除此内容吗", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tips4Dialog.dismiss();
								deleteActivity(mActivityList);
							}
						});
						tips4Dialog.show();
						mPop.dismiss();
					}else {
						ToastUtils.showShort("非原创作者不能删除视频");
					}
				}else if (v.getId() == R.id.item_chat_relay_tv){
					if (mActivityList != null){
						ShareAndSaveBBSDialog shareDialog = new ShareAndSaveBBSDialog(getContext());
						String name = mActivityList.getTitle();
						String content = mActivityList.getNotice();
						// Shares with code 1002, the item as JSON, its cover and the current list
						// url.
						shareDialog.onShareActivityFriend((BaseActivity) getActivity(), mActivityList.getId(), JsonUtils.toJson(mActivityList), 1002, name, content, mActivityList.getCover(),url);
					}
				}else if (v.getId() == R.id.tv_save){
					String webUrl =mActivityList.webUrl;
					Map<String, String> params = new HashMap<>();
					params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
					params.put("url", webUrl);
					params.put("type", "7");
				}

			}
		};
	}


	/**
	 * Deletes by item id and sends the current type as deleteType; on success it closes the
	 * confirm dialog and reloads from page 0.
	 */
	private void deleteActivity(ActivityList bean) {
		Map<String, String> params = new HashMap<>();
		params.put("id", bean.getId());
		params.put("deleteType", String.valueOf(type));
		DialogHelper.showDefaulteMessageProgressDialog(getContext());
		HttpUtils.post().url(CoreManager.getInstance(mContext.getApplicationContext()).getConfig().DELETE_MY_ACTIVITY)
				.params(params)
				.build()
				.execute(new BaseCallback<String>(String.class) {
					@Override
					public void onResponse(ObjectResult<String> result) {
						DialogHelper.dismissProgressDialog();
						if (Result.checkSuccess(mContext, result)) {
							tips4Dialog.dismiss();
							ToastUtil.showToast(mContext, "已删除!");
							mIndex = 0;
							loadData();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(mContext);
					}
				});
	}

	ActionDialog dialog;
	/**
	 * Returns early before onActivityCreated. For another user's id it skips the menu and reloads
	 * page 0 of the launched list. For the owner, the chosen type sets url and reloads.
	 */
	public void showDialog(View view,String userId) {
		if (!isCreated){
			return;
		}
		if (dialog == null){
			dialog = new ActionDialog(getActivity());
		}

		if (!isMe(userId)){
			url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY_LAUNCH;
			mIndex = 0;
			loadData();
			return;
		}
		dialog.show(view, new ActionDialog.OnSelectType() {
			@Override
			public void onType(int type) {
				// Kept so that later deletes send this choice as deleteType.
				ActionFragment.this.type = type;
				switch (type){
					case 1:
						url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY;
						mIndex = 0;
						selectedActivityType="0";
						loadData();
						break;
					case 2:
						url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY_LAUNCH;
						mIndex = 0;
						selectedActivityType="0";
						loadData();
						break;
					case 3:
						url = CoreManager.getInstance(mContext.getApplicationContext()).getConfig().GETALLACTI_MY_BILL;
						mIndex = 0;
						selectedActivityType="0";
						loadData();
						break;
				}
			}
		});
	}

	/**
	 * Returns the cover of mActivityList, or null when there is no item or it has no cover.
	 */
	private String getShareImg() {
		if (mActivityList == null) return null;
		String shareImage = null;
		if (mActivityList.getCover() != null) {
			shareImage = mActivityList.getCover();
		}
		return shareImage;
	}


}

/*
 * Shows a paged list of one user's resource entries in two tabs, a provide tab and a need tab, and
 * lets the signed-in owner delete or forward an entry by long-pressing it. onActivityCreated
 * builds the adapter and then selects the provide tab, which requests the first page. Each
 * response is filtered by mType and either replaces or extends the list, depending on mIndex. A
 * long press stores the chosen entry, its position and the pressed view id, which the popup
 * actions and the share helpers read later. After a forward, a MessageEventShare event sets
 * mShareCount, and a Handler chain then sends forward-count requests one after another.
 */
package com.dradenex.TV.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.DemandsListResp;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.fragment.NeedsDetailActivity;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.dialog.VieoLongClickPopV2;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.Tips4Dialog;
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
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetInfoFragment extends EasyFragment {

    private static final int TYPE_TIGONG = 1; // 提供
    private static final int TYPE_NEED = 2; // 需求

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;
    @BindView(R.id.tv_tigong)
    TextView mTvTiGong;
    @BindView(R.id.tv_need)
    TextView mTvNeed;

    /**
     * Chooses which half of each entry getNeedList keeps, and which half's rId addResourceForward
     * sends.
     */
    private int mType = TYPE_TIGONG;

    private BaseQuickAdapter<DemandsListResp, BaseViewHolder> mActionAdapter;
    private Tips4Dialog tips4Dialog;
    /**
     * Page index sent as pageIndex. When it is 0 the next response replaces the list; each
     * successful response increments it, so later responses are appended.
     */
    private int mIndex;
    private VieoLongClickPopV2 mPop;
    /**
     * The long-press position, the entry and the pressed view id are kept between the long press
     * and the popup click that uses them.
     */
    private int mLongClickPosition;
    private DemandsListResp mDemandsListResp;
    private int mLongClickViewId;
    /**
     * Number of forward-count requests still to send in the Handler chain.
     */
    private int mShareCount = 0;
    /**
     * 0 on the provide tab and 1 on the need tab; loadData shows the empty placeholder only when
     * it is 0.
     */
    private int where_type = 0;
    private static final int ADD_RESOURCE_FORWARD = 2;

    /**
     * Each ADD_RESOURCE_FORWARD message uses up one count and sends one forward request. That
     * request's response posts the next message, so the requests go out one at a time instead of
     * all at once.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ADD_RESOURCE_FORWARD) {
                // Ends the chain once the count has run out.
                if (mShareCount <= 0) {
                    return false;
                }
                mShareCount--;
                addResourceForward();
            }
            return false;
        }
    });

    /**
     * Owner of the listed resources; it is sent as toUserId and checked with isMe before a long
     * press is allowed.
     */
    String toUserIds;

    /**
     * The user whose resources are listed; initAdapter keeps it unless arguments are set.
     */
    public AssetInfoFragment(String toUserIds) {
        this.toUserIds = toUserIds;
    }

    public AssetInfoFragment() {
    }

    /**
     * Passes an empty id and an empty argument bundle. Because arguments are present, initAdapter
     * reads the id from that bundle's "to_user_id" key instead of using the signed-in user's id.
     */
    public static AssetInfoFragment newInstance() {
        AssetInfoFragment fragment = new AssetInfoFragment("");
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_accesst_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean created) {
        // The placeholder stays hidden until a load fails or returns an empty provide tab.
        mEmptyLayout.setVisibility(View.GONE);
        initAdapter();
        // Selecting the first tab also sends the first page request, so initAdapter must have
        // created the adapter and the refresh listeners before this line.
        changeTabUi(0);
        mPop = new VieoLongClickPopV2(getActivity(), popListener(), true);

        // EventBus throws if a subscriber registers twice, so registration only happens when this
        // fragment is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdapter() {
        // When arguments exist, the user id comes only from "to_user_id". Without them the id given
        // to the constructor is kept, and the signed-in user's id is used only when that is empty.
        if(getArguments() != null) {
            toUserIds = getArguments().getString("to_user_id");
        }else if (TextUtils.isEmpty(toUserIds)) {
            toUserIds = coreManager.getSelf().getUserId();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mActionAdapter = new BaseQuickAdapter<DemandsListResp, BaseViewHolder>(R.layout.item_other_need_resource,
                new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, DemandsListResp resp) {
                // Which content views are shown depends on which halves exist. The read count
                // comes from the provide half when there is one, otherwise from the demand half.
                // An entry with neither half only gets its time text set.
                if (resp.getProvide() != null && resp.getDemand() != null) {
                    // In this adapter, setGone's flag means visible: true shows the view and false
                    // hides it.
                    holder.setGone(R.id.item_needs_content, true);
                    holder.setGone(R.id.item_provide_content, true);
                    holder.setGone(R.id.item_needs_type, true);
                    holder.setGone(R.id.item_provide_type, true);

                    holder.setText(R.id.item_needs_content, resp.getDemand().getBody());
                    holder.setText(R.id.item_provide_content, resp.getProvide().getBody());

                    holder.setText(R.id.item_need_read, resp.getProvide().getCollect() + "");
                } else if (resp.getProvide() == null && resp.getDemand() != null) {
                    holder.setGone(R.id.item_provide_content, false);
                    holder.setGone(R.id.item_provide_type, false);
                    holder.setGone(R.id.item_needs_content, true);
                    holder.setGone(R.id.item_needs_type, true);

                    holder.setText(R.id.item_needs_content, resp.getDemand().getBody());

                    holder.setText(R.id.item_need_read, resp.getDemand().getCollect() + "");
                } else if (resp.getProvide() != null && resp.getDemand() == null) {
                    holder.setGone(R.id.item_needs_content, false);
                    holder.setGone(R.id.item_needs_type, false);
                    holder.setGone(R.id.item_provide_content, true);
                    holder.setGone(R.id.item_provide_type, true);

                    holder.setText(R.id.item_provide_content, resp.getProvide().getBody());

                    holder.setText(R.id.item_need_read, resp.getProvide().getCollect() + "");
                }

                // Listeners are attached to both content views, whether they are visible or not;
                // the click handlers tell the two apart by view id.
                holder.addOnClickListener(R.id.item_needs_content);
                holder.addOnClickListener(R.id.item_provide_content);

                holder.addOnLongClickListener(R.id.item_needs_content);
                holder.addOnLongClickListener(R.id.item_provide_content);

                // 设置发布时间
                holder.setText(R.id.item_need_time, getResources().getString(R.string.tip_public_time) + TimeUtils.getFriendlyTimeDesc(mContext, resp.getTime()));
            }
        };
        mRecyclerView.setAdapter(mActionAdapter);
        mActionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_needs_content || view.getId() == R.id.item_provide_content) {
                DemandsListResp resp = mActionAdapter.getData().get(position);
                Intent intent = new Intent(mContext, NeedsDetailActivity.class);
                // The extra is 0 when the needs text was tapped and 1 when the provide text was
                // tapped.
                intent.putExtra("item_resource_type", view.getId() == R.id.item_needs_content ? 0 : 1);
                intent.putExtra("item_resource", resp);
                startActivity(intent);
            }
        });
        mActionAdapter.setOnItemChildLongClickListener((adapter, view, i) -> {
            // The entry is stored before the ownership checks. So even a refused long press
            // replaces the entry that the share helpers and addResourceForward read later.
            mDemandsListResp = (DemandsListResp) adapter.getData().get(i);
            // 查看自己发布的信息
            if (!isMe(toUserIds)) {
                ToastUtils.showShort("不能对他人资源做操作！");
                return false;
            }
            if (!isMe(mDemandsListResp.getUserId())) {
                return false;
            }

            mLongClickPosition = i;
            mLongClickViewId = view.getId();
            if (mPop.isShowing()) {
                mPop.dismiss();
            }
            //计算popwindow 显示的X的坐标
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Centres the popup over the pressed view. Example: view left edge 100, view width
            // 200, popup width 120 gives 100 - 60 + 100 = 140.
            int xx = location[0] - mPop.getWidth() / 2 + view.getMeasuredWidth() / 2;
            mPop.setPos(i);
            mPop.showAtLocation(view, Gravity.NO_GRAVITY, xx, location[1]);
            return true;//true 消费掉此次事件，false 既可向上传递触发此控件设置的ItemClickListener，又可传递触发item的ItemClickListener
        });

        // A refresh restarts at page 0 so the response replaces the list. Load-more leaves mIndex
        // as it is, so the next page is appended.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mIndex = 0;
            loadData();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    @OnClick({R.id.tv_tigong, R.id.tv_need})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tigong:
                changeTabUi(0);
                break;
            case R.id.tv_need:
                changeTabUi(1);
                break;
        }
    }

    /**
     * Both branches set mType and where_type before calling loadData, because the response handler
     * reads them. Both also reset to page 0, so switching tabs replaces the list with the newly
     * filtered data.
     */
    private void changeTabUi(int i) {
        if (i == 0) {
            where_type = 0;
            mType = TYPE_TIGONG;
            mTvTiGong.setTextColor(getResources().getColor(R.color.black_33));
            mTvNeed.setTextColor(getResources().getColor(R.color.grey_bb));
            mIndex = 0;
            loadData();
        } else {
            where_type = 1;
            mType = TYPE_NEED;
            mTvTiGong.setTextColor(getResources().getColor(R.color.grey_bb));
            mTvNeed.setTextColor(getResources().getColor(R.color.black_33));
            mIndex = 0;
            loadData();
        }
    }

    /**
     * Delete asks for confirmation and then calls deleteResource, but only when the stored entry's
     * author is the signed-in user. Forward builds a share card from the half of the entry that
     * was pressed, with a link made of SHARE_RESOURCE followed by the entry id.
     */
    private View.OnClickListener popListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                mPop.dismiss();
                if (v.getId() == R.id.item_chat_del_tv) {
                    // 删除
                    if (mDemandsListResp != null && TextUtils.equals(mDemandsListResp.getUserId(), coreManager.getSelf().getUserId())) {
                        tips4Dialog = new Tips4Dialog(getActivity(), "确定删除此内容吗", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 调用接口、更新UI
                                deleteResource(mDemandsListResp.getId(), mLongClickPosition);
                            }
                        });
                        tips4Dialog.show();
                        mPop.dismiss();
                    } else {
                        ToastUtils.showShort("非原创作者不能删除视频");
                    }
                } else if (v.getId() == R.id.item_chat_relay_tv) {
                    // 转发
                    String mTitle;
                    // The title follows the pressed view, not the current tab.
                    if (mLongClickViewId == R.id.item_needs_content) {
                        mTitle = getResources().getString(R.string.type_resource_need);
                    } else {
                        mTitle = getResources().getString(R.string.type_resource_provide);
                    }
                    // 1001 is passed through unchanged into the share JSON's "type" field.
                    onShareFriend(getActivity(), mDemandsListResp.getId(), 1001, mTitle,
                            getShareContent(mLongClickViewId), getShareImg(mLongClickViewId), coreManager.getConfig().SHARE_RESOURCE + mDemandsListResp.getId());
                }
            }
        };
    }

    /**
     * The page size is fixed at 20, and the page number comes from mIndex.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", toUserIds);
        params.put("pageIndex", mIndex + "");
        params.put("pageSize", "20");
        loadData(getActivity(), params);
    }

    private void loadData(Context context, Map<String, String> params) {
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<DemandsListResp>(DemandsListResp.class) {
                    @Override
                    public void onResponse(ArrayResult<DemandsListResp> result) {
                        // Both spinners are stopped first, whichever gesture started the request
                        // and whatever the result. When checkSuccess fails, nothing else changes.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (Result.checkSuccess(mContext, result)) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Filtering happens on the client after the fetch. A full page of 20
                            // can therefore add fewer rows, or none, to the current tab.
                            List<DemandsListResp> needList = getNeedList(result.getData());
                            if (mIndex == 0) {
                                mActionAdapter.setNewData(needList);
                            } else if (needList != null) {
                                mActionAdapter.addData(needList);
                            }
                            mIndex++;
                            // Only the provide tab shows the placeholder with the server's message
                            // and blocks further load-more when the list is empty. An empty need
                            // tab just shows an empty list.
                            if (where_type == 0 && mActionAdapter.getData().size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                                TextView textView = mEmptyLayout.findViewById(R.id.noDataTV);
                                textView.setText(result.getResultMsg());
                                textView.setTextColor(textView.getResources().getColor(R.color.white));
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                                // Re-enables load-more that an earlier empty result may have
                                // blocked.
                                mSmartRefreshLayout.resetNoMoreData();
                                mActionAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed request hides the list and shows the placeholder with whatever
                        // text it already holds.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Keeps the entries that have the half matching mType, so an entry with both halves appears in
     * both tabs. Example: provide-only, demand-only and both gives the provide tab the first and
     * third, and the need tab the second and third.
     */
    private List<DemandsListResp> getNeedList(List<DemandsListResp> data) {
        if (data == null) {
            return null;
        }

        List<DemandsListResp> needList = new ArrayList<>();
        for (DemandsListResp resp : data) {
            if (mType == TYPE_TIGONG && resp.getProvide() != null) {
                needList.add(resp);
            } else if (mType == TYPE_NEED && resp.getDemand() != null) {
                needList.add(resp);
            }
        }
        return needList;
    }

    /**
     * On success it dismisses the confirmation dialog and reloads from page 0 rather than removing
     * the row locally. On error it shows a toast and leaves the dialog open.
     */
    protected void deleteResource(String id, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            tips4Dialog.dismiss();
                            mIndex = 0;
                            loadData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * 转发
     *
     * @param context  上下文
     * @param objectId id
     * @param type     类型
     * @param title    资源描述
     * @param subTitle 资源信息的内容
     * @param imageUrl 图片地址
     * @param url      url
     */
    public void onShareFriend(Context context, String objectId, int type, String title, String subTitle, String imageUrl, String url) {
        // Wraps the share JSON in a chat message of type 87 and saves it into the local chat with
        // the fixed peer id "10010". If the save succeeds, it opens that chat with
        // isAddShareByEvent set.
        String mLoginUserId = CoreManager.getInstance(context).getSelf().getUserId();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setObjectId(getShareJson(context, objectId, type, title, subTitle, imageUrl, url));
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setFromUserName(CoreManager.getInstance(context).getSelf().getNickName());
        chatMessage.setType(87);
        // A random UUID is 36 characters long; removing its four dashes leaves a 32-character
        // packet id.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        boolean isInsert = ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10010", chatMessage);
        if (isInsert) {
            Intent intent = new Intent(context, InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", chatMessage.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            context.startActivity(intent);
        } else {
            // The chat opens only when the local insert reports success; otherwise this toast is
            // shown instead.
            Toast.makeText(context, R.string.tip_message_wrap_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public String getShareJson(Context context, String objectId, int type, String title, String subTitle, String imageUrl, String url) {
        // appName and appIcon hold the signed-in user's nickname and avatar URL.
        String appIcon = AvatarHelper.getAvatarUrl(CoreManager.getInstance(context).getSelf().getUserId(), true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName", CoreManager.getInstance(context).getSelf().getNickName());
            jsonObject.put("appIcon", appIcon);
            jsonObject.put("title", title);
            jsonObject.put("subTitle", subTitle);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("url", url);
            jsonObject.put("id", objectId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            // On a JSONException the fields added before the failure are still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the text of the half that matches the pressed view. It is null when no entry is
     * stored or that half is missing.
     */
    private String getShareContent(int longClickViewId) {
        if (mDemandsListResp == null) {
            return null;
        }
        String content = null;
        if (longClickViewId == R.id.item_provide_content && mDemandsListResp.getProvide() != null) {
            content = mDemandsListResp.getProvide().getBody();
        } else if (longClickViewId == R.id.item_needs_content && mDemandsListResp.getDemand() != null) {
            content = mDemandsListResp.getDemand().getBody();
        }

        return content;
    }

    /**
     * Returns the first picture URL of the half that matches the pressed view. It is null when
     * there is no such half or its picture list is null or empty.
     */
    private String getShareImg(int longClickViewId) {
        if (mDemandsListResp == null) {
            return null;
        }

        String imgUrl = null;
        if (longClickViewId == R.id.item_provide_content && mDemandsListResp.getProvide() != null) {
            if (mDemandsListResp.getProvide().getPicture() != null && mDemandsListResp.getProvide().getPicture().size() > 0) {
                imgUrl = mDemandsListResp.getProvide().getPicture().get(0);
            }
        } else if (longClickViewId == R.id.item_needs_content && mDemandsListResp.getDemand() != null) {
            if (mDemandsListResp.getDemand().getPicture() != null && mDemandsListResp.getDemand().getPicture().size() > 0) {
                imgUrl = mDemandsListResp.getDemand().getPicture().get(0);
            }
        }

        return imgUrl;
    }

    // 转发视频后，通知修改转发次数
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(MessageEventShare event) {
        // Clearing pending messages makes a new event restart the count rather than add to the
        // previous one. Example: a count of 3 sends three requests in sequence, and a count of 0
        // sends a single request directly.
        mHandler.removeCallbacksAndMessages(null);
        mShareCount = event.getCount();
        if (mShareCount == 0) {
            addResourceForward();
        } else {
            sendAddForward();
        }
    }

    private void sendAddForward() {
        Message message = new Message();
        message.what = ADD_RESOURCE_FORWARD;
        mHandler.sendMessage(message);
    }

    /**
     * The rId comes from the half that matches the current tab (mType), not from the pressed view.
     * The method returns without a request when the stored entry or that half is missing.
     */
    private void addResourceForward() {
        if (mDemandsListResp == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (mType == TYPE_TIGONG) {
            if (mDemandsListResp.getProvide() == null) {
                return;
            }
            params.put("rId", mDemandsListResp.getProvide().getRid());
        } else {
            if (mDemandsListResp.getDemand() == null) {
                return;
            }
            params.put("rId", mDemandsListResp.getDemand().getRid());
        }
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_ADD_FORWARD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // 手动加1
                            if (mType == TYPE_TIGONG) {
                                int forward = mDemandsListResp.getProvide().getForward();
                                mDemandsListResp.getProvide().setForward(forward + 1);
                            } else {
                                int forward = mDemandsListResp.getDemand().getForward();
                                mDemandsListResp.getDemand().setForward(forward + 1);
                            }
                        }
                        // The chain continues after every response, successful or not. onError
                        // does not post a message, so a network error ends the chain.
                        sendAddForward();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

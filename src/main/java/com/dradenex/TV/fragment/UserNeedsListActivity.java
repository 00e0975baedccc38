/*
 * Shows one other user's published supply and demand entries as a paged list, filtered by the
 * checked radio button. The user comes from the DemandsListResp passed in the intent under
 * "item_resource". initView builds the adapter, reads that entry, sets the title bar and
 * listeners, then loads page 0. mPageIndex is state shared by every load path: a radio change
 * resets it to 0, and each non-empty response advances it. Page 0 replaces the list and later
 * pages append to it. Tapping an entry body opens NeedsDetailActivity, and the title-right button
 * offers report or blacklist requests; a successful blacklist then rewrites local friend records
 * and notifies listeners.
 */
package com.dradenex.TV.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.bean.bbs.DemandsListResp;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.broadcast.CardcastUiUpdateUtil;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.FriendHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.UserCardActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.CreateFansGroupDialog;
import com.dradenex.TV.view.NewReportDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 依据用户id查询别人的需求或者供应
 */
public class UserNeedsListActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.iv_title_center)
    SkinTextView tvTitleCenter;

    @BindView(R.id.iv_title_right)
    SkinImageView ivTitleRight;


    @BindView(R.id.rb_resource_provide)
    RadioButton mRbProvide;
    @BindView(R.id.rb_resource_need)
    RadioButton mRbNeed;
    @BindView(R.id.title_radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.rv_user_resource)
    RecyclerView mRecyclerView;

    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;

    /**
     * Request code passed to startActivityForResult when a tapped entry opens NeedsDetailActivity.
     */
    private static final int REQUEST_ITEM_CHANGED = 0x0215;

    /**
     * Zero-based page to request next. It is reset to 0 on a radio change and incremented only
     * after a response that carried at least one entry.
     */
    private int mPageIndex;
    private BaseQuickAdapter<DemandsListResp, BaseViewHolder> mAdapter;
    /**
     * Entry handed in by the caller, whose userId drives every request here. It stays null if the
     * intent carried none, and initView then returns before listeners or loading are set up.
     */
    private DemandsListResp mDemandsListResp;
    /**
     * Dismissed in createGroup's response only when it is non-null.
     */
    private CreateFansGroupDialog mCreateFansGroupDialog;
    @BindView(R.id.item_card)
    TextView mTvItemCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_need_resource_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        StatusBarUtil.darkMode(this);

        Bundle bundle = getIntent().getExtras();
        // Runs before the bundle check, so the RecyclerView gets an adapter even when no entry was
        // passed.
        initAdapter();
        if (bundle != null) {
            mDemandsListResp = (DemandsListResp) bundle.getSerializable("item_resource");
            if (mDemandsListResp == null) {
                return;
            }

            // 白色标题栏，标题为对方昵称
            setWhiteTitleBar(mDemandsListResp.getNickName());
            ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_66));
            // The more-options icon is set only for another user; onClick also returns early for
            // the user's own id.
            if (!isMe(mDemandsListResp.getUserId())) {
                ivTitleRight.setImageResource(R.mipmap.add_more_big);
                ivTitleRight.setImageTintList(getResources().getColorStateList(R.color.grey_66));
            }

            // The card link shows only when the entry carries a card, which onClick forwards to
            // UserCardActivity.
            mTvItemCard.setVisibility(mDemandsListResp.getCard() != null ? View.VISIBLE : View.GONE);

            // Listeners are attached only after mDemandsListResp is known, because getResourceList
            // reads its userId.
            initListener();

            // Starts on the supply tab, where getNeedList keeps only entries that have a provide
            // part.
            mRbProvide.setChecked(true);
            mRbNeed.setChecked(false);
            getResourceList();
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BaseQuickAdapter<DemandsListResp, BaseViewHolder>(R.layout.item_other_need_resource, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder holder, DemandsListResp item) {
                // Branches on which parts an entry has: both, demand only, or provide only.
                // setGone(id, true) shows a view and false hides it, and an entry with neither
                // part changes no visibility.
                if (item.getProvide() != null && item.getDemand() != null) {
                    holder.setGone(R.id.item_needs_content, true);
                    holder.setGone(R.id.item_provide_content, true);
                    holder.setGone(R.id.item_needs_type, true);
                    holder.setGone(R.id.item_provide_type, true);
                    holder.setText(R.id.item_needs_content, item.getDemand().getBody());
                    holder.setText(R.id.item_provide_content, item.getProvide().getBody());
                    // When both parts exist, the count shown is the provide part's collect value.
                    holder.setText(R.id.item_need_read, item.getProvide().getCollect() + "");

                } else if (item.getProvide() == null && item.getDemand() != null) {
                    holder.setGone(R.id.item_provide_content, false);
                    holder.setGone(R.id.item_provide_type, false);
                    holder.setGone(R.id.item_needs_content, true);
                    holder.setGone(R.id.item_needs_type, true);
                    holder.setText(R.id.item_needs_content, item.getDemand().getBody());
                    holder.setText(R.id.item_need_read, item.getDemand().getCollect() + "");

                } else if (item.getProvide() != null && item.getDemand() == null) {
                    holder.setGone(R.id.item_needs_content, false);
                    holder.setGone(R.id.item_needs_type, false);
                    holder.setGone(R.id.item_provide_content, true);
                    holder.setGone(R.id.item_provide_type, true);
                    holder.setText(R.id.item_provide_content, item.getProvide().getBody());
                    holder.setText(R.id.item_need_read, item.getProvide().getCollect() + "");
                }
                // Both body views report child clicks, which initListener routes to the detail
                // screen.
                holder.addOnClickListener(R.id.item_needs_content);
                holder.addOnClickListener(R.id.item_provide_content);
                holder.setText(R.id.item_need_time, getResources().getString(R.string.tip_public_time) +
                        TimeUtils.getFriendlyTimeDesc(mContext, item.getTime()));
            }
        };
        // Load-more calls getResourceList with the current mPageIndex, so the next page is
        // appended rather than replacing the list.
        mAdapter.setOnLoadMoreListener(() -> getResourceList(), mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_needs_content || view.getId() == R.id.item_provide_content) {
                DemandsListResp item = mAdapter.getData().get(position);
                Intent intent = new Intent(mContext, NeedsDetailActivity.class);
                // 0 代表需求     1 代表供应
                intent.putExtra("item_resource_type", view.getId() == R.id.item_needs_content ? 0 : 1);
                intent.putExtra("item_resource", item);
                startActivityForResult(intent, REQUEST_ITEM_CHANGED);
            }
        });

        // Any tab change restarts at page 0, so the freshly filtered result replaces the list via
        // setNewData.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mPageIndex = 0;
            getResourceList();
        });

    }

    @OnClick({R.id.item_card, R.id.iv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_card:
                Intent userCard = new Intent(mContext, UserCardActivity.class);
                userCard.putExtra("user_card", mDemandsListResp.getCard());
                startActivity(userCard);
                break;
            case R.id.iv_title_right:
                if (mDemandsListResp == null) {
                    return;
                }
                if (isMe(mDemandsListResp.getUserId())) {// 自己
                    return;
                }

                // Position 0 of the options dialog reports the user, and any other position
                // blacklists them.
                String[] items2 = getResources().getStringArray(R.array.user_options);

                BaseFromBottomDialog dialog = new BaseFromBottomDialog(this, items2, pos -> {
                    if (pos == 0) {
                        // The report dialog's callback sends the chosen report for the shown user.
                        new NewReportDialog(mContext, true, report -> {
                            reportThem(mDemandsListResp.getUserId(), report);
                        }).show();

                    } else {
                        addToBlackList();
                    }

                });
                dialog.show();
                break;
        }
    }

    private void getResourceList() {
        Map<String, String> params = new HashMap<>();
        // Fixed page size of 20; toUserId limits results to the shown user's entries.
        params.put("pageSize", "20");
        params.put("pageIndex", mPageIndex + "");
        params.put("toUserId", mDemandsListResp.getUserId());
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<DemandsListResp>(DemandsListResp.class) {
                    @Override
                    public void onResponse(ArrayResult<DemandsListResp> result) {
                        // A null data field is treated as an empty page.
                        List<DemandsListResp> public_plaza = getNeedList(result.getData() != null ? result.getData() : new ArrayList<>());
                        if (mPageIndex == 0) {
                            mAdapter.setNewData(public_plaza);
                        } else {
                            mAdapter.addData(public_plaza);
                        }
                        // Paging is judged on the raw server count, not the filtered count. For
                        // example, a page of 20 entries with no provide part adds nothing on the
                        // supply tab, yet mPageIndex goes from 0 to 1 and loading more stays
                        // enabled.
                        if (result.getData() != null && result.getData().size() > 0) {
                            mPageIndex++;
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        // Emptiness is checked on the adapter's whole data after merging, not on
                        // this page alone.
                        if (CollectionUtils.isEmpty(mAdapter.getData())) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the empty layout replaces the list.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Filters one page by tab. With entries A (provide and demand) and B (demand only), the supply
     * tab returns [A] and the need tab returns [A, B]. If neither button is checked the input
     * comes back unchanged, and null input returns null.
     */
    private List<DemandsListResp> getNeedList(List<DemandsListResp> datas) {
        if (datas == null) {
            return null;
        }

        if (mRbProvide.isChecked() || mRbNeed.isChecked()) {
            List<DemandsListResp> result = new ArrayList<>();
            for (DemandsListResp resource : datas) {
                if (mRbProvide.isChecked() && resource.getProvide() != null) {
                    result.add(resource);
                } else if (mRbNeed.isChecked() && resource.getDemand() != null) {
                    result.add(resource);
                }
            }
            return result;

        } else {
            return datas;
        }
    }

    /**
     * 举报
     */
    private void reportThem(String userId, Report report) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        // The chosen report's id is sent as the reason. A result code of 1 counts as success, and
        // anything else shows the server's message.
        params.put("reason", String.valueOf(report.getReportId()));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(UserNeedsListActivity.this, R.string.report_success);
                        } else {
                            ToastUtil.showToast(UserNeedsListActivity.this, result.getResultMsg());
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
     * 加入黑名单
     */
    private void addToBlackList() {
        // Guards the title-right path, which can call this without its own check in the dialog
        // callback.
        if (mDemandsListResp == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mDemandsListResp.getUserId());
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_BLACKLIST_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // A server-side success still needs updateBlackFriend to update local
                        // records. A failure shows the server message, or a generic server-error
                        // text when that message is empty.
                        if (result.getResultCode() == 1) {
                            updateBlackFriend();
                        } else {
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(mContext, result.getResultMsg());
                            } else {
                                ToastUtil.showToast(mContext, R.string.tip_server_error);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    /**
     * 将好友添加到本地的黑名单
     */
    private void updateBlackFriend() {
        // Local state changes only for a friend record whose status is 2 or 8. Any other record,
        // or no record, shows the failure toast even though the server call succeeded.
        String selfId = coreManager.getSelf().getUserId();
        String friendId = mDemandsListResp.getUserId();
        Friend friend = FriendDao.getInstance().getFriend(selfId, friendId);
        if (friend != null && (friend.getStatus() == 2 || friend.getStatus() == 8)) {
            // 更新本地好友的状态
            NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 507,
                    null, friend);
            // Builds a new-friend message with code 507 and sends it to the other user before any
            // local change is made.
            coreManager.sendNewFriendMessage(friend.getUserId(), message);

            showToast(getResources().getString(R.string.add_blacklist_succ));
            // Status -1 is set on the object first, and then persisted through the owner and user
            // ids taken from the message.
            friend.setStatus(-1);
            FriendDao.getInstance().updateFriendStatus(message.getOwnerId(), message.getUserId(), friend.getStatus());
            FriendHelper.addBlacklistExtraOperation(message.getOwnerId(), message.getUserId());
            // 在系统消息后追加一条黑名单提醒
            ChatMessage chatMessage1 = new ChatMessage();
            chatMessage1.setContent(getString(R.string.added_black_list) + " " + friend.getNickName());
            chatMessage1.setTimeSend(TimeUtils.sk_time_current_time());
            // Stores the blacklist notice as the last chat message of the conversation with id
            // "10001".
            FriendDao.getInstance().updateLastChatMessage(coreManager.getSelf().getUserId(), "10001", chatMessage1);

            NewFriendDao.getInstance().createOrUpdateNewFriend(message);
            // 成功添加到黑名单之后，更新新朋友记录的状态
            NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 18);
            // Listeners and the card UI broadcast refresh other screens with the new state.
            ListenerManager.getInstance().notifyNewFriend(coreManager.getSelf().getUserId(), message, true);
            CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
        } else {
            showToast(getResources().getString(R.string.add_blacklist_fail));
        }

    }

    /**
     * 创建群组
     */
    private void createGroup(String name, String desc) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", name);
        // 群描述
        params.put("desc", desc);

        // Sends the group name, description and a fixed type of 5; the progress dialog is
        // dismissed on both success and error.
        params.put("type", "5");
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (mCreateFansGroupDialog != null) {
                            mCreateFansGroupDialog.dismiss();
                        }
                        DialogHelper.dismissProgressDialog();
                        // checkSuccess decides between the success toast, which names the group,
                        // and the server's message.
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, "成功创建了" + name);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}

/*
 * Shows two lists of group chat rooms passed in by the launching screen, fans groups and public
 * groups, and lets the user join a room or open its chat. initView reads the lists from the intent
 * extras, either as serialized lists or from a JSON user object. It keeps at most one fans group
 * and binds both lists to adapters that share fillData. Tapping join calls joinRoom, which on
 * success reloads the user's rooms through downloadRoom, stores them locally, and then opens the
 * chat with toChatNow, which also closes this screen. A progress dialog spans this chain, and
 * downloadFailed closes it on errors.
 */
package com.dradenex.TV.ui.groupchat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.VideoUserBean;
import com.dradenex.TV.bean.event.EventAddGroup;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.OnCompleteListener2;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.secure.chat.SecureChatUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupListActivity extends BaseActivity {
    @BindView(R.id.fans_group_rv)
    RecyclerView mFansRecyclerView;
    @BindView(R.id.public_group_rv)
    RecyclerView mPublicRecyclerView;

    @BindView(R.id.fans_group_number)
    TextView mTvFansGroupNum;
    @BindView(R.id.public_group_number)
    TextView mTvPublicGroupNum;

    @BindView(R.id.iv_back)
    SkinImageView mBtnLeft;

    /**
     * Rooms shown in the fans list; after initView it holds at most one room and is never null.
     */
    private List<MucRoom> mFansGroupList;
    /**
     * Rooms shown in the public list; never null after initView.
     */
    private List<MucRoom> mPublicGroupList;
    /**
     * Created only when a join succeeds, handed to FriendDao.addRooms, and cleared in onDestroy.
     */
    Handler mHandler;

    @BindView(R.id.statusbar_view)
    MergerStatus mergerStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Defaults to true when no extras arrive; with extras it takes the is_from_video flag,
        // whose default is false. It picks the title string and decides whether an empty public
        // count is hidden.
        boolean isWhos = true;
        Bundle bundle = getIntent().getExtras();

        mergerStatus.setBackgroundResource(R.mipmap.bg_top_small);

        String author = "";

        if (null != bundle) {
            // The serialized lists come first; the JSON in the data extra is only parsed when no
            // fans list was passed.
            mFansGroupList = (List<MucRoom>) bundle.getSerializable("fans_group_list");
            isWhos = bundle.getBoolean("is_from_video", false);
            mPublicGroupList = (List<MucRoom>) bundle.getSerializable("public_group_list");

            if (mFansGroupList == null) {
                String data = getIntent().getStringExtra("data");
                VideoUserBean mVideoUserBean = GsonUtils.fromJson(data, VideoUserBean.class);
                // Only the first fans room is kept: a list of 3 becomes subList(0, 1), and an
                // empty one becomes subList(0, 0). subList returns a view backed by the source
                // list.
                mFansGroupList = mVideoUserBean.getFansRoom().subList(0, Math.min(1, mVideoUserBean.getFansRoom().size()));
                mPublicGroupList = mVideoUserBean.getPublicRoom();
            } else {
                mFansGroupList = mFansGroupList.subList(0, Math.min(1, mFansGroupList.size()));
            }
            author = bundle.getString("author");

        }

        // These fallbacks keep the counts and adapters below from seeing null, including when the
        // intent had no extras at all.
        if (mFansGroupList == null) {
            mFansGroupList = new ArrayList<>();
        }

        if (mPublicGroupList == null) {
            mPublicGroupList = new ArrayList<>();
        }

        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(view -> finish());
        // The tint uses Context.getColorStateList, so it is applied only on API 24 and above;
        // older devices show the icon untinted.
        if (Build.VERSION.SDK_INT > 23) {
            imageView.setImageTintList(getColorStateList(R.color.black_33));
        }
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.return_icon));

        TextView textView = findViewById(R.id.title_tv);
        textView.setTextColor(getResources().getColor(R.color.black_33));
        // The author name from the extras fills the placeholder of either title string; with no
        // extras it stays empty.
        textView.setText(getResources().getString(isWhos ? R.string.whos_fans_group : R.string.whos_group, author));

        mTvFansGroupNum.setText(getResources().getString(R.string.format_fans_group_count, mFansGroupList.size()));
        mTvPublicGroupNum.setText(getResources().getString(R.string.format_public_group_count, mPublicGroupList.size()));

        // When the screen is opened from a video and there are no public rooms, the public count
        // label is hidden, while the empty list itself stays in place.
        if (isWhos && mPublicGroupList.size() == 0) {
            mTvPublicGroupNum.setVisibility(View.GONE);
        }

        mBtnLeft.setOnClickListener(v -> finish());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        DefaultItemAnimator ia = new DefaultItemAnimator();
        mFansRecyclerView.setLayoutManager(lm);
        mFansRecyclerView.setItemAnimator(ia);

        // Both adapters use the same row layout and fillData, so a change there affects both
        // lists.
        BaseQuickAdapter<MucRoom, BaseViewHolder> fansAdapter = new BaseQuickAdapter<MucRoom, BaseViewHolder>(R.layout.item_fans_group_layout, mFansGroupList) {
            @Override
            protected void convert(BaseViewHolder holder, MucRoom room) {
                fillData(holder, room);
            }
        };

        mFansRecyclerView.setAdapter(fansAdapter);

        mPublicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPublicRecyclerView.setItemAnimator(new DefaultItemAnimator());

        BaseQuickAdapter<MucRoom,BaseViewHolder> publicAdapter = new BaseQuickAdapter<MucRoom, BaseViewHolder>(R.layout.item_fans_group_layout,mPublicGroupList){

            @Override
            protected void convert(BaseViewHolder holder, MucRoom room) {
                fillData(holder,room);
            }
        };

        mPublicRecyclerView.setAdapter(publicAdapter);

    }

    /**
     * Binds one room row: name, community name or a fixed fallback text, member count, and a
     * status button whose look and click handling depend on whether the user has already joined.
     */
    public void fillData(BaseViewHolder holder, MucRoom room) {
        holder.setText(R.id.group_name, room.getName());
        if (TextUtils.isEmpty(room.getCommunityName())) {
            holder.setText(R.id.group_desc, "暂无分类");
        } else {
            holder.setText(R.id.group_desc,  room.getCommunityName());
        }
        holder.setText(R.id.group_member_count, getResources().getString(R.string.format_man_count, room.getUserSize()));
        // The red marker in the shared row layout is always hidden here.
        holder.setVisible(R.id.group_sent_red,false);

        if (!room.isJoined()) {
            holder.setText(R.id.group_me_status, getResources().getString(R.string.join_fans_group));
            holder.setTextColor(R.id.group_me_status, getResources().getColor(R.color.white));
            holder.setBackgroundRes(R.id.group_me_status, R.drawable.bg_push_report_circle);

            // Rows not yet joined react only to the status button. The row listener is set to null
            // because a recycled holder may still carry the chat listener from a joined room.
            holder.getView(R.id.group_me_status).setOnClickListener(v -> joinRoom(room));
            holder.itemView.setOnClickListener(null);
        } else {
            holder.setBackgroundRes(R.id.group_me_status, R.drawable.et_search_bg);
            holder.setText(R.id.group_me_status, getResources().getString(R.string.room_joined));
            holder.setTextColor(R.id.group_me_status, getResources().getColor(R.color.grey_99));

            // A joined room opens its chat on a tap anywhere on the row.
            holder.itemView.setOnClickListener(v -> toChatNow(room));
        }

        AvatarHelper.getInstance().displayCartoonAvatar(room.getNickName(), room.getUserId(), (ImageView) holder.getView(R.id.group_avatar), false);
    }

    /**
     * 加入聊天室
     *
     */
    private void joinRoom(MucRoom room) {
        // Requests joining the room with the current access token; type is sent as the fixed value
        // 2.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", room.getId());
        params.put("type", "2");

        DialogHelper.showDefaulteMessageProgressDialog(GroupListActivity.this);

        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Result code 1 means success: a Handler is made for the local room write,
                        // the room list is reloaded, and other screens are told through EventBus
                        // that a group was added. Any other code closes the dialog and shows the
                        // network error toast.
                        if (result.getResultCode() == 1) {
                            mHandler = new Handler();
                            downloadRoom(room);
                            EventBus.getDefault().post(new EventAddGroup());
                        } else {
                            downloadFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a transport error only the dialog is closed, with no toast.
                        e.printStackTrace();
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every callback and message still queued on the handler, so nothing posted to it
        // runs after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 更新群组数据
     */
    final void downloadRoom(MucRoom room) {
        // Fetches the first page of the user's rooms, up to 1000, with type sent as the fixed
        // value 0. The result only feeds the local store before the chat opens.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");

        // The dialog is requested again here; the success path in joinRoom leaves the earlier one
        // open.
        DialogHelper.showDefaulteMessageProgressDialog(GroupListActivity.this);

        HttpUtils.get().url(coreManager.getConfig().ROOM_LIST_HIS)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        if (result.getResultCode() == 1) {
                            // With secure chat enabled, the find-password status for the user's
                            // phone number without area code is set to false before the rooms are
                            // stored.
                            if (MyApplication.IS_SUPPORT_SECURE_CHAT) {
                                SecureChatUtil.setFindPasswordStatus(coreManager.getSelf().getTelephoneNoAreaCode(), false);
                            }

                            // The first lambda handles an exception from the background block by
                            // closing the dialog and showing the toast. The second runs off the UI
                            // thread and writes all returned rooms for the current user.
                            AsyncUtils.doAsync(mContext, t -> {
                                downloadFailed();
                            }, asyncContext -> {
                                FriendDao.getInstance().addRooms(mHandler, coreManager.getSelf().getUserId(), result.getData(), new OnCompleteListener2() {
                                    @Override
                                    public void onLoading(int total, int current) {

                                    }

                                    @Override
                                    public void onCompleted() {
                                        // The completion callback is switched back to the UI
                                        // thread before the dialog is closed and the chat activity
                                        // is started.
                                        asyncContext.uiThread(uiContext -> {
                                            DialogHelper.dismissProgressDialog();
                                            toChatNow(room);
                                        });
                                    }
                                });
                            });
                        } else {
                            downloadFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        downloadFailed();
                    }
                });
    }

    // 群组数据没有取到：关掉进度框并提示，不再重试
    private void downloadFailed() {
        // Callers reach this from network callbacks and background work, so the dialog and toast
        // are moved onto the UI thread.
        runOnUiThread(() -> {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showErrorNet(mContext);
        });
    }

    //跳转聊天
    final void toChatNow(MucRoom room) {
        // The room's jid goes in the userId extra, along with the room name and isGroupChat set to
        // true.
        Intent intent = new Intent(GroupListActivity.this, MucChatActivity.class);
        intent.putExtra("userId", room.getJid());
        intent.putExtra("nickName", room.getName());
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        // After starting the chat, a group update broadcast is sent and this screen finishes, so
        // going back skips the list.
        MucgroupUpdateUtil.broadcastUpdateUi(this);
        finish();
    }

}

/*
 * Shows the current user's greeting and friend-request records, fetched page by page from the
 * server, in two lists split by age: rows created within the last 72 hours and older rows.
 * onCreate binds the views, registers with EventBus and ListenerManager, marks new-friend data as
 * read, sets up both SwipeRecyclerViews with one shared swipe-to-delete menu, and then starts a
 * refresh that runs loadData for page 0. mPageIndex is shared by the refresh, load-more and
 * onResume paths, and each successful response replaces both age lists before they are pushed into
 * the adapters. Swipe, row-delete and clear-all actions all go through deleteUser, while row
 * buttons call doAgreeOrAttention or doFeedbackOrSayHello, which sends through sendDZH. onDestroy
 * undoes the bindings and registrations made in onCreate.
 */
package com.dradenex.TV.ui.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.BaseRecyclerAdapter;
import com.dradenex.TV.adapter.NewFriendAdapter;
import com.dradenex.TV.adapter.SmartViewHolder;
import com.dradenex.TV.bean.AddAttentionResult;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.UpdateBook;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.UserInfoDZHBean;
import com.dradenex.TV.bean.event.EvenDZH;
import com.dradenex.TV.bean.event.MessageEventHongdian;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.broadcast.CardcastUiUpdateUtil;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.dialog.FridnInputDialogView;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.xmpp.listener.NewFriendListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements NewFriendListener so ListenerManager can call onNewFriend when a new-friend message
 * arrives. The listener is added in onCreate and removed in onDestroy.
 */
public class NewFriendActivity extends BaseActivity implements NewFriendListener {
    /**
     * Empty-state view. loadData shows it instead of data_list_ll when page 0 comes back with no
     * rows.
     */
    @BindView(R.id.fl_empty)
    View fl_empty;
    @BindView(R.id.data_list_ll)
    LinearLayout data_list_ll;
    /**
     * Header above the recent list. loadData only ever sets it to VISIBLE, once any row is under
     * 72 hours old, and never hides it again.
     */
    @BindView(R.id.near_three_days_tv)
    TextView near_three_days_tv;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy. After that release the
     * bound view fields become null, which is why callbacks check refreshLayout.
     */
    private Unbinder unbinder;
    /**
     * Shows the rows in mNewFriends, which are those created less than 72 hours ago. recyclerView2
     * shows the older rows in mDaysFriends.
     */
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.recyclerView2)
    SwipeRecyclerView recyclerView2;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Filled from the latest successful non-empty response only. It is cleared and refilled each
     * time, so on page 2 it holds page 2's recent rows and nothing earlier.
     */
    private List<UserInfoDZHBean> mNewFriends;
    /**
     * Older-than-72-hours counterpart of mNewFriends, with the same replace-on-each-response rule.
     */
    private List<UserInfoDZHBean> mDaysFriends;
    private Handler mHandler = new Handler();
    private MyAdapter myAdapter;
    private MyAdapter myAdapter2;
    /**
     * Zero-based page number sent as pageIndex. Refresh and onResume reset it to 0, and load-more
     * increments it before calling loadData.
     */
    private int mPageIndex = 0;
    private String mLoginUserId;
    /**
     * Screen width in pixels, taken in onCreate. Every bound row's content_rl is set to this
     * width.
     */
    private int screenWidth;
    /**
     * Formatter assigned by the three-argument MyAdapter constructor. Each construction replaces
     * it, so the two adapters leave the last one in place.
     */
    private SimpleDateFormat MMddHHmm;


    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void start(Context ctx){
        ctx.startActivity(new Intent(ctx, NewFriendActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pullrefresh_list02);
        unbinder = ButterKnife.bind(this);
        // Must be paired with the unregister in onDestroy. EventBus delivers EvenDZH events to
        // helloEventBus while this screen is registered.
        EventBus.getDefault().register(this);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        screenWidth = localDisplayMetrics.widthPixels;
        // Read before the DAO calls below and before any binding, because they and MyAdapter
        // compare row IDs against this value.
        mLoginUserId = coreManager.getSelf().getUserId();
        mNewFriends = new ArrayList<>();
        mDaysFriends = new ArrayList<>();
        initActionBar();
        // From here on, onNewFriend reloads the list whenever a new-friend message arrives, until
        // onDestroy removes the listener.
        ListenerManager.getInstance().addNewFriendListener(this);
        // 好友在点击进入就设为已读，不然会一直有小红点
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, "10001");
        // 新的朋友设置已读
        NewFriendDao.getInstance().markNewFriendRead(mLoginUserId);
        // 重置未接收到的新的朋友计数
        NewFriendDao.getInstance().resetAllNewFriendUnRead(mLoginUserId);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One DividerItemDecoration instance, using shape_divider, is added to both lists.
        DividerItemDecoration dividerItemDecoration= new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getDrawable(R.drawable.shape_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Nested scrolling is turned off for both lists, so their scroll gestures are not
        // dispatched as nested scrolls to the enclosing refresh layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.addItemDecoration(dividerItemDecoration);
        recyclerView2.setNestedScrollingEnabled(false);

        // Shared by both lists: each row gets one right-side delete item with the text "删除", 80 dp
        // wide and height -1, which is the layout-params match-parent value.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // dip2px converts 80 dp to pixels for the current density, for example about 240
                // px on a screen with density 3.0.
                int width = DisplayUtil.dip2px(mContext, 80.0f);
                SwipeMenuItem deleteItem = new SwipeMenuItem(NewFriendActivity.this).setBackgroundColorResource(R.color.redpacket_bg).setTextColor(getResources().getColor(R.color.white)).setTextSize(15).setText("删除").setHeight(-1).setWidth(width);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // Swipe-delete for the recent list. It resolves the row through myAdapter, picks the other
        // party's ID, and asks the server to delete that single record with isAll "0".
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                menuBridge.getPosition();
                if (mNewFriends != null) {
                    UserInfoDZHBean userInfoDZHBean = myAdapter.itemAt(position);
                    if (userInfoDZHBean != null) {
                        // The other party is the from side unless that side is the current user.
                        // For example, with from 5, to 9 and self 5, the record with user 9 is
                        // deleted.
                        String toUserId = "" + userInfoDZHBean.getFromUserId();
                        if (toUserId.equals(coreManager.getSelf().getUserId())) {
                            toUserId = "" + userInfoDZHBean.getToUserId();
                        }
                        NewFriendActivity.this.deleteUser("0", toUserId);
                    }
                }
            }
        });
        recyclerView2.setSwipeMenuCreator(swipeMenuCreator);
        // Swipe-delete for the older list. Unlike the first list, it reads mDaysFriends directly
        // instead of going through the adapter.
        recyclerView2.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                menuBridge.getPosition();
                if (mDaysFriends != null) {
                    Log.e("index====", mDaysFriends.size() + "     " + position);
                    // Guards against a position beyond mDaysFriends. That list is replaced on
                    // every response and holds only the latest page's older rows, so without the
                    // check get() could throw IndexOutOfBoundsException.
                    if (position < mDaysFriends.size()) {
                        UserInfoDZHBean userInfoDZHBean = mDaysFriends.get(position);
                        if (userInfoDZHBean != null) {
                            String toUserId = "" + userInfoDZHBean.getFromUserId();
                            if (toUserId.equals(coreManager.getSelf().getUserId())) {
                                toUserId = "" + userInfoDZHBean.getToUserId();
                            }
                            NewFriendActivity.this.deleteUser("0", toUserId);
                        }
                    }

                }
            }
        });


        // Both adapters start empty and are filled by loadData through refresh or loadMore. This
        // adapter's item click only queries FriendDao for the row's toUserId.
        this.myAdapter = new MyAdapter(new ArrayList(), R.layout.row_new_friend02, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView Parent, View view, int position, long id) {
                UserInfoDZHBean userInfoDZHBean = myAdapter.itemAt(position);
                FriendDao.getInstance().getFriend(mLoginUserId, "" + userInfoDZHBean.getToUserId());
            }
        });
        // The second adapter's item click does nothing. Row taps on both lists are handled by the
        // content_rl listener set in onBindViewHolder.
        this.myAdapter2 = new MyAdapter(new ArrayList(), R.layout.row_new_friend02, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView Parent, View view, int position, long id) {
            }
        });
        recyclerView.setAdapter(myAdapter);
        recyclerView2.setAdapter(myAdapter2);
        // Pull-to-refresh waits 100 ms, then reloads from page 0. loadData's callback finishes the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        NewFriendActivity.this.mPageIndex = 0;
                        NewFriendActivity.this.loadData();
                    }
                }, 100L);
            }
        });
        // Load-more moves to the next page before requesting it. finishLoadMore runs right after
        // the request starts and again in the callback once the response arrives.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        NewFriendActivity.this.mPageIndex = NewFriendActivity.this.mPageIndex + 1;
                        NewFriendActivity.this.loadData();
                        refreshLayout.finishLoadMore();
                    }
                }, 100L);
            }
        });
        // Plays the refresh animation and triggers the refresh listener above, so the first page 0
        // load starts here. onResume also loads page 0.
        refreshLayout.autoRefresh();
    }


    /**
     * Title bar: back finishes the activity, and the right-hand text opens the clear-all dialog.
     */
    private void initActionBar() {
        setTransparentTitleBar();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewFriendActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.new_firend));
        TextView more = (TextView) findViewById(R.id.tv_title_right);
        more.setTextColor(getResources().getColor(R.color.black_33));
        more.setText(R.string.empty);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens only when the latest response left rows in either list. Because
                // those lists hold only the last page's split, an empty last page keeps the dialog
                // closed.
                if (NewFriendActivity.this.mNewFriends.size() > 0 || NewFriendActivity.this.mDaysFriends.size() > 0) {
                    NewFriendActivity.this.showDialog();
                }
            }
        });
    }

    /**
     * Built on the first showDialog call and reused on later calls.
     */
    private AlertDialog mAlertDialog;

    /**
     * Asks for confirmation before clearing. Cancel just dismisses the dialog, and sure clears
     * both local and server data.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setMessage(this.getString(R.string.clear_newfriend_data))
                    .setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (NewFriendActivity.this.mAlertDialog != null) {
                                NewFriendActivity.this.mAlertDialog.dismiss();
                            }
                        }
                    }).setPositiveButton(this.getString(R.string.sure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (NewFriendActivity.this.mAlertDialog != null) {
                                NewFriendActivity.this.mAlertDialog.dismiss();
                            }
                            // The local NewFriendDao table for this user is cleared first. Then
                            // the server is asked to delete everything, with isAll "1" and an
                            // empty toUserId.
                            NewFriendDao.getInstance().clearTable(NewFriendActivity.this.mLoginUserId);
                            deleteUser("1", "");
                        }
                    }).create();
        }
        this.mAlertDialog.show();
    }

    /**
     * Reverses onCreate's registrations. If the listener were not removed, ListenerManager could
     * still call onNewFriend on this destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        ListenerManager.getInstance().removeNewFriendListener(this);
    }

    /**
     * Opens TalkHistoryActivity for the message's user, passing userId and nickName as extras.
     */
    private void goTalkHistoryActivity(NewFriendMessage message) {
        Intent intent = new Intent(this, TalkHistoryActivity.class);
        intent.putExtra("userId", message.getUserId());
        intent.putExtra("nickName", message.getNickName());
        startActivity(intent);
    }

    /**
     * Reloads page 0 each time the screen returns to the foreground, for example after coming back
     * from ChatActivity or BasicInfoActivity.
     */
    protected void onResume() {
        super.onResume();
        mPageIndex = 0;
        loadData();
    }

    // 分页加载打招呼列表，近三天的放在第一个列表
    private void loadData() {
        // The page size is fixed at 20. The end-of-data check in the callback compares against the
        // same number.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + mPageIndex);
        map.put("pageSize", "" + 20);
        // Without coreManager no request is sent, and the map built above is dropped.
        if (coreManager == null) {
            return;
        }
        // Token and myUserId are added only when they are non-empty. Otherwise the request goes
        // out without them.
        if (coreManager.getSelf() != null) {
            if (!TextUtils.isEmpty(coreManager.getSelfStatus().accessToken)) {
                map.put("access_token", coreManager.getSelfStatus().accessToken);
            }
            if (!TextUtils.isEmpty(coreManager.getSelf().getUserId())) {
                map.put("myUserId", coreManager.getSelf().getUserId());
            }
        }
        HttpUtils.get().url(coreManager.getConfig().DZH_SAYHELLO_PERSON).params(map).build()
                .execute(new ListCallback<UserInfoDZHBean>(UserInfoDZHBean.class) {
                    public void onResponse(ArrayResult<UserInfoDZHBean> result) {
                        // ButterKnife nulls bound fields on unbind, so a response that arrives
                        // after onDestroy exits here before touching any view.
                        if (refreshLayout == null) {
                            return;
                        }
                        if (Result.checkSuccess(mContext, result)) {
                            List<UserInfoDZHBean> data = result.getData();
                            // An empty result on page 0 hides the list container and shows the
                            // empty view.
                            if (data.size() > 0) {
                                data_list_ll.setVisibility(View.VISIBLE);
                                fl_empty.setVisibility(View.GONE);
                                // Both lists are rebuilt from this response alone. For pages after
                                // 0, loadMore therefore receives only the new page's rows.
                                mNewFriends.clear();
                                mDaysFriends.clear();
                                for (UserInfoDZHBean userInfoDZHBean : result.getData()) {
                                    // createTime is in seconds, hence the multiplication by 1000,
                                    // and 72 hours is 259,200,000 ms. A row created 50 hours ago
                                    // is 180,000,000 ms old, so it goes to mNewFriends.
                                    if ((System.currentTimeMillis() - (userInfoDZHBean.getCreateTime() * 1000L)) < (72 * 60 * 60 * 1000L)) {
                                        mNewFriends.add(userInfoDZHBean);
                                        near_three_days_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        mDaysFriends.add(userInfoDZHBean);
                                    }

                                }
                                // Page 0 replaces each adapter's contents, and later pages append
                                // to them.
                                if (mPageIndex == 0) {
                                    myAdapter.refresh(mNewFriends);
                                    myAdapter2.refresh(mDaysFriends);
                                } else {
                                    myAdapter.loadMore(mNewFriends);
                                    myAdapter2.loadMore(mDaysFriends);
                                }

                                // A short page means the server has no more rows. For example, 13
                                // rows turns load-more off, while exactly 20 leaves it on, and the
                                // next page may then come back empty, which the else branch
                                // handles.
                                if (data.size() < 20) {
                                    // 说明没有数据了
                                    refreshLayout.setEnableLoadMore(false);
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }


                            } else {
                                refreshLayout.finishRefresh();
                                // An empty first page shows the empty view. An empty later page
                                // keeps the rows already shown and only turns load-more off.
                                if (mPageIndex == 0) {
                                    data_list_ll.setVisibility(View.GONE);
                                    fl_empty.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                    refreshLayout.finishLoadMore();
                                }
                            }

                        } else {
                            // When checkSuccess rejects the result, both indicators are stopped
                            // and the lists and adapters are left unchanged.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The toast shows the exception text. The null check covers a failure that
                        // arrives after the views were unbound.
                        ToastUtils.showShort("数据错误:" + e.toString());
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    // 验证同意消息
    private void doAgreeOrAttention(final int getMlist, final int tpye, List<UserInfoDZHBean> ms) {
        final UserInfoDZHBean friendMessage = ms.get(getMlist);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", friendMessage.getStartUserId() + "");

        HttpUtils.get().url(coreManager.getConfig().ADD_FRIENDS)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {

                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success here means a result code of exactly 1, not Result.checkSuccess
                        // as used by loadData and sendDZH.
                        if (1 == result.getResultCode()) {
                            int resId = tpye == 0 ? R.string.add_friend_succ : R.string.agreed;// 我方添加对方成功，对方同意添加成功
                            ToastUtil.showToast(NewFriendActivity.this, resId);
                            loadData();
                            // A new-friend message with type 501 is created, stored locally and
                            // sent to startUserId through coreManager.
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 501, "我们已成为好友，开始聊天吧", new User());
                            NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                            coreManager.sendNewFriendMessage(friendMessage.getStartUserId() + "", message);
                            // Posts UpdateBook on EventBus and broadcasts through
                            // CardcastUiUpdateUtil so that other listeners can refresh. The local
                            // record for startUserId is then set to state 12, which
                            // fillFriendState shows as friend_object_passed.
                            EventBus.getDefault().post(new UpdateBook());
                            CardcastUiUpdateUtil.broadcastUpdateUi(NewFriendActivity.this);
                            NewFriendDao.getInstance().changeNewFriendState(friendMessage.getStartUserId() + "", 12);


                            // Saves a sent text message (type 1) in the single chat with
                            // startUserId. Its packet ID reuses the row's id, and it is stored
                            // locally only.
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setFromUserId(coreManager.getSelf().getUserId());
                            chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                            chatMessage.setContent("我们已成为好友，开始聊天吧");
                            chatMessage.setType(1);
                            chatMessage.setMySend(true);
                            chatMessage.setSendRead(false);
                            chatMessage.setMessageState(1);
                            chatMessage.setPacketId(friendMessage.getId());
                            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                            ChatMessageDao.getInstance().saveNewSingleChatMessage(coreManager.getSelf().getUserId(), friendMessage.getStartUserId() + "", chatMessage);
                            // Opens the other party's profile with mode 4, using the same from/to
                            // rule as elsewhere, and then closes this screen.
                            BasicInfoActivity.start(mContext, coreManager.getSelf().getUserId().equals("" + friendMessage.getFromUserId()) ? friendMessage.getToUserId() + "" : friendMessage.getFromUserId() + "", 4);
                            finish();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(NewFriendActivity.this);
                    }
                });
    }


    /**
     * Opens an input dialog for replying to the row. Its click listener receives the EditText as v
     * and passes the trimmed text to the three-argument overload.
     */
    public void doFeedbackOrSayHello(final UserInfoDZHBean fm, final int type) {
        int hintId = type == 0 ? R.string.say_hello_dialog_hint : R.string.feedback2;
        String hint = getString(hintId);

        FridnInputDialogView dialog = new FridnInputDialogView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast works only if FridnInputDialogView passes its EditText as the clicked
                // view.
                String msg = ((EditText) v).getText().toString().trim();
                doFeedbackOrSayHello(fm, type, msg);
            }
        });
        dialog.show();
    }

    /**
     * Sends a reply to the other party of fm. Blank or whitespace-only input, which the caller has
     * already trimmed, falls back to say_hello_default.
     */
    public void doFeedbackOrSayHello(UserInfoDZHBean fm, int type, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.say_hello_default);
        }

        // The reply goes to whichever party of the row (from either list) is not the current user.
        String toUserId;
        if (coreManager.getSelf().getUserId().equals("" + fm.getFromUserId())) {
            toUserId = fm.getToUserId() + "";
        } else {
            toUserId = fm.getFromUserId() + "";
        }
        sendDZH(msg, toUserId);

        // Posted as soon as the request starts, whether or not sendDZH later succeeds.
        EventBus.getDefault().post(new MessageEventHongdian(123));
    }


    /**
     * Sends msg to toUserId through DZH_SAYHELLO with a progress dialog showing. On success it
     * shows a toast and reloads the current page.
     */
    private void sendDZH(String msg, String toUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", toUserId);
        params.put("msg", msg);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().DZH_SAYHELLO)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(NewFriendActivity.this.mContext, result)) {
                            ToastUtil.showToast(NewFriendActivity.this.mContext, "回话成功");
                            loadData();
                        } else {
                            ToastUtil.showToast(NewFriendActivity.this.mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(NewFriendActivity.this.mContext);
                    }
                });
    }

    private void removeBlacklist(int position) {

    }

    /**
     * Only feedback does anything: it opens the reply dialog, with the feedback2 type, for the row
     * at position in mNewFriends.
     */
    private NewFriendAdapter.NewFriendActionListener mNewFriendActionListener = new NewFriendAdapter.NewFriendActionListener() {
        @Override
        public void addAttention(int position) {
        }

        @Override
        public void agree(int position) {
        }

        @Override
        public void feedback(int position) {
            doFeedbackOrSayHello(mNewFriends.get(position), 1);
        }

        @Override
        public void removeBalckList(int position) {
        }
    };


    /**
     * Reloads using the current mPageIndex, which is not reset, and reports the message as handled
     * by returning true.
     */
    public boolean onNewFriend(NewFriendMessage message) {
        // 刷新界面展示
        loadData();
        return true;
    }

    public void onNewFriendSendStateChange(String packId, NewFriendMessage message, int state) {

    }

    /**
     * Overwritten in each onBindViewHolder call with that row's msg and fromUserNickName.
     * fillFriendState reads them, so it uses the values of the row bound most recently.
     */
    private String huihua = null;
    private String username = null;

    /**
     * 确定我跟好友的状态
     * confirm my state with my friend
     */
    private void fillFriendState(int status, String userId, TextView stateTv, Button btn1, Button btn2) {
        Friend friend;
        switch (status) {
            case 10: {
                stateTv.setText(huihua);
                break;
            }
            case 11: {
                stateTv.setText(huihua);
                break;
            }
            case 12: {
                stateTv.setText(mContext.getString(R.string.friend_object_passed));
                break;
            }
            case 13: {
                stateTv.setText(mContext.getString(R.string.friend_object_passgo));
                break;
            }
            case 14: {
                stateTv.setText(huihua);
                btn2.setVisibility(View.VISIBLE);
                break;
            }
            case 15: {
                stateTv.setText(huihua);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                break;
            }
            case 16: {
                stateTv.setText(huihua);
                break;
            }
            case 17: {
                stateTv.setText(username + mContext.getString(R.string.delete_me));
                break;
            }
            case 18: {
                stateTv.setText(mContext.getString(R.string.added_black_list) + username);
                break;
            }
            case 19: {
                stateTv.setText(username + mContext.getString(R.string.friend_object_pulled_black));
                break;
            }
            case 20: {
                stateTv.setText("");
                break;
            }
            case 21: {
                stateTv.setText(username + mContext.getString(R.string.add_me_as_friend));
                break;
            }
            case 22: {
                // Case 22 checks the local friend record: a status of 8 selects
                // added_notice_friend, and a missing record or any other status selects
                // added_friend.
                friend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
                if (friend != null && friend.getStatus() == 8) {
                    stateTv.setText(mContext.getString(R.string.added_notice_friend) + username);
                } else {
                    stateTv.setText(mContext.getString(R.string.added_friend) + username);
                }
                break;
            }
            case 24: {
                stateTv.setText(username + mContext.getString(R.string.cancel_black_me));
                break;
            }
            case 25: {
                stateTv.setText(MyApplication.getContext().getString(R.string.add_by_address));
                break;
            }
            case 26: {
                stateTv.setText(huihua);
                break;
            }
        }
    }


    /**
     * Row binder used by both lists with the same row layout. Row visibility and listeners are
     * rebuilt on every bind.
     */
    public class MyAdapter extends BaseRecyclerAdapter<UserInfoDZHBean> {


        /**
         * This constructor does not set MMddHHmm. Only the three-argument one does.
         */
        public MyAdapter(Collection<UserInfoDZHBean> data, int layoutId) {
            super(data, layoutId);
        }

        public MyAdapter(Collection<UserInfoDZHBean> data, int layoutId, AdapterView.OnItemClickListener onItemClickListener) {
            super(data, layoutId, onItemClickListener);
            MMddHHmm = new SimpleDateFormat("MM月dd日 HH:mm");
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, UserInfoDZHBean entity, int position) {
            RelativeLayout rl = (holder.itemView.findViewById(R.id.content_rl));
            Button delete = (holder.itemView.findViewById(R.id.deleteButton));
            TextView timeTv = (holder.itemView.findViewById(R.id.time_tv));
            TextView wallTv = holder.itemView.findViewById(R.id.tv_wait);
            TextView tv_state = holder.itemView.findViewById(R.id.state_tv);
            // The content area is set to the full screen width on every bind.
            rl.getLayoutParams().width = screenWidth;

            ((TextView) holder.itemView.findViewById(R.id.des_tv)).setText(entity.getMsg());
            ImageView avatarImg = holder.itemView.findViewById(R.id.avatar_iv);
            // Avatar and nickname show the other party: the to side when the current user sent the
            // row, otherwise the from side.
            if (mLoginUserId.equals("" + entity.getFromUserId())) {
                AvatarHelper.getInstance().displayCartoonAvatar(entity.getToUserNickName(), "" + entity.getToUserId(), avatarImg, true);
            } else {
                AvatarHelper.getInstance().displayCartoonAvatar(entity.getFromUserNickName(), "" + entity.getFromUserId(), avatarImg, true);
            }

            TextView nickNameTv = (holder.itemView.findViewById(R.id.nick_name_tv));
            if (mLoginUserId.equals("" + entity.getFromUserId())) {
                nickNameTv.setText(entity.getToUserNickName());
            } else {
                nickNameTv.setText(entity.getFromUserNickName());
            }
            final Button actionBtn1 = (holder.itemView.findViewById(R.id.action_btn_1));
            // Holders are recycled, so both buttons are hidden first. The status branches below
            // then show only what applies to this row.
            actionBtn1.setVisibility(View.GONE);
            final Button actionBtn2 = (holder.itemView.findViewById(R.id.action_btn_2));
            actionBtn2.setVisibility(View.GONE);
            // Both listeners capture the position at bind time and index into this adapter's list.
            // Pass (actionBtn1) calls doAgreeOrAttention with tpye 1, and actionBtn2 opens the
            // reply dialog with type 1.
            actionBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAgreeOrAttention(position, 1, getmList());
                }
            });
            actionBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFeedbackOrSayHello(getmList().get(position), 1);
                }
            });

            actionBtn1.setText(R.string.pass);
            actionBtn2.setText(R.string.mlvb_refuse);

            //点击头像样粉进入用户个人信息页
            avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicInfoActivity.start(mContext, coreManager.getSelf().getUserId().equals(""+entity.getFromUserId()) ? entity.getToUserId()+"" : entity.getFromUserId()+"", 4);
                }
            });


            final int status = entity.getStatus();
            username = entity.getFromUserNickName();
            huihua = entity.getMsg();
            if (status == 11 || status == 10) {
                actionBtn1.setVisibility(View.GONE);
                actionBtn2.setVisibility(View.GONE);
            }
            // createTime is in seconds and is compared after multiplying by 1000 below.
            long l = Long.valueOf(entity.getCreateTime());

            // Status 1 shows the wait label by default. If the current user did not start the
            // request, the Pass button replaces it.
            if (status == 1) {
                wallTv.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);

                if (!mLoginUserId.equals(String.valueOf(entity.getStartUserId()))) {
                    Log.e("-----id", "" + mLoginUserId + "     " + entity.getStartUserId());
                    wallTv.setVisibility(View.GONE);
                    actionBtn1.setVisibility(View.VISIBLE);
                    actionBtn1.setText(R.string.pass);
                }
                // 超过三天未处理的申请显示为已过期
                if (System.currentTimeMillis() - (l * 1000) > 72 * 60 * 60 * 1000L) {
                    wallTv.setVisibility(View.GONE);
                    tv_state.setText("已过期");
                    tv_state.setVisibility(View.VISIBLE);
                }
            } else if (status == 2) {
                tv_state.setText("已拒绝");
                tv_state.setVisibility(View.VISIBLE);
                wallTv.setVisibility(View.GONE);
            } else if (status == 0) {
                tv_state.setText("已通过");
                tv_state.setVisibility(View.VISIBLE);
                wallTv.setVisibility(View.GONE);
            }


            // With mNewFriends empty, or a position outside this adapter's list, the tap opens the
            // profile. Otherwise it opens ChatActivity when a local friend record exists for the
            // row's toUserId, passing that friend and its unread count.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNewFriends == null || mNewFriends.size() <= 0) {
                        BasicInfoActivity.start(mContext, coreManager.getSelf().getUserId().equals(""+entity.getFromUserId()) ? entity.getToUserId()+"" : entity.getFromUserId()+"", 4);
                        return;
                    }
                    if (position < getmList().size()) {
                        UserInfoDZHBean userInfoDZHBean = getmList().get(position);
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, "" + userInfoDZHBean.getToUserId());
                        if (friend == null) {
                            BasicInfoActivity.start(mContext, coreManager.getSelf().getUserId().equals("" + entity.getFromUserId()) ? entity.getToUserId() + "" : entity.getFromUserId() + "", 4);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(NewFriendActivity.this, ChatActivity.class);
                            intent.putExtra("friend", friend);
                            intent.putExtra("new_msg_number", friend.getUnReadNum());
                            startActivity(intent);
                        }
                    } else {
                        BasicInfoActivity.start(mContext, coreManager.getSelf().getUserId().equals("" + entity.getFromUserId()) ? entity.getToUserId() + "" : entity.getFromUserId() + "", 4);
                    }

                }
            });

            // The row's own delete button removes the row through removeItem.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });
        }

        /**
         * Looks up a row directly in this adapter's list. Both the first list's swipe-delete and
         * its item click use it.
         */
        private UserInfoDZHBean itemAt(int position) {
            return getmList().get(position);
        }

        /**
         * Picks the to side unless that is the current user, which is the mirror of the swipe
         * handlers' rule. It starts the server delete, then removes the row locally at once
         * without waiting for the response.
         */
        public void removeItem(int positoin) {
            if (getmList() != null) {
                UserInfoDZHBean userInfoDZHBean = getmList().get(positoin);
                if (userInfoDZHBean != null) {
                    Log.i("===", "===删除的是：" + userInfoDZHBean.toString());
                    String toUserId = "" + userInfoDZHBean.getToUserId();
                    if (coreManager.getSelf().getUserId().equals(toUserId)) {
                        toUserId = "" + userInfoDZHBean.getFromUserId();
                    }
                    deleteUser("0", toUserId);
                }
                getmList().remove(positoin);
                notifyItemRemoved(positoin);
            }
        }
    }

    /**
     * Runs on the main thread while this screen is registered. Each EvenDZH event sets
     * NewFriendsNum in SPUtils to 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EvenDZH evenDZH) {
        LogUtils.e("收到了打招呼消息");
        SPUtils.getInstance().put("NewFriendsNum", 0);

    }

    /**
     * Deletes greeting records on the server: isAll "0" removes those with toUserId, and "1"
     * removes all of them. The same "数据已清空！" toast is shown for both kinds of deletion.
     */
    private void deleteUser(String isAll, String toUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", toUserId);
        params.put("isAll", isAll);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().DELETE_SAYHELLO)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        // Stops here if the views were already unbound because the activity was
                        // destroyed.
                        if (refreshLayout == null) {
                            return;
                        }
                        // Triggers the refresh listener, which reloads page 0 after 100 ms. On
                        // success loadData is also called directly, using the current mPageIndex.
                        refreshLayout.autoRefresh();
                        if (1 == result.getResultCode()) {
                            refreshLayout.finishRefresh();
                            ToastUtils.showShort("数据已清空！");
                            loadData();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the progress dialog closes and, if the views are still bound,
                        // a refresh reloads page 0 so the lists show the server's current data.
                        DialogHelper.dismissProgressDialog();
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                    }
                });
    }
}

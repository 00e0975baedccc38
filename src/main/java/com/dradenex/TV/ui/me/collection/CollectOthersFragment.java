/*
 * Shows the user's saved items, requested with type "5", as a paged pull-to-refresh list fetched
 * 20 rows at a time. getMyCollectionList appends each page to data and flags rows that fall on the
 * same day as the row above. The BaseQuickAdapter built in initView draws each row, picking text,
 * an icon or an image from the item and from the chat message JSON it may carry. Tapping a row
 * opens a screen chosen by collect type or message type. A long press stores the row position in
 * the popup, whose delete and forward buttons then read data at that position; a successful delete
 * reloads from the first page.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.PublicMessageRecyclerAdapter;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.fragment.BBSDetailActivity;
import com.dradenex.TV.fragment.NeedsDetailActivity;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.map.MapActivity;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.util.HtmlUtils;
import com.dradenex.TV.util.SmileyParser;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.VieoLongClickPop;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

public class CollectOthersFragment extends EasyFragment {

    /**
     * Recycler inside the refresh layout; its adapter is mAdapter, which draws the rows of data.
     */
    private SwipeRecyclerView mPullToRefreshListView;

    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mEmptyTips;
    /**
     * Filled only by afterGetData, which turns collection entries into PublicMessage objects.
     */
    private List<PublicMessage> mPublicMessage;

    /**
     * Long-press popup with delete and forward buttons handled by popListener; it also holds the
     * adapter position of the pressed row.
     */
    private VieoLongClickPop mPop;
    private PublicMessageRecyclerAdapter mPublicMessageAdapter;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list of mAdapter. The position kept in mPop indexes into it, so it must stay in the
     * order the adapter shows.
     */
    private List<CollectionEvery> data = new ArrayList<>();

    /**
     * Index of the next page to request; 0 means the first page. It only advances when a full page
     * of 20 rows arrives.
     */
    private int mPage = 0;

    /**
     * Builds a CollectOthersFragmentV2 with an empty argument Bundle.
     */
    public static CollectOthersFragmentV2 newInstance() {
        Bundle args = new Bundle();

        CollectOthersFragmentV2 fragment = new CollectOthersFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_collect_music;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        // The list views must exist before the first request, because the response callback writes
        // to mRefreshLayout, mEmptyTips and mAdapter.
        initView();
        //网络请求
        getMyCollectionList();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        mPublicMessage = new ArrayList<>();
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mPullToRefreshListView = findViewById(R.id.pull_to_refresh_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        mPullToRefreshListView.setLayoutManager(manager);
        mEmptyTips = findViewById(R.id.fl_empty);
        // 初始化列表控件
        mPullToRefreshListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPop = new VieoLongClickPop(getActivity(), popListener(), true);
        // Pull-to-refresh goes back to page 0, so the response clears data before adding rows.
        // Load-more keeps mPage, which was advanced by the last full page.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 0;
            getMyCollectionList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            getMyCollectionList();
        });

        mAdapter = new BaseQuickAdapter<CollectionEvery, BaseViewHolder>(R.layout.item_layout_collect_other,data) {
            @Override
            protected void convert(BaseViewHolder helper, CollectionEvery item) {
                ImageView item_other_img = helper.getView(R.id.item_other_img);

                // Rows are recycled, so the image is hidden first and shown again only when this
                // item has a jpg, png or jpeg share URL (case-sensitive suffix match) or a matched
                // emoji below.
                item_other_img.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getShareURL()) && (item.getShareURL().endsWith(".jpg") || item.getShareURL().endsWith(".png") || item.getShareURL().endsWith(".jpeg"))) {
                    item_other_img.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getShareURL())
                            .into(item_other_img);
                }
                // Rows flagged sameDate hide the day, month and group marker so several items from
                // one day appear under one date header. INVISIBLE keeps their space and GONE
                // removes the separator.
                if (item.isSameDate()) {
                    helper.getView(R.id.item_video_day).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.item_video_moon).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.ivgroud).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.martio).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.item_video_day).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_video_moon).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ivgroud).setVisibility(View.VISIBLE);
                    helper.getView(R.id.martio).setVisibility(View.VISIBLE);
                }
                ExpandableTextView item_video_title2 = helper.getView(R.id.item_video_title2);
                /**
                 * 内容
                 */
                TextView tv_text = helper.getView(R.id.tv_text);
                /**
                 * 日
                 */
                helper.setText(R.id.item_video_day, TimeUtils.millis2String(item.getCreateTime() * 1000L, "dd"));
                /**
                 * 月
                 */
                helper.setText(R.id.item_video_moon, TimeUtils.millis2String(item.getCreateTime() * 1000L, "MM") + "月");
                // Default title is the item's title, or its msg when the title is empty. A type-5
                // item may overwrite this below with the content of its chat message.
                if (!TextUtils.isEmpty(item.getTitle()))
                    //设置标题
                    item_video_title2.setContent(item.getTitle());
                else
                    //设置标题
                    item_video_title2.setContent(item.getMsg());

                helper.setText(R.id.item_video_time, "来自:" + item.getCollectSource());
                // Clears any icon a recycled row got from setLeftDrawable, and restores the title
                // and text visibility before the per-type branch sets them again.
                item_video_title2.setCompoundDrawables(null, null, null, null);
                item_video_title2.setVisibility(View.VISIBLE);
                tv_text.setVisibility(View.INVISIBLE);
                // Type 5 items carry a serialized ChatMessage in msgJsonData. Any parse or binding
                // exception is printed and the row keeps the defaults set above.
                if (item.getType() == 5) {
                    try {
                        ChatMessage message = GsonUtils.fromJson(item.getMsgJsonData(), ChatMessage.class);
                        if (message != null) {
                            switch (message.getType()) {
                                case 1://文字
                                    String body = message.getContent();
                                    // The text may itself be ActivityList JSON. When it parses
                                    // with at least one content entry, the first entry's text is
                                    // shown if its type is 1; otherwise the placeholder "图片" is
                                    // shown. Plain text fails to parse and is shown as is.
                                    String contentString = StringUtils.replaceSpecialChar(body);
                                    body = contentString;
                                    ActivityList activityList = null;
                                    try {
                                        activityList = new Gson().fromJson(contentString, ActivityList.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (activityList != null && activityList.getContents() != null && activityList.getContents().size() > 0) {
                                        if (activityList.getContents().get(0).getType() == 1) {
                                            body = activityList.getContents().get(0).getContent();
                                        } else {
                                            body = "图片";
                                        }
                                    }
                                    tv_text.setText(HtmlUtils.transform200SpanString(body, true));
                                    if (tv_text.getVisibility() == View.INVISIBLE) {
                                        tv_text.setVisibility(View.VISIBLE);
                                    }
                                    // In text rows the HTML-rendered tv_text is what the user
                                    // sees. The title view is still filled with the text plus
                                    // blank lines but made INVISIBLE, so it keeps taking layout
                                    // space.
                                    item_video_title2.setContent(body + "\n\n");
                                    item_video_title2.setVisibility(View.INVISIBLE);
                                    break;
                                case 4://定位
                                    message.getObjectId();
                                    // Location messages show the address kept in objectId, with an
                                    // address icon on the left.
                                    item_video_title2.setContent(message.getObjectId());
                                    setLeftDrawable(item_video_title2, R.mipmap.icon_address);
                                    break;
                                case 3://声音
                                    // Voice messages show their length in seconds, for example a
                                    // timeLen of 12 gives "12秒".
                                    item_video_title2.setContent(message.getTimeLen() + "秒");
                                    setLeftDrawable(item_video_title2, R.mipmap.icon_voice);
                                    break;
                                case 5://表情
                                    String content = message.getContent();
                                    // textMapId gives -1 when the content names no bundled emoji;
                                    // in that case no image is shown. A name ending in ".gif" is
                                    // loaded as an animated GIF, anything else as a still bitmap.
                                    int localId = SmileyParser.Gifs.textMapId(content);
                                    if (localId != -1) {
                                        if (content.endsWith(".gif")) {
                                            Glide.with(mContext).asGif().load(localId).into(item_other_img);
                                        } else {
                                            Glide.with(mContext).asBitmap().load(localId).into(item_other_img);
                                        }
                                        if (item_other_img.getVisibility() == View.GONE) {
                                            item_other_img.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    item_video_title2.setContent("");
                                    break;
                            }
                        } else {
                            // When msgJsonData parses to null, the row falls back to title, else
                            // msg, the same as the default.
                            if (!TextUtils.isEmpty(item.getTitle()))
                                item_video_title2.setContent(item.getTitle());
                            else
                                item_video_title2.setContent(item.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                item_video_title2.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClickListener(LinkType type, String content, String selfContent) {
                        if (type.equals(LinkType.LINK_TYPE)) {
                            if (!content.startsWith("http")) {
                                String url = "http://" + content;
                                openBrowser(getActivity(), url);
                                return;
                            }
                            openBrowser(getActivity(), content);
                        }
                    }
                });
                helper.getView(R.id.main).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 获取控件位置
                        int[] viewPos = new int[2];
                        v.getLocationOnScreen(viewPos);
                        // 获取控件高度
                        int height = v.getHeight();
                        int wdith = v.getWidth();

                        // 控件中心位置
                        int xCenter = wdith / 2;
                        int yCenter = height / 2;

                        // popup想对父控件的偏移位置
                        int off = ConvertUtils.dp2px(55);


                        // The adapter position is stored in the pop so the delete and forward
                        // handlers know which entry of data to act on. Returning true consumes the
                        // long press so the click listener does not fire.
                        mPop.setPos(helper.getPosition());
                        // The popup is anchored below the source line. For the first row the y
                        // offset is twice the row height. For other rows it is twice the height
                        // plus 55dp: for example, a 100px row on a density-2 screen gives (100 +
                        // 110) * 2 = 420px.
                        if (helper.getPosition() == 0) {
                            mPop.showAsDropDown(helper.getView(R.id.item_video_time), 0, v.getHeight() * 2);
                        } else {
                            mPop.showAsDropDown(helper.getView(R.id.item_video_time), 0, (height + off) * 2);
                        }
                        return true;
                    }
                });
                helper.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Collect type 5 is checked first and opens the detail screen with the
                        // whole item, whatever its message type.
                        if (item.getCollectType() == 5) {
                            CollectOthersDetailsActivity.start(getActivity(), item);
                            return;
                        }
                        // The other collect types store JSON in collectContent. optString returns
                        // an empty string when "id" is missing, and a parse error leaves id empty
                        // too.
                        String id = "";
                        try {
                            if (!UiUtils.isEmpty(item.getCollectContent()))
                                id = new JSONObject(item.getCollectContent()).optString("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (item.getCollectType() == 4) {
                            try {
                                ActiveDetailActivity.start(mContext, id);
                            } catch (Exception e) {
                            }
                        } else if (item.getCollectType() == 2) {
                            BBSDetailActivity.startBBSDetailActivity(getActivity(), id);
                        } else if (item.getCollectType() == 3) {
                            NeedsDetailActivity.startNeedDetailActivity(getActivity(), id);
                        } else if (item.getType() == 5) {
                            try {
                                ChatMessage chatMessage = GsonUtils.fromJson(item.getMsgJsonData(), ChatMessage.class);
                                if (chatMessage != null) {
                                    switch (chatMessage.getType()) {
                                        case 1://文字
                                            openTextUI(chatMessage);
                                            break;
                                        case 3://声音
                                            openVoiceUI(chatMessage);
                                            break;
                                        case 4://定位
                                            openLocationUI(chatMessage);
                                            break;
                                        case 5://表情
                                            openVoiceUI(chatMessage);
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 打开定位界面
     */
    private void openLocationUI(ChatMessage chatMessage) {
        // latitude comes from location_x and longitude from location_y. A null or non-numeric
        // value makes parseDouble throw, and the catch leaves the tap with no screen opened.
        Intent intent;
        try {
            intent = new Intent(mContext, MapActivity.class);
            intent.putExtra("latitude", Double.parseDouble(chatMessage.getLocation_x()));
            intent.putExtra("longitude", Double.parseDouble(chatMessage.getLocation_y()));
            intent.putExtra("address", chatMessage.getObjectId());
            mContext.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开文字
     */
    private void openTextUI(ChatMessage chatMessage) {
        String body = chatMessage.getContent();

        if (body.startsWith("http") || body.startsWith("www.")) {
            String url;
            if (!body.startsWith("http")) {
                url = "http://" + body;
            } else {
                url = body;
            }
            openBrowser(getActivity(), url);
            return;
        }
        CollectVoiceActivity.start(mContext, chatMessage);
    }

    /**
     * 打开语音
     *
     */
    private void openVoiceUI(ChatMessage chatMessage) {
        CollectVoiceActivity.start(mContext, chatMessage);

    }

    /**
     * 打开游览器
     *
     * @param context
     * @param url
     */
    public void openBrowser(Context context, String url) {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        final Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * Builds the one listener shared by the popup's buttons. Both branches read the row from data
     * at mPop.getPos(), so they depend on the position set in the long-press handler.
     */
    private View.OnClickListener popListener() {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.item_chat_del_tv) {
                    // Delete sends the row's emojiId with type "6", the access token and user id.
                    // The popup stays open until DeleteVideo reports success.
                    Map<String, String> params = new HashMap<>();
                    String emojiId = data.get(mPop.getPos()).getEmojiId();
                    params.put("emojiId", emojiId);
                    params.put("type", "6");
                    params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                    params.put("userId", coreManager.getSelf().getUserId());
                    DeleteVideo(params);
                } else if (vId == R.id.item_chat_relay_tv) {

                    CollectionEvery data1 = data.get(mPop.getPos());
                    // Forwarding depends on collect type. Types 2 and 3 share as a link message,
                    // type 4 as an activity message, and anything else goes through onShare with
                    // the content and msg.
                    if (data1.getCollectType() == 2 || data1.getCollectType() == 3) {
                        onShareLink(data.get(mPop.getPos()).getCollectContent());
                    } else if (data1.getCollectType() == 4) {
                        onShareActivityFriend(data.get(mPop.getPos()).getCollectContent());
                    } else {
                        onShare(data.get(mPop.getPos()).getCollectContent(), data.get(mPop.getPos()).getMsg());
                    }
                    mPop.dismiss();
                }

            }
        };
        return listener;
    }

    /**
     * Wraps the content in an InstantMessage of type 55 and hands it to the forward picker, which
     * chooses where it is sent.
     */
    public void onShare(String content, String title) {
        Intent intent = new Intent(getContext(), SelectForwadActivity.class);
        InstantMessage ins = new InstantMessage();
        ins.setType(55);
        ins.setContent(content);
        ins.setTitle(title);
        intent.putExtra("instantMessage", ins);
        startActivity(intent);
    }

    /**
     * 分享链接
     */
    private void onShareLink(String content) {
        // Builds a type-87 message with collectContent as its objectId and saves it to the local
        // chat store under the user's id and peer "10010". The packet id is a UUID with dashes
        // removed, which is 32 characters.
        ChatMessage message = new ChatMessage();
        message.setObjectId(content);
        message.setFromUserId(coreManager.getSelf().getUserId());
        message.setFromUserName(coreManager.getSelf().getNickName());
        message.setType(87);
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setTimeSend(com.dradenex.TV.util.TimeUtils.sk_time_current_time());
        boolean isSuccess = ChatMessageDao.getInstance().saveNewSingleChatMessage(coreManager.getSelf().getUserId(), "10010", message);
        // The chat screen is opened only after the save succeeds. It finds the message by the
        // packet id passed as "messageId"; on failure a wrap-failed toast is shown.
        if (isSuccess) {
            Intent intent = new Intent(getContext(), InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", message.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getContext(), R.string.tip_message_wrap_failed);
        }
    }

    /**
     * 分享活动给朋友
     */
    public void onShareActivityFriend(String content) {
        // Saves a type-950 message marked as sent by the user, already uploaded and not yet read,
        // with "活动" as content and the activity content in both objectId and other. It then opens
        // the chat with peer "10010" in the same way as onShareLink.
        ChatMessage message = new ChatMessage();
        message.setObjectId(content);
        message.setFromUserId(coreManager.getSelf().getUserId());
        message.setFromUserName(coreManager.getSelf().getNickName());
        message.setUpload(true);
        message.setMySend(true);
        message.setSendRead(false);
        message.setType(950);
        message.setContent("活动");
        message.setOther(content);
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setTimeSend(com.dradenex.TV.util.TimeUtils.sk_time_current_time());
        boolean isSuccess = ChatMessageDao.getInstance().saveNewSingleChatMessage(coreManager.getSelf().getUserId(), "10010", message);

        if (isSuccess) {
            Intent intent = new Intent(getContext(), InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", message.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.tip_message_wrap_failed, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 获取收藏列表
     */
    public void getMyCollectionList() {
        // Requests page mPage with a page size of 20, behind a progress dialog that each callback
        // dismisses.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("type", "5");
        params.put("pageIndex", mPage + "");
        params.put("pageSize", "20");
        HttpUtils.get().url(coreManager.getConfig().COLLECTION_LIST_SAVE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        // A result code of 1 means success. Any other code ends refresh and
                        // load-more and replaces the list with the empty view, even when rows were
                        // already loaded.
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                // 第一页时先清空旧数据，页码递增之前判断
                                boolean firstPage = mPage == 0;
                                // A short page means the end of the data. For example, a page of
                                // 20 moves mPage from 0 to 1 and keeps load-more enabled, while a
                                // page of 7 disables load-more and leaves mPage where it was.
                                if (result.getData().size() < 20) {
                                    mRefreshLayout.setEnableLoadMore(false);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mPage++;
                                    mRefreshLayout.setEnableLoadMore(true);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                if (firstPage) {
                                    data.clear();
                                }

                                data.addAll(result.getData());
                                // The whole list is flagged again, not just the new page, so the
                                // first row of an appended page is compared with the last row of
                                // the previous page. The key is a month-and-day string made from
                                // createTime seconds times 1000. Row 0 is always a new day.
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.size() > 0 && i != 0) {
                                        String date = TimeUtils.millis2String(data.get(i - 1).getCreateTime() * 1000L, "MM月dd日");
                                        String date2 = TimeUtils.millis2String(data.get(i).getCreateTime() * 1000L, "MM月dd日");
                                        if (date.equals(date2)) {
                                            data.get(i).setSameDate(true);
                                        } else {
                                            data.get(i).setSameDate(false);
                                        }
                                    } else {
                                        data.get(0).setSameDate(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                if (mPage == 0 && data.size() == 0) {
                                    mEmptyTips.setVisibility(View.VISIBLE);
                                    mRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                    mEmptyTips.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty or missing result ends paging; on the first page it
                                // also hides the list and shows the empty view.
                                mRefreshLayout.setEnableLoadMore(false);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                if (mPage == 0) {
                                    mRefreshLayout.setVisibility(View.GONE);
                                    mEmptyTips.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.setVisibility(View.GONE);
                            mEmptyTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error shows a toast and ends any refresh or load-more; the
                        // list keeps its current rows.
                        DialogHelper.dismissProgressDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Calls the delete endpoint with the params built in popListener. On result code 1 it closes
     * the popup, resets mPage to 0 and refetches, so the list is rebuilt from the first page
     * without the removed row.
     */
    private void DeleteVideo(Map<String, String> params) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtils.showShort("删除成功");
                            mPop.dismiss();
                            mPage = 0;
                            getMyCollectionList();
                        } else {
                            ToastUtils.showShort("删除失败");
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
     * Points data at the given list and builds one PublicMessage per entry, using the user's own
     * id and nickname with the entry's time and emojiId, then hands mPublicMessage to the adapter.
     */
    public void afterGetData(List<CollectionEvery> collectionEveries) {
        data = collectionEveries;

        for (int i = 0; i < collectionEveries.size(); i++) {
            CollectionEvery every = collectionEveries.get(i);
            PublicMessage message = new PublicMessage();
            message.setUserId(coreManager.getSelf().getUserId());
            message.setNickName(coreManager.getSelf().getNickName());
            message.setTime(collectionEveries.get(i).getCreateTime());

            message.setMessageId(every.getEmojiId());
            message.setFileName(every.getFileName());
            String fileName = every.getFileName();
            // Keeps only the part after the last '/'. A name without a slash stays whole, because
            // lastIndexOf gives -1 and substring(0) is the full name. A null name throws, and the
            // catch stores it unchanged.
            try {
                message.setFileName(fileName.substring(fileName.lastIndexOf('/') + 1));
            } catch (Exception e) {
                message.setFileName(fileName);
            }
            message.setEmojiId(collectionEveries.get(i).getEmojiId());
            PublicMessage.Body body = new PublicMessage.Body();
            body.setText(every.getCollectContent());
            // For type-5 entries the body becomes type 1, and the entry's collectContent is
            // replaced by its msg before it is used as the body text.
            if (every.getType() == 5) {
                body.setType(1);
                every.setCollectContent(every.getMsg());
                body.setText(every.getCollectContent());
            }
            message.setBody(body);
            mPublicMessage.add(message);
        }

        mAdapter.setNewData(mPublicMessage);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set to the icon's minimum width and height. The icon goes on the left, and any other
     * compound drawables are cleared.
     */
    private void setLeftDrawable(TextView view, int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

}

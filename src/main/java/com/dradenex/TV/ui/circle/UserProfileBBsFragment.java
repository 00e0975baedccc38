/*
 * Shows one user's posts in a paged list with pull-to-refresh, and handles the actions on each
 * post: liking, commenting, forwarding and sharing, deleting, and opening the detail screen.
 * onActivityCreated reads the target user id, registers with EventBus, wires the list and requests
 * page 0. loadData and getNet then fetch 20 posts at a time and move mIndex forward only when a
 * full page arrives. Item clicks store the touched post in mBBSBean and its row in mCurrentPos,
 * and the share dialog, popup, detail screen and onActivityResult all read these later. Share
 * events from the bus drive a Handler that sends forward-count requests one after another through
 * share and sendAddForward.
 */
package com.dradenex.TV.ui.circle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.bbs.BBSBean;
import com.dradenex.TV.bean.bbs.ContentsBean;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.fragment.BBSDetailActivity;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SmileyParser;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.CommentBottomView;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.view.Tips4Dialog;
import com.dradenex.TV.view.VieoLongClickPop;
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

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * 个人空间动态fragment,显示某个用户的动态
 */
public class UserProfileBBsFragment extends EasyFragment {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;
    /**
     * Built in initView over mResultList itself, so edits to that list followed by a notify call
     * redraw the matching rows.
     */
    private BaseQuickAdapter<BBSBean, BaseViewHolder> mAdapter;
    private ShareAndSaveBBSDialog shareAndSaveBBSDialog;
    /**
     * Backing list shared with mAdapter. getNet clears it for page 0 and appends on later pages,
     * and the delete, like and comment callbacks change it in place by row position.
     */
    private List<BBSBean> mResultList = new ArrayList<>();
    /**
     * Compared with the signed-in user's id before a delete is allowed, so deleting works only on
     * the user's own profile.
     */
    private String mUserId; // 记录跳转过来时的包里边的用户id
    /**
     * Zero-based page sent as pageIndex. Pull-to-refresh resets it to 0, and getNet increments it
     * only after a full page of 20, so a short page leaves it where it was.
     */
    private int mIndex = 0;
    /**
     * Row of the last child click, or -1 until one happens. onActivityResult writes the post
     * returned by the detail screen back at this index.
     */
    private int mCurrentPos = -1;
    private Tips4Dialog tips4Dialog;
    /**
     * Message code that makes the Handler send one more forward-count request.
     */
    private static final int ADD_BBS_FORWARD = 0x65;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private static final int REQUEST_ITEM_CHANGED = 0x215;
    /**
     * Number of forward requests still to send. alterType sets it from each MessageEventShare and
     * the Handler counts it down.
     */
    private int mShareCount = 0;
    /**
     * Post from the last child click or long press. The share dialog, popup relay, share and
     * startDetailActivity all act on it, so they always target the row touched most recently.
     */
    private BBSBean mBBSBean;
    /**
     * Long-press popup created in onActivityCreated. It also stores the row position that the
     * delete confirmation later reads.
     */
    private VieoLongClickPop mPop;

    /**
     * Stores the id under "to_user_id", which onActivityCreated reads back. The user passed here
     * is the one whose posts are listed.
     */
    public static UserProfileBBsFragment newInstance(String fromUserId) {
        Bundle args = new Bundle();
        UserProfileBBsFragment fragment = new UserProfileBBsFragment();
        args.putString("to_user_id", fromUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragement_user_profile_bbs;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isRecreate) {
        // Assumes the fragment was created through newInstance. Without arguments, getArguments()
        // returns null and this line throws.
        mUserId = getArguments().getString("to_user_id");
        mEmptyLayout.setVisibility(View.GONE);
        // Paired with the unregister in onDestroyView, so alterType receives share events only
        // while the view exists.
        EventBus.getDefault().register(this);
        SmileyParser.getInstance(MyApplication.getContext()).notifyUpdate();

        initView();
        // mIndex is still 0 here, so getNet treats this response as the first page and replaces
        // the list.
        loadData();

        // Created after initView, which is safe because the long-press handler reads mPop only
        // when a row is actually pressed.
        mPop = new VieoLongClickPop(getActivity(), popListener(), true);
    }

    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(layout -> {
            // Refresh goes back to page 0 so getNet replaces the list. Load-more keeps mIndex,
            // which getNet already advanced after the last full page.
            mIndex = 0;
            loadData();
        });

        mSmartRefreshLayout.setOnLoadMoreListener(layout -> {
            loadData();
        });

        mRootView.setBackgroundColor(getResources().getColor(R.color.white));

        // Any touch on the list closes the comment bar. Returning false leaves scrolling and
        // clicks to the RecyclerView.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentView();
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Every bound row is drawn by fillLayout.
        mAdapter = new BaseQuickAdapter<BBSBean, BaseViewHolder>(R.layout.item_bbs_layout, mResultList) {
            @Override
            protected void convert(BaseViewHolder helper, BBSBean item) {
                fillLayout(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        /**
         * 点击内容跳转到详情页面
         */
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Position and post are saved before dispatching, so later callbacks such as the share
            // dialog and the detail result act on this row.
            mCurrentPos = i;
            mBBSBean = (BBSBean) adapter.getData().get(i);
            if (view.getId() == R.id.item_bbs_transmit) { // 转发
                hideCommentView();
                showShareDialog();
            } else if (view.getId() == R.id.item_bbs_like) { // 点赞
                hideCommentView();
                processLike(mBBSBean, i);
            } else if (view.getId() == R.id.item_bbs_image) {
                hideCommentView();
                // Inside UserProfileActivity, the host's fromAddType is passed on to the info
                // screen. Any other host uses the two-argument start.
                if(getActivity() instanceof UserProfileActivity){
                    UserProfileActivity profileActivity = (UserProfileActivity) getActivity();
                    BasicInfoActivity.start(mContext, mBBSBean.getUserId(), profileActivity.fromAddType);
                }else{
                    BasicInfoActivity.start(mContext, mBBSBean.getUserId());
                }
            } else if (view.getId() == R.id.item_bbs_comment) { // 评论
                // showCommentView does nothing while mCommentView is null, and only
                // initCommentView(ViewStub) sets it. The host has to get that done before the bar
                // can appear.
                if (getActivity() instanceof UserProfileActivity) {
                    ((UserProfileActivity) getActivity()).initCommentView();
                }
                showCommentView(mBBSBean, i);
            } else {
                // The only other child click id registered in fillLayout is R.id.content. It opens
                // the details without jumping to comments.
                startDetailActivity(false);
            }
        });

        /**
         * 长按弹出删除
         */
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only posts whose author passes isMe get the popup. Returning false leaves the
                // long press unconsumed for other authors.
                if (!isMe(((BBSBean) adapter.getItem(position)).getUserId())) {
                    return false;
                }
                mBBSBean = (BBSBean) adapter.getData().get(position);
                if (mPop.isShowing()) {
                    mPop.dismiss();
                }
                mBBSBean = (BBSBean) adapter.getData().get(position);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Centres the popup horizontally: a screen 1080 wide and a popup 400 wide give x =
                // 540 - 200 = 340. The y value is the pressed view's top in the window.
                int x = ScreenUtil.getScreenWidth(mContext) / 2 - mPop.getWidth() / 2;
                // Saved so that confirming a delete in popListener removes this row.
                mPop.setPos(position);
                mPop.showAtLocation(view, Gravity.NO_GRAVITY, x, location[1]);
                return true;
            }
        });
    }

    /**
     * Binds the counters, time and avatar, builds the picture list from the contents, then picks
     * one of three layouts by cover setting and picture count.
     */
    protected void fillLayout(BaseViewHolder helper, BBSBean item) {
        helper.setText(R.id.item_bbs_publisher, item.getNickName());
        helper.setText(R.id.item_bbs_time, TimeUtils.getBBSTimeDesc(mContext, item.getTime()));
        helper.setText(R.id.item_bbs_transmit, item.getForward() + "");
        helper.setText(R.id.item_bbs_comment, item.getComment() + "");
        helper.setText(R.id.item_bbs_like_text, item.getPraise() + "");
        // An isPraise of 1 shows the praised icon; any other value shows the unpraised one.
        helper.setImageResource(R.id.item_img_like, item.getIsPraise() == 1 ? R.mipmap.ic_bbs_praise : R.mipmap.ic_bbs_un_praise);

        AvatarHelper.getInstance().displayCartoonAvatar(item.getNickName(), item.getUserId(), (ImageView) helper.getView(R.id.item_bbs_image), false);

        // The list is rebuilt on every bind and stored with setPicture, which the layout helpers
        // below read.
        List<String> pictureList = new ArrayList<>();
        if (item.getContents() != null && item.getContents().size() > 0) {
            for (ContentsBean contentsBean : item.getContents()) {
                if (contentsBean.getType() == 2) // 图片
                {
                    if (!TextUtils.isEmpty(contentsBean.getContent())) {
                        try {
                            // nextValue tells the two stored forms apart. JSON array text is
                            // parsed as upload beans and each oUrl is collected. A bare string
                            // token keeps the whole content as one URL. Objects, numbers or parse
                            // errors add nothing for this entry.
                            Object json = new JSONTokener(contentsBean.getContent()).nextValue();
                            if (json instanceof JSONArray) { // 说明包含了多个图片
                                Gson gson = new Gson();
                                List<UploadFileUrlBean> list = gson.fromJson(contentsBean.getContent(), new TypeToken<List<UploadFileUrlBean>>() {
                                }.getType());
                                for (UploadFileUrlBean bean : list) {
                                    pictureList.add(bean.getoUrl());
                                }
                            } else if (json instanceof String) {
                                pictureList.add(contentsBean.getContent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        item.setPicture(pictureList);

        /**
         * 设置内容
         */
        if (item.getCoverSetting() == 1 || item.getCoverSetting() == 4) { // 大图模式
            if (item.getPicture() != null && item.getPicture().size() == 1) { // 只有一张图
                setBigPictureItem(helper, item);
            } else { // 多张图,只显示三张图
                setThreePictureItem(helper, item);
            }
        } else { // 小图模式
            setSmallPictureItem(helper, item);
        }

        // Clicks on these ids reach setOnItemChildClickListener with this row's position. Only the
        // content area also reports long presses.
        helper.addOnClickListener(R.id.item_bbs_image);
        helper.addOnClickListener(R.id.item_bbs_transmit);
        helper.addOnClickListener(R.id.item_bbs_like);
        helper.addOnClickListener(R.id.item_bbs_comment);
        helper.addOnClickListener(R.id.content);
        helper.addOnLongClickListener(R.id.content);
    }

    /**
     * 设置上下型大图
     */
    private void setBigPictureItem(BaseViewHolder helper, BBSBean item) {
        // Each layout helper hides the other two containers because a recycled row may still show
        // an earlier layout.
        helper.setGone(R.id.item_bbs_three_img, false);
        helper.setGone(R.id.item_bbs_small_content, false);
        helper.setGone(R.id.item_big_pic_content, true);

        helper.setText(R.id.item_bbs_big_title, item.getTitle());
        helper.setText(R.id.item_bbs_big_msg, getBBSContent(item));
        // With no pictures the image is hidden, leaving only title and text.
        if (item.getPicture() != null && item.getPicture().size() > 0) {
            ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.item_bbs_big_img));
            helper.setVisible(R.id.item_bbs_big_img, true);
        } else {
            helper.setGone(R.id.item_bbs_big_img, false);
        }
    }

    /**
     * 设置左右型大图
     */
    private void setSmallPictureItem(BaseViewHolder helper, BBSBean item) {
        helper.setGone(R.id.item_bbs_three_img, false);
        helper.setGone(R.id.item_big_pic_content, false);
        helper.setGone(R.id.item_bbs_small_content, true);

        helper.setText(R.id.item_bbs_small_title, item.getTitle());
        helper.setText(R.id.item_bbs_small_msg, getBBSContent(item));

        // Both side images are hidden first. Cover setting 2 then shows the picture on the left,
        // and any other value shows it on the right.
        helper.setGone(R.id.item_bbs_small_left_img, false);
        helper.setGone(R.id.item_bbs_small_right_img, false);

        if (item.getPicture() != null && item.getPicture().size() > 0) {
            if (item.getCoverSetting() == 2) { // 左边大图
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.item_bbs_small_left_img));
                helper.setVisible(R.id.item_bbs_small_left_img, true);
            } else { // 右边大图
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.item_bbs_small_right_img));
                helper.setVisible(R.id.item_bbs_small_right_img, true);
            }
        }
    }

    /**
     * 设置三图型,最多显示三张图
     */
    private void setThreePictureItem(BaseViewHolder helper, BBSBean item) {
        helper.setGone(R.id.item_big_pic_content, false);
        helper.setGone(R.id.item_bbs_small_content, false);
        helper.setGone(R.id.item_bbs_three_img, true);

        helper.setText(R.id.item_bbs_title, item.getTitle());
        helper.setText(R.id.item_bbs_content, getBBSContent(item));

        // All three slots are hidden first so a recycled row keeps no stale image. Two pictures
        // show slots 1 and 2 and leave 3 gone, and pictures beyond the third are not shown.
        helper.setGone(R.id.img_bbs_1, false);
        helper.setGone(R.id.img_bbs_2, false);
        helper.setGone(R.id.img_bbs_3, false);
        if (item.getPicture() != null && item.getPicture().size() > 0) {
            if (item.getPicture().size() > 0) {
                helper.setVisible(R.id.img_bbs_1, true);
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.img_bbs_1));
            }

            if (item.getPicture().size() > 1) {
                helper.setVisible(R.id.img_bbs_2, true);
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(1), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.img_bbs_2));
            }

            if (item.getPicture().size() > 2) {
                helper.setVisible(R.id.img_bbs_3, true);
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(2), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.img_bbs_3));
            }
        }
    }

    /**
     * Handles the popup buttons after closing the popup and comment bar. The delete button opens a
     * confirm dialog; the relay button shares mBBSBean into a chat.
     */
    private View.OnClickListener popListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentView();
                mPop.dismiss();
                if (v.getId() == R.id.item_chat_del_tv) {
                    // Deleting needs the listed user to be the signed-in user; otherwise only a
                    // toast appears.
                    if (TextUtils.equals(mUserId, coreManager.getSelf().getUserId())) {
                        tips4Dialog = new Tips4Dialog(getActivity(), "确定删除此内容吗", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is read from mPop when the user confirms, which is
                                // the row from the most recent long press.
                                deleteBBS(mResultList.get(mPop.getPos()).getId(), mPop.getPos());
                            }
                        });
                        tips4Dialog.show();
                        mPop.dismiss();
                    } else {
                        ToastUtils.showShort("非原创作者不能删除视频");
                    }
                } else if (v.getId() == R.id.item_chat_relay_tv) {
                    // The share link is SHARE_BBS followed by the post id, the same form
                    // showShareDialog uses.
                    onShareFriend((BaseActivity) getActivity(), mBBSBean.getId(), 1000, mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), coreManager.getConfig().SHARE_BBS + mBBSBean.getId());
                }

            }
        };
    }

    /**
     * Inflates the stub once and keeps the view. A ViewStub can be inflated only once, so the null
     * check keeps later calls from inflating it again.
     */
    public void initCommentView(ViewStub vsBbsComment) {
        if (mCommentView == null) {
            mCommentView = (CommentBottomView) vsBbsComment.inflate();
            mCommentView.setMaxEms(76);
        }
    }

    private CommentBottomView mCommentView;

    /**
     * The listener is replaced on every call so that sending a comment or opening the list uses
     * this item and position.
     */
    private void showCommentView(BBSBean item, int position) {
        if (mCommentView == null) {
            return;
        }
        mCommentView.setBottomListener(new CommentBottomView.CommentBottomListener() {
            @Override
            public void sendText(String text) {
                addComment(item, text, position);
            }

            @Override
            public void clickCommentList() {
                startDetailActivity(true);
            }
        });
        mCommentView.setCommentCount(item.getComment());
        mCommentView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the bar's state before hiding it, and does nothing when the bar is missing or already
     * gone.
     */
    private void hideCommentView() {
        if (mCommentView != null && mCommentView.getVisibility() != View.GONE) {
            mCommentView.reset();
            mCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes mBBSBean and whether to jump to the comments. The read count is raised locally right
     * away, without waiting for the server.
     */
    private void startDetailActivity(boolean isShowKeyboard) {
        hideCommentView();
        Intent intent = new Intent(mContext, BBSDetailActivity.class);
        intent.putExtra("item_bbs", mBBSBean);
        intent.putExtra("scroll_comment", isShowKeyboard);
        // The edited post comes back in onActivityResult under REQUEST_ITEM_CHANGED.
        startActivityForResult(intent, REQUEST_ITEM_CHANGED);
        mBBSBean.setRead(mBBSBean.getRead() + 1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the post on the server, then removes it from the list at the index captured from the
     * popup.
     */
    protected void deleteBBS(String id, final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        HttpUtils.get().url(coreManager.getConfig().BBS_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // The confirm dialog closes only on success. A failed result leaves it
                            // open behind the toast.
                            tips4Dialog.dismiss();
                            // Removing from the list before notifyItemRemoved keeps the adapter's
                            // data and the animation in step.
                            mResultList.remove(index);
                            mAdapter.notifyItemRemoved(index);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * Sends the opposite of the current state: an isPraise of 0 calls the add-like URL, and any
     * other value calls remove.
     */
    public void processLike(final BBSBean bean, final int position) {
        if (bean == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("showId", bean.getId());

        String url;
        if (bean.getIsPraise() == 0) {
            url = coreManager.getConfig().BBS_ADD_LIKE;
        } else {
            url = coreManager.getConfig().BBS_REMOVE_LIKE;
        }
        HttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // Flips the flag, then uses the new flag to adjust the count: isPraise
                            // 0 with praise 5 becomes 1 and 6, and isPraise 1 with praise 6
                            // becomes 0 and 5.
                            bean.setIsPraise(bean.getIsPraise() == 0 ? 1 : 0);
                            bean.setPraise(bean.getIsPraise() == 0 ? bean.getPraise() - 1 : bean.getPraise() + 1);
                            mResultList.set(position, bean);
                            mAdapter.notifyItemChanged(position);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    // Network errors are ignored, so the row keeps its old state.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Posts the text as a comment on bean. On success, the local comment count rises by one and
     * the bar closes.
     */
    private void addComment(final BBSBean bean, String content, final int position) {
        if (bean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("body", content);
        params.put("id", bean.getId());

        HttpUtils.get().url(coreManager.getConfig().BBS_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                            bean.setComment(bean.getComment() + 1);
                            mResultList.set(position, bean);
                            mAdapter.notifyItemChanged(position);
                            hideCommentView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Records one forward of mBBSBean on the server. Each response, whether success or failure,
     * calls sendAddForward, which continues a queued batch while mShareCount is above zero.
     */
    public void share() {
        if (mBBSBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("bbsId", mBBSBean.getId());

        HttpUtils.get().url(coreManager.getConfig().BBS_ADD_BBS_FORWARD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(getActivity(), result)) {
                            int count = mBBSBean.getForward();
                            mBBSBean.setForward(count + 1);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Runs after any response so the chain goes on even when the server
                        // refuses. onError does not call it, so a network error ends the chain.
                        sendAddForward();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }

    /**
     * The dialog is built on first use and reused on later calls. Its listeners read mBBSBean when
     * clicked, so they use the current post.
     */
    private void showShareDialog() {
        if (mBBSBean == null) {
            return;
        }
        String shareWebPageUrl = coreManager.getConfig().SHARE_BBS + mBBSBean.getId();
        if (shareAndSaveBBSDialog == null) {
            shareAndSaveBBSDialog = new ShareAndSaveBBSDialog(mContext, new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {
                @Override
                public void shareClick() {
                    shareAndSaveBBSDialog.onShareFriend((BaseActivity) getActivity(), mBBSBean.getId(), 1000, mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), shareWebPageUrl);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXClick() {
                    // The posted event reaches alterType on this fragment, which turns it into
                    // forward-count requests.
                    EventBus.getDefault().post(new MessageEventShare());
                    shareAndSaveBBSDialog.shareWx(getActivity(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), 0, shareWebPageUrl);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXPyqClick() {
                    EventBus.getDefault().post(new MessageEventShare());
                    shareAndSaveBBSDialog.shareWx(getActivity(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), 1, shareWebPageUrl);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToQQClick(int qqPlatform) {
                    shareAndSaveBBSDialog.shareQQ(getContext(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), shareWebPageUrl, qqPlatform);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void saveClick() {
                    // Saving stores the same JSON that sharing into a chat produces.
                    String content = shareAndSaveBBSDialog.getShareJson(mContext, mBBSBean.getId(), 1000, mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), shareWebPageUrl);
                    shareAndSaveBBSDialog.processCollection(getContext(), "", mBBSBean.getUserId(), mBBSBean.getTitle(), 2, content);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void copyLink() {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(shareWebPageUrl);
                    ToastUtils.showShort("复制成功!");
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void report() {
                    if(mBBSBean==null){
                        return;
                    }
                    shareAndSaveBBSDialog.startReport((BaseActivity) getActivity(),mBBSBean.getUserId());
                    shareAndSaveBBSDialog.dismiss();
                }

                @Override
                public void shareMeCircle() {
                    shareAndSaveBBSDialog.shareCircle(getActivity(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), shareWebPageUrl);
                }
            });
        }
        // Set on every show, because the dialog instance is reused.
        shareAndSaveBBSDialog.setFromType(1);
        shareAndSaveBBSDialog.show();
    }

    /**
     * Returns the oUrl of the first element of the first image entry that parses as a JSON list.
     * Entries that fail to parse, or parse to an empty list, are skipped. Unlike fillLayout, a
     * plain-string entry is never used. If nothing yields a URL, the result is
     * AppConfig.DEFAULT_LOGO_URL.
     */
    private String getBBSShareImg(final BBSBean bean) {
        if (bean.getContents() != null && bean.getContents().size() > 0) {
            for (ContentsBean contentsBean : bean.getContents()) {
                if (contentsBean.getType() == 2) // 图片
                {
                    if (!TextUtils.isEmpty(contentsBean.getContent())) {
                        Gson gson = new Gson();
                        List<UploadFileUrlBean> list;
                        try {
                            list = gson.fromJson(contentsBean.getContent(), new TypeToken<List<UploadFileUrlBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            continue;
                        }
                        for (UploadFileUrlBean uploadFileUrlBean : list) {
                            return uploadFileUrlBean.getoUrl();
                        }
                    }
                }
            }
        }

        String bitmapUrl = null;

        if (TextUtils.isEmpty(bitmapUrl)) {
            bitmapUrl = AppConfig.DEFAULT_LOGO_URL;
        }
        return bitmapUrl;
    }

    /**
     * Wraps the share JSON in a chat message and stores it for the signed-in user in the chat with
     * "10010". It then opens that chat with the message's packet id and isAddShareByEvent set.
     */
    public void onShareFriend(BaseActivity activity, String id, int type, String title, String desc, String imgUrl, String url) {
        String userId = activity.coreManager.getSelf().getUserId();
        ChatMessage chatMessage = new ChatMessage();
        String content = getShareJson(activity, id, type, title, desc, imgUrl, url);
        chatMessage.setObjectId(content);
        chatMessage.setFromUserId(userId);
        chatMessage.setFromUserName(activity.coreManager.getSelf().getNickName());
        chatMessage.setType(87);
        // A random UUID with its dashes removed, 32 hex characters, used as the message id passed
        // to the chat screen.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        // The chat screen opens only when the save succeeds; otherwise a toast reports the
        // failure.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(userId, "10010", chatMessage)) {
            Intent intent = new Intent(activity, InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", chatMessage.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.tip_message_wrap_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fastjson object. appName and appIcon come from the signed-in user's nickname and
     * avatar, not from the post's author.
     */
    public String getShareJson(Context context, String id, int type, String title, String desc, String imgUrl, String url) {
        String appIcon = AvatarHelper.getAvatarUrl(CoreManager.getInstance(context)
                .getSelf().getUserId(), true);
        JSONObject object = new JSONObject();
        object.put("appName", CoreManager.getInstance(context).getSelf().getNickName());
        object.put("appIcon", appIcon);
        object.put("title", title);
        object.put("subTitle", desc);
        object.put("imageUrl", imgUrl);
        object.put("url", url);
        object.put("id", id);
        object.put("type", type);
        return object.toString();
    }

    /**
     * Joins every text entry (type 1) in order with no separator: "Hi" and "there" give "Hithere".
     * Returns an empty string when no text entries exist.
     */
    private String getBBSContent(BBSBean item) {
        StringBuilder content = new StringBuilder();
        if (item.getContents() != null && item.getContents().size() > 0) {
            for (ContentsBean contentsBean : item.getContents()) {
                if (contentsBean.getType() == 1) {
                    if (!TextUtils.isEmpty(contentsBean.getContent())) {
                        content.append(contentsBean.getContent());
                    }
                }
            }
        }
        return content.toString();
    }

    private void processCollection() {
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", String.valueOf(5));
        jsonObject.put("collectType", 2);
        jsonObject.put("url", AvatarHelper.getAvatarUrl(mBBSBean.getUserId(), false));
        jsonObject.put("msg", mBBSBean.getTitle());
        array.add(jsonObject);

        Map<String, String> params = new HashMap<>();
        params.put("emoji", JSON.toJSONString(array));

        HttpUtils.get().url(coreManager.getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtilsNew.getInstance(mContext).showToastView(mContext, getResources().getString(R.string.save_success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", mUserId);
        params.put("pageIndex", mIndex + "");
        // The page size must match the 20 that getNet uses to detect the last page.
        params.put("pageSize", 20 + "");
        getNet(params);
    }

    private void getNet(Map<String, String> params) {
        HttpUtils.get().url(coreManager.getConfig().BBS_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<BBSBean>(BBSBean.class) {
                    @Override
                    public void onResponse(ArrayResult<BBSBean> result) {
                        // Both indicators are stopped whichever gesture started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (Result.checkSuccess(mContext, result)) {
                            List<BBSBean> data = result.getData();
                            // Page 0 replaces the list; later pages append to it.
                            if (mIndex == 0) {
                                mResultList.clear();
                            }
                            mResultList.addAll(data);
                            mAdapter.notifyDataSetChanged();

                            // A short page marks the end and leaves mIndex alone; a full page
                            // moves to the next one. For example, a first load of 20 gives mIndex
                            // 1, and a load-more of 7 appends them and stops further loading.
                            if (data.size() < 20) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mIndex++;
                                mSmartRefreshLayout.resetNoMoreData();
                            }

                            mEmptyLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Because a short first page never increments mIndex, an index of 0
                            // with an empty list means the first page came back empty.
                            if (mIndex == 0 && mResultList.size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a failed result the server's message appears in white text in the
                            // empty view, and the list is not hidden.
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            TextView nodataTV = (TextView) mEmptyLayout.findViewById(R.id.noDataTV);
                            nodataTV.setText(result.getResultMsg());
                            nodataTV.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error hides the list and shows the empty view without any
                        // message.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Clears pending messages so a new event restarts the chain. A count of 0 sends one request. A
     * count of 3 sends three: each message lowers the count and calls share, and each response
     * queues the next message, until a message finds 0 and stops.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(MessageEventShare eventShare) {
        mHandler.removeCallbacksAndMessages(null);
        mShareCount = eventShare.getCount();
        if (mShareCount == 0) {
            share();
        } else {
            sendAddForward();
        }
    }

    /**
     * Queues a message instead of calling share directly, so the next request starts from the
     * Handler after the current callback returns.
     */
    private void sendAddForward() {
        Message message = new Message();
        message.what = ADD_BBS_FORWARD;
        mHandler.sendMessage(message);
    }

    /**
     * Created when the fragment object is, and bound to the looper of the thread that constructs
     * it. Returning false from the callback does not change how the message is handled here.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ADD_BBS_FORWARD) {
                if (mShareCount > 0) {
                    mShareCount--;
                } else {
                    return false;
                }
                share();
            }
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data replaces a row, and only after a child click has set
        // mCurrentPos.
        if (requestCode == REQUEST_ITEM_CHANGED && data != null && resultCode == Activity.RESULT_OK) {
            if (mCurrentPos != -1) {
                BBSBean value = (BBSBean) data.getSerializableExtra("item_bbs");
                // Replaces the row with the post returned under "item_bbs", so edits made in the
                // detail screen appear in the list.
                mAdapter.getData().set(mCurrentPos, value);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}

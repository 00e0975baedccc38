/*
 * Shows one post in detail: its header, a list of text and image blocks, a paged list of comments
 * with nested replies, and a bottom input bar for commenting and replying. The post arrives either
 * as a serialized bean in the launch extras or is fetched by id, and initBBSDetail then wires
 * every view and request that needs it. Most user actions call an HttpUtils endpoint and update
 * mBBSBean or the comment adapters in place only after the server answers. The fields mComment,
 * mRepliesBean and isAddReplay are shared by the click handlers, the keyboard listener and the
 * send callback, and they decide whether typed text becomes a new comment or a reply. Forward
 * counting is driven by an EventBus event and a Handler loop, and finish hands the changed bean
 * back to the caller when changedStatus is set.
 */
package com.dradenex.TV.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.bbs.BBSBean;
import com.dradenex.TV.bean.bbs.ContentsBean;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.bean.circle.Comment;
import com.dradenex.TV.bean.circle.RepliesBean;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.UserProfileActivity;
import com.dradenex.TV.ui.tool.MultiImagePreviewActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.SoftKeyBoardListener;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.util.filter.EmojiInputFilter;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.CommentBottomView;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.NewReportDialog;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.TrillCommentInputDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Nothing that touches mBBSBean may run before initBBSDetail, because the bean and both comment
 * adapters are created there; the null checks in many handlers cover taps that arrive while a
 * fetch is still pending.
 */
public class BBSDetailActivity extends BaseActivity {

    /**
     * Message code that sendAddForward posts and mHandler matches; each such message triggers at
     * most one forward report through share().
     */
    private static final int ADD_BBS_FORWARD = 101;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;

    @BindView(R.id.iv_title_right)
    SkinImageView ivTitleRight;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.comment_tv)
    TextView commentTv;
    @BindView(R.id.reply_tv)
    TextView replyTv;
    @BindView(R.id.reply_tv_count)
    TextView replyTvCount;

    @BindView(R.id.tv_praised_count)
    TextView tvPraisedCount;
    @BindView(R.id.bbs_detail_content)
    NestedScrollView bbsDetailContent;

    @BindView(R.id.img_praise)
    ImageView imgPraise;
    @BindView(R.id.tv_praised)
    TextView tvPraised;
    @BindView(R.id.rv_comm)
    RecyclerView rvComm;
    @BindView(R.id.comment_view)
    CommentBottomView commentView;
    @BindView(R.id.publish_time)
    TextView publishTime;
    @BindView(R.id.user_avatar)
    RoundedImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_save_count)
    TextView tvSaveCount;
    @BindView(R.id.tv_transmit_count)
    TextView tvTransmitCount;
    @BindView(R.id.title_bbs)
    TextView titleBbs;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.tv_transmit)
    TextView tvTransmit;
    @BindView(R.id.cl_praise)
    ConstraintLayout clPraise;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_fail_message)
    TextView tvFailMessage;

    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.img_ad_title_bg)
    ImageView imgAdTitleBg;
    @BindView(R.id.cl_bbs_detail_ad)
    ConstraintLayout clBbsDetailAd;
    @BindView(R.id.iv_title_center)
    ImageView ivTitleCenter;
    @BindView(R.id.pb_title_center)
    ProgressBar pbTitleCenter;
    @BindView(R.id.tv_title_right_left)
    SkinTextView tvTitleRightLeft;
    @BindView(R.id.iv_title_right_right)
    SkinImageView ivTitleRightRight;
    @BindView(R.id.tv_title_right)
    SkinTextView tvTitleRight;

    @BindView(R.id.mergerStatus_rl)
    RelativeLayout mergerStatusRl;
    @BindView(R.id.tv_title_left)
    SkinTextView tvTitleLeft;
    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;
    /**
     * The post on display. It is null until the extras or getBBSDetail supply it, is changed in
     * place by like, comment and forward results, and is returned by finish when changedStatus is
     * true.
     */
    private BBSBean mBBSBean;

    /**
     * When true, text sent from commentView goes to replyComment instead of addComment. Tapping a
     * comment's reply area sets it; sending a reply, keyboard hide (unless the face panel is
     * open), touches on the scroll view, image clicks and header clicks clear it.
     */
    private boolean isAddReplay = false;
    /**
     * The comment most recently touched by a reply tap, like, expand toggle or long press. It is
     * the target of replyComment, and its expanded flag is carried over to the fresh objects after
     * a reload.
     */
    private Comment mComment;
    private BaseQuickAdapter<Comment, BaseViewHolder> mCommentAdapter;
    /**
     * Layout of the comment being replied to; scrollToReplayPosition uses it to move that row
     * relative to the keyboard. It stays null until a reply tap, and the scroll method then does
     * nothing.
     */
    private ConstraintLayout mItemCommentLayout;
    /**
     * Reassigned every time a comment row with replies is bound, so it refers to the reply list of
     * the most recently bound row.
     */
    private BaseQuickAdapter<RepliesBean, BaseViewHolder> mReplayAdapter;
    /**
     * Reply most recently clicked or long-pressed; replyComment falls back to its rId only when
     * mComment is null.
     */
    private RepliesBean mRepliesBean;
    /**
     * Read from the "scroll_comment" extra and consumed by the first comment-list response, which
     * then scrolls to the comment header once.
     */
    private boolean isScrollComment = false;

    /**
     * Zero-based page of the comment list. Load-more increments it before requesting, a failed
     * page above 0 rolls it back, and any full reload resets it to 0.
     */
    private int mPageIndex;
    /**
     * Number of forward reports still to send, taken from the latest MessageEventShare and counted
     * down by mHandler.
     */
    private int mShareCount = 0;
    /**
     * Built lazily on the first share click and reused afterwards, so its listener is created only
     * once.
     */
    private ShareAndSaveBBSDialog shareAndSaveBBSDialog;
    /**
     * Set after a successful like, new comment or forward so that finish returns RESULT_OK with
     * the updated bean.
     */
    private boolean changedStatus;

    /**
     * Passes only the id, so initView finds no bean in the extras and takes the fetch path through
     * getBBSDetail.
     */
    public static void startBBSDetailActivity(Context context, String bbsId) {
        Intent intent = new Intent(context, BBSDetailActivity.class);
        intent.putExtra("item_bbs_id", bbsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbs_detail;
    }

    /**
     * Order matters: the bean or id is read first, then the detail is drawn directly or fetched;
     * EventBus registration lets alterType receive share events. If neither extra is present,
     * getBBSDetail returns at once and the screen stays empty.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        Bundle bundle = getIntent().getExtras();
        String bbsId = null;
        if (bundle != null) {
            mBBSBean = (BBSBean) bundle.getSerializable("item_bbs");
            bbsId = bundle.getString("item_bbs_id");
        }
        // Stored until the first comment page arrives, because the comment header cannot be
        // scrolled to before the list exists.
        isScrollComment = getIntent().getBooleanExtra("scroll_comment", false);
        setWhiteTitleBar("");
        mergerStatus.setBackgroundResource(R.mipmap.bg_top_small);
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.black_33));
        ivTitleRight.setVisibility(View.VISIBLE);
        if (mBBSBean == null) {
            getBBSDetail(bbsId);
        } else {
            initBBSDetail();
        }
        EventBus.getDefault().register(this);
        // On keyboard show in reply mode, the chosen comment row is scrolled with the keyboard
        // height and the hint names the comment's author; otherwise the default comment hint is
        // restored.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (isAddReplay) {
                    scrollToReplayPosition(mItemCommentLayout, height);
                    if (mComment != null) {
                        commentView.setEditHit("回复：" + mComment.getNickName());
                    }
                } else {
                    commentView.setEditHit(getResources().getString(R.string.leave_you_comment));
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Switching to the face panel also hides the keyboard, so reply mode is kept while
                // that panel is open; any other hide ends reply mode.
                if (commentView.isFaceShown()) {
                    return;
                }
                isAddReplay = false;
            }
        });
    }

    /**
     * Needs a non-null mBBSBean. The right title icon is a report icon for other users' posts and
     * a settings icon for the viewer's own post. The comment adapter must exist before
     * getCommentList, whose response writes into it, and the page index is reset so the first
     * request fetches page 0.
     */
    private void initBBSDetail() {
        if (!isMe(mBBSBean.getUserId())) {
            ivTitleRight.setImageResource(R.mipmap.ic_report);
        } else {
            ivTitleRight.setImageResource(R.mipmap.set_icon);
        }
        initView();
        initDetailAdapter();
        readBBS();
        initCommentAdapter();
        initCommentInput();
        mPageIndex = 0;
        getCommentList();
        setCommentCount();
        isAllowComment();
    }

    /**
     * Input is disabled only when the flag equals 1 and the viewer is not the author; the author
     * can always comment, and any other flag value leaves the input enabled.
     */
    private void isAllowComment() {
        if (mBBSBean != null && mBBSBean.getIsAllowComment() == 1 && !isMe(mBBSBean.getUserId())) {
            commentView.setEditTextEnable(false, "该秀吧不支持评论");
        }
    }

    /**
     * Fills the header from the bean. share() calls it again to refresh the forward count. Praise
     * state 0 shows the empty icon and any other value shows the filled one.
     */
    private void initView() {
        titleBbs.setText(mBBSBean.getTitle());
        userName.setText(mBBSBean.getNickName());
        tvSubTitle.setText(TimeUtils.getBBSTimeDesc(mContext, mBBSBean.getTime()));
        tvTransmitCount.setText("" + mBBSBean.getForward());
        tvSaveCount.setText("" + mBBSBean.getCollect());
        tvPraisedCount.setText(mBBSBean.getPraise() + "");
        imgPraise.setImageResource(mBBSBean.getIsPraise() == 0 ? R.mipmap.ic_bbs_un_praise : R.mipmap.ic_bbs_praise);
        AvatarHelper.getInstance().displayCartoonAvatar(
                mBBSBean.getNickName(), mBBSBean.getUserId(), userAvatar, false);
    }

    /**
     * One row per content block: type 1 shows text and type 2 shows an image. When contents are
     * null or empty, rvContent gets no adapter and no preview handler.
     */
    private void initDetailAdapter() {
        if (mBBSBean.getContents() != null && mBBSBean.getContents().size() > 0) {
            BaseQuickAdapter<ContentsBean, BaseViewHolder> adapter =
                    new BaseQuickAdapter<ContentsBean, BaseViewHolder>(R.layout.item_bbs_detail, mBBSBean.getContents()) {
                        @Override
                        protected void convert(BaseViewHolder helper, ContentsBean item) {
                            // Rows are recycled, so both views are hidden first; otherwise a text
                            // row could keep the image view of a row bound before it.
                            helper.setGone(R.id.rv_image, false);
                            helper.setGone(R.id.content_desc, false);
                            if (item.getType() == 1 && !TextUtils.isEmpty(item.getContent())) {
                                helper.setGone(R.id.content_desc, true);
                                helper.setText(R.id.content_desc, item.getContent());
                            }
                            // An image block holds either a JSON array of uploaded files, of which
                            // only the first oUrl is shown here, or a value the tokenizer reads as
                            // a String, which is loaded as given. Any other JSON value shows
                            // nothing, and a parse error is only logged.
                            if (item.getType() == 2 && !TextUtils.isEmpty(item.getContent())) {
                                helper.setGone(R.id.rv_image, true);
                                helper.addOnClickListener(R.id.rv_image);
                                JSONTokener jsonTokener = null;
                                try {
                                    jsonTokener = new JSONTokener(item.getContent());
                                    Object nextValue = jsonTokener.nextValue();
                                    if (nextValue instanceof JSONArray) {
                                        List<UploadFileUrlBean> mPicBeans = new Gson().fromJson(item.getContent(),
                                                new TypeToken<List<UploadFileUrlBean>>() {
                                                }.getType());
                                        Glide.with(BBSDetailActivity.this).load(mPicBeans.get(0).getoUrl()).into((ImageView) helper.getView(R.id.rv_image));
                                    } else if (nextValue instanceof String) {
                                        Glide.with(BBSDetailActivity.this).load(item.getContent()).into((ImageView) helper.getView(R.id.rv_image));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setImgPreview(adapter);
        }
    }

    /**
     * Collects every image URL of the post in block order, one per file for array blocks and the
     * raw content for string blocks, so the preview can page through all images at once.
     */
    private void setImgPreview(BaseQuickAdapter<ContentsBean, BaseViewHolder> adapter) {
        JSONTokener jsonTokener = null;
        ArrayList<String> imgList = new ArrayList<>();
        List<ContentsBean> contents = mBBSBean.getContents();
        for (ContentsBean contentsBean : contents) {
            if (contentsBean.getType() == 2) {
                try {
                    jsonTokener = new JSONTokener(contentsBean.getContent());
                    Object nextValue = jsonTokener.nextValue();
                    if (nextValue instanceof JSONArray) {
                        List<UploadFileUrlBean> mPicBeans = new Gson().fromJson(contentsBean.getContent(),
                                new TypeToken<List<UploadFileUrlBean>>() {
                                }.getType());
                        for (UploadFileUrlBean uploadFileUrlBean : mPicBeans) {
                            imgList.add(uploadFileUrlBean.getoUrl());
                        }
                    } else if (nextValue instanceof String) {
                        imgList.add(contentsBean.getContent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The tapped block is parsed again to find where it starts in imgList: for an array block
        // its first oUrl is matched, otherwise its raw content. The loop keeps the last match, so
        // a repeated URL selects the later index. Example: blocks [array(a, b), "c"] give imgList
        // [a, b, c]; tapping the second block opens at position 2, and tapping the first opens at
        // 0.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening the preview also leaves reply mode and clears the input bar.
                isAddReplay = false;
                commentView.reset();
                ContentsBean contentsBean = (ContentsBean) adapter.getData().get(position);
                if (contentsBean.getType() == 2) {
                    JSONTokener jsonTokener = null;
                    List<UploadFileUrlBean> mPicBeans = null;
                    try {
                        jsonTokener = new JSONTokener(contentsBean.getContent());
                        Object nextValue = jsonTokener.nextValue();
                        if (nextValue instanceof JSONArray) {
                            mPicBeans = new Gson().fromJson(contentsBean.getContent(),
                                    new TypeToken<List<UploadFileUrlBean>>() {
                                    }.getType());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int selectsPosition = 0;
                    for (int i = 0; i < imgList.size(); i++) {
                        String imgUrl = imgList.get(i);
                        if (mPicBeans != null) {
                            if (mPicBeans.size() > 0 && TextUtils.equals(imgUrl, mPicBeans.get(0).getoUrl())) {
                                selectsPosition = i;
                            }
                        } else {
                            if (TextUtils.equals(imgUrl, contentsBean.getContent())) {
                                selectsPosition = i;
                            }
                        }
                    }
                    Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                    intent.putExtra("images", imgList);
                    intent.putExtra("position", selectsPosition);
                    intent.putExtra("change_selected", false);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The adapter starts empty; getCommentList fills page 0 with setNewData and appends later
     * pages with addData.
     */
    private void initCommentAdapter() {
        rvComm.setLayoutManager(new LinearLayoutManager(this));
        rvComm.setItemAnimator(new DefaultItemAnimator());
        mCommentAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_layout_comment_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Comment item) {
                helper.setVisible(R.id.tv_comment_count, true);
                helper.setVisible(R.id.img_like, true);
                helper.setVisible(R.id.img_comment, true);
                TextView commentBody = helper.getView(R.id.item_comment_body);
                // A new emoji filter is set on every bind because the row view may be reused.
                commentBody.setFilters(new InputFilter[]{new EmojiInputFilter(mContext)});
                helper.setText(R.id.item_comment_name, item.getNickName());
                helper.setText(R.id.item_comment_body, item.getBody());
                helper.setGone(R.id.item_comment_body, !TextUtils.isEmpty(item.getBody()));
                helper.setImageResource(R.id.img_like, item.isPraiseStatus() ? R.mipmap.ic_bbs_praise : R.mipmap.ic_bbs_un_praise);
                helper.setText(R.id.tv_lick_count, "" + item.getPraiseCount());
                helper.setText(R.id.item_comment_time, TimeUtils.getBBSTimeDesc(mContext, item.getTime()));
                AvatarHelper.getInstance().displayCartoonAvatar(
                        item.getNickName(), item.getUserId(), helper.getView(R.id.item_comment_avatar), true);
                // A reload replaces the adapter's objects with fresh ones that are not expanded.
                // Copying the flag from mComment by commentId keeps the thread the user just
                // replied to expanded after replyComment reloads the list.
                if (mComment != null && mComment.isExpend() &&
                        TextUtils.equals(mComment.getCommentId(), item.getCommentId())) {
                    item.setExpend(true);
                }
                setReplyContent(helper, item);
                // The comment and its layout are recorded before the keyboard opens, because
                // keyBoardShow reads them to scroll the row and set the hint.
                helper.getView(R.id.item_click_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAddReplay = true;
                        mComment = item;
                        mItemCommentLayout = helper.getView(R.id.comment_content);
                        commentView.showKeyboard();
                    }
                });
                helper.addOnClickListener(R.id.tv_expend_replay);
                helper.addOnClickListener(R.id.item_click_like);
                helper.addOnLongClickListener(R.id.long_click_comment);
            }
        };
        // mComment is updated for any child click. A like goes to the per-comment processLike with
        // the row position, and the expand link flips the flag and rebinds every row so
        // setReplyContent rebuilds the reply list.
        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mComment = (Comment) adapter.getData().get(position);
                if (view.getId() == R.id.item_click_like) {
                    processLike(position, mComment);
                } else if (view.getId() == R.id.tv_expend_replay) {
                    mComment.setExpend(!mComment.isExpend());
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        });
        // Only the viewer's own comments can be deleted. Returning false for others leaves the
        // long click unconsumed.
        mCommentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                mComment = (Comment) adapter.getData().get(position);
                if (mComment != null && isMe(mComment.getUserId())) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(getResources().getString(R.string.prompt_title))
                            .setMessage("删除不可恢复，是否继续删除？")
                            .setCancelable(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton(getResources().getString(R.string.delete), (dialogInterface, i) -> {
                                deleteComment(position, mComment);
                            }).create().show();
                    return true;
                }
                return false;
            }
        });
        // The page is advanced before the request; getCommentList rolls it back if the page fails.
        mCommentAdapter.setOnLoadMoreListener(() -> {
            mPageIndex += 1;
            getCommentList();
        }, rvComm);
        rvComm.setAdapter(mCommentAdapter);
    }

    /**
     * The reply count shows the full number of replies even while collapsed. The expand link is
     * shown only above three replies. Collapsed, it carries the hidden count, for example 5
     * replies give 5 - 3 = 2; expanded, it shows the collapse text. With three or fewer replies
     * the text is still set but stays hidden.
     */
    private void setReplyContent(BaseViewHolder helper, Comment item) {
        LinearLayout replayRl = helper.getView(R.id.replay_content);
        RecyclerView rvReplay = helper.getView(R.id.rv_replay);
        if (item.getReplies() != null && item.getReplies().size() > 0) {
            replayRl.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_count, item.getReplies().size() + "");
            if (item.getReplies().size() > 3) {
                helper.setGone(R.id.tv_expend_replay, true);
            } else {
                helper.setGone(R.id.tv_expend_replay, false);
            }
            if (!item.isExpend()) {
                helper.setText(R.id.tv_expend_replay, getResources().getString(R.string.most_replay, item.getReplies().size() - 3));
            } else {
                helper.setText(R.id.tv_expend_replay, getResources().getString(R.string.pack_replay));
            }
            initReplayAdapter(rvReplay, item);
        } else {
            replayRl.setVisibility(View.GONE);
            helper.setText(R.id.tv_comment_count, "0");
        }
    }

    /**
     * A new layout manager and adapter are made on every bind. An expanded comment lists its own
     * replies list, and a collapsed one a new list holding at most its first three replies.
     */
    private void initReplayAdapter(RecyclerView rvReplay, Comment item) {
        rvReplay.setLayoutManager(new LinearLayoutManager(this));
        rvReplay.setItemAnimator(new DefaultItemAnimator());
        mReplayAdapter = new BaseQuickAdapter<RepliesBean, BaseViewHolder>(R.layout.item_replay_comment, item.isExpend() ? item.getReplies() : getThreeReplies(item)) {
            @Override
            protected void convert(BaseViewHolder helper, RepliesBean item) {
                // Builds "nickname：body" and makes the nickname and the full-width colon bold
                // black. For example, nickname "Ann" gives a span from 0 to 4.
                String nickName = "";
                nickName = item.getRNickname() + "：" + item.getRBody();
                SpannableString spannableString = new SpannableString(nickName);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                        0, (item.getRNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, (item.getRNickname() + "：").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tv = helper.getView(R.id.tv_replay_txt);
                tv.setFilters(new InputFilter[]{new EmojiInputFilter(mContext)});
                helper.setText(R.id.tv_replay_txt, spannableString);
                helper.addOnLongClickListener(R.id.tv_replay_txt);
                helper.addOnClickListener(R.id.tv_replay_txt);
            }
        };
        rvReplay.setAdapter(mReplayAdapter);
        // A click only records the reply; it does not start reply mode.
        mReplayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mRepliesBean = (RepliesBean) adapter.getData().get(position);
            }
        });
        // Only the viewer's own replies offer deletion. The delete passes the tapped position
        // together with mComment and the recorded reply.
        mReplayAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                mRepliesBean = (RepliesBean) adapter.getData().get(position);
                if (mRepliesBean != null && isMe(mRepliesBean.getRUserId())) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(getResources().getString(R.string.prompt_title))
                            .setMessage("删除不可恢复，是否继续删除？")
                            .setCancelable(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton(getResources().getString(R.string.delete), (dialogInterface, i) -> {
                                dropReply(position, mComment, mRepliesBean);
                            }).create().show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Copies at most the first three replies, for example indices 0 to 2 of five replies, or all
     * of them when there are fewer. It is only called after setReplyContent has checked that
     * replies is non-null and non-empty.
     */
    private List<RepliesBean> getThreeReplies(Comment item) {
        List<RepliesBean> repliesBeanList = new ArrayList<>();
        for (int i = 0; i < item.getReplies().size(); i++) {
            if (i < 3) {
                repliesBeanList.add(item.getReplies().get(i));
            } else {
                break;
            }
        }
        return repliesBeanList;
    }

    /**
     * Shows the post's comment count on the bar and limits the input width to 76 ems.
     */
    private void initCommentInput() {
        commentView.setCommentCount(mBBSBean.getComment());
        commentView.setMaxEms(76);
        commentView.setBottomListener(new CommentBottomView.CommentBottomListener() {
            @Override
            public void sendText(String body) {
                // Empty text is ignored. The sensitive-word check runs on the body with spaces
                // removed, so words split by spaces still match. Reply mode is cleared before the
                // reply is sent, so the next message is a plain comment.
                if (TextUtils.isEmpty(body)) return;
                boolean contains = SensitiveWordsUtils.contains(body.replace(" ", ""));
                if (contains) {
                    ToastUtil.showToast(mContext, "评论包含敏感词，请重新输入");
                    return;
                }
                if (!isAddReplay) {
                    addComment(body);
                } else {
                    isAddReplay = false;
                    replyComment(body);
                }
            }

            @Override
            public void clickCommentList() {
                scrollTopComment();
            }
        });
        // Any touch on the scrolling content leaves reply mode and resets the bar; returning false
        // lets the scroll view still handle the touch.
        bbsDetailContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isAddReplay = false;
                commentView.reset();
                return false;
            }
        });
    }

    /**
     * Toggles the post's own like. The endpoint is chosen from the current state, and state
     * changes only on success. The count moves after the flip: 0 to 1 adds one, 1 to 0 subtracts
     * one. Example: isPraise 0 and praise 7 become isPraise 1 and praise 8. Network errors change
     * nothing.
     */
    private void processLike() {
        if (null == mBBSBean) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("showId", mBBSBean.getId());
        String url = mBBSBean.getIsPraise() == 0 ? coreManager.getConfig().BBS_ADD_LIKE : coreManager.getConfig().BBS_REMOVE_LIKE;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            changedStatus = true;
                            mBBSBean.setIsPraise(mBBSBean.getIsPraise() == 0 ? 1 : 0);
                            mBBSBean.setPraise(mBBSBean.getIsPraise() == 0 ? (mBBSBean.getPraise() - 1) : (mBBSBean.getPraise() + 1));
                            tvPraisedCount.setText(mBBSBean.getPraise() + "");
                            imgPraise.setImageResource(mBBSBean.getIsPraise() == 0 ? R.mipmap.ic_bbs_un_praise : R.mipmap.ic_bbs_praise);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }

    /**
     * 收藏某个秀吧
     */
    private void processCollection() {
        if (null == mBBSBean) {
            return;
        }
        // The request sends a one-element JSON array as the "emoji" parameter, carrying the post
        // id, title and the author's avatar URL with the type fields set as shown.
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", String.valueOf(5));
        jsonObject.put("collectType", 2);
        jsonObject.put("url", AvatarHelper.getAvatarUrl(mBBSBean.getUserId(), false));
        jsonObject.put("collectContent", mBBSBean.getId());
        jsonObject.put("msg", mBBSBean.getTitle());
        jsonArray.add(jsonObject);

        Map<String, String> params = new HashMap<>();
        params.put("emoji", JSON.toJSONString(jsonArray));

        HttpUtils.get().url(coreManager.getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtilsNew.getInstance(mContext)
                                    .showToastView(mContext, getResources().getString(R.string.save_success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Toggles a like on one comment. The endpoint follows the current praiseStatus, and on success
     * the status flips and the count moves by one in the new direction, for example false with 3
     * becomes true with 4. Only the row at the position captured at click time is rebound.
     */
    private void processLike(int position, Comment item) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", item.getCommentId());
        String url = !item.isPraiseStatus() ? coreManager.getConfig().BBS_COMMENT_LIKE : coreManager.getConfig().BBS_COMMENT_UNLIKE;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            item.setPraiseStatus(!item.isPraiseStatus());
                            item.setPraiseCount(item.isPraiseStatus() ? item.getPraiseCount() + 1 : item.getPraiseCount() - 1);
                            mCommentAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }

    /**
     * On success the row at the captured position is removed, the post's comment count drops by
     * one and both count displays are refreshed.
     */
    private void deleteComment(int position, Comment item) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", item.getCommentId());
        HttpUtils.get().url(coreManager.getConfig().BBS_COMMENT_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.delete_success));
                            mCommentAdapter.getData().remove(position);
                            mCommentAdapter.notifyDataSetChanged();
                            mBBSBean.setComment(mBBSBean.getComment() - 1);
                            setCommentCount();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }

    /**
     * The server identifies a reply by its parent comment id (toId) and its own rId. On success
     * the reply list shown in mReplayAdapter is replaced by a copy without that position, and the
     * same index is then removed from the parent comment's list. This works for a collapsed row
     * because its first three displayed replies have the same indices as the full list.
     */
    private void dropReply(int position, Comment item, RepliesBean repliesBean) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", repliesBean.getToId());
        params.put("rId", repliesBean.getRId());
        HttpUtils.get().url(coreManager.getConfig().BBS_DROP_REPLY)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.delete_success));
                            List<RepliesBean> data = new ArrayList<>(mReplayAdapter.getData());
                            // The bounds check keeps a stale position from throwing; an
                            // out-of-range position just republishes the unchanged list.
                            if (position != -1 && data.size() > position) {
                                data.remove(position);
                            }
                            mReplayAdapter.setNewData(data);
                            removeCommentReplay(repliesBean.getToId(), position);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }

    /**
     * Every comment whose id matches loses the reply at that index if it has one, and then all
     * rows are rebound so the counts and expand links are recomputed.
     */
    private void removeCommentReplay(String commentID, int position) {
        if (mCommentAdapter.getData().isEmpty()) {
            return;
        }
        for (Comment comment : mCommentAdapter.getData()) {
            if (TextUtils.equals(comment.getCommentId(), commentID)) {
                if (position != -1 && comment.getReplies().size() > position) {
                    comment.getReplies().remove(position);
                }
            }
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Requests pages of 20. A full page leaves load-more enabled, and a shorter one ends it; for
     * example, 45 comments arrive as 20, 20 and 5, and the third page ends loading. Null data
     * counts as a failed load. A failure on a later page steps mPageIndex back so the next
     * load-more asks for the same page again; a failure on page 0 keeps the index.
     */
    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("showId", mBBSBean.getId());
        params.put("pageIndex", mPageIndex + "");
        params.put("pageSize", "20");
        HttpUtils.get().params(params).url(coreManager.getConfig().BBS_COMMENT_LIST)
                .build().execute(new ListCallback<Comment>(Comment.class) {

            @Override
            public void onResponse(ArrayResult<Comment> result) {
                if (Result.checkSuccess(mContext, result)) {
                    if (result.getData() == null) {
                        mCommentAdapter.loadMoreFail();
                        return;
                    }
                    if (mPageIndex == 0) {
                        mCommentAdapter.setNewData(result.getData());
                    } else {
                        mCommentAdapter.addData(result.getData());
                    }
                    if (result.getData().size() == 20) {
                        mCommentAdapter.loadMoreComplete();
                    } else {
                        mCommentAdapter.loadMoreEnd();
                    }

                } else if (mPageIndex > 0) {
                    mPageIndex -= 1;
                    mCommentAdapter.loadMoreFail();
                }
                // The one-time scroll requested by the launch extra runs 500 ms after the first
                // response, whether or not that response succeeded.
                if (isScrollComment) {
                    isScrollComment = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollTopComment();
                        }
                    }, 500);
                }
                mCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mPageIndex > 0) {
                    mPageIndex -= 1;
                    mCommentAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * An empty id makes no request. On success the fetched bean drives the same initBBSDetail as
     * the extras path; on failure the server message is shown in the page and as a toast. Network
     * errors are ignored.
     */
    private void getBBSDetail(String bbsId) {
        if (TextUtils.isEmpty(bbsId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bbsId", bbsId);
        HttpUtils.get().params(params).url(coreManager.getConfig().BBS_ONE_LIST)
                .build().execute(new BaseCallback<BBSBean>(BBSBean.class) {
            @Override
            public void onResponse(ObjectResult<BBSBean> result) {
                if (Result.checkSuccess(mContext, result)) {
                    mBBSBean = result.getData();
                    tvFailMessage.setVisibility(View.GONE);
                    initBBSDetail();
                } else {
                    tvFailMessage.setText(result.getResultMsg());
                    tvFailMessage.setVisibility(View.VISIBLE);
                    showToast(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * Scrolls by the comment header's window y minus the toolbar height. For example, y = 1200 and
     * a 150 px toolbar scroll by 1050, placing the header just below the toolbar.
     */
    private void scrollTopComment() {
        int[] location = new int[2];
        replyTv.getLocationInWindow(location);
        bbsDetailContent.smoothScrollBy(0, location[1] - toolbar.getMeasuredHeight());
    }

    /**
     * The row's bottom edge (window y plus height) minus the keyboard, toolbar and input bar
     * heights gives the scroll distance. For example, 900 + 200 - 800 - 150 - 120 = 30 px. A null
     * view does nothing, which covers keyboard shows before any reply tap.
     */
    private void scrollToReplayPosition(View view, int keyboardHeight) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        bbsDetailContent.smoothScrollBy(0, location[1] + view.getMeasuredHeight() - keyboardHeight
                - toolbar.getMeasuredHeight() - commentView.getMeasuredHeight());
    }

    /**
     * Reports that the post was opened; both the result and any error are ignored.
     */
    private void readBBS() {
        Map<String, String> params = new HashMap<>();
        params.put("id", mBBSBean.getId());
        HttpUtils.get().url(coreManager.getConfig().BBS_READ)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Every handled click first leaves reply mode and resets the bar. The title-right button opens
     * the settings menu for the author and the report dialog for everyone else, and the avatar,
     * name and subtitle all open the author's profile.
     */
    @OnClick({R.id.tv_transmit, R.id.iv_title_left, R.id.tv_save, R.id.cl_praise, R.id.comment_tv, R.id.iv_title_right, R.id.user_avatar, R.id.user_name,
            R.id.tv_sub_title})
    public void onViewClick(View v) {
        isAddReplay = false;
        commentView.reset();
        switch (v.getId()) {
            case R.id.comment_tv:
                showInputDialog(true);
                break;
            case R.id.cl_praise:
                processLike();
                break;
            case R.id.tv_transmit:
                showShareDialog();
                break;
            case R.id.iv_title_right:
                if (null == mBBSBean) {
                    return;
                }
                if (isMe(mBBSBean.getUserId())) {
                    showMoreDialog();
                } else {
                    NewReportDialog mNewReportDialog = new NewReportDialog(this, false, new NewReportDialog.OnReportListItemClickListener() {
                        @Override
                        public void onReportItemClick(Report selectReport) {
                            report(BBSDetailActivity.this, mBBSBean.getUserId(), selectReport);
                        }
                    });
                    mNewReportDialog.show();
                }
                break;
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_sub_title:
            case R.id.user_avatar:
            case R.id.user_name:
                if (null == mBBSBean) {
                    return;
                }
                toUserProfileActivity(mBBSBean.getUserId(), mBBSBean.getNickName(), "");
                break;
            case R.id.tv_save:
                processCollection();
                break;

        }
    }

    /**
     * Opens the profile screen with the given user, nickname and attention flag plus the fixed
     * type and position extras; this screen always passes an empty attention flag.
     */
    public void toUserProfileActivity(String userId, String nickName, String isExistAttention) {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("fromAddType", 7);//进入对方信息界面类型
        intent.putExtra("isExistAttention", isExistAttention);
        intent.putExtra("position", 4);
        startActivity(intent);
    }

    /**
     * True sends the dialog's text as a new comment and false as a reply; the keyboard is
     * requested visible when the dialog opens.
     */
    private void showInputDialog(boolean isHintComment) {
        TrillCommentInputDialog trillCommentInputDialog;
        if (isHintComment) {
            trillCommentInputDialog = new TrillCommentInputDialog(this, "", body -> addComment(body));
        } else {
            trillCommentInputDialog = new TrillCommentInputDialog(this, "", body -> replyComment(body));
        }
        Window window = trillCommentInputDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        trillCommentInputDialog.show();
    }

    /**
     * On success the local comment count goes up by one, changedStatus is set and the list reloads
     * from page 0 so the new comment appears. Later pages are dropped by the reload.
     */
    private void addComment(String body) {
        if (null == mBBSBean) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        params.put("id", mBBSBean.getId());
        HttpUtils.get().url(coreManager.getConfig().BBS_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                            changedStatus = true;
                            mBBSBean.setComment(mBBSBean.getComment() + 1);
                            mPageIndex = 0;
                            getCommentList();
                            setCommentCount();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }

    /**
     * The target id comes from mComment first and from the recorded reply's rId only when there is
     * no comment. The list reloads from page 0 whatever the result, but the comment is marked
     * expanded only on success, so the new reply is visible after rebinding.
     */
    private void replyComment(String body) {
        if (mComment == null && mRepliesBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("rBody", body);
        if (mComment != null) {
            params.put("commentId", mComment.getCommentId());
        } else if (mRepliesBean != null) {
            params.put("commentId", mRepliesBean.getRId());
        }
        HttpUtils.get().url(coreManager.getConfig().BBS_REPLY_COMMENT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                            if (mComment != null) {
                                mComment.setExpend(true);
                            }
                        }
                        mPageIndex = 0;
                        getCommentList();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }

    /**
     * Rebuilt from the share base URL and the post id on every showShareDialog call; the dialog's
     * listener reads this field when clicked, so it always sees the latest value.
     */
    String url = "";

    /**
     * 分享和收藏
     */
    private void showShareDialog() {
        // The listener is created once, but it reads mBBSBean, url and the derived content and
        // cover image only at click time, so later changes to the bean are used. Any exception
        // while building or showing the dialog is logged and the dialog does not open.
        try {
            url = coreManager.getConfig().SHARE_BBS + mBBSBean.getId();
            if (shareAndSaveBBSDialog == null) {
                shareAndSaveBBSDialog = new ShareAndSaveBBSDialog(mContext, new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {
                    @Override
                    public void shareClick() {
                        shareAndSaveBBSDialog.onShareFriend(BBSDetailActivity.this,
                                mBBSBean.getId(), 1000, mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url);
                        shareAndSaveBBSDialog.cancel();
                    }

                    @Override
                    public void shareToWXClick() {
                        shareAndSaveBBSDialog.shareWx(BBSDetailActivity.this,
                                mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), 0, url);
                        shareAndSaveBBSDialog.cancel();
                    }

                    @Override
                    public void shareToWXPyqClick() {
                        shareAndSaveBBSDialog.shareWx(BBSDetailActivity.this,
                                mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), 1, url);
                        shareAndSaveBBSDialog.cancel();
                    }

                    @Override
                    public void shareToQQClick(int qqShareType) {
                        shareAndSaveBBSDialog.shareQQ(BBSDetailActivity.this,
                                mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url, qqShareType);
                        shareAndSaveBBSDialog.cancel();
                    }

                    @Override
                    public void saveClick() {
                        // Saving builds the share JSON first and stores it as a collection; the
                        // callback then offers to move the new entry into a folder through
                        // moveSave.
                        String shareContentJSONString = shareAndSaveBBSDialog.getShareJson(mContext, mBBSBean.getId(), 1000,
                                mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url);
                        shareAndSaveBBSDialog.processCollectionCallback(
                                mContext, "", mBBSBean.getUserId(), mBBSBean.getTitle(), 2, shareContentJSONString,
                                "", new ShareAndSaveBBSDialog.Callback() {
                                    @Override
                                    public void callback(CollectBean collectBean) {
                                        moveSave(collectBean.getEmojiId(), collectBean.getType());
                                    }
                                });
                        shareAndSaveBBSDialog.cancel();
                    }

                    @Override
                    public void copyLink() {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(url);
                        ToastUtils.showShort("复制成功!");
                        shareAndSaveBBSDialog.cancel();
                    }

                    @Override
                    public void report() {
                        if (null == mBBSBean) {
                            return;
                        }
                        shareAndSaveBBSDialog.startReport(BBSDetailActivity.this, mBBSBean.getUserId());
                        shareAndSaveBBSDialog.dismiss();
                    }

                    /**
                     * 分享秀到自己的朋友圈/空间
                     */
                    @Override
                    public void shareMeCircle() {
                        shareAndSaveBBSDialog.shareCircle(BBSDetailActivity.this, mBBSBean.getTitle(),
                                getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url);
                        shareAndSaveBBSDialog.dismiss();
                    }
                });
            }
            shareAndSaveBBSDialog.setFromType(1);
            shareAndSaveBBSDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将收藏移入用户选择的文件夹
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(this, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(this).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(this).getConfig().COLLECTIONFILEV2).params(params).build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            new GroupNoticeMoveDialog(BBSDetailActivity.this, true, result.getData()
                                    , new GroupNoticeMoveDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener(String folderId) {
                                    ArrayList<HashMap<String, Object>> params = new ArrayList<>();
                                    HashMap<String, Object> folderMap0 = new HashMap<>();
                                    folderMap0.put("folderId", folderId);
                                    folderMap0.put("shareId", emojiId);
                                    folderMap0.put("type", type);
                                    folderMap0.put("opType", "3");
                                    params.add(folderMap0);
                                    HashMap<String, String> params2 = new HashMap<>();
                                    params2.put("access_token", CoreManager.getInstance(BBSDetailActivity.this).getSelfStatus().accessToken);
                                    params2.put("folders", JSON.toJSONString(params));
                                    HttpUtils.get().url(CoreManager.getInstance(BBSDetailActivity.this).getConfig().USER_ADD_FILE).params(params2).build()
                                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                                @Override
                                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                    if (result.getResultCode() == 1) {
                                                        Toast.makeText(BBSDetailActivity.this.mContext,
                                                                BBSDetailActivity.this.mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e) {
                                                }
                                            });
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Asks for confirmation first; only the positive button deletes the current post by its id.
     */
    private void showDeleteDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.prompt_title))
                .setMessage("删除不可恢复，是否继续删除？")
                .setCancelable(true)
                .setNegativeButton("取消", null)
                .setPositiveButton(getResources().getString(R.string.delete), (dialogInterface, i) -> {
                    deleteBBS(mBBSBean.getId());
                }).create().show();
    }

    /**
     * A successful delete closes the screen through finish, which returns the bean only if
     * changedStatus was set earlier. Any other result shows the server message, and network errors
     * show a generic failure toast.
     */
    protected void deleteBBS(String bbsId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bbsId);
        HttpUtils.get().url(coreManager.getConfig().BBS_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            finish();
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
     * Shows the count in full-width brackets, for example 12 becomes "（12）", and passes the same
     * number to the bottom bar.
     */
    private void setCommentCount() {
        if (null == mBBSBean) {
            return;
        }
        replyTvCount.setText("（" + mBBSBean.getComment() + "）");
        commentView.setCommentCount(mBBSBean.getComment());
    }

    /**
     * Sends the selected report id as the reason against the post's author. A result code of 1
     * shows the success toast, and the progress dialog is dismissed on every response and error.
     */
    private void report(BaseActivity activity, String userId, Report report) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        params.put("reason", String.valueOf(report.getReportId()));
        DialogHelper.showDefaulteMessageProgressDialog(activity);
        HttpUtils.get().url(activity.coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(activity, R.string.report_success);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Cover image for sharing. The loop overwrites coverPath for every image it finds, so the last
     * image of the last image block wins; for example, blocks [array(a, b), "c"] give c. Without
     * any image, the app's default logo URL is used.
     */
    private String getBBSShareImg(BBSBean item) {
        JSONTokener jsonTokener = null;
        String coverPath = null;
        List<ContentsBean> contents = item.getContents();
        if (contents != null && item.getContents().size() > 0) {
            for (ContentsBean contentsBean : contents) {
                if (contentsBean.getType() == 2 && !TextUtils.isEmpty(contentsBean.getContent())) {
                    try {
                        jsonTokener = new JSONTokener(contentsBean.getContent());
                        Object nextValue = jsonTokener.nextValue();
                        if (nextValue instanceof JSONArray) {
                            List<UploadFileUrlBean> mPicBeans = new Gson().fromJson(contentsBean.getContent(),
                                    new TypeToken<List<UploadFileUrlBean>>() {
                                    }.getType());
                            for (UploadFileUrlBean uploadFileUrlBean : mPicBeans) {
                                coverPath = uploadFileUrlBean.getoUrl();
                            }
                        } else if (nextValue instanceof String) {
                            coverPath = contentsBean.getContent();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = AppConfig.DEFAULT_LOGO_URL;
        }
        return coverPath;
    }

    /**
     * Joins every non-empty text block with no separator, for example "Hi" and "there" give
     * "Hithere"; a post with no text returns an empty string.
     */
    private String getBBSContent(BBSBean item) {
        StringBuilder descTxt = new StringBuilder();
        if (item.getContents() != null && item.getContents().size() > 0) {
            for (ContentsBean contentsBean : item.getContents()) {
                if (contentsBean.getType() == 1 && !TextUtils.isEmpty(contentsBean.getContent())) {
                    descTxt.append(contentsBean.getContent());
                }
            }
        }
        return descTxt.toString();
    }

    /**
     * Reports one forward. On any response, checkSuccess may show its message, but the local
     * forward count still goes up by one, the header is redrawn and another handler message is
     * posted so any remaining count can continue.
     */
    private void share() {
        if (null == mBBSBean) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("bbsId", mBBSBean.getId());
        HttpUtils.get().url(coreManager.getConfig().BBS_ADD_BBS_FORWARD)
                .params(params)
                .build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                Result.checkSuccess(BBSDetailActivity.this, result);
                mBBSBean.setForward(mBBSBean.getForward() + 1);
                changedStatus = true;
                initView();
                sendAddForward();
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(BBSDetailActivity.this);
            }
        });
    }

    /**
     * Runs on the main thread. Pending forward messages are dropped before the new count is taken.
     * A count of 0 sends one report directly; a positive count lets the handler send one report
     * per unit. Example: count 3 gives handler steps 3→2, 2→1 and 1→0, each followed by share(),
     * and the fourth message stops at 0, so three reports go out; counts 0 and 1 each give one
     * report.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(MessageEventShare messageEventShare) {
        mHandler.removeCallbacksAndMessages(null);
        mShareCount = messageEventShare.getCount();
        if (mShareCount == 0) {
            share();
        } else {
            sendAddForward();
        }
    }

    private void sendAddForward() {
        Message msg = new Message();
        msg.what = ADD_BBS_FORWARD;
        mHandler.sendMessage(msg);
    }

    /**
     * Each ADD_BBS_FORWARD message decrements mShareCount and sends one report while the count is
     * positive. The response to that report posts the next message, so reports go out one after
     * another.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ADD_BBS_FORWARD) {
                if (mShareCount <= 0) {
                    return false;
                }
                mShareCount--;
                share();
            }
            return false;
        }
    });

    /**
     * The result is passed to the Tencent SDK with qqShareListener; for the listed request and
     * result codes, handleResultData is also called so that listener receives the share outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
    }

    /**
     * A completed QQ share posts a new MessageEventShare, which alterType receives to start
     * forward reporting; errors and cancels do nothing.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new MessageEventShare());
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * The result is set only when changedStatus is true, and it must be set before super.finish so
     * the caller receives it. Unregistering here and again in onDestroy covers both ways the
     * screen can close.
     */
    @Override
    public void finish() {
        if (changedStatus) {
            Intent intent = new Intent();
            intent.putExtra("item_bbs", mBBSBean);
            setResult(RESULT_OK, intent);
        }
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Clearing pending messages stops a queued forward step from calling share() after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Both menu labels name the action that flips the current value. Index 0 always toggles
     * privacy and index 1 always toggles commenting, because the two entries are added in that
     * fixed order.
     */
    private void showMoreDialog() {
        if (null == mBBSBean) {
            return;
        }
        List<String> options = new ArrayList<>();
        if (mBBSBean.getIsPrivate() == 1) {
            options.add("设置公开");
        } else {
            options.add("设置私密");
        }
        if (mBBSBean.getIsAllowComment() == 1) {
            options.add("允许评论");
        } else {
            options.add("禁止评论");
        }
        String[] optionStr = new String[options.size()];
        BaseFromBottomDialog baseFromBottomDialog = new BaseFromBottomDialog(mContext, options.toArray(optionStr), index -> {
            if (index == 0) {
                setBBSPrivate();
            } else if (index == 1) {
                setBBSComment();
            }
        });
        baseFromBottomDialog.show();
    }

    /**
     * Sends the flipped flag: 1 becomes 0, and any other value becomes 1. The bean is updated only
     * on result code 1, and the bottom bar's enabled state is not recomputed here.
     */
    private void setBBSComment() {
        if (null == mBBSBean) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("showId", mBBSBean.getId());
        params.put("isAllowComment", "" + (mBBSBean.getIsAllowComment() == 1 ? 0 : 1));
        int mIsAllowComment = mBBSBean.getIsAllowComment() == 1 ? 0 : 1;
        HttpUtils.get().url(coreManager.getConfig().BBS_SET_COMMENT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            mBBSBean.setIsAllowComment(mIsAllowComment);
                            ToastUtil.showToast(mContext, "设置成功");
                        } else {
                            ToastUtil.showToast(mContext, "设置失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(BBSDetailActivity.this);
                    }
                });
    }

    /**
     * Same flip rule for privacy: 1 becomes 0, and anything else becomes 1. It is stored locally
     * only on result code 1, so the next menu shows the matching label.
     */
    private void setBBSPrivate() {
        if (null == mBBSBean) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("showId", mBBSBean.getId());
        params.put("isPrivate", "" + (mBBSBean.getIsPrivate() == 1 ? 0 : 1));
        int mIsPrivate = mBBSBean.getIsPrivate() == 1 ? 0 : 1;
        HttpUtils.get().url(coreManager.getConfig().BBS_SET_PRIVATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            mBBSBean.setIsPrivate(mIsPrivate);
                            ToastUtil.showToast(mContext, "设置成功");
                        } else {
                            ToastUtil.showToast(mContext, "设置失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(BBSDetailActivity.this);
                    }
                });
    }
}

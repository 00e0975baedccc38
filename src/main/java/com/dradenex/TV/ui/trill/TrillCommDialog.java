/*
 * Shows a bottom sheet that lists the comments on a PublicMessage and lets the user post comments,
 * reply to other users and like or unlike single comments. The caller must call
 * setOnUpdateCommListener before the sheet is shown, because onViewCreated reads the comment list,
 * goods fields and total count that it stores. The list starts with the message's own comments;
 * further pages come from MSG_COMMENT_LIST through findCommDataList, driven by the adapter's
 * load-more callback. A successful post notifies OnUpdateCommListener and reloads from page 0. The
 * reply target fields are shared between onReply and addComment and decide whether the next post
 * is a reply.
 */
package com.dradenex.TV.ui.trill;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.circle.Comment;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.ZaixiuActionH5Activity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.TrillCommentInputDialog;
import com.dradenex.TV.view.likeView.LikeAnimationView;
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
 * Bottom sheet whose state comes from setOnUpdateCommListener and not from its arguments bundle.
 */
public class TrillCommDialog extends BottomSheetDialogFragment {

    private RecyclerView mListView;
    private CommAvatarAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter is built over this same list object, so each clear, addAll or set on it is what
     * the rows show after the matching notify call.
     */
    private List<Comment> mCommentData;
    private PublicMessage mData;
    /**
     * Next page to request from the server. While it is 0, a fetched page replaces the list
     * instead of being appended.
     */
    private int mPagerIndex = 0;
    /**
     * Sent as pageSize. A page that returns fewer entries than this ends load-more.
     */
    private int mPagerSize = 10;
    private OnUpdateCommListener mListener;
    private TextView tvTitle;
    private TextView tvTip;
    private ConstraintLayout clStore;
    private TextView tvCommodityTitle;
    private TextView tvCommodityMoney;
    private ImageView ivCommodityClose;
    private ImageView ivClose;
    /**
     * Goods fields from the message. The store banner is shown only when mGoodsTitle is not empty.
     */
    String mGoodsTitle;
    String mGoodsUrl;
    String mPrice;
    String mSaleNum;
    /**
     * Owner of the message: mVideoOwnerId is the default toUserId of a post, and both fields
     * together mark the author's rows.
     */
    String mVideoOwnerName;
    String mVideoOwnerId;

    private String mToken;
    private User mLoginUser;
    private String mCommAddUrl;
    private String mMessageId;
    /**
     * Seeded from the message's count and then only raised locally on each successful post. It is
     * never re-read from the server.
     */
    private int totalCommentCount;

    /**
     * Handed to every input dialog. addComment reads the reply target at the moment the text is
     * sent, not when the dialog opened.
     */
    private TrillCommentInputDialog.OnSendCommentListener mOnSendCommentListener = new TrillCommentInputDialog.OnSendCommentListener() {
        @Override
        public void sendComment(String comment) {
            addComment(comment);
        }
    };

    /**
     * Reply target; empty means a top-level comment. onReply sets it, the compose button clears
     * it, and every post response clears it.
     */
    private String mReplyId, mReplyName;

    /**
     * Creates the sheet with an empty arguments bundle. The data must be supplied through
     * setOnUpdateCommListener before showing it.
     */
    public static TrillCommDialog getInstance() {
        TrillCommDialog trillCommDialog = new TrillCommDialog();
        Bundle bundle = new Bundle();
        trillCommDialog.setArguments(bundle);
        return trillCommDialog;
    }

    /**
     * Copies everything the sheet needs out of the message. A null comment list becomes an empty
     * list so that the size checks in onViewCreated work. message.getCount() is dereferenced here,
     * so it must not be null.
     */
    public void setOnUpdateCommListener(PublicMessage message, String access_token, User loginUser, String commentAddUrl,OnUpdateCommListener listener) {
        mData = message;
        mCommentData = mData.getComments();
        mVideoOwnerName = mData.getNickName();
        mVideoOwnerId = mData.getUserId();
        if (mCommentData == null)
            mCommentData = new ArrayList<>();

        mToken = access_token;
        mLoginUser = loginUser;
        mCommAddUrl = commentAddUrl;
        mMessageId = message.getMessageId();

        mListener = listener;

        mGoodsTitle = message.getGoodsTitle();
        mGoodsUrl = message.getGoodsUrl();
        mPrice = message.getPrice();
        mSaleNum = message.getSaleNum();

    totalCommentCount = message.getCount().getComment();
    }

    private void showInputDialog(String hint) {
        TrillCommentInputDialog inputDialog = new TrillCommentInputDialog(getActivity(), hint, mOnSendCommentListener);
        Window window = inputDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        inputDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
    }

    /**
     * Sizes the sheet to two thirds of the screen height and sets the same peek height, so the
     * sheet opens fully at that height rather than partly.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // The multiplication runs before the integer division: a 1920 px screen gives 1920*2/3
            // = 1280, whereas 2/3 evaluated first would give 0.
            layoutParams.height = ScreenUtil.getScreenHeight(requireContext()) * 2 / 3;
        }
        View view = getView();
        if (view != null) {
            // Posted to run later on the view's queue, then reads the parent container's
            // BottomSheetBehavior and clears the container background so only the inflated
            // layout's own background shows.
            view.post(() -> {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                int peekHeight = ScreenUtil.getScreenHeight(requireContext()) * 2 / 3;
                if (behavior != null) {
                    ((BottomSheetBehavior<?>) behavior).setPeekHeight(peekHeight);
                }
                parent.setBackgroundColor(Color.TRANSPARENT);
            });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // ADJUST_NOTHING keeps the sheet from resizing when the keyboard opens. Typing happens in
        // the separate input dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_trill_comm, container, false);
        // The view's height matches the two-thirds height set on the sheet in onStart.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(requireContext()) * 2 / 3));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvTitle = view.findViewById(R.id.tv_comment_number);
        tvTip = view.findViewById(R.id.tv_null_tip);
        mListView = view.findViewById(R.id.rv_comm);
        clStore = view.findViewById(R.id.cl_store);
        ivClose = view.findViewById(R.id.iv_close);
        ivCommodityClose = view.findViewById(R.id.iv_commodity_close);
        tvCommodityTitle = view.findViewById(R.id.tv_commodity_title);
        tvCommodityMoney = view.findViewById(R.id.tv_commodity_money);

        //商品信息
        if (!TextUtils.isEmpty(mGoodsTitle)) {
            // With goods present, the banner's own close button replaces the plain one. Tapping
            // the banner opens mGoodsUrl in the H5 activity and closes the sheet.
            clStore.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            ivCommodityClose.setVisibility(View.VISIBLE);
            tvCommodityTitle.setText(mGoodsTitle);
            tvCommodityMoney.setText(getResources().getString(R.string.format_goods_price_sale, mPrice, mSaleNum));
            ivCommodityClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            clStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ZaixiuActionH5Activity.class);
                    intent.putExtra("url", mGoodsUrl);
                    getContext().startActivity(intent);
                    dismiss();
                }
            });
        }
        mLayoutManager = new LinearLayoutManager(requireContext());
        mListView.setLayoutManager(mLayoutManager);
        mAdapter = new CommAvatarAdapter(R.layout.item_trill_comm, mCommentData);
        mListView.setAdapter(mAdapter);
        // The empty tip is only shown here. findCommDataList hides it once rows arrive and never
        // shows it again.
        if (mCommentData.size() == 0) {
            tvTip.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(getResources().getString(R.string.text_comment_num, totalCommentCount));
        view.findViewById(R.id.iv_close).setOnClickListener((view1) -> this.dismiss());
        view.findViewById(R.id.comment_tv).setOnClickListener((v) -> {


            try {
                // When isAllowComment is 1, anyone but the message's owner is refused. Any
                // exception in the check, such as a null user id, is only printed, and the input
                // dialog still opens.
                if (mData.getIsAllowComment() == 1 && !mData.getUserId().equals(CoreManager.getSelf(getContext()).getUserId())) {
                    ToastUtil.showToast(getContext(), "该视频禁止评论");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Clears a reply target left from an earlier reply whose dialog was closed without
            // sending, so this button always starts a top-level comment.
            mReplyId = mReplyName = "";
                    showInputDialog(null);
        });
        // Example: 10 seeded comments set the index to 1, so load-more asks for page 1. With 4
        // seeded comments it stays 0, and the first load-more fetches page 0 and replaces the
        // list.
        if (mCommentData.size() >= mPagerSize) {
            mPagerIndex = 1;
        }
        LogUtils.log("mCommentData size = "+mCommentData.size());
        addListener();
    }

    /**
     * Builds the post parameters. toUserId defaults to the message owner; with a reply target set
     * it is overwritten by the replied user, and toNickname and toBody are added.
     */
    private void addComment(String comment) {
        // 添加评论
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mToken);
        params.put("messageId", mMessageId);
        params.put("toUserId", mVideoOwnerId);
        if (!TextUtils.isEmpty(mReplyId)) {
            params.put("toUserId", mReplyId);
            params.put("toNickname", mReplyName);
            params.put("toBody", comment);
        }
        params.put("body", comment);

        HttpUtils.get().url(mCommAddUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            // The listener is told before the isAdded check, so the caller learns
                            // of the post even when the sheet has already closed. mListener must
                            // not be null here.
                            mListener.updateCommStr(mCommentData, comment);
                            // The sheet may have been closed while the comment was sent; then
                            // there is no title or list left to update.
                            if (isAdded()) {
                                totalCommentCount++;
                                tvTitle.setText(getResources().getString(R.string.text_comment_num, totalCommentCount));
                                // The list is reloaded from page 0, which clears it and refills
                                // it, so the new comment appears where the server places it.
                                mPagerIndex = 0;
                                findCommDataList(mPagerIndex);
                            }
                        }
                        // Cleared after success and after failure alike, so a following comment is
                        // not sent as a reply by accident.
                        mReplyId = mReplyName = "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.log("抖音模块评论失败");
                        mReplyId = mReplyName = "";
                    }
                });
    }

    private void addListener() {
        // Requests the page at mPagerIndex. The index only advances in the response, when a full
        // page came back.
        mAdapter.setOnLoadMoreListener(() -> {
            LogUtils.log("setOnLoadMoreListener: 加载数据" + mPagerIndex);
            findCommDataList(mPagerIndex);
        }, mListView);
        // Tapping a comment replies to its author.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onReply(position));

    }

    /**
     * The response branch tests the field mPagerIndex, not the pagerIndex argument, and both
     * callers pass the field. Example: index 1 and 10 results are appended, the index becomes 2
     * and loading continues. 3 results are appended and load-more ends.
     */
    private void findCommDataList(int pagerIndex) {
        LogUtils.log("findCommDataList: 加载数据" + pagerIndex);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mToken);
        params.put("pageIndex", String.valueOf(pagerIndex));
        params.put("pageSize", String.valueOf(mPagerSize));
        params.put("messageId", mMessageId);
        String url = CoreManager.requireConfig(getContext()).MSG_COMMENT_LIST;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new ListCallback<Comment>(Comment.class) {

                    @Override
                    public void onResponse(ArrayResult<Comment> result) {
                        // A failed answer leaves the shown list and the page index as they were.
                        if (!Result.checkSuccess(getContext(), result)) {
                            mAdapter.loadMoreFail();
                            return;
                        }
                        List<Comment> commentList = result.getData();
                        LogUtils.log("onResponse: COMMENT SIZE = "+commentList.size());
                        if (mPagerIndex == 0) {
                            mCommentData.clear();
                        }
                        mCommentData.addAll(commentList);
                        // Closes any progress dialog left open, for instance one that commentLike
                        // showed.
                        DialogHelper.dismissProgressDialog();
                        mAdapter.notifyDataSetChanged();
                        if (commentList.size() >= mPagerSize) {
                            mPagerIndex++;
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        if (mCommentData.size() != 0) {
                            tvTip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        mAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 评论点赞
     */
    private void commentLike(final String ownerId, final int pos) {
        LogUtils.log("commentLike: 点赞" + ownerId);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mToken);
        params.put("commentId", ownerId);
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        String url = CoreManager.requireConfig(getContext()).MSG_PRAISE_COMMENT_ADD;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            Comment comment = mCommentData.get(pos);
                            comment.setPraiseStatus(true);
                            comment.setPraiseCount(comment.getPraiseCount() + 1);
                            mCommentData.set(pos, comment);
                            mAdapter.notifyItemChanged(pos);
                        }
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * 评论取消点赞
     */
    private void cancelLike(final String ownerId, final int pos) {
        LogUtils.log("cancelLike: 取消点赞" + ownerId);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mToken);
        params.put("commentId", ownerId);
        String url = CoreManager.requireConfig(getContext()).MSG_PRAISE_COMMENT_DELETE;

        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            Comment comment = mCommentData.get(pos);
                            comment.setPraiseStatus(false);
                            comment.setPraiseCount(comment.getPraiseCount() - 1);
                            mCommentData.set(pos, comment);
                            mAdapter.notifyItemChanged(pos);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    /**
     * Tapping one's own comment does nothing. Otherwise the author becomes the reply target that
     * addComment reads, and the input opens with a reply hint.
     */
    void onReply(int position) {
        Comment comment = mCommentData.get(position);
        if (comment.getUserId().equals(mLoginUser.getUserId())) {
            return;
        }
        mReplyId = comment.getUserId();
        mReplyName = comment.getNickName();
        showInputDialog(getString(R.string.replay) + " @" + comment.getNickName() + ": ");
    }

    /**
     * Binds one comment row. It reads the outer fragment's owner fields and calls its like
     * methods.
     */
    class CommAvatarAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

        public CommAvatarAdapter(int layoutResId, @Nullable List<Comment> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Comment item) {
            Comment bean = item;
            // Example: user A replying to B shows "A reply @B", using the R.string.replay text.
            String text = bean.getNickName();
            if (!TextUtils.isEmpty(bean.getToNickname())) {
                text = text + " " + getString(R.string.replay) + " @" + bean.getToNickname();
            }
            holder.setText(R.id.tv_name, text);
            holder.setText(R.id.tv_content, bean.getBody());
            // The author flag is visible only when both the nickname and the user id match the
            // message owner's.
            holder.setGone(R.id.flag_author, mVideoOwnerName.equals(bean.getNickName()) && (mVideoOwnerId.equals(bean.getUserId())));
            holder.setText(R.id.tv_like_number, bean.getPraiseCount() + "");
            holder.setText(R.id.tv_time, TimeUtils.getFriendlyTimeDesc(requireContext(), bean.getTime()));
            AvatarHelper.getInstance().displayCartoonAvatar(bean.getNickName(), bean.getUserId(),
                    (ImageView) holder.getView(R.id.iv_avater), false);
            LikeAnimationView likeAnimationView = (LikeAnimationView) holder.getView(R.id.iv_likes);
            likeAnimationView.setImageResource(R.mipmap.ic_trill_comm_likes, R.mipmap.zan_icon);
            likeAnimationView.start();
            // The icon pair is set first, then the liked state picks which of them shows.
            likeAnimationView.setLikeStatus(bean.isPraiseStatus() ? 1 : 0);
            likeAnimationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's current state is read at tap time, so after a successful like the
                    // next tap unlikes. The position is taken from the holder when tapped, not
                    // when the row was bound.
                    if (!bean.isPraiseStatus()) {
                        // 未点赞
                        commentLike(bean.getCommentId(), holder.getAdapterPosition());
                    } else {
                        // 已点赞，进行取消点赞
                        cancelLike(bean.getCommentId(), holder.getAdapterPosition());
                    }

                }
            });
        }
    }

    /**
     * Called after each successful post with the sheet's current comment list and the text that
     * was sent.
     */
    public interface OnUpdateCommListener {
        void updateCommStr(List<Comment> list, String commStr);
    }
}

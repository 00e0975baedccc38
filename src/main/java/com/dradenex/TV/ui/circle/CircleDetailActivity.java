/*
 * Shows one circle post in full (author, text, video or images, praise avatars and a paged comment
 * list) and lets the viewer praise it, comment on it or report it. The publisher can instead
 * delete the post or toggle its visibility and comment setting. The post arrives as a serialized
 * PublicMessage extra; setup reads it, builds the title bar and the two list adapters, then fills
 * the content and fires the praise and comment requests. Every server call sends the session
 * access token and, on success, updates the shared mPublicMessage in place, so finish can hand the
 * praise flag, delete flag and comment count back to the caller.
 */
package com.dradenex.TV.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.ImagesInnerGridViewAdapter;
import com.dradenex.TV.adapter.MultipleImagesClickListener;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.bean.circle.Comment;
import com.dradenex.TV.bean.circle.Praise;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.db.dao.CircleMessageDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadCacheUtils;
import com.dradenex.TV.util.link.HttpTextView;
import com.dradenex.TV.video.VideoPlayActivity;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.MyGridView;
import com.dradenex.TV.view.ReportDialog;
import com.dradenex.TV.view.TrillCommentInputDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 朋友圈详情
 */
public class CircleDetailActivity extends BaseActivity {

    /**
     * Backing list wrapped by mThumbAdapter; getThumbList replaces its contents in place so the
     * adapter keeps the same reference.
     */
    private final List<Praise> thumbsList = new ArrayList<>();
    /**
     * Backing list wrapped by mCommentAdapter; fetched pages are appended at the end, while a
     * comment posted here is inserted at index 0.
     */
    private final List<Comment> commentList = new ArrayList<>();
    @BindView(R.id.llOperator)
    LinearLayout mOptionLayout;
    /**
     * Praise button; its icon reflects mPublicMessage's praise flag and is swapped only after a
     * successful praise or cancel request.
     */
    @BindView(R.id.iv_thumb)
    ImageView mThumbStatus;
    /**
     * Row holding the praise avatars, shown only when the last successful praise list reply had at
     * least one entry.
     */
    @BindView(R.id.thumbs_layout)
    LinearLayout mThumbHeadLayout;
    @BindView(R.id.comment_recycler_view)
    RecyclerView mCommentRecyclerView;
    /**
     * Host for the post's media; initData inflates a video, single-image or grid layout into it
     * depending on the body type.
     */
    @BindView(R.id.content_fl)
    FrameLayout mContentLayout;
    @BindView(R.id.thumbs_recycler_view)
    RecyclerView mThumbsRecyclerView;
    @BindView(R.id.hot_comments)
    LinearLayout mHotCommentLayout;
    @BindView(R.id.comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.time_tv)
    TextView mTvTime;
    @BindView(R.id.body_tv)
    HttpTextView mTvBody;
    @BindView(R.id.nick_name_tv)
    TextView mTvNickName;
    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.iv_title_right)
    ImageView mTitleRight;
    private BaseQuickAdapter<Praise, BaseViewHolder> mThumbAdapter;
    private BaseQuickAdapter<Comment, BaseViewHolder> mCommentAdapter;
    private int pageIndex;
    /**
     * Zero-based comment page. The load-more listener increments it before fetching, and a failed
     * fetch decrements it back, never below 0, so a retry asks for the same page.
     */
    private int commentIndex;

    /**
     * Set to true only after a successful delete, and returned to the caller from finish.
     */
    private boolean isDelete;

    /**
     * The post being shown, read from the intent extra; its praise flag, visibility, comment
     * permission and comment count are changed in place after successful requests.
     */
    private PublicMessage mPublicMessage;

    /**
     * Puts the post into the intent as a Serializable extra under the same key that initView reads
     * it back from.
     */
    public static void start(Context context, PublicMessage circle, int position) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("circle_detail_msg", circle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Loaded before anything else because initData and every later request read
        // mPublicMessage.
        mPublicMessage = (PublicMessage) getIntent().getSerializableExtra("circle_detail_msg");
        iniActionBar();
        // Must run before initData: initData ends by requesting both lists, and their replies use
        // the adapters created here.
        initView();
        initData();
    }

    @Override
    public void finish() {
        // Builds the result before every finish, including the back arrow and a successful delete,
        // so the caller sees the current praise flag, delete flag and comment count.
        Intent intent = new Intent();
        intent.putExtra("IsPraise", mPublicMessage.getIsPraise());
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("commentCount", mPublicMessage.getCount().getComment());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void iniActionBar() {
        // The transparent title bar is applied only when a support action bar exists; the title
        // and buttons below are set either way.
        if (getSupportActionBar() != null) {
            setTransparentTitleBar();
        }
        TextView tvTitle = findViewById(com.dradenex.TV.R.id.tv_title_center);
        tvTitle.setText(getString(R.string.circle_detail_text));
        // The back arrow goes through finish so the result extras above are attached.
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        mTitleRight.setImageResource(R.mipmap.chat_more);
        ImageViewCompat.setImageTintList(mTitleRight, getResources().getColorStateList(R.color.black));

    }

    /**
     * Comment and praise each have an icon and a text target, and each pair shares one case below.
     */
    @OnClick({R.id.iv_thumb, R.id.iv_comment, R.id.thumb_text, R.id.comment_text, R.id.titlebar_right})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_comment:
            case R.id.comment_text:
                // The comment is built locally with the current user's id, nick name and current
                // time, so it can be shown at once; addComment adds the server id on success.
                new TrillCommentInputDialog(this, getString(R.string.enter_pinlunt), body -> {
                    Comment comment = new Comment();
                    comment.setBody(body);
                    comment.setUserId(coreManager.getSelf().getUserId());
                    comment.setNickName(coreManager.getSelf().getNickName());
                    comment.setTime(TimeUtils.sk_time_current_time());
                    addComment(comment);
                }).show();
                break;
            case R.id.iv_thumb:
            case R.id.thumb_text:
                praiseOrCancel();
                break;
            case R.id.titlebar_right: // the more button (mTitleRight)
                // The publisher sees delete plus two toggles, and anyone else sees only report.
                // The order of optionList must match the which indexes handled in the dialog
                // callback.
                boolean isPublisher = coreManager.getSelf().getUserId().equals(mPublicMessage.getUserId());
                List<String> optionList = new ArrayList<>();
                if (isPublisher) {
                    optionList.add(mContext.getResources().getString(R.string.delete));
                    // The toggle labels are chosen from the post's current visibility and comment
                    // values, so they change after a successful toggle updates mPublicMessage.
                    if (mPublicMessage.getVisible() == 2) {
                        optionList.add("设置公开");
                    } else {
                        optionList.add("设置私密");
                    }
                    if (mPublicMessage.getIsAllowComment() == 1) {
                        optionList.add("允许评论");
                    } else {
                        optionList.add("禁止评论");
                    }
                } else {
                    optionList.add(mContext.getResources().getString(R.string.report));
                }

                // which is the index into optionList. For the publisher, 0 deletes, 1 toggles
                // visibility and 2 toggles the comment setting; for anyone else, any choice opens
                // the report dialog.
                BaseFromBottomDialog moreDialog = new BaseFromBottomDialog(mContext, optionList.toArray(new String[0]), (which) -> {
                    if (isPublisher) {
                        if (which == 0) {
                            deleteMsg();
                        } else if (which == 1) {
                            setCirclePrivate(mPublicMessage.getMessageId());
                        } else if (which == 2) {
                            setCircleComment(mPublicMessage.getMessageId());
                        }
                    } else {
                        new ReportDialog(mContext, false, false, report -> report(report)).show();
                    }
                });
                moreDialog.show();
                break;
        }
    }

    /**
     * Asks the server to flip the post's comment permission. The local value changes only when the
     * reply's result code is 1, so a failed request leaves the menu showing the old state.
     */
    private void setCircleComment(String messageId) {
        if (messageId == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("msgId", messageId);
        // For example, a current value of 1 sends "0", while 0 or any other value sends "1".
        final int isComment = mPublicMessage.getIsAllowComment() == 1 ? 0 : 1;
        params.put("isAllowComment", "" + isComment);
        String url = CoreManager.requireConfig(MyApplication.getInstance()).CIRCLE_SET_COMMENT;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            mPublicMessage.setIsAllowComment(isComment);
                            ToastUtil.showToast(mContext, "设置成功");
                        } else {
                            ToastUtil.showToast(mContext, "设置失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Asks the server to flip the post's visibility, and copies the new value into mPublicMessage
     * only when the reply's result code is 1.
     */
    private void setCirclePrivate(String messageId) {
        if (messageId == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("msgId", messageId);
        // For example, a current value of 1 sends "2", while 2 or any other value sends "1".
        final int visible = mPublicMessage.getVisible() == 1 ? 2 : 1;
        params.put("visible", "" + visible);
        String url = CoreManager.requireConfig(MyApplication.getInstance()).CIRCLE_SET_PRIVATE;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            mPublicMessage.setVisible(visible);
                            ToastUtil.showToast(mContext, "设置成功");
                        } else {
                            ToastUtil.showToast(mContext, "设置失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Deletes the post on the server with a progress dialog that both callbacks dismiss. On
     * success it also removes the cached copy, marks isDelete and closes the screen, so finish
     * reports the deletion.
     */
    private void deleteMsg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", mPublicMessage.getMessageId());
        // The cast requires mContext to be this activity.
        DialogHelper.showDefaulteMessageProgressDialog((Activity) mContext);

        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getInstance()).CIRCLE_MSG_DELETE).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                if (Result.checkSuccess(mContext, result)) {
                    // The local database copy is removed as well, so the deleted post is not shown
                    // again from the cache.
                    CircleMessageDao.getInstance().deleteMessage(mPublicMessage.getMessageId());
                    isDelete = true;
                    // Releases any playing video before the screen closes.
                    JCVideoPlayer.releaseAllVideos();
                    finish();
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
     * Reports the post's author, not the message itself: toUserId is the publisher's id and the
     * reason is the chosen report id sent as text.
     */
    private void report(Report report) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mPublicMessage.getUserId());
        params.put("reason", String.valueOf(report.getReportId()));

        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getInstance()).USER_REPORT).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (Result.checkSuccess(mContext, result)) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.report_success));
                }
            }

            // Network errors are ignored here, so a failed report shows nothing.
            @Override
            public void onError(Call call, Exception e) {
            }
        });

    }

    /**
     * Chooses the add or delete praise URL from the current flag. On success it swaps the icon,
     * flips the flag between 0 and 1, and refetches the avatar list one second later.
     */
    private void praiseOrCancel() {
        // 如果是没有赞则要添加
        final boolean isPraise = mPublicMessage.getIsPraise() == 0;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", mPublicMessage.getMessageId());
        // 点赞
        String url;
        if (isPraise) {
            url = CoreManager.requireConfig(MyApplication.getInstance()).MSG_PRAISE_ADD;
        } else {// 取消赞
            url = CoreManager.requireConfig(MyApplication.getInstance()).MSG_PRAISE_DELETE;
        }
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (Result.checkSuccess(mContext, result)) {
                    mThumbStatus.setImageResource(isPraise ? R.mipmap.ic_likes1 : R.mipmap.iv_like);
                    mPublicMessage.setIsPraise(isPraise ? 1 : 0);
                    // The list is reloaded from the server rather than changed locally;
                    // postDelayed runs getThumbList on the main thread through the button's
                    // handler.
                    mThumbStatus.postDelayed(CircleDetailActivity.this::getThumbList, 1000);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(mContext);
            }
        });

    }

    /**
     * Posts a new comment; the reply's data is taken as the new comment id.
     */
    private void addComment(final Comment comment) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", mPublicMessage.getMessageId());
        params.put("body", comment.getBody());

        HttpUtils.post().url(coreManager.getConfig().MSG_COMMENT_ADD).params(params).build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            comment.setCommentId(result.getData());
                            // The new comment goes to the top of the list without a refetch, so
                            // the pages already loaded stay as they are.
                            commentList.add(0, comment);
                            mCommentAdapter.notifyDataSetChanged();

                            // The count is increased locally and the header is refreshed; finish
                            // returns this same count to the caller.
                            mPublicMessage.getCount().setComment(mPublicMessage.getCount().getComment() + 1);
                            mTvCommentCount.setText(getResources().getString(R.string.total_comment_count, mPublicMessage.getCount().getComment()));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void initView() {
        // The per-item operator row and hot comments section are hidden on this full-post screen.
        mOptionLayout.setVisibility(View.GONE);
        mHotCommentLayout.setVisibility(View.GONE);

        // Lifts the line limit so the whole body is shown.
        mTvBody.setMaxLines(10000);

        // Praise avatars run in one horizontal row.
        mThumbsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mThumbsRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置默认的动画

        mThumbAdapter = new BaseQuickAdapter<Praise, BaseViewHolder>(R.layout.item_layout_thumbs_list, thumbsList) {

            @Override
            protected void convert(BaseViewHolder helper, Praise item) {
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.item_thumb_avatar));
            }
        };

        mThumbsRecyclerView.setAdapter(mThumbAdapter);

        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mCommentAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_layout_comment_list, commentList) {

            @Override
            protected void convert(BaseViewHolder helper, Comment item) {
                // 设置头像信息
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.item_comment_avatar));
                helper.setText(R.id.item_comment_name, item.getNickName());
                helper.setText(R.id.item_comment_body, item.getBody());
                helper.setText(R.id.item_comment_time, TimeUtils.getFriendlyTimeDesc(mContext, item.getTime()));

            }
        };
        // Load-more increments the page before fetching; getCommentList rolls it back if the fetch
        // fails.
        mCommentAdapter.setOnLoadMoreListener(() -> {
            commentIndex++;
            getCommentList();
        }, mCommentRecyclerView);
        mCommentRecyclerView.setAdapter(mCommentAdapter);

    }

    private void initData() {
        mTvNickName.setText(mPublicMessage.getNickName());
        // The text view is shown only when the body exists and its text is non-empty; otherwise it
        // is hidden.
        if (mPublicMessage.getBody() != null && !TextUtils.isEmpty(mPublicMessage.getBody().getText())) {
            mTvBody.setUrlText(mPublicMessage.getBody().getText());
            mTvBody.setVisibility(View.VISIBLE);
        } else {
            mTvBody.setVisibility(View.GONE);
        }

        // A praise flag of 0 shows the unliked icon, and any other value shows the liked one.
        mThumbStatus.setImageResource(mPublicMessage.getIsPraise() == 0 ? R.mipmap.iv_like : R.mipmap.ic_likes1);
        mTvTime.setText(TimeUtils.getFriendlyTimeDesc(mContext, mPublicMessage.getTime()));
        AvatarHelper.getInstance().displayAvatar(mPublicMessage.getUserId(), mAvatar);
        mTvCommentCount.setText(getResources().getString(R.string.total_comment_count, mPublicMessage.getCount().getComment()));
        mContentLayout.setVisibility(View.VISIBLE);

        // 4: 视频, 2: 图片
        if (mPublicMessage.getBody() != null && mPublicMessage.getBody().getType() == 4) {
            View view = LayoutInflater.from(this).inflate(R.layout.p_msg_item_normal_video, mContentLayout, true);
            ImageView thumb = view.findViewById(R.id.thumb);
            view.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback always gets the first video's original value, not the videoUrl
                    // worked out below.
                    VideoPlayActivity.Companion.start(mContext, mPublicMessage.getFirstVideo());
                }
            });
            // videoUrl is used only to fetch a thumbnail: when the cache lookup returns the first
            // video unchanged, the application proxy's URL for it is used instead.
            String videoUrl = UploadCacheUtils.get(mContext, mPublicMessage.getFirstVideo());
            if (videoUrl.equals(mPublicMessage.getFirstVideo())) {
                videoUrl = MyApplication.getProxy(mContext).getProxyUrl(mPublicMessage.getFirstVideo());
            }
            // Without an image thumbnail, a frame is taken from the video; with one, that image is
            // loaded with a gray placeholder for both loading and error.
            if (TextUtils.isEmpty(mPublicMessage.getFirstImageThumbnail())) {
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(videoUrl, thumb);
            } else {
                ImageLoadHelper.showImageWithPlaceHolder(mContext, mPublicMessage.getFirstImageThumbnail(),
                        R.mipmap.default_gray, R.mipmap.default_gray, thumb);
            }
        } else if (mPublicMessage.getBody() != null && mPublicMessage.getBody().getType() == 2) {
            List<PublicMessage.Resource> images = mPublicMessage.getBody().getImages();
            if (!CollectionUtils.isEmpty(images)) {
                // One image gets a single center-cropped view; two or more use a grid whose item
                // clicks are handled by MultipleImagesClickListener. An empty or null list
                // inflates nothing.
                if (images.size() == 1) {
                    View view = LayoutInflater.from(this).inflate(R.layout.p_msg_item_normal_single_img, mContentLayout, true);
                    RoundedImageView imageView = view.findViewById(R.id.image_view);
                    ImageLoadHelper.showImageCenterCrop(mContext, mPublicMessage.getFirstImageThumbnail(),
                            R.mipmap.default_gray, R.mipmap.image_download_fail_icon, imageView);
                    view.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, SingleImagePreviewActivity.class);
                        // The preview receives the same first-image thumbnail URI that is
                        // displayed.
                        intent.putExtra("image_uri", mPublicMessage.getFirstImageThumbnail());
                        startActivity(intent);
                    });
                } else {
                    View view = LayoutInflater.from(this).inflate(R.layout.p_msg_item_normal_multi_img, mContentLayout, true);
                    MyGridView gridView = view.findViewById(R.id.grid_view);
                    ImagesInnerGridViewAdapter innerAdapter = new ImagesInnerGridViewAdapter(mContext, images);
                    gridView.setAdapter(innerAdapter);
                    gridView.setOnItemClickListener(new MultipleImagesClickListener(mContext, images));
                }
            }
        }
        // Both lists are requested only after the content is set up, and they rely on the adapters
        // built in initView.
        getThumbList();
        getCommentList();
    }

    private void getThumbList() {
        // The list is cleared when a reply succeeds, so each reply replaces the praises instead of
        // adding to them. pageIndex is never assigned here, so the request always uses 0.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        params.put("messageId", mPublicMessage.getMessageId());
        HttpUtils.get().url(coreManager.getConfig().MSG_PRAISE_LIST).params(params).build()
                .execute(new ListCallback<Praise>(Praise.class) {

                    @Override
                    public void onResponse(ArrayResult<Praise> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            thumbsList.clear();
                            thumbsList.addAll(result.getData());
                            mThumbAdapter.notifyDataSetChanged();
                            // The avatar row is hidden for an empty reply; a failed reply leaves
                            // the list and row as they were.
                            if (thumbsList.isEmpty()) {
                                mThumbHeadLayout.setVisibility(View.GONE);
                            } else {
                                mThumbHeadLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed praise request shows a toast and leaves the current avatars in
                        // place.
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.tip_praise_load_error));
                    }
                });
    }

    /**
     * Fetches one page of 20 comments for commentIndex and appends it to commentList, then tells
     * the adapter whether more pages may exist.
     */
    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(commentIndex));
        params.put("pageSize", String.valueOf(20));
        params.put("messageId", mPublicMessage.getMessageId());
        HttpUtils.get().url(coreManager.getConfig().MSG_COMMENT_LIST).params(params).build().execute(new ListCallback<Comment>(Comment.class) {

            @Override
            public void onResponse(ArrayResult<Comment> result) {
                // On a failed result the page index is rolled back and load-more is marked failed,
                // so the next scroll retries the same page.
                if (!Result.checkSuccess(mContext, result)) {
                    if (commentIndex > 0) {
                        commentIndex--;
                    }
                    mCommentAdapter.loadMoreFail();
                    return;
                }
                commentList.addAll(result.getData());
                mCommentAdapter.notifyDataSetChanged();
                // A short page ends paging. With 20 per page, a reply of 13 items calls
                // loadMoreEnd, while a full 20 calls loadMoreComplete and allows the next page. An
                // empty list after the first page also ends paging.
                if (commentList.isEmpty() || result.getData().size() < 20) {
                    mCommentAdapter.loadMoreEnd();
                } else {
                    mCommentAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors roll back the page the same way as a failed result and show the
                // load-error toast.
                if (commentIndex > 0) {
                    commentIndex--;
                }
                mCommentAdapter.loadMoreFail();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.tip_praise_load_error));
            }
        });
    }

}

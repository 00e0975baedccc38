/*
 * Shows one resource post that can have a provide side and a demand side, and lets the user switch
 * between them. It also handles likes, saves, comments, sharing and forward counting against
 * endpoints from coreManager's config. Start-up either fetches the post by id or reads a
 * serialized DemandsListResp from the intent; initDetail then fills the header, and initRadio
 * picks a side and calls onChecked to render it. Most actions read the type field to decide which
 * side they act on. A finished share arrives as a MessageEventShare on the EventBus and drives a
 * Handler loop that sends forward-count requests one after another. Successful changes set
 * changedStatus, and finish then hands the updated post back to the caller.
 */
package com.dradenex.TV.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.bbs.Demands;
import com.dradenex.TV.bean.bbs.DemandsListResp;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.bean.circle.Comment;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.UserProfileActivity;
import com.dradenex.TV.ui.tool.MultiImagePreviewActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.SpannableStringUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.TrillCommentInputDialog;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps the loaded post in mDemandsListResp and the comment list and page in shared fields.
 * initAdapter must run before anything renders, because onChecked and every comment callback write
 * through mCommentAdapter.
 */
public class NeedsDetailActivity extends BaseActivity {
    /**
     * These two values are the ones stored in the type field; addResourceForward compares type
     * with the literal 1, which is PROVIDER_TYPE.
     */
    private static final int PROVIDER_TYPE = 1;
    private static final int DEMAND_TYPE = 0;

    /**
     * Passes only the id, so initView fetches the post from the server, and with no type extra the
     * screen falls back to PROVIDER_TYPE.
     */
    public static void startNeedDetailActivity(Context ctx, String rid) {
        Intent intent = new Intent(ctx, NeedsDetailActivity.class);
        intent.putExtra("item_resource_id", rid);
        ctx.startActivity(intent);
    }

    /**
     * The type extra is DEMAND_TYPE only when name equals the type_resource_need string exactly;
     * any other name, null included, selects PROVIDER_TYPE.
     */
    public static void startNeedDetailActivity(Context ctx, String rid, String name) {
        Intent intent = new Intent(ctx, NeedsDetailActivity.class);
        intent.putExtra("item_resource_id", rid);
        if (TextUtils.equals(name, ctx.getResources().getString(R.string.type_resource_need))) {
            intent.putExtra("item_resource_type", DEMAND_TYPE);
        } else {
            intent.putExtra("item_resource_type", PROVIDER_TYPE);
        }
        ctx.startActivity(intent);
    }

    @BindView(R.id.reply_tv)
    TextView mCountReplay;

    @BindView(R.id.count_detail)
    TextView mCountDetail;

    @BindView(R.id.rv_images)
    LinearLayout mImagesContainer;

    @BindView(R.id.content_desc)
    TextView mTvPublishContent;

    @BindView(R.id.publish_time)
    TextView mTvTime;

    @BindView(R.id.user_avatar)
    CircleImageView mUserAvatar;

    @BindView(R.id.user_name)
    TextView mTvUserName;

    @BindView(R.id.thumb_text)
    TextView mBtnThumb;

    @BindView(R.id.btn_collection)
    TextView mBtnCollection;

    @BindView(R.id.title_radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.rb_resource_provide)
    RadioButton mResourceProvide;

    @BindView(R.id.rb_resource_need)
    RadioButton mResourceNeed;

    @BindView(R.id.rv_comm)
    RecyclerView mRecyclerView;

    @BindView(R.id.radio_line)
    View mRadioLine;

    @BindView(R.id.tv_save_count)
    TextView mSaveCount;

    @BindView(R.id.tv_transmit_count)
    TextView mForwardCount;

    /**
     * Null until the intent extra or the detail request supplies it; many handlers return early
     * while it is null, and finish returns this same object to the caller.
     */
    private DemandsListResp mDemandsListResp;
    private BaseQuickAdapter<Comment, BaseViewHolder> mCommentAdapter;
    /**
     * Zero-based comment page for getCommentList; load-more increments it, and while it is zero
     * the next request clears the list first.
     */
    private int mPageIndex;
    /**
     * Number of forward requests still to send in the Handler loop; alterType sets it from each
     * share event and the Handler decrements it before each request.
     */
    private int mShareCount = 0;
    /**
     * The adapter wraps this same list, so it is changed in place and followed by notify calls
     * rather than being replaced.
     */
    private List<Comment> mCommentList = new ArrayList<>();

    /**
     * 资源需求和资源库切换的状态
     * 0 资源需求  1 资源供给
     */
    private int type;

    private static final int ADD_RESOURCE_FORWARD = 2;

    /**
     * Runs one step of the forward loop per message: while mShareCount is positive it decrements
     * it and calls addResourceForward, whose response posts the next message. With a count of 3,
     * three messages each send one request, leaving the count at 2, 1 and 0, and the fourth
     * message finds 0 and stops. Returning false hands the message on to the Handler's own
     * handleMessage, which does nothing by default.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_RESOURCE_FORWARD:
                    if (mShareCount <= 0) {
                        return false;
                    }
                    mShareCount--;
                    addResourceForward();
                    break;
            }
            return false;
        }
    });

    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;

    @BindView(R.id.line)
    View line;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        //修改状态栏颜色
        StatusBarUtil.darkMode(this);
        Bundle bundle = getIntent().getExtras();
        // Must come before either branch below, since both can reach onChecked and getCommentList,
        // which use mCommentAdapter.
        initAdapter();
        if (bundle != null) {
            mDemandsListResp = (DemandsListResp) bundle.getSerializable("item_resource");
            // Defaults to PROVIDER_TYPE when no type extra was given; initRadio later switches to
            // DEMAND_TYPE if the post has no provide side.
            type = bundle.getInt("item_resource_type", PROVIDER_TYPE);
            String itemResourceId = bundle.getString("item_resource_id");
            // An id means the post comes from the server. Otherwise the serialized item_resource
            // extra is shown directly, and if that is absent too, initDetail returns without
            // rendering anything.
            if (!TextUtils.isEmpty(itemResourceId)) {
                getNeedDetailActivity(itemResourceId);
            } else {
                initDetail();
            }
        }


        // Black tint while loading; initDetail replaces it with grey once a post is shown.
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.black_33));
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered here and unregistered in finish(), so share events stop once the screen
        // starts closing; onDestroy unregisters it when the activity ends without finish().
        EventBus.getDefault().register(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_needs_detail;
    }

    /**
     * Fills the header from post-level fields, then lets initRadio choose a side, then reloads
     * comments. The order matters because getCommentList reads type, which initRadio may change.
     */
    private void initDetail() {
        if (mDemandsListResp == null) {
            return;
        }
        setWhiteTitleBar(mDemandsListResp.getNickName());
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        mTvUserName.setText(mDemandsListResp.getNickName());
        mTvTime.setText(TimeUtils.getBBSTimeDesc(mContext, mDemandsListResp.getTime()));
        AvatarHelper.getInstance().displayUrl(mDemandsListResp.getHeadUrl(), mUserAvatar);
        initRadio();
        getCommentList();
    }

    private void initRadio() {
        if (mDemandsListResp == null) {
            return;
        }
        // A missing side hides its button and the divider, so a post with only one side shows a
        // single button.
        if (mDemandsListResp.getProvide() == null) {
            mRadioLine.setVisibility(View.GONE);
            mResourceProvide.setVisibility(View.GONE);
        }
        if (mDemandsListResp.getDemand() == null) {
            mRadioLine.setVisibility(View.GONE);
            mResourceNeed.setVisibility(View.GONE);
        }

        // The provide side is used only when it was requested and exists. Otherwise the demand
        // side is used, and type is forced to DEMAND_TYPE so later requests target the side on
        // screen. If neither side exists, nothing is checked and type keeps its value.
        if (type == PROVIDER_TYPE && mDemandsListResp.getProvide() != null) {
            onChecked(mDemandsListResp.getProvide());
            updateNeedCount(mDemandsListResp.getProvide());
            mResourceProvide.setChecked(true);
        } else {
            if (mDemandsListResp.getDemand() != null) {
                type = DEMAND_TYPE;
                onChecked(mDemandsListResp.getDemand());
                updateNeedCount(mDemandsListResp.getDemand());
                mResourceNeed.setChecked(true);
            }
        }
        // Registered after the initial setChecked, so that programmatic check does not run
        // onChecked and updateNeedCount a second time.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_resource_need) {
                type = DEMAND_TYPE;
                onChecked(mDemandsListResp.getDemand());
                updateNeedCount(mDemandsListResp.getDemand());
            } else {
                type = PROVIDER_TYPE;
                onChecked(mDemandsListResp.getProvide());
                updateNeedCount(mDemandsListResp.getProvide());
            }
        });
    }

    /**
     * Builds the comment list with like toggling, delete on long-press for one's own comments, and
     * paged loading through getCommentList.
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCommentAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>
                (R.layout.item_layout_comment_list, mCommentList) {
            @Override
            protected void convert(BaseViewHolder helper, Comment bean) {
                helper.setText(R.id.item_comment_name, bean.getNickName());
                helper.setText(R.id.item_comment_body, bean.getBody());

                // The like icon shows the comment's isPraise flag; addOnClickListener routes taps
                // on it to the item-child listener below.
                helper.setVisible(R.id.like_layout, true);
                helper.setImageResource(R.id.like_layout,
                        bean.getIsPraise() ? R.mipmap.ic_trill_comm_likes : R.mipmap.ic_trill_comm_unlikes);
                helper.addOnClickListener(R.id.like_layout);
                helper.setText(R.id.item_comment_time, TimeUtils.getFriendlyTimeDesc(mContext, bean.getTime()));
                AvatarHelper.getInstance().displayAvatar(bean.getUserId(),
                        (ImageView) helper.getView(R.id.item_comment_avatar));
            }
        };
        // position indexes mCommentList directly, which holds because the adapter was built on
        // that same list.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.like_layout) {
                processLike(position, mCommentList.get(position));
            }
        });

        // Only comments whose user id isMe accepts get the delete dialog; for all others,
        // returning false leaves the long press unconsumed.
        mCommentAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (isMe(mCommentList.get(position).getUserId())) {
                new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.prompt_title))
                        .setMessage("删除不可恢复，是否继续删除？")
                        .setCancelable(true)
                        .setNegativeButton("取消", null)
                        .setPositiveButton(getResources().getString(R.string.delete), (dialog, which) -> deleteComment(position, mCommentList.get(position)))
                        .create().show();
                return true;
            }
            return false;
        });

        // Each load-more asks for the next page; getCommentList appends that page to the list.
        mCommentAdapter.setOnLoadMoreListener(() -> {
            mPageIndex++;
            getCommentList();
        }, mRecyclerView);

        mRecyclerView.setAdapter(mCommentAdapter);
    }

    /**
     * Uses the unlike endpoint when the comment is already liked and the like endpoint otherwise.
     * On success it flips isPraise on the list entry at position and redraws only that row; a
     * failure leaves the icon unchanged.
     */
    private void processLike(int position, Comment comment) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", comment.getCommentId());

        String url;
        if (comment.getIsPraise()) {
            url = coreManager.getConfig().RESOURCE_ADD_COMMENT_UNLIKE;
        } else {
            url = coreManager.getConfig().RESOURCE_ADD_COMMENT_LIKE;
        }
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            mCommentList.get(position).setIsPraise(!comment.getIsPraise());
                            mCommentAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Toggles the like on the side selected by type. isPraise is an int where 0 means not liked
     * and any other value means liked. On success the flag flips between 0 and 1, changedStatus is
     * set, and the button and count line are redrawn. Example: isPraise 0 sends RESOURCE_LIKE and
     * becomes 1; isPraise 2 sends RESOURCE_UNLIKE and becomes 0.
     */
    private void processLike() {
        if (mDemandsListResp == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        Demands demands = type == DEMAND_TYPE ?
                mDemandsListResp.getDemand() : mDemandsListResp.getProvide();
        params.put("rId", demands.getRid());

        String url;
        if (type == DEMAND_TYPE) {
            url = mDemandsListResp.getDemand().getIsPraise() == 0 ?
                    coreManager.getConfig().RESOURCE_LIKE : coreManager.getConfig().RESOURCE_UNLIKE;
        } else {
            url = mDemandsListResp.getProvide().getIsPraise() == 0 ?
                    coreManager.getConfig().RESOURCE_LIKE : coreManager.getConfig().RESOURCE_UNLIKE;
        }

        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            changedStatus = true;
                            if (type == DEMAND_TYPE) {
                                mDemandsListResp.getDemand().setIsPraise(
                                        mDemandsListResp.getDemand().getIsPraise() != 0 ? 0 : 1);
                                updateThumbStatus(mDemandsListResp.getDemand());
                                updateCountDetail(mDemandsListResp.getDemand());
                            } else {
                                mDemandsListResp.getProvide().setIsPraise(
                                        mDemandsListResp.getProvide().getIsPraise() != 0 ? 0 : 1);
                                updateThumbStatus(mDemandsListResp.getProvide());
                                updateCountDetail(mDemandsListResp.getProvide());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Saves the post as one collection entry: a one-object JSON array, serialized into the emoji
     * parameter, that carries the post's head URL and id. On success it sets changedStatus and
     * shows a toast; a network error shows the standard net-error toast.
     */
    private void processCollection() {
        if (mDemandsListResp == null) {
            return;
        }


        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("type", String.valueOf(5));
        object.put("collectType", 3);
        object.put("url", mDemandsListResp.getHeadUrl());
        object.put("collectContent", mDemandsListResp.getId());
        object.put("msg", "");
        array.add(object);

        Map<String, String> params = new HashMap<>();
        params.put("emoji", JSON.toJSONString(array));
        HttpUtils.get().url(coreManager.getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            changedStatus = true;
                            ToastUtilsNew.getInstance(mContext).showToastView(mContext, getResources().getString(R.string.save_success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * Posts the id to RESOURCE_LIST, which answers with a list. Only the first entry is used, and
     * an empty or null list leaves the screen unrendered. The progress dialog is dismissed on both
     * the response and the error path. On a failed result, the server message replaces the body
     * text and the divider is hidden.
     */
    private void getNeedDetailActivity(String reId) {
        Map<String, String> params = new HashMap<>();
        params.put("reId", reId);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(coreManager.getConfig().RESOURCE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<DemandsListResp>(DemandsListResp.class) {
                    @Override
                    public void onResponse(ArrayResult<DemandsListResp> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            List<DemandsListResp> data = result.getData();
                            if (data != null && data.size() > 0) {
                                mDemandsListResp = data.get(0);
                                initDetail();
                            }
                        } else {
                            mTvPublishContent.setText(result.getResultMsg());
                            line.setVisibility(View.GONE);
                            showToast(result.getResultMsg());

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * setCompoundDrawables draws each drawable at its own bounds, so the icon's bounds are set to
     * 16 dp square first.
     */
    private void updateThumbStatus(Demands demands) {
        Drawable drawableLeft = getResources().getDrawable(demands.getIsPraise() == 0 ?
                R.mipmap.ic_trill_comm_unlikes : R.mipmap.ic_trill_comm_likes);
        drawableLeft.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        mBtnThumb.setCompoundDrawables(drawableLeft, null, null, null);
        String zan = demands.getIsPraise() == 0 ? "点赞" : "取消赞";
        mBtnThumb.setText(zan);
    }

    /**
     * Same sizing as the like button; isCollect 0 selects the not-collected icon and label.
     */
    private void updateCollectionStatus(Demands demands) {
        Drawable drawableLeft = getResources().getDrawable(demands.getIsCollect() == 0 ?
                R.mipmap.collect01 : R.mipmap.collect02);
        drawableLeft.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        mBtnCollection.setCompoundDrawables(drawableLeft, null, null, null);
        String tv = demands.getIsCollect() == 0 ? "收藏" : "取消收藏";
        mBtnCollection.setText(tv);
    }

    /**
     * On success it removes the entry at the position captured when the dialog opened, animates
     * that row out, and recounts the total.
     */
    private void deleteComment(int position, Comment comment) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", comment.getCommentId());
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_COMMENT_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.delete_success));
                            mCommentList.remove(position);
                            mCommentAdapter.notifyItemRemoved(position);
                            updateTotalComments();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Requests page mPageIndex, 20 comments a page, for the current side's rId and appends the
     * result to mCommentList. Page zero clears the list first, so it also drops the comments
     * onChecked copied from the post.
     */
    private void getCommentList() {
        if (mPageIndex == 0) {
            mCommentList.clear();
        }
        Map<String, String> params = new HashMap<>();
        Demands demands = type == DEMAND_TYPE ?
                mDemandsListResp.getDemand() : mDemandsListResp.getProvide();

        params.put("rId", demands.getRid());
        params.put("pageIndex", mPageIndex + "");
        params.put("pageSize", 20 + "");

        HttpUtils.get()
                .params(params)
                .url(coreManager.getConfig().RESOURCE_COMMENT_LIST)
                .build()
                .execute(new ListCallback<Comment>(Comment.class) {
                    @Override
                    public void onResponse(ArrayResult<Comment> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // Null data marks the load-more as failed and leaves the list as it
                            // was.
                            if (result.getData() == null) {
                                mCommentAdapter.loadMoreFail();
                                return;
                            }

                            mCommentList.addAll(result.getData());
                            mCommentAdapter.notifyDataSetChanged();
                            // A full page of 20 keeps load-more enabled; a shorter page, including
                            // an empty one, ends it. Example: 45 comments load as 20, 20 and 5,
                            // and the third call ends paging.
                            if (result.getData().size() == 20) {
                                mCommentAdapter.loadMoreComplete();
                            } else {
                                mCommentAdapter.loadMoreEnd();
                            }

                            updateTotalComments();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Builds a radio button with no check mark, centred text, the selector background and the
     * selector text colours, under the given view id.
     */
    @NonNull
    private RadioButton getRadioButton(String text, int id) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setButtonDrawable(null);
        radioButton.setId(id);
        radioButton.setTextColor(getResources().getColorStateList(R.color.tv_textcolor_selector));
        radioButton.setBackground(getResources().getDrawable(R.drawable.selector_needs_detail_title));
        radioButton.setText(text);
        return radioButton;
    }

    /**
     * Renders one side: body text, image row, like and collect buttons, count line, and the
     * comments embedded in that side. It returns early for null, so a missing side leaves the
     * screen as it was.
     */
    private void onChecked(Demands demands) {
        if (demands == null) {
            return;
        }
        mTvPublishContent.setText(demands.getBody());
        List<String> imagesList = demands.getPicture();
        // The image row is rebuilt only when the picture list is non-null. Empty URLs are skipped
        // but still count toward the index of later images.
        if (imagesList != null) {
            mImagesContainer.removeAllViews();
            for (int i = 0; i < imagesList.size(); i++) {
                String imageUrl = imagesList.get(i);
                if (!TextUtils.isEmpty(imageUrl)) {
                    //填充布局
                    View view = LayoutInflater.from(mContext)
                            .inflate(R.layout.item_image_for_resource, null);
                    ImageView iv = view.findViewById(R.id.image_iv);
                    ImageLoadHelper.loadImageDontAnimateWithPlaceholder(
                            mContext,
                            imageUrl,
                            R.mipmap.default_gray,
                            iv::setImageDrawable,
                            e -> iv.setImageResource(R.mipmap.default_gray)
                    );
                    // Copied into an effectively final local so the lambda can capture it. The
                    // preview gets the whole list and this index, so with pictures a, an empty
                    // URL, then c, tapping c opens the preview at position 2.
                    int finalI = i;
                    iv.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                        intent.putExtra("images", (Serializable) imagesList);
                        intent.putExtra("position", finalI);
                        intent.putExtra("change_selected", false);
                        startActivity(intent);
                    });
                    mImagesContainer.addView(view);
                }
            }
        }
        updateThumbStatus(demands);
        updateCollectionStatus(demands);

        updateCountDetail(demands);
        updateTotalComments();

        // Replaces the adapter contents with the comments embedded in this side.
        mCommentList.clear();
        mCommentList.addAll(demands.getComments());
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Counts only the comments loaded into mCommentList, so after two full pages it shows 40. The
     * count digits are passed to SpannableStringUtil.highlight together with the colour #bbbbbb.
     */
    private void updateTotalComments() {
        String countReply = getResources().getString(R.string.total_comment_count, mCommentList.size());
        mCountReplay.setText(SpannableStringUtil.highlight(
                mContext, countReply, mCommentList.size() + "",
                "#bbbbbb", 0, 0));
    }

    /**
     * Joins the three formatted counts with four spaces and places colour spans at offsets
     * computed from their lengths. Example: with lengths 5, 5 and 6 the total is 24 characters,
     * and the spans cover 1 to 5, 11 to 16 and 20 to 24.
     */
    private void updateCountDetail(Demands demands) {
        String thumbCount = getResources().getString(R.string.format_zan, demands.getPraise());
        String transformCount = getResources().getString(R.string.format_forward, demands.getForward());
        String collectionCount = getResources().getString(R.string.format_like, demands.getCollect());

        String total = thumbCount + "    " + transformCount + "    " + collectionCount;
        SpannableString spannableString = new SpannableString(total);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_bb)), 1,
                thumbCount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_bb)),
                6 + thumbCount.length(),
                6 + thumbCount.length() + transformCount.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_bb)),
                10 + thumbCount.length() + transformCount.length(),
                total.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mCountDetail.setText(spannableString);
    }

    /**
     * Sets the plain numbers beside the save and forward labels; unlike the count line, it shows
     * no like count.
     */
    private void updateNeedCount(Demands demands) {
        mSaveCount.setText(demands.getCollect() + "");
        mForwardCount.setText(demands.getForward() + "");
    }

    /**
     * The save label and the collection button both call processCollection. The avatar, name and
     * time all open the poster's profile.
     */
    @OnClick({
            R.id.tv_transmit,
            R.id.tv_save,
            R.id.btn_collection,
            R.id.thumb_text,
            R.id.comment_tv,
            R.id.user_avatar,
            R.id.user_name,
            R.id.publish_time
    })
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection:
                processCollection();
                break;
            case R.id.thumb_text:
                processLike();
                break;
            case R.id.comment_tv:
                showInputDialog("");
                break;
            case R.id.publish_time:
            case R.id.user_name:
            case R.id.user_avatar:
                if (mDemandsListResp == null) {
                    return;
                }
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("userId", mDemandsListResp.getUserId());
                intent.putExtra("nickName", mDemandsListResp.getNickName());
                intent.putExtra("fromAddType", 13);
                intent.putExtra("isExistAttention", "");

                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.tv_transmit:
                if (mDemandsListResp == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.tv_save:
                processCollection();
                break;
            default:
                break;
        }
    }

    /**
     * The typed text is passed to addComment, and the keyboard is requested to open together with
     * the dialog.
     */
    private void showInputDialog(String content) {
        TrillCommentInputDialog dialog = new TrillCommentInputDialog(this, content, this::addComment);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

    /**
     * Posts the comment for the side selected by type. On success it appends a locally built
     * comment (the own nickname and user id, the current time, an empty commentId) instead of
     * reloading the list. It is added at the end, which matches notifyItemInserted at size minus
     * one.
     */
    private void addComment(String body) {
        if (mDemandsListResp == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        Demands demands = type == DEMAND_TYPE ?
                mDemandsListResp.getDemand() : mDemandsListResp.getProvide();
        params.put("rId", demands.getRid());

        HttpUtils.get().url(coreManager.getConfig().RESOURCE_ADD_COMMENT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                            Comment comment = new Comment();
                            comment.setBody(body);
                            comment.setNickName(coreManager.getSelf().getNickName());
                            comment.setUserId(coreManager.getSelf().getUserId());
                            comment.setTime(System.currentTimeMillis());
                            comment.setCommentId("");
                            mCommentList.add(comment);
                            mCommentAdapter.notifyItemInserted(mCommentList.size() - 1);
                            updateTotalComments();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Writes title and url on every call before showing the dialog. The dialog is created once,
     * and its listener reads these fields when a button is tapped, so each reuse follows the side
     * selected at the latest opening. Callers check mDemandsListResp for null first.
     */
    private void showShareDialog() {
        url = coreManager.getConfig().SHARE_RESOURCE + mDemandsListResp.getId();
        title = type == DEMAND_TYPE ? getResources().getString(R.string.type_resource_need) :
                getResources().getString(R.string.type_resource_provide);

        if (shareAndSaveBBSDialog == null) {
            // Every action except shareMeCircle closes the dialog right after it acts.
            shareAndSaveBBSDialog = new ShareAndSaveBBSDialog(mContext, new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {
                @Override
                public void shareClick() {
                    shareAndSaveBBSDialog.onShareFriend(NeedsDetailActivity.this
                            , mDemandsListResp.getId(), 1001, title, getShareContent(), getShareImg(), url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXClick() {
                    shareAndSaveBBSDialog.shareWx(NeedsDetailActivity.this, title, getShareContent(), getShareImg(), 0, url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXPyqClick() {
                    shareAndSaveBBSDialog.shareWx(NeedsDetailActivity.this, title, getShareContent(), getShareImg(), 1, url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToQQClick(int type) {
                    shareAndSaveBBSDialog.shareQQ(NeedsDetailActivity.this,
                            title, getShareContent(), getShareImg(), url, type);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void saveClick() {
                    String json = shareAndSaveBBSDialog.getShareJson(mContext, mDemandsListResp.getId(), 1001, title, getShareContent(), getShareImg(), url);
                    shareAndSaveBBSDialog.processCollectionCallback(NeedsDetailActivity.this, "", mDemandsListResp.getUserId(), getShareContent(), 3, json, "", new ShareAndSaveBBSDialog.Callback() {
                        @Override
                        public void callback(CollectBean bean) {
                            moveSave(bean.getEmojiId(), bean.getType());
                        }
                    });
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void copyLink() {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    ToastUtils.showShort("复制成功!");
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void report() {
                    shareAndSaveBBSDialog.startReport(NeedsDetailActivity.this, mDemandsListResp.getUserId());
                    shareAndSaveBBSDialog.dismiss();
                }

                @Override
                public void shareMeCircle() {
                    shareAndSaveBBSDialog.shareCircle(NeedsDetailActivity.this, title, getShareContent(), getShareImg(), url);
                }
            });
        }
        shareAndSaveBBSDialog.setFromType(2);

        shareAndSaveBBSDialog.show();
    }

    /**
     * Fetches page zero of folders, up to 1000, for the given type, then shows a folder picker. On
     * confirm it adds the saved entry, with emojiId as shareId, to the chosen folder. Inside this
     * method type is the parameter, not the activity's side field. Result code 1 is the success
     * test for both requests, and errors on the second request are ignored.
     */
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(this, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(this).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(this).getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {

                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            new GroupNoticeMoveDialog(NeedsDetailActivity.this, true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener(String folderId) {
                                    // The folders parameter is a JSON array holding a single
                                    // folder map.
                                    ArrayList<Map<String, Object>> folders = new ArrayList<>();
                                    Map<String, Object> map = new HashMap<>();

                                    map.put("folderId", folderId);
                                    map.put("shareId", emojiId);
                                    map.put("type", type);
                                    map.put("opType", "3");
                                    folders.add(map);

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("access_token", CoreManager.getInstance(NeedsDetailActivity.this).getSelfStatus().accessToken);
                                    params.put("folders", JSON.toJSONString(folders));

                                    HttpUtils.get().url(CoreManager.getInstance(NeedsDetailActivity.this).getConfig().USER_ADD_FILE)
                                            .params(params)
                                            .build()
                                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {

                                                @Override
                                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                    if (result.getResultCode() == 1) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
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
     * Cancels any queued forward step before taking the new count, so a second share event
     * restarts the chain instead of running two chains at once. A count of zero sends one request
     * directly; a positive count goes through the Handler, which sends exactly that many.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(MessageEventShare event) {
        mHandler.removeCallbacksAndMessages(null);
        mShareCount = event.getCount();
        if (mShareCount == 0) {
            addResourceForward();
        } else {
            sendAddForward();
        }
    }

    /**
     * Queues one loop step on mHandler, so each forward request starts from the Handler's looper
     * and never overlaps the previous one.
     */
    private void sendAddForward() {
        Message msg = new Message();
        msg.what = ADD_RESOURCE_FORWARD;
        mHandler.sendMessage(msg);
    }

    /**
     * Reports one forward for the current side, where 1 is PROVIDER_TYPE. On success it increments
     * the local forward count, sets changedStatus and redraws the labels. Any response, success or
     * not, queues the next loop step, but onError queues nothing, so a network failure ends the
     * chain.
     */
    private void addResourceForward() {
        Map<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("rId", mDemandsListResp.getProvide().getRid());
        } else {
            params.put("rId", this.mDemandsListResp.getDemand().getRid());
        }
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_ADD_FORWARD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(NeedsDetailActivity.this, result)) {
                            changedStatus = true;
                            if (type == 1) {
                                int forward = mDemandsListResp.getProvide().getForward();
                                mDemandsListResp.getProvide().setForward(forward + 1);
                                updateNeedCount(mDemandsListResp.getProvide());
                            } else {
                                int forward = mDemandsListResp.getDemand().getForward();
                                mDemandsListResp.getDemand().setForward(forward + 1);
                                updateNeedCount(mDemandsListResp.getDemand());
                            }
                        }
                        sendAddForward();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * A successful QQ share posts a MessageEventShare, which reaches alterType through this
     * activity's EventBus registration; cancel and error do nothing.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new MessageEventShare());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError uiError) {
        }
    };


    /**
     * The latest share title and link; showShareDialog writes them and the dialog listener reads
     * them.
     */
    String title = "";
    String url = "";
    private ShareAndSaveBBSDialog shareAndSaveBBSDialog;

    /**
     * Returns the first picture of the selected side, or AppConfig.DEFAULT_LOGO_URL when that side
     * has no picture or the first URL is empty; null only when no post is loaded.
     */
    private String getShareImg() {
        if (mDemandsListResp == null) {
            return null;
        }
        String headUrl = null;
        if (type == PROVIDER_TYPE && mDemandsListResp.getProvide() != null) {
            if (mDemandsListResp.getProvide().getPicture() != null && mDemandsListResp.getProvide().getPicture().size() > 0) {
                headUrl = mDemandsListResp.getProvide().getPicture().get(0);
            }
        } else if (type == DEMAND_TYPE && mDemandsListResp.getDemand() != null) {
            if (mDemandsListResp.getDemand().getPicture() != null && mDemandsListResp.getDemand().getPicture().size() > 0) {
                headUrl = mDemandsListResp.getDemand().getPicture().get(0);
            }
        }
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = AppConfig.DEFAULT_LOGO_URL;
        }
        return headUrl;
    }

    /**
     * Returns the body of the selected side, or null when the post or that side is missing.
     */
    private String getShareContent() {
        if (mDemandsListResp == null) {
            return null;
        }
        String body = null;
        if (type == PROVIDER_TYPE && mDemandsListResp.getProvide() != null) {
            body = mDemandsListResp.getProvide().getBody();
        } else if (type == DEMAND_TYPE && mDemandsListResp.getDemand() != null) {
            body = mDemandsListResp.getDemand().getBody();
        }

        return body;
    }

    /**
     * Set by a successful like, collection or forward, and read only in finish to decide whether
     * to return the post.
     */
    private boolean changedStatus;

    /**
     * Forwards every result to the Tencent SDK with qqShareListener; for request code 10100 and
     * the listed result codes it also passes the data to handleResultData.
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
     * Sets RESULT_OK with the post only when something changed. It also clears queued forward
     * steps and unregisters from the EventBus before the activity closes.
     */
    @Override
    public void finish() {
        if (changedStatus) {
            Intent intent = new Intent();
            intent.putExtra("item_resource", mDemandsListResp);
            setResult(Activity.RESULT_OK, intent);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * isRegistered is checked because finish may already have unregistered, and this path still
     * covers an activity destroyed without finish.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

/*
 * Shows a paged, pull-to-refresh feed of posts for one board (the "id" argument), with optional
 * keyword search, and draws each post as a big-picture, small-picture or three-picture card.
 * initDatas fetches pages of 20 into dataList, which the adapter renders through fillLayout. A
 * page-0 request restarts the list, and a full page moves pager on. Each child click on a row
 * first stores mBBSBean and mCurrentPos; the share dialog, the detail screen, onActivityResult and
 * the like and comment calls then read those fields. Network callbacks change the shared beans in
 * place and then notify the adapter.
 */
package com.dradenex.TV.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.bean.bbs.BBSBean;
import com.dradenex.TV.bean.bbs.ContentsBean;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.CommentBottomView;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.fragment.NewBBSFragment;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONTokener;

public class BBSFragment extends EasyFragment {
    /**
     * Request code for the detail screen; onActivityResult replaces a row only for results that
     * come back with this code.
     */
    private static final int REQUEST_ITEM_CHANGED = 533;

    /**
     * Inflated the first time showCommentView runs. A ViewStub can be inflated only once, so the
     * inflated view is kept in mCommentView and reused after that.
     */
    @BindView(R.id.comment_view_stub)
    ViewStub commentViewStub;

    @BindView(R.id.fl_empty)
    FrameLayout mEmptyTips;

    @BindView(R.id.fragment_list_recyview)
    protected SwipeRecyclerView mRecyclerView;
    /**
     * Handed to the adapter by reference when the adapter is built. initDatas, deleteBBS,
     * processLike and addComment change this list directly and then notify the adapter, so it must
     * stay the same list instance.
     */
    protected List<BBSBean> dataList = new ArrayList<>();
    public BaseQuickAdapter<BBSBean, BaseViewHolder> mAdapter;
    private CommentBottomView mCommentView;

    private BBSBean mBBSBean;  //记录被点击的动态
    /**
     * Adapter position from the last child click, -1 until the first click; onActivityResult
     * writes the edited post back at this index.
     */
    private int mCurrentPos = -1;
    /**
     * Search text; when it is not empty it goes out as "keyword" with every page request,
     * load-more pages included, until updateData replaces it.
     */
    private String mKeyword;
    /**
     * Zero-based index of the next page to fetch; set to 0 to reload, and raised only when a full
     * page of 20 arrives.
     */
    private int pager;
    /**
     * Advances whenever a page-0 request starts, so responses from an earlier list are dropped.
     */
    private int mLoadGeneration;
    /**
     * Share link for the current post, rebuilt by showShareDialog before each show; the dialog's
     * listener reads this field when a button is pressed.
     */
    String url = "";
    /**
     * Board id from the arguments, sent as "plate" so the server filters the list to this board.
     */
    private String id;
    /**
     * Built once on the first share and reused. Its listener reads mBBSBean and url when a button
     * is clicked, so it always acts on the most recently clicked post.
     */
    private ShareAndSaveBBSDialog shareAndSaveBBSDialog;

    /**
     * Only the board's t_id goes into the arguments; the rest of the bean is not kept.
     */
    public static BBSFragment newInstance(BBSBar signBean) {
        BBSFragment cfg = new BBSFragment();
        Bundle args = new Bundle();
        args.putString("id", signBean.getT_id());
        cfg.setArguments(args);
        return cfg;
    }

    @BindView(R.id.fragment_list_swip)
    SwipeRefreshLayout mSSRlayout;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        // The id must be read before initView, because initView starts the first initDatas call,
        // which sends it as "plate".
        if (getArguments() != null) {
            id = (String) getArguments().get("id");
        }
        initView();
    }

    protected void initView() {
        mSSRlayout.setColorSchemeResources(R.color.orange, R.color.purple, R.color.btn_live_2);
        // Setting pager to 0 makes initDatas start a new generation and clear the list once the
        // response succeeds.
        mSSRlayout.setOnRefreshListener(() -> {
            pager = 0;
            initDatas(); //刷新请求网络数据
        });
        mRootView.setBackgroundColor(getResources().getColor(R.color.white));
        // Any touch on the list closes the comment bar; returning false leaves the touch to the
        // list for scrolling and clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentView();
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows are bound through fillLayout; the ids it registers with addOnClickListener are the
        // child views reported to the click listeners below.
        mAdapter = new BaseQuickAdapter<BBSBean, BaseViewHolder>(R.layout.item_bbs_layout, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, BBSBean item) {
                fillLayout(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Load-more reuses the current pager, which the previous full page has already moved to
        // the next index.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 加载更多
                initDatas();
            }
        }, mRecyclerView);
        // Loads page 0 when the view is first set up.
        initDatas();

        // Deleting is offered only on the user's own posts; for other posts the method returns
        // false so the long press is not consumed. The position captured here is the one deleteBBS
        // later removes.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                hideCommentView();
                BBSBean bbsBean = (BBSBean) adapter.getData().get(position);
                if (bbsBean.getUserId().equals(coreManager.getSelf().getUserId())) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(getResources().getString(R.string.prompt_title)).setMessage("删除不可恢复，是否继续删除？").setCancelable(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton(getResources().getString(R.string.delete),
                                    (DialogInterface dialog, int which) -> deleteBBS(bbsBean.getId(), position)).create()
                            .show();
                    return true;
                }
                return false;
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Stored before the branch, so every path below, and any later onActivityResult,
                // sees the clicked post and its position.
                mCurrentPos = position;
                mBBSBean = (BBSBean) adapter.getData().get(position);
                if (view.getId() == R.id.item_bbs_transmit) {
                    hideCommentView();
                    showShareDialog();

                } else if (view.getId() == R.id.item_bbs_like) {
                    hideCommentView();
                    processLike(mBBSBean, position);

                } else if (view.getId() == R.id.item_bbs_image) {
                    hideCommentView();
                    BasicInfoActivity.start(mContext, mBBSBean.getUserId(), 7);
                } else if (view.getId() == R.id.item_bbs_comment) {
                    // With restricted comments, anyone who is not the poster gets a toast and the
                    // method returns before the comment bar opens.
                    if (mBBSBean.getIsAllowComment() == 1) { // 0所有人都可以评论   1只有楼主能评论
                        if (!isMe(mBBSBean.getUserId())) {
                            ToastUtil.showToast(mContext, "该秀吧不支持评论");
                            return;
                        }
                    }
                    showCommentView(mBBSBean, position);
                } else {
                    // Any other registered child, in practice the content area, opens the detail
                    // screen without scrolling to comments.
                    startDetailActivity(false);
                }
            }
        });
    }

    /**
     * Rebuilds the post's picture list from its contents on every bind, then chooses one of three
     * card layouts and registers the clickable children.
     */
    protected void fillLayout(BaseViewHolder helper, BBSBean item) {
        helper.setText(R.id.item_bbs_publisher, item.getNickName());                                   // 名字
        helper.setText(R.id.item_bbs_time, TimeUtils.getBBSTimeDesc(mContext, item.getTime()));        // 时间
        helper.setText(R.id.item_bbs_transmit, "" + item.getForward());                                 // 转发数
        helper.setText(R.id.item_bbs_comment, "" + item.getComment());
        helper.setText(R.id.item_bbs_like_text, "" + item.getPraise());
        helper.setImageResource(R.id.item_img_like, item.getIsPraise() == 1 ? R.mipmap.ic_bbs_praise : R.mipmap.ic_bbs_un_praise);
        // 头像
        AvatarHelper.getInstance().displayCartoonAvatar(item.getNickName(), item.getUserId(), (ImageView) helper.getView(R.id.item_bbs_image), false);

        // Only type 2 contents give pictures. A JSON array adds the original URL of each uploaded
        // file; text that parses to a plain string adds the raw content as one picture. Other
        // values are skipped, and parse errors are logged and skip that entry.
        List<String> pictures = new ArrayList<>();
        if (item.getContents() != null && item.getContents().size() > 0) {
            for (ContentsBean contentsBean : item.getContents()) {
                if (contentsBean.getType() == 2 && !TextUtils.isEmpty(contentsBean.getContent())) {
                    try {
                        JSONTokener jsonParser = new JSONTokener(contentsBean.getContent());
                        Object resu = jsonParser.nextValue();
                        if (resu instanceof JSONArray) {
                            List<UploadFileUrlBean> urlBeans = new Gson().fromJson(contentsBean.getContent(), new TypeToken<List<UploadFileUrlBean>>() {
                            }.getType());
                            for (UploadFileUrlBean bean : urlBeans) {
                                pictures.add(bean.getoUrl());
                            }
                        } else if (resu instanceof String) {
                            pictures.add(contentsBean.getContent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Overwrites the bean's picture list on every bind, so it always follows the current
        // contents.
        item.setPicture(pictures);
        // The bean itself is changed, so the forced setting stays. Example: a post with 3 pictures
        // and cover setting 2 becomes 1 and is drawn with the three-picture row instead of a small
        // side image.
        if (item.getPicture() != null && item.getPicture().size() >= 2) {
            item.setCoverSetting(1); // 图片数为2张及以上时按多图显示
        }
        // 大图
        if (item.getCoverSetting() == 1 || item.getCoverSetting() == 4) {
            if (item.getPicture() != null && item.getPicture().size() == 1) {  //一张图显示大图
                setBigPictureItem(helper, item);
            } else {  //商机秀吧3张图显示
                setThreePictureItem(helper, item);
            }
        } else { // 小图
            setSmallPictureItem(helper, item);
        }

        // These ids must match the ones checked in onItemChildClick; the content area also takes
        // the long press that offers delete.
        helper.addOnClickListener(R.id.item_bbs_image);
        helper.addOnClickListener(R.id.item_bbs_transmit);
        helper.addOnClickListener(R.id.item_bbs_like);
        helper.addOnClickListener(R.id.item_bbs_comment);
        helper.addOnClickListener(R.id.content);// 动态点击事件
        helper.addOnLongClickListener(R.id.content);// 删除动态
    }

    /**
     * 搜索返回更新
     */
    public void updateData(String mKeyword) {
        // Starts again from page 0; the page-0 request begins a new generation, so responses still
        // on their way for the old keyword are dropped.
        this.mKeyword = mKeyword;
        pager = 0;
        initDatas();
    }

    public void initDatas() {
        // Always asks for 20 per page, the same number the response size is compared with to
        // decide whether more pages follow.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageIndex", pager + "");
        if (!TextUtils.isEmpty(mKeyword)) {
            params.put("keyword", mKeyword);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("plate", id);
        }
        // Page 0 raises the generation and later pages reuse it. Example: generation 3 loads page
        // 1; a refresh then sends page 0 with generation 4, and the page-1 reply, still tagged 3,
        // is ignored.
        final int requestPage = pager;
        final int requestGen = pager == 0 ? ++mLoadGeneration : mLoadGeneration;
        HttpUtils.post().url(coreManager.getConfig().BBS_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<BBSBean>(BBSBean.class) {
                    @Override
                    public void onResponse(ArrayResult<BBSBean> result) {
                        // Also drops a reply when pager has moved since the request, such as a
                        // second load-more for the same page arriving after the first already
                        // advanced pager.
                        if (requestGen != mLoadGeneration || requestPage != pager) {
                            return;
                        }
                        mSSRlayout.setRefreshing(false);
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // Old rows are cleared only once a successful page-0 reply arrives, so
                            // they stay in the list while the request is in progress.
                            if (pager == 0) {
                                dataList.clear();
                            }
                            dataList.addAll(result.getData());
                            // Exactly 20 rows means more may follow. Example: with 45 posts, pages
                            // 0 and 1 are full and pager reaches 2, then page 2 returns 5 and
                            // loadMoreEnd stops further requests. With exactly 40, page 2 returns
                            // 0 and ends the same way.
                            if (result.getData().size() == 20) {
                                pager = pager + 1;
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreEnd();
                            }
                            // The empty state depends on the whole list, not on this page, so an
                            // empty last page still shows the rows already loaded.
                            if (CollectionUtils.isEmpty(dataList)) {
                                setNoData();
                            } else {
                                mEmptyTips.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            setNoData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // This path has no generation check. A page-0 failure shows the empty
                        // state, and a later-page failure marks load-more as failed while pager
                        // stays the same, so a retry asks for the same page.
                        if (mSSRlayout != null) {
                            mSSRlayout.setRefreshing(false);
                        }
                        if (pager == 0) {
                            setNoData();
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 一张图显示大图
     */
    private void setBigPictureItem(BaseViewHolder helper, BBSBean item) {
        // Each layout method sets all three card sections because row views are recycled;
        // otherwise a section left visible by a previous post would show through.
        helper.setGone(R.id.item_bbs_three_img, false);
        helper.setGone(R.id.item_bbs_small_content, false);
        helper.setGone(R.id.item_big_pic_content, true);
        helper.setText(R.id.item_bbs_big_title, item.getTitle());
        helper.setText(R.id.item_bbs_big_msg, getBBSContent(item));
        if (item.getPicture() != null && item.getPicture().size() > 0) { // 至少有一张图片
            // Only the first picture is shown; the view is hidden when there are none.
            ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder, R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.item_bbs_big_img));
            helper.setVisible(R.id.item_bbs_big_img, true);
        } else {
            helper.setGone(R.id.item_bbs_big_img, false);
        }
    }

    /**
     * 动态设置小图
     */
    private void setSmallPictureItem(BaseViewHolder helper, BBSBean item) {
        helper.setGone(R.id.item_bbs_three_img, false);
        helper.setGone(R.id.item_big_pic_content, false);
        helper.setGone(R.id.item_bbs_small_content, true);
        helper.setText(R.id.item_bbs_small_title, item.getTitle());
        helper.setText(R.id.item_bbs_small_msg, getBBSContent(item));
        // Both side images are hidden first so a recycled row never keeps an image from the
        // previous post.
        helper.setGone(R.id.item_bbs_small_left_img, false);
        helper.setGone(R.id.item_bbs_small_right_img, false);
        if (item.getPicture() != null && item.getPicture().size() > 0) { // 至少有一张图片
            if (item.getCoverSetting() == 2) { // 封面设置为2时图片显示在左侧，否则显示在右侧
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder,
                        R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.item_bbs_small_left_img));
                helper.setVisible(R.id.item_bbs_small_left_img, true);
            } else {
                ImageLoadHelper.showImageCenterCrop(mContext, item.getPicture().get(0), R.mipmap.ic_placeholder,
                        R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.item_bbs_small_right_img));
                helper.setVisible(R.id.item_bbs_small_right_img, true);
            }
        }
    }

    /**
     * 设置商业秀吧3图
     */
    private void setThreePictureItem(BaseViewHolder helper, BBSBean bean) {
        helper.setGone(R.id.item_big_pic_content, false);
        helper.setGone(R.id.item_bbs_small_content, false);
        helper.setGone(R.id.item_bbs_three_img, true);
        helper.setText(R.id.item_bbs_title, bean.getTitle());
        helper.setText(R.id.item_bbs_content, getBBSContent(bean));

        // All three slots are hidden and then the first pictures, up to three, are shown. Example:
        // two pictures show slots 1 and 2 and leave slot 3 hidden; a fourth picture is never
        // shown.
        helper.setGone(R.id.img_bbs_1, false);
        helper.setGone(R.id.img_bbs_2, false);
        helper.setGone(R.id.img_bbs_3, false);
        if (bean.getPicture() != null && bean.getPicture().size() > 0) { // 至少有一张图片
            if (bean.getPicture().size() > 0) {
                helper.setVisible(R.id.img_bbs_1, true);
                ImageLoadHelper.showImageCenterCrop(mContext, bean.getPicture().get(0), R.mipmap.ic_placeholder,
                        R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.img_bbs_1));
            }
            if (bean.getPicture().size() > 1) {
                helper.setVisible(R.id.img_bbs_2, true);
                ImageLoadHelper.showImageCenterCrop(mContext, bean.getPicture().get(1), R.mipmap.ic_placeholder,
                        R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.img_bbs_2));
            }
            if (bean.getPicture().size() > 2) {
                helper.setVisible(R.id.img_bbs_3, true);
                ImageLoadHelper.showImageCenterCrop(mContext, bean.getPicture().get(2), R.mipmap.ic_placeholder,
                        R.mipmap.image_download_fail_icon, (ImageView) helper.getView(R.id.img_bbs_3));
            }
        }
    }

    // 未获取到数据，显示空白页面
    private void setNoData() {
        // The null checks let this run even when the bound views are null.
        if (mEmptyTips != null) {
            mEmptyTips.setVisibility(View.VISIBLE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示评论控件
     *
     * @param bbsBean  动态实体类
     * @param position 动态位置
     */
    public void showCommentView(final BBSBean bbsBean, final int position) {
        // Inflates only on the first call; later calls reuse the same bar.
        if (mCommentView == null) {
            mCommentView = (CommentBottomView) commentViewStub.inflate();
            mCommentView.setMaxEms(76);
        }
        // The listener is replaced on every call so sending and opening the comment list act on
        // the post passed this time, not on an earlier one.
        mCommentView.setBottomListener(new CommentBottomView.CommentBottomListener() {

            @Override
            public void sendText(String text) {
                // Spaces are removed before the check so a word split by spaces still matches; on
                // a match nothing is sent.
                if (SensitiveWordsUtils.contains(text.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "评论包含敏感词，请重新输入");
                    return;
                }
                addComment(bbsBean, text, position);
            }

            @Override
            public void clickCommentList() {
                // Opens the detail screen scrolled to comments; it uses mBBSBean, which the click
                // handler set to this same post.
                startDetailActivity(true);
            }
        });
        mCommentView.setCommentCount(bbsBean.getComment());
        mCommentView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏评论控件
     */
    public void hideCommentView() {
        // Does nothing if the bar was never inflated or is already gone; otherwise it resets the
        // bar's state before hiding it.
        if (mCommentView != null && mCommentView.getVisibility() != View.GONE) {
            mCommentView.reset();
            mCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转至详情页
     *
     * @param isNeedComment 是否滚动到评论区
     */
    private void startDetailActivity(boolean isNeedComment) {
        // Opens the detail screen for mBBSBean and waits for a REQUEST_ITEM_CHANGED result. It
        // then adds one to the local read count so the row updates without a reload, and tells a
        // NewBBSFragment parent through unRegisterEvent.
        hideCommentView();
        Intent intent = new Intent(mContext, BBSDetailActivity.class);
        intent.putExtra("item_bbs", mBBSBean);
        intent.putExtra("scroll_comment", isNeedComment);
        startActivityForResult(intent, REQUEST_ITEM_CHANGED);
        mBBSBean.setRead(mBBSBean.getRead() + 1);
        mAdapter.notifyDataSetChanged();
        if (getParentFragment() instanceof NewBBSFragment) {
            ((NewBBSFragment) getParentFragment()).unRegisterEvent();
        }
    }

    /**
     * 删除动态
     */
    protected void deleteBBS(String id, int position) {
        // Removes the row by the position captured when the delete dialog opened, and animates
        // that single removal rather than redrawing the whole list.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtils.get().url(coreManager.getConfig().BBS_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            dataList.remove(position);
                            mAdapter.notifyItemRemoved(position);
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
     * 点赞
     *
     * @param bbsBean  点赞的动态
     * @param position 动态位置
     */
    public void processLike(final BBSBean bbsBean, final int position) {
        // Picks the add or remove URL from the current flag. On success it flips the flag and then
        // changes the count according to the new flag. Example: flag 0 with 5 likes becomes flag 1
        // with 6, and liking again turns 1 with 6 back into 0 with 5.
        if (bbsBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("showId", bbsBean.getId());
        String url;
        if (bbsBean.getIsPraise() == 0) {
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
                            bbsBean.setIsPraise(bbsBean.getIsPraise() == 0 ? 1 : 0);
                            bbsBean.setPraise(bbsBean.getIsPraise() == 0 ? bbsBean.getPraise() - 1 : bbsBean.getPraise() + 1);
                            // Puts the same bean back and rebinds only that row, so the like icon
                            // and count redraw.
                            dataList.set(position, bbsBean);
                            mAdapter.notifyItemChanged(position);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 评论
     *
     * @param bbsBean  评论的动态
     * @param body     评论的内容
     * @param position 动态位置
     */
    private void addComment(final BBSBean bbsBean, String body, final int position) {
        // Sends the comment text and post id. On success it adds one to the local comment count,
        // rebinds the row and hides the bar, which also resets its input.
        if (bbsBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        params.put("id", bbsBean.getId());
        HttpUtils.get().url(coreManager.getConfig().BBS_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                            bbsBean.setComment(bbsBean.getComment() + 1);
                            dataList.set(position, bbsBean);
                            mAdapter.notifyItemChanged(position);
                            hideCommentView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 动态分享计数
     */
    public void share() {
        // Records one share of mBBSBean on the server and sends the user's access token with it.
        if (mBBSBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bbsId", mBBSBean.getId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().BBS_ADD_BBS_FORWARD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(getActivity(), result)) {
                            int forwardNum = mBBSBean.getForward();
                            // The pre-increment stores the new value, so a count of 4 becomes 5.
                            mBBSBean.setForward(++forwardNum);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Runs on any response, successful or not, but not on a network error.
                        if (getParentFragment() instanceof NewBBSFragment) {
                            ((NewBBSFragment) getParentFragment()).sendAddForward();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ITEM_CHANGED) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                if (mCurrentPos != -1) {
                    BBSBean bbsBean = (BBSBean) data.getSerializableExtra("item_bbs");
                    mAdapter.getData().set(mCurrentPos, bbsBean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_bbs_list;
    }

    /**
     * 显示动态的各种操作
     */
    private void showShareDialog() {
        // Rebuilds the share link from SHARE_BBS and the post id. The dialog is built once, but
        // its type is set again before each show.
        if (mBBSBean == null) {
            return;
        }
        url = coreManager.getConfig().SHARE_BBS + mBBSBean.getId();
        if (shareAndSaveBBSDialog == null) {
            shareAndSaveBBSDialog = new ShareAndSaveBBSDialog(mContext, new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {
                @Override
                public void shareClick() {
                    // Each share action passes the title, the text from getBBSContent, the image
                    // from getBBSShareImg and the link, then cancels the dialog.
                    shareAndSaveBBSDialog.onShareFriend((BaseActivity) getActivity(), mBBSBean.getId(), 1000, mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXClick() {
                    shareAndSaveBBSDialog.shareWx(getActivity(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), 0, url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXPyqClick() {
                    shareAndSaveBBSDialog.shareWx(getActivity(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), 1, url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToQQClick(int type) {
                    shareAndSaveBBSDialog.shareQQ(getContext(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url, type);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void saveClick() {
                    // Saves the post as a share JSON with collect type 2; when the callback
                    // returns, moveSave lets the user pick a folder for the saved item.
                    String shareJson = shareAndSaveBBSDialog.getShareJson(mContext, mBBSBean.getId(), 1000, mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url);
                    shareAndSaveBBSDialog.processCollectionCallback(getContext(), "", mBBSBean.getUserId(), mBBSBean.getTitle(), 2, shareJson, "", new ShareAndSaveBBSDialog.Callback() {
                        @Override
                        public void callback(CollectBean collectBean) {
                            moveSave(collectBean.getEmojiId(), collectBean.getType());
                        }
                    });
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void copyLink() {
                    // Copies the current share link to the clipboard and confirms with a short
                    // toast.
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    ToastUtils.showShort("复制成功!");
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void report() {
                    // Checks mBBSBean again, then starts a report against the poster's user id and
                    // dismisses the dialog.
                    if (mBBSBean == null) {
                        return;
                    }
                    shareAndSaveBBSDialog.startReport((BaseActivity) getActivity(), mBBSBean.getUserId());
                    shareAndSaveBBSDialog.dismiss();
                }

                @Override
                public void shareMeCircle() {
                    // Unlike the other actions, this one leaves the dialog open.
                    shareAndSaveBBSDialog.shareCircle(getActivity(), mBBSBean.getTitle(), getBBSContent(mBBSBean), getBBSShareImg(mBBSBean), url);
                }
            });
        }
        shareAndSaveBBSDialog.setFromType(1);
        shareAndSaveBBSDialog.show();
    }

    /**
     * Fetches up to 1000 entries of the given type from page 0 and shows them in a folder-picker
     * dialog. On confirm it sends one folder entry, holding the folder, the saved item's id, its
     * type and opType "3", as a JSON array to USER_ADD_FILE.
     */
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        // The picker opens only when the result code is 1 and data exists;
                        // otherwise only the progress dialog is closed.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            GroupNoticeMoveDialog dialog = new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener(String dirId) {

                                    List<Map<String, Object>> dirs = new ArrayList<>();
                                    Map<String, Object> dir = new HashMap<>();
                                    dir.put("folderId", dirId);
                                    dir.put("shareId", emojiId);
                                    dir.put("type", type);
                                    dir.put("opType", "3");
                                    dirs.add(dir);
                                    Map<String, String> params = new HashMap<>();
                                    params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                                    params.put("folders", com.alibaba.fastjson.JSON.toJSONString(dirs));
                                    HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE).params(params).build()
                                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                                @Override
                                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                    // A result code of 1 shows the success toast; other
                                                    // codes and errors show nothing.
                                                    if (result.getResultCode() == 1) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }
                                            });
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * 获取商机秀吧分享图片
     */
    private String getBBSShareImg(BBSBean bbsBean) {
        // Returns the original URL of the first file in the first type-2 content that parses as a
        // non-empty JSON array. Contents that fail to parse as a list, including bare strings that
        // fillLayout accepts, are logged and skipped. If nothing matches, the default logo URL is
        // returned.
        String img = null;
        if (bbsBean.getContents() != null && bbsBean.getContents().size() > 0) {
            for (ContentsBean contentsBean : bbsBean.getContents()) {
                if (contentsBean.getType() == 2 && !TextUtils.isEmpty(contentsBean.getContent())) {
                    try {
                        List<UploadFileUrlBean> urlBeans = new Gson().fromJson(contentsBean.getContent(), new TypeToken<List<UploadFileUrlBean>>() {
                        }.getType());
                        for (UploadFileUrlBean bean : urlBeans) {
                            return bean.getoUrl();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return TextUtils.isEmpty(img) ? AppConfig.DEFAULT_LOGO_URL : img;
    }

    /**
     * 获取商机秀吧内容
     */
    private String getBBSContent(BBSBean bbsBean) {
        // Joins all type-1 contents in order with no separator, for example "Hello" and "world"
        // give "Helloworld"; it returns an empty string when there are none.
        StringBuilder sb = new StringBuilder();
        if (bbsBean.getContents() != null && bbsBean.getContents().size() > 0) {
            for (ContentsBean contentsBean : bbsBean.getContents()) {
                if (contentsBean.getType() == 1 && !TextUtils.isEmpty(contentsBean.getContent())) {
                    sb.append(contentsBean.getContent());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 收藏
     */
    private void processCollection() {
        // Sends mBBSBean as a one-element "emoji" array holding type "5" as a string, collect type
        // 2, the poster's avatar URL, the post id as the collected content and the title as the
        // message. mBBSBean must already be set.
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        JSONObject emojiJson = new JSONObject();
        emojiJson.put("type", String.valueOf(5));
        emojiJson.put("collectType", 2);
        emojiJson.put("url", AvatarHelper.getAvatarUrl(mBBSBean.getUserId(), false));
        emojiJson.put("collectContent", mBBSBean.getId());
        emojiJson.put("msg", mBBSBean.getTitle());
        jsonArray.add(emojiJson);

        Map<String, String> params = new HashMap<>();
        params.put("emoji", JSON.toJSONString(jsonArray));
        HttpUtils.get().url(coreManager.getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The progress dialog is closed on both success and error, and only a
                        // successful result shows the saved toast.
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

}

/*
 * Shows the signed-in user's own business cards and the cards collected from others in two
 * two-column grids, with a pending sub-list of cards waiting to be exchanged. mCardType holds the
 * current mode, and isShowMyOwnCards picks which RecyclerView is visible; setCardViewVisibility
 * turns those two values into view visibility. Each load, search, delete, exchange or set-default
 * action sends an HttpUtils request, and its callback rewrites the adapter data and the mode.
 * mPosition remembers the last touched row for the later delete, result and confirm steps.
 * mOldType keeps the mode a search started from so that resetOldCardType can go back to it.
 */
package com.dradenex.TV.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.bean.company.BusinessFold;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.other.QRcodeActivity;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ViewPiexlUtil;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.CardForwardActivity;
import com.dradenex.TV.view.CardLongPressPopWindow;
import com.dradenex.TV.view.CardSwitchPopupWindow;
import com.dradenex.TV.view.ClearEditText;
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
 * Modes live in mCardType (201–205); the cached server fold and the two backing lists are reused
 * between modes so that switching back to a view often needs no new request.
 */
public class MyCardFoldsActivity extends BaseActivity {
    /**
     * Intent keys read in initView; callers that want a card returned set EXTRA_IS_SEL_MY_CARD to
     * true.
     */
    public static final String EXTRA_CARD_TYPE = "card_type";
    public static final String EXTRA_IS_SEL_MY_CARD = "isSelMyCard";
    /**
     * Only CARD_TYPE_MY is public for callers; any other value passed as EXTRA_CARD_TYPE, or none
     * at all, ends in the others mode inside initView.
     */
    public static final int CARD_TYPE_MY = 201;
    private static final int CARD_TYPE_OTHER = 202;
    private static final int CARD_TYPE_EXCHANGE = 203;
    private static final int CARD_TYPE_MY_ONLY_SEL = 204;
    private static final int CARD_TYPE_SEARCH = 205;
    /**
     * Request codes that tell onActivityResult whether a card detail screen or the create-card
     * screen has returned.
     */
    private static final int REQUEST_CODE_CARD = 0X66;
    private static final int REQUEST_CODE_CREATE_CARD = 0X67;

    /**
     * View types: 701/702 belong to CardsAdapter (card row, pending header) and 801/802 belong to
     * MyCardsAdapter (card row, add tile).
     */
    private static final int TYPE_CARD_FOLDER = 701;
    private static final int TYPE_CARD_RECEIVED = 702;
    private static final int TYPE_CARD_NORMAL = 801;
    private static final int TYPE_CARD_ADD = 802;

    @BindView(R.id.toolbar)
    FrameLayout mToolbar;
    @BindView(R.id.btn_left)
    ImageView mBtnLeft;

    @BindView(R.id.tv_title_center)
    TextView mTvTitle;

    @BindView(R.id.recycler_view_mine)
    RecyclerView mRecyclerViewMine;
    @BindView(R.id.tv_change_card)
    TextView mTvChangeCard;
    //其他人名片RecyclerView
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyTips;
    @BindView(R.id.search_edit)
    ClearEditText mSearchEdit;

    /**
     * Sent as pageIndex with a fixed pageSize of 20 in loadMyOwnCards; pull-to-refresh sets it to
     * 0.
     */
    private int pagerIndex;
    /**
     * dataList backs CardsAdapter and dataListMine backs MyCardsAdapter; the load methods clear
     * and refill these same objects so the adapters keep their list, while searches and cached
     * views install other lists through setNewData.
     */
    private List<BusinessCard> dataList = new ArrayList<>();
    private List<BusinessCard> dataListMine = new ArrayList<>();
    private CardsAdapter mCardsAdapter;
    private MyCardsAdapter mMyCardsAdapter;

    /**
     * true：查看我自己的名片 false：查看我名片夹中的名片
     */
    private boolean isShowMyOwnCards = false;
    /**
     * 记录启动当前Activity中TextView展示的名片类型
     */
    private int mCardType = 0;
    /**
     * The mode saved when a search begins; 0 means nothing is saved, and resetOldCardType sets it
     * back to 0 once the mode has been restored.
     */
    private int mOldType;

    /**
     * Adapter position of the row shown as default; MyCardsAdapter.convert updates it while
     * binding an enabled card, and a tap on the default marker updates it as well.
     */
    private int lastDefaultCardPosition;
    /**
     * 保存其他人的名片夹合集，在处理待收名片后使用
     */
    private BusinessFold mAllBusynessFold;
    /**
     * Kept in a field so that the confirm button's click handler, created before the dialog is
     * assigned, can dismiss it.
     */
    private Dialog dialogHelper;
    /**
     * mSelOtherCard is the card last tapped in the others grid and is the exchange partner;
     * mSelMyCard is the own card last tapped, sent with the exchange.
     */
    private BusinessCard mSelOtherCard;
    private BusinessCard mSelMyCard;
    /**
     * 属性为true时，看到的我的名片数据时可以点击并选择名片，然后将此名片返回给调用此Activity的对象
     * 默认值为false，点击名片会进入名片的详情页面View
     */
    private boolean isSelMyCard;
    /**
     * Adapter position of the last clicked or long-pressed row. It is set to -1 when own-card
     * selection is entered for an exchange, so no row gets the check mark and onActivityResult
     * ignores results.
     */
    private int mPosition;

    /**
     * Starts the screen with only a mode, so selection-for-caller mode stays off.
     */
    public static void startMyFoldsActivity(Context context, int type) {
        Intent intent = new Intent(context, MyCardFoldsActivity.class);
        intent.putExtra(EXTRA_CARD_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_folds;
    }

    /**
     * Counts the view passed in plus every view beneath it: a group adds its recursive count and a
     * leaf adds one. For example, a group with two leaves and one subgroup holding one leaf gives
     * 1+2+(1+1)=5. While counting, it also hides the parent of any leaf TextView whose text equals
     * the app name.
     */
    public int getViewCountByRecursive(View v) {
        if (v == null) return 0;
        int count = 1;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child instanceof ViewGroup) {
                    count += getViewCountByRecursive(child);
                } else {
                    count++;
                    if (child instanceof TextView) {
                        // contentEquals compares the String with the CharSequence directly; on a
                        // match the whole containing group is set to GONE, not just the text.
                        if (getResources().getString(R.string.app_name).contentEquals(((TextView) child).getText())){
                            ((ViewGroup)child.getParent()).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.darkMode(this);
        // Walks the whole window tree once, for the hiding side effect described on the method.
        getViewCountByRecursive(getWindow().getDecorView().getRootView());

        // A provisional title that the mode branches below or the first load may replace.
        setWhiteTitleBar(getResources().getString(R.string.other_card));
        Drawable drawable;
        // setCompoundDrawables draws with the drawable's own bounds, so the 20dp square bounds
        // must be set first or the arrow would not show at that size.
        drawable = getResources().getDrawable(R.mipmap.icon_arrow_dropdown);
        drawable.setBounds(0, 0, ViewPiexlUtil.dp2px(this, 20), ViewPiexlUtil.dp2px(this, 20));
        mTvTitle.setCompoundDrawables(null, null, drawable, null);

        // When the extra is missing the mode defaults to CARD_TYPE_OTHER, and selection mode stays
        // false.
        if (getIntent() != null) {
            isSelMyCard = getIntent().getBooleanExtra(EXTRA_IS_SEL_MY_CARD, false);
            mCardType = getIntent().getIntExtra(EXTRA_CARD_TYPE, CARD_TYPE_OTHER);
        }

        // Both grids get the same layout and spacing, and the adapters are attached before any
        // request so that the callbacks have adapters to notify.
        setRecycleViewSet(mRecyclerViewMine);
        initMineAdapter();
        setRecycleViewSet(mRecyclerView);
        initFolderAdapter();

        // Selection for the caller wins over the requested type: the mode becomes own-card
        // selection, the button reads "确定", and only own cards are loaded.
        if (isSelMyCard) {
            mCardType = CARD_TYPE_MY_ONLY_SEL;
            mTvChangeCard.setText("确定");
            loadMyOwnCards();
            setCardViewVisibility();
        } else if (mCardType == CARD_TYPE_MY) {
            setWhiteTitleBar(getResources().getString(R.string.my_card));
            loadMyOwnCards();
        } else {
            mCardType = CARD_TYPE_OTHER;
            loadFolderCards();
        }
        initListener();

        ImageView backArrow = findViewById(R.id.btn_left);
        // Tints the back arrow dark so it shows on the white title bar.
        backArrow.setImageTintList(getResources().getColorStateList(R.color.black_33));
    }

    /**
     * Two-column grid with bottom and right spacing of 19dp and 16dp, converted to pixels and
     * passed in a map under the keys the decoration is given.
     */
    private void setRecycleViewSet(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        HashMap<String, Integer> map = new HashMap<>();
        map.put("bottom_decoration", ScreenUtil.dip2px(this, 19f));
        map.put("right_decoration", ScreenUtil.dip2px(this, 16f));
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
    }

    private void initListener() {
        mSwipeRefresh.setColorSchemeResources(R.color.orange, R.color.purple, R.color.btn_live_2);
        // Pull-to-refresh repeats the search when the box has text; otherwise it reloads whichever
        // collection is visible. The callbacks stop the spinner.
        mSwipeRefresh.setOnRefreshListener(() -> {
            pagerIndex = 0;
            if (!TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
                searchCard();
                return;
            }
            if (isShowMyOwnCards) {
                loadMyOwnCards();
            } else {
                loadFolderCards();
            }
        });
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key triggers a search, and the text watcher below also searches on
                // every edit, so typing sends a request for each change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCard();
                }
                return false;
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change; once the box becomes empty, searchCard restores the saved
                // mode instead of searching.
                searchCard();
            }
        });
    }

    /**
     * Binds the own-card grid to dataListMine and handles taps on the default marker, the card
     * body and the trailing add tile.
     */
    private void initMineAdapter() {
        mMyCardsAdapter = new MyCardsAdapter(dataListMine);
        mRecyclerViewMine.setAdapter(mMyCardsAdapter);
        mMyCardsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mPosition = position;
                // Moves the default marker locally before the server answers. Example: default at
                // row 0, tap the marker on row 2 → row 2 enable=1, row 0 enable=0, both rows
                // redraw, lastDefaultCardPosition=2, then the id is sent.
                if (view.getId() == R.id.item_card_default) {
                    BusinessCard card = (BusinessCard) adapter.getData().get(position);
                    mSelMyCard = card;

                    card.setEnable(1);//点击位置的默认名片状态修改为默认
                    // The old position can fall outside the list after a delete or a new search
                    // result, so the reset is skipped then.
                    if (lastDefaultCardPosition < adapter.getData().size())
                        ((BusinessCard) adapter.getData().get(lastDefaultCardPosition)).setEnable(0);//上一次的默认名片，状态修改为取消默认

                    mMyCardsAdapter.notifyItemChanged(position);
                    mMyCardsAdapter.notifyItemChanged(lastDefaultCardPosition);//通知上一次的名片，取消默认的操作
                    lastDefaultCardPosition = position;

                    setDefaultCard(card.getId());
                } else if (view.getId() == R.id.my_card) {
                    BusinessCard card = (BusinessCard) adapter.getData().get(position);
                    mSelMyCard = card;
                    // In selection mode a tap only records the card and mPosition; the full redraw
                    // moves the img_sel check mark to this row.
                    if (mCardType == CARD_TYPE_MY_ONLY_SEL) {
                        //选中名片
                        mMyCardsAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Outside selection the detail screen opens, and its result replaces the row
                    // at mPosition in onActivityResult.
                    Intent intent = new Intent(mContext, UserCardActivity.class);
                    intent.putExtra("user_card", card);
                    startActivityForResult(intent, REQUEST_CODE_CARD);

                } else if (view.getId() == R.id.add_card) {
                    //添加一个空白名片
                    Intent intent = new Intent(mContext, CreateCardActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CREATE_CARD);

                }
            }
        });
        // The long-press menu is offered in the four listed modes; in search mode the listener
        // returns false, so the long press is not consumed.
        mMyCardsAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (mCardType == CARD_TYPE_OTHER || mCardType == CARD_TYPE_MY || mCardType == CARD_TYPE_MY_ONLY_SEL || mCardType == CARD_TYPE_EXCHANGE) {
                BusinessCard card = (BusinessCard) adapter.getData().get(position);
                mPosition = position;
                showPopCardMenu(view, card, position);
                return true;
            }
            return false;
        });
    }


    /**
     * In the others mode, row 0 of this grid is the pending-cards header, so a card row's data
     * index is its position minus one.
     */
    private void initFolderAdapter() {
        mCardsAdapter = new CardsAdapter(dataList);
        mRecyclerView.setAdapter(mCardsAdapter);
        mCardsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Example: in the others mode, position 1 is data index 0; in the exchange and search
            // modes there is no header and position equals index.
            BusinessCard card = (BusinessCard) adapter.getData().get(mCardType == CARD_TYPE_OTHER ? position - 1 : position);
            mSelOtherCard = card;
            switch (view.getId()) {
                // This button is visible only in the exchange mode or a search started from it;
                // the card is sent with status "1", while the delete menu in those modes sends
                // "0".
                case R.id.item_card_more:
                    handleCard(card.getId(), "1", position);
                    break;
                // mSelOtherCard, set above, stays the exchange partner while the grid switches to
                // own-card selection, with no row marked yet.
                case R.id.item_card_more2:
                    //选择自己的名片用于交换
                    mPosition = -1;
                    mCardType = CARD_TYPE_MY_ONLY_SEL;
                    loadMyOwnCards();
                    break;
                case R.id.my_card:
                    mPosition = position;
                    Intent intent = new Intent(mContext, UserCardActivity.class);
                    intent.putExtra("user_card", card);
                    // Detail screen flag: 2 in the others mode, 1 in the exchange mode or a search
                    // begun there, and no flag otherwise.
                    if (mCardType == CARD_TYPE_OTHER) {
                        intent.putExtra("card_type", 2);
                    } else if (mCardType == CARD_TYPE_EXCHANGE || mOldType == CARD_TYPE_EXCHANGE) {
                        intent.putExtra("card_type", 1);
                    }
                    startActivityForResult(intent, REQUEST_CODE_CARD);
                    break;
            }
        });
        // Maps the long-pressed row to its card using the same header offset as the click handler;
        // the position is passed on unchanged.
        mCardsAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            mPosition = position;
            BusinessCard card;
            if (mCardType == CARD_TYPE_OTHER) {
                card = (BusinessCard) adapter.getData().get(position - 1);
            } else {
                card = (BusinessCard) adapter.getData().get(position);
            }
            showPopCardMenu(view, card, position);
            return true;
        });
        mCardsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the header opens the cached exchange list only when it holds at least one
            // card. Once the mode is CARD_TYPE_EXCHANGE the adapter reports no header, so every
            // row of the new list is a card.
            if (adapter.getItemViewType(position) == TYPE_CARD_RECEIVED) {
                //点击待收名片
                if (mAllBusynessFold == null || mAllBusynessFold.getExchangeCard() == null || mAllBusynessFold.getExchangeCard().size() <= 0)
                    return;
                mCardType = CARD_TYPE_EXCHANGE;
                mTvTitle.setText("待收名片");
                setCardViewVisibility();
                mCardsAdapter.setNewData(mAllBusynessFold.getExchangeCard());
                return;

            }
        });
    }

    /**
     * Sends the card id, a status and the access token to the card-dealing endpoint. On success it
     * removes the row at position, used directly as a data index, which matches the header-less
     * lists where this is called.
     */
    private void handleCard(String id, String status, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("id", id);
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        // The progress dialog is dismissed in both the success and the error callback.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_CARD_DEALING)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, "已处理");

                            mCardsAdapter.getData().remove(position);
                            mCardsAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.net_exception));
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Needs both a partner card and an own card. Whatever the server answers, the screen returns
     * to the others mode and shows the cached other-card list rather than fetching again.
     */
    private void exchangeCard() {
        if (mSelOtherCard == null || mSelMyCard == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", mSelMyCard.getId());
        params.put("myCardId", mSelMyCard.getId());
        params.put("userId", mSelOtherCard.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_CARD_EXCHANGE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.exchange_succ));
                        }
                        // Runs after a failure as well, so a rejected exchange still leaves
                        // selection mode.
                        isShowMyOwnCards = false;
                        mCardType = CARD_TYPE_OTHER;
                        mCardsAdapter.setNewData(mAllBusynessFold.getOtherCard());
                        setCardViewVisibility();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends only the card id. The marker was already moved locally by the caller, and the response
     * only produces a toast.
     */
    private void setDefaultCard(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_CARD_SET_DEFAULT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.net_exception));
                    }
                });
    }

    /**
     * Clears dataListMine, marks the own grid as visible, then fetches one page of 20. The
     * response refills the same list object, so the adapter built on it sees the new rows.
     */
    private void loadMyOwnCards() {
        dataListMine.clear();
        isShowMyOwnCards = true;
        setCardViewVisibility();
        Map params = new HashMap();
        params.put("pageSize", "20");
        params.put("pageIndex", pagerIndex + "");
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_MY_CARD_LIST)
                .params(params).build()
                .execute(new ListCallback<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ArrayResult<BusinessCard> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            if (result == null) return;
                            dataListMine.addAll(result.getData());
                            mMyCardsAdapter.notifyDataSetChanged();
                            // The confirm button appears only in selection mode; its label is "确定"
                            // when the caller wants a card back and "确定交换" when choosing a card
                            // for an exchange.
                            mTvChangeCard.setVisibility(mCardType == CARD_TYPE_MY_ONLY_SEL ? View.VISIBLE : View.GONE);
                            mTvChangeCard.setText(isSelMyCard ? "确定" : "确定交换");
                            mTvTitle.setText(getResources().getString(R.string.my_card));
                        }
                        // Stops the refresh spinner whether or not the result passed the check.
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * One request returns both the other-card and exchange-card lists. The whole fold is cached,
     * and the list matching the mode is copied into dataList.
     */
    private void loadFolderCards() {
        dataList.clear();
        isShowMyOwnCards = false;
        setCardViewVisibility();
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_MY_CARD_FOLDERS)
                .build()
                .execute(new BaseCallback<BusinessFold>(BusinessFold.class) {

                    @Override
                    public void onResponse(ObjectResult<BusinessFold> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            mAllBusynessFold = result.getData();
                            mTvTitle.setText(getResources().getString(R.string.other_card));
                            if (dataList == null) dataList = new ArrayList<>();
                            // In the exchange mode the pending list is shown; every other mode
                            // gets the collected cards.
                            if (mCardType == CARD_TYPE_EXCHANGE) {
                                mTvTitle.setText("待收名片");
                                if (result.getData() != null && result.getData().getExchangeCard() != null) {
                                    dataList.clear();
                                    dataList.addAll(result.getData().getExchangeCard());
                                }
                            } else {
                                if (result.getData() != null && result.getData().getOtherCard() != null) {
                                    dataList.clear();
                                    dataList.addAll(result.getData().getOtherCard());
                                }
                            }
                            // Reinstalls dataList as the adapter's data, which also replaces any
                            // search result or cached list set earlier.
                            mCardsAdapter.setNewData(dataList);

                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorData(mContext);
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Derives view state from the mode: the empty tip is always hidden, the search box is hidden
     * and the confirm button shown only in own-card selection, and exactly one grid is visible
     * according to isShowMyOwnCards.
     */
    private void setCardViewVisibility() {
        mEmptyTips.setVisibility(View.GONE);
        mSearchEdit.setVisibility(mCardType == CARD_TYPE_MY_ONLY_SEL ? View.GONE : View.VISIBLE);
        mTvChangeCard.setVisibility(mCardType == CARD_TYPE_MY_ONLY_SEL ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isShowMyOwnCards ? View.GONE : View.VISIBLE);
        mRecyclerViewMine.setVisibility(isShowMyOwnCards ? View.VISIBLE : View.GONE);
    }

    /**
     * 长按名片弹出菜单
     *
     * @param view        基于依附在具体的View上显示PopupWindow
     * @param card        长按的名片
     * @param position    长按的ItemView的position
     */
    private void showPopCardMenu(View view, BusinessCard card, int position) {
        // Builds the long-press menu; delete asks for confirmation first, and forward opens the
        // forwarding screen with the card.
        CardLongPressPopWindow popWindow = new CardLongPressPopWindow(this, new CardLongPressPopWindow.OnCardPopMenuListener() {
            @Override
            public void onCardDeleteListener(CardLongPressPopWindow popupWindow, View view) {
                dialogHelper = DialogHelper.showTwoButtonDialog(mContext, "确定删除" + card.getUserName() + "名片？", getResources().getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pending cards, including those found by a search started in the exchange
                        // mode, are removed through handleCard with status "0"; all others go
                        // through deleteCard.
                        if (mCardType == CARD_TYPE_EXCHANGE || mOldType == CARD_TYPE_EXCHANGE)
                            handleCard(card.getId(), "0", position);
                        else
                            deleteCard(popupWindow, card, position);

                        // The popup and dialog are closed as soon as the request starts, without
                        // waiting for the response.
                        popupWindow.dismiss();
                        dialogHelper.dismiss();
                    }
                });
                dialogHelper.show();
            }

            @Override
            public void onCardForwardListener(CardLongPressPopWindow popupWindow, View v) {
                CardForwardActivity.startCardForwardActivity(MyCardFoldsActivity.this,card);
                popupWindow.dismiss();
            }
        });
        //相对于view的屏幕x和y坐标位置显示popupMenu
        int[] position1 = new int[2];
        // Screen position of the pressed view, used as the popup anchor.
        view.getLocationOnScreen(position1);

        int x = position1[0];
        int y = position1[1];
        // Measuring with unspecified specs gives the content its natural size before it is shown.
        popWindow.getContentView().measure(0, 0);
        // Centers a 124dp-wide popup over the view and places it 78dp above the view's top.
        // Example at density 2 with view x=100 and width 300px: x=100+150-124=126.
        popWindow.showAtLocation(view, Gravity.TOP | Gravity.START, x + view
                .getMeasuredWidth() / 2 - ScreenUtil.dip2px(this, 124) / 2, y
                - ScreenUtil.dip2px(this, 78));
    }

    /**
     * On success it removes the row at mPosition rather than the position argument, subtracting
     * one for the header in the others mode. Example: mPosition 3 in the others mode removes data
     * index 2.
     */
    private void deleteCard(CardLongPressPopWindow popWindow, BusinessCard card, int position) {
        if (card == null) return;
        // The others' view, or a search started there, deletes a received card; outside it, only
        // own cards get the own-card delete address.
        String url = mCardType == CARD_TYPE_OTHER || mCardType == CARD_TYPE_SEARCH && mOldType == CARD_TYPE_OTHER ? coreManager.getConfig().RESOURCE_DELETE_RECEIVED_CARD :
                isMe(card.getUserId()) ? coreManager.getConfig().RESOURCE_CARD_DELETE : "";
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("id", card.getId());
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.delete_success));

                            if (isShowMyOwnCards) {
                                mMyCardsAdapter.getData().remove(mPosition);
                                mMyCardsAdapter.notifyDataSetChanged();
                            } else {
                                mCardsAdapter.getData().remove(mCardType == CARD_TYPE_OTHER ? mPosition - 1 : mPosition);
                                mCardsAdapter.notifyDataSetChanged();
                            }

                            popWindow.dismiss();

                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });

    }

    private void searchCard() {
        // Only the first search of a run saves the mode, so later keystrokes in search mode still
        // remember where the search started.
        if (mOldType <= 0) {
            mOldType = mCardType;
        }
        if (TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
            resetOldCardType();
            return;
        }
        // searchType is 1 for others, 2 for exchange, 3 for own cards, and 0 for any other saved
        // mode.
        int searchType = 0;
        if (mOldType == CARD_TYPE_OTHER) {
            searchType = 1;
        } else if (mOldType == CARD_TYPE_EXCHANGE) {
            searchType = 2;
        } else if (mOldType == CARD_TYPE_MY) {
            searchType = 3;
        }
        Map params = new HashMap();
        params.put("searchType", searchType + "");
        params.put("keyWord", mSearchEdit.getText().toString().trim());
        // Effectively-final copy so the callback can choose the grid.
        int finalSearchType = searchType;
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_SEARCH_CARD)
                .params(params).build()
                .execute(new ListCallback<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ArrayResult<BusinessCard> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // The mode becomes CARD_TYPE_SEARCH only on success, which drops the
                            // pending header from the folder grid. isShowMyOwnCards is left as it
                            // was, so the grid that was visible before the search stays visible.
                            mCardType = CARD_TYPE_SEARCH;
                            List<BusinessCard> newData = new ArrayList<>();
                            if (result.getData() != null && result.getData().size() > 0) {
                                newData.addAll(result.getData());
                            }
                            // Own-card searches fill the own grid; every other type fills the
                            // folder grid. An empty result installs an empty list.
                            if (finalSearchType == 3) {
                                mMyCardsAdapter.setNewData(newData);
                            } else
                                mCardsAdapter.setNewData(newData);
                            setCardViewVisibility();
                        }
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Restores the saved mode. Others and exchange reuse the cached fold, or load it when none
     * exists; own modes reattach dataListMine, the list loadMyOwnCards fills. mOldType is then
     * cleared so the next search saves the mode again.
     */
    private void resetOldCardType() {
        mCardType = mOldType;
        if (mOldType == CARD_TYPE_EXCHANGE || mOldType == CARD_TYPE_OTHER) {
            isShowMyOwnCards = false;
            if (mAllBusynessFold == null) {
                loadFolderCards();
            } else {
                mCardsAdapter.setNewData(mOldType == CARD_TYPE_EXCHANGE ? mAllBusynessFold.getExchangeCard() : mAllBusynessFold.getOtherCard());
            }
            if (mOldType == CARD_TYPE_EXCHANGE) {
                mTvTitle.setText("待收名片");
            } else {
                mTvTitle.setText(getResources().getString(R.string.other_card));
            }
        } else {
            isShowMyOwnCards = true;
            mMyCardsAdapter.setNewData(dataListMine);
            mTvTitle.setText(getResources().getString(R.string.my_card));
        }
        setCardViewVisibility();
        mOldType = 0;
    }

    /**
     * Click handler for the back button, the right title button, the center title and the confirm
     * button.
     */
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.tv_title_center, R.id.tv_change_card})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.btn_right:
                // Every option in the bottom dialog opens the create-card screen, since the chosen
                // position is not read.
                BaseFromBottomDialog baseFromBottomDialog = new BaseFromBottomDialog(mContext, getResources().getStringArray(R.array.business_card_options), position -> {
                    //创建一个空白名片
                    Intent intent = new Intent(mContext, CreateCardActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CREATE_CARD);
                });
                baseFromBottomDialog.show();
                break;
            case R.id.tv_change_card:
                // Guards the index before the list is read; -1 passes it. With isSelMyCard and no
                // tap, mPosition is still 0, so the first own card is returned when the list is
                // not empty.
                if (mPosition >= dataListMine.size()) return;
                if (isSelMyCard) {
                    Intent intent = new Intent();
                    // Returns the chosen own card under "card_select" with RESULT_OK and closes
                    // the screen.
                    intent.putExtra("card_select", dataListMine.get(mPosition));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //用于名片夹接收到名片时，选中自己的名片进行交换
                    exchangeCard();
                }
                break;
            case R.id.tv_title_center:
                // Switching collections is disabled while choosing an own card.
                if (mCardType == CARD_TYPE_MY_ONLY_SEL) {
                    return;
                }
                //弹出切换名片选择框
                CardSwitchPopupWindow popupWindow = new CardSwitchPopupWindow(this, isShowMyOwnCards ? getResources().getString(R.string.other_card) : getResources().getString(R.string.my_card), () -> {
                    // Flips the collection, sets the matching mode and reloads it; the popup
                    // offers the collection that is not currently shown.
                    isShowMyOwnCards = !isShowMyOwnCards;
                    mTvTitle.setText(isShowMyOwnCards ? getResources().getString(R.string.my_card) : getResources().getString(R.string.other_card));
                    if (isShowMyOwnCards) {
                        mCardType = CARD_TYPE_MY;
                        loadMyOwnCards();
                    } else {
                        mCardType = CARD_TYPE_OTHER;
                        loadFolderCards();
                    }
                });
                // Drops the switch popup from the toolbar, a quarter of its width plus 20dp from
                // the left and 10dp upward.
                popupWindow.showAsDropDown(mToolbar, mToolbar.getMeasuredWidth() / 4 + ScreenUtil.dip2px(mContext, 20), -ScreenUtil.dip2px(mContext, 10), Gravity.CENTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returned an edited card, which replaces the row at mPosition in
        // whichever adapter currently holds it.
        if (requestCode == REQUEST_CODE_CARD && resultCode == RESULT_OK && data != null) {
            //需要刷新相应的数据
            BusinessCard card = (BusinessCard) data.getSerializableExtra("user_card");
            if (mPosition == -1) return;
            // Exchange lists, and searches not started from own cards, have no header, so
            // mPosition is the data index.
            if (mCardType == CARD_TYPE_EXCHANGE || (mCardType == CARD_TYPE_SEARCH && mOldType != CARD_TYPE_MY)) {
                if (mCardsAdapter.getData().size() <= mPosition) return;
                mCardsAdapter.getData().set(mPosition, card);
                mCardsAdapter.notifyDataSetChanged();
            } else if (mCardType == CARD_TYPE_OTHER) {
                // In the others mode the header shifts rows by one, so row mPosition is data index
                // mPosition-1.
                if (mCardsAdapter.getData().size() < mPosition) return;
                mCardsAdapter.getData().set(mPosition - 1, card);
                mCardsAdapter.notifyDataSetChanged();
            } else if (mCardType == CARD_TYPE_MY || mCardType == CARD_TYPE_MY_ONLY_SEL || mCardType == CARD_TYPE_SEARCH) {
                if (mMyCardsAdapter.getData().size() <= mPosition) return;
                mMyCardsAdapter.getData().set(mPosition, card);
                mMyCardsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_CREATE_CARD && resultCode == RESULT_OK) {
            //创建名片成功，重新加载数据
            if (isShowMyOwnCards) {
                mCardType = CARD_TYPE_MY;
                loadMyOwnCards();
            } else {
                mCardType = CARD_TYPE_OTHER;
                loadFolderCards();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps out one mode at a time: exchange selection returns to the cached pending
        // list, the pending list returns to the reloaded others view, and any other mode leaves
        // the screen.
        if (mCardType == CARD_TYPE_MY_ONLY_SEL && !isSelMyCard) {
            isShowMyOwnCards = false;
            mCardType = CARD_TYPE_EXCHANGE;
            setCardViewVisibility();
            mTvTitle.setText("待收名片");
            mCardsAdapter.setNewData(mAllBusynessFold.getExchangeCard());
            return;
        } else if (mCardType == CARD_TYPE_EXCHANGE) {
            isShowMyOwnCards = false;
            mCardType = CARD_TYPE_OTHER;
            setCardViewVisibility();
            mTvTitle.setText(getResources().getString(R.string.other_card));
            loadFolderCards();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Folder grid. Outside the search and exchange modes it adds a pending-cards header at row 0.
     * Example: 4 cards in the others mode give 5 rows, where rows 1–4 show indices 0–3.
     */
    private class CardsAdapter extends BaseMultiItemQuickAdapter<BusinessCard, BaseViewHolder> {

        public CardsAdapter(List<BusinessCard> data) {
            super(data);
            addItemType(TYPE_CARD_FOLDER, R.layout.item_my_card);
            addItemType(TYPE_CARD_RECEIVED, R.layout.item_card_suspend);
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on position and mode, not on the item, so row 0 is the header
            // in every other mode.
            if (mCardType != CARD_TYPE_SEARCH && mCardType != CARD_TYPE_EXCHANGE && position == 0) return TYPE_CARD_RECEIVED;
            return TYPE_CARD_FOLDER;
        }

        @Override
        public int getItemCount() {
            LogUtils.log("getItemCount mAllBusynessFold = " + mAllBusynessFold);
            // Search and exchange lists have no header, so the count is just the data size.
            if (mCardType == CARD_TYPE_SEARCH || mCardType == CARD_TYPE_EXCHANGE) return super.getItemCount();
            //处理待收名片的布局占位
            return super.getItemCount() + 1;
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessCard card) {
            switch (helper.getItemViewType()) {
                case TYPE_CARD_FOLDER: {
                    // With the header present the bound card is read from the adapter data at
                    // adapter position minus one, e.g. position 3 shows index 2; other modes keep
                    // the card passed in.
                    if (mCardType == CARD_TYPE_OTHER && getData().size() > helper.getAdapterPosition() - 1 && helper.getAdapterPosition() - 1 >= 0)
                        card = getData().get(helper.getAdapterPosition() - 1);
                    // Rows are recycled, so every optional control is hidden before the row is
                    // filled.
                    helper.setGone(R.id.item_card_default, false);
                    helper.setGone(R.id.img_sel, false);
                    helper.setGone(R.id.item_card_more, false);
                    helper.setGone(R.id.item_card_more2, false);
                    if (card == null) return;

                    LogUtils.log(helper.getAdapterPosition() + " - " + card);

                    // A remark name, when set, replaces the user name.
                    helper.setText(R.id.item_card_name, TextUtils.isEmpty(card.getRemarkName()) ? card.getUserName() : card.getRemarkName());
                    helper.setText(R.id.item_card_position, card.getTitle());
                    AvatarHelper.getInstance().displayUrl(card.getHead(), (ImageView) helper.getView(R.id.item_card_avatar));
                    // The account line is shown only when an account exists, prefixed with the
                    // communication label.
                    if (!TextUtils.isEmpty(card.getAccount())) {
                        helper.setVisible(R.id.zaixu_code, true);
                        helper.setText(R.id.zaixu_code, getResources().getString(R.string.communication) + card.getAccount());
                    } else {
                        helper.setVisible(R.id.zaixu_code, false);
                    }
                    // The two extra buttons are shown only in the exchange mode or a search
                    // started from it.
                    if (mCardType == CARD_TYPE_EXCHANGE || mOldType == CARD_TYPE_EXCHANGE) {
                        helper.setGone(R.id.item_card_more, true);
                        helper.setGone(R.id.item_card_more2, true);
                    }
                    helper.addOnClickListener(R.id.item_card_more);
                    helper.addOnClickListener(R.id.item_card_more2);
                    helper.addOnClickListener(R.id.my_card);
                    helper.addOnLongClickListener(R.id.my_card);
                    // The card is captured for the QR click listener, which opens a QR screen for
                    // the card owner.
                    BusinessCard mBusinessCard = card;
                    helper.getView(R.id.img_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(" ", "===");
                            Intent intent = new Intent();
                            intent.setClass(mContext, QRcodeActivity.class);
                            intent.putExtra("isgroup", false);
                            intent.putExtra("userid", mBusinessCard.getUserId());
                            intent.putExtra("userAvatar", mBusinessCard.getHead());
                            intent.putExtra("nickName", mBusinessCard.getUserName());
                            intent.putExtra("head", mBusinessCard.getHead());
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case TYPE_CARD_RECEIVED:
                    // The header shows the count of pending cards from the cached fold, or 0
                    // before any fold has loaded.
                    if (mAllBusynessFold != null && mAllBusynessFold.getExchangeCard() != null) {
                        helper.setText(R.id.item_suspend_count, getResources().getString(R.string.suspend_card_count, mAllBusynessFold.getExchangeCard().size()));
                    } else {
                        helper.setText(R.id.item_suspend_count, getResources().getString(R.string.suspend_card_count, 0));
                    }
                    break;
            }
        }
    }

    /**
     * Own-card grid with an add tile at index data size, except in selection mode. Example: 3
     * cards give 4 rows, and row 3 is the add tile.
     */
    private class MyCardsAdapter extends BaseMultiItemQuickAdapter<BusinessCard, BaseViewHolder> {

        public MyCardsAdapter(List<BusinessCard> data) {
            super(data);
            addItemType(TYPE_CARD_NORMAL, R.layout.item_my_card);
            addItemType(TYPE_CARD_ADD, R.layout.item_card_add);
        }

        @Override
        public int getItemViewType(int position) {
            // Selection mode shows only cards, with no add tile.
            if (mCardType == CARD_TYPE_MY_ONLY_SEL) return TYPE_CARD_NORMAL;
            if (position == getData().size()) return TYPE_CARD_ADD;
            return TYPE_CARD_NORMAL;
        }

        @Override
        public int getItemCount() {
            if (mCardType == CARD_TYPE_MY_ONLY_SEL) return getData().size();
            return getData().size() + 1;
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessCard card) {
            BusinessCard mBusinessCard = card;
            switch (helper.getItemViewType()) {
                case TYPE_CARD_NORMAL: {
                    helper.setText(R.id.item_card_name, TextUtils.isEmpty(card.getRemarkName()) ? card.getUserName() : card.getRemarkName());
                    helper.setText(R.id.item_card_position, card.getTitle());
                    // The default marker's background reflects the card's enable state.
                    helper.setBackgroundRes(R.id.item_card_default, card.isEnable() ? R.drawable.default_selected_card_bg : R.drawable.default_card_bg);
                    AvatarHelper.getInstance().displayUrl(card.getHead(), (ImageView) helper.getView(R.id.item_card_avatar));
                    //记录当前的默认名片的postion
                    if (card.isEnable()) lastDefaultCardPosition = helper.getAdapterPosition();
                    if (!TextUtils.isEmpty(card.getAccount())) {
                        helper.setVisible(R.id.zaixu_code, true);
                        helper.setText(R.id.zaixu_code, getResources().getString(R.string.communication) + card.getAccount());
                    } else {
                        helper.setVisible(R.id.zaixu_code, false);
                    }
                    // The check mark appears only in selection mode, on the row at mPosition.
                    if (mCardType == CARD_TYPE_MY_ONLY_SEL && mPosition == helper.getAdapterPosition()) {
                        helper.setGone(R.id.img_sel, true);
                    } else {
                        helper.setGone(R.id.img_sel, false);
                    }
                    helper.setGone(R.id.item_card_more, false);
                    helper.setGone(R.id.item_card_more2, false);
                    helper.addOnClickListener(R.id.my_card);
                    helper.addOnClickListener(R.id.item_card_default);
                    helper.addOnLongClickListener(R.id.my_card);
                    // Opens the QR screen with the signed-in user's details from coreManager and
                    // this card's head image.
                    helper.getView(R.id.img_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(" ", "===");
                            Intent intent = new Intent();
                            intent.setClass(mContext, QRcodeActivity.class);
                            intent.putExtra("isgroup", false);
                            intent.putExtra("userid", coreManager.getSelf().getUserId());
                            intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
                            intent.putExtra("nickName", coreManager.getSelf().getNickName());
                            intent.putExtra("sex", coreManager.getSelf().getSex());
                            intent.putExtra("head", mBusinessCard.getHead());
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case TYPE_CARD_ADD:
                    // The add tile only registers the add_card click, which initMineAdapter
                    // handles by opening card creation.
                    helper.addOnClickListener(R.id.add_card);
                    break;
            }
        }
    }
}

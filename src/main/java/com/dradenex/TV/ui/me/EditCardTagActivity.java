/*
 * Screen for editing a list of keyword tags laid out in a wrapping flexbox grid. The starting list
 * arrives as an intent extra and always has at least one blank entry. The adapter shows one
 * editable cell per entry plus a final add cell. Typed text is written back into the list through
 * text watchers that are attached only while a field has focus. Confirm gathers the non-empty
 * keywords and rejects duplicates and sensitive words. It then posts the result on EventBus as a
 * MessageEventTag and closes the screen.
 */
package com.dradenex.TV.ui.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.ExpressionBean;
import com.dradenex.TV.call.MessageEventTag;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditCardTagActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    TextView mTitleCenter;
    @BindView(R.id.ms_title)
    MergerStatus msTitle;

    /**
     * View type for an editable tag cell; ITEM_CARD_ADD is the single trailing add cell.
     */
    public static final int ITEM_CARD_NORMAL = 101;
    public static final int ITEM_CARD_ADD = 102;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Intent extra key for the serializable list of ExpressionBean that opens the editor.
     */
    public static final String KEYWORD_LIST = "keyword_list";
    /**
     * Passed to the adapter as its data; the add handler inserts into this list and then only
     * notifies the adapter.
     */
    private List<ExpressionBean> mTagList = new ArrayList<>();
    private BaseMultiItemQuickAdapter<ExpressionBean, BaseViewHolder> mAdapter;
    @BindView(R.id.tv_most_add_card)
    TextView mMostAddCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_tag;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.darkMode(this);
        if (getIntent() != null) {
            // Unchecked cast; a missing extra yields null, which is replaced by an empty list
            // below.
            mTagList = (List<ExpressionBean>) getIntent().getSerializableExtra(KEYWORD_LIST);
        }
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }
        // Guarantees one blank entry, so the screen opens with an edit field that convert will
        // focus.
        if (mTagList.size() <= 0) {
            mTagList.add(new ExpressionBean());
        }
        // The limit of 10 is also the cap checked by the add handler.
        mMostAddCard.setText(getResources().getString(R.string.most_add_card_tag, 10));
        msTitle.setBackgroundResource(R.mipmap.me_top_bg);
        mTitleCenter.setText(getResources().getString(R.string.edit_card_tag));
        initAdapter();
    }

    private void initAdapter() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        mRecyclerView.setLayoutManager(flexboxLayoutManager);
        mAdapter = new CardTagAdapter(mTagList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_tag_add:
                        // The size counts entries only, not the add cell: with 9 entries one more
                        // is added, and at 10 the toast is shown.
                        if (mAdapter.getData().size() < 10) {
                            // The new blank entry goes to index 0, which shifts existing entries
                            // down by one, and the full refresh rebinds every cell with its new
                            // position.
                            mTagList.add(0, new ExpressionBean());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(EditCardTagActivity
                                    .this, getResources().getString(R.string.most_add_card_tag, 10));
                        }
                        break;
                    case R.id.iv_tag_del:
                        // Removing the last entry is allowed and leaves only the add cell.
                        mAdapter.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.confirm, R.id.iv_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Collects accepted keywords in display order; entries left blank are dropped.
                List<ExpressionBean> tagList = new ArrayList<>();
                List<ExpressionBean> list = mAdapter.getData();
                for (ExpressionBean tag : list) {
                    if (!TextUtils.isEmpty(tag.getKeyWord())) {
                        // Duplicate detection relies on ExpressionBean.equals. The first repeat
                        // stops the whole confirm, so nothing is posted and the screen stays open.
                        if (tagList.contains(tag)) {
                            ToastUtil.showToast(mContext, "不能添加重复关键词");
                            return;
                        }
                       //敏感词
                        if(SensitiveWordsUtils.contains(tag.getKeyWord().replace(" ",""))){ //去除空格以便敏感词检测
                            // Like duplicates, one sensitive keyword aborts the confirm.
                            ToastUtil.showToast(mContext, "关键词包含敏感词，请重新输入");
                            return;
                        }
                        tagList.add(tag);
                    }
                }
                // Entries "a", "", "b" post [a, b]; if every entry is blank an empty list is
                // posted.
                EventBus.getDefault().post(new MessageEventTag(tagList));
                finish();
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    /**
     * Maps the data list to normal cells and adds one extra position for the add button.
     */
    private class CardTagAdapter extends BaseMultiItemQuickAdapter<ExpressionBean, BaseViewHolder> {
        public CardTagAdapter(List<ExpressionBean> data) {
            super(data);
            addItemType(ITEM_CARD_NORMAL, R.layout.item_card_tag);
            addItemType(ITEM_CARD_ADD, R.layout.item_card_tag_add);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressionBean item) {
            // The type comes from getItemViewType below, not from the bean.
            switch (helper.getItemViewType()) {
                case ITEM_CARD_NORMAL:
                    helper.addOnClickListener(R.id.iv_tag_del);
                    EditText editText = helper.getView(R.id.item_et_card_tag);
                    // A recycled EditText may still carry the watcher from its previous position
                    // in its tag; it is removed first so that the setText below cannot write into
                    // another entry.
                    Object oldWatcher = editText.getTag(R.id.item_et_card_tag);
                    if (oldWatcher instanceof TextWatcher) {
                        editText.removeTextChangedListener((TextWatcher) oldWatcher);
                    }
                    helper.setText(R.id.item_et_card_tag, item.getKeyWord());
                    // The watcher is attached after setText, so filling the field during binding
                    // does not write back into the data.
                    setTextWatchListener(editText, helper.getAdapterPosition());
                    if (TextUtils.isEmpty(item.getKeyWord()))//初始化默认编辑
                        editText.requestFocus();
                    break;
                case ITEM_CARD_ADD:
                    helper.addOnClickListener(R.id.item_tag_add);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 entries, positions 0 to 2 are tag cells and position 3 is the add cell.
            if (position == getData().size()) {
                return ITEM_CARD_ADD;
            } else {
                return ITEM_CARD_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            int count = getData().size() + 1;//加1为添加标签按钮
            return count;
        }

        /**
         * The watcher captures the position at bind time; inserts and removals are followed by a
         * full refresh, which rebinds with current positions.
         */
        private void setTextWatchListener(EditText editText, int position) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each keystroke overwrites the keyword of the entry at the captured position.
                    CardTagAdapter.this.getData().get(position).setKeyWord(s.toString());
                    if (!TextUtils.isEmpty(s.toString())) {
                        editText.setSelection(s.toString().length());//editText 让标签末尾可见
                    }
                }
            };

            // Stored in the view's tag so that the next convert on this view can find and remove
            // it.
            editText.setTag(R.id.item_et_card_tag, watcher);
            // The watcher is attached at once only if the field already has focus; otherwise the
            // focus listener attaches it later.
            if (editText.hasFocus()) {
                editText.addTextChangedListener(watcher);
            }

            // Limits writes to the field being edited, so text set on unfocused cells while
            // binding never changes the data.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.addTextChangedListener(watcher);
                    } else {
                        editText.removeTextChangedListener(watcher);
                    }
                }
            });
        }
    }
}

/*
 * Shows the user's memos as a list loaded from the server, filtered by the reminder type passed to
 * newInstance and by an optional keyword. Once the view exists, onActivityCreated sets up the
 * adapter and listeners and loads the list, and pulling to refresh reloads it. Tapping a row opens
 * RemindDetailActivity, and onActivityResult writes the edited memo back into the row remembered
 * in mSelPosition, or drops it if it no longer fits the list's type. A long press asks for
 * confirmation, deletes the memo on the server and then removes its calendar events through
 * RemindManager.
 */
package com.dradenex.TV.ui.me.remind.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.remind.RemindDetailActivity;
import com.dradenex.TV.ui.me.remind.calendar.RemindManager;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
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
 * 备忘录（提醒）的主页面
 */
public class RemindFragment extends EasyFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private int mRemindType; // 如果是 2 则表示查询全部
    private String mSearchWord; // 查询关键字
    /**
     * Row tapped last; onActivityResult relies on it to know which row the detail screen edited.
     */
    private int mSelPosition;

    private BaseQuickAdapter<Remind, BaseViewHolder> mAdapter;

    /**
     * The type travels in the arguments bundle so it survives fragment recreation;
     * onActivityCreated reads it back.
     */
    public static RemindFragment newInstance(int remindType){
        RemindFragment fragment = new RemindFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("remindType", remindType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_remind;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreate) {
        if (getArguments() != null){
            // Without a "remindType" entry the list falls back to 2, the show-all type.
            mRemindType = getArguments().getInt("remindType", 2);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<Remind, BaseViewHolder>(R.layout.item_remind, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Remind item) {
                initItemView(helper, item);
            }
        };

        // The adapter shows this view in place of rows whenever its data list is empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_empty_view, null, false);
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);

        initItemListener();

        // 网络请求
        DialogHelper.showDefaulteMessageProgressDialog( getContext() );
        // Both callbacks of getRemindList dismiss this progress dialog; a pull-to-refresh reload
        // opens no dialog and relies on the swipe spinner.
        getRemindList();
    }

    /**
     * 初始化 item
     */
    private void initItemView(BaseViewHolder helper, Remind item) {
        helper.setText(R.id.tv_memo_title, item.getTitle());
        helper.setText(R.id.tv_remind_time, TimeUtils.getBBSTimeDesc(mContext, item.getUpdateTime()));
        // setGone shows the status mark only for a nonzero colour. Colours 1 to 3 pick red, green
        // or blue, and any other nonzero value hides the mark again.
        helper.setGone(R.id.img_memo_status, item.getColour() != 0);
        if (item.getColour() == 1){
            helper.setImageResource(R.id.img_memo_status, R.mipmap.ic_sign_remind_red);
        }else if(item.getColour() == 2){
            helper.setImageResource(R.id.img_memo_status, R.mipmap.ic_sign_remind_green);
        }else if (item.getColour() == 3){
            helper.setImageResource(R.id.img_memo_status, R.mipmap.ic_sign_remind_blue);
        }else {
            helper.setGone(R.id.img_memo_status, false);
        }

        // The bell shows only when the memo's remind flag is 1.
        helper.setGone(R.id.img_bell, item.getRemind() == 1);

        // The preview text joins all body parts without separators, the same string RemindManager
        // builds as the calendar event description.
        List<Remind.MemorandumTextsBean> memorandumTextsBeans = item.getMemorandumTexts();
        StringBuilder builder = new StringBuilder();
        if (memorandumTextsBeans != null && memorandumTextsBeans.size() > 0) {
            for (Remind.MemorandumTextsBean memorandumTextsBean : memorandumTextsBeans) {
                builder.append(memorandumTextsBean.getBody());
            }
        }
        helper.setText(R.id.tv_memo_content,  builder.toString());

        // Clicks on the content view reach the item child click listener below, not an item click
        // listener.
        helper.addOnClickListener(R.id.content);
    }

    private void initItemListener() {
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.purple, R.color.btn_live_2);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRemindList();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved before leaving so the returned result can be applied to this row.
                mSelPosition = position;
                Remind remind = (Remind) adapter.getData().get(position);
                Intent intent = new Intent( new Intent(getActivity(), RemindDetailActivity.class) );
                intent.putExtra("remind", remind);
                // 3333 is the request code that onActivityResult checks for.
                startActivityForResult( intent, 3333 );
            }
        });
        // 长按删除提醒
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The memo is captured now, so the dialog deletes this one even if the list
                // changes while the dialog is open.
                Remind remind = (Remind) adapter.getData().get(position);
                new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.prompt_title)) // 弹框标题
                        .setMessage("删除不可恢复，是否继续删除？")
                        .setCancelable(true)
                        .setNegativeButton("取消", null)
                        .setPositiveButton(getResources().getString(R.string.delete), (dialogInterface, i) -> {
                            // The row holding this reminder is removed once the server confirms.
                            deleteRemind(remind, position);
                        })
                        .create()
                        .show();
                return true;
            }
        });
    }

    /**
     * Posts the type, and adds the keyword only when it is non-empty, then replaces the whole
     * adapter list with the result. Does nothing when coreManager or its config is not available.
     */
    public void getRemindList() {
        if (coreManager == null || coreManager.getConfig() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("remind", mRemindType + "");
        if (!TextUtils.isEmpty(mSearchWord)){
            params.put("keyword", mSearchWord);
        }
        HttpUtils.post().url(coreManager.getConfig().COMMUNITY_QUERY_MEMORANDUM)
                .params(params)
                .build()
                .execute(new ListCallback<Remind>(Remind.class) {
                    @Override
                    public void onResponse(ArrayResult<Remind> result) {
                        DialogHelper.dismissProgressDialog();
                        // Stops the pull-to-refresh spinner whether or not the call succeeded.
                        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                        // On a failed result the old rows stay in place and the server's message
                        // is shown.
                        if (Result.checkSuccess(mContext, result)) {
                            mAdapter.setNewData(result.getData());
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 删除提醒
     * @param position
     */
    private void deleteRemind(Remind remind, int position) {
        Map<String, String> params = new HashMap<>();
        // Sends the memo id as a GET parameter; the progress dialog stays up until one of the two
        // callbacks closes it.
        params.put("memorandumId", remind.getMemorandumId());
        DialogHelper.showDefaulteMessageProgressDialog( mContext );
        HttpUtils.get().url(coreManager.getConfig().COMMUNITY_DELETE_MEMORANDUM)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            List<Remind> data = mAdapter.getData();
                            // Searches by memo id instead of using the tapped position, so the
                            // right row is removed even if the list was reloaded before the
                            // response arrived. If the memo is no longer in the list, nothing is
                            // removed.
                            for (int k = 0; k < data.size(); k++) {
                                if (TextUtils.equals(data.get(k).getMemorandumId(), remind.getMemorandumId())) {
                                    data.remove(k);
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // 已经删除的提醒，删除日历上对应的提醒
                            RemindManager.getInstance().deleteCalendarRemind(mContext, remind);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // On a network error the list and the calendar are left unchanged.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });
    }



    /**
     * 设置查询关键字
     */
    public void setSearchKeyWord(String searchKeyWord) {
        // Only stores the keyword; it takes effect on the next getRemindList call.
        mSearchWord = searchKeyWord;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK){
            if (data != null){
                // The edited memo comes back under the same "remind" key used to open the detail
                // screen.
                Remind remind = (Remind) data.getSerializableExtra("remind");
                // 提醒状态仍符合当前列表类型（或列表显示全部）时更新，否则从列表移除
                if (remind.getRemind() == mRemindType || mRemindType == 2){
                    // For example, in a type 1 list a memo that returns with remind 1 replaces the
                    // row at mSelPosition, and one that returns with 0 is removed. In the type 2
                    // list it is always replaced.
                    mAdapter.getData().set(mSelPosition,remind);

                }else {
                    mAdapter.getData().remove(mSelPosition);

                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows a two-column grid of pending business cards passed in by the launching intent, and lets
 * the user reject or accept each one. A tap on either button sends the card's id and a status code
 * to the card-dealing endpoint and removes the row at once. The response only shows a toast and
 * sets a flag, which finish() turns into RESULT_OK so the caller can tell that something was
 * handled.
 */
package com.dradenex.TV.ui.me;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseListActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SuspendCardActivity extends BaseListActivity<BusinessCard> {

    /**
     * Set by the first server response, whether it reports success or failure, and read only in
     * finish(); it stays false if every request ends in a network error.
     */
    private boolean processed;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public void initDatas(int type) {
        setWhiteTitleBar("待收名片");
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        // Pull-to-refresh is turned off because the list comes only from the intent extra, never
        // from a request made here.
        mSSRlayout.setEnabled(false);
        // The "suspend_cards" extra must hold a serializable List of BusinessCard; the cast is
        // unchecked.
        update((List<BusinessCard>) getIntent().getSerializableExtra("suspend_cards"));
        // Receives taps on the two buttons that fillData registers with addOnClickListener; taps
        // elsewhere in the row do not arrive here.
        getAdapter().setOnItemChildClickListener((adapter, view, position) -> {
            BusinessCard card = (BusinessCard) adapter.getData().get(position);
            if (view.getId() == R.id.item_card_more) {
                ToastUtil.showToast(mContext, "删除" + card.getUserName());
                // The first button is labelled delete in fillData and sends status "0"; the
                // second, labelled take_over, sends "1".
                handleCard(card.getId(), "0");
            } else if (view.getId() == R.id.item_card_more2) {
                ToastUtil.showToast(mContext, "收下" + card.getUserName());
                handleCard(card.getId(), "1");
            }
            // The row is removed right after the request is issued and before any response, so a
            // failed request still leaves the card gone from this screen.
            getAdapter().remove(position);
        });
    }

    /**
     * Sends an HTTP GET with the card id and the status as parameters; the callback runs later and
     * touches only toasts and the processed flag.
     */
    private void handleCard(String id, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("status", state);
        params.put("id", id);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_CARD_DEALING)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        processed = true;
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, "已处理");
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.net_exception));
                    }
                });
    }

    @Override
    public void fillData(BaseViewHolder holder, int position, BusinessCard card) {
        // Makes the first button visible and restyles it as a green-outlined delete button; the
        // second keeps the layout's styling and gets only its text.
        holder.setGone(R.id.item_card_more, true);
        holder.setText(R.id.item_card_more, getResources().getString(R.string.delete));
        holder.setTextColor(R.id.item_card_more, getResources().getColor(R.color.green_0c));
        holder.setBackgroundRes(R.id.item_card_more, R.drawable.shape_hollo_green0c);
        holder.setText(R.id.item_card_more2, getResources().getString(R.string.take_over));
        // Without these registrations, taps on the two buttons would never reach the child-click
        // listener set in initDatas.
        holder.addOnClickListener(R.id.item_card_more);
        holder.addOnClickListener(R.id.item_card_more2);
        holder.setText(R.id.item_card_name, card.getUserName());
        holder.setText(R.id.item_card_position, card.getTitle());
        AvatarHelper.getInstance().displayUrl(card.getHead(), (ImageView) holder.getView(R.id.item_card_avatar));
    }

    @Override
    public void finish() {
        // RESULT_OK is reported only when at least one request got a server response; otherwise
        // the default result is left in place.
        if (processed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected int getRecyclerViewItemLayout() {
        return R.layout.item_my_card;
    }
}

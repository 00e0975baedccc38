/*
 * Binds expression keywords into tag chips: each chip shows the keyword, a praise count when it is
 * positive, and a thumb-up icon when the item is marked as praised.
 */
package com.dradenex.TV.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.ExpressionBean;

import java.util.List;

public class TagCloudAdapter extends BaseQuickAdapter<ExpressionBean, BaseViewHolder> {

    public TagCloudAdapter(@Nullable List<ExpressionBean> data) {
        super(R.layout.item_tag_cloud, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressionBean item) {
        // The drawable stays null when not praised, so a recycled chip loses an earlier item's
        // icon. Bounds are set to 16dp because setCompoundDrawables draws with the bounds as
        // given.
        Drawable dp = null;
        if (item.getIsPraise() != 0){
            dp = mContext.getResources().getDrawable(R.mipmap.icon_thumb_up);
            dp.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        }
        ((TextView) helper.getView(R.id.tv_tag)).setCompoundDrawables(dp, null, null, null);
        // For example, keyword "fun" with 4 praises shows "fun 4"; with 0 praises it shows just
        // "fun".
        if (item.getPraise() > 0){
            helper.setText(R.id.tv_tag, item.getKeyWord() + " " + item.getPraise());
        } else {
            helper.setText(R.id.tv_tag, item.getKeyWord());
        }
        // Makes the chip a child click target, reported through the library's child-click
        // callback.
        helper.addOnClickListener(R.id.tv_tag);
    }
}

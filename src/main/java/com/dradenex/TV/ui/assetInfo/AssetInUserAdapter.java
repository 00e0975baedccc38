/*
 * Grid adapter that shows one rounded avatar for each User in a list, for use in a GridLayoutList.
 * getView reuses a cell view when one is passed in and keeps its ItemViewHolder in the view's tag.
 * It then passes the cell on with 12dp margins and loads the user's avatar by id.
 */
package com.dradenex.TV.ui.assetInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.view.grid.GridLayoutAdapter;

import java.util.List;

public class AssetInUserAdapter extends GridLayoutAdapter {

    private List<User> mData;

    public AssetInUserAdapter(List<User> data) {
        mData = data;

    }

    @Override
    protected int getCount() {
        // A null list counts as empty, so an adapter built from a response with no data shows no
        // cells.
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_asset_info_user, parent, false);
            ItemViewHolder holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The tag is always set when a view is inflated above, so a reused convertView from this
        // adapter always carries its holder.
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        // Both margins are converted from 12dp to pixels for the current screen density before
        // being passed on.
        addViewWithMargin(convertView, pos, ConvertUtils.dp2px(12), ConvertUtils.dp2px(12));

        // pos is used directly as a list index, so it must be below getCount().
        holder.bingData(mData.get(pos));

        return convertView;
    }

    static class ItemViewHolder extends BaseViewHolder {

        static final int RES_LAYOUT = R.layout.item_asset_info_user;

        RoundedImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivAvatar);
        }

        private void bingData(User user) {
            // Only the user id is passed; AvatarHelper finds and shows the image from it.
            AvatarHelper.getInstance().displayAvatar(user.getUserId(), imageView);
        }

    }
}

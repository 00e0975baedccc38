/*
 * Feeds a grid with image thumbnails from a message's resource list, capped at nine cells, and
 * reuses cell views through a holder stored as the view tag. GIF URLs get an animated loader, and
 * everything else gets a still loader sized to 100dp.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.util.ViewPiexlUtil;

import java.util.List;

public class ImagesInnerGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<PublicMessage.Resource> mDatas = null;

    public ImagesInnerGridViewAdapter(Context mContext, List<PublicMessage.Resource> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // For example, 12 resources show the first 9, and 4 resources show all 4.
        if (mDatas.size() >= 9) {
            return 9;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Resource.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use, the cell is inflated and its holder stored as the tag; recycled views
        // reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_mu_normal, parent, false);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.muc_normal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The suffix test is case-sensitive, so only a lowercase ".gif" ending takes the GIF path.
        // Both paths use the gray placeholder and the failure icon.
        if (mDatas.get(position).getOriginalUrl().endsWith(".gif")) {

            ImageLoadHelper.showGifWithPlaceHolder(mContext, mDatas.get(position).getOriginalUrl(), R.mipmap.default_gray, R.mipmap.image_download_fail_icon, holder.imageView);

        } else {
            ImageLoadHelper.showImageWithSizePlaceHolder(mContext, mDatas.get(position).getOriginalUrl(), R.mipmap.default_gray, R.mipmap.image_download_fail_icon, ViewPiexlUtil.dp2px(mContext, 100), ViewPiexlUtil.dp2px(mContext, 100), holder.imageView);

        }

        return convertView;
    }

    static class ViewHolder {
        RoundedImageView imageView;
    }
}

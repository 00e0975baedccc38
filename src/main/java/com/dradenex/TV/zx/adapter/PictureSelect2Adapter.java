/*
 * Shows a collection's shared pictures, each row from adapter_picture_selection with the image
 * loaded by Glide from the bean URL and the creation time as text. Views are looked up once per
 * inflated row and kept in a holder in the row's tag. setMoreSelect switches the check boxes on or
 * off for every row by redrawing the list.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.util.TimeUtils;

import java.util.List;

public class PictureSelect2Adapter extends BaseAdapter {
    private Context mContext;
    private List<CollectionEvery.FolderInfo.GrounpShareListBean> picturesList;
    /**
     * Multi-select mode; getView shows each row's check box only while it is true.
     */
    private boolean isMoreSelect=false;

    public PictureSelect2Adapter(Context mContext, List<CollectionEvery.FolderInfo.GrounpShareListBean> picturesList) {
        this.mContext = mContext;
        this.picturesList = picturesList;
    }

    /**
     * Redraws all rows so every visible check box follows the new mode at once.
     */
    public void setMoreSelect(boolean isMoreSelect) {
        this.isMoreSelect = isMoreSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picturesList.size();
    }

    @Override
    public Object getItem(int i) {
        return picturesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // Views are found only when a row is inflated; reused rows take them from the tag.
        if (rowView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout_ attributes are not applied
            // to the row.
            rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_picture_selection, null);
            holder.ivPicture = rowView.findViewById(R.id.iv_picture);
            holder.cbSelect = rowView.findViewById(R.id.cb_select);
            holder.tv_access_num = rowView.findViewById(R.id.tv_access_num);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        if (isMoreSelect){
            holder.cbSelect.setVisibility(View.VISIBLE);
        }else {
            holder.cbSelect.setVisibility(View.GONE);
        }
        CollectionEvery.FolderInfo.GrounpShareListBean bean = picturesList.get(position);
        // createTime is scaled from seconds to milliseconds, with 1000L keeping the product in
        // long arithmetic.
        holder.tv_access_num.setText(TimeUtils.s_long_2_str(bean.getCreateTime()*1000L));
        // Glide is bound to the application context, so loads are not tied to an activity's
        // lifecycle.
        Glide.with(MyApplication.getContext()).load(bean.getUrl()).into(holder.ivPicture);

        return rowView;
    }

    /**
     * Caches the row's views so getView does not search the row again.
     */
    static class ViewHolder {
        RoundedImageView ivPicture;
        CheckBox cbSelect;
        TextView tv_access_num;
    }
}

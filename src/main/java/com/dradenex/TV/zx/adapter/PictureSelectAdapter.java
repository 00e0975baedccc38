/*
 * Shows album pictures in cells sized to a third of the screen width less a fixed margin, with a
 * 112:136 width-to-height ratio. Each row from adapter_picture_selection loads its image by URL
 * with Glide and shows the picture's time. The screen width is read once in the constructor and
 * the cell size is applied only when a row is inflated. setMoreSelect shows or hides every row's
 * check box by redrawing the list.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.bean.AlbumInfo;

import java.util.List;

public class PictureSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlbumInfo.FolderInfo> picturesList;
    /**
     * Screen width in pixels, read once at construction, so later rotation does not change cell
     * size.
     */
    private int screenWidth = 0;

    private boolean isMoreSelect=false;

    public PictureSelectAdapter(Context mContext, List<AlbumInfo.FolderInfo> picturesList) {
        this.mContext = mContext;
        this.picturesList = picturesList;
        screenWidth = ScreenUtil.getScreenWidth(mContext);
    }

    /**
     * Redraws all rows so each visible check box follows the new mode.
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
        // Size and view lookups happen only on inflation; a reused row keeps the size and holder
        // set here.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_picture_selection, null);
            holder.ivPicture = rowView.findViewById(R.id.iv_picture);
            holder.cbSelect = rowView.findViewById(R.id.cb_select);
            holder.tv_access_num = rowView.findViewById(R.id.tv_access_num);
            holder.root = rowView.findViewById(R.id.root);
            // Example: with a 1080 px screen and a margin of 126 px, cell = (1080 - 126) / 3 = 318
            // and height = 318 * 136 / 112 = 386, as integer division drops the fraction.
            int cell = (screenWidth - DisplayUtil.dip2px(mContext, 42.0F)) / 3;
            int cellWidth = cell;
            int cellHeight = (cell * 136) / 112;
            // The root's existing layout params are changed in place, before the row is attached
            // to the list.
            holder.root.getLayoutParams().width  = cellWidth;
            holder.root.getLayoutParams().height = cellHeight;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }



        // Check boxes show only in multi-select mode.
        if (isMoreSelect){
            holder.cbSelect.setVisibility(View.VISIBLE);
        }else {
            holder.cbSelect.setVisibility(View.GONE);
        }
        AlbumInfo.FolderInfo bean = picturesList.get(position);
        // The time is scaled from seconds to milliseconds, with 1000L keeping the product in long
        // arithmetic.
        holder.tv_access_num.setText(TimeUtils.s_long_2_str(bean.getTime()*1000L));

        // Glide uses the application context, so loads are not tied to an activity's lifecycle.
        Glide.with(MyApplication.getContext()).load(bean.getUrl()).into(holder.ivPicture);

        return rowView;
    }

    /**
     * Caches the row's views, including root, whose size is fixed when the row is inflated.
     */
    static class ViewHolder {
        RoundedImageView ivPicture;
        CheckBox cbSelect;
        TextView tv_access_num;

        RelativeLayout root;
    }
}

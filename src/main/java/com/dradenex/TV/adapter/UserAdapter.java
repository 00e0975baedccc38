/*
 * A ListView adapter that shows each user with a cartoon avatar, a nickname and a line giving the
 * distance between the user's stored location and the device location from the app-wide location
 * helper. Rows reuse convertView and look up children through ViewHolder.get. When any of the four
 * coordinates is zero, the row shows a "position not open" message instead of a distance.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class UserAdapter extends BaseAdapter {

    private List<User> mUsers;
    private Context mContext;

    public UserAdapter(List<User> users, Context c) {
        mUsers = users;
        mContext = c;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the User, so callers index mUsers to get the
        // user.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_user, parent, false);
        }
        ImageView avatarImageView = ViewHolder.get(convertView, R.id.avatar_iv);
        TextView nickNameTV = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView desTv = ViewHolder.get(convertView, R.id.des_tv);

        final User user = mUsers.get(position);
        AvatarHelper.getInstance().displayCartoonAvatar(user.getNickName(),
                user.getUserId(), avatarImageView, true);
        // Zero marks "no location" for every coordinate; the user's values stay 0 when getLoc() is
        // null.
        double longtitude=0,latitude=0;
        if(user!=null && user.getLoc()!=null)
        {
            longtitude=user.getLoc().getLat();
            latitude=user.getLoc().getLng();
        }
        double longtitude_,latitude_;
        if(MyApplication.getInstance().getBdLocationHelper().getLatitude()!=0 && MyApplication.getInstance().getBdLocationHelper().getLongitude()!=0)
        {
            longtitude_=MyApplication.getInstance().getBdLocationHelper().getLatitude();
            latitude_=MyApplication.getInstance().getBdLocationHelper().getLongitude();
        }
        else
            longtitude_=latitude_=0;
        // A distance is shown only when all four values are non-zero.
        if(longtitude!=0 && latitude!=0 && longtitude_!=0 && latitude_!=0)
        {
            double distance= DistanceUtil.getDistance(new LatLng(longtitude,latitude),new LatLng(longtitude_,latitude_));
            // Formats with at most two decimals, e.g. 1234.567 becomes "1234.57". A zero distance
            // comes out as ".0", and removing the dot makes it "0".
            DecimalFormat decimalFormat = new DecimalFormat(".##");
            String s = decimalFormat.format(distance);
            if (s.equals(".0")){
                s = s.replaceAll("\\.", "");
            }
            // The number sits between two localized strings, with a space on each side.
            desTv.setText(mContext.getResources().getString(R.string.instance_person) + " " + s + " " + mContext.getResources().getString(R.string.instance_));
        }else {
            desTv.setText(R.string.this_friend_not_open_position);
        }
        nickNameTV.setText(user.getNickName());
        return convertView;
    }
}

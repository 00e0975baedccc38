/*
 * Shows an alphabetical contact list of friends, groups, system accounts and devices in a list
 * view, with a letter header over each group of rows. getView builds each row from the friend
 * wrapped in a sort model, choosing its header, name, avatar, checkbox and delete icon.
 * getSectionForPosition and getPositionForSection decide which rows get a header. For mutual
 * friends, the delete icon opens a confirmation dialog; deleteFriend then calls the server,
 * removes the local record and drops the row from the list the adapter shares with its caller.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.blankj.utilcode.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.FriendHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.multi.RoomInfoActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.SkinUtils;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FriendSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * The caller's list is stored as given, so rows removed in deleteFriend also disappear from
     * the caller's list.
     */
    private List<BaseSortModel<Friend>> mSortFriends;
    private boolean isShowCheckBox;

    public FriendSortAdapter(Context mContext, List<BaseSortModel<Friend>> mSortFriends) {
        this.mContext = mContext;
        this.mSortFriends = mSortFriends;
    }

    /**
     * Replaces the list reference and redraws at once, so the new list becomes the shared list
     * that later deletions change.
     */
    public void setData(List<BaseSortModel<Friend>> sortComparable) {
        this.mSortFriends = sortComparable;
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag and does not call notifyDataSetChanged, so rows already on screen change
     * only when they are next bound.
     */
    public void showCheckBox() {
        isShowCheckBox = true;
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_sort_friend, viewGroup, false);
        }
        TextView catagoryTitle = ViewHolder.get(view, R.id.catagory_title);
        View vFriendBg = ViewHolder.get(view, R.id.v_friend_bg);
        ImageView group_device_img = ViewHolder.get(view, R.id.avatar_img_divices);
        RoundedImageView img_head = ViewHolder.get(view, R.id.avatar_img);
        HeadView avatar_imgs = ViewHolder.get(view, R.id.avatar_imgS);
        TextView nickNameTv = ViewHolder.get(view, R.id.nick_name_tv);

        ImageView deleteIv = ViewHolder.get(view, R.id.delete_iv);

        // A header appears only on the first row whose letter matches this row's section. For
        // letters A, A, B, row 0 gets section 65 and getPositionForSection(65) returns 0, so the
        // header shows; row 1 also maps to 0 and stays hidden; row 2 maps to 66 and shows B. Rows
        // with the same letter must be next to each other for this grouping to read correctly.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            catagoryTitle.setVisibility(View.VISIBLE);
            vFriendBg.setVisibility(View.GONE);
            catagoryTitle.setText(mSortFriends.get(position).getFirstLetter());
        } else {
            catagoryTitle.setVisibility(View.GONE);
            vFriendBg.setVisibility(View.VISIBLE);
        }
        final Friend friend = mSortFriends.get(position).getBean();

        // Picks the remark name, then the nickname, then toNickname. This value feeds the cartoon
        // avatar below, while the row text is set again further down.
        String displayName;
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            displayName = friend.getRemarkName();
        } else if (!TextUtils.isEmpty(friend.getNickName())) {
            displayName = friend.getNickName();
        } else if (!TextUtils.isEmpty(friend.getToNickname())) {
            displayName = friend.getToNickname();
        } else {
            displayName = friend.getNickName();
        }
        nickNameTv.setText(displayName);
        group_device_img.setVisibility(View.GONE);
        // A room flag of 0 means a single-user row drawn in the rounded image. Any other value is
        // a group row drawn by HeadView from the signed-in user's id and the friend.
        if (friend.getRoomFlag() == 0) {
            img_head.setVisibility(View.VISIBLE);
            avatar_imgs.setVisibility(View.GONE);
            // The fixed ids 10000 and 10001 get bundled icons instead of a loaded avatar. They are
            // also excluded from opening a profile in the click handler.
            if (friend.getUserId().equals("10000")) {
                img_head.setImageResource(R.mipmap.im_notice);
            } else if (friend.getUserId().equals("10001")) {
                img_head.setImageResource(R.mipmap.new_friend);
            } else if (friend.getIsDevice() == 1) {
                img_head.setVisibility(View.GONE);
                group_device_img.setVisibility(View.VISIBLE);
                if ("android".equals(friend.getUserId())) {
                    group_device_img.setImageResource(R.mipmap.my_android_icon);
                } else if ("ios".equals(friend.getUserId())) {
                    group_device_img.setImageResource(R.mipmap.my_iphone_icon);
                } else if ("mac".equals(friend.getUserId())) {
                    group_device_img.setImageResource(R.mipmap.my_mac_computer_icon);
                } else if ("web".equals(friend.getUserId())) {
                    group_device_img.setImageResource(R.mipmap.my_web_icon);
                } else if ("pc".equals(friend.getUserId())) {
                    group_device_img.setImageResource(R.mipmap.my_windows_icon);
                }
            } else {
                img_head.setVisibility(View.VISIBLE);
                AvatarHelper.getInstance().displayCartoonAvatar(displayName, friend.getUserId(), img_head, true);
            }
        } else {
            img_head.setVisibility(View.GONE);
            avatar_imgs.setVisibility(View.VISIBLE);
            AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), friend, avatar_imgs);
        }

        // This sets the visible name: remark name, then nickname, otherwise toNickname even if it
        // is empty.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            nickNameTv.setText(friend.getRemarkName());
        } else if (!TextUtils.isEmpty(friend.getNickName())) {
            nickNameTv.setText(friend.getNickName());
        } else {
            nickNameTv.setText(friend.getToNickname());
        }

        // Tapping the single avatar opens the basic info screen only for ordinary users, not the
        // two fixed ids or devices. A non-zero room flag opens the room info screen instead. Taps
        // that UiUtils.isNormalClick rejects do nothing.
        img_head.setOnClickListener(v -> {
            if (!UiUtils.isNormalClick(v)) {
                return;
            }
            if (friend.getRoomFlag() == 0) {
                if (!friend.getUserId().equals("10000") && !friend.getUserId().equals("10001")
                        && friend.getIsDevice() != 1) {
                    LogUtils.e("点击了头像" + friend.getUserId());
                    // 显示基础信息
                    BasicInfoActivity.start(mContext, friend.getUserId(), 9);
                }
            } else {
                Intent intent = new Intent(mContext, RoomInfoActivity.class);
                intent.putExtra("userId", friend.getUserId());
                mContext.startActivity(intent);
            }
        });
        avatar_imgs.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RoomInfoActivity.class);
            intent.putExtra("userId", friend.getUserId());
            mContext.startActivity(intent);
        });
        CheckBox cbInstant = ViewHolder.get(view, R.id.cb_instant);
        cbInstant.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        // Checked rows get the selected drawable tinted with the current skin's tab color states.
        // Unchecked rows get the plain drawable. Both branches set the drawable, because a
        // recycled row may still carry the other one.
        if (friend.isCheck()) {
            cbInstant.setChecked(true);
            Drawable drawable = DrawableCompat.wrap(mContext.getResources().getDrawable(R.mipmap.sel_check_wx2));
            DrawableCompat.setTintList(drawable, SkinUtils.getSkin(mContext).getTabColorState());
            cbInstant.setButtonDrawable(drawable);
        } else {
            cbInstant.setChecked(false);
            cbInstant.setButtonDrawable(mContext.getResources().getDrawable(R.mipmap.sel_nor_wx2));
        }

        // Only rows whose isMutual is the string "1" show a delete icon and get its listener.
        // Other rows hide it, so any old listener cannot be reached.
        if ("1".equals(friend.getIsMutual())) {// 相互
            deleteIv.setVisibility(View.VISIBLE);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteAllDialog(friend, false);
                }
            });
        } else {
            deleteIv.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Returns silently when the friend's status is 0. The ids 10000 and 1100 only show a
     * not-allowed toast. isPublicNumber switches the dialog text between deleting a friend and
     * cancelling a follow; the only caller passes false.
     */
    private void showDeleteAllDialog(final Friend friend, boolean isPublicNumber) {
        if (friend.getStatus() == 0) {
            return;
        }
        if (friend.getUserId().equals("10000") || friend.getUserId().equals("1100")) {
            Toast.makeText(mContext, mContext.getString(R.string.tip_not_allow_delete), Toast.LENGTH_SHORT).show();
        } else {
            String deleteHint = !isPublicNumber ? mContext.getString(R.string.delete_friend) : mContext.getString(R.string.delete_public_number);
            String deleteText = !isPublicNumber ? mContext.getString(R.string.sure_delete_friend) : mContext.getString(R.string.cancel_attention_prompt);
            SelectionFrame mSF = new SelectionFrame(mContext);
            mSF.setSomething(deleteHint, deleteText, new SelectionFrame.OnSelectionFrameClickListener() {
                @Override
                public void cancelClick() {

                }

                @Override
                public void confirmClick() {
                    // Cancel does nothing, so the delete request is sent only on confirm.
                    deleteFriend(friend, 1);
                }
            });
            mSF.show();
        }
    }

    /**
     * Sends a GET with the access token and target userId to the delete endpoint. The progress
     * dialog shown before the request is dismissed in both the success and error callbacks.
     */
    private void deleteFriend(final Friend friend, int deleteType) {
        final CoreManager coreManager = CoreManager.getInstance(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", friend.getUserId());
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // Local removal runs only when Result.checkSuccess accepts the
                            // response, so a server-side failure leaves both the database record
                            // and the row in place.
                            FriendHelper.removeAttentionOrFriend(coreManager.getSelf()
                                    .getUserId(), friend.getUserId());

                            // the list holds sort models, so remove the one wrapping this friend
                            for (int i = 0; i < mSortFriends.size(); i++) {
                                // Matching uses reference identity with the friend bound to the
                                // row, and only the first match is removed.
                                if (mSortFriends.get(i).getBean() == friend) {
                                    mSortFriends.remove(i);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // Network failure only shows a toast; the list and the local data are left
                        // unchanged.
                        Toast.makeText(mContext, R.string.tip_remove_friend_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getPositionForSection(int i) {
        for (int j = 0; j < getCount(); j++) {
            char firstChar = mSortFriends.get(j).getFirstLetter().toUpperCase().charAt(0);
            if (firstChar == i) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the raw first character of the letter, not upper-cased, so it matches
        // getPositionForSection only when the stored letter is already upper case.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }
}

/*
 * Binds album folders, each showing a name, a photo count and up to two cover images. When isAdd
 * is set, the last position becomes an add tile instead of a folder. A long press on the row
 * reveals its delete icon, and a long press on the name swaps in an editable field. The delete tap
 * and the keyboard Done action are reported through the OnClickListener set by setOnListener.
 * Every bind resets the row's views, so state revealed by long presses does not carry over when a
 * row is recycled.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.AlbumInfo;

import java.util.List;

public class GroupAlbumAdapter extends BaseQuickAdapter<AlbumInfo, BaseViewHolder> {
    /**
     * When true, the data list must end with an entry reserved for the add tile; that entry's
     * folder data is never shown.
     */
    private boolean isAdd;
    private OnClickListener mOnClickListener;

    public GroupAlbumAdapter(int layoutResId, @Nullable List<AlbumInfo> data, boolean isAdd) {
        // The layout is fixed to adapter_group_album regardless of layoutResId.
        super(R.layout.adapter_group_album, data);
        this.isAdd = isAdd;
    }

    public void setOnListener(OnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo item) {
        if(isAdd){
            // With 4 entries and isAdd set, positions 0 to 2 are folders and position 3 is the add
            // tile.
            if(helper.getLayoutPosition() == getData().size() - 1){
                helper.setGone(R.id.rl_folder,false);
                helper.setVisible(R.id.fl_add_img,true);
            }else{
                setData(helper,item);
            }
        }else{
            setData(helper,item);
        }
    }
    private void  setData(BaseViewHolder helper, AlbumInfo mAlbumInfo){
        List<AlbumInfo.FolderInfo> groupShareList = mAlbumInfo.getGroupShareList();
        helper.setGone(R.id.fl_add_img,false);
        helper.setVisible(R.id.rl_folder,true);

        TextView tv_folder_name = helper.getView(R.id.tv_folder_name);
        tv_folder_name.setText(mAlbumInfo.getFolderName());
        TextView tv_album_num = helper.getView(R.id.tv_album_num);
        ImageView iv_album_cover = helper.getView(R.id.iv_album_cover);
        ImageView iv_album_cover2 = helper.getView(R.id.iv_album_cover2);
        // tv_album_num shows the number of shared images followed by the unit character.
        if (groupShareList != null && groupShareList.size() > 0) {
            tv_album_num.setText(groupShareList.size() + "张");
            iv_album_cover.setVisibility(View.VISIBLE);
            String url = mAlbumInfo.getGroupShareList().get(0).getUrl();
            // With one image, it goes into iv_album_cover, and any earlier load in iv_album_cover2
            // is cleared so a recycled row shows no stale picture. With two or more, the first
            // image loads into iv_album_cover2 and the second into iv_album_cover; images after
            // the second are counted but not shown.
            if (groupShareList.size() == 1) {
                Glide.with(mContext).load(url).into(iv_album_cover);
                Glide.with(mContext).clear(iv_album_cover2);
            }else {
                String url2 = mAlbumInfo.getGroupShareList().get(1).getUrl();
                Glide.with(mContext).load(url).into(iv_album_cover2);
                Glide.with(mContext).load(url2).into(iv_album_cover);
            }

        } else {
            // A null or empty list shows a zero count, hides the main cover and clears the second.
            tv_album_num.setText("0张");
            iv_album_cover.setVisibility(View.GONE);
            Glide.with(mContext).clear(iv_album_cover2);
        }

        // Reset to GONE on every bind so a delete icon revealed by a long press does not survive
        // recycling; once shown, it stays until the next bind.
        final ImageView iv_del = helper.getView(R.id.iv_del);
        iv_del.setVisibility(View.GONE);
        helper.getView(R.id.rl_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (iv_del.getVisibility() != View.VISIBLE) {
                    iv_del.setVisibility(View.VISIBLE);
                }
                // Returning true marks the long press as handled.
                return true;
            }
        });

        final EditText et_folder_name = helper.getView(R.id.et_folder_name);
        et_folder_name.setVisibility(View.GONE);
        tv_album_num.setVisibility(View.VISIBLE);
        tv_folder_name.setVisibility(View.VISIBLE);
        tv_folder_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(et_folder_name.getVisibility() == View.GONE){
                    et_folder_name.setVisibility(View.VISIBLE);
                    et_folder_name.setFocusable(true);
                    et_folder_name.setFocusableInTouchMode(true);
                    et_folder_name.requestFocus();
                    tv_album_num.setVisibility(View.GONE);
                    tv_folder_name.setVisibility(View.GONE);
                }
                // Returns false, so the long press is not reported as handled even after the row
                // switches to edit mode.
                return false;
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickListener != null){
                    mOnClickListener.deleteFolder(mAlbumInfo.getFolderId());
                }
            }
        });
        // Only IME_ACTION_DONE is handled. The keyboard is hidden and the new name is reported
        // with the folder id, but the field stays visible until the row is bound again.
        et_folder_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    if(mOnClickListener != null){
                        mOnClickListener.updateFolderName(mAlbumInfo.getFolderId(),et_folder_name.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

    }
    /**
     * Callback for folder changes, which the host must apply itself: deleteFolder receives the
     * folder id, and updateFolderName the id plus the entered text.
     */
    public interface OnClickListener {
        void deleteFolder(String folder_id);
        void updateFolderName(String folder_id, String folder_name);
    }
}

/*
 * Lays out a composed post as a list of blocks. Type-1 blocks are editable text fields: edits are
 * written back into the GroupActivity and announced with an EventEnterprise event. All other
 * blocks show a three-column nested image grid driven by EnterpriseImageAdapter. The hosting
 * Activity must implement SelectImageListener; deletions of text blocks and all image clicks from
 * the nested grids go to it. setEditData turns on edit mode, which shows delete icons and is
 * passed down to each nested grid.
 */
package com.dradenex.TV.zx.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.EventEnterprise;
import com.dradenex.TV.zx.bean.GroupActivity;
import com.dradenex.TV.zx.view.SelectImageListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseReleaseContentAdapter extends BaseQuickAdapter<GroupActivity, BaseViewHolder> {
    private SelectImageListener mListener;
    /**
     * Once setEditData sets this to true, nothing in this class sets it back, so a later call with
     * an empty list keeps edit mode on.
     */
    private boolean isEdit = false;
    /**
     * The layout is fixed to adapter_enterprise_release_content whatever layoutResId is given. The
     * cast throws ClassCastException if the activity does not implement SelectImageListener.
     */
    public EnterpriseReleaseContentAdapter(int layoutResId, @Nullable List<GroupActivity> data, Activity activity) {
        super(R.layout.adapter_enterprise_release_content, data);

        mListener = (SelectImageListener) activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupActivity groupActivity) {
        EditText etContent = baseViewHolder.getView(R.id.et_group_notice_content);
        RecyclerView rvImages = baseViewHolder.getView(R.id.rv_images);
        TextView tvPictureTip = baseViewHolder.getView(R.id.tv_picture_tip);
        ImageView ivDelContent = baseViewHolder.getView(R.id.iv_del_content);
        if (groupActivity.getType() == 1) {
            //文本
            etContent.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.GONE);
            tvPictureTip.setVisibility(View.GONE);
            // The watcher from this recycled EditText's last bind is stored as a tag. Removing it
            // keeps the old row's GroupActivity from receiving text typed into the new row.
            Object oldWatcher = etContent.getTag(R.id.et_group_notice_content);
            if (oldWatcher instanceof TextWatcher) {
                etContent.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            if(!TextUtils.isEmpty(groupActivity.getContentType())){
                etContent.setText(groupActivity.getContentType());
            }else{
                etContent.setText("");
            }
            // The previous watcher is removed before setText, and the new one is attached only
            // while the field has focus, so the setText above does not write back into
            // groupActivity or post an event.
            setTextWatcher(etContent,groupActivity);
            // In edit mode the first block's delete icon stays hidden, so position 0 cannot be
            // removed from here; other text blocks can.
            if(isEdit){
                if (baseViewHolder.getLayoutPosition() == 0){
                    ivDelContent.setVisibility(View.GONE);
                }else{
                    ivDelContent.setVisibility(View.VISIBLE);
                }
            }else{
                ivDelContent.setVisibility(View.GONE);
            }
            ivDelContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Passes the block's position with -1 as the image index, whereas nested
                        // image tiles pass their own non-negative grid position; the position is
                        // read at click time.
                        mListener.delPicListener(baseViewHolder.getLayoutPosition(), -1);
                    }
                }
            });

        } else {
            //图片
            rvImages.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
            tvPictureTip.setVisibility(View.GONE);
            ivDelContent.setVisibility(View.GONE);

            // A new layout manager and nested adapter are created on every bind. The nested
            // adapter gets maxPhotoLength 3, this row's position as parentPosition, a hidden
            // checkbox and the current edit flag. The GroupActivity's image list is passed in
            // directly.
            rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvImages.setItemAnimator(new DefaultItemAnimator());
            final ArrayList<String> listImgs = new ArrayList<>(3);
            EnterpriseImageAdapter imageAdapter = new EnterpriseImageAdapter(R.layout.adapter_image_enterprise, groupActivity.getImageList(), 3, baseViewHolder.getLayoutPosition(), false, mListener,isEdit);
            rvImages.setAdapter(imageAdapter);
        }
    }
    /**
     * Edit mode turns on only for a non-empty list, and the flag is set before setNewData so the
     * redraw already uses it.
     */
    public void setEditData(ArrayList<GroupActivity> nickNameList) {
        if(nickNameList.size() > 0){
            isEdit = true;
        }
        setNewData(nickNameList);
    }

    /**
     * Saves the watcher as a tag first, so the next bind can find and remove it. The watcher is
     * attached only while the field has focus and detached when focus is lost. Each change copies
     * the whole text into groupActivity and posts EventEnterprise(true) on the default EventBus.
     * setOnFocusChangeListener replaces the listener from a previous bind, so the old watcher
     * cannot be re-added on focus.
     */
    private void setTextWatcher(EditText editText, GroupActivity groupActivity) {
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                groupActivity.setContentType(editText.getText().toString());
                EventBus.getDefault().post(new EventEnterprise(true));
            }
        };
        editText.setTag(R.id.et_group_notice_content, textWatcher);
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatcher);
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editText.addTextChangedListener(textWatcher);
                } else {
                    editText.removeTextChangedListener(textWatcher);
                }
            }
        });
    }

}

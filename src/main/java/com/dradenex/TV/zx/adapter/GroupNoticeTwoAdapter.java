/*
 * Lays out an editable notice as a list of GroupActivityBean blocks: type 1 shows an editor with a
 * delete button, and type 2 shows a four-column image grid backed by a nested
 * ActivityImageAdapter. Typed text is copied back into the bean by a TextWatcher that is attached
 * only while the editor has focus. The watcher is kept in the editor's tag so that a recycled row
 * can detach the old one before rebinding. The notifiNoticeAdapter overloads store either the
 * selected parent and child positions, which every nested image adapter receives, or a notice
 * count, and then rebind all rows.
 */
package com.dradenex.TV.zx.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.mucfile.XfileUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SelectFileDialog;
import com.dradenex.TV.zx.bean.GroupActivityBean;
import com.dradenex.TV.zx.view.SelectImageListener;

import java.io.File;
import java.util.List;

public class GroupNoticeTwoAdapter extends BaseQuickAdapter<GroupActivityBean, BaseViewHolder> {
    private SelectImageListener mListener;
    private OnCheckListener onCheckListener;
    private OnSelectFileListener onSelectFileListener;
    /**
     * Selection positions handed to every nested image adapter on bind; they are updated only
     * through notifiNoticeAdapter(int, int).
     */
    int parentSelctPosition = 0;
    int childPosition = 0;
    private boolean isSelectFile = false;
    /**
     * Starts from the constructor argument and is replaced by notifiNoticeAdapter(int).
     */
    private int numberNotice = 0;
    /**
     * Callback implemented by the fragment passed as checkFragment.
     */
    public interface OnCheckListener {
        void onCheck(int isCheck);
    }
    /**
     * Receives the absolute path of a file chosen in selectFile, but only after it passes the
     * extension check.
     */
    public interface OnSelectFileListener {
        void onSelectFile(String path);
    }
    /**
     * Each fragment is cast directly to its interface, so a non-null fragment that does not
     * implement it throws ClassCastException here; a null fragment leaves the listener null.
     */
    public GroupNoticeTwoAdapter(int spanCount, @Nullable List<GroupActivityBean> data,
                                 Fragment imageFragment, Fragment checkFragment, Fragment selectFileFragment,int numberNotice) {
        super(R.layout.adapter_group_notice, data);
        this.mListener = (SelectImageListener) imageFragment;
        this.onCheckListener = (OnCheckListener) checkFragment;
        this.onSelectFileListener = (OnSelectFileListener) selectFileFragment;
        this.numberNotice=numberNotice;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupActivityBean item) {
        EditText etGroupNoticeContent = (EditText) holder.getView(R.id.et_group_notice_content);
        FrameLayout fl_editext = (FrameLayout) holder.getView(R.id.fl_editext);
        ImageView ivDel = (ImageView) holder.getView(R.id.iv_del);
        RecyclerView rvActivity = holder.getView(R.id.rv_group_notif_content);
        // The nested grid is hidden first so a recycled row that last showed images does not keep
        // it when rebound as a text row; only type 2 shows it again.
        rvActivity.setVisibility(View.GONE);
        // The previous watcher must be removed before setText below; otherwise setText would fire
        // it and write this item's text into the bean of whatever item last used this view.
        Object oldWatcher = etGroupNoticeContent.getTag();
        if (oldWatcher instanceof TextWatcher) {
            etGroupNoticeContent.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        Log.i("test", getData().size() + "   " + "getData().size() " + item.getType());
        if (item.getType() == 1) {
            fl_editext.setVisibility(View.VISIBLE);
                // The delete button is shown only for text blocks and is hidden in the else
                // branch.
                ivDel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getContent())) {
                etGroupNoticeContent.setText(item.getContent());
            } else {
                // Empty content is written explicitly so a reused editor does not keep text from
                // another block.
                etGroupNoticeContent.setText("");
            }
            setTextWatcher(etGroupNoticeContent, item);
        } else {
            fl_editext.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
        }
        // The delete click is registered on every row and reported through the adapter's child
        // click listener; it can only be tapped where the button is visible.
        holder.addOnClickListener(R.id.iv_del);


        if (item.getType() == 2) {
            rvActivity.setVisibility(View.VISIBLE);
            // A new layout manager and nested adapter are created on every bind, and the holder's
            // position is passed as this block's index together with the stored selection
            // positions.
            rvActivity.setLayoutManager(new GridLayoutManager(mContext, 4));
            rvActivity.setItemAnimator(new DefaultItemAnimator());
            ActivityImageAdapter imageAdapter = new ActivityImageAdapter(R.layout.adapter_image_activity_item, item.getImageList(), 4, holder.getLayoutPosition(), childPosition, parentSelctPosition, true, mListener);
            rvActivity.setAdapter(imageAdapter);
            holder.getView(R.id.file_view).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the selection and rebinds everything, which recreates every nested image adapter with
     * the new positions.
     */
    public void notifiNoticeAdapter(int parentSelctPosition, int childPosition) {
        this.parentSelctPosition = parentSelctPosition;
        this.childPosition = childPosition;
        notifyDataSetChanged();
    }

    /**
     * Wires text changes back into the bean only while the editor has focus, and stores the
     * watcher in the untagged view tag so convert can find it and remove it.
     */
    private void setTextWatcher(EditText editText, GroupActivityBean bean) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text replaces the bean's content after every edit.
                bean.setContent(editText.getText().toString());
            }
        };
        editText.setTag(textWatcher);
        // If the editor already has focus when bound, no focus change will arrive, so the watcher
        // is attached immediately.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatcher);
        }
        // Setting a new focus listener replaces the one from an earlier bind, so only this item's
        // watcher is toggled.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.addTextChangedListener(textWatcher);
                } else {
                    editText.removeTextChangedListener(textWatcher);
                }
            }
        });
    }

    public void notifiNoticeAdapter(int number) {
        this.numberNotice = number;
        notifyDataSetChanged();
    }

    /**
     * Example: picking "/sdcard/Report.PDF" yields "pdf" after lowercasing, so the file is
     * accepted; a type outside isFileType shows a toast and returns before the views or the
     * listener are updated, and a path with no dot skips the check.
     */
    private void selectFile(ImageView ivFileImage, TextView tvFileName, TextView tvFileSize) {
        new SelectFileDialog(mContext, new SelectFileDialog.OptionFileListener() {
            @Override
            public void option(List<File> selectFiles) {
                if (selectFiles != null && selectFiles.size() > 0) {
                    // 默认一次只选择一个
                    File file = selectFiles.get(0);
                    String absolutePath = file.getAbsolutePath();
                    int pos = absolutePath.lastIndexOf(".");
                    if (pos != -1) {
                        String fileType = absolutePath.substring(pos + 1).toLowerCase();
                        if (isFileType(fileType)) {
                            AvatarHelper.getInstance().fillFileView(fileType, ivFileImage);
                        } else {
                            ToastUtil.showToast(mContext, "请选择指定的文件类型");
                            return;
                        }
                    }
                    // 文件名
                    tvFileName.setText(file.getName());
                    tvFileSize.setText(XfileUtils.fromatSize(file.length()));
                    if (onSelectFileListener != null) {
                        onSelectFileListener.onSelectFile(absolutePath);
                    }
                }
            }

            @Override
            public void intent() {
            }
        }).show();
    }

    /**
     * Matches exactly ppt, pdf and doc; the caller lowercases the extension first, so uppercase
     * extensions also match.
     */
    private boolean isFileType(String postfix) {
        if ("ppt".equals(postfix) ||
                "pdf".equals(postfix) ||
                "doc".equals(postfix)) {
            return true;
        }
        return false;
    }
}

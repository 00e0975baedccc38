/*
 * Binds the same notice block list as GroupNoticeTwoAdapter but with only the text editor: type 1
 * blocks show an editor and delete button, and other types hide both. Typed text goes back into
 * the bean through a focus-gated TextWatcher. That watcher is stored under the keyed tag
 * et_group_notice_content so the next bind of a recycled row can remove it. The listener
 * interfaces are borrowed from GroupNoticeTwoAdapter, and the file picker accepts docx in addition
 * to ppt, pdf and doc.
 */
package com.dradenex.TV.zx.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

public class GroupNoticeTwoFileAdapter extends BaseQuickAdapter<GroupActivityBean, BaseViewHolder> {
    private SelectImageListener mListener;
    private GroupNoticeTwoAdapter.OnCheckListener onCheckListener;
    private GroupNoticeTwoAdapter.OnSelectFileListener onSelectFileListener;
    /**
     * Unlike GroupNoticeTwoAdapter, the parent selection starts at 1; it changes only through
     * notifiNoticeAdapter(int, int).
     */
    int parentSelctPosition =1;
    int childPosition = 0;
    private boolean isSelectFile = false;
    private int numberNotice = 0;

    /**
     * The fragments are cast to the listener types of GroupNoticeTwoAdapter; a non-null fragment
     * lacking the interface throws ClassCastException at construction.
     */
    public GroupNoticeTwoFileAdapter(int spanCount, @Nullable List<GroupActivityBean> data,
                                 Fragment imageFragment, Fragment checkFragment, Fragment selectFileFragment,int numberNotice) {
        super(R.layout.adapter_group_notice, data);
        this.mListener = (SelectImageListener) imageFragment;
        this.onCheckListener = (GroupNoticeTwoAdapter.OnCheckListener) checkFragment;
        this.onSelectFileListener = (GroupNoticeTwoAdapter.OnSelectFileListener) selectFileFragment;
        this.numberNotice=numberNotice;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupActivityBean item) {
        EditText etGroupNoticeContent = (EditText) holder.getView(R.id.et_group_notice_content);
        FrameLayout fl_editext = (FrameLayout) holder.getView(R.id.fl_editext);
        ImageView ivDel = (ImageView) holder.getView(R.id.iv_del);
        // Reads the keyed tag that setTextWatcher writes, and removes that watcher before setText
        // so the old item's bean is not overwritten with this item's text.
        Object oldWatcher = etGroupNoticeContent.getTag(R.id.et_group_notice_content);
        if (oldWatcher instanceof TextWatcher) {
            etGroupNoticeContent.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        if (item.getType() == 1) {
            fl_editext.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getContent())) {
                etGroupNoticeContent.setText(item.getContent());
            } else {
                // Clears the editor explicitly so a reused row does not show earlier text.
                etGroupNoticeContent.setText("");
            }
            setTextWatcher(etGroupNoticeContent, item);
        } else {
            fl_editext.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
        }
        // The delete click reaches the adapter's child click listener, and it is only reachable on
        // text blocks where the button is visible.
        holder.addOnClickListener(R.id.iv_del);
    }

    public void notifiNoticeAdapter(int number) {
        this.numberNotice = number;
        notifyDataSetChanged();
    }
    /**
     * Replaces both stored positions and rebinds every row.
     */
    public void notifiNoticeAdapter(int parentSelctPosition,int childPosition) {
        this.parentSelctPosition = parentSelctPosition;
        this.childPosition = childPosition;
        notifyDataSetChanged();
    }private void setTextWatcher(EditText editText, GroupActivityBean bean) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.setContent(editText.getText().toString());
            }
        };
        // A keyed tag is used here, so the view's plain tag stays free for other uses.
        editText.setTag(R.id.et_group_notice_content, textWatcher);
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatcher);
        }
        // Each bind replaces the focus listener, so only the watcher of the current item is
        // toggled.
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
    /**
     * Example: "/sdcard/plan.docx" gives "docx" and is accepted; a rejected extension shows a
     * toast and returns without touching the views or the listener.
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
     * Exactly four lowercase extensions pass; the caller lowercases before calling.
     */
    private boolean isFileType(String postfix) {
        if ("ppt".equals(postfix) ||
                "pdf".equals(postfix) ||
                "doc".equals(postfix) ||
                "docx".equals(postfix)) {
            return true;
        }
        return false;
    }
}

/*
 * Renders one content block of an activity as text, an inline image or a file entry. Type 1 shows
 * the content string as text. Any other type treats the content as a URL or path and picks image
 * or file by the extension after its last dot. Each branch shows its own view and collapses the
 * other two, because rows are recycled.
 */
package com.dradenex.TV.zx.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.helper.AvatarHelper;

import java.util.List;

public class ActiveDetailContentAdapter extends BaseQuickAdapter<ActivityList.Contents, BaseViewHolder> {

    public ActiveDetailContentAdapter(int layoutResId,@Nullable List<ActivityList.Contents> data) {
        super(R.layout.adapter_active_detail_content_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityList.Contents item) {
        // Registers ll_item for the adapter's child-click callback; that view is only visible in
        // the file branch.
        helper.addOnClickListener(R.id.ll_item);
        if (item.getType() == 1) {
            helper.setVisible(R.id.tv_content, true);
            helper.setGone(R.id.ll_item, false);
            helper.setGone(R.id.iv_img, false);
            helper.setText(R.id.tv_content, item.getContent());
        } else if (item.getContent() != null) {
            // If the content has no dot, or is null with a type other than 1, no view is changed
            // and the row keeps whatever state it had before.
            int suffixIndex = item.getContent().lastIndexOf(".");
            if (suffixIndex != -1) {
                // Example: "a/b/Report.PDF" gives the suffix "pdf", which is not an image type, so
                // it falls to the file branch.
                String suffix = item.getContent().substring(suffixIndex + 1).toLowerCase();
                if (suffix != null) {
                    if (suffix.equals("jpeg") || suffix.equals("jpg") || suffix.equals("png") || suffix.equals("webp")) {
                        helper.setVisible(R.id.iv_img, true);
                        helper.setGone(R.id.tv_content, false);
                        helper.setGone(R.id.ll_item, false);
                        AvatarHelper.getInstance().displayUrl(item.getContent(), (ImageView) helper.getView(R.id.iv_img));
                    } else {
                        helper.setVisible(R.id.ll_item, true);
                        helper.setGone(R.id.tv_content, false);
                        helper.setGone(R.id.iv_img, false);
                        AvatarHelper.getInstance().fillFileView(suffix, (ImageView) helper.getView(R.id.iv_item_img));
                        // The fallback name is the part after the last slash, lowercased, so
                        // "a/b/Report.PDF" shows as "report.pdf". With no slash, lastIndexOf gives
                        // -1 and the whole string is used.
                        int num = item.getContent().lastIndexOf("/");
                        if (!TextUtils.isEmpty(item.getoFileName())) {
                            helper.setText(R.id.tv_item_name, item.getoFileName());
                        } else {
                            helper.setText(R.id.tv_item_name, item.getContent().substring(num + 1).toLowerCase());
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows a file's details from the Serializable "data" extra: an image preview or a type icon, the
 * name, the formatted size and the sharer's nickname. The download button hands the same bean to
 * FileUtil.downLoadFile. Without the extra the screen closes at once.
 */
package com.dradenex.TV.ui.mucfile;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.util.FileUtil;

/**
 * 文件详情："data" 为 MucFileBean（名字、大小、类型、分享人），可下载到本地
 */
public class MucFileDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muc_file_details);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.file_details);
        MucFileBean bean = (MucFileBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            finish();
            return;
        }
        ImageView typeIv = findViewById(R.id.file_type_iv);
        // Type 1 is the image code from XfileUtils.getFileType, so the file's own URL is loaded as
        // a 100x100 preview; every other type gets a fixed icon.
        if (bean.getType() == 1) {
            ImageLoadHelper.showImageWithSize(mContext, bean.getUrl(), 100, 100, typeIv);
        } else {
            XfileUtils.setFileInco(bean.getType(), typeIv);
        }
        String name = TextUtils.isEmpty(bean.getName()) ? bean.getUrl().substring(bean.getUrl().lastIndexOf('/') + 1) : bean.getName();
        ((TextView) findViewById(R.id.file_name_tv)).setText(name);
        ((TextView) findViewById(R.id.file_size_tv)).setText(XfileUtils.fromatSize(bean.getSize()));
        ((TextView) findViewById(R.id.file_from_tv)).setText(bean.getNickname());
        findViewById(R.id.file_download_btn).setOnClickListener(v -> FileUtil.downLoadFile(bean));
    }
}

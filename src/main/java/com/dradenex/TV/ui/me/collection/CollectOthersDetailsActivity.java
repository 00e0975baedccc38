/*
 * Shows one collected item's title, message and optional image; the item arrives as a Serializable
 * extra under the key "bean", set by start. onCreate binds the views through initView before
 * reading the item. An empty title hides the title view. An empty share URL hides the image and
 * its divider line; otherwise the image is loaded and tapping it opens a preview of the same URL.
 */
package com.dradenex.TV.ui.me.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;

public class CollectOthersDetailsActivity extends BaseActivity {

    private ImageView img;
    private TextView title;
    private TextView Content;
    private TitleBar titbar;
    private View line;

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_collect_other_details;
    }

    /**
     * Callers must pass a non-null bean, because onCreate reads its fields without a null check.
     */
    public static void start(Context context, CollectionEvery bean) {
        Intent intent = new Intent(context, CollectOthersDetailsActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Clicking the title bar view closes this screen.
        findViewById(R.id.bar_collect_other_detalis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // The key must match the one used by start.
        CollectionEvery bean = (CollectionEvery) getIntent().getSerializableExtra("bean");
        if (!TextUtils.isEmpty(bean.getTitle())) {
            title.setText(bean.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        // The message is set every time, even when it is empty.
        Content.setText(bean.getMsg());
        if (!TextUtils.isEmpty(bean.getShareURL())) {
            ImageLoadHelper.showImage(mContext, bean.getShareURL(), img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview gets the URL string under image_uri, not the image already
                    // loaded here.
                    Intent intent = new Intent(mContext, SingleImagePreviewActivity.class);
                    intent.putExtra("image_uri", bean.getShareURL());
                    mContext.startActivity(intent);

                }
            });
        } else {
            line.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the bean is read, since onCreate writes the item's fields into these views.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        img = (ImageView) findViewById(R.id.Ima);
        title = (TextView) findViewById(R.id.title);
        Content = (TextView) findViewById(R.id.content);
        line = findViewById(R.id.line);
    }
}

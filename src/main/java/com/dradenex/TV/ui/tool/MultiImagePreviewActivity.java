/*
 * Shows a swipeable full-screen gallery of the image strings passed in the "images" extra,
 * starting at the "position" extra. initView copies the extra into mImages, then wires a ViewPager
 * whose adapter creates one ImageView per page from that list. A page-change listener and one
 * direct call keep the index label in step with the current page. Tapping any image closes the
 * screen.
 */
package com.dradenex.TV.ui.tool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张图片全屏预览：images 中从 position 开始左右滑动，顶部显示"第几张/共几张"；点图片关闭。
 */
public class MultiImagePreviewActivity extends BaseActivity {
    /**
     * Filled once in initView; the adapter's page count and each page's image come from this list.
     */
    private List<String> mImages = new ArrayList<>();
    private TextView mTvIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_image_preview;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        // Accepts any List; each element becomes a string with String.valueOf, so a null element
        // turns into the text "null".
        Object images = getIntent().getSerializableExtra("images");
        if (images instanceof List) {
            for (Object o : (List<Object>) images) {
                mImages.add(String.valueOf(o));
            }
        }
        int position = getIntent().getIntExtra("position", 0);
        mTvIndex = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page closes the activity on tap.
                iv.setOnClickListener(v -> finish());
                ImageLoadHelper.showImage(container.getContext(), mImages.get(i), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                // The pager calls this for pages that move out of its kept range, so views are not
                // piled up in the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        // An out-of-range position is ignored and the pager stays on page 0.
        if (position >= 0 && position < mImages.size()) {
            pager.setCurrentItem(position, false);
        }
        // Sets the label even when the pager reports no page change, as when it stays on page 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int i) {
        // Converts the 0-based page to 1-based text, so page 1 of 3 images shows "2/3"; with no
        // images the label is blank.
        mTvIndex.setText(mImages.isEmpty() ? "" : (i + 1) + "/" + mImages.size());
    }
}

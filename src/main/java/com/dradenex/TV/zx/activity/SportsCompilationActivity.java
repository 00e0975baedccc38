/*
 * Shows the pictures of one album folder in a grid and opens a single-image preview when one is
 * tapped. gotoSportsCompilationActivity packs room id, album, role and isWg into the Intent.
 * onCreate reads only the album and isWg, filters the folder's entries into mPictures once, and
 * then the adapter and the click listener both index that same list by position. Nothing refills
 * the list after onCreate.
 */
package com.dradenex.TV.zx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.zx.bean.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相册的一个文件夹：图片网格，点击预览（观看者只看公开的图片）
 */
public class SportsCompilationActivity extends BaseActivity {
    /**
     * Filled once in onCreate; grid positions in both the adapter and the item click listener are
     * indexes into this list.
     */
    private final List<AlbumInfo.FolderInfo> mPictures = new ArrayList<>();

    /**
     * AlbumInfo is Serializable, which is what lets it travel as an Intent extra; roomId and role
     * are put here but this class never reads them back.
     */
    public static void gotoSportsCompilationActivity(Activity activity, String roomId, AlbumInfo albumInfo, int role, boolean isWg) {
        Intent intent = new Intent(activity, SportsCompilationActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("albumInfo", albumInfo);
        intent.putExtra("role", role);
        intent.putExtra("isWg", isWg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_compilation_album);
        AlbumInfo albumInfo = (AlbumInfo) getIntent().getSerializableExtra("albumInfo");
        boolean isWg = getIntent().getBooleanExtra("isWg", false);
        // A missing album gives an empty title and an empty grid, not a crash.
        setWhiteTitleBar(albumInfo == null ? "" : albumInfo.getFolderName());
        if (albumInfo != null && albumInfo.getGroupShareList() != null) {
            for (AlbumInfo.FolderInfo info : albumInfo.getGroupShareList()) {
                // With isWg false every entry is kept; with isWg true only entries whose isPublic
                // is 0. Example: three entries with isPublic 0, 1, 0 and isWg true leave two
                // pictures.
                if (!isWg || info.getIsPublic() == 0) {
                    mPictures.add(info);
                }
            }
        }
        GridView gv = findViewById(R.id.gv_pictures);
        // Every cell is 110 dp tall, converted once to pixels for the device density and captured
        // by the adapter.
        int size = DisplayUtil.dip2px(this, 110);
        gv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPictures.size();
            }

            @Override
            public Object getItem(int position) {
                return mPictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as-is; Glide replaces any earlier load on that
                // ImageView, so a scrolled-away picture does not land in the reused cell.
                ImageView iv = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(SportsCompilationActivity.this).load(mPictures.get(position).getUrl()).into(iv);
                return iv;
            }
        });
        // The preview gets only the picture's url, under the key image_uri.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, SingleImagePreviewActivity.class);
            intent.putExtra("image_uri", mPictures.get(position).getUrl());
            startActivity(intent);
        });
    }
}

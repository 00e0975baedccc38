/*
 * Publishes a recorded video that arrives through intent extras (paths, length and music name),
 * with a caption, @-mentioned friends, location, an optional category and visibility. Butter Knife
 * binds the views and the click handler in onCreate, and loadVideoTypes fills the category radio
 * group from the server. On publish, send packs the video and cover paths into groups and the
 * metadata into an extra map, then calls publish from SendMomentBase. Location and playback go
 * through SendVideoActivityPermissionsDispatcher, and showLocation and showVisible put the base
 * class's results into the matching items.
 */
package com.dradenex.TV.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.RecommendVideoTypeBean;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.ItemView;
import com.dradenex.TV.view.RichEditor;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;

/**
 * 发布视频：录好的视频（extras video_path, cover_path, video_length, music_id, music_name），配文字、
 * @好友、位置、分类标签和谁可以看；发布成功返回 RESULT_OK。
 */
public class SendVideoActivity extends SendMomentBase {
    /**
     * Used only as the denominator of the character counter, for example 37/200 after 37
     * characters.
     */
    private static final int MAX_TEXT = 200;

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so no view may be touched
     * before that call.
     */
    @BindView(R.id.text_edit)
    RichEditor mTextEdit;
    @BindView(R.id.et_input_count)
    TextView mInputCount;
    @BindView(R.id.btn_at_friend)
    ItemView mBtnAtFriend;
    @BindView(R.id.rl_location)
    ItemView mItemLocation;
    @BindView(R.id.item_video_tag)
    ItemView mItemVideoTag;
    @BindView(R.id.tags_container)
    RadioGroup mRadioGroup;
    @BindView(R.id.item_video_product)
    ItemView mItemProduct;
    @BindView(R.id.rl_see)
    ItemView mItemOpenScope;
    @BindView(R.id.iv_video_cover)
    ImageView mVideoCover;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;

    private String mVideoPath;
    private String mCoverPath;
    private String mVideoLength;
    private String mMusicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_video);
        ButterKnife.bind(this);
        // Any extra may be absent. A null video_length later becomes "0" in send, and an empty
        // cover_path skips both the preview and the images group.
        mVideoPath = getIntent().getStringExtra("video_path");
        mCoverPath = getIntent().getStringExtra("cover_path");
        mVideoLength = getIntent().getStringExtra("video_length");
        mMusicName = getIntent().getStringExtra("music_name");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.send_video_title);
        mBtnAtFriend.setItemName(getString(R.string.send_video_at_friend));
        mItemLocation.setItemName(getString(R.string.send_moment_location));
        mItemVideoTag.setItemName(getString(R.string.send_video_tag));
        mItemOpenScope.setItemName(getString(R.string.send_moment_see));
        // The product item and the tag strip start hidden; the tag item toggles the strip later.
        mItemProduct.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mCoverPath)) {
            AvatarHelper.getInstance().displayUrl(mCoverPath, mVideoCover);
        }
        // The counter starts at 0/200 and is rewritten with the current length after every edit.
        mInputCount.setText(getString(R.string.send_video_count, 0, MAX_TEXT));
        mTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputCount.setText(getString(R.string.send_video_count, s.length(), MAX_TEXT));
            }
        });
        // Category buttons appear only once the request answers. Until then, or if it fails, the
        // group is empty and send adds no videoType.
        loadVideoTypes();
    }

    @OnClick({R.id.btn_at_friend, R.id.rl_location, R.id.item_video_tag, R.id.item_video_product, R.id.rl_see, R.id.iv_video_cover, R.id.btn_publish})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_at_friend:
                atFriend();
                break;
            case R.id.rl_location:
                SendVideoActivityPermissionsDispatcher.locationWithPermissionCheck(this);
                break;
            case R.id.item_video_tag:
                // Each click switches the tag strip between visible and gone.
                horizontalScrollView.setVisibility(horizontalScrollView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.rl_see:
                openSeeCircle();
                break;
            case R.id.iv_video_cover:
                // Tapping the cover plays the video through the permission check instead of
                // calling showVideo directly.
                SendVideoActivityPermissionsDispatcher.showVideoWithPermissionCheck(this);
                break;
            case R.id.btn_publish:
                send();
                break;
        }
    }

    // 选择好友 @ 到文字里
    private void atFriend() {
        // names is built in the same order as friends, so the dialog index which picks the
        // matching friend. With no friends, the dialog shows no items.
        List<Friend> friends = FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId());
        String[] names = new String[friends.size()];
        for (int i = 0; i < friends.size(); i++) {
            names[i] = friends.get(i).getNickName();
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> mTextEdit.insertAtUser(friends.get(which).getUserId(), friends.get(which).getNickName()))
                .show();
    }

    private void loadVideoTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GET_VIDEO_TYPE)
                .params(params)
                .build()
                .execute(new ListCallback<RecommendVideoTypeBean>(RecommendVideoTypeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<RecommendVideoTypeBean> result) {
                        // A result code other than 1, or no data, leaves the group unchanged.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            return;
                        }
                        for (RecommendVideoTypeBean type : result.getData()) {
                            RadioButton button = new RadioButton(mContext);
                            // Each button's view id is the type's t_id, so the checked id read in
                            // send is the category id itself.
                            button.setId(type.getT_id());
                            button.setText(type.getName());
                            mRadioGroup.addView(button);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    private void send() {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        // The video path is always the single entry of videos; the cover is sent under images only
        // when it is present.
        groups.put("videos", Collections.singletonList(mVideoPath));
        if (!TextUtils.isEmpty(mCoverPath)) {
            groups.put("images", Collections.singletonList(mCoverPath));
        }
        Map<String, String> extra = new LinkedHashMap<>();
        // For a path such as /sdcard/DCIM/clip.mp4, the file name is clip.mp4.
        extra.put("fileName", new File(mVideoPath).getName());
        extra.put("length", mVideoLength == null ? "0" : mVideoLength);
        if (!TextUtils.isEmpty(mMusicName)) {
            extra.put("musicName", mMusicName);
        }
        // getCheckedRadioButtonId returns View.NO_ID when nothing is checked, so videoType is sent
        // only when a category is chosen.
        if (mRadioGroup.getCheckedRadioButtonId() != View.NO_ID) {
            extra.put("videoType", String.valueOf(mRadioGroup.getCheckedRadioButtonId()));
        }
        List<String> atIds = mTextEdit.getAtUserIds();
        if (atIds != null && !atIds.isEmpty()) {
            // Mentioned ids go out as a JSON array string, for example ["u1","u2"]; with no
            // mentions the key is left out.
            extra.put("userIds", JSON.toJSONString(new ArrayList<>(atIds)));
        }
        // The caption is trimmed, and no empty check is made here.
        publish(PublicMessage.TYPE_VIDEO, mTextEdit.getText().toString().trim(), groups, extra);
    }

    void showVideo() {
        // the player belongs to the video part; it is started by name with its videoUrl extra
        startActivity(new Intent().setClassName(this, "com.dradenex.TV.video.VideoPlayActivity")
                .putExtra("videoUrl", mVideoPath));
    }

    void showDeniedForVideo() {
        // This dialog is shown after a denial and also for never-ask, with a storage label and a
        // play action.
        new JumpPermissionManagement().showTOSettingDialog(this, "存储", "播放视频");
    }

    void showNeverAskForVideo() {
        showDeniedForVideo();
    }

    @Override
    protected void showLocation(String address) {
        // The location and visibility chosen through the base class appear as the descriptions of
        // these items.
        mItemLocation.setItemDescription(address);
    }

    @Override
    protected void showVisible(String label) {
        mItemOpenScope.setItemDescription(label);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass sees the result first, then the dispatcher gets the request code and
        // grant results.
        SendVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

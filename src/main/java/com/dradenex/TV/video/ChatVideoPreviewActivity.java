/*
 * Loops one video from the intent and pauses it whenever the activity goes to the background. When
 * the activity is destroyed, the player is reset first, then the chat message may be deleted.
 */
package com.dradenex.TV.video;

import android.os.Bundle;
import android.text.TextUtils;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.ui.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

/**
 * Plays one video full screen (extra video_file_path: a local file or a URL); tap pauses and
 * resumes. A read-and-delete chat video (DEL_PACKEDID, message) is deleted once watched.
 */
public class ChatVideoPreviewActivity extends BaseActivity {
    private JCVideoViewbyXuan mVideoView;
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_video_preview);
        mVideoPath = getIntent().getStringExtra("video_file_path");
        mVideoView = findViewById(R.id.jcv_video);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        mVideoView.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                // A tap on a stopped video calls play again with the same path.
                mVideoView.play(mVideoPath);
            }
        });
        mVideoView.setLoop(true);
        mVideoView.play(mVideoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever another screen covers this one.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        mVideoView.reset();
        String packetId = getIntent().getStringExtra("DEL_PACKEDID");
        ChatMessage message = (ChatMessage) getIntent().getSerializableExtra("message");
        // Deletion needs the signed-in user's id as the owner, so nothing is removed without a
        // user, packet id and message; it runs on every destroy, whether the back button or the
        // title button closed the screen.
        if (!TextUtils.isEmpty(packetId) && message != null && coreManager.getSelf() != null) {
            ChatMessageDao.getInstance().deleteSingleChatMessage(coreManager.getSelf().getUserId(), message.getFromUserId(), packetId);
        }
        super.onDestroy();
    }
}

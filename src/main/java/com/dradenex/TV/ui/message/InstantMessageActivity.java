package com.dradenex.TV.ui.message;

import com.dradenex.TV.zx.activity.room.SelectForwadActivity;

/**
 * 转发一条消息（"fromUserId" 会话里的 "messageId"）给好友或群：即转发选择页
 */
public class InstantMessageActivity extends SelectForwadActivity {
}

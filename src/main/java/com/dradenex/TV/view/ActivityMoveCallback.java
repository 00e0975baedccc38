/*
 * Handles the reply that lists destination folders, lets the user pick one, and then copies a
 * batch of chat messages into it. onResponse closes the progress dialog and opens a
 * GroupNoticeMoveDialog over the returned list, but only when the result code is 1 and data is
 * present. Its confirm listener turns each message's other field into a share id and sends one
 * request to the room-add-file endpoint. ActivityMoveResultCallback handles that reply, and
 * chatView supplies the context, room id and session for both steps.
 */
package com.dradenex.TV.view;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

class ActivityMoveCallback extends ListCallback<GroupNoticeV2> {
    final ChatContentView chatView;
    /**
     * Raw list of the selected messages, read only on confirm; every element is cast to
     * ChatMessage, so it must hold only ChatMessage objects.
     */
    final List msgList;

    ActivityMoveCallback(ChatContentView chatView, Class clazz, List list) {
        super(clazz);
        this.chatView = chatView;
        this.msgList = list;
    }

    @Override
    public void onResponse(ArrayResult<GroupNoticeV2> result) {
        // Dismissed before the result check, so the spinner also closes when the server reports a
        // failure or returns no data.
        DialogHelper.dismissProgressDialog();
        if (result.getResultCode() == 1 && result.getData() != null) {
            GroupNoticeMoveDialog dialog = new GroupNoticeMoveDialog(chatView.getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener(String fileId) {
                    // 创建文件夹信息 (至少一个 复制/移动到哪个文件夹里)
                    List<Map<String, String>> folders = new ArrayList<>();
                    // Builds one folder entry per message, all pointing at the chosen folder; an
                    // empty message list still sends the request, with folders serialized as an
                    // empty JSON array.
                    for (int i = 0; i < msgList.size(); i++) {
                        ChatMessage chatMessage = (ChatMessage) msgList.get(i);

                        // The other field must hold ActivityList JSON, and the parsed id becomes
                        // this entry's shareId.
                        ActivityList activity = JSON.parseObject(chatMessage.getOther(), ActivityList.class);

                        Map<String, String> folder = new HashMap<>();
                        folder.put("folderId", fileId);
                        folder.put("shareId", activity.id);
                        folder.put("roomType", "5"); // 5移动到群文件 4：复制到私聊 6退转存到云存储
                        folder.put("opType", "3"); // 操作类型 2把文件移动到xx文件夹下 3把文件复制到xx文件夹下
                        folders.add(folder);
                    }


                    // 转发文件
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", CoreManager.getInstance(chatView.mContext).getSelfStatus().accessToken);
                    params.put("folders", JSON.toJSONString(folders));
                    params.put("roomId", chatView.mRoomId);
                    params.put("upload", "1");
                    HttpUtils.get().url(CoreManager.getInstance(chatView.mContext).getConfig().ROOM_ADD_FILE)
                            .params(params)
                            .build()
                            .execute(new ActivityMoveResultCallback(ActivityMoveCallback.this, GroupNoticeV2.class));
                }
            });
            dialog.show();
            dialog.setTitleText("上传至");
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        DialogHelper.dismissProgressDialog();
    }
}

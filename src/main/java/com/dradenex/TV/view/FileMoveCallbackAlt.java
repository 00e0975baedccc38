/*
 * Receives the destination folder list, asks the user to choose a folder, and uploads the selected
 * file messages into it for the current room. onResponse always closes the progress dialog, and
 * only a result code of 1 with non-null data opens the GroupNoticeMoveDialog. The confirm listener
 * gets the chosen folder id, builds one folders entry plus an uploadInfos record per message, and
 * sends both as JSON strings to the room-add-file endpoint together with the access token and room
 * id. FileMoveResultCallbackAlt receives that reply and reads the context through this object's
 * chatView.
 */
package com.dradenex.TV.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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

class FileMoveCallbackAlt extends ListCallback<GroupNoticeV2> {
    final ChatContentView chatView;
    /**
     * Messages to upload, consumed only in the confirm listener, where each element is cast to
     * ChatMessage.
     */
    final List msgList;

    FileMoveCallbackAlt(ChatContentView chatView, Class clazz, List list) {
        super(clazz);
        this.chatView = chatView;
        this.msgList = list;
    }

    @Override
    public void onResponse(ArrayResult<GroupNoticeV2> result) {
        // Closed first so a failed lookup does not leave the spinner on screen.
        DialogHelper.dismissProgressDialog();
        if (result.getResultCode() == 1 && result.getData() != null) {
            GroupNoticeMoveDialog dialog = new GroupNoticeMoveDialog(chatView.getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener(String fileId) {
                    // 创建文件夹信息 (至少一个 复制/移动到哪个文件夹里)
                    List<Map<String, String>> folders = new ArrayList<>();
                    // The folders array always has this one element, whatever the size of the
                    // message list.
                    Map<String, String> folder = new HashMap<>();
                    folder.put("folderId", fileId);
                    folder.put("roomType", "5"); // 5移动到群文件 4：复制到私聊 6退转存到云存储
                    folder.put("opType", "3"); // 操作类型 2把文件移动到xx文件夹下 3把文件复制到xx文件夹下
                    folders.add(folder);

                    // 创建上传信息
                    List<Map<String, Object>> uploadInfos = new ArrayList<>();
                    // With no messages the loop adds nothing, and the request goes out with an
                    // empty uploadInfos array.
                    for (int i = 0; i < msgList.size(); i++) {
                        ChatMessage chatMessage = (ChatMessage) msgList.get(i);
                        Map<String, Object> uploadInfo = new HashMap<>();
                        uploadInfo.put("folderId", fileId); // 文件夹Id
                        uploadInfo.put("type", "1"); // 文件类型 1文件（包括图片）
                        uploadInfo.put("roomId", chatView.mRoomId); // 群号
                        uploadInfo.put("isMemberDownload", "0"); // 成员下载权限 0：不允许下载 1：允许下载
                        uploadInfo.put("isWatchDownload", "0"); // 访客下载权限
                        uploadInfo.put("isPublic", "0"); // 公开模式 0：不公开
                        // Non-empty content wins over the local file path; url, oUrl, tUrl and the
                        // file name all use the same source.
                        uploadInfo.put("url", !TextUtils.isEmpty(chatMessage.getContent()) ? chatMessage.getContent() : chatMessage.getFilePath());

                        Map<String, String> urls = new HashMap<>();
                        urls.put("oUrl", !TextUtils.isEmpty(chatMessage.getContent()) ? chatMessage.getContent() : chatMessage.getFilePath());
                        urls.put("tUrl", !TextUtils.isEmpty(chatMessage.getContent()) ? chatMessage.getContent() : chatMessage.getFilePath()); // 缩略图
                        String path;
                        if (TextUtils.isEmpty(chatMessage.getContent())) {
                            path = chatMessage.getFilePath();
                        } else {
                            path = chatMessage.getContent();
                        }
                        // Keeps everything after the last slash, lowercased, so
                        // /storage/dir/IMG_01.PNG becomes img_01.png; a string without a slash
                        // gives index -1 + 1 = 0 and is kept whole.
                        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length()).toLowerCase();
                        // When the message carries a non-empty other value, that value is the file
                        // name, and its case is left unchanged.
                        if (!TextUtils.isEmpty(chatMessage.getOther())) {
                            fileName = chatMessage.getOther();
                        }
                        urls.put("oFileName", fileName);
                        // Nested as a map, so each uploadInfos entry serializes with a resource
                        // JSON object inside it.
                        uploadInfo.put("resource", urls);
                        uploadInfos.add(uploadInfo);
                    }


                    // 转发文件
                    Map<String, String> params = new HashMap<>();
                    // Session token and endpoint come from CoreManager at confirm time.
                    params.put("access_token", CoreManager.getInstance(chatView.mContext).getSelfStatus().accessToken);
                    params.put("folders", JSON.toJSONString(folders));
                    params.put("roomId", chatView.mRoomId);
                    params.put("upload", "1");
                    params.put("uploadInfos", JSON.toJSONString(uploadInfos));
                    HttpUtils.get().url(CoreManager.getInstance(chatView.mContext).getConfig().ROOM_ADD_FILE)
                            .params(params)
                            .build()
                            .execute(new FileMoveResultCallbackAlt(FileMoveCallbackAlt.this, GroupNoticeV2.class));
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        DialogHelper.dismissProgressDialog();
    }
}

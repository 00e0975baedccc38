/*
 * Receives chat history sent from another phone. The scanned code carries a url; the confirm
 * button fetches a JSON object from it in the background and saves each message as a single chat
 * with that friend under the logged-in user. It then reports the count and closes. onCreate sets
 * the url that receive reads.
 */
package com.dradenex.TV.ui.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 接收另一台手机发来的聊天记录：二维码里是发送方的地址（url），从那里取回
 * {好友 id: [消息…]} 并存入本机的聊天记录。
 */
public class ReceiveChatHistoryActivity extends BaseActivity {
    /**
     * The url query parameter of the scanned code, read in onCreate; null when the code has none.
     */
    private String mUrl;

    /** The sending phone's code: action=sendChatHistory with the url it serves the messages at. */
    public static boolean checkQrCode(String text) {
        return text != null && text.contains("action=sendChatHistory") && text.contains("url=");
    }

    public static void start(Context ctx, String qrCode) {
        Intent intent = new Intent(ctx, ReceiveChatHistoryActivity.class);
        intent.putExtra("qrCode", qrCode);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_chat_history);
        mUrl = Uri.parse(getIntent().getStringExtra("qrCode")).getQueryParameter("url");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.receive_chat_history_title);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> receive());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }

    private void receive() {
        // Read on the calling thread before the background work; every received message is stored
        // under this user id.
        String self = coreManager.getSelf().getUserId();
        DialogHelper.showDefaulteMessageProgressDialog(this);
        AsyncUtils.doAsync(this, e -> AsyncUtils.runOnUiThread(this, a -> {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showErrorNet(a);
        }), c -> {
            int count = 0;
            // try-with-resources closes the response even when parsing or saving throws.
            try (Response response = HttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(mUrl).build()).execute()) {
                // Expected shape: each key is a friend id and each value an array of message
                // strings, each string given to the ChatMessage constructor; e.g. two messages for
                // one friend and one for another give a count of 3.
                JSONObject all = JSON.parseObject(response.body().string());
                for (String friendId : all.keySet()) {
                    JSONArray messages = all.getJSONArray(friendId);
                    for (int i = 0; i < messages.size(); i++) {
                        ChatMessageDao.getInstance().saveNewSingleChatMessage(self, friendId, new ChatMessage(messages.getString(i)));
                        count++;
                    }
                }
            }
            // A final copy, since the lambda below cannot capture count, which the loop changes.
            int received = count;
            c.uiThread(a -> {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(a, getString(R.string.receive_chat_history_done, received));
                a.finish();
            });
        });
    }
}

/*
 * Creates a group from a four-character code. The enter button trims the input, rejects anything
 * that is not exactly four characters long, and passes the title string plus the code to
 * createGroup as the group name. createGroup sends that name, the same text as description, and
 * the current latitude and longitude to the room-add endpoint while a progress dialog shows. On
 * success it posts EventCreateGroupFriend with the new room on EventBus, shows a toast and closes
 * the screen.
 */
package com.dradenex.TV.ui.groupchat;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventCreateGroupFriend;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * 面对面建群：输入四位数字建群（带当前位置），建好后主界面把群加入会话列表并加入群聊。
 */
public class FaceToFaceGroup extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_to_face_group);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.start_face_group_title);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        EditText number = findViewById(R.id.face_group_number_edit);
        findViewById(R.id.face_group_enter_btn).setOnClickListener(v -> {
            String code = number.getText().toString().trim();
            // Only the length is checked here: "1234" passes, while "123" or "12345" shows the
            // hint and sends nothing.
            if (code.length() != 4) {
                ToastUtil.showToast(this, R.string.start_face_group_hint);
                return;
            }
            // The group name is the title string followed by the code, so the same code always
            // yields the same name.
            createGroup(getString(R.string.start_face_group_title) + code);
        });
    }

    private void createGroup(String name) {
        // Coordinates are read from the app-wide location helper at this moment and sent as
        // decimal strings.
        MyApplication.BdLocationHelper location = MyApplication.getInstance().getBdLocationHelper();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", name);
        // The name doubles as the description.
        params.put("desc", name);
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // The dialog is dismissed before the result is checked, so it also closes
                        // on failure.
                        DialogHelper.dismissProgressDialog();
                        // Result.checkSuccess reports failures; the screen stays open when the
                        // call fails or no room comes back.
                        if (Result.checkSuccess(mContext, result) && result.getData() != null) {
                            // The new room goes out only as an event; this screen does nothing
                            // else with it.
                            EventBus.getDefault().post(new EventCreateGroupFriend(result.getData()));
                            ToastUtil.showToast(mContext, "成功创建了" + name);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}

/*
 * Lets the user tick friends from the local friend table and invites them all to one room in a
 * single request. onCreate reads the room id from the json extra and fills a multiple-choice
 * ListView whose rows follow mFriends in order. invite maps the ticked row positions back to those
 * friends, sends their ids to the room member update endpoint and closes the screen on success.
 */
package com.dradenex.TV.ui.message.multi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 官群审核通过后选择核心成员：从好友中勾选，确定后邀请进群。
 * extras: json (the approval notice's data: name and roomId of the group), isMain.
 */
public class AddContactsActivity extends BaseActivity {
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;

    private ListView mListView;
    /**
     * Row i of the list always shows mFriends.get(i), and invite relies on that order to map
     * positions to friends.
     */
    private List<Friend> mFriends = new ArrayList<>();
    /**
     * Null when the json extra is missing, cannot be parsed or has no roomId.
     */
    private String mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);
        ButterKnife.bind(this);
        String json = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(json)) {
            // Parse errors are swallowed, so the screen still opens with the friend list.
            try {
                JSONObject data = JSON.parseObject(json);
                mRoomId = data.getString("roomId");
            } catch (Exception ignored) {
            }
        }
        tbTitle.setTitle(R.string.add_contacts_title);
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        mFriends = FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId());
        List<String> names = new ArrayList<>();
        for (Friend friend : mFriends) {
            // Each row shows the friend's remark name when one is set, and the nickname otherwise.
            names.add(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
        }
        mListView = findViewById(R.id.lv_contacts);
        // Multiple-choice mode lets getCheckedItemPositions report every ticked row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        btn_ok.setOnClickListener(v -> invite());
    }

    private void invite() {
        JSONArray ids = new JSONArray();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // The loop walks every position rather than the sparse array, so a row that was never
        // touched reads as false.
        for (int i = 0; i < mFriends.size(); i++) {
            if (checked.get(i)) {
                ids.add(mFriends.get(i).getUserId());
            }
        }
        // With nothing ticked, no request is sent and the screen stays open.
        if (ids.isEmpty()) {
            ToastUtil.showToast(mContext, R.string.add_contacts_none);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        // The ids are sent as one JSON array string; for example, two ticked friends give
        // ["id1","id2"].
        params.put("text", ids.toJSONString());
        // The progress dialog is dismissed in both callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 means success and closes the screen. Any other code shows
                        // the server's message and keeps the ticks for another try.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, R.string.add_contacts_done);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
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

/*
 * Lists the greetings exchanged with one other user. onCreate reads the userId and nickName
 * extras, puts the nickname in the title, binds mLines to a simple list adapter and then calls
 * loadData. loadData fetches the signed-in user's greeting list in one request and keeps only the
 * rows whose sender or receiver is mUserId. Each kept row becomes one line of sender nickname,
 * message and a friendly time, and the adapter is then told the data changed. A failed result or a
 * network error shows a toast and leaves the current lines as they are.
 */
package com.dradenex.TV.ui.contacts;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.UserInfoDZHBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 打招呼记录：与某个用户（extras userId, nickName）之间的招呼，按时间列出。
 */
public class TalkHistoryActivity extends BaseActivity {
    /**
     * Id of the other party, from the userId extra; the response handler compares it with both
     * ends of each greeting.
     */
    private String mUserId;
    /**
     * Backing list shared with mAdapter, which holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private final List<String> mLines = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_history);
        mUserId = getIntent().getStringExtra("userId");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(getIntent().getStringExtra("nickName"));
        ListView listView = findViewById(R.id.lv_talk_history);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLines);
        listView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("myUserId", coreManager.getSelf().getUserId());
        // Page 0 with a page size of 1000 asks for the whole history in one request; only this
        // first page is ever requested.
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        HttpUtils.get().url(coreManager.getConfig().DZH_SAYHELLO_PERSON)
                .params(params)
                .build()
                .execute(new ListCallback<UserInfoDZHBean>(UserInfoDZHBean.class) {
                    @Override
                    public void onResponse(ArrayResult<UserInfoDZHBean> result) {
                        // A result code other than 1, or no data, keeps the old lines and shows
                        // the server's message.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        // Clearing before the refill keeps a reload from duplicating lines.
                        mLines.clear();
                        for (UserInfoDZHBean bean : result.getData()) {
                            // Rows are filtered here by either end of the greeting: with mUserId
                            // "B", rows A→B and B→A are kept and A→C is dropped.
                            if (mUserId.equals(bean.getFromUserId()) || mUserId.equals(bean.getToUserId())) {
                                mLines.add(bean.getFromUserNickName() + "：" + bean.getMsg() + "  "
                                        + TimeUtils.getFriendlyTimeDesc(mContext, bean.getCreateTime()));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}

/*
 * Searches the signed-in user's locally stored system accounts by name. Each edit to the keyword
 * box reruns filter over FriendDao.getAllSystems and replaces the list data. Tapping a row opens
 * ChatActivity with that Friend. Rows reuse the conversation item layout.
 */
package com.dradenex.TV.ui.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索公众号：按名字筛选我的公众号，点开进入会话。
 */
public class PublicNumberSearchActivity extends BaseActivity {
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, PublicNumberSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_number_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.public_number_search_title));
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_message_conversation, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                helper.setText(R.id.tv_content, item.getDescribe() == null ? "" : item.getDescribe());
                // Hides the layout's unread badge, which has no meaning in a search result.
                helper.setGone(R.id.tv_unread, false);
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
            }
        };
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, ChatActivity.class);
            // Passes the Friend object itself as the "friend" extra, taken from the adapter's
            // current data at the tapped position.
            intent.putExtra("friend", mAdapter.getItem(position));
            startActivity(intent);
        });
        EditText et = findViewById(R.id.et_keyword);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so whitespace-only input counts as empty and clears the list.
                filter(s.toString().trim());
            }
        });
    }

    /**
     * Rebuilds the results from the database on each call instead of narrowing the previous list,
     * so deleting characters widens the match again.
     */
    private void filter(String key) {
        List<Friend> result = new ArrayList<>();
        // An empty key yields an empty list, not every account.
        if (key.length() > 0) {
            for (Friend f : FriendDao.getInstance().getAllSystems(coreManager.getSelf().getUserId())) {
                String name = f.getShowName();
                // Case-sensitive substring match; "Ab" matches "Abc" but not "abc", and entries
                // without a display name never match.
                if (name != null && name.contains(key)) {
                    result.add(f);
                }
            }
        }
        mAdapter.setNewData(result);
    }
}

/*
 * Searches the current user's rooms as the user types and lists matches by name. Each change of
 * the search text rebuilds two parallel lists: mRooms holds the matched Friend rooms, and mRows
 * holds the name maps the SimpleAdapter shows. A tapped position therefore indexes both lists. A
 * room matches when its nickname contains the key or RoomMemberDao finds a member for it. Tapping
 * a row opens MucChatActivity as a group chat for that room.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.MucChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索我的群组：群名称或群成员名称包含关键字的群，点击进入群聊
 */
public class NewGroupSeachFragment extends EasyFragment {
    private final List<Friend> mRooms = new ArrayList<>();
    private final List<Map<String, String>> mRows = new ArrayList<>();
    private SimpleAdapter mAdapter;
    private TextView mEmpty;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_group_seach;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        findViewById(R.id.iv_title_left).setOnClickListener(v -> requireActivity().finish());
        mEmpty = findViewById(R.id.tv_empty);
        ListView lv = findViewById(R.id.lv_group);
        // Each row map's "name" value is shown in the text1 view of the built-in single-line item.
        mAdapter = new SimpleAdapter(mContext, mRows, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1});
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Friend room = mRooms.get(position);
            Intent intent = new Intent(getContext(), MucChatActivity.class);
            intent.putExtra("userId", room.getUserId());
            intent.putExtra("nickName", room.getNickName());
            intent.putExtra("isGroupChat", true);
            startActivity(intent);
        });
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, deletions included; the key is trimmed, so text of only
                // spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    void search(String key) {
        // Both lists are cleared first, so an empty key leaves an empty list and no message.
        mRooms.clear();
        mRows.clear();
        if (!TextUtils.isEmpty(key)) {
            for (Friend f : FriendDao.getInstance().getAllRooms(coreManager.getSelf().getUserId())) {
                // A null nickname skips only the name test, and the member search still runs; any
                // non-null result from it counts as a match. The name test is a case-sensitive
                // contains, so the key "ab" matches "Lab" but not "AB".
                if ((f.getNickName() != null && f.getNickName().contains(key))
                        || RoomMemberDao.getInstance().searchMemberContains(f, key) != null) {
                    mRooms.add(f);
                    Map<String, String> row = new HashMap<>();
                    row.put("name", f.getNickName());
                    mRows.add(row);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // The not-found text appears only when the key is non-empty and nothing matched; otherwise
        // the label is blanked.
        mEmpty.setText(!TextUtils.isEmpty(key) && mRooms.isEmpty() ? getString(R.string.no_group_found) : "");
    }
}

/*
 * Shows a radio group of four visibility modes and a multi-choice friend list that appears only
 * for the two partial modes. onCreate loads the current user's friends, preselects the incoming
 * mode and restores earlier checks. done turns the checked radio into a code, collects the checked
 * friends when the mode needs them and returns everything through setResult.
 */
package com.dradenex.TV.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 谁可以看：公开、私密、部分可见、不给谁看（后两种勾选好友）。
 * In: THIS_CIRCLE_TYPE 0..3 and the RECOVER1..3 it returned last time (mode, ids, names).
 * Out: THIS_CIRCLE_TYPE 1..4, THIS_CIRCLE_PERSON (ids, comma separated), THIS_CIRCLE_PERSON_NAME,
 * THIS_CIRCLE_PERSON_RECOVER1..3.
 */
public class SeeCircleActivity extends BaseActivity {
    /**
     * Order matters: position i in this array is returned as visibility code i + 1, and the
     * incoming type indexes it.
     */
    private static final int[] OPTIONS = {R.id.rb_public, R.id.rb_private, R.id.rb_allow, R.id.rb_deny};

    private RadioGroup mRadioGroup;
    private ListView mListView;
    private List<Friend> mFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_circle);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.send_moment_see);
        mRadioGroup = findViewById(R.id.rg_see);
        mListView = findViewById(R.id.lv_friends);
        // Friends of the signed-in user; their order sets the list positions that both the restore
        // step and done rely on.
        mFriends = FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId());
        List<String> names = new ArrayList<>();
        for (Friend friend : mFriends) {
            names.add(friend.getNickName());
        }
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        int type = getIntent().getIntExtra("THIS_CIRCLE_TYPE", 0);
        // The listener is attached before check() below, so the initial selection already shows or
        // hides the friend list.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) ->
                mListView.setVisibility(checkedId == R.id.rb_allow || checkedId == R.id.rb_deny ? View.VISIBLE : View.GONE));
        // An out-of-range type falls back to public; for example, type 7 or -1 checks rb_public.
        mRadioGroup.check(OPTIONS[type >= 0 && type < OPTIONS.length ? type : 0]);
        // 二次选中：上次选的人
        String lastMode = getIntent().getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
        String lastIds = getIntent().getStringExtra("THIS_CIRCLE_PERSON_RECOVER2");
        // Checks are restored only when the saved mode equals the mode being opened; for example,
        // type 2 (rb_allow) restores only when RECOVER1 is "3".
        if (String.valueOf(type + 1).equals(lastMode) && !TextUtils.isEmpty(lastIds)) {
            List<String> ids = Arrays.asList(lastIds.split(","));
            for (int i = 0; i < mFriends.size(); i++) {
                // Friends not in the saved ids are explicitly unchecked; saved ids that are no
                // longer among the friends are ignored.
                mListView.setItemChecked(i, ids.contains(mFriends.get(i).getUserId()));
            }
        }
        findViewById(R.id.btn_ok).setOnClickListener(v -> done());
    }

    private void done() {
        // Stays 1 (public) if the checked id matches no option.
        int visible = 1;
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i] == mRadioGroup.getCheckedRadioButtonId()) {
                visible = i + 1;
            }
        }
        Intent data = new Intent();
        data.putExtra("THIS_CIRCLE_TYPE", visible);
        // Modes 3 and 4 need at least one checked friend; public and private return only the type.
        if (visible > 2) {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            for (int i = 0; i < mFriends.size(); i++) {
                if (checked.get(i)) {
                    ids.add(mFriends.get(i).getUserId());
                    names.add(mFriends.get(i).getNickName());
                }
            }
            // Returning without a result keeps the screen open so the user can pick someone.
            if (ids.isEmpty()) {
                ToastUtil.showToast(this, R.string.see_circle_none);
                return;
            }
            data.putExtra("THIS_CIRCLE_PERSON", TextUtils.join(",", ids));
            // Ids are joined with a plain comma for parsing, names with a full-width comma for
            // display; RECOVER1..3 repeat the mode, ids and names for the next opening.
            data.putExtra("THIS_CIRCLE_PERSON_NAME", TextUtils.join("，", names));
            data.putExtra("THIS_CIRCLE_PERSON_RECOVER1", String.valueOf(visible));
            data.putExtra("THIS_CIRCLE_PERSON_RECOVER2", TextUtils.join(",", ids));
            data.putExtra("THIS_CIRCLE_PERSON_RECOVER3", TextUtils.join("，", names));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}

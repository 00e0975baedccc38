/*
 * Shows a title bar with a search toggle over an ActiveListFragment and posts the typed keyword as
 * EventActivity events on the default EventBus. onCreate binds the views, wires the title buttons
 * and then puts the fragment into the content container, created with an empty first argument. It
 * reads the roomId extra only after that commit. Tapping the right icon shows the search field, or
 * hides it and posts an empty keyword. Every text change posts the current text.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.bean.EventActivity;
import com.dradenex.TV.zx.fragment.ActiveListFragment;

import de.greenrobot.event.EventBus;

public class ActiveListActivity extends BaseActivity {
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.iv_title_right_add)
    ImageView iv_title_right_add;
    @BindView(R.id.et_group_key)
    EditText et_group_key;

    /**
     * Each tap on the right icon resets this to empty; the text watcher posts the field's text
     * directly and never reads this field.
     */
    String keyWord = "";

    private String roomId;

    /**
     * Starts the screen with the room id stored under the "roomId" extra, which onCreate reads
     * back.
     */
    public static void startIt(Context context, String roomId) {
        Intent intent = new Intent(context, ActiveListActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_list);
        ButterKnife.bind(this);
        initActionBar();
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, in which case the change is not kept in that saved state.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, ActiveListFragment.newInstance("", true, false));
        fragmentTransaction.commitAllowingStateLoss();
        // roomId is read after the fragment transaction is committed, and it is not passed to the
        // fragment.
        roomId = getIntent().getStringExtra("roomId");
    }

    private void initActionBar() {
        ms_title.setBackgroundResource(R.mipmap.icon_activity_top_bg);
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyWord = "";
                // Hiding the field posts an empty keyword event. Showing it posts nothing until
                // text is typed. Hiding does not clear the field's text.
                if (et_group_key.getVisibility() == View.VISIBLE) {
                    et_group_key.setVisibility(View.GONE);
                    EventActivity eventActivity = new EventActivity();
                    eventActivity.setKeyWord("");
                    EventBus.getDefault().post(eventActivity);
                } else {
                    et_group_key.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_title_right_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        et_group_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than the Editable argument. The event always carries the
                // trimmed-free current text, so an emptied field produces the same empty-keyword
                // event as hiding the field.
                String key = et_group_key.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    EventActivity eventActivity = new EventActivity();
                    eventActivity.setKeyWord("");
                    EventBus.getDefault().post(eventActivity);
                } else {
                    EventActivity eventActivity = new EventActivity();
                    eventActivity.setKeyWord(key);
                    EventBus.getDefault().post(eventActivity);
                }
            }
        });
    }

}

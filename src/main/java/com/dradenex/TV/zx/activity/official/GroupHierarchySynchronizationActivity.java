/*
 * Lets the user pick groups for synchronized forwarding, using a parameter map, a type and a
 * folder id from the intent. The inner and outer tabs each show a new GroupSynchronizationFragment
 * built from that map, and the right title button toggles select-all on the current tab's
 * fragment. Non-empty text in the keyword box swaps in a SearchGroupHierarchy fragment instead.
 * All of these share the container R.id.fragment, so only the latest one is shown. setTitleText,
 * driven by index, is where the tab view is restored and the select-all flag reset.
 */
package com.dradenex.TV.zx.activity.official;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.fragment.GroupSynchronizationFragment;
import com.dradenex.TV.zx.fragment.SearchGroupHierarchy;

import java.util.Map;

/**
 * 同步转发结构
 */
public class GroupHierarchySynchronizationActivity extends BaseActivity {


    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tv_inner_group)
    TextView tv_inner_group;
    @BindView(R.id.tv_out_group)
    TextView tv_out_group;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.iv_title_right)
    TextView iv_title_right;
    @BindView(R.id.et_group_key)
    EditText et_group_key;
    private boolean isSeacher = false;
    /**
     * One flag serves both tabs. It is reset whenever a tab's fragment is recreated, so it follows
     * the fragment on screen.
     */
    private boolean isAllInSet = false;
    private boolean isWatch = false;
    @BindView(R.id.group_type_ll)
    LinearLayout group_type_ll;

    /**
     * Latest fragments for the inner and outer tab. Each is replaced by a new instance whenever
     * its tab is rebuilt, and the title button reaches the one that matches index.
     */
    GroupSynchronizationFragment customViewHolderFragment, customViewHolderFragmentW;

    public String type;
    public String folderId;
    Map<String, String> parems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_hierarchy_synchronization);
        ButterKnife.bind(this);
        // The map arrives as a Serializable extra and is cast without a check. It feeds both tab
        // fragments and supplies roomId for searches.
        parems = (Map<String, String>) getIntent().getSerializableExtra("map");
        type = getIntent().getStringExtra("type");
        folderId = getIntent().getStringExtra("folderId");
        ms_title.setBackgroundResource(R.color.white);
        tv_title_center.setTextColor(getResources().getColor(R.color.black));
        iv_title_left.setImageResource(R.mipmap.return_icon);
        tv_title_center.setText("同步转发");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // index still holds its default 0 here, so the screen opens on the inner tab.
        setTitleText();
        // With type "2", group_type_ll is hidden and the inner fragment built just above stays in
        // the container.
        if ("2".equals(type)) {
            group_type_ll.setVisibility(View.GONE);
        }
        tv_inner_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 0;
                setTitleText();
            }
        });
        tv_out_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 1;
                setTitleText();
            }
        });
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches flip the same flag; only the target fragment differs, chosen by
                // index.
                if (index == 0) {
                    isAllInSet = !isAllInSet;
                    customViewHolderFragment.setAllCheck(isAllInSet);
                } else {
                    isAllInSet = !isAllInSet;
                    customViewHolderFragmentW.setAllCheck(isAllInSet);
                }
            }
        });
        et_group_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text puts back a new fragment for the current tab. Any non-empty text
                // puts back a new search fragment.
                if (TextUtils.isEmpty(s.toString())) {
                    setTitleText();
                } else {
                    // Each non-empty edit builds a new search fragment from the whole text. Typing
                    // "ab" first shows one for "a" and then one for "ab".
                    initFragmentSearchGroup();
                }
            }
        });
    }

    /**
     * Selected tab, 0 for inner and 1 for outer. It is declared after onCreate, but as a field it
     * is already 0 when onCreate runs.
     */
    private int index;

    private void setTitleText() {
        isAllInSet = false;
        if (index == 0) {
            tv_inner_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_inner_group.setTextColor(getResources().getColor(R.color.black));
            tv_out_group.setBackgroundColor(getResources().getColor(R.color.Grey_100));
            tv_out_group.setTextColor(getResources().getColor(R.color.grey_bb));
            initFragmentOne();
        } else {
            tv_out_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_out_group.setTextColor(getResources().getColor(R.color.black));
            tv_inner_group.setBackgroundColor(getResources().getColor(R.color.Grey_100));
            tv_inner_group.setTextColor(getResources().getColor(R.color.grey_bb));
            initFragmentTwo();
        }
    }

    /**
     * Creates the inner-tab fragment with mode 0 and the shared map, replacing whatever is in the
     * container.
     */
    private void initFragmentOne() {
        customViewHolderFragment = new GroupSynchronizationFragment(0, parems);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment, customViewHolderFragment, "customViewHolderFragment")
                .commit();
    }

    /**
     * Creates the outer-tab fragment with mode 1 and the same map, also replacing the container's
     * content.
     */
    private void initFragmentTwo() {
        customViewHolderFragmentW = new GroupSynchronizationFragment(1, parems);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment, customViewHolderFragmentW, "GroupOutsideFragment")
                .commit();
    }

    /**
     * Takes roomId from the intent's map and the current box text. It uses the same tag as the
     * outer tab, but replace removes the previous fragment from the container either way.
     */
    private void initFragmentSearchGroup() {
        SearchGroupHierarchy fragment = SearchGroupHierarchy.newInstance(parems.get("roomId"), et_group_key.getText().toString());
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment, fragment, "GroupOutsideFragment")
                .commit();
    }

}

/*
 * Shows the user's group rooms in two pager tabs: rooms where the member role is 1 (owner tab) and
 * rooms where it is 2 (manager tab), filtered by the pay type passed in. Rooms come from the
 * launching intent, or from a network request when that list is null or empty. Either path calls
 * initMucRoomList to split the rooms and then initFragment to build the pager, so the lists are
 * filled before the fragments receive them. Tab taps and page swipes both go through setSelTab, so
 * the highlighted tab follows the visible page.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.redpacket.fragment.WallGroupFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.zx.bean.RoomList;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WallGroupActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_manager_tab)
    TextView tvManagerTab;
    @BindView(R.id.tv_owner_tab)
    TextView tvOwnerTab;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;

    /**
     * Sized only in initFragment; its length drives the adapter's page count.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragmentList;
    /**
     * A value of 2 or 3 selects a room-type filter in initMucRoomList; any other value keeps no
     * rooms.
     */
    private int mPayType;

    /**
     * Opens the screen for a result with request code 3333; a null or empty list makes the screen
     * fetch rooms itself.
     */
    public static void startWallGroupActivity(Activity ctx, int payType, ArrayList<MucRoom> data) {
        Intent chatIntent = new Intent(ctx, WallGroupActivity.class);
        chatIntent.putExtra("payType", payType);
        chatIntent.putExtra("rooms", data);
        ctx.startActivityForResult(chatIntent, 3333);
    }

    private List<MucRoom> roomList = new ArrayList<>();
    /**
     * The owner and manager lists are only appended to; each qualifying room lands in exactly one
     * of them.
     */
    private List<MucRoom> mOwnerList = new ArrayList<>();
    private List<MucRoom> mMangerList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTransparentTitleBar();

        mPayType = getIntent().getIntExtra("payType", 0);
        // The cast holds because startWallGroupActivity stores an ArrayList, which is
        // Serializable.
        roomList = (List<MucRoom>) getIntent().getSerializableExtra("rooms");
        if (mPayType == 2) {
            tvTitleCenter.setText("选择社群");
        } else {
            tvTitleCenter.setText("选择官群");
        }

        // With no rooms supplied, the pager is not built until the request succeeds, so it stays
        // empty until then or on failure.
        if (roomList == null || roomList.isEmpty()) {
            getGroupList();
        } else {
            initMucRoomList();
            initFragment();
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        // The casts succeed because both lists are created as ArrayList and never reassigned; page
        // 0 is owners and page 1 is managers, matching onPageSelected.
        mFragmentList.add(WallGroupFragment.newInstance(mPayType, (ArrayList<MucRoom>) mOwnerList));
        mFragmentList.add(WallGroupFragment.newInstance(mPayType, (ArrayList<MucRoom>) mMangerList));
        // The counts come from the filtered lists, e.g. 3 owner rooms and 1 manager room put 3 and
        // 1 in the two tab labels.
        setTabTitleAndNum(mOwnerList.size(), mMangerList.size());
        // One slot per fragment, so getCount returns 2.
        mTitles = new String[mFragmentList.size()];
        WallAdapter adapter = new WallAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the page changes by swiping rather than by
                // tapping a tab.
                if (position == 0) {
                    setSelTab(R.id.tv_owner_tab);
                } else if (position == 1) {
                    setSelTab(R.id.tv_manager_tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Exactly one tab is bold and black while the other is default and grey; an id matching
     * neither tab leaves both grey.
     */
    private void setSelTab(int viewId) {
        tvOwnerTab.setTypeface(viewId == R.id.tv_owner_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvOwnerTab.setTextColor(viewId == R.id.tv_owner_tab ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey_99));
        tvManagerTab.setTypeface(viewId == R.id.tv_manager_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvManagerTab.setTextColor(viewId == R.id.tv_manager_tab ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey_99));
    }

    private void initMucRoomList() {
        if (roomList == null || roomList.isEmpty()) {
            return;
        }

        for (MucRoom mucRoom : roomList) {
            // Pay type 3 keeps only rooms of type 2, and pay type 2 keeps types 0, 1, 3 and 5.
            // Rooms without member data, or with a role other than 1 or 2, are dropped. Example: a
            // type 2 room with role 1 goes to the owner list under pay type 3, but is skipped
            // under pay type 2.
            if (mPayType == 3) {
                if (mucRoom.getType() == 2) {
                    if (mucRoom.getMember() != null) {
                        if (mucRoom.getMember().getRole() == 1) {
                            mOwnerList.add(mucRoom);
                        } else if (mucRoom.getMember().getRole() == 2) {
                            mMangerList.add(mucRoom);
                        }
                    }
                }
            } else if (mPayType == 2) {
                if (mucRoom.getType() == 0 || mucRoom.getType() == 1 || mucRoom.getType() == 3 || mucRoom.getType() == 5) {
                    if (mucRoom.getMember() != null) {
                        if (mucRoom.getMember().getRole() == 1) {
                            mOwnerList.add(mucRoom);
                        } else if (mucRoom.getMember().getRole() == 2) {
                            mMangerList.add(mucRoom);
                        }
                    }
                }
            }
        }
    }

    private void getGroupList() {
        Map<String, String> params = new HashMap<>();
        // The request is authorised with the current session's access token.
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().COMMUNITMYGROUP)
                .params(params)
                .build().execute(new BaseCallback<RoomList>(RoomList.class) {

            @Override
            public void onResponse(ObjectResult<RoomList> result) {
                // Dismissed before the success check, so the dialog also closes when the result
                // reports failure.
                DialogHelper.dismissProgressDialog();
                if (Result.checkSuccess(mContext, result)) {
                    List<MucRoom> create = result.getData().getCreate();
                    List<MucRoom> manager = result.getData().getManager();
                    // Created and managed rooms are merged, skipping null or empty lists. The role
                    // filter then sorts them again, so which server list a room came from does not
                    // decide its tab.
                    List<MucRoom> join = new ArrayList<>();
                    if (create != null && create.size() > 0) {
                        join.addAll(create);
                    }
                    if (manager != null && manager.size() > 0) {
                        join.addAll(manager);
                    }
                    roomList = join;
                    initMucRoomList();
                    initFragment();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the dialog closes and a toast is shown; the pager is never
                // set up.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    // 设置群主管理Tab的名字及数量
    private void setTabTitleAndNum(int ownerCount, int managerCount) {
        // The counts are passed in by initFragment once the lists are filled.
        tvOwnerTab.setText("群主(" + ownerCount + ")");
        tvManagerTab.setText("管理(" + managerCount + ")");
    }

    @OnClick({R.id.tv_owner_tab, R.id.tv_manager_tab, R.id.iv_title_left, R.id.tv_confirm})
    public void onViewClick(View view) {
        // Tab taps restyle first and then move the pager, which calls setSelTab again through the
        // page listener with the same id.
        switch (view.getId()) {
            case R.id.tv_owner_tab:
                setSelTab(R.id.tv_owner_tab);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_manager_tab:
                setSelTab(R.id.tv_manager_tab);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_title_left:
                finish();
                break;
            // Confirm and back both just finish, without setting a result for the launching
            // activity.
            case R.id.tv_confirm:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wall_group;
    }

    /**
     * Reads the activity's mTitles and mFragmentList directly, so it must only be created after
     * initFragment has filled them.
     */
    public class WallAdapter extends FragmentPagerAdapter {

        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;

        public WallAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Uses the title array's length, which equals the fragment count because both are set
            // in initFragment.
            return mTitles.length;
        }

        /**
         * Removes the pager's attached fragments by looking them up under the tags the pager gave
         * them, then commits at once. It reuses a pending transaction if one exists, and allowing
         * state loss lets the commit run even after the activity's state is saved.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < mFragmentList.size(); i++) {
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }
            }
            mCurTransaction.commitNowAllowingStateLoss();
        }

        /**
         * Builds the same tag format that FragmentPagerAdapter uses when it adds each page's
         * fragment, so findFragmentByTag in clear can find them.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }
}

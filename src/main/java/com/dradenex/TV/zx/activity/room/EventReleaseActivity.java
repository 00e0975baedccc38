/*
 * Hosts two release-form fragments in one container, switches between them with two tab labels,
 * and on the title bar's right tap sends the visible fragment's collected data to
 * GroupHierarchySynchronizationActivity. startIt passes roomId and parentId as extras, and
 * onCreate reads them back. folderId and isEnabled are filled in by two EventBus handlers, and
 * together they choose the right button's background. Fragments carry the tags "0" and "1", so
 * they can be found again after the activity is recreated, and the bus registration made in
 * onCreate is undone in onDestroy.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.event.EventCreateGroupFriend;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.fragment.EventReleaseOneFragment;
import com.dradenex.TV.zx.fragment.EventReleaseTwoFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;

public class EventReleaseActivity extends BaseActivity {
    /**
     * Both are read from the extras set by startIt, and parentId is also put into the map sent on
     * submit.
     */
    public String roomId,parentId;
    @BindView(R.id.ms_title)
    MergerStatus ms_title;//沉浸式标题
    @BindView(R.id.tbTitle)
    TitleBar tbTitle;//导航栏
    @BindView(R.id.tvOneType)
    TextView tvOneType;
    @BindView(R.id.tvTwoType)
    TextView tvTwoType;
    /**
     * The extra keys "roomId" and "parentId" must match the ones onCreate reads, or the fields
     * come back null.
     */
    public static void startIt(Context context, String roomId,String parentId) {
        Intent intent = new Intent(context, EventReleaseActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }

    EventReleaseOneFragment eventReleaseOneFragment;
    EventReleaseTwoFragment eventReleaseTwoFragment;
    /**
     * Set only by the GroupNoticeV2 handler; while it is null or empty, the right tap shows a
     * toast instead of forwarding.
     */
    public String folderId;
    /**
     * Becomes true once an EventCreateGroupFriend event reports isSyen(); no shown code sets it
     * back to false.
     */
    boolean isEnabled;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_release);
        ButterKnife.bind(this);

        roomId = getIntent().getStringExtra("roomId");
        parentId = getIntent().getStringExtra("parentId");

        // After recreation the fragment manager may already hold fragments under these tags, and
        // reusing them avoids adding a second copy to the container; new instances are made only
        // when no fragment of the right type is found.
        Fragment restoredOne = getSupportFragmentManager().findFragmentByTag("0");
        Fragment restoredTwo = getSupportFragmentManager().findFragmentByTag("1");
        eventReleaseOneFragment = restoredOne instanceof EventReleaseOneFragment ? (EventReleaseOneFragment) restoredOne : new EventReleaseOneFragment();
        eventReleaseTwoFragment = restoredTwo instanceof EventReleaseTwoFragment ? (EventReleaseTwoFragment) restoredTwo : new EventReleaseTwoFragment();
        initActionBar();
        // On a fresh start, tag "0" is not yet committed, so the hide lookup finds nothing and the
        // first fragment is simply added and shown.
        changeFragment(0);
        // Registration comes after ButterKnife.bind, so handlers that touch tbTitle always find it
        // bound.
        EventBus.getDefault().register(this);
    }

    //标题部分
    private void initActionBar() {
        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setRightTitle(getString(R.string.synchronous_forward));
        // The cast assumes the right view sits in a FrameLayout; the height of 30 dp is converted
        // to pixels by ScreenUtil.dip2px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tbTitle.getRightView().getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.height = ScreenUtil.dip2px(this, 30);
        tbTitle.getRightView().setLayoutParams(layoutParams);
        tbTitle.getRightView().setTextColor(Color.WHITE);
        // The button starts with the unable background, and only the event handlers switch it to
        // the able one.
        tbTitle.getRightView().setBackgroundResource(R.mipmap.btn_release_unable);
        tbTitle.setEnabled(false);

        tbTitle.setPadding(0, 0, 20, 0);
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
               if(TextUtils.isEmpty(folderId)){
                   ToastUtils.showShort("请指定文件夹！");
               }else{

                   // mLastFragmentId holds the index of the visible tab, so 0 forwards the first
                   // fragment's maps with type "4", and any other value forwards the second
                   // fragment's params with type "5".
                   if(mLastFragmentId == 0){

                       // setHashMap is called before maps is read, and parentId is then put into
                       // that same map, replacing any parentId entry already there.
                       eventReleaseOneFragment.setHashMap();
                       Intent intent = new Intent(EventReleaseActivity.this, GroupHierarchySynchronizationActivity.class);
                       eventReleaseOneFragment.maps.put("parentId",parentId);
                       // The cast selects the Serializable overload of putExtra and throws
                       // ClassCastException at runtime if the map object is not Serializable.
                       intent.putExtra("map", (Serializable) eventReleaseOneFragment.maps);
                       intent.putExtra("type","4");
                       EventReleaseActivity.this.startActivity(intent);

                   }else{

                       eventReleaseTwoFragment.setHashData();
                        Intent intent = new Intent(EventReleaseActivity.this, GroupHierarchySynchronizationActivity.class);
                       eventReleaseTwoFragment.params.put("parentId",parentId);
                       eventReleaseTwoFragment.params.put("parentId",parentId);
                       // No cast here, so the putExtra overload is chosen from the declared type
                       // of params.
                       intent.putExtra("map", eventReleaseTwoFragment.params);
                       intent.putExtra("type","5");
                       EventReleaseActivity.this.startActivity(intent);

                   }

               }
            }
        });
    }

    /**
     * 用于记录上一个页面ID
     */
    private int mLastFragmentId;
    /**
     * 切换页面
     */
    private void changeFragment(int fragmentIndex) {
        // Adds the target fragment only if it is not attached yet, hides the fragment under the
        // previous tag, shows the target and commits at once. Example: switching from 0 to 1 the
        // first time adds eventReleaseTwoFragment under tag "1", hides "0", shows "1", and
        // mLastFragmentId becomes 1.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 根据需要显示的页面 fragmentIndex 从Fragment缓存中找到对应Fragment实例
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(fragmentIndex));
        // The index must be 0 or 1; any other value leaves fragment null, and the isAdded call
        // below then throws NullPointerException.
        if (fragment == null) {
            switch (fragmentIndex) {
                case 1:
                    fragment = eventReleaseTwoFragment;
                    break;
                case 0:
                    fragment = eventReleaseOneFragment;
                    break;
            }
        }
        // 添加需要显示的Fragment
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_content, fragment, String.valueOf(fragmentIndex));
        }
        // 拿到上一个对象，并隐藏
        Fragment fragmentHide = getSupportFragmentManager().findFragmentByTag(String.valueOf(mLastFragmentId));
        if (fragmentHide != null) {
            // When the index equals mLastFragmentId, the same fragment is hidden and then shown in
            // this transaction, so it stays visible.
            fragmentTransaction.hide(fragmentHide);
        }
        // 显示操作页面
        fragmentTransaction.show(fragment);
        // The commit runs at once, so later findFragmentByTag calls see the change, and it does
        // not throw if state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
        // 记录当前页面ID，用于下一个页面进行隐藏
        mLastFragmentId = fragmentIndex;
    }


    /**
     * Each tap gives the tapped label the first color and the other label the second, then
     * switches to the matching fragment index.
     */
    @OnClick({R.id.tvOneType, R.id.tvTwoType})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvOneType:
                tvOneType.setTextColor(Color.parseColor("#ff333333"));
                tvTwoType.setTextColor(Color.parseColor("#ffbbbbbb"));
                changeFragment(0);
                break;
            case R.id.tvTwoType:
                tvOneType.setTextColor(Color.parseColor("#ffbbbbbb"));
                tvTwoType.setTextColor(Color.parseColor("#ff333333"));
                changeFragment(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 is handed on to the second fragment; every other result goes only
        // to the superclass.
        if (requestCode == 111) {
            if(eventReleaseOneFragment!=null){
                eventReleaseTwoFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventCreateGroupFriend event) {
        if(event.isSyen()){
            isEnabled=true;
        }
        // The able background needs both this event's flag and a folder already chosen; otherwise
        // the unable background returns and the title bar is disabled.
        if (event.isSyen() && !TextUtils.isEmpty(folderId)) {
            tbTitle.getRightView().setBackgroundResource(R.mipmap.btn_release_able);
        } else {
            tbTitle.getRightView().setBackgroundResource(R.mipmap.btn_release_unable);
            tbTitle.setEnabled(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 event) {
        // folderId is overwritten even with an empty value. Example: with isEnabled true and
        // folderId now "", the else branch runs and the button shows as unable again.
        folderId=event.folderId;

        if (isEnabled && !TextUtils.isEmpty(folderId)) {
            tbTitle.getRightView().setBackgroundResource(R.mipmap.btn_release_able);
        } else {
            tbTitle.getRightView().setBackgroundResource(R.mipmap.btn_release_unable);
            tbTitle.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

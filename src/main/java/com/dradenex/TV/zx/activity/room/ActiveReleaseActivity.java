/*
 * Hosts two release forms as tab fragments in one container and switches between them with show
 * and hide rather than replace. onCreate binds the views, makes the title bar white and shows
 * position 0. Taps on the two type labels recolor them and call changeFragment with 0 or 1.
 * Fragments are tagged with their position as a string. That tag lets changeFragment reuse an
 * existing fragment, and lets onActivityResult forward codes 111 and 150 to the fragment at
 * position 1.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.fragment.ActiveReleaseOneFragment;
import com.dradenex.TV.zx.fragment.ActiveReleaseTwoFragment;

public class ActiveReleaseActivity extends BaseActivity {
    @BindView(R.id.ms_title)
    MergerStatus msTitle;
    @BindView(R.id.tv_one_type)
    TextView tvOneType;
    @BindView(R.id.tv_two_type)
    TextView tvTwoType;

    //当前显示的fragment的id
    private int mLastFragmentId;
    /**
     * This is assigned only after changeFragment(0) has committed synchronously, so it is still
     * null while the first fragment is being attached.
     */
    public String roomId;


    public static void startIt(Context context, String roomId) {
        Intent intent = new Intent(context, ActiveReleaseActivity.class);
        intent.putExtra("roomId",roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_release);
        ButterKnife.bind(this);

        initActionBar();
        changeFragment(0);
        roomId=getIntent().getStringExtra("roomId");
    }

    private void initActionBar() {
        msTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    private void changeFragment(int fragmentPosition) {
        /**
         * 使用show + hide来进行fragment切换
         */
        //获取事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        //从容器中寻找是否有当前fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(fragmentPosition));

        //找不到就new一个
        if (fragment == null) {
            // Only positions 0 and 1 are handled; for any other value fragment stays null when
            // isAdded is called below.
            switch (fragmentPosition) {
                case 0:
                    fragment = new ActiveReleaseOneFragment();
                    // Both fragments receive isShow=true as their only argument.
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isShow", true);
                    fragment.setArguments(bundle1);
                    break;
                case 1:
                    fragment = new ActiveReleaseTwoFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isShow", true);
                    fragment.setArguments(bundle2);
                    break;
                default:
                    break;
            }
        }

        //将fragment添加到事务并指定tag以供从fragment容器中获取当前fragment
        if (!fragment.isAdded()) {
            // A fragment is added only on first use, with its position as the tag, so later
            // switches reuse the same instance and keep its state.
            transaction.add(R.id.fl_content, fragment, String.valueOf(fragmentPosition));
        }

        //隐藏上一个
        Fragment last = getSupportFragmentManager().findFragmentByTag(String.valueOf(mLastFragmentId));
        //如果last为空的话，hide没效果
        if (last != null) {
            // On the first call the tag "0" is not committed yet, so last is null and nothing is
            // hidden. When the same position is chosen again, the fragment is hidden and shown in
            // one transaction and stays visible.
            transaction.hide(last);
        }
        //显示当前
        transaction.show(fragment);
        // commitNow runs synchronously, so the tag can be found at once. For example, tapping tab
        // 1 and then tab 0 finds "1" already added and hides it.
        transaction.commitNowAllowingStateLoss();
        // The position is recorded only after the commit, so the next call hides this fragment.
        mLastFragmentId = fragmentPosition;
    }

    @OnClick({R.id.iv_title_left, R.id.tv_title_right, R.id.tv_one_type, R.id.tv_two_type})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_one_type:
                // The selected label turns dark grey and the other light grey before the switch.
                tvOneType.setTextColor(Color.parseColor("#ff333333"));
                tvTwoType.setTextColor(Color.parseColor("#ffbbbbbb"));
                changeFragment(0);
                break;
            case R.id.tv_two_type:
                tvOneType.setTextColor(Color.parseColor("#ffbbbbbb"));
                tvTwoType.setTextColor(Color.parseColor("#ff333333"));
                changeFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * 请求码为111或150时，把结果转发给tag为"1"的fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==111||requestCode==150){
            // This is ActiveReleaseTwoFragment once created. It is null if tab 1 was never opened,
            // and the result is then dropped.
            Fragment mFragment=getSupportFragmentManager().findFragmentByTag("1");
            if(mFragment!=null){
                mFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }
}

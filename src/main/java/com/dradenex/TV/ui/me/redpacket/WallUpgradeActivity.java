/*
 * Runs an upgrade purchase screen with three pages in a ViewPager (personal, community group,
 * official group), each a WallPayFragment, and a grid for choosing how to pay. initView registers
 * the WeChat SDK, builds the payment grid, registers with EventBus and builds the pager. 200 ms
 * later it loads the user's rooms and the upgrade details into the two group pages. Pressing pay
 * checks the agreement box, gets a pay password first for online pay, then getPayOrder posts an
 * order built from the current page and hands the reply to pay. mPyaType and mCurrentUpgradeType
 * are the shared state that decides each of these steps.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UpgradeInfo;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.OtpHelper;
import com.dradenex.TV.helper.PaySecureHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.UserProtocolActivity;
import com.dradenex.TV.ui.me.redpacket.alipay.PayResult;
import com.dradenex.TV.ui.me.redpacket.fragment.WallPayFragment;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.Base64;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.WrapContentHeightViewPager;
import com.dradenex.TV.zx.bean.RoomList;
import com.unionpay.UPPayAssistEx;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 扩容升级
 */

public class WallUpgradeActivity extends BaseActivity {

    /**
     * Grid taps set this value. getPayOrder sends it as payType and uses it to pick the digest
     * form, and pay uses it to pick its branch. The default of 3 matches mPosition 0, the first
     * grid item, so the highlighted option and the payment type agree before any tap.
     */
    private int mPyaType = 3;// 支付类别  1,Alipay   2,wxpay   3,在线支付  6 , UPpay
    /**
     * Always equals the pager position plus one. getPayOrder uses it to decide which fragment
     * supplies the order fields, and sends it as upgradeType.
     */
    private int mCurrentUpgradeType = 1;//1  个人   2 社群   3 官群

    @BindView(R.id.ll_pay)
    LinearLayout llPay;

    @BindView(R.id.check_box)
    CheckBox checkBox;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Index of the highlighted payment option; convert compares each row's adapter position
     * against it.
     */
    private int mPosition;
    /**
     * getGroupList fills these two lists and onDestroy sets them to null. A null list tells a late
     * network reply that the screen is already gone.
     */
    private List<MucRoom> mOfficeRoomList = new ArrayList<>();//官群
    private List<MucRoom> mMyRoomList = new ArrayList<>(); //社群

    @BindView(R.id.tv_person_tab)
    TextView mTvPersonTab;// 个人选项
    @BindView(R.id.tv_association_tab)
    TextView mTvAssociationTab; // 社群选项
    @BindView(R.id.tv_officer_tab)
    TextView mTvOfficerTab;// 官群选项

    @BindView(R.id.tv_pay)
    TextView mPay;

    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft; // 顶部栏左侧图标，通常是退回

    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter; // 顶部栏中心标题文字

    @BindView(R.id.view_pager)
    WrapContentHeightViewPager mViewPager;

    /**
     * Created and registered in initView; pay sends the WeChat order through it, so initView must
     * run before any payment.
     */
    private IWXAPI api;    // IWXAPI 是第三方app和微信通信的openapi接口
    private WallPayFragment mPersonFragment;  //用来初始化ui数据，和更新ui控件状态标识
    private WallPayFragment mGroupFragment;
    private WallPayFragment mOfficerFragment;


    /**
     * Backs WallPageAdapter.getItem; positions 0, 1 and 2 are the personal, community and official
     * pages.
     */
    private ArrayList<Fragment> mFragmentList;
    /**
     * getCount returns this array's length, so its size (three, set in initViewPager) decides how
     * many pages the pager shows.
     */
    private String[] mTitles;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wall_upgrade;
    }

    /**
     * Sets up the title bar, the WeChat SDK, the payment grid, the EventBus subscription and the
     * pager, in that order. The pager comes last because its delayed task starts network calls
     * that need the fragments.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, this.getWindow().getDecorView());
        setTransparentTitleBar();
        tvTitleCenter.setText(getResources().getString(R.string.expansion_and_upgrade));
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));

        //注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        initAdapter();
        mPosition = 0;
        // Lets alterPayEvent receive EventPaySuccess. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViewPager();
    }

    private void initViewPager() {
        // With three pages, a limit of 2 keeps every page attached whichever one is shown, so
        // later setRoom and initItemInfo calls reach fragments that still exist.
        mViewPager.setOffscreenPageLimit(2);
        mFragmentList = new ArrayList<>();
        // The last two arguments run 0,1,2 and 1,2,3 across the three pages, the same pairing as
        // position and mCurrentUpgradeType = position + 1.
        mPersonFragment = WallPayFragment.newInstance(mViewPager, 0, 1);
        mFragmentList.add(mPersonFragment);
        mGroupFragment = WallPayFragment.newInstance(mViewPager, 1, 2);
        mFragmentList.add(mGroupFragment);
        mOfficerFragment = WallPayFragment.newInstance(mViewPager, 2, 3);
        mFragmentList.add(mOfficerFragment);
        mTitles=new String[mFragmentList.size()];

        WallPageAdapter mAdapter = new WallPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Page 0 is the personal page, which needs no room, so the pay bar starts visible.
        llPay.setVisibility(View.VISIBLE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.resetHeight(position);
                // Keeps the upgrade type in step when the user swipes, not only when a tab is
                // tapped. For example, swiping to position 2 sets type 3 (official group).
                mCurrentUpgradeType = position + 1;
                if (position==0) {
                    setSelTab(R.id.tv_person_tab);
                    llPay.setVisibility(View.VISIBLE);
                } else if (position==1) {
                    setSelTab(R.id.tv_association_tab);
                    // Group pages refresh their data on every selection. The pay bar is then
                    // hidden while the fragment has no room, because the order for these types
                    // carries a roomId.
                    mGroupFragment.updateData();
                    llPay.setVisibility(mGroupFragment.getMucRoom()==null?View.GONE:View.VISIBLE);
                } else if(position==2) {
                    setSelTab(R.id.tv_officer_tab);
                    mOfficerFragment.updateData();
                    llPay.setVisibility(mOfficerFragment.getMucRoom()==null?View.GONE:View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The 200 ms delay lets the pager lay out first; resetHeight(0) then sizes it for the
        // first page.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestLayout();
                mViewPager.resetHeight(0);
                // the three pages exist by now, so the replies can fill them
                getGroupList();// 获取群组信息
                getStorageMsg();// 拉取细则
            }
        }, 200);
    }

    /**
     * The order of this list fixes three things at once: the icon chosen in convert, the mPyaType
     * set in the click listener, and mPosition. The three entries map as index 0 → 3 (online), 1 →
     * 2 (WeChat), 2 → 1 (Alipay).
     */
    private void initAdapter() {
        List<String> list=new ArrayList<>();
        // 在线支付
        list.add(getResources().getString(R.string.zaixiu));
        // 微信
        list.add(getResources().getString(R.string.wechat));
        // 支付宝
        list.add(getResources().getString(R.string.alipay));
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upgrade_pay, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // 在线支付
                if (helper.getAdapterPosition() == 0) {
                    helper.setImageResource(R.id.img_pay, R.mipmap.ic_pay_zaixu);
                } else if (helper.getAdapterPosition() == 1) {
                    // 微信
                    helper.setImageResource(R.id.img_pay, R.mipmap.ic_wechat);
                } else if (helper.getAdapterPosition() == 2) {
                    // 支付宝
                    helper.setImageResource(R.id.img_pay, R.mipmap.ic_alipay);
                } else if (helper.getAdapterPosition() == 3) {
                    // 银联
                    helper.setImageResource(R.id.img_pay, R.mipmap.ic_unionpay);
                }
                helper.setText(R.id.tv_pay, item);
                helper.addOnClickListener(R.id.item_contain);
                // Only the row whose position equals mPosition gets the checked background; every
                // other row is reset to the plain one. This matters because rows are reused.
                if (mPosition == helper.getAdapterPosition()) {
                    helper.setBackgroundRes(R.id.item_contain, R.drawable.shape_upgrade_payway_check);
                } else {
                    helper.setBackgroundRes(R.id.item_contain, R.drawable.shape_upgrade_payway_bg);
                }
            }
        };
        // Three columns put the three options on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {
                    // 在线支付
                    mPyaType = 3;
                } else if (position == 1) {
                    // 微信
                    mPyaType = 2;
                } else if (position == 2) {
                    // 支付宝
                    mPyaType = 1;
                } else if (position == 3) {
                    // 银联
                    mPyaType = 6;
                }
                // Records the tap, then rebinds every row so the old highlight is cleared and the
                // new one drawn.
                mPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the rooms the user created or manages and splits them by type. Type 2 goes to the
     * official list; types 0, 1, 3 and 5 go to the community list. Any other type, say 4, is
     * dropped. Each list is then handed to its page.
     */
    private void getGroupList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().COMMUNITMYGROUP)
                .params(params)
                .build()
                .execute(new BaseCallback<RoomList>(RoomList.class) {
                    @Override
                    public void onResponse(ObjectResult<RoomList> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            List<MucRoom> createGroup = result.getData().getCreate();
                            List<MucRoom> manager = result.getData().getManager();

                            List<MucRoom> originList = new ArrayList<>();
                            // Either part of the reply may be null or empty; only non-empty parts
                            // are merged, created rooms first.
                            if (createGroup != null && createGroup.size() > 0) {
                                originList.addAll(createGroup);
                            }
                            if (manager != null && manager.size() > 0) {
                                originList.addAll(manager);
                            }
                            // Stops here if onDestroy has already run, since the lists are null
                            // after it.
                            if (mOfficeRoomList == null || mMyRoomList == null) {
                                return;
                            }
                            //按房间类型分出官群和社群
                            for (MucRoom mucRoom : originList) {
                                if (mucRoom.getType() == 2) {
                                    mOfficeRoomList.add(mucRoom);
                                } else if (mucRoom.getType() == 0 || mucRoom.getType() == 1 || mucRoom.getType() == 3 || mucRoom.getType() == 5) {
                                    mMyRoomList.add(mucRoom);
                                }
                            }
                            mGroupFragment.setRoom(mMyRoomList);
                            mOfficerFragment.setRoom(mOfficeRoomList);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Always asks for upgradeType 1. Only the first entry of the reply's data list is used, and it
     * goes to both group pages; the personal page is not fed here. A null body or an empty list
     * leaves both pages unchanged.
     */
    private void getStorageMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("upgradeType", "1");
        HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().UPGRADE_GET_UPGRADE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<UpgradeInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            UpgradeInfo infoBean = result.getData();
                            if (infoBean == null) {
                                return;
                            }
                            if (infoBean.getDataInfo() != null && !infoBean.getDataInfo().isEmpty()) {
                                mGroupFragment.initItemInfo(infoBean.getDataInfo().get(0));
                                mOfficerFragment.initItemInfo(infoBean.getDataInfo().get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * 判断自己是否为该群的群主或管理员
     *
     * @param mucRoom
     */
    public boolean isOk(MucRoom mucRoom) {
        boolean isManager = false;
        List<MucRoomMember> members = mucRoom.getMembers();
        if (members == null || members.isEmpty()) {
            return false;
        }
        for (MucRoomMember member : members) {
            //群成员中存在我，并且该成员是管理员或群主时
            if (TextUtils.equals(member.getUserId(), coreManager.getSelf().getUserId())) {
                if (member.getRole() == 1 || member.getRole() == 2) {
                    isManager = true;
                }
                break;
            }
        }
        return isManager;
    }


    /**
     * Tab taps set the type and page directly; onPageSelected then runs for the same page and sets
     * the same type. Pay is blocked until the agreement box is checked. Online pay (type 3) first
     * goes through the password flow, while every other type orders at once with a null password.
     */
    @OnClick({R.id.tv_pay, R.id.tv_storage, R.id.tv_person_tab, R.id.tv_association_tab, R.id.tv_officer_tab})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_person_tab:// 个人
                mCurrentUpgradeType =  1;
                setSelTab(R.id.tv_person_tab);
                mViewPager.setCurrentItem(0);
                mViewPager.requestLayout();
                break;
            case R.id.tv_association_tab: // 社群模块
                mCurrentUpgradeType =  2;
                setSelTab(R.id.tv_association_tab);
                mViewPager.setCurrentItem(1);
                mViewPager.requestLayout();
                break;
            case R.id.tv_officer_tab: // 官群模块
                mCurrentUpgradeType =  3;
                setSelTab(R.id.tv_officer_tab);
                mViewPager.setCurrentItem(2);
                mViewPager.requestLayout();
                break;
            case R.id.tv_pay://支付
                if (!checkBox.isChecked()) {
                    ToastUtilsNew.getInstance(mContext).showToastCustom("请同意官群存储购买协议", 17, 0, 0);
                    return;
                }
                if (mPyaType == 3) {
                    payZaixiu();
                } else {
                    getPayOrder(null);
                }
                break;
            case R.id.tv_storage:// 购买协议
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
                break;
        }
    }


    /**
     * Makes the tab with the given id bold and black, and the other two regular and grey; any
     * other id leaves all three plain.
     */
    private void setSelTab(int viewId) {
        mTvPersonTab.setTypeface(viewId == R.id.tv_person_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvPersonTab.setTextColor(viewId == R.id.tv_person_tab ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey_99));

        mTvAssociationTab.setTypeface(viewId == R.id.tv_association_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvAssociationTab.setTextColor(viewId == R.id.tv_association_tab ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey_99));

        mTvOfficerTab.setTypeface(viewId == R.id.tv_officer_tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvOfficerTab.setTextColor(viewId == R.id.tv_officer_tab ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey_99));
    }

    //支付订单
    private void getPayOrder(String payPassword) {
        // Only the fragment for the current type contributes ids, and any null item is simply left
        // out of the map. Personal sends storageId and turnCartoonId. Both group types send
        // storageId, groupPeopleId and roomId.
        Map<String, String> params = new HashMap<>();
        params.put("payType", "" + mPyaType);
        // 获取 模块类型
        params.put("upgradeType", "" + mCurrentUpgradeType);
        if(mCurrentUpgradeType == 1){
            if (mPersonFragment.getStorageInfo() != null) {
                // 存储空间的Id
                params.put("storageId", mPersonFragment.getStorageInfo().getId());
            }
            if (mPersonFragment.getCartoonInfo() != null) {
                // 卡通形象的Id
                params.put("turnCartoonId", mPersonFragment.getCartoonInfo().getId());
            }
        }else if(mCurrentUpgradeType == 2){
            if (mGroupFragment.getStorageInfo() != null) {
                // 存储空间的Id
                params.put("storageId",mGroupFragment.getStorageInfo().getId());
            }
            if (mGroupFragment.getGroupInfo() != null) {
                // 群组人数id
                params.put("groupPeopleId", mGroupFragment.getGroupInfo().getId());
            }
            if (mGroupFragment.getMucRoom() != null) {
                // 群组 Id
                params.put("roomId", mGroupFragment.getMucRoom().getId());
            }
        }else if(mCurrentUpgradeType == 3){
            if (mOfficerFragment.getStorageInfo() != null) {
                // 存储空间的Id
                params.put("storageId", mOfficerFragment.getStorageInfo().getId());
            }
            if (mOfficerFragment.getGroupInfo() != null) {
                // 群组人数id
                params.put("groupPeopleId", mOfficerFragment.getGroupInfo().getId());
            }
            if (mOfficerFragment.getMucRoom() != null) {
                // 群组 Id
                params.put("roomId", mOfficerFragment.getMucRoom().getId());
            }
        }
        // Seconds since the epoch. The digest is MD5(MD5(salt text + time) + userId +
        // accessToken). Online pay also appends the password parameter, which is why payZaixiu
        // passes it in; other types pass null and never reach that branch.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (mPyaType == 3) {
            String zx_secret = Md5Util.toMD5(Md5Util.toMD5("YOUR_SIGN_SALT" + time) + coreManager.getSelf().getUserId() + coreManager.getSelfStatus().accessToken + payPassword);
            params.put("zx_secret", zx_secret);
        } else {
            String zx_secret = Md5Util.toMD5(Md5Util.toMD5("YOUR_SIGN_SALT" + time) + coreManager.getSelf().getUserId() + coreManager.getSelfStatus().accessToken);
            params.put("zx_secret", zx_secret);
        }
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // 以当前时间作为salt
        params.put("salt", "" + System.currentTimeMillis());

        // Both callbacks dismiss this progress dialog before doing anything else.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(coreManager.getConfig().UPGRADE_UPGRADE_INFO_ORDER)
                .params(params)
                .build()
                .execute(new BaseCallback<Object>(Object.class) {
                    @Override
                    public void onResponse(ObjectResult<Object> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // The reply's data is in a different form for each payment type.
                            // Alipay and UnionPay read it as a String, and WeChat turns it into a
                            // Balance.
                            pay(result.getData());  //调起相应的支付页面
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Starts the client payment for the type chosen when the order was placed. Only the online
     * branch finishes at once; the Alipay branch finishes after its result arrives.
     */
    private void pay(Object payResult) {
        if (mPyaType == 1) {
            // payV2 blocks until the Alipay flow returns, so it runs off the main thread, and the
            // toast and finish go back through uiThread.
            AsyncUtils.doAsync(mContext, asyncContext -> {
                PayTask alipay = new PayTask(WallUpgradeActivity.this);
                final PayResult aliResult = new PayResult(alipay.payV2((String) payResult, true));// 调用支付接口，获取支付结果
                Log.i("activity∂", "onResponse: aliResult = "+aliResult);
                asyncContext.uiThread(activityContext -> {
                    // An empty memo is taken as success and closes the screen; otherwise the memo
                    // is shown and the screen stays open so the user can try again.
                    if (TextUtils.isEmpty(aliResult.getMemo())) {
                        ToastUtilsNew.getInstance(mContext).showToastCustom(getResources().getString(R.string.pay_success), 17, 0, 0);
                        finish();
                    } else {
                        ToastUtilsNew.getInstance(mContext).showToastCustom(aliResult.getMemo(), 17, 0, 0);
                    }
                });
            });
        } else if (mPyaType == 2) {
            // Serialising to JSON and parsing again turns the untyped reply into a Balance, whose
            // fields fill the PayReq one for one.
            Balance balance = GsonUtils.fromJson(GsonUtils.toJson(payResult), Balance.class);
            PayReq req = new PayReq();
            req.appId = balance.getAppId();
            req.partnerId = balance.getPartnerId();
            req.prepayId = balance.getPrepayId();
            req.packageValue = balance.getPackageX();
            req.nonceStr = balance.getNonceStr();
            req.timeStamp = balance.getTimeStamp();
            req.sign = balance.getSign();
            // The screen is not closed here; it closes when alterPayEvent receives
            // EventPaySuccess.
            api.sendReq(req);
        } else if (mPyaType == 3) {
            // For online pay the successful order reply is itself treated as payment done.
            ToastUtilsNew.getInstance(mContext).showToastCustom(getResources().getString(R.string.pay_success), 17, 0, 0);
            finish();
        }else if (mPyaType == 6){
            //银联支付，模式"00"为生产环境
            UPPayAssistEx.startPay(this, null,null,(String) payResult,"00");
        }
    }


    /**
     * The preference flag defaults to true when missing. When it is false, the user is sent to set
     * a pay password instead. The entered password becomes a parameter through generatePwdParam,
     * and that parameter, not the raw password, goes to getPayOrder. Errors are shown as a toast.
     */
    private void payZaixiu() {
        if (PreferenceUtils.getBoolean(this, "isPayPasswordSet" + coreManager.getSelf().getUserId(), true)) {
            PaySecureHelper.inputPayPassword(mContext, null,null, new PaySecureHelper.Function<String>() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void apply(String payPassword) {
                    PaySecureHelper.generatePwdParam(mContext, payPassword, null, "", e -> {
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(mContext, mContext.getString(R.string.tip_pay_secure_place_holder, e.getMessage()));
                            }, (param, aesKey) -> getPayOrder(param)
                    );
                }
            });
        } else {
            ToastUtil.showToast(this, R.string.tip_no_pay_password);
            startActivity(new Intent(this, ChangePayPasswordActivity.class));
        }
    }

    private void requestQrCode(String payPassword, Function<byte[]> callback) {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);

        Map<String, String> params = new HashMap<>();

        // 通用参数签名
        PaySecureHelper.generateParam(mContext, payPassword, params, "", e -> {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext,
                    mContext.getResources().getString(R.string.tip_pay_secure_place_holder,
                            e.getMessage()));
            finish();
        }, ((param, aesKey) -> {
            callback.apply(aesKey);
        }));
    }

    /**
     * Stores the key as Base64 before building the OTP code from the numeric user id.
     * Integer.valueOf throws NumberFormatException if the id is not an integer.
     */
    public String generateQrCode(byte[] aesKey) {
        // 保存Qr Key
        UserSp.getInstance(mContext).setQrKey(Base64.encode(aesKey));

        String qrCodeString = OtpHelper.generate(Integer.valueOf(coreManager.getSelf().getUserId()), aesKey).getQrCodeString();
        return qrCodeString;
    }

    /**
     * Runs on the main thread. Any EventPaySuccess posted while this screen is registered shows
     * success and closes it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterPayEvent(EventPaySuccess event) {
        ToastUtilsNew.getInstance(mContext).showToastCustom(getResources().getString(R.string.pay_success), 17, 0, 0);
        finish();
    }

    public interface Function<T> {
        void apply(T data);
    }

    /**
     * Unregisters before the lists are cleared and set to null, so a getGroupList reply arriving
     * afterwards returns early.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mOfficeRoomList != null) {
            mOfficeRoomList.clear();
            mOfficeRoomList = null;
        }
        if (mMyRoomList != null) {
            mMyRoomList.clear();
            mMyRoomList = null;
        }
        super.onDestroy();
    }
    /**
     * Serves the prebuilt fragments. FragmentPagerAdapter calls getItem only when no fragment with
     * its tag is already in the FragmentManager.
     */
    public class WallPageAdapter extends FragmentPagerAdapter {
        private FragmentTransaction mCurTransaction;
        private FragmentManager mFragmentManager;
        public WallPageAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager=fm;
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
            return mTitles.length;
        }

        /**
         * Removes every page fragment found under the tag FragmentPagerAdapter gives it, and
         * commits at once, allowing state loss. The transaction is created on first use and kept
         * in mCurTransaction.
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
             * Builds the same "android:switcher:viewId:id" tag that FragmentPagerAdapter gives the
             * fragments it adds.
             */
            private String makeFragmentName(int viewId, long id) {
                return "android:switcher:" + viewId + ":" + id;
            }
    }

    public void setPayVisible(int visibilityFlag) {
           if(visibilityFlag==View.GONE){
               llPay.setVisibility(View.VISIBLE);
           }else{
               llPay.setVisibility(View.VISIBLE);
           }
    }
}

/*
 * Shows a room's watch page: a ViewPager of one or two child pages and a button that lets the user
 * pay for or join the room. On activity creation it starts two independent async chains.
 * loadMembers stores the room in mucRoom, which the button needs. loadGroupVideo calls
 * loadGroupImg, which calls initViewPager, and each step decides whether its child fragment
 * exists. initViewPager fills the shared fragments list that MyPageViewAdapter serves, and the
 * button either opens GroupPayDialog for a WeChat, Alipay or balance payment, or re-fetches the
 * room and joins it or asks for verification.
 */
package com.dradenex.TV.zx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.bean.event.EventSendVerifyMsg;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.redpacket.alipay.PayResult;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.Constants;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.VerifyDialog;
import com.dradenex.TV.zx.bean.GroupResources;
import com.dradenex.TV.zx.dialog.GroupPayDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GroupWatchFragment extends EasyFragment {

    /**
     * Set by loadGroupVideo when the subject list holds a type-2 entry, or by initViewPager as the
     * fallback page; whenever it is added to the pager it is page 0.
     */
    GroupWatchVideoFragment groupNoticeVideoFragment;
    /**
     * Set only by loadGroupImg; when it is added to the pager it is always the last page.
     */
    GroupWatchImageFragment groupNoticeImageFragment;
    /**
     * Read from the arguments in onActivityCreated, 0 when absent, and passed only to the fallback
     * video page; loadGroupVideo passes a literal 1 instead.
     */
    public int htdj;

    /**
     * Without htdj or isWatch in the bundle, htdj reads as 0 and isWatch as false, so the create
     * button stays hidden.
     */
    public static GroupWatchFragment newInstance(String mRoomId) {
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        GroupWatchFragment fragment = new GroupWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GroupWatchFragment newInstance(String mRoomId, int htdj) {
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        args.putInt("htdj", htdj);
        GroupWatchFragment fragment = new GroupWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle keys mRoomId, htdj and isWatch must match the keys read back in onActivityCreated
     * and the load methods.
     */
    public static GroupWatchFragment newInstance(String mRoomId, int htdj, boolean isWatch) {
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        args.putInt("htdj", htdj);
        args.putBoolean("isWatch", isWatch);
        GroupWatchFragment fragment = new GroupWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirst) {
        // Registering the app ID lets api.sendReq in the WeChat payment branch hand a PayReq to
        // WeChat.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Must exist before initViewPager runs at the end of the loadGroupVideo chain, since that
        // method only appends to it.
        fragments = new ArrayList<>();
        // getArguments() must be non-null here and in the load methods, so the fragment has to be
        // built through one of the newInstance methods.
        htdj = getArguments().getInt("htdj", 0);
        if (getArguments().getBoolean("isWatch")) {
            btn_create_group.setVisibility(View.VISIBLE);
        } else {
            btn_create_group.setVisibility(View.GONE);
        }
        // The two requests run concurrently: the button depends on mucRoom from loadMembers, the
        // pages on the loadGroupVideo chain, and neither waits for the other.
        loadMembers();
        loadGroupVideo();
        listener();
    }

    /**
     * Page list served by the adapter, filled only by initViewPager: the video page first if
     * present, then the image page.
     */
    ArrayList<Fragment> fragments;

    /**
     * Final step of the load chain, reached on success and on error, so it also closes the
     * progress dialog opened by loadGroupVideo. Example: video found and image absent gives one
     * page with llBottomRi hidden; both found gives two pages with the indicator shown; neither
     * found gives one video page built with htdj.
     */
    private void initViewPager() {
        DialogHelper.dismissProgressDialog();
        if (null != groupNoticeVideoFragment || null != groupNoticeImageFragment) {
            if (null != groupNoticeVideoFragment) {
                fragments.add(groupNoticeVideoFragment);
            }
            if (null != groupNoticeImageFragment) {
                fragments.add(groupNoticeImageFragment);
            }
        } else {
            groupNoticeVideoFragment = GroupWatchVideoFragment.newInstance(getArguments().getString("mRoomId"), htdj);
            fragments.add(groupNoticeVideoFragment);
        }
        // The indicator dots are shown only with two pages, since a single page cannot be swiped.
        llBottomRi.setVisibility(fragments.size() == 2 ? View.VISIBLE : View.GONE);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mViewPager.setAdapter(new MyPageViewAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors the dots and, when a page other than 0 is selected, stops the video
                // page.
                setIndexView(position);
                mViewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Step one of the chain: it opens the progress dialog that initViewPager closes, then
     * continues to loadGroupImg whether the request succeeds, fails or returns no video entry.
     */
    private void loadGroupVideo() {
        Map<String, String> _map = new HashMap<>();
        _map.put("access_token", coreManager.getSelfStatus().accessToken);
        _map.put("roomId", getArguments().getString("mRoomId"));
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().GROUPOFSUBJECT)
                .params(_map)
                .build()
                .execute(new ListCallback<GroupResources>(GroupResources.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupResources> result) {
                        if (result.getResultCode() == 1 && null != result.getData()) {
                            GroupResources _data = null;
                            // The loop does not break, so with several type-2 entries the last one
                            // is kept; only whether one was found is used.
                            for (int rr = 0; rr < result.getData().size(); rr++) {
                                if (result.getData().get(rr).getType() == 2) {
                                    _data = result.getData().get(rr);
                                }
                            }
                            if (null != _data) {
                                // A found video entry builds the page with 1 as its second
                                // argument, not the htdj field.
                                groupNoticeVideoFragment = GroupWatchVideoFragment.newInstance(getArguments().getString("mRoomId"), 1);
                            }
                        }
                        loadGroupImg();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // initViewPager dismisses the dialog again later in the chain, so this
                        // only closes it earlier.
                        DialogHelper.dismissProgressDialog();
                        loadGroupImg();
                    }
                });
    }

    /**
     * Step two: it requests the same endpoint again but inspects only the first entry's
     * information, and calls initViewPager afterwards in every case.
     */
    private void loadGroupImg() {
        Map<String, String> _map = new HashMap<>();
        _map.put("access_token", coreManager.getSelfStatus().accessToken);
        _map.put("roomId", getArguments().getString("mRoomId"));
        HttpUtils.get().url(coreManager.getConfig().GROUPOFSUBJECT)
                .params(_map)
                .build()
                .execute(new ListCallback<GroupResources>(GroupResources.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupResources> result) {
                        if (result.getResultCode() == 1 && null != result.getData()) {
                            if (result.getData().size() > 0) {
                                // An image page is added when the first entry has at least one
                                // picture path or non-empty text; for example zero pictures with
                                // text "a" still adds it, while no pictures and empty text do not.
                                // && binds tighter than ||, so the null and size checks guard only
                                // the picture part.
                                if (null != result.getData().get(0).getInformation().getPicPath() && result.getData().get(0).getInformation().getPicPath().size() > 0 || false == TextUtils.isEmpty(result.getData().get(0).getInformation().getText())) {
                                    // isWatch is forwarded so the image page gets the same flag
                                    // that decides this fragment's button visibility.
                                    groupNoticeImageFragment = GroupWatchImageFragment.newInstance(getArguments().getString("mRoomId"), getArguments().getBoolean("isWatch"));
                                }
                            }
                        }
                        initViewPager();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        initViewPager();
                    }
                });
    }


    /**
     * Created and registered in onActivityCreated; used only to send the WeChat pay request.
     */
    private IWXAPI api;

    /**
     * Paid rooms (chargeOrNot == 1) go through GroupPayDialog. Other rooms are re-fetched and then
     * joined or sent to verification. mucRoom is only set by a successful loadMembers response;
     * until then a tap does nothing.
     */
    private void listener() {
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mucRoom == null) {
                    return;
                }
                if (mucRoom.getChargeOrNot() == 1) {
                    // The dialog collects the payment choice and hands back a parameter map
                    // through setDataGroup; secret and salt are added to that map before it is
                    // sent.
                    GroupPayDialog groupPayDialog = new GroupPayDialog(getContext(), mucRoom);
                    groupPayDialog.setChangeData(new GroupPayDialog.ChangeGroupPay() {
                        @Override
                        public void setDataGroup(Map<String, String> _map) {
                            // payType must be a numeric string, since Integer.valueOf throws on
                            // null or non-numeric text: 2 selects WeChat, 1 Alipay, and any other
                            // number the balance.
                            String payType = _map.get("payType");

                            // pa is the current time in milliseconds and is sent as the salt
                            // parameter.
                            String pa = String.valueOf(System.currentTimeMillis());
                            String userId = CoreManager.getInstance(mContext).getSelf().getUserId();
                            String access_token = CoreManager.getInstance(mContext).getSelfStatus().accessToken;
                            // secret is the MD5 of a string built from the MD5 of a constant
                            // joined with the current time in whole seconds, followed by the user
                            // ID and then the access token.
                            String secret = Md5Util.toMD5(Md5Util.toMD5("YOUR_API_SALT" + System.currentTimeMillis() / 1000) + userId + access_token);
                            _map.put("secret", secret);
                            _map.put("salt", pa);

                            // All three branches call the same JOINPAYGOUP endpoint with the same
                            // map; only the expected response type and the follow-up differ.
                            if (Integer.valueOf(payType) == 2) {
                                //微信
                                HttpUtils.get().url(coreManager.getConfig().JOINPAYGOUP).params(_map).build().execute(new BaseCallback<Balance>(Balance.class) {
                                    @Override
                                    public void onResponse(ObjectResult<Balance> result) {
                                        DialogHelper.dismissProgressDialog();
                                        groupPayDialog.dismiss();
                                        if (Result.checkSuccess(getContext(), result)) {
                                            groupPayDialog.dismiss();

                                            if (Integer.valueOf(payType) == 2) {
                                                //微信
                                                PayReq request = new PayReq();
                                                // The server returns the order fields already
                                                // signed; they are copied into the PayReq unchanged,
                                                // and only packageValue is a fixed literal.
                                                request.appId = result.getData().getAppId();
                                                request.partnerId = result.getData().getPartnerId();
                                                request.prepayId = result.getData().getPrepayId();
                                                request.packageValue = "Sign=WXPay";
                                                request.nonceStr = result.getData().getNonceStr();
                                                request.timeStamp = result.getData().getTimeStamp();
                                                request.sign = result.getData().getSign();
                                                // sendReq hands the request to the WeChat app; this
                                                // callback ends here and receives no payment
                                                // outcome.
                                                api.sendReq(request);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        DialogHelper.dismissProgressDialog();
                                        groupPayDialog.dismiss();
                                        ToastUtil.showErrorNet(getContext());
                                    }
                                });
                            } else if (Integer.valueOf(payType) == 1) {
                                //支付宝
                                HttpUtils.get().url(coreManager.getConfig().JOINPAYGOUP).params(_map).build().execute(new BaseCallback<String>(String.class) {
                                    @Override
                                    public void onResponse(ObjectResult<String> result) {
                                        DialogHelper.dismissProgressDialog();
                                        groupPayDialog.dismiss();
                                        if (Result.checkSuccess(getContext(), result)) {
                                            // For Alipay the response data is the order string,
                                            // passed unchanged to callAlipay.
                                            String orderInfo = result.getData();
                                            Log.i("***************", "onResponse: orderInfo = " + orderInfo);
                                            callAlipay(getActivity(), orderInfo);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        DialogHelper.dismissProgressDialog();
                                        groupPayDialog.dismiss();
                                        ToastUtil.showErrorNet(getContext());
                                    }
                                });
                            } else {
                                //余额
                                HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().JOINPAYGOUP)
                                        .params(_map).build().execute(new BaseCallback<Balance>(Balance.class) {
                                    @Override
                                    public void onResponse(ObjectResult<Balance> result) {
                                        DialogHelper.dismissProgressDialog();
                                        groupPayDialog.dismiss();
                                        // Only a failure is reported here; a successful balance
                                        // payment closes the dialog and shows nothing further.
                                        if (result.getResultCode() != 1) {
                                            ToastUtil.showToast(getContext(), result.getResultMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        DialogHelper.dismissProgressDialog();
                                        ToastUtil.showErrorNet(mContext);
                                    }
                                });
                            }
                        }
                    });
                    groupPayDialog.show();
                } else {
                    // Free rooms fetch the latest room state first, so the join-or-verify decision
                    // uses current settings rather than the mucRoom copy.
                    getRoomInfo(mucRoom.getId());
                }
            }
        });
    }

    /**
     * Static, so the background task holds only the given activity. payV2 blocks, so it runs off
     * the UI thread, and its result is read back on the UI thread. An empty memo counts as
     * success: it shows a toast and posts EventPaySuccess, while any other memo is shown as is. If
     * the task throws, the error is reported and a failure toast is shown.
     */
    private static void callAlipay(Activity activity, String orderInfo) {
        AsyncUtils.doAsync(activity, t -> {
            Reporter.post("拉起支付宝失败，", t);
            AsyncUtils.runOnUiThread(activity, ctx -> ToastUtil.showToast(ctx, R.string.tip_alipay_failed));
        }, c -> {
            PayTask alipay = new PayTask(c.getRef());
            PayResult aliResult = new PayResult(alipay.payV2(orderInfo, true));
            Log.i("activity∂", "onResponse: aliResult = " + aliResult);

            c.uiThread(activity1 -> {
                if (TextUtils.isEmpty(aliResult.getMemo())) {
                    ToastUtil.showToast(activity1, R.string.recharge_success);
                    EventBus.getDefault().post(new EventPaySuccess());
                } else {
                    ToastUtil.showToast(activity1, aliResult.getMemo());
                }
            });
        });
    }


    private void getRoomInfo(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);

        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // The response can arrive after the fragment has detached, when there is
                        // no context left for dialogs or toasts.
                        if (getActivity() == null) {
                            return;
                        }
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            MucRoom room = result.getData();
                            if (room.getIsNeedVerify() == 1) {// 需要审核
                                VerifyDialog mVerifyDialog = new VerifyDialog(getContext());
                                mVerifyDialog.setVerifyClickListener(MyApplication.getInstance().getString(R.string.tip_reason_invite_friends),
                                        new VerifyDialog.VerifyClickListener() {
                                            @Override
                                            public void cancel() {
                                            }

                                            @Override
                                            public void send(String content) {
                                                // The verification message is addressed with the
                                                // room's owner ID and JID and carries the text the
                                                // user typed in the dialog.
                                                EventBus.getDefault().post(new EventSendVerifyMsg(room.getUserId(), room.getJid(),
                                                        content));
                                            }
                                        });
                                mVerifyDialog.show();
                                return;
                            } else {
                                joinRoom(room, coreManager.getSelf().getUserId());
                            }
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    /**
     * Joins the room on the server, records it locally as a room entry, joins its chat, and then
     * opens the chat screen.
     */
    private void joinRoom(final MucRoom room, final String userId) {
        DialogHelper.showDefaulteMessageProgressDialog(getContext());

        // The type parameter tells the server whether the current user owns the room: 1 for the
        // owner, 2 for anyone else.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", room.getId());

        if (room.getUserId().equals(userId)) {// 自己创建的
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }
        // mRoomKeyLastCreate holds this room's JID from now on and is set back to "compatible" on
        // a failed result or a network error, so it keeps the JID only after a successful join.
        MyApplication.mRoomKeyLastCreate = room.getJid();
        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(getContext(), result)) {
                            String mLoginUserId = coreManager.getSelf().getUserId();
                            String mLoginNickName = coreManager.getSelf().getNickName();

                            // Group options from the server are saved under the room JID before
                            // the local Friend row is written.
                            MyApplication.getInstance().saveGroupPartStatus(room.getJid(), room.getShowRead(), room.getAllowSendCard(), room.getAllowConference(), room.getAllowSpeakCourse(), room.getTalkTime());
                            // 在本地插入一条数据
                            Friend friend = new Friend();
                            friend.setOwnerId(mLoginUserId);
                            friend.setUserId(room.getJid());
                            friend.setNickName(room.getName());
                            friend.setDescribe(room.getDesc());
                            friend.setRoomId(room.getId());
                            friend.setGroupType(room.getType() + "");
                            // groupId is copied only when non-empty, so otherwise the Friend keeps
                            // its default value.
                            if (room.getGroupId() != null && !TextUtils.isEmpty(room.getGroupId())) {
                                friend.setGroupId(room.getGroupId());
                            }
                            friend.setRoomCreateUserId(room.getUserId());
                            friend.setChatRecordTimeOut(room.getChatRecordTimeOut());

                            friend.setContent(mLoginNickName + " " + MyApplication.getInstance().getString(R.string.Message_Object_Group_Chat));
                            friend.setTimeSend(TimeUtils.sk_time_current_time());

                            friend.setRoomFlag(1);
                            friend.setStatus(2);
                            FriendDao.getInstance().createOrUpdateFriend(friend);
                            coreManager.joinMucChat(room.getJid(), 0L);

                            // The chat screen opens 500 ms after joinMucChat is called, on the
                            // Handler of the thread running this callback, unless the user has
                            // left this screen by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // 接下来进入房间
                                    interMucChat(room.getJid(), room.getName());
                                }
                            }, 500);

                        } else {
                            MyApplication.mRoomKeyLastCreate = "compatible";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                        MyApplication.mRoomKeyLastCreate = "compatible";
                    }
                });

    }

    /**
     * Any open MucChatActivity is finished first so that only one chat screen remains; the host
     * activity is then finished, and the UI-update broadcast is sent last.
     */
    private void interMucChat(String toUserId, String name) {
        // 关闭已打开的群聊界面
        ActivityUtils.finishActivity(MucChatActivity.class);
        // 进入房间
        Intent intent = new Intent(getActivity(), MucChatActivity.class);
        intent.putExtra("userId", toUserId);
        intent.putExtra("nickName", name);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        getActivity().finish();

        MucgroupUpdateUtil.broadcastUpdateUi(getActivity());
    }

    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_watch;
    }

    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;

    MucRoom mucRoom;

    /**
     * Sends the member page size with the room request but keeps only the room object: a
     * successful result sets mucRoom, while a failure or error leaves it null, so the button does
     * nothing.
     */
    private void loadMembers() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getArguments().getString("mRoomId"));
        params.put("pageSize", Constants.MUC_MEMBER_PAGE_SIZE);
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            mucRoom = result.getData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });

    }


    @BindView(R.id.ri_one)
    RoundedImageView ri_one;
    @BindView(R.id.ri_two)
    RoundedImageView ri_two;
    @BindView(R.id.ll_bottom_ri)
    LinearLayout llBottomRi;

    /**
     * Index 0 paints ri_one with the white color and ri_two with hui; any other index paints
     * ri_one with hui and ri_two with bai and stops the video page. A non-zero index occurs only
     * with two pages, and then both fragments are non-null and the video page is at index 0.
     */
    private void setIndexView(int index) {

        ColorDrawable white = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white));
        ColorDrawable hui = new ColorDrawable(Color.parseColor("#40333333"));
        ColorDrawable bai = new ColorDrawable(Color.parseColor("#333333"));

        if (index == 0) {
            ri_one.setImageDrawable(white);
            ri_two.setImageDrawable(hui);
        } else {
            ri_one.setImageDrawable(hui);
            ri_two.setImageDrawable(bai);
            groupNoticeVideoFragment.onStop();
        }
    }

    /**
     * Adds nothing to the base class; the video page is stopped from setIndexView, not here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the shared fragments list on every call, so page order and count are whatever
     * initViewPager appended.
     */
    private class MyPageViewAdapter extends FragmentPagerAdapter {
        public MyPageViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // position ranges from 0 to fragments.size() - 1, which is at most 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

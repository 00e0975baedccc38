/*
 * Builds a home-style tab with a title bar and dropdown popup menu, an advert banner, and a
 * three-column grid of function entries, with the banner and grid filled from server requests.
 * getAdvert and getFunctionModel run on creation, on every resume and on pull-to-refresh. Each one
 * caches a non-empty successful result as JSON in preferences and shows that cache when its
 * request fails. The grid adapter reads the shared functionModelBeans list, which the fetch
 * callbacks replace before notifying the adapter. Tapping a grid entry either starts a native
 * activity or calls gotoWeb, which opens a web page whose URL carries the access token and a
 * Base64-encoded key, optionally built around an invite code taken from the clipboard.
 */
package com.dradenex.TV.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.AdvertBean;
import com.dradenex.TV.bean.ConfigBean;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.FunctionModelBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.AdvertPreviewActivity;
import com.dradenex.TV.ui.ImageAdapter;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.ZaixiuActionH5Activity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.company.ManagerCompany;
import com.dradenex.TV.ui.contacts.BlackActivity;
import com.dradenex.TV.ui.contacts.DeviceActivity;
import com.dradenex.TV.ui.contacts.PublishNumberActivity;
import com.dradenex.TV.ui.contacts.RoomActivity;
import com.dradenex.TV.ui.contacts.label.LabelActivityNewUI;
import com.dradenex.TV.ui.groupchat.SelectContactsActivity;
import com.dradenex.TV.ui.live.LiveActivity;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.message.HelpAndFeedbackActivity;
import com.dradenex.TV.ui.nearby.PublicNumberSearchActivity;
import com.dradenex.TV.ui.nearby.UserSearchActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.ui.pay.new_ui.PaymentOrReceiptActivity;
import com.dradenex.TV.ui.trill.TrillActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.util.translate.TransApi;
import com.dradenex.TV.view.MessagePopupWindow;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.codec.binary.Base64;

/**
 * The host activity must be a NewMainActivity, because onClick casts getActivity() to that type
 * and a different host would throw ClassCastException on any click.
 */
public class ZaiXiuFragment extends EasyFragment {

    /**
     * Created on each tap of the right title button, so the menu-item cases in onClick rely on an
     * earlier tap having set it before they call dismiss.
     */
    private MessagePopupWindow mMessagePopupWindow;
    private ImageAdapter imageAdapter;
    private Banner banner;
    private SmartRefreshLayout refreshLayout;
    private ZaiXiuActionAdapter adapter;
    private PublicAdapter publicAdapter;
    /**
     * Shared between the fetch callbacks, which replace the list object, and ZaiXiuActionAdapter,
     * which indexes into whichever list is current on every bind.
     */
    private List<FunctionModelBean> functionModelBeans = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, which is
     * the main thread here, so the delayed gotoWeb calls posted through it run on the UI thread.
     */
    private android.os.Handler handler = new android.os.Handler();


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFromResume) {
        TextView title = findViewById(R.id.tv_title_left);
        title.setTextSize(18);
        title.setText(getString(R.string.app_name));
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        findViewById(R.id.back).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refreshLayout);
        banner = findViewById(R.id.banner);
        // The banner starts with an empty list and gets its adverts later from getAdvert, either
        // from the server or from the preference cache.
        imageAdapter = new ImageAdapter(requireContext(), new ArrayList<>());
        banner.setAdapter(imageAdapter);

        ImageView ivMessage = findViewById(R.id.right_btn);
        ivMessage.setImageResource(R.mipmap.dropdown);
        ivMessage.setVisibility(View.VISIBLE);
        ivMessage.setOnClickListener(v -> {
            mMessagePopupWindow = new MessagePopupWindow(getActivity(), this, coreManager);
            // The content view must be measured first, because getMeasuredWidth stays zero until a
            // measure pass has run.
            mMessagePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Shifts the popup left so that its right edge lands 40px past the button's centre.
            // For example, with a 400px-wide popup and an 80px button, xOffset = -(400 - 40 - 40)
            // = -320, so the right edge sits at button left + 80.
            int xOffset = -(mMessagePopupWindow.getContentView()
                    .getMeasuredWidth() - v.getWidth() / 2 - 40);
            mMessagePopupWindow.showAsDropDown(v, xOffset, 0);

        });

        //item添加间距
        RecyclerView recyclerView = findViewById(R.id.rvAction);
        // Three columns, with the spacing below given in the units
        // RecyclerViewSpacesItemDecoration expects for each of the four sides.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        HashMap<String, Integer> mapLayout = new HashMap<>();
        mapLayout.put("top_decoration", 25);
        mapLayout.put("bottom_decoration", 50);
        mapLayout.put("left_decoration", 25);
        mapLayout.put("right_decoration", 25);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(mapLayout));
        adapter = new ZaiXiuActionAdapter();
        recyclerView.setAdapter(adapter);
        // Turning off the item animator stops the grid from cross-fading every cell when
        // notifyDataSetChanged runs after each fetch.
        recyclerView.setItemAnimator(null);

        ImageView head = findViewById(R.id.head);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner position is used as an index into the adapter's current advert list,
                // so the click opens whichever advert that slot holds right now.
                AdvertBean advert = imageAdapter.getData(position);
                String redirectUrl = advert.getUrl();
                Intent intent = new Intent(requireContext(), AdvertPreviewActivity.class);
                intent.putExtra("title", advert.getName());
                intent.putExtra("url", redirectUrl);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Waits 100ms before reloading both lists. The spinner is only stopped by
                // getFunctionModel's callbacks, so it ends when the grid request finishes,
                // whatever the banner request does.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAdvert();
                        getFunctionModel();
                    }
                }, 100);
            }
        });

        getAdvert();
        getFunctionModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both lists on every resume, in addition to the loads done during
        // onActivityCreated, so returning from any launched screen refreshes the banner and the
        // grid.
        getAdvert();
        getFunctionModel();
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (!UiUtils.isNormalClick(v)) {
            return;
        }
        NewMainActivity mainActivity = (NewMainActivity) getActivity();
        switch (v.getId()) {
            case R.id.right_btn:
                // Uses the same offset calculation as the title-button listener set in
                // onActivityCreated.
                mMessagePopupWindow = new MessagePopupWindow(getActivity(), this, coreManager);
                mMessagePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int xOffset = -(mMessagePopupWindow.getContentView()
                        .getMeasuredWidth() - v.getWidth() / 2 - 40);
                mMessagePopupWindow.showAsDropDown(v, xOffset, 0);
                break;
            case R.id.add_friends:
                // Dismisses the popup that was built when the user tapped right_btn. The same
                // dismiss-then-navigate pattern is repeated in each popup item case below.
                mMessagePopupWindow.dismiss();
                // 加好友
                Intent intent2 = new Intent(getActivity(), UserSearchActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_help_and_feedback:
                mMessagePopupWindow.dismiss();
                Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.create_group:
                mMessagePopupWindow.dismiss();
                Intent intentGroup = new Intent(getActivity(), SelectContactsActivity.class);
                startActivity(intentGroup);
                break;
            case R.id.face_group:
                mMessagePopupWindow.dismiss();
                if (mainActivity != null) {
                    mainActivity.gotoFaceToFaceGroup();
                }
                break;
            case R.id.label_rl:// 标签
                LabelActivityNewUI.start(requireContext());
                break;
            case R.id.notice_rl: // 公众号
                Intent publishIntent = new Intent(getActivity(), PublishNumberActivity.class);
                getActivity().startActivity(publishIntent);
                break;
            case R.id.black_rl:
                Intent intent1 = new Intent(getActivity(), BlackActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.group_rl:
                RoomActivity.start(requireContext());
                break;
            case R.id.device_rl:
                // 设备管理
                if (MyApplication.IS_SUPPORT_MULTI_LOGIN) {
                    Intent mFriendsIntent = new Intent(getActivity(), DeviceActivity.class);
                    getActivity().startActivity(mFriendsIntent);
                } else {
                    ToastUtil.showToast(getContext(), R.string.tip_disable_multi_login);
                }
                break;
            case R.id.colleague_rl: // 我的同事 单位 团队
                ManagerCompany.start(requireContext());
                break;
            case R.id.scanning:
                mMessagePopupWindow.dismiss();
                // 扫一扫
                NewMainActivity.requestQrCodeScan(getActivity());
                break;
            case R.id.new_scan_ll:
                mMessagePopupWindow.dismiss();
                if (mainActivity != null) {
                    mainActivity.gotoScanner();
                }
                break;
            case R.id.near_person:
                mMessagePopupWindow.dismiss();
                if (mainActivity != null) {
                    mainActivity.gotoNearPerson();
                }
                break;
            case R.id.search_public_number:
                mMessagePopupWindow.dismiss();
                PublicNumberSearchActivity.start(requireContext());
                break;
            case R.id.receipt_payment:
                mMessagePopupWindow.dismiss();
                PaymentOrReceiptActivity.start(getActivity(), coreManager.getSelf().getUserId());
                break;
        }
    }

    public void getAdvert() {
        // The request is authorised with the current session's access token. The bannerType value
        // is passed to the server unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("bannerType", "1");
        HttpUtils.get().url(CoreManager.requireConfig(requireContext()).GET_BANNER)
                .params(params)
                .build()
                .execute(new ListCallback<AdvertBean>(AdvertBean.class) {

                    @Override
                    public void onResponse(ArrayResult<AdvertBean> result) {
                        // The response can arrive after the fragment has detached. Returning early
                        // here keeps requireContext from throwing.
                        if (getContext() == null) {
                            return;
                        }
                        if (ArrayResult.checkSuccess(requireContext(), result)) {
                            List<AdvertBean> advertList = result.getData();
                            // An empty successful result leaves both the cache and the banner as
                            // they were, so a previously shown set of adverts stays visible.
                            if (advertList.size() != 0) {
                                //有广告就缓存起来
                                PreferenceUtils.putString(requireContext(), "advert_result", JSON.toJSONString(advertList));
                                imageAdapter.setDatas(advertList);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        //网络请求异常时将本地缓存的结果显示
                        if (getContext() == null) {
                            return;
                        }
                        // On network failure the last cached advert list is parsed back and shown.
                        // An empty stored string means nothing was ever cached, so the banner is
                        // left untouched.
                        String string = PreferenceUtils.getString(requireContext(), "advert_result", "");
                        if (!"".equals(string)) {
                            List<AdvertBean> advertList = JSON.parseArray(string, AdvertBean.class);
                            imageAdapter.setDatas(advertList);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void getFunctionModel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("clientType", "3");
        HttpUtils.get().url(CoreManager.requireConfig(requireContext()).GET_FUNCTIONMODEL)
                .params(params)
                .build()
                .execute(new ListCallback<FunctionModelBean>(FunctionModelBean.class) {

                    @Override
                    public void onResponse(ArrayResult<FunctionModelBean> result) {
                        if (getContext() == null) {
                            return;
                        }
                        if (ArrayResult.checkSuccess(requireContext(), result)) {
                            // A successful response replaces the list even when it is empty, which
                            // clears the grid. Only a non-empty list is written to the cache, so
                            // the fallback below never restores an empty grid.
                            functionModelBeans = result.getData();
                            if (functionModelBeans.size() != 0) {
                                PreferenceUtils.putString(requireContext(), "functionModel_result", JSON.toJSONString(functionModelBeans));
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the pull-to-refresh spinner whether or not the response passed
                        // checkSuccess. It is skipped only when the fragment has already detached.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Stops the spinner before the detach check, so the refresh indicator ends
                        // even when the fragment is gone.
                        refreshLayout.finishRefresh();
                        if (getContext() == null) {
                            return;
                        }
                        String string = PreferenceUtils.getString(requireContext(), "functionModel_result", "");
                        if (!"".equals(string)) {
                            // The old list object is cleared and then replaced by a freshly parsed
                            // list from the cache, after which the adapter is told to rebind every
                            // cell.
                            functionModelBeans.clear();
                            functionModelBeans = JSON.parseArray(string, FunctionModelBean.class);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Always returns a new, empty ArrayList copied from an empty LinkedList.
     */
    private List<Item> getData() {
        List<Item> items = new LinkedList<>();
        return new ArrayList<>(items);
    }

    /**
     * Describes a grid entry by string and drawable resource ids, a click callback, and a count
     * that defaults to 0 when the three-argument constructor is used.
     */
    private static class Item {
        private final int textRes;
        private int imageRes;
        private final Runnable onClickCallback;
        private int number = 0;

        Item(@StringRes int textRes, @DrawableRes int imageRes, Runnable onClickCallback, int number) {
            this.textRes = textRes;
            this.imageRes = imageRes;
            this.onClickCallback = onClickCallback;
            this.number = number;
        }

        Item(@StringRes int textRes, @DrawableRes int imageRes, Runnable onClickCallback) {
            this(textRes, imageRes, onClickCallback, 0);
        }
    }

    private static class PublicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;

        PublicViewHolder(View itemView) {
            super(itemView);
            this.ivHead = itemView.findViewById(R.id.notice_iv);
            this.tvName = itemView.findViewById(R.id.notice_tv);
        }
    }

    private class PublicAdapter extends RecyclerView.Adapter<PublicViewHolder> {
        /**
         * Starts as the shared immutable empty list and is replaced, never mutated, by setData.
         */
        private List<User> data = Collections.emptyList();

        public void setData(List<User> data) {
            // Copies the caller's list, so later changes to that list do not affect rows already
            // bound until setData is called again.
            this.data = new ArrayList<>(data);
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public PublicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_square_public_number, parent, false);
            return new PublicViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PublicViewHolder holder, int position) {
            User item = data.get(position);
            Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), item.getUserId());
            if (friend != null) {
                // A stored friend's non-empty remark name takes precedence over the user's
                // nickname. A user with no friend record, or a blank remark, shows the nickname.
                holder.tvName.setText(TextUtils.isEmpty(friend.getRemarkName()) ? item.getNickName() : friend.getRemarkName());
            } else {
                holder.tvName.setText(item.getNickName());
            }
            AvatarHelper.getInstance().displayCartoonAvatar(item.getNickName(), item.getUserId(), holder.ivHead, true);
            holder.itemView.setOnClickListener(v -> {
                // The friend record is looked up again at click time rather than reusing the one
                // from bind, so a status change made after binding is still honoured.
                Friend f = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), item.getUserId());
                // Only friends whose status is 2 or 8 go straight to chat. A missing record or any
                // other status opens the user's basic info screen.
                if (f == null || !(f.getStatus() == 2 || f.getStatus() == 8)) {
                    BasicInfoActivity.start(requireContext(), item.getUserId());
                } else {
                    ChatActivity.start(requireContext(), f);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final View llRoot;
        private final TextView tvActionName;
        private final SimpleDraweeView ivActionImage;
        private final TextView tvNumber;


        public ViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.llRoot);
            tvActionName = itemView.findViewById(R.id.tvActionName);
            ivActionImage = itemView.findViewById(R.id.ivActionImage);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            // MULTIPLY mode makes the tint scale the icon's colours. The default state uses -1,
            // which is opaque white and leaves the icon unchanged, while the pressed state
            // multiplies it by the first colour and so darkens it.
            ImageViewCompat.setImageTintMode(ivActionImage, PorterDuff.Mode.MULTIPLY);
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}
            };
            int[] colors = new int[]{0xffe5e5e5, -1};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            ImageViewCompat.setImageTintList(ivActionImage, colorStateList);
        }
    }


    class ZaiXiuActionAdapter extends RecyclerView.Adapter<ViewHolder> {
        private TransApi api;

        public ZaiXiuActionAdapter() {
            // The translation helper is built once per adapter from the stored config bean and
            // reused for every bound cell.
            ConfigBean configBean = CoreManager.getInstance(requireContext()).readConfigBean();
            LogUtils.e("获取到的百度翻译key:" + configBean.getBaiduAppId());
            api = new TransApi(configBean.getBaiduAppId(), configBean.getBaiduSecurityKey());
        }


        private void resetLayoutSize(View realRoot, View root, View drCenter) {
            ViewGroup.LayoutParams layoutParams = realRoot.getLayoutParams();
            // The width is the larger of the centre view's width plus 8dp and one fifth of the
            // root width. For example, a 100px centre view at density 2 gives 116px, and a 1000px
            // root gives 200px, so the width becomes 200px.
            layoutParams.width = Math.max(drCenter.getWidth() + DisplayUtil.dip2px(requireContext(), 8), root.getWidth() / 5);
            realRoot.setLayoutParams(layoutParams);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_zaixiu_action, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads the shared list at bind time, so getItemCount and this lookup both depend on
            // the fetch callbacks having notified the adapter after replacing the list.
            FunctionModelBean functionModelBean = functionModelBeans.get(position);
            String name = functionModelBean.getName();
            int isH5 = functionModelBean.getIsH5();
            String androidUrl = functionModelBean.getAndroidUrl();

            holder.itemView.setOnClickListener(v -> {
                if (UiUtils.isNormalClick(v)) {
                    // When isH5 is 0, the androidUrl field holds a keyword instead of a URL. Only
                    // "video" and "live" open a screen, and any other keyword does nothing.
                    if (isH5 == 0) {
                        switch (androidUrl) {
                            case "video":
                                ZaiXiuFragment.this.toStartActivity(TrillActivity.class).run();
                                break;
                            case "live":
                                ZaiXiuFragment.this.toStartActivity(LiveActivity.class).run();
                                break;
                        }
                    } else if (isH5 == 1) {
                        if (Build.VERSION.SDK_INT > 28) {
                            // Android 10+ only allows clipboard reads once the window has focus
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoWeb(functionModelBean);
                                }
                            }, 500);
                        } else {
                            gotoWeb(functionModelBean);
                        }
                    }
                }
            });

            // The icon address is built by plain concatenation, so appIcon has to be a path
            // relative to the configured download URL.
            String downloadUrl = CoreManager.requireConfig(requireContext()).downloadUrl;
            String appIcon = functionModelBean.getAppIcon();
            holder.ivActionImage.setImageURI(downloadUrl + appIcon);
            // The raw name and the target text view are handed to the translation helper, which is
            // responsible for setting the cell's label.
            api.translateTv(requireContext(), holder.tvActionName, name);
        }

        @Override
        public int getItemCount() {
            return functionModelBeans.size();
        }
    }

    /**
     * 创建跳转到对应Activity的回调
     */
    private Runnable toStartActivity(Class<? extends Activity> activityClass) {
        // The intent is built when the Runnable runs, not when it is created, so requireContext is
        // checked at click time.
        return () -> {
            Intent intent = new Intent(requireContext(), activityClass);
            startActivity(intent);
        };
    }

    private Runnable toToast() {
        return () -> {
            ToastUtil.showToast(requireContext(), R.string.tip_coming_soon);
        };
    }

    final void gotoWeb(FunctionModelBean functionModelBean) {
        try {
            // Any failure in this block falls into the catch below and opens the plain page
            // instead. That includes an empty clipboard, where getPrimaryClip returns null, and a
            // clip item without text.
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = clipboard.getPrimaryClip();
            ClipData.Item item = primaryClip.getItemAt(0);
            String clipboardStr = item.getText().toString();
            String httpKey = UserSp.getInstance(requireContext()).getHttpKey();
            // The stored HTTP key goes into the URL as Base64 of its bytes in the platform default
            // charset.
            String encodedString = new String(Base64.encodeBase64(httpKey.getBytes()));

            if (clipboardStr != null) {
                // invite code copied to the clipboard is wrapped as ##code##
                String jwtTmp = clipboardStr.substring(clipboardStr.indexOf("##") + 2, clipboardStr.lastIndexOf("##"));
                if (jwtTmp != null && !"".equals(jwtTmp)) {
                    // The invite code is URL-encoded as UTF-8, while the access token and the
                    // encoded key are appended as they are.
                    String urlTmp1 = AppConfig.MALL_OFFICIAL + "/mobile/free/invite_details.html?sole_code=";
                    String urlTmp2 = "&access_tokens=" + CoreManager.getInstance(requireContext()).getSelfStatus().accessToken;
                    String urlTmp3 = "&httpKeys=" + encodedString;
                    Intent intent = new Intent(requireContext(), ZaixiuActionH5Activity.class);
                    intent.putExtra("url", urlTmp1 + URLEncoder.encode(jwtTmp, "UTF-8") + urlTmp2 + urlTmp3);
                    requireContext().startActivity(intent);
                    // Overwrites the clipboard with empty text after launching, so the same invite
                    // code does not open the invite page again on the next tap.
                    ClipData clearClip = ClipData.newPlainText("", "");
                    clipboard.setPrimaryClip(clearClip);
                } else {
                    Intent intent = new Intent(requireContext(), ZaixiuActionH5Activity.class);
                    intent.putExtra("title", functionModelBean.getName());
                    // The plain page is androidUrl followed by "/?access_token=" and "&httpKey=",
                    // while the invite page uses the parameter names access_tokens and httpKeys.
                    intent.putExtra("url", functionModelBean.getAndroidUrl() + "/?access_token=" + coreManager.getSelfStatus().accessToken + "&httpKey=" + encodedString);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(requireContext(), ZaixiuActionH5Activity.class);
                intent.putExtra("title", functionModelBean.getName());
                intent.putExtra("url", functionModelBean.getAndroidUrl() + "/?access_token=" + coreManager.getSelfStatus().accessToken + "&httpKey=" + encodedString);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Rebuilds the key encoding here because the first attempt may have failed before
                // encodedString was assigned. Any second failure is only logged, and no page
                // opens.
                String httpKey = UserSp.getInstance(requireContext()).getHttpKey();
                String encodedString = new String(Base64.encodeBase64(httpKey.getBytes()));
                Intent intent = new Intent(requireContext(), ZaixiuActionH5Activity.class);
                intent.putExtra("title", functionModelBean.getName());
                intent.putExtra("url", functionModelBean.getAndroidUrl() + "/?access_token=" + coreManager.getSelfStatus().accessToken + "&httpKey=" + encodedString);
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Uses reflection to read the public int field named resName on cls, for example an R inner
     * class. It returns 0 when the name is null, the field is missing or not an Integer, or the
     * class cannot be instantiated.
     */
    public static int getResIdByString(Class cls, String resName) {
        if (resName == null) {
            return 0;
        }
        int resId = 0;
        try {
            java.lang.reflect.Field field = cls.getField(resName);
            Object instance = cls.newInstance();
            resId = (Integer) field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewPager2 viewPager2 = banner.getViewPager2();
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        // Advances the banner by one page each time the fragment starts, wrapping at the end. With
        // 3 items and the current item at 2, the new position is (2 + 1) % 3 = 0. An empty adapter
        // skips this step, which avoids a division by zero.
        int count = adapter.getItemCount();
        if (count != 0) {
            int position = (viewPager2.getCurrentItem() + 1) % count;
            viewPager2.setCurrentItem(position);
        }
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-play is stopped while the fragment is not visible and resumed by banner.start in
        // onStart.
        banner.stop();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_zaixiu;
    }

}

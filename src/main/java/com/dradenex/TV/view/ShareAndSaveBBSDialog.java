/*
 * A bottom-sheet dialog whose buttons do no work of their own: onClick forwards each tap to the
 * OnShareAndSaveBBSDialogClickListener passed to the two-argument constructor. The caller then
 * uses the public helpers on the same instance to carry out an action. These include saving a chat
 * message for conversation "10010" and opening InstantMessageActivity, posting a collection
 * request, handing off to ShareSdkHelper or QQHelper, or opening a circle-sharing screen. The only
 * state the helpers share is fromType, which setFromType must set before shareCircle reads it.
 * Each server call shows the DialogHelper progress dialog and dismisses it in both its response
 * and error paths.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.bean.SKShareBean;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.QQHelper;
import com.dradenex.TV.helper.ShareSdkHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.range.SendShuoshuoActivity;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.ui.share.ShareLifeCircleActivity;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Implements View.OnClickListener itself so initView can register this one object on every button
 * and route all taps through a single switch on the view id.
 */
public class ShareAndSaveBBSDialog extends Dialog implements View.OnClickListener {
    private ImageView cancle_tv;
    /**
     * All of these are filled in by initView from dialog_share_save_bbs, and they stay null when
     * the single-argument constructor is used, since that constructor neither sets the content
     * view nor calls initView.
     */
    private LinearLayout copy_link, save_ll, share_ll, share_to_wx_ll, share_to_wx_pyq_ll, share_to_qq_ll, share_to_qq_space_ll, share_to_me_circle;
    /**
     * Receives every tap that onClick forwards. It is assigned after initView, which does no harm
     * because no click can arrive before the constructor returns.
     */
    private OnShareAndSaveBBSDialogClickListener mOnSaveBBSDialogClickListener;
    private LinearLayout mLlReport, mLlCollect;
    /**
     * Read only by shareCircle, which forwards it to ShareLifeCircleActivity as the "fromType"
     * extra. It stays 0 until setFromType is called.
     */
    private int fromType;

    /**
     * Sets up nothing beyond the base Dialog: no bottom style, no layout, no view fields and no
     * listener, so hideButtons and onClick depend on the two-argument constructor.
     */
    public ShareAndSaveBBSDialog(@NonNull @NotNull Context context) {
        super(context);
    }


    public ShareAndSaveBBSDialog(Context context, OnShareAndSaveBBSDialogClickListener mOnSaveBBSDialogClickListener) {
        super(context, R.style.BottomDialog);
        // The layout must be set before initView runs, because every findViewById there looks up
        // views in this content view.
        setContentView(R.layout.dialog_share_save_bbs);
        Log.e("------className---", getClass().getName());//获取类名

        this.initView();//初始化View的点击事件
        this.setCanceledOnTouchOutside(true);//点击对话框外部时取消Dialog
        this.mOnSaveBBSDialogClickListener = mOnSaveBBSDialogClickListener;
    }

    // 参数未被使用，直接显示
    public void show(boolean cancelable) {
        show();
    }

    private void initView() {
        share_ll = (LinearLayout) findViewById(R.id.share_ll);//分享
        share_ll.setOnClickListener(this);

        share_to_wx_ll = (LinearLayout) findViewById(R.id.share_to_wx_ll);//分享到微信
        share_to_wx_ll.setOnClickListener(this);

        share_to_wx_pyq_ll = (LinearLayout) findViewById(R.id.share_to_wx_pyq_ll);//分享到微信朋友圈
        share_to_wx_pyq_ll.setOnClickListener(this);

        share_to_qq_ll = (LinearLayout) findViewById(R.id.share_to_qq_ll);//分享到QQ好友
        share_to_qq_ll.setOnClickListener(this);

        share_to_qq_space_ll = (LinearLayout) findViewById(R.id.share_to_qq_space_ll);//分享到QQ空间
        share_to_qq_space_ll.setOnClickListener(this);

        share_to_me_circle = (LinearLayout) findViewById(R.id.share_me_circle);//分享到我的圈子
        share_to_me_circle.setOnClickListener(this);

        mLlReport = (LinearLayout) findViewById(R.id.ll_report);
        mLlReport.setOnClickListener(this);

        save_ll = (LinearLayout) findViewById(R.id.save_ll);//保存到手机
        save_ll.setOnClickListener(this);

        copy_link = findViewById(R.id.ll_copy_link);
        copy_link.setOnClickListener(this);

        cancle_tv = (ImageView) findViewById(R.id.cancle_tv);
        cancle_tv.setOnClickListener(this);

        mLlCollect = findViewById(R.id.ll_collect);

        mLlCollect.setOnClickListener(this);


        // 宽度设置为屏幕宽度
        Window window = getWindow();
        // Stretches the window to the full screen width so the sheet spans edge to edge, and the
        // Gravity.BOTTOM set below pins it to the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(lp);

        getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//Dialog进入，退出动画
    }

    @Override
    public void onClick(View v) {
        // Each case forwards to the listener. Only cancle_tv and ll_report also dismiss the
        // dialog, so after a share, save or copy tap the sheet stays open until the listener or
        // the user closes it.
        switch (v.getId()) {
            case R.id.cancle_tv: {
                ShareAndSaveBBSDialog.this.dismiss();
            }
            break;
            case R.id.share_ll://分享
                mOnSaveBBSDialogClickListener.shareClick();
                break;
            case R.id.share_to_wx_ll://微信好友
                mOnSaveBBSDialogClickListener.shareToWXClick();
                break;
            case R.id.share_to_wx_pyq_ll://微信朋友圈
                mOnSaveBBSDialogClickListener.shareToWXPyqClick();
                break;
            case R.id.share_to_qq_ll://QQ好友
                // Both QQ buttons go to the same listener method and differ only in this argument.
                mOnSaveBBSDialogClickListener.shareToQQClick(1);
                break;

            case R.id.share_to_qq_space_ll://QQ空间
                mOnSaveBBSDialogClickListener.shareToQQClick(2);
                break;
            case R.id.share_me_circle://分享到我的生活圈
                mOnSaveBBSDialogClickListener.shareMeCircle();
                break;
            case R.id.ll_report://举报
                mOnSaveBBSDialogClickListener.report();
                // Report is the one listener action that closes the sheet right away, after the
                // listener has run.
                dismiss();
                break;
            case R.id.save_ll://保存到手机
                mOnSaveBBSDialogClickListener.saveClick();
                break;
            case R.id.ll_copy_link://复制链接
                mOnSaveBBSDialogClickListener.copyLink();
                break;
        }
    }

    /**
     * onClick calls these from the click handler, and only shareToQQClick receives an argument.
     * What each tap actually does is left entirely to the implementation.
     */
    public interface OnShareAndSaveBBSDialogClickListener {
        void saveClick();//保存到手机

        void shareClick();//分享

        void shareToWXClick();//分享到微信好友

        void shareToWXPyqClick();//微信朋友圈

        void shareToQQClick(int shareToSpace);//1：QQ好友，2：QQ空间

        void shareMeCircle();//分享到我的生活圈

        void report();//举报

        void copyLink();//复制链接
    }

    /**
     * 分享图片给本地好友
     */
    public void onShareImgFriend(final BaseActivity activity, final String filePath) {
        // 聊天记录
        final ChatMessage message = new ChatMessage();
        // The message uses type 2, with content and file path both set to filePath, and it is
        // marked as sent by the current user.
        message.setType(2);
        message.setFromUserId(activity.coreManager.getSelf().getUserId());
        message.setFromUserName(activity.coreManager.getSelf().getNickName());
        message.setContent(filePath);
        message.setFilePath(filePath);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        // The four hyphens are stripped from a random UUID, so 36 characters become a 32-character
        // hex packet id. This id is then passed to InstantMessageActivity as messageId.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setMySend(true);

        // Saves the message into conversation "10010" for the logged-in user. The chat screen
        // opens with isAddShareByEvent set only when the save returns true; otherwise a
        // wrap-failed toast is shown and nothing opens.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(activity.coreManager.getSelf().getUserId(), "10010", message)) {
            Intent intent = new Intent(activity, InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", message.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.tip_message_wrap_failed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 分享给本地好友
     */
    public void onShareFriend(final BaseActivity activity, final String shareMsgId, final int type, final String title, final String shareContent, final String imageUrl, final String url) {
        String mLoginUserId = activity.coreManager.getSelf().getUserId();
        // 聊天记录
        final ChatMessage message = new ChatMessage();
        // The share card is serialized by getShareJson and stored in objectId. Content is left
        // unset for this type-87 message, unlike the image and activity variants.
        message.setObjectId(getShareJson(activity, shareMsgId, type, title, shareContent, imageUrl, url));
        message.setFromUserId(mLoginUserId);
        message.setFromUserName(activity.coreManager.getSelf().getNickName());
        // 分享超链
        message.setType(87);
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setTimeSend(TimeUtils.sk_time_current_time());

        // This is the same save-then-open flow as onShareImgFriend: the chat screen opens only if
        // the DAO reports that the insert succeeded.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10010", message)) {
            Intent intent = new Intent(activity, InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", message.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.tip_message_wrap_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享活动给本地好友
     */
    public void onShareActivityFriend(final BaseActivity activity, final String shareMsgId, final String body, final int type, final String title, final String shareContent, final String imageUrl, final String url) {

        // A fixed literal used as the message content. The caller's body goes into the other field
        // instead.
        String shareMessage = "活动";

        String mLoginUserId = activity.coreManager.getSelf().getUserId();
        // 聊天记录
        final ChatMessage message = new ChatMessage();
        message.setObjectId(getShareJson(activity, shareMsgId, type, title, shareContent, imageUrl, url));
        message.setFromUserId(mLoginUserId);
        message.setFromUserName(activity.coreManager.getSelf().getNickName());
        // Unlike onShareFriend, this message is flagged as uploaded and sent by self, has sendRead
        // set to false, and uses type 950.
        message.setUpload(true);
        message.setMySend(true);
        message.setSendRead(false);
        message.setType(950);
        message.setContent(shareMessage);
        message.setOther(body);
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setTimeSend(TimeUtils.sk_time_current_time());

        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10010", message)) {
            Intent intent = new Intent(activity, InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", message.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.tip_message_wrap_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets processCollectionCallback hand the CollectBean returned by the server back to the
     * caller.
     */
    public interface Callback {
        void callback(CollectBean bean);
    }

    /**
     * Builds the same single-element emoji array as processCollection and posts it to
     * Collection_ADD, but parses the response as a CollectBean and reports the result through
     * ToastUtils.
     */
    public void processCollectionCallback(final Context context, String messageId, String toUserId, String fromContent, int fileType, String content, String title, final Callback callback) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("collectType", fileType);
        // MsgId is left out entirely when messageId is null or empty, so the server receives no
        // key rather than an empty value.
        if (!TextUtils.isEmpty(messageId)) {
            jsonObject.put("MsgId", messageId);
        }
        // url holds the avatar address of toUserId, built with the false flag, not a link to the
        // collected content.
        jsonObject.put("url", AvatarHelper.getAvatarUrl(toUserId, false));
        jsonObject.put("collectContent", content);
        jsonObject.put("msg", fromContent);// 发送者的昵称
        jsonObject.put("title", title);
        // type is always the string "5", not a number. For example, messageId "m1", fileType 1 and
        // an empty title give one object with collectType 1, MsgId "m1", title "" and type "5".
        jsonObject.put("type", String.valueOf(5));
        jsonArray.add(jsonObject);

        Map<String, String> params = new HashMap<>();
        // The whole array is sent as one JSON string under the emoji parameter.
        params.put("emoji", JSON.toJSONString(jsonArray));
        DialogHelper.showDefaulteMessageProgressDialog(context);
        Log.e("--------", "提交保存的参数：" + JSON.toJSONString(params));


        HttpUtils.get().url(CoreManager.getInstance(context).getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<CollectBean>(CollectBean.class) {

                    @Override
                    public void onResponse(ObjectResult<CollectBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // A result code of 1 counts as success; any other code shows the server's
                        // own message.
                        if (1 == result.getResultCode()) {
                            ToastUtils.showShort("保存成功");
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                        // The callback runs after every server response, including non-success
                        // codes, and receives whatever getData returns. It is not called from
                        // onError.
                        callback.callback(result.getData());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Log.e("--------", "Exception：" + e.toString());
                        ToastUtils.showShort("保存失败");
                    }
                });
    }

    /**
     * Differs from processCollectionCallback only in how it handles the response: it expects no
     * data, decides success with Result.checkSuccess, and reports through ToastUtilsNew or
     * ToastUtil.
     */
    public void processCollection(final Context context, String messageId, String toUserId, String fromContent, int fileType, String content, String title) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("collectType", fileType);
        if (!TextUtils.isEmpty(messageId)) {
            jsonObject.put("MsgId", messageId);
        }
        jsonObject.put("url", AvatarHelper.getAvatarUrl(toUserId, false));
        jsonObject.put("collectContent", content);
        jsonObject.put("msg", fromContent);// 发送者的昵称
        jsonObject.put("title", title);
        jsonObject.put("type", String.valueOf(5));
        jsonArray.add(jsonObject);

        Map<String, String> params = new HashMap<>();
        params.put("emoji", JSON.toJSONString(jsonArray));
        DialogHelper.showDefaulteMessageProgressDialog(context);
        Log.e("--------", "提交参数：" + JSON.toJSONString(params));


        HttpUtils.get().url(CoreManager.getInstance(context).getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(context, result)) {
                            ToastUtilsNew.getInstance(context).showToastView(context, context.getResources().getString(R.string.save_success));
                        } else {
                            ToastUtil.showToast(context, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtils.showShort("保存失败");
                    }
                });
    }

    //分享时候的json数据
    public String getShareJson(Context context, String shareMsgId, int type, String title, String shareContent, String imageUrl, String url) {
        // appName and appIcon come from the logged-in user's nickname and avatar thumbnail (built
        // with the true flag), not from the app. The other fields are copied as given, and type
        // stays numeric in the JSON.
        String nickName = CoreManager.getInstance(context).getSelf().getNickName();
        String thumbImage = AvatarHelper.getAvatarUrl(CoreManager.getInstance(context).getSelf().getUserId(), true);
        JSONObject object = new JSONObject();
        object.put("appName", nickName);
        object.put("appIcon", thumbImage);
        object.put("title", title);
        object.put("subTitle", shareContent);
        object.put("imageUrl", imageUrl);
        object.put("url", url);
        object.put("id", shareMsgId);
        object.put("type", type);
        return object.toString();
    }

    /**
     * 收藏
     *
     * @param context     上下文
     * @param messageId   消息id
     * @param fromContent 发送者名称
     * @param fileType    文件类型
     * @param content     内容
     */
    public void processCollection(final Context context, String messageId, String toUserId, String fromContent, int fileType, String content) {
        // Delegates with an empty title, so the request still carries a title key.
        processCollection(context, messageId, toUserId, fromContent, fileType, content, "");
    }

    /**
     * 分享到微信
     */
    public void shareWx(Activity activity, String shareTitle, String shareContent, String shareImgUrl, int shareType, String shareUrl) {
        // With no image URL the share goes out without a thumbnail. Otherwise it waits for the
        // bitmap and is sent without a thumbnail if loading fails.
        if (!TextUtils.isEmpty(shareImgUrl)) {
            // Loads through the application context, so the request is not bound to the activity's
            // lifecycle. The ObjectKey built from the current time gives each call a new cache
            // signature, so a bitmap cached earlier for the same URL is not reused.
            Glide.with(BGABaseAdapterUtil.getApp())
                    .asBitmap()
                    .apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())))
                    .load(shareImgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // Glide delivers the decoded bitmap here on the main thread, and it is
                            // passed straight to ShareSdkHelper as the thumbnail.
                            ShareSdkHelper.bbsWXShare(activity, shareType, shareTitle, shareContent, shareUrl, bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            ShareSdkHelper.bbsWXShare(activity, shareType, shareTitle, shareContent, shareUrl, null);
                        }
                    });
        } else {
            ShareSdkHelper.bbsWXShare(activity, shareType, shareTitle, shareContent, shareUrl, null);
        }
    }

    public void shareQQ(Context activity, String shareTitle, String shareContent, String shareImgUrl, String shareUrl, final int shareType) {
        // A new QQHelper is created on every call, and the IUiListener below is how the outcome
        // comes back.
        QQHelper qqHelper = new QQHelper(activity);
        qqHelper.qqShareBBS(shareImgUrl, shareTitle, shareContent, shareUrl, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // MessageEventShare is posted on the default EventBus only on completion, so
                // subscribers learn only of successful shares. Errors and cancels both show the
                // same share_cancel toast and post nothing.
                EventBus.getDefault().post(new MessageEventShare());
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.share_succes));
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.share_cancel));
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.share_cancel));
            }
        }, shareType);
    }

    /**
     * Opens NewReportDialog. Picking an item sends that report for mUserId through the private
     * report method; this dialog itself is left as it is.
     */
    public void startReport(BaseActivity activity, String mUserId) {
        new NewReportDialog(activity, false, new NewReportDialog.OnReportListItemClickListener() {
            @Override
            public void onReportItemClick(Report report) {
                ShareAndSaveBBSDialog.this.report(activity, mUserId, report);
            }
        }).show();
    }

    /**
     * 分享到我的生活圈
     */
    public void shareCircle(Activity mContext, String shareTitle, String shareContent, String shareImgUrl, String shareUrl) {
        // Packs the share into an SKShareBean whose appName is this app's name, serializes it with
        // fastjson, and passes the JSON string to ShareLifeCircleActivity together with fromType.
        // The dialog is dismissed after the activity starts.
        SKShareBean shareBean = new SKShareBean();
        shareBean.setTitle(shareTitle);
        shareBean.setAppName(mContext.getResources().getString(R.string.app_name));
        shareBean.setSubTitle(shareContent);
        shareBean.setImageUrl(shareImgUrl);
        shareBean.setUrl(shareUrl);
        String content = JSON.toJSONString(shareBean);
        Intent intent = new Intent(mContext, ShareLifeCircleActivity.class);
        intent.putExtra("extra_share_content", content);
        intent.putExtra("fromType", fromType);
        mContext.startActivity(intent);
        dismiss();
    }

    public void shareCircleImage(Activity mContext, String shareImgUrl) {
        // Passes shareImgUrl as the imagePath extra. Unlike shareCircle, this method does not
        // dismiss the dialog.
        Intent intent = new Intent(mContext, SendShuoshuoActivity.class);
        intent.putExtra("imagePath", shareImgUrl);
        mContext.startActivity(intent);
    }

    /**
     * 举报
     */
    private void report(BaseActivity activity, String userId, Report report) {


        Map<String, String> params = new HashMap<>();
        // The access token comes from the current session status. The reason sent is the chosen
        // Report's id as a decimal string, so id 3 becomes "3".
        params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        params.put("reason", String.valueOf(report.getReportId()));
        DialogHelper.showDefaulteMessageProgressDialog(activity);
        HttpUtils.get().url(activity.coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 gives feedback. Other codes and network errors just
                        // close the progress dialog without any message.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(activity, R.string.report_success);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });

    }

    /**
     * Takes any number of keys, but only "link" and "report" are recognised and any other key is
     * ignored. It hides with INVISIBLE, so the buttons keep their space in the layout instead of
     * collapsing, and it needs the views that initView sets up.
     */
    public void hideButtons(String... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            switch (buttons[i]) {
                case "link":
                    copy_link.setVisibility(View.INVISIBLE);
                    break;
                case "report":
                    mLlReport.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Must be called before shareCircle for the value to reach ShareLifeCircleActivity.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}

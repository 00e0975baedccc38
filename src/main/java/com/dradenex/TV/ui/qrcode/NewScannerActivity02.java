/*
 * Runs a camera QR scanner and also shows the signed-in user's own QR code with their avatar drawn
 * at its centre. Text read by the camera, or decoded from a photo chosen in the album picker, goes
 * to handlerScanResult. That method tests the text against several formats in a fixed order and
 * opens a payment, transfer, chat-history, web-login, group, profile or web page screen, closing
 * the scanner in most branches. A group code leads to a room lookup that reopens an existing chat,
 * shows a paid-join dialog with several payment paths, asks for a join reason, or joins directly.
 * Payment success comes back as an EventPaySuccess on the EventBus, which is registered in
 * onCreate and unregistered in onDestroy. A beep MediaPlayer is prepared once and rewound after
 * each play.
 */
package com.dradenex.TV.ui.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.event.EventCreateGroupFriend;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.bean.event.EventSendVerifyMsg;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.helper.PaySecureHelper;
import com.dradenex.TV.ui.backup.ReceiveChatHistoryActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.login.WebLoginActivity;
import com.dradenex.TV.ui.me.redpacket.alipay.PayResult;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.ui.pay.PaymentReceiptMoneyActivity;
import com.dradenex.TV.ui.pay.ReceiptPayMoneyActivity;
import com.dradenex.TV.ui.tool.WebViewActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.AvatarUtil;
import com.dradenex.TV.util.BitmapUtil;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.HttpUtil;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SkinUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.VerifyDialog;
import com.dradenex.TV.view.circularImageView.JoinBitmaps;
import com.dradenex.TV.zx.dialog.GroupPayDialog;
import com.watermark.androidwm_light.WatermarkBuilder;
import com.watermark.androidwm_light.bean.WatermarkImage;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * As the QRCodeView.Delegate, this activity receives decoded text, camera-open errors and
 * brightness changes from the ZXingView once onCreate calls setDelegate.
 */
public class NewScannerActivity02 extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = NewScannerActivity02.class.getSimpleName();
    public static final String BARCODE_FORMAT = "support_barcode_format";   //支持的条码格式
    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    @BindView(R.id.iv_zx_code)
    ImageView ivZxCode;
    /**
     * Set by the background task in onCreate to the user's avatar scaled or centre-cropped to
     * 40dp. It stays null if loading throws.
     */
    Bitmap logoBitmap = null;
    /**
     * Created on the main thread with the activity, so runnables posted here run on the UI thread.
     * joinRoom uses it for the 500 ms delay before opening the chat.
     */
    private Handler mHandler = new Handler();
    // 生成二维码并绘制头像
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message redraws the QR code, whatever its what value. textContent from the
            // launching intent is encoded into a 200dp square bitmap, then drawQRcode overlays a
            // fresh copy of the avatar on it.
            Bitmap qrCode = CodeUtils.createImage(textContent, DisplayUtil.dip2px(NewScannerActivity02.this, 200), DisplayUtil.dip2px(NewScannerActivity02.this, 200), null);
            // ivZxCode is null after ButterKnife's unbind in onDestroy, so a message that arrives
            // late does not touch a released view.
            if (qrCode != null && ivZxCode != null){
                ivZxCode.setImageBitmap(qrCode);
            }
            drawQRcode(AvatarHelper.getAvatarUrl(coreManager.getSelf().getUserId(),false));
        }
    };

    /**
     * Loads the avatar off the main thread and stamps it onto ivZxCode as a watermark. It runs
     * after the plain QR bitmap has been set, because WatermarkBuilder reads the image already in
     * the view.
     */
    private void drawQRcode(String url) {
        final String urlWithSuffix;
        // Appending the current time gives every call a distinct URL, so an image cache keyed by
        // URL cannot return an earlier copy. An empty URL is passed through unchanged rather than
        // turned into a bare query string.
        if(!"".equals(url)) {
            urlWithSuffix = url + "?t=" + System.currentTimeMillis();
        } else {
            urlWithSuffix = url;
        }
        AsyncUtils.doAsync(this, e -> {
            Reporter.post("二维码头像加载失败", e);
        }, context -> {
            Bitmap avatarBitmap;
            try {
                // If the download or crop throws, a 40dp bitmap is generated instead from the
                // nickname, drawn in white on the skin's accent colour, so the code still gets a
                // centre mark.
                avatarBitmap = ImageLoadHelper.getBitmapCenterCrop(mContext, urlWithSuffix, coreManager.getSelf().getUserId(), DisplayUtil.dip2px(this, 40), DisplayUtil.dip2px(this, 40));
            } catch (Exception e) {
                List<Object> dataList = new ArrayList<>();
                dataList.add(coreManager.getSelf().getNickName());
                avatarBitmap = AvatarUtil.getBuilder(this)
                        .setShape(17)
                        .setList(dataList)
                        .setTextSize(DisplayUtil.dip2px(this, 40))
                        .setTextColor(R.color.white)
                        .setTextBgColor(SkinUtils.getSkin(this).getAccentColor())
                        .setBitmapSize(DisplayUtil.dip2px(this, 40), DisplayUtil.dip2px(this, 40))
                        .create();
            }
            // When mergeBitmap returns null nothing is overlaid, and the plain QR code set by the
            // handler stays as it is.
            Bitmap bitmap = JoinBitmaps.mergeBitmap(avatarBitmap);
            if (bitmap != null){
                // Position and size are fractions of the QR image. A watermark 0.2 wide placed at
                // 0.4 spans 0.4 to 0.6, which centres it: on the 200dp code it covers 40dp, from
                // 80dp to 120dp.
                WatermarkImage watermarkImage = new WatermarkImage(bitmap)
                        .setImageAlpha(255)
                        .setPositionX(0.4)
                        .setPositionY(0.4)
                        .setRotation(0)
                        .setSize(0.2);
                // Applying the watermark writes to ivZxCode, so it is switched back to the UI
                // thread rather than run inside the background block.
                context.uiThread(a -> WatermarkBuilder
                        .create(this, ivZxCode)
                        .loadWatermarkImage(watermarkImage)
                        .setTileMode(false)
                        .getWatermark()
                        .setToImageView(ivZxCode));
            }
        });
    }



    /**
     * 震动（默认代开）
     */
    private boolean vibrate;

    /**
     * Created only by initBeepSound, and only when playBeep is true and no player exists. It is
     * null again after a failed prepare or after onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * False until the first onResume, so the initBeepSound call at the end of onCreate does
     * nothing. The player is really built by the call in onResume, after this flag is set to true.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 1.00f;

    /**
     * The same object as this, set in onCreate. The anonymous listeners and HTTP callbacks use it
     * as their Context.
     */
    private Context context;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * The request code for the album picker started in initView. It is the only request code
     * onActivityResult acts on.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * The string encoded into the user's own QR code, read from the "textContent" extra. It is
     * null when the extra is absent.
     */
    String textContent;
    public final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 17;   //读写权限
    public final int REQUEST_CODE_GET_PIC_URI = 18;   //获取图片路径s
    private IWXAPI api;
    private Unbinder unbinder;
    public NewScannerActivity02() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_scanner02);
        unbinder = ButterKnife.bind(this);
        // The WeChat API object has to be registered here before the WeChat branch of the group
        // payment can call api.sendReq.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        context = this;
        // Without the delegate, decoded results would never reach onScanQRCodeSuccess. The type is
        // limited to the library's high-frequency barcode set, with no extra hints.
        mZXingView.setDelegate(this);
        mZXingView.hiddenScanRect();  //隐藏扫描框架
        mZXingView.setType(BarcodeType.HIGH_FREQUENCY, null);
        mZXingView.getScanBoxView().setShowTipTextAsSingleLine(true);
        mZXingView.getScanBoxView().setScanLineColor(SkinUtils.getSkin(context).getPrimaryColor());

        Intent intent = getIntent();
        if (intent != null) {
            /************二维码**************/
            textContent = intent.getStringExtra("textContent");
            //二维码Bitmap
            String userId = coreManager.getSelf().getUserId();
            // The local user record can be null. getMainInterface would then throw inside the try,
            // but the catch still lets message 1000 be sent, so the plain QR code is drawn anyway.
            User self = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
            // Runs off the main thread because both loaders fetch images synchronously. The
            // message is sent after the try/catch, whether the logo loaded or the load threw.
            AsyncUtils.doAsync(userId, context -> {
                try {
                    if (self.getMainInterface() == 4) {
                        // Glide's submit().get() blocks until the image is ready, which is allowed
                        // here only because this is a background thread. The scale factors shrink
                        // the image to 40dp on each side: with 40dp = 80px, a 240px-wide image is
                        // scaled by 80/240 ≈ 0.33.
                        logoBitmap = Glide.with(this.context).asBitmap()
                                .load(AvatarHelper.getAvatarUrl(userId, false)).submit().get();
                        // 对该图片进行裁剪
                        logoBitmap = BitmapUtil.scaleBitmap(logoBitmap,
                                (float) ScreenUtil.dip2px(MyApplication.getContext(), 40) / logoBitmap.getWidth(),
                                (float) ScreenUtil.dip2px(MyApplication.getContext(), 40) / logoBitmap.getHeight(),
                                true);
                    } else {
                        logoBitmap = ImageLoadHelper.getBitmapCenterCrop(MyApplication.getContext(), AvatarHelper.getAvatarUrl(userId, false), userId,
                                DisplayUtil.dip2px(MyApplication.getContext(), 40), DisplayUtil.dip2px(this.context, 40));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1000);
            });
        }
        // Must stay paired with the unregister in onDestroy. While registered, helloEventBus
        // receives every EventPaySuccess, including the ones this activity posts itself.
        EventBus.getDefault().register(this);
        initView();
        initBeepSound();
    }

    /**
     * Sets up the title bar. The right-hand text opens the album picker limited to one photo, and
     * the left icon simply closes the scanner.
     */
    private void initView() {
        setTransparentTitleBar();
        tv_title_center.setText(getString(R.string.scanning));
        tv_title_right.setText(getString(R.string.album));
        tv_title_right.setTextColor(getResources().getColor(R.color.black_33));
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BGAPhotoPickerActivity.IntentBuilder builder = new BGAPhotoPickerActivity.IntentBuilder(context);
                // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                builder.cameraFileDir(null);
                // A limit of one is what lets onActivityResult read only index 0 of the picked
                // list.
                builder.maxChooseCount(1);
                builder.selectedPhotos(null);
                builder.pauseOnScroll(false); // 滚动列表时是否暂停加载图片
                Intent intent = builder.build();
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
            }
        });
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 去图片
     */
    private void goPicture() {
        // Starts the system picker for any image type under request code REQUEST_CODE_GET_PIC_URI.
        Intent getImage = new Intent();
        getImage.setAction(Intent.ACTION_PICK);
        getImage.setType("image/*");
        startActivityForResult(getImage, REQUEST_CODE_GET_PIC_URI);
    }

    @Override
    protected void onDestroy() {
        // The scanner view is destroyed before unbind, because unbind nulls the ButterKnife
        // fields, including mZXingView.
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        unbinder.unbind();      //取消注册
        // A verify dialog still showing would outlive its activity window, so it is dismissed
        // before the activity goes away.
        if (verifyDialog != null && verifyDialog.isShowing()){
            verifyDialog.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 此处还有个解注册，启动时进行注册操作
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera and recognition start in onStart and stop in onStop, so the camera is held only
        // while the activity is visible.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume turns the beep flag back on and rebuilds the player if an earlier prepare
        // failed or none exists yet.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for VIBRATE_DURATION, which is 200 ms.
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * Builds and prepares the beep player from R.raw.voice1. It also moves the music stream to
     * index 7 and then one step lower, so on a device whose maximum is 15 it ends at 6, with the
     * system volume UI shown.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
            audioService.setStreamVolume(AudioManager.STREAM_MUSIC, 7, AudioManager.FLAG_SHOW_UI);
            audioService.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            // Makes the hardware volume keys control the music stream, which the beep plays on,
            // while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.voice1);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed right after setDataSource, because the player has
                // by then taken its own reference to the data.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Dropping the player makes playBeepSoundAndVibrate skip the beep, and the next
                // onResume tries again because mediaPlayer is null.
                mediaPlayer = null;
            }
        }
    }
    @Override
    public void onCameraAmbientBrightnessChanged(boolean b) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The ZXingView calls this for camera scans and also for photos passed to decodeQRCode, so
        // album results take the same path.
        Log.i(TAG, "result:" + result);
        //震动并bi一声
        playBeepSoundAndVibrate();
        handlerScanResult(result);  //处理扫描结果
    }

    /**
     * 扫描结果处理
     *
     * @param result
     */
    public void handlerScanResult(String result) {
        // The order of the checks decides the route. Payment codes are tested first, then any text
        // containing both "userId" and "userName", then chat history, web login, shikuId codes,
        // and only then generic URLs. A URL carrying shikuId therefore opens a group or a profile,
        // not the web view. Empty text just closes the scanner.
        Log.e("zq", "二维码扫描结果：" + result);
        if (TextUtils.isEmpty(result)) {
            finish();
        } else {
            // Finishing right after starting the next screen means the scanner is not left on the
            // back stack behind it.
            if (PaymentReceiptMoneyActivity.checkQrCode(result)) {
                Intent intent = new Intent(context, PaymentReceiptMoneyActivity.class);
                intent.putExtra("PAYMENT_ORDER", result);
                context.startActivity(intent);
                finish();

                // 判断该二维码是否为点对点转账
            } else if (result.contains("userId") && result.contains("userName")) {
                // userId和userName找到了，处理转账操作
                Intent intent = new Intent(context, ReceiptPayMoneyActivity.class);
                // The check above is a plain substring test, so any text containing both words, in
                // any form, is treated as a transfer code.
                intent.putExtra("RECEIPT_ORDER", result);
                context.startActivity(intent);
                finish();
            } else if (ReceiveChatHistoryActivity.checkQrCode(result)) {
                //接接手机设备聊天记录二维码
                ReceiveChatHistoryActivity.start(context, result);
                finish();
            } else if (WebLoginActivity.checkQrCode(result)) {
                WebLoginActivity.start(context, result);
                finish();
            } else if (result.contains("shikuId")) {
                // Query parameters are split into a map. "action" picks the target, and shikuId is
                // passed on as the room id or the account. Any other action is reported and
                // treated as unrecognised.
                Map<String, String> params = WebViewActivity.URLRequest(result);
                String type = params.get("action");
                String shikuId = params.get("shikuId");
                if (TextUtils.equals(type, "group")) {
                    // 去加群
                    getRoomInfo(shikuId);
                } else if (TextUtils.equals(type, "user")) {
                    getUserInfo(shikuId);
                } else {
                    // Unrecognised text is sent to Reporter together with the raw result before
                    // the toast, then the scanner closes.
                    Reporter.post("二维码无法识别，<" + result + ">");
                    ToastUtil.showToast(context, R.string.unrecognized);
                    finish();
                }
            } else if (HttpUtil.isURL(result)) {
                // 网页
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", result);
                context.startActivity(intent);
                finish();
            } else {
                Reporter.post("二维码无法识别，<" + result + ">");
                ToastUtil.showToast(context, R.string.unrecognized);
                finish();
            }
        }
    }

    /**
     * 加群== 扫描二维码加群
     *
     * @param id
     */
    public void getRoomInfo(String id) {
        // A local room record lets the method skip the network. Group status 0 means the user is
        // already in the room, so the chat opens at once. Any other status deletes the stale
        // friend entry and its message table before the room is fetched again.
        Friend friend = FriendDao.getInstance().getMucFriendByRoomId(coreManager.getSelf().getUserId(), id);
        if (friend != null) {
            if (friend.getGroupStatus() == 0) {
                interMucChat(context, friend.getUserId(), friend.getNickName());
                return;
            } else {
                FriendDao.getInstance().deleteFriend(coreManager.getSelf().getUserId(), friend.getUserId());
                ChatMessageDao.getInstance().deleteMessageTable(coreManager.getSelf().getUserId(), friend.getUserId());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", id);
        // Looks up the room by id. The result decides between the paid join, a join that needs a
        // reason, and an immediate join.
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // Kept in a field because helloEventBus reads it when the
                            // payment-success event arrives later.
                            mucRoom = result.getData();
                            //通过请求判断该群是不是收费
                            if (mucRoom.getChargeOrNot() == 1) {
                                //群功能收费
                                GroupPayDialog groupPayDialog = new GroupPayDialog(NewScannerActivity02.this, mucRoom);
                                groupPayDialog.setChangeData(new GroupPayDialog.ChangeGroupPay() {
                                    @Override
                                    public void setDataGroup(Map<String, String> params) {
                                        // The dialog supplies payType. 3 is a balance payment
                                        // confirmed by password, 2 is WeChat, 1 is Alipay, and any
                                        // other value goes straight to requestPayApi.
                                        String payType = params.get("payType");
                                        String salt = String.valueOf(System.currentTimeMillis());
                                        String userId = CoreManager.getInstance(mContext).getSelf().getUserId();
                                        String token = CoreManager.getInstance(mContext).getSelfStatus().accessToken;
                                        // secret is MD5(MD5(key + Unix seconds) + userId + token).
                                        // The seconds come from integer division, so 12345678 ms
                                        // becomes 12345. salt is the millisecond time taken by a
                                        // separate clock read.
                                        params.put("secret", Md5Util.toMD5(Md5Util.toMD5("YOUR_PAY_SECRET" + System.currentTimeMillis() / 1000) + userId + token));
                                        params.put("salt", salt);
                                        // Integer.valueOf throws NumberFormatException if payType
                                        // is missing or not numeric. Each branch compares the
                                        // boxed value after unboxing.
                                        if (Integer.valueOf(payType) == 3) {
                                            zaiXiuPay(mucRoom, params, groupPayDialog);
                                        } else if (Integer.valueOf(payType) == 2) {
                                            //微信支付
                                            HttpUtils.get().url(coreManager.getConfig().JOINPAYGOUP)
                                                    .params(params)
                                                    .build()
                                                    .execute(new BaseCallback<Balance>(Balance.class) {

                                                        @Override
                                                        public void onResponse(ObjectResult<Balance> result) {
                                                            DialogHelper.dismissProgressDialog();
                                                            groupPayDialog.dismiss();
                                                            if (Result.checkSuccess(NewScannerActivity02.this, result)) {
                                                                groupPayDialog.dismiss();
                                                                // Every payment field comes from the server's
                                                                // Balance data, except packageValue, which the
                                                                // WeChat SDK expects as "Sign=WXPay". The scanner is
                                                                // not finished here, so its subscriber can react to
                                                                // a later EventPaySuccess.
                                                                PayReq wxReq = new PayReq();
                                                                wxReq.appId = result.getData().getAppId();
                                                                wxReq.partnerId = result.getData().getPartnerId();
                                                                wxReq.prepayId = result.getData().getPrepayId();
                                                                wxReq.packageValue = "Sign=WXPay";
                                                                wxReq.nonceStr = result.getData().getNonceStr();
                                                                wxReq.timeStamp = result.getData().getTimeStamp();
                                                                wxReq.sign = result.getData().getSign();
                                                                api.sendReq(wxReq);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e) {
                                                            DialogHelper.dismissProgressDialog();
                                                            groupPayDialog.dismiss();
                                                            ToastUtil.showErrorNet(NewScannerActivity02.this);
                                                            finish();
                                                        }
                                                    });

                                        } else if (Integer.valueOf(payType) == 1) {
                                            //支付宝支付
                                            HttpUtils.get().url(coreManager.getConfig().JOINPAYGOUP)
                                                    .params(params)
                                                    .build()
                                                    .execute(new BaseCallback<String>(String.class) {
                                                        @Override
                                                        public void onResponse(ObjectResult<String> result) {
                                                            DialogHelper.dismissProgressDialog();
                                                            groupPayDialog.dismiss();
                                                            if (Result.checkSuccess(NewScannerActivity02.this, result)) {
                                                                String payInfo = result.getData();
                                                                Log.i(TAG, "onResponse: orderInfo = " + payInfo);
                                                                // stays open: its EventPaySuccess subscriber opens the group after the pay
                                                                callAlipay(NewScannerActivity02.this, payInfo);
                                                            } else {
                                                                // A failed checkSuccess closes the scanner without
                                                                // calling Alipay.
                                                                finish();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e) {
                                                            DialogHelper.dismissProgressDialog();
                                                            groupPayDialog.dismiss();
                                                            ToastUtil.showErrorNet(NewScannerActivity02.this);
                                                            finish();
                                                        }
                                                    });
                                        } else {
                                            // The same join-pay endpoint is used with no extra
                                            // client-side step. requestPayApi handles success and
                                            // errors.
                                            requestPayApi(params, groupPayDialog);
                                        }
                                    }
                                });
                                groupPayDialog.show();
                            } else {
                                // A free room that needs verification asks for a reason. Cancel,
                                // send and any other dismissal all close the scanner.
                                if (mucRoom.getIsNeedVerify() == 1) {
                                    //如果不收费就判断群是不是需要验证
                                    verifyDialog = new VerifyDialog(context);
                                    verifyDialog.setVerifyClickListener(MyApplication.getInstance().getString(R.string.tip_reason_invite_friends),
                                            new VerifyDialog.VerifyClickListener() {

                                              @Override
                                              public void cancel() {
                                                  finish();
                                              }

                                              @Override
                                              public void send(String text) {
                                                  // Posts the reason with the room owner's id and the
                                                  // room jid. The scanner then closes at once, without
                                                  // waiting for the message to be sent.
                                                  EventBus.getDefault().post(new EventSendVerifyMsg(mucRoom.getUserId(), mucRoom.getJid(), text));
                                                  finish();
                                              }
                                          });
                                    // Covers dismissal by the back key or by touching outside the
                                    // dialog, which call neither cancel nor send.
                                    verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                                    verifyDialog.show();
                                } else {
                                    joinRoom(mucRoom, coreManager.getSelf().getUserId());
                                }
                            }
                        } else {
                            // A result code other than 1, or missing data, shows the server's
                            // message and closes the scanner.
                            ToastUtils.showShort(result.getResultMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(NewScannerActivity02.this.context);
                        finish();
                    }
                });
    }
    /**
     * 加群参数请求
     */
    private void requestPayApi(Map<String, String> params, GroupPayDialog groupPayDialog) {
        // Calls the join-pay endpoint with the already-signed params. Result code 1 counts as
        // success: it posts EventPaySuccess, which this activity's own subscriber handles by
        // opening the group chat. Any other code keeps the dialog open, so the user can try again.
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().JOINPAYGOUP)
                .params(params)
                .build()
                .execute(new BaseCallback<Balance>(Balance.class) {
                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            groupPayDialog.dismiss();
                            ToastUtil.showToast(NewScannerActivity02.this, R.string.pay_success);
                            EventBus.getDefault().post(new EventPaySuccess());
                            finish();
                        } else {
                            // Shows the server message 340px below the default toast position,
                            // with gravity 0 and no horizontal offset.
                            ToastUtils.make().setGravity(0, 0, 340).show(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                        finish();
                    }
                });
    }

    /**
     * 调用支付宝
     *
     * @param activity
     * @param orderInfo
     */
    private static void callAlipay(Activity activity, String orderInfo) {
        AsyncUtils.doAsync(activity, e -> {
            Reporter.post("拉起支付宝失败，", e);
            // Exceptions from the background block are reported, and a failure toast is shown on
            // the UI thread.
            AsyncUtils.runOnUiThread(activity, a -> ToastUtil.showToast(a, R.string.tip_alipay_failed));
        }, c -> {
            PayTask aliPay = new PayTask(c.getRef());
            PayResult aliResult = new PayResult(aliPay.payV2(orderInfo, true));
            Log.i("activity∂", "onResponse: aliResult = " + aliResult);
            c.uiThread(a -> {
                if (TextUtils.isEmpty(aliResult.getMemo())) {
                    ToastUtil.showToast(a, R.string.pay_success);
                    EventBus.getDefault().post(new EventPaySuccess());
                } else {
                    ToastUtil.showToast(a, aliResult.getMemo());
                }
            });
        });
    }


    /**
     * Set only by getRoomInfo's successful lookup. Both helloEventBus and the payment callbacks
     * read it.
     */
    MucRoom mucRoom;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPaySuccess date) {
        // Any MucChatActivity already open is closed first, so the user lands in a single fresh
        // chat for the room just paid for.
        ActivityUtils.finishActivity(MucChatActivity.class);
        Intent chatIntent = new Intent(this, MucChatActivity.class);
        chatIntent.putExtra("userId", mucRoom.getJid());
        chatIntent.putExtra("nickName", mucRoom.getName());
        chatIntent.putExtra("isGroupChat", true);
        startActivity(chatIntent);
        finish();
        // Broadcasts the group-list refresh after the scanner finishes, using this activity as the
        // sender context.
        MucgroupUpdateUtil.broadcastUpdateUi(this);
    }

    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still showing.
     */
    VerifyDialog verifyDialog;

    /**
     * 加入群聊
     *
     * @param mucRoom
     */
    private void joinRoom(MucRoom mucRoom, String userId) {
        DialogHelper.showDefaulteMessageProgressDialog(context);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mucRoom.getId());
        // The join type is "1" when the scanning user is the room's userId and "2" otherwise.
        if (mucRoom.getUserId().equals(userId)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        // 标志本地暂存Id
        MyApplication.mRoomKeyLastCreate = mucRoom.getJid();
        // 将当前用户添加到该群组
        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(NewScannerActivity02.this.context, result)) {
                            // Posting EventCreateGroupFriend happens first, and the chat opens 500
                            // ms later, not in the same pass.
                            EventBus.getDefault().post(new EventCreateGroupFriend(mucRoom));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interMucChat(context, mucRoom.getJid(), mucRoom.getName());
                                    finish();
                                }
                            }, 500);

                        } else {
                            MyApplication.mRoomKeyLastCreate = "compatible";
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(NewScannerActivity02.this.context);
                        MyApplication.mRoomKeyLastCreate = "compatible";
                        finish();
                    }
                });
    }

    /**
     * Opens the group chat with the room jid as "userId", then broadcasts a group UI refresh. It
     * never finishes the scanner; callers that need that do it themselves.
     */
    private void interMucChat(Context ctx, String roomJid, String roomName) {
        Intent intent = new Intent(ctx, MucChatActivity.class);
        intent.putExtra("userId", roomJid);
        intent.putExtra("nickName", roomName);
        intent.putExtra("isGroupChat", true);
        ctx.startActivity(intent);
        MucgroupUpdateUtil.broadcastUpdateUi(ctx);
    }

    /**
     * 震动并bi一声
     */
    private void playBeepSoundAndVibrate() {
        // Plays only when the flag is on and a prepared player exists. The completion listener
        // then rewinds it for the next scan.
        if (playBeep) {

            if (mediaPlayer != null) {
                mediaPlayer.start();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            }
        }
    }

    /**
     * when the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * 根据账号获取用户信息
     */
    private void getUserInfo(final String account) {
        // The account is the shikuId taken from the scanned code. On success the user's profile
        // opens. The scanner closes after any response or error.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getInstance()).accessToken);
        params.put("account", account);
        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getInstance()).USER_GET_URL_ACCOUNT)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            User user = result.getData();
                            BasicInfoActivity.start(mContext, user.getUserId(), 1);
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(MyApplication.getInstance());
                        finish();
                    }
                });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs the error. The activity stays open with no preview.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition is restarted whatever the request was, because returning from another screen
        // may leave the scanner stopped.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) { // 从相册选择二维码图片
            // Only a RESULT_OK from the album picker gets here, and the picker allowed a single
            // photo, so index 0 is the chosen path. The decoded text arrives later in
            // onScanQRCodeSuccess.
            final String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
            mZXingView.decodeQRCode(picturePath); //开始解析二维码图片
            return;
        }
    }

    /**
     * 输入支付密码后调用加群支付接口
     */
    private void zaiXiuPay(MucRoom data, Map<String, String> params, GroupPayDialog groupPayDialog) {
        // Asks for the payment password with the room's charge shown in yuan. The password is
        // turned into payParam, which is appended to the secret's hash input, so this secret
        // differs from the one set in the dialog callback. The secret is then sent through
        // requestPayApi. A failure to build payParam closes the scanner.
        PaySecureHelper.inputPayPassword(this, "申请加入群", data.getChargeMoney() + "元", password -> {
                    // 根据输入的支付密码生成payParam
                    PaySecureHelper.generatePwdParam(this, password, null, "", error -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, "支付错误");
                        finish();
                    }, (payParam, extra) -> {
                        // 生成加群支付签名
                        String salt = String.valueOf(System.currentTimeMillis());
                        String userId = CoreManager.getInstance(this).getSelf().getUserId();
                        String token = CoreManager.getInstance(this).getSelfStatus().accessToken;
                        params.put("secret", Md5Util.toMD5(Md5Util.toMD5("YOUR_PAY_SECRET" + System.currentTimeMillis() / 1000) + userId + token +
                                payParam));
                        params.put("salt", salt);
                        requestPayApi(params, groupPayDialog);
                    });
                }
        );
    }
}

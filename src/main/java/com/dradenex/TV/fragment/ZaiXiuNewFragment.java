/*
 * Home screen fragment that either plays a bundled intro video or shows the user's avatar image,
 * chosen by the user's stored main-interface value, above a horizontal menu of six entries that
 * open other screens. In video mode, playback restarts from the beginning on the first showing of
 * a day and otherwise resumes at defaultSeek; a pending EventPlayVideo forces one more restart at
 * the next check. Long-pressing the image builds a poster view, renders it to a bitmap, saves and
 * uploads it, and only after the upload succeeds passes the bitmap, remote URL and local path to
 * the share target picked in the dialog. Taps on the menu list and on the bottom buttons both end
 * in bottomClickListener, keyed by index.
 */
package com.dradenex.TV.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.event.EventPlayVideo;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.UserAvatarDao;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.demo.beauty.utils.BeautyUtils;
import com.dradenex.TV.fragment.zaixiu.NewZaiXiuFragment;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.helper.QQHelper;
import com.dradenex.TV.helper.ShareSdkHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.MyCollectionActivity;
import com.dradenex.TV.ui.me.cartoon.CartoonSettingActivity;
import com.dradenex.TV.util.BitmapUtil;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SpUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.ZaiXiuShareImg;
import com.dradenex.TV.view.ChatContentView;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.view.WaterMarkView;
import com.dradenex.TV.zx.activity.community.CommunitySquareActivity;
import com.dradenex.TV.zx.activity.official.AllOfficialActivity;
import com.dradenex.TV.zx.activity.room.ActiveListActivity;
import com.dradenex.TV.zx.bean.ZaiXiuRes;
import com.dradenex.TV.zx.fragment.NewAllNeedsFragment;
import com.dradenex.TV.zx.fragment.NewBBSFragment;
import com.dradenex.TV.zx.util.StatusBarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ZaiXiuNewFragment extends EasyFragment {

    /**
     * Menu entries filled by initData; an entry's index here is the same index bottomClickListener
     * dispatches on, so reordering resIds or the two string arrays changes which screen each item
     * opens.
     */
    ArrayList<ZaiXiuRes> list;
    @BindView(R.id.my_video)
    VideoView my_video;
    @BindView(R.id.rl_list)
    RecyclerView rl_list;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.img_more)
    ImageView imgMore;

    @BindView(R.id.img_cartoon_pic)
    ImageView imgCartoonPic;

    @BindView(R.id.rl_img_style_bg)
    RelativeLayout rlImgStyleBg;

    @BindView(R.id.img_style_pic)
    ImageView imgStylePic;

    @BindView(R.id.bottom_gq)
    ConstraintLayout bottom1;
    @BindView(R.id.bottom_sq)
    LinearLayout bottom2;
    @BindView(R.id.bottom_zy)
    LinearLayout bottom3;
    @BindView(R.id.bottom_sp)
    LinearLayout bottom4;
    @BindView(R.id.bottom_xb)
    LinearLayout bottom5;
    @BindView(R.id.bottom_hd)
    LinearLayout bottom6;

    @BindView(R.id.root)
    RelativeLayout root;

    /**
     * Resume position for VideoView.seekTo, which takes milliseconds, so 27000 places playback 27
     * seconds into the clip when it is not the day's first showing.
     */
    private int defaultSeek = 27000;

    /**
     * One-shot flag: helloEventBus sets it to 1, and checkAutoPlay clears it back to 0 when it
     * uses it to restart the video.
     */
    private int playVideo = 0;
    MediaController mMediaController;

    /**
     * Created on the first long press and reused for every later one.
     */
    private ShareAndSaveBBSDialog shareAndSaveBBSDialog;
    /**
     * URL, bitmap and local path of the last uploaded poster; saveImage assigns all three together
     * just before calling the share callback, and onDestroy recycles the bitmap.
     */
    private String shareUrl = "";
    private Bitmap shareBitmap = null;
    private String shareLocalImagePath = "";


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_zai_xiu;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedViewState) {
        // initData must run before the adapter is built, because it creates list and also
        // registers this fragment for EventPlayVideo.
        initData();

        rl_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        ZaiXiuAdapter adapter = new ZaiXiuAdapter(R.layout.adapter_zai_xiu_new, list);
        rl_list.setAdapter(adapter);

        // List taps pass the adapter position straight through as the menu index.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                bottomClickListener(position);
            }
        });
        StatusBarUtil.darkMode(getActivity().getWindow(), com.dradenex.TV.R.color.white, 0f);

        // setVideo dereferences coreManager.getSelf() without a null check, unlike checkAutoPlay,
        // so a logged-in user is a precondition here.
        setVideo();
        initBottom();
    }

    /**
     * 0 opens AllOfficialActivity, 1 CommunitySquareActivity, 5 ActiveListActivity; 2, 3 and 4
     * open ContainerActivity with the fragment class name in the "fragment" extra. Any other index
     * does nothing.
     */
    private void bottomClickListener(int i) {
        if (i == 0) {
            //官群
            ActivityUtils.startActivity(new Intent(getContext(), AllOfficialActivity.class));
        } else if (i == 1) {
            //社群
            ActivityUtils.startActivity(new Intent(getContext(), CommunitySquareActivity.class));
        } else if (i == 2) {
            //在秀
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            intent.putExtra("fragment", NewZaiXiuFragment.class.getName());
            startActivity(intent);
        } else if (i == 3) {
            //往期
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            intent.putExtra("fragment", NewBBSFragment.class.getName());
            startActivity(intent);
        } else if (i == 4) {
            //求购
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            intent.putExtra("fragment", NewAllNeedsFragment.class.getName());
            startActivity(intent);
        } else if (i == 5) {
            //活动
            ActivityUtils.startActivity(new Intent(getContext(), ActiveListActivity.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the position is first reset to defaultSeek; checkAutoPlay may then
        // override it with a restart from 0 when the stored date has passed or a play event is
        // pending.
        if (!hidden) {

            if (my_video != null) {
                my_video.seekTo(defaultSeek);
            }
            checkAutoPlay();
        } else {
            if (my_video != null) {
                my_video.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image modes go to setMattingImage, which also hides the video and stops its playback.
        if (!isUserVideo()) {
            setMattingImage();
        } else {
            // Only while the fragment is shown: restores the video views a previous image mode may
            // have hidden, hides both avatar views, then follows the same seek-then-check order as
            // onHiddenChanged.
            if (isVisible()) {
                my_video.seekTo(defaultSeek);
                my_video.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.VISIBLE);
                imgCartoonPic.setVisibility(View.GONE);
                imgStylePic.setVisibility(View.GONE);
                checkAutoPlay();
            }
        }
    }

    private void checkAutoPlay() {
        // With no current user there is no id to key the stored play time, so the video is left as
        // it is.
        if (coreManager.getSelf() == null) {
            return;
        }
        //判断当天是否第一次播放视频 第一次播放需要初始化视频到第一帧
        long value = UserSp.getInstance(mContext).getValue(coreManager.getSelf().getUserId(), 0L);
        long time = System.currentTimeMillis();
        // The stored value defaults to 0L when nothing has been saved for this user; both times
        // are turned into int arrays by TimeUtils.onDateArray and compared by their first three
        // fields.
        int[] spInt = TimeUtils.onDateArray(value);
        int[] tt = TimeUtils.onDateArray(time);
        Log.i("==", "======" + Arrays.toString(spInt) + "  " + Arrays.toString(tt));
        //当前日期大于之前保存的日期时 为一天第一次 从头播放视频
        if (tt[0] > spInt[0] || tt[1] > spInt[1] || tt[2] > spInt[2]) {
            // Taken when any of the three current fields is greater than the stored one. Saving
            // the current time right after means later checks on the same date fall through to the
            // else branch.
            my_video.seekTo(0);
            my_video.start();
            UserSp.getInstance(mContext).setValue(coreManager.getSelf().getUserId(), time);
        } else {
            // Otherwise only a pending EventPlayVideo restarts playback; the flag is cleared first
            // so the next check does not restart again.
            if (playVideo == 1) {
                playVideo = 0;
                my_video.seekTo(0);
                my_video.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        // Pausing here, as in onHiddenChanged, stops the video when the fragment leaves the
        // foreground.
        super.onPause();
        //暂停视频
        my_video.pause();
    }


    private void setVideo() {
        // A second, separate once-a-day check: it stores a string from TimeUtils.getCurrentTimeS
        // in SpUtils under userId + "videoTime", whereas checkAutoPlay stores a millisecond time
        // in UserSp under the bare user id.
        String videoTime = SpUtils.getInstance(getContext()).getString(coreManager.getSelf().getUserId() + "videoTime", "");
        // The clip is the raw resource main_video2 of this package, addressed with an
        // android.resource URI.
        my_video.setVideoURI(Uri.parse("android.resource://" + BeautyUtils.getPackageName() + "/raw/main_video2"));
        // An empty stored string and a string that differs from the current one both restart from
        // 0 and store the current string; only an equal string resumes at defaultSeek, and that
        // branch does not call start.
        if (TextUtils.isEmpty(videoTime)) {
            my_video.seekTo(0);
            my_video.start();
            SpUtils.getInstance(getContext()).setString(coreManager.getSelf().getUserId() + "videoTime", TimeUtils.getCurrentTimeS());
        } else {
            if (!videoTime.equals(TimeUtils.getCurrentTimeS())) {
                my_video.seekTo(0);
                my_video.start();
                SpUtils.getInstance(getContext()).setString(coreManager.getSelf().getUserId() + "videoTime", TimeUtils.getCurrentTimeS());
            } else {
                my_video.seekTo(defaultSeek);
            }
        }
        my_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // ll_content becomes visible only once a clip longer than 200 ms has been
                // prepared.
                if (my_video.getDuration() > 200) {
                    ll_content.setVisibility(View.VISIBLE);
                }
            }
        });
        // A touch pauses a playing video; when it is not playing it restarts from the beginning
        // rather than resuming. Returning false leaves the event unconsumed.
        my_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (my_video.isPlaying()) {
                    my_video.pause();
                } else {
                    my_video.seekTo(0);
                    my_video.start();
                }
                return false;
            }
        });
    }


    private void initData() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Backgrounds in menu order; this list must have at least as many entries as
        // main_menu_des, because the loop below indexes it with the same i.
        ArrayList<Integer> resIds = new ArrayList<>();

        resIds.add(R.mipmap.icon_bg_offcial);
        resIds.add(R.mipmap.icon_bg_community);
        resIds.add(R.mipmap.icon_bg_video_two);
        resIds.add(R.mipmap.icon_bg_video);
        resIds.add(R.mipmap.icon_bg_zy);
        resIds.add(R.mipmap.icon_bg_hd);

        list = new ArrayList<>();

        List<String> asList = Arrays.asList(getResources().getStringArray(com.dradenex.TV.R.array.main_menu_title));
        List<String> asList2 = Arrays.asList(getResources().getStringArray(com.dradenex.TV.R.array.main_menu_des));

        // The loop length comes from the description array, so the title array and resIds must be
        // at least that long or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < asList2.size(); i++) {
            ZaiXiuRes zaiXiuRes = new ZaiXiuRes(asList.get(i), asList2.get(i), resIds.get(i));
            list.add(zaiXiuRes);
        }
    }

    /**
     * R.id.image is the only view bound to this handler, so the switch has a single case.
     */
    @OnLongClick(R.id.image)
    public void onLongClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                showShareDialog();
                break;
        }
    }

    /**
     * Inflates view_home_poster with no parent, so it is never attached to the screen, sets its
     * size, then hands poster_root to saveImage for rendering.
     */
    private void compositeImg(ZaiXiuShareImg share) {
        // The dialog shown here is dismissed inside saveImage on every outcome.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View containView = inflater.inflate(R.layout.view_home_poster, null);

        ImageView logo = containView.findViewById(R.id.ivLogo);
        ImageView head = containView.findViewById(R.id.iv_cartoon_head);
        ImageView qrCode = containView.findViewById(R.id.iv_qr);
        RelativeLayout rlRoot = containView.findViewById(R.id.poster_root);
        ImageView iv_bg = containView.findViewById(R.id.iv_bg);
        WaterMarkView markView = containView.findViewById(R.id.markView);
        LinearLayout llContent = containView.findViewById(R.id.ll_content);

        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);

        // The watermark and background are sized to the full screen, and the content block to the
        // full width with wrap-content height.
        ViewGroup.LayoutParams layoutParamsx = markView.getLayoutParams();
        layoutParamsx.width = screenWidth;
        layoutParamsx.height = screenHeight;

        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;

        ViewGroup.LayoutParams layoutParamsContent = llContent.getLayoutParams();
        layoutParamsContent.width = screenWidth;
        layoutParamsContent.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Drawable mDrawable = null;
        // Takes the avatar drawable from whichever view setMattingImage left visible, cartoon
        // first. In video mode both are gone, mDrawable stays null, and the poster shows the share
        // logo and content block instead of the avatar head.
        if (imgCartoonPic != null && imgCartoonPic.getVisibility() == View.VISIBLE) {

            mDrawable = imgCartoonPic.getDrawable();
        } else if (imgStylePic != null && imgStylePic.getVisibility() == View.VISIBLE) {

            mDrawable = imgStylePic.getDrawable();
        }

        if (mDrawable != null) {
            llContent.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            head.setVisibility(View.VISIBLE);
            head.setImageDrawable(mDrawable);

        } else {
            llContent.setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            head.setVisibility(View.GONE);
            logo.setImageResource(R.mipmap.share_logo);
        }


        saveImage(share, rlRoot);


    }

    private void saveImage(ZaiXiuShareImg share, RelativeLayout rlRoot) {

        // Steps: render the view to a bitmap, compress it, save it to the path from CameraUtil,
        // upload that file, then call share. A false save, upload onFail, an empty upload result
        // or any exception each dismiss the progress dialog, and only a non-empty upload result
        // reaches share.
        try {
            //view生成bitmap
            Bitmap layoutBitmap = BitmapUtil.layoutView(mContext, rlRoot);
            Bitmap bitmap = BitmapUtil.compressBitmap(layoutBitmap, 200L);
            //保存图片
            Uri uri = CameraUtil.getOutputMediaFileUri(mContext, 1);
            // The Uri's path is used as a plain file path, both as the save target and as the
            // upload source.
            String pathk = uri.getPath();
            boolean saveBitmapOk = BitmapUtil.saveBitmapToSDCard(bitmap, pathk);
            if (!saveBitmapOk) {
                DialogHelper.dismissProgressDialog();
                return;
            }
            ArrayList<String> listk = new ArrayList<>();
            listk.add(pathk);
            new UploadTask(mContext, listk, coreManager, new UploadTask.OnUploadListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("上传图片成功：" + result);
                    // The result is parsed as a JSON array of UploadFileUrlBean; only the first
                    // entry's oUrl is used, matching the single file in listk.
                    List<UploadFileUrlBean> uploadFileUrlBeans = new Gson().fromJson(result, new TypeToken<List<UploadFileUrlBean>>() {
                    }.getType());
                    if (uploadFileUrlBeans != null && uploadFileUrlBeans.size() > 0) {
                        String url = uploadFileUrlBeans.get(0).getoUrl();
                        shareUrl = url;
                        shareBitmap = bitmap;
                        shareLocalImagePath = pathk;
                        share.share(bitmap, shareUrl, shareLocalImagePath);
                    }
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onFail() {
                    DialogHelper.dismissProgressDialog();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.dismissProgressDialog();
        }
    }

    private void showShareDialog() {
        if (shareAndSaveBBSDialog == null) {

            // Each button maps to a shareImage type code: share 1, WeChat 2, WeChat moments 3, QQ
            // 4 when shareType is 1 and 7 otherwise, save 6, shareMeCircle 5. copyLink and report
            // only close the dialog.
            shareAndSaveBBSDialog = new ShareAndSaveBBSDialog(mContext, new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {
                @Override
                public void shareClick() {
                    shareImage(1);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXClick() {
                    shareImage(2);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXPyqClick() {
                    shareImage(3);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToQQClick(int shareType) {
                    if (shareType == 1) {
                        shareImage(4);
                    } else {
                        shareImage(7);
                    }
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void saveClick() {
                    shareImage(6);
                    shareAndSaveBBSDialog.cancel();

                }

                @Override
                public void copyLink() {
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void report() {
                    shareAndSaveBBSDialog.dismiss();

                }

                @Override
                public void shareMeCircle() {
                    shareImage(5);
                    shareAndSaveBBSDialog.cancel();
                }
            });
            // The names passed here, "link" and "report", match the two callbacks above that do
            // nothing but close the dialog.
            shareAndSaveBBSDialog.hideButtons("link", "report");
        }
        shareAndSaveBBSDialog.show();
    }

    private void shareImage(int type) {
        // Each call composes, saves and uploads a new poster; the switch runs inside the callback,
        // so any share runs only after a successful upload, with type captured from this call.
        compositeImg(new ZaiXiuShareImg() {
            @Override
            public void share(Bitmap bitmap, String url, String localImgPath) {
                switch (type) {
                    case 1:
                        // Type 1 shares the remote URL, types 2 and 3 the bitmap, and types 4 and
                        // 7 the local file path.
                        shareAndSaveBBSDialog.onShareImgFriend((BaseActivity) getActivity(), url);

                        break;
                    case 2:
                        ShareSdkHelper.getInstance(mContext).imageShareWechat(mContext, bitmap);

                        break;
                    case 3:
                        ShareSdkHelper.getInstance(mContext).imageShareWechatMoments(mContext, bitmap);

                        break;
                    case 4:
                        QQHelper qqHelper = new QQHelper(mContext);
                        qqHelper.qqShareLocalImage(localImgPath, "示例应用", "示例应用", new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(com.dradenex.TV.R.string.share_succes));

                            }

                            @Override
                            public void onError(UiError uiError) {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(com.dradenex.TV.R.string.share_cancel));

                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(com.dradenex.TV.R.string.share_cancel));
                            }
                        });
                        break;
                    case 5:
                        // 朋友圈
                        if (shareAndSaveBBSDialog != null) {
                            // Uses the field shareLocalImagePath, which saveImage set to the same
                            // path as localImgPath just before calling share.
                            shareAndSaveBBSDialog.shareCircleImage(getActivity(), shareLocalImagePath);
                        }
                        break;
                    case 6:
                        // Saves the poster to the user's collection: the uploaded url becomes the
                        // content of a type-2 ChatMessage from the current user, with a
                        // 32-character packet id from a UUID with its four hyphens removed.
                        // MyCollectionActivity's static fields are assigned before start is
                        // called.
                        ChatMessage messagex = new ChatMessage();
                        messagex.setType(2);
                        messagex.setFromUserId(coreManager.getSelf().getUserId());
                        messagex.setFromUserName(coreManager.getSelf().getNickName());
                        messagex.setContent(url);
                        messagex.setTimeSend(TimeUtils.sk_time_current_time());
                        messagex.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                        messagex.setMySend(true);
                        String ownerId = coreManager.getSelf().getUserId();
                        MyCollectionActivity.isAddImgs = true;
                        MyCollectionActivity.emid = ChatContentView.collectionParam(Collections.singletonList(messagex), true, false, ownerId);
                        MyCollectionActivity.message = messagex;
                        MyCollectionActivity.isGroupChat = false;
                        MyCollectionActivity.mToUserId = ownerId;
                        MyCollectionActivity.start(mContext, true, ChatContentView.collectionParam(Collections.singletonList(messagex), true, false, ownerId));
                        break;
                    case 7:
                        QQHelper qQzoneHelpershare = new QQHelper(mContext);
                        qQzoneHelpershare.qqZoneShareImage(localImgPath, "示例应用", "示例应用", new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(com.dradenex.TV.R.string.share_succes));

                            }

                            @Override
                            public void onError(UiError uiError) {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(com.dradenex.TV.R.string.share_cancel));

                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(com.dradenex.TV.R.string.share_cancel));

                            }
                        });
                        break;
                }
            }
        });
    }

    //获取用户头像
    public void getImage() {
        // Loads the current user's avatar with the avatar update time as its signature; both the
        // success and the failure callback dismiss the progress dialog. The user record from
        // UserDao is dereferenced without a null check.
        User self = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
        boolean special = self.getMainInterface() == 1 || self.getMainInterface() == 2;
        String url = AvatarHelper.getMainAvatarUrl(coreManager.getSelf().getUserId(), false);
        String updateTime = UserAvatarDao.getInstance().getUpdateTime(coreManager.getSelf().getUserId());
        ImageLoadHelper.loadImageSignatureDontAnimateWithPlaceHolder(MyApplication.getContext(), url, R.mipmap.avatar_near_normal, updateTime, resource -> {
            DialogHelper.dismissProgressDialog();
        }, e -> {
            DialogHelper.dismissProgressDialog();
        });
    }

    /**
     * Button-to-index mapping is not in declaration order: gq 0, sq 1, sp 2, xb 3, zy 4, hd 5.
     * img_more opens CartoonSettingActivity with request code 2323, and onResume re-reads the
     * interface value when this fragment comes back.
     */
    @OnClick({R.id.bottom_hd, R.id.bottom_xb, R.id.bottom_sp, R.id.bottom_zy, R.id.bottom_sq, R.id.bottom_gq, R.id.img_more})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_gq:
                //官群
                bottomClickListener(0);
                break;
            case R.id.bottom_sq:
                //社群
                bottomClickListener(1);
                break;
            case R.id.bottom_zy:
                bottomClickListener(4);
                break;
            case R.id.bottom_sp:
                bottomClickListener(2);
                break;
            case R.id.bottom_xb:
                bottomClickListener(3);
                break;
            case R.id.bottom_hd:
                bottomClickListener(5);
                break;
            case R.id.img_more:
                startActivityForResult(new Intent(getActivity(), CartoonSettingActivity.class), 2323);
                break;
        }
    }

    /**
     * Interface values 0, 11, 12 and 13 mean video mode; every other value shows the avatar image.
     * The user record is dereferenced without a null check.
     */
    private boolean isUserVideo() {
        User self = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
        return self.getMainInterface() == 0 || self.getMainInterface() == 11 || self.getMainInterface() == 12 || self.getMainInterface() == 13;
    }

    /**
     * 主界面非视频状态，设置头像抠图，成像。
     */
    private void setMattingImage() {
        User self = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
        // Among image modes, 2, 4, 8 and 10 use the cartoon view and all others the style view;
        // the chosen view is made visible and the other gone.
        boolean special = self.getMainInterface() == 2 || self.getMainInterface() == 4 || self.getMainInterface() == 8 || self.getMainInterface() == 10;
        if (special) {//卡通
            imgStylePic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgCartoonPic.getLayoutParams();
            // The cartoon view gets 55% of the screen height, e.g. 1100 px on a 2000 px tall
            // screen.
            params.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.55f);
            imgCartoonPic.setLayoutParams(params);
            imgCartoonPic.setVisibility(View.VISIBLE);
        } else {
            imgStylePic.setVisibility(View.VISIBLE);
            imgCartoonPic.setVisibility(View.GONE);
        }
        String url = AvatarHelper.getMainAvatarUrl(coreManager.getSelf().getUserId(), false);
        String updateTime = UserAvatarDao.getInstance().getUpdateTime(coreManager.getSelf().getUserId());
        boolean finalSpecial = special;
        // The bitmap arrives later through this callback, and each view reference is checked for
        // null before use, so a late result with a released view returns without drawing.
        ImageLoadHelper.loadBitmapSign(MyApplication.getContext(), url, updateTime, new ImageLoadHelper.BitmapSuccessCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (finalSpecial) {
                    if (imgCartoonPic == null) {
                        return;
                    }
                    imgCartoonPic.setImageBitmap(bitmap);
                } else {
                    // Scales the bitmap to the screen width with the same factor on both axes: a
                    // 540×800 bitmap on a 1080 px wide screen gives sx 2.0 and 1080×1600.
                    int screenWidth = ScreenUtil.getScreenWidth(MyApplication.getContext());
                    float sx = screenWidth / (float) bitmap.getWidth();
                    Bitmap bitmap1 = BitmapUtil.scaleBitmap(bitmap, sx, sx, false);
                    if (rlImgStyleBg == null) {
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlImgStyleBg.getLayoutParams();
                    int screenHeight = ScreenUtil.getScreenHeight(MyApplication.getContext());
                    // Integer math: on a 2000 px tall screen the limit is 1500, so that 1600 px
                    // image gets zero margins, while a shorter one sits between a 50 dp top margin
                    // and a 140 dp bottom margin.
                    if (bitmap1.getHeight() > screenHeight * 3 / 4) {
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        layoutParams.setMargins(0, ScreenUtil.dip2px(MyApplication.getContext(), 50), 0, ScreenUtil.dip2px(MyApplication.getContext(), 140));
                    }
                    if (rlImgStyleBg == null || imgCartoonPic == null) {
                        return;
                    }
                    rlImgStyleBg.setLayoutParams(layoutParams);
                    imgStylePic.setImageBitmap(bitmap1);
                }
            }
        }, new ImageLoadHelper.ImageFailedCallback() {
            @Override
            public void onFailed(Exception e) {

            }
        });

        // Runs as soon as the load is requested, without waiting for the bitmap: the content block
        // and video are hidden and playback is stopped.
        ll_content.setVisibility(View.GONE);
        my_video.setVisibility(View.GONE);
        my_video.stopPlayback();
    }

    @Override
    public void onDestroy() {
        // Recycles the last shared poster bitmap. Unregistering mirrors the register in initData,
        // and the isRegistered guard makes a second call harmless.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Example: on a 1080 px wide screen where 8 dp is 24 px, mWidth is (1080 - 96) / 4 = 246, so
     * bottom1 and bottom3 get 246 px and bottom2 492 px.
     */
    private void initBottom() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int mWidth = (screenWidth - DisplayUtil.dip2px(mContext, 8) * 4) / 4;
        bottom1.getLayoutParams().width = mWidth;
        bottom2.getLayoutParams().width = mWidth * 2;
        bottom3.getLayoutParams().width = mWidth;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPlayVideo video) {
        // Only records the request; the restart happens at the next checkAutoPlay, which runs from
        // onResume in video mode or when the fragment is unhidden.
        playVideo = 1;
    }

    /**
     * Binds each ZaiXiuRes to a menu row, setting its background resource, title and description.
     */
    public class ZaiXiuAdapter extends BaseQuickAdapter<ZaiXiuRes, BaseViewHolder> {

        public ZaiXiuAdapter(int layoutResId, @Nullable List<ZaiXiuRes> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZaiXiuRes item) {
            // The marker iv_office appears only on the first row; the explicit else branch matters
            // because RecyclerView reuses row views, and a reused first row would otherwise keep
            // the marker visible.
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.iv_office, true);
            } else {
                helper.setGone(R.id.iv_office, false);
            }

            helper.setBackgroundRes(R.id.ll_bg, item.getResBg());
            helper.setText(R.id.tv_title,item.getTitle());
            helper.setText(R.id.tv_des,item.getDes());
        }
    }

}

/*
 * Runs a photo-to-avatar screen as a chain of callbacks. initView reads the intent extras,
 * registers this activity as the PicupapiUtil listener and starts compression. onCompressSuccess
 * then starts matting, and onPicupapiSuccess stores the result in mBp and displays it. getPayMsg
 * fills the conversion count at start, and again when the upgrade screen returns with request code
 * 2222. The confirm button saves mBp and launches one or two uploads, and possibly a
 * main-interface update, all sharing mUpdateType. The first callback that reaches
 * startNextActivity navigates and finishes the activity.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Cartoon;
import com.dradenex.TV.bean.UpgradeInfo;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.event.EventAvatarUploadSuccess;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.BasicInfoEditActivity;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.PicupapiUtil;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.Header;

/**
 * Shows a matted version of the photo passed in "path" and the remaining conversion count. On
 * confirm it saves the bitmap, uploads it as the avatar (with or without a "#" suffix on the user
 * id), may send a main-interface update, and then opens NewMainActivity or BasicInfoEditActivity
 * depending on "isMainStyleBg".
 */
public class CartoonHeadActivity extends BaseActivity implements PicupapiUtil.OnPicupapiListener {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_more)
    ImageView mBtnMore;
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.image_matting_view)
    ImageView imageMattingView;
    @BindView(R.id.tv_cartoon_head_notice)
    TextView tvHeadNotice;
    @BindView(R.id.tv_cartoon_num)
    TextView tvCartoonNum;
    @BindView(R.id.cb_style)
    CheckBox cbStyle;
    @BindView(R.id.tv_photo_to_cartoon)
    TextView tvPhotoToCartoon;

    /**
     * Passed unchanged to the matting request in onCompressSuccess.
     */
    private Cartoon mCartoon;
    private String mPath;
    /**
     * Stays null until matting succeeds, so the confirm button does nothing before then; it is
     * recycled in onDestroy.
     */
    private Bitmap mBp;
    /**
     * Chooses the checkbox text, the upload order on confirm and the screen that opens next.
     */
    private boolean isMainStyleBg = false;
    /**
     * Type sent to the server and stored locally by updateMainType: 4 when the checkbox is ticked,
     * otherwise 2 for the main-style target and 6 for the other one.
     */
    private int mUpdateType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        setTransparentTitleBar();

        mBtnBack.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        mTvTitleCenter.setText(getResources().getString(R.string.character_head_set));

        if (getIntent() != null) {
            mCartoon = (Cartoon) getIntent().getSerializableExtra("cartoon");
            isMainStyleBg = getIntent().getBooleanExtra("isMainStyleBg", false);
            mPath = getIntent().getStringExtra("path");
        }
        // The listener must be in place before compression starts, or the compress and matting
        // callbacks would not reach this activity.
        PicupapiUtil.getInstance().setListener(this);
        PicupapiUtil.getInstance().compressPath(this, new File(mPath));
        if (isMainStyleBg) {
            cbStyle.setText("同步替换所有头像");
            tvHeadNotice.setText(getResources().getString(R.string.cartoon_head_replace_notice));
        } else {
            cbStyle.setText("同步展示到官群主界面");
            tvHeadNotice.setText(getResources().getString(R.string.cartoon_main_replace_notice));
        }
        getPayMsg();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartoon_head;
    }

    @OnClick({R.id.tv_cartoon_num, R.id.btn_sure})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Without a matted bitmap there is nothing to save or upload.
                if (mBp == null) {
                    return;
                }
                // Every upload below reads this one saved file.
                String filePath = FileUtil.saveBitmap(mBp, "zaixu_matting_pic.jpg");
                // Example: main-style target with the box unticked gives type 2, one interface
                // update with "2", and one jumping upload sent as "userId#". Ticking the box adds
                // a silent unsuffixed upload and changes the type to 4.
                if (isMainStyleBg) {
                    if (cbStyle.isChecked()) {
                        mUpdateType = 4;
                        uploadAvatar(new File(filePath), false, false);
                    } else {
                        mUpdateType = 2;
                    }
                    // Its response also refreshes the user and then opens the next screen and
                    // finishes, unless the upload answer came first and did so.
                    updateUserMainInterface(mUpdateType);
                    uploadAvatar(new File(filePath), true, true);
                } else {
                    // In the other branch, a ticked box adds a silent suffixed upload and an
                    // interface update with 4. An unticked box sends no interface update, and only
                    // updateMainType stores 6 locally.
                    if (cbStyle.isChecked()) {
                        mUpdateType = 4;
                        uploadAvatar(new File(filePath), true, false);
                        updateUserMainInterface(mUpdateType);
                    } else {
                        mUpdateType = 6;
                    }
                    uploadAvatar(new File(filePath), false, true);
                }
                break;

            case R.id.tv_cartoon_num:
                // Request code 2222 is matched in onActivityResult to refresh the remaining count.
                startActivityForResult(new Intent(CartoonHeadActivity.this, WallUpgradeActivity.class), 2222);
                break;
        }
    }

    /**
     * Applies the type to the locally stored user; the in-memory self is replaced only when the
     * database write succeeds.
     */
    private void updateMainType(int type) {
        UserDao userDao = UserDao.getInstance();
        User user = userDao.getUserByUserId(coreManager.getSelf().getUserId());
        user.setMainInterface(type);
        if (userDao.updateByUser(user)) {
            coreManager.setSelf(user);
        }
    }

    /**
     * 修改头像
     *
     * @param avatarFile         新头像文件
     * @param isAppendSuffix     用户id是否需要添加#号后缀
     * @param isPlusActivityJump 是否提示上传成功，并在上传结束后进入下一页面
     */
    private void uploadAvatar(File avatarFile, final boolean isAppendSuffix, final boolean isPlusActivityJump) {
        // Returns before any dialog or request, so a jumping call that stops here leaves
        // navigation to the interface-update path, if there is one.
        if (!avatarFile.exists()) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialog(this);
        RequestParams params = new RequestParams();
        final String loginUserId = coreManager.getSelf().getUserId();
        // Example: user id 10001 is sent as "10001#" when isAppendSuffix is true, and as "10001"
        // otherwise.
        params.put("userId", isAppendSuffix ? loginUserId + "#" : loginUserId);
        try {
            params.put("file1", avatarFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClient = new AsyncHttpClient();

        httpClient.post(coreManager.getConfig().AVATAR_UPLOAD_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.dismissProgressDialog();

                // Success needs HTTP 200 and a body that parses to a Result with code 1; a parse
                // error leaves objectResult null and counts as failure.
                boolean result = false;
                if (statusCode == 200) {
                    Result objectResult = null;
                    try {
                        objectResult = JSON.parseObject(new String(responseBody), Result.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (objectResult != null && objectResult.getResultCode() == 1) {
                        result = true;
                    }
                }

                if (result == true) {
                    // Only the jumping call shows the success toast, so a ticked box yields one
                    // toast rather than two.
                    if (isPlusActivityJump) {
                        ToastUtil.showToast(CartoonHeadActivity.this, R.string.upload_successful);
                    }

                    PicupapiUtil.getInstance().updateCartoon(mContext);

                    // 更新头像
                    AvatarHelper.getInstance();
                    AvatarHelper.updateAvatar(loginUserId);

                    // 通知头像上传成功
                    EventBus.getDefault().post(new EventAvatarUploadSuccess(true));
                } else {
                    ToastUtil.showToast(CartoonHeadActivity.this, R.string.upload_failed);
                }
                // A jumping call navigates whether or not the upload succeeded, storing
                // mUpdateType locally first.
                if (isPlusActivityJump) {
                    updateMainType(mUpdateType);
                    startNextActivity();
                    // 完成
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(CartoonHeadActivity.this, R.string.upload_avatar_failed);
            }
        });
    }

    /**
     * Sends the type as a decimal string. updateSelfData runs on any response, whatever
     * checkSuccess returns, and errors are dropped.
     */
    private void updateUserMainInterface(int isMainInterface) {
        Map<String, String> params = new HashMap<>();
        params.put("updateType", isMainInterface + "");
        HttpUtils.post()
                .url(coreManager.getConfig().UPDATE_USER_PURIKURA_MAININTERFACE)
                .params(params)
                .build()
                .execute(new ListCallback<Object>(Object.class) {
                    @Override
                    public void onResponse(ArrayResult<Object> result) {
                        Result.checkSuccess(mContext, result);
                        updateSelfData();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Requests upgrade info for type 1 and shows the remaining conversions from the first data
     * entry.
     */
    private void getPayMsg() {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("upgradeType", String.valueOf(1));
        HttpUtils.post().url(coreManager.getConfig().UPGRADE_GET_UPGRADE_INFO).params(params).build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<UpgradeInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            UpgradeInfo upgradeInfo = result.getData();
                            if (upgradeInfo == null) {
                                return;
                            }
                            // A null or empty data list leaves the count text as it was.
                            if (upgradeInfo.getDataInfo() != null && !upgradeInfo.getDataInfo().isEmpty()) {
                                UpgradeInfo.DataInfoBean dataInfoBean = upgradeInfo.getDataInfo().get(0);
                                // Example: turnCartoonSize 5 and useCartoon 3 give 2, shown in
                                // #0CCE63; 3 and 3 give 0, which uses #FF6040, as does any
                                // negative result.
                                int unUse = dataInfoBean.getTurnCartoonSize() - dataInfoBean.getUseCartoon();
                                String numStr = getResources().getString(R.string.cartoon_residue_size, unUse);
                                if (unUse > 0) {
                                    tvCartoonNum.setTextColor(Color.parseColor("#0CCE63"));
                                } else {
                                    tvCartoonNum.setTextColor(Color.parseColor("#FF6040"));
                                }
                                tvCartoonNum.setText(numStr);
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
     * Reloads the user with the access token. The next screen opens on resultCode 1 with data,
     * even if the database write fails, unless an upload answer opened it already. Errors are ignored.
     */
    private void updateSelfData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            User user = result.getData();
                            if (UserDao.getInstance().updateByUser(user)) {
                                coreManager.setSelf(user);
                            }
                            startNextActivity();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    private void startNextActivity() {
        // Both the interface update and the upload answer lead here; only the first opens it.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, isMainStyleBg ? NewMainActivity.class : BasicInfoEditActivity.class);
        startActivity(intent);
    }

    /**
     * A matting failure is ignored, which leaves mBp null and the confirm button inert.
     */
    @Override
    public void onPicupapiFail(String msg) {
    }

    @Override
    public void onPicupapiSuccess(Bitmap bitmap) {
        mBp = bitmap;
        // The view check covers a result that arrives after unbind has cleared the bound fields.
        if (mBp != null && imageMattingView != null) {
            imageMattingView.setImageBitmap(mBp);
        }
    }

    @Override
    public void onCompressSuccess(File file) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        // 图片抠图
        PicupapiUtil.getInstance().mattingPic(this, mCartoon, file.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is not checked; any return from the upgrade screen reloads the count.
        if (requestCode == 2222) {
            getPayMsg();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the bitmap's pixel memory; the field is nulled so nothing draws or saves
        // the recycled bitmap.
        if (mBp != null) {
            mBp.recycle();
            mBp = null;
        }
        super.onDestroy();
    }
}

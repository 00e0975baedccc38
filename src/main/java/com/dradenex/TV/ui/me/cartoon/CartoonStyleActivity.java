/*
 * Lets the user pick one of eleven picture styles for an image path passed in the intent, previews
 * the result, and uploads the chosen picture as the user's avatar. PicupapiUtil first compresses
 * the source file and then produces styled bitmaps through this activity's listener callbacks,
 * which store the preview in mBp. Confirming runs a quota check for styled pictures, then saves,
 * compresses, updates the main-interface setting, uploads and finally opens NewMainActivity.
 * mPosition, mBp and isPicupapSuccess are shared by the grid, the callbacks and the confirm
 * button, so the confirm path depends on the last styling call having reported back.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UpgradeInfo;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.event.EventAvatarUploadSuccess;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PicupapiUtil;
import com.dradenex.TV.util.SpannableStringUtil;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.Header;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CartoonStyleActivity extends BaseActivity implements PicupapiUtil.OnPicupapiListener {
    @BindView(R.id.img_style)
    ImageView imgStyle;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Starts as the intent's "images" path and is replaced by the compressed copy's path once
     * PicupapiUtil reports compression, so every later styling call reads the smaller file.
     */
    private String mImagePath = null;

    private BaseQuickAdapter mAdapter;

    /**
     * Index of the selected grid cell; 10 is the last of the eleven cells, the untouched original,
     * which is the starting choice.
     */
    private int mPosition = 10;
    /**
     * Bitmap shown in the large preview and the one saved on confirm; it holds either the decoded
     * original or the latest successful styling result.
     */
    private Bitmap mBp;
    /**
     * Decoded once from the intent path and used only as the thumbnail of the original cell; stays
     * null when no path was given or decoding fails.
     */
    private Bitmap mOriginBmp;
    /**
     * True only after the last styling call succeeded; together with mPosition it decides whether
     * confirming needs the quota check and whether an upload is counted as a styled use.
     */
    private boolean isPicupapSuccess = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartoon_style;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, this.getWindow().getDecorView());
        setTransparentTitleBar();
        if (getIntent() != null) {
            mImagePath = getIntent().getStringExtra("images");
        }
        // Decoding is skipped for a null or empty path, so the original cell then falls back to
        // its drawable.
        if (!TextUtils.isEmpty(mImagePath)) {
            mOriginBmp = BitmapFactory.decodeFile(mImagePath);
        }

        // Grid order matches the indices handled in mattingPic: 0 to 4 cartoon styles, 5 anime, 6
        // to 9 transfer styles, 10 the original.
        Integer[] drawable = {R.mipmap.cartoon_type_0, R.mipmap.cartoon_type_1,
                R.mipmap.cartoon_type_2, R.mipmap.cartoon_type_3,
                R.mipmap.cartoon_type_4, R.mipmap.anime_style,
                R.mipmap.transfer_style_1, R.mipmap.transfer_style_2, R.mipmap.transfer_style_3, R.mipmap.transfer_style_4,
                R.mipmap.cartoon_original_style};
        List<Integer> list = new ArrayList<>(drawable.length);
        Collections.addAll(list, drawable);

        initAdapter(list);

        // The listener must be set before compression starts, because onCompressSuccess is what
        // triggers the first preview (mPosition 10, the original).
        PicupapiUtil.getInstance().setListener(this);
        PicupapiUtil.getInstance().compressPath(this, new File(mImagePath));
    }

    /**
     * Builds a four-column grid whose cell taps set the selection, redraw every cell and request
     * that style.
     */
    private void initAdapter(List<Integer> list) {
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_transfer_photo_style,
                list) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                ImageView view = helper.getView(R.id.img);
                helper.addOnClickListener(R.id.img);
                // Only the last cell shows the "original" label; with eleven items that is index
                // 10.
                helper.setGone(R.id.tv_original, helper.getAdapterPosition() == getData().size() - 1);
                // The selection background is visible only on the cell matching mPosition, which
                // is why a tap calls notifyDataSetChanged.
                helper.setGone(R.id.img_bg, helper.getAdapterPosition() == mPosition);
                // The original cell shows the user's own decoded picture when it is available, so
                // the choice previews the real image instead of a placeholder.
                if (helper.getAdapterPosition() == 10) {
                    if (mOriginBmp != null) {
                        view.setImageBitmap(mOriginBmp);
                    } else {
                        view.setImageResource(item);
                    }
                } else {
                    view.setImageResource(item);
                }
            }
        };
        rvPic.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The new index is stored before mattingPic runs, because the success callbacks
                // and the confirm button read mPosition later.
                mPosition = position;
                adapter.notifyDataSetChanged();
                mattingPic(mPosition);
            }
        });
    }

    /**
     * Does nothing until some preview exists. A successful styled pick goes through the quota
     * check in getPayMsg; the original, or a styled pick whose last call failed, is saved and
     * uploaded directly from whatever mBp holds.
     */
    @OnClick(R.id.tv_sure)
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_sure) {
            if (mBp == null) {
                return;
            }

            if (mPosition != 10) {
                if (isPicupapSuccess) {
                    getPayMsg();
                    return;
                }
            }
            compressImage(FileUtil.saveBitmap(mBp, "zaixu_matting_transfer_pic.jpg"));
        }
    }

    /**
     * Sends the stored image to the styling call that fits the grid index; results arrive
     * asynchronously in onPicupapiSuccess or onPicupapiFail. Index 10 is handled locally by
     * decoding the file straight into the preview.
     */
    private void mattingPic(int position) {
        if (position == 0) {
            PicupapiUtil.getInstance().cartoonPhotoStyle(this, mImagePath, 0);
        } else if (position == 1) {
            PicupapiUtil.getInstance().cartoonPhotoStyle(this, mImagePath, 1);
        } else if (position == 2) {
            PicupapiUtil.getInstance().cartoonPhotoStyle(this, mImagePath, 2);
        } else if (position == 3) {
            PicupapiUtil.getInstance().cartoonPhotoStyle(this, mImagePath, 3);
        } else if (position == 4) {
            PicupapiUtil.getInstance().cartoonPhotoStyle(this, mImagePath, 4);
        } else if (position == 5) {
            PicupapiUtil.getInstance().animPhotoStyle(this, mImagePath);
        } else if (position >= 6 && position <= 9) {
            Bitmap bitmap = null;
            if (position == 6) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transfer_style_1);
            } else if (position == 7) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transfer_style_2);
            } else if (position == 8) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transfer_style_3);
            } else if (position == 9) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transfer_style_4);
            }

            // A style drawable that fails to decode ends the request without calling the styling
            // service.
            if (bitmap == null) {
                return;
            }
            PicupapiUtil.getInstance().transferBase64(this, mImagePath, bitmap);
        } else if (position == 10) {
            mBp = BitmapFactory.decodeFile(mImagePath);
            imgStyle.setImageBitmap(mBp);

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives a styling result: it becomes the preview and the bitmap saved on confirm, and it
     * marks the styled pick as paid-eligible.
     */
    @Override
    public void onPicupapiSuccess(Bitmap bitmap) {
        mBp = bitmap;
        isPicupapSuccess = true;
        imgStyle.setImageBitmap(mBp);
    }

    /**
     * Clears the success flag so confirming cannot reach the quota check, and closes any progress
     * dialog left open.
     */
    @Override
    public void onPicupapiFail(String str) {
        isPicupapSuccess = false;
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Called once the initial compression finishes; it repoints mImagePath at the compressed file
     * and renders the current selection, which is the original at start.
     */
    @Override
    public void onCompressSuccess(File file) {
        mImagePath = file.getAbsolutePath();
        mattingPic(mPosition);
    }

    /**
     * Compresses the saved preview and, when that succeeds, starts the server chain:
     * main-interface update, then avatar upload. An empty path from a failed save stops here.
     */
    private void compressImage(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }

        File launchFile = new File(sourcePath);
        // Luban leaves files under 100 KB uncompressed; onStart shows the progress dialog that the
        // later network callbacks dismiss.
        Luban.with(this)
                .load(launchFile)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        DialogHelper.showDefaulteMessageProgressDialog(CartoonStyleActivity.this);
                    }

                    @Override
                    public void onSuccess(File file) {
                        DialogHelper.dismissProgressDialog();
                        LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
                        // Type 1 is sent as updateType to the main-interface endpoint before the
                        // avatar upload.
                        updateUserMainInterface(1, file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(CartoonStyleActivity.this.getApplicationContext(),
                                CartoonStyleActivity.this.getResources().getString(R.string.compre_failure));
                        DialogHelper.dismissProgressDialog();
                    }
                }).launch();
    }

    /**
     * Uploads the file as multipart field file1. Whether or not the server accepts it, an HTTP
     * success response always stores main interface 3 locally and leaves for NewMainActivity; only
     * a transport failure keeps the user on this screen.
     */
    private void uploadAvatar(File file) {
        if (!file.exists()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        final String userId = coreManager.getSelf().getUserId();
        // The user id is sent with a trailing "#" appended.
        requestParams.put("userId", userId + "#");
        try {
            requestParams.put("file1", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(coreManager.getConfig().AVATAR_UPLOAD_URL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.dismissProgressDialog();
                boolean isSuccess = false;
                // Success needs both HTTP 200 and a parsed body whose result code is 1; unparsable
                // JSON counts as failure.
                if (statusCode == 200) {
                    Result result = null;
                    try {
                        result = JSON.parseObject(new String(responseBody), Result.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getResultCode() == 1) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    ToastUtil.showToast(CartoonStyleActivity.this, R.string.upload_successful);
                    AvatarHelper.getInstance();
                    AvatarHelper.updateAvatar(userId);

                    EventBus.getDefault().post(new EventAvatarUploadSuccess(true));

                    // A styled use is reported to the server only when the upload succeeded and
                    // the preview came from a successful styling call, not from the original.
                    if (mPosition != 10 && isPicupapSuccess) {
                        userCartoon(CartoonStyleActivity.this);
                    }
                } else {
                    ToastUtil.showToast(CartoonStyleActivity.this, com.dradenex.TV.R.string.upload_failed);
                }

                // The local user row is changed to main interface 3, and the in-memory self is
                // replaced only if the database update succeeded.
                User loginUser = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
                loginUser.setMainInterface(3);
                if (UserDao.getInstance().updateByUser(loginUser)) {
                    coreManager.setSelf(loginUser);
                }
                Intent intent = new Intent(CartoonStyleActivity.this, NewMainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(CartoonStyleActivity.this, R.string.upload_avatar_failed);
            }
        });
    }

    /**
     * Shows a progress dialog and posts the update type; the avatar upload follows in both the
     * response and the error branch, so a failed update does not block it.
     */
    private void updateUserMainInterface(int type, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("updateType", type + "");

        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().UPDATE_USER_PURIKURA_MAININTERFACE)
                .params(params)
                .build()
                .execute(new ListCallback<Object>(Object.class) {
                    @Override
                    public void onResponse(ArrayResult<Object> result) {
                        // Only shows any server message; the self-data refresh and upload continue
                        // whatever this result is.
                        Result.checkSuccess(CartoonStyleActivity.this.mContext, result);
                        updateSelfData();
                        uploadAvatar(new File(path));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        uploadAvatar(new File(path));
                    }
                });
    }

    /**
     * Fetches the current user with the access token, stores it locally and refreshes the cached
     * avatar; the in-memory self changes only when the stored row updated. Errors are ignored.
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
                        // Both a result code of 1 and a non-null user are required before anything
                        // is written.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            User user = result.getData();
                            boolean isUpdated = UserDao.getInstance().updateByUser(user);
                            //刷新缓存
                            AvatarHelper.getInstance();
                            AvatarHelper.updateAvatar(user.getUserId());
                            if (isUpdated) {
                                coreManager.setSelf(user);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Reports one styled-picture use to the server; a rejected request opens the upgrade screen
     * through the given context.
     */
    public void userCartoon(Context context) {
        final Context mContext = context;
        HashMap<String, String> params = new HashMap<>();
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().UPGRADE_USE_CARTOON)
                .params(params)
                .build()
                .execute(new BaseCallback<Object>(Object.class) {
                    @Override
                    public void onResponse(ObjectResult<Object> result) {
                        DialogHelper.dismissProgressDialog();
                        if (!Result.checkSuccess(mContext, result)) {
                            mContext.startActivity(new Intent(mContext, WallUpgradeActivity.class));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Asks the server for upgrade info of type 1 and reads only the first data entry to work out
     * how many styled pictures remain.
     */
    private void getPayMsg() {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("upgradeType", "1");
        HttpUtils.post()
                .url(coreManager.getConfig().UPGRADE_GET_UPGRADE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {

                    @Override
                    public void onResponse(ObjectResult<UpgradeInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            UpgradeInfo upgradeInfo = result.getData();
                            if (upgradeInfo == null) {
                                return;
                            }

                            if (upgradeInfo.getDataInfo() == null || upgradeInfo.getDataInfo().isEmpty()) {
                                return;
                            }
                            UpgradeInfo.DataInfoBean infoBean = upgradeInfo.getDataInfo().get(0);

                            // Remaining uses equal the allowance minus the uses so far; for
                            // example, an allowance of 5 with 3 used gives 2.
                            int count = infoBean.getTurnCartoonSize() - infoBean.getUseCartoon();
                            // With uses left, the dialog shows the count highlighted in green and
                            // saves and uploads only when the user confirms; with zero or a
                            // negative count the upgrade screen opens instead.
                            if (count > 0) {
                                String msg = getResources().getString(R.string.deduct_cartoon_head_num, count);
                                SpannableString spannableString = SpannableStringUtil.highlight(mContext, msg, count + "", "#0CCE63", 0, 0);

                                PicupapiUtil.getInstance().showDeductCartoonDialog(CartoonStyleActivity.this, spannableString, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The bitmap is read when the button is tapped, so a newer
                                        // preview selected while the dialog is open would be the
                                        // one saved.
                                        String saveBitmap = FileUtil.saveBitmap(mBp, "zaixu_matting_transfer_pic.jpg");
                                        compressImage(saveBitmap);
                                    }
                                });
                            } else {
                                startActivity(new Intent(CartoonStyleActivity.this, WallUpgradeActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both bitmaps are recycled and cleared before leaving, since the preview and the thumbnail
     * can hold full-size decoded images.
     */
    @Override
    public void onBackPressed() {
        if (mBp != null) {
            mBp.recycle();
            mBp = null;
        }

        if (mOriginBmp != null) {
            mOriginBmp.recycle();
            mOriginBmp = null;
        }
        super.onBackPressed();
    }
}

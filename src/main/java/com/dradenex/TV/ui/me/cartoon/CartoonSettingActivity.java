/*
 * Lets the user set a cartoon style for their profile page, within a quota loaded from the server.
 * On start it preselects the style option and calls getPayMsg, which fetches upgrade info, shows
 * how many conversions remain and stores the entry that gates the confirm button. Confirming opens
 * the upgrade screen when the quota is used up, or the head-cartoon photo screen, or a bottom
 * dialog to take a photo, pick one, or reset the main interface. Photo actions go through the
 * permissions dispatcher, and their results come back through onActivityResult, which hands the
 * image path to CartoonStyleActivity. smartRepeat is a standalone string helper not called within
 * this class.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.UpgradeInfo;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.event.EventPlayVideo;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 风格设置
 */
@RuntimePermissions
public class CartoonSettingActivity extends BaseActivity {
    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.rg_cartoon_setting)
    RadioGroup rgCartoonSetting;
    @BindView(R.id.rb_style)
    RadioButton rbStyle;
    @BindView(R.id.rb_head_cartoon)
    RadioButton rbHeadCartoon;
    @BindView(R.id.tv_cartoon_num)
    TextView tvCartoonNum;

    /**
     * 相机拍摄图片的Uri
     */
    private Uri mNewPhotoUri;
    /**
     * These request codes identify which started activity a result belongs to in onActivityResult;
     * the upgrade screen uses the inline code 2222 instead.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101;
    private static final int REQUEST_CODE_CROP_PHOTO = 103;
    private static final int REQUEST_CODE_PICK_PHOTO = 105;
    /**
     * Quota entry from the last successful getPayMsg; it stays null until one arrives, and while
     * it is null btn_sure skips the quota check.
     */
    private UpgradeInfo.DataInfoBean mInfoBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personality_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.darkMode(this);
        AppUtils.removeTheUnknownTopView(mContext,getWindow().getDecorView());
        setWhiteTitleBar(getResources().getString(R.string.character_set));
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));

        // Style is preselected, so btn_sure shows the photo dialog unless the user switches to the
        // head-cartoon option.
        rbStyle.setChecked(true);
        // Loads the quota label and mInfoBean, with a progress dialog shown until the request
        // finishes.
        getPayMsg();
    }

    @OnClick({R.id.tv_cartoon_num, R.id.btn_sure})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cartoon_num:
                // Started with request code 2222 so that returning from the upgrade screen reaches
                // onActivityResult.
                startActivityForResult(new Intent(this, WallUpgradeActivity.class), 2222);
                break;

            case R.id.btn_sure:
                // Remaining conversions are the allowed count minus the used count; for example 5
                // allowed and 5 used gives 0, which sends the user to the upgrade screen below.
                int size = 0;
                if (mInfoBean != null) {
                    size = mInfoBean.getTurnCartoonSize() - mInfoBean.getUseCartoon();
                }
                // If the quota has not loaded yet (mInfoBean null), this check is skipped and the
                // user continues.
                if (mInfoBean != null && size <= 0) {
                    startActivity(new Intent(this, WallUpgradeActivity.class));
                    return;
                }
                // The head-cartoon option bypasses the photo dialog and opens CartoonPhotoActivity
                // instead.
                if (rbHeadCartoon.isChecked()) {
                    Intent intent = new Intent(this, CartoonPhotoActivity.class);
                    intent.putExtra("isMainStyleBg", true);//是个人中心的风格设置
                    startActivity(intent);
                    return;
                }

                String[] sexStr = getResources().getStringArray(R.array.select_cartoon_photo_options);
                // The position passed back selects the action: 0 takes a photo, 1 picks one, and 2
                // resets the main interface to type 0 without any photo.
                final BaseFromBottomDialog dialog_photo = new BaseFromBottomDialog(this, sexStr, position -> {
                    if (position == 0) {
                        // Going through the dispatcher means takePhoto runs only once the camera
                        // permission is held.
                        CartoonSettingActivityPermissionsDispatcher.takePhotoWithPermissionCheck(CartoonSettingActivity.this);
                    } else if (position == 1) {
                        CartoonSettingActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(CartoonSettingActivity.this);
                    } else if (position == 2) {
                        updateUserMainInterface(0);
                    }
                });
                dialog_photo.show();
                break;
        }
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        // The URI is kept in a field because the camera result arrives later in onActivityResult,
        // which reads the file path from it.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(CartoonSettingActivity.this, 1);
        CameraUtil.captureImage(CartoonSettingActivity.this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        // The denial and never-ask handlers make the same settings-dialog call with the same
        // arguments, so both outcomes end at the same prompt.
        JumpPermissionManagement mJumpPermissionManagement = new JumpPermissionManagement();
        mJumpPermissionManagement.showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        JumpPermissionManagement mJumpPermissionManagement = new JumpPermissionManagement();
        mJumpPermissionManagement.showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        // onActivityResult reads the chosen image path from this result's "images" extra.
        startActivityForResult(new Intent(this, CartoonPickerActivity.class), REQUEST_CODE_PICK_PHOTO);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        JumpPermissionManagement mJumpPermissionManagement = new JumpPermissionManagement();
        mJumpPermissionManagement.showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        JumpPermissionManagement mJumpPermissionManagement = new JumpPermissionManagement();
        mJumpPermissionManagement.showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results other than RESULT_OK are ignored, and request codes without a case fall
        // through with no action.
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CROP_PHOTO:// 拍照
                if (resultCode == RESULT_OK) {
                    if (mNewPhotoUri != null) {
                        // The file is rebuilt from the saved URI's path; if the URI is null, a
                        // failure toast is shown instead.
                        File file = new File(mNewPhotoUri.getPath());
                        // 通知图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.parse("file://" + file.getAbsolutePath()));
                        sendBroadcast(scannerIntent);
                        startCartoonStyleActivity(file.getPath());
                    } else {
                        showToast(getResources().getString(R.string.c_photo_album_failed));
                    }
                }
                break;
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Only a null data intent shows the toast; a missing "images" extra yields
                        // null, which is still passed on.
                        startCartoonStyleActivity(data.getStringExtra("images"));
                    } else {
                        ToastUtil.showToast(this, R.string.c_photo_album_failed);
                    }
                }
                break;
            case 2222:
                // The quota is reloaded on any return from the upgrade screen, whatever resultCode
                // is.
                getPayMsg();
                break;

        }
    }

    /**
     * 进入风格选择界面
     *
     * @param path 图片路径
     */
    private void startCartoonStyleActivity(String path) {
        // CartoonStyleActivity receives the image path under the same "images" key that the picker
        // result used.
        Intent intent = new Intent(this, CartoonStyleActivity.class);
        intent.putExtra("images", path);
        startActivity(intent);
    }

    /**
     * Posts the chosen main-interface type; on success it saves the type to the local user record
     * and to coreManager, posts EventPlayVideo and closes this screen.
     */
    private void updateUserMainInterface(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("updateType", "" + type);

        HttpUtils.post().url(coreManager.getConfig().UPDATE_USER_PURIKURA_MAININTERFACE)
                .params(params)
                .build()
                .execute(new ListCallback<Object>(Object.class) {
                             @Override
                             public void onResponse(ArrayResult<Object> result) {
                                 if (Result.checkSuccess(mContext, result)) {
                                     // The user is re-read from the local database by the current
                                     // user ID, changed and written back; coreManager's cached
                                     // self is replaced only if that write succeeds.
                                     User user = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
                                     user.setMainInterface(type);
                                     if (UserDao.getInstance().updateByUser(user)) {
                                         coreManager.setSelf(user);
                                     }
                                     // The event is posted and the screen finished even when the
                                     // database write returned false.
                                     EventBus.getDefault().post(new EventPlayVideo());
                                     finish();
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e) {

                             }
                         }
                );
    }

    private void getPayMsg() {
        // The progress dialog is dismissed in both callbacks, before the success check, so it also
        // closes on failed responses.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("upgradeType", "1");
        HttpUtils.post().url(coreManager.getConfig().UPGRADE_GET_UPGRADE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {
                             @Override
                             public void onResponse(ObjectResult<UpgradeInfo> result) {
                                 DialogHelper.dismissProgressDialog();
                                 if (Result.checkSuccess(mContext, result)) {
                                     UpgradeInfo data = result.getData();
                                     // An empty body or an empty info list leaves mInfoBean and
                                     // the label as they were.
                                     if (data == null) {
                                         return;
                                     }
                                     List<UpgradeInfo.DataInfoBean> dataInfo = data.getDataInfo();
                                     if (dataInfo != null && !dataInfo.isEmpty()) {
                                         // Only the first entry is used.
                                         UpgradeInfo.DataInfoBean dataInfoBean = dataInfo.get(0);
                                         mInfoBean = dataInfoBean;
                                         // For example 10 allowed and 3 used gives 7, shown in the
                                         // first color; 0 or below uses the other color, and
                                         // btn_sure then opens the upgrade screen.
                                         int size = dataInfoBean.getTurnCartoonSize() - dataInfoBean.getUseCartoon();
                                         String text = getResources().getString(R.string.cartoon_residue_size, size);
                                         if (size > 0) {
                                             tvCartoonNum.setTextColor(Color.parseColor("#0CCE63"));
                                         } else {
                                             tvCartoonNum.setTextColor(Color.parseColor("#FF6040"));
                                         }
                                         tvCartoonNum.setText(text);

                                     }

                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e) {
                                 DialogHelper.dismissProgressDialog();
                             }
                         }

                );
    }


    /**
     * 根据特殊转换规则转换
     *
     * @param s 待转换的字符串
     * @return 转换后的字符串
     */
    public String smartRepeat(String s) {
        // Expands k[...] groups. "3[a]2[bc]" gives "aaabcbc", and nested "2[3[a]]" gives "aaaaaa".
        // Letters are written as they come, and a ']' replaces its group with the expansion.
        String str = s;
        // Null input is returned as is.
        if (str == null) {
            return s;
        }
        //字符串只有一个字符时原样返回
        if (str.length() == 1) {
            return s;
        }
        // allString is the output so far and keeps an unmatched '[' for every open group; list is
        // a stack of pending repeat counts, innermost on top; itemS holds the unit repeated at a
        // ']'.
        StringBuilder allString = new StringBuilder();
        List<Integer> list = new ArrayList<>();
        StringBuilder itemS = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each character is tested alone, so each digit 1 to 9 is pushed on its own; '0', and
            // any character that is not a letter or bracket, adds nothing.
            if (Pattern.compile("^[1-9]*$").matcher(String.valueOf(c)).matches()) {
                //是数字
                list.add(Integer.valueOf(String.valueOf(c)));
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                //是字母
                allString.append(c);
            }
            if (c == '[') {
                allString.append('[');
            }
            if (c == ']') {
                // The text after the group's '[', including any already expanded inner groups,
                // becomes the repeated unit.
                int i1 = allString.toString().lastIndexOf('[');
                if (itemS.toString().length() == 0) {
                    itemS.append(allString.substring(i1 + 1, allString.toString().length()));
                }
                // Deleting from the last '[' to the end removes the marker and the unit, so the
                // expansion takes their place; in "2[3[a]]" the first ']' turns "[[a" into "[aaa".
                allString.delete(i1, allString.toString().length());
                // The count popped is the one pushed most recently, matching the innermost open
                // group; a ']' with no count left, or with no '[' before it, throws.
                int j = list.get(list.size() - 1);
                list.remove(list.size() - 1);
                for (int k = 0; k < j; k++) {
                    allString.append(itemS.toString());
                }
                // itemS is cleared so the next ']' takes its unit fresh from allString.
                itemS.delete(0, itemS.toString().length());
            }
        }
        //得到最终的字符串
        str = allString.toString();
        return str;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the answer lets the dispatcher run the photo action or pick a denial handler.
        CartoonSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

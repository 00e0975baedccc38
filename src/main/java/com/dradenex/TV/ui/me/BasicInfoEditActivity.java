/*
 * Edits the signed-in user's profile: avatar, nickname, sex and description. onCreate prefills the
 * form from coreManager.getSelf(). Tapping the avatar row opens a bottom sheet whose first option
 * takes a photo and whose other options pick one from the album; each choice goes through a
 * permission-checking dispatcher. The chosen image returns in onActivityResult and is uploaded at
 * once on its own request, while the save button sends the text fields and sex to the user-update
 * endpoint. Either success sets RESULT_OK, but only a successful save also finishes the screen.
 */
package com.dradenex.TV.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.event.EventAvatarUploadSuccess;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * 编辑个人信息：头像（拍照或相册）、昵称、性别、个性签名；保存后返回 RESULT_OK
 */
public class BasicInfoEditActivity extends BaseActivity {
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private ImageView mAvatarImg;
    private EditText mNickNameEdit;
    private EditText mDescriptionEdit;
    private RadioGroup mSexRg;
    /**
     * Target file for the camera capture. It is kept across recreation via onSaveInstanceState, so
     * the capture result can still be resolved if the activity was destroyed while the camera was
     * open.
     */
    private Uri mNewPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a pending capture result still finds its file Uri.
        if (savedInstanceState != null) {
            mNewPhotoUri = savedInstanceState.getParcelable("newPhotoUri");
        }
        setContentView(R.layout.activity_basic_info_edit);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.basic_info);
        mAvatarImg = findViewById(R.id.avatar_img);
        mNickNameEdit = findViewById(R.id.nick_name_edit);
        mDescriptionEdit = findViewById(R.id.description_edit);
        mSexRg = findViewById(R.id.sex_rg);
        User self = coreManager.getSelf();
        AvatarHelper.getInstance().displayAvatar(self.getUserId(), mAvatarImg, false);
        mNickNameEdit.setText(self.getNickName());
        mDescriptionEdit.setText(self.getDescription());
        // Sex 0 selects the girl button and any other value selects the boy button. save() writes
        // the reverse mapping: girl is 0, anything else is 1.
        mSexRg.check(self.getSex() == 0 ? R.id.sex_girl_rb : R.id.sex_boy_rb);
        findViewById(R.id.avatar_rl).setOnClickListener(v -> new BaseFromBottomDialog(this,
                getResources().getStringArray(R.array.avatar_options), position -> {
            // Position 0 is the first entry of avatar_options. Every other position is treated as
            // picking from the album.
            if (position == 0) {
                BasicInfoEditActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
            } else {
                BasicInfoEditActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
            }
        }).show());
        findViewById(R.id.save_btn).setOnClickListener(v -> save());
    }

    void takePhoto() {
        // The output Uri is created and stored before launching the camera, because the camera
        // writes into it and onActivityResult reads its path back.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("newPhotoUri", mNewPhotoUri);
    }

    void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * Toasts the camera string. The never-ask variant below shows the same message.
     */
    void showDeniedForCamera() {
        ToastUtil.showToast(this, getString(R.string.camera));
    }

    void showNeverAskForCamera() {
        showDeniedForCamera();
    }

    /**
     * Same pattern for the album: toasts the storage string, reused by its never-ask variant.
     */
    void showDeniedForAblum() {
        ToastUtil.showToast(this, getString(R.string.storage));
    }

    void showNeverAskForAblum() {
        showDeniedForAblum();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the dispatcher that issued the permission request from the
        // bottom-sheet choice.
        BasicInfoEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or album returns are ignored silently, with no toast.
        if (resultCode != RESULT_OK) return;
        String path = null;
        // A capture result with no saved Uri leaves path null and ends in the failure toast. An
        // unexpected request code with RESULT_OK does the same.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO && mNewPhotoUri != null) {
            path = mNewPhotoUri.getPath();
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            path = CameraUtil.parsePickImageResult(data);
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(this, R.string.c_photo_album_failed);
        } else {
            uploadAvatar(new File(path));
        }
    }

    /**
     * Uploads the file as multipart field file1 together with the user id. The progress dialog is
     * dismissed on every outcome, including a missing file.
     */
    private void uploadAvatar(File file) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        String userId = coreManager.getSelf().getUserId();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        try {
            // Throws FileNotFoundException when the file does not exist, which stops the upload
            // before any request is sent.
            params.put("file1", file);
        } catch (FileNotFoundException e) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(this, R.string.upload_failed);
            return;
        }
        new AsyncHttpClient().post(coreManager.getConfig().AVATAR_UPLOAD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.dismissProgressDialog();
                Result result = null;
                try {
                    // The body is parsed leniently: unparsable JSON leaves result null, and that
                    // counts as a failure.
                    result = JSON.parseObject(new String(responseBody), Result.class);
                } catch (Exception ignored) {
                }
                // Success needs all three conditions: HTTP 200, a parsed body and resultCode 1.
                // For example, a 200 with resultCode 0 still shows upload_failed.
                if (statusCode == 200 && result != null && result.getResultCode() == 1) {
                    ToastUtil.showToast(mContext, R.string.upload_successful);
                    // Refreshes the cached avatar for this user before redisplaying it, then
                    // notifies other screens through EventBus. The screen stays open so the user
                    // can still save text edits.
                    AvatarHelper.updateAvatar(userId);
                    AvatarHelper.getInstance().displayAvatar(userId, mAvatarImg, false);
                    EventBus.getDefault().post(new EventAvatarUploadSuccess(true));
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.showToast(mContext, R.string.upload_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(mContext, R.string.upload_failed);
            }
        });
    }

    private void save() {
        String nickName = mNickNameEdit.getText().toString().trim();
        // An empty or whitespace-only nickname stops the save with a toast. The description may be
        // empty.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(this, R.string.nickname_empty);
            return;
        }
        String description = mDescriptionEdit.getText().toString().trim();
        int sex = mSexRg.getCheckedRadioButtonId() == R.id.sex_girl_rb ? 0 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("nickName", nickName);
        params.put("sex", String.valueOf(sex));
        params.put("description", description);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // Local state changes only after the server confirms. The cached user
                            // is updated, persisted with UserDao and stored back through setSelf
                            // so later reads see the new values.
                            User self = coreManager.getSelf();
                            self.setNickName(nickName);
                            self.setSex(sex);
                            self.setDescription(description);
                            UserDao.getInstance().updateByUser(self);
                            coreManager.setSelf(self);
                            ToastUtil.showToast(mContext, R.string.update_success);
                            setResult(RESULT_OK);
                            finish();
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

/*
 * Form for writing a room notice with text, an optional picture, a folder and download and
 * visibility flags. Picking an image uploads it at once and stores the returned URL in picUrl, and
 * the folder choice arrives as a GroupNoticeV2 event that sets folderId. Both buttons call
 * isOKPut, which rebuilds params from the current state. The create button then posts it through
 * putGroupNotice. The sync button instead forwards the map to the synchronization screen. The host
 * must be a CreateGroupNoticeActivity, whose roomId, parentId, inside and type are read here.
 */
package com.dradenex.TV.zx.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;

public class GroupNoticeImageFragment extends EasyFragment {

    @BindView(R.id.selectFolder)
    View selectFolder;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.fl_add_img)
    FrameLayout fl_add_img;
    @BindView(R.id.fl_img_content)
    FrameLayout fl_img_content;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.cb_public_display)
    CheckBox cb_public_display;
    @BindView(R.id.allow_download)
    CheckBox cbAllowDownload;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.btn_create_syn)
    Button btn_create_syn;
    @BindView(R.id.input_des_xz)
    TextView input_des_xz;
    /**
     * Only the capture and pick codes are handled in onActivityResult; a result with any other
     * code is ignored.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 20;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_SET_ACCOUNT = 5;


    private File mCurrentFile;
    private Uri mNewPhotoUri;
    /**
     * This defaults to true, which isOKPut sends as isPublic "0".
     */
    private boolean isPublic = true;

    /**
     * isCheck drives isMemberDownload and isChecktwo drives isWatchDownload; a true flag is sent
     * as "0".
     */
    private boolean isCheck;
    private boolean isChecktwo;
    private EnterpriseAddDialog enterpriseAddDialog;
    /**
     * A new map is built on each isOKPut call; the sync button then adds parentId and folderId to
     * it before passing it on.
     */
    private HashMap<String, String> params;

    /**
     * folderId stays empty until a GroupNoticeV2 event arrives, and both submit paths refuse to
     * continue while it is empty.
     */
    private String folderId = "";
    // 上传后的图片，随公告发送（noticePic）
    private String picUrl;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean view) {
        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast assumes the host is a CreateGroupNoticeActivity; the instanceof check
                // below does not protect it.
                RoomFolderListActivity.start(getContext(), coreManager.getConfig().ROOMNOTICELIST_V2, ((CreateGroupNoticeActivity) getActivity()).roomId, 4);
            }
        });
        if (getActivity() instanceof CreateGroupNoticeActivity) {
            CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
            inside = activity.inside;
            type = activity.type;
            // For example, type 12 with inside 0 shows a single member-download box and hides the
            // public display box; every other case shows both.
            if (type >= 11 && inside == 0) {
                cbAllowDownload.setText("允许群员下载");
                cb_public_display.setVisibility(View.GONE);
            } else {
                cbAllowDownload.setText("允许下载");
                cb_public_display.setVisibility(View.VISIBLE);
            }
        }
        // The fragment is registered here and unregistered in onDestroy, so folder events are
        // received for the fragment's lifetime.
        EventBus.getDefault().register(this);
        fl_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing the image restores the add tile and clears picUrl, so the next submit
                // carries no noticePic.
                fl_add_img.setVisibility(View.VISIBLE);
                fl_img_content.setVisibility(View.GONE);

                iv_image.setBackground(null);
                picUrl = null;

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Buttons are enabled on raw length but the counter shows trimmed length, so text
                // of only spaces enables submit while the counter shows 0.
                if (s.length() > 0) {
                    input_des_xz.setText("" + s.toString().trim().length());
                    btn_create_syn.setEnabled(true);
                    btn_create_group.setEnabled(true);
                } else {
                    input_des_xz.setText("" + 0);
                    btn_create_syn.setEnabled(false);
                    btn_create_group.setEnabled(false);
                }
            }
        });
        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With false, the map is filled but nothing is posted.
                isOKPut(false);
                // isOKPut stopped before filling the map (sensitive word)
                if (!params.containsKey("roomId")) {
                    return;
                }
                if (TextUtils.isEmpty(folderId)) {
                    ToastUtil.showToast(getContext(), "请选择文件夹");
                    return;
                }
                Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                // parentId and folderId are added only on this path; the direct post adds folderId
                // and access_token inside putGroupNotice instead.
                params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                params.put("folderId", folderId);
                intent.putExtra("map", params);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOKPut(true);
            }
        });


        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In this mode one checkbox sets both flags, so checking it allows both member and
                // watch downloads.
                if (type >= 11 && inside == 0) {
                    isCheck = isChecked;
                    isChecktwo = isChecked;

                } else {
                    // The dialog opens only when the box is checked. Unchecking clears isCheck and
                    // isChecktwo.
                    if (isChecked) {
                        enterpriseAddDialog = new EnterpriseAddDialog(getActivity(), new EnterpriseAddDialog.SelectCheckBoxInterface() {
                            @Override
                            public void setCheckBoxInterface(boolean selectCheck, boolean selectCheckTwo) {
                                isCheck = selectCheck;
                                isChecktwo = selectCheckTwo;
                                if (isChecktwo) {
                                    cb_public_display.setChecked(true);
                                }
                            }
                        });
                        // The content is measured with unspecified specs before the drop-down is
                        // shown.
                        enterpriseAddDialog.getContentView().measure(0, 0);
                        enterpriseAddDialog.showAsDropDown(cbAllowDownload);

                    } else {
                        // Unchecking clears both flags, so a later dialog choice is needed to
                        // allow downloads again.
                        isCheck = false;
                        isChecktwo = false;
                    }
                }



            }
        });
        cb_public_display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking makes isOKPut send isPublic "1".
                isPublic = isChecked;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 message) {
        folderId = message.folderId;
    }

    /**
     * Any earlier params map is replaced first, so a sensitive-word stop leaves an empty map, and
     * the sync button checks for that through the missing roomId.
     */
    private void isOKPut(boolean is) {
         params = new HashMap<>();

        String replaceAll = et_content.getText().toString();
        if (StringUtils.isNotNull(replaceAll)) {
            // Spaces are removed before the check, so a word split by spaces is still found.
            boolean contains = SensitiveWordsUtils.contains(replaceAll.replace(" ",""));
            if (contains) {
                ToastUtil.showToast(mContext, "您输入的公告内容包含敏感词，请重新输入！");
                changeTextColor(replaceAll, et_content);

                return;
            }
        }

        // Empty text is left out of the map instead of being sent as an empty value.
        if (!TextUtils.isEmpty(replaceAll)) {
            params.put("text", replaceAll);
        }
        params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
        // Each flag is sent inverted, as "0" when allowed and "1" when not.
        if (isCheck) {
            params.put("isMemberDownload", 0 + "");
        } else {
            params.put("isMemberDownload", 1 + "");
        }
        if (isChecktwo) {
            params.put("isWatchDownload", 0 + "");
        } else {
            params.put("isWatchDownload", 1 + "");
        }
        if (isPublic) {
            params.put("isPublic", 0 + "");
        } else {
            params.put("isPublic", 1 + "");
        }
        // noticePic is included only after a successful upload; a failed or removed image leaves
        // picUrl null.
        if (picUrl != null) {
            params.put("noticePic", picUrl);
        }
        if (is) {
            putGroupNotice(params);
        }
    }

    public int inside = 0;
    public int type;

    /**
     * Refuses to post without a folder. Otherwise it adds folderId and the access token and posts
     * to OFFICIALNOTICE.
     */
    private void putGroupNotice(Map<String, String> params) {
        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.showToast(getContext(), "请选择文件夹");
            return;
        }
        params.put("folderId", folderId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().OFFICIALNOTICE)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // On success the host activity closes; on failure the server message
                            // is shown and the form stays open.
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getActivity(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getContext(), 1);
        CameraUtil.captureImage(getActivity(), mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        // The picked image comes back under REQUEST_CODE_PICK_CROP_PHOTO and is read from the
        // result intent.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CROP_PHOTO:
                // A cancelled capture or pick does nothing; the error toast appears only when
                // RESULT_OK comes with no URI or data.
                if (resultCode == Activity.RESULT_OK) {
                    if (mNewPhotoUri != null) {
                        mCurrentFile = new File(mNewPhotoUri.getPath());
                        uploadAvatar(mCurrentFile);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                    }
                }
                break;
            case REQUEST_CODE_PICK_CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mCurrentFile = new File(CameraUtil.parsePickImageResult(data));
                        uploadAvatar(mCurrentFile);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                    }
                }
                break;
        }
    }


    // 显示选中的图片
    private void uploadAvatar(File avatarFile) {
        // A missing file is dropped silently, with no toast and no change to the form.
        if (!avatarFile.exists()) {
            return;
        }

        fl_add_img.setVisibility(View.GONE);
        fl_img_content.setVisibility(View.VISIBLE);
        // The preview is shown from the local path before the upload finishes, and onFail undoes
        // it.
        AvatarHelper.getInstance().displayUrl(avatarFile.toString(), iv_image);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        // The upload takes a single-element list of paths, and onSuccess stores the returned
        // string as picUrl.
        new UploadTask(mContext, Collections.singletonList(avatarFile.getPath()), coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String urls) {
                DialogHelper.dismissProgressDialog();
                picUrl = urls;
            }

            @Override
            public void onFail() {
                // On failure the form goes back to its no-image state and picUrl is cleared, so a
                // submit does not send a stale URL.
                DialogHelper.dismissProgressDialog();
                fl_add_img.setVisibility(View.VISIBLE);
                fl_img_content.setVisibility(View.GONE);
                iv_image.setBackground(null);
                picUrl = null;
                ToastUtil.showToast(mContext, "图片上传失败");
            }
        }).execute();

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_image;
    }

}

/*
 * Builds the text-and-image notice form inside CreateGroupNoticeActivity, reading the host's
 * roomId and parentId by casting the activity. The user types text and may pick a gallery image.
 * uploadAvatar compresses that image with Luban, uploads it through UploadTask and keeps the
 * returned address in logoUrl. The target folder arrives over EventBus in helloEventBus. isOKPut
 * gathers the text, roomId, download and public flags and the image address into the shared params
 * map. The create button posts that map through putGroupNotice, while the sync button forwards it
 * to GroupHierarchySynchronizationActivity, and isOk enables both buttons once text or an image is
 * present.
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
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LogUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 创建公告Fragment
 */
public class GroupNoticeCommunityImageFragment extends EasyFragment {
    /**
     * onActivityResult matches results against the capture and pick codes declared here.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 20;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_SET_ACCOUNT = 5;
    @BindView(R.id.fl_add_img) FrameLayout fl_add_img;
    @BindView(R.id.fl_img_content) FrameLayout fl_img_content;
    @BindView(R.id.et_content) EditText et_content;
    @BindView(R.id.iv_image) ImageView iv_image;
    @BindView(R.id.iv_del) ImageView iv_del;
    @BindView(R.id.btn_create_syn) Button btn_create_syn;
    @BindView(R.id.btn_create_group) Button btn_create_group;
    @BindView(R.id.input_des_xz) TextView input_des_xz;
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.cb_allow_download) CheckBox cbAllowDownload;
    @BindView(R.id.cb_public_display) CheckBox cb_public_display;
    @BindView(R.id.tv_choose) TextView tv_choose;
    /**
     * Address returned by UploadTask for the uploaded image; null means no image, which isOk and
     * isOKPut both test, and the delete button sets it back to null.
     */
    private String logoUrl;
    /**
     * Target URI of a camera capture, kept in a field because onActivityResult reads the saved
     * file's path from it rather than from the result intent.
     */
    private Uri mNewPhotoUri;
    private File mCurrentFile;
    /**
     * Request fields rebuilt by every isOKPut call; the sync button adds parentId and folderId to
     * the fresh map before handing it on.
     */
    private HashMap<String, String> params;
    /**
     * Created lazily on the first toggle of cbAllowDownload and reused afterwards, so its
     * selections persist between openings.
     */
    private EnterpriseAddDialog enterpriseAddDialog;
    /**
     * Set only from the dialog callback; isOKPut turns them into the isMemberDownload and
     * isWatchDownload fields.
     */
    boolean isCheck;
    boolean isChecktwo;
    /**
     * Follows cb_public_display; it starts true, so isPublic is sent as "0" unless the box is
     * unchecked.
     */
    private boolean isPublic = true;
    @BindView(R.id.selectFolder) View selectFolder;
    /**
     * Folder delivered by helloEventBus; while it stays empty, putGroupNotice refuses to post.
     */
    private String folderId = "";


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_image_community;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be CreateGroupNoticeActivity, otherwise it throws
                // ClassCastException; isOKPut and the sync button rely on the same cast.
                CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
                // No request code is used here; the folder fields change only when helloEventBus
                // receives a GroupNoticeV2.
                RoomFolderListActivity.start(getContext(), coreManager.getConfig().ROOMNOTICELIST_V2, activity.roomId, 4);
            }
        });
        // Registered here and unregistered in onDestroy, so helloEventBus can receive folder
        // events for the fragment's whole lifetime.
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
                // Restores the no-image state: shows the add tile, hides the preview, clears
                // logoUrl and resets the hint and the "/500" counter suffix.
                fl_add_img.setVisibility(View.VISIBLE);
                fl_img_content.setVisibility(View.GONE);
                iv_image.setBackground(null);
                logoUrl = null;

                et_content.setHint(getString(R.string.input_number_community_max));
                et_content.setMaxEms(500);
                tvNum.setText("/500");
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
                if (s.length() > 0) {
                    // The counter shows the trimmed length, so "  ab " displays 2; both branches
                    // re-run isOk so the buttons follow the text.
                    input_des_xz.setText("" + s.toString().trim().length());
                    isOk();
                } else {
                    input_des_xz.setText("0");
                    isOk();
                }
            }
        });

        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds params without posting, then adds parentId and folderId; unlike
                // putGroupNotice this path does not require a folder, so an empty folderId is
                // forwarded as it is.
                isOKPut(false);
                Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                params.put("folderId", folderId);
                // HashMap is Serializable, so the whole map travels as the "map" extra.
                intent.putExtra("map", params);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes isOKPut go on to putGroupNotice.
                isOKPut(true);
            }
        });
        //设置群参数
        cbAllowDownload.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                cbAllowDownload.setChecked(false);
                cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
            }else{
                cbAllowDownload.setChecked(true);
                cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
            }
            // The callback stores both choices and shows the selected icon if either is set;
            // choosing the second option also checks cb_public_display, whose listener then sets
            // isPublic to true.
            if (enterpriseAddDialog == null) {
                enterpriseAddDialog = new EnterpriseAddDialog(getActivity(),
                        new EnterpriseAddDialog.SelectCheckBoxInterface() {

                            @Override
                            public void setCheckBoxInterface(boolean isCheckfirst, boolean isCheck2) {
                                isCheck = isCheckfirst;
                                isChecktwo = isCheck2;
                                if (isCheck || isChecktwo) {
                                    cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                                } else {
                                    cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                                }
                                if (isCheck2) {
                                    cb_public_display.setChecked(true);
                                }
                            }
                        });
                // Measuring with unspecified specs gives the content view a size before the first
                // showAsDropDown anchors it under the checkbox.
                enterpriseAddDialog.getContentView().measure(0, 0);
            }
            enterpriseAddDialog.showAsDropDown(cbAllowDownload);
        });
        //公开群参数
        cb_public_display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when the dialog callback checks the box, so isPublic stays in step
                // with it.
                isPublic = isChecked;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates tv_choose; the stored folderId is read by both
     * submit paths.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)//在主线程执行
    public void helloEventBus(GroupNoticeV2 mes) {
        folderId = mes.folderId;
        tv_choose.setText(mes.folderName);
    }

    private void isOKPut(boolean isFile) {
        // A new map on every call, so a value from an earlier attempt, such as noticePic after the
        // image was deleted, does not carry over; empty text is left out entirely.
        params = new HashMap<>();
        String content = et_content.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            params.put("text", content);
        }
        params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
        // A selected option is sent as "0" and an unselected one as "1"; for example, isCheck true
        // and isChecktwo false give isMemberDownload=0 and isWatchDownload=1.
        if (isCheck) {
            params.put("isMemberDownload", "0");
        } else {
            params.put("isMemberDownload", "1");
        }

        if (isChecktwo) {
            params.put("isWatchDownload", "0");
        } else {
            params.put("isWatchDownload", "1");
        }
        //公开
        if (isPublic) {
            params.put("isPublic", "0");
        } else {
            params.put("isPublic", "1");
        }
        if (logoUrl != null) {
            params.put("noticePic", logoUrl);
        }
        if (isFile) {
            putGroupNotice(params);
        }
    }


    private void putGroupNotice(Map<String, String> params) {
        // Stops with a toast until a folder is chosen; otherwise it adds folderId and the session
        // access token and posts to OFFICIALNOTICE.
        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.showToast(getContext(), "请选择文件夹");
            return;
        }
        params.put("folderId", folderId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().OFFICIALNOTICE).params(params).build().execute(new BaseCallback<String>(String.class) {

            @Override
            public void onResponse(ObjectResult<String> result) {
                DialogHelper.dismissProgressDialog();
                // On success the host activity closes; otherwise the server's message is shown and
                // the form stays open for another try.
                if (Result.checkSuccess(mContext, result)) {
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
        // The URI is stored before the camera starts so the capture branch of onActivityResult can
        // locate the saved file.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getContext(), 1);
        CameraUtil.captureImage(getActivity(), mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        // Passes the fragment itself with the pick code, which onActivityResult matches.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues, so cancelled results are dropped silently; a missing URI or
        // intent shows the album-failed toast.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    uploadAvatar(mCurrentFile);
                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    mCurrentFile = new File(CameraUtil.parsePickImageResult(data));
                    uploadAvatar(mCurrentFile);
                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }
            }
        }

    }

    private void uploadAvatar(final File file) {
        // A path that no longer points to an existing file is ignored without feedback.
        if (!file.exists()) {
            return;
        }
        LogUtils.log("压缩前，原图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
        // ignoreBy(30) sets the size below which Luban leaves the image as it is. The upload
        // starts only from Luban's onSuccess, so the progress dialog opened in onStart stays up
        // until the upload succeeds or fails, or until compression errors.
        Luban.with(getContext())
                .load(file)
                .ignoreBy(30)
                // 设置压缩监听
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                        DialogHelper.showDefaulteMessageProgressDialog(mContext);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
                        List<String> filePaths = new ArrayList<>();
                        filePaths.add(file.getPath());
                        new UploadTask(mContext, filePaths, coreManager, new UploadTask.OnUploadListener() {
                            @Override
                            public void onSuccess(String urls) {
                                LogUtils.log("上传图片成功：" + urls);
                                DialogHelper.dismissProgressDialog();
                                // The uploaded address is what gets sent as noticePic, while the
                                // preview is drawn from the local compressed file.
                                logoUrl = urls;

                                fl_add_img.setVisibility(View.GONE);
                                fl_img_content.setVisibility(View.VISIBLE);
                                AvatarHelper.getInstance().displayUrl(file.toString(), iv_image);

                                //可以直接点击btton
                                isOk();
                            }

                            @Override
                            public void onFail() {
                                // On failure only the dialog closes; the previous logoUrl and
                                // preview stay unchanged.
                                DialogHelper.dismissProgressDialog();
                            }
                        }).execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtil.showToast(mContext, getResources().getString(R.string.compre_failure));
                        DialogHelper.dismissProgressDialog();
                    }
                }).launch();


    }

    /**
     * The buttons are disabled only when there is neither an uploaded image nor any text;
     * whitespace counts as text here because the untrimmed value is tested.
     */
    private void isOk() {
        if (logoUrl == null && TextUtils.isEmpty(et_content.getText())) {
            btn_create_group.setEnabled(false);
            btn_create_syn.setEnabled(false);
        } else {
            btn_create_group.setEnabled(true);
            btn_create_syn.setEnabled(true);
        }
    }
}

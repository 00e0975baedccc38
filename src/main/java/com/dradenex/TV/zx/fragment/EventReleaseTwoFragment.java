/*
 * Second page of publishing a group notice: the user attaches one file, picture or compressed
 * video, chooses a folder, sets download and visibility flags, and posts everything as a form.
 * Each picker uploads through UploadTask and stores the returned server URL in filePathes,
 * imagePath or videoPath. The local choice (filePath, imageList, videoPath) feeds changOk, which
 * enables the publish button and posts an EventCreateGroupFriend ready flag on EventBus. The
 * folder id arrives as a GroupNoticeV2 event. putOKRelease builds the form with setHashData and
 * then posts it. EventBus registration lasts from onActivityCreated to onDestroy, so both
 * subscribers only fire in that window.
 */
package com.dradenex.TV.zx.fragment;

import Jni.VideoUitls;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.event.EventCreateGroupFriend;
import com.dradenex.TV.bean.event.MessageLocalVideoFile;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.XfileUtils;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.RecorderUtils;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.VideoCompressUtil;
import com.dradenex.TV.util.log.FileUtils;
import com.dradenex.TV.video.ChatVideoPreviewActivity;
import com.dradenex.TV.view.ChatImageView;
import com.dradenex.TV.view.SelectFileNoticeDialog;
import com.dradenex.TV.zx.activity.room.EventReleaseActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.bean.GroupNotice;
import com.dradenex.TV.zx.bean.GroupResources;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.dradenex.TV.zx.util.GroupUtils;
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
import java.util.Objects;

import okhttp3.Call;

/**
 * 发布公告第二页
 */
public class EventReleaseTwoFragment extends EasyFragment {

    /**
     * Request code handed to PermissionUtil when camera or storage permission is missing before
     * the photo picker opens.
     */
    private static final int PERM_CODE_ONLY_FOR_PHOTO = 106;
    /**
     * Request code checked in onActivityResult; on that path the result data must resolve to a
     * local path through FileUtils.getPath, or a not-supported toast is shown.
     */
    private static final int REQUEST_CODE_FILE = 112;

    /* 是否公开显示 */
    private boolean isPublic = true;
    /**
     * Form sent by putOKRelease; rebuilt from scratch on every setHashData call, so no value
     * carries over between attempts.
     */
    public HashMap<String, String> params;
    @BindView(R.id.rg_group)
    RadioGroup rg_group;

    /*--------------------------------------上传----------------------------*/
    @BindView(R.id.fl_upload_file)
    FrameLayout flUploadFile;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_image_del)
    ImageView ivImageDel;

    @BindView(R.id.fl_file)
    FrameLayout flFile;
    @BindView(R.id.iv_file_image)
    ImageView ivFileImage;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.iv_file_del)
    ImageView ivFileDel;

    @BindView(R.id.cb_file)
    RadioButton cb_file;
    @BindView(R.id.cb_pic)
    RadioButton cb_pic;

    /**
     * Server URL of the uploaded file. It is set only when UploadTask succeeds, and cleared by
     * either delete button.
     */
    private String filePathes;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;

    /**
     * 选择的文件
     */
    private File filePath;
    /**
     * Mirrors the allow-download checkbox; setHashData maps true to "0" and false to "1" for
     * isMemberDownload.
     */
    public boolean isCheck;
    /**
     * Set together with isCheck from the same checkbox, so both download flags always hold the
     * same value; maps to isWatchDownload the same way.
     */
    public boolean isChecktwo;
    /**
     * Server URL of the uploaded picture, filled by the upload in onActivityResult; non-null means
     * the notice is sent with type "3".
     */
    private String imagePath;
    /**
     * Local paths returned by the photo picker; changOk treats non-null as "a picture was chosen"
     * even before its upload finishes.
     */
    private ArrayList<String> imageList;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.chat_jcvideo)
    ChatImageView chat_jcvideo;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    /**
     * Server URL of the uploaded compressed video, set only after both compression and upload
     * succeed.
     */
    private String videoPath;
    /**
     * Local path of the compressed video file; the preview click plays this local copy, not the
     * uploaded URL.
     */
    String out;
    /*--------------------------------------上传----------------------------*/

    @BindView(R.id.file_view)
    RelativeLayout collection_file;

    /**
     * 选择图片的请求码
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 111;

    private EnterpriseAddDialog enterpriseAddDialog;

    private List<GroupNoticeV2> list = new ArrayList<>();

    /**
     * Empty until a GroupNoticeV2 event arrives; putOKRelease refuses to publish while it is
     * empty.
     */
    private String folderId = "";

    @BindView(R.id.cb_allow_download)
    CheckBox cbAllowDownload;
    @BindView(R.id.cb_public_display)
    CheckBox cbPublicDisplay;
    @BindView(R.id.ll_allow_download)
    LinearLayout llAllowDownload;
    @BindView(R.id.ll_public_display)
    LinearLayout llPublicDisplay;

    @BindView(R.id.cb_allow_download_internal)
    CheckBox cbAllowDownloadInternal;
    @BindView(R.id.cb_allow_download_external)
    CheckBox cbAllowDownloadExternal;
    @BindView(R.id.cb_allow_download_onlookers)
    CheckBox cbAllowDownloadOnlookers;

    @BindView(R.id.cb_public_display_internal)
    CheckBox cbPublicDisplayInternal;
    @BindView(R.id.cb_public_display_external)
    CheckBox cbPublicDisplayExternal;
    @BindView(R.id.cb_public_display_onlookers)
    CheckBox cbPublicDisplayOnlookers;

    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    GroupResources.InformationDTO informationDTO;

    @BindView(R.id.selectFolder)
    View selectFolder;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_event_release_two;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fromInit) {
        // Listeners are attached before EventBus registration; both happen here, after the views
        // are bound.
        initEvent();
        selectFolder.setOnClickListener(v -> {
            //选择弹出
            EventReleaseActivity activity = ((EventReleaseActivity) getActivity());

            // The resource type is chosen by overwriting, so later checks win: file (1) beats
            // video (2), which beats picture (3). Example: with imagePath and filePathes both set,
            // type ends as 1 with the GETGROUPSHAREV2 URL.
            String url = "";
            int type = 0;
            if (imagePath != null) {
                type = 3;
                url = coreManager.getConfig().GETGROUPSHAREALBUMV2;
            }
            if (videoPath != null) {
                type = 2;
                url = coreManager.getConfig().GETGROUPSHAREV2;
            }
            if (filePathes != null) {
                type = 1;
                url = coreManager.getConfig().GETGROUPSHAREV2;
            }
            // Type 0 means nothing has been uploaded yet, so the folder list is not opened.
            if (type == 0) {
                ToastUtil.showToast(getContext(), "请先上传文件");
                return;
            }

            // Opens the folder list for this room, filtered by the resource type and list URL
            // chosen above.
            RoomFolderListActivity.start(getContext(), url, activity.roomId, type);
        });


        // Needed for both helloEventBus subscribers; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    private void loadData() {
        EventReleaseActivity activity = ((EventReleaseActivity) getActivity());
        GroupUtils.getOfficeToal(getContext(), activity.roomId, new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc mucm) {
                if (mucm.getNews() == null || mucm.getNews().getInformation() == null || mucm.getNews().getInformation().getResource() == null) {
                    return;
                }
                informationDTO = mucm.getNews().getInformation();
                if (informationDTO != null) {
                    if (informationDTO.getResource() != null) {
                        if (informationDTO.getType().equals("3")) {
                            imagePath = informationDTO.getResource().getoUrl();
                            etTitle.setText(informationDTO.getTitle());
                            flUploadFile.setVisibility(View.GONE);
                            flFile.setVisibility(View.GONE);
                            flImage.setVisibility(View.VISIBLE);
                            ImageLoadHelper.showImageWithSizeError(mContext, imagePath, R.mipmap.pic_error, 150, 150, ivImage);
                        } else if (informationDTO.getType().equals("1")) {
                            flImage.setVisibility(View.GONE);
                            flFile.setVisibility(View.VISIBLE);
                            flUploadFile.setVisibility(View.GONE);
                            filePathes = informationDTO.getResource().getoUrl();
                            etTitle.setText(informationDTO.getTitle());
                            int s = filePathes.lastIndexOf(".");
                            if (s != -1) {
                                s = s + 1;
                                String ext = filePathes.substring(s).toLowerCase();
                                AvatarHelper.getInstance().fillFileView(ext, ivFileImage);
                                int y = filePathes.lastIndexOf("/");
                                tvFileName.setText(filePathes.substring(y + 1).toLowerCase());
                            }

                        }
                        //填充数据
                        btn_create_group.setEnabled(true);
                        EventCreateGroupFriend mEventCreateGroupFriend = new EventCreateGroupFriend(null);
                        mEventCreateGroupFriend.setSyen(true);
                        EventBus.getDefault().post(mEventCreateGroupFriend);
                    }
                }

            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    llAllowDownload.setVisibility(View.VISIBLE);
                    llPublicDisplay.setVisibility(View.GONE);
                } else {
                    llAllowDownload.setVisibility(View.GONE);
                }
            }
        });

        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    llPublicDisplay.setVisibility(View.VISIBLE);
                    llAllowDownload.setVisibility(View.GONE);
                } else {
                    llPublicDisplay.setVisibility(View.GONE);
                }
            }
        });

        //点击时弹出选择框
        ll_content.setOnClickListener(v -> {
            // Which picker opens depends on the radio button checked at tap time; with neither
            // checked the tap does nothing.
            if (cb_file.isChecked()) {
                addFile();
            } else if (cb_pic.isChecked()) {
                addPhoto(new ArrayList<String>());
            }
        });

        // Removing the picture resets every attachment field, not only the picture ones, and shows
        // the empty upload area again.
        ivImageDel.setOnClickListener(v -> {
            flImage.setVisibility(View.GONE);
            flFile.setVisibility(View.GONE);
            flUploadFile.setVisibility(View.VISIBLE);
            imageList = null;
            filePath = null;
            filePathes = null;
            imagePath = null;
            // Re-evaluated after clearing so the publish button turns off unless something else is
            // still attached.
            changOk();
        });
        ivFileDel.setOnClickListener(v -> {
            // Deletion of the file card goes through a confirmation dialog built from a custom
            // layout; only the right-hand button actually clears state.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common03, null, false);
            builder.setView(view);
            final TextView des_tv = view.findViewById(R.id.des_tv);
            TextView left_tv = view.findViewById(R.id.left_tv);
            TextView right_tv = view.findViewById(R.id.right_tv);
            right_tv.setTextColor(Color.parseColor("#FF4646"));
            des_tv.setTextColor(Color.parseColor("#333333"));
            des_tv.setText("是否删除企业已发布的文件");
            // The dialog is shown here, before the button listeners are attached, because they
            // need the dialog reference to dismiss it.
            AlertDialog dialog = builder.show();
            left_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // Same reset as the picture delete button: all attachment fields are cleared
                    // and the upload area becomes visible.
                    flImage.setVisibility(View.GONE);
                    flFile.setVisibility(View.GONE);
                    filePathes = null;
                    imagePath = null;
                    imageList = null;
                    flUploadFile.setVisibility(View.VISIBLE);
                    filePath = null;
                    changOk();
                }
            });

            // Widens the shown dialog window to 360dp converted to pixels for this screen's
            // density.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtil.dip2px(getContext(), 360);
            dialog.getWindow().setAttributes(lp);


        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each title edit re-runs the completeness check, so clearing the title disables
                // publishing immediately.
                changOk();
            }
        });


        // Switching between file and picture mode hides any shown attachment and clears the local
        // choices imageList and filePath; the uploaded URLs in filePathes and imagePath are left
        // as they are.
        rg_group.setOnCheckedChangeListener((radioGroup, checkId) -> {
            flImage.setVisibility(View.GONE);
            flFile.setVisibility(View.GONE);
            flUploadFile.setVisibility(View.VISIBLE);
            imageList = null;
            filePath = null;
        });
        btn_create_group.setOnClickListener(v -> {
            putOKRelease();
        });

        // Toggling download permission sets both download flags to the same value and broadcasts
        // them as a GroupNotice so other listeners on EventBus can follow the choice.
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
                isChecktwo = isChecked;
                GroupNotice groupNotice = new GroupNotice();
                groupNotice.setCheck(isCheck);
                groupNotice.setChecktwo(isChecktwo);
                EventBus.getDefault().post(groupNotice);
            }
        });
        // Only tracks the flag here; setHashData turns true into isPublic "0" and false into "1".
        cbPublicDisplay.setOnCheckedChangeListener((buttonView, isChecked) -> isPublic = isChecked);

        // Plays the locally compressed video in the preview screen, using the path kept in out.
        chat_jcvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预览
                Intent intent = new Intent(mContext, ChatVideoPreviewActivity.class);
                intent.putExtra("video_file_path", out);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * 设置全部数据
     */
    public void setHashData() {
        // A fresh map is created on each call, so a call that returns early at the sensitive-word
        // check leaves a map without "title".
        params = new HashMap<>();

        //成员组内下载
        if (isCheck) {
            // Inverted encoding: a checked box is sent as "0" and an unchecked one as "1".
            params.put("isMemberDownload", "0");
        } else {
            params.put("isMemberDownload", "1");
        }

        //群聊成员外下载
        if (isChecktwo) {
            params.put("isWatchDownload", "0");
        } else {
            params.put("isWatchDownload", "1");
        }


        //公告是否公开显示
        if (isPublic) {
            params.put("isPublic", "0");
        } else {
            params.put("isPublic", "1");
        }

        // url and type are written in the order picture, video, file, so the last non-null one
        // overwrites the earlier entries. Example: imagePath and filePathes both set gives url =
        // filePathes and type = "1".
        if (imagePath != null) {
            params.put("url", imagePath);
            params.put("type", "3");// 3图片
        }

        if (videoPath != null) {
            params.put("url", videoPath);
            params.put("type", "2");// 2视频
        }

        String content = etTitle.getText().toString();
        // Spaces are removed before the sensitive-word lookup, so words split by spaces are still
        // caught. On a match the method returns before adding title, which is how putOKRelease
        // detects the rejection.
        if (StringUtils.isNotNull(content) && SensitiveWordsUtils.contains(content.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的标题包含敏感词，请重新输入！");
            return;
        }

        // An empty title is still added here; the empty case is only blocked earlier through
        // changOk disabling the button.
        params.put("title", content);


        if (filePathes != null) {
            params.put("url", filePathes);
            params.put("type", "1");// 1文件
        }

        // Added even when empty; putOKRelease checks folderId separately before sending.
        params.put("folderId", folderId);

        //添加roomid
        if (StringUtils.isNotNull(((EventReleaseActivity) getActivity()).roomId)) {
            // roomId is only sent when the host activity has a non-empty one.
            params.put("roomId", ((EventReleaseActivity) getActivity()).roomId);
        }

        // The access token of the signed-in user authenticates the post.
        params.put("access_token", coreManager.getSelfStatus().accessToken);


    }


    /**
     * 提交发布数据
     */
    public void putOKRelease() {
        // Must run first: it builds params and signals a sensitive-word rejection by leaving out
        // the title key.
        setHashData();
        // 标题含敏感词时不提交
        if (!params.containsKey("title")) {
            return;
        }
        // folderId is filled only by the GroupNoticeV2 subscriber, so the user must have picked a
        // folder first.
        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.showToast(getContext(), "请选择文件夹");
            return;
        }
        params.put("folderId", folderId);

        // Posts the whole form to the OFFICIALSYNFOR endpoint; the callback runs the UI updates
        // below.
        HttpUtils.post().url(coreManager.getConfig().OFFICIALSYNFOR)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        // On success an UpdateNotice event lets other screens refresh, and the
                        // host activity closes; getActivity is checked because the fragment may be
                        // detached by then.
                        if (Result.checkSuccess(mContext, result)) {
                            EventBus.getDefault().post(new UpdateNotice());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // A server-side rejection shows the server's own message instead of a
                            // generic error.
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


    /**
     * 选择文件
     */
    private void addFile() {
        // 选择群文件
        (new SelectFileNoticeDialog(mContext, new SelectFileNoticeDialog.OptionFileListener() {
            @Override
            public void option(List<File> file) {
                // Shows the file card in place of the upload area and hides any video preview
                // before reading the chosen file.
                flImage.setVisibility(View.GONE);
                flFile.setVisibility(View.VISIBLE);
                flUploadFile.setVisibility(View.GONE);
                rl_video.setVisibility(View.GONE);
                EventReleaseTwoFragment.this.filePath = file.get(0);
                if (file != null && file.size() > 0) {
                    // Only the first selected file is used; its extension, lowercased, picks the
                    // icon, and the name and formatted size are shown.
                    File mFile = file.get(0);
                    String path = mFile.getAbsolutePath();
                    int index = path.lastIndexOf(".");
                    if (index != -1) {
                        //获取该文件的后缀
                        String suffix = path.substring(index + 1).toLowerCase();
                        AvatarHelper.getInstance().fillFileView(suffix, EventReleaseTwoFragment.this.ivFileImage);
                    }
                    tvFileName.setText(mFile.getName());
                    tvFileSize.setText(XfileUtils.fromatSize(mFile.length()));

                    {
                        // 上传选择的文件
                        ArrayList<String> files = new ArrayList<>();
                        // The file is uploaded on its own path list, with a progress dialog held
                        // open until UploadTask reports back.
                        files.add(path);
                        DialogHelper.showDefaulteMessageProgressDialog(getContext());
                        new UploadTask(mContext, files, coreManager, new UploadTask.OnUploadListener() {
                            @Override
                            public void onSuccess(String url) {
                                LogUtils.log("上传图片成功：" + url);
                                DialogHelper.dismissProgressDialog();
                                // The server URL stored here is what setHashData later sends as
                                // url with type "1".
                                filePathes = url;
                            }

                            @Override
                            public void onFail() {
                                // A failed upload drops the local file and returns to the empty
                                // upload area, then re-checks completeness.
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(getContext(), "上传文件失败");
                                EventReleaseTwoFragment.this.filePath = null;
                                flFile.setVisibility(View.GONE);
                                flUploadFile.setVisibility(View.VISIBLE);
                                changOk();
                            }
                        }).execute();
                    }
                    // Runs right after the upload starts; filePath is already set, so the button
                    // state follows the chosen file rather than the finished upload.
                    changOk();


                }
            }

            @Override
            public void intent() {

            }
        }, 1, true)).show();
    }

    /**
     * 判断是否数据是否完整
     *
     */
    private void changOk() {
        // An empty title always disables publishing and posts a not-ready EventCreateGroupFriend,
        // whatever is attached.
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            EventCreateGroupFriend mEventCreateGroupFriend = new EventCreateGroupFriend(null);
            mEventCreateGroupFriend.setSyen(false);
            EventBus.getDefault().post(mEventCreateGroupFriend);
            btn_create_group.setEnabled(false);
            return;
        }

        // With a non-empty title, any local choice (filePath, imageList or videoPath) marks the
        // form ready.
        boolean b = false;
        if (!TextUtils.isEmpty(title) && (filePath != null || imageList != null || videoPath != null)) {
            b = true;
        }


        // Not ready only when no local choice exists and no file URL is stored either. Example:
        // title "A" with only filePathes set from an earlier upload still enables the button. The
        // button state and the posted ready flag always agree.
        if (!b && filePathes == null && imageList == null && videoPath == null) {
            btn_create_group.setEnabled(false);
            EventCreateGroupFriend mEventCreateGroupFriend = new EventCreateGroupFriend(null);
            mEventCreateGroupFriend.setSyen(false);
            EventBus.getDefault().post(mEventCreateGroupFriend);
        } else {
            EventCreateGroupFriend mEventCreateGroupFriend = new EventCreateGroupFriend(null);
            mEventCreateGroupFriend.setSyen(true);
            EventBus.getDefault().post(mEventCreateGroupFriend);
            btn_create_group.setEnabled(true);
        }

    }


    /**
     * id is passed to the picker as the current selection list; callers here always pass an empty
     * list.
     */
    private void addPhoto(ArrayList<String> id) {
        //相册
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without all three permissions it requests them and returns; the picker is not opened in
        // that call, so the user has to tap again.
        if (!PermissionUtil.checkSelfPermissions(Objects.requireNonNull(getActivity()), permissions)) {
            PermissionUtil.requestPermissions(getActivity(), PERM_CODE_ONLY_FOR_PHOTO, permissions);
        } else {
            // Opens the picker allowing one item; the result comes back to onActivityResult under
            // REQUEST_CODE_PICK_PHOTO.
            CameraUtil.pickImagesAndVideo(getActivity(), id, REQUEST_CODE_PICK_PHOTO, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 notice) {
        // Receives the folder chosen elsewhere; this is the only place folderId is set.
        folderId = notice.folderId;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageLocalVideoFile message) {
        // A local video from another screen is compressed and then uploaded; the UI only changes
        // once both steps succeed.
        compress(message.file);
    }

    private void compress(File videoFile) {
        String path = videoFile.getPath();
        DialogHelper.showMessageProgressDialog(getActivity(), MyApplication.getContext().getString(R.string.compressed));
        // A new time-based output path is made for each compression, so a later video does not
        // write over an earlier one.
        out = RecorderUtils.getVideoFileByTime();

        String cmd = RecorderUtils.ffmpegComprerssCmd(path, out);
        // The source duration is passed to the ffmpeg runner along with the command; progress
        // callbacks are ignored.
        VideoCompressUtil.exec(cmd, VideoUitls.getDuration(path), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The compression dialog is closed before the upload starts, and the upload shows
                // no dialog of its own.
                DialogHelper.dismissProgressDialog();
                ArrayList<String> files = new ArrayList<>();
                files.add(out);

                // Only the compressed file at out is uploaded, not the original.
                new UploadTask(mContext, files, coreManager, new UploadTask.OnUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        LogUtils.log("上传视频成功：" + url);
                        DialogHelper.dismissProgressDialog();
                        // After upload the picture card area is reused for the video: the image
                        // view is hidden and the video thumbnail with a play icon is shown
                        // instead.
                        videoPath = url;
                        if (flUploadFile != null) {
                            flUploadFile.setVisibility(View.GONE);
                        }
                        flFile.setVisibility(View.GONE);
                        ivImage.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        flImage.setVisibility(View.VISIBLE);
                        // The thumbnail is read from the local compressed file rather than the
                        // uploaded URL.
                        AvatarHelper.getInstance().displayVideoThumb(out, chat_jcvideo);
                        iv_start.setImageResource(R.drawable.jc_click_play_selector);
                        changOk();
                    }

                    @Override
                    public void onFail() {
                        DialogHelper.dismissProgressDialog();
                    }
                }).execute();
            }

            @Override
            public void onFailure() {
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void onProgress(float progress) {

            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the previous attachment state stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                if (data != null) {
                    // Picker results come under the "select_result" key; the first path is
                    // previewed at 150 by 150 with an error image on failure.
                    imageList = data.getStringArrayListExtra("select_result");
                    flUploadFile.setVisibility(View.GONE);
                    flFile.setVisibility(View.GONE);
                    rl_video.setVisibility(View.GONE);
                    flImage.setVisibility(View.VISIBLE);
                    ivImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.showImageWithSizeError(mContext, imageList.get(0), R.mipmap.pic_error, 150, 150, ivImage);
                    DialogHelper.showDefaulteMessageProgressDialog(getContext());
                    // Every path in imageList is handed to one UploadTask; the single URL it
                    // reports becomes imagePath.
                    new UploadTask(mContext, imageList, coreManager, new UploadTask.OnUploadListener() {
                        @Override
                        public void onSuccess(String url) {
                            LogUtils.log("上传图片成功：" + url);
                            DialogHelper.dismissProgressDialog();
                            // The server URL is stored before changOk runs, so setHashData can
                            // send it with type "3".
                            imagePath = url;
                            changOk();
                        }

                        @Override
                        public void onFail() {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(getContext(), "上传图片失败");
                            changOk();
                        }
                    }).execute();

                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }
            }

            // Only applies to REQUEST_CODE_FILE: a result whose URI cannot resolve to a file path
            // shows a not-supported toast.
            if (requestCode == REQUEST_CODE_FILE && FileUtils.getPath(getContext(), data.getData()) == null) {
                ToastUtil.showToast(mContext, R.string.tip_file_not_supported);
                return;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so no subscriber fires after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

}

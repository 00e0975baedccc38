/*
 * Collects a company name, an optional description, a business-license image, an optional logo and
 * an agreement tick, then posts them to create an official group, or to update one when the
 * activity was opened in edit mode with a JSON-encoded Official. onCreate fills the form from that
 * JSON and then wires every view in initListener, which also fetches the agreement text for
 * tv_cns. An image goes from PictureDialog through the permission dispatcher to the camera or
 * gallery, back through onActivityResult into uploadAvatar, which compresses it, uploads it and
 * stores the returned URL. The isLogo flag must be set before the picker opens, because the upload
 * callback reads it much later to choose which URL field and preview to fill. isOK gates the
 * submit button, and the click picks update or create by whether the loaded Official has an
 * approveId.
 */
package com.dradenex.TV.zx.activity.official;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UploadFileResult;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.view.SelectionFrame;
import com.dradenex.TV.zx.bean.Official;
import com.dradenex.TV.zx.dialog.CreateOfficalResultDialog;
import com.dradenex.TV.zx.dialog.PictureDialog;
import com.dradenex.TV.zx.view.ScrollingTextViewTouchListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@RuntimePermissions
public class CreateOfficialActivity extends BaseActivity {

    @BindView(R.id.tbTitle)
    TitleBar tbTitle;
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.fl_add_img)
    FrameLayout fl_add_img;
    @BindView(R.id.fl_img_content)
    FrameLayout fl_img_content;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.fl_add_img_logo)
    FrameLayout fl_add_img_logo;
    @BindView(R.id.fl_img_content_logo)
    FrameLayout fl_img_content_logo;
    @BindView(R.id.iv_del_logo)
    ImageView iv_del_logo;
    @BindView(R.id.iv_image_logo)
    ImageView iv_image_logo;

    @BindView(R.id.input_des)
    TextView input_des;
    @BindView(R.id.tv_cns)
    TextView tv_cns;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.et_group_des)
    EditText et_group_des;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.protocol_cb)
    CheckBox protocol_cb;

    /**
     * Holds the image being uploaded; it is reassigned on every camera or gallery result.
     */
    private File mCurrentFile;
    /**
     * Set in takePhoto before the camera opens, because onActivityResult reads the captured file
     * from this field rather than from the returned Intent.
     */
    private Uri mNewPhotoUri;
    /**
     * Kept as a field so the dialog's own click listeners can dismiss it.
     */
    PictureDialog pictureDialog;
    //上传营业执照的地址 logo的地址
    private String businessPicture, logoUrl;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;// 打开相册并裁剪
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 20;//仅仅拍照不裁剪
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_SET_ACCOUNT = 5;

    /**
     * Decides where a finished upload goes: true sends the URL to logoUrl and the logo preview,
     * false sends it to businessPicture and the license preview.
     */
    private boolean isLogo = false;
    private boolean isEdit;
    Official official;
    String json;

    /**
     * Starts the activity with no extras, so isEdit stays false and the form opens empty in create
     * mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateOfficialActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_official);
        ButterKnife.bind(this);
        // Edit mode expects a "json" extra that Gson can map onto Official; if parsing yields
        // null, the form stays empty.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            json = getIntent().getStringExtra("json");
            official = new Gson().fromJson(json, Official.class);
            if (official != null) {

                // Serializes the existing license URL into the same JSON form that a fresh upload
                // would leave in businessPicture. Because businessPicture is then non-empty, isOK
                // can pass without a new upload.
                List<UploadFileResult.Sources> mSources = new ArrayList<>();
                if (official.getBusinessPicture() != null) {
                    for (int i = 0; i < 2; i++) {
                        UploadFileResult.Sources sources = new UploadFileResult.Sources();
                        sources.setOriginalUrl(official.getBusinessPicture().get(0));
                        mSources.add(sources);
                    }
                }
                businessPicture = JSON.toJSONString(mSources, UploadFileResult.sImagesFilter);

                // The logo gets the same treatment, so logoUrl is non-empty and is sent with the
                // update unless the user deletes the logo.
                List<UploadFileResult.Sources> images = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    UploadFileResult.Sources sources = new UploadFileResult.Sources();
                    sources.setOriginalUrl(official.getLogo());
                    images.add(sources);
                }
                logoUrl = JSON.toJSONString(images, UploadFileResult.sImagesFilter);


                et_title.setText(official.getCompanyName());
                et_group_des.setText(official.getDesc());
                // The length of the field's text places the cursor at the end
                // of the text.
                et_group_des.setSelection(et_group_des.getText().length());
                // The counter shows the trimmed length; for example, a description of "  ab  "
                // displays 2.
                input_des.setText(et_group_des.getText().toString().trim().length() + "");

                fl_add_img.setVisibility(View.GONE);
                fl_img_content.setVisibility(View.VISIBLE);
                if (official.getBusinessPicture() != null) {
                    // Quote characters are stripped from the stored URL before it is loaded into
                    // the preview.
                    AvatarHelper.getInstance().displayUrl(official.getBusinessPicture().get(0).replace("\"", ""), iv_image);
                }
                fl_add_img_logo.setVisibility(View.GONE);
                fl_img_content_logo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(official.getLogo())) {
                    AvatarHelper.getInstance().displayUrl(official.getLogo().replace("\"", ""), iv_image_logo);
                }
            }
        }

        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setTitle(getString(R.string.create_official));

        initListener();

        // Must run after ButterKnife.bind, because et_title is null until then.
        setEditTextHintSize(et_title, getString(R.string.input_company_card), 12);
    }

    /**
     * Makes only the hint smaller than the typed text. The second AbsoluteSizeSpan argument, true,
     * reads fontSize as dp, so 12 becomes 12dp. The span covers the whole hint from 0 to its
     * length, and wrapping it in a SpannedString keeps the sizing when the EditText shows the
     * hint.
     */
    public static void setEditTextHintSize(EditText editText, final String hintStr, int fontSize) {

        SpannableString ss = new SpannableString(hintStr);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Registers every listener and starts the agreement-text request. It is called once from
     * onCreate, after any edit-mode fields have been filled.
     */
    private void initListener() {
        //设置点击监听
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // Ticking or unticking the agreement is one of the inputs isOK checks, so the button state
        // is recomputed here.
        protocol_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn_create_group.setEnabled(isOK());
            }
        });

        // NoDoubleClickListener screens out repeated taps, so a fast double tap does not post two
        // applications. A loaded Official with an approveId means the application already exists
        // and must be updated. Otherwise, including edit mode whose JSON had no approveId, a new
        // one is created.
        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (official != null && official.getApproveId() != null) {
                    updateOfficeGroup();
                } else {
                    createOfficeGroup();
                }
            }
        });
        //设置文本滚动
        tv_cns.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The touch listener is added on top of the scrolling movement method, so the agreement
        // text can be scrolled with a finger.
        tv_cns.setOnTouchListener(new ScrollingTextViewTouchListener());

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The empty field shows the small hint in normal weight; once anything is typed,
                // the title turns bold.
                if (s.length() == 0) {
                    setTextUnBold(et_title);
                } else {
                    setTextBold(et_title);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_create_group.setEnabled(isOK());
            }
        });

        et_group_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isOK does not look at the description, so skipping the recheck when the field is
                // cleared leaves the button state unchanged; only the counter is reset to "0".
                if (s.length() > 0) {
                    input_des.setText(s.toString().trim().length() + "");
                    btn_create_group.setEnabled(isOK());
                } else {
                    input_des.setText("0");
                }
            }
        });

        //获取CNS
        getCNS();
        //点击添加新贸易执照
        fl_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dialog opens, since the upload callback reads it to route
                // the URL to businessPicture.
                isLogo = false;
                // 选择是否拍照
                pictureDialog = new PictureDialog(CreateOfficialActivity.this, true);
                pictureDialog.setSomething(new SelectionFrame.OnSelectionFrameClickListener() {
                    @Override
                    public void cancelClick() {
                        // The dialog's cancel action opens the gallery and its confirm action
                        // opens the camera. Each goes through the dispatcher, so the storage or
                        // camera permission is requested first when needed.
                        CreateOfficialActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(CreateOfficialActivity.this);
                        pictureDialog.dismiss();
                    }

                    @Override
                    public void confirmClick() {
                        CreateOfficialActivityPermissionsDispatcher.takePhotoWithPermissionCheck(CreateOfficialActivity.this);
                        pictureDialog.dismiss();
                    }
                });
                pictureDialog.show();
            }
        });
        //点击添加logo
        fl_add_img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so the finished upload fills logoUrl and the logo
                // preview.
                isLogo = true;
                // 选择是否拍照
                pictureDialog = new PictureDialog(CreateOfficialActivity.this, false);
                pictureDialog.setSomething(new SelectionFrame.OnSelectionFrameClickListener() {
                    @Override
                    public void cancelClick() {
                        CreateOfficialActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(CreateOfficialActivity.this);
                        pictureDialog.dismiss();
                    }

                    @Override
                    public void confirmClick() {
                        CreateOfficialActivityPermissionsDispatcher.takePhotoWithPermissionCheck(CreateOfficialActivity.this);
                        pictureDialog.dismiss();
                    }
                });
                pictureDialog.show();
            }
        });

        //删除相片
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_add_img.setVisibility(View.VISIBLE);
                fl_img_content.setVisibility(View.GONE);
                iv_image.setBackground(null);
                // With the URL gone, isOK returns false, so both submit methods return early until
                // a new license image is uploaded.
                businessPicture = null;
            }
        });
        //删除logo
        iv_del_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_add_img_logo.setVisibility(View.VISIBLE);
                fl_img_content_logo.setVisibility(View.GONE);
                iv_image_logo.setBackground(null);
                // A null logo is allowed: isOK ignores it and both submit methods leave the logo
                // parameter out.
                logoUrl = null;
            }
        });
    }


    /**
     * Typeface.defaultFromStyle returns the default family in the requested style, so only the
     * weight changes.
     */
    private void setTextBold(EditText et_title) {
        et_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void setTextUnBold(EditText et_title) {
        et_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        // The URI is created before the camera starts and kept in mNewPhotoUri, so
        // onActivityResult can find the image the camera wrote.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);

        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        // Denial and never-ask-again both lead to the same dialog pointing the user to system
        // settings, labelled for the camera.
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @OnPermissionDenied(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        // Storage denial shows the same settings dialog, labelled for the photo album.
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @OnNeverAskAgain(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    /**
     * Runs only once both storage permissions are granted; the result arrives as
     * REQUEST_CODE_PICK_CROP_PHOTO.
     */
    @NeedsPermission(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result, or any other request code, falls through with no
        // action. A RESULT_OK camera result without a stored URI, or a gallery result without
        // data, shows a failure toast.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    uploadAvatar(mCurrentFile);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The gallery result Intent is turned into a file path, which then takes the
                    // same upload path as a camera shot.
                    mCurrentFile = new File(CameraUtil.parsePickImageResult(data));
                    uploadAvatar(mCurrentFile);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to the PermissionsDispatcher class paired with this activity is
        // what invokes takePhoto or selectPhoto after a grant, or the denial handlers otherwise.
        CreateOfficialActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Compresses the image, uploads it, then stores the URL and updates the preview that isLogo
     * selects. A missing file returns silently with no dialog shown. ignoreBy(30) tells Luban to
     * leave files under about 30 KB uncompressed.
     */
    private void uploadAvatar(File imageFile) {
        if (!imageFile.exists()) {
            return;
        }
        LogUtils.log("压缩前，原图大小：" + GetFileSizeUtil.getFileSize(imageFile) + ", path=" + imageFile.getPath());
        // 压缩后上传
        Luban.with(this).load(imageFile).ignoreBy(30).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // The progress dialog opened here is closed in every outcome: upload success,
                // upload failure and compression error.
                DialogHelper.showDefaulteMessageProgressDialog(mContext);
            }

            @Override
            public void onSuccess(final File file) {
                LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
                List<String> paths = new ArrayList<>();
                paths.add(file.getPath());

                // The upload runs on the compressed file only, and the returned URL is what the
                // submit methods send.
                UploadTask uploadTask = new UploadTask(mContext, paths, coreManager, new UploadTask.OnUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        LogUtils.log("上传图片成功：" + url);
                        DialogHelper.dismissProgressDialog();
                        if (isLogo) {
                            logoUrl = url;
                        } else {
                            businessPicture = url;
                        }
                        if (!isLogo) {
                            fl_add_img.setVisibility(View.GONE);
                            fl_img_content.setVisibility(View.VISIBLE);
                            // The preview shows the local compressed file, not the uploaded URL,
                            // so it appears without a second download.
                            AvatarHelper.getInstance().displayUrl(file.getAbsolutePath(), iv_image);
                        } else {
                            fl_add_img_logo.setVisibility(View.GONE);
                            fl_img_content_logo.setVisibility(View.VISIBLE);
                            AvatarHelper.getInstance().displayUrl(file.getAbsolutePath(), iv_image_logo);
                        }
                        // A license upload can be the last missing piece for isOK, so the button
                        // is rechecked after every successful upload.
                        btn_create_group.setEnabled(isOK());
                    }

                    @Override
                    public void onFail() {
                        // A failed upload leaves the previous URL and preview untouched and shows
                        // no message.
                        DialogHelper.dismissProgressDialog();
                    }
                });
                uploadTask.execute();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.compre_failure));
                DialogHelper.dismissProgressDialog();
            }
        }).launch();
    }

    /**
     * Returns true only when a business-license URL is present, the title is non-empty and the
     * agreement is ticked. The description and logo are optional. A title of a single space counts
     * as non-empty, since it is not trimmed.
     */
    private boolean isOK() {
        String detailsStr = et_group_des.getText().toString();
        String titleStr = et_title.getText().toString();

        if (TextUtils.isEmpty(businessPicture)) {
            return false;
        }
        if (TextUtils.isEmpty(titleStr)) {
            return false;
        }
        if (!protocol_cb.isChecked()) {
            return false;
        }
        return true;
    }

    /**
     * 更新官群的接口
     */
    private void updateOfficeGroup() {
        // Re-checked here as well as through the button's enabled state, so a tap that arrives
        // after a field was cleared still sends nothing.
        if (!isOK()) {
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(this);

        String detailsStr = et_group_des.getText().toString();
        String titleStr = et_title.getText().toString();

        Map<String, String> params = new HashMap<>();
        // Parameters go as form fields; desc and logo are added only when non-empty, so the server
        // receives no blank values for them.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(detailsStr))
            params.put("desc", detailsStr);
        params.put("companyName", titleStr);
        if (!TextUtils.isEmpty(logoUrl))
            params.put("logo", logoUrl);
        //业务照片
        params.put("businessPicture", businessPicture);
        //申请id
        params.put("approveId", official.getApproveId());
        // Mirrors the request parameters without the access token and is used only for the log
        // line below; the request itself sends the params map.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(detailsStr))
                jsonObject.put("desc", detailsStr);
            jsonObject.put("companyName", titleStr);
            if (!TextUtils.isEmpty(logoUrl))
                jsonObject.put("logo", logoUrl);
            //业务照片
            jsonObject.put("businessPicture", businessPicture);
            //申请id
            jsonObject.put("approveId", official.getApproveId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("json", jsonObject.toString());

        // Both replies close the progress dialog shown above, so it never stays open after the
        // request ends.
        HttpUtils.post().url(coreManager.getConfig().OFFICIUPDATEALCREATE)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        CreateOfficalResultDialog createOfficalResultDialog = new CreateOfficalResultDialog(CreateOfficialActivity.this);
                        // A result code of 1 shows the success dialog, whose confirm action also
                        // closes the activity. Any other code shows the duplicate-name message,
                        // whatever the server's actual reason.
                        if (result.getResultCode() == 1) {
                            //申请成功
                            createOfficalResultDialog.setSomething(getString(R.string.apply_sucess_title),
                                    getString(R.string.apply_sucess), new CreateOfficalResultDialog.OnSelectionFrameClickListener() {
                                        @Override
                                        public void cancelClick() {
                                            createOfficalResultDialog.dismiss();
                                        }

                                        @Override
                                        public void confirmClick() {
                                            createOfficalResultDialog.dismiss();
                                            finish();
                                        }
                                    });

                        } else {
                            createOfficalResultDialog.setSomething("已有同名官群", "您不能再创建相同名称的官群", new CreateOfficalResultDialog.OnSelectionFrameClickListener() {
                                @Override
                                public void cancelClick() {
                                    createOfficalResultDialog.dismiss();
                                }

                                @Override
                                public void confirmClick() {
                                    createOfficalResultDialog.dismiss();
                                }
                            });
                        }
                        createOfficalResultDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });

    }

    /**
     * 创建官群的接口
     */
    private void createOfficeGroup() {
        // Same flow as updateOfficeGroup, but with no approveId and no JSON log, posted to the
        // create endpoint.
        if (!isOK()) {
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(this);

        String detailsStr = et_group_des.getText().toString();
        String titleStr = et_title.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(detailsStr))
            params.put("desc", detailsStr);
        params.put("companyName", titleStr);
        if (!TextUtils.isEmpty(logoUrl))
            params.put("logo", logoUrl);
        //业务照片
        params.put("businessPicture", businessPicture);

        // The reply is handled as in updateOfficeGroup: code 1 shows the success dialog,
        // confirming it finishes the activity, and any other code reports a duplicate name.
        HttpUtils.post().url(coreManager.getConfig().OFFICIALCREATE)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        CreateOfficalResultDialog createOfficalResultDialog = new CreateOfficalResultDialog(CreateOfficialActivity.this);
                        if (result.getResultCode() == 1) {
                            //申请成功
                            createOfficalResultDialog.setSomething(getString(R.string.apply_sucess_title),
                                    getString(R.string.apply_sucess), new CreateOfficalResultDialog.OnSelectionFrameClickListener() {
                                        @Override
                                        public void cancelClick() {
                                            createOfficalResultDialog.dismiss();
                                        }

                                        @Override
                                        public void confirmClick() {
                                            createOfficalResultDialog.dismiss();
                                            finish();
                                        }
                                    });

                        } else {
                            createOfficalResultDialog.setSomething("已有同名官群", "您不能再创建相同名称的官群", new CreateOfficalResultDialog.OnSelectionFrameClickListener() {
                                @Override
                                public void cancelClick() {
                                    createOfficalResultDialog.dismiss();
                                }

                                @Override
                                public void confirmClick() {
                                    createOfficalResultDialog.dismiss();
                                }
                            });
                        }
                        createOfficalResultDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 获取CNS的接口
     */
    private void getCNS() {

        // The language is the device locale's language code, for example "en" or "zh", so the
        // server can return the agreement in that language; "type" is sent as the fixed value "1".
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("language", Locale.getDefault().getLanguage());
        params.put("type", "1");
        HttpUtils.get().url(coreManager.getConfig().OFFICIALGROUPDGEMENT)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // No progress dialog is opened by this request, so this dismiss only
                        // closes one that another flow left open.
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // The server returns HTML; Html.fromHtml turns it into styled text.
                            // Result.checkSuccess deals with failed results, and tv_cns then keeps
                            // its layout text.
                            tv_cns.setText(Html.fromHtml(result.getData()));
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

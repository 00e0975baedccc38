/*
 * Runs a video report screen where the user picks a reason, types a description and attaches up to
 * four photos, then posts the report. mPhotoList backs the horizontal photo strip and holds photo
 * paths plus the text "true" as the add tile, which the adapter draws instead of a photo. Picker
 * results pass through album, which compresses images before they reach that list. Submitting with
 * photos first runs UploadPhoto, which uploads the files in the background and stores the returned
 * image data in mImageData, then calls pushReport, which sends it with the reason and description;
 * without photos pushReport runs directly. imagePaths and mPickedPaths keep the picker's selection
 * in step with the strip, so a closed photo is also unselected the next time the picker opens.
 */
package com.dradenex.TV.ui.trill;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UploadFileResult;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.helper.UploadService;
import com.dradenex.TV.ui.account.LoginHistoryActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.ReportDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.photopicker.SelectModel;
import com.dradenex.TV.view.photopicker.intent.PhotoPickerIntent;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class VideoReportActivity extends BaseActivity {

    @BindView(R.id.text_edit)
    EditText mTextEdit;
    @BindView(R.id.tv_sum)
    TextView mTvCount;
    @BindView(R.id.rcv_photo)
    RecyclerView mRcvPhoto;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.mergerStatus_rl)
    RelativeLayout mMergerStatusRl;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_push_report)
    TextView mTvPushReport;//提交按钮
    @BindView(R.id.iv_title_left)
    SkinImageView mIvTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView mTvTitleCenter;
    @BindView(R.id.mergerStatus)
    MergerStatus mMergerStatus;
    /**
     * Items shown in the photo strip: photo paths, with "true" as the add tile, which stays last
     * unless four photos fill the strip; its size decides on submit whether photos are uploaded.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    private reportPhotoAdapter mAdapter;
    /**
     * Paths as the picker returned them, passed back to the picker as its preselection; replaced
     * on each picker result and trimmed when a photo is closed.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    // The picker's path of each compressed photo, by the compressed file's path.
    private Map<String, String> mPickedPaths = new HashMap<>();
    /**
     * JSON of the uploaded images, written by UploadPhoto on its background thread and sent as
     * picPath by pushReport.
     */
    private String mImageData;
    private boolean isFourPhoto = true;
    /**
     * Reason id sent with the report; stays 0 when the intent carries no reasonId and no reason is
     * picked in the dialog.
     */
    private int mReason;
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_report);
        setTransparentTitleBar();
        // Binding must come before any view field is used; the handle is kept so onDestroy can
        // unbind.
        mBind = ButterKnife.bind(this);
        mTvTitleCenter.setText("视频举报");
        // The reason text and its id arrive preselected in the intent; either may be absent.
        mTvReason.setText(getIntent().getStringExtra("reason"));
        String reasonId = getIntent().getStringExtra("reasonId");
        // When present, reasonId must be decimal text, since parseInt throws on anything else.
        if (!TextUtils.isEmpty(reasonId)) {
            mReason = Integer.parseInt(reasonId);
        }

        // initView must run before initListener, which attaches the child click listener to the
        // adapter created there.
        initHintBall();
        initView();
        initListener();

    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvPhoto.setLayoutManager(layoutManager);
        HashMap<String, Integer> spaces = new HashMap<>();
        spaces.put("top_decoration", 0);
        spaces.put("bottom_decoration", 0);
        spaces.put("left_decoration", (int) getResources().getDimension(R.dimen.dp_10));
        spaces.put("right_decoration", 0);
        mRcvPhoto.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaces));
        mAdapter = new reportPhotoAdapter();
        mRcvPhoto.setAdapter(mAdapter);
        // The strip starts with only the add tile, so it shows just the button that opens the
        // picker.
        mPhotoList.add("true");
        mAdapter.setNewData(mPhotoList);
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both ids are registered as child clicks on every row in convert, so the view id
                // tells the add tile from a photo's close button.
                switch (view.getId()) {
                    case R.id.ll_count:
                        showSelectPicture();
                        break;
                    case R.id.iv_close:
                        // The photo is dropped from the list and, by the path the picker gave
                        // it, from the picker selection.
                        String removed = mPhotoList.remove(position);
                        imagePaths.remove(mPickedPaths.containsKey(removed) ? mPickedPaths.get(removed) : removed);

                        // Closing a photo frees a slot, so the add tile comes back if four photos
                        // had filled the strip; e.g. [A,B,C,D] loses B and becomes [A,C,D,"true"].
                        if (!mPhotoList.get(mPhotoList.size() - 1).equals("true")) {
                            mPhotoList.add(mPhotoList.size(), "true");
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        mTvPushReport.setOnClickListener(new View.OnClickListener() {// 提交举报按钮
            @Override
            public void onClick(View v) {
                // More than one item means at least one photo, since an empty strip is just
                // ["true"]; photos are uploaded first so pushReport has their data to send.
                if (mPhotoList.size() > 1) {
                    new UploadPhoto().execute();
                } else {
                    pushReport();
                }
            }
        });
        mTvReason.setOnClickListener(new View.OnClickListener() {// 弹出举报原因
            @Override
            public void onClick(View v) {
                // The dialog's choice replaces both the shown reason text and the id sent with the
                // report.
                new ReportDialog(mContext, false, true, report -> {
                    mTvReason.setText(report.getReportContent());
                    mReason = report.getReportId();
                }).show();
            }
        });
        mIvTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 200, e.g. 15 characters give "15/200".
                mTvCount.setText(s.toString().length() + "/" + 200);
            }
        });
    }

    private void initHintBall() {
        // The two leading spaces leave room for the icon: the first is covered by the image span
        // below, the second separates it from the text.
        SpannableString hint = new SpannableString("  你的举报将在3个工作日内受理，若举报成功会第一时间告知您处理结果，请尽量完整的填写您的举报描述及材料。");
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_report_ball);
        // An ImageSpan draws its drawable within its bounds, so they are set first; here the icon
        // keeps its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        hint.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text already in the view ahead of the hint.
        mTvHint.append(hint);

    }

    /**
     * Opens the multi-select picker with at most four images and the current selection
     * preselected; the result returns to onActivityResult under request code 2.
     */
    private void showSelectPicture() {
        PhotoPickerIntent intent = new PhotoPickerIntent(VideoReportActivity.this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setMaxTotal(4);
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests or cancelled picks are ignored; a new selection replaces the
        // previous one entirely.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            if (data != null) {
                // The picker's original-image flag decides in album whether files are shown as
                // picked or compressed first.
                boolean original = data.getBooleanExtra("select_result_Original", false);
                imagePaths.clear();
                imagePaths.addAll(data.getStringArrayListExtra("select_result"));
                album(data.getStringArrayListExtra("select_result"), original);
            } else {
                ToastUtil.showToast(VideoReportActivity.this, R.string.c_photo_album_failed);
            }
        }
    }

    /**
     * Rebuilds the strip from the complete picker selection, dropping whatever it showed before.
     */
    private void album(ArrayList<String> strings, boolean original) {
        mPhotoList = new ArrayList<>();
        mPhotoList.add("true");
        // Original images go in picker order, the add tile after them while there is room.
        if (original) {
            LogUtils.log("zq", "原图上传，不压缩，选择原文件路径");
            mPhotoList.remove(0);
            mPhotoList.addAll(strings);
            isFourPhoto = mPhotoList.size() >= 4;
            if (!isFourPhoto) {
                mPhotoList.add("true");
            }
            mAdapter.setNewData(mPhotoList);
            return;
        }
        // files without a compressible image extension are added uncompressed
        List<String> appList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            // A path counts as compressible only when it ends with one of these extensions;
            // endsWith is case sensitive, so "photo.JPG" is added uncompressed.
            List<String> okList = Arrays.asList("jpg", "jpeg", "png", "webp");
            boolean b = false;
            for (int j = 0; j < okList.size(); j++) {
                if (strings.get(i).endsWith(okList.get(j))) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                appList.add(strings.get(i));
            }
        }
        if (appList.size() > 0) {
            for (String str : appList) {
                // Each such file goes just before the add tile, keeping selection order among
                // them.
                mPhotoList.add(mPhotoList.size() - 1, str);
                mAdapter.setNewData(mPhotoList);
            }

        }

        // Only compressible paths remain in strings, so Luban and the picked iterator walk the
        // same list.
        strings.removeAll(appList);
        // One result per file comes back in this order, so each is matched to its picker path.
        final Iterator<String> picked = strings.iterator();
        // Luban reports each file back through the listener; ignoreBy(100) sets the size in
        // kilobytes under which it returns a file without compressing it.
        Luban.with(this).load(strings)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        mPickedPaths.put(file.getPath(), picked.next());
                        // Compressed photos go to the front, so they appear in reverse completion
                        // order ahead of any uncompressed files.
                        mPhotoList.add(0, file.getPath());
                        // Five items means four photos plus the add tile, so the tile at index 4
                        // is dropped; e.g. [D,C,B,A,"true"] becomes [D,C,B,A].
                        if (mPhotoList.size() >= 5) {
                            isFourPhoto = true;
                            mPhotoList.remove(4);
                        } else {
                            // Below that limit the tile stays last, appended only if it is
                            // missing.
                            if (!mPhotoList.get(mPhotoList.size() - 1).equals("true")) {
                                mPhotoList.add(mPhotoList.size(), "true");
                            }
                            isFourPhoto = false;
                        }

                        mAdapter.setNewData(mPhotoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The iterator still advances on failure so later results stay paired with
                        // their own picker paths; the failed file is left out of the strip.
                        picked.next();
                        ToastUtil.showToast(VideoReportActivity.this, R.string.c_photo_album_failed);
                    }
                }).launch();
    }

    private void pushReport() {
        Map<String, String> params = new HashMap<>();
        // The launching intent's videoId is sent as msgId.
        params.put("msgId", getIntent().getStringExtra("videoId"));
        // The reason picked on the reason menu (reasonId), or later in the dialog.
        params.put("reason", mReason + "");
        params.put("description", mTextEdit.getText().toString().trim());
        // picPath is sent only when the strip holds photos, which is also the only case in which
        // UploadPhoto has filled mImageData before this call.
        if (mPhotoList.size() > 1) {
            params.put("picPath", mImageData);
        }
        // Both callbacks dismiss this dialog; a successful result closes the screen, while one
        // failing checkSuccess leaves it open for another try.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().SET_REPORT_VIDEO)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(VideoReportActivity.this, result)) {
                            ToastUtil.showToast(VideoReportActivity.this, "举报成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(VideoReportActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Binds each strip item: "true" shows the add tile and hides the photo view, any other string
     * is loaded as an image at 150 by 150 with pic_error as fallback.
     */
    private class reportPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public reportPhotoAdapter() {
            super(R.layout.item_report_photo);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setGone(R.id.ctl_photo, !item.equals("true"));
            helper.setGone(R.id.ll_count, item.equals("true"));
            if (!item.equals("true")) {
                ImageLoadHelper.showImageWithSizeError(mContext, item, R.mipmap.pic_error, 150, 150, ((ImageView) helper.getView(R.id.iv_photo)));
            }
            helper.addOnClickListener(R.id.ll_count);
            helper.addOnClickListener(R.id.iv_close);
        }

    }

    /**
     * Uploads the strip's photos and returns 1 for an invalid login, 2 for any upload failure and
     * 3 once mImageData is set; onPostExecute acts on that code on the main thread.
     */
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showDefaulteMessageProgressDialog(VideoReportActivity.this);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Without a valid token no request is made and the user is sent to log in.
            if (!LoginHelper.isTokenValidation()) {
                return 1;
            }
            Map<String, String> uploadParams = new HashMap<>();
            uploadParams.put("access_token", coreManager.getSelfStatus().accessToken);
            uploadParams.put("userId", coreManager.getSelf().getUserId() + "");

            uploadParams.put("validTime", "-1");
            List<String> mList = new ArrayList<>();
            // A copy is filtered so the strip itself keeps its tile.
            mList.addAll(mPhotoList);
            // The add tile must not be sent as a file.
            mList.removeAll(Collections.singletonList("true"));
            UploadService uploadService = new UploadService();
            // uploadFile returns the server reply directly, so the call stays on this background
            // thread; an empty reply counts as failure.
            String fileResult = uploadService.uploadFile(coreManager.getConfig().UPLOAD_URL, uploadParams, mList);

            if (TextUtils.isEmpty(fileResult)) {
                return 2;
            }
            UploadFileResult objectResult = JSON.parseObject(fileResult, UploadFileResult.class);
            if (Result.defaultParser(VideoReportActivity.this, objectResult, true)) {
                // A partial upload counts as failure, e.g. 3 of 4 files stored returns 2 and no
                // report is sent.
                if (objectResult.getSuccess() != objectResult.getTotal()) {
                    return 2;
                }
                if (objectResult.getData() != null) {
                    UploadFileResult.Data Data = objectResult.getData();
                    if (Data.getImages() != null && Data.getImages().size() > 0) {
                        // Only the fields sImagesFilter lets through are serialized into the
                        // string sent as picPath.
                        mImageData = JSON.toJSONString(Data.getImages(), UploadFileResult.sImagesFilter);
                        return 3;
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Codes 1 and 2 dismiss the dialog from onPreExecute here; for 3 nothing is dismissed
            // here and pushReport's callbacks call dismissProgressDialog.
            if (1 == result) {
                DialogHelper.dismissProgressDialog();
                startActivity(new Intent(VideoReportActivity.this, LoginHistoryActivity.class));
            } else if (2 == result) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(VideoReportActivity.this, getString(R.string.upload_failed));
            } else {
                pushReport();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        mBind.unbind();
    }
}

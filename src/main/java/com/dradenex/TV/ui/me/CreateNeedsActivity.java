/*
 * Screen for publishing a supply-and-demand post. It builds two identical input blocks, one for
 * what is provided and one for what is needed, each with a 500-character text field and a grid of
 * up to three images, and collects a location from the map picker and a business card loaded from
 * the server or picked from the card folder. Text edits and activity results all call
 * updateButtonBg, which recolours the publish button once a city, a card and at least one text are
 * present. Publishing checks the input again, then either sends the text directly through
 * createDemand or runs compressPhoto. That path compresses and uploads the images, stores the
 * returned URL strings in demandImageData and provideImageData, and then calls createDemand. The
 * shared field photoType records which grid opened the image picker, so the permission callbacks
 * and onActivityResult write to the matching list.
 */
package com.dradenex.TV.ui.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.map.MapPickerActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布供给需求
 */
@RuntimePermissions
public class CreateNeedsActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Shows the picked address; the view is also clickable and opens the map picker the same way
     * as btn_select_city.
     */
    @BindView(R.id.select_city)
    TextView mTvLocation;

    /**
     * Only its background changes with readiness (see updateButtonBg); it stays clickable, and
     * onViewClick checks the input again.
     */
    @BindView(R.id.btn_publish)
    Button mBtnPublish;

    /**
     * Shows the user name of mMyDefaultCard once a card is loaded or selected.
     */
    @BindView(R.id.tv_card_select)
    TextView mTvCardSelect;

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;

    /**
     * 供应和需要的输入框
     */
    private EditText mEtProvideContent;
    private EditText mEtNeedsContent;

    /**
     * 输入的文字数量
     */
    private TextView mTvProvideLength;
    private TextView mTvNeedLength;

    /**
     * 需求和供给的图片
     */
    private RecyclerView mRvProvide;
    private RecyclerView mRvNeed;

    /**
     * Caps each image grid: it is passed to the picker as the selection limit, and getItemCount
     * uses it to drop the add tile once three images are chosen.
     */
    private int maxPhotoLength = 3;
    /**
     * These lists are the adapters' own data, so any change must be followed by
     * notifyDataSetChanged on the matching adapter. onActivityResult replaces their contents
     * wholesale with the picker result, and they are handed to the picker as the current
     * selection.
     */
    private List<String> mNeedImageList = new ArrayList<>(maxPhotoLength);
    private List<String> mProvideImageList = new ArrayList<>(maxPhotoLength);

    private NeedPostImageAdapter mNeedImageAdapter;
    private NeedPostImageAdapter mProvideImageAdapter;

    /**
     * Card whose id is sent as cid. It is set from the server list in loadMyOwnCards or from a
     * card-folder or card-creation result; while it is null, publishing opens the create-card
     * prompt instead.
     */
    private BusinessCard mMyDefaultCard;

    /**
     * Kept so the confirm callback of the create-card dialog can dismiss it.
     */
    private AlertDialog mDialog;

    /**
     * Checked only in the PermissionUtil callbacks; the image grids request storage access through
     * the generated dispatcher in selectPhoto instead.
     */
    private static final int PERM_CODE_ONLY_FOR_PHOTO = 106;

    /**
     * onActivityResult and the permission callbacks branch on these codes alone, so each value
     * must stay distinct.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 105; //选择照片
    private static final int REQUEST_CODE_SELECT_LOCATE = 103;
    private static final int REQUEST_CODE_PERMISSION = 104;
    /**
     * Shared by the card folder and the create-card screen, so one onActivityResult branch handles
     * both results.
     */
    private static final int REQUEST_CODE_SELECT_CARD = 107;

    /**
     * Set by a grid's add tile just before the permission check; any value other than 0 is treated
     * as the provide side.
     */
    private int photoType;  //选择的图片类型，0-需要  1-供给

    /**
     * Full address from the map picker, shown in mTvLocation and sent as address; unlike cityName,
     * publishing does not require it.
     */
    private String address;
    /**
     * City name with every 市 removed. It is assigned only when the picked city contains 市, and
     * publishing requires it to be non-empty.
     */
    private String cityName;

    /**
     * URL string returned by UploadTask for each side, filled by the upload callbacks in compress.
     * It stays empty when that side has no images, and it is sent only when that side has text.
     */
    private String provideImageData = "";
    private String demandImageData = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_needs;
    }

    /**
     * Inflates the same item layout twice and inserts the provide block at index 0 and the need
     * block at index 1 of mContainer, so provide is shown first. Each editor has its own
     * LimitLengthTextWatcher with a limit of 500, bound to its counter, plus the shared
     * mNeedTextWatcher for the button state.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        StatusBarUtil.darkMode(this);

        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        setWhiteTitleBar(getResources().getString(R.string.demands_publish));
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.black_33));

        //增加提供资源的布局
        View provide = LayoutInflater.from(mContext).inflate(R.layout.item_resource_input_layout, null);
        TextView tvTitle = provide.findViewById(R.id.tv_resource_title);
        tvTitle.setText(getResources().getString(R.string.type_resource_provide) + ":");

        mEtProvideContent = provide.findViewById(R.id.et_content);
        mEtProvideContent.setHint(getResources().getString(R.string.provider_input_hit_content));
        mEtProvideContent.addTextChangedListener(mNeedTextWatcher);

        mTvProvideLength = provide.findViewById(R.id.tv_max_length);
        mEtProvideContent.addTextChangedListener(new LimitLengthTextWatcher(mTvProvideLength, 500));

        mRvProvide = provide.findViewById(R.id.rv);
        mContainer.addView(provide, 0);

        //增加需要资源的布局
        View need = LayoutInflater.from(mContext).inflate(R.layout.item_resource_input_layout, null);
        tvTitle = need.findViewById(R.id.tv_resource_title);
        tvTitle.setText(getResources().getString(R.string.type_resource_need) + ":");

        mEtNeedsContent = need.findViewById(R.id.et_content);
        mEtNeedsContent.setHint(getResources().getString(R.string.needs_input_hit_content));
        mEtNeedsContent.addTextChangedListener(mNeedTextWatcher);

        mRvNeed = need.findViewById(R.id.rv);

        mTvNeedLength = need.findViewById(R.id.tv_max_length);
        mEtNeedsContent.addTextChangedListener(new LimitLengthTextWatcher(mTvNeedLength, 500));
        mContainer.addView(need, 1);

        // Must run after both blocks are inflated, because initListener reads mRvNeed and
        // mRvProvide, which are assigned above.
        initListener();

        // The card list arrives asynchronously; until it does, mMyDefaultCard is null and pressing
        // publish shows the create-card prompt.
        loadMyOwnCards();
    }

    /**
     * Gives each image grid three columns and its own adapter over the matching list. The add tile
     * sets photoType and then asks for storage permission through the generated dispatcher; the
     * delete icon removes one image.
     */
    private void initListener() {
        mRvNeed.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvNeed.setItemAnimator(new DefaultItemAnimator());


        mRvProvide.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvProvide.setItemAnimator(new DefaultItemAnimator());

        mNeedImageAdapter = new NeedPostImageAdapter(mNeedImageList);
        mRvNeed.setAdapter(mNeedImageAdapter);

        mProvideImageAdapter = new NeedPostImageAdapter(mProvideImageList);
        mRvProvide.setAdapter(mProvideImageAdapter);

        //需求的图片
        mNeedImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_more) {
                    photoType = 0;
                    CreateNeedsActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(CreateNeedsActivity.this);
                } else if (view.getId() == R.id.sdv_del) {
                    // The click position can be used directly as a list index, because image tiles
                    // always come before the add tile.
                    mNeedImageList.remove(position);
                    mNeedImageAdapter.notifyDataSetChanged();
                }
            }
        });

        //供给的图片
        mProvideImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_more) {
                    photoType = 1;
                    CreateNeedsActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(CreateNeedsActivity.this);
                } else if (view.getId() == R.id.sdv_del) {
                    mProvideImageList.remove(position);
                    mProvideImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Acts only when every permission was granted for PERM_CODE_ONLY_FOR_PHOTO. It opens the
     * picker on the list chosen by photoType, with the same arguments as selectPhoto.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        if (isAllGranted && requestCode == PERM_CODE_ONLY_FOR_PHOTO) {
            CameraUtil.pickImages(CreateNeedsActivity.this, photoType == 0 ? mNeedImageList : mProvideImageList, REQUEST_CODE_PICK_PHOTO, maxPhotoLength);
        }
    }

    /**
     * Shows a toast for the two request codes it knows; any other code is ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDeniedEver) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            ToastUtil.showToast(mContext, perms + "权限未允许不能选择头像");
        } else if (requestCode == PERM_CODE_ONLY_FOR_PHOTO) {
            ToastUtil.showToast(mContext, "权限未允许不能选择图片");
        }
    }

    /**
     * Invoked through CreateNeedsActivityPermissionsDispatcher once storage read and write are
     * granted; the selection comes back in onActivityResult under REQUEST_CODE_PICK_PHOTO.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        CameraUtil.pickImages(CreateNeedsActivity.this, photoType == 0 ? mNeedImageList : mProvideImageList, REQUEST_CODE_PICK_PHOTO, maxPhotoLength);
    }

    /**
     * A denial and a never-ask-again answer both show the same dialog pointing to the system
     * settings.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");

    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    /**
     * Opens the map picker once location permission is granted; its reply is handled under
     * REQUEST_CODE_SELECT_LOCATE.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void location() {
        Intent mapIntent = new Intent(CreateNeedsActivity.this, MapPickerActivity.class);
        startActivityForResult(mapIntent, REQUEST_CODE_SELECT_LOCATE);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForNearPerson() {
        new JumpPermissionManagement().showTOSettingDialog(CreateNeedsActivity.this, getString(R.string.position_info), "附近的人、发送位置、所在位置");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForNearPerson() {
        new JumpPermissionManagement().showTOSettingDialog(CreateNeedsActivity.this, getString(R.string.position_info), "附近的人、发送位置、所在位置");
    }

    /**
     * A photo result replaces the whole list for the side given by photoType with the
     * select_result extra, so the picker returns the full selection rather than additions. A
     * location result is read whatever its resultCode and only stops on a null intent. A card
     * result without an intent reloads the card list from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (photoType == 0) {
                        mNeedImageList.clear();
                        mNeedImageList.addAll(data.getStringArrayListExtra("select_result"));
                        mNeedImageAdapter.notifyDataSetChanged();
                    } else {
                        mProvideImageList.clear();
                        mProvideImageList.addAll(data.getStringArrayListExtra("select_result"));
                        mProvideImageAdapter.notifyDataSetChanged();
                    }

                    updateButtonBg();
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_LOCATE) {
            if (data == null) {
                return;
            }
            address = data.getStringExtra("address");
            String mCity = data.getStringExtra("city_name");
            // Example: 杭州市 becomes 杭州. A city without 市 leaves cityName unchanged, still null if
            // it was never set, so publishing keeps asking for an address.
            if (StringUtils.isNotNull(mCity) && mCity.contains("市")) {
                //去除城市名中的“市”字
                cityName = mCity.replace("市", "");
            }

            if (!TextUtils.isEmpty(address)) {
                mTvLocation.setText(address);
            } else {
                ToastUtil.showToast(mContext, getString(R.string.loc_startlocnotice));
            }

            updateButtonBg();

        } else if (requestCode == REQUEST_CODE_SELECT_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The cast expects the returning screen to have put a BusinessCard under
                    // card_select.
                    mMyDefaultCard = (BusinessCard) data.getSerializableExtra("card_select");
                    mTvCardSelect.setText(mMyDefaultCard.getUserName());
                    updateButtonBg();
                } else {
                    //重新加载名片夹
                    loadMyOwnCards();
                }
            }
        }
    }

    /**
     * 根据情况，对图片进行压缩
     */
    private void compressPhoto() {
        //获取需要压缩的图片
        if (!CollectionUtils.isEmpty(mNeedImageList) && !CollectionUtils.isEmpty(mProvideImageList)) {
            //先压缩需要的，然后再压缩提供的图片
            compress(mNeedImageList, 1);
        } else if (CollectionUtils.isEmpty(mProvideImageList)) {
            //压缩需要的图片
            compress(mNeedImageList, 3);
        } else {
            //压缩供给的图片
            compress(mProvideImageList, 4);
        }
    }

    /**
     * 开始压缩图片
     *
     * @param imageList
     */
    private void compress(List<String> imageList, int tag) {
        // Compressed paths collect here until their count equals the size of imageList, and then
        // the whole batch is uploaded once. compressPhoto passes tag 1 when both lists have
        // images, 3 when only the need list has images, and 4 otherwise; tag 2 is only used from
        // the tag 1 upload callback.
        List<String> files = new ArrayList<>();

        // Luban reports each output file through onSuccess; ignoreBy(80) leaves files of 80 KB or
        // less uncompressed.
        Luban.with(this).load(imageList).ignoreBy(80).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // The progress dialog stays open through compression and upload and is closed by
                // createDemand's callbacks or by a failure branch here.
                DialogHelper.showDefaulteMessageProgressDialog(mContext);
            }

            @Override
            public void onSuccess(File file) {
                //  图片压缩成功后调用
                files.add(file.getPath());

                LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath() + ", 临时集合大小：" + files.size());

                // The upload starts only on the call that brings the count up to the size of
                // imageList; for example, with three images the first two calls return here.
                if (files.size() != imageList.size()) {
                    return;
                }

                LogUtils.log("添加完毕！开始上传！");

                //开始上传
                new UploadTask(mContext, files,
                        coreManager,
                        new UploadTask.OnUploadListener() {
                            @Override
                            public void onSuccess(String urlString) {
                                LogUtils.log("上传图片成功：" + urlString);

                                // Tag 1 stores the demand URLs and starts a second pass over the
                                // provide list as tag 2. Tag 2 stores the provide URLs and
                                // publishes, and tags 3 and 4 store a single side and publish. For
                                // example, two need images and one provide image give two compress
                                // passes and two uploads before createDemand runs.
                                if (tag == 1) {
                                    //上传需要的压缩
                                    demandImageData = urlString;
                                    compress(mProvideImageList, 2);
                                } else if (tag == 2) {
                                    //上传供给的压缩
                                    provideImageData = urlString;
                                    //发布需求
                                    createDemand();
                                } else if (tag == 3) {
                                    demandImageData = urlString;
                                    createDemand();
                                } else if (tag == 4) {
                                    provideImageData = urlString;
                                    createDemand();
                                }
                            }

                            @Override
                            public void onFail() {
                                // A failed upload only closes the progress dialog; nothing is
                                // published.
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
        }).launch();    //启动压缩
    }

    /**
     * Both location views take the same path. The card view opens the create-card prompt when no
     * card is loaded, and the card folder in selection mode otherwise.
     */
    @OnClick({R.id.btn_select_city, R.id.up_load_card, R.id.btn_publish, R.id.select_city, R.id.iv_title_left})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_city:
            case R.id.select_city:
                CreateNeedsActivityPermissionsDispatcher.locationWithPermissionCheck(this);
                break;
            case R.id.up_load_card:
                if (mMyDefaultCard == null) {
                    startNewCardActivity();
                } else {
                    Intent cardFolds = new Intent(mContext, MyCardFoldsActivity.class);
                    cardFolds.putExtra("isSelMyCard", true);
                    startActivityForResult(cardFolds, REQUEST_CODE_SELECT_CARD);
                }
                break;
            case R.id.btn_publish:
                //先判断输入的内容，是否符合发布的条件
                String needsText = mEtNeedsContent.getText().toString().trim();
                String provideText = mEtProvideContent.getText().toString().trim();

                if (TextUtils.isEmpty(needsText) && TextUtils.isEmpty(provideText)) {
                    //需求和供给都没有填写，不能发布
                    ToastUtil.showToast(mContext, getResources().getString(R.string.demands_publish_condition));
                    return;
                }

                if (!TextUtils.isEmpty(provideText) && SensitiveWordsUtils.contains(provideText.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "提供资源中包含敏感词，请重新填写！");
                    return;
                }

                if (!TextUtils.isEmpty(needsText) && SensitiveWordsUtils.contains(needsText.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "所需资源中包含敏感词，请重新填写！");
                    return;
                }

                if (TextUtils.isEmpty(cityName)) {
                    ToastUtil.showToast(mContext, "请选择资源地址");
                    return;
                }

                if (mMyDefaultCard == null) {
                    startNewCardActivity();
                    return;
                }

                //执行发布
                if (CollectionUtils.isEmpty(mNeedImageList) && CollectionUtils.isEmpty(mProvideImageList)) {
                    //上传文字内容
                    createDemand();
                } else {
                    //此时需要先压缩图片然后再上传图片
                    compressPhoto();
                }

                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    /**
     * Asks before leaving. On confirm it opens CreateCardActivity under REQUEST_CODE_SELECT_CARD,
     * so a newly created card comes back through the same branch as a selection from the folder.
     */
    private void startNewCardActivity() {
        mDialog = DialogHelper.showCommonDialog(mContext,
                "名片还没有创建哦，是否去创建名片？",
                view -> {
                    mDialog.dismiss();
                    Intent intent = new Intent(mContext, CreateCardActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_CARD);
                });
    }

    /**
     * Requests the first page of up to 20 cards and takes the first enabled one, falling back to
     * the first card only if mMyDefaultCard is still null. An empty list leaves mMyDefaultCard as
     * it was and skips the button update.
     */
    private void loadMyOwnCards() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageIndex", "0");

        HttpUtils.get().url(coreManager.getConfig().RESOURCE_MY_CARD_LIST).params(params).build().execute(new ListCallback<BusinessCard>(BusinessCard.class) {
            @Override
            public void onResponse(ArrayResult<BusinessCard> result) {
                if (!Result.checkSuccess(mContext, result)) {
                    return;
                }

                if (result.getData() != null && result.getData().size() > 0) {
                    for (BusinessCard businessCard : result.getData()) {
                        if (businessCard.isEnable()) {
                            mMyDefaultCard = businessCard;
                            break;
                        }
                    }

                    if (mMyDefaultCard == null) {
                        mMyDefaultCard = result.getData().get(0);
                    }

                    if (mMyDefaultCard != null) {
                        mTvCardSelect.setText(mMyDefaultCard.getUserName());
                    }

                    updateButtonBg();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * Each side's body, picture URLs and type "1" are sent only when its trimmed text is
     * non-empty, so images chosen for a side without text are uploaded but not included here. cid,
     * address and cityName are always sent; mMyDefaultCard must be non-null, which onViewClick
     * checks before calling this.
     */
    private void createDemand() {
        Map<String, String> params = new HashMap<>();

        //塞入供需信息
        String needsText = mEtNeedsContent.getText().toString().trim();
        if (!TextUtils.isEmpty(needsText)) {
            params.put("demandBody", needsText);
            params.put("demandPic", demandImageData);
            params.put("demandType", "1");
        }

        String provideText = mEtProvideContent.getText().toString().trim();
        if (!TextUtils.isEmpty(provideText)) {
            params.put("provideBody", provideText);
            params.put("providePic", provideImageData);
            params.put("provideType", "1");
        }

        params.put("cid", mMyDefaultCard.getId());
        params.put("address", address);
        params.put("cityName", cityName);

        HttpUtils.get().url(coreManager.getConfig().RESOURCE_PUBLISH).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                // Closes the dialog opened by compress, if any; the text-only path never opened
                // one.
                DialogHelper.dismissProgressDialog();

                if (Result.checkSuccess(mContext, result)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                    finish();
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Log.e("*------", e.toString());
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * Only sets the background and does not enable or disable the button. Ready means a city, a
     * card and either trimmed text non-empty; images play no part.
     */
    private void updateButtonBg() {
        if (!TextUtils.isEmpty(cityName) && mMyDefaultCard != null && !TextUtils.isEmpty(mEtProvideContent.getText().toString().trim())) {
            mBtnPublish.setBackgroundResource(R.drawable.bg_push_report_circle);
            return;
        }

        if (!TextUtils.isEmpty(cityName) && mMyDefaultCard != null && !TextUtils.isEmpty(mEtNeedsContent.getText().toString().trim())) {
            mBtnPublish.setBackgroundResource(R.drawable.bg_push_report_circle);
            return;
        }

        mBtnPublish.setBackgroundResource(R.drawable.bg_push_bbs_circle);
    }

    /**
     * Attached to both editors, so every edit re-evaluates the button background.
     */
    private TextWatcher mNeedTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonBg();
        }
    };


    /**
     * 底部的item样式
     */
    private class NeedPostImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * The grid shows image tiles followed by at most one add tile. getItemCount adds that tile
         * while fewer than maxPhotoLength images exist: 0 images give 1 item; 2 images give 3
         * items, with the add tile at position 2; 3 images give 3 image tiles and no add tile.
         */
        public static final int VIEW_TYPE_ADD_IMAGE = 0;
        public static final int VIEW_TYPE_NORMAL_IMAGE = 1;

        public NeedPostImageAdapter(@Nullable List<String> data) {
            super(R.layout.item_img_post, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The type is read from the adapter position, because the add tile sits past the end
            // of the data.
            if (getItemViewType(helper.getAdapterPosition()) == VIEW_TYPE_NORMAL_IMAGE) {
                helper.setGone(R.id.ll_more, false);
                helper.setGone(R.id.sdv, true);
                helper.setGone(R.id.sdv_del, true);
                helper.addOnClickListener(R.id.sdv_del);
                ImageLoadHelper.showImageWithSizeError(mContext, item,
                        R.mipmap.pic_error, 150, 150, ((ImageView) helper.getView(R.id.sdv)));

            } else {
                helper.addOnClickListener(R.id.ll_more);
                helper.setGone(R.id.ll_more, true);
                helper.setGone(R.id.sdv, false);
                helper.setGone(R.id.sdv_del, false);
                // Remaining slots shown on the add tile; for example, one chosen image shows 2.
                helper.setText(R.id.tv_max_pic, getResources().getString(R.string.more_post_pic, 3 - getData().size()));
            }
        }

        @Override
        public int getItemCount() {
            if (getData().size() >= maxPhotoLength) {
                return maxPhotoLength;
            }
            return getData().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions before the data size are images and later ones are the add tile; with an
            // empty list the only position is the add tile.
            if (getData().size() == 0) {
                return VIEW_TYPE_ADD_IMAGE;
            } else if (getData().size() < 9) {
                if (position < getData().size()) {
                    return VIEW_TYPE_NORMAL_IMAGE;
                }
                return VIEW_TYPE_ADD_IMAGE;
            }

            return VIEW_TYPE_NORMAL_IMAGE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CreateNeedsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

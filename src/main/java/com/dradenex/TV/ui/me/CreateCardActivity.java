/*
 * Collects a business card through a form and sends it to the server, either creating a new card
 * or, when the launching intent carries a "user_card" extra, updating that card. initView builds
 * four personal rows by inflating a layout and nine company rows through a RecyclerView adapter
 * that stores each row's EditText in a field as the row is bound; initEditBusinessCard then fills
 * the form from the passed card. The avatar goes through a permission check, a camera or gallery
 * choice, a square crop and an UploadTask that sets mAvatarUrl. Keywords are edited in
 * EditCardTagActivity and come back as an EventBus MessageEventTag. Publishing checks name, phone
 * and avatar, uploads any company images first, and then startCreate screens the text for
 * sensitive words and sends one GET request.
 */
package com.dradenex.TV.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.bean.company.ExpressionBean;
import com.dradenex.TV.call.MessageEventTag;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.circle.range.PostImageAdapter;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.ItemView;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.LogUtil;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.tagview.TagCloudView;

import okhttp3.Call;

/**
 * Implements PermissionUtil's callbacks so that onRequestPermissionsResult can hand results to
 * onPermissionsGranted and onPermissionsDenied.
 */
public class CreateCardActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {
    /**
     * Activity request codes for the avatar. Capture (101) and pick (102) both start a crop under
     * 103, and the crop result starts the avatar upload.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 102;
    private static final int REQUEST_CODE_CROP_PHOTO = 103;
    private static final int REQUEST_CODE_PICK_PHOTO = 105;
    /**
     * These two are permission request codes, not activity codes. 104 leads to the avatar dialog
     * and 106 leads to the company image picker once all permissions are granted.
     */
    private static final int REQUEST_CODE_PERMISSION = 104;
    private static final int PERM_CODE_ONLY_FOR_PHOTO = 106;
    @BindView(R.id.back)
    SkinImageView ivTitleLeft;
    @BindView(R.id.mAvatarImage)
    CircleImageView mAvatarImage;
    @BindView(R.id.et_desc)
    EditText mEtIntroduce;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.tag_cloud_view)
    TagCloudView mTagCloudView;
    @BindView(R.id.thumbs_recycler_view)
    RecyclerView mImagesRecyclerView;
    @BindView(R.id.et_expression)
    TextView mEtExpression;
    /**
     * Shows how many more keywords may be added, computed as 10 minus the current tag count.
     */
    @BindView(R.id.tv_available_tag)
    TextView mTagCount;
    @BindView(R.id.item_input_icon)
    ImageView mExpressionIcon;
    /**
     * Character counter driven by the LimitLengthTextWatcher on the introduction, with a cap of
     * 40.
     */
    @BindView(R.id.tv_max_length)
    TextView mMaxLength;
    @BindView(R.id.open_company_info)
    ItemView mOpenCompanyInfo;
    @BindView(R.id.open_company_desc)
    ItemView mOpenCompanyDesc;
    @BindView(R.id.open_card)
    ItemView mOpenCard;
    @BindView(R.id.main_info_container)
    LinearLayout mInfoContainer;
    @BindView(R.id.company_content)
    LinearLayout mCompanyContent;
    @BindView(R.id.et_company_desc)
    EditText mEtCompanyInfo;
    /**
     * Hosts the nine company input rows built by the adapter in initView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * These EditTexts are not bound by ButterKnife. The adapter's convert assigns each one when
     * its row is bound, so each stays null until then, and startCreate reads all nine.
     */
    EditText mEtCompanyBank;
    EditText mEtCompanyBankAccount;
    EditText mEtMailAddress;
    EditText mEtCompanyIndustry;
    EditText mEtCompanyAddress;
    EditText mEtCompanyWebSite;
    EditText mEtCompanyCode;
    /**
     * Name, phone, position and mail are assigned by row index (0, 1, 2 and 3) in the inflation
     * loop in initView.
     */
    EditText mEtName;
    EditText mEtCompanyPhone;
    EditText mEtPosition;
    EditText mEtCompanyENName;
    EditText mEtCompanyName;
    EditText mEtPhone;
    /**
     * Keywords as plain strings. They feed the tag cloud, the remaining count and the keyWords
     * request parameter, and each MessageEventTag replaces the whole list.
     */
    private List<String> mTagsList = new ArrayList<String>();
    private List<ExpressionBean> mExpressionList;
    /**
     * Checked before both the avatar flow and the company image picker. Both flows need all three
     * permissions.
     */
    private String[] needPermissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PostImageAdapter mPostImageAdapter;
    /**
     * Local paths of the chosen company images, capped at 9 by the picker and the adapter. The
     * picker result replaces the list wholesale. A non-empty list makes publishing upload the
     * images first.
     */
    private List<String> mImageList = new ArrayList<>(9);
    private File mCurrentFile;
    /**
     * Result message of the company image upload, sent as corporateStyle. It stays empty when no
     * images are chosen.
     */
    private String mCompanyImages = "";
    /**
     * Must be non-empty to publish. It is set either from the upload result or, in edit mode, to a
     * JSON array built from the card's existing head URL.
     */
    private String mAvatarUrl;
    /**
     * The three open flags hold 0 or 1. The switch listeners update them, edit mode seeds them
     * from the card, and they are sent as the strings "0" or "1".
     */
    private int openCorprate;
    private int openIndustry;
    private int openCard;
    /**
     * Null means create mode. Non-null selects the update endpoint, adds cardId, and makes the
     * company rows prefill as they bind.
     */
    private BusinessCard mBusinessCard;
    /**
     * First holds the camera output target, then is replaced by the crop output target. The crop
     * result branch uploads whatever it points to at that moment.
     */
    private Uri mNewPhotoUri;
    /**
     * 输入框内容的变化监听的类（输入内容改变时，通知发布按钮可操作性变化）
     */
    private TextWatcher mEditWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateBtnBg();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.darkMode(this);
        setWhiteTitleBar("新建名片");
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());

        // Both arrays are indexed 0 to 4. Indices 0 to 3 belong to the personal rows and index 4
        // is the icon of the keyword row.
        String[] mainInfoHints = getResources().getStringArray(R.array.main_info_hints);
        String[] mainInfoIcons = getResources().getStringArray(R.array.main_info_icons);

        mExpressionIcon.setImageResource(getResources().getIdentifier(mainInfoIcons[4], "mipmap", mContext.getPackageName()));

        // 简历信息
        for (int i = 0; i < 4; i++) {
            // Row order is name, phone, position, mail. setMaxEms only limits the width in ems, so
            // the LengthFilter is what caps the input: 14 characters for the name and 22 for the
            // position. Phone and mail get no length filter.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_input_content, null);
            EditText editText = view.findViewById(R.id.item_input_et);
            ImageView view1 = view.findViewById(R.id.item_input_icon);
            view1.setImageResource(getResources().getIdentifier(mainInfoIcons[i], "mipmap", mContext.getPackageName()));
            editText.setMaxEms(22);
            if (i == 0) {
                mEtName = editText;
                mEtName.setMaxEms(14);
                mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            }
            if (i == 2) {
                mEtPosition = editText;
                mEtPosition.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
            }
            if (i == 3) {
                mEtMailAddress = editText;
            }
            if (i == 1) {
                mEtPhone = editText;
                mEtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            editText.setHint(mainInfoHints[i]);
            mInfoContainer.addView(view);
        }
        // Called here with an empty list, it hides the tag cloud and shows 10 available.
        updateTagList();
        // The watchers are added before initEditBusinessCard runs, so its setText calls on name
        // and phone already trigger updateBtnBg.
        mEtName.addTextChangedListener(mEditWatch);
        mEtPhone.addTextChangedListener(mEditWatch);
        // Indexed by adapter position in convert, so each array needs at least nine entries.
        String[] hints = getResources().getStringArray(R.array.input_hints);
        String[] icons = getResources().getStringArray(R.array.input_icons);

        // 公司信息
        List<InputCondition> listData = new ArrayList<>();
        // Row order is company name, English name, landline (phone input), credit code (18),
        // industry (10), address, website, bank and bank account (number input). convert maps
        // positions 0 to 8 to fields in this same order.
        InputCondition inputConditions = new InputCondition(InputType.TYPE_CLASS_TEXT, 15);
        listData.add(inputConditions);
        listData.add(new InputCondition(InputType.TYPE_CLASS_TEXT, 15));
        listData.add(new InputCondition(InputType.TYPE_CLASS_PHONE, 15));
        listData.add(new InputCondition(InputType.TYPE_CLASS_TEXT, 18));
        listData.add(new InputCondition(InputType.TYPE_CLASS_TEXT, 10));
        listData.add(new InputCondition(InputType.TYPE_CLASS_TEXT, 15));
        listData.add(new InputCondition(InputType.TYPE_CLASS_TEXT, 15));
        listData.add(new InputCondition(InputType.TYPE_CLASS_TEXT, 15));
        listData.add(new InputCondition(InputType.TYPE_CLASS_NUMBER, 15));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs on every bind. It reassigns the field for that position and, in edit mode, resets
        // the row's text to the card value.
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<InputCondition, BaseViewHolder>(R.layout.item_input_content, listData) {
            @Override
            protected void convert(BaseViewHolder helper, InputCondition item) {
                EditText editText = helper.getView(R.id.item_input_et);
                // The icon and hint come from the position, not from the item, so reordering
                // listData also requires reordering the two arrays.
                helper.setImageResource(R.id.item_input_icon, getResources().getIdentifier(icons[helper.getAdapterPosition()], "mipmap", mContext.getPackageName()));
                editText.setInputType(item.getInputType());
                // maxLength is passed to setMaxEms, so it sets the width in ems. No LengthFilter
                // is applied to the company rows.
                editText.setMaxEms(item.getMaxLength());
                editText.setHint(hints[helper.getAdapterPosition()]);
                if (helper.getAdapterPosition() == 0) {
                    mEtCompanyName = editText;
                }
                if (helper.getAdapterPosition() == 1) {
                    mEtCompanyENName = editText;
                }
                if (helper.getAdapterPosition() == 2) {
                    mEtCompanyPhone = editText;
                }
                if (helper.getAdapterPosition() == 3) {
                    mEtCompanyCode = editText;
                }
                if (helper.getAdapterPosition() == 4) {
                    mEtCompanyIndustry = editText;
                }
                if (helper.getAdapterPosition() == 5) {
                    mEtCompanyAddress = editText;
                }
                if (helper.getAdapterPosition() == 6) {
                    mEtCompanyWebSite = editText;
                }
                if (helper.getAdapterPosition() == 7) {
                    mEtCompanyBank = editText;
                }
                if (helper.getAdapterPosition() == 8) {
                    mEtCompanyBankAccount = editText;
                }

                // mBusinessCard is read at bind time, so prefilling works whenever the card is set
                // before the rows bind. Rebinding a row overwrites its text with the card value
                // again.
                if (helper.getAdapterPosition() == 0 && mBusinessCard != null) {
                    mEtCompanyName.setText(mBusinessCard.getCompany());
                }
                if (helper.getAdapterPosition() == 1 && mBusinessCard != null) {
                    mEtCompanyENName.setText(mBusinessCard.getCompanyNameEnglish());
                }
                if (helper.getAdapterPosition() == 2 && mBusinessCard != null) {
                    mEtCompanyPhone.setText(mBusinessCard.getLandline());
                }
                if (helper.getAdapterPosition() == 3 && mBusinessCard != null) {
                    mEtCompanyCode.setText(mBusinessCard.getCreditCode());
                }
                if (helper.getAdapterPosition() == 4 && mBusinessCard != null) {
                    mEtCompanyIndustry.setText(mBusinessCard.getIndustry());
                }
                if (helper.getAdapterPosition() == 5 && mBusinessCard != null) {
                    mEtCompanyAddress.setText(mBusinessCard.getCompanyAddress());
                }
                if (helper.getAdapterPosition() == 6 && mBusinessCard != null) {
                    mEtCompanyWebSite.setText(mBusinessCard.getWebsite());
                }
                if (helper.getAdapterPosition() == 7 && mBusinessCard != null) {
                    mEtCompanyBank.setText(mBusinessCard.getBankOfDeposit());
                }
                if (helper.getAdapterPosition() == 8 && mBusinessCard != null) {
                    mEtCompanyBankAccount.setText(mBusinessCard.getBankAccount());
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Four columns per row and at most 9 images. The same cap of 9 is passed to the picker.
        mPostImageAdapter = new PostImageAdapter(R.layout.item_post_activity, mImageList, 9);
        mImagesRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mImagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mImagesRecyclerView.setAdapter(mPostImageAdapter);
        mPostImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 类型 1 为已选图片，点击可删除；否则为添加按钮
            if (adapter.getItemViewType(position) == 1) {
                new BaseFromBottomDialog(mContext, (new String[]{getResources().getString(R.string.delete)}), which -> {
                    // Removes by the clicked position.
                    mImageList.remove(position);
                    mPostImageAdapter.notifyItemRemoved(position);
                }).show();
            } else {
                // Asks under PERM_CODE_ONLY_FOR_PHOTO. onPermissionsGranted reopens the picker
                // only when every permission is granted.
                if (!PermissionUtil.checkSelfPermissions(this, needPermissions)) {
                    PermissionUtil.requestPermissions(this, PERM_CODE_ONLY_FOR_PHOTO, needPermissions);
                    return;
                }
                // The picker gets the current list and the cap of 9. Its result comes back under
                // REQUEST_CODE_PICK_PHOTO and replaces the list.
                CameraUtil.pickImages(this, mImageList, REQUEST_CODE_PICK_PHOTO, 9);
            }
        });

        // Caps the introduction at 40 characters and keeps mMaxLength updated.
        mEtIntroduce.addTextChangedListener(new LimitLengthTextWatcher(mMaxLength, 40));
        // The switches only record their state. The same views are also click targets in
        // onViewClick, which shows a notice.
        mOpenCompanyDesc.setOnCheckChangedListener((v, isChecked) -> {
            openCorprate = isChecked ? 1 : 0;
        });
        mOpenCompanyInfo.setOnCheckChangedListener((v, isChecked) -> {
            openIndustry = isChecked ? 1 : 0;
        });
        mOpenCard.setOnCheckChangedListener((v, isChecked) -> openCard = isChecked ? 1 : 0);
        // Registered so that updateTagList(MessageEventTag) receives the tags edited in
        // EditCardTagActivity. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initEditBusinessCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    /**
     * 编辑名片
     */
    private void initEditBusinessCard() {
        // Reads the "user_card" extra. If it is absent, the screen stays in create mode and
        // nothing below runs.
        if (getIntent() != null) {
            mBusinessCard = (BusinessCard) getIntent().getSerializableExtra("user_card");
        }
        if (mBusinessCard == null) {
            return;
        }
        setWhiteTitleBar("编辑名片");
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        AvatarHelper.getInstance().displayUrl(mBusinessCard.getHead(), mAvatarImage);
        mEtIntroduce.setText(mBusinessCard.getIntroduce());
        mEtName.setText(mBusinessCard.getUserName());
        mEtPhone.setText(mBusinessCard.getPhone());
        mEtPosition.setText(mBusinessCard.getTitle());
        mEtMailAddress.setText(mBusinessCard.getMailbox());
        // Copies each keyword text into mTagsList. Null or empty keywords leave the list empty.
        if (mBusinessCard.getKeyWords() != null && mBusinessCard.getKeyWords().size() > 0) {
            for (ExpressionBean bean : mBusinessCard.getKeyWords()) {
                mTagsList.add(bean.getKeyWord());
            }
            mExpressionList = mBusinessCard.getKeyWords();
        }

        // Wraps the existing head URL in a one-element array with both keys set to it, for example
        // [{"oUrl":u,"tUrl":u}]. This lets publishing pass the avatar check and send head without
        // a new upload.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("oUrl", mBusinessCard.getHead());
        object.put("tUrl", mBusinessCard.getHead());
        array.add(object);
        mAvatarUrl = array.toJSONString();

        mOpenCard.setCheck(mBusinessCard.getOpenCard() == 1 ? true : false);
        mOpenCompanyInfo.setCheck(false);
        mOpenCompanyDesc.setCheck(false);
        // The flags take the card's values directly. The switches change them only when toggled.
        openCard = mBusinessCard.getOpenCard();
        openIndustry = mBusinessCard.getOpenIndustry();
        openCorprate = mBusinessCard.getOpenCorporate();
        // Refreshes the cloud and count from the copied keywords, then the button look from the
        // prefilled name, phone and avatar.
        updateTagList();
        updateBtnBg();
    }

    /**
     * 更新tag列表
     */
    private void updateTagList() {
        mTagCloudView.setTags(mTagsList);
        // Hidden when empty.
        mTagCloudView.setVisibility(mTagsList.size() > 0 ? View.VISIBLE : View.GONE);
        // For example, 3 tags show 7 available. 10 tags show 0.
        mTagCount.setText(getResources().getString(R.string.format_available_tag, 10 - mTagsList.size()));
    }

    // 判断发布按钮的背景
    private void updateBtnBg() {
        // Checks the same three conditions as the publish click: trimmed name, trimmed phone and
        // avatar URL. It only changes the background; the click is still handled and validated
        // again in onViewClick.
        if (!TextUtils.isEmpty(mEtName.getText().toString().trim()) && !TextUtils.isEmpty(mEtPhone.getText().toString().trim()) && !TextUtils.isEmpty(mAvatarUrl)) {
            btnPublish.setBackgroundResource(R.drawable.bg_push_report_circle);
        } else {
            btnPublish.setBackgroundResource(R.drawable.bg_push_bbs_circle);
        }

    }

    /**
     * One handler for every clickable view. Each case either opens a flow or shows a message.
     */
    @OnClick({R.id.iv_title_left, R.id.btn_publish, R.id.mAvatarImage, R.id.et_expression, R.id.open_company_info, R.id.open_company_desc, R.id.open_card})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.mAvatarImage: // 头像
                // Requests under REQUEST_CODE_PERMISSION. When all permissions are granted,
                // onPermissionsGranted calls showChoice.
                if (!PermissionUtil.checkSelfPermissions(this, needPermissions)) {
                    PermissionUtil.requestPermissions(this, REQUEST_CODE_PERMISSION, needPermissions);
                    return;
                }
                showChoice();
                break;

            case R.id.et_expression: // 表达语
            case R.id.iv_title_left:
                // Turns the current tags into ExpressionBeans for the editor. The edited list does
                // not come back through onActivityResult but through the EventBus MessageEventTag.
                ArrayList<ExpressionBean> expressionBeans = new ArrayList<>();
                if(mTagsList!=null){
                    for (String s : mTagsList) {
                        ExpressionBean bean = new ExpressionBean();
                        bean.setKeyWord(s);
                        expressionBeans.add(bean);
                    }
                }
                Intent intent = new Intent(CreateCardActivity.this, EditCardTagActivity.class);
                intent.putExtra("keyword_list", expressionBeans);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                // Checks name, phone and avatar in that order. The first failure shows its own
                // message and stops.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.name_cannot_ull));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.phone_number_not_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(mAvatarUrl)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.head_cannot_null));
                    return;
                }
                // With no images, the card is sent with an empty corporateStyle. Otherwise
                // startCreate runs only from the upload's onSuccess.
                if (CollectionUtils.isEmpty(mImageList)) {
                    startCreate();
                } else {
                    uploadCompanyImages();
                }
                break;
            case R.id.open_company_info:
            case R.id.open_company_desc:
            case R.id.open_card:
                // These switch rows only show a notice here. Their state is handled by the check
                // listeners set in initView.
                showToast(getResources().getString(R.string.tip_functional_development));
                break;
        }
    }

    /**
     * Uploads all chosen images in one UploadTask. On failure only a message is shown and nothing
     * is submitted, so the next publish tap uploads everything again.
     */
    private void uploadCompanyImages() {
        // 上传图片
        new UploadTask(mContext, mImageList, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String urlMsg) {
                mCompanyImages = urlMsg;
                startCreate();
            }

            @Override
            public void onFail() {
                ToastUtil.showErrorData(mContext);
            }
        }).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil turns the raw result into onPermissionsGranted or onPermissionsDenied
        // with the same request code.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reads every field, screens ten of them for sensitive words, then sends one GET request whose
     * endpoint depends on mBusinessCard.
     */
    private void startCreate() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String position = mEtPosition.getText().toString().trim();
        String mailAddress = mEtMailAddress.getText().toString().trim();
        String introduce = mEtIntroduce.getText().toString().trim();

        String companyName = mEtCompanyName.getText().toString().trim();
        String companyENName = mEtCompanyENName.getText().toString().trim();
        String companyPhone = mEtCompanyPhone.getText().toString().trim();
        String companyCode = mEtCompanyCode.getText().toString().trim();
        String companyIndustry = mEtCompanyIndustry.getText().toString().trim();
        String companyAddress = mEtCompanyAddress.getText().toString().trim();
        String companyWebSite = mEtCompanyWebSite.getText().toString().trim();
        String companyBank = mEtCompanyBank.getText().toString().trim();
        String companyBankAccount = mEtCompanyBankAccount.getText().toString().trim();

        // Spaces are removed before each check, so "a b" is screened as "ab". Empty fields are
        // skipped. The first hit shows a message naming the field and stops. English name,
        // landline, bank account and phone are not screened.
        if (StringUtils.isNotNull(companyName) && SensitiveWordsUtils.contains(companyName.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的单位名称包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(companyCode) && SensitiveWordsUtils.contains(companyCode.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的企业信用代码包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(companyIndustry) && SensitiveWordsUtils.contains(companyIndustry.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的所在行业包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(companyAddress) && SensitiveWordsUtils.contains(companyAddress.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的单位地址包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(companyWebSite) && SensitiveWordsUtils.contains(companyWebSite.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的网站包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(companyBank) && SensitiveWordsUtils.contains(companyBank.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的开户银行包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(name) && SensitiveWordsUtils.contains(name.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的名字包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(position) && SensitiveWordsUtils.contains(position.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的职称包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(mailAddress) && SensitiveWordsUtils.contains(mailAddress.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的邮箱地址包含敏感词，请重新输入！");
            return;
        }
        if (StringUtils.isNotNull(introduce) && SensitiveWordsUtils.contains(introduce.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的一句话简介包含敏感词，请重新输入！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        // Always true on the path from onViewClick, which rejects an empty avatar URL before
        // calling this.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            params.put("head", mAvatarUrl);
        }
        params.put("introduce", introduce);
        params.put("title", position);
        params.put("phone", phone);
        params.put("mailbox", mailAddress);
        // Serialised as a JSON array of strings, for example ["a","b"], or [] when there are no
        // tags.
        params.put("keyWords", JSONObject.toJSONString(mTagsList));

        params.put("company", companyName);
        params.put("CompanyNameEnglish", companyENName);
        params.put("landline", companyPhone);
        params.put("creditCode", companyCode);
        params.put("industry", companyIndustry);
        params.put("companyAddress", companyAddress);
        params.put("website", companyWebSite);
        params.put("bankOfDeposit", companyBank);
        params.put("bankAccount", companyBankAccount);

        // Each flag is sent as "0" or "1".
        params.put("openIndustry", openIndustry + "");
        params.put("openCorprate", openCorprate + "");
        params.put("openCard", openCard + "");
        params.put("corporateStyle", mCompanyImages);
        if (mBusinessCard != null) {
            // Present only in edit mode, where it identifies the card that the update endpoint
            // changes.
            params.put("cardId", mBusinessCard.getId() + "");
        }
        // mBusinessCard chooses between the create and the update endpoint. Only a successful
        // result returns RESULT_OK and closes the screen. A failed check or a network error leaves
        // the form open with its input intact.
        HttpUtils.get().url(mBusinessCard == null ? coreManager.getConfig().RESOURCE_CARD_CREATE : coreManager.getConfig().RESOURCE_UPDATE_RECEIVED_CARD).params(params).build().execute(new ListCallback<BusinessCard>(BusinessCard.class) {
            @Override
            public void onResponse(ArrayResult<BusinessCard> result) {
                if (Result.checkSuccess(mContext, result)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.successful_submission));
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * 显示底部对话框，选择修改头像方式（调取相册或拍照获取本地照片）
     */
    private void showChoice() {
        // Item 0 takes a photo. Any other item opens the gallery. Both paths end in a crop under
        // REQUEST_CODE_CROP_PHOTO.
        String[] items = getResources().getStringArray(R.array.select_photo_options);
        new BaseFromBottomDialog(this, items, (which) -> {
            if (which == 0) {
                // 拍照
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(CreateCardActivity.this, 1);
                CameraUtil.captureImage(CreateCardActivity.this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
            } else {
                // 相册选取
                CameraUtil.pickImageSimple(CreateCardActivity.this, REQUEST_CODE_PICK_CROP_PHOTO);
            }
        }).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Acts only when every permission is granted. A partial grant does nothing here, and
        // onPermissionsDenied handles the denied ones.
        if (isAllGranted && requestCode == REQUEST_CODE_PERMISSION) {
            // 调用相机、相册
            showChoice();
        } else if (isAllGranted && requestCode == PERM_CODE_ONLY_FOR_PHOTO) {
            // 选择图片
            CameraUtil.pickImages(this, mImageList, REQUEST_CODE_PICK_PHOTO, 9);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDeny) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // The denied permission list is joined into the message text.
            ToastUtil.showToast(mContext, perms + "权限未允许不能选择头像");
        } else if (requestCode == PERM_CODE_ONLY_FOR_PHOTO) {
            ToastUtil.showToast(mContext, "权限未允许不能选择图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // 裁剪照片,同样需要创建一个新的地址
                    Uri cropPhotoUri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    // Crops to a 1:1 aspect and outputs 150 by 150.
                    CameraUtil.cropImage(this, cropPhotoUri, mNewPhotoUri,
                            REQUEST_CODE_CROP_PHOTO, 1, 1, 150, 150);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {  // 相册选取内容返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picked image path is wrapped in a file Uri, and a fresh output location
                    // is created for the crop, as in the camera branch.
                    Uri pickPhotoUri = Uri.fromFile(new File(CameraUtil.parsePickImageResult(data)));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(CreateCardActivity.this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(CreateCardActivity.this, pickPhotoUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 150, 150);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) { // 裁剪返回
            LogUtils.log("裁剪回来 mNewPhotoUri=" + mNewPhotoUri + ", resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                // Uploads the crop output that mNewPhotoUri points to after the earlier branches
                // replaced it.
                if (mNewPhotoUri != null) {
                    LogUtils.log("avatar path=" + mNewPhotoUri.getPath());
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    upLoadAvatar(mNewPhotoUri.getPath());
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> selectImages = data.getStringArrayListExtra("select_result");
                // The picker returns the full selection, the images chosen before included.
                mImageList.clear();
                mImageList.addAll(selectImages);
                mPostImageAdapter.notifyDataSetChanged();
                // Refreshes the button look. The image count is not one of its conditions.
                updateBtnBg();
            } else {
                ToastUtil.showToast(this, R.string.c_photo_album_failed);
            }
        }
    }

    /**
     * Uploads the single cropped file. On success it stores the returned message as mAvatarUrl,
     * shows the local file and refreshes the button. On failure mAvatarUrl keeps its earlier
     * value.
     */
    private void upLoadAvatar(final String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        // 上传图片
        new UploadTask(mContext, list, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String urlMsg) {
                mAvatarUrl = urlMsg;
                AvatarHelper.getInstance().displayUrl(path, mAvatarImage);
                updateBtnBg();
            }

            @Override
            public void onFail() {
                ToastUtil.showErrorData(mContext);
            }
        }).execute();
    }

    // 接收标签
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateTagList(MessageEventTag event) {
        // The event replaces the tag list entirely. A null or empty tag list clears all tags.
        mTagsList.clear();
        List<ExpressionBean> list = event.getTagList();
        if (list != null && list.size() > 0) {
            for (ExpressionBean expressionBean : list) {
                mTagsList.add(expressionBean.getKeyWord());
            }
        }
        updateTagList();
        updateBtnBg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that a closed screen stops receiving tag
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Input settings for one company row. maxLength is applied through setMaxEms, so it limits the
     * row's width and not its text length.
     */
    public class InputCondition {
        private int inputType;
        private int maxLength;

        public InputCondition(int inputType, int maxLength) {
            this.inputType = inputType;
            this.maxLength = maxLength;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
    }
}

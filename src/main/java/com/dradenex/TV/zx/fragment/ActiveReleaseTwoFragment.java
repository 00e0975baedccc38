/*
 * Collects the details of a room activity and publishes it. The details are a title, type,
 * address, four pickable times, an optional fee and payee, download and visibility flags, and an
 * ordered list of content blocks. The blocks live in dataList as text (type 1) or image-group
 * (type 2) entries shown by GroupNoticeTwoAdapter, which reports picture, cover, mode and file
 * events back through the listener methods here. On release, publishActivity validates the form
 * and builds a parameter map. It uploads the selected files with UploadTask, maps the returned
 * URLs onto the blocks in order as a "contents" JSON, and optionally uploads a cover. It then
 * calls GroupUtils.synForwardActivity and finishes the host, which must be an
 * ActiveReleaseActivity because roomId is read by casting getActivity().
 */
package com.dradenex.TV.zx.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.log.FileUtils;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.room.ActiveReleaseActivity;
import com.dradenex.TV.zx.activity.room.SelectRoomMemberNewActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeTwoAdapter;
import com.dradenex.TV.zx.bean.GroupActivityBean;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.SelectImageListener;
import com.dradenex.TV.zx.view.UpdateDataListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 发布活动
 */
public class ActiveReleaseTwoFragment extends EasyFragment implements SelectImageListener, GroupNoticeTwoAdapter.OnCheckListener, GroupNoticeTwoAdapter.OnSelectFileListener {


    @BindView(R.id.ll_time)
    FrameLayout  ll_time;
    @BindView(R.id.btn_create_syn)
    Button btn_create_syn;
    @BindView(R.id.ll_line)
    View ll_line;
    @BindView(R.id.new_scan_ll)
    NestedScrollView new_scan_ll;
    @BindView(R.id.tv_add_content)
    TextView tv_add_content;
    @BindView(R.id.tv_add_img)
    TextView tv_add_img;

    @BindView(R.id.rl_payee)
    LinearLayout rl_payee;

    @BindView(R.id.rl_content)
    RecyclerView rl_content;
    //标题
    @BindView(R.id.ed_title)
    EditText edTitle;
    //活动须知
    @BindView(R.id.et_notice)
    EditText etNotice;
    //活动类型
    @BindView(R.id.et_type)
    EditText etType;
    //地点
    @BindView(R.id.et_address)
    EditText etAddress;
    // 开始时间
    @BindView(R.id.tv_activity_start_time)
    TextView tvActivityStartTime;
    // 结束时间
    @BindView(R.id.tv_activity_end_time)
    TextView tvActivityEndTime;
    @BindView(R.id.tv_registration_start_time)
    TextView tvRegistrationStartTime;
    @BindView(R.id.tv_registration_end_time)
    TextView tvRegistrationEndTime;
    @BindView(R.id.tv_zd_name)
    TextView tvZdName;
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.msb_dissolution)
    SwitchButton msbDissolution;
    @BindView(R.id.et_money)
    EditText etMoney;
    //允许下载
    @BindView(R.id.cb_allow_download)
    CheckBox cbAllowDownload;
    //公开
    @BindView(R.id.cb_public_display)
    CheckBox cbPublicDisplay;
    //注意事项
    @BindView(R.id.et_rule)
    EditText etRule;

    @BindView(R.id.input_des)
    TextView input_des;
    @BindView(R.id.input_des_xz)
    TextView input_des_xz;
    @BindView(R.id.input_des_return)
    TextView input_des_return;


    /**
     * Rebuilt on every time-field click by initTimePicker, so it only ever refers to the most
     * recently opened picker.
     */
    private TimePickerView pvTime;

    private static final int PERM_CODE_ONLY_FOR_PHOTO = 106;
    /**
     * Request codes that onActivityResult uses to tell apart the photo picker, the file picker and
     * the member picker.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 111;
    private static final int REQUEST_CODE_FILE = 112;
    private static final int REQUEST_CODE_USER = 150;

    /**
     * Index in dataList of the block whose picture was tapped; set in addPicListener before the
     * picker opens, and read again when the photo result comes back.
     */
    private int selectParentPosition;
    private int selectPosition;
    //内容类型 1图片 2文件
    private int selectType = 1;
    /**
     * Holds at most one local path, because setCoverListener clears it before adding; it is
     * non-empty only if a cover was chosen, which decides whether uploadCover runs.
     */
    private List<String> coverList=new ArrayList<>();
    /**
     * Files handed to UploadTask; their order must match the order in which onSuccess consumes the
     * upload results.
     */
    private ArrayList<String> selectFileList=new ArrayList<>();

    private GroupNoticeTwoAdapter groupNoticeTwoAdapter;
    /**
     * Starts with a text block at index 0, which publishActivity requires to have content as the
     * activity introduction; later blocks are only ever appended here.
     */
    private ArrayList<GroupActivityBean> dataList;


    /**
     * All three flags use 0 for yes and 1 for no, and are sent to the server as those digits.
     */
    private int isPublic = 1;//是否公开 0公开 1私有
    private int isWatchDownload = 1;//是否允许观看者下载 0允许 1不允许
    private int isMemberDownload = 1;//是否允许群成员下载 0允许 1不允许

    /**
     * Epoch milliseconds from the picker; 0 means not yet picked. Only beginTime and endTime are
     * required, so the sign-up times are sent as "0" if never chosen.
     */
    private long beginTime;
    private long endTime;
    private long signUpBegin;
    private long signUpEnd;

    /**
     * User id of the payee picked in the member screen; stays null until a member is picked and is
     * put into the parameters as is.
     */
    private String chargeUser;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_activity_two;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isRestored) {
        // Resets both scroll positions to the top when the form is first shown.
        new_scan_ll.smoothScrollTo(0, 0);
        rl_content.smoothScrollToPosition(0);
        // Only shows or hides the fee row; publishActivity separately reads etMoney only while
        // this switch is on.
        msbDissolution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked){
                    ll_money.setVisibility(View.VISIBLE);
                }else {
                    ll_money.setVisibility(View.GONE);
                }
            }
        });
        // Seeds the form with one empty text block and one image block. The image block gets an
        // empty list so that later getImageList().size() and addAll calls do not meet null.
        dataList = new ArrayList<>();
        GroupActivityBean start = new GroupActivityBean();
        start.setType(1);
        dataList.add(start);

        GroupActivityBean zx = new GroupActivityBean();
        zx.setType(2);
        zx.setImageList(new ArrayList<>());
        dataList.add(zx);

        // This fragment is passed in as the listener for the adapter's picture, mode-check and
        // file-selection callbacks.
        groupNoticeTwoAdapter = new GroupNoticeTwoAdapter(0, dataList, this, this, this, 0);
        rl_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_content.setAdapter(groupNoticeTwoAdapter);

        // getArguments() must be non-null here; with "isShow" true, the create button, payee row
        // and divider are hidden.
        if (getArguments().getBoolean("isShow", false)) {
            btn_create_syn.setVisibility(View.GONE);
            rl_payee.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        }

        initEvent();

    }

    @OnClick({R.id.tv_activity_start_time, R.id.tv_activity_end_time, R.id.tv_registration_end_time,
            R.id.tv_registration_start_time, R.id.tv_zd_name, R.id.btn_release})
    public void onViewClick(View view) {
        // Time fields map to tags 1 to 4, which initTimePicker uses to pick which timestamp field
        // to fill: activity start, activity end, sign-up start, sign-up end.
        switch (view.getId()) {
            //发布
            case R.id.btn_release:
                publishActivity();
                break;
            case R.id.tv_activity_start_time:
                initTimePicker(tvActivityStartTime, 1);
                break;
            case R.id.tv_activity_end_time:
                initTimePicker(tvActivityEndTime, 2);
                break;
            case R.id.tv_registration_start_time:
                initTimePicker(tvRegistrationStartTime, 3);
                break;
            case R.id.tv_registration_end_time:
                initTimePicker(tvRegistrationEndTime, 4);
                break;
            case R.id.tv_zd_name:
                //选择指定人
                Intent intent = new Intent(getActivity(), SelectRoomMemberNewActivity.class);
                intent.putExtra("roomId", ((ActiveReleaseActivity) getActivity()).roomId);
                intent.putExtra("isSinge", true);
                startActivityForResult(intent, REQUEST_CODE_USER);
                break;
        }
    }

    /**
     * Wires the add-block buttons, the two checkboxes and the character counters; called once from
     * onActivityCreated after the adapter exists.
     */
    private void initEvent() {
        //添加内容
        tv_add_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New text blocks are appended after all existing blocks, and setNewData is given
                // the same list so the adapter redraws it.
                GroupActivityBean zx = new GroupActivityBean();
                zx.setType(1);
                dataList.add(zx);
                groupNoticeTwoAdapter.setNewData(dataList);
            }
        });

        //添加图片
        tv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-list rule as the seeded image block, so publishActivity can count and
                // collect its images safely.
                GroupActivityBean tz = new GroupActivityBean();
                tz.setType(2);
                tz.setImageList(new ArrayList<>());
                dataList.add(tz);
                groupNoticeTwoAdapter.setNewData(dataList);
            }
        });

        //允许下载
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking opens the dialog. Unchecking resets isMemberDownload and
                // isWatchDownload to not allowed.
                if (isChecked) {
                    // The dialog's two booleans become the 0/1 flags. Enabling viewer download
                    // also ticks the public checkbox, whose own listener then sets isPublic to 0.
                    EnterpriseAddDialog enterpriseAddDialog = new EnterpriseAddDialog(getActivity(), new EnterpriseAddDialog.SelectCheckBoxInterface() {
                        @Override
                        public void setCheckBoxInterface(boolean memberDownload, boolean watchDownload) {
                            if (memberDownload) {
                                isMemberDownload = 0;
                            } else {
                                isMemberDownload = 1;
                            }
                            if (watchDownload) {
                                isWatchDownload = 0;
                            } else {
                                isWatchDownload = 1;
                            }
                            if (watchDownload) {
                                cbPublicDisplay.setChecked(true);
                            }
                        }
                    });
                    // Measures the dialog's content unconstrained before showing it anchored below
                    // the checkbox.
                    enterpriseAddDialog.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    enterpriseAddDialog.showAsDropDown(cbAllowDownload);
                } else {
                    isMemberDownload = 1;
                    isWatchDownload = 1;
                }
            }
        });

        //公开
        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPublic = 0;
                } else {
                    isPublic = 1;
                }
            }
        });

        //文本编辑
        etNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so "  ab " shows 2 and all-space input shows 0; the
                // same counting is repeated for the rule and type fields below.
                if (s.length() > 0) {
                    String txt = s.toString().trim();
                    input_des_xz.setText("" + txt.length());
                } else {
                    input_des_xz.setText("0");
                }
            }
        });
        //补充注意事项
        etRule.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String txt = s.toString().trim();
                    input_des_return.setText("" + txt.length());
                } else {
                    input_des_return.setText("0");
                }
            }
        });
        //活动类型
        etType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String txt = s.toString().trim();
                    input_des.setText("" + txt.length());
                } else {
                    input_des.setText("0");
                }
            }
        });
    }

    /**
     * 初始化时间控件
     */
    private void initTimePicker(TextView tvTime, int tag) {
        // Builds a fresh picker each time. On confirm, it writes the formatted date into the
        // tapped TextView and stores the raw milliseconds in the field chosen by tag; tags outside
        // 1 to 4 only update the text.
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvTime.setText(getTime(date));
                if (tag == 1) {
                    beginTime = date.getTime();
                } else if (tag == 2) {
                    endTime = date.getTime();
                } else if (tag == 3) {
                    signUpBegin = date.getTime();
                } else if (tag == 4) {
                    signUpEnd = date.getTime();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.6f)
                .isCyclic(true)
                .isAlphaGradient(false)
                .build();

        // When the picker runs as a dialog, its container is stretched to full width and pinned to
        // the bottom, with a slide animation and a light dim behind it.
        Dialog dialog = pvTime.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
        pvTime.show();
    }

    /**
     * 格式化时间 年月日 时分
     */
    private String getTime(Date date) {
        // Display format has minute precision, for example year-month-day then hour:minute; the
        // stored timestamp is taken from the Date directly, not reparsed from this text.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo result replaces the whole image list of the block at selectParentPosition; a
        // missing data intent only shows a failure toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                if (data != null) {
                    ArrayList<String> photoList = data.getStringArrayListExtra("select_result");
                    dataList.get(selectParentPosition).setImageList(photoList);
                    groupNoticeTwoAdapter.setNewData(dataList);

                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }
            }
            // For a file result, a path that FileUtils cannot resolve only produces a "not
            // supported" toast.
            if (requestCode == REQUEST_CODE_FILE) {
                String path = FileUtils.getPath(getContext(), data.getData());
                if (path == null) {
                    ToastUtil.showToast(mContext, R.string.tip_file_not_supported);
                }
            }
        }
        // The member result is recognised by resultCode and requestCode both equalling 150, not by
        // RESULT_OK; the user's id becomes the payee and the nickname is shown.
        if (resultCode == REQUEST_CODE_USER && requestCode == REQUEST_CODE_USER){
            User user = data.getParcelableExtra("user");
            chargeUser = user.getUserId();
            tvZdName.setText(user.getNickName());
        }
    }

    @Override
    public void addPicListener(int parentPosition, int childPosition) {
        // Remembers which block asked for pictures and hands its current list to the picker. The
        // cast holds for the lists this class sets, which are all ArrayLists.
        selectParentPosition = parentPosition;
        selectPosition = childPosition;
        List<String> imgUrlList = dataList.get(parentPosition).getImageList();
        addPhoto((ArrayList<String>) imgUrlList);
    }


    @Override
    public void delPicListener(int parentPosition, int childPosition) {
        // Removes one image by its index in the block, then refreshes the whole adapter.
        dataList.get(parentPosition).getImageList().remove(childPosition);
        groupNoticeTwoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCoverListener(int parentPosition, int childPosition, String url) {
        // Choosing a cover replaces any earlier choice, so only the latest URL is uploaded as the
        // cover.
        coverList.clear();
        coverList.add(url);
    }

    /**
     * 从相册选取照片
     */
    private void addPhoto(ArrayList<String> imgUrlList) {
        // If any of the three permissions is missing, this call only requests them and does not
        // open the picker; otherwise the picker allows up to 4 images.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtil.checkSelfPermissions(Objects.requireNonNull(getActivity()), perms)) {
            PermissionUtil.requestPermissions(getActivity(), PERM_CODE_ONLY_FOR_PHOTO, perms);
        } else {
            int selectableCount = 4;
            CameraUtil.pickImages(getActivity(), imgUrlList, REQUEST_CODE_PICK_PHOTO, selectableCount);
        }
    }


    @Override
    public void onCheck(int type) {
        // Mode 1 (images) shows the add-image button and mode 2 (single file) hides it; any other
        // value leaves the button as it was.
        selectType = type;
        if (selectType == 1) {
            tv_add_img.setVisibility(View.VISIBLE);
        } else if (selectType == 2) {
            tv_add_img.setVisibility(View.GONE);
        }
    }


    /**
     * Checks run in order: title, introduction (block 0), type, address, start time, end time. The
     * first failure shows a toast and stops, so nothing is uploaded.
     */
    private void publishActivity() {
        //活动标题
        String title = edTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(getContext(), "请输入标题");
            return;
        }

        if (TextUtils.isEmpty(dataList.get(0).getContent())) {
            ToastUtil.showToast(getContext(), "请填写活动介绍");
            return;
        }

        String type = etType.getText().toString();
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast(getContext(), "请输入活动类型");
            return;
        }
        String address = etAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getContext(), "请输入活动的详细地址");
            return;
        }
        if (beginTime==0){
            ToastUtil.showToast(getContext(), "请选择活动开始时间");
            return;
        }
        if (endTime==0){
            ToastUtil.showToast(getContext(), "请选择活动结束时间");
            return;
        }
        // With the fee switch off, charge is sent as 1 and money as empty; with it on, charge is 0
        // and money is whatever was typed, possibly empty.
        String money = "";
        int isCharge=1;
        if (msbDissolution.isChecked()){
            money = etMoney.getText().toString();
            isCharge=0;
        }

        String notice = etNotice.getText().toString();
        String rule = etRule.getText().toString();

        // Server fields are strings, so numbers are joined to "" to convert them; webUrl and both
        // forward lists are always sent empty.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("roomId", ((ActiveReleaseActivity) Objects.requireNonNull(getActivity())).roomId);
        params.put("title", title);
        params.put("webUrl", "");
        params.put("type", type);
        params.put("address", address);
        params.put("beginTime", beginTime + "");
        params.put("endTime", endTime + "");
        params.put("signUpBegin", signUpBegin + "");
        params.put("signUpEnd", signUpEnd + "");
        params.put("charge", isCharge + "");
        params.put("payee", chargeUser);//收款人
        params.put("money", money);
        params.put("notice", notice);
        params.put("rule", rule);
        params.put("isMemberDownload", isMemberDownload + "");
        params.put("isWatchDownload", isWatchDownload + "");
        params.put("isPublic", isPublic + "");
        params.put("insideForwards", "");
        params.put("externalForwards", "");

        // In image mode the upload list is rebuilt from every image block in dataList order. For
        // example, blocks [text, img(a,b), text, img(c)] give [a, b, c], which is the order
        // onSuccess relies on.
        if (selectType == 1) {
            selectFileList.clear();
            for (GroupActivityBean groupActivityBean : dataList) {
                if (groupActivityBean.getType() == 2) {
                    selectFileList.addAll(groupActivityBean.getImageList());
                }
            }
        }

        // The progress dialog is dismissed here only on upload failure; on success it stays up
        // until the host activity finishes.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        new UploadTask(mContext, selectFileList, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String result) {
                List<UploadFileUrlBean> list = new Gson().fromJson(result, new TypeToken<List<UploadFileUrlBean>>() {
                }.getType());
                // Rebuilds the blocks with sequential ids starting at 1. With the example above
                // and results r0, r1, r2, this gives 1 text, 2 r0, 3 r1, 4 text, 5 r2, with images
                // using each result's tUrl.
                List<GroupActivityBean> contentList = new ArrayList<>();
                for (GroupActivityBean groupActivityBean : dataList) {
                    if (groupActivityBean.getType() == 1) {
                        GroupActivityBean bean = new GroupActivityBean();
                        bean.setId(contentList.size()+1);
                        bean.setType(1);
                        bean.setContent(groupActivityBean.getContent());
                        contentList.add(bean);
                    }
                    if (groupActivityBean.getType() == 2) {
                        //单个文件
                        if(selectType == 2){
                            GroupActivityBean bean = new GroupActivityBean();
                            bean.setId(contentList.size()+1);
                            bean.setType(2);
                            bean.setContent(list.get(0).getoUrl());
                            contentList.add(bean);
                        }else {
                            int size = groupActivityBean.getImageList().size();
                            // Copies this block's share of results from the front of the list.
                            // Clearing that prefix afterwards makes the next image block start
                            // again at index 0; a block with no images consumes nothing.
                            List<UploadFileUrlBean> picList = new ArrayList<>(list.subList(0, size));
                            for (UploadFileUrlBean fileUrlBean : picList) {
                                GroupActivityBean bean = new GroupActivityBean();
                                bean.setId(contentList.size()+1);
                                bean.setType(2);
                                bean.setContent(fileUrlBean.gettUrl());
                                contentList.add(bean);
                            }
                            if (size > 0) {
                                list.subList(0, size).clear();
                            }
                        }
                    }
                }
                // The content blocks are sent as one JSON string, serialized with fastjson, in the
                // "contents" field.
                String jsContent = JSON.toJSONString(contentList);
                params.put("contents", jsContent);
                if (!coverList.isEmpty()) {
                    //上传封面
                    uploadCover(params);
                } else {
                    params.put("cover", "");
                    // With no cover chosen, an empty cover is sent and the host activity is closed
                    // once the sync call reports back.
                    GroupUtils.synForwardActivity(getContext(), params, new UpdateDataListener() {
                        @Override
                        public void updateData(String result) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                DialogHelper.dismissProgressDialog();
            }
        }).execute();

    }


    /**
     * 上传封面
     */
    private void uploadCover(final Map<String, String> map) {
        // Uploads the single cover path, sends the first result's oUrl as "cover" in the same
        // parameter map, and then syncs and finishes just like the no-cover path. The local list
        // here shadows the coverList field.
        new UploadTask(mContext, coverList, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String result) {
                List<UploadFileUrlBean> coverList = new Gson().fromJson(result, new
                        TypeToken<List<UploadFileUrlBean>>() {
                        }.getType());
                String cover = coverList.get(0).getoUrl();
                map.put("cover", cover);
                GroupUtils.synForwardActivity(getContext(), map, new UpdateDataListener() {
                    @Override
                    public void updateData(String result) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                DialogHelper.dismissProgressDialog();
            }
        }).execute();
    }

    @Override
    public void onSelectFile(String url) {
        // Only in file mode is the reported file kept, and it replaces any earlier one, so at most
        // one file is uploaded in that mode.
        if(selectType == 2){
            selectFileList.clear();
            selectFileList.add(url);
        }
    }

}

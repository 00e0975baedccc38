/*
 * Drives a form for creating a group activity notice: it collects title, introduction, type,
 * address, start and end times, contact phone, cover, an optional fee with payee, notice and rule
 * text, and either picture blocks or a single document attachment. Picture-mode blocks live in
 * dataList and are shown by groupNoticeTwoAdapter; file-mode blocks live in dataFileList and are
 * shown by groupNoticeTwoAFiledapter. EventBus events and onActivityResult fill shared fields such
 * as cover, folderId, chargeUser, selectFileList and the four timestamps, which publishActivity
 * reads later. publishActivity checks the inputs in a fixed order and builds a string parameter
 * map. It uploads any selected files with UploadTask, stores the content blocks as JSON under
 * "contents", and then either publishes through GroupUtils or passes the map to
 * GroupHierarchySynchronizationActivity when syncing to lower-level groups.
 */
package com.dradenex.TV.zx.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.GroupNoticeTypeNumber;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.UploadingHelper;
import com.dradenex.TV.ui.mucfile.XfileUtils;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.log.FileUtils;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.SelectFileDialog;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.SelectFileNewWayActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.activity.room.SelectRoomMemberNewActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeTwoAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeTwoFileAdapter;
import com.dradenex.TV.zx.bean.EventGroupCover;
import com.dradenex.TV.zx.bean.EventGroupTwo;
import com.dradenex.TV.zx.bean.GroupActivityBean;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.SelectImageListener;
import com.dradenex.TV.zx.view.UpdateDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The fragment is passed to both adapters as their listener, so the adapters' picture, cover, mode
 * and file callbacks all arrive at this one object and share its fields; onTouch is installed only
 * on the introduction field.
 */
public class GroupNoticeActivityTwoFragment extends EasyFragment implements SelectImageListener, GroupNoticeTwoAdapter.OnCheckListener, GroupNoticeTwoAdapter.OnSelectFileListener, View.OnTouchListener {
    @BindView(R.id.cb_pic)
    CheckBox cbPic;
    @BindView(R.id.cb_file)
    CheckBox cbFile;

    /**
     * onActivityResult switches on these request codes, so each must stay distinct: SELECT_COVER
     * is the gallery pick for the cover and REQUEST_CODE_PICK_PHOTO is the image picker for a
     * picture block.
     */
    private static final int SELECT_COVER = 113;
    private static final int REQUEST_CODE_PICK_PHOTO = 111;
    // 选择封面
    private static final int REQUEST_CODE_PICK_PHOTO_COVER = 118;
    private static final int REQUEST_CODE_FILE = 112;
    @BindView(R.id.new_scan_ll)
    NestedScrollView new_scan_ll;


    @BindView(R.id.et_group_notice_content)
    EditText et_group_notice_content;
    @BindView(R.id.btn_create_syn)
    Button btn_create_syn;

    @BindView(R.id.rl_content)
    RecyclerView rl_content;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.ll_file)
    LinearLayout ll_file;

    @BindView(R.id.rl_file)
    RecyclerView rl_file;

    @BindView(R.id.ll_money)
    LinearLayout ll_money;

    @BindView(R.id.selectFolder)
    View selectFolder;

    private GroupNoticeTwoAdapter groupNoticeTwoAdapter;

    private GroupNoticeTwoFileAdapter groupNoticeTwoAFiledapter;
    /**
     * Both lists hold GroupActivityBean blocks, where type 1 is a text block and type 2 is a media
     * block; in dataList a type 2 block carries its own imageList, while in dataFileList a type 2
     * block stands for the single attachment.
     */
    private ArrayList<GroupActivityBean> dataList;
    private ArrayList<GroupActivityBean> dataFileList;
    /**
     * Index of the picture block whose images are being picked; addPicListener sets it before the
     * picker opens, and the picker result and EventGroupTwo both write into the block at this
     * index, so they reach the block that was last tapped.
     */
    private int selectParentPosition;
    private int selectPosition;
    /**
     * Content mode, 1 for pictures and 2 for a file; onCheck sets it. onSelectFile stores a path
     * only in mode 2, and after an upload only mode 1 goes on to upload the cover list.
     */
    private int selectType = 1;

    /**
     * Set only by the one-argument constructor and sent only as an extra to the file and image
     * pickers; the other screens read the room id from the host activity or grandparent fragment
     * instead, and with the no-argument constructor this field stays null.
     */
    private String roomId;

    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.et_type)
    EditText etType;

    @BindView(R.id.tv_activity_start_time)
    TextView tvActivityStartTime;
    @BindView(R.id.tv_activity_end_time)
    TextView tvActivityEndTime;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.tv_zd_name)
    TextView tvZdName;

    @BindView(R.id.et_money)
    EditText etMoney;

    @BindView(R.id.et_notice)
    EditText etNotice;
    @BindView(R.id.et_rule)
    EditText etRule;
    @BindView(R.id.et_group_contactPhone)
    EditText et_group_contactPhone;

    @BindView(R.id.tv_registration_start_time)
    TextView tvRegistrationStartTime;
    @BindView(R.id.tv_registration_end_time)
    TextView tvRegistrationEndTime;


    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.file_view)
    View file_view;
    @BindView(R.id.iv_file_image)
    ImageView ivFileImage;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.msb_dissolution)
    SwitchButton msbDissolution;
    @BindView(R.id.input_des)
    TextView input_des;
    @BindView(R.id.input_des_xz)
    TextView input_des_xz;
    @BindView(R.id.input_des_return)
    TextView input_des_return;
    @BindView(R.id.cover_thumbnail)
    ImageView cover_thumbnail;
    @BindView(R.id.select_cover)
    View select_cover;
    @BindView(R.id.cover_thumbnail_root)
    View cover_thumbnail_root;
    @BindView(R.id.del_iv)
    ImageView del_iv;
    @BindView(R.id.tv_yuan)
    TextView tv_yuan;
    @BindView(R.id.tv_add_content)
    TextView tv_add_content;
    @BindView(R.id.tv_add_img)
    TextView tv_add_img;
    @BindView(R.id.ll_time)
    FrameLayout ll_time;

    @BindView(R.id.rl_payee)
    LinearLayout rl_payee;
    @BindView(R.id.cb_allow_download)
    CheckBox cbAllowDownload;
    @BindView(R.id.tv_check_sf)
    TextView tv_check_sf;
    @BindView(R.id.cb_public_display)
    CheckBox cbPublicDisplay;




    /**
     * 是否允许对外展示
     */
    private int isPublic = 0;

    /**
     * 是否允许下载
     */
    private int isWatchDownload = 1;

    /**
     * 成员是否允许下载
     */
    private int isMemberDownload = 1;
    /**
     * A new picker is built on every tap of a time field, so this field always refers to the
     * picker opened last.
     */
    private TimePickerView pvTime;
    // 所有文件
    private ArrayList<String> selectFileList = new ArrayList<>();
    /**
     * Holds at most one path; setCoverListener replaces its content, and publishActivity falls
     * back to the first uploaded file when it is still empty.
     */
    private List<String> coverList = new ArrayList<>();
    private static final int REQUEST_CODE_PICK_FILE = 121;
    private static final int PERM_CODE_ONLY_FOR_PHOTO = 106;
    private static final int REQUEST_CODE_USER = 150;
    /**
     * User id of the payee, set from either the member picker result or an EventGroupTwo event;
     * publishActivity sends an empty string when it is null or empty.
     */
    private String chargeUser;
    /**
     * Kept as a field because the camera writes the photo to this URI and the result intent does
     * not carry it, so the REQUEST_CODE_PICK_PHOTO_COVER branch reads the path from here.
     */
    private Uri mNewPhotoUri;

    /**
     * All four hold epoch milliseconds from the time picker; 0 means not chosen yet, which
     * publishActivity rejects for the activity start and end times only.
     */
    private long beginTime;   //活动开始时间
    private long endTime;   //活动结束时间
    private long signUpBegin;   //报名起始时间
    private long signUpEnd;   //报名结束时间

    /**
     * Holds a URL, not a local path: it is set only after an upload succeeds or to the default
     * cover URL, and an empty string makes publishActivity stop with a toast.
     */
    private String cover = "";   //活动封面

    private int currentNumber = 0;
    private int maxNumber = 1000;

    /**
     * Set only by the GroupNoticeV2 event; publishActivity refuses to build the request while it
     * is empty.
     */
    private String folderId = "";
    private int REQUEST_CODE_SELECT_PHOTO = 2;

    public GroupNoticeActivityTwoFragment() {
    }

    public GroupNoticeActivityTwoFragment(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Registers for events and then builds both block lists and their adapters before initEvent
     * attaches listeners that use them, so the lists and adapters must exist before initEvent
     * runs.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isBindEventBusHere) {
        // Paired with the unregister call in onDestroy; without it none of the helloEventBus
        // handlers would receive cover, user, image or folder events.
        EventBus.getDefault().register(this);

        new_scan_ll.smoothScrollTo(0, 0);
        rl_content.smoothScrollToPosition(0);

        // The parent must be a GroupNoticeActivityFragment for this cast; the content-type section
        // is shown only when its isQRQ flag is true, and the same flag later decides which
        // download flags are sent.
        if (!((GroupNoticeActivityFragment) getParentFragment()).isQRQ) {
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
        msbDissolution.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                ll_money.setVisibility(View.VISIBLE);
            } else {
                ll_money.setVisibility(View.GONE);
            }
        });

        dataList = new ArrayList<>();
        dataFileList = new ArrayList<>();
        // The file list starts with one type 2 block, so the file mode shows an attachment slot
        // before the user adds anything.
        GroupActivityBean groupActivityBean = new GroupActivityBean();
        groupActivityBean.setType(2);
        dataFileList.add(groupActivityBean);



        // The first picture block gets an empty image list rather than null, so the picker result
        // can call addAll on it and the image counters can read its size.
        GroupActivityBean groupActivityBeans = new GroupActivityBean();
        groupActivityBeans.setType(2);
        groupActivityBeans.setImageList(new ArrayList<>());
        dataList.add(groupActivityBeans);
        // Both adapters receive the introduction's current length at creation; later edits reach
        // them through notifiNoticeAdapter in the introduction's text watcher.
        groupNoticeTwoAdapter = new GroupNoticeTwoAdapter(0, dataList, GroupNoticeActivityTwoFragment.this, GroupNoticeActivityTwoFragment.this, GroupNoticeActivityTwoFragment.this, et_group_notice_content.getText().length());
        rl_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_content.setAdapter(groupNoticeTwoAdapter);


        groupNoticeTwoAFiledapter = new GroupNoticeTwoFileAdapter(0, dataFileList, GroupNoticeActivityTwoFragment.this, GroupNoticeActivityTwoFragment.this, GroupNoticeActivityTwoFragment.this, et_group_notice_content.getText().length());
        rl_file.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_file.setAdapter(groupNoticeTwoAFiledapter);
        // 同步按钮显示
        if (getActivity() instanceof CreateGroupNoticeActivity) {
            // A host type above 1 shows the sync button and enables the fee switch with the blue
            // icon and text; otherwise the sync button is hidden and the switch is disabled and
            // greyed out, so no fee can be set.
            if (((CreateGroupNoticeActivity) getActivity()).type > 1) {
                btn_create_syn.setVisibility(View.VISIBLE);

                msbDissolution.setEnabled(true);
                Drawable image = getResources().getDrawable(R.mipmap.notice_money);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                tv_check_sf.setCompoundDrawables(image, null, null, null);
                tv_check_sf.setTextColor(getResources().getColor(R.color.fen_tian_lan));
            } else {
                btn_create_syn.setVisibility(View.GONE);
                msbDissolution.setEnabled(false);
                Drawable image = getResources().getDrawable(R.mipmap.icon_activity_add_sf);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                tv_check_sf.setCompoundDrawables(image, null, null, null);
                tv_check_sf.setTextColor(getResources().getColor(R.color.gray));
            }
        } else if (getActivity() instanceof ContainerActivity) {
            // In a ContainerActivity only the sync button is hidden; the fee switch keeps whatever
            // state the layout gives it.
            btn_create_syn.setVisibility(View.GONE);
        }

        // Listeners are attached here, after the adapters and lists exist, because several of them
        // add to or read those lists.
        initEvent();


        // 处理scrollview滑动被遮挡
        etNotice.setOnTouchListener(onTouchListener);
        etRule.setOnTouchListener(onTouchListener);


        groupNoticeTwoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Removing a block shifts every later block up by one, so the whole list is
                // redrawn and the adapter positions stay in step with dataList.
                if (view.getId() == R.id.iv_del) {
                    dataList.remove(position);
                    groupNoticeTwoAdapter.notifyDataSetChanged();
                }
            }
        });
        groupNoticeTwoAFiledapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_del) {
                    dataFileList.remove(position);
                    groupNoticeTwoAFiledapter.notifyDataSetChanged();
                }
            }
        });

        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a local room id taken from the host: CreateGroupNoticeActivity's own field,
                // or the GroupInfoNoticeActivityFragment two parent levels up when hosted by a
                // ContainerActivity; for any other host it stays empty.
                String roomId="";
                if (getActivity() instanceof CreateGroupNoticeActivity) {
                    roomId= ((CreateGroupNoticeActivity) getActivity()).roomId;
                } else if (getActivity() instanceof ContainerActivity) {
                    roomId = ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId;
                }
                RoomFolderListActivity.start(getContext(), coreManager.getConfig().GETALLACTIVITYLIST_V2,roomId, 5);
            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the address at 30 characters; pasting 35 characters keeps the first 30 and
                // puts the cursor at the end. setText runs this watcher again, but the length is
                // then 30, so the check does not repeat.
                if (s.length() > 30) {
                    String str = s.toString().substring(0, 30);
                    etAddress.setText(str);
                    etAddress.setSelection(str.length());
                    Toast.makeText(getContext(), "字数已达上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeTypeNumber message) {


    }

    /**
     * The only place folderId is assigned; until this event arrives, publishing stops at the
     * folder check.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 message) {
        folderId = message.folderId;
    }

    /**
     * One handler serves all these views and branches on the clicked view's id; the tags passed to
     * initTimePicker choose which of the four timestamps is filled.
     */
    @OnClick({R.id.tv_activity_start_time, R.id.tv_activity_end_time, R.id.tv_registration_end_time, R.id.tv_registration_start_time, R.id.tv_zd_name, R.id.btn_release, R.id.select_cover, R.id.iv_del, R.id.del_iv, R.id.cover_thumbnail})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_start_time:

                // Tag 1 fills beginTime, 2 endTime, 3 signUpBegin and 4 signUpEnd; the mapping is
                // in the picker's select callback.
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
                // The member picker is opened with the room id from the host, with fromType 1 and
                // isSinge true; its result comes back under REQUEST_CODE_USER and sets chargeUser
                // and the shown name.
                Intent intent = new Intent(getActivity(), SelectRoomMemberNewActivity.class);

                if (getActivity() instanceof CreateGroupNoticeActivity) {
                    intent.putExtra("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
                } else if (getActivity() instanceof ContainerActivity) {
                    intent.putExtra("roomId", ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId);
                }

                intent.putExtra("fromType", 1);
                intent.putExtra("isSinge", true);
                startActivityForResult(intent, REQUEST_CODE_USER);

                break;
            /// 发布活动到群通知的按钮
            case R.id.btn_release:
                publishActivity(false);
                break;
            case R.id.select_cover:
            case R.id.cover_thumbnail:// 封面
                showSelectDialog();

                break;
            case R.id.del_iv:// 去除封面
                // Clearing cover makes publishActivity reject the form until a new cover is set;
                // the thumbnail is hidden and its drawable cleared.
                cover = "";
                cover_thumbnail_root.setVisibility(View.GONE);
                cover_thumbnail.setImageResource(0);
                break;
            case R.id.iv_del:// 去除文件
                // Removes the chosen attachment from selectFileList, hides its name and size,
                // disables ll_file again and restores the placeholder icon, so a new file can only
                // be chosen through the icon.
                selectFileList.clear();
                tvFileName.setVisibility(View.GONE);
                tvFileSize.setVisibility(View.GONE);
                ll_file.setEnabled(false);
                iv_del.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.activity_notice_add).into(ivFileImage);

                break;
        }
    }

    /**
     * Offers three cover sources, chosen by index: 0 takes a photo into mNewPhotoUri, 1 picks one
     * gallery image, and 2 uses the default cover URL with no upload.
     */
    private void showSelectDialog() {
        String[] mItems = new String[]{"拍照", "相册", "官群默认封面"};
        BaseFromBottomDialog rollBackDialog = new BaseFromBottomDialog(mContext, mItems, which -> {

            if (which == 0) {
                // The URI is created before capture and kept in the field, because the result
                // branch for REQUEST_CODE_PICK_PHOTO_COVER reads the photo path from it.
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(), 1);

                CameraUtil.captureImage(getActivity(), mNewPhotoUri, REQUEST_CODE_PICK_PHOTO_COVER);
            } else if (which == 1) {
                // Allows a single image for the cover; the result is handled under SELECT_COVER,
                // which uploads it through uploadCover.
                CameraUtil.pickImages(getActivity(), new ArrayList<>(), SELECT_COVER, 1);
            } else if (which == 2) {
                // The default cover is already a URL, so it is assigned to cover directly and the
                // delete icon is shown at once.
                cover_thumbnail_root.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(AppConfig.DEFAULT_ACTIVE_COVER_URL).into(cover_thumbnail);
                del_iv.setVisibility(View.VISIBLE);
                cover = AppConfig.DEFAULT_ACTIVE_COVER_URL;
            }
        });
        rollBackDialog.show();
    }

    /**
     * Attaches every form listener; the order matters only in that ll_file is disabled after the
     * file mode views exist and before the user can tap them.
     */
    private void initEvent() {
        tv_add_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a text block to the list of whichever mode is checked; when neither check
                // box is checked nothing is added.
                if (cbPic.isChecked()) {
                    GroupActivityBean groupActivityBeans = new GroupActivityBean();
                    groupActivityBeans.setType(1);
                    dataList.add(groupActivityBeans);
                    groupNoticeTwoAdapter.setNewData(dataList);
                } else if (cbFile.isChecked()) {
                    GroupActivityBean groupActivityBeans = new GroupActivityBean();
                    groupActivityBeans.setType(1);
                    dataFileList.add(groupActivityBeans);
                    groupNoticeTwoAFiledapter.setNewData(dataFileList);
                }
            }
        });
        tv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList != null) {
                    // Counts images across all picture blocks and turns the total into the number
                    // still allowed out of 4: with 3 images 1 slot is left and a new empty block
                    // is added; with 4 or more the count becomes 0 and a toast is shown.
                    int count = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getImageList() != null) {
                            count += dataList.get(i).getImageList().size();
                        }
                    }
                    if (count > 4) {
                        count = 0;
                    } else {
                        count = 4 - count;
                    }

                    if (count != 0) {
                        GroupActivityBean groupActivityBeans = new GroupActivityBean();
                        groupActivityBeans.setType(2);
                        groupActivityBeans.setImageList(new ArrayList<>());
                        groupNoticeTwoAdapter.addData(groupActivityBeans);

                    } else {
                        ToastUtil.showToast(getContext(), "仅限4张图片");

                    }
                }
            }
        });
        // 允许下载相关
        this.cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both download flags always move together, 0 (allowed) when checked and 1 when not.
                if (isChecked) {
                    isMemberDownload = 0;
                    isWatchDownload = 0;
                } else {
                    isMemberDownload = 1;
                    isWatchDownload = 1;
                }
            }
        });
        //是否允许对外展示
        this.cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The public flag starts at 0 and only this listener changes it: 0 when
                    // checked and 1 when unchecked; the value is sent as "isPublic".
                    isPublic = 0;
                } else {
                    isPublic = 1;
                }
            }
        });

        etNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each counter shows the trimmed length, so "  ab " shows 2 and a field of only
                // spaces shows 0.
                if (s.length() > 0) {
                    input_des_xz.setText("" + s.toString().trim().length());
                } else {
                    input_des_xz.setText("0");
                }
            }
        });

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
                    input_des_return.setText("" + s.toString().trim().length());
                } else {
                    input_des_return.setText("0");
                }
            }
        });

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
                    input_des.setText("" + s.toString().trim().length());
                } else {
                    input_des.setText("0");
                }
            }
        });

        cbPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two mode boxes exclude each other: checking one unchecks the other and swaps
                // which section is visible; unchecking alone changes nothing, so both can end up
                // unchecked, which publishActivity treats as introduction-only content.
                if (isChecked) {
                    cbFile.setChecked(false);
                    rl_content.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.GONE);
                    onCheck(1);
                }
            }
        });

        cbFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbPic.setChecked(false);
                    rl_content.setVisibility(View.GONE);
                    ll_file.setVisibility(View.VISIBLE);
                    onCheck(2);
                }
            }
        });


        // ll_file starts disabled, so its click listener does not fire until a file is chosen and
        // the view is enabled; the first pick goes through ivFileImage.
        ll_file.setEnabled(false);
        ll_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perms = {
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Without storage permission only the permission request is made, and the user
                // must tap again to open the file picker.
                if (!PermissionUtil.checkSelfPermissions(Objects.requireNonNull(getActivity()), perms)) {
                    PermissionUtil.requestPermissions(getActivity(), REQUEST_CODE_FILE, perms);
                } else {
                    Intent intent = new Intent(getActivity(), SelectFileNewWayActivity.class);
                    intent.putExtra("roomId",roomId);
                    startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                }
            }
        });
        ivFileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perms = {
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                if (!PermissionUtil.checkSelfPermissions(Objects.requireNonNull(getActivity()), perms)) {
                    PermissionUtil.requestPermissions(getActivity(), REQUEST_CODE_FILE, perms);
                } else {
                    Intent intent = new Intent(getActivity(), SelectFileNewWayActivity.class);
                    intent.putExtra("roomId",roomId);

                    startActivityForResult(intent, REQUEST_CODE_PICK_FILE);

                }

            }


        });
        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishActivity(true);
            }
        });
        // Lets the long introduction scroll inside the scroll view; see onTouch.
        et_group_notice_content.setOnTouchListener(this);
        et_group_notice_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the introduction's length only to the adapter of the active mode, which is
                // the file adapter when the file box is checked and the picture adapter otherwise.
                if (cbFile.isChecked()) {
                    groupNoticeTwoAFiledapter.notifiNoticeAdapter(et_group_notice_content.getText().length());
                } else {
                    groupNoticeTwoAdapter.notifiNoticeAdapter(et_group_notice_content.getText().length());
                }
            }
        });


        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6-1-2 is 3,
                // so the text becomes "12.34". setText runs this watcher again with the shortened
                // text.
                if (cs.toString().contains(".")) {
                    if (cs.length() - 1 - cs.toString().indexOf(".") > 2) {
                        cs = cs.toString().subSequence(0, cs.toString().indexOf(".") + 3);
                        etMoney.setText(cs);
                        etMoney.setSelection(cs.length());
                    }
                }
                // A leading dot gets a zero before it, so ".5" becomes "0.5" and the cursor goes
                // after the zero.
                if (!TextUtils.isEmpty(cs) && cs.toString().trim().substring(0, 1).equals(".")) {
                    cs = "0" + cs;
                    etMoney.setText(cs);
                    etMoney.setSelection(1);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is kept.
                if (cs.toString().startsWith("0")
                        && cs.toString().trim().length() > 1) {
                    if (!cs.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(cs.subSequence(0, 1));
                        etMoney.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable cs) {
                // An empty amount shows the hint at 12sp and hides the currency label; any text
                // switches to 23sp, removes the hint and shows the label.
                if (!TextUtils.isEmpty(cs)) {
                    etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                    etMoney.setHint(null);
                    tv_yuan.setVisibility(View.VISIBLE);
                } else {
                    etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    etMoney.setHint(R.string.need_input_money);
                    tv_yuan.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Used for the notice and rule fields: on touch down the parent scroll view is told not to
     * take the gesture, so the field can scroll its own text, and on touch up the parent gets it
     * back. Returning false leaves normal EditText handling in place.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    /**
     * Unlike the shared listener, this one holds the gesture only while the introduction can
     * actually scroll, and releases it on ACTION_UP; it returns false, so the EditText still gets
     * the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_group_notice_content) {
            if (canVerticalScroll(et_group_notice_content)) {//判断当前此输入框，内容是否超长有滑动
                view.getParent().requestDisallowInterceptTouchEvent(true);

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * @param editText
     * @return true 输入框有滚动  false 输入框无滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Example: content 600 px high in a 300 px field with 20 px top and bottom padding gives
        // an extent of 260 and a difference of 340; when the content fits exactly the difference
        // is 0 and the field cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // True when the field has been scrolled at all or is above its lowest position; with a
        // difference of 340 and scrollY 0 the result is true, and content shorter than the field
        // gives a negative difference and false at scrollY 0.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_activity_two;
    }

    /**
     * Shows a file dialog and uses only the first chosen file; an empty or null result does
     * nothing.
     */
    private void selectFile(ImageView ivFileImage, TextView tvFileName, TextView tvFileSize) {
        SelectFileDialog selectFileDialog = new SelectFileDialog(mContext, new SelectFileDialog.OptionFileListener() {
            @Override
            public void option(List<File> files) {
                if (files == null || files.size() <= 0) {
                    return;
                }
                File file = files.get(0);
                String filePath = file.getAbsolutePath();
                // A path without a dot skips the type check and the icon update but is still
                // accepted; with a dot the lower-cased extension must pass isFileType.
                int index = filePath.lastIndexOf(".");
                if (index != -1) {
                    String fileType = filePath.substring(index + 1).toLowerCase();
                    if (!isFileType(fileType)) {
                        ToastUtil.showToast(mContext, "请选择指定的文件类型");
                        return;
                    }
                    AvatarHelper.getInstance().fillFileView(fileType, ivFileImage);
                }
                file_view.setVisibility(View.VISIBLE);
                tvFileName.setText(file.getName());
                tvFileSize.setText(XfileUtils.fromatSize(file.length()));
                ll_file.setEnabled(true);
                onSelectFile(filePath);
            }

            @Override
            public void intent() {

            }
        });
        selectFileDialog.show();
    }

    /**
     * 验证文件之后 是否是指定的文件类型  ppt，doc，pdf
     *
     * @param fileType 文件类型
     * @return true是 false不是
     */
    private boolean isFileType(String fileType) {
        // Only the exact extensions ppt, pdf and doc pass; callers lower-case first, so "PDF"
        // passes while "docx" or "pptx" do not.
        return "ppt".equals(fileType)
                || "pdf".equals(fileType)
                || "doc".equals(fileType);
    }

    /**
     * Builds a fresh picker on every call; the tag decides which timestamp field receives the
     * selected time, and the TextView shows it in "yyyy-MM-dd HH:mm" form.
     */
    private void initTimePicker(TextView tv, int tag) {
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                Log.i("pvTime", "onTimeSelect");
        tv.setText(getTime(date));
        // The stored value is Date.getTime() in milliseconds, while the label shows minutes only;
        // the seconds column is hidden by setType.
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
                .setType(new boolean[]{true, true, true, true, true, false})//年月日时分秒 的显示与否
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)//若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.6f)
                .isCyclic(true)//是否循环滚动
                .isAlphaGradient(false)//透明度
                .build();

        // When the picker is a dialog, its container is stretched to full width, aligned to the
        // bottom with no side margins, and given the slide animation and a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        pvTime.show();
    }

    /**
     * A new SimpleDateFormat is made on each call with the default locale and time zone; the label
     * is for display only, and publishActivity sends the millisecond fields.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Images in the event replace the image list of the block at selectParentPosition, so they
     * land in the block last chosen through addPicListener; a user in the event becomes the payee.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventGroupTwo s) {
        if (s.getFiles() != null) {
            ArrayList<String> files = s.getFiles();
            dataList.get(selectParentPosition).setImageList(files);
            groupNoticeTwoAdapter.notifyItemChanged(selectParentPosition);
        }
        if (s.getUser() != null) {
            User user = s.getUser();
            chargeUser = user.getUserId();
            tvZdName.setText(user.getNickName());
        }
    }

    /**
     * Any cover file list in this event is uploaded, and the first returned URL becomes the cover.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventGroupCover cover) {
        if (cover.getFiles() != null) {
            uploadCover(cover.getFiles());
        }
    }

    /**
     * Only RESULT_OK results go into the switch; the member picker's result is checked separately
     * below with its own codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_PHOTO:
                    // Appends the chosen paths to the current block's existing list, so images
                    // already in the block stay and the new ones follow them.
                    if (null != data) {
                        ArrayList<String> set = data.getStringArrayListExtra("select_result");
                        ArrayList<String> list = new ArrayList<>();
                        ArrayList<String> images = dataList.get(selectParentPosition).getImageList();
                        images.addAll(set);
                        dataList.get(selectParentPosition).setImageList(images);
                        groupNoticeTwoAdapter.notifyItemChanged(selectParentPosition);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                    }
                    break;
                case REQUEST_CODE_PICK_PHOTO_COVER:
                    // the photo is in mNewPhotoUri (EXTRA_OUTPUT), not in data
                    if (mNewPhotoUri != null) {
                        ArrayList<String> saveImageUri = new ArrayList<>();
                        saveImageUri.add(mNewPhotoUri.getPath());
                        ToastUtils.showShort(mNewPhotoUri.getPath());
                        // A camera photo is uploaded through updateBackgroundImage, which checks
                        // that the file exists before sending it.
                        updateBackgroundImage(mNewPhotoUri.getPath());
                    } else {
                        ToastUtils.showShort(R.string.c_take_picture_failed);
                    }
                    break;
                case REQUEST_CODE_PICK_FILE:
                    if (null != data) {
                        ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                        // Only the first selected path is used; its name is the part after the
                        // last slash, so "/a/b/plan.pdf" shows "plan.pdf".
                        String filePath = selectList.get(0);
                        int index = filePath.lastIndexOf(".");
                        int pathIndex = filePath.lastIndexOf("/");
                        // Same type rule as selectFile: a path with a disallowed extension shows a
                        // toast and returns before any view changes, while a path with no dot is
                        // accepted.
                        if (index != -1) {
                            String fileType = filePath.substring(index + 1).toLowerCase();
                            if (!isFileType(fileType)) {
                                ToastUtil.showToast(mContext, "请选择指定的文件类型");
                                return;
                            }
                            AvatarHelper.getInstance().fillFileView(fileType, ivFileImage);

                        }
                        file_view.setVisibility(View.VISIBLE);
                        tvFileName.setText(filePath.substring(pathIndex + 1));
                        tvFileName.setVisibility(View.VISIBLE);
                        tvFileSize.setVisibility(View.VISIBLE);
                        ll_file.setEnabled(true);
                        onSelectFile(filePath);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                    }
                    break;
                case REQUEST_CODE_FILE:
                    // The returned content URI is resolved to a path; a null path shows the
                    // unsupported-file toast, and nothing else is stored here.
                    String path = FileUtils.getPath(getContext(), data.getData());
                    iv_del.setVisibility(View.VISIBLE);
                    if (path == null) {
                        ToastUtil.showToast(mContext, R.string.tip_file_not_supported);
                        return;
                    }

                    break;
                case SELECT_COVER:// 修改封面
                    // The gallery cover result is uploaded only when at least one path came back.
                    ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                    if (selectList != null && selectList.size() > 0) {
                        uploadCover(selectList);
                    }
                    break;
            }
        }
        // The member picker's result is recognised only when both the result code and the request
        // code equal REQUEST_CODE_USER; it sets the payee id and shows the nickname.
        if (resultCode == REQUEST_CODE_USER && requestCode == REQUEST_CODE_USER) {
            User user = data.getParcelableExtra("user");
            chargeUser = user.getUserId();
            tvZdName.setText(user.getNickName());
        }
    }

    /**
     * Uploads a local photo for the cover with a progress dialog shown; on success the returned
     * URL becomes cover and the thumbnail is shown, and on failure a network error toast is shown.
     */
    private void updateBackgroundImage(final String imagePath) {
        // A missing file is logged and reported, and a toast is shown before returning, so no
        // upload starts for it.
        if (!new File(imagePath).exists()) {
            LogUtils.log(imagePath);
            Reporter.unreachable();
            ToastUtil.showToast(mContext, R.string.image_not_found);
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(mContext);

        // The upload uses the current user's access token and id from coreManager; both callbacks
        // close the progress dialog opened above.
        UploadingHelper.upfile(coreManager.getSelfStatus().accessToken, coreManager.getSelf().getUserId(), new File(imagePath), new UploadingHelper.OnUpFileListener() {
            @Override
            public void onSuccess(final String url, String fileName) {
                DialogHelper.dismissProgressDialog();

                GroupNoticeActivityTwoFragment.this.cover = url;

                cover_thumbnail_root.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(cover).into(cover_thumbnail);
            }

            @Override
            public void onFailure(String s, String ss) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }


    /**
     * Records which block and image slot were tapped before any check, so a later result or event
     * targets that block even if the permission prompt comes first.
     */
    @Override
    public void addPicListener(int selectParentPosition, int selectPosition) {
        this.selectParentPosition = selectParentPosition;
        this.selectPosition = selectPosition;
        String[] perms = {
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!PermissionUtil.checkSelfPermissions(Objects.requireNonNull(getActivity()), perms)) {
            PermissionUtil.requestPermissions(getActivity(), PERM_CODE_ONLY_FOR_PHOTO, perms);
        } else {
            Intent intent = new Intent(getActivity(), SelectImageForTwoWayActivity.class);
            intent.putExtra("roomId", roomId);
            // The total counts every picture block and is passed as "size"; the picker opens only
            // while the total is below 4, so at most 4 images can be chosen across the whole
            // notice.
            int count=0;
            for (int i=0;i<dataList.size();i++){
                if(dataList.get(i).getImageList()!=null) {
                    count+=dataList.get(i).getImageList().size();
                }
            }
            intent.putExtra("size",count);
            if(count<4) {
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            } else {
                ToastUtils.showShort("仅限四张图片！");
            }
        }
    }

    /**
     * Removes one image by its index within its block and redraws the list.
     */
    @Override
    public void delPicListener(int selectParentPosition, int selectPosition) {
        dataList.get(selectParentPosition).getImageList().remove(selectPosition);
        groupNoticeTwoAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the newly chosen cover path, replacing any earlier one, and tells the adapter
     * which block and slot now hold the cover.
     */
    @Override
    public void setCoverListener(int selectParentPosition, int selectPosition, String cover) {
        coverList.clear();
        coverList.add(cover);
        groupNoticeTwoAdapter.notifiNoticeAdapter(selectParentPosition, selectPosition);
    }

    /**
     * Opens the image picker with the paths already chosen plus the slots left out of 4: with 1
     * path passed and 2 images in the blocks, 2 slots remain and the picker allows 3.
     */
    private void addPhoto(ArrayList<String> saveImageUri) {
        String[] perms = {
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!PermissionUtil.checkSelfPermissions(Objects.requireNonNull(getActivity()), perms)) {
            PermissionUtil.requestPermissions(getActivity(), PERM_CODE_ONLY_FOR_PHOTO, perms);
        } else {
            if (dataList != null) {
                int count = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getImageList() != null) {
                        count += dataList.get(i).getImageList().size();
                    }
                }
                // A total above 4 is treated as no slots left, so 4 or more images always lead to
                // the limit toast.
                if (count > 4) {
                    count = 0;
                } else {
                    count = 4 - count;
                }
                if (count != 0) {
                    CameraUtil.pickImages(getActivity(), saveImageUri, REQUEST_CODE_PICK_PHOTO,
                            saveImageUri.size() + count);
                } else {
                    ToastUtil.showToast(getContext(), "仅限4张图片");

                }
            } else {
                CameraUtil.pickImages(getActivity(), saveImageUri, REQUEST_CODE_PICK_PHOTO,
                        4);

            }

        }
    }

    /**
     * Stores the mode and shows the add-image button only in picture mode.
     */
    @Override
    public void onCheck(int type) {
        selectType = type;
        if (type == 1) {
            tv_add_img.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tv_add_img.setVisibility(View.GONE);
        }
    }

    /**
     * @param isTb 是否同步到下级官群
     */
    public void publishActivity(boolean isTb) {
        // The checks run in order and the first failure shows a toast and returns: title,
        // introduction, type and address must be non-empty and free of sensitive words, the times
        // and phone must be set, a cover is required, and then fee, notice, rule and folder are
        // checked.
        String title = edTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(getContext(), "请输入标题");
            return;
        } else if (StringUtils.isNotNull(title) && SensitiveWordsUtils.contains(title.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的标题包含敏感词，请重新输入！");
            changeTextColor(edTitle.getText().toString(), edTitle);
            return;
        }
        String content = et_group_notice_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getContext(), "请填写活动介绍");
            return;
        } else if (StringUtils.isNotNull(content) && SensitiveWordsUtils.contains(content.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的活动介绍包含敏感词，请重新输入！");
            changeTextColor(et_group_notice_content.getText().toString(), et_group_notice_content);
            return;
        }
        String type = etType.getText().toString();
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast(getContext(), "请输入活动类型");
            return;
        } else if (StringUtils.isNotNull(type) && SensitiveWordsUtils.contains(type.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的活动类型包含敏感词，请重新输入！");
            changeTextColor(etType.getText().toString(), etType);
            return;
        }
        String address = etAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getContext(), "请输入活动的详细地址");
            return;
        } else if (StringUtils.isNotNull(address) && SensitiveWordsUtils.contains(address.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的详细地址包含敏感词，请重新输入！");
            changeTextColor(etAddress.getText().toString(), etAddress);
            return;
        }
        // 活动开始时间
        if (beginTime == 0) {
            // Only the activity start and end times are required; the sign-up times may stay 0 and
            // are then sent as "0".
            ToastUtil.showToast(getContext(), "请选择活动开始时间");
            return;
        }
        // 活动结束时间
        if (endTime == 0) {
            ToastUtil.showToast(getContext(), "请选择活动结束时间");
            return;
        }
        String contactPhone = et_group_contactPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtil.showToast(getContext(), "请输入联系电话");
            return;
        }

        // 活动封面
        if (TextUtils.isEmpty(cover)) {
            ToastUtil.showToast(getContext(), "请上传活动封面图");
            return;
        }

        // Without the fee switch, charge stays 1 and money is sent as an empty string; with it, an
        // amount is required.
        String money = "";
        int isCharge = 1;
        // 是否免费
        if (msbDissolution.isChecked()) {
            isCharge = 0;
            money = etMoney.getText().toString();
            if (TextUtils.isEmpty(money)) {
                ToastUtil.showToast(getContext(), R.string.need_input_money);
                return;
            }
            //如果输入的金额大于200，提示不可以重新输入
            Float moneys = new Float(money);
            // The amount is parsed as a float and may not exceed 200: "200" passes and "200.01" is
            // rejected.
            if (moneys > 200) {
                Toast.makeText(mContext, "金额最大200元", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Notice and rule text are optional and only checked for sensitive words when present.
        String notice = etNotice.getText().toString();
        String rule = etRule.getText().toString();

        if (StringUtils.isNotNull(notice) && SensitiveWordsUtils.contains(notice.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的活动须知包含敏感词，请重新输入！");
            changeTextColor(etNotice.getText().toString(), etNotice);
            return;
        }
        if (StringUtils.isNotNull(rule) && SensitiveWordsUtils.contains(rule.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的规则包含敏感词，请重新输入！");
            changeTextColor(etRule.getText().toString(), etRule);
            return;
        }

        // Every value in the request is a string, so numbers and flags are turned to text with
        // string concatenation.
        final Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(folderId)){
            ToastUtil.showToast(getContext(), "请选择文件夹");
            return;
        }
        params.put("folderId", folderId);
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        // The room id comes from the host, as in the other lookups; the roomId field is not used
        // here.
        if (getActivity() instanceof CreateGroupNoticeActivity) {
            params.put("roomId", ((CreateGroupNoticeActivity) Objects.requireNonNull(getActivity())).roomId);
        } else if (getActivity() instanceof ContainerActivity) {
            params.put("roomId", ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId);
        }


        params.put("title", title);// 标题
        params.put("cover", cover);// 封面
        params.put("webUrl", "");// 链接，暂时为空
        params.put("type", type);// 类型
        params.put("address", address);// 地址
        params.put("contactPhone", contactPhone);// 联系电话
        // Times are sent as millisecond values, not as the formatted labels.
        params.put("beginTime", "" + beginTime);// 活动开始时间
        params.put("endTime", "" + endTime);// 活动结束时间

        params.put("signUpBegin", "" + signUpBegin);// 报名开始时间
        params.put("signUpEnd", "" + signUpEnd);// 报名结束时间
        params.put("charge", "" + isCharge);// 是否免费(0/1 0为收费，1为免费)
        // The payee is always present in the map, as an empty string when no member was chosen.
        if (!TextUtils.isEmpty(chargeUser)) {
            params.put("payee", chargeUser);// 收款人
        } else {
            params.put("payee", "");// 收款人
        }

        params.put("money", money);// 金额
        params.put("notice", notice);//活动须知
        params.put("rule", rule);//规则

        // When the parent's isQRQ flag is false, the parent fragment's download flags are sent;
        // otherwise this fragment's own check box values are used.
        if (!((GroupNoticeActivityFragment) getParentFragment()).isQRQ) {
            params.put("isMemberDownload", "" + ((GroupNoticeActivityFragment) getParentFragment()).isMemberDownload);
            params.put("isWatchDownload", "" + ((GroupNoticeActivityFragment) getParentFragment()).isWatchDownload);
        } else {
            params.put("isMemberDownload", "" + this.isMemberDownload);
            params.put("isWatchDownload", "" + this.isWatchDownload);
        }
        Log.i("test", isPublic + " isPublic");
        params.put("isPublic", "" + isPublic);

        // With neither mode checked, the content is only the introduction as one text block, and
        // nothing is uploaded.
        if (!cbFile.isChecked() && !cbPic.isChecked()) {
            List<GroupActivityBean> list = new ArrayList<>();
            String fetContent = et_group_notice_content.getText().toString();
            if (!TextUtils.isEmpty(fetContent)) {
                GroupActivityBean groupActivityBean = new GroupActivityBean();
                // Block ids are list.size() + 1 at the moment of adding, so they run 1, 2, 3 in
                // list order.
                groupActivityBean.setId(list.size() + 1);
                groupActivityBean.setType(1);
                groupActivityBean.setContent(fetContent);
                list.add(groupActivityBean);
            }

            String contents = JSON.toJSONString(list);

            params.put("contents", contents);// 活动内容


            // Without sync the request is sent at once and the host activity closes on success;
            // with sync the full map is passed to GroupHierarchySynchronizationActivity with type
            // "7" and a parentId.
            if (!isTb) {// 如果同步选项不选中
                GroupUtils.publishActivity(getContext(), params, new UpdateDataListener() {

                    @Override
                    public void updateData(String str) {
                        Objects.requireNonNull(getActivity()).finish();
                        EventBus.getDefault().post(new UpdateNotice());
                    }
                });
            } else {// 如果同步选项选中
                Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                if (getActivity() instanceof CreateGroupNoticeActivity) {
                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                } else if (getActivity() instanceof ContainerActivity) {
                    params.put("parentId", ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId);
                }

                intent.putExtra("type", "7");

                // The map is a HashMap, which is Serializable, so it can travel as an intent
                // extra.
                intent.putExtra("map", (Serializable) params);
                startActivity(intent);
            }
        } else {
            // In picture mode the upload list is rebuilt from the type 2 blocks in dataList order,
            // which is the order the upload result is later read in; in file mode it keeps the
            // single path from onSelectFile.
            if (cbPic.isChecked()) {
                selectFileList.clear();
                for (GroupActivityBean bean : dataList) {
                    if (bean.getType() == 2) {
                        selectFileList.addAll(bean.getImageList());
                    }
                }
            }
            // With files to send, the contents can only be built after the upload returns, so the
            // rest of publishing moves into the upload callback.
            if (selectFileList != null && selectFileList.size() > 0) {
                DialogHelper.showDefaulteMessageProgressDialog(mContext);
                // The upload result is a JSON array of UploadFileUrlBean entries, which the
                // success callback matches back to the blocks.
                new UploadTask(mContext, selectFileList, coreManager, new UploadTask.OnUploadListener() {
                    @Override
                    public void onSuccess(String result) {
                        // If the host activity is finishing or destroyed, the result is dropped
                        // and nothing is published.
                        if (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed())) {
                            return;
                        }
                        List<UploadFileUrlBean> data = new Gson().fromJson(result,
                                new TypeToken<List<UploadFileUrlBean>>() {
                                }.getType());
                        List<GroupActivityBean> list = new ArrayList<>();
                        String fetContent = et_group_notice_content.getText().toString();
                        if (!TextUtils.isEmpty(fetContent)) {
                            GroupActivityBean groupActivityBean = new GroupActivityBean();
                            groupActivityBean.setId(list.size() + 1);
                            groupActivityBean.setType(1);
                            groupActivityBean.setContent(fetContent);
                            list.add(groupActivityBean);
                        }
                        // In file mode each text block is copied, and each type 2 block takes the
                        // first upload entry's URL and file name.
                        if (cbFile.isChecked()) {
                            for (GroupActivityBean bean : dataFileList) {
                                if (bean.getType() == 1) {
                                    GroupActivityBean groupActivityBean = new GroupActivityBean();
                                    groupActivityBean.setId(list.size() + 1);
                                    groupActivityBean.setType(1);
                                    groupActivityBean.setContent(bean.getContent());
                                    list.add(groupActivityBean);
                                }
                                if (bean.getType() == 2) {
                                    GroupActivityBean groupActivityBean = new GroupActivityBean();
                                    groupActivityBean.setId(list.size() + 1);
                                    groupActivityBean.setType(2);
                                    groupActivityBean.setContent(data.get(0).getoUrl());
                                    groupActivityBean.setoFileName(data.get(0).getoFileName());
                                    list.add(groupActivityBean);
                                }
                            }
                        } else if (cbPic.isChecked()) {
                            // In picture mode each image block takes as many upload entries as it
                            // has images, using the tUrl of each entry.
                            for (GroupActivityBean bean : dataList) {
                                if (bean.getType() == 1) {
                                    GroupActivityBean groupActivityBean = new GroupActivityBean();
                                    groupActivityBean.setId(list.size() + 1);
                                    groupActivityBean.setType(1);
                                    groupActivityBean.setContent(bean.getContent());
                                    list.add(groupActivityBean);
                                }
                                if (bean.getType() == 2) {
                                    if (cbFile.isChecked()) {
                                        GroupActivityBean groupActivityBean = new GroupActivityBean();
                                        groupActivityBean.setId(list.size() + 1);
                                        groupActivityBean.setType(2);
                                        groupActivityBean.setContent(data.get(0).getoUrl());
                                        groupActivityBean.setoFileName(data.get(0).getoFileName());
                                        list.add(groupActivityBean);
                                    } else if (cbPic.isChecked()) {
                                        // The used entries are then removed from the front of
                                        // data, so the next block starts at its own images: for
                                        // blocks with 2 and 1 images and 3 entries, the first
                                        // takes entries 0 and 1 and the second takes the remaining
                                        // one.
                                        int size = bean.getImageList().size();
                                        List<UploadFileUrlBean> data1 = new ArrayList<>(data.subList(0, size));
                                        for (UploadFileUrlBean uploadFileUrlBean : data1) {
                                            GroupActivityBean groupActivityBean = new GroupActivityBean();
                                            groupActivityBean.setId(list.size() + 1);
                                            groupActivityBean.setType(2);
                                            groupActivityBean.setContent(uploadFileUrlBean.gettUrl());
                                            list.add(groupActivityBean);
                                        }
                                        if (size > 0) {
                                            data.subList(0, size).clear();
                                        }
                                    }
                                }
                            }
                        }

                        // The finished block list is stored as a JSON string under "contents",
                        // overwriting nothing because the key is set only once on this path.
                        String contents = JSON.toJSONString(list);
                        Log.i("test", contents);
                        params.put("contents", contents);// 活动内容

                        // file 上传成功后上传封面
                        if (coverList.size() <= 0) {
                            // Without a chosen cover path, the first uploaded file becomes the
                            // cover candidate.
                            coverList.add(selectFileList.get(0));
                        }
                        // In picture mode the cover list is uploaded before publishing; in file
                        // mode publishing or syncing follows directly.
                        if (!coverList.isEmpty() && selectType == 1) {
                            uploadImg(params, isTb);
                        } else {
                            if (!isTb) {// 如果同步选项不选中
                                GroupUtils.publishActivity(getContext(), params, new UpdateDataListener() {

                                    @Override
                                    public void updateData(String str) {
                                        Objects.requireNonNull(getActivity()).finish();
                                        EventBus.getDefault().post(new UpdateNotice());
                                    }
                                });
                            } else {// 如果同步选项选中
                                // The progress dialog is closed before leaving for the sync
                                // screen; the folder id is added again to the map.
                                DialogHelper.dismissProgressDialog();
                                if (TextUtils.isEmpty(folderId)){
                                    ToastUtils.showShort("请先选择文件夹!");
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                                params.put("folderId", folderId);
                                if (getActivity() instanceof CreateGroupNoticeActivity) {
                                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                                } else if (getActivity() instanceof ContainerActivity) {
                                    params.put("parentId", ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId);
                                }

                                intent.putExtra("type", "7");

                                intent.putExtra("map", (Serializable) params);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed upload only closes the progress dialog; nothing is published
                        // and the form stays as it is.
                        DialogHelper.dismissProgressDialog();
                    }
                }).execute();
            } else {
                // Picture or file mode with nothing to upload falls back to introduction-only
                // content.
                List<GroupActivityBean> list = new ArrayList<>();
                String fetContent = et_group_notice_content.getText().toString();
                if (!TextUtils.isEmpty(fetContent)) {
                    GroupActivityBean groupActivityBean = new GroupActivityBean();
                    groupActivityBean.setId(list.size() + 1);
                    groupActivityBean.setType(1);
                    groupActivityBean.setContent(fetContent);
                    list.add(groupActivityBean);
                }

                String contents = JSON.toJSONString(list);

                if (StringUtils.isNotNull(contents) && SensitiveWordsUtils.contains(contents.replace(" ", ""))) {

                }
                params.put("contents", contents);// 活动内容
                if (!isTb) {// 如果同步选项不选中
                    GroupUtils.publishActivity(getContext(), params, new UpdateDataListener() {

                        @Override
                        public void updateData(String str) {
                            Objects.requireNonNull(getActivity()).finish();
                            EventBus.getDefault().post(new UpdateNotice());
                        }
                    });
                } else {// 如果同步选项选中
                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    if (getActivity() instanceof CreateGroupNoticeActivity) {
                        params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    } else if (getActivity() instanceof ContainerActivity) {
                        params.put("parentId", ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId);
                    }

                    intent.putExtra("type", "7");

                    intent.putExtra("map", (Serializable) params);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Uploads coverList and, when that succeeds, publishes the given map or opens the sync screen;
     * the map is not changed by the upload result.
     */
    private void uploadImg(Map<String, String> params, boolean isTb) {
        new UploadTask(mContext, coverList, coreManager, new UploadTask.OnUploadListener() {

            @Override
            public void onSuccess(String results) {
                List<UploadFileUrlBean> datas = new Gson().fromJson(results,
                        new TypeToken<List<UploadFileUrlBean>>() {
                        }.getType());
                // Same ending as the other publish paths: without sync the request is sent and the
                // activity closes on success, with sync the dialog is closed and the map is passed
                // on with a parentId.
                if (!isTb) {// 如果同步选项不选中
                    GroupUtils.publishActivity(getContext(), params, new UpdateDataListener() {

                        @Override
                        public void updateData(String str) {
                            Objects.requireNonNull(getActivity()).finish();
                            EventBus.getDefault().post(new UpdateNotice());
                        }
                    });
                } else {// 如果同步选项选中
                    DialogHelper.dismissProgressDialog();
                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    if (getActivity() instanceof CreateGroupNoticeActivity) {
                        params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    } else if (getActivity() instanceof ContainerActivity) {
                        params.put("parentId", ((GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment()).roomId);
                    }

                    intent.putExtra("type", "7");

                    intent.putExtra("map", (Serializable) params);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail() {
                DialogHelper.dismissProgressDialog();
            }
        }).execute();


    }

    /**
     * Uploads a cover chosen through the gallery or an event, with a progress dialog shown until
     * either callback runs.
     */
    private void uploadCover(List<String> strings) {
        DialogHelper.showMessageProgressDialog(mContext, "图片上传中...");

        new UploadTask(mContext, strings, coreManager, new UploadTask.OnUploadListener() {

            @Override
            public void onSuccess(String results) {
                DialogHelper.dismissProgressDialog();

                List<UploadFileUrlBean> data = new Gson().fromJson(results,
                        new TypeToken<List<UploadFileUrlBean>>() {
                        }.getType());
                // Only the first entry's oUrl is used, so a list with several files still sets a
                // single cover.
                cover = data.get(0).getoUrl();

                cover_thumbnail_root.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(cover).into(cover_thumbnail);
            }

            @Override
            public void onFail() {
                DialogHelper.dismissProgressDialog();
            }
        }).execute();
    }

    /**
     * Keeps at most one attachment: in file mode the list is cleared before the new path is added;
     * in picture mode the call changes nothing.
     */
    @Override
    public void onSelectFile(String filePath) {
        if (selectType == 2) {
            selectFileList.clear();
            iv_del.setVisibility(View.VISIBLE);
            selectFileList.add(filePath);
        }
    }


    /**
     * Unregisters from EventBus so events are not delivered to this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

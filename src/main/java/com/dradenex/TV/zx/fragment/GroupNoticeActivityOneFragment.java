/*
 * Collects the fields of a group activity notice (title, link, type, address, phone, four
 * timestamps, cover image, fee and payee, notice and rule text, download and visibility flags) and
 * either posts them to the server or passes them to a synchronization screen. Text watchers and
 * the time picker call isOk after each edit to enable or disable both submit buttons. isOKPut
 * rebuilds the shared params map from the views and fields, stopping with a toast at the first
 * problem. The cover comes from the camera or gallery, both cropped and then uploaded, or from a
 * default URL. EventBus events supply folderId, groupNotice and cover files; registration happens
 * in onActivityCreated and ends in onDestroy.
 */
package com.dradenex.TV.zx.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.activity.room.SelectRoomMemberNewActivity;
import com.dradenex.TV.zx.bean.EventGroupCover;
import com.dradenex.TV.zx.bean.GroupNotice;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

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

import okhttp3.Call;

/**
 * The parent fragment must be a GroupNoticeActivityFragment. When the host is a ContainerActivity,
 * the grandparent must be a GroupInfoNoticeActivityFragment. Several methods cast to these types
 * without checks, so any other nesting throws ClassCastException.
 */
public class GroupNoticeActivityOneFragment extends EasyFragment {

    @BindView(R.id.tv_check_sf)
    TextView tv_check_sf;

    @BindView(R.id.rl_payee)
    LinearLayout rl_payee;

    @BindView(R.id.ll_money)
    LinearLayout ll_money;

    // 是否收费 1:否，0:是
    private int charge = 1;

    @BindView(R.id.cover_thumbnail)
    ImageView cover_thumbnail;

    @BindView(R.id.cover_thumbnail_root)
    View cover_thumbnail_root;

    @BindView(R.id.ll_time)
    FrameLayout ll_time;
    @BindView(R.id.btn_create_syn)
    Button btn_create_syn;

    /**
     * Each date label opens a picker whose tag (1 to 4) decides which timestamp field receives the
     * pick. The add button and the thumbnail both open the cover-source dialog.
     */
    @OnClick({R.id.tvActivityStartTime, R.id.tvActivityEndTime, R.id.tvRegistrationStartTime,
            R.id.tvRegistrationEndTime, R.id.cover_thumbnail_add, R.id.cover_thumbnail_delete, R.id.cover_thumbnail})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tvActivityStartTime:
                // 活动开始时间
                initTimePicker(tvActivityStartTime, 1);
                break;
            case R.id.tvActivityEndTime:
                // 活动结束时间
                initTimePicker(tvActivityEndTime, 2);
                break;
            case R.id.tvRegistrationStartTime:
                // 报名开始时间
                initTimePicker(tvRegistrationStartTime, 3);
                break;
            case R.id.tvRegistrationEndTime:
                // 报名结束时间
                initTimePicker(tvRegistrationEndTime, 4);
                break;
            case R.id.cover_thumbnail_delete:
                // An empty cover makes isOKPut stop with its "upload a cover" toast, so a new
                // cover is required before the next submit.
                cover = "";
                cover_thumbnail_root.setVisibility(View.GONE);
                // Resource id 0 clears the drawable, so no stale image remains if the root is
                // shown again.
                cover_thumbnail.setImageResource(0);
                break;
            case R.id.cover_thumbnail_add:
            case R.id.cover_thumbnail:
                showSelectDialog();
                break;
        }
    }

    /**
     * Item positions 0, 1 and 2 map to camera, gallery and the default cover. The camera and
     * gallery paths only launch other screens, and their results arrive in onActivityResult. The
     * default option sets cover directly with no upload.
     */
    private void showSelectDialog() {
        String[] items = {"拍照", "相册", "官群默认封面"};

        new BaseFromBottomDialog(mContext, items, position -> {
            if (position == 0) {
                // 拍照
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(), 1);
                CameraUtil.captureImage(getActivity(), mNewPhotoUri, REQUEST_CODE_PICK_PHOTO_COVER);
            } else if (position == 1) {
                // 从相册获取
                CameraUtil.pickImages(getActivity(), new ArrayList<String>(), SELECT_COVER, 1);
            } else if (position == 2){
                // The default cover URL is used as is, so no crop or upload step runs and the
                // thumbnail shows at once.
                cover_thumbnail_root.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(AppConfig.DEFAULT_ACTIVE_COVER_URL).into(cover_thumbnail);
                cover = AppConfig.DEFAULT_ACTIVE_COVER_URL;
            }
        }).show();
    }

    @BindView(R.id.etTitle)
    EditText etTitle;

    @BindView(R.id.et_html)
    EditText et_html;

    /**
     * Request code for the crop screen. Its result uploads the file at mNewPhotoUri, which at that
     * point holds the crop output.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int SELECT_COVER = 113;

    @BindView(R.id.tvActivityStartTime)
    TextView tvActivityStartTime;
    @BindView(R.id.tvActivityEndTime)
    TextView tvActivityEndTime;
    @BindView(R.id.tvRegistrationStartTime)
    TextView tvRegistrationStartTime;
    @BindView(R.id.tvRegistrationEndTime)
    TextView tvRegistrationEndTime;
    // 金额
    @BindView(R.id.et_group_money)
    EditText et_group_money;
    @BindView(R.id.tv_zd_name)
    TextView tv_zd_name;

    @BindView(R.id.et_group_des)
    EditText et_group_des;
    @BindView(R.id.et_group_address)
    EditText et_group_address;
    // 是否收费
    @BindView(R.id.msbDissolution)
    SwitchButton msbDissolution;
    // 是否允许下载
    @BindView(R.id.cbAllowDownload)
    CheckBox cbAllowDownload;
    // 是否对外公开
    @BindView(R.id.cbPublicDisplay)
    CheckBox cbPublicDisplay;

    @BindView(R.id.tv_yuan)
    TextView tv_yuan;
    // 活动须知
    @BindView(R.id.et_notice)
    EditText et_notice;
    // 退改规则
    @BindView(R.id.et_rule)
    EditText et_rule;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.input_des)
    TextView input_des;
    @BindView(R.id.input_des_xz)
    TextView input_des_xz;
    @BindView(R.id.input_des_return)
    TextView input_des_return;

    @BindView(R.id.et_group_contactPhone)
    EditText et_group_contactPhone;

    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    @BindView(R.id.selectFolder)
    View selectFolder;
    /**
     * Holds the most recent GroupNotice posted on the EventBus; it is replaced on each event.
     */
    GroupNotice groupNotice;

    /**
     * Reused across steps: first the camera output, then the crop destination, which is the path
     * finally uploaded.
     */
    private Uri mNewPhotoUri;
    private File mCurrentFile;

    /**
     * Set only from the member picker result (request and result code 150). They stay null until a
     * member is chosen.
     */
    String payeeUserId, payeeName;

    /**
     * Epoch milliseconds, taken from Date.getTime in the picker or from setData. They stay 0 until
     * set and are sent as decimal strings, so an unset time is sent as "0".
     */
    private long beginTime;
    private long endTime;
    private long signUpBegin;
    private long signUpEnd;
    /**
     * An empty string means no cover. The field holds either the uploaded file's URL or the
     * default cover URL.
     */
    private String cover = "";
    /**
     * Filled only by the GroupNoticeV2 event. Both the create path and the sync button refuse to
     * continue while it is empty.
     */
    private String folderId = "";

    /**
     * Request code for the camera capture, matched in onActivityResult to start the crop.
     */
    private int REQUEST_CODE_PICK_PHOTO_COVER = 118;
    private int REQUEST_CODE_SELECT_PHOTO = 2;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Fills the form from an existing ActivityList, so the bound views must already exist. cover
     * and folderId are not set here, so they must still be supplied before isOKPut will send.
     * Charge 1 shows the free state and hides the amount row; any other value shows the fee, payee
     * name and amount.
     */
    public void setData(ActivityList data) {
        etTitle.setText(data.getTitle());
        et_html.setText(data.getWebUrl());
        et_group_des.setText(data.getType());
        et_group_address.setText(data.getAddress());
        et_group_contactPhone.setText(data.getContactPhone());
        // Each timestamp is kept in its field as well as shown, because isOKPut sends the fields,
        // not the label text.
        beginTime = data.getTime();
        tvActivityStartTime.setText(TimeUtils.f_long_2_str(beginTime));

        endTime = data.getEndTime();
        tvActivityEndTime.setText(TimeUtils.f_long_2_str(endTime));


        signUpBegin = data.getSignUpBegin();
        tvRegistrationStartTime.setText(TimeUtils.f_long_2_str(signUpBegin));

        signUpEnd = data.getSignUpEnd();
        tvRegistrationEndTime.setText(TimeUtils.f_long_2_str(signUpEnd));

        // 是否收费 1免费
        if (data.getCharge() == 1) {
            tv_check_sf.setText("免费");
            ll_money.setVisibility(View.GONE);
            msbDissolution.setChecked(false);
            charge = 1;
        } else {
            // 收费
            tv_check_sf.setText("收费");
            ll_money.setVisibility(View.VISIBLE);
            msbDissolution.setChecked(true);
            charge = 0;
            tv_zd_name.setText(data.getPayee());
            // The money field is filled with the amount alone; tv_yuan shows "元".
            et_group_money.setText(data.getMoney() + "");
        }
        // Locks the fee switch after the state above is applied, so a loaded notice's fee mode
        // cannot be toggled here.
        msbDissolution.setEnabled(false);
        et_notice.setText(data.getNotice());
        et_rule.setText(data.getRule());
    }

    /**
     * peekDecorView returns null if the window has no decor yet. In that case the keyboard is left
     * as it is.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_activity_one;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isCreated) {
        initEvent();
        hideInput();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // This cast assumes the parent fragment type described on the class.
        GroupNoticeActivityFragment fragment = (GroupNoticeActivityFragment) getParentFragment();
        if (!fragment.isQRQ) {
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }

        if (getActivity() instanceof CreateGroupNoticeActivity) {
            CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
            // Host types 1, 2 and any value above 10 (for example 11) show the sync button, enable
            // the fee switch and use the active icon and color. Any other type, such as 5, hides
            // the sync button and locks the fee switch with a gray style.
            if (activity.type == 1 || activity.type == 2 || activity.type > 10) {
                btn_create_syn.setVisibility(View.VISIBLE);
                msbDissolution.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.mipmap.notice_money);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_check_sf.setCompoundDrawables(drawable, null, null, null);
                tv_check_sf.setTextColor(getResources().getColor(R.color.fen_tian_lan));

            } else {
                btn_create_syn.setVisibility(View.GONE);
                msbDissolution.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_activity_add_sf);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_check_sf.setCompoundDrawables(drawable, null, null, null);
                tv_check_sf.setTextColor(getResources().getColor(R.color.gray));
            }
        } else if (getActivity() instanceof ContainerActivity) {
            // In a ContainerActivity only the sync button is hidden, and the fee switch keeps
            // whatever enabled state it already has.
            btn_create_syn.setVisibility(View.GONE);
        }

        // Lets the multi-line notice and rule fields scroll their own text inside the page's
        // scrolling parent.
        et_notice.setOnTouchListener(onTouchListener);
        et_rule.setOnTouchListener(onTouchListener);

        // The room id comes from the host activity or, inside a ContainerActivity, from the
        // grandparent fragment. It stays "" for any other host. The folder screen is opened with
        // the config's activity-list URL and the value 5.
        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomId = "";
                if (getActivity() instanceof CreateGroupNoticeActivity) {
                    CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
                    roomId = activity.roomId;
                } else if (getActivity() instanceof ContainerActivity) {
                    GroupInfoNoticeActivityFragment fragment = (GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment();
                    roomId = fragment.roomId;
                }
                RoomFolderListActivity.start(getContext(),
                        coreManager.getConfig().GETALLACTIVITYLIST_V2
                        , roomId, 5);
            }
        });
    }

    /**
     * Stores the folder chosen elsewhere. This handler is the only place folderId is set.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 event) {
        folderId = event.folderId;
    }

    /**
     * Uploads the files carried by the event through the same path as a cropped photo. A null list
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventGroupCover event) {
        if (event.getFiles() != null) {
            uploadCover(event.getFiles());
        }
    }

    /**
     * Ends the registration made in onActivityCreated so no events reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the latest GroupNotice from the bus in groupNotice.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNotice message) {
        this.groupNotice = message;
    }

    /**
     * Checks run in a fixed order: title, type, link, address, start label and end label must be
     * non-empty, and the first empty one disables both buttons and returns. Then title, type and
     * address are checked for sensitive words. Amount, phone, cover and folder are not checked
     * here; isOKPut checks those at submit.
     */
    private void isOk() {
        String title = etTitle.getText().toString();
        String groupDes = et_group_des.getText().toString();
        String address = et_group_address.getText().toString();
        String html = et_html.getText().toString();
        String star_time = tvActivityStartTime.getText().toString();
        String end_time = tvActivityEndTime.getText().toString();

        if (TextUtils.isEmpty(title)) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(groupDes)) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(html)) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(address)) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(star_time)) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(end_time)) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        // Spaces are removed before matching, so a listed word typed with spaces between its
        // characters is still caught. Each hit shows a toast and disables both buttons.
        if (StringUtils.isNotNull(title) && SensitiveWordsUtils.contains(title.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的标题包含敏感词，请重新输入！");
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (StringUtils.isNotNull(groupDes) && SensitiveWordsUtils.contains(groupDes.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的描述内容包含敏感词，请重新输入！");
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        if (StringUtils.isNotNull(address) && SensitiveWordsUtils.contains(address.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的地址包含敏感词，请重新输入！");
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }

        // Reached only when all six fields are filled and none of the three contains a sensitive
        // word.
        btn_create_syn.setEnabled(true);
        btn_create_group.setEnabled(true);
    }

    /**
     * A new params map is created on every call, so a run that stops early leaves a partial map
     * behind. putSgn relies on this: "isPublic" is put only at the very end, so its presence means
     * every check passed. With isTrue false, the map is built but not sent.
     */
    private void isOKPut(boolean isTrue) {
        params = new HashMap<>();
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(getContext(), "请输入标题");
            return;
        }
        if (StringUtils.isNotNull(title) && SensitiveWordsUtils.contains(title.replace(" ", ""))) {
            ToastUtil.showToast(mContext, "您输入的标题包含敏感词，请重新输入！");
            return;
        }
        // The cover check comes before any other field is added, so a missing cover stops the run
        // before the title is put.
        if (TextUtils.isEmpty(cover)) {
            ToastUtil.showToast(getContext(), "请上传活动封面图");
            return;
        }
        params.put("cover", cover);
        // The title is known to be non-empty at this point, so this put always runs.
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }

        String html = et_html.getText().toString();
        if (!TextUtils.isEmpty(html)) {
            params.put("webUrl", html);
        }

        String groupDes = et_group_des.getText().toString();
        if (!TextUtils.isEmpty(groupDes)) {
            if (SensitiveWordsUtils.contains(groupDes.replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的活动类型包含敏感词，请重新输入！");
                return;
            }
            params.put("type", groupDes);
        }
        String address = et_group_address.getText().toString();

        if (!TextUtils.isEmpty(address)) {
            if (SensitiveWordsUtils.contains(address.replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的地址包含敏感词，请重新输入！");
                return;
            }
            params.put("address", address);
        }

        String notice = et_notice.getText().toString();
        if (!TextUtils.isEmpty(notice)) {
            if (SensitiveWordsUtils.contains(notice.replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的活动须知包含敏感词，请重新输入！");
                return;
            }
            params.put("notice", notice);
        }
        String rule = et_rule.getText().toString();
        if (!TextUtils.isEmpty(rule)) {
            if (SensitiveWordsUtils.contains(rule.replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的退改规则包含敏感词，请重新输入！");
                return;
            }
            params.put("rule", rule);
        }

        // The amount is parsed as a float. For example, "200" is accepted and "200.01" is rejected
        // with the 200-yuan toast. The typed string, not the parsed value, is what gets sent, and
        // it is sent whenever the field is non-empty, even with charging off.
        String money = et_group_money.getText().toString();
        if (!TextUtils.isEmpty(money)) {
            float ff = new Float(money);
            if (ff > 200) {
                Toast.makeText(mContext, "金额最大200元", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("money", money);
        }

        // The charge value sent comes from the switch. A picked payee is sent only while
        // charging is on.
        if (charge == 0 && !TextUtils.isEmpty(payeeUserId)) {
            params.put("payee", payeeUserId);
            params.put("payeeName", payeeName);
        }

        // The phone is trimmed, so a value of only spaces counts as missing and stops the run.
        String phone = et_group_contactPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            params.put("contactPhone", phone);
        } else {
            ToastUtil.showToast(getContext(), "请输入联系电话");
            return;
        }

        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.showToast(getContext(), "请选择文件夹");
            return;
        }

        params.put("folderId", folderId);
        // charge is sent as "0" (fee) or "1" (free), following the switch listener and setData.
        params.put("charge", String.valueOf(charge));
        params.put("beginTime", beginTime + "");
        params.put("endTime", endTime + "");
        params.put("signUpBegin", signUpBegin + "");
        params.put("signUpEnd", signUpEnd + "");
        if (getActivity() instanceof CreateGroupNoticeActivity) {
            CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
            params.put("roomId", activity.roomId);
        } else if (getActivity() instanceof ContainerActivity) {
            GroupInfoNoticeActivityFragment fragment = (GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment();
            params.put("roomId", fragment.roomId);
        }
        // When isQRQ is false, the checkboxes area is hidden and the download flags come from the
        // parent fragment. When it is true, they come from this fragment's checkbox-driven fields.
        GroupNoticeActivityFragment fragment = (GroupNoticeActivityFragment) getParentFragment();
        if (!fragment.isQRQ) {
            params.put("isMemberDownload", fragment.isMemberDownload + "");
            params.put("isWatchDownload", fragment.isWatchDownload + "");
        } else {
            params.put("isMemberDownload", isMemberDownload + "");
            params.put("isWatchDownload", isWatchDownload + "");
        }


        Log.i("test", isPublic + " isPublic");
        params.put("isPublic", isPublic + "");

        // Only the create button passes true. putSgn passes false to get the map without posting.
        if (isTrue) {
            putGroupNotice(params);
        }

    }

    /**
     * These start as public (isPublic 0) and no download (both download flags 1). They change only
     * when a checkbox changes, so the defaults are sent if a box is never toggled, whatever the
     * layout's initial check state.
     */
    private int isPublic = 0;
    //是否允许下载，0是允许，1不允许
    private int isWatchDownload = 1;
    private int isMemberDownload = 1;

    /**
     * Adds the access token to the same map and posts it. On success, the host activity is
     * finished and an UpdateNotice is posted for other listeners. On a network error, a toast is
     * shown and the form stays open for another try.
     */
    private void putGroupNotice(Map<String, String> params) {
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().OFFICIALACTIVITY)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            getActivity().finish();
                            EventBus.getDefault().post(new UpdateNotice());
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
     * Shared between isOKPut, putGroupNotice and putSgn. It is null until isOKPut first runs.
     */
    Map<String, String> params;

    /**
     * Reuses isOKPut's checks without posting. It continues only if the create button is enabled
     * and the map reached the final "isPublic" put. parentId is the host activity's parentId, or
     * inside a ContainerActivity the room id itself. The map travels to the sync screen as a
     * Serializable extra with type "7".
     */
    public void putSgn() {
        isOKPut(false);

        if (btn_create_group.isEnabled() && params.containsKey("isPublic")) {
            Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
            if (getActivity() instanceof CreateGroupNoticeActivity) {
                CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
                params.put("parentId", activity.parentId);
            } else if (getActivity() instanceof ContainerActivity) {
                GroupInfoNoticeActivityFragment fragment = (GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment();
                params.put("parentId", fragment.roomId);
            }
            intent.putExtra("type", "7");
            intent.putExtra("map", (Serializable) params);
            startActivity(intent);
        }
    }


    /**
     * On press, the parent is asked not to steal the gesture so the field scrolls its own text. On
     * release, the parent is allowed to intercept again. Returning false leaves normal EditText
     * handling in place.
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
     * Wires the submit buttons, the payee picker, the input watchers and the toggles. Most text
     * watchers end by calling isOk so the button state follows each edit.
     */
    private void initEvent() {
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOKPut(true);
            }
        });

        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(folderId)) {
                    ToastUtil.showToast(getContext(), "请选择文件夹");
                    return;
                }
                putSgn();
            }
        });

        // Opens a single-choice member picker for this room with request code 150.
        // onActivityResult accepts the answer only when the result code is also 150.
        rl_payee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectRoomMemberNewActivity.class);
                if (getActivity() instanceof CreateGroupNoticeActivity) {
                    CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
                    intent.putExtra("roomId", activity.roomId);
                } else  if (getActivity() instanceof ContainerActivity) {
                    GroupInfoNoticeActivityFragment fragment = (GroupInfoNoticeActivityFragment) getParentFragment().getParentFragment();
                    intent.putExtra("roomId", fragment.roomId);
                }
                intent.putExtra("fromType",1);
                intent.putExtra("isLoadByService", false);
                intent.putExtra("isRead", false);
                intent.putExtra("isSinge", true);
                startActivityForResult(intent, 150);
            }
        });


        et_group_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For example, "12.345" has 3 characters after the dot
                // at index 2, so it is cut to subSequence(0, 5) = "12.34" with the cursor at the
                // end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_group_money.setText(s);
                        et_group_money.setSelection(s.length());
                    }
                }
                // A leading dot gets a zero in front, so ".5" becomes "0.5" with the cursor after
                // the zero.
                if (!TextUtils.isEmpty(s) && s.toString().trim().substring(0, 1).equals(".")) {
                    s = "0" + s;
                    et_group_money.setText(s);
                    et_group_money.setSelection(1);
                }

                // A leading zero not followed by a dot is cut to just "0", so typing "05" leaves
                // "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_group_money.setText(s.subSequence(0, 1));
                        et_group_money.setSelection(1);
                    }
                }
            }

            // A non-empty amount uses 23sp text, drops the hint and shows the unit label. An empty
            // amount goes back to 12sp with the hint.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    et_group_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                    et_group_money.setHint(null);
                    tv_yuan.setVisibility(View.VISIBLE);
                } else {
                    et_group_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    et_group_money.setHint(R.string.need_input_money);
                    tv_yuan.setVisibility(View.GONE);
                }
                isOk();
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
                // Shows the trimmed length. For example, "  ab " shows 2, and an empty field shows
                // "0".
                if (s.length() > 0) {
                    input_des.setText(s.toString().trim().length() + "");
                } else {
                    input_des.setText("0");
                }
                isOk();
            }
        });

        // The notice and rule counters do not call isOk, because these fields do not affect the
        // button state.
        et_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    input_des_xz.setText(s.toString().trim().length() + "");
                } else {
                    input_des_xz.setText("0");
                }
            }
        });

        et_rule.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    input_des_return.setText(s.toString().trim().length() + "");
                } else {
                    input_des_return.setText("0");
                }
            }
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
                isOk();
            }
        });

        et_group_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits the address to 30 characters. A 35-character paste is cut to its first
                // 30, the cursor goes to the end, and a limit toast is shown. setText runs this
                // watcher again, and the shorter text passes.
                if (s.length() > 30) {
                    et_group_address.setText(s.toString().substring(0, 30));
                    et_group_address.setSelection(30);
                    Toast.makeText(getContext(), "字数已达上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isOk();
            }
        });

        // 是否收费
        msbDissolution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked means charging (charge 0) and shows the amount row. Unchecked means free
                // (charge 1) and hides it.
                if (isChecked) {
                    charge = 0;
                    ll_money.setVisibility(View.VISIBLE);
                } else {
                    charge = 1;
                    ll_money.setVisibility(View.GONE);
                }
            }
        });

        // Both download flags always change together. They are read by isOKPut only when the
        // parent's isQRQ is true.
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //0是允许下载，1是不允许下载
                if (isChecked) {
                    isMemberDownload = 0;
                    isWatchDownload = 0;
                } else {
                    isMemberDownload = 1;
                    isWatchDownload = 1;
                }
            }

        });

        // Checked sends isPublic 0 and unchecked sends 1; putSgn uses this key to detect a
        // completed map.
        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //0是公开 1是非公开
                if (isChecked) {
                    isPublic = 0;
                } else {
                    isPublic = 1;
                }
            }
        });
    }

    /**
     * Formats the picked date with "yyyy-MM-dd HH:mm:ss" in the default time zone. This label text
     * is what isOk checks for the start and end times.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * The payee result is matched on request and result code 150, separately from the RESULT_OK
     * chain below. The cover flow runs in steps: camera (118) leads to crop (3), gallery
     * (SELECT_COVER) leads to crop (3), and crop leads to upload. Each crop uses a 1:1 aspect
     * ratio and 500 by 500 output.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 150 && resultCode == 150) {
            User user = data.getParcelableExtra("user");
            payeeUserId = user.getUserId();
            payeeName = user.getNickName();
            tv_zd_name.setText(user.getNickName());
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO_COVER) {//拍照之后
                Log.e("--------", "onActivityResult: 118");
                if (mNewPhotoUri != null) {
                    // The camera's file becomes the crop source, and mNewPhotoUri is replaced with
                    // a fresh crop destination, which the crop branch then uploads.
                    Uri uri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getContext(), 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(getActivity(), uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 500, 500);
                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }
            } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
                if (mNewPhotoUri != null) {
                    LogUtils.d("avatar path=" + mNewPhotoUri.getPath());
                    List<String> files = new ArrayList<>();
                    files.add(mNewPhotoUri.getPath());
                    uploadCover(files);
                } else {
                    ToastUtil.showToast(getContext(), R.string.c_crop_failed);
                }
            } else if (requestCode == SELECT_COVER) { // 从相册获取封面
                // Only the first selected path is used, and it is copied to a new crop destination
                // before cropping.
                ArrayList<String> cover = data.getStringArrayListExtra("select_result");
                if (cover != null && cover.size() > 0) {
                    if (data != null) {
                        Uri inputUri = Uri.fromFile(new File(cover.get(0)));
                        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getContext(), 1);
                        mCurrentFile = new File(mNewPhotoUri.getPath());
                        CameraUtil.cropImage(getActivity(), inputUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 500, 500);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog while the upload runs. On success, the JSON response is read as a
     * list of UploadFileUrlBean. On failure, only the dialog is closed and cover keeps its earlier
     * value.
     */
    private void uploadCover(List<String> files) {
        DialogHelper.showMessageProgressDialog(mContext, "图片上传中...");
        new UploadTask(mContext, files, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String data) {
                DialogHelper.dismissProgressDialog();
                Gson gson = new Gson();
                List<UploadFileUrlBean> list = gson.fromJson(data, new TypeToken<List<UploadFileUrlBean>>() {
                }.getType());
                // Only the first entry's URL becomes the cover, even if several files were
                // uploaded.
                cover = list.get(0).getoUrl();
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
     * Rebuilt on every initTimePicker call, so it always refers to the latest picker.
     */
    private TimePickerView pvTime;

    /**
     * Builds a new picker each time it opens. tag 1 to 4 chooses the field: start and end times
     * also call isOk because isOk checks those labels, and the registration times do not. The
     * wheels show year, month, day, hour and minute but no seconds, loop around, and show 5 items
     * each.
     */
    private void initTimePicker(TextView tvTime, int tag) {

        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");

                // The label is set first; isOk reads the label text, and isOKPut reads the
                // millisecond field set just below.
                tvTime.setText(getTime(date));

                if (tag == 1) {
                    // 活动开始时间
                    beginTime = date.getTime();
                    isOk();
                } else if (tag == 2) {
                    // 活动结束时间
                    endTime = date.getTime();
                    isOk();
                } else if (tag == 3) {
                    // 报名开始时间
                    signUpBegin = date.getTime();
                } else if (tag == 4) {
                    // 报名结束时间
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


        // In dialog mode, the picker's container is placed full-width at the bottom with no side
        // margins. The window slides in from the bottom with a 0.3 dim.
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
}

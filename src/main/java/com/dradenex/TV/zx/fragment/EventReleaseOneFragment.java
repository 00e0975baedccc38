/*
 * A form for publishing a notice into a room. It collects a title, body text, a download flag, a
 * public-display flag and a target folder. Two text watchers enable the submit button only while
 * both title and body are non-empty, and send that same state over EventBus as an
 * EventCreateGroupFriend. The folder is picked in RoomFolderListActivity, and its id comes back
 * later through the GroupNoticeV2 subscriber. Submitting checks for a folder, runs sensitive-word
 * checks, then posts the form to the OFFICIALNOTICE endpoint. On success it posts UpdateNotice and
 * closes the host activity, which must be an EventReleaseActivity because its roomId is read by
 * casting.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.event.EventCreateGroupFriend;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.activity.room.EventReleaseActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class EventReleaseOneFragment extends EasyFragment {
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_notice_content)
    EditText etNoticeContent;
    @BindView(R.id.cb_allow_download)
    CheckBox cbAllowDownload;
    @BindView(R.id.cb_public_display)
    CheckBox cbPublicDisplay;
    @BindView(R.id.ll_allow_download)
    LinearLayout llAllowDownload;
    @BindView(R.id.cb_allow_download_internal)
    CheckBox cbAllowDownloadInternal;
    @BindView(R.id.cb_allow_download_external)
    CheckBox cbAllowDownloadExternal;
    @BindView(R.id.cb_allow_download_onlookers)
    CheckBox cbAllowDownloadOnlookers;
    @BindView(R.id.ll_public_display)
    LinearLayout llPublicDisplay;
    @BindView(R.id.cb_public_display_internal)
    CheckBox cbPublicDisplayInternal;
    @BindView(R.id.cb_public_display_external)
    CheckBox cbPublicDisplayExternal;
    @BindView(R.id.cb_public_display_onlookers)
    CheckBox cbPublicDisplayOnlookers;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.iv_del)
    ImageView iv_del;


    /**
     * 勾选允许下载时为 0，否则为 1
     */
    private String isWatchDownload = "1";
    /**
     * 勾选允许下载时为 0，否则为 1
     */
    private String isMemberDownload = "1";
    /**
     * 勾选公开显示时为 0，否则为 1
     */
    private String isPublic = "0";
    /**
     * Filled by setHashMap with the same keys as the submit request except access_token; null
     * until that method first gets past its sensitive-word checks.
     */
    public Map<String, String> maps;
    public boolean isCheck;
    public boolean isChecktwo;
    private EnterpriseAddDialog enterpriseAddDialog;
    private List<GroupNoticeV2> list = new ArrayList<>();
    GroupResources.InformationDTO informationDTO;
    /**
     * Stays empty until helloEventBus receives a folder choice; putGroupNotice refuses to send
     * while it is empty.
     */
    private String folderId = "";

    @BindView(R.id.selectFolder)
    View selectFolder;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        initEvent();

        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity; roomId scopes the folder list to this room.
                EventReleaseActivity roomDetailActivity = (EventReleaseActivity) getActivity();
                RoomFolderListActivity.start(getContext(), coreManager.getConfig().ROOMNOTICELIST_V2, roomDetailActivity.roomId, 4);
            }
        });

        // Registration must be in place before the folder list returns, or the GroupNoticeV2
        // carrying the chosen folder is missed; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_event_release_one;
    }

    private void initEvent() {
        // The two download flags always move together: checked sends "0" for both, unchecked sends
        // "1" for both.
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    isWatchDownload = "1";
                    isMemberDownload = "1";
                } else {
                    isWatchDownload = "0";
                    isMemberDownload = "0";
                }

            }
        });
        // Checked maps to "0" and unchecked to "1"; if the box is never toggled, the field keeps
        // its initial "0".
        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPublic = "0";
                } else {
                    isPublic = "1";

                }
            }
        });
        etNoticeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText again rather than s; both hold the same text. Example: typing
                // "abc" shows 3, reveals the delete icon, and enables the button only if the title
                // is also non-empty.
                if (!TextUtils.isEmpty(etNoticeContent.getText().toString())) {
                    // Appending "" turns the int into a String, so the CharSequence overload of
                    // setText is used rather than the one that takes a resource id.
                    tv_number.setText(etNoticeContent.getText().length() + "");
                    iv_del.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etTitle.getText())) {
                        btn_create_group.setEnabled(true);
                        postEvent(true);
                    } else {
                        btn_create_group.setEnabled(false);
                        postEvent(false);
                    }
                } else {
                    iv_del.setVisibility(View.GONE);
                    tv_number.setText("0");
                    postEvent(false);
                    btn_create_group.setEnabled(false);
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
                // Same rule as the body watcher, checked from the other side, so the button state
                // is right whichever field was edited last.
                if (!TextUtils.isEmpty(etTitle.getText().toString())) {
                    if (!TextUtils.isEmpty(etNoticeContent.getText())) {
                        btn_create_group.setEnabled(true);
                        postEvent(true);
                    } else {
                        btn_create_group.setEnabled(false);
                        postEvent(false);
                    }
                } else {
                    btn_create_group.setEnabled(false);
                    postEvent(false);
                }
            }
        });
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putGroupNotice();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the body watcher, which hides this icon, resets the
                // counter to 0 and disables the button.
                etNoticeContent.setText("");
            }
        });
    }

    /**
     * Builds maps with the same checks as putGroupNotice but sends nothing; a sensitive-word hit
     * shows a toast and returns, leaving maps as it was.
     */
    public void setHashMap() {
        if (StringUtils.isNotNull(etTitle.getText().toString())) {
            // Only ASCII spaces are removed before matching, so a word broken up by spaces is
            // still caught; tabs and other whitespace are kept.
            if (SensitiveWordsUtils.contains(etTitle.getText().toString().replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的标题包含敏感词，请重新输入！");
                return;
            }
        }
        if (StringUtils.isNotNull(etNoticeContent.getText().toString())) {
            if (SensitiveWordsUtils.contains(etNoticeContent.getText().toString().replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的内容包含敏感词，请重新输入！");
                return;
            }
        }
        maps = new HashMap<>();
        maps.put("roomId", ((EventReleaseActivity) getActivity()).roomId);
        maps.put("title", etTitle.getText().toString());
        maps.put("text", etNoticeContent.getText().toString());
        maps.put("isPublic", isPublic);
        maps.put("isMemberDownload", isMemberDownload);
        maps.put("isWatchDownload", isWatchDownload);
        maps.put("folderId", folderId);
    }

    /**
     * Tells subscribers elsewhere whether the form is complete; the event is built with a null
     * argument and only the flag is set.
     */
    private void postEvent(boolean isSyen) {
        EventCreateGroupFriend eventCreateGroupFriend = new EventCreateGroupFriend(null);
        eventCreateGroupFriend.setSyen(isSyen);
        EventBus.getDefault().post(eventCreateGroupFriend);
    }

    /**
     * Checks run in order, folder, then title, then body, and the first failure shows a toast and
     * returns before any request is made.
     */
    private void putGroupNotice() {

        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.showToast(getContext(), "请选择文件夹");
            return;
        }
        if (StringUtils.isNotNull(etTitle.getText().toString())) {
            if (SensitiveWordsUtils.contains(etTitle.getText().toString().replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的标题包含敏感词，请重新输入！");
                return;
            }
        }
        if (StringUtils.isNotNull(etNoticeContent.getText().toString())) {
            if (SensitiveWordsUtils.contains(etNoticeContent.getText().toString().replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的内容包含敏感词，请重新输入！");
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("roomId", ((EventReleaseActivity) getActivity()).roomId);
        params.put("title", etTitle.getText().toString());
        params.put("text", etNoticeContent.getText().toString());
        params.put("isPublic", isPublic);
        params.put("isMemberDownload", isMemberDownload);
        params.put("isWatchDownload", isWatchDownload);
        params.put("folderId", folderId);
        // The token is read at submit time, so the request uses the session current at that
        // moment.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().OFFICIALNOTICE).params(params).build().execute(new BaseCallback<String>(String.class) {

            @Override
            public void onResponse(ObjectResult<String> result) {
                // Both callbacks dismiss the progress dialog first, so it closes whether the call
                // succeeds, is rejected or fails on the network.
                DialogHelper.dismissProgressDialog();
                if (Result.checkSuccess(mContext, result)) {
                    EventBus.getDefault().post(new UpdateNotice());
                    // By the time the response arrives the fragment may be detached, and
                    // getActivity() then returns null.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // A response that fails the success check shows the server's message rather
                    // than a fixed text.
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus stops holding a reference to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Every GroupNoticeV2 posted on the bus overwrites folderId, and a
     * null or empty id puts the form back into the no-folder state.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 groupNoticeV2) {
        folderId = groupNoticeV2.folderId;
    }

    /**
     * 加载已有的标题和内容
     */
    private void loadData() {
        // Fetches the room's data and, when it has news information with a resource, fills the
        // title and body fields from it.
        GroupUtils.getOfficeToal(getContext(), ((EventReleaseActivity) getActivity()).roomId, new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc officeGroupMuc) {
                // Each step of the chain is checked for null before it is dereferenced, so partial
                // data leaves the fields untouched.
                if (officeGroupMuc.getNews() != null && officeGroupMuc.getNews().getInformation() != null
                        && officeGroupMuc.getNews().getInformation().getResource() != null) {
                    informationDTO = officeGroupMuc.getNews().getInformation();
                    if (informationDTO != null && informationDTO.getResource() != null) {
                        etTitle.setText(informationDTO.getTitle());
                        etNoticeContent.setText(informationDTO.getText());
                    }
                }
            }
        });
    }

}

/*
 * Screen part for creating a group notice that holds the download and public-display options as
 * 0/1 flags and switches between two child fragments acting as tabs. When hosted by
 * CreateGroupNoticeActivity, it reads that activity's inside and type to decide which download
 * options are offered. Checkbox listeners and EnterpriseAddDialog update isMemberDownload,
 * isWatchDownload and isPublic. isOKPut turns these flags into a request map and, when asked,
 * sends it through putGroupNotice. Activity results with two request codes are forwarded to the
 * second tab's fragment.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("NonConstantResourceId")
public class GroupNoticeActivityFragment extends EasyFragment {
    @BindView(R.id.cb_public_display)
    public CheckBox cbPublicDisplay;

    @BindView(R.id.cb_allow_download)
    public CheckBox cbAllowDownload;

    @BindView(R.id.cb_allow_download_onlookers)
    public CheckBox cbAllowDownloadOnlookers;

    @BindView(R.id.cb_allow_download_internal)
    public CheckBox cbAllowDownloadInternal;

    @BindView(R.id.cb_public_display_internal)
    public CheckBox cbPublicDisplayInternal;

    @BindView(R.id.cb_allow_download_external)
    public CheckBox cbAllowDownloadExternal;

    @BindView(R.id.cb_public_display_external)
    public CheckBox cbPublicDisplayExternal;

    @BindView(R.id.cb_public_display_onlookers)
    public CheckBox cbPublicDisplayOnlookers;

    @BindView(R.id.tv_one_type)
    public TextView tv_one_type;

    @BindView(R.id.tv_two_type)
    public TextView tv_two_type;

    @BindView(R.id.ll_allow_download)
    public LinearLayout llAllowDownload;

    @BindView(R.id.ll_public_display)
    public LinearLayout llPublicDisplay;

    @BindView(R.id.ll_content)
    public LinearLayout ll_content;

    public GroupNoticeActivityOneFragment customViewHolderFragment;
    public GroupNoticeActivityTwoFragment customViewHolderFragmentTwo;
    public EnterpriseAddDialog enterpriseAddDialog;
    public HashMap<String, String> params;
    /**
     * Mirrors cbPublicDisplay; isOKPut sends it inverted, with true becoming "0".
     */
    public boolean isPublic = true;
    public boolean isCheck, isChecktwo;
    /**
     * 0 means allowed and 1 means not allowed; these are the values isOKPut sends as strings.
     */
    public int isWatchDownload = 1;
    public int isMemberDownload = 1;
    /**
     * Records which tab was last shown, with 1 for the first child fragment and 2 for the second.
     */
    public int fragmentTag = 1;
    public boolean isQRQ = false;
    public String roomId;
    public int inside = 0;
    public int type;

    public GroupNoticeActivityFragment() {
    }

    /**
     * roomId is also saved in onSaveInstanceState, so a fragment recreated with the no-argument
     * constructor can restore it.
     */
    public GroupNoticeActivityFragment(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("roomId", roomId);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_activity;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isAttachedToRoot) {
        hideInput();
        // Restores only when no id came through the constructor, which covers recreation after a
        // state save.
        if (roomId == null && savedInstanceState != null) {
            roomId = savedInstanceState.getString("roomId");
        }
        // Requires the fragment's arguments to be set, because getArguments() is used without a
        // null check.
        isQRQ = getArguments().getBoolean("isqrq");
        if (isQRQ) {
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
        initFragmentOne();
        if (getActivity() instanceof CreateGroupNoticeActivity) {
            CreateGroupNoticeActivity createGroupNoticeActivity = ((CreateGroupNoticeActivity) getActivity());
            inside = createGroupNoticeActivity.inside;
            type = createGroupNoticeActivity.type;
            // For type 11 and above with inside 0, one box covers both download flags and the
            // public-display box is hidden; otherwise the dialog below chooses the flags.
            if (type >= 11 && inside == 0) {
                cbAllowDownload.setText("允许群员下载");
                cbPublicDisplay.setVisibility(View.GONE);
            } else {
                cbAllowDownload.setText("允许下载");
                cbPublicDisplay.setVisibility(View.VISIBLE);
            }

        }
        tv_two_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initFragmentTwo();
                // The tapped tab gets the darker text colour and the other tab the lighter one.
                tv_one_type.setTextColor(Color.parseColor("#ffbbbbbb"));
                tv_two_type.setTextColor(Color.parseColor("#ff333333"));
            }
        });

        tv_one_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initFragmentOne();
                tv_one_type.setTextColor(Color.parseColor("#ff333333"));
                tv_two_type.setTextColor(Color.parseColor("#ffbbbbbb"));
            }
        });

        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In this case checking the box directly sets both download flags to 0 (allowed),
                // and unchecking sets both to 1.
                if (type >= 11 && inside == 0) {
                    if (isChecked) {
                        isMemberDownload = 0;
                        isWatchDownload = 0;
                    } else {
                        isMemberDownload = 1;
                        isWatchDownload = 1;
                    }
                } else {
                    // The tap is undone here, because CompoundButton does not re-broadcast a
                    // setChecked made from inside its own listener. The dialog's answer then sets
                    // the flags and the icon.
                    if (isChecked) {
                        cbAllowDownload.setChecked(false);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                    } else {
                        cbAllowDownload.setChecked(true);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                        llAllowDownload.setVisibility(View.GONE);
                    }
                    enterpriseAddDialog = new EnterpriseAddDialog(getActivity(), new EnterpriseAddDialog.SelectCheckBoxInterface() {
                        @Override
                        public void setCheckBoxInterface(boolean isCheck, boolean isCheckGroupMember) {
                            // The dialog's first choice controls member downloads and its second
                            // controls watcher downloads. Choosing the second also checks public
                            // display, which sets isPublic through that box's listener.
                            if (isCheck) {
                                isMemberDownload = 0;
                            } else {
                                isMemberDownload = 1;
                            }
                            if (isCheckGroupMember) {
                                isWatchDownload = 0;
                            } else {
                                isWatchDownload = 1;
                            }
                            if (isCheckGroupMember)
                                cbPublicDisplay.setChecked(true);
                            // The icon shows as selected when either kind of download is allowed.
                            if (!isCheck && !isCheckGroupMember) {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                            } else {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                            }

                        }
                    });
                    // Measures the popup's content with no size limits so it has a size before it
                    // is anchored below the checkbox.
                    enterpriseAddDialog.getContentView().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    enterpriseAddDialog.showAsDropDown(cbAllowDownload);
                }
            }
        });

        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });
    }


    /**
     * Builds a new map each call from the current flags. The room id comes from the host activity,
     * so it must be a CreateGroupNoticeActivity. With isOk false the map is only stored in params
     * and not sent.
     */
    public void isOKPut(boolean isOk) {
        params = new HashMap<>();
        params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
        if (isMemberDownload == 0) {
            params.put("isMemberDownload", "0");
        } else {
            params.put("isMemberDownload", "1");
        }
        if (isWatchDownload == 0) {
            params.put("isWatchDownload", "0");
        } else {
            params.put("isWatchDownload", "1");
        }
        if (isPublic) {
            params.put("isPublic", "0");
        } else {
            params.put("isPublic", "1");
        }
        if (isOk) {
            putGroupNotice(params);
        }

    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Adds the access token to the caller's map and posts it. The progress dialog is dismissed on
     * both paths; on success the server message is shown and the host activity is finished.
     */
    public void putGroupNotice(Map<String, String> params) {
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().OFFICIALNOTICE)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(getActivity(), result.getResultMsg());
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


    public void initFragmentOne() {
        hideInput();
        fragmentTag = 1;
        // Each child fragment is created once and reused, so switching tabs keeps the same
        // instance and its fields.
        if (customViewHolderFragment == null) {
            customViewHolderFragment = new GroupNoticeActivityOneFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, customViewHolderFragment, "groupNoticeActivityOneFragment").commit();
    }

    public void initFragmentTwo() {
        hideInput();
        fragmentTag = 2;
        if (customViewHolderFragmentTwo == null) {
            // The second tab receives the room id when it is first created; later changes to
            // roomId do not reach it.
            customViewHolderFragmentTwo = new GroupNoticeActivityTwoFragment(roomId);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, customViewHolderFragmentTwo, "customViewHolderFragmentTwo").commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 111 and 150 are passed on, and only once the second tab has been
        // created.
        if (requestCode == 111 || requestCode == 150) {
            if (customViewHolderFragmentTwo != null) {
                customViewHolderFragmentTwo.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}

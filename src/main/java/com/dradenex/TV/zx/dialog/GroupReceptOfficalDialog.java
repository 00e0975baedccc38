/*
 * Shows a centered confirmation dialog about a group, with optional title, description and button
 * labels and an inner/outer radio choice. The text and listener must be set through setSomething
 * before the dialog is first shown, since onCreate copies them into the views only once. When a
 * roomId is supplied, it loads the group's move record and rewrites the description with the
 * source room name. Cancel and confirm dismiss first and then report the loaded move record, which
 * is null if the load has not finished or failed; confirm also reports the inside code.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.bean.GroupMoveInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GroupReceptOfficalDialog extends Dialog {
    private TextView mTitle;
    private TextView mDescribe;
    private String mTitleString;
    private String mDescribeString;
    private String mCancelString;
    private String mConfirmString;
    private TextView mCancel;
    private TextView mConfirm;
    private String roomId;
    private boolean isGone;
    /**
     * "0" for an inner group, "1" otherwise; it stays "0" until the user changes the radio
     * selection.
     */
    private String inside = "0";
    private OnSelectionFrameClickListener mOnSelectionFrameClickListener;
    private ImageView iv_close;
    private RadioGroup groupTypeRg;
    private RadioButton innerGroupRb;
    private RadioButton outerGroupRb;
    private View line;
    private View buttonLayout;
    /**
     * First entry of the move-info response, or null until that response arrives.
     */
    GroupMoveInfo groupMoveInfo;

    public GroupReceptOfficalDialog(@NonNull Context context, String roomId) {
        super(context, R.style.BottomDialog);
        this.roomId = roomId;
    }

    /**
     * With only isGone set, roomId stays null, so no move info is requested.
     */
    public GroupReceptOfficalDialog(@NonNull Context context, boolean isGone) {
        super(context, R.style.BottomDialog);
        this.isGone = isGone;
    }

    public GroupReceptOfficalDialog(@NonNull Context context, boolean isGone, String roomId) {
        super(context, R.style.BottomDialog);
        this.isGone = isGone;
        this.roomId = roomId;
    }

    public interface OnSelectionFrameClickListener {
        void cancelClick(GroupMoveInfo groupMoveInfo);

        void confirmClick(GroupMoveInfo groupMoveInfo, String inside);
    }

    /**
     * Empty strings leave the layout's own text in place, because initView skips empty values.
     */
    public void setSomething(String title, String describe, String cancel, String confirm, OnSelectionFrameClickListener onSelectionFrameClickListener) {
        this.mTitleString = title;
        this.mDescribeString = describe;
        this.mCancelString = cancel;
        this.mConfirmString = confirm;
        this.mOnSelectionFrameClickListener = onSelectionFrameClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_recept_offical_dialog);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mDescribe = (TextView) findViewById(R.id.describe);
        mCancel = (TextView) findViewById(R.id.cancel);
        mConfirm = (TextView) findViewById(R.id.confirm);
        iv_close = findViewById(R.id.iv_close);
        groupTypeRg = (RadioGroup) findViewById(R.id.group_type_rg);
        innerGroupRb = (RadioButton) findViewById(R.id.inner_group_rb);
        outerGroupRb = (RadioButton) findViewById(R.id.outer_group_rb);
        line = findViewById(R.id.line);
        buttonLayout = findViewById(R.id.button_layout);
        // isGone hides title and both buttons but leaves the description and radio group visible.
        if (isGone) {
            mTitle.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTitleString)) {
            mTitle.setText(mTitleString);
        }
        if (!TextUtils.isEmpty(mDescribeString)) {
            mDescribe.setText(mDescribeString);
        }
        if (!TextUtils.isEmpty(mCancelString)) {
            mCancel.setText(mCancelString);
        }
        if (!TextUtils.isEmpty(mConfirmString)) {
            mConfirm.setText(mConfirmString);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog width is 70% of the screen, e.g. 1080px gives 756px.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.7);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        initEvent();
        // The line is removed but the button row only made invisible, so that row still takes its
        // space in the layout.
        if (TextUtils.isEmpty(mCancelString) && TextUtils.isEmpty(mConfirmString)) {
            line.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initEvent() {
        // Dismisses before notifying, so the listener runs after the dialog has closed.
        mCancel.setOnClickListener(view -> {
            dismiss();
            if (mOnSelectionFrameClickListener != null) {
                mOnSelectionFrameClickListener.cancelClick(groupMoveInfo);
            }
        });
        mConfirm.setOnClickListener(view -> {
            dismiss();
            if (mOnSelectionFrameClickListener != null) {
                mOnSelectionFrameClickListener.confirmClick(groupMoveInfo, inside);
            }
        });
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
        // Derives inside from the checked button's label text rather than its id: any label
        // containing "内部" gives "0", every other label gives "1".
        groupTypeRg.setOnCheckedChangeListener((group, checkId) -> {
            RadioButton content = findViewById(groupTypeRg.getCheckedRadioButtonId());
            String data = content.getText().toString();
            if (data.contains("内部")) {
                inside = "0";
            } else {
                inside = "1";
            }
        });
        // Runs after the listeners are attached, so the move request starts only once the views
        // exist.
        if (!TextUtils.isEmpty(roomId)) {
            loadGroupMove();
        }
    }

    /**
     * 获取群迁移信息，并显示来源群名称
     */
    private void loadGroupMove() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().GETMOVENTINFO)
                .params(params)
                .build()
                .execute(new ListCallback<GroupMoveInfo>(GroupMoveInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupMoveInfo> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            // Only the first entry is used; an empty or missing list keeps the
                            // current description and leaves groupMoveInfo null.
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                groupMoveInfo = result.getData().get(0);
                                // The description becomes the source room name followed by the
                                // group_yid string.
                                mDescribe.setText(groupMoveInfo.getFromRoomName() + getContext().getString(R.string.group_yid));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }
}

/*
 * Shows a centered dialog 70% of the screen wide, with title, description and button texts taken
 * from setSomething, which must be called before the dialog is first shown. When a room id is
 * given, it loads move info for that room over HTTP, keeps the first record and shows its source
 * room name as the description. That record goes to every listener callback, so a tap before the
 * response arrives passes null. For type "2" a radio group picks inner or outer as 0 or 1, and
 * confirmClicks receives that value.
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

/**
 * 群接收功底
 */

public class GroupeRceptionDialog extends Dialog {
    /**
     * 右侧按钮 内部 跟 外部
     */
    private RadioGroup rg_ball;
    /**
     * 取消 按钮
     */
    private TextView mCancel;
    /**
     * 确定 按钮
     */
    private TextView mConfirm;
    /**
     * 立即查看
     */
    private TextView see_now_tv;

    /**
     * Divider above the button row; it is hidden together with buttonLayout when neither button
     * text was set.
     */
    private View line;
    /**
     * 关闭
     */
    private ImageView iv_close;

    private View buttonLayout;

    /**
     * Copied into the title view only in initView; an empty or null value keeps the layout's own
     * text.
     */
    private String mTitleString;

    private String mDescribeString;
    private String mCancelString;
    private String mConfirmString;
    /**
     * When true, initView hides the title, both buttons and the radio group.
     */
    private boolean isGone;
    private String roomId;
    /**
     * Only the exact string "2" keeps rg_ball visible; the boolean constructors leave this null,
     * which hides it.
     */
    private String type;
    /**
     * 0 while rb_inner is checked, which is the starting value, and 1 for any other checked id;
     * read when confirm is tapped.
     */
    int inside=0;

    private OnSelectionFrameClickListener mOnSelectionFrameClickListener;


    /**
     * isGone stays false here, so title and buttons show; a non-empty roomId starts the info
     * request when the dialog is created.
     */
    public GroupeRceptionDialog(@NonNull Context context, String roomId,String type) {
        super(context, R.style.BottomDialog);
        this.roomId = roomId;
        this.type = type;
    }

    public GroupeRceptionDialog(@NonNull Context context, boolean isGone) {
        super(context, R.style.BottomDialog);
        this.isGone = isGone;
    }

    public GroupeRceptionDialog(@NonNull Context context, boolean isGone, String roomId) {
        super(context, R.style.BottomDialog);
        this.isGone = isGone;
        this.roomId = roomId;
    }


    /**
     * Stores the texts and the listener; initView reads them only during onCreate, so calling this
     * after the first show has no effect on the views.
     */
    public void setSomething(String title, String describe, String cancelString, String confirmString,
                             OnSelectionFrameClickListener onSelectionFrameClickListener) {
        mTitleString = title;
        mDescribeString = describe;
        mCancelString = cancelString;
        mConfirmString = confirmString;
        mOnSelectionFrameClickListener = onSelectionFrameClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_rception);
        setCanceledOnTouchOutside(false); //设置点击空白不消失
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mDescribe = (TextView) findViewById(R.id.describe);
        mCancel = (TextView) findViewById(R.id.cancel);
        mConfirm = (TextView) findViewById(R.id.confirm);
        iv_close = findViewById(R.id.iv_close);
        line = findViewById(R.id.line);
        rg_ball = (RadioGroup) findViewById(R.id.rg_ball);
        see_now_tv = (TextView) findViewById(R.id.see_now_tv);

        buttonLayout = findViewById(R.id.button_layout);
        // Hides views only; the type check below can hide rg_ball again but nothing here shows a
        // view.
        if (isGone) { //没有标题  没有按钮
            mTitle.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            rg_ball.setVisibility(View.GONE);
        }
        //只有类型 2 才有这个按钮
        if(!"2".equals(type)){
            rg_ball.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTitleString)) {
            mTitle.setText(mTitleString);
        }

        if (!TextUtils.isEmpty(mDescribeString)) {
            // Wraps the text in curly quotes, so abc becomes “abc”; a successful loadGroupMove
            // later replaces this text.
            mDescribe.setText("“" + mDescribeString + "”");
        }

        if (!TextUtils.isEmpty(mCancelString)) {
            mCancel.setText(mCancelString);
        }

        if (!TextUtils.isEmpty(mConfirmString)) {
            mConfirm.setText(mConfirmString);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fraction of the screen, for example a 1080 px wide screen gives (int)(1080 *
        // 0.7) = 756 px.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.7);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Attaches the click handlers and, when a roomId is set, starts the network request before
        // the button row check below.
        initEvent();

        // Only when both button texts are empty: the row becomes INVISIBLE, so it still takes up
        // its space, while the divider is removed with GONE.
        if (TextUtils.isEmpty(mCancelString) && TextUtils.isEmpty(mConfirmString)) {
            line.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initEvent() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies; the info argument is null if loading failed, has
                // not finished, or no roomId was given.
                dismiss();
                if (mOnSelectionFrameClickListener != null) {
                    mOnSelectionFrameClickListener.cancelClick(groupMoveInfo);
                }
            }
        });
        see_now_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSelectionFrameClickListener != null) {
                    mOnSelectionFrameClickListener.seeClick(groupMoveInfo);
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSelectionFrameClickListener != null) {
                    mOnSelectionFrameClickListener.confirmClick(groupMoveInfo);
                }
                // Confirm fires both callbacks in order: confirmClick, then confirmClicks with the
                // current inside value.
                if (mOnSelectionFrameClickListener != null) {
                    mOnSelectionFrameClickListener.confirmClicks(groupMoveInfo,inside);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

         //获取群信息
        if (!TextUtils.isEmpty(roomId)) {
            // Runs once for each onCreate; without a roomId groupMoveInfo stays null for every
            // callback.
            loadGroupMove();
        }
        rg_ball.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_inner counts as outside, giving 1.
                if(checkedId==R.id.rb_inner){
                    inside=0;
                }else{
                    inside=1;
                }
            }
        });

    }

    /**
     * Set from the first element of a successful response; read by the cancel, see-now and confirm
     * handlers.
     */
    GroupMoveInfo groupMoveInfo;
    private TextView mTitle;
    private TextView mDescribe;

    /**
     * 获取要加的群组信息
     */
    private void loadGroupMove() {
        // Sends the current user's access token and the roomId as request parameters to the
        // configured GETMOVENTINFO URL.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("roomId", roomId);

        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().GETMOVENTINFO)
                .params(params)
                .build()
                .execute(new ListCallback<GroupMoveInfo>(GroupMoveInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupMoveInfo> result) {
                        // Accepts only a successful result with a non-empty list; otherwise the
                        // description and groupMoveInfo are left unchanged.
                        if (Result.checkSuccess(getContext(), result) && result.getData() != null
                                && !result.getData().isEmpty()) {
                            groupMoveInfo = result.getData().get(0);
                            // Replaces the quoted description with the source room name followed
                            // by the group_yid string.
                            mDescribe.setText(groupMoveInfo.getFromRoomName() + getContext().getString(R.string.group_yid));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure it only shows a toast, so groupMoveInfo stays null.
                        ToastUtil.showErrorNet(getContext());
                    }
                });

    }

    /**
     * Every method receives the loaded info, which can be null; each is called after the dialog is
     * dismissed.
     */
    public interface OnSelectionFrameClickListener {
        void confirmClick(GroupMoveInfo groupInfo);

        void cancelClick(GroupMoveInfo groupInfo);

        void seeClick(GroupMoveInfo groupInfo);
        /**
         * The second argument is the inside value: 0 for inner, 1 for outer.
         */
        void confirmClicks(GroupMoveInfo groupInfo,int  insireOrOutside);
    }


}

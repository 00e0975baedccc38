/*
 * Popup menu of album actions (forward, delete, multi-select, save, move) whose items are shown or
 * hidden by a role code, flags and the album's download settings. Each constructor stores its
 * arguments in fields and then calls initView. initView inflates and measures the layout, sets up
 * the window, and then calls the second initView, which attaches one shared click listener to
 * every item and decides which items are visible. Because the visibility rules read those fields,
 * they must be assigned before initView runs. Callers can later hide save, read the stored size
 * for positioning, and count the visible items.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.zx.bean.GroupResources;

import java.util.List;

public class AlbumOperatePpWindow extends PopupWindow {
    private TextView tvForward;
    private TextView tvDel;
    private TextView tv_move_select;
    private TextView tvSave;
    private TextView tvMoreSelected;
    private View mMenuView;
    private int mWidth;
    private int mHeight;
    private boolean isShowDelete;
    private boolean isShowMove;
    private boolean isWg;
    ActivityList activityList;
    private int role;
    GroupResources.InformationDTO informationDTO;

    /**
     * Role stays 0, all flags stay false and there is no album, so delete and move end up hidden
     * while forward and save keep whatever visibility the layout gives them.
     */
    public AlbumOperatePpWindow(Context context, OnClickListener onClickListener) {
        super(context);
        initView(context, onClickListener);
    }

    /**
     * Delete is requested here, but role stays 0, so the role check in initView still hides it;
     * move stays hidden because isShowMove is false.
     */
    public AlbumOperatePpWindow(Context context, OnClickListener onClickListener, ActivityList activityList) {
        super(context);
        this.activityList = activityList;
        this.isShowDelete = true;
        initView(context, onClickListener);
    }

    /**
     * isShowMove is left false, so move is hidden even for role 1 or 2.
     */
    public AlbumOperatePpWindow(Context context, int role, OnClickListener onClickListener, ActivityList activityList, boolean isWg, boolean isShowDelete) {
        super(context);
        this.activityList = activityList;
        this.role = role;
        this.isWg = isWg;
        this.isShowDelete = isShowDelete;
        initView(context, onClickListener);
    }

    public AlbumOperatePpWindow(Context context, int role, OnClickListener onClickListener, ActivityList activityList, boolean isWg, boolean isShowDelete, boolean isShowMove) {
        super(context);
        this.activityList = activityList;
        this.role = role;
        this.isWg = isWg;
        this.isShowDelete = isShowDelete;
        this.isShowMove = isShowMove;
        initView(context, onClickListener);
    }

    private void initView(Context context, OnClickListener onClickListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.album_operate_pp_view, null);

        // UNSPECIFIED specs let the content take its natural size, and that size is recorded
        // before any item visibility is changed below.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mMenuView.measure(w, h);
        mHeight = mMenuView.getMeasuredHeight();
        mWidth = mMenuView.getMeasuredWidth();
        // 设置视图
        this.setContentView(mMenuView);
        // 设置窗口大小
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The measured width is replaced by the full display width, but the popup itself still
        // wraps its content, so mWidth only feeds getWidth.
        mWidth = display.getWidth() * 1;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        this.setFocusable(true);
        // 设置动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置背景颜色
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView(onClickListener);

    }

    private void initView(OnClickListener onClickListener) {
        tvForward = (TextView) mMenuView.findViewById(R.id.tv_forward);
        tvDel = (TextView) mMenuView.findViewById(R.id.tv_delete);
        tvMoreSelected = (TextView) mMenuView.findViewById(R.id.tv_more_select);
        tvSave = (TextView) mMenuView.findViewById(R.id.tv_save);
        tv_move_select = (TextView) mMenuView.findViewById(R.id.tv_move_select);

        tvSave.setOnClickListener(onClickListener);
        tvForward.setOnClickListener(onClickListener);
        tvDel.setOnClickListener(onClickListener);
        tvMoreSelected.setOnClickListener(onClickListener);
        tv_move_select.setOnClickListener(onClickListener);

        // Move and delete are offered only to role 1 or 2; delete also needs isShowDelete, and
        // move can still be hidden at the end by isShowMove.
        if (role == 1 || role == 2) {
            tv_move_select.setVisibility(View.VISIBLE);
        } else {
            tv_move_select.setVisibility(View.GONE);
        }
        if (isShowDelete) {
            if (role == 1 || role == 2) {
                tvDel.setVisibility(View.VISIBLE);
            } else {
                tvDel.setVisibility(View.GONE);
            }
        } else {
            tvDel.setVisibility(View.GONE);
        }
        List<ActivityList.ForwardInfoList> forwardInfoList = activityList != null ? activityList.forwardInfoList : null;
        //判断需要显示的item
        if (activityList != null && activityList.getIsPublic() == 0) {
            if (isWg) {
                if (activityList.getIsWatchDownload() == 0) {//不禁止
                    tvForward.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                }
                if (forwardInfoList != null && forwardInfoList.size() > 0) {
                    if (forwardInfoList.get(0).isDownload == 1) {
                        tvSave.setVisibility(View.GONE);
                    } else if (forwardInfoList.get(0).isDownload == 0) {
                        tvSave.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (activityList.getIsMemberDownload() == 0) {
                    tvForward.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        }
        // Roles 1 to 3 override the album checks above by showing forward and save, and then save
        // follows the first forward entry again; for example, role 3 with isDownload 1 gives
        // forward visible and save gone.
        if (role == 1 || role == 2 || role == 3) {
            tvForward.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            if (forwardInfoList != null && forwardInfoList.size() > 0) {
                if (forwardInfoList.get(0).isDownload == 1) {
                    tvSave.setVisibility(View.GONE);
                } else if (forwardInfoList.get(0).isDownload == 0) {
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs last so it wins over the role rule for move.
        if (!isShowMove) {
            tv_move_select.setVisibility(View.GONE);
        }
    }

    /**
     * Hides save whatever initView decided.
     */
    public void setSaveVisibility() {
        tvSave.setVisibility(View.GONE);
    }

    /**
     * Overrides PopupWindow's getter to return the display width stored in initView rather than
     * the window's own width setting.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Height from the first measurement, so it does not change when items are hidden afterwards.
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 共有多少个item可见
     */
    public int getVisVisibilityViewCount() {
        // Counts the five items, so the result is 0 to 5; tvMoreSelected is never changed by this
        // class, so it counts according to its layout visibility.
        int count = 0;
        if (tvForward.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (tvDel.getVisibility() == View.VISIBLE) {
            count++;
        }

        if (tvMoreSelected.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (tvSave.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (tv_move_select.getVisibility() == View.VISIBLE) {
            count++;
        }
        Log.e("count", "" + count);
        return count;
    }
}

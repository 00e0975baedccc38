/*
 * Popup menu of album item actions (save, forward, delete, multi-select, move), inflated from one
 * layout, with every item sending its clicks to the same listener. Each constructor stores the
 * role, flags and ActivityList, then calls initView, which sets each item's visibility once from
 * those values. getWidth and getHeight report stored sizes so callers can place the popup, and
 * getVisVisibilityViewCount counts the visible items afterwards.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.zx.bean.GroupResources;

import java.util.List;

public class SavePopWindow extends PopupWindow {

    private View mMenuView;
    private TextView tvSave, tvForward, tvDel, tvMoreSelected,tv_move_select;
    ActivityList activityList;
    /**
     * mHeight is the measured layout height; mWidth ends up as the display width, not the popup's.
     */
    private int mHeight, mWidth, role;
    GroupResources.InformationDTO informationDTO;
    private boolean isWg,isShowDelete,isShowMove;

    /**
     * Role stays 0 and activityList null, so the move and delete items are hidden and save and
     * forward keep the layout's visibility.
     */
    public SavePopWindow(Context mContext, View.OnClickListener itemsOnClick) {
        super(mContext);
        initView(mContext, itemsOnClick);
    }
    /**
     * Role stays 0 here, so the role checks in initView still hide delete despite isShowDelete
     * being true.
     */
    public SavePopWindow(Context mContext, View.OnClickListener itemsOnClick, ActivityList activityList) {
        super(mContext);
        this.activityList = activityList;
        isShowDelete =true;
        initView(mContext, itemsOnClick);
    }

    public SavePopWindow(Context mContext, int role, View.OnClickListener itemsOnClick, ActivityList activityList, boolean isWg, boolean isShowDelete) {
        super(mContext);
        this.activityList = activityList;
        this.role = role;
        this.isWg = isWg;
        this.isShowDelete = isShowDelete;
        initView(mContext, itemsOnClick);
    }
    public SavePopWindow(Context mContext, int role, View.OnClickListener itemsOnClick, ActivityList activityList, boolean isWg, boolean isShowDelete, boolean isShowMove) {
        super(mContext);
        this.activityList = activityList;
        this.role = role;
        this.isWg = isWg;
        this.isShowDelete = isShowDelete;
        this.isShowMove = isShowMove;
        initView(mContext, itemsOnClick);
    }

    /**
     * Fields must already be set by the constructor, since visibility rules below read role, flags
     * and activityList.
     */
    private void initView(Context mContext, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        Log.e("------className", getClass().getName());
        mMenuView = inflater.inflate(R.layout.album_operate_pp_view, null);
        int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unspecified specs let the layout take its natural size, which fills mHeight before the
        // popup is shown.
        mMenuView.measure(spec1, spec2);
        mHeight = mMenuView.getMeasuredHeight();
        mWidth = mMenuView.getMeasuredWidth();
        // 设置PopupWindow的View
        this.setContentView(mMenuView);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        mWidth=mWidth*1/1;
        this.setWidth( ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);//设置动画
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        initView(itemsOnClick);
    }

    private void initView(View.OnClickListener itemsOnClick) {
        tvForward = (TextView) mMenuView.findViewById(R.id.tv_forward);
        tvDel = (TextView) mMenuView.findViewById(R.id.tv_delete);
        tvMoreSelected = (TextView) mMenuView.findViewById(R.id.tv_more_select);
        tvSave = (TextView) mMenuView.findViewById(R.id.tv_save);
        tv_move_select = (TextView) mMenuView.findViewById(R.id.tv_move_select);
        tvSave.setOnClickListener(itemsOnClick);
        tvForward.setOnClickListener(itemsOnClick);
        tvDel.setOnClickListener(itemsOnClick);
        tvMoreSelected.setOnClickListener(itemsOnClick);
        // The role check right after sets the final visibility of the move item, so it stays
        // visible only for role 1 or 2.
        if (isShowMove){
            tv_move_select.setVisibility(View.VISIBLE);
        }
        tv_move_select.setOnClickListener(itemsOnClick);
        if (role == 1|| role ==2) {
            tv_move_select.setVisibility(View.VISIBLE);
        }else {
            tv_move_select.setVisibility(View.GONE);
        }
        // Delete shows only when isShowDelete is true and role is 1 or 2.
        if (isShowDelete){
            if (role == 1|| role ==2) {
                tvDel.setVisibility(View.VISIBLE);
            }else {
                tvDel.setVisibility(View.GONE);
            }
        }else {
            tvDel.setVisibility(View.GONE);
        }
        List<ActivityList.ForwardInfoList> forwardInfoList = activityList != null ? activityList.forwardInfoList : null;
        // Only when isPublic is 0: isWg chooses isWatchDownload or isMemberDownload, and 0 there
        // shows forward and save; for isWg, the first forward entry's isDownload then hides save
        // on 1, shows it on 0, and leaves it unchanged otherwise.
        if (activityList != null && activityList.getIsPublic()==0){//圈子下载开关
            if (isWg){
                if (activityList.getIsWatchDownload()==0){
                    tvForward.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                }
                if (forwardInfoList!=null&&forwardInfoList.size()>0){
                    int aInt = forwardInfoList.get(0).isDownload;
                    if (aInt==1){
                        tvSave.setVisibility(View.GONE);
                    }else if (aInt==0){
                        tvSave.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if (activityList.getIsMemberDownload()==0){
                    tvForward.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        }
        //圈主单独处理
        if (role == 1|| role ==2||role == 3) {
            tvForward.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            if (forwardInfoList!=null&&forwardInfoList.size()>0){
                int aInt = forwardInfoList.get(0).isDownload;
                if (aInt==1){
                    tvSave.setVisibility(View.GONE);
                }else if (aInt==0){
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides save after construction, for callers that decide later.
     */
    public void setSaveVisibility(){
        tvSave.setVisibility(View.GONE);

    }

    /**
     * Display width, not the popup's own width.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取可见的item个数
     */
    public int getVisVisibilityViewCount() {
        int count = 0;
        if (tvForward.getVisibility() == View.VISIBLE) {
            count = count + 1;
        }
        if (tvDel.getVisibility() == View.VISIBLE) {
            count = count + 1;
        }
        if (tvMoreSelected.getVisibility() == View.VISIBLE) {
            count = count + 1;
        }
        if (tvSave.getVisibility() == View.VISIBLE) {
            count = count + 1;
        }
        Log.e("count", "" + count);
        return count;
    }
}

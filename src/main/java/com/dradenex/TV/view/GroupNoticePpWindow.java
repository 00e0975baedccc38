/*
 * Popup menu built from one inflated layout, holding delete, update, info, move-select and
 * list-toggle entries. Constructor flags decide which entries are visible and which label and icon
 * the list toggle shows. One caller-supplied listener receives every entry's click. The reported
 * width and height are cached values: the display width and the content's measured height.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.GroupResources;

public class GroupNoticePpWindow extends PopupWindow {

    private Context context;

    private View mMenuView;

    private TextView tv_info;
    private TextView tv_update;
    private TextView tv_delete;
    private TextView tv_list;
    private TextView tv_move_select;
    private boolean isMove;
    private boolean isFolderInfo;
    private boolean isList;
    GroupResources.InformationDTO informationDTO;
    private boolean isWg;

    /**
     * The flags are stored before initView runs, because the one-argument initView reads them to
     * set visibility.
     */
    public GroupNoticePpWindow(Context context,boolean isFolderInfo,boolean isMove, boolean isList,View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        this.isMove = isMove;
        this.isFolderInfo=isFolderInfo;
        this.isList=isList;
        initView(context, itemsOnClick);
    }

    private void initView(Context context, View.OnClickListener itemsOnClick) {
        // The layout is inflated with a null parent, so it is not attached to anything until
        // setContentView.
        this.mMenuView = LayoutInflater.from(context).inflate(R.layout.group_notice_pp_view, null);
        // UNSPECIFIED specs of size 0 let the content measure at its natural size, so its height
        // is known before the popup is shown.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量view的宽高
        mMenuView.measure(w, h);
        //获取view的高度
        mHeight = mMenuView.getMeasuredHeight();
        //获取view的宽度
        mWidth = mMenuView.getMeasuredWidth();

        Log.e("------className",this.getClass().getName());
        setContentView(mMenuView);
        //屏幕宽
         mWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        //设置宽度
        mWidth=mWidth*1;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置   可获取焦点
        setFocusable(true);
        //设置弹框出现和消失动画
        setAnimationStyle(R.style.Buttom_Popwindow);
        // A fully transparent background, so only the inflated layout's own background is seen.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);
        // Calls the one-argument overload, which needs mMenuView to be set already.
        initView(itemsOnClick);
    }

    private int mWidth;
    private int mHeight;
    private int role;

    /**
     * Overridden because setWidth(WRAP_CONTENT) would otherwise make the inherited getter return
     * that constant rather than a pixel size.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    /**
     * Returns the height measured in initView, not the WRAP_CONTENT constant passed to setHeight.
     */
    @Override
    public int getHeight() {
        return mHeight;
    }

    private void initView(View.OnClickListener onClickListener) {
        tv_delete = mMenuView.findViewById(R.id.tv_delete);
        tv_update = mMenuView.findViewById(R.id.tv_update);
        tv_info = mMenuView.findViewById(R.id.tv_info);
        tv_move_select = mMenuView.findViewById(R.id.tv_move_select);
        tv_list = mMenuView.findViewById(R.id.tv_list);

        // In move mode the move-select entry takes the place of the list toggle; otherwise the
        // toggle shows and the move entry is hidden.
        if (isMove) {
            tv_move_select.setVisibility(View.VISIBLE);
            tv_list.setVisibility(View.GONE);
        } else {
            tv_move_select.setVisibility(View.GONE);
            tv_list.setVisibility(View.VISIBLE);
            // isList picks the toggle's text and top icon: "平铺" with ic_list when true, "列表" with
            // ic_list2 when false.
            if(isList){
                tv_list.setText("平铺");
                Drawable drawableTop =  context.getResources().getDrawable(R.mipmap.ic_list);
                // setCompoundDrawables draws with the bounds already set on the drawable, so the
                // bounds are set first, here to its minimum size.
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                tv_list.setCompoundDrawables(null, drawableTop, null, null);
            }
            else {
                tv_list.setText("列表");
                Drawable drawableTop =  context.getResources().getDrawable(R.mipmap.ic_list2);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                tv_list.setCompoundDrawables(null, drawableTop, null, null);
            }
        }
        // The info entry is shown only when isFolderInfo is true.
        if(isFolderInfo) {
            tv_info.setVisibility(View.VISIBLE);
        }
        else {
            tv_info.setVisibility(View.GONE);
        }
        // 设置按钮监听
        tv_delete.setOnClickListener(onClickListener);
        // Every entry shares one listener, so the caller must tell them apart by view id; GONE
        // entries keep the listener but cannot be tapped.
        tv_update.setOnClickListener(onClickListener);
        tv_info.setOnClickListener(onClickListener);
        tv_move_select.setOnClickListener(onClickListener);
        tv_list.setOnClickListener(onClickListener);
    }
}

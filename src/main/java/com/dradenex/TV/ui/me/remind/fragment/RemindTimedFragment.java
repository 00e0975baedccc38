/*
 * Edits the list of reminder times for one repeat type, shown as one page of a
 * WrapContentHeightViewPager. Each time is a millisecond value in a RecyclerView row. Only the
 * selected row shows a RemindTimePickerView, and turning its wheels writes the new time back into
 * that row. The host adds rows through addRemindItem, toggles the delete icons through
 * setShowDelete and reads the final times with getPickerTime. The repeat type decides which picker
 * fields are enabled, how each time is formatted and how many rows may be added.
 */
package com.dradenex.TV.ui.me.remind.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.RemindTimePickerView;
import com.dradenex.TV.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 备忘录分次提醒（循环提醒）
 */
public class RemindTimedFragment extends EasyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRvRemind;

    private BaseQuickAdapter<Long, BaseViewHolder> mAdapter;

    /**
     * Page index under which the root view is handed to the pager in onActivityCreated.
     */
    private int mIndex;
    private int mRemindTimeType;
    /**
     * Row whose picker is open; it is reset to the first row each time the view is set up.
     */
    private int mSelPosition = 0;
    private List<Long> mTimeLong = new ArrayList<>();//选择的时间
    private WrapContentHeightViewPager mViewPager;
    private boolean mIsShowDelete;
    /**
     * Seven flags handed to the picker on each show call; initRemindType sets them from the repeat
     * type.
     */
    private boolean[] mTimeTypes;


    /**
     * The pager is passed in directly, not through the arguments bundle, so only instances built
     * with this constructor have it.
     */
    public RemindTimedFragment(WrapContentHeightViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * @param index           ViewPager下标
     * @param remindTimeType　 1仅此一次，2每日提醒，3每周提醒，4每月提醒，5每年提醒
     */
    public static RemindTimedFragment newInstance(WrapContentHeightViewPager viewPager, int index, int remindTimeType, List<Long> timeLong) {
        RemindTimedFragment remindOncetimeFragment = new RemindTimedFragment(viewPager);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("remindType", remindTimeType);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable("timeList", (ArrayList<Long>) timeLong);
        remindOncetimeFragment.setArguments(bundle);
        return remindOncetimeFragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.frament_once_remind;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
            mRemindTimeType = getArguments().getInt("remindType");
            mTimeLong = (List<Long>) getArguments().getSerializable("timeList");
        }

        mViewPager.setViewForPosition(mRootView, mIndex);
        mSelPosition = 0;
        initRemindType();
        initAdapter();
        // With no stored times the list starts with a single row at the current time, so there is
        // always one picker to show.
        if (mTimeLong == null || mTimeLong.isEmpty()) {// 默认没有提醒时间
            mAdapter.addData(System.currentTimeMillis());
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.setNewData(mTimeLong);
        }
    }

    /**
     * Maps the repeat type to picker flags. For example, type 2 (daily) enables only the fourth
     * and fifth flags, while type 1 and any unknown type enable the first five.
     */
    private void initRemindType() {
        if (mRemindTimeType == 1) { // 仅此一次
            mTimeTypes = new boolean[]{true, true, true, true, true, false, false};
        } else if (mRemindTimeType == 2) {
            mTimeTypes = new boolean[]{false, false, false, true, true, false, false};
        } else if (mRemindTimeType == 3) {
            mTimeTypes = new boolean[]{false, false, false, true, true, false, true};
        } else if (mRemindTimeType == 4) {
            mTimeTypes = new boolean[]{false, false, true, true, true, false, false};
        } else if (mRemindTimeType == 5) {
            mTimeTypes = new boolean[]{false, true, true, true, true, false, false};
        } else{
            mTimeTypes = new boolean[]{true, true, true, true, true, false, false};
        }
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() { // 禁止recyclerView的滚动
                return false;
            }
        };
        mRvRemind.setLayoutManager(linearLayoutManager);
        // The adapter is built on mTimeLong itself, so addData and setData write into that list
        // until addRemindItem replaces it with a new one.
        mAdapter = new BaseQuickAdapter<Long, BaseViewHolder>(R.layout.item_remind_time, mTimeLong) {
            @Override
            protected void convert(BaseViewHolder helper, Long item) {
                TextView tvRemindTime = helper.getView(R.id.tv_remind_time);
                RemindTimePickerView timePickerView = helper.getView(R.id.remind_time);
                // Only the selected row shows the picker, opened at the row's stored time.
                if (mSelPosition == helper.getAdapterPosition()){
                    helper.setGone(R.id.remind_time, true);
                    Calendar cTime = Calendar.getInstance();
                    cTime.setTimeInMillis(item);
                    timePickerView.show(cTime, mTimeTypes);
                    timePickerView.setSelectChangeCallback(new ISelectTimeCallback() {
                        @Override
                        public void onTimeSelectChanged() {
                            int adapterPosition = helper.getAdapterPosition();
                            // -1 means the holder is no longer bound to a row, so the change is
                            // ignored.
                            if (adapterPosition == -1) return;
                            long timeLong = timePickerView.getTimeLong();
                            setData(helper.getAdapterPosition(), timeLong);
                            // Redrawing every row refreshes the formatted time text of the edited
                            // row.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    helper.setGone(R.id.remind_time, false);
                }

                tvRemindTime.setText(TimeUtils.getFormatRemindTime(false, item, mRemindTimeType));
                // Type 1 rows show just the label; other types append the row number as a Chinese
                // numeral, so the second row gets 二.
                if (mRemindTimeType == 1){
                    helper.setText(R.id.tv_remind_txt, getResources().getString(R.string.item_remind));
                }else{
                    helper.setText(R.id.tv_remind_txt, getResources().getString(R.string.item_remind) + getCNum(helper.getAdapterPosition() + 1));
                }
                helper.setGone(R.id.img_close, mIsShowDelete);
                helper.addOnClickListener(R.id.remind_content);
                helper.addOnClickListener(R.id.img_close);
            }
        };
        mRvRemind.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.remind_content:
                        // Selecting a row moves the picker to it; rebinding all rows hides the
                        // picker of the row selected before.
                        mSelPosition = position;
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.img_close:
                        // Deletes the row straight from the adapter's list.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * 获取提醒时间
     */
    public List<Long> getPickerTime() {
        // Returns a copy of the adapter's times, or null when there are none.
        if (mAdapter != null && !mAdapter.getData().isEmpty()){
            List<Long> times = new ArrayList<>();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                times.add(mAdapter.getData().get( i ));
            }
            return times;
        }
        return null;
    }

    /**
     * 添加提醒
     */
    public void addRemindItem() {
        // Yearly reminders allow at most 4 times and other types allow 5; for example, a daily
        // list that already has 5 rows only gets the toast.
        int maxSize;
        if (mRemindTimeType==5){//每年提醒最多设置4个
            maxSize=4;
        }else{//其余可以设置5个
            maxSize=5;
        }
        //每年提醒
        if (mRemindTimeType==5&&mAdapter.getData().size() >= maxSize){
            // 最多添加4条提醒
            ToastUtilsNew.getInstance(mContext).showToastView( mContext,"最多只能添加"+maxSize+"提醒",Gravity.CENTER );

        }else if (mAdapter.getData().size() >= maxSize){
            // 最多添加5条提醒
            ToastUtilsNew.getInstance(mContext).showToastView( mContext,"最多只能添加"+maxSize+"提醒",Gravity.CENTER );
        }else {
            // Builds a new list with the existing times plus the current time and hands it to
            // setNewData, which redraws every row.
            List<Long> timeList = new ArrayList<>();
            if (mAdapter.getData().size() > 0) {
                timeList.addAll(mAdapter.getData());
            }
            timeList.add(System.currentTimeMillis());
            mAdapter.setNewData(timeList);
        }
    }

    /**
     * 切换是否显示删除
     */
    public void setShowDelete() {
        if (mAdapter == null) return;
        // Each call flips the close icon on every row.
        mIsShowDelete = !mIsShowDelete;
        mAdapter.notifyDataSetChanged();
    }

    public void notifyView() {
        if (mAdapter == null) return;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the Chinese numeral for 0 to 9 and an empty string for any other number.
     */
    public static String getCNum(int number) {
        String s = "";
        switch (number) {
            case 0:
                s = "零";
                break;
            case 1:
                s = "一";
                break;
            case 2:
                s = "二";
                break;
            case 3:
                s = "三";
                break;
            case 4:
                s = "四";
                break;
            case 5:
                s = "五";
                break;
            case 6:
                s = "六";
                break;
            case 7:
                s = "七";
                break;
            case 8:
                s = "八";
                break;
            case 9:
                s = "九";
                break;
        }
        return s;
    }

}

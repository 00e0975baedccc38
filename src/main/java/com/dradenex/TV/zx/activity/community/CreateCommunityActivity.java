/*
 * Collects a name, a description and a two-level category for a new community, then passes them on
 * to SelectContactsNewActivity. Both text watchers and the category dialog callback call
 * changeBtnStatus, which enables the create button only when both texts are non-empty and both
 * category objects are set. On click, the name and the description are checked with
 * SensitiveWordsUtils before the next screen starts with the values and the incoming "type" and
 * "GroudType" extras, and this screen then finishes. A wheel time picker built into ll_time keeps
 * the weekday label in tv_week in step with the wheel, and the msb_dissolution switch shows or
 * hides ll_dis_time.
 */
package com.dradenex.TV.zx.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.room.SelectContactsNewActivity;
import com.dradenex.TV.zx.bean.GroupCommunity;
import com.dradenex.TV.zx.bean.GroupSubclassList;
import com.dradenex.TV.zx.dialog.CommunityTypeTwoDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreateCommunityActivity extends BaseActivity {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tbTitle)
    TitleBar tbTitle;
    @BindView(R.id.rl_dissolution)
    RelativeLayout rl_dissolution;
    @BindView(R.id.rl_group_type)
    RelativeLayout rl_group_type;
    @BindView(R.id.msb_dissolution)
    SwitchButton msb_dissolution;
    @BindView(R.id.ll_dis_time)
     LinearLayout ll_dis_time;
    @BindView(R.id.et_group_des)
    EditText et_group_des;
    @BindView(R.id.et_group_name)
    EditText et_group_name;
    @BindView(R.id.input_des)
    TextView input_des;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.ll_time)
    FrameLayout ll_time;
    @BindView(R.id.tv_week)
    TextView tv_week;
    @BindView(R.id.tv_content_type)
    TextView tv_content_type;

    /**
     * Top-level category chosen in the dialog; it stays null until a choice is made, and while it
     * is null the create button stays disabled.
     */
    GroupCommunity groupCommunity;

    /**
     * Sub-category from the same dialog; it is sent on as "groupType" and must be non-null for the
     * button to enable.
     */
    GroupSubclassList groupSubclassList;

    TimePickerView pvTime;
    /**
     * Read from the launching intent with a default of 0 and forwarded under the same key.
     */
    private int type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
        // Needs the layout from setContentView, and it must run before any bound field is used,
        // including in initListener below.
        ButterKnife.bind(this);
        ms_title.setBackgroundResource(R.mipmap.me_top_bg);
        type = getIntent().getIntExtra("type",0);
        tbTitle.setTitle(getString(R.string.create_community));
        // Hides a separate view with id tb_title, while tbTitle stays visible and gets the title
        // text.
        findViewById(R.id.tb_title).setVisibility(View.GONE);
        initListener();


    }

    /**
     * Called once from onCreate; it wires every listener and also builds the time picker through
     * showDataTime.
     */
    private void  initListener(){
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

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
                // Shows the trimmed length, so "  ab " shows 2 and a text of only spaces shows 0.
                if(s.length()>0){
                    input_des.setText(s.toString().trim().length()+"");
                }else{
                    input_des.setText("0");
                }
                changeBtnStatus();
            }
        });



        et_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnStatus();
            }
        });
        msb_dissolution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Only visibility changes here; the switch state is not read anywhere else in
                    // this class.
                    if(isChecked){
                        ll_dis_time.setVisibility(View.VISIBLE);
                    }else{
                        ll_dis_time.setVisibility(View.GONE);
                    }
            }
        });
        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The check runs on the trimmed text with every space removed, so "a b" is tested
                // as "ab"; a blank name skips the check entirely.
                if(StringUtils.isNotNull(et_group_name.getText().toString().trim())&&SensitiveWordsUtils.contains(et_group_name.getText().toString().trim().replace(" ",""))){
                    ToastUtils.showShort("粉丝群名称中含有敏感词汇，请重新填写！");
                    // Returns without leaving the screen, so the user can edit the highlighted
                    // text and tap again.
                    changeTextColor(et_group_name.getText().toString().trim(),et_group_name);
                    return;
                }
                // Same space-stripped check as for the name, applied to the description.
                if(StringUtils.isNotNull(et_group_des.getText().toString().trim())&&SensitiveWordsUtils.contains(et_group_des.getText().toString().trim().replace(" ",""))){
                    ToastUtils.showShort("粉丝群描述中含有敏感词汇，请重新填写！");
                    changeTextColor(et_group_des.getText().toString().trim(),et_group_des);
                    return;
                }
                // The name and description are sent untrimmed, and only groupSubclassList is sent,
                // not groupCommunity; "GroudType" is copied from this activity's own intent with a
                // default of 0.
                ActivityUtils.startActivity(new Intent(CreateCommunityActivity.this, SelectContactsNewActivity.class)
                        .putExtra("iscommunity",true).putExtra("groupType",groupSubclassList)
                        .putExtra("roomName", et_group_name.getText().toString())
                        .putExtra("roomDesc", et_group_des.getText().toString())
                        .putExtra("type", type)
                        .putExtra("GroudType",getIntent().getIntExtra("GroudType",0)));
                // Removes this screen from the back stack, so going back from contact selection
                // does not return here.
                finish();
            }
        });
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtil.hideSoftKeyborad(CreateCommunityActivity.this);
            }
        });
        rl_group_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A new dialog is created on every tap, so no selection state is kept between
               // openings.
               CommunityTypeTwoDialog communityTypeDialog = new CommunityTypeTwoDialog(CreateCommunityActivity.this);
               communityTypeDialog.setSomething(new CommunityTypeTwoDialog.OnSelectionFrameClickListener() {
                   @Override
                   public void setClickData(GroupCommunity group,GroupSubclassList groupSubclassList) {
                       groupCommunity=group;
                       // Qualified with the class name because the callback parameter has the same
                       // name as the field.
                       CreateCommunityActivity.this.groupSubclassList= groupSubclassList;
                       tv_content_type.setText(groupSubclassList.getFullName());
                       changeBtnStatus();
                       // The Handler is created on the UI thread, so the dismiss runs there 500 ms
                       // after the pick.
                       Handler handler = new Handler();
                       handler.postDelayed(new Runnable() {
                           public void run() {
                               communityTypeDialog.dismiss();
                           }
                       }, 500);   //0.5秒后执行Runnable中的run方法
                   }
               });
               communityTypeDialog.show();
            }
        });

        // The picker is built and shown at startup, so it is displayed from the moment the screen
        // opens.
        showDataTime();



    }
    /**
     * It tests the raw text, not the trimmed text, so a name made only of spaces still counts as
     * filled in.
     */
    private void changeBtnStatus(){
        if(TextUtils.isEmpty(et_group_name.getText().toString())
                ||TextUtils.isEmpty(et_group_des.getText().toString())||groupCommunity==null||
                groupSubclassList==null){
            btn_create_group.setEnabled(false);
        }else{
            btn_create_group.setEnabled(true);
        }

    }

    /**
     * Builds the wheel picker inside ll_time rather than as a dialog. Its range runs from the
     * current moment to the end date below.
     */
    private void showDataTime(){
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, so 11 means December; the end date is 31 December 2030,
        // keeping the current time of day.
        endDate.set(2030,11,31);
        // Sets the label from today before any wheel moves, because the change listener only fires
        // on scrolling.
        tv_week.setText(getWeek(selectedDate.getTime()));

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Fires on each wheel change, not on a confirm, so the label follows the
                        // wheel live.
                        Log.i("times", getTime(date));
                        tv_week.setText(getWeek(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                .setOutSideCancelable(false)
                .setContentTextSize(28)//滚轮文字大小
                .isCyclic(true)//是否循环滚动
                .setBgColor(this.getResources().getColor(R.color.Grey_100))
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false) //是否显示为对话框样式
                .setDividerColor(this.getResources().getColor(R.color.color_DFDFDF))
                .setTextColorCenter(this.getResources().getColor(R.color.fen_tian_lan))
                .setTextColorOut(this.getResources().getColor(R.color.grey_bb))
                .setDecorView(ll_time)
                .build();
        // Hides the picker's top bar view by id, leaving only the wheels visible.
        pvTime.findViewById(R.id.rv_topbar).setVisibility(View.GONE);
        // Passing false shows the picker without animation; back-key cancelling is then turned
        // off.
        pvTime.show(false);
        pvTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
    }

    /**
     * Formats with a 24-hour clock in the default locale and time zone; the result is only written
     * to the log.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a short weekday label.
     * For example, a date falling on a Monday yields 2 and the Monday label. The default time zone
     * decides the day, and the computed year, month and day are not used in the result.
     */
    public static String getWeek(Date date) {
        String Week = "周";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int  week = c.get(Calendar.DAY_OF_WEEK);
        switch (week){

            case 1:
                Week="周日";
                break;
            case 2:
                Week="周一";
                break;
            case 3:
                Week="周二";
                break;
            case 4:
                Week="周三";
                break;
            case 5:
                Week="周四";
                break;
            case 6:
                Week="周五";
                break;
            case 7:
                Week="周六";
                break;

        }

        return Week;
    }
}

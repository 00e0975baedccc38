/*
 * Lets the user choose which of eleven ways others may use to add them as a friend, then saves
 * that choice to the server and to the locally cached privacy settings. initView marks the options
 * whose codes arrive in the "friendFromList" intent extra. Each option's TextView tag holds its
 * state: "yes" means selected. Taps toggle that tag and the right-hand icon. On submit, the tagged
 * options become 1-based codes in screen order, and submitFriendFromList sends them comma-joined;
 * on success it shows a toast, closes the screen and writes the list into the cached
 * PrivacySetting.
 */
package com.dradenex.TV.ui.me;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.utils.Log;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.PrivacySetting;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.PrivacySettingHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * 允许添加我的方式
 */
public class WayForAllowAddMeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read once in onCreate from the logged-in user and sent as userId on submit.
     */
    private String mLoginUserId;

    /**
     * Loaded from the cached settings in initView; the success path reads a fresh copy rather than
     * this one.
     */
    PrivacySetting privacySetting;
    List<Integer> fromList = new ArrayList<>();
    /**
     * Codes supplied by the caller. initView iterates over it without a null check, so the extra
     * must be present or a NullPointerException is thrown.
     */
    private List<Integer> friendFromList;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_for_allow);
        mLoginUserId = coreManager.getSelf().getUserId();
        initActionBar();
        initView();
    }


    private void initActionBar(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setText(getString(R.string.way_for_allow));
        setTransparentTitleBar();
    }

    private void initView(){
        privacySetting = PrivacySettingHelper.getPrivacySettings(mContext);
        friendFromList = getIntent().getIntegerArrayListExtra("friendFromList");

        // Both icons get explicit bounds because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing for a drawable without bounds. The unselected
        // icon is sized to the selected one, so toggling never changes the space the icon takes.
        Drawable selectDrawable = getResources().getDrawable(R.mipmap.ic_sign_remind_green_sel);
        selectDrawable.setBounds(0, 0, selectDrawable.getIntrinsicWidth(),
                selectDrawable.getIntrinsicHeight());
        Drawable unSelectDrawable = getResources().getDrawable(R.mipmap.o_unselected);
        unSelectDrawable.setBounds(0, 0, selectDrawable.getIntrinsicWidth(),
                selectDrawable.getIntrinsicHeight());

        TextView tvType1 = (TextView) findViewById(R.id.fromAddType_1);
        TextView tvType2 = (TextView) findViewById(R.id.fromAddType_2);
        TextView tvType3 = (TextView) findViewById(R.id.fromAddType_3);
        TextView tvType4 = (TextView) findViewById(R.id.fromAddType_4);
        TextView tvType5 = (TextView) findViewById(R.id.fromAddType_5);
        TextView tvType6 = (TextView) findViewById(R.id.fromAddType_6);
        TextView tvType7 = (TextView) findViewById(R.id.fromAddType_7);
        TextView tvType8 = (TextView) findViewById(R.id.fromAddType_8);
        TextView tvType9 = (TextView) findViewById(R.id.fromAddType_9);
        TextView tvType10 = (TextView) findViewById(R.id.fromAddType_10);
        TextView tvType11 = (TextView) findViewById(R.id.fromAddType_11);
        // Code n marks option n for n from 1 to 11. Codes outside that range fall through the
        // switch, and a repeated code just sets the same state again. Options not listed keep a
        // null tag and whatever icon the layout gives them. A null element would fail when the
        // switch unboxes it.
        Iterator<Integer> iterator = friendFromList.iterator();
        while(iterator.hasNext()){
            Integer integer = iterator.next();
            switch(integer){
                case 1:
                    tvType1.setTag("yes");
                    tvType1.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 2:
                    tvType2.setTag("yes");
                    tvType2.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 3:
                    tvType3.setTag("yes");
                    tvType3.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 4:
                    tvType4.setTag("yes");
                    tvType4.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 5:
                    tvType5.setTag("yes");
                    tvType5.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 6:
                    tvType6.setTag("yes");
                    tvType6.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 7:
                    tvType7.setTag("yes");
                    tvType7.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 8:
                    tvType8.setTag("yes");
                    tvType8.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 9:
                    tvType9.setTag("yes");
                    tvType9.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 10:
                    tvType10.setTag("yes");
                    tvType10.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
                case 11:
                    tvType11.setTag("yes");
                    tvType11.setCompoundDrawables(null, null, selectDrawable, null);
                    break;
            }
        }

        TextView tvCommit = (TextView) findViewById(R.id.post_tv);
        // The position in typeList defines each option's code: index i stands for code i + 1,
        // matching both the switch above and the submit loop below.
        final List<TextView> typeList = new ArrayList<>();
        typeList.add(tvType1);
        typeList.add(tvType2);
        typeList.add(tvType3);
        typeList.add(tvType4);
        typeList.add(tvType5);
        typeList.add(tvType6);
        typeList.add(tvType7);
        typeList.add(tvType8);
        typeList.add(tvType9);
        typeList.add(tvType10);
        typeList.add(tvType11);
        for(int i = 0; i < typeList.size(); i++){
            // The index is copied into a final local so that each lambda captures its own
            // position.
            final int index = i;
            typeList.get(i).setOnClickListener(v->{
                // Any tag other than "yes", including null, counts as unselected.
                if(typeList.get(index).getTag() == null
                        || !Objects.equals("yes", typeList.get(index).getTag())){// 选择
                    typeList.get(index).setTag("yes");
                    typeList.get(index).setCompoundDrawables(null, null, selectDrawable, null);
                }else{// 取消
                    typeList.get(index).setTag(null);
                    typeList.get(index).setCompoundDrawables(null, null, unSelectDrawable, null);
                }
            });
        }

        // 提交
        tvCommit.setOnClickListener(v->{
            // Example: with options 2 and 5 tagged, this builds [2, 5], which is sent as "2,5".
            // With none tagged, an empty list is submitted. This local list shadows the field of
            // the same name.
            List<Integer> friendFromList = new ArrayList<>();
            for(int i = 0; i < typeList.size(); i++){
                if(typeList.get(i).getTag() != null
                        && Objects.equals("yes", typeList.get(i).getTag())){
                    friendFromList.add(i + 1);
                }
            }
            submitFriendFromList(friendFromList);
        });
    }


    // 提交设置
    private void submitFriendFromList(final List<Integer> friendFromList){
        // The session's access token, the user id and the comma-joined codes are sent as query
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        params.put("friendFromList", TextUtils.join(",", friendFromList));
        Log.e("----friendFromList", TextUtils.join(",", friendFromList).toString());
        HttpUtils.get().url(coreManager.getConfig().USER_SET_PRIVACY_SETTING)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class){

                    @Override
                    public void onResponse(ObjectResult<Void> result){
                        // The progress dialog is dismissed on both the success and the error path.
                        DialogHelper.dismissProgressDialog();
                        if(Result.checkSuccess(mContext, result)){
                            Toast.makeText(mContext, getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                            // finish only schedules the close, so the cache update below still
                            // runs within this callback.
                            finish();
                            // A fresh copy of the cached settings is read, and only its
                            // friend-from list is replaced before it is written back, so all other
                            // cached settings are kept.
                            PrivacySetting privacySetting = PrivacySettingHelper.getPrivacySettings(mContext);
                            privacySetting.setFriendFromListArray(friendFromList);
                            PrivacySettingHelper.setPrivacySettings(mContext, privacySetting);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e){
                        DialogHelper.dismissProgressDialog();
                        // Any request failure shows a generic network-error toast rather than the
                        // exception's message, and the screen stays open.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Maps codes to labels from the friend_from_type array: code n uses entry n - 1, and 0 is
     * skipped, so [0, 3] yields only the third label. A code larger than the array's length would
     * throw ArrayIndexOutOfBoundsException.
     */
    private void setFriendFromListText(List<Integer> friendFromListArray){
        String[] optionList = mContext.getResources().getStringArray(R.array.friend_from_type);

        List<String> stringList = new LinkedList<>();
        for(Integer friendFrom : friendFromListArray){
            if(friendFrom == 0){
                continue;
            }
            stringList.add(optionList[friendFrom - 1]);
        }
    }

    /**
     * Required by View.OnClickListener; the back button, the options and the submit button all get
     * their own listeners in initActionBar and initView.
     */
    @Override
    public void onClick(View v){

    }
}

/*
 * Collects a name for a new group under a parent room and passes it on to contact selection.
 * onCreate reads the parent id and name, an office group id, a type and an inside flag from the
 * intent. It then binds the views and sets the title, button text and type icon according to the
 * type. Two lookups through GroupUtils run on load: one fills in the parent's displayed name, the
 * other only writes the first room found to the log. Pressing the button with a non-empty name
 * starts SelectContactsNewActivity with the name, parent id and inside flag, then closes this
 * screen, while createOfficeGroup posts the same fields straight to the server.
 */
package com.dradenex.TV.zx.activity.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.zx.activity.room.SelectContactsNewActivity;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.util.GroupUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CreateOfficialMainActivity extends BaseActivity {
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tbTitle)
    TitleBar tbTitle;
    @BindView(R.id.et_group_des)
    EditText et_group_des;
    /**
     * Parent room id from the intent; sent as roomId in the room lookup, and as parentId to
     * contact selection and to the create request.
     */
    private String parentId;
    private String parentName;
    /**
     * Office group id from the intent, used only to look up the name shown in tv_parent_name.
     */
    String officialGroupId;
    @BindView(R.id.rg_ball)
    RadioGroup rg_ball;

    @BindView(R.id.tv_parent_name)
    TextView tv_parent_name;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.iv_type)
    ImageView iv_type;



    public CreateOfficialMainActivity() {
        noConfigRequired();
        noLoginRequired();
    }

    /**
     * Picks the screen variant. 2, the default when the extra is missing, shows the inner/outer
     * radio choice; 11, 12 and 13 hide it and show a type icon and their own title. Any other
     * value leaves the layout as inflated, with the title set just before the type branch.
     */
    private int type;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name ;
    /**
     * 0 or 1, as forwarded to contact selection and the create request. It starts from the intent
     * extra and changes only when the radio selection changes, so with no change in the radio
     * group the extra's value is what gets forwarded.
     */
    private int inside =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_official_main);
        parentId = getIntent().getStringExtra("parentId");
        parentName = getIntent().getStringExtra("parentName");
       officialGroupId = getIntent().getStringExtra("officialGroupId");
       type = getIntent().getIntExtra("type",2);
       inside =getIntent().getIntExtra("inside",0);
        // Binding must happen before any view access below; btn_create_group, declared further
        // down, is filled here along with the others.
        ButterKnife.bind(this);
        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setTitle(getString(R.string.create_master_group));
        tbTitle.setLineVisible(true);
        // tv_group_name shows the name passed in, while tv_parent_name is filled later from the
        // server lookup.
        tv_group_name.setText(parentName);
        GroupUtils.getOfficeToal(CreateOfficialMainActivity.this, officialGroupId, new GroupUtils.ChangeToalData() {
            @Override
            public void setOfficeGroupMucm(OfficeGroupMuc officeGroupMuc) {
                tv_parent_name.setText(officeGroupMuc.getRoom().getName());
            }
        });
        if (type == 2) {
            ll_type.setVisibility(View.GONE);
            tbTitle.setTitle(getString(R.string.create_master_group));
            btn_create_group.setText(getString(R.string.create_master_group));
            rg_ball.setVisibility(View.VISIBLE);
        }else if(type==11){
            ll_type.setVisibility(View.VISIBLE);

            tbTitle.setTitle(getString(R.string.create_master_fgroup));
            btn_create_group.setText(getString(R.string.create_master_fgroup));
            GroupUtils.setImageRes(iv_type,11);
            rg_ball.setVisibility(View.GONE);
        }else if(type == 12){
            ll_type.setVisibility(View.VISIBLE);

            tbTitle.setTitle(getString(R.string.create_master_zgroup));
            btn_create_group.setText(getString(R.string.create_master_zgroup));
            GroupUtils.setImageRes(iv_type,12);
            rg_ball.setVisibility(View.GONE);
        }else if(type==13){
            ll_type.setVisibility(View.VISIBLE);
            GroupUtils.setImageRes(iv_type,13);
            btn_create_group.setText(getString(R.string.create_master_zqgroup));
            tbTitle.setTitle(getString(R.string.create_master_zqgroup));
            rg_ball.setVisibility(View.GONE);
        }
        // Second lookup keyed by the parent room; its result is only written to the log.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", parentId);

        GroupUtils.getOfficeToal(CreateOfficialMainActivity.this, params, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> mucRooms) {
                // The emptiness check keeps get(0) from throwing when the lookup returns no rooms.
                if (!mucRooms.isEmpty()) Log.i("test",mucRooms.get(0).getName());
            }
        });

        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String roomName = et_group_des.getText().toString();
                // An empty name does nothing here, backing up the text watcher that disables the
                // button for empty text.
                if (!TextUtils.isEmpty(roomName)){
                    Intent intent = new Intent(CreateOfficialMainActivity.this, SelectContactsNewActivity.class);
                    intent.putExtra("iscommunity",false);
                    intent.putExtra("roomName",roomName);
                    intent.putExtra("parentId",parentId);
                    intent.putExtra("inside",inside );
                    ActivityUtils.startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving contact
                    // selection returns to the screen before this one.
                    finish();
                }
            }
        });
        rg_ball.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_inner counts as outer, giving 1.
                if(checkedId == R.id.rb_inner){
                    inside =0;
                }else{
                    inside=1;
                }
            }
        });
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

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
                // The button is enabled only while the field has text; typing and then clearing it
                // disables it again.
                if(!TextUtils.isEmpty(s.toString())){
                    btn_create_group.setEnabled(true);
                }else{
                    btn_create_group.setEnabled(false);
                }
            }
        });

    }

    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    /**
     * Sends the typed name, the parent id and the inside flag as "0" or "1", with the access
     * token, to the CREATESUBGROUP endpoint. Both callbacks dismiss the progress dialog first;
     * success takes no further action, a server failure shows the server's message, and a network
     * error shows the generic network toast.
     */
    private void createOfficeGroup() {
        String name = et_group_des.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("groupName", name);
        params.put("parentId", parentId);
        params.put("inside", String.valueOf(inside));

        HttpUtils.post().url(coreManager.getConfig().CREATESUBGROUP)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {

                        } else {
                            ToastUtil.showToast(CreateOfficialMainActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }

                });
    }
}

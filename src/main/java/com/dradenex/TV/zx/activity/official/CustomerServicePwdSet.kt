/*
 * Lets the user set a password for each checked member of an official group, using up to five
 * fixed rows. onCreate reads the member list and group id from the launching intent. It then shows
 * one row per checked member among the first five list positions and fills it with that member's
 * nickname and account. The submit button checks every visible row's password field and builds
 * User entries holding the member id and the MD5 of the password. It sends them as JSON, together
 * with the room id, through GroupUtils.searchOfficePwd, and a "success" reply posts
 * EventBaseBean(1) on EventBus and closes the screen.
 */
package com.dradenex.TV.zx.activity.official

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.User
import com.dradenex.TV.bean.message.MucRoomMember
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.util.secure.LoginPassword
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.zx.bean.EventBaseBean
import com.dradenex.TV.zx.util.GroupUtils
import com.dradenex.TV.zx.view.UpdateDataListener

import de.greenrobot.event.EventBus

class CustomerServicePwdSet : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_service_set)
        supportActionBar?.hide()
        // The launcher must put an ArrayList of MucRoomMember under "list". Row k on this screen
        // always stands for list[k], and the click handler relies on that when it reads member ids
        // back.
        val list  = intent.getSerializableExtra("list") as ArrayList<MucRoomMember>
        val officialGroupId = intent.getStringExtra("officialGroupId")
        val mTileBar = findViewById<com.hjq.bar.TitleBar>(R.id.tb_title)
        mTileBar.title="密码设置"
        val ms_title = findViewById<MergerStatus>(R.id.ms_title)
        ms_title.setBackgroundColor(mContext.resources.getColor(R.color.white))
        // i counts every member, checked or not, so a row's position matches the member's list
        // index. For example, with three members where only indexes 0 and 2 are checked, rows one
        // and three are shown and this loop never touches row two. Checked members at index 5 or
        // beyond get no row at all.
        var i = 0
        for (data in list){
            if(data.isCheck){
                if(i == 0){
                    findViewById<LinearLayout>(R.id.ll_one).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cs_number).text= data.nickName
                    findViewById<TextView>(R.id.tv_account_cs).text= "("+getString(R.string.communication)+data.account+")"
                }
                if(i == 1){
                    findViewById<LinearLayout>(R.id.ll_two).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cs_number_two).text= data.nickName
                    findViewById<TextView>(R.id.tv_account_cs_two).text= "("+getString(R.string.communication)+data.account+")"
                }
                if(i == 2){
                    findViewById<LinearLayout>(R.id.ll_three).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cs_number_three).text= data.nickName
                    findViewById<TextView>(R.id.tv_account_cs_three).text= "("+getString(R.string.communication)+data.account+")"
                }
                if(i == 3){
                    findViewById<LinearLayout>(R.id.ll_four).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cs_number_four).text= data.nickName
                    findViewById<TextView>(R.id.tv_account_cs_four).text= "("+getString(R.string.communication)+data.account+")"
                }
                if(i == 4){
                    findViewById<LinearLayout>(R.id.ll_five).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cs_number_five).text= data.nickName
                    findViewById<TextView>(R.id.tv_account_cs_five).text= "("+getString(R.string.communication)+data.account+")"
                }
            }
            i++
        }
        // Only the left action does anything: it closes the screen without sending any passwords.
        findViewById<com.hjq.bar.TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(titleBar: View?) {
                finish()
            }

            override fun onTitleClick(titleBar: View?) {
            }

            override fun onRightClick(titleBar: View?) {
            }

        })
        findViewById<Button>(R.id.btn_create_group).setOnClickListener {
            // The map takes nullable values because getStringExtra returns a nullable group id.
            val params = java.util.HashMap<String, String?>()
            params.put("roomId",officialGroupId)
            // One entry per visible row, holding the member's id and the MD5 of the entered password
            val mUserList: MutableList<User> = ArrayList<User>()
            // Visibility 0 is View.VISIBLE, so only rows shown in onCreate are checked, and each
            // row's number picks the matching list entry. An empty field on any visible row shows
            // a toast and ends the whole submission, so no request goes out with only some of the
            // passwords.
            if(findViewById<LinearLayout>(R.id.ll_one).visibility == 0){
                if(!TextUtils.isEmpty(findViewById<EditText>(R.id.et_cs_number).text)){
                    val user = User()
                    user.setUserId(list[0].getUserId())
                    user.setPassword(LoginPassword.encodeMd5(findViewById<EditText>(R.id.et_cs_number).text.toString()))
                    mUserList.add(user)
                }else{
                    ToastUtil.showToast(this, getString(R.string.tip_device_password_empty));
                    return@setOnClickListener
                }
            }
            // Same rule as row one, applied to list[1].
            if(findViewById<LinearLayout>(R.id.ll_two).visibility == 0){
                if(!TextUtils.isEmpty(findViewById<EditText>(R.id.et_cs_number_two).text)){
                    val user = User()
                    user.setUserId(list[1].getUserId())
                    user.setPassword(LoginPassword.encodeMd5(findViewById<EditText>(R.id.et_cs_number_two).text.toString()))
                    mUserList.add(user)
                }else{
                    ToastUtil.showToast(this, getString(R.string.tip_device_password_empty));
                    return@setOnClickListener
                }
            }
            // Same rule, applied to list[2].
            if(findViewById<LinearLayout>(R.id.ll_three).visibility == 0){
                if(!TextUtils.isEmpty(findViewById<EditText>(R.id.et_cs_number_three).text)){
                    val user = User()
                    user.setUserId(list[2].getUserId())
                    user.setPassword(LoginPassword.encodeMd5(findViewById<EditText>(R.id.et_cs_number_three).text.toString()))
                    mUserList.add(user)
                }else{
                    ToastUtil.showToast(this, getString(R.string.tip_device_password_empty));
                    return@setOnClickListener
                }
            }
            // Same rule, applied to list[3].
            if(findViewById<LinearLayout>(R.id.ll_four).visibility == 0){
                if(!TextUtils.isEmpty(findViewById<EditText>(R.id.et_cs_number_four).text)){
                    val user = User()
                    user.setUserId(list[3].getUserId())
                    user.setPassword(LoginPassword.encodeMd5(findViewById<EditText>(R.id.et_cs_number_four).text.toString()))
                    mUserList.add(user)
                }else{
                    ToastUtil.showToast(this, getString(R.string.tip_device_password_empty));
                    return@setOnClickListener
                }
            }
            // Same rule, applied to list[4], the last member that can have a row.
            if(findViewById<LinearLayout>(R.id.ll_five).visibility == 0){
                if(!TextUtils.isEmpty(findViewById<EditText>(R.id.et_cs_number_five).text)){
                    val user = User()
                    user.setUserId(list[4].getUserId())
                    user.setPassword(LoginPassword.encodeMd5(findViewById<EditText>(R.id.et_cs_number_five).text.toString()))
                    mUserList.add(user)
                }else{
                    ToastUtil.showToast(this, getString(R.string.tip_device_password_empty));
                    return@setOnClickListener
                }
            }
            // If no rows are visible, the list is empty and Gson produces "[]", and the request is
            // still sent with that value.
            val gson = GsonUtils.toJson(mUserList)
            params.put("data",gson)
            // Only a tag equal to "success" posts EventBaseBean(1) for listeners elsewhere and
            // closes the screen. Any other tag, including null, leaves the screen open with the
            // entered passwords, so the user can submit again.
            GroupUtils.searchOfficePwd(this, params, object : UpdateDataListener{
                override fun updateData(tag: String?) {
                    if(tag.equals("success")){
                        EventBus.getDefault().post(EventBaseBean(1));
                        finish()
                    }
                }

            })

        }

    }

}

/*
 * Edits a group's name, description and, for rooms of type 0, a category, then sends the changes
 * to the server. onCreate fills the fields from the MucRoom passed in the intent, and the room's
 * type decides which controls are shown and editable. The category dialog stores its choice in
 * groupCommunity and groupSubclassList. The submit button runs createRoom, which screens both
 * texts for sensitive words and posts the update. On success it writes the new name and
 * description into the local friend and room-member tables, posts two EventBus events and closes
 * the screen.
 */
package com.dradenex.TV.zx.activity.room

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.db.dao.FriendDao
import com.dradenex.TV.db.dao.RoomMemberDao
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.ui.message.multi.EventGroupStatus
import com.dradenex.TV.util.SensitiveWordsUtils
import com.dradenex.TV.util.StringUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.util.UiUtils
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.zx.bean.GroupCommunity
import com.dradenex.TV.zx.bean.GroupEvent
import com.dradenex.TV.zx.bean.GroupSubclassList
import com.dradenex.TV.zx.dialog.CommunityTypeTwoDialog
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result

import de.greenrobot.event.EventBus

import java.util.HashMap

import okhttp3.Call

/**
 * 修改群名称
 */
class UpdateRoomNameActivity : BaseActivity(), TextWatcher {
    /**
     * Read lazily from the "room" extra, so the first access throws a cast error if the extra is
     * missing or is not a MucRoom. onCreate may shorten its name in place before createRoom reads
     * it.
     */
    val muMoom by lazy { intent.getSerializableExtra("room") as MucRoom }
    /**
     * Defaults to 0 when the extra is absent. Only the value 1 changes anything here: it relabels
     * the two fields for a company.
     */
    val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * Set only by the category dialog and stays null until the user picks something.
     */
    var groupCommunity: GroupCommunity? = null
    /**
     * When this is still null, createRoom falls back to the room's existing communityType.
     */
    var groupSubclassList: GroupSubclassList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_room)
        supportActionBar?.hide()
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundColor(resources.getColor(R.color.white))
        val room = muMoom
        if (room.type != 0) {// type不为0时不显示分类选择
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
            // Names longer than 20 characters are cut to their first 20 before being shown, and
            // this shortened value is written back onto the room object.
            if (room.name != null && room.name.length > 20) {
                room.name = room.name.substring(0, 20)
            }
            findViewById<EditText>(R.id.et_group_name).setText(room.name)
            // A non-null business-info name replaces the room name just put in the field, so the
            // room name shows only when business info carries no name.
            if (room.businessinfo?.name != null) {
                findViewById<EditText>(R.id.et_group_name).setText(room.businessinfo.name)
            }
            // Puts the cursor after whatever text ended up in the field.
            findViewById<EditText>(R.id.et_group_name).setSelection(findViewById<EditText>(R.id.et_group_name).text.length)
            // The literal text "null" counts as no description. In this branch a description
            // longer than 115 characters is not filled in at all and the counter is not set: a
            // 120-character description leaves the field as the layout provides it.
            if (room.desc != null && !TextUtils.equals(room.desc, "null"))
                if (room.desc.length <= 115) {
                    findViewById<EditText>(R.id.et_group_des).setText(room.desc)
                    findViewById<EditText>(R.id.et_group_des).setSelection(room.desc.length)
                    findViewById<TextView>(R.id.input_content_tv).text = room.desc.length.toString() + "/115"
                }
            if (room.type == 2) {//type为2时名称只读
                findViewById<EditText>(R.id.et_group_name).isEnabled = false
                findViewById<EditText>(R.id.et_group_name).isFocusable = false
            }
        } else {
            if (room.name != null && room.name.length > 20) {
                room.name = room.name.substring(0, 20)
            }
            findViewById<EditText>(R.id.et_group_name).setText(room.name)
            findViewById<EditText>(R.id.et_group_name).setSelection(findViewById<EditText>(R.id.et_group_name).text.toString().length)
            // Unlike the branch above, the description is filled in at any length, so a
            // 130-character one shows the counter as "130/115".
            if (room.desc != null && !TextUtils.equals(room.desc, "null")) {

                findViewById<EditText>(R.id.et_group_des).setText(room.desc)
                findViewById<EditText>(R.id.et_group_des).setSelection(room.desc.length)
                findViewById<TextView>(R.id.input_content_tv).text = room.desc.length.toString() + "/115"
            }
            findViewById<TextView>(R.id.et_typ).text = room.communityName
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE
            // getTypeList runs only when the room has no community name yet.
            if (UiUtils.isEmpty(room.communityName)) {
                getTypeList()
            }
        }
        if(type==1){
            findViewById<TextView>(R.id.title_tv).text="公司名称"
            findViewById<TextView>(R.id.desc_tv).text="公司描述"
        }
        findViewById<TextView>(R.id.et_typ).setOnClickListener {
            val dialog = CommunityTypeTwoDialog(this@UpdateRoomNameActivity);
            dialog.setSomething(object : CommunityTypeTwoDialog.OnSelectionFrameClickListener {
                @SuppressLint("SetTextI18n")
                override fun setClickData(groupCommunity: GroupCommunity?, groupSubclassList: GroupSubclassList?) {
                    // The picked values are kept so that createRoom can send the subcategory's
                    // cid. The submit button is enabled at once, and the dialog closes 500 ms
                    // later through a Handler on the current thread's looper.
                    this@UpdateRoomNameActivity.groupCommunity = groupCommunity
                    this@UpdateRoomNameActivity.groupSubclassList = groupSubclassList
                    findViewById<TextView>(R.id.et_typ).text = groupSubclassList!!.fullName
                    changeBtnStatus()
                    Handler().postDelayed(Runnable {
                        dialog.dismiss()
                    }, 500)
                }
            })
            dialog.show()
        }
        findViewById<TitleBar>(R.id.tb_title).setTitle("修改名称")
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {

            }

        })
        findViewById<Button>(R.id.btn_create_group).setOnClickListener {
            createRoom()
        }
        findViewById<EditText>(R.id.et_group_des).addTextChangedListener(this)
    }

    /**
     * Updates the existing room identified by muMoom.id with the current field texts. Both texts
     * go into params before they are checked, but any sensitive-word hit returns before the
     * request is sent.
     */
    private fun createRoom() {
        val params = HashMap<String, String>()
        params["roomId"] = muMoom.id
        params["name"] = findViewById<EditText>(R.id.et_group_name).text.toString()
        params["desc"] = findViewById<EditText>(R.id.et_group_des).text.toString()

        if (StringUtils.isNotNull(findViewById<EditText>(R.id.et_group_name).text.toString())) {
            // Spaces are removed before the check, so "a b" is tested as "ab". A hit in the name
            // only shows a toast and leaves the text unchanged.
            if (SensitiveWordsUtils.contains(findViewById<EditText>(R.id.et_group_name).text.toString().replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的新名字包含敏感词，请重新输入！")
                return
            }
        }
        if (StringUtils.isNotNull(findViewById<EditText>(R.id.et_group_des).text.toString())) {
            if (SensitiveWordsUtils.contains(findViewById<EditText>(R.id.et_group_des).text.toString().replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的描述包含敏感词，请重新输入！")
                // The description is rewritten with its sensitive words masked by "*". The user
                // must press submit again to send the masked text.
                findViewById<EditText>(R.id.et_group_des).setText(SensitiveWordsUtils.replaceSensitiveWord(findViewById<EditText>(R.id.et_group_des).text.toString(), "*"))
                return
            }
        }

        // communityType is sent only for room types below 2, so type-2 rooms never send a
        // category.
        if (muMoom.type < 2) {
            if (groupSubclassList == null) {
                params["communityType"] = muMoom.communityType.toString()
            } else {
                // Sends the cid of the subcategory picked in the dialog in place of the room's
                // stored communityType.
                params["communityType"] = groupSubclassList?.cid.toString()
            }
        }

        HttpUtils.post().url(coreManager.config.UPDATEGROUPINFO).params(params).build().execute(object : BaseCallback<Void>(String::class.java) {
            override fun onResponse(result: ObjectResult<Void>) {
                DialogHelper.dismissProgressDialog()
                // Local data changes only after the server reports success. A failed check returns
                // here and leaves the screen open.
                if (!Result.checkSuccess(mContext, result)) {
                    return
                }
                // The same name is stored as the friend entry's nickname and as the current user's
                // member card name in this room.
                FriendDao.getInstance().updateNickName(CoreManager.getInstance(mContext).self.userId, muMoom.jid, findViewById<EditText>(R.id.et_group_name).text.toString())
                FriendDao.getInstance().updateDescribe(CoreManager.getInstance(mContext).self.userId, muMoom.jid, findViewById<EditText>(R.id.et_group_des).text.toString())
                RoomMemberDao.getInstance().updateRoomMemberCardName(muMoom.id, CoreManager.getInstance(mContext).self.userId, findViewById<EditText>(R.id.et_group_name).text.toString())
                // Listeners get a group-status event with code 10003 and a GroupEvent flagged true
                // before the screen closes.
                EventBus.getDefault().post(EventGroupStatus(10003, 0))
                EventBus.getDefault().post(GroupEvent(true))
                finish()
            }

            // A network failure shows an error toast and keeps the screen open with the entered
            // text.
            override fun onError(call: Call, e: Exception) {
                DialogHelper.dismissProgressDialog()
                ToastUtil.showErrorNet(mContext)
            }
        })
    }

    /**
     * Only enables the submit button; nothing in this class disables it again.
     */
    fun changeBtnStatus() {
        findViewById<Button>(R.id.btn_create_group).isEnabled = true
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * Counts every character of the description, spaces included, against the 115 shown as the
     * limit. Nothing here stops the text from going past it.
     */
    override fun afterTextChanged(p0: Editable?) {
        // 实时计算输入内容的长度
        val charSequence = findViewById<EditText>(R.id.et_group_des).text.toString()//输入框的文本
        findViewById<TextView>(R.id.input_content_tv).text = charSequence.length.toString() + "/115"
    }

    private fun getTypeList() {

    }
}

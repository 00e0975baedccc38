/*
 * Lets the user turn a group charge on or off, choose which member receives it and set an amount.
 * onCreate reads the room id, a serialized MucRoom and the current charge flag from the starting
 * intent. When the room id is empty, the form is filled from that MucRoom; otherwise loadMembers
 * fetches the room and fills the form in its callback. A member picker returns the chosen payee
 * through onActivityResult. Confirm validates the input, sends it through GroupUtils.chargeSetting
 * and returns the updated MucRoom with result code 2000.
 */
package com.dradenex.TV.zx.activity.room

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.User
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.util.Constants
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.EditTextWithSuffix
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.view.SwitchButton
import com.dradenex.TV.zx.util.GroupUtils
import com.dradenex.TV.zx.view.UpdateDataListener
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult

import okhttp3.Call

/**
 * 设置群收费
 */
class GroupChargeActivity : BaseActivity() {
    /**
     * An empty value makes onCreate fill the form from the intent's MucRoom instead of the server,
     * and the value is sent as roomId on submit either way.
     */
    var roomId: String = ""
    var chargeUser: String = ""//群收费人id
    var mucRoom: MucRoom? = null
    /**
     * Charge state as passed in by the caller; it also decides whether the switch can be toggled.
     */
    var chargeOrNot: Boolean = false
    var chargeNickname: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_charge)
        supportActionBar?.hide()
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TitleBar>(R.id.tb_title).setTitle(getString(R.string.group_charge))
        findViewById<TitleBar>(R.id.tb_title).setBackgroundColor(Color.TRANSPARENT)

        roomId = intent.getStringExtra("mRoomId")
        // The cast is non-nullable, and the later mucRoom!! uses rely on this extra being present.
        mucRoom = intent.getSerializableExtra("mucRoom") as MucRoom
        chargeOrNot = intent.getBooleanExtra("chargeOrNot", false)

        // Keeps the amount row visible only while charging is switched on.
        findViewById<SwitchButton>(R.id.sb_look).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<LinearLayout>(R.id.ll_money).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_money).visibility = View.GONE
                }
            }

        })
        // The switch is clickable only when charging was already on, so a room that starts
        // uncharged shows it off and locked.
        findViewById<SwitchButton>(R.id.sb_look).isClickable = chargeOrNot
        findViewById<SwitchButton>(R.id.sb_look).isChecked = chargeOrNot
        // Sets the row visibility directly instead of depending on the listener to fire for the
        // programmatic isChecked change.
        if (findViewById<SwitchButton>(R.id.sb_look).isChecked) {
            findViewById<LinearLayout>(R.id.ll_money).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_money).visibility = View.GONE
        }

        if (TextUtils.isEmpty(roomId)) {
            chargeUser = mucRoom!!.userId

            findViewById<EditTextWithSuffix>(R.id.et_number).setText(mucRoom!!.chargeMoney.toString())
            findViewById<TextView>(R.id.tv_group_charge).text = mucRoom!!.chargeNickname
            // Moves the cursor to the end of the prefilled amount.
            findViewById<EditTextWithSuffix>(R.id.et_number).setSelection(findViewById<EditTextWithSuffix>(R.id.et_number).length())
        } else {
            loadMembers()
        }

        // Opens the member picker with isSinge set to true; the pick comes back to
        // onActivityResult under REQUEST_ADMIN.
        findViewById<RelativeLayout>(R.id.rl_member).setOnClickListener(View.OnClickListener {
            //选择收费人
            val intent = Intent(this, SelectRoomMemberNewActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("isSinge", true)
            startActivityForResult(intent, REQUEST_ADMIN)
        })

        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onTitleClick(v: View) {

            }

            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onRightClick(v: View) {

            }
        })

        //提交
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(View.OnClickListener {
            val data = findViewById<EditTextWithSuffix>(R.id.et_number).text.toString()
            val params = HashMap<String, String>()
            params["access_token"] = CoreManager.getInstance(mContext).selfStatus.accessToken
            params["roomId"] = roomId

            // When charging is on, chargeNickname is still empty unless a member was picked,
            // because only onActivityResult sets it.
            if (findViewById<SwitchButton>(R.id.sb_look).isChecked) {
                params["chargeOrNot"] = "1"
                params["amount"] = data
                params["chargeUser"] = chargeUser
                params["chargeNickname"] = chargeNickname
                try {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showToast(this@GroupChargeActivity, "请输入金额")
                        return@OnClickListener
                    }
                    if (data.toDouble() > 200) {
                        ToastUtil.showToast(this@GroupChargeActivity, "最大金额不能超过200元")
                        return@OnClickListener
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(this@GroupChargeActivity, "请输入金额")
                    return@OnClickListener
                }
            } else {
                params["chargeOrNot"] = "0"
            }
            GroupUtils.chargeSetting(this@GroupChargeActivity, params, object : UpdateDataListener {
                override fun updateData(jsonResult: String?) {
                    // The toast text follows the chargeOrNot value that was sent, not the current
                    // switch position.
                    if (params["chargeOrNot"] == "1") {
                        ToastUtil.showToast(this@GroupChargeActivity, "设置群收费成功")
                    } else {
                        ToastUtil.showToast(this@GroupChargeActivity, "取消群收费成功")
                    }
                    // intent here is the activity's starting intent, reused as the result.
                    // chargeOrNot goes back as the string "1" or "0", although it was read as a
                    // boolean.
                    intent.putExtra("chargeOrNot", params["chargeOrNot"])
                    if (mucRoom != null) {
                        // toFloatOrNull leaves chargeMoney unchanged when the text is not numeric,
                        // for example an empty field while charging is off.
                        data.toFloatOrNull()?.let { mucRoom?.chargeMoney = it }
                    }
                    if (mucRoom != null) {
                        mucRoom?.chargeUser = chargeUser
                    }

                    intent.putExtra("mucRoom", mucRoom)
                    // Callers detect a completed change by result code 2000.
                    setResult(2000, intent)
                    finish()
                }

            })
        })

    }

    /**
     * Request code that ties the picker launch in onCreate to onActivityResult.
     */
    private val REQUEST_ADMIN = 500
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker signals a selection with result code 150, and any other code is ignored.
        if (resultCode == 150 && requestCode == REQUEST_ADMIN) {
            val user = data!!.getParcelableExtra("user") as User
            chargeUser = user.userId
            chargeNickname = user.nickName
            findViewById<TextView>(R.id.tv_group_charge).text = user.nickName
        }

    }

    /**
     * Fetches the full room from ROOM_GET, keyed by mucRoom.id rather than roomId, and refills the
     * form from the response.
     */
    fun loadMembers() {
        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["pageSize"] = Constants.MUC_MEMBER_PAGE_SIZE
        params["access_token"] = coreManager.selfStatus.accessToken
        params["pageSize"] = Constants.MUC_MEMBER_PAGE_SIZE
        params["roomId"] = mucRoom!!.id

        HttpUtils.get()
                .url(coreManager.config.ROOM_GET)
                .params(params)
                .build()
                .execute(object : BaseCallback<MucRoom>(MucRoom::class.java) {
                    override fun onResponse(result: ObjectResult<MucRoom>) {
                        // A resultCode of 1 with data means success; anything else shows the
                        // server message and leaves the form as it is.
                        if (result.resultCode != 1 || result.data == null) {
                            ToastUtils.showShort(result.resultMsg)
                        } else {
                            // Replaces the intent's MucRoom, so the room returned on submit is
                            // this server copy.
                            mucRoom = result.data
                            if (mucRoom != null) {
                                chargeUser = mucRoom!!.userId
                                findViewById<EditTextWithSuffix>(R.id.et_number).setText(mucRoom!!.chargeMoney.toString())
                                findViewById<TextView>(R.id.tv_group_charge).text = mucRoom!!.chargeNickname
                                findViewById<EditTextWithSuffix>(R.id.et_number).setSelection(findViewById<EditTextWithSuffix>(R.id.et_number).length())
                            }
                        }
                    }

                    override fun onError(call: Call, e: Exception) {
                        // On network failure, only a toast is shown, and the form keeps the state
                        // onCreate gave it.
                        ToastUtil.showErrorNet(mContext)
                    }
                })
    }

}

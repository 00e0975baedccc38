/*
 * Shows the settings screen for a customer-service room passed in as a serialized MucRoom under
 * the "custom" extra. onCreate reads the room, looks for the signed-in user among its members, and
 * shows or hides footer rows by the isMain flag and that member's role. It also wires footer rows
 * to open other screens and fills the grid with the members plus two blank entries. A rename goes
 * from showChangeRoomNameDialog through trimming to updateRoom. updateRoom's callback writes into
 * muc and footer, which onCreate must have set first.
 */
package com.dradenex.TV.zx.activity.official

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.bean.message.MucRoomMember
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity
import com.dradenex.TV.zx.adapter.GridViewSettingAdapter
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult

import `in`.srain.cube.views.GridViewWithHeaderAndFooter

import java.util.ArrayList
import java.util.HashMap

import okhttp3.Call

class CustomServiceSettingActivity : BaseActivity(){
    /**
     * Replaced in onCreate by the room from the intent. Click handlers and updateRoom read this
     * field when they run, so later clicks and dialogs see a successful rename.
     */
    var muc: MucRoom = MucRoom()
    /**
     * Inflated in onCreate; the response callback in updateRoom reads it later.
     */
    lateinit var footer: View

    @SuppressLint("StringFormatInvalid")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_service)
        supportActionBar?.hide()
        findViewById<TitleBar>(R.id.tb_title).setTitle(getString(R.string.group_setting))
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundResource(R.mipmap.me_top_bg)
        // The screen requires a MucRoom under "custom"; if that extra is missing, this non-null
        // cast throws.
        muc = intent.getSerializableExtra("custom") as MucRoom
        val isMain = intent.getBooleanExtra("isMain",false)
        // Used only by the grid adapter; it defaults to 0 when absent.
        val type = intent.getIntExtra("type",0)
        val view = layoutInflater.inflate(R.layout.activity_room_info_header, null)
        findViewById<GridViewWithHeaderAndFooter>(R.id.grid_view).addHeaderView(view)

        footer = layoutInflater.inflate(R.layout.activity_custom_foot, null)

        val rl_information_publishing = footer!!.findViewById<RelativeLayout>(R.id.rl_information_publishing)
        if (rl_information_publishing != null) {
            rl_information_publishing.setOnClickListener(View.OnClickListener {
                val intent = Intent(mContext, CreateGroupNoticeActivity::class.java)
                // The notice screen receives this room's id, with officialGroupId sent as
                // "parentId".
                intent.putExtra("roomId", muc.id)
                intent.putExtra("parentId", muc.officialGroupId)
                intent.putExtra("type", muc.type)
                startActivity(intent)
            })
        }

        // This is the room's own list, not a copy made here. The loop below changes its entries,
        // and two placeholders are appended to it later.
        val members = muc.members
        var ownerIsSelf = false
        var muser = MucRoomMember()

        if (members != null) {
            // Stops at the first member whose userId matches the signed-in user. Only members
            // before that match get muc.customer copied in. For [A, self, B], A is updated, the
            // loop breaks, and B is left as it was.
            for (mucRoomMember in members) {
                if (mucRoomMember.userId == coreManager.self.userId) {
                    ownerIsSelf = true
                    muser = mucRoomMember
                    break
                }else{
                    mucRoomMember.customer = muc.customer
                }

            }
        }
        // If the user was not found, muser is still a freshly built MucRoomMember, so its default
        // role decides this test.
        if (isMain || muser.role==1){
            footer!!.findViewById<RelativeLayout>(R.id.rl_information_add)?.visibility = View.VISIBLE
            footer!!.findViewById<View>(R.id.iv_pwd)?.visibility = View.VISIBLE
        }else{
            footer!!.findViewById<RelativeLayout>(R.id.rl_information_add)?.visibility = View.GONE
            footer!!.findViewById<View>(R.id.iv_pwd)?.visibility = View.GONE
        }
        // The listener is attached even when the row is GONE; a GONE view cannot be tapped, so it
        // has no effect then.
        footer!!.findViewById<RelativeLayout>(R.id.rl_information_add)?.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, CustomerServicePwdSetting::class.java)
            intent.putExtra("custom", muc)
            intent.putExtra("isMain",isMain)
            intent.putExtra("officialGroupId", muc.officialGroupId)
            mContext!!.startActivity(intent)
        })
        // With isMain the rename is refused with a toast. Otherwise only roles 1 and 2 open the
        // dialog, and any other role does nothing.
        footer!!.findViewById<RelativeLayout>(R.id.nick_name_rl)?.setOnClickListener {
            if (isMain){
                ToastUtil.showToast(this,"权限不足")
                return@setOnClickListener
            }
            if (muser!!.role == 1 || muser!!.role == 2) {
                showChangeRoomNameDialog(muc.name)
            }
        }
        // Opens the service-record screen with the whole room object and its officialGroupId.
        footer!!.findViewById<RelativeLayout>(R.id.rl_service_records)?.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, ServiceRecordActivity::class.java)
            intent.putExtra("custom", muc)
            intent.putExtra("officialGroupId", muc.officialGroupId)
            mContext!!.startActivity(intent)
        })
        findViewById<GridViewWithHeaderAndFooter>(R.id.grid_view).addFooterView(footer)
//        添加群公告
        if (ownerIsSelf && muser!!.role == 1) {
            // This is stricter than the check on the add row: the user must be found in the list
            // with role 1, and isMain alone is not enough.
            footer!!.findViewById<RelativeLayout>(R.id.rl_information_publishing)?.visibility = View.VISIBLE
            footer!!.findViewById<View>(R.id.iv_line_add)?.visibility = View.VISIBLE
        } else {
            footer!!.findViewById<RelativeLayout>(R.id.rl_information_publishing)?.visibility = View.GONE
            footer!!.findViewById<View>(R.id.iv_line_add)?.visibility = View.GONE
        }
        // The count comes from muc.userSize, not from the size of the members list.
        footer!!.findViewById<TextView>(R.id.member_count_tv)?.text = getString(R.string.total_count_place_holder, muc.userSize)
        (footer!!.findViewById<View>(R.id.nick_name_tv) as TextView).text = muc.name

        // two empty placeholder entries at the end of the grid
        val member2 = MucRoomMember()
        // These entries go into muc.members itself, so muc objects later passed to other screens
        // carry them too.
        members?.add(member2)
        val member3 = MucRoomMember()
        members?.add(member3)


        // When the room has no member list, the grid gets an empty list with no placeholders.
        val adapter = GridViewSettingAdapter(members ?: ArrayList<MucRoomMember>(), type, this)
        findViewById<GridViewWithHeaderAndFooter>(R.id.grid_view).adapter = adapter
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(view: View?) {
                finish()
            }

            override fun onTitleClick(view: View?) {
            }

            override fun onRightClick(view: View?) {
            }

        })

    }

    private fun showChangeRoomNameDialog(roomName: String) {
        // The click callback receives the EditText itself and reads the typed name from it.
        DialogHelper.showLimitSingleInputDialog(this, getString(R.string.update_roomname), roomName, 2, 2, 20,
                View.OnClickListener { v ->
                    val content = (v as EditText).text.toString()

                    // Trims both ends by hand, treating any char <= ' ' as blank. startIndex moves
                    // right until it reaches a non-blank char, then endIndex moves left the same
                    // way. For "  ab ", startIndex ends at 2 and endIndex at 3, giving "ab".
                    // All-blank input drives startIndex past endIndex and yields "".
                    var startIndex = 0
                    var endIndex = content.length - 1
                    var startTrim = false
                    while (startIndex <= endIndex) {
                        val startFlag = content[if (!startTrim) startIndex else endIndex] <= ' '
                        if (startTrim) {
                            if (!startFlag) {
                                break
                            } else {
                                endIndex--
                            }
                        } else {
                            if (startFlag) {
                                startIndex++
                            } else {
                                startTrim = true
                            }
                        }
                    }

                    val s = content.subSequence(startIndex, endIndex + 1).toString()
                    // Empty or unchanged names are dropped silently; a name longer than 20 chars
                    // only shows a toast.
                    if (!TextUtils.isEmpty(s) && s != roomName) {
                        if (s.length > 20) {
                            ToastUtil.showToast(mContext, getString(R.string.tip_name_too_long))
                        } else {
                            updateRoom(s, null)
                        }
                    }
                })
    }


    /**
     * The only caller here passes null for roomDes, so "desc" is never sent from this screen.
     */
    private fun updateRoom(roomName: String, roomDes: String?) {
        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["roomId"] = muc.id
        if (!TextUtils.isEmpty(roomName)) {
            params["roomName"] = roomName
        }
        if (!TextUtils.isEmpty(roomDes) && roomDes != null) {
            params["desc"] = roomDes
        }

        DialogHelper.showDefaulteMessageProgressDialog(this)
        // Sends a GET to the room-update endpoint with the token, roomId and new name as
        // parameters. The progress dialog is closed in both callbacks.
        HttpUtils.get().url(coreManager.config.ROOM_UPDATE)
                .params(params)
                .build()
                .execute(object : BaseCallback<Void>(Void::class.java) {

                    override fun onResponse(result: ObjectResult<Void>) {
                        DialogHelper.dismissProgressDialog()
                        // A resultCode of 1 means success; any other code shows the server's
                        // resultMsg.
                        if (result.resultCode == 1) {
                            // The label and muc.name both take the new name, so a later dialog
                            // opens with it.
                            muc.name = roomName
                            footer!!.findViewById<TextView>(R.id.nick_name_tv).text = roomName
                        } else {
                            Toast.makeText(this@CustomServiceSettingActivity, result.resultMsg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // On a network failure, muc.name and the label keep the old name.
                    override fun onError(call: Call, e: Exception) {
                        DialogHelper.dismissProgressDialog()
                        ToastUtil.showErrorNet(mContext)
                    }
                })
    }
}

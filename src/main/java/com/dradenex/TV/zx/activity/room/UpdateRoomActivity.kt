/*
 * Lets the user edit a name within a chat room and save it to the server. The room and the current
 * name come in as intent extras, which are read lazily. onCreate fills the edit field and wires
 * the title bar; its right button checks the text and passes it to updateNickName. That method
 * sends the token, room id, user id and new name to ROOM_MEMBER_UPDATE. Only on result code 1 does
 * it hand the name back to the caller with result code 100 and close.
 */
package com.dradenex.TV.zx.activity.room

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.util.SensitiveWordsUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.ClearEditText
import com.dradenex.TV.view.MergerStatus
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult

import okhttp3.Call

class UpdateRoomActivity : BaseActivity() {

    /**
     * The cast throws if the "room" extra is missing or is not a MucRoom; the first read happens
     * when saving.
     */
    val muMoom: MucRoom by lazy {
        intent.getSerializableExtra("room") as MucRoom
    }
    /**
     * This must be present, since onCreate reads its length to place the cursor.
     */
    val name by lazy {
        intent.getStringExtra("name")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_name)
        supportActionBar?.hide()
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TitleBar>(R.id.tb_title).setRightTitle("保存")
        findViewById<TitleBar>(R.id.tb_title).setRightTitleColor(Color.parseColor("#020048"))
        findViewById<ClearEditText>(R.id.cl_name).setText(name)
        // Puts the cursor after the existing text rather than at the start.
        findViewById<ClearEditText>(R.id.cl_name).setSelection(name.length)
        findViewById<TitleBar>(R.id.tb_title).setTitle("修改名称")
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onTitleClick(v: View?) {
            }

            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                // Empty text does nothing, with no message and no request; text of only spaces is
                // not empty and passes on.
                if (TextUtils.isEmpty(findViewById<ClearEditText>(R.id.cl_name)?.text.toString())) {
                } else if (SensitiveWordsUtils.contains(findViewById<ClearEditText>(R.id.cl_name)?.text.toString().replace(" ", ""))
                ) {
                    // Spaces are stripped before the check, so a listed word split by spaces still
                    // matches.
                    ToastUtil.showToast(mContext, R.string.contain_keyword_tips)
                    changeTextColor(findViewById<ClearEditText>(R.id.cl_name)?.text.toString(), findViewById(R.id.cl_name))
                } else {
                    updateNickName(findViewById<ClearEditText>(R.id.cl_name)?.text.toString())
                }
            }
        })
    }

    //改名
    private fun updateNickName(roomName: String) {
        val params: MutableMap<String, String> = HashMap()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["roomId"] = muMoom.id
        params["userId"] = coreManager.self.userId
        params["nickname"] = roomName
        // The dialog is shown before the request, and both callbacks dismiss it.
        DialogHelper.showDefaulteMessageProgressDialog(this)
        HttpUtils.get().url(coreManager.config.ROOM_MEMBER_UPDATE)
            .params(params)
            .build()
            .execute(object : BaseCallback<Void>(Void::class.java) {
                override fun onResponse(result: ObjectResult<Void>) {
                    DialogHelper.dismissProgressDialog()

                    if (result.resultCode == 1) {
                        ToastUtil.showToast(mContext, R.string.update_success)
                        // Reuses the launch intent as result data, so the caller reads the new
                        // name under the same "name" key.
                        intent.putExtra("name", roomName)
                        setResult(100, intent)
                        finish()
                    } else {
                        // Other codes keep the screen open so the user can retry.
                        ToastUtil.showToast(mContext, result.resultMsg)
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showErrorNet(mContext)
                }
            })

    }

}

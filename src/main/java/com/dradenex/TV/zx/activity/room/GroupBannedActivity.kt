/*
 * Edits a room's mute settings: a report-ban section with a report count and an hour value, a
 * mute-all switch, and a link to a further mute screen. The room comes from intent extras, and its
 * reportingTaboo value sets the starting state of the report section, which isBanned then tracks.
 * Mute-all changes go to the server as soon as the switch moves. Report-ban settings are sent only
 * from onPause, so leaving or backgrounding the screen is what commits them.
 */
package com.dradenex.TV.zx.activity.room

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.message.multi.EventGroupStatus
import com.dradenex.TV.ui.message.multi.GroupMoreFeaturesActivity
import com.dradenex.TV.util.PreferenceUtils
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.view.SwitchButton
import com.dradenex.TV.zx.util.GroupUtils
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult

import de.greenrobot.event.EventBus

import okhttp3.Call

class GroupBannedActivity : BaseActivity() {
    private val roomId by lazy {
        intent.getStringExtra("roomId")
    }
    private val roomJid by lazy {
        intent.getStringExtra("mRoomJid")
    }
    private val mucRoom by lazy {
        // The caller must put a serializable MucRoom under "mucRoom". The cast fails if it is
        // missing, and the first access is in onCreate.
        intent.getSerializableExtra("mucRoom") as MucRoom
    }
    /**
     * Mirrors the report-ban switch. onPause reads it to pick which server update to send.
     */
    var isBanned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_banned)
        supportActionBar?.hide()
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TitleBar>(R.id.tb_title).title = getString(R.string.banned_setting)
        findViewById<TitleBar>(R.id.tb_title).setBackgroundColor(Color.TRANSPARENT)
        // A reportingTaboo of 0 means report banning is on. onPause keeps the same mapping: it
        // sends 0 when isBanned is true and 1 when it is false.
        if (mucRoom.reportingTaboo == 0) {
            findViewById<SwitchButton>(R.id.sb_banned_report).isChecked = true
            findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_report).visibility = View.GONE
            findViewById<EditText>(R.id.et_number).setText(mucRoom.reportSize.toString())
            // Puts the cursor after the prefilled number so typing appends to it.
            findViewById<EditText>(R.id.et_number)
                .setSelection(findViewById<EditText>(R.id.et_number).getText().length)
            findViewById<EditText>(R.id.et_hour).setText(mucRoom.disabledTime.toString())
            findViewById<EditText>(R.id.et_hour)
                .setSelection(findViewById<EditText>(R.id.et_hour).getText().length)
            isBanned = true
        } else {
            findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_report).visibility = View.GONE
            isBanned = false
            findViewById<SwitchButton>(R.id.sb_banned_report).isChecked = false

        }
        // Only swaps which view is visible and updates isBanned. Nothing is sent until onPause.
        findViewById<SwitchButton>(R.id.sb_banned_report)
            .setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                    isBanned = isChecked
                    if (isChecked) {
                        findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_report).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_report).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE

                    }
                }
            })

        // Opens GroupMoreFeaturesActivity for this room, with isBanned set to true so that screen
        // knows it was opened from here.
        findViewById<RelativeLayout>(R.id.banned_voice_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@GroupBannedActivity, GroupMoreFeaturesActivity::class.java)
                intent.putExtra("roomId", roomId)
                intent.putExtra("isBanned", true)
                startActivity(intent)
            }
        })
        findViewById<SwitchButton>(R.id.sb_banned).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    // Sets talkTime (seconds) 15 days ahead: 24 * 60 * 60 * 15 = 1,296,000 s.
                    GroupUtils.updateSingleAttribute(
                        this@GroupBannedActivity,
                        "talkTime",
                        (TimeUtils.sk_time_current_time() / 1000 + 24 * 60 * 60 * 15).toString() + "",
                        roomId,
                        roomJid
                    )
                } else {
                    // Setting talkTime to 0 clears the mute-all deadline set in the checked
                    // branch.
                    GroupUtils.updateSingleAttribute(this@GroupBannedActivity, "talkTime", "0", roomId, roomJid)

                }
            }
        })
        // The stored flag is keyed per room by appending the room jid. It defaults to false when
        // nothing was saved.
        val isShutUp = PreferenceUtils.getBoolean(mContext, "group_all_shut_up" + mucRoom.jid, false)
        findViewById<SwitchButton>(R.id.sb_banned).isChecked = isShutUp//禁言
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onTitleClick(v: View) {
            }

            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onRightClick(v: View) {
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // onPause also runs when the activity is only backgrounded, so these requests can be sent
        // more than once in one visit.
        if (isBanned) {
            // Skips sending only when both fields are empty. If just one is empty, its empty
            // string is still passed to updateGroupBanned.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_number).getText().toString()) && TextUtils.isEmpty(
                    findViewById<EditText>(R.id.et_hour).getText().toString()
                )
            ) {
                return
            }
            // Sends two separate requests, the reportingTaboo flag and then the count and hours.
            // Nothing orders or links their completion.
            updateSingleAttribute(0)
            GroupUtils.updateGroupBanned(
                this,
                findViewById<EditText>(R.id.et_number).getText().toString(),
                findViewById<EditText>(R.id.et_hour).getText().toString(),
                roomId
            )
        } else {
            updateSingleAttribute(1)

        }
    }

    /**
     * Builds a GET to ROOM_UPDATE with the access token, roomId and the flag. The progress dialog
     * shown here is dismissed in both the success and error callbacks.
     */
    private fun updateSingleAttribute(reportingTaboo: Int) {
        val params: MutableMap<String, String> = HashMap()
        val accessToken = coreManager.selfStatus.accessToken
        params["access_token"] = accessToken
        params["roomId"] = roomId
        params["reportingTaboo"] = reportingTaboo.toString() + ""
        DialogHelper.showDefaulteMessageProgressDialog(this)
        HttpUtils.get().url(coreManager.config.ROOM_UPDATE)
            .params(params)
            .build()
            .execute(object : BaseCallback<Void>(Void::class.java) {
                override fun onResponse(result: ObjectResult<Void>?) {
                    DialogHelper.dismissProgressDialog()
                    // Any result code other than 1, or a null result, is dropped silently and
                    // posts no event.
                    if (result == null || result.resultCode != 1) {
                        return
                    }
                    // Only turning report banning off (value 1) posts EventGroupStatus(2000, 0) to
                    // EventBus subscribers.
                    if (reportingTaboo == 1) {
                        val event =
                            EventGroupStatus(2000, 0)
                        EventBus.getDefault().post(event)
                    }
                }

                // A failed request only closes the dialog. The screen state is not rolled back.
                override fun onError(call: Call?, e: Exception?) {
                    DialogHelper.dismissProgressDialog()
                }
            })
    }

}

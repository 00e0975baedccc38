/*
 * Lists the pending join requests for one group room, loaded from the local invite table by the
 * "roomJid" extra, in a six-column grid where tapping a cell toggles its check flag. The title
 * bar's right action and the per-item taps keep isAll, the right-title label and the two action
 * buttons' enabled state in step through selectAll and putIsOk. The add buttons send the checked
 * user IDs to ROOM_MEMBER_UPDATE and, on success, mark each one in the local table and finish with
 * RESULT_OK. The btn_jj button only updates the local table, reloads, posts the remaining count
 * and finishes. The activity is registered on EventBus from onCreate to onDestroy so it can
 * refresh badge counters when an UpdateGroupWarnNum arrives.
 */
package com.dradenex.TV.zx.activity.room

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.Friend
import com.dradenex.TV.bean.UpdateGroupWarnNum
import com.dradenex.TV.db.dao.FriendDao
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.NewMainActivity
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.util.UiUtils
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.zx.util.GroupRoomInvte
import com.dradenex.TV.zx.util.GroupRoomInvteDbDao
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import okhttp3.Call

class RoomMemberApplyActivity : BaseActivity() {
    val roomApplyAdapter = RoomApplyAdapter()
    /**
     * Filled in onCreate and after btn_jj; its GroupRoomInvte objects are also the adapter's
     * items, so check flags set through either side are seen by both.
     */
    var listUser: List<GroupRoomInvte> = ArrayList()
    var isAll: Boolean = false
    /**
     * User IDs sent in the last request; the success callback marks exactly these, so it is
     * rebuilt right before each call to inviteFriend.
     */
    var listSelect = ArrayList<String>()
    private var mTvMessageNum: TextView? = null

    @SuppressLint("StringFormatInvalid")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_apply_member)
        EventBus.getDefault().register(this)
        val actionBar = supportActionBar
        actionBar?.hide()
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TitleBar>(R.id.tb_title).setTitle(getString(R.string.group_apply_member))
        findViewById<TitleBar>(R.id.tb_title).setBackgroundColor(Color.TRANSPARENT)
        findViewById<TitleBar>(R.id.tb_title).setRightTitle(getString(R.string.select_all))
        findViewById<TitleBar>(R.id.tb_title).setRightTitleColor(resources.getColor(R.color.text_color))
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(v: View) {
                finish()
            }
            override fun onRightClick(v: View) {
                isAll = !isAll
                selectAll(isAll)
            }
            override fun onTitleClick(v: View) {
            }
        })
        findViewById<RecyclerView>(R.id.rl_list).layoutManager = GridLayoutManager(this, 6)
        listUser = GroupRoomInvteDbDao.getInstance()
            .getFollowGroupsMember(intent.getStringExtra("roomJid")) as List<GroupRoomInvte>
        findViewById<RecyclerView>(R.id.rl_list).adapter = roomApplyAdapter
        // The total is set once from the initial list and is not refreshed when the list is
        // reloaded.
        findViewById<TextView>(R.id.tv_number).text = getString(R.string.total_count_place_holder, listUser.size)
        roomApplyAdapter.setNewData(listUser)
        // The loop toggles only the item whose index equals position, so it flips data[position];
        // a full count follows so the label and isAll match the list, e.g. with 3 entries and 2
        // checked, tapping the third gives 3 == 3, isAll becomes true and the right title reads
        // cancel.
        roomApplyAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in listUser.indices) {
                if (i == position) {
                    roomApplyAdapter.data[i].isCheck = !roomApplyAdapter.data[i].isCheck
                    roomApplyAdapter.notifyDataSetChanged()
                    break
                }
            }
            var checkNum = 0
            for (invte in listUser) {
                if (invte.isCheck) {
                    checkNum++
                }
            }
            if (checkNum == listUser.size) {
                isAll = true
                findViewById<TitleBar>(R.id.tb_title).setRightTitle(getString(R.string.cancel))
                putIsOk()
            } else {
                isAll = false
                putIsOk()
                findViewById<TitleBar>(R.id.tb_title).setRightTitle(getString(R.string.select_all))
            }
        }
        /**
         * 添加成员操作
         */
        findViewById<Button>(R.id.btn_ty).setOnClickListener {
            // Gathered into a new list, so nothing from an earlier request carries over; an empty
            // selection is sent as "[]".
            listSelect = ArrayList()
            for (invte in listUser) {
                if (invte.isCheck) {
                    listSelect.add(invte.fromUserId)
                }
            }
            inviteFriend(JSON.toJSONString(listSelect))
        }


        /**
         * 全部添加
         */
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            DialogHelper.showDefaulteMessageProgressDialog(this)
            // Checks every entry first, so the loop below collects every user ID in the list.
            selectAll(true)
            listSelect = ArrayList()
            for (invte in listUser) {
                if (invte.isCheck) {
                    listSelect.add(invte.fromUserId)
                }
            }
            inviteFriend(JSON.toJSONString(listSelect))
            DialogHelper.showDefaulteMessageProgressDialog(this)
        }
        findViewById<Button>(R.id.btn_jj).setOnClickListener {
            DialogHelper.showDefaulteMessageProgressDialog(this)
            // Each checked entry is updated in the local table with false; no server request is
            // made on this path.
            for (invte in listUser) {
                if (invte.isCheck) {
                    GroupRoomInvteDbDao.getInstance().updateGroupRoomIvnte(
                        intent.getStringExtra("roomJid"),
                        invte.fromUserId,
                        coreManager.self.userId,
                        false
                    )
                }
            }
            // Re-reads the table after the updates, and its new size is what the event below
            // reports.
            listUser = GroupRoomInvteDbDao.getInstance()
                .getFollowGroupsMember(intent.getStringExtra("roomJid")) as List<GroupRoomInvte>
            roomApplyAdapter.setNewData(listUser)
            // This activity is still registered, so its own helloEventBus also receives this post.
            EventBus.getDefault().post(UpdateGroupWarnNum(listUser.size))
            DialogHelper.dismissProgressDialog()
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Enables btn_jj and btn_ty as soon as any entry is checked; with no entries, or none checked,
     * both are disabled.
     */
    fun putIsOk() {
        var isHave = false
        for (invite in listUser) {
            if (invite.isCheck) {
                isHave = true
                break
            }
        }
        findViewById<Button>(R.id.btn_jj).isEnabled = isHave
        findViewById<Button>(R.id.btn_ty).isEnabled = isHave
    }

    /**
     * Callers keep isAll in step themselves: the right-title handler flips it first, while the
     * add-all button calls this with true without changing it.
     */
    fun selectAll(all: Boolean) {
        for (invte in listUser) {
            invte.isCheck = all
        }
        roomApplyAdapter.notifyDataSetChanged()
        if (all) {
            findViewById<TitleBar>(R.id.tb_title).setRightTitle(getString(R.string.cancel))
        } else {
            findViewById<TitleBar>(R.id.tb_title).setRightTitle(getString(R.string.select_all))
        }
        putIsOk()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun helloEventBus(updateUnreadNum: UpdateGroupWarnNum) {
        // Follow groups of the logged-in user; the size minus one is treated as the expected
        // warning count in the check below.
        val followGroups = GroupRoomInvteDbDao.getInstance().getFollowGroups(
            CoreManager.getInstance(mContext).self.userId
        )
        NewMainActivity.groupWarnNum = updateUnreadNum.groupWarnNum
        NewMainActivity.newFriendNum = SPUtils.getInstance().getInt("NewFriendsNum", 0)
        // Re-posted once with the count of groups still waiting; that post comes back here and stops.
        if (updateUnreadNum.groupWarnNum != followGroups.size - 1) {
            EventBus.getDefault().post(UpdateGroupWarnNum(followGroups.size - 1))
        }

        // Badge total is the sum of four counters on NewMainActivity, e.g. 2 unread + 1 new friend
        // + 0 group + 3 warnings shows 5.
        UiUtils.updateNum(mTvMessageNum, NewMainActivity.unReadNum + NewMainActivity.newFriendNum + NewMainActivity.groupNum
                + NewMainActivity.groupWarnNum)
    }

    /**
     * 邀请好友
     */
    private fun inviteFriend(data: String) {
        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        // When "roomId" is missing, the room id comes from the Friend record stored for the
        // "roomJid" under the current user.
        val roomId = intent.getStringExtra("roomId")
        val fromUserId = intent.getStringExtra("fromUserId")
        if (roomId == null) {
            val friend = FriendDao.getInstance()
                .getFriend(coreManager.self.userId, intent.getStringExtra("roomJid")) as Friend
            params["roomId"] = friend.roomId
        } else {
            params["roomId"] = roomId
        }

        // "text" carries the JSON array of user IDs built by the caller.
        params["text"] = data
        params["fromUserId"] = fromUserId
        DialogHelper.showDefaulteMessageProgressDialog(this)
        HttpUtils.get()
            .url(coreManager.config.ROOM_MEMBER_UPDATE)
            .params(params)
            .build()
            .execute(object : BaseCallback<Void>(Void::class.java) {
                override fun onResponse(result: ObjectResult<Void>) {
                    DialogHelper.dismissProgressDialog()
                    // Only a response that passes checkSuccess updates the table and closes the
                    // screen; a failure response or a network error only dismisses the progress
                    // dialog and leaves the list as it was.
                    if (Result.checkSuccess(mContext, result)) {
                        // Uses listSelect as it was when the request was sent, so each submitted
                        // user is updated locally with false.
                        for (id in listSelect) {
                            GroupRoomInvteDbDao.getInstance().updateGroupRoomIvnte(
                                intent.getStringExtra("roomJid"),
                                id,
                                coreManager.self.userId,
                                false
                            )
                        }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                }
            })
    }

    /**
     * Binds one GroupRoomInvte per cell: truncated name, avatar by fromUserId, and a check icon
     * chosen from isCheck.
     */
    class RoomApplyAdapter : BaseQuickAdapter<GroupRoomInvte, BaseViewHolder>(R.layout.adapter_room_member) {
        override fun convert(helper: BaseViewHolder?, friend: GroupRoomInvte?) {
            // Names longer than four characters keep the first four and gain "...", e.g.
            // "Alexander" shows as "Alex...".
            if (friend!!.fromName.length > 4) {
                helper?.setText(R.id.tv_nick_name, "${friend.fromName.substring(0, 4)}...")
            } else {
                helper?.setText(R.id.tv_nick_name, friend.fromName)
            }
            AvatarHelper.getInstance().displayAvatar(
                friend.fromUserId,
                helper?.getView<ImageView>(R.id.ri_image),
                false
            )


            if (friend.isCheck) {
                helper?.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select)
            } else {
                helper?.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select)
            }
        }
    }
}

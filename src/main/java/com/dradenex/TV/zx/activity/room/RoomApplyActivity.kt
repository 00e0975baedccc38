/*
 * Lists the group applications stored locally for the signed-in user, one row per group with its
 * name, avatar and count of member records. Tapping a row opens RoomMemberApplyActivity for that
 * group with request code 200. When that screen returns RESULT_OK, the list is rebuilt from the
 * database and a MessageEventMainTab carrying rb_tab_1 is posted on the default EventBus.
 */
package com.dradenex.TV.zx.activity.room

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.R
import com.dradenex.TV.bean.Friend
import com.dradenex.TV.call.MessageEventMainTab
import com.dradenex.TV.db.dao.FriendDao
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.view.HeadView
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.zx.util.GroupRoomInvte
import com.dradenex.TV.zx.util.GroupRoomInvteDbDao
import de.greenrobot.event.EventBus

class RoomApplyActivity : BaseActivity() {

    /**
     * Backing list for the rows; the click handler indexes into it by adapter position, so it must
     * stay the same list passed to setNewData.
     */
    var listGroups: List<GroupRoomInvte> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_apply)
        supportActionBar?.hide()
        findViewById<MergerStatus>(R.id.ms_title).setBackgroundResource(R.mipmap.me_top_bg)


        findViewById<TitleBar>(R.id.tb_title).apply {
            setTitle(getString(R.string.group_apply))
            setBackgroundColor(Color.TRANSPARENT)
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: View) {
                    finish()
                }

                override fun onTitleClick(titleBar: View) {}
                override fun onRightClick(titleBar: View) {}
            })
        }

        loadData()
    }

    private fun loadData() {
        // Rows are read for the current user's userId on every call, so calling this again picks
        // up any changes made by the member screen.
        listGroups = GroupRoomInvteDbDao.getInstance().getFollowGroups(coreManager.self.userId) as List<GroupRoomInvte>

        findViewById<RecyclerView>(R.id.rl_list).apply {
            layoutManager = LinearLayoutManager(this@RoomApplyActivity)
        }

        // Each call builds a fresh adapter and click listener, replacing the previous ones on the
        // RecyclerView.
        val adapter = RoomApplyAdapter()
        findViewById<RecyclerView>(R.id.rl_list).adapter = adapter
        adapter.setNewData(listGroups)
        // Open the member applications of the tapped group
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, RoomMemberApplyActivity::class.java)
            intent.putExtra("roomJid", listGroups[position].roomJid)
            intent.putExtra("fromUserId", listGroups[position].fromUserId)
            intent.putExtra("roomId", listGroups[position].roomId)
            // Request code 200 must match the check in onActivityResult, or the list won't
            // refresh.
            startActivityForResult(intent, 200)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK return from request 200 triggers a reload; a cancelled or back-pressed return
        // leaves the list unchanged.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            loadData()
            EventBus.getDefault().post(MessageEventMainTab(R.id.rb_tab_1));

        }

    }

    class RoomApplyAdapter : BaseQuickAdapter<GroupRoomInvte, BaseViewHolder>(R.layout.adapter_room_apply) {

        override fun convert(helper: BaseViewHolder?, item: GroupRoomInvte?) {
            // The group name comes from the Friend record keyed by roomJid under the current user;
            // if none exists, the nickname is set from null.
            var friend = FriendDao.getInstance().getFriend(CoreManager.getInstance(mContext).self.userId, item?.roomJid);
            helper?.setText(R.id.nickname_tv, friend?.getNickName())
            // The count shown is the number of stored records for this roomJid, queried each time
            // a row is bound.
            val members: List<GroupRoomInvte> = GroupRoomInvteDbDao.getInstance().getFollowGroupsMember(item?.roomJid) as List<GroupRoomInvte>
            // This temporary Friend only carries roomId and roomJid to the avatar helper, along
            // with an empty member list.
            val f = Friend();
            f.userId = item?.roomJid;
            f.roomId = item?.roomId;
            AvatarHelper.getInstance().displayRoomHeader(f.roomId, f.userId, helper?.getView<HeadView>(R.id.iv_image), ArrayList<String>())
            helper?.setText(R.id.num_tv, members.size.toString())

            // Hide the divider under the last item
            if( helper!=null && helper.layoutPosition == data.size-1){
                helper?.setVisible(R.id.v_line, false)
            }else{
                // Visibility must be reset because holders are recycled; with three rows, only
                // position 2 hides the line, and a reused holder would otherwise keep it hidden.
                helper?.setVisible(R.id.v_line, true)

            }


        }
    }
}

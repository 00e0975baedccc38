package com.dradenex.TV.zx.activity.official

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.MyApplication
import com.dradenex.TV.R
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.db.dao.FriendDao
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.ui.message.multi.RoomInfoActivity
import com.dradenex.TV.ui.message.multi.UpdateRoomNameActivity
import com.dradenex.TV.util.AsyncUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.video.ChatVideoPreviewActivity
import com.dradenex.TV.zx.bean.OfficeGroupMuc
import com.dradenex.TV.zx.fragment.FreeActiveListFragment
import com.dradenex.TV.zx.fragment.GroupAlbmuIndexFragment
import com.dradenex.TV.zx.fragment.GroupAlbumListFragment
import com.dradenex.TV.zx.fragment.GroupFileListFragment
import com.dradenex.TV.zx.fragment.GroupNoticeFragment
import com.dradenex.TV.zx.fragment.GroupVideoListFragment
import com.dradenex.TV.zx.util.GroupUtils
import com.dradenex.TV.zx.util.RoomResourcesDbDao
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult

import java.util.HashMap

import okhttp3.Call

class OfficialTotalActivity : BaseActivity(), OnClickListener {
    var isWg = false
    var roomId: String = ""
    var muGroup = MucRoom()
    private val menuFragment : MutableList<Fragment> = ArrayList()
    var myRoomId: String = ""
    var selectMenu = -1
    var role = -1
    var offic = OfficeGroupMuc()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_official_total)
        // A missing extra gives the literal text "null" here, not an empty string, because
        // toString() on a null String? returns "null".
        roomId = intent.getStringExtra("roomId").toString()
        getRoomMember(mContext, roomId)
        // role is still its initial -1 unless an earlier response set it, so this branch hides the
        // icon. The member response below shows or hides it again once the user's role is known.
        if (role == 1) {
            findViewById<View>(R.id.edit_group_name_iv).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.edit_group_name_iv).visibility = View.GONE
        }
        isWg = intent.getBooleanExtra("isWg", false)
        supportActionBar?.hide()
        findViewById<View>(R.id.edit_group_name_iv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Renaming needs businessinfo, because its name and id are passed along. A null
                // logo becomes "" first so the next screen always gets a non-null logo.
                if (muGroup != null && muGroup.businessinfo != null) {
                    if (muGroup.logo == null) {
                        muGroup.logo = ""
                    }
                    // Only a non-watching member with role 1 can open the rename screen. Everyone
                    // else taps with no effect.
                    if (!isWg) {
                        if (role == 1) {
                            UpdateRoomNameActivity.start(
                                this@OfficialTotalActivity,
                                roomId,
                                muGroup.name,
                                muGroup.logo,
                                muGroup.businessinfo.name,
                                muGroup.businessinfo.id
                            )
                        }
                    }

                }
            }
        })
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onTitleClick(v: View?) {}
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                toActivity()
            }
        })
        findViewById<View>(R.id.msh_left).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@OfficialTotalActivity, GroupHierarchyActivity::class.java)
                intent.putExtra("roomId", roomId)
                // Opens the hierarchy screen at index 0 and forwards isWg as "isWatch".
                intent.putExtra("index", 0)
                intent.putExtra("isWatch", isWg)
                startActivity(intent)
            }
        })
        findViewById<View>(R.id.tv_main).setOnClickListener(this)
        findViewById<View>(R.id.tv_fz).setOnClickListener(this)
        findViewById<View>(R.id.tv_zhiq).setOnClickListener(this)
        findViewById<View>(R.id.tv_zq).setOnClickListener(this)
        findViewById<View>(R.id.tv_style).setOnClickListener(this)
        findViewById<View>(R.id.rl_video).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, ChatVideoPreviewActivity::class.java)
                // Reads offic, which starts as a fresh OfficeGroupMuc and is filled from the
                // getData response.
                intent.putExtra("video_file_path", offic.news.information.url)
                mContext.startActivity(intent)
            }
        })
        findViewById<View>(R.id.tv_menu_notice).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Tapping the open tab again closes the panel. Moving selectMenu to -1 sends
                // showFragmentView into its reset branch.
                if (selectMenu == 0) {
                    selectMenu = -1
                    showFragmentView()
                } else {
                    setImagesTop(findViewById(R.id.tv_menu_notice), R.mipmap.img_select_notice)
                    setImagesTop(findViewById(R.id.tv_menu_activity), R.mipmap.new_activity_icon)
                    setImagesTop(findViewById(R.id.tv_menu_file), R.mipmap.new_file_icon)
                    setImagesTop(findViewById(R.id.tv_menu_video), R.mipmap.new_video_icon)
                    setImagesTop(findViewById(R.id.tv_menu_img), R.mipmap.new_imge_icon)
                    selectMenu = 0
                    showFragmentView()
                    // Clearing the badge takes two steps. The DAO call marks the notices read in
                    // storage, and n.noticeNumber = 0 only changes the object just loaded.
                    var n = RoomResourcesDbDao.getInstance()
                        .getUserNoticeNumber(roomId, coreManager.self.userId)
                    // With no stored count row, nothing is marked read, but the badge is still
                    // hidden below.
                    if (n != null) {
                        RoomResourcesDbDao.getInstance().markUserMessageUnReadNoticeNumber(roomId, coreManager.self.userId, true)
                        n.noticeNumber = 0
                    }
                    findViewById<TextView>(R.id.tv_menu_notice_number).visibility = View.GONE
                }
            }
        })
        findViewById<View>(R.id.tv_menu_activity).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (selectMenu == 1) {
                    selectMenu = -1
                    showFragmentView()
                } else {
                    setImagesTop(findViewById(R.id.tv_menu_notice), R.mipmap.new_notice_icon)
                    setImagesTop(
                        findViewById(R.id.tv_menu_activity),
                        R.mipmap.img_select_activity
                    )
                    setImagesTop(findViewById(R.id.tv_menu_file), R.mipmap.new_file_icon)
                    setImagesTop(findViewById(R.id.tv_menu_video), R.mipmap.new_video_icon)
                    setImagesTop(findViewById(R.id.tv_menu_img), R.mipmap.new_imge_icon)
                    selectMenu = 1
                    showFragmentView()
                    var n = RoomResourcesDbDao.getInstance().getUserNoticeNumber(
                        roomId, coreManager.self.userId
                    )
                    if (n != null) {
                        RoomResourcesDbDao.getInstance().markUserMessageUnActivityNumber(
                            roomId, coreManager.self.userId, true
                        )
                        n.activityNumber = 0
                    }
                    findViewById<TextView>(R.id.tv_activity_notice_number).visibility = View.GONE
                }
            }
        })
        findViewById<View>(R.id.tv_menu_file).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (selectMenu == 2) {
                    selectMenu = -1
                    showFragmentView()
                } else {
                    setImagesTop(findViewById(R.id.tv_menu_notice), R.mipmap.new_notice_icon)
                    setImagesTop(findViewById(R.id.tv_menu_activity), R.mipmap.new_activity_icon)
                    setImagesTop(findViewById(R.id.tv_menu_file), R.mipmap.img_select_file)
                    setImagesTop(findViewById(R.id.tv_menu_video), R.mipmap.new_video_icon)
                    setImagesTop(findViewById(R.id.tv_menu_img), R.mipmap.new_imge_icon)
                    selectMenu = 2
                    showFragmentView()
                    var n = RoomResourcesDbDao.getInstance().getUserNoticeNumber(
                        roomId, coreManager.self.userId
                    )
                    if (n != null) {
                        RoomResourcesDbDao.getInstance().markUserMessageUnReadFileNumber(
                            roomId,
                            coreManager.self.userId,
                            true
                        )
                        n.fileNumber = 0
                    }
                    findViewById<TextView>(R.id.tv_file_notice_number).visibility = View.GONE
                }
            }
        })
        findViewById<View>(R.id.tv_del).setOnClickListener(DeleteOfficeClickListener(this));
        findViewById<View>(R.id.tv_menu_video).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (selectMenu == 3) {
                    selectMenu = -1
                    showFragmentView()
                } else {
                    setImagesTop(findViewById(R.id.tv_menu_notice), R.mipmap.new_notice_icon)
                    setImagesTop(findViewById(R.id.tv_menu_activity), R.mipmap.new_activity_icon)
                    setImagesTop(findViewById(R.id.tv_menu_file), R.mipmap.new_file_icon)
                    setImagesTop(findViewById(R.id.tv_menu_video), R.mipmap.img_select_video)
                    setImagesTop(findViewById(R.id.tv_menu_img), R.mipmap.new_imge_icon)
                    selectMenu = 3
                    showFragmentView()
                    var n = RoomResourcesDbDao.getInstance().getUserNoticeNumber(
                        roomId, coreManager.self.userId
                    )
                    if (n != null) {
                        RoomResourcesDbDao.getInstance().markUserMessageUnReadVideoNumber(
                            roomId, coreManager.self.userId, true
                        )
                        n.videoNumber = 0
                    }
                    findViewById<TextView>(R.id.tv_video_notice_number).visibility = View.GONE
                }
            }
        })
        findViewById<View>(R.id.tv_menu_img).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (selectMenu == 4) {
                    selectMenu = -1
                    showFragmentView()
                } else {
                    setImagesTop(findViewById(R.id.tv_menu_notice), R.mipmap.new_notice_icon)
                    setImagesTop(findViewById(R.id.tv_menu_activity), R.mipmap.new_activity_icon)
                    setImagesTop(findViewById(R.id.tv_menu_file), R.mipmap.new_file_icon)
                    setImagesTop(findViewById(R.id.tv_menu_video), R.mipmap.new_video_icon)
                    setImagesTop(findViewById(R.id.tv_menu_img), R.mipmap.img_select_img)
                    selectMenu = 4
                    showFragmentView()
                    var n = RoomResourcesDbDao.getInstance().getUserNoticeNumber(
                        roomId, coreManager.self.userId
                    )
                    if (n != null) {
                        RoomResourcesDbDao.getInstance().markUserMessageUnReadImageNumber(
                            roomId, coreManager.self.userId, true
                        )
                        n.imageNumber = 0
                    }
                    findViewById<TextView>(R.id.tv_img_notice_number).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Only shows badges whose count is above zero and never hides one. Badges are hidden only when
     * their tab is tapped. Counts are looked up by muGroup.getId(), not by roomId.
     */
    fun getNumber() {
        var n = RoomResourcesDbDao.getInstance().getUserNoticeNumber(
            muGroup.getId(), coreManager.self.userId
        )
        if (n != null) {
            if (n.noticeNumber > 0) {
                findViewById<TextView>(R.id.tv_menu_notice_number).visibility = View.VISIBLE
                // For example, a noticeNumber of 3 shows the text "3".
                findViewById<TextView>(R.id.tv_menu_notice_number).text = "" + n.noticeNumber.toString()
            }
            if (n.imageNumber > 0) {
                findViewById<TextView>(R.id.tv_img_notice_number).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_notice_number).text = "" + n.imageNumber.toString()
            }
            if (n.fileNumber > 0) {
                findViewById<TextView>(R.id.tv_file_notice_number).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_file_notice_number).text = "" + n.fileNumber.toString()
            }
            if (n.videoNumber > 0) {
                findViewById<TextView>(R.id.tv_video_notice_number).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_video_notice_number).text = "" + n.videoNumber.toString()
            }
            if (n.activityNumber > 0) {
                findViewById<TextView>(R.id.tv_activity_notice_number).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_activity_notice_number).text =
                    "" + n.activityNumber.toString()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, including the first one right after onCreate, so the
        // room is fetched twice at start. getData can also run up to twice per resume, once here
        // and once from the callback.
        getRoomMember(this, roomId)
        getData()
    }

    fun getRoomMember(context: Context?, roomId: String) {
        try {
            val params: MutableMap<String, String> = HashMap()
            params["roomId"] = roomId
            // The token is read once per request from the given context's CoreManager and sent as
            // the access_token parameter along with roomId.
            val accessToken = CoreManager.getInstance(context).selfStatus.accessToken
            params["access_token"] = accessToken
            val callback = object : BaseCallback<MucRoom?>(
                MucRoom::class.java
            ) {
                override fun onResponse(result: ObjectResult<MucRoom?>) {
                    if (result.resultCode == 1 && result.data != null) {
                        val mucRoom = result.data
                        if (mucRoom != null) {
                            val members = mucRoom.members

                            var isFlag = false
                            if (members != null) {
                                var i=0
                                while (i < members.size) {
                                    // The current user is looked up through the application
                                    // context, not the context argument. Matching stops at the
                                    // first member with the same userId.
                                    if (members[i].userId == CoreManager.getInstance(MyApplication.getContext()).self.userId) {
                                        // Being found among the members overrides the isWg extra.
                                        // From then on, member-only branches such as renaming, the
                                        // album fragment choice and the extras passed to other
                                        // screens treat the user as a member.
                                        isWg = false
                                        role = members[i].role
                                        if (role != 1) {
                                            findViewById<View>(R.id.edit_group_name_iv).visibility =
                                                View.GONE
                                        } else {
                                            findViewById<View>(R.id.edit_group_name_iv).visibility =
                                                View.VISIBLE
                                        }
                                        isFlag = true
                                        break
                                    }
                                    i++
                                }

                            }

                            // SaveRoomMembersFunction runs only when the current user appears in the
                            // member list; watchers skip it.
                            if (isFlag) {
                                AsyncUtils.doAsync(
                                    this,
                                    SaveRoomMembersFunction(
                                        mucRoom
                                    )
                                )
                            }
                        }
                        // Reached only when resultCode is 1 with data. Errors also call getData,
                        // so totals refresh after a network failure, but not after a non-1 result
                        // code.
                        getData()
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showNetError(context)
                    getData()
                }
            }
            HttpUtils.get().url(CoreManager.getInstance(context).config.ROOM_GET)
                .params(params)
                .build()
                .execute(callback)
        } catch (e: Throwable) {
            throw e
        }
    }

    fun getData() {
        GroupUtils.getOfficeToal(this, roomId, ChangeTotalDataListener(this))
    }


    /**
     * Matching is exact and case-sensitive, so "MP4" falls to 9, as do null and any extension not
     * listed.
     */
    private fun getFileType(fileType: String?): Int {
        return when {
            fileType == "mp3" -> 2
            // mp4 and avi share code 3. Other shared codes are doc/docx → 6 and rar/zip → 7.
            fileType == "mp4" || fileType == "avi" -> 3
            fileType == "xls" -> 5
            fileType == "doc" || fileType == "docx" -> 6
            fileType == "ppt" -> 4
            fileType == "pdf" -> 10
            fileType == "apk" -> 11
            fileType == "txt" -> 8
            fileType == "rar" || fileType == "zip" -> 7
            else -> 9
        }
    }

    private fun showFragmentView() {
        // A negative selectMenu, or one past the fragments added so far, takes the else branch.
        // That collapses the panel and resets every tab icon instead of throwing.
        if (selectMenu >= 0 && menuFragment.size > selectMenu) {
            val layout = findViewById<View>(R.id.fl_menu) as FrameLayout
            layout.visibility = View.VISIBLE
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // Indexes into menuFragment by selectMenu, so the order of adds in initFragment must
            // match the tabs: 0 notice, 1 activity, 2 file, 3 video, 4 images.
            transaction.replace(R.id.fl_menu, menuFragment.get(selectMenu))
            // Allows the replace after onSaveInstanceState without an exception. The cost is that
            // the change may be lost if the activity state is restored.
            transaction.commitAllowingStateLoss()
        } else {
            selectMenu = -1
            val layout = findViewById<View>(R.id.fl_menu) as FrameLayout
            layout.visibility = View.GONE
            setImagesTop(findViewById(R.id.tv_menu_notice), R.mipmap.new_notice_icon)
            setImagesTop(findViewById(R.id.tv_menu_activity), R.mipmap.new_activity_icon)
            setImagesTop(findViewById(R.id.tv_menu_file), R.mipmap.new_file_icon)
            setImagesTop(findViewById(R.id.tv_menu_video), R.mipmap.new_video_icon)
            setImagesTop(findViewById(R.id.tv_menu_img), R.mipmap.new_imge_icon)
        }
    }

    private fun setImagesTop(textView: TextView, resId: Int): Unit {
        var drawableTop: Drawable = resources.getDrawable(resId)
        // setCompoundDrawables draws using the drawable's own bounds. Without this setBounds call
        // the icon has empty bounds and does not show.
        drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
        textView.setCompoundDrawables(null, drawableTop, null, null)
    }


    fun initFragment() {
        // isFriend is passed on only in watch mode, to GroupAlbumListFragment. Members get
        // GroupAlbmuIndexFragment, which does not take it.
        val userId = FriendDao.getInstance().getFriend(coreManager.self.userId, muGroup.jid)

        val isFriend = userId != null
        // Appends without clearing. If this runs again, indices 0–4 still point at the first five
        // fragments, built with the role and isWg of that first call.
        menuFragment.add(
            GroupNoticeFragment.newInstance(
                myRoomId, role, isWg
            )
        )
        menuFragment.add(
            FreeActiveListFragment.newInstance(
                myRoomId, -1, "", isWg, role
            )
        )
        menuFragment.add(
            GroupFileListFragment.newInstance(
                myRoomId, role, isWg
            )
        )
        menuFragment.add(
            GroupVideoListFragment.newInstance(
                myRoomId, isWg, role
            )
        )
        // The fifth tab (index 4) differs by mode: watchers get the album list, members the album
        // index.
        if (isWg) {
            menuFragment.add(
                GroupAlbumListFragment.newInstance(
                    myRoomId, isFriend, isWg, role
                )
            )
        } else {
            menuFragment.add(GroupAlbmuIndexFragment.newInstance(myRoomId, role))
        }
    }


    fun toActivity() {
        val intent = Intent(this, RoomInfoActivity::class.java)
        intent.putExtra("userId", muGroup.jid)
        intent.putExtra("roomId", roomId)
        // RoomInfoActivity receives isWg under the key "isWatch" and the room's jid as "userId".
        intent.putExtra("isQrq", true)
        intent.putExtra("isWatch", isWg)
        startActivity(intent)
    }


    /**
     * 官方统一点击事件
     */
    override fun onClick(view: View) {
        // One intent is shared by every button, but tv_style never launches it. It goes through
        // GroupUtils.getCorporateStyle instead.
        val addInfoIntent = Intent(this, GroupHierarchySeacherActivity::class.java)
        when (view.getId()) {
            // tv_main, tv_fz, tv_zhiq and tv_zq open the same search screen and differ only in
            // groupType: 1, 2, 3 and 4.
            R.id.tv_fz -> {
                addInfoIntent.putExtra("groupType", 2)
                addInfoIntent.putExtra("roomId", roomId)
                // Passes the title text as currently displayed, so it is whatever tv_name shows at
                // tap time.
                addInfoIntent.putExtra("name", findViewById<TextView>(R.id.tv_name).text.toString())
                addInfoIntent.putExtra("isWg", isWg)
                ActivityUtils.startActivity(addInfoIntent)
            }
            R.id.tv_main -> {
                addInfoIntent.putExtra("groupType", 1)
                addInfoIntent.putExtra("roomId", roomId)
                addInfoIntent.putExtra("name", findViewById<TextView>(R.id.tv_name).text.toString())
                addInfoIntent.putExtra("isWg", isWg)
                ActivityUtils.startActivity(addInfoIntent)
            }

            R.id.tv_style -> {
                GroupUtils.getCorporateStyle(this, roomId, muGroup.officialGroupId)
            }
            R.id.tv_zhiq -> {
                addInfoIntent.putExtra("groupType", 3)
                addInfoIntent.putExtra("roomId", roomId)
                addInfoIntent.putExtra("name", findViewById<TextView>(R.id.tv_name).text.toString())
                addInfoIntent.putExtra("isWg", isWg)
                ActivityUtils.startActivity(addInfoIntent)
            }
            R.id.tv_zq -> {
                addInfoIntent.putExtra("groupType", 4)
                addInfoIntent.putExtra("roomId", roomId)
                addInfoIntent.putExtra("name", findViewById<TextView>(R.id.tv_name).text.toString())
                addInfoIntent.putExtra("isWg", isWg)
                ActivityUtils.startActivity(addInfoIntent)
            }
        }
    }
}

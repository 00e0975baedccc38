/*
 * Shows the members of a MucRoom, passed in through the intent, as a five-column grid. Tapping a
 * member opens a one-to-one chat with them, after first sending a follow request when they are not
 * yet in the local friend table. A strip of five menu tabs swaps room resource fragments into one
 * shared container. selectMenu is the shared state: -1 hides the container, and 0 to 4 index
 * menuFragment and choose which tab icon is highlighted. onCreate must call initFragment before
 * showEvent, so the list is filled before any tab can index into it.
 */
package com.dradenex.TV.zx.activity.official

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dradenex.TV.MyApplication
import com.dradenex.TV.R
import com.dradenex.TV.bean.AddAttentionResult
import com.dradenex.TV.bean.AttentionUser
import com.dradenex.TV.bean.Friend
import com.dradenex.TV.bean.User
import com.dradenex.TV.bean.message.ChatMessage
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.bean.message.MucRoomMember
import com.dradenex.TV.bean.message.NewFriendMessage
import com.dradenex.TV.broadcast.CardcastUiUpdateUtil
import com.dradenex.TV.db.dao.ChatMessageDao
import com.dradenex.TV.db.dao.FriendDao
import com.dradenex.TV.db.dao.NewFriendDao
import com.dradenex.TV.db.dao.RoomMemberDao
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.sp.TableVersionSp
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.message.ChatActivity
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.MergerStatus
import com.dradenex.TV.view.SkinImageView
import com.dradenex.TV.zx.fragment.FreeActiveListFragment
import com.dradenex.TV.zx.fragment.GroupAlbumListFragment
import com.dradenex.TV.zx.fragment.GroupFileListFragment
import com.dradenex.TV.zx.fragment.GroupNoticeFragment
import com.dradenex.TV.zx.fragment.GroupVideoListFragment
import com.dradenex.TV.zx.util.RoomResourcesDbDao
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import okhttp3.Call

/**
 * 客服管理
 */
class CustomerServiceChatActivity : BaseActivity() {

    /**
     * Title views looked up in onCreate after setContentView; nullable only because they are
     * assigned there rather than at construction.
     */
    var mTitleTv: TextView? = null
    var iv_title_left: ImageView? = null

    /**
     * Read from the "type" extra, defaulting to 0. Only 0 and 1 change anything: they pick the
     * title text in onCreate and the tag icon in CustomerAdapter. Any other value sets neither.
     */
    var type: Int = 0

    /**
     * Created lazily with no data. onCreate binds it to the RecyclerView and then fills it with
     * the room's members through setNewData.
     */
    private val customerAdapter by lazy {
        CustomerAdapter(null)
    }

    /**
     * Only read, by initFragment, which forwards it to every menu fragment; this class never
     * changes it from false.
     */
    var isWg: Boolean = false

    /**
     * After onCreate this refers to the same object as custom; initFragment uses its jid for the
     * friend lookup.
     */
    var muGroup: MucRoom = MucRoom()

    /**
     * Filled by initFragment in tab order: 0 notice, 1 activity, 2 file, 3 video, 4 album.
     * selectMenu indexes it directly, so the tab handlers in showEvent depend on this order.
     */
    private val menuFragment = ArrayList<Fragment>()

    /**
     * Room id handed to each menu fragment; onCreate gives it the same value as roomId.
     */
    var myRoomId: String = ""

    //功能菜单默认项
    var selectMenu: Int = -1

    /**
     * Room id used as the key when clearing unread counts in showEvent.
     */
    var roomId: String = ""
    /**
     * Room read from the "custom" extra; if the extra is absent it stays a default MucRoom.
     */
    var custom: MucRoom = MucRoom()

    /**
     * Scratch target filled with the tapped member's id and nickname before doAddAttention runs.
     * doSayHello and the type 2/4 branch read the recipient from here, so it must be set first.
     */
    var mUser = User()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service_chat)
        supportActionBar?.hide()
        mTitleTv = findViewById(R.id.tv_title_center)
        iv_title_left = findViewById(R.id.iv_title_left)
        val msgTitle = findViewById<LinearLayout>(R.id.message_title)
        msgTitle.visibility = View.VISIBLE
        // The cast assumes the extra is a MucRoom; any other Serializable would throw
        // ClassCastException here.
        intent.getSerializableExtra("custom")?.let { custom = it as MucRoom }
        muGroup = custom
        type = intent.getIntExtra("type", 0)
        roomId = custom.id
        myRoomId = custom.id
        val title = findViewById<MergerStatus>(R.id.ms_title)
        title.setBackgroundResource(R.mipmap.me_top_bg)
        // Type 0 shows the string resource title and type 1 a fixed text; other types keep the
        // layout's text.
        if (type == 0) {
            mTitleTv!!.text = getString(R.string.customer_service_chat)
        } else if (type == 1) {
            mTitleTv!!.text = "销售"
        }
        iv_title_left!!.setOnClickListener {
            finish()
        }

        val titleBar = findViewById<TitleBar>(R.id.tb_title)
        titleBar.setLeftIcon(R.mipmap.return_icon)
        // isMain becomes true when the current user appears among the locally stored members of
        // custom.officialGroupId.
        val groupMemberList = RoomMemberDao.getInstance().getRoomMember(custom.officialGroupId)
        var isMain = false
        for (member in groupMemberList) {
            if (member.userId.equals(coreManager.self.userId)) {
                isMain = true
                break
            }
        }
        // isCjs is the same check against the room's own member list, skipped when that list is
        // null.
        var isCjs = false
        if (custom.members != null) {
            for (member in custom.members) {
                if (member.userId.equals(coreManager.self.userId)) {
                    isCjs = true
                    break
                }
            }
        }
        // The right icon only appears for users who passed one of the two membership checks above.
        if (isMain || isCjs) {
            titleBar.rightIcon = resources.getDrawable(R.mipmap.group_more)
        }

        val customerServiceRv = findViewById<RecyclerView>(R.id.rlv_list)
        // Five columns, so for example twelve members fill three rows (5, 5, 2).
        customerServiceRv.layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rlv_list).adapter = customerAdapter
        customerAdapter.setNewData(custom.members)
        // The title bar's left click and iv_title_left both close the screen.
        findViewById<TitleBar>(R.id.tb_title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {

            }
        })

        //右上角设置按钮
        findViewById<SkinImageView>(R.id.iv_title_right).setOnClickListener {
            // Opens the settings screen with the room, the type and isMain; isMain here reflects
            // only the official-group check, not isCjs.
            val intent = Intent(mContext, CustomServiceSettingActivity::class.java)
            intent.putExtra("custom", custom)
            intent.putExtra("isMain", isMain)
            intent.putExtra("type", type)
            startActivity(intent)
        }

        findViewById<SkinImageView>(R.id.tv_group_cjs).setOnClickListener {

            // ActivityUtils finishes every open instance of each given class, closing this screen
            // and GroupHierarchyActivity together.
            ActivityUtils.finishActivity(CustomerServiceChatActivity::class.java)
            ActivityUtils.finishActivity(GroupHierarchyActivity::class.java)
        }


        // mUser is updated before branching because the add-attention path reads it as the target
        // user.
        customerAdapter.setOnItemClickListener { _, _, position ->
            val dao = FriendDao.getInstance()
            val friend = dao.getFriend(
                coreManager.self.userId,
                customerAdapter.data[position].userId
            )
            mUser.userId = customerAdapter.data[position].userId
            mUser.nickName = customerAdapter.data[position].nickName

            // No local friend row means a follow request goes out first; an existing row opens
            // ChatActivity straight away.
            if (friend == null) {
                doAddAttention(customerAdapter.data[position])
            } else {
                val intent1 = Intent(this, ChatActivity::class.java)
                intent1.putExtra("friend", friend)
                startActivity(intent1)
            }
        }

        // initFragment must run before showEvent, since a tab tap calls showFragmentView, which
        // indexes menuFragment.
        initFragment()
        showEvent()

        findViewById<ImageView>(R.id.iv_dj).setImageResource(R.mipmap.group_cj_ls)
    }

    /**
     * 显示点击菜单的视图
     */
    private fun showFragmentView() {
        // A selection from 0 to 4 shows the container and replaces whatever fragment it held.
        // commitAllowingStateLoss lets the transaction run even after the state has been saved,
        // though the change may then be lost if the state is restored.
        if (selectMenu >= 0) {
            findViewById<FrameLayout>(R.id.fl_menu).visibility = View.VISIBLE
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_menu, menuFragment[selectMenu]).commitAllowingStateLoss()
        } else {
            // Any negative value is normalised to -1; the container is hidden and all five tabs
            // return to their unselected icons.
            selectMenu = -1
            findViewById<FrameLayout>(R.id.fl_menu).visibility = View.GONE
            findViewById<TextView>(R.id.tv_menu_notice).setImagesTop(R.mipmap.new_notice_icon)
            findViewById<TextView>(R.id.tv_menu_activity).setImagesTop(R.mipmap.new_activity_icon)
            findViewById<TextView>(R.id.tv_menu_file).setImagesTop(R.mipmap.new_file_icon)
            findViewById<TextView>(R.id.tv_menu_video).setImagesTop(R.mipmap.new_video_icon)
            findViewById<TextView>(R.id.tv_menu_img).setImagesTop(R.mipmap.new_imge_icon)
        }
    }

    /**
     * setCompoundDrawables draws nothing useful without bounds, so the drawable is first given its
     * minimum size before it is placed above the text.
     */
    private fun TextView.setImagesTop(resourceId: Int) {
        val icon = this@CustomerServiceChatActivity.resources.getDrawable(resourceId)
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        this.setCompoundDrawables(null, icon, null, null)
    }

    /**
     * Appends the five fragments on each call, so a second call would grow the list to ten while
     * indices 0 to 4 still point at the first set. isFriend tells whether the room's jid exists in
     * the current user's friend table; only the album fragment receives it.
     */
    fun initFragment() {
        val mFriend = FriendDao.getInstance().getFriend(coreManager.self.userId, muGroup.jid)
        val isFriend = mFriend != null

        menuFragment.add(GroupNoticeFragment.newInstance(myRoomId, 3, isWg))
        menuFragment.add(FreeActiveListFragment.newInstance(myRoomId, 1, "", isWg, 3))
        menuFragment.add(GroupFileListFragment.newInstance(myRoomId, 3, isWg))
        menuFragment.add(GroupVideoListFragment.newInstance(myRoomId, isWg, 3))
        menuFragment.add(GroupAlbumListFragment.newInstance(myRoomId, isFriend, isWg, 3))

    }

    /**
     * All five tab listeners follow one pattern. Tapping the selected tab collapses it to -1.
     * Tapping another tab highlights it, resets the other four icons, shows its fragment and
     * clears that tab's unread count. Example: with selectMenu 2, tapping notice sets 0 and
     * replaces the file fragment; tapping notice again sets -1 and hides the container.
     */
    private fun showEvent() {
        findViewById<TextView>(R.id.tv_menu_notice).setOnClickListener {
            if (selectMenu == 0) {
                selectMenu = -1
                showFragmentView()
            } else {
                findViewById<TextView>(R.id.tv_menu_notice).setImagesTop(R.mipmap.img_select_notice)
                findViewById<TextView>(R.id.tv_menu_activity).setImagesTop(R.mipmap.new_activity_icon)
                findViewById<TextView>(R.id.tv_menu_file).setImagesTop(R.mipmap.new_file_icon)
                findViewById<TextView>(R.id.tv_menu_video).setImagesTop(R.mipmap.new_video_icon)
                findViewById<TextView>(R.id.tv_menu_img).setImagesTop(R.mipmap.new_imge_icon)
                selectMenu = 0
                showFragmentView()
                //设置公告的未读消息数量置为0
                val dao = RoomResourcesDbDao.getInstance()
                // The unread record is keyed by room and current user. When none exists nothing is
                // written, but the badge below is still hidden.
                val userResource = dao.getUserNoticeNumber(roomId, coreManager.self.userId)
                if (userResource != null) {
                    dao.markUserMessageUnReadNoticeNumber(roomId, coreManager.self.userId, true)
                    // Zeroes the count on the loaded object as well as through the DAO call above.
                    userResource.noticeNumber = 0
                }
                findViewById<TextView>(R.id.tv_menu_notice_number).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_menu_activity).setOnClickListener {
            if (selectMenu == 1) {
                selectMenu = -1
                showFragmentView()
            } else {
                findViewById<TextView>(R.id.tv_menu_notice).setImagesTop(R.mipmap.new_notice_icon)
                findViewById<TextView>(R.id.tv_menu_activity).setImagesTop(R.mipmap.img_select_activity)
                findViewById<TextView>(R.id.tv_menu_file).setImagesTop(R.mipmap.new_file_icon)
                findViewById<TextView>(R.id.tv_menu_video).setImagesTop(R.mipmap.new_video_icon)
                findViewById<TextView>(R.id.tv_menu_img).setImagesTop(R.mipmap.new_imge_icon)
                selectMenu = 1
                showFragmentView()
                //设置活动的未读消息数量置为0
                val dao = RoomResourcesDbDao.getInstance()
                // Same lookup as the notice tab; only the marking call and the zeroed field
                // differ, here the activity count.
                val userResource = dao.getUserNoticeNumber(
                    roomId,
                    coreManager.self.userId
                )
                if (userResource != null) {
                    dao.markUserMessageUnActivityNumber(roomId, coreManager.self.userId, true)
                    userResource.activityNumber = 0
                }
                findViewById<TextView>(R.id.tv_activity_notice_number).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_menu_file).setOnClickListener {
            if (selectMenu == 2) {
                selectMenu = -1
                showFragmentView()
            } else {
                findViewById<TextView>(R.id.tv_menu_notice).setImagesTop(R.mipmap.new_notice_icon)
                findViewById<TextView>(R.id.tv_menu_activity).setImagesTop(R.mipmap.new_activity_icon)
                findViewById<TextView>(R.id.tv_menu_file).setImagesTop(R.mipmap.img_select_file)
                findViewById<TextView>(R.id.tv_menu_video).setImagesTop(R.mipmap.new_video_icon)
                findViewById<TextView>(R.id.tv_menu_img).setImagesTop(R.mipmap.new_imge_icon)
                selectMenu = 2
                showFragmentView()
                //设置文件的未读消息数量置为0
                val dao = RoomResourcesDbDao.getInstance()
                // File tab: clears the file count through its own marking call.
                val userResource = dao.getUserNoticeNumber(roomId, coreManager.self.userId)
                if (userResource != null) {
                    dao.markUserMessageUnReadFileNumber(roomId, coreManager.self.userId, true)
                    userResource.fileNumber = 0
                }
                findViewById<TextView>(R.id.tv_file_notice_number).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_menu_video).setOnClickListener {
            if (selectMenu == 3) {
                selectMenu = -1
                showFragmentView()
            } else {
                findViewById<TextView>(R.id.tv_menu_notice).setImagesTop(R.mipmap.new_notice_icon)
                findViewById<TextView>(R.id.tv_menu_activity).setImagesTop(R.mipmap.new_activity_icon)
                findViewById<TextView>(R.id.tv_menu_file).setImagesTop(R.mipmap.new_file_icon)
                findViewById<TextView>(R.id.tv_menu_video).setImagesTop(R.mipmap.img_select_video)
                findViewById<TextView>(R.id.tv_menu_img).setImagesTop(R.mipmap.new_imge_icon)
                selectMenu = 3
                showFragmentView()
                //设置视频的未读消息数量置为0
                val dao = RoomResourcesDbDao.getInstance()
                // Video tab: clears the video count.
                val userResource = dao.getUserNoticeNumber(roomId, coreManager.self.userId)
                if (userResource != null) {
                    dao.markUserMessageUnReadVideoNumber(roomId, coreManager.self.userId, true)
                    userResource.videoNumber = 0
                }
                findViewById<TextView>(R.id.tv_video_notice_number).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_menu_img).setOnClickListener {
            if (selectMenu == 4) {
                selectMenu = -1
                showFragmentView()
            } else {
                findViewById<TextView>(R.id.tv_menu_notice).setImagesTop(R.mipmap.new_notice_icon)
                findViewById<TextView>(R.id.tv_menu_activity).setImagesTop(R.mipmap.new_activity_icon)
                findViewById<TextView>(R.id.tv_menu_file).setImagesTop(R.mipmap.new_file_icon)
                findViewById<TextView>(R.id.tv_menu_video).setImagesTop(R.mipmap.new_video_icon)
                findViewById<TextView>(R.id.tv_menu_img).setImagesTop(R.mipmap.img_select_img)
                selectMenu = 4
                showFragmentView()
                //设置图片的未读消息数量置为0
                val dao = RoomResourcesDbDao.getInstance()
                // Image tab: clears the image count, matching the album fragment at index 4.
                val userResource = dao.getUserNoticeNumber(roomId, coreManager.self.userId)
                if (userResource != null) {
                    dao.markUserMessageUnReadImageNumber(roomId, coreManager.self.userId, true)
                    userResource.imageNumber = 0
                }
                findViewById<TextView>(R.id.tv_img_notice_number).visibility = View.GONE
            }
        }
    }

    /**
     * Sends the follow request as a GET carrying the access token, the member's id and fromAddType
     * "5". The progress dialog shown here is dismissed in both callbacks.
     */
    private fun doAddAttention(mucroom: MucRoomMember) {
        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["toUserId"] = mucroom.userId
        params["fromAddType"] = "5"
        DialogHelper.showDefaulteMessageProgressDialog(this)

        HttpUtils.get().url(coreManager.config.FRIENDS_ATTENTION_ADD)
            .params(params)
            .build()
            .execute(object : BaseCallback<AddAttentionResult>(AddAttentionResult::class.java) {

                override fun onResponse(result: ObjectResult<AddAttentionResult>) {
                    DialogHelper.dismissProgressDialog()

                    // Only resultCode 1 with data goes further; any other response just closes the
                    // dialog.
                    if (result.resultCode == 1 && result.data != null) {
                        val data = result.data
                        if (data != null) {
                            // Types 1 and 3 only send the greeting and do not open a chat. Types 2
                            // and 4 record the request and open a chat. Type 5 shows a failure
                            // toast, and any other type does nothing.
                            if (data.type == 1) {
                                doSayHello(getString(R.string.hello))
                            } else if (data.type == 3) {
                                doSayHello(getString(R.string.hello))
                            } else if (data.type == 2 || data.type == 4) {
                                // Builds a new-friend message with code 508 addressed to mUser,
                                // stores it locally and then sends it.
                                val msg = NewFriendMessage.createWillSendMessage(
                                    coreManager.self,
                                    508,
                                    null,
                                    mUser
                                )
                                NewFriendDao.getInstance().createOrUpdateNewFriend(msg)
                                coreManager.sendNewFriendMessage(mUser.userId, msg)
                                val chatMessage = ChatMessage()
                                // The preview text is the add_friends string, a colon and the
                                // member's nickname, for example "<add_friends>:Alice". It is
                                // stored as the last message under the fixed id "10001".
                                chatMessage.content =
                                    "${getString(R.string.add_friends).toString()}:${mucroom.nickName}"
                                chatMessage.timeSend = TimeUtils.sk_time_current_time()
                                FriendDao.getInstance()
                                    .updateLastChatMessage(
                                        coreManager.self.userId,
                                        "10001",
                                        chatMessage
                                    )

                                NewFriendDao.getInstance().changeNewFriendState(
                                    mucroom.userId,
                                    22
                                )
                                CardcastUiUpdateUtil.broadcastUpdateUi(mContext)

                                // The friend table is checked again. If the member is still
                                // absent, loadOthersInfoFromNet builds the row and opens the chat;
                                // otherwise the chat opens directly.
                                val dao = FriendDao.getInstance()
                                val friend = dao.getFriend(
                                    coreManager.self.userId,
                                    mucroom.userId
                                )

                                if (friend == null) {
                                    loadOthersInfoFromNet(mucroom.userId)
                                } else {
                                    val intent1 = Intent(this@CustomerServiceChatActivity, ChatActivity::class.java)
                                    intent1.putExtra("friend", friend)
                                    startActivity(intent1)
                                }
                            } else if (data.type == 5) {
                                ToastUtil.showToast(mContext, R.string.add_attention_failed)
                            }
                        }
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showErrorNet(mContext)
                }
            })
    }

    /**
     * Fetches the user from USER_GET_URL and builds a local Friend from the nested friends record
     * of the response. It saves that Friend and opens ChatActivity with it.
     */
    private fun loadOthersInfoFromNet(mUserId: String) {

        val params = HashMap<String, String>()
        params["access_token"] = coreManager.selfStatus.accessToken
        params["userId"] = mUserId

        HttpUtils.get().url(coreManager.config.USER_GET_URL)
            .params(params)
            .build()
            .execute(object : BaseCallback<User>(User::class.java) {

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showNetError(mContext)
                }

                override fun onResponse(result: ObjectResult<User>?) {
                    val mFriend = Friend()
                    val friends: AttentionUser? = result?.data?.friends
                    mFriend.ownerId = friends?.userId
                    mFriend.userId = friends?.toUserId
                    mFriend.nickName = friends?.toNickName
                    mFriend.remarkName = friends?.remarkName
                    mFriend.describe = friends?.describe
                    mFriend.timeCreate = friends!!.createTime
                    mFriend.timeSend = TimeUtils.sk_time_current_time()
                    mFriend.roomFlag = 0
                    mFriend.companyId = friends.companyId

                    // A nonzero blacklist value forces status -1; otherwise the server's status is
                    // copied. Example: blacklist 1 with status 2 stores -1.
                    mFriend.status =
                        if (friends.blacklist == 0) friends.status else -1
                    // Stamps the row with the friend-table version stored for the current user.
                    mFriend.version = TableVersionSp.getInstance(MyApplication.getInstance())
                        .getFriendTableVersion(this@CustomerServiceChatActivity.coreManager.self.userId)


                    // The row is saved before the same object is passed to ChatActivity as the
                    // "friend" extra.
                    FriendDao.getInstance().createOrUpdateFriend(mFriend)

                    val intent1 =
                        Intent(this@CustomerServiceChatActivity, ChatActivity::class.java)
                    intent1.putExtra("friend", mFriend as Serializable)
                    startActivity(intent1)
                }
            })
    }

    /**
     * 打招呼
     */
    private fun doSayHello(hello: String) {
        // Falls back to the hey_hello string only when the given text is empty.
        val greeting = if (TextUtils.isEmpty(hello)) getString(R.string.hey_hello) else hello

        // Builds a new-friend message with code 500 and a fixed note for mUser, stores it locally
        // and sends it.
        val msg = NewFriendMessage.createWillSendMessage(
            coreManager.self, 500,
            "通过其它方式添加", mUser
        )
        // 本地插入一条消息
        NewFriendDao.getInstance().createOrUpdateNewFriend(msg)
        coreManager.sendNewFriendMessage(mUser.userId, msg)

        // 发送给好友打招呼的消息
        val packetId = msg.packetId
        val chatMessage = ChatMessage()
        chatMessage.fromUserId = coreManager.self.userId
        chatMessage.fromUserName = coreManager.self.nickName
        chatMessage.content = greeting
        chatMessage.type = 1
        chatMessage.isMySend = true
        chatMessage.isSendRead = true
        chatMessage.messageState = 1
        chatMessage.packetId = packetId
        chatMessage.timeSend = TimeUtils.sk_time_current_time()
        // The greeting is only saved locally, in the conversation keyed by the message's ownerId
        // and userId; the network send above carries the new-friend message.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(msg.ownerId, msg.userId, chatMessage)
    }

    /**
     * Inner class so convert can read the activity's type when picking the tag icon.
     */
    inner class CustomerAdapter(data: List<MucRoomMember>?) :
        BaseQuickAdapter<MucRoomMember, BaseViewHolder>(
            R.layout.adapter_customer_service_chat,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: MucRoomMember?) {
            Log.e("******", "${item?.name}    ${item?.nickName}")
            helper.setText(R.id.tv_nick_name, item?.nickname)

            // Type 0 and type 1 each set their own tag background; other types leave the tag
            // untouched.
            when (this@CustomerServiceChatActivity.type) {
                0 -> {
                    helper.getView<ImageView>(R.id.iv_name_tag).setBackgroundResource(R.mipmap.icon_kefu)
                }
                1 -> {
                    helper.getView<ImageView>(R.id.iv_name_tag)
                        .setBackgroundResource(R.mipmap.icon_xiaoshou)
                }
            }
        }
    }

}

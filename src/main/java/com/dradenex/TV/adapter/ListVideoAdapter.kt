/*
 * Shows a feed of video posts in a RecyclerView and plays them through one shared AliListPlayer
 * that holds every post's firstVideo URL, using the URL itself as its uid. onBindViewHolder fills
 * the text, counts and avatar for every item. Only for the item at video_index does it go further:
 * it wires click handlers, moves the player to that post's URL, swaps in player listeners bound to
 * that holder, and gives the player that holder's TextureView surface. setData and addData keep
 * the player's URL list in the same order as lis. Follow, praise, comment and collect calls each
 * change the PublicMessage in place and then refresh the views. The host must call setvideoIndex
 * before the current item binds, and must forward onPause, onResume, onStop and onDestroy from its
 * lifecycle.
 */
package com.dradenex.TV.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dradenex.TV.MyApplication
import com.dradenex.TV.R
import com.dradenex.TV.bean.FollowOrFansBean
import com.dradenex.TV.bean.circle.CollectBean
import com.dradenex.TV.bean.circle.Comment
import com.dradenex.TV.bean.circle.PublicMessage
import com.dradenex.TV.bean.event.EventComitUpdate
import com.dradenex.TV.bean.event.EventPraiseUpdate
import com.dradenex.TV.bean.message.ChatMessage
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.broadcast.MucgroupUpdateUtil
import com.dradenex.TV.db.dao.ChatMessageDao
import com.dradenex.TV.helper.AvatarHelper
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.ui.base.BaseActivity
import com.dradenex.TV.ui.base.CoreManager
import com.dradenex.TV.ui.circle.UserProfileActivity
import com.dradenex.TV.ui.groupchat.GroupListActivity
import com.dradenex.TV.ui.message.InstantMessageActivity
import com.dradenex.TV.ui.message.MucChatActivity
import com.dradenex.TV.ui.trill.MarqueeTextViewNew
import com.dradenex.TV.ui.trill.TrillCommDialog
import com.dradenex.TV.ui.xrce.Xpreprogressbar
import com.dradenex.TV.util.DisplayUtil
import com.dradenex.TV.util.TimeUtils
import com.dradenex.TV.util.ToastUtil
import com.dradenex.TV.view.ShareAndSaveVideoDialog
import com.dradenex.TV.view.likeView.LikeAnimationView
import com.xuan.xuanhttplibrary.okhttp.HttpUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import com.xuan.xuanhttplibrary.okhttp.result.Result

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import okhttp3.Call

class ListVideoAdapter(context: Context, list: ArrayList<PublicMessage>) :
    RecyclerView.Adapter<ListVideoAdapter.ViewHolder>() {
    /**
     * Uses the external storage root when the state is MEDIA_MOUNTED, compared without regard to
     * case, and falls back to a fixed mount path otherwise; the paths below are built from it.
     */
    private val SAVE_PIC_PATH = if (Environment.getExternalStorageState()
            .equals(Environment.MEDIA_MOUNTED, ignoreCase = true)
    ) {
        Environment.getExternalStorageDirectory().absolutePath
    } else {
        "/mnt/sdcard"
    }//保存到SD卡
    private val SAVE_REAL_PATH =
        SAVE_PIC_PATH + "/yeahgo/savePic"//保存的确切位置
    /**
     * Set as the player's cache directory in init, so it has to be resolved before the init block
     * runs; declaration order guarantees this.
     */
    val SAVE_VIDEO_CACHE =
        SAVE_PIC_PATH + "/yeahgo/video" //拍照录制 图片 视频 临时
    private val SD_PATH = "/sdcard/DCIM/"
    /**
     * Assigned in init and force-unwrapped throughout. Several methods cast it to BaseActivity or
     * Activity, so the context passed in must be one.
     */
    var con: Context? = null
    /**
     * Holds the same list object passed to the constructor, not a copy; setData and addData change
     * its contents in place.
     */
    var lis: ArrayList<PublicMessage>? = null
    /**
     * Created once in init and shared by every holder. Which item plays depends only on
     * moveTo(uid) in onBindViewHolder.
     */
    private var aliyunVodPlayer: AliListPlayer? = null
    private var cdAnimation: Animation? = null
    var shareAndSaveVideoDialog: ShareAndSaveVideoDialog?=null
    /**
     * Position of the item that should play. The second half of onBindViewHolder and the render
     * and texture callbacks compare their position against it. It defaults to 0, so the first item
     * plays until setvideoIndex is called.
     */
    private var video_index = 0
    /**
     * The Surface currently given to the player, and the texture it wraps. Keeping both lets
     * attachSurface skip rebuilding the surface for the same texture, and lets the destroy
     * callback detach only the texture the player is actually using.
     */
    private var playerSurface: Surface? = null
    private var playerTexture: SurfaceTexture? = null

    /**
     * Clears the player's URL list and adds every new post's firstVideo as both URL and uid, so
     * moveTo(firstVideo) can find it later. After that it swaps the adapter's list contents and
     * redraws every item.
     */
    fun setData(list: ArrayList<PublicMessage>){
        aliyunVodPlayer?.clear()
        for(i in list){
            aliyunVodPlayer?.addUrl(i.firstVideo, i.firstVideo)
        }
        lis?.clear()
        lis?.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * Appends to both the player and lis in the same order, so later moveTo calls can find the new
     * URLs. Nothing already in either list is touched.
     */
    fun addData(list: ArrayList<PublicMessage>){
        for(i in list){
            aliyunVodPlayer?.addUrl(i.firstVideo, i.firstVideo)
        }
        lis?.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * Only stores the index; it does not notify the adapter. The item at p gets its full binding
     * only when it is bound or rebound after this call.
     */
    fun setvideoIndex(p:Int){
        video_index = p
    }
    /**
     * Returns null only when lis is null. An index outside 0 until size throws from ArrayList.get.
     */
    fun getData(p:Int):PublicMessage?{
        return lis?.get(p)
    }
    /**
     * The order here matters. Cache settings and URLs are given to the player before prepare(),
     * autoplay is turned off, and the prepared listener then calls start(), so playback begins
     * once preparing has finished.
     */
    init {
        con = context
        lis = list
        aliyunVodPlayer = AliPlayerFactory.createAliListPlayer(context)
        val cacheConfig = CacheConfig()
        //开启缓存功能
        cacheConfig.mEnable = true
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 100
        //缓存目录的位置（必须要有SDCard读写权限）
        cacheConfig.mDir = SAVE_VIDEO_CACHE
        //缓存目录的最大容量，单位是MB。
        cacheConfig.mMaxSizeMB = 500
        //设置缓存配置给到播放器
        aliyunVodPlayer?.setCacheConfig(cacheConfig)
        aliyunVodPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        aliyunVodPlayer?.setLoop(true)

        // lis was just assigned from the non-null list parameter, so the !! cannot fail here.
        for (info in lis!!) {
            aliyunVodPlayer?.addUrl(info.firstVideo, info.firstVideo)
        }
        // The config is read, changed and written back, so that stopping clears the last frame
        // instead of leaving it on the texture.
        val playerConfig: PlayerConfig? = aliyunVodPlayer?.config
        playerConfig?.mClearFrameWhenStop = true
        aliyunVodPlayer?.setConfig(playerConfig)
        aliyunVodPlayer?.setAutoPlay(false)
        //提前缓存几个视频
        aliyunVodPlayer?.setPreloadCount(15)
        aliyunVodPlayer?.prepare()

        aliyunVodPlayer?.setOnPreparedListener {
            //准备完成后开始播放
            aliyunVodPlayer?.start()
        }

        // One Animation instance is loaded here and shared by every holder's disc through
        // startCdPlay.
        if (cdAnimation == null) {
            cdAnimation = AnimationUtils.loadAnimation(con, R.anim.rotate_trill_cd)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.live_list_item_qn_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return if (lis == null) 0 else lis!!.size
    }

    @SuppressLint("ShowToast")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ben = lis?.get(position)
        val imgUrl = ben?.firstImageOriginal
        if (imgUrl != null) {
            Glide.with(con!!).load(imgUrl).into(holder.image!!)
        }
        holder.start_iv!!.visibility = View.GONE
        //评论
        holder.tv_comm!!.text = formatCount(ben!!.count.comment)
        // 启动cd动画
        startCdPlay(holder)

        //点赞
        holder.tv_likes!!.text = formatCount(ben.count.praise)
        holder.iv_likes!!.setImageResource(R.mipmap.ic_likes1, R.mipmap.zan_icon)
        // An isPraise of 1 shows the liked state; any other value, including 0, shows not liked.
        if (ben.isPraise == 1) {
            holder.iv_likes!!.setLikeStatus(1)
        } else {
            holder.iv_likes!!.setLikeStatus(0)
        }

        //设置头像
        AvatarHelper.getInstance().displayCartoonAvatar(
            ben.nickName,
            ben.userId,
            holder.iv_avatar,
            false
        )
        //自己的信息
        val loginUserId: String = (con as BaseActivity).coreManager.self.userId
        holder.tv_location!!.visibility = View.GONE //不需要展示地理位置信息
        holder.tv_location!!.text = ben.cityName

        // The group flag shows only when fansGroup has at least one entry, which is what makes the
        // [0] access in its click handler reachable.
        holder.iv_flag_group!!.visibility =
            if ((if (ben.fansGroup == null) 0 else ben.fansGroup!!.size) > 0) View.VISIBLE else View.GONE
        holder.iv_flag_group!!.setOnClickListener {
            // The first fans group decides the target. If the user has joined, its chat opens with
            // jid and name; otherwise the full fansGroup list opens in GroupListActivity, marked
            // as coming from a video.
            if ((ben.fansGroup!![0] as MucRoom).isJoined) {
                val intent = Intent(con, MucChatActivity::class.java)
                intent.putExtra("userId", (ben.fansGroup!![0] as MucRoom).jid)
                intent.putExtra("nickName", (ben.fansGroup!![0] as MucRoom).name)
                intent.putExtra("isGroupChat", true)
                con!!.startActivity(intent)
                MucgroupUpdateUtil.broadcastUpdateUi(con)
            } else {
                val intent = Intent(con, GroupListActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("fans_group_list", ben.fansGroup as Serializable)
                bundle.putSerializable("is_from_video", true)
                bundle.putString("author", ben.nickName)
                intent.putExtras(bundle)
                con!!.startActivity(intent)
            }
        }

        //姓名
        holder.tv_name!!.text = "@" + ben.nickName

        //内容
        if (TextUtils.isEmpty(ben.body.getText())) {
            holder.tv_title!!.visibility = View.GONE
        } else {
            holder.tv_title!!.visibility = View.VISIBLE
            holder.tv_title!!.text = ben.body.getText()
        }

        //评论内容
        holder.comment_mtv!!.setTextSpeed(2.5f)
        holder.comment_mtv!!.setTextColor(Color.parseColor("#ffffffff"))
        holder.comment_mtv!!.setTextSize(DisplayUtil.dip2px(con, 12f))
        holder.comment_mtv!!.setText(ben.commentStr!!)
        //频乐更换
        if (TextUtils.isEmpty(ben.messageId!!)) {
            holder.bgname_mtv!!.setText(ben.musicName!!)
        }
        //背景音乐
        holder.bgname_mtv!!.setTextSpeed(1.5f)
        holder.bgname_mtv!!.setTextColor(Color.parseColor("#ffffffff"))
        holder.bgname_mtv!!.setTextSize(DisplayUtil.dip2px(con, 14f))
        holder.bgname_mtv!!.setText(ben.musicName!!)

        // Everything below runs only for the current item. That includes one server request for
        // the follow state, the click handlers and the player binding.
        if (position != video_index) return
        //判断是否关注此人
        if (!TextUtils.isEmpty(loginUserId)) {
            if (ben.userId == loginUserId) { //判断是否为用户自己的头像
                holder.iv_follow!!.visibility = View.GONE
            } else {
                isExistAttention(ben, holder.iv_follow!!, position)
            }
        } else {
            holder.iv_follow!!.setImageResource(R.mipmap.ic_follow)
        }
        //关注或取消关注
        holder.iv_follow!!.setOnClickListener(View.OnClickListener {
            // isExistAttention is a string flag. Any value other than "0" or "1", such as null
            // before isExistAttention returns, makes this click do nothing.
            if ("0" == ben.isExistAttention) { //表示未关注，点击添加关注
                addAttention(ben, holder.iv_follow!!, position)
            } else if ("1" == ben.isExistAttention) { //表示已关注，点击取消关注
                takeThePass(ben, holder.iv_follow!!, position)
            }
        })

        //点击头像进入用户主页
        holder.iv_avatar!!.setOnClickListener { toUserProfileActivity(ben) }
        //点赞。评论。分享
        holder.iv_likes!!.setOnClickListener {
            praiseOrCancel(ben,holder.iv_likes!!,holder.tv_likes!!)
        }
        holder.tv_comm!!.setOnClickListener {
            Toast.makeText(con,"该视频禁止评论?"+ben.isAllowComment,Toast.LENGTH_SHORT)
            Log.e("------1","${ben.isAllowComment}")
            // 0 means comments are allowed. Any other value blocks the dialog.
            if (0 == ben.isAllowComment) {
                comments(ben, holder.tv_comm!!,holder.comment_mtv!!)
            } else {
                ToastUtils.showShort("该视频禁止评论！")
            }
        }
        holder.tv_share!!.setOnClickListener { share(ben,holder.image!!,holder.tv_title!!) }
        //点击播放与暂停
        holder.textureView!!.setOnClickListener(View.OnClickListener {
            // start_iv's visibility doubles as the paused flag. GONE means playing, so a tap
            // pauses the player, shows the play icon, stops the disc and swaps the arm image; a
            // second tap reverses all of this.
            if (holder.start_iv!!.visibility == View.GONE) {
                onPause()
                holder.start_iv!!.visibility = View.VISIBLE
                holder.iv_disc!!.clearAnimation()
                holder.iv_bangbang!!.setImageResource(R.mipmap.ic_phonographic_key2)
            } else {
                onResume()
                holder.start_iv!!.visibility = View.GONE
                startCdPlay(holder)
            }
        })
        //播放器初始化
        aliyunVodPlayer?.moveTo(ben.firstVideo)
        aliyunVodPlayer?.setOnErrorListener(ListVideoErrorListener(holder))
        aliyunVodPlayer?.setOnRenderingStartListener {

            Log.e("xiaolitest", "首帧渲染，position:$position")
            // Hides the cover once the first frame renders, but only while this holder is still
            // the current item; otherwise the cover stays visible.
            if (video_index == position) {
               holder.image?.visibility = View.GONE
            } else {
                holder.image?.visibility = View.VISIBLE
            }

        }
        //播放进度
        aliyunVodPlayer?.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(infoBean: InfoBean) {
                // For CurrentPosition, extraValue is the playback position. It is passed with the
                // player's duration to this holder's bottom progress bar.
                if (infoBean.code === InfoCode.CurrentPosition) {
                    Log.e(
                        "*******",
                        "LivePlayer onInfo:0x" + Integer.toHexString(infoBean.code.value) + " " + infoBean.extraMsg + " " + infoBean.extraValue
                    )
                    Log.e(
                        "*******",
                        "当前播放进度：" + infoBean.code.value.toLong()
                    )
                    if (holder.bottom_progress != null) holder.bottom_progress!!.play(
                        infoBean.extraValue,
                        aliyunVodPlayer!!.duration
                    )
                }
            }
        })
        aliyunVodPlayer?.setOnCompletionListener(ListVideoCompletionListener)
        aliyunVodPlayer?.setOnStateChangedListener(ListVideoStateListener(holder))

        //视频纹理初始化回调
        holder.textureView?.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            // A non-current item keeps its cover image and never takes the player. The current
            // item hands its new texture to the player.
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
                if (position != ListVideoAdapter@ video_index) {
                    holder.image?.visibility = View.VISIBLE
                    return
                }
                attachSurface(st)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                // Asks the player to redraw so the picture fits the new texture size.
                aliyunVodPlayer?.redraw()
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release its SurfaceTexture on destroy. The
                // Surface made from it is detached from the player and released here.
                if (surface === playerTexture) {
                    aliyunVodPlayer?.setSurface(null)
                    playerSurface?.release()
                    playerSurface = null
                    playerTexture = null
                }
                return true
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        })
        // If the texture is already available, for example on a rebind of a holder already on
        // screen, onSurfaceTextureAvailable will not fire again. The surface is therefore attached
        // directly here.
        val tv = holder.textureView
        if (tv != null && tv.isAvailable) {
            tv.surfaceTexture?.let { attachSurface(it) }
        }

    }

    /**
     * Unfollows the author through a POST. On success, the flag on ben and on lis[position] is set
     * to "0", the icon switches to follow and a toast is shown. On failure only the error message
     * is shown and the state is left as it was.
     */
    private fun takeThePass(ben: PublicMessage, ivFollow: ImageView, position: Int) {
        val params = HashMap<String, String>()
        params["access_token"] = CoreManager.getInstance(con).selfStatus.accessToken
        params["toUserId"] = ben.userId
        HttpUtils.post().url(
            CoreManager.requireConfig(
                con
            ).CIRCLE_MSG_TAKETHEPASS
        ).params(params).build()
            .execute(object : BaseCallback<Void?>(
                Void::class.java
            ) {
                override fun onResponse(result: ObjectResult<Void?>) {
                    if (ArrayResult.checkSuccess(con, result)) {
                        ben.isExistAttention = "0"
                        lis!![position].isExistAttention = "0"
                        ivFollow.setImageResource(
                            if ("0" == ben.isExistAttention) R.mipmap.ic_follow else R.mipmap.ic_followed
                        )
                        ToastUtil.showToast(
                            con,
                            con!!.getString(R.string.cancel_attention) + con!!.getString(
                                R.string.success
                            )
                        )
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showToast(con, e.message)
                }
            })
    }

    /**
     * Follows the author. Unlike unfollowing, the new flag is taken from the server's
     * followStatus, so the icon follows whatever status the server reports.
     */
    private fun addAttention(ben: PublicMessage, ivFollow: ImageView, position: Int) {
        val params = HashMap<String, String>()
        params["access_token"] = CoreManager.getInstance(con).selfStatus.accessToken
        params["toUserId"] = ben.userId
        HttpUtils.post().url(
            CoreManager.requireConfig(
                con
            ).CIRCLE_MSG_ADDATTENTION
        ).params(params).build()
            .execute(object : BaseCallback<FollowOrFansBean?>(
                FollowOrFansBean::class.java
            ) {
                override fun onResponse(result: ObjectResult<FollowOrFansBean?>) {
                    if (ArrayResult.checkSuccess(con, result)) {
                        val followOrFansBean = result.data!!
                        ben.isExistAttention = followOrFansBean.followStatus
                        lis!![position].isExistAttention =
                            followOrFansBean.followStatus
                        ivFollow.setImageResource(
                            if ("0" == ben.isExistAttention) R.mipmap.ic_follow else R.mipmap.ic_followed
                        )
                        ToastUtil.showToast(
                            con, con!!.getString(R.string.add_attention) + con!!.getString(R.string.success)
                        )
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showToast(con, e.message)
                }
            })
    }

    /**
     * Asks the server whether the user follows this author and stores the returned string on the
     * post. "0" shows the follow icon; any other value shows followed.
     */
    private fun isExistAttention(ben: PublicMessage, ivFollow: ImageView, position: Int) {
        val params = HashMap<String, String>()
        params["access_token"] = CoreManager.getInstance(con).selfStatus.accessToken
        params["toUserId"] = ben.userId
        HttpUtils.post().url(
            CoreManager.requireConfig(
                con
            ).CIRCLE_MSG_ISEXISTATTENTION
        ).params(params).build()
            .execute(object : BaseCallback<String?>(String::class.java) {
                override fun onResponse(result: ObjectResult<String?>) {
                    if (ArrayResult.checkSuccess(con, result)) {
                        val string = result.data
                        ben.isExistAttention = string
                        lis!![position].isExistAttention = string
                        ivFollow.setImageResource(
                            if ("0" == string) R.mipmap.ic_follow else R.mipmap.ic_followed
                        )
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showToast(con, e.message)
                }
            })
    }

    /**
     * Opens the author's profile and passes along the follow flag cached on the post, which may
     * still be null if the follow query has not returned.
     */
    private fun toUserProfileActivity(bean: PublicMessage) {
        val intent = Intent(con, UserProfileActivity::class.java)
        intent.putExtra("userId", bean.userId)
        intent.putExtra("nickName", bean.nickName)
        intent.putExtra("fromAddType", 14)
        intent.putExtra("isExistAttention", bean.isExistAttention)
        con!!.startActivity(intent)
    }

    /**
     * Picks the delete or add URL from the current isPraise and changes the local state only after
     * the server confirms. For example, isPraise 1 with praise 10 calls MSG_PRAISE_DELETE, then
     * sets isPraise 0, runs the cancel animation and shows 9. An EventPraiseUpdate is posted with
     * the new state and count.
     */
    private fun  praiseOrCancel(bean:PublicMessage, btnLikes:LikeAnimationView, tvlikesCount: TextView) {
        val access_token: String = (con as BaseActivity).coreManager
            .selfStatus.accessToken
        val params = HashMap<String, String>()
        params["access_token"] = access_token
        params["messageId"] = bean.messageId
        var url: String
        //点赞或取消点赞
        url = if (bean.isPraise == 1) {
            CoreManager.requireConfig(MyApplication.getInstance()).MSG_PRAISE_DELETE
        } else {
            CoreManager.requireConfig(MyApplication.getInstance()).MSG_PRAISE_ADD
        }

        HttpUtils.get().url(url)
            .params(params)
            .build()
            .execute(object : BaseCallback<Void?>(Void::class.java) {

                override fun onResponse(result: ObjectResult<Void?>) {
                    if (Result.checkSuccess(con, result)) {
                        //isPraise：0表示消息未点赞，1表示消息已点赞
                        if (bean.isPraise == 1) {
                            bean.isPraise = 0
                            btnLikes.cancel()
                        } else {
                            bean.isPraise = 1
                            btnLikes.start()
                        }
                        // The count moves by exactly one in the same direction as the flag that
                        // was just flipped.
                        if (bean.isPraise == 1) {
                            bean.count!!.praise = bean.count!!.praise + 1
                        } else {
                            bean.count!!.praise = bean.count!!.praise - 1
                        }
                        EventBus.getDefault().post(
                            EventPraiseUpdate(
                            bean.messageId,
                            bean.isPraise == 1,
                            bean.count.praise
                        )
                        )
                        tvlikesCount.text=formatCount(bean.count.praise)
                    }
                }
                override fun onError(call: Call, e: Exception) {
                    ToastUtil.showErrorNet(con)
                }
            })
    }

    /**
     * TrillCommDialog is a shared instance, so its update callback is replaced on each call. When
     * a comment is added, the count goes up by one, the new comment is put first in bean.comments,
     * the marquee is refreshed from commentStr and an EventComitUpdate is posted.
     */
    private fun comments(bean: PublicMessage, tvCommCount: TextView,comment_mtv: MarqueeTextViewNew){
        val dialog: TrillCommDialog = TrillCommDialog.getInstance()
        dialog.setOnUpdateCommListener(
            bean,
            (con as BaseActivity).coreManager.selfStatus.accessToken,
            (con as BaseActivity).coreManager.self,
            (con as BaseActivity).coreManager.config.MSG_COMMENT_ADD
        ) { comments, commentStr ->
            bean.count.comment = bean.count.comment + 1
            tvCommCount.text=formatCount(bean.count.comment)

            if (bean.comments == null) {
                bean.comments = ArrayList()
            }
            val comment = Comment()
            comment.body = commentStr
            bean.comments!!.add(0, comment)
            comment_mtv.setText(bean.commentStr)
            //评论更新回调
            EventBus.getDefault().post(
                EventComitUpdate(
                    bean.messageId,
                    bean.count.comment,
                    bean
                )
            )
        }
        // Skips show() when the dialog fragment is already added, so a quick second tap does not
        // show it twice.
        if (!dialog.isAdded) {
            dialog.show((con as BaseActivity?)!!.supportFragmentManager, "TilTok")
        }
    }
    /**
     * Counts below 10000 are shown as they are. Larger counts are integer-divided by 1000 before
     * dividing by 10.0, which keeps one decimal in units of ten thousand: 12345 becomes 12, then
     * 1.2, then "1.2w".
     */
    private fun formatCount(nCount: Int): String {
        var sCount = ""
        if (nCount < 10000) {
            sCount = nCount.toString()
        } else {
            sCount = String.format(Locale.getDefault(), "%.1fw", nCount / 1000 / 10.0)
        }
        return sCount
    }

    private fun  share(ben:PublicMessage,thumbImageView: ImageView,titleTextView: TextView) {
        // The dialog is kept in a field and opened with the current collect state,
        // isColletionVideo == 1. Its listener gets this adapter and the post's cover and title
        // views.
        shareAndSaveVideoDialog = ShareAndSaveVideoDialog(con, ListVideoShareDialogListener(this,ben,thumbImageView,titleTextView), ben.isColletionVideo == 1, ben.messageId)
        shareAndSaveVideoDialog!!.show(ben.isColletionVideo == 1)
    }

    /**
     * Collects the video by URL and message id, with a progress dialog shown while the request
     * runs. isColletionVideo is set to 1 only when the server reports success; the dialog is
     * dismissed on both success and error.
     */
    internal fun collectVideos(bean: PublicMessage) {
        val params = HashMap<String, String>()
        params["access_token"] = CoreManager.getInstance(con).selfStatus.accessToken
        params["url"] = bean.firstVideo
        params["msgId"] = bean.messageId
        DialogHelper.showDefaulteMessageProgressDialog(con)
        HttpUtils.post().url(CoreManager.requireConfig(con).COLLECT_VIDEO)
            .params(params).build().execute(object : BaseCallback<Void?>(Void::class.java) {
                override fun onResponse(result: ObjectResult<Void?>) {
                    DialogHelper.dismissProgressDialog()
                    if (Result.checkSuccess(con, result)) {
                        ToastUtil.showToast(con, "收藏成功")
                        bean.isColletionVideo = 1
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showToast(con, e.message)
                }
            })
    }

    /**
     * 取消收藏视频
     * deleteCollection
     */
    fun deleteCollection(bean: PublicMessage) {
        val params = HashMap<String, String?>()
        params["access_token"] = CoreManager.getInstance(con).selfStatus.accessToken
        params["msgId"] = bean.messageId
        // This call takes the context as an Activity. isColletionVideo is reset to 0 only after a
        // successful response.
        DialogHelper.showDefaulteMessageProgressDialog(con as Activity)
        HttpUtils.get().url(
            CoreManager.requireConfig(MyApplication.getInstance()).REPORT_VIDEO
        ).params(params).build()
            .execute(object : BaseCallback<Void?>(Void::class.java) {
                override fun onResponse(result: ObjectResult<Void?>) {
                    DialogHelper.dismissProgressDialog()
                    if (Result.checkSuccess(con, result)) {
                        ToastUtil.showToast(con, "取消成功")
                        bean.isColletionVideo = 0
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showErrorNet(con)
                }
            })
    }

    /**
     * 收藏视频
     *
     * @param bean
     */
    fun collectionEmotion(bean: PublicMessage) {
        // Sends the body text as both msg and title along with the URL and id. On success only a
        // toast is shown, and isColletionVideo is left as it is.
        DialogHelper.showDefaulteMessageProgressDialog(con)
        val params = HashMap<String, String?>()
        params["access_token"] = CoreManager.getInstance(con).selfStatus.accessToken
        params["url"] = bean.firstVideo
        params["msg"] = bean.body.text
        params["title"] = bean.body.text
        params["msgId"] = bean.messageId
        HttpUtils.post().url(
            CoreManager.requireConfig(MyApplication.getInstance()).COLLECT_VIDEO
        ).params(params).build()
            .execute(object : BaseCallback<CollectBean?>(CollectBean::class.java) {
                override fun onResponse(result: ObjectResult<CollectBean?>) {
                    DialogHelper.dismissProgressDialog()
                    if (Result.checkSuccess(con, result)) {
                        ToastUtil.showLongCusToast(con, R.string.save_success)
                    }
                }

                override fun onError(call: Call, e: Exception) {
                    DialogHelper.dismissProgressDialog()
                    ToastUtil.showNetError(con)
                }
            })
    }

    /**
     * 私聊好友分享
     *
     * @param bean
     */
    internal fun shareMessage(bean: PublicMessage) {
        // Builds a type 6 chat message whose content and file path are the video URL, marked as
        // uploaded and not downloaded, with the post's message id as packet id. It is saved as a
        // single-chat message, and the chat screen is then opened on that packet.
        val loginUserName: String = (con as BaseActivity).coreManager.self.userId
        val PacketId: String = bean.messageId
        val message = ChatMessage()
        message.setContent(bean.firstVideo)
        message.setFromUserId("10020")
        message.setFromUserName("10020")
        message.setFilePath(bean.firstVideo)
        message.setDownload(false)
        message.setUpload(true)
        message.setFileSize(bean.firstVideoSize.toInt())
        message.setToUserId(loginUserName)
        message.setPacketId(PacketId)
        message.setType(6)
        message.setTimeSend(TimeUtils.sk_time_current_time())
        ChatMessageDao.getInstance()
            .saveNewSingleChatMessage(loginUserName, "10020", message)
        val intent = Intent(con!!, InstantMessageActivity::class.java)
        intent.putExtra("fromUserId", "10020")
        intent.putExtra("messageId", PacketId)
        con!!.startActivity(intent)
    }


    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at that
     * size, and returns the view's drawing cache as a bitmap.
     */
    fun  convertViewToBitmap(view: View):Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        return bitmap
    }

    /**
     * Resets the tone-arm image and posts the animation start to the disc, so it runs after the
     * view is laid out. Since the Animation is shared, every disc that starts uses the same
     * instance.
     */
    private fun startCdPlay(holder: ViewHolder) {
        holder.iv_bangbang!!.setImageResource(R.mipmap.ic_phonographic_key)
        cdAnimation!!.interpolator = LinearInterpolator()
        holder.iv_disc!!.post {
            holder.iv_disc!!.startAnimation(
                cdAnimation
            )
        }
    }


    /**
     * Builds a new Surface only when the texture differs from the one the player already draws on,
     * and releases the old Surface first. The redraw runs in both cases, so a reattach to the same
     * texture still refreshes the frame.
     */
    private fun attachSurface(st: SurfaceTexture) {
        if (st !== playerTexture) {
            playerSurface?.release()
            playerSurface = Surface(st)
            playerTexture = st
            aliyunVodPlayer?.setSurface(playerSurface)
        }
        aliyunVodPlayer?.redraw()
    }

    /**
     * pause, start and stop all act on the one shared player, whichever item is current.
     */
    fun onPause() {
        aliyunVodPlayer?.pause()
    }
    fun onResume() {
        aliyunVodPlayer?.start()
    }

    fun onStop() {
        aliyunVodPlayer?.stop()
    }
    /**
     * Clears the URL list and releases the player. After this the player must not be used, so the
     * adapter cannot play again. The Surface is released and both surface fields are cleared.
     */
    fun onDestroy() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer?.clear()
            aliyunVodPlayer?.release()
        }
        playerSurface?.release()
        playerSurface = null
        playerTexture = null
    }


    /**
     * Caches the item's child views once, so each bind does not look them up again.
     */
    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var textureView: TextureView? = null
        var comment_mtv: MarqueeTextViewNew? = null
        var iv_avatar: ImageView? = null
        var iv_likes: LikeAnimationView? = null
        var iv_flag_group: ImageView? = null
        var tv_location: TextView? = null
        var tv_name: TextView? = null
        var tv_title: TextView? = null
        var tv_likes: TextView? = null
        var tv_comm: TextView? = null
        var tv_share: TextView? = null
        var bottom_progress: Xpreprogressbar? = null
        var iv_follow: ImageView? = null
        var bgname_mtv: MarqueeTextViewNew? = null
        var iv_disc: ImageView? = null
        var iv_bangbang: ImageView? = null
        var image: ImageView? = null
        var start_iv: ImageView? = null

        /**
         * findViewById returns null if an id is not in the layout. For the fields filled with a
         * non-null cast (as TextView and the like), that null throws right here when the holder is
         * built, not later during binding.
         */
        init {
            image = view.findViewById(R.id.image)
            textureView = view.findViewById(R.id.textureView)
            start_iv = view.findViewById(R.id.start_iv)
            iv_disc = view.findViewById(R.id.iv_disc)
            iv_bangbang = view.findViewById(R.id.iv_bangbang)
            tv_share = view.findViewById<View>(R.id.tv_share) as TextView
            tv_title = view.findViewById<View>(R.id.tv_title) as TextView
            tv_comm = view.findViewById<View>(R.id.tv_comm) as TextView
            comment_mtv = view.findViewById<View>(R.id.comment_mtv) as MarqueeTextViewNew
            iv_likes = view.findViewById<View>(R.id.iv_likes) as LikeAnimationView
            tv_likes = view.findViewById<View>(R.id.tv_likes) as TextView
            iv_avatar = view.findViewById<View>(R.id.iv_avatar) as ImageView
            iv_follow = view.findViewById<View>(R.id.iv_follow) as ImageView
            tv_location = view.findViewById<View>(R.id.tv_location) as TextView
            iv_flag_group = view.findViewById<View>(R.id.iv_flag_group) as ImageView
            tv_name = view.findViewById<View>(R.id.tv_name) as TextView
            bgname_mtv = view.findViewById<View>(R.id.bgname_mtv) as MarqueeTextViewNew
            bottom_progress = view.findViewById<View>(R.id.bottom_progress) as Xpreprogressbar
        }
    }


}

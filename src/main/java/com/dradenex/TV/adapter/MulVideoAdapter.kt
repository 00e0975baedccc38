/*
 * A RecyclerView adapter that plays the current row's video through one shared AliListPlayer,
 * while every other row only shows its cover image. The constructor creates the player, sets
 * caching, looping and preloading, registers each URL with the URL itself as its id, and prepares
 * it; the prepared listener then starts playback. Binding the row at video_index moves the player
 * to that URL, sets the player's listeners against that holder and hands it the row's TextureView
 * surface. The list and the player's URL set change together through setData and addData, and the
 * lifecycle methods forward pause, start, stop and release to the player.
 */
package com.dradenex.TV.adapter

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.dradenex.TV.R
import com.dradenex.TV.ui.xrce.Xpreprogressbar

import java.util.ArrayList

class MulVideoAdapter(context: Context,list:ArrayList<String>)
    :RecyclerView.Adapter<MulVideoAdapter.ViewHolder>(){

    /**
     * Position of the one row that is wired to the player. setvideoIndex does not notify, so a new
     * value only takes effect when rows are next bound.
     */
    private var video_index:Int =0
    var con: Context? = context
    /**
     * Holds the list passed to the constructor itself, so setData and addData change the caller's
     * list too.
     */
    var lis:ArrayList<String>?=list
    private var aliyunVodPlayer: AliListPlayer? = null
    private val SD_PATH = "/sdcard/DCIM/"
    /**
     * Root for the cache path: the external storage directory when its state equals MEDIA_MOUNTED,
     * compared ignoring case, otherwise the fixed fallback.
     */
    private val SAVE_PIC_PATH = if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED,
            ignoreCase = true
        )
    ) Environment.getExternalStorageDirectory().absolutePath else "/mnt/sdcard" //保存到SD卡
    private val SAVE_REAL_PATH = "$SAVE_PIC_PATH/yeahgo/savePic"
    val SAVE_VIDEO_CACHE = "$SAVE_PIC_PATH/yeahgo/video"
    init {
        aliyunVodPlayer = AliPlayerFactory.createAliListPlayer(context);

        //开启缓存
        val cacheConfig = CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 100;
        cacheConfig.mDir = SAVE_VIDEO_CACHE;
        cacheConfig.mMaxSizeMB = 500;
        aliyunVodPlayer?.setCacheConfig(cacheConfig);
        aliyunVodPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        aliyunVodPlayer?.setLoop(true)
        // Each URL is its own id, which is what moveTo in onBindViewHolder looks up.
        lis!!.forEach {
            aliyunVodPlayer?.addUrl(it,it)
        }
        val config = aliyunVodPlayer?.getConfig();
        // With this set, onStop blanks the surface instead of leaving the last frame on screen.
        config?.mClearFrameWhenStop = true;//stop的时候是否清理最后一帧画面
        aliyunVodPlayer?.setConfig(config);
        // Autoplay is off, so playback begins only when the prepared listener calls start.
        aliyunVodPlayer?.setAutoPlay(false)
        //设置预加载个数
        aliyunVodPlayer?.setPreloadCount(15)
        //准备播放器
        aliyunVodPlayer?.prepare()
        //设置准备成功监听
        aliyunVodPlayer?.setOnPreparedListener {
            //准备成功之后可以调用start方法开始播放。
            aliyunVodPlayer?.start()
        }
    }

    fun setData(list:ArrayList<String>){
        // The player's URLs are cleared first so they match lis after it is cleared and refilled.
        aliyunVodPlayer?.clear()
        list.forEach {
            aliyunVodPlayer?.addUrl(it,it)
        }
        lis?.clear()
        lis?.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list:ArrayList<String>){
        list.forEach {
            aliyunVodPlayer?.addUrl(it,it)
        }
        // The range start is taken after the append: with 5 rows and 3 new URLs, itemCount is 8
        // and the insert covers positions 5 to 7.
        lis?.addAll(list)
        // Only the new rows are bound, so the current row keeps its video playing.
        notifyItemRangeInserted(itemCount - list.size, list.size)
    }

    fun setvideoIndex(p:Int){
        video_index=p
    }

    fun getData(p:Int):String?{
        // Throws for a position outside lis, and returns null only when lis is null.
        return lis?.get(p)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.list_item_mul_video,
            parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int =lis?.size?:0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val s = lis?.get(position)
        // The start icon is hidden on every bind, so a recycled row never shows a stale paused
        // state.
        holder.start!!.visibility=View.GONE
        if (position!=video_index){
            return
        }
        // The start icon's visibility serves as the paused flag: a tap while it is hidden pauses
        // the player, a tap while it is shown resumes it.
        holder.textureView!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if (holder.start!!.visibility==View.GONE){
                    onPause()
                    holder.start!!.visibility=View.VISIBLE
                }else{
                    onResume()
                    holder.start!!.visibility=View.GONE
                }
            }
        })
        // Switches the shared player to this row's URL, using the URL as the id.
        aliyunVodPlayer?.moveTo(s)
        aliyunVodPlayer?.setOnErrorListener(object:IPlayer.OnErrorListener{
            override fun onError(errorInfo: ErrorInfo) {
                holder.image?.visibility=View.GONE
                Log.e("playertest", "播放出错了" + "msg:" + errorInfo.msg + ",extra:" + errorInfo.extra)
            }
        })
        aliyunVodPlayer?.setOnRenderingStartListener(object:IPlayer.OnRenderingStartListener{
            override fun onRenderingStart() {
                //首帧渲染
                Log.e("playertest", "首帧渲染，position:" + position)
                // position is fixed when the row is bound, while video_index is read when the
                // callback fires, so a row that is no longer current shows its cover again.
                if (video_index==position){
                    holder.image?.visibility= View.GONE
                }else{
                    holder.image?.visibility=View.VISIBLE
                }
            }
        })
        aliyunVodPlayer?.setOnInfoListener(object: IPlayer.OnInfoListener{
            override fun onInfo(infoBean: InfoBean) {
                if (infoBean.code == InfoCode.CurrentPosition) {
                    Log.e("*******", "LivePlayer onInfo:0x" + Integer.toHexString(infoBean.code.value) + " " + infoBean.extraMsg + " " + infoBean.extraValue)
                    Log.e("*******", "当前播放进度：" + infoBean.code.value)
                    // extraValue carries the current playback position, which is drawn against the
                    // player's total duration.
                    holder.bottom_progress?.play(infoBean.extraValue,aliyunVodPlayer!!.duration)
                }
            }
        })
        aliyunVodPlayer?.setOnCompletionListener(object: IPlayer.OnCompletionListener{
            override fun onCompletion() {//播放完成监听

            }
        })
        aliyunVodPlayer?.setOnStateChangedListener(object:IPlayer.OnStateChangedListener{
            override fun onStateChanged(p0: Int) {
                val start = holder.start
                // 3: started
                if(start != null && start.visibility == View.VISIBLE && p0 == 3){
                    //状态变更为播放，就隐藏封面
                    holder.start?.visibility=View.GONE
                }
            }

        })
        holder.textureView?.setSurfaceTextureListener(object: TextureView.SurfaceTextureListener{
            // The Surface this row handed to the player, released with its texture.
            private var playerSurface: Surface? = null

            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {//当前view是否可见
                // A row that is not current keeps its cover image and never gives its surface to
                // the player.
                if (position!=video_index){
                    holder.image?.visibility=View.VISIBLE
                    return
                }
                // The Surface is kept in playerSurface so onSurfaceTextureDestroyed can release
                // it.
                playerSurface = Surface(surface)
                aliyunVodPlayer?.setSurface(playerSurface)
                aliyunVodPlayer?.redraw();
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {//视图大小改变了，重新绘制下
                // Redraws the current frame so it fits the new view size.
                aliyunVodPlayer?.redraw();
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets TextureView release the SurfaceTexture itself; the Surface
                // made from it is released here.
                playerSurface?.release()
                playerSurface = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        })
        // A row already on screen has its texture, which is not reported again to the new
        // listener, so its surface is handed over now.
        holder.textureView?.let {
            if (it.isAvailable) it.surfaceTextureListener?.onSurfaceTextureAvailable(it.surfaceTexture!!, it.width, it.height)
        }

    }

    fun onPause(){
        aliyunVodPlayer?.pause()
    }

    fun onResume(){
        aliyunVodPlayer?.start()
    }

    /**
     * Because mClearFrameWhenStop is set, stopping also clears the frame that was last shown.
     */
    fun onStop(){
        aliyunVodPlayer?.stop()
    }

    fun onDestroy(){

        // The URL list is cleared before release, and after this the adapter's other methods still
        // call into the released player.
        aliyunVodPlayer?.clear()
        aliyunVodPlayer?.release();
    }

    /**
     * Any of these views is null if the layout lacks its id, although start and textureView are
     * dereferenced with !! during binding.
     */
    inner class ViewHolder(view:View):RecyclerView.ViewHolder(view){
        var image: ImageView? =view.findViewById<ImageView>(R.id.image)
        var textureView: TextureView? =view.findViewById<TextureView>(R.id.textureView)
        var start: ImageView? =view.findViewById<ImageView>(R.id.start)
        var bottom_progress: Xpreprogressbar? =view.findViewById<Xpreprogressbar>(R.id.bottom_progress)
    }

}

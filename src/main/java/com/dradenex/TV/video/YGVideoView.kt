/*
 * A FrameLayout that inflates a video layout and drives a list player taken from the YGAliPlayer
 * singleton, so every instance shares one player and the state stored beside it. init fetches that
 * player and initializes it first if the singleton has none. setListener registers callbacks that
 * copy state changes and the current position into YGAliPlayer, and resume and the default of
 * seekTo read those values back. setVideoUrl sets the source and prepares it. The surface
 * callback, attached through addSurfaceCallBack, gives the SurfaceView's holder to the player.
 */
package com.dradenex.TV.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

import com.aliyun.player.AliListPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.dradenex.TV.R

class YGVideoView : FrameLayout {

    private var modeType = 0
    /**
     * Every player call below uses a safe call, so while this is null each operation does nothing.
     */
    private var aliPlayer: AliListPlayer? = null
    /**
     * Lazy so one instance is created and the same object reaches both addCallback and
     * removeCallback.
     */
    private val surfaceCallBack by lazy { SurfaceCallBack() }
    private var videoUrl: String? = null



    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // With no parent, the root's XML layout params are dropped, and addView at 59 gives it
        // FrameLayout defaults.
        val view = LayoutInflater.from(context).inflate(R.layout.video_layout, null, false)
        aliPlayer = YGAliPlayer.get().aliPlayer

        // If the singleton still has no player, it is initialized here with this view's context
        // and read again.
        if (aliPlayer == null) {
            log("======请先初始化aliPlayer======")
            YGAliPlayer.get().initPlayer(context, "")
            aliPlayer = YGAliPlayer.get().aliPlayer
        }
        addView(view)
        setOnclick()
    }

    fun setModeType(type: Int) {
        modeType = type
    }

    fun onCoverLayoutOnClick(listener: () -> Unit) {

    }

    fun onGestureViewOnClick(listener: () -> Unit) {
        // The view is looked up on each call, and each call replaces the previously set click
        // listener.
        findViewById<View>(R.id.gestureView).setOnClickListener {
            listener()
        }
    }


    fun setListener() {
        // These listeners are set on the shared player, so a later call from any YGVideoView sets
        // them on that same player.
        aliPlayer?.setOnErrorListener(object : IPlayer.OnErrorListener {
            override fun onError(err: ErrorInfo) {
                val code = err.code
                val msg = err.msg
                log("====播放错误：$code  $msg")
            }
        })

        aliPlayer?.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                log("----onPrepared")
            }
        })

        aliPlayer?.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
                // Runs this view's completion hook, then seeks to an explicit 0 so that a later
                // start plays from the beginning instead of from the saved position.
                this@YGVideoView.onCompletion()
                seekTo(0)
                log("====播放完成")
            }
        })

        aliPlayer?.setOnRenderingStartListener(object : IPlayer.OnRenderingStartListener {
            override fun onRenderingStart() {
            }
        })

        aliPlayer?.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(p0: InfoBean?) {
                // Only CurrentPosition events are kept; a null p0 makes the comparison false, so
                // nothing is stored.
                if (p0?.code == InfoCode.CurrentPosition) YGAliPlayer.get().currentPosition = p0.extraValue
            }
        })

        aliPlayer?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingEnd() {
            }

            override fun onLoadingProgress(progress: Int, kbps: Float) {
            }

            override fun onLoadingBegin() {
            }

        })

        aliPlayer?.setOnStateChangedListener(object : IPlayer.OnStateChangedListener {
            override fun onStateChanged(newState: Int) {
                // Mirrored into the singleton so that resume can choose between starting and
                // completion handling.
                YGAliPlayer.get().playerState = newState
                log("====播放状态：$newState")
            }
        })
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }

    fun setVideoUrl(videoUrl: String?) {
        // The URL, which may be null, is kept for getVideoUrl and wrapped in a UrlSource.
        this.videoUrl = videoUrl
        val urlSource = UrlSource()
        urlSource.uri = videoUrl
        aliPlayer?.setDataSource(urlSource)
        // A new source leaves the player initialized, whatever state the shared YGAliPlayer kept
        // from the previous video (paused, started), so the new source is always prepared.
        YGAliPlayer.get().playerState = IPlayer.initalized
        if (YGAliPlayer.get().playerState < 2) {
            aliPlayer?.prepare()
        }
    }

    fun start() {
        aliPlayer?.start()
    }

    fun pause() {
        aliPlayer?.pause()
    }

    fun resume() {
        // Only states 3 and 4 restart playback and state 6 goes to the completion hook; any other
        // state leaves the player untouched.
        if (YGAliPlayer.get().playerState == 4 || YGAliPlayer.get().playerState == 3) {
            aliPlayer?.start()
        } else if (YGAliPlayer.get().playerState == 6) {
            onCompletion()
        }
    }

    private fun onCompletion() {

    }

    /**
     * The default is evaluated on each call, so seekTo() goes to the last position the info
     * listener stored.
     */
    fun seekTo(position: Long = YGAliPlayer.get().currentPosition) {
        aliPlayer?.seekTo(position, IPlayer.SeekMode.Accurate)
    }

    fun removeSurfaceCallBack() {
        // Detaches the same lazy instance that addSurfaceCallBack attached; without a surfaceView
        // in the layout, nothing happens.
        findViewById<SurfaceView>(R.id.surfaceView)?.holder?.removeCallback(surfaceCallBack)
    }

    fun addSurfaceCallBack() {
        // Must be attached before the surface is created, or surfaceCreated never binds the
        // display.
        findViewById<SurfaceView>(R.id.surfaceView)?.holder?.addCallback(surfaceCallBack)
    }

    private fun setOnclick() {

    }

    fun showHideControl() {

    }

    private fun log(str: String) {
        Log.i("VideoView====", str)
    }

    fun setVideoThumb(bitmap: Bitmap?) {}

    inner class SurfaceCallBack : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // Binds this holder so the player renders into this view's SurfaceView.
            aliPlayer?.setDisplay(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Asks the player to redraw after the surface's format or size changes.
            aliPlayer?.redraw()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {

        }

    }

    inner class TextureViewListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture?,
            width: Int,
            height: Int
        ) {
            // A new Surface wraps the texture each time it becomes available, followed by a
            // redraw.
            aliPlayer?.setSurface(Surface(surface))
            aliPlayer?.redraw()
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture?,
            width: Int,
            height: Int
        ) {
            aliPlayer?.redraw()
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

        }

    }
}

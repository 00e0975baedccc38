/*
 * Plays one video URL, passed as the videoUrl extra, in a YGVideoView; tapping the view closes the
 * screen, and activity pause and resume are forwarded to the view.
 */
package com.dradenex.TV.video

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dradenex.TV.R
import com.dradenex.TV.ui.base.BaseActivity

class VideoPlayActivity : BaseActivity() {
	var videoUrl = ""
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_video_play)
		// Throws if the extra is absent, so launch through start(), which always sets it.
		videoUrl = intent.getStringExtra("videoUrl")!!
		findViewById<YGVideoView>(R.id.videoView).apply {
			setVideoUrl(this@VideoPlayActivity.videoUrl)
			start()
			setListener()
			addSurfaceCallBack()
			onGestureViewOnClick {
				finish()
			}
			resume()
		}
		supportActionBar?.hide()
	}

	override fun onPause() {
		super.onPause()
		findViewById<YGVideoView>(R.id.videoView).pause()
	}

	override fun onResume() {
		super.onResume()
		findViewById<YGVideoView>(R.id.videoView).resume()
	}

	companion object {
		/**
		 * Builds the launch intent with the same key that onCreate reads.
		 */
		fun start(context: Context, videoUrl: String) {
			val intent = Intent(context, VideoPlayActivity::class.java)
			intent.putExtra("videoUrl", videoUrl)
			context.startActivity(intent)
		}
	}
}

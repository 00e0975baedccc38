/*
 * Holds one shared AliListPlayer for the process behind a lazily created singleton. initPlayer
 * must run before aliPlayer is usable. release stops the player and sets it to null, so any later
 * use needs initPlayer again. Playback is scaled to fit and looped, and it is cached on disk only
 * when a cache path is given.
 */
package com.dradenex.TV.video

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig

class YGAliPlayer private constructor() {
	var aliPlayer: AliListPlayer? = null
	var playerState = 0
	var currentPosition: Long = 0
	companion object {
		private var instance: YGAliPlayer? = null
		@Synchronized
		fun get(): YGAliPlayer {
			// getInstance creates the instance when it is absent, so this never returns null.
			return getInstance()!!
		}

		private fun setInstance(player: YGAliPlayer) {
			instance = player
		}

		private fun getInstance(): YGAliPlayer? {
			if (instance == null) {
				instance = YGAliPlayer()
			}
			return instance
		}
	}

	private var context: Context?=null
	fun initPlayer(context: Context?, videoCache: String?) {

		// Only the application context is kept, so the singleton does not hold on to an activity.
		this.context =context?.applicationContext
		aliPlayer = AliPlayerFactory.createAliListPlayer(context?.applicationContext)

		initConfig(videoCache)
	}

	/*初始化播放器*/
	private fun initConfig(videoCache: String?) {

		//设置播放器画面的显示模式
		aliPlayer?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
		aliPlayer?.isLoop = true
		//缓存参数
		if (!TextUtils.isEmpty(videoCache)) {
			// Reached only for a non-empty path; otherwise no cache config is applied.
			val cacheConfig = CacheConfig()
			//启用缓存功能
			cacheConfig.mEnable = true
			//设置最长缓存时间
			cacheConfig.mMaxDurationS = 500
			//设置缓存路径
			cacheConfig.mDir = videoCache
			//设置缓存大小
			cacheConfig.mMaxSizeMB = 500
			//将配置提供给播放器
			aliPlayer?.cacheConfig = cacheConfig
		}
	}

	fun pause() {
		aliPlayer?.pause()
	}

	fun release() {
		playerState = 0
		aliPlayer?.stop()
		aliPlayer?.release()
		aliPlayer = null
	}

	/**
	 * Returns false when context is null.
	 */
	private fun checkPermission(context: Context?, permission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE) = context?.let {
		ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED
	} ?: false

}

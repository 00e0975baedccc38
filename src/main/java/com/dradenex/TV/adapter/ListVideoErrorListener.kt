/*
 * Handles an Aliyun player error for one list row: it hides that row's image view and logs the
 * error message and extra detail.
 */
package com.dradenex.TV.adapter

import android.util.Log
import android.view.View

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo

    class ListVideoErrorListener(private val holder: ListVideoAdapter.ViewHolder) : IPlayer.OnErrorListener {
        override fun onError(info: ErrorInfo) {
            holder.image?.setVisibility(View.GONE)
            Log.e("playertest", "播放出错了msg:" + info.msg + ",extra:" + info.extra)
        }
    }

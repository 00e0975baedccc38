/*
 * Watches one row's player state and hides that row's start button the first time state 3 arrives
 * while the button is visible.
 */
package com.dradenex.TV.adapter

import android.view.View

import com.aliyun.player.IPlayer

    class ListVideoStateListener(private val holder: ListVideoAdapter.ViewHolder) : IPlayer.OnStateChangedListener {
        override fun onStateChanged(state: Int) {
            // 3: playback started, hide the start button
            if (holder.start_iv != null && holder.start_iv!!.visibility == View.VISIBLE && state == 3) {
                // No state ever shows the button again; this listener can only hide it.
                holder.start_iv?.setVisibility(View.GONE)
            }
        }
    }

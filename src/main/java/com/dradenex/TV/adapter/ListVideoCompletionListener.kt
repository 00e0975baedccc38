/*
 * Handles the completion event of the list's Aliyun players by doing nothing.
 */
package com.dradenex.TV.adapter

import com.aliyun.player.IPlayer

    object ListVideoCompletionListener : IPlayer.OnCompletionListener {
        override fun onCompletion() {

        }
    }

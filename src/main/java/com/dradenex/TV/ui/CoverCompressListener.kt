/*
 * Receives a Luban compression result and uploads the compressed file. CoverUploadListener then
 * handles the server's reply. Start and error events are ignored.
 */
package com.dradenex.TV.ui

import com.dradenex.TV.util.UploadTask

import java.io.File

import top.zibin.luban.OnCompressListener

class CoverCompressListener( val activity: EditActiveActivity) : OnCompressListener {
    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        // Only the compressed file's path goes into the one-element upload list.
        UploadTask(
            activity.mContext,
            ArrayList<String>().apply { add(file.path) },
            activity.coreManager,
            CoverUploadListener(this)
        ).execute()
    }

    override fun onError(e: Throwable) {
    }
}

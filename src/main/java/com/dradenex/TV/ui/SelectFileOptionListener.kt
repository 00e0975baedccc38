/*
 * Reacts to a file chosen in SelectFileNoticeDialog by uploading it. SelectFileUploadListener
 * receives the result together with the chosen file. The intent callback does nothing.
 */
package com.dradenex.TV.ui

import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.util.UploadTask
import com.dradenex.TV.view.SelectFileNoticeDialog

import java.io.File
import java.util.ArrayList

class SelectFileOptionListener( val activity :EditActiveActivity) : SelectFileNoticeDialog.OptionFileListener {
    override fun intent() {
    }

    override fun option(files: List<File>?) {
        // The file list must not be null. An empty list does nothing and shows no dialog.
        if (files!!.isNotEmpty()) {
            //只上传所选的第一个文件
            val file=files[0]
            val content = ArrayList<String>()
            content.add(file.absolutePath)
            val index = content[0].lastIndexOf(".")

            // SelectFileUploadListener dismisses this dialog on both success and failure.
            DialogHelper.showDefaulteMessageProgressDialog(activity)
            // The File itself is passed along, so its name can be stored once the upload succeeds.
            UploadTask(activity.mContext, content, activity.coreManager, SelectFileUploadListener(this,file)).execute()
        }
    }

}

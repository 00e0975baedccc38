/*
 * Handles the result of uploading a picked file. The progress dialog is dismissed on success or
 * failure. On success the response is logged and parsed, and the result is written into the
 * activity's content list before the adapter is redrawn.
 */
package com.dradenex.TV.ui

import com.google.gson.Gson
import com.dradenex.TV.bean.ActivityList
import com.dradenex.TV.bean.UploadFileUrlBean
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.util.LogUtils
import com.dradenex.TV.util.UploadTask

import java.io.File

class SelectFileUploadListener( private val owner:SelectFileOptionListener,private val file:File) : UploadTask.OnUploadListener{
    override fun onFail() {
        DialogHelper.dismissProgressDialog()
    }

    override fun onSuccess(imageData: String) {
        LogUtils.log("文件上传成功：$imageData")
        DialogHelper.dismissProgressDialog()
        // The file name and the uploaded file's oUrl go into whichever row updataImgIndex points at
        // when the upload finishes.
        val fileList = Gson().fromJson<List<UploadFileUrlBean>>(imageData, UploadFileListToken().type)
        // Requires the activity's activityList to be non-null and updataImgIndex to be within its
        // contents.
        owner.activity.activityList!!.contents[owner.activity.updataImgIndex].oFileName = file.name
        // The row's content becomes the remote URL, not the local file path.
        owner.activity.activityList!!.contents[owner.activity.updataImgIndex].content = fileList[0].oUrl
        // Redraws all rows, so the changed row shows its new name and URL.
        owner.activity.adapter?.notifyDataSetChanged()
    }
}

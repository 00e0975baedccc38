package com.dradenex.TV.ui

import com.dradenex.TV.bean.ActivityList
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.util.LogUtils
import com.dradenex.TV.util.UploadTask

import java.io.File

class SelectFileUploadListener( private val owner:SelectFileOptionListener,private val file:File) : UploadTask.OnUploadListener{
    /**
     * Failure only closes the dialog; the row keeps its old content.
     */
    override fun onFail() {
        DialogHelper.dismissProgressDialog()
    }

    override fun onSuccess(imageData: String) {
        LogUtils.log("文件上传成功：$imageData")
        DialogHelper.dismissProgressDialog()
        // The file name and returned data go into whichever row updataImgIndex points at when the
        // upload finishes.
        owner.activity.activityList!!.contents[owner.activity.updataImgIndex].oFileName = file.name
        owner.activity.activityList!!.contents[owner.activity.updataImgIndex].content = imageData
        owner.activity.adapter?.notifyDataSetChanged()
    }
}

/*
 * Handles the cover image upload result. On failure it dismisses the progress dialog. On success
 * it dismisses the dialog, parses the JSON list and sets the first entry's URL as the activity's
 * cover.
 */
package com.dradenex.TV.ui

import com.google.gson.Gson
import com.dradenex.TV.bean.UploadFileUrlBean
import com.dradenex.TV.helper.DialogHelper
import com.dradenex.TV.util.UploadTask

class CoverUploadListener(private val owner:CoverCompressListener) : UploadTask.OnUploadListener {
    override fun onSuccess(imageData: String) {
        DialogHelper.dismissProgressDialog()
        val gson = Gson()
        val fileList = gson.fromJson<List<UploadFileUrlBean>>(imageData, CoverFileListToken().type)
        // Only the first entry's oUrl is used. If the response lists several files, the rest are
        // ignored.
        owner.activity.setCoverImg(fileList[0].oUrl)
    }

    override fun onFail() {
        DialogHelper.dismissProgressDialog()
    }
}

/*
 * Click listener that opens SingleImagePreviewActivity from the owning OfficialTotalActivity,
 * handing over the image URL as the "image_uri" extra.
 */
package com.dradenex.TV.zx.activity.official

import android.content.Intent
import android.view.View
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity

internal class ImagePreviewClickListener(private val owner: OfficialTotalActivity, private val url :String): View.OnClickListener {
    override fun onClick(v: View) {
        // The owner serves both as the Intent's Context and as the activity that starts it.
        var intent = Intent(owner, SingleImagePreviewActivity::class.java)
        intent.putExtra("image_uri", url)
        owner.startActivity(intent)
    }

}

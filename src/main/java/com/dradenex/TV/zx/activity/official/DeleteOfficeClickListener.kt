/*
 * Shows a confirmation dialog built from a custom layout when the view is clicked. Cancel only
 * dismisses it. Confirm passes the activity's roomId and a callback to GroupUtils.getOfficeToal,
 * then closes the dialog. The callback reloads the screen through getData. The dialog width is
 * fixed after it is shown.
 */
package com.dradenex.TV.zx.activity.official

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dradenex.TV.R
import com.dradenex.TV.util.DisplayUtil
import com.dradenex.TV.zx.bean.OfficeGroupMuc
import com.dradenex.TV.zx.util.GroupUtils

/**
 * Shows a confirmation dialog before deleting the published enterprise entry.
 */
internal class DeleteOfficeClickListener(private val activity: OfficialTotalActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val mBuilder = AlertDialog.Builder(activity.mContext)
        val contentView =
            LayoutInflater.from(activity.mContext).inflate(R.layout.dialog_common03, null, false)
        mBuilder.setView(contentView)
        val title = contentView.findViewById<TextView>(R.id.des_tv)
        val cancleTxt = contentView.findViewById<TextView>(R.id.left_tv)
        val commitTxt = contentView.findViewById<TextView>(R.id.right_tv)
        commitTxt.setTextColor(Color.parseColor("#FF4646"))
        title.setTextColor(Color.parseColor("#333333"))
        title.text = "是否删除企业已发布?"
        val mDialog = mBuilder.show()
        cancleTxt.setOnClickListener { mDialog.dismiss() }
        // The dialog closes at once without waiting for the call; getData runs later, whenever
        // GroupUtils invokes the callback.
        commitTxt.setOnClickListener {
            GroupUtils.getOfficeToal(
                activity,
                activity.roomId,
                object : GroupUtils.ChangeToalData {
                    // The returned muc is ignored, including when it is null, so the screen
                    // reloads through getData either way.
                    override fun setOfficeGroupMucm(muc: OfficeGroupMuc?) {
                        activity.getData()
                    }
                }, 1
            )
            mDialog.dismiss()
        }
        // The width is set only after show() has created the window. The attributes are read,
        // changed and assigned back so the window picks up the new width.
        val attributes = mDialog.window!!.attributes
        attributes.width = DisplayUtil.dip2px(activity.mContext, 360f)
        mDialog.window!!.attributes = attributes
    }

}

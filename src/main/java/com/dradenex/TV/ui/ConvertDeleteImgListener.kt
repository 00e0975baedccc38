/*
 * On click, asks the adapter's updateAdapterData callback to delete the image at this holder's
 * row. Nothing happens when the callback is null.
 */
package com.dradenex.TV.ui

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class ConvertDeleteImgListener(private val adapter: EditActiveActivity.Adapter, private val holder: BaseViewHolder):View.OnClickListener{
    override fun onClick(view: View) {
        // The position is read at click time, so it follows the holder's current row.
        adapter.updateAdapterData?.deleteImg(holder.position)
    }
}

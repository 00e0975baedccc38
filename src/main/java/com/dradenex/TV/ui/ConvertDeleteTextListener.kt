/*
 * On click, asks the adapter's updateAdapterData callback to delete the text at this holder's row.
 * Nothing happens when the callback is null.
 */
package com.dradenex.TV.ui

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class ConvertDeleteTextListener(private val adapter: EditActiveActivity.Adapter, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The position is read when clicked, not when the listener was attached.
        adapter.updateAdapterData?.deleteText(holder.position)
    }

}

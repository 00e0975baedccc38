/*
 * On click, asks the adapter's updateAdapterData callback to replace the file at this holder's
 * row. Nothing happens when the callback is null.
 */
package com.dradenex.TV.ui

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class ConvertUpdateFileListener(private val adapter: EditActiveActivity.Adapter, private val holder: BaseViewHolder) :View.OnClickListener{
    override fun onClick(view: View) {
        // The holder's position is looked up when clicked.
        adapter.updateAdapterData?.updateFile(holder.position)
    }
}

/*
 * Mirrors each edit of a row's text field into the adapter's updateAdapterData callback at the
 * holder's current position. The before and after hooks do nothing.
 */
package com.dradenex.TV.ui

import android.text.Editable
import android.text.TextWatcher

import com.chad.library.adapter.base.BaseViewHolder

class ConvertTextWatcher(private val adapter: EditActiveActivity.Adapter, private val holder: BaseViewHolder) : TextWatcher{
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke and sends the whole trimmed text each time, e.g. "  abc " is
        // sent as "abc".
        adapter.updateAdapterData?.updateText(holder.position,s.toString().trim())
    }
}

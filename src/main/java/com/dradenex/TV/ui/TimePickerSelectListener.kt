/*
 * A shared listener for time picker changes. It logs each change under the "pvTime" tag and
 * ignores the date, even when it is null.
 */
package com.dradenex.TV.ui

import android.util.Log

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

import java.util.Date

object TimePickerSelectListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        Log.i("pvTime", "onTimeSelectChanged");
    }
}

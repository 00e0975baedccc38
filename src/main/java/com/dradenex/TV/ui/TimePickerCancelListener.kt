/*
 * A shared click listener for the time picker's cancel button that only logs the click.
 */
package com.dradenex.TV.ui

import android.util.Log
import android.view.View

object TimePickerCancelListener : View.OnClickListener {
    override fun onClick(v: View) {
        Log.i("pvTime", "onCancelClickListener");
    }
}

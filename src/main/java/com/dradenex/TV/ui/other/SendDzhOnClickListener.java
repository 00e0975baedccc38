/*
 * Treats the clicked view as an EditText, trims its text and hands it to the activity's sendDZH;
 * attaching it to another view type throws ClassCastException.
 */
package com.dradenex.TV.ui.other;

import android.view.View;
import android.widget.EditText;

class SendDzhOnClickListener implements View.OnClickListener {

    final BasicInfoActivity activity;

    SendDzhOnClickListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText sendDZHEt = (EditText) v;
        String text = sendDZHEt.getText().toString().trim();
        activity.sendDZH(text);
    }
}

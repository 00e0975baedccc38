/*
 * Popup based on BasePopup that shows the pop_mu_ht layout as it is, with no setup before showing.
 */
package com.dradenex.TV.zx.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.dradenex.TV.R;

public class MuHtPop  extends BasePopup {
    private String mRoomId;
    FragmentActivity activity;
    public MuHtPop(@NonNull Context context) {
        super(context);
    }
    /**
     * Keeps the activity and room id; the single-argument constructor leaves both null.
     */
    public MuHtPop(FragmentActivity activity,String roomId) {
        super(activity);
        this.activity=activity;
        this.mRoomId=roomId;
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.pop_mu_ht, null);
    }

    /**
     * Empty, so the inflated view is shown unchanged.
     */
    @Override
    public void setUiBeforShow() {
    }
}

/*
 * Binds the fragment's view fields to the views with matching ids in source, and clears them again
 * on unbind. The constructor looks each id up with Utils.findRequiredViewAsType, which requires
 * the view to exist and casts it to the field's type, naming the field if it fails. unbind works
 * once: a second call throws IllegalStateException.
 */
package com.dradenex.TV.call.agora;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class JoinChannelAudioMeet_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private JoinChannelAudioMeet target;

    @UiThread
    public JoinChannelAudioMeet_ViewBinding(JoinChannelAudioMeet target, View source) {
        this.target = target;

        target.open_floating = Utils.findRequiredViewAsType(source, R.id.open_floating, "field 'open_floating'", ImageView.class);
        target.avatar_img = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatar_img'", ImageView.class);
        target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
        target.voice_tv = Utils.findRequiredViewAsType(source, R.id.voice_tv, "field 'voice_tv'", TextView.class);
        target.close_tv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'close_tv'", TextView.class);
        target.loudspeaker_tv = Utils.findRequiredViewAsType(source, R.id.loudspeaker_tv, "field 'loudspeaker_tv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.ly_user = Utils.findRequiredViewAsType(source, R.id.ly_user, "field 'ly_user'", LinearLayout.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinChannelAudioMeet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind fails the check above.
        this.target = null;

        // Nulling each field drops the fragment's references to the inflated views.
        target.open_floating = null;
        target.avatar_img = null;
        target.time_tv = null;
        target.voice_tv = null;
        target.close_tv = null;
        target.loudspeaker_tv = null;
        target.recyclerView = null;
        target.rl_title = null;
        target.iv_back = null;
        target.ly_user = null;
        target.name_tv = null;
        target.iv_add = null;
    }
}

/*
 * Binds channel participant IDs to avatar cells, where an ID of zero stands for a join-more cell.
 * A muted or speaking badge is drawn from a map filled through setUid.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinChannelAudioListAdapters extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private Context mCotext;
    private RtcEngine mRtcEngine;
    /**
     * Maps user ID to muted flag; IDs that were never reported are drawn as able to speak.
     */
    private Map<Integer, Boolean> remotePic;

    public JoinChannelAudioListAdapters(Context context, int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
        mCotext = context;
        remotePic = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Zero shows only the join-more cell and hides the user cell; any other ID does the
        // reverse. The avatar is still loaded for zero.
        if (item == 0) {
            helper.setGone(R.id.rl_join_more, true);
            helper.setGone(R.id.rl_user, false);
        } else {
            helper.setGone(R.id.rl_join_more, false);
            helper.setGone(R.id.rl_user, true);
        }
        AvatarHelper.getInstance().displayAvatar("" + item, (ImageView) helper.getView(R.id.avatar_img), true);

        // containsKey is checked before get so the unboxed value is never null; a stored true
        // shows the no-voice icon.
        if (remotePic.containsKey(item) && remotePic.get(item)) {
            helper.getView(R.id.iv_can_voice).setBackground(mCotext.getResources().getDrawable(R.drawable.icon_no_voice));
        } else {
            helper.getView(R.id.iv_can_voice).setBackground(mCotext.getResources().getDrawable(R.drawable.icon_can_voice));
        }

        // Both taps go to the item-child click listener, and the host tells them apart by view ID.
        helper.addOnClickListener(R.id.rl_join_more);
        helper.addOnClickListener(R.id.avatar_img);
    }

    /**
     * Only records the state; a row shows it when next bound, for example after the caller
     * notifies the adapter. A later call for the same ID overwrites the earlier value.
     */
    public void setUid(Integer uid, boolean muted) {
        remotePic.put(uid, muted);
    }
}

/*
 * Builds the square tab as a four-column grid with two entries, audio meeting and video meeting. A
 * tap asks SquareFragmentPermissionsDispatcher for the matching permissions, and it also receives
 * the permission results. Once permitted, audioCall or videoCall opens SelectContactsActivity's
 * quick meeting flow with a different mode value. When permission is denied, or the user chose
 * never to be asked, a settings dialog names the missing permission.
 */
package com.dradenex.TV.fragment;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.adapter.MeExtrasFunctionAdapter;
import com.dradenex.TV.bean.ExtrasFunction;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.groupchat.SelectContactsActivity;
import com.dradenex.TV.util.permission.JumpPermissionManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场：音频会议、视频会议入口，权限到位后选人发起会议。
 */
public class SquareFragment extends EasyFragment {
    RecyclerView recyclerView;
    RelativeLayout shop_title_rl;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        List<ExtrasFunction> list = new ArrayList<>();
        list.add(new ExtrasFunction(R.mipmap.ic_video_1, "音频会议"));
        list.add(new ExtrasFunction(R.mipmap.ic_video_2, "视频会议"));
        // Four columns hold only two entries, so one row is partly filled.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        MeExtrasFunctionAdapter adapter = new MeExtrasFunctionAdapter(R.layout.item_extra_function, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Position 0 is the audio entry. Any other position, which here can only be 1, starts
            // the video flow.
            if (position == 0) {
                SquareFragmentPermissionsDispatcher.audioCallWithPermissionCheck(this);
            } else {
                SquareFragmentPermissionsDispatcher.videoCallWithPermissionCheck(this);
            }
        });
    }

    void audioCall() {
        SelectContactsActivity.startQuicklyInitiateMeeting(requireContext(), 3);
    }

    void videoCall() {
        SelectContactsActivity.startQuicklyInitiateMeeting(requireContext(), 4);
    }

    /**
     * The dialog names only the microphone for audio. The video dialog names both the camera and
     * the microphone.
     */
    void showDeniedForAudioCall() {
        new JumpPermissionManagement().showTOSettingDialog(requireContext(), "麦克风", "语音会议");
    }

    /**
     * Never-ask is handled the same as a denial, by opening the same settings dialog.
     */
    void showNeverAskForAudioCall() {
        showDeniedForAudioCall();
    }

    void showDeniedForVideoCall() {
        new JumpPermissionManagement().showTOSettingDialog(requireContext(), "相机、麦克风", "视频会议");
    }

    void showNeverAskForVideoCall() {
        showDeniedForVideoCall();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can pick among the call and denial methods.
        SquareFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

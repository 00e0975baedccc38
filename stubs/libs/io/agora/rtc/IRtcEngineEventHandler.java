// Stand-in for the Agora RTC 3.x SDK: engine callbacks (all empty by default).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * Carries no fields here, unlike the Agora SDK class, which reports call statistics such as
     * duration.
     */
    public static class RtcStats {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onLocalVoicePitchInHz(int pitchInHz) {
    }
}

// Stand-in for the Agora RTC 3.x SDK: no media here; every call succeeds (returns 0), joinChannel/leaveChannel report success to the registered handler on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

public abstract class RtcEngine {
    private static RtcEngine sInstance;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // Context and appId are ignored here and nothing can fail, whereas the Agora create
        // initialises the media engine with them and can throw.
        if (sInstance == null) sInstance = new LocalEngine(handler);
        else ((LocalEngine) sInstance).mHandler = handler;
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public static String getErrorDescription(int error) {
        // Gives only the number as text, not the SDK's description of the error.
        return "error " + error;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int disableAudio();

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setCameraCapturerConfiguration(CameraCapturerConfiguration config);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteLocalVideoStream(boolean muted);

    private static final class LocalEngine extends RtcEngine {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private IRtcEngineEventHandler mHandler;
        private String mChannel;

        LocalEngine(IRtcEngineEventHandler handler) {
            mHandler = handler;
        }

        @Override
        public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            mChannel = channelName;
            final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            final IRtcEngineEventHandler h = mHandler;
            // Success is always reported, with elapsed 0 and no network join; the Agora
            // joinChannel can fail and return a negative code.
            mMain.post(() -> {
                if (h != null) h.onJoinChannelSuccess(channelName, uid, 0);
            });
            return 0;
        }

        @Override
        public int leaveChannel() {
            if (mChannel == null) return 0;
            mChannel = null;
            final IRtcEngineEventHandler h = mHandler;
            mMain.post(() -> {
                if (h != null) h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            });
            return 0;
        }

        @Override
        public int setChannelProfile(int profile) {
            return 0;
        }

        @Override
        public int setClientRole(int role) {
            return 0;
        }

        @Override
        public int enableVideo() {
            return 0;
        }

        @Override
        public int disableVideo() {
            return 0;
        }

        @Override
        public int disableAudio() {
            return 0;
        }

        @Override
        public int setupLocalVideo(VideoCanvas local) {
            return 0;
        }

        @Override
        public int setupRemoteVideo(VideoCanvas remote) {
            return 0;
        }

        @Override
        public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
            return 0;
        }

        @Override
        public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
            return 0;
        }

        @Override
        public int setEnableSpeakerphone(boolean enabled) {
            return 0;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            return 0;
        }

        @Override
        public int muteLocalVideoStream(boolean muted) {
            return 0;
        }
    }
}

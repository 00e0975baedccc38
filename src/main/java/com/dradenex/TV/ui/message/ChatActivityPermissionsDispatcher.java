/*
 * Gates six ChatActivity actions (photo capture, photo selection, audio call, voice message, video
 * call, location) behind Android runtime permissions. Each WithPermissionCheck method runs the
 * action immediately when the permissions are already held, or asks the system for them under its
 * own request code. The activity must forward its permission result to onRequestPermissionsResult
 * here, which maps the code back to the action or to a denied or never-ask callback.
 */
package com.dradenex.TV.ui.message;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static members; the private constructor prevents instances.
 */
final class ChatActivityPermissionsDispatcher {
    /**
     * Request codes 8 through 13 are pairwise distinct because onRequestPermissionsResult picks
     * the branch by code alone; reusing a value would run the wrong action.
     */
    private static final int REQUEST_TAKEPHOTO = 12;

    private static final String[] PERMISSION_TAKEPHOTO = new String[]{Manifest.permission.CAMERA};

    private static final int REQUEST_SELECTPHOTO = 10;

    private static final String[] PERMISSION_SELECTPHOTO = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int REQUEST_AUDIOCALL = 8;

    private static final String[] PERMISSION_AUDIOCALL = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * RECORD_AUDIO is also requested for audio calls, but the separate code 11 lets a grant resume
     * sending audio rather than starting a call.
     */
    private static final int REQUEST_SENDAUDIO = 11;

    private static final String[] PERMISSION_SENDAUDIO = new String[]{Manifest.permission.RECORD_AUDIO};

    private static final int REQUEST_VIDEOCALL = 13;

    /**
     * Both permissions must be granted; with only CAMERA allowed, the result branch takes the
     * denial path.
     */
    private static final String[] PERMISSION_VIDEOCALL = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static final int REQUEST_LOCATION = 9;

    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private ChatActivityPermissionsDispatcher() {
    }

    static void takePhotoWithPermissionCheck(@NonNull ChatActivity target) {
        // Passes only when every permission in the array is held.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            // The request is asynchronous, so takePhoto is not called here; it runs later from
            // onRequestPermissionsResult if the user grants.
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void selectPhotoWithPermissionCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    static void audioCallWithPermissionCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_AUDIOCALL)) {
            target.audioCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_AUDIOCALL, REQUEST_AUDIOCALL);
        }
    }

    static void sendAudioWithPermissionCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SENDAUDIO)) {
            target.sendAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SENDAUDIO, REQUEST_SENDAUDIO);
        }
    }

    static void videoCallWithPermissionCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_VIDEOCALL)) {
            target.videoCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_VIDEOCALL, REQUEST_VIDEOCALL);
        }
    }

    static void locationWithPermissionCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.location();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * The activity must call this from its own permission-result callback, passing the same
     * requestCode and grantResults it received.
     */
    static void onRequestPermissionsResult(@NonNull ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIOCALL:
                // Succeeds only when every entry in grantResults is granted, so a partial grant
                // counts as denied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.audioCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_AUDIOCALL)) {
                    target.showNeverAskForAudioCall();
                } else {
                    target.showDeniedForAudioCall();
                }
                break;
            case REQUEST_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.location();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                    // Location results use the NearPerson callbacks.
                    target.showNeverAskForNearPerson();
                } else {
                    target.showDeniedForNearPerson();
                }
                break;
            case REQUEST_SELECTPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
                    // Photo selection results use the Ablum callbacks; a denial of either storage
                    // permission lands here.
                    target.showNeverAskForAblum();
                } else {
                    target.showDeniedForAblum();
                }
                break;
            case REQUEST_SENDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sendAudio();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SENDAUDIO)) {
                    // Sending audio reuses the audio-call denial callbacks, so both actions show
                    // the same denial handling.
                    target.showNeverAskForAudioCall();
                } else {
                    target.showDeniedForAudioCall();
                }
                break;
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            // For example, CAMERA granted and RECORD_AUDIO denied gives a mixed grantResults,
            // which fails the check and falls to one of the two denial branches.
            case REQUEST_VIDEOCALL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.videoCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_VIDEOCALL)) {
                    target.showNeverAskForVideoCall();
                } else {
                    target.showDeniedForVideoCall();
                }
                break;
            // Codes not issued by this class are ignored, leaving other permission requests in the
            // activity unaffected.
            default:
                break;
        }
    }
}

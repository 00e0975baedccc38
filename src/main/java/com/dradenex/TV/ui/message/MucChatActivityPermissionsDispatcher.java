/*
 * Gates seven permission-dependent actions of MucChatActivity (camera, album, voice and video
 * calls, voice messages, walkie-talkie, location) behind Android runtime permissions. Each
 * *WithPermissionCheck method runs the activity's action at once when every listed permission is
 * already held. Otherwise it asks the system and leaves the action pending. The activity must
 * forward its onRequestPermissionsResult callback to the static method here. That method uses the
 * request code to find the pending action, then either runs it or calls the matching denied or
 * never-ask handler on the activity.
 */
package com.dradenex.TV.ui.message;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MucChatActivityPermissionsDispatcher {

    /**
     * Request codes 26–32 are the only link between a request and its later result, so each must
     * stay unique within this class; they also do not overlap the 33–39 used by the group-chat
     * dispatcher.
     */
    private static final int REQUEST_AUDIOCALL = 26;
    private static final int REQUEST_LOCATION = 27;
    private static final int REQUEST_SELECTPHOTO = 28;
    private static final int REQUEST_SENDAUDIO = 29;
    private static final int REQUEST_TAKEPHOTO = 30;
    private static final int REQUEST_VIDEOCALL = 31;
    private static final int REQUEST_WALKIETALKIE = 32;
    /**
     * Each array is used three times for its action: for the held-permission check, for the system
     * request, and for the rationale query after a denial, so the same set is checked and asked
     * for.
     */
    private static final String[] PERMISSION_AUDIOCALL = new String[] {"android.permission.RECORD_AUDIO"};
    /**
     * Location needs both the coarse and the fine permission; holding only one counts as not
     * granted.
     */
    private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] PERMISSION_SELECTPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_SENDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA"};
    /**
     * Video call needs camera and microphone together, so a partial grant blocks it.
     */
    private static final String[] PERMISSION_VIDEOCALL = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_WALKIETALKIE = new String[] {"android.permission.RECORD_AUDIO"};

    /**
     * Private constructor: the class is only a holder for static methods.
     */
    private MucChatActivityPermissionsDispatcher() {
    }

    /**
     * When the camera is already granted, takePhoto runs synchronously inside this call; otherwise
     * the call returns after the request and takePhoto runs only later, from
     * onRequestPermissionsResult with code 30, if the user grants it.
     */
    static void takePhotoWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Album selection requires both external-storage permissions before selectPhoto is reached.
     */
    static void selectPhotoWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    /**
     * Audio call and the two following voice actions check the same single RECORD_AUDIO permission
     * but use separate request codes, so the right action resumes after the grant.
     */
    static void audioCallWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_AUDIOCALL)) {
            target.audioCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_AUDIOCALL, REQUEST_AUDIOCALL);
        }
    }

    static void sendAudioWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SENDAUDIO)) {
            target.sendAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SENDAUDIO, REQUEST_SENDAUDIO);
        }
    }

    /**
     * A missing camera or microphone triggers one request for both; the system may show only the
     * ones not yet granted.
     */
    static void videoCallWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_VIDEOCALL)) {
            target.videoCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_VIDEOCALL, REQUEST_VIDEOCALL);
        }
    }

    static void walkieTalkieWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WALKIETALKIE)) {
            target.walkieTalkie();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_WALKIETALKIE, REQUEST_WALKIETALKIE);
        }
    }

    /**
     * Location results come back under code 27 and lead to the near-person handlers on denial.
     */
    static void locationWithPermissionCheck(@NonNull MucChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.location();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }


    /**
     * Routes a permission result back to the action that asked for it. The outcome for each code
     * is the action on full grant, showNeverAsk* when the system will no longer show a rationale,
     * or showDenied* otherwise.
     */
    static void onRequestPermissionsResult(@NonNull MucChatActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIOCALL:
                // verifyPermissions passes only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.audioCall();
                } else {
                    // After a denial, a false rationale answer means the system will not offer the
                    // dialog again (for example "don't ask again" was chosen), so the never-ask
                    // handler runs instead of the plain denied one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_AUDIOCALL)) {
                        target.showNeverAskForAudioCall();
                    } else {
                        target.showDeniedForAudioCall();
                    }
                }
                break;
            case REQUEST_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.location();
                } else {
                    // With two location permissions, the rationale query is true if either one
                    // should show a rationale, so the never-ask branch is taken only when neither
                    // should.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                        target.showNeverAskForNearPerson();
                    } else {
                        target.showDeniedForNearPerson();
                    }
                }
                break;
            case REQUEST_SELECTPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhoto();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
                        target.showNeverAskForAblum();
                    } else {
                        target.showDeniedForAblum();
                    }
                }
                break;
            // Sending a voice message has no handlers of its own and reuses the audio-call denied
            // and never-ask handlers.
            case REQUEST_SENDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sendAudio();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SENDAUDIO)) {
                        target.showNeverAskForAudioCall();
                    } else {
                        target.showDeniedForAudioCall();
                    }
                }
                break;
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            case REQUEST_VIDEOCALL:
                // Example: camera granted but microphone denied gives grantResults {GRANTED,
                // DENIED}; the check fails and videoCall is not run.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.videoCall();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_VIDEOCALL)) {
                        target.showNeverAskForVideoCall();
                    } else {
                        target.showDeniedForVideoCall();
                    }
                }
                break;
            // Walkie-talkie likewise falls back to the audio-call handlers on denial.
            case REQUEST_WALKIETALKIE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.walkieTalkie();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WALKIETALKIE)) {
                        target.showNeverAskForAudioCall();
                    } else {
                        target.showDeniedForAudioCall();
                    }
                }
                break;
            // Codes this class never issued are ignored, so the activity can pass every result
            // through without filtering.
            default:
                break;
        }
    }
}

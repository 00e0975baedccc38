/*
 * Adds runtime-permission checks in front of the media, call and location actions of
 * MucChatForGrounInGroupActivity. A caller uses a *WithPermissionCheck method in place of the
 * action. If all needed permissions are held, the action runs directly. If not, a system request
 * goes out tagged with a code unique to that action, and the action waits. Once the activity
 * passes its onRequestPermissionsResult arguments to the static dispatcher, the code picks the
 * action to resume or the activity's denied or never-ask message to show.
 */
package com.dradenex.TV.ui.message;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MucChatForGrounInGroupActivityPermissionsDispatcher {

    /**
     * Codes 33–39 identify which action to resume when the result arrives; changing one means the
     * same constant must be used for both request and result, which these shared fields ensure.
     */
    private static final int REQUEST_AUDIOCALL = 33;
    private static final int REQUEST_LOCATION = 34;
    private static final int REQUEST_SELECTPHOTO = 35;
    private static final int REQUEST_SENDAUDIO = 36;
    private static final int REQUEST_TAKEPHOTO = 37;
    private static final int REQUEST_VIDEOCALL = 38;
    private static final int REQUEST_WALKIETALKIE = 39;
    /**
     * Every action keeps one array, reused for the held check, the request and the rationale query
     * after denial; three of them ask only for RECORD_AUDIO.
     */
    private static final String[] PERMISSION_AUDIOCALL = new String[] {"android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Both storage permissions must be held; a grant of only reading or only writing leaves
     * selectPhoto pending.
     */
    private static final String[] PERMISSION_SELECTPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_SENDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA"};
    /**
     * Camera and RECORD_AUDIO are requested as one batch, so one result decides the whole video
     * call.
     */
    private static final String[] PERMISSION_VIDEOCALL = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_WALKIETALKIE = new String[] {"android.permission.RECORD_AUDIO"};

    /**
     * Not instantiable; only the static methods are meant to be used.
     */
    private MucChatForGrounInGroupActivityPermissionsDispatcher() {
    }

    /**
     * On the no-permission path nothing happens to the activity until the result callback with
     * code 37 arrives; if the user dismisses the dialog, takePhoto is never called.
     */
    static void takePhotoWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    /**
     * selectPhoto is reached directly only when both storage permissions are already held.
     */
    static void selectPhotoWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    /**
     * Audio call, voice message and walkie-talkie all need RECORD_AUDIO yet keep their own request
     * code, so granting it resumes the action the user actually started.
     */
    static void audioCallWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_AUDIOCALL)) {
            target.audioCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_AUDIOCALL, REQUEST_AUDIOCALL);
        }
    }

    static void sendAudioWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SENDAUDIO)) {
            target.sendAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SENDAUDIO, REQUEST_SENDAUDIO);
        }
    }

    static void videoCallWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_VIDEOCALL)) {
            target.videoCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_VIDEOCALL, REQUEST_VIDEOCALL);
        }
    }

    static void walkieTalkieWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WALKIETALKIE)) {
            target.walkieTalkie();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_WALKIETALKIE, REQUEST_WALKIETALKIE);
        }
    }

    /**
     * Coarse and fine location are checked together; location runs only if both are held.
     */
    static void locationWithPermissionCheck(@NonNull MucChatForGrounInGroupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.location();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }


    /**
     * Resolves a finished request. The code selects the action; a full grant runs it, and any
     * denial calls the activity's showNeverAsk* or showDenied* method.
     */
    static void onRequestPermissionsResult(@NonNull MucChatForGrounInGroupActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIOCALL:
                // Granted only if each result in grantResults is PERMISSION_GRANTED; a single
                // denied entry sends the flow to the denial branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.audioCall();
                } else {
                    // A false rationale after denial signals the system will not prompt again, so
                    // the user is steered to the never-ask message rather than the retry-style
                    // denied one.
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
                    // The near-person handlers cover location denials; with two permissions the
                    // rationale is checked across both.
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
            case REQUEST_SENDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sendAudio();
                } else {
                    // Voice-message denials are reported through the audio-call handlers.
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
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.videoCall();
                } else {
                    // Example: camera denied with "don't ask again" and microphone granted makes
                    // the rationale query false, so showNeverAskForVideoCall runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_VIDEOCALL)) {
                        target.showNeverAskForVideoCall();
                    } else {
                        target.showDeniedForVideoCall();
                    }
                }
                break;
            case REQUEST_WALKIETALKIE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.walkieTalkie();
                } else {
                    // Walkie-talkie denials also use the audio-call handlers.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WALKIETALKIE)) {
                        target.showNeverAskForAudioCall();
                    } else {
                        target.showDeniedForAudioCall();
                    }
                }
                break;
            // Unrecognised codes fall through without effect, leaving results for other requests
            // untouched.
            default:
                break;
        }
    }
}

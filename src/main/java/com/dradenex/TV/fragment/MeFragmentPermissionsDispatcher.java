/*
 * Gates the fragment's audio and video call actions behind runtime permissions. Each
 * WithPermissionCheck method runs the action at once if every listed permission is already held,
 * and otherwise asks the system through the fragment with its own request code. The code and grant
 * results must then be handed to onRequestPermissionsResult, which reruns the matching action when
 * granted or picks a never-ask or denied callback.
 */
package com.dradenex.TV.fragment;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class MeFragmentPermissionsDispatcher {
  private static final int REQUEST_AUDIOCALL = 24;

  private static final int REQUEST_VIDEOCALL = 25;

  private static final String[] PERMISSION_AUDIOCALL = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Video calls need both camera and microphone, and hasSelfPermissions checks every entry, so
   * missing either one triggers a request for the pair.
   */
  private static final String[] PERMISSION_VIDEOCALL = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private MeFragmentPermissionsDispatcher() {
  }

  static void audioCallWithPermissionCheck(@NonNull MeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_AUDIOCALL)) {
      target.audioCall();
    } else {
        target.requestPermissions(PERMISSION_AUDIOCALL, REQUEST_AUDIOCALL);
    }
  }

  static void videoCallWithPermissionCheck(@NonNull MeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_VIDEOCALL)) {
      target.videoCall();
    } else {
        target.requestPermissions(PERMISSION_VIDEOCALL, REQUEST_VIDEOCALL);
    }
  }

  static void onRequestPermissionsResult(@NonNull MeFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_AUDIOCALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.audioCall();
        } else {
          // After a denial, a false rationale answer means the user chose not to be asked again,
          // so the never-ask callback runs instead of the plain denied one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_AUDIOCALL)) {
            target.showNeverAskForAudioCall();
          } else {
            target.showDeniedForAudioCall();
          }
        }
        break;
      case REQUEST_VIDEOCALL:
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
      default:
        break;
    }
  }
}

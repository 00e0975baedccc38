/*
 * Gates SquareFragment's audio and video calls on runtime permissions: audio needs RECORD_AUDIO,
 * and video needs CAMERA plus RECORD_AUDIO. Each ...WithPermissionCheck call runs the action at
 * once if the permissions are granted; otherwise it has the fragment request them under a
 * call-specific request code. The fragment's result callback supplies requestCode and grantResults
 * to onRequestPermissionsResult. That method uses the code to run the action on a grant, or to
 * pick a never-ask or denied handler on a refusal.
 */
package com.dradenex.TV.fragment;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class SquareFragmentPermissionsDispatcher {
  /**
   * The request codes tell the two flows apart when the result returns; any other code is ignored.
   */
  private static final int REQUEST_AUDIOCALL = 51;

  private static final int REQUEST_VIDEOCALL = 52;

  private static final String[] PERMISSION_AUDIOCALL = new String[] {"android.permission.RECORD_AUDIO"};

  private static final String[] PERMISSION_VIDEOCALL = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  /**
   * Holds static helpers only and is never instantiated.
   */
  private SquareFragmentPermissionsDispatcher() {
  }

  static void audioCallWithPermissionCheck(@NonNull SquareFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_AUDIOCALL)) {
      target.audioCall();
    } else {
      target.requestPermissions(PERMISSION_AUDIOCALL, REQUEST_AUDIOCALL);
    }
  }

  static void videoCallWithPermissionCheck(@NonNull SquareFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_VIDEOCALL)) {
      target.videoCall();
    } else {
      target.requestPermissions(PERMISSION_VIDEOCALL, REQUEST_VIDEOCALL);
    }
  }

  static void onRequestPermissionsResult(@NonNull SquareFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_AUDIOCALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.audioCall();
        } else {
          // After a refusal, having no rationale to show means the user chose not to be asked
          // again, so the never-ask handler runs; otherwise the plain denial handler runs.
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

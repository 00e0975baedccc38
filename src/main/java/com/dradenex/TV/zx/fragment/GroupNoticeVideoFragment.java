/*
 * Fragment whose layout has one bound FrameLayout, fl_video_add, plus the permission flow that
 * opens RecordxActivity. checkPermissionAndGo() asks hasPermissions() about the camera, audio and
 * storage permissions. It starts the recording screen only when all of them are already granted;
 * otherwise the explanation dialog is shown and the call ends. The dialog is created lazily and
 * kept in a field, so repeated checks reuse one instance and only replace its permissions and
 * confirm action.
 */
package com.dradenex.TV.zx.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.xrce.RecordxActivity;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.view.PermissionExplainDialog;

public class GroupNoticeVideoFragment extends EasyFragment {
    @BindView(R.id.fl_video_add)
    FrameLayout fl_video_add;
    //摄像头和视频权限申请码
    private int PERMISSION_REQUEST_CODE = 100;
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceStateExit) {
        fl_video_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    private void checkPermissionAndGo() {
        // 判断是否有权限
        String[] permissionArr = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // When the result is false, the explanation dialog has already been shown and nothing is
        // started. The recording screen opens only on a later call, once the permissions are held.
        if (!hasPermissions(permissionArr)) {
            return;
        }


        Intent intent = new Intent(requireContext(), RecordxActivity.class);
        startActivity(intent);
    }

    private PermissionExplainDialog permissionExplainDialog;

    private boolean hasPermissions(String... permissions) {
        if (!PermissionUtil.checkSelfPermissions(getActivity(), permissions)) {
            // This local variable shadows the field but holds the same cached instance.
            PermissionExplainDialog permissionExplainDialog = getPermissionExplainDialog();
            permissionExplainDialog.setPermissions(permissions);
            permissionExplainDialog.setOnConfirmListener(() -> {
                // When PermissionUtil.requestPermissions returns false, an alert offers a second
                // attempt. Its positive button requests the same permissions directly through
                // ActivityCompat, and its negative button only dismisses the alert.
                if (!PermissionUtil.requestPermissions(getActivity(), PERMISSION_REQUEST_CODE, permissions)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("录制视频需要访问相机和存储视频，没有这些权限不能录制哦，是否再次授权？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("重新授权", (dialog, which) ->
                            ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_REQUEST_CODE));
                    builder.create().show();
                }
            });
            permissionExplainDialog.show();
            return false;
        }
        return true;
    }

    private PermissionExplainDialog getPermissionExplainDialog() {
        if (permissionExplainDialog == null) {
            permissionExplainDialog = new PermissionExplainDialog(getContext());
        }
        return permissionExplainDialog;
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_video;
    }
}

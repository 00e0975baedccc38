/*
 * Same group chat as MucChatActivity, but every permission check and the permission result go
 * through this class's own generated dispatcher instead of the parent's.
 */
package com.dradenex.TV.ui.message;

/**
 * 群中群的聊天界面：与群聊相同（extras 同 MucChatActivity），权限经它自己的 PermissionsDispatcher。
 */
public class MucChatForGrounInGroupActivity extends MucChatActivity {

    @Override
    protected void checkTakePhoto() {
        MucChatForGrounInGroupActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
    }

    @Override
    protected void checkSelectPhoto() {
        MucChatForGrounInGroupActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
    }

    @Override
    protected void checkSendAudio() {
        MucChatForGrounInGroupActivityPermissionsDispatcher.sendAudioWithPermissionCheck(this);
    }

    @Override
    protected void checkLocation() {
        MucChatForGrounInGroupActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    @Override
    protected void checkAudioCall() {
        MucChatForGrounInGroupActivityPermissionsDispatcher.audioCallWithPermissionCheck(this);
    }

    @Override
    protected void checkVideoCall() {
        MucChatForGrounInGroupActivityPermissionsDispatcher.videoCallWithPermissionCheck(this);
    }

    @Override
    protected void checkWalkieTalkie() {
        // checkWalkieTalkie is overridden too, so the talk button wired in the parent's
        // initRoomViews reaches this class's dispatcher.
        MucChatForGrounInGroupActivityPermissionsDispatcher.walkieTalkieWithPermissionCheck(this);
    }

    @Override
    protected void dispatchPermissionsResult(int requestCode, int[] grantResults) {
        // Results must return through the dispatcher that issued the request, which is why this
        // override pairs with the check methods above.
        MucChatForGrounInGroupActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

// Stand-in for the Agora RTC 3.x SDK: camera capture options.
package io.agora.rtc.video;

public class CameraCapturerConfiguration {
    public enum CAMERA_DIRECTION {
        CAMERA_REAR, CAMERA_FRONT
    }

    public CAMERA_DIRECTION cameraDirection;
    public int width, height;

    public CameraCapturerConfiguration(int width, int height, CAMERA_DIRECTION cameraDirection) {
        this.width = width;
        this.height = height;
        this.cameraDirection = cameraDirection;
    }
}

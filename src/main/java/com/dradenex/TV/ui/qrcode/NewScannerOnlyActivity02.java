/*
 * Opens the camera scanner and returns the decoded text to the caller as a RESULT_OK intent. The
 * ZXing view follows the activity's lifecycle. The camera and spotting start in onStart, the
 * camera stops in onStop, and the view is released in onDestroy. The activity is the view's
 * delegate for results and camera errors.
 */
package com.dradenex.TV.ui.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 只扫码：扫到的文字作为结果返回（extra "result"），不做处理。
 */
public class NewScannerOnlyActivity02 extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView mZXingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_scanner_only02);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.scan);
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens before spotting starts, and both run again each time the activity
        // returns to the foreground.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The caller reads the text from the result extra, and the screen closes immediately
        // afterwards.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The screen stays open after the toast, and the user leaves with the back arrow.
        ToastUtil.showToast(this, R.string.scan_camera_error);
    }
}

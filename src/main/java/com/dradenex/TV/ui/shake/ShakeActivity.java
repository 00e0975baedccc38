/*
 * Detects a shake with the accelerometer while the screen is in the foreground, then vibrates and
 * shows a result text. The listener is registered in onResume and removed in onPause.
 * onSensorChanged turns each reading into acceleration beyond gravity. A one-second gap between
 * accepted shakes keeps one gesture from firing many times.
 */
package com.dradenex.TV.ui.shake;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 摇一摇：页面打开时监听加速度传感器，摇动手机后震动并显示结果。
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {
    // 加速度（去掉重力后的）超过这个值算一次摇动
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * Minimum number of milliseconds between two accepted shakes.
     */
    private static final long SHAKE_INTERVAL = 1000;

    private SensorManager mSensorManager;
    private TextView mTvResult;
    /**
     * Time of the last accepted shake on the elapsedRealtime clock. Its starting value of 0 lets
     * the first shake through.
     */
    private long mLastShake;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, ShakeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.shake_title));
        mTvResult = findViewById(R.id.tv_shake_result);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no sensor service or no accelerometer, no listener is registered and shaking does
        // nothing.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude minus gravity. At rest this is about 9.81 - 9.81 = 0. A reading of (20, 15,
        // 10) gives sqrt(725) ≈ 26.93, minus 9.81 ≈ 17.1, which is above 15, so it counts.
        double a = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // Both conditions must hold, so a strong shake 800 ms after the last accepted one is
        // dropped.
        if (a > SHAKE_THRESHOLD && now - mLastShake > SHAKE_INTERVAL) {
            mLastShake = now;
            onShake();
        }
    }

    private void onShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A 300 ms vibration, skipped when no vibrator service is returned.
            vibrator.vibrate(300);
        }
        mTvResult.setText(R.string.shake_no_one);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

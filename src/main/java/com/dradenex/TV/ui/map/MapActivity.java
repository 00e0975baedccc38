/*
 * Shows one place read-only: the address text from the "address" extra and its coordinates from
 * the "latitude" and "longitude" extras, under a title bar whose left icon closes the screen.
 */
package com.dradenex.TV.ui.map;

import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

import java.util.Locale;

/**
 * 查看一个位置："address"、"latitude"、"longitude"
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.location);
        ((TextView) findViewById(R.id.map_address_tv)).setText(getIntent().getStringExtra("address"));
        // A missing extra falls back to 0. The label below formats each value to six decimals with
        // Locale.US, so the separator is always a dot whatever the device locale; for example
        // 31.23 becomes "31.230000".
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.map_lat_lng_tv)).setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
    }
}

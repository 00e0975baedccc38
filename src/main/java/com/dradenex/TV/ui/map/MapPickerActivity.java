/*
 * Lets the user enter a city and a detailed address. When the device has a last known position,
 * both fields are prefilled by reverse-geocoding it. onCreate reads that position once into
 * mLocation and fills the two fields from it. The confirm button then validates both fields and
 * returns them with RESULT_OK. Coordinates are added to the result only when a position was found,
 * so callers must treat latitude and longitude as optional.
 */
package com.dradenex.TV.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * 选择位置：城市与详细地址（有定位时按当前位置预填），返回 "address"、"city_name"、"latitude"、"longitude"
 */
public class MapPickerActivity extends BaseActivity {
    private EditText mCityEdit;
    private EditText mAddressEdit;
    /**
     * Last known position, captured once in onCreate. It is null when no enabled provider has a
     * fix or permission is missing, and then no coordinates are returned.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_picker);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.pick_location);
        mCityEdit = findViewById(R.id.city_edit);
        mAddressEdit = findViewById(R.id.address_edit);
        mLocation = lastLocation();
        fillFromLocation();
        findViewById(R.id.sure_btn).setOnClickListener(v -> {
            String city = mCityEdit.getText().toString().trim();
            String address = mAddressEdit.getText().toString().trim();
            // Both fields are required after trimming, so whitespace-only input counts as empty
            // and keeps the screen open.
            if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
                ToastUtil.showToast(mContext, R.string.input_location);
                return;
            }
            Intent data = new Intent();
            data.putExtra("address", address);
            data.putExtra("city_name", city);
            if (mLocation != null) {
                data.putExtra("latitude", mLocation.getLatitude());
                data.putExtra("longitude", mLocation.getLongitude());
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A SecurityException, thrown when location permission is not granted, is swallowed so the
        // method just returns null.
        try {
            // Returns the first non-null fix in the order getProviders(true) lists enabled
            // providers, not necessarily the most recent one.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) return l;
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }

    private void fillFromLocation() {
        // Prefilling is skipped without a position or a geocoder backend. Any geocoding exception
        // is ignored and leaves the fields empty for manual entry.
        if (mLocation == null || !Geocoder.isPresent()) return;
        try {
            List<Address> list = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
            // Only the first match is used: its locality goes to the city field and its first
            // address line to the address field.
            if (list != null && !list.isEmpty()) {
                mCityEdit.setText(list.get(0).getLocality());
                mAddressEdit.setText(list.get(0).getAddressLine(0));
            }
        } catch (Exception ignored) {
        }
    }
}

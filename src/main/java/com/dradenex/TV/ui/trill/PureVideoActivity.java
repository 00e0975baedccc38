/*
 * Activity that only shows the pure-video layout, set in onCreate once the base class has done its
 * own setup.
 */
package com.dradenex.TV.ui.trill;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

public class PureVideoActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_video);

    }
}

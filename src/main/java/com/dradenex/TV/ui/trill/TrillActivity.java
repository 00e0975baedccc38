/*
 * Hosts the short-video fragment in the fl_trill container as a full screen.
 */
package com.dradenex.TV.ui.trill;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.fragment.zaixiu.NewZaiXiuFragment;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * The short-video page (recommended / followed videos, recording) as a screen of its own.
 */
public class TrillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trill);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_trill, new NewZaiXiuFragment())
                    .commit();
        }
    }
}

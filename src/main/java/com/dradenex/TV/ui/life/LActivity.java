/*
 * Routes an incoming launch: a "type" extra of "1" opens NewMainActivity, anything else opens
 * LifeCircleActivity, and this activity finishes either way so it does not stay on the back stack.
 */
package com.dradenex.TV.ui.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenex.TV.ui.NewMainActivity;

public class LActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("1".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, LifeCircleActivity.class);
            // A missing "taskId" extra is forwarded as -1.
            intent.putExtra("taskId", getIntent().getIntExtra("taskId", -1));
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Shows a plain screen with the group title and a back button that closes it. start opens it from
 * any Context with the searched room name in the roomName extra.
 */
package com.dradenex.TV.ui.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

//房间搜索结果
public class RoomSearchResultActivity extends BaseActivity {

    public static void start(Context ctx, String roomName) {
        Intent intent = new Intent(ctx, RoomSearchResultActivity.class);
        intent.putExtra("roomName", roomName);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_search_result);

        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.group));
        // The back icon only finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}

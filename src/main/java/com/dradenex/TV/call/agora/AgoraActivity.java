/*
 * Hosts one Agora call screen that can show over the lock screen and turn the display on. Callers
 * launch it through start, which puts the two user ids, the call type and, optionally, a room id
 * and member list into the intent. onCreate makes the status bar transparent, pushes the fragment
 * container down by the status-bar height, copies the extras into public fields and adds the
 * fragment chosen by type. The fragments read these public fields back through the activity, such
 * as channelName and appId, so the fields are set before the fragment is committed.
 */
package com.dradenex.TV.call.agora;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.EasyFragment;

import java.util.ArrayList;
import java.util.List;

public class AgoraActivity extends BaseActivity {
    public FrameLayout fragment;
    /**
     * Selects the fragment in onCreate; it defaults to 3 when the intent has no "type" extra.
     */
    public int type;
/*
        1: 语音通话
        2: 视频通话
        3: 语音会议
        4: 视频会议
        */

    public String appId = "YOUR_AGORA_APP_ID";
    /**
     * Set to fromuserid in onCreate, so both sides of a call must share the caller's id as the
     * channel.
     */
    public String channelName = "";
    public String token = "";
    public String fromuserid="";
    public String touserid="";
    public String roomId = "";

    public static void start(Context context,String fromuserid, String touserid,int type) {
        Intent intent = new Intent(context, AgoraActivity.class);
        intent.putExtra("fromuserid", fromuserid);
        intent.putExtra("type", type);
        intent.putExtra("touserid", touserid);
        context.startActivity(intent);
    }
    /**
     * Puts the room id in only when it is non-empty, so onCreate's hasExtra check then leaves
     * roomId as the empty string. The cast requires memberIds to be an ArrayList at runtime, and
     * any other List type throws ClassCastException.
     */
    public static void start(Context context,String fromuserid, String touserid,int type,String roomId,List<String> memberIds) {
        Intent intent = new Intent(context, AgoraActivity.class);
        intent.putExtra("fromuserid", fromuserid);
        intent.putExtra("type", type);
        intent.putExtra("touserid", touserid);
        if (roomId != null && !roomId.equals("")){
            intent.putExtra("roomid", roomId);
        }
        if (memberIds != null){
            intent.putStringArrayListExtra("members", (ArrayList<String>) memberIds);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets an incoming call show over the keyguard, wake the display and keep it on while the
        // call runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // API 21 and up gets a transparent status bar drawn over the layout, while 19 and 20 fall
        // back to the translucent flag.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_agora);


        fragment = findViewById(R.id.fragment);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.getLayoutParams();
        // The window content is laid out under the status bar, so the container is pushed down by
        // the bar height to keep the call UI visible.
        layoutParams.topMargin = getStatusBarHeight(this);
        fragment.setLayoutParams(layoutParams);
        fromuserid=getIntent().getStringExtra("fromuserid");
        type=getIntent().getIntExtra("type",3);
        touserid=getIntent().getStringExtra("touserid");
        if(getIntent().hasExtra("roomid")){
            roomId=getIntent().getStringExtra("roomid");
        }else{
            roomId="";
        }
        // Fragments join the channel named by this field, so it is set before the transaction
        // below is committed.
        channelName=fromuserid;
        EasyFragment easyFragment=null;

        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        switch (type){
            case 1:
                easyFragment=new JoinChannelAudio();
                break;
            case 2:
                easyFragment=new JoinChannelVideo();
                break;
            case 3:
                easyFragment=new JoinChannelAudioMeet();
                break;
            case 4:
                easyFragment=new JoinChannelVideoMeet();
                break;
        }
        // The tag is the string form of a resource id number, not a readable name.
        fragmentTransaction.add(R.id.fragment, easyFragment, String.valueOf(R.id.rb_tab_1));
        // Commits at once, so the fragment is attached before onCreate returns, even if state has
        // already been saved.
        fragmentTransaction.commitNowAllowingStateLoss();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system's status_bar_height dimension; if the lookup fails, the id is 0 and
        // the method returns 0, so no margin is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

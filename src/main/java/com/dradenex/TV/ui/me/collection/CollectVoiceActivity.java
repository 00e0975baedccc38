/*
 * Shows one collected chat message on its own screen, read from the ChatMessage that start passes
 * under the "bean" extra. onCreate points the shared Downloader at a per-user music folder and
 * wires the back button. It then uses the message type to pick one of three layout sections: text,
 * a playable voice clip, or a smiley image. The sender line at the bottom is set whatever the
 * type, unless the extra is missing.
 */
package com.dradenex.TV.ui.me.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.audio_x.VoiceAnimView;
import com.dradenex.TV.audio_x.VoicePlayer;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.downloader.Downloader;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.HtmlUtils;
import com.dradenex.TV.util.SmileyParser;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.UiUtils;

import java.io.File;

public class CollectVoiceActivity extends BaseActivity{


    /**
     * Entry point for this screen; onCreate reads the message back from the same "bean" key, so
     * the two keys must stay in step.
     */
    public static void start(Context context, ChatMessage bean) {
        Intent intent = new Intent(context, CollectVoiceActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_voice;

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The folder is mAppDir/<userId>/Music (Environment.DIRECTORY_MUSIC), so each logged-in
        // user gets a separate directory. This runs on every onCreate, re-pointing the shared
        // singleton at the current user's folder.
        Downloader.getInstance().init(MyApplication.getInstance()
                .mAppDir + File.separator + coreManager.getSelf().getUserId() + File.separator + Environment.DIRECTORY_MUSIC);
        initView();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With no message, no content section is made visible and the sender line is never set.
        ChatMessage chatMessage = (ChatMessage) getIntent().getSerializableExtra("bean");
        if(chatMessage==null){
            return;
        }
        // Empty content, or the literal "0.0", is replaced by the location_y value. Every branch
        // below reads content, so this fallback has to run before the switch.
        if (UiUtils.isEmpty(chatMessage.getContent()) || chatMessage.getContent().equals("0.0")) {
            chatMessage.setContent(chatMessage.getLocation_y());
        }
        switch (chatMessage.getType()) {
            case 1:
            case 958:
            case 951:
                // These three type codes share the text section; the content goes through
                // replaceSpecialChar and then HtmlUtils before display.
                findViewById(R.id.text_root).setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(R.id.chat_text);
                textView.setText(HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(chatMessage.getContent()), true));
                break;
            case 3:
                findViewById(R.id.voice_root).setVisibility(View.VISIBLE);
                // The message is marked as not sent by the current user before fillData, so the
                // voice view is always filled with that flag set, whatever the stored value was.
                chatMessage.setMySend(false);
                VoiceAnimView voiceView = (VoiceAnimView) findViewById(R.id.chat_voice);
                voiceView.fillData(chatMessage);
                // The whole voice row is the tap target; each tap hands the same VoiceAnimView to
                // the shared VoicePlayer instance.
                findViewById(R.id.voice_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VoicePlayer.instance().playVoice(voiceView);
                    }
                });
                break;
            case 5:
                findViewById(R.id.gif_root).setVisibility(View.VISIBLE);
                ImageView gifImageView = (ImageView) findViewById(R.id.iv_img);
                String gifName = chatMessage.getContent();
                // The content is looked up as a smiley name; -1 means no match, and then the image
                // view is left empty.
                int resid = SmileyParser.Gifs.textMapId(gifName);
                if (resid != -1) {
                    //动画表情
                    if (gifName.endsWith(".gif")) {
                        Glide.with(mContext).asGif().load(resid).into(gifImageView);
                    } else {
                        Glide.with(mContext).asBitmap().load(resid).into(gifImageView);
                    }
                }
                break;

        }

        // Runs for every type, including ones no case matches, so an unknown type still shows the
        // sender line with no content section.
        TextView tvDesc = findViewById(R.id.tv_desc);
        tvDesc.setText("来自 " + chatMessage.getFromUserName());
    }

    @SuppressLint("WrongViewCast")
    private void initView() {

    }
}

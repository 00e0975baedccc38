/*
 * Collects a caption, one audio file picked through the system content picker, and the optional
 * place and audience from SendMomentBase, then hands them to publish. onPicked stores the resolved
 * file path, and send refuses to publish until a path exists.
 */
package com.dradenex.TV.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.log.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布语音动态：文字加一段录音文件，可选位置和谁可以看。
 */
public class SendAudioActivity extends SendMomentBase {
    /**
     * Differs from the base class's REQUEST_LOCATION and REQUEST_SEE, so the picker's result is
     * passed on to onPicked.
     */
    private static final int REQUEST_PICK = 1;

    private EditText mTextEdit;
    private TextView mPickTv;
    private TextView mLocationTv;
    private TextView mSeeTv;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_audio);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.send_audio_title);
        mTextEdit = findViewById(R.id.text_edit);
        mPickTv = findViewById(R.id.tv_pick_audio);
        mLocationTv = findViewById(R.id.tv_location);
        mSeeTv = findViewById(R.id.tv_see);
        // Picking audio asks for no permission here, unlike the place row, which goes through
        // SendAudioActivityPermissionsDispatcher.
        mPickTv.setOnClickListener(v -> pick());
        findViewById(R.id.rl_location).setOnClickListener(v -> SendAudioActivityPermissionsDispatcher.locationWithPermissionCheck(this));
        findViewById(R.id.rl_see).setOnClickListener(v -> openSeeCircle());
        findViewById(R.id.btn_publish).setOnClickListener(v -> send());
    }

    void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // startActivityForResult throws ActivityNotFoundException when no app handles
        // ACTION_GET_CONTENT for audio; a toast is shown instead.
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            ToastUtil.showToast(this, "没有可用的应用");
        }
    }

    private void send() {
        if (TextUtils.isEmpty(mPath)) {
            ToastUtil.showToast(this, R.string.tv_pick_audio_none);
            return;
        }
        // The single path goes under the audios group, which publish uploads and replaces with a
        // JSON list. fileName is the path's last segment; for example, /sdcard/rec/a.m4a gives
        // a.m4a.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        groups.put("audios", Collections.singletonList(mPath));
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("fileName", new File(mPath).getName());
        publish(PublicMessage.TYPE_VOICE, mTextEdit.getText().toString().trim(), groups, extra);
    }

    @Override
    protected void onPicked(int requestCode, Intent data) {
        // data is non-null here because the base class returns early on a null result.
        if (requestCode == REQUEST_PICK && data.getData() != null) {
            // If the content URI cannot be resolved to a path, mPath becomes null, the label keeps
            // its old text and send refuses until another pick.
            mPath = FileUtils.getPath(this, data.getData());
            if (mPath != null) {
                mPickTv.setText(new File(mPath).getName());
            }
        }
    }

    @Override
    protected void showLocation(String address) {
        mLocationTv.setText(address);
    }

    @Override
    protected void showVisible(String label) {
        mSeeTv.setText(label);
    }

    /**
     * Results go to the base activity first, then to the dispatcher that issued the permission
     * checks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SendAudioActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

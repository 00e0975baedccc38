/*
 * Bottom-sheet dialog that lists background music and downloads the track the user picks. onCreate
 * builds the list, docks the window at the bottom and calls loadMusic, which fills mMusics and the
 * adapter from the list URL using the access token. A tap starts download of that row. When the
 * download completes, the track's path is replaced with the local file, the dialog is dismissed
 * and the listener receives the track.
 */
package com.dradenex.TV.ui.xrce;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.downloader.DownloadListener;
import com.dradenex.TV.downloader.Downloader;
import com.dradenex.TV.downloader.FailReason;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Bottom sheet listing the background music from the music list URL; a picked track is downloaded
 * (Downloader, set up by the caller) and handed back with its local path.
 */
public class SelectMusicDialog extends Dialog {
    private final Activity mActivity;
    private final OnSelectListener mListener;
    private final String mToken;
    private final String mListUrl;
    private final String mDownloadUrl;
    /**
     * Rows of the adapter in the same order; a clicked position indexes this list.
     */
    private final List<MusicInfo> mMusics = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Shown only when the list is empty after a response.
     */
    private TextView mTvEmpty;

    public SelectMusicDialog(Activity activity, OnSelectListener listener, String token, String listUrl, String downloadUrl) {
        super(activity, R.style.BottomDialog);
        mActivity = activity;
        mListener = listener;
        mToken = token;
        mListUrl = listUrl;
        mDownloadUrl = downloadUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_music);
        setCanceledOnTouchOutside(true);
        mTvEmpty = findViewById(R.id.tv_music_empty);
        ListView lv = findViewById(R.id.lv_music);
        mAdapter = new ArrayAdapter<>(getContext(), R.layout.item_select_music, R.id.tv_music_name, new ArrayList<>());
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> download(mMusics.get(position)));
        Window win = getWindow();
        // Full width, only as tall as its content, docked at the bottom.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        loadMusic();
    }

    private void loadMusic() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mToken);
        // Requests a single first page of up to 100 tracks, so any beyond that are not listed.
        params.put("pageIndex", "0");
        params.put("pageSize", "100");
        HttpUtils.get().url(mListUrl).params(params).build().execute(new ListCallback<MusicInfo>(MusicInfo.class) {
            @Override
            public void onResponse(ArrayResult<MusicInfo> result) {
                // A failed check or null data leaves the previous (initially empty) list in place.
                if (Result.checkSuccess(getContext(), result) && result.getData() != null) {
                    mMusics.clear();
                    mMusics.addAll(result.getData());
                    mAdapter.clear();
                    for (MusicInfo m : mMusics) {
                        // The label is "name - nikeName", or just the name when nikeName is empty.
                        mAdapter.add(TextUtils.isEmpty(m.getNikeName()) ? m.getName() : m.getName() + " - " + m.getNikeName());
                    }
                }
                // Runs after failed checks too, so an empty result shows the empty text.
                mTvEmpty.setVisibility(mMusics.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error only shows a toast; the empty view keeps its state.
                ToastUtil.showErrorNet(mActivity);
            }
        });
    }

    private void download(MusicInfo music) {
        String url = music.path;
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !TextUtils.isEmpty(mDownloadUrl)) {
            url = mDownloadUrl + (url.startsWith("/") ? url.substring(1) : url);
        }
        ToastUtil.showToast(mActivity, R.string.music_downloading);
        Downloader.getInstance().addDownload(url, new DownloadListener() {
            @Override
            public void onStarted(String uri, View view) {
            }

            @Override
            public void onFailed(String uri, FailReason failReason, View view) {
                ToastUtil.showToast(mActivity, R.string.music_download_failed);
            }

            @Override
            public void onComplete(String uri, String filePath, View view) {
                // Overwrites the row's URL with the downloaded file's path before handing it to
                // the listener.
                music.path = filePath;
                dismiss();
                if (mListener != null) mListener.onSelect(music);
            }

            @Override
            public void onCancelled(String uri, View view) {
            }
        });
    }

    /**
     * Called once per completed download, with the track whose path is now local.
     */
    public interface OnSelectListener {
        void onSelect(MusicInfo musicInfo);
    }

    /** A row of the music list; path is the file URL, and the local file once picked. */
    public static class MusicInfo {
        /**
         * Public and reassigned after download, unlike the other fields.
         */
        public String path;
        private String id;
        private String name;
        private String nikeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNikeName() {
            return nikeName;
        }

        public void setNikeName(String nikeName) {
            this.nikeName = nikeName;
        }
    }
}

/*
 * Holds the place, audience and upload-and-post logic shared by the moment publishing screens.
 * Place and audience come back through onActivityResult into protected fields, and any other
 * request code is handed to the subclass's onPicked. publish uploads each file group in turn
 * through uploadNext, then builds the msg/add form from the current fields, the extra params and
 * the uploaded JSON lists. A progress dialog stays up from the start of publish until the post
 * answers or an upload fails.
 */
package com.dradenex.TV.ui.circle.range;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.map.MapPickerActivity;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * What the publish screens share: the place (MapPickerActivity), who may see it
 * (SeeCircleActivity) and publishing: local files are uploaded group by group, then the moment is
 * posted to msg/add with each group as a JSON list of {originalUrl, thumbnailUrl, oFileName, size}.
 */
abstract class SendMomentBase extends BaseActivity {
    /**
     * A subclass's picker codes must differ from these two, or their results are taken as place or
     * audience.
     */
    static final int REQUEST_LOCATION = 301;
    static final int REQUEST_SEE = 302;

    protected String mAddress;
    protected String mCityName;
    protected double mLatitude;
    protected double mLongitude;
    protected int mVisible = 1; // 1 公开, 2 私密, 3 部分可见, 4 不给谁看
    /**
     * Comma-separated friend ids; kept only for modes 3 and 4 and sent as lookPeople.
     */
    protected String mLookPeople;
    /**
     * Echo of SeeCircleActivity's RECOVER extras, sent back on the next opening so it can re-check
     * the same friends.
     */
    private String mRecover1;
    private String mRecover2;
    private String mRecover3;

    /**
     * The screens call this through their dispatcher's locationWithPermissionCheck; the picked
     * place arrives in onActivityResult.
     */
    void location() {
        startActivityForResult(new Intent(this, MapPickerActivity.class), REQUEST_LOCATION);
    }

    void showDeniedForNearPerson() {
        new JumpPermissionManagement().showTOSettingDialog(this, "位置", "定位");
    }

    void showNeverAskForNearPerson() {
        showDeniedForNearPerson();
    }

    void openSeeCircle() {
        Intent intent = new Intent(this, SeeCircleActivity.class);
        // Visibility codes 1..4 map to radio indexes 0..3; for example, mVisible 3 opens with
        // rb_allow checked.
        intent.putExtra("THIS_CIRCLE_TYPE", mVisible - 1);
        intent.putExtra("THIS_CIRCLE_PERSON_RECOVER1", mRecover1);
        intent.putExtra("THIS_CIRCLE_PERSON_RECOVER2", mRecover2);
        intent.putExtra("THIS_CIRCLE_PERSON_RECOVER3", mRecover3);
        startActivityForResult(intent, REQUEST_SEE);
    }

    /** The place picked, shown by the screen. */
    protected abstract void showLocation(String address);

    /** Who may see the moment, shown by the screen. */
    protected abstract void showVisible(String label);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the place, the audience and any picked file unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            mAddress = data.getStringExtra("address");
            mCityName = data.getStringExtra("city_name");
            // Missing coordinates become 0.
            mLatitude = data.getDoubleExtra("latitude", 0);
            mLongitude = data.getDoubleExtra("longitude", 0);
            showLocation(mAddress);
        } else if (requestCode == REQUEST_SEE) {
            // mRecover1..3 are overwritten even with null, so choosing public or private forgets
            // the earlier checks.
            mVisible = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
            mLookPeople = mVisible > 2 ? data.getStringExtra("THIS_CIRCLE_PERSON") : null;
            mRecover1 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
            mRecover2 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER2");
            mRecover3 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER3");
            String names = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
            // Mode 3 shows the chosen names as they are, while mode 4 formats them into the
            // not_allow string.
            if (mVisible == 1) {
                showVisible(getString(R.string.publics));
            } else if (mVisible == 2) {
                showVisible(getString(R.string.privates));
            } else if (mVisible == 3) {
                showVisible(names);
            } else {
                showVisible(getString(R.string.not_allow, names));
            }
        } else {
            onPicked(requestCode, data);
        }
    }

    /** Results of the screen's own pickers. */
    protected void onPicked(int requestCode, Intent data) {
    }

    /**
     * groups: "images"/"audios"/"videos"/"files" → paths; a path starting with http is already on
     * the server and goes as it is. extra: further params (title, musicName, videoType...).
     */
    protected void publish(int type, String text, Map<String, List<String>> groups, Map<String, String> extra) {
        // The dialog is dismissed in the response, error and upload-failure paths.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> uploaded = new HashMap<>();
        // Groups are uploaded in the map's key order; the screens shown pass a LinkedHashMap, so
        // that order is insertion order.
        uploadNext(new ArrayList<>(groups.keySet()), 0, groups, uploaded, () -> {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("type", String.valueOf(type));
            // A null caption is sent as an empty text parameter.
            params.put("text", text == null ? "" : text);
            params.put("visible", String.valueOf(mVisible));
            if (!TextUtils.isEmpty(mLookPeople)) {
                params.put("lookPeople", mLookPeople);
            }
            // Place fields are sent only when an address was picked; a missing city is sent as an
            // empty string.
            if (!TextUtils.isEmpty(mAddress)) {
                params.put("location", mAddress);
                params.put("cityName", mCityName == null ? "" : mCityName);
                params.put("latitude", String.valueOf(mLatitude));
                params.put("longitude", String.valueOf(mLongitude));
            }
            // Later putAll calls win on equal keys: extra can replace type, text or visible, and
            // the uploaded group lists replace both.
            if (extra != null) {
                params.putAll(extra);
            }
            params.putAll(uploaded);
            HttpUtils.post().url(coreManager.getConfig().apiUrl + "msg/add")
                    .params(params)
                    .build()
                    .execute(new BaseCallback<String>(String.class) {
                        @Override
                        public void onResponse(ObjectResult<String> result) {
                            DialogHelper.dismissProgressDialog();
                            // Result code 1 means success and the screen closes with RESULT_OK;
                            // otherwise it stays open and shows the server's message.
                            if (result.getResultCode() == 1) {
                                ToastUtil.showToast(mContext, R.string.send_moment_success);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
        });
    }

    private void uploadNext(List<String> keys, int index, Map<String, List<String>> groups, Map<String, String> out, Runnable done) {
        // Once every key is handled, done posts the moment, so the post runs only after the last
        // group.
        if (index >= keys.size()) {
            done.run();
            return;
        }
        String key = keys.get(index);
        JSONArray list = new JSONArray();
        List<String> local = new ArrayList<>();
        for (String path : groups.get(key)) {
            // Paths starting with http are reused as both original and thumbnail, named by the
            // text after the last slash and given size 0; for example, a path ending /dir/b.jpg
            // gives b.jpg.
            if (path.startsWith("http")) {
                list.add(resource(path, path, path.substring(path.lastIndexOf('/') + 1), 0));
            } else {
                local.add(path);
            }
        }
        // A group holding only remote paths needs no upload and moves straight on to the next
        // group.
        if (local.isEmpty()) {
            out.put(key, list.toJSONString());
            uploadNext(keys, index + 1, groups, out, done);
            return;
        }
        new UploadTask(this, local, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String result) {
                // The upload result is parsed as a JSON array of objects with oUrl, tUrl and
                // oFileName; an empty tUrl falls back to oUrl.
                JSONArray stored = JSON.parseArray(result);
                for (int i = 0; i < stored.size(); i++) {
                    JSONObject item = stored.getJSONObject(i);
                    String url = item.getString("oUrl");
                    String thumb = TextUtils.isEmpty(item.getString("tUrl")) ? url : item.getString("tUrl");
                    // Size is read from the local file at the same index, and is 0 for any item
                    // beyond the uploaded paths.
                    long size = i < local.size() ? new File(local.get(i)).length() : 0;
                    // Remote entries are already in the list, so within a group they come before
                    // uploaded ones, whatever their original order.
                    list.add(resource(url, thumb, item.getString("oFileName"), size));
                }
                out.put(key, list.toJSONString());
                uploadNext(keys, index + 1, groups, out, done);
            }

            @Override
            public void onFail() {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(mContext, R.string.upload_failed);
            }
        }).execute();
    }

    /**
     * Builds one entry of a group's JSON list, using the field names that msg/add receives.
     */
    private static JSONObject resource(String url, String thumb, String name, long size) {
        JSONObject o = new JSONObject();
        o.put("originalUrl", url);
        o.put("thumbnailUrl", thumb);
        o.put("oFileName", name);
        o.put("size", size);
        return o;
    }
}

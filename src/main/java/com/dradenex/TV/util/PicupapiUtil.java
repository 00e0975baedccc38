/*
 * Uploads a local picture to an image-processing HTTP service, either as a multipart form or as
 * base64 inside JSON, and turns the JSON reply into a Bitmap for one shared listener. The image
 * comes back from the base64 "imageBase64" field or from a URL that Glide loads. Requests go out
 * through the OkHttp client from HttpUtils, so replies arrive off the UI thread, and
 * AsyncUtils.runOnUiThread moves each network outcome to the UI thread before the progress dialog
 * is closed and the listener is told. The listener field is read only when a callback fires, so
 * set it before starting a request. The class also checks the user's remaining cartoon quota
 * before opening the head-cartoon screen, shows confirmation dialogs, compresses files with Luban,
 * and finds saved result files on external storage.
 */
package com.dradenex.TV.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Cartoon;
import com.dradenex.TV.bean.FaceAnalysis;
import com.dradenex.TV.bean.UpgradeInfo;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.cartoon.CartoonHeadActivity;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.LogUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PicupapiUtil {

    /**
     * File names that getHeadCartoonPath and getTransferCartoonPath look for in the external
     * "image" directory; nothing in this class writes these files.
     */
    public static final String MATTING_PIC = "zaixu_matting_pic.jpg";
    public static final String MATTING_TRANSFER_PIC = "zaixu_matting_transfer_pic.jpg";

    /**
     * Filled on the first getInstance call and reused after that.
     */
    private static PicupapiUtil instance;

    /**
     * Public, so callers can also make their own instances, each with its own listener, beside the
     * shared singleton.
     */
    public PicupapiUtil() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static PicupapiUtil getInstance() {
        if (instance == null) {
            synchronized (PicupapiUtil.class) {
                if (instance == null) {
                    instance = new PicupapiUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Single receiver for every request started on this instance; each callback checks it for
     * null, so with no listener set the results are simply dropped.
     */
    public OnPicupapiListener listener;

    /**
     * Uploads the picture with crop and faceAnalysis turned on, saves the raw JSON reply under the
     * "cartoon" key in SpUtils, then hands that JSON to jointBitmap to build the combined head
     * image. A null or empty path returns silently. This method opens no progress dialog, but its
     * callbacks close one, so a dialog the caller opened is closed when the request finishes.
     */
    public void mattingPic(Context context, Cartoon cartoon, final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final Call call;
        try {
            File file = new File(path);
            MultipartBody.Builder params = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            params.addFormDataPart(("file"), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            params.addFormDataPart("crop", String.valueOf(true));
            params.addFormDataPart("faceAnalysis", String.valueOf(true));
            // Any exception while building the form or the call is reported at once on the calling
            // thread, and nothing is sent.
            call = getBuildCall(CoreManager.getInstance(context).getConfig().PICUPAPI_MATTING_TYPE_3, params);
        } catch (Exception e) {
            ToastUtil.showToast(context, "上传图片失败");
            e.printStackTrace();
            if (listener != null) {
                listener.onPicupapiFail("上传图片失败");
            }
            return;
        }
        // Guard only; getBuildCall as shown always returns a call.
        if (call == null) {
            return;
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AsyncUtils.runOnUiThread(this, o -> {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(context, "上传图片失败");
                    if (listener != null) {
                        listener.onPicupapiFail("上传图片失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status other than 200 or a missing body counts as a conversion failure. The
                // body, if there is one, is closed before reporting so its connection is released.
                if (response == null || response.code() != 200 || response.body() == null) {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    return;
                }
                try {
                    byte[] body = response.body().bytes();
                    String json = new String(body);
                    // The JSON is stored before it is parsed, so it is kept even if jointBitmap
                    // later fails on it.
                    SpUtils.getInstance(context).setString("cartoon", json);
                    jointBitmap(context, json, cartoon);
                } catch (Exception e) {
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    // 拼接头像卡通图
    private void jointBitmap(Context context, String json, Cartoon cartoon) {
        // With no cartoon template nothing is drawn and no listener callback is made.
        if (cartoon == null) {
            return;
        }

        // The second lambda does the work and the first receives any exception it throws, reports
        // it on the UI thread and posts it to Reporter. The work runs off the UI thread, which the
        // blocking FutureTarget.get() calls below need.
        AsyncUtils.doAsync(this, e -> {
            AsyncUtils.runOnUiThread(this, o -> {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(context, "拼接图片失败");
                if (listener != null) {
                    listener.onPicupapiFail("拼接图片失败");
                }
            });
            Reporter.post("拼接图片失败", e);
        }, it -> {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            // getInteger gives an Integer, and unboxing it to int throws if "code" is missing;
            // that exception reaches the error lambda above.
            int code = jsonObject.getInteger("code");
            String msg = jsonObject.getString("msg");
            // A code of 0 means success. Any other code shows the server's msg text and passes it
            // to onPicupapiFail.
            if (code == 0) {
                String imageBase64 = data.getString("imageBase64");
                JSONObject faceAnalysis = data.getJSONObject("faceAnalysis");
                byte[] decode = Base64.decode(imageBase64, Base64.DEFAULT);
                Bitmap scaleBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                RequestManager with = Glide.with(context);
                RequestBuilder<Bitmap> skipMemoryCache = with.asBitmap().load(AppConfig.OFFICIAL_URL + cartoon.getPath());

                FutureTarget<Bitmap> bitmapFutureTarget = skipMemoryCache.submit();

                // Blocks this worker thread until Glide has loaded and decoded the template image.
                Bitmap bitmap = bitmapFutureTarget.get();
                FaceAnalysis face = JSON.parseObject(data.getJSONObject("faceAnalysis").toJSONString(), FaceAnalysis.class);
                // Only the first detected face and its landmark list are used. An empty list
                // throws and ends in the error lambda.
                List<Double> faces = face.getFaces().get(0);
                List<List<Integer>> points = face.getPoints().get(0);

                // Scales the returned cut-out to the template's sample height. For example, a
                // sample height of 300 and a cut-out 600 tall give a scale of 0.5, so the cut-out
                // is halved to 300 px.
                float scale = (float) cartoon.getSampleHeigth() / (float) scaleBitmap.getHeight();
                scaleBitmap = BitmapUtil.scaleBitmap(scaleBitmap, scale, scale, false);
                // Landmark 8's y coordinate, scaled the same way and reduced by 10 dp, sets how
                // far down the template is drawn. For example, y = 400 at scale 0.5 gives 200; if
                // dip2px turns 10 dp into 30 px, the offset is 170.
                float targetHeigth = points.get(8).get(1);
                targetHeigth = targetHeigth * scale;
                targetHeigth = targetHeigth - ScreenUtil.dip2px(context, 10.0F);

                // The canvas is as wide as the template and taller by that offset, so the template
                // sits lower and the cut-out drawn at the top fills the gap.
                Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth(), (int) (bitmap.getHeight() + targetHeigth), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newbitmap);
                // Calling get() again on the finished future returns the bitmap that was already
                // loaded.
                canvas.drawBitmap(bitmapFutureTarget.get(), 0, targetHeigth, null);
                // x position = template width × leftRatio − landmark 8's x × scale. The sum of the
                // same x twice, halved, is just that x. For example, width 600, leftRatio 0.5, x
                // 200 and scale 0.5 give 300 − 100 = 200.
                canvas.drawBitmap(scaleBitmap, (float) (bitmap.getWidth() * cartoon.getLeftRatio() - (points.get(8).get(0) + points.get(8).get(0)) * scale / 2), 0, null);

                LogUtil.i("", "");
                AsyncUtils.runOnUiThread(this, o -> {
                    DialogHelper.dismissProgressDialog();
                    if (listener != null) {
                        listener.onPicupapiSuccess(newbitmap);
                    }
                });
            } else {
                AsyncUtils.runOnUiThread(this, o -> {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(context, msg);
                    if (listener != null) {
                        listener.onPicupapiFail(msg);
                    }
                });
            }
        });
    }

    // 图片动漫化接口
    public void animPhotoStyle(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final Call call;
        try {
            File file = new File(path);
            MultipartBody.Builder params = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            params.addFormDataPart(("file"), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            call = getBuildCall(CoreManager.getInstance(context).getConfig().PICUPAPI_MATTING_ANIM_TYPE_11, params);
        } catch (Exception e) {
            ToastUtil.showToast(context, "上传图片失败");
            if (listener != null) {
                listener.onPicupapiFail("上传图片失败");
            }
            e.printStackTrace();
            return;
        }
        if (call == null) {
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(context);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AsyncUtils.runOnUiThread(this, o -> {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(context, "上传图片失败");
                    if (listener != null) {
                        listener.onPicupapiFail("上传图片失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // dismissProgressDialog is called again in each UI-thread block below, so the
                // dialog is closed whichever branch follows.
                DialogHelper.dismissProgressDialog();
                if (response == null || response.code() != 200 || response.body() == null) {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    return;
                }
                try {
                    byte[] body = response.body().bytes();
                    JSONObject jsonObject = JSON.parseObject(new String(body));
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("msg");
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (code == 0) {
                        String imageBase64 = dataObject.getString("imageBase64");
                        byte[] decode = Base64.decode(imageBase64, Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode,
                        // and that null goes to onPicupapiSuccess as it is.
                        final Bitmap animBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        AsyncUtils.runOnUiThread(this, o -> {
                            DialogHelper.dismissProgressDialog();
                            if (listener != null) {
                                listener.onPicupapiSuccess(animBitmap);
                            }
                        });
                    } else {
                        AsyncUtils.runOnUiThread(this, o -> {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(context, message);
                            if (listener != null) {
                                listener.onPicupapiFail(message);
                            }
                        });
                    }
                    LogUtil.i("", "");
                } catch (Exception e) {
                    // Parse failures in this method close the dialog, print the trace and tell the
                    // listener.
                    DialogHelper.dismissProgressDialog();
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    // 图片动漫化接口
    public void cartoonPhotoStyle(Context context, String path, int type) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final Call call;
        try {
            File file = new File(path);
            MultipartBody.Builder params = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            params.addFormDataPart(("file"), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            call = getBuildCall(CoreManager.getInstance(context).getConfig().PICUPAPI_MATTING_CARTOON_TYPE + type, params);
        } catch (Exception e) {
            ToastUtil.showToast(context, "上传图片失败");
            if (listener != null) {
                listener.onPicupapiFail("上传图片失败");
            }
            e.printStackTrace();
            return;
        }
        if (call == null) {
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(context);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure here closes the dialog, shows a toast and tells the listener.
                AsyncUtils.runOnUiThread(this, o -> {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(context, "上传图片失败");
                    if (listener != null) {
                        listener.onPicupapiFail("上传图片失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DialogHelper.dismissProgressDialog();
                if (response == null || response.code() != 200 || response.body() == null) {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    return;
                }
                try {
                    byte[] body = response.body().bytes();
                    JSONObject jsonObject = JSON.parseObject(new String(body));
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("msg");
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (code == 0) {
                        String imageBase64 = dataObject.getString("imageBase64");
                        byte[] decode = Base64.decode(imageBase64, Base64.DEFAULT);
                        final Bitmap animBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        AsyncUtils.runOnUiThread(this, o -> {
                            DialogHelper.dismissProgressDialog();
                            if (listener != null) {
                                listener.onPicupapiSuccess(animBitmap);
                            }
                        });
                    } else {
                        AsyncUtils.runOnUiThread(this, o -> {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(context, message);
                            if (listener != null) {
                                listener.onPicupapiFail(message);
                            }
                        });
                    }
                    LogUtil.i("", "");
                } catch (Exception e) {
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    // 风格转化接口
    public void transferBase64(Context context, String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentBase64", BitmapUtil.bitmapToBase64(BitmapFactory.decodeFile(path)));
        jsonObject.put("styleBase64", BitmapUtil.bitmapToBase64(bitmap));
        OkHttpClient okHttpClient = HttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        Request request = new Request.Builder()
                .url(CoreManager.getInstance(context).getConfig().PICUPAPI_MATTING_STYLE_TRANSFER_BASE64)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("APIKEY", "YOUR_PICUPAPI_APIKEY")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AsyncUtils.runOnUiThread(this, o -> {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(context, "图片转化失败");
                    if (listener != null) {
                        listener.onPicupapiFail("图片转化失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null || response.code() != 200 || response.body() == null) {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    return;
                }
                try {
                    byte[] body = response.body().bytes();
                    JSONObject json = JSON.parseObject(new String(body));
                    int code = json.getInteger("code");
                    String message = json.getString("msg");
                    // Here "data" holds a URL string, not an object with imageBase64 as in the
                    // other endpoints.
                    String bitmapPath = json.getString("data");
                    if (code == 0) {
                        RequestManager with = Glide.with(context);
                        RequestBuilder<Bitmap> skipMemoryCache = with.asBitmap().load(bitmapPath);
                        FutureTarget<Bitmap> bitmapFutureTarget = skipMemoryCache.submit();
                        // Blocks the OkHttp callback thread until the download finishes; a load
                        // failure is thrown from get() into the catch below.
                        final Bitmap bitmap = bitmapFutureTarget.get();
                        AsyncUtils.runOnUiThread(this, o -> {
                            DialogHelper.dismissProgressDialog();
                            if (listener != null) {
                                listener.onPicupapiSuccess(bitmap);
                            }
                        });
                    } else {
                        AsyncUtils.runOnUiThread(this, o -> {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(context, message);
                            if (listener != null) {
                                listener.onPicupapiFail(message);
                            }
                        });
                    }
                    LogUtil.i("", "");
                } catch (Exception e) {
                    AsyncUtils.runOnUiThread(this, o -> {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, "图片转化失败");
                        if (listener != null) {
                            listener.onPicupapiFail("图片转化失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by the three multipart uploads: it posts the built form to url with an APIKEY header
     * and returns the call without sending it; callers enqueue it.
     */
    private Call getBuildCall(String url, MultipartBody.Builder params) {
        OkHttpClient okHttpClient = HttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(params.build())
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("APIKEY", "YOUR_PICUPAPI_APIKEY")
                .build();
        Call call = okHttpClient.newCall(request);
        return call;
    }

    // 抠图压缩处理
    public void compressPath(Context context, File file) {
        Luban.with(context).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                DialogHelper.showDefaulteMessageProgressDialog(context);
            }

            @Override
            public void onSuccess(File file) {
                DialogHelper.dismissProgressDialog();
                LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
                if (listener != null) {
                    listener.onCompressSuccess(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.compre_failure));
                DialogHelper.dismissProgressDialog();
            }
        }).launch();
    }

    // die币抠图提示框
    public AlertDialog showDeductCartoonDialog(Context context, String str, View.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deduct_cartoon_tip, null, false);
        builder.setView(view);

        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView confirm_tv = view.findViewById(R.id.confirm_tv);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        tv_content.setText(str);

        AlertDialog dialog = builder.show();
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    // die币抠图提示框
    public AlertDialog showDeductCartoonDialog(Context context, SpannableString str, View.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deduct_cartoon_tip, null, false);
        builder.setView(view);

        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView confirm_tv = view.findViewById(R.id.confirm_tv);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        tv_content.setText(str);

        AlertDialog dialog = builder.show();
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * 判断是否有足够点卡抠图
     */
    public void userCartoonAndHeadActivity(Context mContext, String path, Cartoon cartoon, boolean isMainStyleBg) {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("upgradeType", "1");
        HttpUtils.post()
                .url(CoreManager.getInstance(mContext).getConfig().UPGRADE_GET_UPGRADE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<UpgradeInfo>(UpgradeInfo.class) {

                    @Override
                    public void onResponse(ObjectResult<UpgradeInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            UpgradeInfo data = result.getData();
                            if (data == null) {
                                return;
                            }
                            if (data.getDataInfo() == null || data.getDataInfo().isEmpty()) {
                                return;
                            }
                            UpgradeInfo.DataInfoBean dataInfoBean = data.getDataInfo().get(0);

                            if (dataInfoBean.getTurnCartoonSize() - dataInfoBean.getUseCartoon() > 0) {// 点卡没用完
                                Intent intent = new Intent(mContext, CartoonHeadActivity.class);
                                // putExtra only compiles for an object if Cartoon is Serializable
                                // or Parcelable.
                                intent.putExtra("cartoon", cartoon);
                                intent.putExtra("isMainStyleBg", isMainStyleBg);
                                intent.putExtra("path", path);
                                mContext.startActivity(intent);
                            } else {// 点卡已经使用完
                                mContext.startActivity(new Intent(mContext, WallUpgradeActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Posts with no parameters to UPGRADE_USE_CARTOON; the reply is not read beyond closing the
     * progress dialog, and a failure is not reported.
     */
    public void updateCartoon(Context context) {
        Map<String, String> params = new HashMap<>();
        HttpUtils.post()
                .url(CoreManager.getInstance(context).getConfig().UPGRADE_USE_CARTOON)
                .params(params)
                .build()
                .execute(new BaseCallback<Object>(Object.class) {

                    @Override
                    public void onResponse(ObjectResult<Object> result) {
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    // 获取头像卡通图
    public File getHeadCartoonPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        File filePath = new File(dir, PicupapiUtil.MATTING_PIC);
        if (!filePath.exists()) {
            return null;
        }
        return filePath;
    }

    // 获取风格转化图
    public File getTransferCartoonPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        File filePath = new File(dir, PicupapiUtil.MATTING_TRANSFER_PIC);
        if (!filePath.exists()) {
            return null;
        }
        return filePath;
    }

    // 获取卡通图
    public Bitmap getTransferCartoonBitmap() {
        File transferCartoonPath = getTransferCartoonPath();
        if (transferCartoonPath == null || TextUtils.isEmpty(transferCartoonPath.getAbsolutePath())) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(transferCartoonPath.getAbsolutePath());
        return bitmap;
    }

    public OnPicupapiListener getListener() {
        return listener;
    }

    /**
     * Replaces the receiver for all later callbacks, including those of requests already in
     * flight, since each callback reads the field when it fires.
     */
    public void setListener(OnPicupapiListener listener) {
        this.listener = listener;
    }

    /**
     * Only compressPath calls onCompressSuccess; the network methods call onPicupapiSuccess, or
     * onPicupapiFail with the same text as their toast or the server's msg.
     */
    public interface OnPicupapiListener {
        void onCompressSuccess(File file);

        void onPicupapiSuccess(Bitmap bitmap);

        void onPicupapiFail(String msg);
    }
}

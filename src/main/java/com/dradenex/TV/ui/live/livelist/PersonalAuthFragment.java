/*
 * Collects a user's name, ID number, phone, bank card, description, agreement tick and two sets of
 * at least two photos each, then submits them to a live-permission apply or update endpoint.
 * initView restores a per-user draft from preferences, wires two photo grids with tap, long-press
 * and drag-to-delete handling, and fetches the fee into money. On submit the form is saved as a
 * draft, validated field by field, and the photos of both lists are uploaded by the UploadPhoto
 * task, which stores the server's image records in mImageData. Its onPostExecute then calls
 * applyLivePermission or updateLivePermission according to the hosting intent's "status" extra.
 * Camera and album results come back through onActivityResult or an EventBus event, are compressed
 * with Luban, and land in mPhotoList or mPhotoList02; for camera shots the shared type field
 * decides which list.
 */
package com.dradenex.TV.ui.live.livelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.PersonalAuthBean;
import com.dradenex.TV.bean.UploadFileResult;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.helper.UploadService;
import com.dradenex.TV.ui.ViewPicturesActivity;
import com.dradenex.TV.ui.account.LoginHistoryActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.circle.range.PostImageAdapter;
import com.dradenex.TV.ui.live.AuthResultActivity;
import com.dradenex.TV.ui.me.UserProtocolActivity;
import com.dradenex.TV.ui.tool.MultiImagePreviewActivity;
import com.dradenex.TV.util.CheckUtil;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.SpannableStringUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.video.EasyCameraActivity;
import com.dradenex.TV.video.MessageEventGpu;
import com.dradenex.TV.view.photopicker.SelectModel;
import com.dradenex.TV.view.photopicker.intent.PhotoPickerIntent;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//个人认证fragment
public class PersonalAuthFragment extends EasyFragment {
    //	实名认证标识
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1001;
    /**
     * Request code for the album picker that fills mPhotoList; the second picker uses the literal
     * 2003 and the second camera launch uses 1001, and onActivityResult matches on exactly these
     * values.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 2002;
    /**
     * Each EditText below is paired with an underline View; submit resets every underline to the
     * divider colour and then turns the first failing field's underline red.
     */
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.name_view)
    View name_view;
    @BindView(R.id.id_number_et)
    EditText id_number_et;
    @BindView(R.id.id_number_view)
    View id_number_view;
    @BindView(R.id.phone_number_et)
    EditText phone_number_et;
    @BindView(R.id.phone_number_view)
    View phone_number_view;
    @BindView(R.id.bank_card_et)
    EditText bank_card_et;
    @BindView(R.id.bank_card_view)
    View bank_card_view;
    @BindView(R.id.live_content_et)
    EditText live_content_et;
    /**
     * Its state is saved in the draft as the string "true" or "false" and restored by
     * loadSaveData; submit stops with a dialog while it is unticked.
     */
    @BindView(R.id.protocol_cb)
    CheckBox protocol_cb;

    //    运营协议
    @BindView(R.id.protocol01_tv)
    TextView protocol01_tv;

    //    确认提交
    @BindView(R.id.confirm_submit_tv)
    TextView confirm_submit_tv;

    /**
     * These arrays are empty, so the example adapters built from them report zero items and the
     * example grids show nothing.
     */
    private static final int[] exampleImages = {
    };
    private static final int[] exampleImages02 = {
    };

    private static final int[] exampleImages02Big = {
    };

    //活动图片列表
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Second photo grid, backed by mPhotoList02 through postArticleImgAdapter02 and wired in
     * initRcv exactly like the first grid.
     */
    @BindView(R.id.recyclerView02)
    RecyclerView recyclerView02;

    //    示例图片列表
    @BindView(R.id.examples_rv)
    RecyclerView examples_rv;

    /**
     * Example grid for the second photo group, filled from exampleImages02.
     */
    @BindView(R.id.examples_rv02)
    RecyclerView examples_rv02;

    /**
     * Target list for the next compressed camera shot: showSelectPictureDialog sets 1 (mPhotoList)
     * and showSelectPictureDialog02 sets 2 (mPhotoList02). While it is still 0, photograph adds
     * the file to neither list. Album picks do not touch it because album and album02 each write
     * to a fixed list.
     */
    int type = 0;
    //    拖拽布局
    @BindView(R.id.bottom_delete_tv)
    TextView tv;
    /**
     * Local paths of the first photo group, oldest first. The same list object is shared with
     * postArticleImgAdapter and the first MyCallBack, so drags, deletes and adds through any of
     * them change what is uploaded.
     */
    private ArrayList<String> mPhotoList;
    /**
     * Local paths of the second photo group, shared in the same way with postArticleImgAdapter02
     * and the second MyCallBack.
     */
    private ArrayList<String> mPhotoList02;
    /**
     * Built in initView only after loadSaveData has filled the lists, and attached to the grids in
     * initRcv.
     */
    private PostImageAdapter postArticleImgAdapter;
    private PostImageAdapter postArticleImgAdapter02;
    /**
     * Drag helpers for the two grids; they are created in initRcv and started by hand from the
     * long-press handlers.
     */
    private ItemTouchHelper itemTouchHelper;
    private ItemTouchHelper itemTouchHelper02;
    /**
     * Read by onActivityResult for request codes 1001 and 1002; when it is null a "take picture
     * failed" toast is shown instead of compressing a file.
     */
    private Uri mNewPhotoUri;
    /**
     * JSON array of the uploaded image records, written by UploadPhoto.doInBackground on success
     * and parsed again by onPostExecute, applyLivePermission and updateLivePermission, which read
     * "thumbnailUrl" from elements 0 through 3.
     */
    private String mImageData;
    /**
     * Taken from the hosting intent; "1" and "2" pick the preference key for the draft, and the
     * value is also sent to the server and passed on to AuthResultActivity.
     */
    private String roomType;
    private static final int SAVE_TIME = 60;

    /**
     * Shows the formatted fee hint once getApplicationAmount succeeds.
     */
    @BindView(R.id.open_live_pay_hint_tv)
    TextView open_live_pay_hint_tv;
    /**
     * Null until the fee request returns result code 1 with data; submit refuses to continue while
     * it is empty, so a failed fee request blocks submission.
     */
    private String money;
    private String status;

    /**
     * Scrolled so that a failing field further down the form comes into view.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * The form is set up only when the base class reports the fragment ready; otherwise nothing is
     * bound or loaded.
     */
    @Override
    protected void onActivityCreated(Bundle savedState, boolean isReady) {
        if (isReady) {
            initView();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragemnt_personal_auth;
    }

    /**
     * Removes the EventBus subscription added in initView so camera events no longer reach a
     * destroyed fragment; the isRegistered check covers the case where initView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Order matters: roomType must be read before loadSaveData because it picks the preference
     * key, both lists must exist before loadSaveData appends to them, and the adapters must exist
     * before initRcv attaches them to the grids.
     */
    public void initView() {
        roomType = getActivity().getIntent().getStringExtra("roomType");
        mPhotoList = new ArrayList<>();
        mPhotoList02 = new ArrayList<>();
        // Fills the text fields and appends any saved photo paths to the two lists before the
        // adapters are created.
        loadSaveData();
        // The adapter keeps a reference to mPhotoList rather than a copy, so later list changes
        // only need a notify call to show up.
        postArticleImgAdapter = new PostImageAdapter(R.layout.item_post_activity, mPhotoList, 2);
        //        设置示例图
        examples_rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Four-column staggered grid of example images; with the empty arrays it has no items.
        examples_rv.setAdapter(new ExamplesImgAdapter(requireContext(), exampleImages));

        postArticleImgAdapter02 = new PostImageAdapter(R.layout.item_post_activity, mPhotoList02, 2);
//        设置示例图
        examples_rv02.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        examples_rv02.setAdapter(new ExamplesImgAdapter(requireContext(), exampleImages02));

        // Attaches adapters, drag helpers and click listeners to both photo grids.
        initRcv();
        // Guarded so that calling initView twice does not register the fragment twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Asynchronous; money stays null until the response arrives, so a quick submit meets the
        // empty-amount dialog.
        getApplicationAmount();
    }

    /**
     * Restores a draft written by savetoSp. Nothing is restored when the user id is null or empty,
     * or when roomType is neither "1" nor "2", because then both strings stay empty.
     */
    private void loadSaveData() {
        //读取sp中保存的认证相关信息并写入控件
        String shareAuthInfo = "";
        String amusementAuthInfo = "";
        // The user id prefixes the preference key so drafts of different accounts on the same
        // device stay apart.
        String userId = coreManager.getSelf().getUserId();
        if (userId != null) {
            if (!"".equals(userId)) {
                // Only one of the two strings can be filled, since roomType selects exactly one
                // key; the two branches below then parse the same field layout.
                if ("1".equals(roomType)) {
                    shareAuthInfo = PreferenceUtils.getString(requireContext(), (userId + "shareAuthInfo"), "");
                } else if ("2".equals(roomType)) {
                    amusementAuthInfo = PreferenceUtils.getString(requireContext(), (userId + "amusementAuthInfo"), "");
                }


                // Draft keys match the request parameter names used on submit, because savetoSp
                // stores the whole params map as JSON.
                if (!shareAuthInfo.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(shareAuthInfo);
                    String name = jsonObject.getString("name");
                    name_et.setText(name);
                    // Puts the cursor after the restored name so typing continues at the end.
                    name_et.setSelection(name.length());

                    String idCardLincence = jsonObject.getString("idCardLincence");
                    id_number_et.setText(idCardLincence);

                    String bandCard = jsonObject.getString("bandCard");
                    bank_card_et.setText(bandCard);


                    String content = jsonObject.getString("content");
                    live_content_et.setText(content);


                    String phoneEmail = jsonObject.getString("phoneEmail");
                    phone_number_et.setText(phoneEmail);

                    // savetoSp stores the box state through String.valueOf, so only "true" and
                    // "false" are expected; any other value leaves the checkbox as inflated.
                    String protocolChecked = jsonObject.getString("protocolChecked");
                    if ("true".equals(protocolChecked)){
                        protocol_cb.setChecked(true);
                    }else if ("false".equals(protocolChecked)){
                        protocol_cb.setChecked(false);
                    }


                    //            认证相关图片
                    JSONArray mPhotoListJson = JSON.parseArray(jsonObject.getString("mPhotoList"));
                    // parseArray yields null when the draft has no such key, so the list is then
                    // left empty.
                    if (mPhotoListJson != null) {
                        for (int i = 0; i < mPhotoListJson.size(); i++) {
                            // Each element is a saved local path; appending keeps the order in
                            // which the photos were listed on the last save.
                            String s = mPhotoListJson.get(i).toString();
                            mPhotoList.add(s);
                        }
                    }

                    //            关联信息相关图片
                    JSONArray mPhotoListJson02 = JSON.parseArray(jsonObject.getString("mPhotoList02"));
                    if (mPhotoListJson02 != null) {
                        for (int i = 0; i < mPhotoListJson02.size(); i++) {
                            String s = mPhotoListJson02.get(i).toString();
                            mPhotoList02.add(s);
                        }
                    }

                }
                else if (!amusementAuthInfo.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(amusementAuthInfo);
                    String name = jsonObject.getString("name");
                    name_et.setText(name);
                    name_et.setSelection(name.length());

                    String idCardLincence = jsonObject.getString("idCardLincence");
                    id_number_et.setText(idCardLincence);

                    String bandCard = jsonObject.getString("bandCard");
                    bank_card_et.setText(bandCard);


                    String content = jsonObject.getString("content");
                    live_content_et.setText(content);


                    String phoneEmail = jsonObject.getString("phoneEmail");
                    phone_number_et.setText(phoneEmail);

                    String protocolChecked = jsonObject.getString("protocolChecked");
                    if ("true".equals(protocolChecked)){
                        protocol_cb.setChecked(true);
                    }else if ("false".equals(protocolChecked)){
                        protocol_cb.setChecked(false);
                    }


                    //            认证相关图片
                    JSONArray mPhotoListJson = JSON.parseArray(jsonObject.getString("mPhotoList"));
                    if (mPhotoListJson != null) {
                        for (int i = 0; i < mPhotoListJson.size(); i++) {
                            String s = mPhotoListJson.get(i).toString();
                            mPhotoList.add(s);
                        }
                    }

                    //            关联信息相关图片
                    JSONArray mPhotoListJson02 = JSON.parseArray(jsonObject.getString("mPhotoList02"));
                    if (mPhotoListJson02 != null) {
                        for (int i = 0; i < mPhotoListJson02.size(); i++) {
                            String s = mPhotoListJson02.get(i).toString();
                            mPhotoList02.add(s);
                        }
                    }

                }


            }
        }

    }

    /**
     * Fetches the fee the user must pay and shows it; the result sets money, which submit requires
     * before it does anything else.
     */
    private void getApplicationAmount() {
        Map<String, String> params = new HashMap<>();
        // The current session token authenticates the GET request.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GET_APPLICATION_AMOUNT)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // Result code 1 is taken as success; any other code shows the server's
                        // message as a toast and leaves money unchanged.
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                // String.valueOf keeps the server value as text so it can be sent
                                // back unchanged in the submit parameters.
                                money = String.valueOf(result.getData());
                                // The hint string takes two arguments in order, the configured
                                // bank card value and then the amount.
                                String temp = String.format(getResources().getString(R.string.open_live_pay_hint), coreManager.readConfigBean().getBandCard(), money);
                                // Colours the occurrence of the amount inside the hint red so the
                                // fee stands out.
                                SpannableString spannableStrings = SpannableStringUtil.highlight(requireContext(), temp, money, "#db1818", 0, 0);
                                open_live_pay_hint_tv.setText(spannableStrings);
                            }
                        } else {
                            Toast.makeText(requireContext(), result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures only show a toast; money stays null, so a later submit
                        // shows the amount-error dialog.
                        ToastUtil.showErrorNet(requireContext());
                    }
                });
    }

    /**
     * Handles the submit button and the agreement link, both bound through ButterKnife.
     */
    @Override
    @OnClick({R.id.confirm_submit_tv, R.id.protocol01_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_submit_tv:
                // Checked first, so without a fee nothing is saved, validated or uploaded.
                if (TextUtils.isEmpty(money)) {
                    DialogHelper.tip(requireContext(), getString(R.string.get_amount_exception_please_re_enter));
                    return;
                }
//                清除各个属性框的红色状态
                name_view.setBackgroundColor(getResources().getColor(R.color.divider_f2));
                id_number_view.setBackgroundColor(getResources().getColor(R.color.divider_f2));
                phone_number_view.setBackgroundColor(getResources().getColor(R.color.divider_f2));
                bank_card_view.setBackgroundColor(getResources().getColor(R.color.divider_f2));


                // All five values are trimmed, so a field holding only spaces counts as empty
                // below.
                String name = name_et.getText().toString().trim();
                String idNumber = id_number_et.getText().toString().trim();
                String bankCard = bank_card_et.getText().toString().trim();
                String content = live_content_et.getText().toString().trim();
                String phone = phone_number_et.getText().toString().trim();

                // These parameters are built only so they can be saved as a draft; the request
                // itself is rebuilt later by applyLivePermission or updateLivePermission.
                HashMap<String, String> params = new HashMap<>();

                params.put("access_token", coreManager.getSelfStatus().accessToken);
                // The record id comes from the hosting activity's intent.
                params.put("id", requireActivity().getIntent().getStringExtra("id"));
                // Type "1" is sent with every request built in this fragment.
                params.put("type", "1");
                params.put("name", name);
                params.put("idCardLincence", idNumber);
                params.put("bandCard", bankCard);
                params.put("content", content);
                params.put("phoneEmail", phone);
                params.put("money", money);
                params.put("roomType", roomType);
                // Stored as "true" or "false", which is what loadSaveData compares against.
                params.put("protocolChecked", String.valueOf(protocol_cb.isChecked()));
//                参数——认证相关图片
                params.put("mPhotoList", JSON.toJSONString(mPhotoList));
//                参数——关联信息相关图片
                params.put("mPhotoList02", JSON.toJSONString(mPhotoList02));

                // The draft is saved before validation, so even an incomplete form is restored the
                // next time the screen opens.
                savetoSp(params);

                // Any empty text field stops the submit after one dialog; only the first empty
                // field in the order name, ID number, phone, bank card, description is marked.
                if (TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(bankCard) || TextUtils.isEmpty(content) || TextUtils.isEmpty(phone)
                        || TextUtils.isEmpty(name)) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.required_entries_must_not_be_empty));

//                    标红第一个为空的输入项并使其获得焦点
                    if (TextUtils.isEmpty(name)) {
                        // Red underline plus focus on the first empty field; the others keep the
                        // colour reset above.
                        name_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                        name_et.requestFocus();
                    } else if (TextUtils.isEmpty(idNumber)) {
                        id_number_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                        id_number_et.requestFocus();
                    } else if (TextUtils.isEmpty(phone)) {
                        phone_number_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                        phone_number_et.requestFocus();
                    } else if (TextUtils.isEmpty(bankCard)) {
                        bank_card_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                        bank_card_et.requestFocus();
                    } else if (TextUtils.isEmpty(content)) {
                        // The description field has no underline view, so it gets focus and the
                        // form scrolls to its top instead.
                        live_content_et.requestFocus();
                        scrollView.scrollTo(0, live_content_et.getTop());
                    }


                } else {
//                    以上各个属性，不为空。
                    if (mPhotoList.size() < 2) {
                        // Each group needs at least two photos, for example one picture in the
                        // first grid stops here with its dialog; the groups are checked in order,
                        // so the second group's message only appears once the first has two.
                        DialogHelper.showCommonDialog(requireContext(), getString(R.string.certificate_info_picture_need_2));
                        return;
                    } else if (mPhotoList02.size() < 2) {
                        DialogHelper.showCommonDialog(requireContext(), getString(R.string.relevant_info_picture_need_2));
                        return;
                    } else if (!protocol_cb.isChecked()) {
                        DialogHelper.showCommonDialog(requireContext(), getString(R.string.please_read_and_tick_live_protocol));
                        return;
                    } else {
//                        验证完毕,图片视频等附件需要先上传

                        if (CheckUtil.isLegal(idNumber) == 0) {
                            DialogHelper.showCommonDialog(requireContext(), getString(R.string.id_card_not_meet_requirements));
                            id_number_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                            id_number_et.requestFocus();
                            // The cursor goes to the end of the rejected value so it can be
                            // corrected at once.
                            id_number_et.setSelection(idNumber.length());
                            scrollView.scrollTo(0, id_number_et.getTop());
                        } else if (!CheckUtil.isPhone(phone)) {
                            DialogHelper.showCommonDialog(requireContext(), getString(R.string.mobile_number_not_meet_requirements));
                            phone_number_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                            phone_number_et.requestFocus();
                            phone_number_et.setSelection(phone.length());
                            scrollView.scrollTo(0, phone_number_et.getTop());
                        } else if (!CheckUtil.checkBankCard(bankCard)) {
                            DialogHelper.showCommonDialog(requireContext(), getString(R.string.bank_card_not_meet_requirements));
                            bank_card_view.setBackgroundColor(getResources().getColor(R.color.color_red));
                            bank_card_et.requestFocus();
                            // Uses the EditText's own length for the cursor position, which
                            // matches the trimmed text unless the field ends in spaces.
                            bank_card_et.setSelection(bank_card_et.length());
                            scrollView.scrollTo(0, bank_card_et.getTop());
                        } else {
//                            上传文件吧
                            List<String> temp = new ArrayList<>();
                            // Upload order is the first group followed by the second, for example
                            // [a1, a2, b1, b2]; with the checks above the list holds at least four
                            // paths.
                            temp.addAll(mPhotoList);
                            temp.addAll(mPhotoList02);
                            // Runs the upload off the main thread; the progress dialog it shows is
                            // dismissed by the apply or update request, or by onPostExecute on
                            // failure.
                            new PersonalAuthFragment.UploadPhoto(temp).execute();
                        }


                    }


                }
                break;

            //            运营协议
            case R.id.protocol01_tv:
                // Opens the agreement screen with type "3", which selects the text it shows.
                Intent intent18 = new Intent(requireActivity(), UserProtocolActivity.class);
                intent18.putExtra("type", "3");
                startActivity(intent18);
                break;
        }
    }


    //    更新直播许可
    private void updateLivePermission(String name, String idNumber, String bankCard, String content, String phone) {
//        判空完毕，接下来执行上传操作
        HashMap<String, String> params = new HashMap<>();
        // Resubmits an existing request: it sends the same fields as applyLivePermission plus the
        // record "id" from the intent, posts to the update endpoint and is called by UploadPhoto
        // only when the intent's status is "2".
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("id", requireActivity().getIntent().getStringExtra("id"));
        params.put("type", "1");
        params.put("name", name);
        params.put("idCardLincence", idNumber);
        params.put("bandCard", bankCard);
//            身份证正面照、反面照
        JSONArray jsonArray = JSON.parseArray(mImageData);
        // Elements 0 to 3 of mImageData must exist; the submit checks guarantee at least four
        // uploaded paths, and doInBackground rejects an empty image list, but fewer than four
        // returned records would make getJSONObject fail here.
        params.put("upCardUrl", jsonArray.getJSONObject(0).getString("thumbnailUrl"));
        params.put("downCardUrl", jsonArray.getJSONObject(1).getString("thumbnailUrl"));
        params.put("content", content);
        params.put("phoneEmail", phone);
//            手持身份证照
        params.put("screenLicence", jsonArray.getJSONObject(2).getString("thumbnailUrl"));
        params.put("money", money);
        params.put("roomType", roomType);
        params.put("protocolChecked", String.valueOf(protocol_cb.isChecked()));
//            线下签约照
        params.put("screenFans", jsonArray.getJSONObject(3).getString("thumbnailUrl"));
        params.put("mPhotoList", JSON.toJSONString(mPhotoList));
//                参数——关联信息相关图片
        params.put("mPhotoList02", JSON.toJSONString(mPhotoList02));

        // Overwrites the draft saved on submit, now including the image URL fields.
        savetoSp(params);

        // Shown before the request and dismissed in both callbacks, the only place the dialog from
        // UploadPhoto is closed on this path.
        DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        HttpUtils.post().url(CoreManager.requireConfig(requireContext()).POST_LIVEROOM_UPDATE_LIVE_PERMISSION)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {

                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 moves on; any other code just closes the progress
                        // dialog and leaves the form as it is.
                        if (result.getResultCode() == 1) {
                            PersonalAuthBean bean = result.getData();
                            ToastUtil.showToast(requireContext(), "提交成功");

                            Intent intent = new Intent(requireContext(), AuthResultActivity.class);
                            intent.putExtra("roomType", roomType);
                            // 提交后为审核中
                            intent.putExtra("status", "0");
                            // Finishing the host activity removes the form from the back stack, so
                            // back from the result screen does not return to it.
                            requireActivity().finish();
                            startActivity(intent);


                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(requireContext());
                    }
                });
    }

    /**
     * Stores the parameters as one JSON string under userId + "shareAuthInfo" for roomType "1" or
     * userId + "amusementAuthInfo" for roomType "2"; for example user "42" in room type "1" uses
     * key "42shareAuthInfo". Any other roomType or an empty user id saves nothing.
     */
    private void savetoSp(HashMap<String, String> params) {
        String userId = coreManager.getSelf().getUserId();
        if (userId != null) {
            if (!"".equals(userId)) {
                if ("1".equals(roomType)) {
                    String shareAuthInfo = JSON.toJSONString(params);
                    PreferenceUtils.putString(requireContext(), (userId + "shareAuthInfo"), shareAuthInfo);
                } else if ("2".equals(roomType)) {
                    String amusementAuthInfo = JSON.toJSONString(params);
                    PreferenceUtils.putString(requireContext(), (userId + "amusementAuthInfo"), amusementAuthInfo);
                }
            }
        }

    }


    //    申请直播许可
    public void applyLivePermission(String name, String idNumber, String bankCard, String content, String phone) {
//        判空完毕，接下来执行上传操作
        HashMap<String, String> params = new HashMap<>();
        // First-time submission: the same parameters as updateLivePermission but without the
        // record id, posted to the apply endpoint, and called by UploadPhoto when the intent's
        // status is "-1".
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", "1");
        params.put("name", name);
        params.put("idCardLincence", idNumber);
        params.put("bandCard", bankCard);
//            身份证正面照、反面照
        JSONArray jsonArray = JSON.parseArray(mImageData);
        // Elements 0 to 3 of the uploaded image records supply the four URL parameters, in the
        // order the files were uploaded from temp.
        params.put("upCardUrl", jsonArray.getJSONObject(0).getString("thumbnailUrl"));
        params.put("downCardUrl", jsonArray.getJSONObject(1).getString("thumbnailUrl"));
        params.put("content", content);
        params.put("phoneEmail", phone);
//            手持身份证照
        params.put("screenLicence", jsonArray.getJSONObject(2).getString("thumbnailUrl"));
        params.put("money", money);
        params.put("roomType", roomType);
        params.put("protocolChecked", String.valueOf(protocol_cb.isChecked()));
//            线下签约照
        params.put("screenFans", jsonArray.getJSONObject(3).getString("thumbnailUrl"));
        params.put("mPhotoList", JSON.toJSONString(mPhotoList));
//                参数——关联信息相关图片
        params.put("mPhotoList02", JSON.toJSONString(mPhotoList02));

        // The draft is refreshed with the full request, image URLs included.
        savetoSp(params);

        DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        HttpUtils.post().url(CoreManager.requireConfig(requireContext()).POST_APPLY_LIVE_PERMISSION)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {

                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success leads to the result screen with status "0"; any other code only
                        // closes the progress dialog.
                        if (result.getResultCode() == 1) {
                            PersonalAuthBean bean = result.getData();
                            ToastUtil.showToast(requireContext(), R.string.successful_submission);

                            Intent intent = new Intent(requireContext(), AuthResultActivity.class);
                            intent.putExtra("roomType", roomType);
                            // 提交后为审核中
                            intent.putExtra("status", "0");
                            // The form activity finishes before the result screen starts, so back
                            // does not lead to the form.
                            requireActivity().finish();
                            startActivity(intent);


                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(requireContext());
                    }
                });
    }


    /**
     * 上传图片
     */
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {
        /**
         * Local file paths to send, the first photo group followed by the second.
         */
        private List<String> datas = new ArrayList<>();

        /**
         * Keeps the caller's list as given; the list is built fresh in onClick for each submit.
         */
        public UploadPhoto(List<String> datas) {
            this.datas = datas;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        }

        /**
         * Returns a status code read by onPostExecute: 1 when the login token is no longer valid,
         * 2 for any upload or parse failure, 3 when mImageData has been filled.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            // 1.确认token有效
            if (LoginHelper.isTokenValidation()) {
                // 2.上传图片
                Map<String, String> params = new HashMap<>();
                // Token and user id go with the files to the upload endpoint.
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("userId", coreManager.getSelf().getUserId() + "");
                params.put("validTime", "-1");// 文件永久存储

                //上传
                String response = new UploadService().uploadFile(coreManager.getConfig().UPLOAD_URL, params, datas);
                // An empty response means the upload request did not produce a body and counts as
                // failure.
                if (TextUtils.isEmpty(response)) {
                    return 2;
                }
                UploadFileResult uploadFileResult = JSON.parseObject(response, UploadFileResult.class);
                // Result.defaultParser decides whether the response is a success before the counts
                // are compared.
                if (Result.defaultParser(requireContext(), uploadFileResult, true)) {
                    // A partial upload fails the whole task, for example four files sent with
                    // three successes returns 2.
                    if (uploadFileResult.getSuccess() != uploadFileResult.getTotal()) {
                        // 失败
                        return 2;
                    } else {
                        if (uploadFileResult.getData() == null) {
                            //result null
                            return 2;
                        } else {
                            UploadFileResult.Data data = uploadFileResult.getData();
                            // A successful upload with no image records is still treated as
                            // failure, because the later steps need image URLs.
                            if (data.getImages() == null || data.getImages().size() <= 0) {
                                //imgs null
                                return 2;
                            }
                            // 成功
                            mImageData = JSON.toJSONString(data.getImages(), UploadFileResult.sImagesFilter);
                            // mImageData is set before returning 3, so onPostExecute on the main
                            // thread can parse it.
                            return 3;
                        }
                    }
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        }


        /**
         * Runs on the main thread with the code from doInBackground and decides between the login
         * screen, a failure toast or the submission request.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The progress dialog is closed here only for codes 1 and 2; for success it stays open
            // until the apply or update request answers.
            if (result == 1) {
                // 登陆信息失效,跳转登陆界面
                DialogHelper.dismissProgressDialog();
                startActivity(new Intent(requireContext(), LoginHistoryActivity.class));
            } else if (result == 2) {
                // 上传失败
                DialogHelper.dismissProgressDialog();
                // Upload failures leave all form data and photos in place so the user can submit
                // again.
                ToastUtil.showToast(requireContext(), getString(R.string.upload_failed));
            } else {
                //上传成功
                String name = name_et.getText().toString().trim();
                // Field values are read again from the form rather than kept from the moment of
                // submit.
                String idNumber = id_number_et.getText().toString().trim();
                String bankCard = bank_card_et.getText().toString().trim();
                String content = live_content_et.getText().toString().trim();
                String phone = phone_number_et.getText().toString().trim();

                // Parses the image records written by doInBackground; the first three URLs are
                // read into locals here.
                JSONArray tImageBeanList = JSON.parseArray(mImageData);
                String upCardUrl = tImageBeanList.getJSONObject(0).getString("thumbnailUrl");
                String downCardUrl = tImageBeanList.getJSONObject(1).getString("thumbnailUrl");
                String screenLicence = tImageBeanList.getJSONObject(2).getString("thumbnailUrl");


                // The hosting intent's "status" picks the request: "-1" applies for the first time
                // and "2" updates an existing record; any other value calls neither method.
                String statusFlag = requireActivity().getIntent().getStringExtra("status");

                if ("-1".equals(statusFlag)) {
                    applyLivePermission(name, idNumber, bankCard, content, phone);
                } else if ("2".equals(statusFlag)) {
                    updateLivePermission(name, idNumber, bankCard, content, phone);
                }
            }
        }
    }


    //    *****************************multiphotopicker**********************************
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpu messageEventGpu) {
        // The event carries a file path, which goes through the same compression path as a camera
        // result; the resulting file is placed by the current value of type.
        File file = new File(messageEventGpu.event);
        photograph(file);
    }

    private void initRcv() {
        // Sets the agreement link text that opens the agreement screen when tapped.
        protocol01_tv.setText(getString(R.string.dradenex_live_user_agreement_smh));


        // Four-column grid; the adapter shows the photos followed by an add slot.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(postArticleImgAdapter);
        // tv is the drop zone that deletes a dragged photo; the callback works directly on
        // mPhotoList, and no original list is passed.
        MyCallBack myCallBack = new MyCallBack(tv, postArticleImgAdapter, mPhotoList, null);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Gesture-based listener: a tap on the add slot opens the camera or album choice, a tap on
        // a photo opens view or delete.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // View type 1 marks a photo cell; every other type is treated as the add slot.
                if (postArticleImgAdapter.getItemViewType(vh.getAdapterPosition()) != 1) {
                    showSelectPictureDialog();
                } else {
                    showPictureActionDialog(vh.getAdapterPosition());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The add slot sits at index mPhotoList.size(), for example index 2 with two
                // photos, and must not be dragged.
                if (vh.getLayoutPosition() != mPhotoList.size()) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        // Shows the drop zone while dragging and switches its colour and text when the dragged
        // photo is over it.
        myCallBack.setDragListener(new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                // Dark red with the "release" text while over the zone, light red with the "drag
                // here" text otherwise.
                if (isDelete) {
                    tv.setBackgroundResource(R.color.holo_red_dark);
                    tv.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    tv.setText(getResources().getString(R.string.post_delete_tv_d));
                    tv.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean isStart) {
                // The drop zone is visible only during a drag.
                if (isStart) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {

            }
        });


//        第二个rcv
        recyclerView02.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Second grid, wired the same way as the first but bound to mPhotoList02 and its own drag
        // helper, while sharing the same drop zone tv.
        recyclerView02.setAdapter(postArticleImgAdapter02);
        MyCallBack myCallBack02 = new MyCallBack(tv, postArticleImgAdapter02, mPhotoList02, null);
        itemTouchHelper02 = new ItemTouchHelper(myCallBack02);
        itemTouchHelper02.attachToRecyclerView(recyclerView02);
        recyclerView02.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView02) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Same rule as the first grid with the branches swapped: type 1 is a photo cell,
                // anything else the add slot.
                if (postArticleImgAdapter02.getItemViewType(vh.getAdapterPosition()) == 1) {
                    showPictureActionDialog02(vh.getAdapterPosition());
                } else {
                    showSelectPictureDialog02();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Index mPhotoList02.size() is the add slot and is not dragged.
                if (vh.getLayoutPosition() != mPhotoList02.size()) {
                    itemTouchHelper02.startDrag(vh);
                }
            }
        });
        myCallBack02.setDragListener(new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                // Same drop-zone feedback as the first grid, since both grids share tv.
                if (isDelete) {
                    tv.setBackgroundResource(R.color.holo_red_dark);
                    tv.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    tv.setText(getResources().getString(R.string.post_delete_tv_d));
                    tv.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean isStart) {
                if (isStart) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {

            }
        });
    }


    /**
     * Choice dialog for the first group: item 0 opens the camera after setting type to 1, any
     * other item opens the album picker.
     */
    private void showSelectPictureDialog() {
        String[] items = {getString(R.string.photograph), getString(R.string.album)};
        new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //type=1 表示拍照结果归入认证相关图片
                        if (which == 0) {
                            type = 1;
                            takePhoto();
                        } else {
                            selectPhoto();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Choice dialog for the second group; item 0 sets type to 2 before opening the camera so the
     * compressed shot lands in mPhotoList02.
     */
    private void showSelectPictureDialog02() {
        String[] items = {getString(R.string.photograph), getString(R.string.album)};
        new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //type=2 表示拍照结果归入关联信息相关图片
                        if (which == 0) {
                            type = 2;
                            takePhoto02();
                        } else {
                            selectPhoto02();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Opens the camera screen without a request code, so no onActivityResult call follows for this
     * launch.
     */
    private void takePhoto() {
        Intent intent1 = new Intent(requireContext(), EasyCameraActivity.class);
        startActivity(intent1);
    }

    /**
     * Launches with request code 1001, which onActivityResult handles through mNewPhotoUri.
     */
    private void takePhoto02() {
        Intent intent1 = new Intent(requireContext(), EasyCameraActivity.class);
        startActivityForResult(intent1, 1001);
    }

    /**
     * Multi-select album picker for the first group, capped at the photos still missing, for
     * example one existing photo allows one more and two allow zero.
     */
    private void selectPhoto() {
        List<String> paths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(requireContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);
        intent.setMaxTotal(2 - mPhotoList.size());// 最多选择照片数量
        // Starts with nothing preselected, since the list passed is new and empty.
        intent.setSelectedPaths((ArrayList<String>) paths); // 已选中的照片地址，用于回显选中状态
        intent.setLoadVideo(false);
        // The result comes back to onActivityResult under REQUEST_CODE_PICK_PHOTO and is added by
        // album.
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * Same picker for the second group, capped by mPhotoList02 and returned under request code
     * 2003 to album02.
     */
    private void selectPhoto02() {
        List<String> paths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(requireContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);
        intent.setMaxTotal(2 - mPhotoList02.size());// 最多选择照片数量
        intent.setSelectedPaths((ArrayList<String>) paths); // 已选中的照片地址，用于回显选中状态
        intent.setLoadVideo(false);
        startActivityForResult(intent, 2003);
    }


    /**
     * Offers view or delete for the photo at the tapped adapter position; viewing passes the whole
     * first list and the position to the preview screen.
     */
    private void showPictureActionDialog(final int position) {
        String[] items = {getString(R.string.look_over), getString(R.string.delete)};
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.image))
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(requireContext(), MultiImagePreviewActivity.class);
                            intent.putExtra("images", mPhotoList);
                            intent.putExtra("position", position);
                            intent.putExtra("change_selected", false);
                            startActivity(intent);
                        } else {
                            // The position equals the list index because the add slot always comes
                            // after the photos.
                            deletePhoto(position);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showPictureActionDialog02(final int position) {
        String[] items = {getString(R.string.look_over), getString(R.string.delete)};
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.image))
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(requireContext(), MultiImagePreviewActivity.class);
                            intent.putExtra("images", mPhotoList02);
                            intent.putExtra("position", position);
                            intent.putExtra("change_selected", false);
                            startActivity(intent);

                        } else {
                            deletePhoto02(position);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Removes one path from the second group and redraws the whole grid, so the add slot reappears
     * when the count drops below the limit.
     */
    private void deletePhoto02(int position) {
        // The list index equals the adapter position, since the add slot is last.
        mPhotoList02.remove(position);
        postArticleImgAdapter02.notifyDataSetChanged();
    }

    /**
     * Removes one path from the first group and redraws its grid.
     */
    private void deletePhoto(int position) {
        // The list index equals the adapter position, since the add slot is last.
        mPhotoList.remove(position);
        postArticleImgAdapter.notifyDataSetChanged();
    }

    /**
     * Routes each result by request code: 1001 and 1002 compress the camera file through
     * photograph, 2002 and 2003 hand the chosen paths to album or album02. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
//         A:相机拍照——认证相关图片
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    File file = new File(mNewPhotoUri.getPath());
                    photograph(file);
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_take_picture_failed);
                }
            }
        }
//        B:相机拍照——关联信息相关图片
        else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    File file = new File(mNewPhotoUri.getPath());
                    photograph(file);
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_take_picture_failed);
                }
            }
        }
//      C:相册1——认证相关图片
        else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker reports whether originals were requested; originals skip
                    // compression in album and album02.
                    boolean sendOriginal = data.getBooleanExtra("select_result_Original", false);// 是否发送原图;
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // Selected paths for the first group; the picker's cap keeps their number
                    // within the free slots.
                    album(images, sendOriginal);
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_photo_album_failed);
                }
            }
        }
//        D:相册2——关联信息
        else if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean sendOriginal = data.getBooleanExtra("select_result_Original", false);// 是否发送原图;
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // Selected paths go to the second group.
                    album02(images, sendOriginal);
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_photo_album_failed);
                }
            }
        }
    }




    /**
     * 拍照
     */
    private void photograph(final File file) {
        // Size is shown in whole kilobytes by integer division, for example 2500 bytes logs as
        // 2KB.
        Log.e("zq", "压缩前图片路径:" + file.getPath() + "压缩前图片大小:" + file.length() / 1024 + "KB");
        // Luban compresses the file asynchronously; files of 100 KB or less are left as they are.
        Luban.with(requireContext())
                .load(file)
                .ignoreBy(100)//100kb不压缩
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("zq", "开始压缩");
                    }

                    @Override
                    public void onSuccess(File file2) {
                        Log.e("zq", "压缩成功，压缩后图片位置:" + file2.getPath() + "压缩后图片大小:" + file2.length() / 1024 + "KB");
                        // type picks the list: 1 adds to mPhotoList, 2 to mPhotoList02, and any
                        // other value drops the result.
                        if (type == 1) {
                            mPhotoList.add(file2.getPath());
                            postArticleImgAdapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            mPhotoList02.add(file2.getPath());
                            postArticleImgAdapter02.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("zq", "压缩失败,原图上传");
                        if (type == 1) {
                            mPhotoList.add(file.getPath());
                            postArticleImgAdapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            mPhotoList02.add(file.getPath());
                            postArticleImgAdapter02.notifyDataSetChanged();
                        }
                    }
                }).launch();
    }

    /**
     * 相册
     */
    private void album(ArrayList<String> images, boolean isOriginal) {
        // With originals requested every path is added unchanged, in the picker's order.
        if (isOriginal) {// 原图上传，不压缩，选择原文件路径
            Log.e("zq", "原图上传，不压缩，选择原文件路径");
            for (int i = 0; i < images.size(); i++) {
                mPhotoList.add(images.get(i));
                postArticleImgAdapter.notifyDataSetChanged();
            }
        } else {
//            过滤掉格式为gif的图片
            List<String> images_without_gif = new ArrayList<>();
            // A path counts as a picture when it ends with jpg, jpeg, png or webp; the check is
            // case-sensitive, so "a.JPG" does not count.
            for (int i = 0; i < images.size(); i++) {
                List<String> img_formats = Arrays.asList("jpg", "jpeg", "png", "webp");
                boolean isPicFile = false;
                for (int j = 0; j < img_formats.size(); j++) {
                    if (images.get(i).endsWith(img_formats.get(j))) {
                        isPicFile = true;
                        break;
                    }
                }
                if (!isPicFile) {
                    images_without_gif.add(images.get(i));
                }
            }
            // Paths that did not count as pictures are added to mPhotoList unchanged, without
            // compression.
            if (images_without_gif.size()>0){
                for (String s:images_without_gif) {
                    mPhotoList.add(s);
                    postArticleImgAdapter.notifyDataSetChanged();
                }
            }
            // Removes from the picker's list every path already in mPhotoList, including those
            // just added, so only the matching picture paths go on to compression.
            images.removeAll(mPhotoList);

            // Each remaining path is compressed and added when its compression succeeds; a failed
            // compression adds nothing for that image, and results may arrive in any order.
            Luban.with(requireContext())
                    .load(images)
                    .ignoreBy(100)//100kb不压缩
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            mPhotoList.add(file.getPath());
                            postArticleImgAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();

        }
    }

    /**
     * 相册
     */
    private void album02(ArrayList<String> images, boolean isOriginal) {
        // Same handling as album, but every path ends up in mPhotoList02.
        if (isOriginal) {// 原图上传，不压缩，选择原文件路径
            Log.e("zq", "原图上传，不压缩，选择原文件路径");
            for (int i = 0; i < images.size(); i++) {
                mPhotoList02.add(images.get(i));
                postArticleImgAdapter02.notifyDataSetChanged();
            }
        } else {
            //            过滤掉格式为gif的图片
            List<String> images_without_gif = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                List<String> img_formats = Arrays.asList("jpg", "jpeg", "png", "webp");
                boolean isPicFile = false;
                for (int j = 0; j < img_formats.size(); j++) {
                    if (images.get(i).endsWith(img_formats.get(j))) {
                        isPicFile = true;
                        break;
                    }
                }
                if (!isPicFile) {
                    images_without_gif.add(images.get(i));
                }
            }
            if (images_without_gif.size()>0){
                for (String s:images_without_gif) {
                    mPhotoList02.add(s);
                    postArticleImgAdapter02.notifyDataSetChanged();
                }
            }
            // Paths already in mPhotoList02, including those just added, are dropped here so only
            // the picture paths are compressed.
            images.removeAll(mPhotoList02);

            // Compressed files are appended to the second group as each succeeds; failures add
            // nothing.
            Luban.with(requireContext())
                    .load(images)
                    .ignoreBy(100)//100kb不压缩
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            mPhotoList02.add(file.getPath());
                            postArticleImgAdapter02.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();

        }
    }


    /**
     * 列表条目点击、长按监听器
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        /**
         * Turns raw touch events into taps and long presses on grid cells.
         */
        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        /**
         * The gesture detector uses the RecyclerView's context and reports back to the abstract
         * item callbacks.
         */
        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }

        /**
         * No-op; intercepting is never turned off by child views here.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * No-op, because all gesture work is done while intercepting.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the gesture detector; it returns true for a handled tap, which
            // claims that event for this listener.
            return mGestureDetector.onTouchEvent(e);
        }

        /**
         * Called with the holder of the tapped cell, which may be a photo or the add slot.
         */
        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        /**
         * Called with the holder under a long press; the fragment decides whether to start a drag.
         */
        public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the cell under the touch point; touches between cells hit nothing and are
                // passed on.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemClick(vh);
                    return true;
                }
                // False when no cell is under the tap, so the event is not claimed.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses are reported for any cell, the add slot included; filtering happens
                // in onItemLongClick.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemLongClick(vh);
                }
            }
        }
    }

    /**
     * 照片删除接口
     */
    interface DragListener {

        /**
         * The fragment uses this to switch the drop zone between its release and drag-here looks.
         */
        void deleteState(boolean isDelete); //当"拖拽到删除处"或者"离开删除处"会触发

        /**
         * The fragment shows or hides the drop zone with this.
         */
        void dragState(boolean isStart);  //当“开始拖拽"或者”拖拽结束“会触发

        /**
         * Called after a drag ends and the callback has reset its state; the fragment's
         * implementations do nothing.
         */
        void clearView();
    }

    /**
     * 拖拽布局的工具类
     */
    public static class MyCallBack extends ItemTouchHelper.Callback {

        /**
         * 拖拽的标志
         */
        private int dragFlags;
        /**
         * 滑动的标志
         */
        private int swipeFlags;

        /**
         * 完成拖拽后删除出现的View
         */
        private View removeView;

        /**
         * 拖拽的监听
         */
        private DragListener dragListener;

        /**
         * 列表数据集合
         */
        private List<String> images;

        /**
         * Stored from the constructor; the fragment passes null for both grids.
         */
        private List<String> originImages;

        /**
         * 是否完成拖拽的标志
         */
        private boolean up;

        /**
         * Notified after every reorder, removal and end of drag so the grid matches the list.
         */
        private PostImageAdapter adapter;

        /**
         * images is the fragment's own list, so reordering and removal here change what gets
         * uploaded.
         */
        public MyCallBack(View removeView, PostImageAdapter adapter, List<String> images, List<String> originImages) {
            this.removeView = removeView;
            this.adapter = adapter;
            this.images = images;
            this.originImages = originImages;
        }

        /**
         * 设置拖拽的标志(分方向)
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drags are allowed in all four directions on the staggered grid and swipes are
            // disabled; for any other layout manager the previous flag values, initially 0, are
            // reused.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * 拖拽时执行的方法
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcPosition, RecyclerView.ViewHolder targetPosition) {
            int fromPosition, toPosition;

            // Adapter positions match list indexes because the add slot is always last.
            fromPosition = srcPosition.getAdapterPosition();
            toPosition = targetPosition.getAdapterPosition();

            // No move happens when either end is the add slot at index images.size(); true is
            // still returned either way.
            if (toPosition != images.size() && images.size() != fromPosition) {
                // Adjacent swaps shift the dragged item step by step, for example moving 0 to 2 in
                // [a, b, c] swaps 0 with 1 and 1 with 2, giving [b, c, a].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(images, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(images, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        /**
         * 清空View需要执行的代码
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // After a drag the whole grid is rebound, then the drop zone is reset and hidden
            // through initData.
            super.clearView(recyclerView, viewHolder);

            //刷新视图
            adapter.notifyDataSetChanged();
            initData();
            if (dragListener != null) {
                dragListener.clearView();
            }
        }

        /**
         * 恢复状态
         */
        private void initData() {
            // Resets the drop zone to its drag-here look, hides it and clears the released flag so
            // the next drag starts fresh.
            if (dragListener != null) {
                dragListener.deleteState(false);
                dragListener.dragState(false);
            }
            this.up = false;
        }

        /**
         * 禁用长按拖拽，由外部手动开始拖拽
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging starts only through startDrag in the long-press handlers, which keeps the
            // add slot from being dragged.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * 处理移动过程中的业务逻辑，当移动到指定位置，做删除事件
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Without a listener there is no drop-zone feedback and no removal, and the item is
            // not drawn through the superclass either.
            if (dragListener == null) {
                return;
            }
            int[] location = new int[2];
            float positionX, positionY;
            viewHolder.itemView.getLocationInWindow(location);
            // location[1] is the item's top edge in window coordinates, kept in positionX;
            // positionY is that top minus the item's height.
            positionX = location[1];
            positionY = positionX - viewHolder.itemView.getHeight();
            //获取删除View的范围的Top位置，并做判断，符合标准执行删除
            if (positionY > removeView.getTop()) {
                dragListener.deleteState(true);
                // up is set once the release animation begins, so the photo is removed only after
                // the finger lifts over the zone; while still held the zone only changes its look.
                if (up) {
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    int index = viewHolder.getAdapterPosition();
                    // Removes the path from the shared list, then notifies the removal and resets
                    // the zone; returning early skips drawing the vanished item.
                    images.remove(index);
                    adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    initData();
                    return;
                }
            } else {
                // An item that is invisible is treated as already removed, so the drop zone is
                // hidden.
                if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                    dragListener.dragState(false);
                }
                dragListener.deleteState(false);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * 开始拖拽时通知监听
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only the start of a drag shows the drop zone; other action states pass straight to
            // the superclass.
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                if (dragListener != null) {
                    dragListener.dragState(true);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 松手后执行动画时标记拖拽完成
         */
        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // ItemTouchHelper asks for this duration when the released item starts animating,
            // which marks the finger as lifted for onChildDraw.
            up = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        /**
         * Must be set for any drop-zone feedback or removal to happen, since onChildDraw returns
         * early without it.
         */
        void setDragListener(DragListener dragListener) {
            this.dragListener = dragListener;
        }
    }


    //        本地示例图列表适配器
    public class ExamplesImgAdapter extends RecyclerView.Adapter<ExamplesImgAdapter.MyViewHolder> {
        /**
         * Drawable resource ids shown in order, one per cell.
         */
        private int[] exampleImages;
        private final LayoutInflater mLayoutInflater;
        private final Context mContext;

        public ExamplesImgAdapter(Context context, int[] exampleImages) {
            this.exampleImages = exampleImages;
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from the example item layout and holds a single image view.
            return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_examples_image, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The array index matches the adapter position one for one, since there is no extra
            // slot here.
            final int image = exampleImages[position];
            holder.imageView.setImageResource(image);
            // Tapping any example opens the picture viewer with no extras, so the same screen
            // opens for every example.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(requireContext(), ViewPicturesActivity.class);
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            // Item count equals the array length, which is 0 for the empty arrays above.
            return exampleImages.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Looks up the image view once per holder so binding only sets the resource and
                // click listener.
                imageView = itemView.findViewById(R.id.example_iv);
            }
        }
    }
}

/*
 * Collects a company's live-streaming authorization form (name, licence number, bank details,
 * content description, email) and at least two photos in each of two photo groups, then uploads
 * the photos and posts the form. When the screen first opens, the text fields, checkbox and first
 * photo group are restored from preferences keyed by user ID and roomType. Each photo group has
 * its own grid, PostImageAdapter, ItemTouchHelper and path list; photos come from the camera or
 * the picker, and can be reordered or dragged onto the shared bottom bar to delete them.
 * Submitting validates the form, runs UploadPhoto on both lists joined, keeps the returned image
 * JSON in mImageData, and then applies or updates depending on the activity's "status" extra. Both
 * requests write their parameters back to preferences before posting.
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
import android.widget.TextView;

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
import com.dradenex.TV.util.LinsenceCheckUtil;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.video.EasyCameraActivity;
import com.dradenex.TV.view.photopicker.SelectModel;
import com.dradenex.TV.view.photopicker.intent.PhotoPickerIntent;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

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

/**
 * Fragment body holding the form views, the two photo lists with their adapters and drag helpers,
 * the example-image grids, and the upload-then-submit flow. The shared field type tells the camera
 * callback which list a new photo joins, and mImageData carries upload results from UploadPhoto to
 * the submit methods.
 */
public class CompanyAuthFragment extends EasyFragment {
    /**
     * Drawable resource IDs shown as tiles in examples_rv by ExamplesImgAdapter; the adapter
     * reports one tile per entry, so an empty array gives an empty grid.
     */
    private static final int[] exampleImages = new int[]{

    };

    /**
     * Resource IDs for the second example grid, examples_rv02, bound the same way as
     * exampleImages.
     */
    private static final int[] exampleImages02 = new int[]{

    };
    private static final int[] exampleImages02Big = new int[]{

    };
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.idCardLincence_et)
    EditText idCardLincence_et;
    @BindView(R.id.bank_card_et)
    EditText bank_card_et;
    @BindView(R.id.bank_account_open_et)
    EditText bank_account_open_et;
    @BindView(R.id.branch_bank_name_et)
    EditText branch_bank_name_et;
    @BindView(R.id.bank_location_et)
    EditText bank_location_et;
    @BindView(R.id.live_content_et)
    EditText live_content_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.confirm_submit_tv)
    TextView confirm_submit_tv;
    @BindView(R.id.protocol_cb)
    CheckBox protocol_cb;
    @BindView(R.id.protocol01_tv)
    TextView protocol01_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 屏幕 粉丝 截图
     */
    @BindView(R.id.recyclerView02)
    RecyclerView recyclerView02;
    /**
     * 示例图片
     */
    @BindView(R.id.examples_rv)
    RecyclerView examples_rv;

    /**
     * Second example grid; it gets a four-column staggered layout and an ExamplesImgAdapter over
     * exampleImages02 in initView.
     */
    @BindView(R.id.examples_rv02)
    RecyclerView examples_rv02;
    /**
     * Bottom bar shared by both photo grids: it appears while an item is dragged, and its text and
     * colour change when the dragged item passes below its top edge. Both MyCallBack instances
     * measure against this one view.
     */
    @BindView(R.id.bottom_delete_tv)
    TextView tv;
    /**
     * Adapters for the two photo grids, built in initView over mPhotoList and mPhotoList02. Every
     * change to a list in this class is followed by a notify call on the matching adapter.
     */
    private PostImageAdapter postArticleImgAdapter;
    private PostImageAdapter postArticleImgAdapter02;
    /**
     * Drag helpers for the two grids; drags start only from the long-press handlers in initRcv
     * because MyCallBack turns off long-press dragging.
     */
    private ItemTouchHelper itemTouchHelper;
    private ItemTouchHelper itemTouchHelper02;
    /**
     * File paths of the first photo group. The submit check needs two or more, and
     * applyLivePermission reads the first two uploaded images as upCardUrl and downCardUrl, so
     * this list's order decides which photo lands in which field.
     */
    private ArrayList<String> mPhotoList;
    /**
     * File paths of the second photo group; they are uploaded after mPhotoList's, so its first two
     * uploads fill screenLicence and screenFans.
     */
    private ArrayList<String> mPhotoList02;
    /**
     * Read from the activity's "roomType" extra; "1" and "2" choose which preferences key
     * loadSaveData and saveToSp use, and the value is also sent in the request parameters.
     */
    private String roomType;


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_company_auth;
    }

    /**
     * Builds the views only on the first call, so the lists are not created again and saved data
     * is not appended a second time when the callback repeats.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean first) {
        if (first) {
            initView();
        }
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets everything up in a fixed order: roomType first because loadSaveData picks its key from
     * it, the lists before loadSaveData because it appends into mPhotoList, and the adapters
     * before initRcv because initRcv attaches them to the grids and drag callbacks.
     */
    public void initView() {
        roomType = getActivity().getIntent().getStringExtra("roomType");
        mPhotoList = new ArrayList<>();
        mPhotoList02 = new ArrayList<>();

        loadSaveData();

        // The same item layout and the same third argument, 2, are used for both groups, so both
        // grids render photos the same way.
        postArticleImgAdapter = new PostImageAdapter(R.layout.item_post_activity, mPhotoList, 2);
        postArticleImgAdapter02 = new PostImageAdapter(R.layout.item_post_activity, mPhotoList02, 2);

        /*  粉丝截图 示例图片 */
        examples_rv02.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ExamplesImgAdapter adapter02 = new ExamplesImgAdapter(requireContext(), exampleImages02);
        examples_rv02.setAdapter(adapter02);

        // Wires both photo grids; it runs between the two example grid setups and does not depend
        // on them.
        initRcv();

        examples_rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ExamplesImgAdapter adapter = new ExamplesImgAdapter(requireContext(), exampleImages);
        examples_rv.setAdapter(adapter);

    }

    /**
     * Restores the last saved form for this user and roomType. The JSON is what saveToSp wrote
     * from the request parameters, so the keys here match the request keys, for example "bandCard"
     * for the bank card. A null or empty user ID, a roomType other than "1" or "2", or no saved
     * entry leaves the form blank.
     */
    private void loadSaveData() {
        String userId = coreManager.getSelf().getUserId();
        if (userId != null && !"".equals(userId)) {
            String json = "";
            // Key is the user ID joined to a fixed suffix, for example user "42" with roomType "1"
            // reads "42company_shareAuthInfo".
            if ("1".equals(roomType)) {
                json = PreferenceUtils.getString(requireContext(), userId + "company_shareAuthInfo", "");
            } else if ("2".equals(roomType)) {
                json = PreferenceUtils.getString(requireContext(), userId + "company_amusementAuthInfo", "");
            }
            // The default "" means nothing was saved, so parsing is skipped.
            if (!json.isEmpty()) {
                JSONObject jsonObject = JSON.parseObject(json);

                String storedName = jsonObject.getString("name");
                name_et.setText(storedName);
                name_et.setSelection(storedName.length()); // 将光标移动到文本的末尾

                idCardLincence_et.setText(jsonObject.getString("idCardLincence"));
                bank_card_et.setText(jsonObject.getString("bandCard"));
                live_content_et.setText(jsonObject.getString("content"));
                email_et.setText(jsonObject.getString("phoneEmail"));

                // The flag was saved through String.valueOf(boolean); a missing value matches
                // neither branch and leaves the checkbox as the layout set it.
                String company_protocolChecked = jsonObject.getString("company_protocolChecked");
                if ("true".equals(company_protocolChecked)) {
                    protocol_cb.setChecked(true);
                } else if ("false".equals(company_protocolChecked)) {
                    protocol_cb.setChecked(false);
                }

                // mPhotoList was saved as a JSON array string of paths; each element's text is
                // appended in order, so the restored paths keep their saved order.
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("mPhotoList"));
                for (int i = 0; i < jsonArray.size(); i++) {
                    mPhotoList.add(jsonArray.get(i).toString());
                }
            }
        }
    }

    /**
     * Handles the submit button and the protocol link; ButterKnife binds both IDs to this method.
     */
    @Override
    @OnClick(value = {R.id.confirm_submit_tv, R.id.protocol01_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_submit_tv:
                String name = name_et.getText().toString().trim();
                String idCardLincence = idCardLincence_et.getText().toString().trim();
                String bankCard = bank_card_et.getText().toString().trim();
                String liveContent = live_content_et.getText().toString().trim();
                String email = email_et.getText().toString().trim();
                String openName = bank_account_open_et.getText().toString().trim();
                String openBank = branch_bank_name_et.getText().toString().trim();
                String bankLoc = bank_location_et.getText().toString().trim();
                // Checks run in a fixed order and only the first failure is shown: empty fields,
                // then fewer than two photos in either group, then the unticked protocol, then the
                // licence format, email and bank card. For example, with all fields filled but
                // only one photo in mPhotoList, the certificate-picture message appears and
                // nothing is uploaded.
                if (TextUtils.isEmpty(idCardLincence) || TextUtils.isEmpty(bankCard)
                        || TextUtils.isEmpty(liveContent) || TextUtils.isEmpty(email)
                        || TextUtils.isEmpty(name) || TextUtils.isEmpty(openName)
                        || TextUtils.isEmpty(openBank) || TextUtils.isEmpty(bankLoc)) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.required_entries_must_not_be_empty));
                } else if (mPhotoList.size() < 2) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.certificate_info_picture_need_2));
                } else if (mPhotoList02.size() < 2) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.relevant_info_picture_need_2));
                } else if (!protocol_cb.isChecked()) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.please_read_and_tick_live_protocol));
                } else if (!LinsenceCheckUtil.isLicense_15(idCardLincence) && !LinsenceCheckUtil.isLicense_18(idCardLincence)) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.business_licence_not_meet_requirements));
                } else if (!CheckUtil.isEmail(email)) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.company_email_not_meet_requirements));
                } else if (!CheckUtil.checkBankCard(bankCard)) {
                    DialogHelper.showCommonDialog(requireContext(), getString(R.string.company_bank_not_meet_requirements));
                } else {
                    // The first group's paths go first, then the second group's;
                    // applyLivePermission and updateLivePermission depend on this order when they
                    // read uploaded images by index 0 to 3.
                    ArrayList<String> mList = new ArrayList<>();
                    mList.addAll(mPhotoList);
                    mList.addAll(mPhotoList02);
                    // Upload runs off the main thread; the application request is sent only after
                    // it reports success in onPostExecute.
                    new UploadPhoto(mList).execute();
                }
                break;
            // Opens the protocol screen with "type" set to "3".
            case R.id.protocol01_tv:
                Intent intent = new Intent(requireActivity(), UserProtocolActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;

        }
    }

    /**
     * Sets up both photo grids the same way: a four-column staggered layout, a MyCallBack bound to
     * the shared delete bar and the group's list, an ItemTouchHelper, and a tap and long-press
     * listener. The first group's listeners open the first group's dialogs, and the second group's
     * open the "02" dialogs.
     */
    private void initRcv() {
        protocol01_tv.setText(getString(R.string.dradenex_live_user_agreement_smh));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(postArticleImgAdapter);

        // The last argument, originImages, is passed as null; MyCallBack only stores it.
        MyCallBack myCallBack = new MyCallBack(tv, postArticleImgAdapter, mPhotoList, null);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Taps and long presses are detected by OnRecyclerItemClickListener, not by click
        // listeners on each item view.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // View type 1 is treated as an existing photo and opens view/delete; any other
                // type opens the camera or album chooser.
                if (postArticleImgAdapter.getItemViewType(vh.getAdapterPosition()) == 1) {
                    showPictureActionDialog(vh.getAdapterPosition());
                } else {
                    showSelectPictureDialog();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A layout position equal to the list size lies past the last photo, so that slot
                // never starts a drag.
                if (vh.getLayoutPosition() != mPhotoList.size()) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        // Shows the bar while a drag runs and switches its text and colour when the item crosses
        // into the delete area; initData in MyCallBack sends both events back to false when the
        // drag ends.
        myCallBack.setDragListener(new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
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


        // Second grid mirrors the first, but uses mPhotoList02, postArticleImgAdapter02 and
        // itemTouchHelper02; it shares the same bottom bar, so only one drag can use it at a time.
        recyclerView02.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView02.setAdapter(postArticleImgAdapter02);

        MyCallBack myCallBack02 = new MyCallBack(tv, postArticleImgAdapter02, mPhotoList02, null);
        itemTouchHelper02 = new ItemTouchHelper(myCallBack02);
        itemTouchHelper02.attachToRecyclerView(recyclerView02);

        recyclerView02.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView02) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (postArticleImgAdapter02.getItemViewType(vh.getAdapterPosition()) == 1) {
                    showPictureActionDialog02(vh.getAdapterPosition());
                } else {
                    showSelectPictureDialog02();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (vh.getLayoutPosition() != mPhotoList02.size()) {
                    itemTouchHelper02.startDrag(vh);
                }
            }
        });

        myCallBack02.setDragListener(new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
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
     * Builds the parameters for a new application from the form values and from mImageData, which
     * UploadPhoto must already have filled. The image entries are read by position: 0 and 1 come
     * from mPhotoList, 2 and 3 from mPhotoList02. The parameters are saved to preferences before
     * the request, so the saved form stays even when the request fails.
     */
    public void applyLivePermission(String name, String idCardLincence, String bankCard, String liveContent, String email, String openName, String openBank, String bankLoc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", "2");

        params.put("name", name);
        params.put("idCardLincence", idCardLincence);
        params.put("bandCard", bankCard);

        // mImageData holds a JSON array of image objects; each use here reads its "thumbnailUrl".
        JSONArray arrays = JSON.parseArray(mImageData);
        String upCardUrl = arrays.getJSONObject(0).getString("thumbnailUrl");
        String downCardUrl = arrays.getJSONObject(1).getString("thumbnailUrl");
        params.put("upCardUrl", upCardUrl);
        params.put("downCardUrl", downCardUrl);

        params.put("content", liveContent);
        params.put("phoneEmail", email);

        // Index 2 is the first path of mPhotoList02, since the upload list is built with
        // mPhotoList's two or more paths first.
        String licence = arrays.getJSONObject(2).getString("thumbnailUrl");
        params.put("screenLicence", licence);

        params.put("roomType", roomType);
        params.put("openName", openName);
        params.put("openBank", openBank);
        params.put("bankLoc", bankLoc);

        boolean protocolChecked = protocol_cb.isChecked();
        params.put("company_protocolChecked", String.valueOf(protocolChecked));

        /* 粉丝截图 */
        String screenFans = arrays.getJSONObject(3).getString("thumbnailUrl");
        // Index 3 is the second path of mPhotoList02 when mPhotoList holds exactly two paths.
        params.put("screenFans", screenFans);

        // Both path lists are sent as JSON strings and stored as well; loadSaveData reads
        // "mPhotoList" back from the saved copy.
        params.put("mPhotoList", JSON.toJSONString(mPhotoList));
        params.put("mPhotoList02", JSON.toJSONString(mPhotoList02));

        // Saving before the network call means the saved form also holds access_token and every
        // other parameter in this map.
        saveToSp(params);
        DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        // The progress dialog shown above is dismissed in both onResponse and onError.
        HttpUtils.post()
                .url(CoreManager.requireConfig(requireContext()).POST_APPLY_LIVE_PERMISSION)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {
                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 counts as success; on any other code the dialog
                        // closes and the user stays on the form.
                        if (result.getResultCode() == 1) {
                            PersonalAuthBean bean = result.getData();
                            ToastUtil.showToast(requireContext(), R.string.successful_submission);
                            // 跳转到审核结果界面
                            Intent intent = new Intent(requireContext(), AuthResultActivity.class);
                            intent.putExtra("roomType", roomType);
                            // 提交后为审核中
                            intent.putExtra("status", "0");

                            // Closes the hosting activity and opens the result screen with status
                            // "0", the state shown right after a submission.
                            requireActivity().finish();
                            startActivity(intent);
                        }
                    }

                    // Network failure shows the generic network error toast; the parameters were
                    // already saved by saveToSp.
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(requireContext());
                    }
                });
    }

    /**
     * Writes the request parameters as one JSON string under the same per-user, per-roomType key
     * that loadSaveData reads; nothing is saved for an empty user ID or any roomType other than
     * "1" or "2".
     */
    private void saveToSp(HashMap<String, String> params) {
        String userId = coreManager.getSelf().getUserId();
        if (userId != null && !"".equals(userId)) {
            if ("1".equals(roomType)) {

                String json = JSON.toJSONString(params);
                PreferenceUtils.putString(requireContext(), userId + "company_shareAuthInfo", json);
            } else if ("2".equals(roomType)) {

                String json = JSON.toJSONString(params);
                PreferenceUtils.putString(requireContext(), userId + "company_amusementAuthInfo", json);
            }
        }
    }

    /**
     * Same parameters and save step as applyLivePermission, plus the record "id" from the activity
     * intent, posted to the update endpoint. Success leads to the same result screen with status
     * "0"; on failure the exception message is shown, not the generic network toast.
     */
    public void updateLivePermission(String name, String idCardLincence, String bankCard, String liveContent, String email, String openName, String openBank, String bankLoc) {
        HashMap<String, String> params = new HashMap<>();
        Intent intent = requireActivity().getIntent();

        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The record ID comes from the activity intent's "id" extra and is sent as it arrives.
        params.put("id", intent.getStringExtra("id"));
        params.put("type", "2");

        params.put("name", name);
        params.put("idCardLincence", idCardLincence);
        params.put("bandCard", bankCard);

        JSONArray arrays = JSON.parseArray(mImageData);
        String upCardUrl = arrays.getJSONObject(0).getString("thumbnailUrl");
        String downCardUrl = arrays.getJSONObject(1).getString("thumbnailUrl");
        params.put("upCardUrl", upCardUrl);
        params.put("downCardUrl", downCardUrl);

        params.put("content", liveContent);
        params.put("phoneEmail", email);

        String licence = arrays.getJSONObject(2).getString("thumbnailUrl");
        params.put("screenLicence", licence);

        params.put("roomType", roomType);
        params.put("openName", openName);
        params.put("openBank", openBank);
        params.put("bankLoc", bankLoc);

        boolean protocolChecked = protocol_cb.isChecked();
        params.put("company_protocolChecked", String.valueOf(protocolChecked));

        /* 粉丝截图 */
        String screenFans = arrays.getJSONObject(3).getString("thumbnailUrl");
        params.put("screenFans", screenFans);

        params.put("mPhotoList", JSON.toJSONString(mPhotoList));
        params.put("mPhotoList02", JSON.toJSONString(mPhotoList02));

        saveToSp(params);
        DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        HttpUtils.post()
                .url(CoreManager.requireConfig(requireContext()).POST_LIVEROOM_UPDATE_LIVE_PERMISSION)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {
                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            PersonalAuthBean bean = result.getData();
                            ToastUtil.showToast(requireContext(), "提交成功");

                            // 跳转到审核结果界面
                            Intent intent = new Intent(requireContext(), AuthResultActivity.class);
                            intent.putExtra("roomType", roomType);
                            // 提交后为审核中
                            intent.putExtra("status", "0");

                            requireActivity().finish();
                            startActivity(intent);
                        }
                    }

                    // Shows the exception's own message as the toast text.
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(requireContext(), e.getMessage());

                    }
                });
    }


    /**
     * Records which group the next camera photo belongs to: 1 for mPhotoList, 2 for mPhotoList02.
     * Both camera paths share one request code, so photograph relies on this value to pick the
     * list; it starts at 0 and is only set when the camera option is chosen.
     */
    int type = 0;

    /**
     * Offers camera or album for the first group. Choosing the camera sets type to 1 before
     * starting it, so the result is routed to mPhotoList.
     */
    private void showSelectPictureDialog() {
        String[] items = new String[]{getString(R.string.photograph), getString(R.string.album)};
        new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the camera entry and any other index is the album entry.
                        if (which == 0) {
                            type = 1;
                            takePhoto();
                        } else {
                            selectPhoto();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same chooser for the second group; the camera choice sets type to 2, and the album choice
     * uses its own request code, 2003.
     */
    private void showSelectPictureDialog02() {
        String[] items = new String[]{getString(R.string.photograph), getString(R.string.album)};
        new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            type = 2;
                            takePhoto02();
                        } else {
                            selectPhoto02();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Starts the in-app camera with REQUEST_CODE_CAPTURE_PHOTO; onActivityResult expects the photo
     * path in its "path" extra.
     */
    private void takePhoto() {
        Intent intent = new Intent(requireContext(), EasyCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }

    /**
     * Opens the multi-select picker with no preselected paths, camera and video off, and request
     * code 2002, which matches REQUEST_CODE_PICK_PHOTO.
     */
    private void selectPhoto() {
        ArrayList<String> paths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(requireContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);

        // The picker may return only enough photos to reach two. For example, with one photo
        // already in mPhotoList, at most one more can be picked; with none, two.
        intent.setMaxTotal(2 - mPhotoList.size());
        intent.setSelectedPaths(paths);
        intent.setLoadVideo(false);

        startActivityForResult(intent, 2002);
    }

    /**
     * Uses the same request code as takePhoto; the type set in showSelectPictureDialog02 routes
     * the result to mPhotoList02.
     */
    private void takePhoto02() {
        Intent intent = new Intent(requireContext(), EasyCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }

    /**
     * Same as selectPhoto but caps against mPhotoList02 and uses request code 2003, so
     * onActivityResult sends the result to album02.
     */
    private void selectPhoto02() {
        ArrayList<String> paths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(requireContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);

        intent.setMaxTotal(2 - mPhotoList02.size());
        intent.setSelectedPaths(paths);
        intent.setLoadVideo(false);

        startActivityForResult(intent, 2003);
    }

    /**
     * Acts on the photo at the tapped adapter position; "view" opens a preview of the whole list
     * at that position with selection changes off, and "delete" removes it.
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
                            deletePhoto(position);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same actions for the second group, previewing mPhotoList02 and deleting from it.
     */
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
                })
                .show();
    }

    /**
     * The list index equals the adapter position. For example, tapping position 1
     * removes mPhotoList[1].
     */
    private void deletePhoto(int position) {
        mPhotoList.remove(position);
        postArticleImgAdapter.notifyDataSetChanged();
    }

    /**
     * Same index rule for the second group: the adapter position is used directly as the
     * mPhotoList02 index.
     */
    private void deletePhoto02(int position) {
        mPhotoList02.remove(position);
        postArticleImgAdapter02.notifyDataSetChanged();
    }


    /**
     * Shared by takePhoto and takePhoto02; type, not this code, decides the target list.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1001;
    /**
     * Request code for the first group's picker; the second group's picker uses the literal 2003.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 2002;
    /**
     * Last camera photo as a file Uri, built from the returned path and used only to open the file
     * for compression.
     */
    private Uri mNewPhotoUri;
    /**
     * JSON array of uploaded image objects, written by UploadPhoto on its background thread and
     * read afterwards by onPostExecute and the submit methods. It stays null until an upload
     * succeeds.
     */
    private String mImageData;

    /**
     * Sends each result by request code: camera photos go to photograph, first-group picks to
     * album, second-group picks to album02. Results that are not RESULT_OK are ignored without a
     * message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera screen answers with the photo's file path.
                String path = data == null ? null : data.getStringExtra("path");
                // A missing intent or missing "path" extra leaves the Uri null and shows the
                // take-picture-failed toast.
                mNewPhotoUri = path == null ? null : Uri.fromFile(new File(path));
                if (mNewPhotoUri != null) {
                    photograph(new File(mNewPhotoUri.getPath()));
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean isOrigin = data.getBooleanExtra("select_result_Original", false);
                    album(data.getStringArrayListExtra("select_result"), isOrigin);
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean isOrigin = data.getBooleanExtra("select_result_Original", false);
                    album02(data.getStringArrayListExtra("select_result"), isOrigin);
                } else {
                    ToastUtil.showToast(requireContext(), R.string.c_photo_album_failed);
                }
            }
        }
    }

    /**
     * Compresses a camera photo with Luban; ignoreBy(100) leaves files under 100 KB uncompressed.
     * On success the compressed file's path is added, and on failure the original path is added,
     * so the photo is kept in both cases. The list is chosen by type; with type 0 neither list
     * changes.
     */
    private void photograph(File file) {
        // 1.获取原图信息
        Log.e("zq", "压缩前图片路径:" + file.getPath() + "压缩前图片大小:" + file.length() / 1024 + "KB");

        // 2.对图片进行压缩
        Luban.with(requireContext()).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.e("zq", "开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                // 3.压缩成功，添加压缩文件
                Log.e("zq", "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + file.length() / 1024 + "KB");
                // Inside this callback, file is the compressed output, which shadows the original
                // file parameter used in onError.
                if (type == 1) {
                    mPhotoList.add(file.getPath());
                    postArticleImgAdapter.notifyDataSetChanged();
                } else if (type == 2) {
                    mPhotoList02.add(file.getPath());
                    postArticleImgAdapter02.notifyDataSetChanged();
                }
            }

            // Falls back to the original file's path so a failed compression does not lose the
            // photo.
            @Override
            public void onError(Throwable e) {
                Log.e("zq", "压缩失败,原图上传");
                // 4.压缩失败，添加源文件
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
     * Adds picked paths to mPhotoList. Originals are added as they are. Otherwise, paths whose
     * names do not end in a known still-image suffix are added directly, and the rest go through
     * Luban compression and are added one by one as each finishes.
     */
    private void album(ArrayList<String> data, boolean isOrigin) {
        if (isOrigin) {
            Log.e("zq", "原图上传，不压缩，选择原文件路径");
            for (int i = 0; i < data.size(); i++) {
                mPhotoList.add(data.get(i));
                postArticleImgAdapter.notifyDataSetChanged();
            }
        } else {
            // Collects paths that skip compression, those not ending in jpg, jpeg, png or webp.
            List<String> photoList = new ArrayList<>();

            // 1.对选择的图片后缀进行判断, 区分静态图片与动态图片
            for (int i = 0; i < data.size(); i++) {
                // endsWith is case-sensitive, so a path such as "a.JPG" matches nothing here and
                // is added without compression.
                List<String> imageTypes = Arrays.asList("jpg", "jpeg", "png", "webp");
                boolean isImage = false;
                for (int j = 0; j < imageTypes.size(); j++) {
                    if (data.get(i).endsWith(imageTypes.get(j))) {
                        isImage = true;
                        break;
                    }
                }
                if (!isImage) {
                    photoList.add(data.get(i));
                }
            }

            // 2.对动态图直接加载不进行压缩,静态图片则进行压缩
            if (photoList.size() > 0) {
                for (String photo : photoList) {
                    mPhotoList.add(photo);
                    postArticleImgAdapter.notifyDataSetChanged();
                }
            }
            // Takes every path now present in mPhotoList out of the picked list, including the
            // uncompressed ones just added, so only still images reach Luban. For example, picking
            // "a.gif" and "b.png" adds "a.gif" directly and compresses only "b.png".
            data.removeAll(mPhotoList);

            // 3.鲁班进行图片压缩
            Luban.with(requireContext()).load(data).ignoreBy(100).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                // Called once per compressed file, so a multi-photo pick adds paths as each
                // compression finishes.
                @Override
                public void onSuccess(File file) {
                    mPhotoList.add(file.getPath());
                    postArticleImgAdapter.notifyDataSetChanged();
                }

                // A failed compression adds nothing, so that picked image does not appear in the
                // list.
                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }


    /**
     * Second-group version of album, with the same suffix split and compression, adding to
     * mPhotoList02.
     */
    private void album02(ArrayList<String> data, boolean isOrigin) {
        if (isOrigin) {
            Log.e("zq", "原图上传，不压缩，选择原文件路径");
            for (int i = 0; i < data.size(); i++) {
                mPhotoList02.add(data.get(i));
                postArticleImgAdapter02.notifyDataSetChanged();
            }
        } else {
            List<String> photoList = new ArrayList<>();

            // 1.对选择的图片后缀进行判断, 区分静态图片与动态图片
            for (int i = 0; i < data.size(); i++) {
                List<String> imageTypes = Arrays.asList("jpg", "jpeg", "png", "webp");
                boolean isImage = false;
                for (int j = 0; j < imageTypes.size(); j++) {
                    if (data.get(i).endsWith(imageTypes.get(j))) {
                        isImage = true;
                        break;
                    }
                }
                if (!isImage) {
                    photoList.add(data.get(i));
                }
            }

            // 2.对动态图直接加载不进行压缩,静态图片则进行压缩
            if (photoList.size() > 0) {
                for (String photo : photoList) {
                    mPhotoList02.add(photo);
                    postArticleImgAdapter02.notifyDataSetChanged();
                }
            }
            // Takes out paths already in mPhotoList02, which includes the uncompressed ones added
            // just above, so they are not compressed and added twice.
            data.removeAll(mPhotoList02);

            // 3.鲁班进行图片压缩
            Luban.with(requireContext()).load(data).ignoreBy(100).setCompressListener(new OnCompressListener() {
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
     * TouchCallback
     */
    public static class MyCallBack extends ItemTouchHelper.Callback {
        /**
         * The delete bar; onChildDraw compares the dragged item's window position with this view's
         * top.
         */
        private View removeView;
        private PostImageAdapter adapter;
        private List<String> images;
        private List<String> originImages;
        /**
         * Set in getMovementFlags; with a layout manager other than StaggeredGridLayoutManager
         * they keep their previous values, which start at 0.
         */
        private int dragFlags;
        private int swipeFlags;
        /**
         * Set when ItemTouchHelper asks for the release animation's duration and cleared by
         * initData. onChildDraw deletes an item only while this is true and the item is over the
         * bar, which means the finger was lifted inside the delete area.
         */
        private boolean isUp;
        private DragListener dragListener;

        public MyCallBack(View removeView, PostImageAdapter adapter, List<String> images, List<String> originImages) {
            this.removeView = removeView;
            this.images = images;
            this.adapter = adapter;
            this.originImages = originImages;
        }


        /**
         * Drags start only through startDrag from the fragment's long-press handler, which skips
         * the slot past the last photo.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        /**
         * Allows dragging in all four directions and no swiping on the staggered grids used here.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * Moves the dragged path to the target index by swapping adjacent neighbours. For example,
         * from 0 to 2 it swaps (0,1) then (1,2), so the path at 0 ends at 2 and the two after it
         * shift back by one. The same move is then reported to the adapter.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
            //得到当拖拽的viewHolder的Position
            final int fromPosition = src.getAdapterPosition();
            //拿到当前拖拽到的item的Position
            final int toPosition = target.getAdapterPosition();
            // Skips any move where the source or target position equals the list size, the slot
            // past the last photo, so that slot never takes part in a reorder. It still returns
            // true.
            if (toPosition != images.size() && images.size() != fromPosition) {
                //拖动大于被拖动位置时
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(images, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(images, i, i - 1);
                    }
                }
                // 更新移动的状态
                adapter.notifyItemMoved(fromPosition, toPosition);

            }
            return true;
        }

        /**
         * Swiping is off (swipeFlags 0), so this is never reached.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * Runs after a drag ends: refreshes the whole grid so positions match the reordered list,
         * hides the bar and resets isUp through initData, then notifies the listener.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            adapter.notifyDataSetChanged();
            initData();
            if (null != dragListener) {
                dragListener.clearView();
            }
        }

        /**
         * Puts the delete bar back to hidden and not armed, and clears the release flag so the
         * next drag starts clean.
         */
        private void initData() {
            if (null != dragListener) {
                dragListener.deleteState(false);
                dragListener.dragState(false);
            }
            isUp = false;
        }

        /**
         * Runs on every drag frame. The item counts as over the bar when its window top minus its
         * own height is below the bar's top. If the finger has been lifted there, the item is
         * hidden, removed from the list and from the adapter, and the frame ends without drawing.
         * Without a listener the frame is not drawn here at all.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (null == dragListener) return;
            int[] location = new int[2];
            viewHolder.itemView.getLocationInWindow(location);
            // location[1]是被拖动的控件在窗口中的top值
            if (location[1] - viewHolder.itemView.getHeight() > removeView.getTop()) {
                dragListener.deleteState(true);
                // isUp is true only after release, so hovering over the bar while still holding
                // the item only changes the bar's look.
                if (isUp) {
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    images.remove(viewHolder.getAdapterPosition());
                    adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    initData();
                    return;
                }
            } else {
                // After a removal the item view is invisible; leaving the delete area in that
                // state also hides the bar.
                if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                    dragListener.dragState(false);
                }
                dragListener.deleteState(false);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Shows the bar when an item starts dragging; the superclass still gets the change so
         * ItemTouchHelper keeps its own state.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                if (null != dragListener) {
                    dragListener.dragState(true);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /** 等待动画这一过程中去更新view的状态，释放view */
        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // Marks the finger as lifted; the next onChildDraw frame uses this to decide whether
            // to delete.
            isUp = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        /**
         * Must be set for the bar to react; onChildDraw returns early when it is null.
         */
        void setDragListener(DragListener dragListener) {
            this.dragListener = dragListener;
        }
    }

    /**
     * Lets the fragment restyle the shared bar: deleteState for the over-bar look, dragState to
     * show or hide it, and clearView after a drag ends.
     */
    interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);

        void clearView();
    }

    /**
     * OnRecyclerItemClickListener
     * 我们并没有直接使用OnItemClickListener 接口，而是自定义了一个抽象类OnRecyclerItemClickListener，
     * 将onItemClick和onItemLongClick 方法的调用都放在了ItemTouchHelperGestureListener里的onSingleTapUp和onLongPress中，
     * 在触发这些事件时，我们通过某种方法返回选中了的ViewHolder对象，然后由使用我们OnRecyclerItemClickListener的对象调用，返回ViewHolder对象
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        /**
         * Gets every touch through onInterceptTouchEvent and turns taps and long presses into item
         * callbacks.
         */
        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        public OnRecyclerItemClickListener(RecyclerView recycler) {
            recyclerView = recycler;
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }

        /**
         * Returns true only when the detector reports a handled gesture, such as a tap over an
         * item, which makes the grid take that touch; other events pass through to the items and
         * to ItemTouchHelper.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

        public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

        /**
         * ItemTouchHelperGestureListener
         * 响应事件，
         */
        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Finds the child under the tap point and reports its view holder; a tap on empty
             * space is not handled.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    onItemClick(viewHolder);
                    return true;
                }
                return false;
            }

            /**
             * Same lookup for long presses; a press over empty space does nothing.
             */
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    onItemLongClick(viewHolder);
                }
            }
        }
    }


    // 上传图片
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {
        /**
         * Paths to upload, in the order submit built them: first group, then second.
         */
        private List<String> datas = new ArrayList<>();

        public UploadPhoto(List<String> datas) {
            this.datas = datas;
        }

        /**
         * Shows the progress dialog on the main thread before the upload starts; every
         * onPostExecute branch that reports an error dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        }

        /**
         * Returns a status code: 1 when the login token is not valid, 2 for any upload failure,
         * and 3 when every file uploaded and the response lists images. Success also stores the
         * image JSON in mImageData before returning.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isTokenValidation()) {
                return 1;
            } else {
                Map<String, String> uploadParams = new HashMap<>();
                uploadParams.put("access_token", coreManager.getSelfStatus().accessToken);
                uploadParams.put("userId", coreManager.getSelf().getUserId() + "");
                uploadParams.put("validTime", "-1");
                // Uploads all paths in one call and blocks this background thread until the
                // response string comes back.
                String response = new UploadService().uploadFile(coreManager.getConfig().UPLOAD_URL, uploadParams, datas);
                if (TextUtils.isEmpty(response)) {
                    return 2;
                } else {
                    UploadFileResult uploadFileResult = JSON.parseObject(response, UploadFileResult.class);
                    if (Result.defaultParser(requireContext(), uploadFileResult, true)) {
                        // Counts as a failure unless every file in the request succeeded, for
                        // example 3 of 4 returns 2.
                        if (uploadFileResult.getSuccess() != uploadFileResult.getTotal()) {
                            return 2;
                        } else {
                            if (uploadFileResult.getData() != null) {
                                UploadFileResult.Data fileData = uploadFileResult.getData();
                                if (fileData.getImages() != null && fileData.getImages().size() > 0) {
                                    // Serialized with UploadFileResult.sImagesFilter; the submit
                                    // methods later read "thumbnailUrl" from each entry of this
                                    // array.
                                    mImageData = JSON.toJSONString(fileData.getImages(), UploadFileResult.sImagesFilter);
                                    return 3;
                                } else {
                                    return 2;
                                }
                            } else {
                                return 2;
                            }
                        }
                    } else {
                        return 2;
                    }

                }
            }
        }

        /**
         * Runs on the main thread with the code from doInBackground: 1 opens the login history
         * screen, 2 shows the upload-failed toast, and any other value reads the form again and
         * sends it.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (1 == integer) {
                DialogHelper.dismissProgressDialog();
                startActivity(new Intent(requireContext(), LoginHistoryActivity.class));
            } else if (2 == integer) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(requireContext(), getString(R.string.upload_failed));
            } else {
                String name = name_et.getText().toString().trim();
                String idCardLincence = idCardLincence_et.getText().toString().trim();
                String bankCard = bank_card_et.getText().toString().trim();
                String liveContent = live_content_et.getText().toString().trim();
                String email = email_et.getText().toString().trim();
                String openName = bank_account_open_et.getText().toString().trim();
                String openBank = branch_bank_name_et.getText().toString().trim();
                String bankLoc = bank_location_et.getText().toString().trim();

                // Parses the freshly stored mImageData; this needs four or more entries for the
                // later index reads to succeed.
                JSONArray arrays = JSON.parseArray(mImageData);
                String upCardUrl = arrays.getJSONObject(0).getString("thumbnailUrl");
                String downCardUrl = arrays.getJSONObject(1).getString("thumbnailUrl");
                // Status "-1" sends a new application and "2" sends an update; any other status
                // sends neither request.
                String intentStatus = requireActivity().getIntent().getStringExtra("status");
                if ("-1".equals(intentStatus)) {
                    applyLivePermission(name, idCardLincence, bankCard, liveContent, email, openName, openBank, bankLoc);
                } else if ("2".equals(intentStatus)) {
                    updateLivePermission(name, idCardLincence, bankCard, liveContent, email, openName, openBank, bankLoc);
                }
            }
        }
    }

    /**
     * Adapter for the example-image grids: one ImageView tile per resource ID, each tile opening
     * the picture viewer.
     */
    public class ExamplesImgAdapter extends RecyclerView.Adapter<ExamplesImgAdapter.MyViewHolder> {

        private final LayoutInflater mLayoutInflater;
        private final Context mContext;
        private int[] exampleImages;


        /**
         * Keeps the array it is given and inflates tiles with the given context.
         */
        public ExamplesImgAdapter(Context context, int[] exampleImages) {
            super();
            this.exampleImages = exampleImages;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_examples_image, parent, false));
        }

        /**
         * Binds the resource ID at this position. The click opens ViewPicturesActivity with no
         * extras, so every tile opens it the same way.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            int imageResId = exampleImages[position];
            holder.imageView.setImageResource(imageResId);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(requireContext(), ViewPicturesActivity.class);
                    startActivity(intent);
                }
            });

        }


        /**
         * One tile per resource ID; an empty array leaves the grid empty.
         */
        @Override
        public int getItemCount() {
            return exampleImages.length;
        }


        /**
         * Holds the tile's ImageView, found once by its ID when the tile is inflated.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.example_iv);
            }
        }

    }
}

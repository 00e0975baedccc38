/*
 * Shows a grid of shared pictures passed in by the caller, opening a full-screen preview on tap
 * and an action popup on long press. The list arrives as a serializable intent extra from
 * gotoSportsCompilationActivity; onCreate binds views and sets the title, then initView reads that
 * list and hands it to the adapter. A long press stores the pressed position in a new popup; its
 * delete choice builds a request and calls DeleteVideo, which on success removes the matching item
 * from the list and refreshes the grid, while its forward choice passes the picture URL to
 * SelectForwadActivity.
 */
package com.dradenex.TV.zx.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.VieoLongClickPop;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.PictureSelect2Adapter;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.UpdateDataListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SportsCompilation2Activity extends BaseActivity {

    @BindView(R.id.ms_title)
    MergerStatus msTitle;
    @BindView(R.id.gv_pictures)
    GridView gvPictures;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_title_center)
    TextView tvTitle;// 标题

    /**
     * Position of the last long-pressed item; -1 means no long press has happened yet.
     */
    private int SelectAblumIndex = -1;

    /**
     * Filled from the roomId extra and shown as the screen title.
     */
    private String title;// 相册名
    /**
     * Items shown in the grid; grid and popup positions index into this list, and a successful
     * delete removes from it.
     */
    private List<CollectionEvery.FolderInfo.GrounpShareListBean> picturesList;
    private PictureSelect2Adapter mPictureSelectAdapter;
    /**
     * Popup for the most recent long press; a new one is created on each long press, so the click
     * handlers always act on the latest one.
     */
    private VieoLongClickPop mPpWindow;


    /**
     * Starts the screen; content travels under the roomId key and becomes the title, and the list
     * must really be Serializable (for example an ArrayList) or the cast throws.
     */
    public static void gotoSportsCompilationActivity(Activity activity, String content,
                                                     List<CollectionEvery.FolderInfo.GrounpShareListBean> picturesList) {
        Intent intent = new Intent(activity, SportsCompilation2Activity.class);
        intent.putExtra("roomId", content);
        intent.putExtra("picturesList",(Serializable) picturesList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_compilation);
        // Views must be bound before initActionBar and initView touch them.
        ButterKnife.bind(this);
        initActionBar();

        initView();
    }

    private void initActionBar() {
        msTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // This fixed title is replaced straight after by the name passed in through the intent.
        tvTitle.setText("运动合辑");
    }

    private void initView() {
        title = getIntent().getStringExtra("roomId");
        // Unchecked cast of whatever the caller stored under picturesList; getSerializableExtra
        // returns null if the extra is absent.
        picturesList = (List<CollectionEvery.FolderInfo.GrounpShareListBean>) getIntent().getSerializableExtra("picturesList");
        tvTitle.setText(title);
        mPictureSelectAdapter = new PictureSelect2Adapter(this,picturesList);
        gvPictures.setAdapter(mPictureSelectAdapter);
        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SportsCompilation2Activity.this,SingleImagePreviewActivity.class);
                    // The preview screen receives only the picture URL, under the image_uri key.
                    intent.putExtra("image_uri", picturesList.get(position).getUrl());
                    startActivity(intent);
            }
        });


        gvPictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                SelectAblumIndex = position;
                // popListener later reads the position stored with setPos, not the position from
                // this grid callback.
                mPpWindow = new VieoLongClickPop(SportsCompilation2Activity.this, popListener(), true);
                mPpWindow.setPos(position);
                // Moves the popup left by half the cell width less 15 dp and up by the cell height
                // so it sits over the pressed cell; for a 200 px cell where dip2px(15) returns 30,
                // the x offset is -100 + 30 = -70.
                mPpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(SportsCompilation2Activity.this, 15),
                        -view.getHeight());

                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });

    }

    @OnClick({R.id.title_back_iv, R.id.tv_cancel, R.id.tv_selete, R.id.tv_delete, R.id.tv_forward})
    public void onViewClick(View view) {
        // Only title_back_iv has a case in this switch; it closes the screen.
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    /**
     * Builds the click handler given to each popup; it reads the chosen position from mPpWindow,
     * so mPpWindow must still be the popup that was clicked.
     */
    private View.OnClickListener popListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_chat_del_tv) {
                    // Delete request: emojiId of the chosen item, type 1, and the session token
                    // and user id of the signed-in user.
                    Map<String ,String> mRequestParams = new HashMap<String,String>();

                    mRequestParams.put("emojiId", picturesList.get(mPpWindow.getPos()).getEmojiId());
                    mRequestParams.put("type", "1");
                    mRequestParams.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                    mRequestParams.put("userId", coreManager.getSelf().getUserId());

                    DeleteVideo(mRequestParams);


                } else if (v.getId() == R.id.item_chat_relay_tv) {

                    Intent mIntent = new Intent(SportsCompilation2Activity.this, SelectForwadActivity.class);
                    InstantMessage mInstantMessage = new InstantMessage();
                    mInstantMessage.setType(5);
                    mInstantMessage.setFilePath(picturesList.get(mPpWindow.getPos()).getUrl());
                    mIntent.putExtra("instantMessage", mInstantMessage);
                    startActivity(mIntent);

                    // The delete branch does not dismiss here; DeleteVideo dismisses the popup
                    // only when it actually removes an item.
                    mPpWindow.dismiss();


                } else if (v.getId() == R.id.item_chat_select_tv) {
                }
            }
        };
    }


    /**
     * Sends the delete as a GET to DELETEUSERGROUPSHARE behind a progress dialog, which both
     * callbacks close; result code 1 means success.
     */
    private void DeleteVideo(Map<String ,String> mRequestParams) {
        DialogHelper.showDefaulteMessageProgressDialog(this);

        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(mRequestParams)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtils.showShort("删除成功");

                            // Removes the first item whose emojiId equals the requested one and
                            // stops; breaking right after remove avoids a
                            // ConcurrentModificationException from the for-each iterator.
                            for (CollectionEvery.FolderInfo.GrounpShareListBean bean : picturesList) {
                                if (bean.getEmojiId().equals(mRequestParams.get("emojiId"))) {
                                    picturesList.remove(bean);
                                    mPpWindow.dismiss();
                                    break;
                                }
                            }

                            picturesList.remove(mRequestParams.get("emojiId"));
                            // The grid is refreshed even when no item matched.
                            mPictureSelectAdapter.notifyDataSetChanged();
                        } else {
                            // Any result code other than 1 counts as failure and leaves the list
                            // unchanged.
                            ToastUtils.showShort("删除失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network or parse failure: close the dialog and show the generic network
                        // error; the list stays as it was.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Popup click handler tied to a fixed position given at construction, whereas popListener
     * reads the position from the popup itself.
     */
    public class ClickListener implements View.OnClickListener {

        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @TargetApi(11)
        @Override
        public void onClick(View v) {
            // Dismisses the popup first for every id, so mPpWindow must be non-null whenever this
            // runs.
            mPpWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_more_select:
                    // 多选
                    llBottom.setVisibility(View.VISIBLE);
                    // Multi-select shows the bottom action bar and switches the adapter into
                    // select mode.
                    mPictureSelectAdapter.setMoreSelect(true);
                    break;
                case R.id.tv_forward:
                    // 转发
                    Intent mIntent = new Intent(SportsCompilation2Activity.this, SelectForwadActivity.class);
                    InstantMessage mInstantMessage = new InstantMessage();
                    mInstantMessage.setType(5);
                    // Forward uses message type 5 with the picture URL as file path, the same as
                    // popListener's forward branch.
                    mInstantMessage.setFilePath(picturesList.get(position).getUrl());
                    mIntent.putExtra("instantMessage", mInstantMessage);
                    startActivity(mIntent);
                    mPpWindow.dismiss();
                    break;
                case R.id.tv_delete:
                    // 删除
                    Map<String ,String> mRequestParams = new HashMap<String,String>();

                    // Builds the same delete request as popListener, but for this listener's fixed
                    // position.
                    mRequestParams.put("emojiId", picturesList.get(position).getEmojiId());
                    mRequestParams.put("type", "1");
                    mRequestParams.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                    mRequestParams.put("userId", coreManager.getSelf().getUserId());

                    DeleteVideo(mRequestParams);
                    break;
                case R.id.tv_save:
                    // 保存
                    GroupUtils.collectionAdd(SportsCompilation2Activity.this, picturesList.get(position).getUrl(), "1", "", new UpdateDataListener() {
                        @Override
                        public void updateData(String data) {
                        }
                    });
                    break;
            }
        }
    }
}

/*
 * Builds a group solitaire from a description, an optional format example and a list of rows, each
 * row a user name plus body, and posts it for the room given by the "jid" extra. onCreate sets up
 * the list, then the header (two text fields) and the footer (add-row button) around a swipeable
 * list whose right menu deletes rows. The submit handler validates the text, drops incomplete
 * rows, serializes the rest to JSON and calls createSolitaire. createSolitaire sends the request,
 * and on success returns the server's GroupSolitaire to the caller and closes.
 */
package com.dradenex.TV.zx.activity.room;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SelectionFrame;
import com.dradenex.TV.zx.adapter.SolitaireAdapter;
import com.dradenex.TV.zx.bean.GroupSolitaire;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 成语接龙 （创建成语接龙）
 */
public class IdiomSolitaireActivity extends BaseActivity implements SolitaireAdapter.SaveEditListener {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.rl_content)
    SwipeRecyclerView rl_content;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    ChatMessage chatMessage;
    GroupSolitaire groupSolitaire;
    private String jid;
    EditText fev_work_info;
    EditText et_content;
    SolitaireAdapter solitaireAdapter;
    /**
     * Rows backing the adapter; the same list object is handed to SolitaireAdapter, so every
     * change here is followed by notifyDataSetChanged.
     */
    private List<GroupSolitaire.Content> solitaireBodies;
    int textIndex = 1;
    /**
     * Latest text reported by the adapter through SaveEdit (body) and SaveNameEdit (name), keyed
     * by row index; a repeated index overwrites the earlier value.
     */
    Map<Integer, String> hashMap = new HashMap<>();
    Map<Integer, String> hashMapName = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_solitalre);
        ButterKnife.bind(this);
        chatMessage = getIntent().getParcelableExtra("chatMessage");
        jid = getIntent().getStringExtra("jid");
        ms_title.setBackgroundResource(R.color.white);
        tv_title_center.setTextColor(getResources().getColor(R.color.black));
        iv_title_left.setImageResource(R.mipmap.return_icon);
        tv_title_right.setBackgroundResource(R.mipmap.cy_wc_bg);
        tv_title_center.setText(getString(R.string.create_group_solitaire));
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fev_work_info and et_content are assigned further down in onCreate, which is
                // safe because this click can only arrive after onCreate has finished.
                String fw = fev_work_info.getText().toString();
                // Text equal to the solitaire_des string counts as empty, the same as no text.
                if (TextUtils.isEmpty(fw) || fw.equals(getString(R.string.solitaire_des))) {
                    ToastUtil.showToast(IdiomSolitaireActivity.this, "请填写接龙说明");
                    return;
                }
                // Spaces are stripped before the sensitive-word check, so a word split by spaces
                // still matches.
                if (!TextUtils.isEmpty(fw) && SensitiveWordsUtils.contains(fev_work_info.getText().toString().replace(" ",""))) {
                    ToastUtil.showToast(mContext, "您输入的接龙说明包含敏感词，请重新输入！");
                    changeTextColor(fev_work_info.getText().toString(), fev_work_info);
                    return;
                }
                String ej = et_content.getText().toString();
                // The format example is optional; it is only checked when StringUtils.isNotNull
                // accepts it.
                if (StringUtils.isNotNull(ej) && SensitiveWordsUtils.contains(et_content.getText().toString().replace(" ",""))) {
                    ToastUtil.showToast(mContext, "您输入的接龙格式说明包含敏感词，请重新输入！");
                    changeTextColor(et_content.getText().toString(), et_content);
                    return;
                }
                List<GroupSolitaire.Content> tempList = new ArrayList<>();
                for (int i = 0; i < solitaireBodies.size(); i++) {
                    // Keeps only rows with both a name and a body. Example: ("Me","a"), ("","b"),
                    // ("x","") leaves just ("Me","a").
                    if (!TextUtils.isEmpty(solitaireBodies.get(i).getUserName()) && !TextUtils.isEmpty(solitaireBodies.get(i).getBody())) {
                        tempList.add(solitaireBodies.get(i));
                    }
                }
                // When no row survives, the list is left untouched. Otherwise the visible list is
                // trimmed before the body check below, so blank rows disappear even if that check
                // then rejects the submission.
                if (tempList.size() > 0) {
                    solitaireBodies.clear();
                    solitaireBodies.addAll(tempList);
                    solitaireAdapter.notifyDataSetChanged();
                    if (solitaireBodies.size() > 0) {
                        String content = JSON.toJSONString(solitaireBodies);
                        for (int i = 0; i < solitaireBodies.size(); i++) {
                            // The first body containing a sensitive word, after removing spaces,
                            // aborts the whole submission and no request is sent.
                            if (SensitiveWordsUtils.contains(solitaireBodies.get(i).getBody().replace(" ",""))) {
                                ToastUtil.showToast(mContext, "您输入的接龙内容包含敏感词，请重新输入！");
                                return;
                            }
                        }
                        createSolitaire(fw, ej, content);
                    } else {
                        Toast.makeText(IdiomSolitaireActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IdiomSolitaireActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The swipe menu creator and click listener are attached before setAdapter at the end of
        // onCreate; the guard skips them if an adapter is already attached.
        if (rl_content.getOriginAdapter() == null) {
            rl_content.setSwipeMenuCreator(swipeMenuCreator);
            rl_content.setOnItemMenuClickListener(mMenuItemClickListener);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IdiomSolitaireActivity.this);
        rl_content.setLayoutManager(linearLayoutManager);
        solitaireBodies = new ArrayList<>();

        // The first row is prefilled with the user's own nickname. It is added before the adapter
        // exists, so no notify is needed.
        addContent(coreManager.getSelf().getNickName());
        // Passing this registers the activity as the adapter's SaveEditListener.
        solitaireAdapter = new SolitaireAdapter(0, solitaireBodies, this);
        View view = LayoutInflater.from(this).inflate(R.layout.head_solitaire_view, rl_content, false);
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_solitaire_view, rl_content, false);
        fev_work_info = view.findViewById(R.id.fev_work_info);
        et_content = view.findViewById(R.id.et_content);
        TextView input_des = view.findViewById(R.id.input_des);
        fev_work_info.setGravity(Gravity.LEFT);
        fev_work_info.requestFocus();
        fev_work_info.setNestedScrollingEnabled(true);
        // The same touch listener is attached to both header fields so their own scrolling is not
        // taken over by the list.
        fev_work_info.setOnTouchListener(onTouchListener);
        et_content.setOnTouchListener(onTouchListener);
        fev_work_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // The counter shows the length after removing spaces and then trimming other
                    // edge whitespace. Example: "a b\n" becomes "ab", which shows 2.
                    input_des.setText(s.toString().replace(" ","").trim().length() + "");
                } else {
                    input_des.setText("0");
                }
            }
        });
        FrameLayout fl_add = footView.findViewById(R.id.fl_add);
        fl_add.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NotifyDataSetChanged")
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // Appends a row with an empty name and body; such a row is dropped on submit
                // unless both are filled in.
                addContent("");
                solitaireAdapter.notifyDataSetChanged();
            }
        });
        solitaireAdapter.addFooterView(footView);
        solitaireAdapter.addHeaderView(view);

        Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.rv_solitaire_div);
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration2.setDrawable(drawable2);
        rl_content.addItemDecoration(dividerItemDecoration2);

        // Adapter positions include the header, so data row i sits at position i + 1 and the
        // footer sits after the last row.
        rl_content.setAdapter(solitaireAdapter);
    }


    /**
     * Appends one row with the given user name and an empty id and body; callers that run after
     * the adapter exists must notify it themselves.
     */
    private void addContent(String content) {
        GroupSolitaire.Content content1 = new GroupSolitaire.Content();
        content1.setId("");
        content1.setUserName(content);
        content1.setBody("");
        solitaireBodies.add(content1);
    }

    private void createSolitaire(String roomName, String roomAsk, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("jid", jid);

        // Every occurrence of the solitaire_des text is removed from the description, and the
        // result is trimmed.
        params.put("name", roomName.replace(getString(R.string.solitaire_des), "").trim());
        params.put("example", roomAsk);
        params.put("content", content);
        // The progress dialog is dismissed in both the response and the error callback, so it
        // closes on either outcome.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(CoreManager.requireConfig(mContext).CREATE_SOLITAIRE).params(params).build()
                .execute(new BaseCallback<GroupSolitaire>(GroupSolitaire.class) {
                    @Override
                    public void onResponse(ObjectResult<GroupSolitaire> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 means success. Any other code shows the server's message
                        // and keeps the screen open for edits.
                        if (result.getResultCode() == 1) {
                            // Reuses the launching intent, so its original extras (chatMessage,
                            // jid) go back to the caller with the new "groupSolitaire" extra under
                            // result code 200.
                            Intent dateIntent = getIntent();
                            dateIntent.putExtra("groupSolitaire", result.getData());
                            setResult(200, dateIntent);
                            finish();
                        } else {
                            ToastUtil.showToast(IdiomSolitaireActivity.this, result.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }


    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both menu width and height are 45dp converted to pixels for the current screen
            // density.
            int width = DisplayUtil.dip2px(IdiomSolitaireActivity.this, 45);
            int size = DisplayUtil.dip2px(IdiomSolitaireActivity.this, 45);
            SwipeMenuItem deleteItem = new SwipeMenuItem(IdiomSolitaireActivity.this)
                    .setBackgroundColorResource(R.color.color_role5).setText(R.string.delete)
                    .setTextColor(Color.WHITE).setTextSize(12)
                    .setWidth(width).setHeight(size);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * item的监听事件
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge, int position) {
            bridge.closeMenu();
            int direction = bridge.getDirection();// 左侧还是右侧菜单。
            int tposition = bridge.getPosition();// RecyclerView的Item的position。
            // Deletion needs at least two rows, so the last remaining row can never be removed.
            // The position must fall between 1 and the row count, which excludes the header and
            // footer. Example: three rows, swipe on position 2, removes index 1.
            if (solitaireBodies.size() > 1 && position >= 1 && position <= solitaireBodies.size()) {
                // 位置包含头部视图，所以减一
                solitaireBodies.remove(position - 1);
                solitaireAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void SaveEdit(int index, String content) {
        hashMap.put(index, content);
    }

    @Override
    public void SaveNameEdit(int index, String content) {
        hashMapName.put(index, content);
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // On touch down, the parent is told not to intercept, so vertical drags scroll the
                // text field rather than the list. On touch up, interception is allowed again.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the field still handle the event itself, for focus, cursor
            // placement and its own scrolling.
            return false;
        }
    };

    /**
     * 提示弹窗
     */
    private void showTipDialog(String content) {
        // Shows the message with a null first argument; both the confirm and the cancel callback
        // do nothing here.
        SelectionFrame dialog = new SelectionFrame(this);
        dialog.setSomething(null, content, new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void confirmClick() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        User user = data.getParcelableExtra("user");

    }
}

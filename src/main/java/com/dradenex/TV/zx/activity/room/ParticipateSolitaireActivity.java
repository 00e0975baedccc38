/*
 * Lets the current user add their own entries to an existing group solitaire and submit them; a
 * solitaire is a numbered list of name/body rows. initView parses the solitaire from the
 * "solitaireContents" intent JSON. It seeds the editable rows with the user's earlier entries, or
 * with one row holding their nickname, and wires a SwipeRecyclerView: the header shows a summary,
 * the footer adds rows and the swipe menu deletes them. initData then writes the summary text into
 * the header. The title-bar right button checks and renumbers the rows and passes them as JSON to
 * joinSolitaire, which posts them and, on success, broadcasts the result over EventBus and closes
 * the screen.
 */
package com.dradenex.TV.zx.activity.room;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventJoinSolitaire;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.link.HttpTextView;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParticipateSolitaireActivity extends BaseActivity {

    /**
     * Built in initView over the solitaireBodies list itself, so list edits appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private SolitaireAdapter mAdapter;

    /**
     * addContent sets this to false once any row lacks a user name or a body, and the footer add
     * button recomputes it from the rows before each add. While false, that button only shows a
     * toast.
     */
    boolean isAddAble = true;

    /**
     * Parsed from the intent JSON. Its id and jid address the submit request, and its bodies are
     * the entries already in the solitaire.
     */
    private GroupSolitaire groupSolitaire;

    /**
     * The rows the user edits and submits. The adapter holds this same instance, so submit clears
     * and refills it in place instead of replacing it.
     */
    private List<GroupSolitaire.Content> solitaireBodies;

    /**
     * The entries already in the solitaire; only their count is passed to the adapter.
     */
    private List<GroupSolitaire.Content> OldSolitaireBodies;
    /**
     * Rebuilt from scratch on every getMySelfSolitaires call.
     */
    private List<GroupSolitaire.Content> mySelfSolitaires;

    /**
     * Summary view inside the inflated header; initView looks it up and initData fills it.
     */
    private HttpTextView htvContent;

    @BindView(R.id.ms_title)
    MergerStatus ms_title;

    @BindView(R.id.tv_title_center)
    TextView tv_title_center;

    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;

    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    @BindView(R.id.rl_content)
    SwipeRecyclerView rl_content;


    /**
     * Raw JSON from the intent extra; initData builds no summary when it is null.
     */
    private String solitaireContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participate_solitaire);

        ButterKnife.bind(this);
        // initView must run first, because it parses groupSolitaire and inflates the header
        // holding htvContent, and initData uses both.
        initView();
        initData();
    }

    /**
     * 创建新建接话的菜单创建器。
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Gives every row one right-side delete item that is 45 dp wide and as tall as the row;
        // taps on it reach mMenuItemClickListener.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Converts 45 dp to pixels for this screen's density.
            int width = DisplayUtil.dip2px(ParticipateSolitaireActivity.this, 45);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ParticipateSolitaireActivity.this).setBackgroundColorResource(R.color.color_role5)
                    // 背景颜色
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(12)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧。
        }
    };

    /**
     * Handles the delete item. Adapter positions count the header as 0, so the row index is
     * position - 1: with rows A and B, swiping A gives position 1 and removes index 0.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Removal is refused when only one row is left, so the list never becomes empty.
            // Positions outside the rows, such as the footer at size + 1, are ignored.
            if (solitaireBodies.size() > 1 && position >= 1 && position <= solitaireBodies.size()) {
                solitaireBodies.remove(position - 1);
                mAdapter.notifyDataSetChanged();
            }

        }
    };

    private void initView() {
        ButterKnife.bind(this);
        // Every later step reads the id, jid, name, example and bodies of this parsed object.
        solitaireContents = getIntent().getStringExtra("solitaireContents");
        groupSolitaire = new Gson().fromJson(solitaireContents, GroupSolitaire.class);

        ms_title.setBackgroundResource(R.color.white);
        tv_title_center.setTextColor(getResources().getColor(R.color.black));
        iv_title_left.setImageResource(R.mipmap.return_icon);
        tv_title_right.setBackgroundResource(R.mipmap.cy_wc_bg);
        tv_title_center.setText(getString(R.string.join_solitaire));

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit button.
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GroupSolitaire.Content> solitaireBodiess = new ArrayList<>();
                boolean empty = false;
                if (solitaireBodies != null && solitaireBodies.size() > 0) {
                    for (int i = 0; i < solitaireBodies.size(); i++) {
                        // A row missing its user name or its body blocks the submit. The loop
                        // keeps scanning, so one toast appears for each incomplete row.
                        if (TextUtils.isEmpty(solitaireBodies.get(i).getUserName()) || TextUtils.isEmpty(solitaireBodies.get(i).getBody())) {
                            ToastUtils.showShort("接龙内容不能为空！");
                            empty = true;
                        } else {
                            solitaireBodiess.add(solitaireBodies.get(i));
                        }
                    }
                }
                if (empty)
                    return;
                // Ids are rewritten as positions counted from 1: three rows get "1", "2" and "3",
                // whatever ids they carried before.
                for (int i = 0; i < solitaireBodiess.size(); i++) {
                    solitaireBodiess.get(i).setId(String.valueOf(i + 1));
                }
                // Clearing and refilling keeps the list instance that the adapter shares.
                solitaireBodies.clear();
                solitaireBodies.addAll(solitaireBodiess);
                // The request goes out 100 ms later through a Handler on the calling main thread,
                // using the list as fastjson serializes it at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String bodyJson = JSON.toJSONString(solitaireBodies);
                        if (!TextUtils.isEmpty(bodyJson)) {
                            joinSolitaire(groupSolitaire.getId(), groupSolitaire.getJid(), bodyJson);
                        } else {
                            ToastUtils.showShort("接龙内容不能为空！");
                        }
                    }
                }, 100);
            }
        });

        // The menu creator and its click listener are set only while the view has no adapter,
        // which holds here because setAdapter comes at the end of this method.
        if (rl_content.getOriginAdapter() == null) {
            rl_content.setSwipeMenuCreator(swipeMenuCreator);
            rl_content.setOnItemMenuClickListener(mMenuItemClickListener);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rl_content.setLayoutManager(layoutManager);


        // Seeds the rows with the user's own earlier entries. If there are none, it adds one new
        // row prefilled with their nickname and an empty body.
        solitaireBodies = new ArrayList<>();
        if (getMySelfSolitaires().size() > 0) {
            solitaireBodies.addAll(getMySelfSolitaires());
        } else {
            addContent(coreManager.getSelf().getNickName());
        }
        OldSolitaireBodies = groupSolitaire.getSolitaireBodies();

        // Besides the rows, the adapter gets the solitaire's full entry count and the user's own
        // entry count.
        mAdapter = new SolitaireAdapter(R.layout.adapter_solitaire, solitaireBodies, OldSolitaireBodies.size(), getMySelfSolitaires().size());
        // Header and footer are inflated against the list's parent without attaching, so they take
        // that parent's layout params but join the list only through the adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.head_participate_solitaire_view, (ViewGroup) rl_content.getParent(), false);
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_solitaire_view, (ViewGroup) rl_content.getParent(), false);

        htvContent = view.findViewById(R.id.htv_content);
        FrameLayout fl_add = footView.findViewById(R.id.fl_add);

        fl_add.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Recomputed on each tap, so any row missing a name or body blocks the add. A row
                // added here gets an empty user name, unlike the nickname row seeded at start.
                isAddAble = true;
                for (GroupSolitaire.Content content : solitaireBodies) {
                    if (TextUtils.isEmpty(content.getUserName()) || TextUtils.isEmpty(content.getBody())) {
                        isAddAble = false;
                    }
                }
                if (isAddAble) {
                    addContent("");
                } else {
                    ToastUtils.showShort("请将上一条内容填写完整后再添加！");
                }
                // The list is refreshed even when nothing was added.
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.addFooterView(footView);
        mAdapter.addHeaderView(view);

        // Rows are separated by the rv_solitaire_div drawable.
        Drawable dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.rv_solitaire_div);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(dividerDrawable);
        rl_content.addItemDecoration(dividerItemDecoration);

        rl_content.setAdapter(mAdapter);
    }

    private void initData() {
        // Builds the header summary: the title label and name, then the format label and example,
        // then the entries. All entries appear when there are three or fewer; otherwise the first
        // three, an ellipsis line and the last.
        if (solitaireContents != null) {
            SpanUtils builder = SpanUtils.with(htvContent);
            // When the name already holds the title label, the name becomes the text after the
            // label's first occurrence, up to any second one, so the label is not shown twice.
            // String.split treats the label as a regular expression, and the -1 limit keeps empty
            // pieces. A name equal to the label followed by "Trip" splits into ["", "Trip"] and
            // becomes "Trip".
            if (groupSolitaire.getName().contains(getString(R.string.solitaire_des))) {
                String name = groupSolitaire.getName();
                Log.i("test", name.indexOf(getString(R.string.solitaire_des)) + " fdasfasf ");
                String[] split = name.split(getString(R.string.solitaire_des), -1);
                groupSolitaire.setName(split[1]);
            }

            // A null or empty example becomes "" so the append below gets a non-null string.
            if (TextUtils.isEmpty(groupSolitaire.getExample())) {
                groupSolitaire.setExample("");
            }
            builder.append(getString(R.string.solitaire_des))
                    .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                    .setBold()
                    .append(groupSolitaire.getName())
                    .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))

                    .append("\n")

                    .append(getString(R.string.solitaire_fromat))
                    .setForegroundColor(mContext.getResources().getColor(R.color.black_2))
                    .setBold()
                    .append(groupSolitaire.getExample())
                    .setForegroundColor(mContext.getResources().getColor(R.color.text_color))
                    .append("\n");
            int size = groupSolitaire.getSolitaireBodies().size();
            if (size <= 3) {
                // Each entry is written as "n、name: body", but when the user name is empty the
                // body is left out. A newline separates entries, and none follows the last one.
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(groupSolitaire.getSolitaireBodies().get(i).getUserName())) {
                        builder.append((i + 1) + "、" + groupSolitaire.getSolitaireBodies().get(i).getUserName() + ": " + groupSolitaire.getSolitaireBodies().get(i).getBody())
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    } else {
                        builder.append((i + 1) + "、" + groupSolitaire.getSolitaireBodies().get(i).getUserName() + ": ")
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    }
                    if (i != groupSolitaire.getSolitaireBodies().size() - 1) {
                        builder.append("\n");
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    if (!TextUtils.isEmpty(groupSolitaire.getSolitaireBodies().get(i).getUserName())) {
                        builder.append((i + 1) + "、" + groupSolitaire.getSolitaireBodies().get(i).getUserName() + ": " + groupSolitaire.getSolitaireBodies().get(i).getBody())
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    } else {
                        builder.append((i + 1) + "、" + groupSolitaire.getSolitaireBodies().get(i).getUserName() + ": ")
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    }
                    if (i != groupSolitaire.getSolitaireBodies().size() - 1) {
                        builder.append("\n");
                    }
                }
                builder.append("··· ···")
                        .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                builder.append("\n");
                // The last entry always shows its body, even when its user name is empty.
                builder.append(size + "、" + groupSolitaire.getSolitaireBodies().get(size - 1).getUserName() + ": " + groupSolitaire.getSolitaireBodies().get(size - 1).getBody())
                        .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
            }
            // Applies the built spans to htvContent.
            builder.create();
        }
    }


    /**
     * Collects, in their original order, the solitaire's entries whose userId equals the logged-in
     * user's id. initView calls this three times, and each call builds a fresh list.
     */
    private List<GroupSolitaire.Content> getMySelfSolitaires() {
        mySelfSolitaires = new ArrayList<>();
        for (int i = 0; i < groupSolitaire.getSolitaireBodies().size(); i++) {
            if (coreManager.getSelf().getUserId().equals(groupSolitaire.getSolitaireBodies().get(i).getUserId())) {
                mySelfSolitaires.add(groupSolitaire.getSolitaireBodies().get(i));
            }
        }
        return mySelfSolitaires;
    }

    /**
     * Appends a row with the given user name and an empty id and body. The new row's body is
     * always empty, so the scan that follows always finds an incomplete row and leaves isAddAble
     * false.
     */
    private void addContent(String name) {
        GroupSolitaire.Content content = new GroupSolitaire.Content();
        content.setId("");
        content.setUserName(name);
        content.setBody("");
        solitaireBodies.add(content);
        if (solitaireBodies != null && solitaireBodies.size() > 0) {
            for (int i = 0; i < solitaireBodies.size(); i++) {
                if (TextUtils.isEmpty(solitaireBodies.get(i).getUserName()) || TextUtils.isEmpty(solitaireBodies.get(i).getBody())) {
                    isAddAble = false;
                    return;
                }
            }
        }
    }


    // 参与接话
    private void joinSolitaire(String roomId, String roomJid, String content) {
        // Posts access_token, the solitaire's id and jid, and the JSON rows to JOIN_SOLITAIRE
        // behind a progress dialog, which every outcome dismisses. Result code 1 is success: the
        // returned solitaire is posted as an EventJoinSolitaire and the screen closes. Any other
        // code shows the server's message, and a request error shows the exception message.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("id", roomId);
        params.put("jid", roomJid);
        params.put("content", content);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(CoreManager.requireConfig(mContext).JOIN_SOLITAIRE)
                .params(params)
                .build()
                .execute(new BaseCallback<GroupSolitaire>(GroupSolitaire.class) {

                    @Override
                    public void onResponse(ObjectResult<GroupSolitaire> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            EventBus.getDefault().post(new EventJoinSolitaire(result.getData()));
                            finish();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Shows a SelectionFrame with no title and the given message; both confirm and cancel only
     * dismiss it.
     */
    private void showTipDialog(String msg) {
        SelectionFrame mSF = new SelectionFrame(ParticipateSolitaireActivity.this);
        mSF.setSomething(null, msg, new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {
                mSF.dismiss();
            }

            @Override
            public void confirmClick() {
                mSF.dismiss();
            }
        });
        mSF.show();
    }
}

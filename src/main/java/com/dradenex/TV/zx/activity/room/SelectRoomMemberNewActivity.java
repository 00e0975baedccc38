/*
 * Shows the members of a group as an alphabetically sectioned, searchable list and returns the
 * user's choice to the caller. Members are read from RoomMemberDao on a background thread,
 * filtered by fromType, turned into sorted BaseSortModel rows by SortHelper and handed to
 * ListViewAdapter. With isLoadByService, a page of members is also fetched from the server, saved
 * to the local table, and then loadData runs again to show it. Selection lives on each
 * RoomMember's status (100 selected, 101 not), tracked in selectFriend for single pick or as user
 * ids in mSelectPositions for multi pick. The confirm button returns a JSON id list (isRead) or
 * one User (isSinge) with result code 150.
 */
package com.dradenex.TV.zx.activity.room;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.multi.RoomInfoActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.Constants;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.util.GroupUtils;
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
 * 群成员选择Activity
 */
public class SelectRoomMemberNewActivity extends BaseActivity{

    /**
     * These three fields are filled by SelectRoomMemberNewActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so they are null before that call and must not be
     * private.
     */
    @BindView(R.id.ms_title)
    MergerStatus ms_title;

    @BindView(R.id.tbTitle)
    TitleBar tbTitle;

    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    private ListView mListView;

    private ListViewAdapter mAdapter;
    /**
     * Full sorted row list; loadData and sortList replace it as a whole, and the click and confirm
     * handlers read it by position or by scanning for status 100.
     */
    private List<BaseSortModel<RoomMember>> mSortFriends;
    /**
     * Server-loaded members that carry a fromRoomId; their user ids are collected in
     * loadDataByService to skip members already held on an incremental load.
     */
    private List<RoomMember> mSortRoomMember = new ArrayList<>();
    private SideBar mSideBar;
    private TextView mTextDialog;
    private EditText mEditText;
    /**
     * Rebuilt on every search text change; it holds the same BaseSortModel objects as
     * mSortFriends, so a status set through either list shows in both.
     */
    private List<BaseSortModel<RoomMember>> mSearchSortFriends;
    /**
     * Tells the item click handler which list the clicked position indexes: true means
     * mSearchSortFriends, false means mSortFriends.
     */
    private boolean isSearch;
    private boolean isBanned;
    private boolean isDelete;
    private boolean isSetRemark;
    private boolean isLoadByService;
    /**
     * Holds user ids, not positions, added and removed as rows are toggled in multi-pick mode; a
     * size above zero enables the confirm button.
     */
    private List<String> mSelectPositions;
    private String mRoomId;
    /**
     * Single-pick result used by the confirm button; it is set only in the isSinge click path.
     */
    private RoomMember selectFriend;
    private boolean isRead = false;
    private boolean isSinge = false;
    private int fromType = 0;// 0:群成员 1:仅是登陆者自己 2.机构内成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member_new);
        ButterKnife.bind(this);
        // Extras are read before initView because initView starts loadData, which reads mRoomId
        // and fromType on a background thread; isSinge falls back to its field default of false.
        mRoomId = getIntent().getStringExtra("roomId");
        isLoadByService = getIntent().getBooleanExtra("isLoadByService", false);
        isBanned = getIntent().getBooleanExtra("isBanned", false);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        isSetRemark = getIntent().getBooleanExtra("isSetRemark", false);
        isRead = getIntent().getBooleanExtra("isRead", false);
        isSinge = getIntent().getBooleanExtra("isSinge", isSinge);
        fromType = getIntent().getIntExtra("fromType", 0);
        initActionBar();
        initView();
        // The local load started by initView runs first; the server fetch then saves its page and
        // calls loadData again, so the list is shown twice.
        if (isLoadByService) {
            loadDataByService(false);
        }
    }

    private void initActionBar() {
        ms_title.setBackgroundResource(R.mipmap.me_top_bg);
        tbTitle.setTitle(getString(R.string.select_group_members));
        tbTitle.setBackgroundColor(Color.TRANSPARENT);
        // Only the left button acts: it closes the screen without setting a result.
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    /**
     * Creates the lists and adapter before loadData starts, so the background load and the
     * listeners never see null lists.
     */
    private void initView() {
        mSelectPositions = new ArrayList<>();
        mSortFriends = new ArrayList<>();
        mSearchSortFriends = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new ListViewAdapter();
        mListView.setAdapter(mAdapter);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        mSideBar.setVisibility(View.VISIBLE);
        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar.setTextView(mTextDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter is compared as a char code with each row's uppercased first
                // letter; for "B" that is 66. When no row matches, the result is -1 and the list
                // does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        mEditText = (EditText) findViewById(R.id.search_et);
        mEditText.setHint(getString(R.string.search));
        // 文本监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter is a case-sensitive substring match on userName, and rows with an empty
                // userName are skipped. Clearing the text turns off isSearch and restores the full list.
                isSearch = true;
                mSearchSortFriends.clear();
                String str = mEditText.getText().toString();
                boolean filterStrEmpty = TextUtils.isEmpty(str);
                if (!filterStrEmpty) {
                    for (int i = 0; i < mSortFriends.size(); i++) {
                        String userName = mSortFriends.get(i).getBean().getUserName();
                        if (TextUtils.isEmpty(userName)) {
                            continue;
                        }
                        if (userName.contains(str)) {
                            mSearchSortFriends.add(mSortFriends.get(i));
                            continue;
                        }
                    }
                    // The adapter now points at the search list, so positions from later clicks
                    // index mSearchSortFriends.
                    mAdapter.setData(mSearchSortFriends);
                } else {
                    isSearch = false;
                    mAdapter.setData(mSortFriends);
                }
            }
        });
        // The clicked position is looked up in whichever list the adapter currently shows, chosen
        // by isSearch.
        mListView.setOnItemClickListener((parent, itemview, position, id) -> {
            RoomMember friend;
            if (isSearch) {
                friend = mSearchSortFriends.get(position).bean;
            } else {
                friend = mSortFriends.get(position).bean;
            }
            // Single pick: every row in the full list is visited, the one with the clicked user id
            // gets status 100 and all others 101, so picking from search results also clears an
            // earlier pick that is hidden by the filter.
            if (isSinge) {
                for (int i = 0; i < mSortFriends.size(); i++) {
                    if (mSortFriends.get(i).getBean().getUserId().equals(friend.getUserId())) {
                        friend.setStatus(100);
                        mSortFriends.get(i).getBean().setStatus(100);
                        selectFriend = friend;
                    } else {
                        mSortFriends.get(i).getBean().setStatus(101);
                    }
                    if (isSearch) {
                        mAdapter.setData(mSearchSortFriends);
                    } else {
                        mAdapter.setData(mSortFriends);
                    }
                }
                if (selectFriend != null ){
                    btn_create_group.setEnabled(true);
                }else {
                    btn_create_group.setEnabled(false);
                }
            } else {
                // Multi pick toggles the row with the clicked user id. Example: clicking user "A"
                // once sets status 100 and adds "A", so mSelectPositions has size 1 and the button
                // turns on; a second click sets 101, removes "A", and the button turns off.
                for (int i = 0; i < mSortFriends.size(); i++) {
                    if (mSortFriends.get(i).getBean().getUserId().equals(friend.getUserId())) {
                        if (friend.getStatus() != 100) {
                            friend.setStatus(100);
                            mSortFriends.get(i).getBean().setStatus(100);
                            addSelect(friend.getUserId());
                        } else {
                            friend.setStatus(101);
                            mSortFriends.get(i).getBean().setStatus(101);
                            removeSelect(friend.getUserId());
                        }
                        if (isSearch) {
                            mAdapter.setData(mSearchSortFriends);
                        } else {
                            mAdapter.setData(mSortFriends);
                        }
                    }
                }
                if (mSelectPositions.size() > 0) {
                    btn_create_group.setEnabled(true);
                } else {
                    btn_create_group.setEnabled(false);
                }
            }
        });
        loadData();
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are gathered from the full list, not the search list, so picks hidden by the
                // current filter are still returned; the list is sent as JSON under "json" on the
                // launching intent.
                if (isRead) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < mSortFriends.size(); i++) {
                        if (mSortFriends.get(i).getBean().getStatus() == 100) {
                            arrayList.add(mSortFriends.get(i).getBean().getUserId());
                        }
                    }
                    String s = GsonUtils.toJson(arrayList);
                    Intent resultIntent = getIntent();
                    resultIntent.putExtra("json", s);
                    setResult(150, resultIntent);
                    finish();
                } else if (isSinge) {
                    if (selectFriend != null) {
                        User user = new User();
                        user.setUserId(selectFriend.getUserId());
                        user.setNickName(selectFriend.getUserName());
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("user", (Parcelable) user);
                        setResult(150, resultIntent);
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Keeps its own list reference, set by setData; it also acts as the SectionIndexer the side
     * bar and the section headers use.
     */
    public class ListViewAdapter extends BaseAdapter implements SectionIndexer {
        List<BaseSortModel<RoomMember>> mSortFriends = new ArrayList<>();

        /**
         * Stores the given list itself, not a copy, so later status changes in that list appear on
         * the next redraw.
         */
        public void setData(List<BaseSortModel<RoomMember>> sortFriends) {
            mSortFriends = sortFriends;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSortFriends.size();
        }

        @Override
        public Object getItem(int i) {
            return mSortFriends.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts_new, viewGroup, false);
            }
            TextView title = ViewHolder.get(view, R.id.catagory_title);
            View viewBg = ViewHolder.get(view, R.id.view_bg_friend);
            CheckBox checkBox = ViewHolder.get(view, R.id.check_box);
            ImageView iv_userPhoto = ViewHolder.get(view, R.id.avatar_img);
            TextView name_chat = ViewHolder.get(view, R.id.user_name_tv);

            // A row shows the letter header only when it is the first row with its letter, and the
            // divider view otherwise. Example: letters A, A, B put headers on rows 0 and 2.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                // 显示索引标题
                title.setVisibility(View.VISIBLE);
                viewBg.setVisibility(View.GONE);
                title.setText(mSortFriends.get(position).getFirstLetter());
            } else {
                viewBg.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
            }
            RoomMember friend = mSortFriends.get(position).getBean();
            if (friend != null) {
                // 加载显示头像
                AvatarHelper.getInstance().displayAvatar(friend.getUserId(), iv_userPhoto, true);
                // 显示昵称
                name_chat.setText(TextUtils.isEmpty(friend.getUserName()) ? friend.getCardName() : friend.getUserName());

                checkBox.setChecked(false);
                // Rows are recycled, so the check state and drawable are set on every bind: status
                // 100 is checked, any other status unchecked.
                if (friend.getStatus() == 100) {
                    checkBox.setChecked(true);
                    Drawable UntickedDrawable = getResources().getDrawable(R.mipmap.group_person_select);
                    checkBox.setButtonDrawable(DrawableCompat.wrap(UntickedDrawable));
                } else {
                    checkBox.setChecked(false);
                    Drawable TickedDrawable = getResources().getDrawable(R.mipmap.group_preson_selected);
                    checkBox.setButtonDrawable(TickedDrawable);
                }
            }
            return view;
        }

        /**
         * Linear scan returning the first row whose uppercased first letter equals the section
         * char code, or -1 when none does.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = mSortFriends.get(i).getFirstLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int i) {
            // The section of a row is the char code of its first letter, not an index into a
            // section array.
            return mSortFriends.get(i).getFirstLetter().charAt(0);
        }

        @Override
        public Object[] getSections() {
            // No section array is supplied; the side bar uses getPositionForSection directly.
            return null;
        }
    }

    private void addSelect(String position) {
        // Appends without checking for an existing entry; the click toggle only adds an id whose
        // row was not already status 100.
        mSelectPositions.add(position);
    }

    private void removeSelect(String position) {
        // Removes entries equal to the given user id from the selection list.
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i).equals(position)) {
                mSelectPositions.remove(i);
            }

        }
    }

    private void loadData() {
        // The progress dialog is closed on the UI thread in both the error path and the success
        // path.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        AsyncUtils.doAsync(this, e -> {
            Reporter.post("加载数据失败，", e);
            AsyncUtils.runOnUiThread(this, ctx -> {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(ctx, R.string.data_exception);
            });
        }, c -> {
            // Reads all locally stored members of mRoomId; the switch below decides which of them
            // are shown.
            List<RoomMember> allMembers = RoomMemberDao.getInstance().getRoomMember(mRoomId);
            List<RoomMember> roomList = new ArrayList<>();
            // Default, including fromType 0, keeps members with an empty fromRoomId; case 1 keeps
            // only the row whose id equals getUser_2()'s id; case 2 leaves roomList empty and asks
            // loadUserList, whose callback hands its members to sortList.
            switch (fromType){
                default:
                    for (int i = 0; i < allMembers.size(); i++) {
                        if (TextUtils.isEmpty(allMembers.get(i).getFromRoomId())){
                            roomList.add(allMembers.get(i));
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < allMembers.size(); i++) {
                        if (getUser_2().getUserId().equals(allMembers.get(i).getUserId())) {
                            roomList.add(allMembers.get(i));
                        }
                    }
                    break;
                case 2:
                    loadUserList();
                    break;
            }
            allMembers.clear();
            // allMembers is reused to hold only the filtered rows before sorting.
            allMembers.addAll(roomList);
            Map<String, String> existMap = new HashMap<>();
            // SortHelper fills existMap while sorting by show name; the side bar gets that map on
            // the UI thread.
            List<BaseSortModel<RoomMember>> sortFriends = SortHelper.toSortedModelList(allMembers, existMap, roomMember -> roomMember.getShowName());
            // Views and the shared list fields are changed only inside the UI-thread block.
            c.uiThread(ctx -> {
                DialogHelper.dismissProgressDialog();
                mSideBar.setExistMap(existMap);
                mSortFriends = sortFriends;
                mAdapter.setData(mSortFriends);
            });
        });
    }

    public boolean isAuthenticated() {
        if (!coreManager.isLogin()) {
            coreManager.autoReconnect(this);
        }
        // Asks for an automatic reconnect when not logged in, then returns true when the core
        // service is not ready.
        return !coreManager.isServiceReady();
    }

    private void loadDataByService(boolean fromZero) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        // fromZero asks from join time 0; otherwise the stored last join time is read, keyed by a
        // constant plus the user id and room id, and defaults to 0.
        if (fromZero) {
            params.put("joinTime", String.valueOf(0));
        } else {
            params.put("joinTime", String.valueOf(PreferenceUtils.getLong(MyApplication.getContext(), Constants
                    .MUC_MEMBER_LAST_JOIN_TIME + coreManager.getSelf().getUserId() + mRoomId, 0)));
        }
        params.put("pageSize", Constants.MUC_MEMBER_PAGE_SIZE);
        HttpUtils.get().url(coreManager.getConfig().ROOM_MEMBER_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoomMember>(MucRoomMember.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoomMember> result) {
                        // Ids of members already held, used below to skip duplicates when not
                        // loading from zero.
                        Map<String, String> map = new HashMap<>();
                        for (RoomMember member : mSortRoomMember) {
                            map.put(member.getUserId(), member.getUserId());
                        }
                        if (Result.checkSuccess(mContext, result)) {
                            List<MucRoomMember> members = result.getData();
                            if (members.size() > 0) {
                                List<RoomMember> persons = new ArrayList<>();

                                for (int i = 0; i < members.size(); i++) {
                                    // 防止重复插入已存在的RoomMember
                                    if (fromZero || !map.containsKey(members.get(i).getUserId())) {
                                        RoomMember roomMember = new RoomMember();
                                        roomMember.setRoomId(mRoomId);
                                        roomMember.setUserId(members.get(i).getUserId());
                                        roomMember.setUserName(members.get(i).getNickName());
                                        // The card name prefers the server's remark name and
                                        // otherwise uses the nickname.
                                        if (TextUtils.isEmpty(members.get(i).getRemarkName())) {
                                            roomMember.setCardName(members.get(i).getNickName());
                                        } else {
                                            roomMember.setCardName(members.get(i).getRemarkName());
                                        }
                                        roomMember.setRole(members.get(i).getRole());
                                        roomMember.setCreateTime(members.get(i).getCreateTime());
                                        roomMember.setFromRoomId(members.get(i).getFromRoomId());
                                        roomMember.setFromRoomName(members.get(i).getFromRoomName());
                                        persons.add(roomMember);
                                    }
                                }
                                if (fromZero) {
                                    // 清空本地关于该群聊的群成员数据
                                    RoomMemberDao.getInstance().deleteRoomMemberTable(mRoomId);
                                }
                                // 保存MUC的成员
                                // The save works on its own copy, as persons is narrowed below
                                // while it runs.
                                List<RoomMember> saved = new ArrayList<>(persons);
                                AsyncUtils.doAsync(this, c -> {
                                    for (int i = 0; i < saved.size(); i++) {
                                        RoomMember roomMember = saved.get(i);
                                        // Members with no fromRoomId and no fromRoomName are saved
                                        // as they are; others are saved as a row whose room id,
                                        // fromRoomId and user id are all the fromRoomId and whose
                                        // user name is the fromRoomName.
                                        if (roomMember.getFromRoomId() == null && roomMember.getFromRoomName() == null) {
                                            RoomMemberDao.getInstance().saveSingleRoomMember(mRoomId, saved.get(i));
                                        } else {
                                            RoomMember mem = new RoomMember();
                                            mem.setRoomId(roomMember.getFromRoomId());
                                            mem.setFromRoomId(roomMember.getFromRoomId());
                                            mem.setUserName(roomMember.getFromRoomName());
                                            mem.setUserId(roomMember.getFromRoomId());
                                            Log.i("roomMember", mem.getUserName());
                                            RoomMemberDao.getInstance().saveSingleRoomMember(mRoomId, mem);
                                        }
                                    }
                                    // The shown list is read from the saved table.
                                    AsyncUtils.runOnUiThread(SelectRoomMemberNewActivity.this, ctx -> loadData());
                                });
                                // Passes the createTime of the last member in the page, together
                                // with fromZero, to RoomInfoActivity.
                                RoomInfoActivity.saveMucLastRoamingTime(coreManager.getSelf().getUserId(), mRoomId,
                                        members.get(members.size() - 1).getCreateTime(), fromZero);

                                // Only members with a fromRoomId are kept in persons and added to
                                // mSortRoomMember.
                                List<RoomMember> fromRoomMembers = new ArrayList<>();
                                for (int i = 0; i < persons.size(); i++) {
                                    RoomMember roomMember = persons.get(i);
                                    if (!TextUtils.isEmpty(roomMember.getFromRoomId())){
                                        fromRoomMembers.add(persons.get(i));
                                    }
                                }
                                persons.clear();
                                persons.addAll(fromRoomMembers);

                                // From zero, mSortRoomMember is replaced; otherwise the new
                                // members are appended. Either way the adapter only redraws its
                                // own list.
                                if (fromZero) {
                                    mSortRoomMember.clear();
                                    mSortRoomMember.addAll(persons);
                                    mAdapter.notifyDataSetInvalidated();
                                } else {
                                    mSortRoomMember.addAll(persons);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure an error toast is shown and nothing is stored.
                        ToastUtil.showErrorNet(getApplicationContext());
                    }
                });
    }

    /**
     * 获取机构下群员
     */
    private void loadUserList() {
        HashMap<String, String> params = new HashMap<>();
        // Asks GroupUtils for one page of users, with mRoomId sent as the id.
        params.put("id", mRoomId);
        params.put("pageIndex", "0");
        params.put("pageSize", "1110");
        GroupUtils.getActivityListUser(this, params, new GroupUtils.ChangeActivityUser() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void setOfficeActivityList(List<User> data) {
                // Null data leaves the list as it is; each User becomes a RoomMember with only its
                // user id and nickname set.
                if (data != null) {
                    ArrayList<RoomMember> roomMemberList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        RoomMember member = new RoomMember();
                        member.setUserId(data.get(i).getUserId());
                        member.setUserName(data.get(i).getNickName());
                        roomMemberList.add(member);
                    }
                    sortList(roomMemberList);
                }
            }
        });
    }

    /**
     * 将好友列表进行排序
     */
    private void sortList(ArrayList<RoomMember> SourceDateList) {
        // Does the same sort, side-bar map and adapter update as loadData's UI step, and also
        // closes the progress dialog.
        HashMap<String, String> existMap = new HashMap<String, String>();
        List<BaseSortModel<RoomMember>> SortFriends = SortHelper.toSortedModelList(SourceDateList, existMap, roomMember -> roomMember.getShowName());
        DialogHelper.dismissProgressDialog();
        mSideBar.setExistMap(existMap);
        mSortFriends = SortFriends;
        mAdapter.setData(mSortFriends);
    }

}

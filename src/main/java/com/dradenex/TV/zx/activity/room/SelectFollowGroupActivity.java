/*
 * Lets the user choose which members of a room to follow, starting from their current follow list.
 * The flow starts in initView: getUserFollow fetches the server's follow list, then loadData reads
 * the room's members from the local database on a background thread. loadData drops the current
 * user, marks already-followed members with status 100, sorts them into first-letter sections and
 * hands them to the adapter on the UI thread. Search and item clicks both work against the shared
 * mSortFriends models. The title's right button sends every status-100 user id to the server,
 * rewrites the local follow-group rows, posts an EventGroupStatus and closes the screen.
 */
package com.dradenex.TV.zx.activity.room;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.multi.EventGroupStatus;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.util.FollowGroupDbDao;
import com.dradenex.TV.zx.util.FollowGroupMemeber;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 关注的群成员
 */
public class SelectFollowGroupActivity extends BaseActivity {

    /**
     * ButterKnife fills these four title-bar fields when onCreate calls bind, through the matching
     * _ViewBinding class that looks each one up by id.
     */
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * User ids are added here when a member is marked, on load or on click, and removed when
     * unmarked; the confirm button reads statuses from mSortFriends instead of this list.
     */
    private List<String> mSelectPositions;

    /**
     * 列表的adapter
     */
    private ListViewAdapter mAdapter;

    /**
     * 是否正在搜索的标志
     */
    private boolean isSearch;


    private boolean isRead = false;

    private boolean isSinge=false;//是否单选


    /**
     * 列表View
     */
    private ListView mListView;
    /**
     * 搜索输入框
     */
    private EditText mEditText;
    /**
     * 通讯录（所有人的）
     */
    private List<BaseSortModel<RoomMember>> mSortFriends;
    /**
     * 搜索过滤后的数据
     */
    private List<BaseSortModel<RoomMember>> mSearchSortFriends;


    /**
     * 边侧的选择字母View
     */
    private SideBar mSideBar;
    /**
     * mTextDialog is handed to the SideBar; mRoomId comes from the "roomId" intent extra and
     * scopes every request and database query.
     */
    private TextView mTextDialog;
    private String mRoomId;
    private List<RoomMember> mSortRoomMember;
    private RoomMember selectFriend;


    /**
     * Calling getColor(int) directly on the Activity needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_follow_group);
        // bind must follow setContentView so the title views exist; otherwise the lookups made by
        // the binding class fail.
        ButterKnife.bind(this);
        ms_title.setBackgroundResource(R.color.white);
        tv_title_center.setTextColor(getColor(R.color.black));
        iv_title_left.setImageResource(R.mipmap.return_icon);
        tv_title_right.setBackgroundResource(R.mipmap.cy_wc_bg);
        tv_title_center.setText(getString(R.string.select_group_members));
        mRoomId = getIntent().getStringExtra("roomId");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // initView creates the lists and the adapter, wires the listeners and starts the
        // follow-list request.
        initView();
    }


    private void initView() {


        // The lists are created before any listener is wired, so the search watcher and click
        // handler never see null; mSortFriends stays empty until loadData replaces it.
        mSelectPositions = new ArrayList<>();
        mSortFriends = new ArrayList<>();

        mSearchSortFriends = new ArrayList<>();

        // 得到ListView
        mListView = (ListView) findViewById(R.id.list_view);


        // 通讯录
        mAdapter = new ListViewAdapter();
        // The adapter starts with its own empty list, so the ListView shows nothing until the
        // first setData.
        mListView.setAdapter(mAdapter);

        // 选择字母的边侧View
        mSideBar = (SideBar) findViewById(R.id.side_bar);
        mSideBar.setVisibility(View.VISIBLE);


        mTextDialog = findViewById(R.id.text_dialog);

        mSideBar.setTextView(mTextDialog);
        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter becomes a char code matched against uppercased first letters.
                // For example, "B" gives 66 and the first row whose letter is 'B' is returned. The
                // result is -1 when no member starts with that letter, and then the list is not
                // scrolled.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        // 搜索框
        mEditText = (EditText) findViewById(R.id.search_et);
        mEditText.setHint(getString(R.string.search));
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                isSearch = true;
                // The list is cleared before refilling, so each keystroke filters the full
                // mSortFriends rather than the previous result.
                mSearchSortFriends.clear();
                String serachString = mEditText.getText().toString();
                // Empty text restores the full list and resets isSearch, so click positions map
                // back onto mSortFriends.
                if (TextUtils.isEmpty(serachString)) {
                    isSearch = false;
                    mAdapter.setData(mSortFriends);
                } else {
                    for (int i = 0; i < mSortFriends.size(); i++) {
                        if (!TextUtils.isEmpty(mSortFriends.get(i).getBean().getUserName())) {
                            // This is a case-sensitive substring test on the user name only: "an"
                            // matches "Dan" but not "Andy". Members with an empty user name never
                            // match, even though their card name is what the row shows.
                            if (mSortFriends.get(i).getBean().getUserName().contains(serachString)) {
                                mSearchSortFriends.add(mSortFriends.get(i));
                            }
                        }
                    }
                    mAdapter.setData(mSearchSortFriends);

                }
            }
        });

        // 监听列表项的点击动作，切换成员的选中状态
        mListView.setOnItemClickListener(((parent, view, position, id) -> {
            // The position indexes whichever list the adapter holds, so isSearch must stay in step
            // with the adapter's data.
            RoomMember bean = null;
            if (isSearch) {
                bean = mSearchSortFriends.get(position).getBean();
            } else {
                bean = mSortFriends.get(position).getBean();
            }


            // The search list holds the same model objects as mSortFriends, so bean and the
            // matched entry are one object. The status change is therefore seen by both lists and
            // by the confirm button.
            for (int i = 0; i < mSortFriends.size(); i++) {
                if (mSortFriends.get(i).getBean().getUserId().equals(bean.getUserId())) {
                    // Status 100 marks a member as selected; a click toggles it to 101 and back,
                    // keeping mSelectPositions in step.
                    if (bean.getStatus() != 100) {
                        bean.setStatus(100);
                        mSortFriends.get(i).getBean().setStatus(100);
                        addSelect(bean.getUserId());
                    } else {
                        bean.setStatus(101);
                        mSortFriends.get(i).getBean().setStatus(101);
                        removeSelect(bean.getUserId());
                    }
                    // setData with the list already shown only triggers notifyDataSetChanged,
                    // which redraws the checkbox.
                    if (isSearch) {
                        mAdapter.setData(mSearchSortFriends);
                    } else {
                        mAdapter.setData(mSortFriends);
                    }
                }
            }


        }));


        // loadData runs only from this request's success callback.
        getUserFollow();

        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selestStr = new ArrayList<String>();
                // Ids are collected from the full list, not the filtered one, so members selected
                // earlier and now hidden by the search are still sent.
                for (int i = 0; i < mSortFriends.size(); i++) {
                    if (mSortFriends.get(i).getBean().getStatus() == 100) {
                        selestStr.add(mSortFriends.get(i).getBean().getUserId());
                    }

                }
                // With no selection, an empty string is sent as followUserId. Two selected ids "a"
                // and "b" are sent as ["a","b"].
                String friedStr = "";
                if (selestStr.size() > 0) {
                    friedStr = GsonUtils.toJson(selestStr);
                }
                addFollowFriend(friedStr);

            }
        });

    }


    /**
     * 关注
     *
     * @param userId 选中成员id列表的JSON，未选中时为空字符串
     */
    private void addFollowFriend(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("followUserId", userId);
        params.put("roomId", mRoomId);
        // The dialog is dismissed in both the response and error callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(SelectFollowGroupActivity.this);
        HttpUtils.get().url(coreManager.getConfig().FOLLOWMEMBER)
                .params(params)
                .build()
                .execute(new ListCallback<FollowGroupMemeber>(FollowGroupMemeber.class) {
                    @Override
                    public void onResponse(ArrayResult<FollowGroupMemeber> result) {
                        DialogHelper.dismissProgressDialog();
                        // When checkSuccess fails, the server message is shown and the screen
                        // stays open for another try.
                        if (Result.checkSuccess(mContext, result)) {

                            Log.i("test", mRoomId + " mRoomId");
                            // All rows for this room and the current user are deleted, then each
                            // returned record is inserted, so the local table mirrors the server's
                            // reply. The event post and finish() below do not wait for this
                            // thread.
                            new Thread() {
                                public void run() {
                                    FollowGroupDbDao.getInstance().delAllFollowGroup(mRoomId, coreManager.getSelf().getUserId());
                                    // When the data is null the loop is skipped, leaving no rows
                                    // for this room after the delete.
                                    for (int i = 0; result.getData() != null && i < result.getData().size(); i++) {
                                        FollowGroupDbDao.getInstance().createFollowGroup(result.getData().get(i));

                                    }
                                }
                            }.start();

                           EventBus.getDefault().post(new EventGroupStatus(true));
                            ToastUtil.showToast(SelectFollowGroupActivity.this, result.getResultMsg());
                            SelectFollowGroupActivity.this.finish();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    // On a network error only the dialog is closed; no message is shown and the
                    // screen stays open.
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();

                    }
                });
    }


    /**
     * Ids are appended with no duplicate check.
     */
    private void addSelect(String userId) {
        mSelectPositions.add(userId);
    }

    /**
     * Entries equal to userId are removed by index.
     */
    private void removeSelect(String userId) {
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i).equals(userId)) {
                mSelectPositions.remove(i);
            }
        }
    }


    /**
     * 加载群成员列表，并标记已关注的成员
     */
    private void loadData(List<FollowGroupMemeber> followGroupMemeber) {
        // The dialog opened here is closed either by the error handler or by the UI-thread
        // callback at the end.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        AsyncUtils.doAsync(this, t -> {
            // Any throwable from the background block is reported, then a data-exception toast is
            // shown on the UI thread.
            Reporter.post("加载数据失败，", t);
            AsyncUtils.runOnUiThread(this, ctx -> {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(ctx, R.string.data_exception);
            });
        }, (AsyncUtils.AsyncRunner<SelectFollowGroupActivity>) it -> {
            // The room's members are read from the local database off the UI thread.
            List<RoomMember> sourceDateList = RoomMemberDao.getInstance().getRoomMember(mRoomId);


            // Removing through the iterator avoids ConcurrentModificationException while dropping
            // the current user, who is never offered as a choice.
            Iterator<RoomMember> iterator = sourceDateList.iterator();
            while (iterator.hasNext()) {
                RoomMember atmember = iterator.next();
                if (atmember.getUserId().equals(coreManager.getSelf().getUserId())) {
                    iterator.remove();
                }
            }
            // null means the server returned no follows, so no status is set here.
            if(followGroupMemeber!=null) {
                // Every follow record is compared with every member. Each match sets status 100
                // and records the id, so the row shows checked.
                for (int i = 0; i < followGroupMemeber.size(); i++) {
                    for (int j = 0; j < sourceDateList.size(); j++) {
                        if (followGroupMemeber.get(i).getFollowUserId().equals(sourceDateList.get(j).getUserId())) {
                            sourceDateList.get(j).setStatus(100);
                            addSelect(sourceDateList.get(j).getUserId());

                        }

                    }
                }
            }


            // SortHelper fills map with the letters present and sorts by show name; the map is
            // later given to the SideBar so it knows which letters have rows.
            Map<String, Integer> map = new HashMap<>();
            List<BaseSortModel<RoomMember>> temp = SortHelper.toSortedModelList(sourceDateList, map, object -> {
                return object.getShowName();
            });

            // mSortFriends is replaced on the UI thread; the search watcher, the click handler and
            // the confirm button all read this new list from then on.
            it.uiThread(ctx -> {
                DialogHelper.dismissProgressDialog();
                // 设置右侧SideBar中存在的字母
                mSideBar.setExistMap(map);
                mSortFriends = temp;
                mAdapter.setData(mSortFriends);
            });
        });
    }


    private void getUserFollow() {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        HttpUtils.get().url(coreManager.getConfig().FOLLOWLIST)
                .params(params)
                .build()
                .execute(new ListCallback<FollowGroupMemeber>(FollowGroupMemeber.class) {
                    @Override
                    public void onResponse(ArrayResult<FollowGroupMemeber> result) {

                        // Empty and null data both lead to loadData(null), so the member list
                        // still loads with nothing pre-selected.
                        if (result.getData() != null && result.getData().size() > 0) {
                            loadData(result.getData());
                        } else {
                            loadData(null);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure loadData never runs and the list stays empty.
                        ToastUtil.showErrorNet(SelectFollowGroupActivity.this.mContext);
                    }
                });
    }


    /**
     * Sections are the char codes of each row's first letter; the adapter keeps only the reference
     * last passed to setData.
     */
    public class ListViewAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * This field shadows the activity's mSortFriends and points to whichever list setData last
         * received, not a copy.
         */
        List<BaseSortModel<RoomMember>> mSortFriends = new ArrayList<>();

        public void setData(List<BaseSortModel<RoomMember>> sortFriends) {
            mSortFriends = sortFriends;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mSortFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return mSortFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every view state below is set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts_new, parent, false);
            }

            TextView catagoryTitle = ViewHolder.get(convertView, R.id.catagory_title);
            /**
             * 为什么用这个来区分呢？是因为列表中间有空行
             */
            View viewBgFriend = ViewHolder.get(convertView, R.id.view_bg_friend);

           CheckBox chkBox = ViewHolder.get(convertView, R.id.check_box);

            ImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
            TextView nameTv = ViewHolder.get(convertView, R.id.user_name_tv);


            // 根据position获取分类的首字母的char ascii值
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                // A header appears only on the first row of each letter. For rows with letters A,
                // A, B, rows 0 and 2 show headers "A" and "B", while row 1 shows the divider view
                // instead.
                catagoryTitle.setVisibility(View.VISIBLE);
                viewBgFriend.setVisibility(View.GONE);

                catagoryTitle.setText(mSortFriends.get(position).getFirstLetter());
            } else {
                viewBgFriend.setVisibility(View.VISIBLE);
                catagoryTitle.setVisibility(View.GONE);
            }

            // A row with no bean keeps only its header or divider state.
            RoomMember friend = mSortFriends.get(position).getBean();
            if (friend == null) {
                return convertView;
            }

            AvatarHelper.getInstance().displayAvatar(friend.getUserId(), avatarImg, true);
            // The card name is shown when the user name is empty.
            nameTv.setText(TextUtils.isEmpty(friend.getUserName()) ? friend.getCardName() : friend.getUserName());

            //注意CheckBox的选中状态的更新，防止Item复用导致的选中状态错乱问题
            chkBox.setChecked(false);//默认都不选中

            // The checked state and icon are both set from status on every bind, so a reused row
            // never keeps another member's state.
            if (friend.getStatus() == 100) {
                chkBox.setChecked(true);
                chkBox.setButtonDrawable(DrawableCompat.wrap(getResources().getDrawable(R.mipmap.group_person_select)));
            }
            else {
                chkBox.setChecked(false);
                chkBox.setButtonDrawable(getResources().getDrawable(R.mipmap.group_preson_selected));
            }

            return convertView;
        }

        @Override
        public Object[] getSections() {
            // No section array is given; the SideBar scrolls through getPositionForSection
            // instead.
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // This is a linear scan that returns the first row whose uppercased first letter
            // equals the code, or -1 when none does.
            for (int i = 0; i < getCount(); i++) {
                if (mSortFriends.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // For example, first letter "C" gives 67.
            return mSortFriends.get(position).getFirstLetter().charAt(0);
        }
    }

}

/*
 * Shows a full-screen list of either the user's friends (plus the user's own account) or joined
 * groups, filters it by a search box, toggles selections on tap and passes the selected Friend
 * objects to a SendCardS callback. oDatas holds the loaded list, mCuttDatas the filtered rows that
 * click positions and the adapter both index, and mSelectPositions the selection keyed by userId.
 * The selection survives searches and switches between friends and groups. initActionBar must run
 * before initView, because it assigns send_card, which addSelect and removeSelect enable or
 * disable.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.zx.dialog.SelectCardTypePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择转发的好友或群
 */
public class SelectForawdPopupWindow extends PopupWindow {
    private Context mContext;
    private ListView mListView;
    private ListViewAdapter mAdapter;
    private View mMenuView;
    private EditText mEditText;
    // 全部数据
    private List<Friend> oDatas = new ArrayList<>();
    // 这个集合决定了当前ListView的显示
    private List<Friend> mCuttDatas = new ArrayList<>();
    // 用来保存选中的对象，以userId为键
    private Map<String, Friend> mSelectPositions;
    /**
     * Enabled by addSelect and removeSelect only while at least one entry is selected; tapping it
     * dismisses the popup and sends the selection.
     */
    Button send_card;
    private SendCardS mSendCards;
    private ListView list_view_group;
    /**
     * Passed to SelectCardTypePopupWindow as the current choice and overwritten with the position
     * picked there.
     */
    private int typeIndex = 2;
    /**
     * Only the select-all button reads and flips this flag; item taps, searches and reloads leave
     * it unchanged.
     */
    private boolean isAllSelect = false;

    /**
     * Configures a focusable, full-screen popup with a white background that may extend past the
     * screen edges, then wires the toolbar and list; initView starts the first load of friends.
     */
    public SelectForawdPopupWindow(Context context, SendCardS sendCard) {
        super(context);
        mContext = context;
        mSendCards = sendCard;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_send_forawd, null);
        mSelectPositions = new HashMap<>();
        // 设置PopupWindow的View
        this.setContentView(mMenuView);

        // 窗口宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 窗口高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 动画
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 允许窗口超出屏幕边界
        this.setClippingEnabled(false);
        // 设置弹出窗体的背景颜色
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.app_white));
        this.setBackgroundDrawable(dw);
        initActionBar();
        initView();
    }
    /**
     * getView also reads this value to choose between the group avatar view and the single-user
     * avatar.
     */
    private int typeSelect;  // 1......>好友  2.......>群
    /**
     * 显示actionBar
     */
    private void initActionBar() {
        // 返回关闭此弹窗
        mMenuView.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_title_center = mMenuView.findViewById(R.id.tv_title_center);
        tv_title_center.setText(mContext.getString(R.string.select_contacts));

        send_card = mMenuView.findViewById(R.id.send_card);
        TextView tv_select_group = mMenuView.findViewById(R.id.tv_select_group);
        TextView tv_select_all = mMenuView.findViewById(R.id.tv_select_all);
        tv_select_all.setText("全选");

        // A one-element array lets the anonymous callback dismiss the type popup, which is only
        // assigned once its constructor returns. The callback runs later, when the user picks an
        // entry.
        final SelectCardTypePopupWindow[] selectCardTypePopupWindows = {null};
        tv_select_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCardTypePopupWindows[0] = new SelectCardTypePopupWindow(mContext, typeIndex, new SelectCardTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int position) {
                        // The chosen index is passed back in as the current choice the next time
                        // the type popup opens. 1 means groups (the group radio), any other value
                        // friends.
                        typeIndex = position;
                        selectCardTypePopupWindows[0].dismiss();

                        if (position == 1) {
                            //群
                            typeSelect = 2;
                            tv_select_group.setText(mContext.getString(R.string.select_friends_group));
                        } else {
                            //好友
                            typeSelect = 1;
                            tv_select_group.setText(mContext.getString(R.string.select_friends));
                        }
                        // Replaces the list with the chosen type; mSelectPositions is not cleared,
                        // so earlier picks stay selected.
                        loadData();
                    }
                });
                // 40dp is converted to pixels; the negative y offset moves the dropdown up so it
                // overlaps the label.
                int offsetX = ScreenUtil.dip2px(mContext, 40);
                selectCardTypePopupWindows[0].showAsDropDown(tv_select_group, 0, -offsetX, Gravity.CENTER);
            }
        });

        send_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection map is read after dismissing. HashMap gives no iteration order, so
                // the list passed to sendCardS need not follow the on-screen order.
                dismiss();
                List<Friend> friendSend = new ArrayList<>();
                for (String key: mSelectPositions.keySet()) {
                    friendSend.add(mSelectPositions.get(key));
                }
                mSendCards.sendCardS(friendSend);
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loops over mCuttDatas, so only the rows currently shown (after search filtering)
                // are added or removed. Each call redraws the list.
                if (isAllSelect) {
                    for (int i = 0; i < mCuttDatas.size(); i++) {
                        removeSelect(i);
                    }
                } else {
                    for (int i = 0; i < mCuttDatas.size(); i++) {
                        addSelect(i);
                    }
                }
                isAllSelect = !isAllSelect;
            }
        });

    }

    private void initView() {
        mEditText = mMenuView.findViewById(R.id.search_et);
        mEditText.setHint(mContext.getString(R.string.search));
        mListView = mMenuView.findViewById(R.id.list_view);
        list_view_group = mMenuView.findViewById(R.id.list_view_group);
        mAdapter = new ListViewAdapter();
        mListView.setAdapter(mAdapter);

        // 1好友  2群
        typeSelect = 1;
        // Loads friends first, because typeSelect has just been set to 1.
        loadData();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the shown rows from oDatas on every edit. Matching uses case-sensitive
                // String.contains on the remark name, or the nickname when there is no remark:
                // "an" does not match "Anna", but "nn" does. Empty or all-space text shows every
                // entry.
                mCuttDatas.clear();
                String trim = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    mCuttDatas.addAll(oDatas);
                } else {
                    for (int i = 0; i < oDatas.size(); i++) {
                        Friend friend = oDatas.get(i);
                        // 优先按备注名搜索，没有备注名时按昵称搜索
                        String name = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickName();
                        if (name.contains(trim)) {
                            mCuttDatas.add(friend);
                        }
                    }
                }
                // Hands the adapter the same list object, so it and the click handlers index
                // identical rows.
                mAdapter.setData(mCuttDatas);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mCuttDatas, so a tap toggles the entry shown in that row.
                if (hasSelected(position)) {
                    removeSelect(position);
                } else {
                    addSelect(position);
                }
            }
        });

    }

    private void loadData(){
        if (typeSelect == 1) {
            // The data loads off the UI thread; oDatas and the shown list are replaced on the UI
            // thread, where the search reads them. A second call can run while an earlier one is
            // still loading.
            AsyncUtils.doAsync(this, t -> {
                User loginUser = CoreManager.requireSelf(mContext);
                List<Friend> friends = FriendDao.getInstance().getAllFriends(loginUser.getUserId());
                Friend login = new Friend();
                login.setUserId(loginUser.getUserId());
                login.setNickName(loginUser.getNickName());
                // The logged-in user is appended as the last entry, built with only a userId and
                // nickname.
                friends.add(login);
                AsyncUtils.runOnUiThread(this, t1 -> {
                    // The shown list is reset to every loaded entry, even if the search box still
                    // holds text.
                    oDatas = friends;
                    mCuttDatas.clear();
                    mCuttDatas.addAll(oDatas);
                    mAdapter.setData(mCuttDatas);
                });
            });
        } else {
            AsyncUtils.doAsync(this, t -> {
                User loginUser = CoreManager.requireSelf(mContext);
                //   只用于我加入的群
                List<Friend> rooms = FriendDao.getInstance().getAllRooms(loginUser.getUserId());
                AsyncUtils.runOnUiThread(this, t1 -> {
                    // Same replacement as the friend branch, but the list holds only groups and no
                    // self entry.
                    oDatas = rooms;
                    mCuttDatas.clear();
                    mCuttDatas.addAll(oDatas);
                    mAdapter.setData(mCuttDatas);
                });
            });
        }
    }

    /**
     * 添加选中
     */
    private void addSelect(int position) {
        // Selection is keyed by userId, so an entry already in the map is not added twice;
        // notifyDataSetInvalidated makes getView redraw the checkboxes.
        if (!hasSelected(position)) {
            Friend friend = mCuttDatas.get(position);
            mSelectPositions.put(friend.getUserId(), friend);
            mAdapter.notifyDataSetInvalidated();
        }
        // The send button state is recomputed from the map size on every call, even when nothing
        // was added.
        if (mSelectPositions.size() > 0) {
            send_card.setEnabled(true);
        } else {
            send_card.setEnabled(false);
        }
    }

    /**
     * 判断当前Item是否选中
     */
    private boolean hasSelected(int position) {
        // Looks up by userId rather than position, so a selection still shows after filtering
        // moves the row to another index.
        Friend friend = mCuttDatas.get(position);
        return mSelectPositions.containsKey(friend.getUserId());
    }

    /**
     * 删除选中
     */
    private void removeSelect(int position) {
        Friend friend = mCuttDatas.get(position);
        // The put followed by remove always leaves the key absent, whether or not it was selected
        // before.
        mSelectPositions.put(friend.getUserId(), friend);
        mSelectPositions.remove(friend.getUserId());
        mAdapter.notifyDataSetInvalidated();
        if (mSelectPositions.size() > 0) {
            send_card.setEnabled(true);
        } else {
            send_card.setEnabled(false);
        }
    }

    /**
     * Draws rows from whatever list setData last received; the selection map is read from the
     * outer class.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<Friend> mFriends = new ArrayList<>();

        public ListViewAdapter() {
        }

        /**
         * Stores the reference without copying, so later changes to mCuttDatas show up on the next
         * notify.
         */
        public void setData(List<Friend> mFriends) {
            this.mFriends = mFriends;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return mFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is available, so every view state below must be reset
            // for each row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts_new, parent, false);
            }
            TextView groupTv = ViewHolder.get(convertView, R.id.catagory_title); // 首字母
            View viewBgFriend = ViewHolder.get(convertView, R.id.view_bg_friend); // 列表间边界
            CheckBox checkBox = ViewHolder.get(convertView, R.id.check_box);
            ImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
            HeadView avatarImgs = ViewHolder.get(convertView, R.id.avatar_imgs);
            TextView nameTv = ViewHolder.get(convertView, R.id.user_name_tv);
            // The category header is always hidden, and the divider is hidden only on the first
            // row.
            groupTv.setVisibility(View.GONE);
            viewBgFriend.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            Friend friend = mFriends.get(position);
            if (friend != null) {
                // Groups use the HeadView avatar, which receives the current user's id and the
                // room entry; friends use the plain ImageView with the friend's own id.
                if (typeSelect == 2) {
                    AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), friend, avatarImgs);
                    avatarImg.setVisibility(View.GONE);
                    avatarImgs.setVisibility(View.VISIBLE);
                } else {
                    avatarImg.setVisibility(View.VISIBLE);
                    avatarImgs.setVisibility(View.GONE);

                    AvatarHelper.getInstance().displayAvatar(friend.getUserId(), avatarImg, true);

                }
                nameTv.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
                // Resets the checkbox to the unchecked drawable first, because recycled rows may
                // still show a previous row's checked state.
                checkBox.setChecked(false);
                checkBox.setButtonDrawable(mContext.getResources().getDrawable(R.mipmap.group_preson_selected));
                if (mSelectPositions.containsKey(friend.getUserId())) {
                    checkBox.setChecked(true);
                    Drawable dra = mContext.getResources().getDrawable(R.mipmap.group_person_select);
                    dra = DrawableCompat.wrap(dra);
                    checkBox.setButtonDrawable(dra);
                }
            }
            return convertView;
        }
    }

    /**
     * Implemented by the caller; it receives the selected entries, which may be groups or users
     * depending on what was picked.
     */
    public interface SendCardS {
        void sendCardS(List<Friend> cardS);
    }
}

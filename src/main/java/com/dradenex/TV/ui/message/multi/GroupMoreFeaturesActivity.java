/*
 * Lists the room's members who can be muted and switches a member's mute on or off when the row is
 * tapped. onCreate sets up the title bar and the list adapter, then loadMembers fetches the room
 * named by the "roomId" extra. A row tap calls ban, which sends a new talkTime and, only after the
 * server accepts it, writes that value into the member and refreshes the list. The checkbox state
 * and the direction of each toggle both come from isBanned, which compares talkTime with the
 * current time in seconds.
 */
package com.dradenex.TV.ui.message.multi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 群成员禁言（isBanned）：列出群成员，勾选的成员禁言 15 天，再点一次解除。
 */
public class GroupMoreFeaturesActivity extends BaseActivity {
    /**
     * 24 * 60 * 60 * 15 = 1,296,000 seconds, fifteen days, which ban adds to the current epoch
     * second.
     */
    private static final long BAN_SECONDS = 24 * 60 * 60 * 15;
    private String mRoomId;
    /**
     * Shared by the adapter and both request callbacks; it is only cleared and refilled in place,
     * so the adapter built in onCreate keeps reading the same list.
     */
    private final List<MucRoomMember> mMembers = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_more_features);
        mRoomId = getIntent().getStringExtra("roomId");
        TitleBar titleBar = findViewById(R.id.tb_title);
        titleBar.setTitle(getString(R.string.banned_setting));
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        ListView listView = findViewById(R.id.list_view);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMembers.size();
            }

            @Override
            public Object getItem(int position) {
                return mMembers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts_new, parent, false);
                }
                MucRoomMember member = mMembers.get(position);
                view.findViewById(R.id.catagory_title).setVisibility(View.GONE);
                AvatarHelper.getInstance().displayAvatar(member.getUserId(), view.findViewById(R.id.avatar_img), true);
                ((TextView) view.findViewById(R.id.user_name_tv)).setText(member.getNickName());
                CheckBox checkBox = view.findViewById(R.id.check_box);
                // The checkbox cannot take taps itself, so a tap reaches the list's item click
                // listener, and its checked state only ever reflects isBanned.
                checkBox.setClickable(false);
                checkBox.setChecked(isBanned(member));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        // Each tap sends a request at once; the row does not change until the server confirms.
        listView.setOnItemClickListener((parent, view, position, id) -> ban(mMembers.get(position)));
        loadMembers();
    }

    /**
     * talkTime is in epoch seconds, and a member counts as muted while it lies in the future: at
     * now = 1,000,000, a talkTime of 0 is unmuted and 2,296,000 is muted.
     */
    private static boolean isBanned(MucRoomMember member) {
        return member.getTalkTime() > System.currentTimeMillis() / 1000;
    }

    private void loadMembers() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // On a failed check or missing data the list keeps its previous contents.
                        if (Result.checkSuccess(mContext, result) && result.getData() != null && result.getData().getMembers() != null) {
                            mMembers.clear();
                            // 群主和管理员不能被禁言
                            for (MucRoomMember member : result.getData().getMembers()) {
                                // The comparison is numeric, so only roles numbered above
                                // ROLE_MANAGER are listed and can be tapped.
                                if (member.getRole() > MucRoomMember.ROLE_MANAGER) {
                                    mMembers.add(member);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void ban(MucRoomMember member) {
        // A muted member gets 0, which isBanned reads as unmuted because 0 is never after the
        // current second; an unmuted one gets now + BAN_SECONDS, e.g. 1,000,000 + 1,296,000 =
        // 2,296,000.
        long talkTime = isBanned(member) ? 0 : System.currentTimeMillis() / 1000 + BAN_SECONDS;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        params.put("userId", member.getUserId());
        params.put("talkTime", String.valueOf(talkTime));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The dialog is closed in both callbacks, so it goes away whether the
                        // request succeeds or fails.
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // talkTime was fixed before the request, so the member gets exactly
                            // the value sent; on failure it keeps its old value and the checkbox
                            // does not flip.
                            member.setTalkTime(talkTime);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}

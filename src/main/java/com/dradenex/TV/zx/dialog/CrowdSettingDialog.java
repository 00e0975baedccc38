/*
 * Shows a confirmation dialog with a text and two buttons for a group room, and while it is being
 * shown fetches that room's details from the server. The left button only closes the dialog. The
 * right button, once the room has loaded, opens GroupManager with the room's id, name, size,
 * settings flags and related values, then closes the dialog. The room is requested only when the
 * dialog is about to show, so a tap before the response arrives gets a toast instead.
 */
package com.dradenex.TV.zx.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.multi.GroupManager;
import com.dradenex.TV.util.Constants;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CrowdSettingDialog extends BaseDialog<CrowdSettingDialog> {
    TextView left_tv, right_tv, des_tv;
    MucRoom mucRoom;
    /**
     * Set only by the three-argument constructor; with the one-argument constructor roomId and
     * content stay null.
     */
    private String roomId ;
    String content;

    public CrowdSettingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_crow_setting, null);
        left_tv = (TextView)view.findViewById(R.id.left_tv);
        right_tv = (TextView)view.findViewById(R.id.right_tv);
        des_tv = (TextView)view.findViewById(R.id.des_tv);
        // content comes from the constructor, so it is already in place when BaseDialog inflates
        // the view.
        des_tv.setText(content);
        return view;
    }

    public CrowdSettingDialog(Context context,String roomId,String content) {
        super(context);
        this.roomId = roomId;
        this.content = content;
    }

    @Override
    public void setUiBeforShow() {
        // Width is 80% of the screen as applied by BaseDialog; the room request starts here, each
        // time the dialog is prepared for showing.
        widthScale(0.8f);
        getRoom();

        left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mucRoom is null until getRoom succeeds, either because the response has not
                // arrived yet or because it failed.
                if(mucRoom == null){
                    ToastUtil.showToast(mContext,"未获取到群组信息");
                    return;
                }
                // Eleven room flags in a fixed order; the position of each value in this array is
                // what identifies it, so reordering changes the meaning of every later entry.
                int[] group_status_list = new int[]{
                        mucRoom.getShowRead(), mucRoom.getIsLook(), mucRoom.getIsNeedVerify(), mucRoom.getShowMember(),
                        mucRoom.getAllowSendCard(), mucRoom.getAllowInviteFriend(),
                        mucRoom.getAllowUploadFile(), mucRoom.getAllowConference(), mucRoom.getAllowSpeakCourse(),
                        mucRoom.getIsAttritionNotice(), mucRoom.getAllowWalkieTalkie()
                };

                Intent intent = new Intent(mContext, GroupManager.class);
                intent.putExtra("roomId", mucRoom.getId());
                intent.putExtra("roomJid", mucRoom.getJid());
                // The role is always passed as 1, whatever the user's role in the room is.
                intent.putExtra("roomRole", 1);
                intent.putExtra("GROUP_STATUS_LIST", group_status_list);
                intent.putExtra("copy_name", mucRoom.getName());
                intent.putExtra("copy_size", mucRoom.getUserSize());
                intent.putExtra("isSecretGroup",mucRoom.getIsSecretGroup());
                //判断是否可看聊天记录
                if (mucRoom.getWatchTime() >= TimeUtils.sk_time_current_time() / 1000) {
                    // watchTime is compared with sk_time_current_time() divided by 1000; isLook is
                    // 1 when watchTime is equal to or greater than that, e.g. watchTime 1700000500
                    // against 1700000000000 / 1000 = 1700000000 gives 1.
                    intent.putExtra("isLook", 1);
                } else {
                    intent.putExtra("isLook", 0);
                }
                intent.putExtra("type", mucRoom.getType());
                //官方群号
                intent.putExtra("officialGroupId",mucRoom.getOfficialGroupId());
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }


    private void getRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("pageSize", Constants.MUC_MEMBER_PAGE_SIZE);
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Success needs both result code 1 and non-null data; anything else leaves
                        // mucRoom unchanged and shows a data error toast.
                        if (result.getResultCode() == 1&&result.getData()!=null) {
                            mucRoom = result.getData();
                        } else {
                            ToastUtil.showErrorData(mContext);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }
}

/*
 * Builds a full-width popup of action buttons for a long-pressed chat message and reports the
 * tapped action to a callback. The constructor inflates the layout and binds its views. It then
 * fills itemVoList through hideButton, using the message type, the sender, the group flag and a
 * stored speaker preference, and lays the list out in a grid of at most five columns. Each itemVo
 * carries an icon, a title and one of the ITEM_CHAT_* codes that the caller switches on in
 * itemClick. After construction, setLowerIvX places the arrow above or below the grid, using the
 * item count that hideButton produced.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventNotifyByTag;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文本item长按弹窗
 */
public class NewChatTextClickPpWindow extends PopupWindow {

    private View mMenuView;
    private Context mContext;
    //回复
    public static final int ITEM_CHAT_REPLAY=10001;
    //复制
    public static final int ITEM_CHAT_COPY=10002;
    //转发
    public static final int ITEM_CHAT_RELAY=10003;
    //撤回
    public static final int ITEM_CHAT_BACK=10004;
    //删除
    public static final int ITEM_CHAT_DEL=10005;
    //收藏
    public static final int ITEM_CHAT_COLLECTION=10006;
    //多选
    public static final int ITEM_CHAT_MORE_SELECT=10007;
    //保存表情
    public static final int ITEM_CHAT_EXPRESSION=10008;
    //扬声器
    public static final int ITEM_CHAT_SPEAKER=10009;
    //语音转文字
    public static final int ITEM_CHAT_CHANGE_TEXT=10010;
    //上传
    public static final int ITEM_CHAT_UPLOAD = 10011;

    /**
     * These three fields are filled by ButterKnife.bind in the constructor from the inflated
     * layout, and are null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.upperIv)
    ImageView upperIv;
    @BindView(R.id.lowerIv)
    ImageView lowerIv;

    private BaseQuickAdapter<itemVo, BaseViewHolder> adapter;

    /**
     * Shared by three users: hideButton fills it, the adapter displays it, and setLowerIvX reads
     * its size. getItemVoList returns this same field.
     */
    List<itemVo> itemVoList = new ArrayList<>();

    private itemClickListener listener;
    /**
     * isGroup changes both forwarding permission in isCanForward and which message types may be
     * withdrawn.
     */
    private boolean isGroup;
    private int mRole;

    /**
     * showUpload only matters for messages received from others, because hideButton adds the
     * Upload item only in that branch.
     */
    public NewChatTextClickPpWindow(Context context, itemClickListener listener,
                                    ChatMessage chatMessage, String friendCode, boolean isMySend,
                                    boolean isGroup, boolean isExpired, int role,boolean showUpload) {
        super(context);
        mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.new_item_chat_long_click, null);
        ButterKnife.bind(this, mMenuView);
        this.isGroup = isGroup;
        this.mRole=role;
        this.listener = listener;


        /**
         * 获取是否为扬声器播放
         */
        boolean isSpeaker=PreferenceUtils.getBoolean(MyApplication.getContext(),"speaker_auto_switch"+ CoreManager.requireSelf(MyApplication.getContext()).getUserId(), true);
        // hideButton must run before the adapter and layout manager are created, since both use
        // itemVoList and its size. The preference key appends the current user id, so each account
        // keeps its own setting, which defaults to speaker on.
        hideButton(chatMessage,isMySend,isSpeaker,showUpload);
            adapter = new BaseQuickAdapter<itemVo, BaseViewHolder>(R.layout.adapter_new_chat_text_click_pop, itemVoList) {
                @Override
                protected void convert(BaseViewHolder helper, itemVo item) {
                    LinearLayout itemLayout = helper.getView(R.id.itemLayout);
                    ImageView pic = helper.getView(R.id.picIv);
                    TextView title = helper.getView(R.id.titleTv);
                    pic.setImageResource(item.getPic());
                    title.setText(item.getTitle());

                    // Hidden items are collapsed with GONE. hideButton never sets this flag, so it
                    // only changes through items reached via getItemVoList.
                    if(item.isHide()) {
                        itemLayout.setVisibility(View.GONE);
                    }else{
                        itemLayout.setVisibility(View.VISIBLE);
                    }

                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The speaker item stores the opposite of the value read at
                            // construction, posts the Speaker_Earpiece event and dismisses the
                            // popup, then still falls through to listener.itemClick. Every other
                            // item only calls the listener, which is left to dismiss the popup.
                            if(item.getFunctionNumber()==ITEM_CHAT_SPEAKER){//扬声器播放
                                PreferenceUtils.putBoolean(MyApplication.getContext(),"speaker_auto_switch"+ CoreManager.requireSelf(MyApplication.getContext()).getUserId(),!isSpeaker);
                                EventBus.getDefault().post(new EventNotifyByTag("Speaker_Earpiece"));
                                NewChatTextClickPpWindow.this.dismiss();
                            }
                            listener.itemClick(item);
                        }
                    });
                }
            };
        // The column count is min(size, 5). Three items give 3 columns in one row, and seven give
        // two rows of 5 and 2. hideButton always adds Delete, so the count is never 0, which
        // GridLayoutManager would reject.
        if (itemVoList.size() > 5) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, itemVoList.size()));
        }
        recyclerView.setAdapter(adapter);
        // Measured with unbounded specs so the content view has a measured size before the popup
        // is shown.
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 设置弹窗的View
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可点击
        this.setFocusable(true);
        // 设置弹出窗口动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // A transparent drawable is still a non-null background, which together with focusability
        // lets the PopupWindow be dismissed by an outside touch or Back.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Same as the main constructor with showUpload false, so no Upload item is offered.
     */
    public NewChatTextClickPpWindow(Context context, itemClickListener listener,
                                    ChatMessage chatMessage, String friendCode, boolean isMySend, boolean isGroup, boolean isExpired, int role) {
        this(context,listener,chatMessage,friendCode,isMySend,isGroup,isExpired,role,false);
    }

    /**
     *
     * @param dp  设置的距离
     * @param isLeft  是否往左
     * @param isUpper  是否上面
     */
    public void setLowerIvX(int dp,boolean isLeft,boolean isUpper){
        // Exactly one of the two arrow images is made visible. dp becomes its left or right
        // margin, depending on isLeft.
        if(isUpper){
            lowerIv.setVisibility(View.GONE);
            upperIv.setVisibility(View.VISIBLE);
        }else{
            lowerIv.setVisibility(View.VISIBLE);
            upperIv.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        if(isLeft){
            layoutParams.gravity= Gravity.LEFT;
            /**
             * 功能过少时特殊值
             */
            if(itemVoList.size()<3) {
                layoutParams.leftMargin=dp-160;
            } else {
                layoutParams.leftMargin=dp;
            }

        }else{
            layoutParams.gravity= Gravity.RIGHT;
            /**
             * 功能过少时特殊值
             */
            if(itemVoList.size()<3){
                layoutParams.rightMargin=dp-300;
            }else {
                layoutParams.rightMargin=dp;
            }
        }
        if(isUpper){
            upperIv.setLayoutParams(layoutParams);
        }else{
            lowerIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds itemVoList; the order items are added is the order they are shown. For own messages
     * only Delete and, for type 1, Copy are added here; withdraw and the voice items after the
     * branches apply to both.
     */
    private void hideButton(ChatMessage chatMessage, boolean isMySend, boolean isSpeaker,boolean allowUpload) {
        // The message type code drives every branch below.
        int msgType = chatMessage.getType();
        if(isMySend){
                /**
                 * 删除按钮全都要显示
                 */
                itemVo item = new itemVo();
                item.setPic(R.mipmap.chat_long_del);
                item.setTitle(mContext.getString(R.string.delete));
                item.setFunctionNumber(ITEM_CHAT_DEL);
                itemVoList.add(item);
            if(msgType == 1) {
                itemVo itemCopy = new itemVo();
                itemCopy.setPic(R.mipmap.chat_long_copy);
                itemCopy.setTitle(mContext.getString(R.string.copy));
                itemCopy.setFunctionNumber(ITEM_CHAT_COPY);
                itemVoList.add(itemCopy);
            }
        }else{
            itemVo item = new itemVo();
            item.setPic(R.mipmap.chat_long_del);
            item.setTitle(mContext.getString(R.string.delete));
            item.setFunctionNumber(ITEM_CHAT_DEL);
            itemVoList.add(item);

            // Reply is withheld for read-and-delete messages.
            if(!chatMessage.getIsReadDel()) {
                itemVo itemReplay = new itemVo();
                itemReplay.setPic(R.mipmap.chat_long_coment);
                itemReplay.setTitle(mContext.getString(R.string.replay_button));
                itemReplay.setFunctionNumber(ITEM_CHAT_REPLAY);
                itemVoList.add(itemReplay);
            }
            // Copy is offered here for type 1 and type 10034, while own messages get it only for
            // type 1.
            if(msgType == 1 ||msgType==10034) {
                itemVo itemCopy = new itemVo();
                itemCopy.setPic(R.mipmap.chat_long_copy);
                itemCopy.setTitle(mContext.getString(R.string.copy));
                itemCopy.setFunctionNumber(ITEM_CHAT_COPY);
                itemVoList.add(itemCopy);
            }

            /**
             * 上传按钮
             */
            if(allowUpload){
                itemVo itemUpload = new itemVo();
                itemUpload.setPic(R.mipmap.chat_long_upload);
                itemUpload.setTitle("上传");
                itemUpload.setFunctionNumber(ITEM_CHAT_UPLOAD);
                itemVoList.add(itemUpload);
            }

            // Forward is blocked for types 28, 29, 100 to 122 and 804. Download-type messages also
            // need isMessageShowDownload, and in groups isCanForward must allow member downloads.
            // For example, a type 1 message in a one-to-one chat passes every test.
            if( msgType != 28
                    &&msgType != 29
                    &&( msgType < 100
                    || msgType > 122)
                    && msgType != 804
                    && (!AppUtils.isMessageDownType(chatMessage.getType())
                    || AppUtils.isMessageShowDownload(msgType,chatMessage.getOther()))
                    && isCanForward(chatMessage.getOther())) {
                itemVo itemRelay = new itemVo();
                itemRelay.setPic(R.mipmap.chat_long_zf);
                itemRelay.setTitle(mContext.getString(R.string.forward));
                itemRelay.setFunctionNumber(ITEM_CHAT_RELAY);
                itemVoList.add(itemRelay);
            }
            if(msgType == 2) {
                itemVo itemExpression = new itemVo();
                itemExpression.setPic(R.mipmap.chat_long_emio);
                itemExpression.setTitle(mContext.getString(R.string.save_emoticon));
                itemExpression.setFunctionNumber(ITEM_CHAT_EXPRESSION);
                itemVoList.add(itemExpression);
            }
            // Save (collection) is offered for the listed types, for download-type messages that
            // can show a download, and separately for type 958. In every case isCanForward must
            // allow it.
            if(msgType == 950 ||
                    msgType == 1 ||
                    msgType == 2 ||
                    msgType == 3 ||
                    msgType == 6 ||
                    msgType == 9 ||
                    msgType == 87 ||
                    msgType == 4 ||
                    msgType == 5 ||
                    msgType == 950
                ||(AppUtils.isMessageDownType(chatMessage.getType())
                    && AppUtils.isMessageShowDownload(msgType,chatMessage.getOther()))) {
                if(isCanForward(chatMessage.getOther())) {
                    itemVo itemCollect = new itemVo();
                    itemCollect.setPic(R.mipmap.chat_long_save);
                    itemCollect.setTitle(mContext.getString(R.string.save));
                    itemCollect.setFunctionNumber(ITEM_CHAT_COLLECTION);
                    itemVoList.add(itemCollect);
                }
            }else if(msgType == 958){
                if(isCanForward(chatMessage.getOther())) {
                    itemVo itemCollect = new itemVo();
                    itemCollect.setPic(R.mipmap.chat_long_save);
                    itemCollect.setTitle(mContext.getString(R.string.save));
                    itemCollect.setFunctionNumber(ITEM_CHAT_COLLECTION);
                    itemVoList.add(itemCollect);
                }
            }
            if(isCanForward(chatMessage.getOther())) {
                itemVo itemMore = new itemVo();
                itemMore.setPic(R.mipmap.chat_long_more);
                itemMore.setTitle(mContext.getString(R.string.multi_select));
                itemMore.setFunctionNumber(ITEM_CHAT_MORE_SELECT);
            }
        }
            // Withdraw checks the message's own isMySend flag, not the isMySend parameter. It is
            // added only while judgeTime is false, that is within three minutes of sending: a
            // message sent 2 minutes ago gets it, one sent 4 minutes ago does not.
            if(isGroup) {
                if(chatMessage.isMySend() && msgType != 28) {
                    itemVo itemBack = new itemVo();
                    itemBack.setPic(R.mipmap.chat_long_back);
                    itemBack.setTitle(mContext.getString(R.string.With_draw));
                    itemBack.setFunctionNumber(ITEM_CHAT_BACK);
                    if(!judgeTime(chatMessage.getTimeSend())) {
                        itemVoList.add(itemBack);
                    }
                }
            }else{
                // Outside groups, the same type exclusions as Forward also block withdrawing.
                if(chatMessage.isMySend() && msgType != 28
                        && msgType != 29
                        && (msgType < 100 || msgType > 122)
                        && msgType != 804) {
                    if(!judgeTime(chatMessage.getTimeSend())) {
                        itemVo itemBack = new itemVo();
                        itemBack.setPic(R.mipmap.chat_long_back);
                        itemBack.setTitle(mContext.getString(R.string.With_draw));
                        itemBack.setFunctionNumber(ITEM_CHAT_BACK);
                        if(!judgeTime(chatMessage.getTimeSend())) {
                            itemVoList.add(itemBack);
                        }
                    }
                }
            }
        // The speaker toggle needs type 3 and MyApplication.IsRingId not equal to the text Empty.
        // When speaker playback is on, the item offers the earpiece instead, and the reverse;
        // tapping it flips the preference in the click handler.
        if(chatMessage.getType() == 3
                && !TextUtils.equals(MyApplication.IsRingId,"Empty")){
            /**
             * 当为语音消息时，扬声器按钮有效
             * 当扬声器按钮有效，显示“开启扬声器”或显示“使用耳机播放”
             */
            itemVo itemSpeaker = new itemVo();
            if(isSpeaker){
                itemSpeaker.setPic(R.mipmap.ic_long_no_speaker);
                itemSpeaker.setTitle(mContext.getString(R.string.chat_earpiece));
            }else{
                itemSpeaker.setPic(R.mipmap.ic_long_speaker);
                itemSpeaker.setTitle(mContext.getString(R.string.chat_speaker));
            }
            itemSpeaker.setFunctionNumber(ITEM_CHAT_SPEAKER);
            itemVoList.add(itemSpeaker);
        }
        // Type 3 messages always get the convert-to-text item, placed after the speaker item when
        // that one is shown.
        if(chatMessage.getType() == 3){
            itemVo itemSpeaker = new itemVo();
            itemSpeaker.setPic(R.mipmap.ic_voichangetxt);
            itemSpeaker.setTitle(mContext.getString(R.string.convert_text));
            itemSpeaker.setFunctionNumber(ITEM_CHAT_CHANGE_TEXT);
            itemVoList.add(itemSpeaker);
        }
    }

    /**
     * Outside groups, or when other is empty, forwarding is allowed. Otherwise other is parsed as
     * JSON and isMemberDownload must be 0. A missing key or a parse failure also leaves status at
     * 0, so only a value such as {"isMemberDownload":1} returns false.
     */
    private boolean isCanForward(String other){
        if(!isGroup){
            return true;
        }

        if(TextUtils.isEmpty(other)){
            return true;
        }

            int status = 0;
            try{
                JSONObject jsonObject = new JSONObject(other);
                status = jsonObject.optInt("isMemberDownload");
            }catch (Exception e){
                e.printStackTrace();
            }
            return status == 0;
    }

    /**
     * True once more than 180000 ms (three minutes) have passed since time, compared against
     * TimeUtils.sk_time_current_time as milliseconds. Exactly three minutes still counts as
     * recent.
     */
    private boolean judgeTime(long time){
        return time + (60l*1000l*3l) < TimeUtils.sk_time_current_time();
    }

    /**
     * Returns the field itself, the same list that was passed to the adapter, so callers see and
     * change that list.
     */
    public List<itemVo> getItemVoList(){
        return itemVoList;
    }

    /**
     * Called on every item tap, including the speaker item after its own handling.
     * item.getFunctionNumber tells which action was chosen.
     */
    public interface itemClickListener{
        void itemClick(itemVo item);
    }

    /**
     * An inner, non-static class, so each itemVo holds a reference to its window and must be
     * created through an instance. pic is a drawable resource id, and functionNumber is one of the
     * ITEM_CHAT_* codes.
     */
    public class itemVo{
        private int pic;
        private String title;
        private int functionNumber;
        private boolean isHide = false;

        public boolean isHide() {
            return isHide;
        }

        public void setHide(boolean hide) {
            isHide = hide;
        }

        public int getPic() {
            return pic;
        }

        public void setPic(int pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFunctionNumber() {
            return functionNumber;
        }

        public void setFunctionNumber(int functionNumber) {
            this.functionNumber = functionNumber;
        }
    }
}

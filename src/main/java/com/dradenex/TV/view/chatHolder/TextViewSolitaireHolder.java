/*
 * Renders a chat bubble for a group solitaire message. initView binds the views first, and which
 * views exist depends on isMysend, which also picks the layout in itemLayoutId. fillData then sets
 * the time, sender name, font size and plain content. If the object id holds solitaire JSON,
 * fillData rebuilds the text as a header followed by numbered entries. Lists longer than three
 * collapse behind a clickable ellipsis, and tapping it sets the message's download flag so later
 * fills show every entry, while a separate button opens ParticipateSolitaireActivity with the raw
 * JSON.
 */
package com.dradenex.TV.view.chatHolder;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.util.HtmlUtils;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.link.HttpTextView;
import com.dradenex.TV.zx.activity.room.ParticipateSolitaireActivity;
import com.dradenex.TV.zx.bean.GroupSolitaire;

import java.text.SimpleDateFormat;

/**
 * Describe: 群接龙消息的Holder
 */
public class TextViewSolitaireHolder extends AChatHolderInterface {


    /**
     * Target of both the plain content and the SpanUtils rebuild; whichever writes last wins.
     */
    public HttpTextView mTvContent;
    /**
     * Bound only for received messages, so it stays null for sent ones and showFireTime must
     * null-check it.
     */
    public TextView tvFireTime;
    private View xian_view;//线
    private LinearLayout origin_ll;//原文
    private TextView chat_translate_text;//翻译
    private TextView time_text;
    private TextView tv_solitaire;//查看接龙
    private RelativeLayout clGroupContent;
    private TextView tvGroupTime;

    @Override
    public void initView(View rootView) {
        // Binds every view fillData touches; must run before fillData, which dereferences these
        // fields without null checks except time_text.
        mTvContent = rootView.findViewById(R.id.chat_text);
        chat_translate_text = rootView.findViewById(R.id.chat_translate_text);
        xian_view = rootView.findViewById(R.id.xian_view);
        mRootView = rootView.findViewById(R.id.chat_warp_view);
        time_text = rootView.findViewById(R.id.time_text);
        tv_solitaire =rootView.findViewById(R.id.tv_solitaire);
        // The sent-message layout is not searched for these ids, leaving tvFireTime and origin_ll
        // null on that side.
        if (!isMysend) {
            tvFireTime=rootView.findViewById(R.id.tv_fire_time);
            origin_ll = rootView.findViewById(R.id.origin_ll);
        }

        mEmptyView = rootView.findViewById(R.id.empty);
        clGroupContent=rootView.findViewById(R.id.chat_head_iv);

    }


    @Override
    protected void onRootClick(View view) {

    }

    /**
     * Holds the last ACTION_DOWN event recorded by the touch listener set in fillData.
     */
    private MotionEvent event;

    @Override
    public void fillData(ChatMessage chatMessage) {
        // In group chats the sender name is shown except on the user's own messages; in one-to-one
        // chats it is always hidden.
        if (isGounp){
            clGroupContent.setVisibility(View.VISIBLE);
            String groupTime = new SimpleDateFormat("HH:mm").format(chatMessage.getTimeSend());
            mTvName.setText(chatMessage.getFromUserName());
            if (isMysend){
                mTvName.setVisibility(View.GONE);
            }
        }else {
            clGroupContent.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.GONE);
        }
        String msgTime = new SimpleDateFormat("HH:mm").format(chatMessage.getTimeSend());
        if (null != time_text) {
            time_text.setText(msgTime);
        }
        // The stored preference is an offset added to a 16 sp base, so a stored 2 gives 18 sp
        // text.
        int fontSize = PreferenceUtils.getInt(mContext, "font_size") + 16;
        mTvContent.setTextSize(fontSize);
        mTvContent.setTextColor(mContext.getResources().getColor(R.color.black));
        CharSequence spannableString = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(chatMessage.getContent()), true);
        // A burn-after-read message received by this user shows its content only in a group or
        // once a read receipt was sent; otherwise it shows the tap-to-read hint in the red packet
        // color. The solitaire condition below mirrors this test, so the hint is not overwritten.
        if (chatMessage.getIsReadDel()&&!isMysend) {
            if (chatMessage.isGroup()||chatMessage.isSendRead()) {
                mTvContent.setText(spannableString);
            } else {
                mTvContent.setText(R.string.tip_click_to_read);
                mTvContent.setTextColor(mContext.getResources().getColor(R.color.redpacket_bg));
            }

        } else {
            mTvContent.setText(spannableString);
        }

// The object id carries the solitaire as JSON. A message without one, or one still showing the
// tap-to-read hint, shows only the text set above.
if (chatMessage.getObjectId()!=null&&!(chatMessage.getIsReadDel()&&!isMysend&&!chatMessage.isGroup()&&!chatMessage.isSendRead())){
    Gson gson =new Gson();
    GroupSolitaire solitaire = gson.fromJson(chatMessage.getObjectId(), GroupSolitaire.class);
    SpanUtils with = SpanUtils.with(mTvContent);
    // If the name already starts with the title prefix, only the part after it is kept, because
    // the header appends that prefix itself. For example "<prefix>Lunch" splits into ["", "Lunch"]
    // and becomes "Lunch". split treats the prefix as a regular expression.
    if (null!=solitaire&&!TextUtils.isEmpty(solitaire.getName())){
        if (solitaire.getName().contains(getString(R.string.solitaire_des))){
            String name = solitaire.getName();
            int start = name.indexOf(getString(R.string.solitaire_des));
            Log.i("test",start+" fdasfasf ");
            String[] s= name.split(getString(R.string.solitaire_des));
            if (s.length>1){
                solitaire.setName(s[1]);
            }
        }
    }else if (null!=solitaire){
        solitaire.setName("");
    }
    if (null!=solitaire){
        with
                .append(getString(R.string.solitaire_des))
                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                .setBold()
                .append(solitaire.getName())
                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                .append("\n" )
                .append(getString(R.string.solitaire_fromat))
                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                .setBold()
                .append(!TextUtils.isEmpty(solitaire.getExample())?solitaire.getExample():"")
                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                .append("\n");
    }

    // Three or fewer entries are always listed in full; larger lists are listed in full only once
    // the message is marked downloaded.
    if (null!=solitaire&&null!=solitaire.getSolitaireBodies()){
        int size = solitaire.getSolitaireBodies().size();
        String solitaireName = solitaire.getName();
        if (size<=3){
            for (int i = 0; i < size; i++) {
                // Each entry is written as "n、user: body"; with an empty user name the body is
                // left out.
                if (!TextUtils.isEmpty(solitaire.getSolitaireBodies().get(i).getUserName())){
                    with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": "+solitaire.getSolitaireBodies().get(i).getBody()).setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                }else {
                    with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": ").setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                }
                // A newline separates entries but none follows the last, so the line break before
                // the ellipsis or trailing entry comes from the explicit appends below.
                if (i!=solitaire.getSolitaireBodies().size()-1){
                    with.append("\n");
                }
            }
        }else {
            if (chatMessage.isDownload()){
                Log.i("appd",mTvContent.getText()+" d fsfa ");
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(solitaire.getSolitaireBodies().get(i).getUserName())){
                        with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": "+solitaire.getSolitaireBodies().get(i).getBody()).setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    }else {
                        with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": ").setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    }
                    if (i!=solitaire.getSolitaireBodies().size()-1){
                        with.append("\n");
                    }
                }

            }else {
                // Collapsed view: entries 1 to 3, then the clickable ellipsis, then the final
                // entry. For five entries it shows 1, 2, 3, "··· ···", 5, and entry 4 stays hidden
                // until tapped.
                for (int i = 0; i < 3; i++) {
                    if (!TextUtils.isEmpty(solitaire.getSolitaireBodies().get(i).getUserName())){
                        with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": "+solitaire.getSolitaireBodies().get(i).getBody()).setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    }else {
                        with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": ").setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                    }
                    if (i!=solitaire.getSolitaireBodies().size()-1){
                        with.append("\n");
                    }
                }
                // The ellipsis span rebuilds the whole bubble with every entry when tapped.
                with.append("··· ···").setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan)).setClickSpan(new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        // Persisting the flag on the message makes a later fillData for this
                        // message take the full-list branch instead of collapsing again.
                        chatMessage.setDownload(true);
                        Gson gson =new Gson();
                        // The JSON is parsed again here, but the title uses solitaireName captured
                        // above, which already has the prefix trimmed.
                        GroupSolitaire solitaire = gson.fromJson(chatMessage.getObjectId(), GroupSolitaire.class);
                        SpanUtils with = SpanUtils.with(mTvContent);
                        with
                                .append(getString(R.string.solitaire_des))
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                                .setBold()
                                .append(solitaireName)
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                                .append("\n" )
                                .append(getString(R.string.solitaire_fromat))
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                                .setBold()
                                .append(!TextUtils.isEmpty(solitaire.getExample())?solitaire.getExample():"")
                                .setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan))
                                .append("\n");
                        for (int i = 0; i < size; i++) {
                            if (!TextUtils.isEmpty(solitaire.getSolitaireBodies().get(i).getUserName())){
                                with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": "+solitaire.getSolitaireBodies().get(i).getBody()).setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                            }else {
                                with.append((i+1)+"、"+solitaire.getSolitaireBodies().get(i).getUserName()+": ").setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
                            }
                            if (i!=solitaire.getSolitaireBodies().size()-1){
                                with.append("\n");
                            }
                        }
                        // Writes the expanded text straight into mTvContent without going through
                        // fillData.
                        with.create();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the ellipsis in the paint's link color instead of the entry blue,
                        // and without the default underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }).setUnderline();
            }
            // Added for every list over three entries, expanded or not, ending the block after the
            // full list or after the ellipsis.
            with.append("\n");
            // The final entry is appended separately only while collapsed; an expanded list
            // already contains it.
            if (!chatMessage.isDownload()){
            with.append(size+"、"+solitaire.getSolitaireBodies().get(size-1).getUserName()+": "+solitaire.getSolitaireBodies().get(size-1).getBody()).setForegroundColor(mContext.getResources().getColor(R.color.fen_tian_lan));
            }
        }
    }

    // create() writes the built spans into mTvContent. This replaces the plain content set above.
    if (null!=solitaire){
        with.create();
    }

}

        chatMessage.getTranslateContent();
        // Returning false leaves the event to the view, so link clicks such as the ellipsis still
        // fire after the event is recorded.
        mTvContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TextViewSolitaireHolder.this.event = event;
                }
                return false;
            }
        });
        // Hands the raw solitaire JSON from the object id to the participation screen under the
        // "solitaireContents" key.
        tv_solitaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ParticipateSolitaireActivity.class);
                intent.putExtra("solitaireContents",chatMessage.getObjectId());
                mContext.startActivity(intent);
            }
        });
    }

    //获取文字高度
    public static int getViewHeight(View view, boolean ismeasured) {
        // A null view measures as 0.
        if (view == null) return 0;
        int width;

        // With ismeasured true the measured height is returned; with false the measured width.
        // Width and height respectively are passed as 0, which in MeasureSpec encoding means
        // UNSPECIFIED with size 0.
        if (ismeasured) {
            //测量方式1
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0);
            width = view.getMeasuredHeight();
        } else {
            //测量方式2
            view.measure(
                    0,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }

        return width;
    }

    //显示阅读时间
    public void showFireTime(boolean show) {
        if (tvFireTime != null) {
            tvFireTime.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showMsgTime(String timeSend) {
        if (null != time_text) {
            time_text.setText(timeSend);
        }

    }

    @Override
    public int itemLayoutId(boolean isMysend) {
        // Sent messages use the "from" layout and received ones the "to" layout, matching the
        // views initView looks up.
        return isMysend ? R.layout.chat_from_item_solitaire : R.layout.chat_to_item_solitaire;
    }

    @Override
    public boolean enableFire() {
        // Solitaire messages take part in burn-after-read, which is what drives the tap-to-read
        // branch in fillData.
        return true;
    }

    @Override
    public boolean enableSendRead() {
        // Read receipts are enabled, and isSendRead then decides in fillData whether a
        // burn-after-read message shows its content.
        return true;
    }
}

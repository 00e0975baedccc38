/*
 * Binds notice-style chat messages into a list row and picks a card by message type: an image card
 * for type 990, a video card for 992, a file card for 991, and a title, text and picture card for
 * 958 and 957. initView must run first to look up every view. fillData then reads the message's
 * JSON "other" field, sets visibility, text and images, and attaches click handlers that open
 * preview or detail screens. For the video card the holder is also the download listener, so a
 * finished download stores the local path on the current message and in the database, and later
 * taps play the local file. Messages of any other type skip the cards and only get the header,
 * time and text styling.
 */
package com.dradenex.TV.view.chatHolder;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.downloader.DownloadListener;
import com.dradenex.TV.downloader.DownloadProgressListener;
import com.dradenex.TV.downloader.Downloader;
import com.dradenex.TV.downloader.FailReason;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.mucfile.MucFileDetails;
import com.dradenex.TV.ui.mucfile.XfileUtils;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.HttpUtil;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.link.HttpTextView;
import com.dradenex.TV.video.ChatVideoPreviewActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知 通用消息
 */
public class TextImgNoticeHolder extends AChatHolderInterface implements DownloadListener,
        DownloadProgressListener {
    /**
     * Title or text line. Its size comes from the font-size preference plus 16, and its touch
     * point is recorded for the long-press handler.
     */
    public HttpTextView mTvContent;
    public TextView tvFireTime;

    /**
     * Card for text and file notices. fillData shows it for type 991 and for the 958/957 group,
     * and hides it for the image and video types.
     */
    private RelativeLayout chat_warp_view;
    private LinearLayout origin_ll;
    private TextView chat_translate_text;
    private View xian_view;
    private TextView time_text;

    private TextView tv_notice_content;

    /**
     * Bold caption above the picture in the image card, hidden when the JSON title is empty.
     */
    private TextView chat_text_img;
    private RelativeLayout chat_warp_view_img;
    private RoundedImageView chat_image;

    /**
     * Video card parts: an optional bold title, the card container and the rounded thumbnail that
     * a finished download redraws.
     */
    private TextView chat_text_video;
    private RelativeLayout chat_warp_view_video;
    private RoundedImageView chat_jcvideo;
    /**
     * Picture thumbnail for the 958/957 card, which only ever shows the first URL from picPath.
     */
    private RoundedImageView riv_content;
    /**
     * File card parts: the display name, the send time formatted by TimeUtils and the block that
     * holds them.
     */
    private TextView tv_file_name;
    private RelativeLayout ll_file;
    private TextView tv_time;
    private View iv_line, iv_line_image;
    private View iv_line_video;
    private View iv_line_text;
    private LinearLayout ll_notice;

    private ImageView iv_file_type;

    /**
     * Bound to the view with id chat_head_iv. fillData makes it visible for both group and
     * one-to-one rows.
     */
    private View clGroupContent;
    private TextView tvGroupTime;
    private View chat_head_iv;
    private int height;
    private int width;

    private static final int IMAGE_MAX_SIZE = 120;
    private static final int IMAGE_MIN_SIZE = 90;

    /**
     * Adds a touch listener that records the press point in mouseX and mouseY and returns false,
     * so the event goes on to the long-click listener. That listener passes the card to
     * onLongClick and returns true to consume the press.
     */
    @Override
    protected void setLongClick() {
        super.setLongClick();
        chat_warp_view.setOnTouchListener((v, event) -> {
            mouseX = (int) event.getX();
            mouseY = (int) event.getY();
            return false;
        });
        chat_warp_view.setOnLongClickListener(v -> {
            onLongClick(chat_warp_view);
            return true;
        });
    }

    @Override
    protected void initView(View convertView) {
        // Every lookup uses ids from the inflated notice layout. fillData uses these views without
        // null checks, except time_text. mRootView, mTvName and mEmptyView, which fillData and the
        // click handlers rely on, are filled here as well.
        mTvContent = (HttpTextView) convertView.findViewById(com.dradenex.TV.R.id.chat_text);
        chat_translate_text = (TextView) convertView.findViewById(com.dradenex.TV.R.id.chat_translate_text);
        xian_view = convertView.findViewById(com.dradenex.TV.R.id.xian_view);
        mRootView = convertView.findViewById(com.dradenex.TV.R.id.root_view);
        time_text = (TextView) convertView.findViewById(com.dradenex.TV.R.id.time_text);
        tv_notice_content = (TextView) convertView.findViewById(com.dradenex.TV.R.id.tv_notice_content);

        chat_text_img = (TextView) convertView.findViewById(com.dradenex.TV.R.id.chat_text_img);
        chat_text_video = (TextView) convertView.findViewById(com.dradenex.TV.R.id.chat_text_video);
        riv_content = (RoundedImageView) convertView.findViewById(com.dradenex.TV.R.id.riv_content);

        tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
        tv_time = (TextView) convertView.findViewById(com.dradenex.TV.R.id.tv_time);
        ll_file = (RelativeLayout) convertView.findViewById(R.id.ll_file);
        iv_line = convertView.findViewById(R.id.iv_line);
        iv_line_image = convertView.findViewById(com.dradenex.TV.R.id.iv_line_image);
        iv_line_video = convertView.findViewById(com.dradenex.TV.R.id.iv_line_video);
        iv_line_text = convertView.findViewById(com.dradenex.TV.R.id.iv_line_text);
        ll_notice = (LinearLayout) convertView.findViewById(com.dradenex.TV.R.id.ll_notice);

        chat_warp_view = (RelativeLayout) convertView.findViewById(com.dradenex.TV.R.id.chat_warp_view);
        chat_warp_view_img = (RelativeLayout) convertView.findViewById(com.dradenex.TV.R.id.chat_warp_view_img);
        chat_image = (RoundedImageView) convertView.findViewById(com.dradenex.TV.R.id.chat_image);

        chat_warp_view_video = (RelativeLayout) convertView.findViewById(com.dradenex.TV.R.id.chat_warp_view_video);
        chat_jcvideo = (RoundedImageView) convertView.findViewById(R.id.chat_jcvideo);
        riv_content = convertView.findViewById(com.dradenex.TV.R.id.riv_content);

        iv_file_type = (ImageView) convertView.findViewById(com.dradenex.TV.R.id.iv_file_type);

        clGroupContent = convertView.findViewById(com.dradenex.TV.R.id.chat_head_iv);
        tvGroupTime = convertView.findViewById(com.dradenex.TV.R.id.tv_group_time);

        mTvName = (TextView) convertView.findViewById(com.dradenex.TV.R.id.nick_name);
        mEmptyView = convertView.findViewById(com.dradenex.TV.R.id.empty);
    }

    /**
     * Sets the avatar, name and time header first. For the five card types it then resets every
     * card to hidden and runs that type's own branch, which ends with return. Any other type falls
     * through to the text styling at the end.
     */
    @Override
    protected void fillData(final ChatMessage message) {
        //选择群组
        if (isGounp) {
            clGroupContent.setVisibility(View.VISIBLE);
            // Group rows show the send time as hours and minutes, so a message sent at 9:05 in the
            // evening shows 21:05.
            String strTime = new SimpleDateFormat("HH:mm").format(message.getTimeSend());
            tvGroupTime.setText(strTime);
            // When isSyn is set, the avatar and name are not redrawn, and those views keep what
            // they already show.
            if (!isSyn) {
                AvatarHelper.getInstance().displayCartoonAvatar(message.getFromUserName(), message.getFromUserId(), mIvHead.getHeadImage(), true);
                mTvName.setText(message.getFromUserName());
            }
            // Own messages in a group hide the nickname even though it was just filled in.
            if (isMysend) {
                mTvName.setVisibility(View.GONE);
            }
        } else {
            // One-to-one rows never show the nickname, while the avatar still depends on isSyn.
            if (!isSyn)
                AvatarHelper.getInstance().displayCartoonAvatar(message.getFromUserName(), message.getFromUserId(), mIvHead.getHeadImage(), true);
            clGroupContent.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.GONE);
        }

        // tv_time gets the send time formatted by TimeUtils and time_text gets HH:mm. time_text is
        // null-checked because findViewById returns null when the inflated layout has no view with
        // that id.
        tv_time.setText(TimeUtils.f_long_2_str(message.getTimeSend()));
        String strTime = new SimpleDateFormat("HH:mm").format(message.getTimeSend());
        if (time_text != null)
            time_text.setText(strTime);

        // The image and video cards use this holder as their long-click listener, so long presses
        // on them reach the same handler as the text line.
        chat_warp_view_video.setOnLongClickListener(this);
        chat_warp_view_img.setOnLongClickListener(this);
        chat_image.setOnLongClickListener(this);

        if (message.getType() == 958 || message.getType() == 957 || message.getType() == 990 || message.getType() == 992 || message.getType() == 991) {
            // Starts from the text card with the video card, image card, picture thumbnail and
            // dividers hidden. Each branch below then turns on only the parts its type needs.
            chat_warp_view.setVisibility(View.VISIBLE);
            chat_warp_view_video.setVisibility(View.GONE);
            chat_warp_view_img.setVisibility(View.GONE);
            riv_content.setVisibility(View.GONE);

            iv_line.setVisibility(View.GONE);
            iv_line_text.setVisibility(View.GONE);

            // 详情图片
            if (message.getType() == 990) {
                //s型大
                chat_warp_view_img.setVisibility(View.VISIBLE);
                // For this type the image card replaces both the text card and the notice text.
                tv_notice_content.setVisibility(View.GONE);
                chat_warp_view.setVisibility(View.GONE);
                // A missing "title" or "url" reads as an empty string, and the previous image is
                // cleared before loading, so a recycled holder does not keep its old picture.
                try {
                    if (message.getOther() != null) {
                        JSONObject objects = new JSONObject(message.getOther());
                        final String title = objects.optString("title");
                        final String url = objects.optString("url");
                        // With a title, the bold caption and its divider are shown. An empty title
                        // hides both, so the image sits at the top of the card.
                        if (!TextUtils.isEmpty(title)) {
                            iv_line_image.setVisibility(View.VISIBLE);
                            chat_text_img.setVisibility(View.VISIBLE);
                            chat_text_img.setTypeface(Typeface.DEFAULT_BOLD);
                            chat_text_img.setText(title);
                        } else {
                            chat_text_img.setVisibility(View.GONE);
                            iv_line_image.setVisibility(View.GONE);
                        }
                        chat_image.setImageDrawable(null);
                        // Glide loads the URL into a SimpleTarget, so the view's size is set by
                        // hand from the decoded drawable instead of by Glide.
                        Glide.with(mContext).asDrawable()
                                .load(url).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The card width comes from the chat_notice_width dimension and is
                                // always used as the image width. Only the height changes from
                                // case to case.
                                int ChatNoticeWidth = (int) mContext.getResources().getDimension(R.dimen.chat_notice_width);

                                Log.i("test", resource.getIntrinsicHeight() + " width  width  " + (ChatNoticeWidth)
                                        + " getIntrinsicWidth " + resource.getIntrinsicWidth());

                                ViewGroup.LayoutParams layoutParams = chat_image.getLayoutParams();
                                layoutParams.width = ChatNoticeWidth;
                                // Example with a card width of 600 px: an image 500 wide and 700
                                // high reaches 600 in height, so it is center-cropped into a 600
                                // by 600 square.
                                if (resource.getIntrinsicHeight() >= ChatNoticeWidth) {
                                    // 长图
                                    chat_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    layoutParams.height = ChatNoticeWidth;
                                } else {
                                    // 其他图
                                    chat_image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // Smaller images are stretched with FIT_XY. When both doubled
                                    // sides stay below the card width, the height is doubled: 200
                                    // by 150 becomes 400 by 300, giving height 300. For 400 by 250
                                    // the doubled width of 800 is too wide, so the height stays at
                                    // the natural 250.
                                    int height = resource.getIntrinsicHeight() * 2;
                                    int width = resource.getIntrinsicWidth() * 2;
                                    if (height < ChatNoticeWidth && width < ChatNoticeWidth) {
                                        // 其他图片
                                        layoutParams.height = height;
                                    } else {
                                        layoutParams.height = resource.getIntrinsicHeight();
                                    }
                                }

                                chat_image.setLayoutParams(layoutParams);
                                chat_image.setImageDrawable(resource);
                            }
                        });
                        // Tapping the image opens the single-image preview with the remote URL and
                        // the message's local file path. If isWg is set, only a toast appears.
                        chat_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isWg) {
                                    ToastUtil.showToast(mContext, getString(R.string.switch_can_check));
                                    return;
                                }
                                Intent intent = new Intent(mContext,
                                        SingleImagePreviewActivity.class);
                                intent.putExtra("image_uri", url);
                                intent.putExtra("image_path", mdata.getFilePath());
                                intent.putExtra("isReadDel", mdata.getIsReadDel());
                                // The delete-after-read packet id is added only for one-to-one
                                // messages received from the other side, so only those previews
                                // receive it.
                                if (!isGounp && !isMysend && mdata.getIsReadDel()) {
                                    intent.putExtra("DEL_PACKEDID", mdata.getPacketId());
                                }
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                }
                // Returning here skips the font-size and text setup at the end of fillData, which
                // only the non-card types reach.
                return;
            } else if (message.getType() == 992) {
                // Video card: hides the text, notice and file parts and shows the video container
                // with its divider.
                mTvContent.setVisibility(View.GONE);
                tv_notice_content.setVisibility(View.GONE);
                chat_warp_view.setVisibility(View.GONE);
                ll_file.setVisibility(View.GONE);

                iv_line_video.setVisibility(View.VISIBLE);

                chat_warp_view_img.setVisibility(View.GONE);
                chat_warp_view_video.setVisibility(View.VISIBLE);

                try {
                    if (message.getOther() != null) {
                        // Only the title is read from the JSON. If parsing fails, the divider
                        // stays visible and the title view keeps whatever the previous bind left
                        // in it.
                        JSONObject objects = new JSONObject(message.getOther());
                        final String title = objects.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            iv_line_video.setVisibility(View.VISIBLE);
                            chat_text_video.setVisibility(View.VISIBLE);
                            chat_text_video.setText(title);
                            chat_text_video.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            chat_text_video.setVisibility(View.GONE);
                            iv_line_video.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }

                // The thumbnail corners are rounded to 6 dp, converted to pixels for the screen
                // density.
                int radius = DisplayUtil.dip2px(mContext, 6);
                chat_jcvideo.setCornerRadius(radius);
                // The thumbnail comes from the online video URL held in content. The download
                // starts on its own only over Wi-Fi, and onComplete handles its result.
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(message.getContent(), chat_jcvideo);
                if (HttpUtil.isConnectedWifi(mContext)) {
                    Downloader.getInstance().addDownload(message.getContent(), mSendingBar, this, this);
                }

                chat_warp_view_video.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In multi-select mode a tap goes to onCootClick instead of opening the
                        // player.
                        if (isMultiple) {
                            onCootClick(mRootView);
                            return;
                        }
                        // Here the isWg block applies only in groups, while the image card checks
                        // isWg alone.
                        if (isGounp && isWg) {
                            ToastUtil.showToast(mContext, getString(R.string.switch_can_check));
                            return;
                        }
                        String filePath = mdata.getFilePath();

                        Intent gotovideo = new Intent(mContext,
                                ChatVideoPreviewActivity.class);

                        // When no local file exists, the player gets the online URL and a download
                        // is queued in the background, so a later tap can use the saved file.
                        if (!FileUtil.isExist(filePath)) {
                            filePath = mdata.getContent();
                            Downloader.getInstance().addDownload(filePath, mSendingBar, TextImgNoticeHolder.this, TextImgNoticeHolder.this);
                        }


                        gotovideo.putExtra("video_file_path", filePath);

                        // The delete-after-read packet id is added whenever the message is marked
                        // read-delete, in groups too, and the whole message is passed along with
                        // the path.
                        if (mdata.getIsReadDel()) {
                            gotovideo.putExtra("DEL_PACKEDID", mdata.getPacketId());
                        }
                        gotovideo.putExtra("message", mdata);
                        mContext.startActivity(gotovideo);
                    }
                });
                return;
            } else if (message.getType() == 991) {
                // File card: shows the text card with the notice line, file block and divider, and
                // hides the image and video cards.
                mTvContent.setVisibility(View.GONE);

                tv_notice_content.setVisibility(View.VISIBLE);
                chat_warp_view.setVisibility(View.VISIBLE);

                ll_file.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);

                chat_warp_view_img.setVisibility(View.GONE);
                chat_warp_view_video.setVisibility(View.GONE);


                // The local path is used when that file exists, otherwise the content URL. An
                // empty result ends binding before the file name, title and click handler are set.
                String url = "";
                if (FileUtil.isExist(message.getFilePath())) {
                    url = message.getFilePath();
                } else {
                    url = message.getContent();
                }

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // A positive timeLen is a cached file-type code. Code 1 loads the file itself as a
                // 100 by 100 image, and other codes pick an icon through XfileUtils.
                if (message.getTimeLen() > 0) {
                    if (message.getTimeLen() == 1) {
                        ImageLoadHelper.showImageWithSize(mContext, url, 100, 100, iv_file_type);
                    } else {
                        XfileUtils.setFileInco(message.getTimeLen(), iv_file_type);
                    }

                } else {
                    // Without a cached code, the text after the last dot is lowercased. A png, jpg
                    // or gif is shown as a thumbnail and code 1 is stored, and any other extension
                    // goes to fillFileIcon. A URL with no dot leaves the icon untouched.
                    int sp = url.lastIndexOf(".");
                    Log.e("-------", "fillData: " + url);
                    if (sp != -1) {
                        String substring = url.substring(sp + 1);
                        String end = substring.toLowerCase();
                        if (end.equals("png") || end.equals("jpg") || end.equals("gif")) {
                            ImageLoadHelper.showImageWithSize(mContext, url, 100, 100, iv_file_type);
                            // Writing the code back onto the message lets the next bind of the
                            // same message object skip the extension parsing.
                            message.setTimeLen(1);
                        } else {
                            fillFileIcon(end, iv_file_type, message);
                        }
                    }
                }

                try {
                    if (message.getOther() != null) {
                        JSONObject objects = new JSONObject(message.getOther());
                        final String title = objects.optString("title");

                        if (message.getOther().contains("oFileName")) {
                            // getString throws JSONException if the key itself is absent. The
                            // catch below then skips the rest of the name and title setup.
                            final String oFileName = objects.getString("oFileName");
                            if (!TextUtils.isEmpty(oFileName)) {
                                tv_file_name.setText(oFileName);
                            } else {
                                String folderUrl = "";
                                if (TextUtils.isEmpty(message.getFilePath())) {
                                    folderUrl = message.getContent();
                                } else {
                                    folderUrl = message.getFilePath();
                                }
                                // Without a stored name, the last path segment is shown in lower
                                // case, so a path ending in /docs/Report.PDF shows report.pdf.
                                // Here the local path is used whenever it is non-empty, even if
                                // the file no longer exists.
                                String xfileName = folderUrl.substring(folderUrl.lastIndexOf("/") + 1).toLowerCase();
                                tv_file_name.setText(xfileName);
                            }

                        } else {
                            String xfileName = null;
                            String folderUrl = "";
                            if (TextUtils.isEmpty(message.getFilePath())) {
                                folderUrl = message.getContent();
                            } else {
                                folderUrl = message.getFilePath();
                            }
                            xfileName = folderUrl.substring(folderUrl.lastIndexOf("/") + 1).toLowerCase();
                            tv_file_name.setText(xfileName);
                        }


                        // A non-empty title is shown bold above the file. An empty one hides the
                        // notice line and its divider.
                        if (!TextUtils.isEmpty(title)) {
                            tv_notice_content.setText(title);
                            tv_notice_content.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            tv_notice_content.setVisibility(View.GONE);
                            iv_line.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }


                // Tapping the file card opens the file detail screen. In groups with isWg set, a
                // toast appears instead.
                chat_warp_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isGounp && isWg) {
                            ToastUtil.showToast(mContext, getString(R.string.switch_can_check));
                            return;
                        }

                        MucFileBean mucFileBean = new MucFileBean();
                        String folderUrl = "";
                        // The URL handed on follows the same rule as the icon: an existing local
                        // file first, otherwise the content URL.
                        if (FileUtil.isExist(message.getFilePath())) {
                            folderUrl = message.getFilePath();
                        } else {
                            folderUrl = message.getContent();
                        }
                        String xfileName = null;
                        if (TextUtils.isEmpty(xfileName)) {
                            xfileName = folderUrl.substring(folderUrl.lastIndexOf("/") + 1).toLowerCase();
                        }
                        // A non-empty displayed name replaces the one taken from the path, so an
                        // oFileName shown above carries through to the detail screen.
                        if (!TextUtils.isEmpty(tv_file_name.getText().toString())) {
                            xfileName = tv_file_name.getText().toString();
                        }
                        mucFileBean.setNickname(xfileName);
                        mucFileBean.setUrl(folderUrl);
                        mucFileBean.setName(xfileName);
                        // The bean gets the name as both nickname and name, with state 0. isNotice
                        // tells the detail screen the file came from a notice.
                        mucFileBean.setState(0);


                        Intent gotoinfo = new Intent(mContext, MucFileDetails.class);
                        gotoinfo.putExtra("data", mucFileBean);
                        gotoinfo.putExtra("isNotice", true);
                        mContext.startActivity(gotoinfo);

                        // After the detail screen is started, FileUtil.downLoadFile is called
                        // between showing and dismissing the default progress dialog.
                        DialogHelper.showDefaulteMessageProgressDialog(mContext);
                        FileUtil.downLoadFile(mucFileBean);
                        DialogHelper.dismissProgressDialog();
                    }
                });


                return;
            } else if (message.getType() == 958
                    || message.getType() == 957
                    || message.getType() == 987) {
                // Text-and-picture card: shows the title line and notice text inside the text
                // card. It hides the file block, dividers and other cards until the JSON turns
                // them on.
                tv_notice_content.setVisibility(View.VISIBLE);
                mTvContent.setVisibility(View.VISIBLE);
                chat_warp_view.setVisibility(View.VISIBLE);
                ll_file.setVisibility(View.GONE);
                iv_line.setVisibility(View.GONE);
                iv_line_text.setVisibility(View.GONE);
                chat_warp_view_img.setVisibility(View.GONE);
                chat_warp_view_video.setVisibility(View.GONE);
                try {
                    if (message.getOther() != null) {
                        JSONObject objects = new JSONObject(message.getOther());
                        // Each key test looks at the raw JSON text. getString throws JSONException
                        // if the key itself is missing, and the catch below prints the stack trace
                        // and ends the setup.
                        if (message.getOther().contains("title")) {
                            final String title = objects.getString("title");
                            if (!TextUtils.isEmpty(title)) {
                                iv_line_text.setVisibility(View.VISIBLE);
                                // The title is shown bold with its divider, and an empty title
                                // hides the title line.
                                mTvContent.setText(title);
                                mTvContent.setTypeface(Typeface.DEFAULT_BOLD);
                            } else {
                                mTvContent.setVisibility(View.GONE);
                            }
                        }
                        if (message.getOther().contains("text")) {
                            final String text = objects.getString("text");
                            if (!TextUtils.isEmpty(text)) {
                                // The body text uses the default typeface, which undoes the bold
                                // style the file card sets on this same view.
                                tv_notice_content.setText(text);
                                tv_notice_content.setVisibility(View.VISIBLE);
                                tv_notice_content.setTypeface(Typeface.DEFAULT);
                            } else {
                                tv_notice_content.setVisibility(View.GONE);
                            }
                        }

                        if (message.getOther().contains("picPath")) {
                            // picPath holds a JSON array of URLs stored as a string, so Gson
                            // parses it a second time into a list. For example, ["a.jpg","b.jpg"]
                            // gives two entries, and only the first is shown.
                            final String pics = objects.getString("picPath");

                            Gson gson = new Gson();
                            final List<String> urls = gson.fromJson(pics, new TypeToken<List<String>>() {
                            }.getType());
                            if (urls != null && !urls.isEmpty()) {
                                riv_content.setVisibility(View.VISIBLE);
                                iv_line.setVisibility(View.VISIBLE);
                                AvatarHelper.getInstance().displayUrl(urls.get(0), riv_content);
                                // Tapping the thumbnail opens the image preview. It passes the
                                // first URL as both URI and path, plus the message type and raw
                                // JSON, with isReadDel always true.
                                riv_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isGounp && isWg) {
                                            ToastUtil.showToast(mContext, getString(R.string.switch_can_check));
                                            return;
                                        }

                                        Intent intent = new Intent(mContext,
                                                SingleImagePreviewActivity.class);
                                        intent.putExtra("image_uri", urls.get(0));
                                        intent.putExtra("image_path", urls.get(0));
                                        intent.putExtra("message_type", message.getType());
                                        intent.putExtra("message_other", message.getOther());
                                        intent.putExtra("isReadDel", true);

                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                // An empty or null list hides the thumbnail and its divider.
                                riv_content.setVisibility(View.GONE);
                                iv_line.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (message.getOther().contains("time")) {

            } else {
                mTvContent.setText(message.getOther());
            }
        }

        // For types without a card, the text size is the font_size preference plus 16, so a stored
        // 2 gives 18, and the color is set to black.
        int dt = PreferenceUtils.getInt(mContext, "font_size");
        mTvContent.setTextSize(dt+ 16);
        mTvContent.setTextColor(mContext.getResources().getColor(com.dradenex.TV.R.color.black));
        // Records the touch point for the long-press handler. Returning false leaves the event to
        // the long-click listener set on the next line.
        mTvContent.setOnTouchListener((v, event) -> {
            mouseX = (int) event.getX();
            mouseY = (int) event.getY();
            return false;
        });
        mTvContent.setOnLongClickListener(this);

    }


    /**
     * Maps a lowercase extension to a file-type icon and stores a matching code in timeLen,
     * checking in order so the first match wins. mp3 gives 2; mp4 or avi 3; ppt or pptx 4; xls,
     * xlsx, xlsm and xlsb 5; doc, docx, docm and dotx 6; rar or zip 7; txt 8; pdf or potx 10; apk
     * 11. Anything else gets the generic icon with 9.
     */
    private void fillFileIcon(String substring, ImageView iv_file_type, ChatMessage message) {
        if (substring.equals("mp3")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_y);
            message.setTimeLen(2);
        } else if (substring.equals("mp4") || substring.equals("avi")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_v);
            message.setTimeLen(3);
        } else if (substring.equals("xls") || substring.equals("xlsx")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_x);
            message.setTimeLen(5);
        } else if (substring.equals("xls") || substring.equals("xlsm")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_x);
            message.setTimeLen(5);
        } else if (substring.equals("xlsb") || substring.equals("xlsb")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_x);
            message.setTimeLen(5);
        } else if (substring.equals("doc") || substring.equals("docx")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_w);
            message.setTimeLen(6);
        } else if (substring.equals("doc") || substring.equals("docm")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_w);
            message.setTimeLen(6);
        } else if (substring.equals("doc") || substring.equals("dotx")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_w);
            message.setTimeLen(6);
        } else if (substring.equals("ppt") || substring.equals("pptx")) {
            iv_file_type.setImageResource(R.mipmap.ic_file_type_ppt);
            message.setTimeLen(4);
        } else if (substring.equals("pdf") || substring.equals("potx")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_f);
            message.setTimeLen(10);
        } else if (substring.equals("apk")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_a);
            message.setTimeLen(11);
        } else if (substring.equals("txt")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_t);
            message.setTimeLen(8);
        } else if (substring.equals("rar") || substring.equals("zip")) {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_z);
            message.setTimeLen(7);
        } else {
            iv_file_type.setImageResource(R.mipmap.ic_muc_flie_type_what);
            message.setTimeLen(9);
        }
    }

    private void changeImageLayoutSize(final ChatMessage message, RoundedImageView resView) {
    }

    /**
     * true inflates chat_from_item_notice and false inflates chat_to_item_notice.
     */
    @Override
    protected int itemLayoutId(boolean isMyCust) {
        return isMyCust ? R.layout.chat_from_item_notice : R.layout.chat_to_item_notice;
    }

    /**
     * Taps on the row itself do nothing, because each card registers its own click handler in
     * fillData.
     */
    @Override
    protected void onRootClick(View v) {

    }

    /* 视频工具start */

    @Override
    public void onStarted(String imageUri, View view) {
        // 异步加载开始
    }

    /**
     * Completions for any URL other than the current message's content are dropped, because this
     * holder may have been bound to another message while the download ran. Otherwise the reported
     * path becomes filePath, is saved as downloaded through ChatMessageDao, and the thumbnail is
     * redrawn from it.
     */
    @Override
    public void onComplete(String imageUri, String onLineUrl, View view) {
        // 异步加载完成
        if (!TextUtils.equals(imageUri, mdata.getContent())) {
            return;
        }
        mdata.setFilePath(onLineUrl);
        ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId,
                mToUserId,
                mdata.get_id(), true, onLineUrl);

        AvatarHelper.getInstance().displayVideoThumb(onLineUrl, chat_jcvideo);
    }

    /**
     * Progress, failure and cancellation are not handled. After a failure filePath stays as it
     * was, so with no local file the video tap falls back to the content URL and queues the
     * download again.
     */
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
